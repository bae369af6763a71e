/*
 * Names a fixed set of int identifiers, one public static final int per name, with no methods or
 * state. The 70 values run consecutively and rise in the alphabetical order of the names. None of
 * them falls in the ranges used by BoolRes, FontRes, MenuRes, RawRes or XmlRes, so an id read here
 * cannot be mistaken for one from those classes. As compile-time constants, the values are copied
 * into the code that reads them, so a changed value reaches callers only once they are rebuilt.
 */
package com.ms.engage;

/**
 * The class is final and has only static members, so callers read each id as ArrayRes.name without
 * creating or subclassing anything.
 */
public final class ArrayRes {
   public static final int ad_task_due_dates = 2130903040;
   public static final int attachment_types = 2130903041;
   public static final int award_opt_list = 2130903042;
   public static final int bookmark_category_types = 2130903043;
   public static final int calendar_list_filters = 2130903044;
   /**
    * This is a separate id from calendar_list_filters on the line above, not an alias, so
    * switching a caller between the two names makes it refer to a different entry.
    */
   public static final int calendar_list_filters_new = 2130903045;
   public static final int chat_list_filters = 2130903046;
   public static final int colleague_list_filters = 2130903047;
   public static final int colleague_more_actions_list = 2130903048;
   public static final int colleague_more_option_list = 2130903049;
   public static final int colorPickerColors = 2130903050;
   public static final int colors = 2130903051;
   public static final int comment_order = 2130903052;
   public static final int compose_list_filters = 2130903053;
   public static final int country_code = 2130903054;
   public static final int create_ack_type_msg_options = 2130903055;
   public static final int create_ack_type_msg_summry_options = 2130903056;
   public static final int custom_status_default_options = 2130903057;
   public static final int default_color_choice_values = 2130903058;
   public static final int direct_message_more_option_list = 2130903059;
   public static final int dm_list_filters = 2130903060;
   public static final int dm_list_filters_apporval = 2130903061;
   public static final int dm_list_filters_draft = 2130903062;
   public static final int doc_visibility = 2130903063;
   /**
    * entries_list_preference and entryvalues_list_preference on the next line are two distinct ids
    * one apart in value, so code that needs both must name each one.
    */
   public static final int entries_list_preference = 2130903064;
   public static final int entryvalues_list_preference = 2130903065;
   public static final int event_rsvp_options = 2130903066;
   public static final int feed_details_more_option_list = 2130903067;
   public static final int feed_list_filters = 2130903068;
   public static final int feed_visibility = 2130903069;
   public static final int file_modules = 2130903070;
   public static final int file_permission = 2130903071;
   public static final int file_share_with = 2130903072;
   public static final int file_types = 2130903073;
   public static final int greeting_opt_list = 2130903074;
   public static final int group_feed_details_more_option_list = 2130903075;
   public static final int idea_list_filters = 2130903076;
   public static final int language = 2130903077;
   public static final int leaderboard_arrays = 2130903078;
   public static final int main_files_list_items = 2130903079;
   public static final int media_filter = 2130903080;
   public static final int media_link_generator_view_types = 2130903081;
   public static final int mt_task_case_units = 2130903082;
   public static final int mute_conv_options = 2130903083;
   public static final int my_feed_list_filters = 2130903084;
   public static final int note_permission = 2130903085;
   public static final int note_share_type = 2130903086;
   public static final int password_qualities = 2130903087;
   public static final int poll_choices = 2130903088;
   public static final int post_filter = 2130903089;
   public static final int profile_pic_list = 2130903090;
   public static final int project_more_option_list = 2130903091;
   public static final int quick_actions_arr = 2130903092;
   public static final int refresh_interval_arr = 2130903093;
   public static final int saml_list = 2130903094;
   public static final int search_menuModes = 2130903095;
   /**
    * select_dialog_items, select_dialog_items2 and select_dialog_items3 hold three distinct,
    * consecutive values. The digit is part of the name only, and nothing in this class links the
    * three beyond their adjacent values.
    */
   public static final int select_dialog_items = 2130903096;
   public static final int select_dialog_items2 = 2130903097;
   public static final int select_dialog_items3 = 2130903098;
   public static final int showcase_list_details = 2130903099;
   public static final int showcase_title = 2130903100;
   public static final int showcase_title_desc = 2130903101;
   public static final int task_due_dates = 2130903102;
   public static final int task_visibility = 2130903103;
   public static final int tasks_filters_list = 2130903104;
   public static final int team_notif_options = 2130903105;
   public static final int todo_filters_list = 2130903106;
   public static final int todo_priority_list = 2130903107;
   public static final int unread_feed_appear = 2130903108;
   public static final int url_filters_list = 2130903109;
}
