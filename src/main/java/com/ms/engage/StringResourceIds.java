package com.ms.engage;

/**
 * Holds the integer IDs of the app's string resources, one field per string. Each value is passed
 * to an Android lookup such as Context.getString or Resources.getString. It must equal the ID in
 * the compiled resource table. A wrong number makes a lookup return another string, or throw
 * Resources.NotFoundException if no string has that ID. The class is final and has only static
 * fields, so it is never subclassed or meaningfully instantiated.
 */
public final class StringResourceIds {

  /**
   * Fields run in ASCII order of their names, and the numbers climb in the same order. Upper case
   * sorts before underscore, and underscore before lower case. That is why this name and the one
   * starting with "_250" come ahead of the "a" names. A new name belongs where it sorts, not at
   * the end.
   */
  public static final int EXP_MALFORMED_URL;
  /**
   * A field written with "= value" is a compile-time constant, so javac copies the number into
   * every class that reads it. Changing a number here has no effect on other classes until they
   * are recompiled too.
   */
  public static final int _250_characters_left = 2131820545;
  /**
   * A final field with no initializer is not a constant expression in Java, unlike its neighbours
   * that have one. Its value is read when the program runs, not copied into callers. For the same
   * reason it cannot appear as a case label in a switch, while the initialized fields can.
   */
  public static final int a_moment_ago;
  /**
   * Worked example of the numbering: "_250_characters_left" is 2131820545 and this field is
   * 2131820547, two apart. Exactly one name, a_moment_ago, sorts between them. Moving a field or
   * inserting a name in this run shifts the expected number of every later name. The abc_ names
   * belong to the AppCompat support library's resources.
   */
  public static final int abc_action_bar_home_description = 2131820547;
  public static final int abc_action_bar_up_description = 2131820548;
  public static final int abc_action_menu_overflow_description = 2131820549;
  public static final int abc_action_mode_done = 2131820550;
  public static final int abc_activity_chooser_view_see_all = 2131820551;
  public static final int abc_activitychooserview_choose_application = 2131820552;
  public static final int abc_capital_off = 2131820553;
  public static final int abc_capital_on = 2131820554;
  public static final int abc_font_family_body_1_material = 2131820555;
  public static final int abc_font_family_body_2_material = 2131820556;
  public static final int abc_font_family_button_material = 2131820557;
  public static final int abc_font_family_caption_material = 2131820558;
  public static final int abc_font_family_display_1_material = 2131820559;
  public static final int abc_font_family_display_2_material = 2131820560;
  public static final int abc_font_family_display_3_material = 2131820561;
  public static final int abc_font_family_display_4_material = 2131820562;
  public static final int abc_font_family_headline_material = 2131820563;
  public static final int abc_font_family_menu_material = 2131820564;
  public static final int abc_font_family_subhead_material = 2131820565;
  public static final int abc_font_family_title_material = 2131820566;
  public static final int abc_menu_alt_shortcut_label = 2131820567;
  public static final int abc_menu_ctrl_shortcut_label = 2131820568;
  public static final int abc_menu_delete_shortcut_label = 2131820569;
  public static final int abc_menu_enter_shortcut_label = 2131820570;
  public static final int abc_menu_function_shortcut_label = 2131820571;
  public static final int abc_menu_meta_shortcut_label = 2131820572;
  public static final int abc_menu_shift_shortcut_label = 2131820573;
  public static final int abc_menu_space_shortcut_label = 2131820574;
  public static final int abc_menu_sym_shortcut_label = 2131820575;
  public static final int abc_prepend_shortcut_label = 2131820576;
  public static final int abc_search_hint = 2131820577;
  public static final int abc_searchview_description_clear = 2131820578;
  public static final int abc_searchview_description_query = 2131820579;
  public static final int abc_searchview_description_search = 2131820580;
  public static final int abc_searchview_description_submit = 2131820581;
  public static final int abc_searchview_description_voice = 2131820582;
  public static final int abc_shareactionprovider_share_with = 2131820583;
  public static final int abc_shareactionprovider_share_with_application = 2131820584;
  public static final int abc_toolbar_collapse_description = 2131820585;
  public static final int about_blank_text = 2131820586;
  public static final int about_copyright_label;
  public static final int about_header;
  /**
   * Initialized and uninitialized fields are interleaved throughout. Whether a field has "= value"
   * does not follow its name or group, so check each field before using it in a switch or relying
   * on inlining.
   */
  public static final int about_me = 2131820589;
  public static final int about_preference_key;
  public static final int about_rights_lable = 2131820591;
  public static final int about_sitelink_label = 2131820592;
  public static final int about_supportlink_label;
  public static final int accept_ans_msg;
  public static final int acceptors = 2131820595;
  public static final int access_history;
  public static final int acknowlege_txt = 2131820597;
  public static final int action_not_supported = 2131820598;
  public static final int action_selection_error_msg;
  public static final int action_settings = 2131820600;
  public static final int actionbar_saved = 2131820601;
  public static final int actionbar_upload;
  public static final int actions_dialog_title = 2131820603;
  public static final int active_chat_title = 2131820604;
  public static final int activity_txt;
  public static final int add;
  public static final int add_a_todo;
  public static final int add_audio_str;
  public static final int add_caption_here = 2131820609;
  public static final int add_colleagues_btn;
  public static final int add_description;
  public static final int add_file_str = 2131820612;
  public static final int add_from_gallery = 2131820613;
  public static final int add_member;
  public static final int add_photo = 2131820615;
  public static final int add_photo_str;
  public static final int add_requestor_reviewer = 2131820617;
  public static final int add_reviewers = 2131820618;
  public static final int add_rsvp_note = 2131820619;
  public static final int add_symbol;
  public static final int add_to_media_lib;
  public static final int add_to_per;
  public static final int add_todo_item_here = 2131820623;
  public static final int add_video_str;
  public static final int added;
  public static final int address_not_available;
  public static final int adfc_login;
  public static final int adfs_login_str = 2131820628;
  public static final int adfs_str;
  public static final int adjustable_description = 2131820630;
  public static final int admin_item_notification_desc;
  public static final int admin_item_only;
  public static final int admin_member_of = 2131820633;
  public static final int advanced;
  public static final int album;
  public static final int alert_rich_text_to_plain;
  public static final int all;
  public static final int all_member_award_selected_dsc;
  public static final int all_members = 2131820639;
  public static final int all_notifications_desc;
  public static final int all_notifications_name;
  public static final int all_team_member_of;
  public static final int allow_comment = 2131820643;
  public static final int already_exist_google_contact = 2131820644;
  public static final int announcement = 2131820645;
  public static final int anonmyous_view_info_msg = 2131820646;
  public static final int answering_survey_anonymously;
  /**
   * app_name has no initializer, so code that needs the application's label resolves it when the
   * program runs, as with every other uninitialized field here.
   */
  public static final int app_name;
  public static final int app_rating_description = 2131820649;
  public static final int appbar_scrolling_view_behavior = 2131820650;
  /**
   * Field names follow the resource names exactly, including camel case here and misspellings
   * elsewhere such as "lable", "sccessfully" and "seperated". A name cannot be corrected only in
   * this class. Lookups go by number, and the name must keep matching the resource it stands for.
   */
  public static final int applicationId;
  public static final int application_not_available;
  public static final int approve = 2131820653;
  public static final int approve_dialog_msg;
  public static final int approve_dialog_msg_reward_transfered_zero;
  public static final int approve_failuer_dialog_msg = 2131820656;
  public static final int approve_req_title = 2131820657;
  public static final int approve_request;
  public static final int approved = 2131820659;
  public static final int archived_sccessfully;
  public static final int are_image_insert_hint = 2131820661;
  public static final int are_link_insert_hint = 2131820662;
  public static final int are_link_insert_text_hint = 2131820663;
  public static final int are_link_title = 2131820664;
  public static final int are_sure_you_want_to_remove_feed;
  public static final int as_a_status_update;
  public static final int ask_required_post = 2131820667;
  public static final int ask_required_post_desc = 2131820668;
  public static final int assign_task_action_txt;
  public static final int attach_dialog_txt;
  public static final int attach_file = 2131820671;
  public static final int attach_gif = 2131820672;
  public static final int attachments_count;
  public static final int attachments_text;
  public static final int audio;
  public static final int audio_recorder = 2131820676;
  public static final int audios;
  public static final int authentication_error;
  public static final int authentication_factor = 2131820679;
  public static final int auto_delete_txt = 2131820680;
  public static final int auto_delete_when_all_recipients_read_it_txt;
  public static final int auto_delete_when_recipients_read_it_shortly_txt;
  public static final int auto_delete_when_recipients_read_it_txt;
  public static final int auto_delete_when_the_recipient_read_it_txt;
  public static final int auto_expire;
  public static final int auto_expire_desc = 2131820686;
  public static final int available_offline;
  public static final int available_txt;
  public static final int bad_request_validation_msg;
  public static final int basic_info_lable = 2131820690;
  public static final int birthday_lable = 2131820691;
  public static final int bottom_sheet_behavior = 2131820692;
  public static final int btn_attach_video = 2131820693;
  public static final int by_due_date = 2131820694;
  public static final int by_priority = 2131820695;
  public static final int by_sequence = 2131820696;
  public static final int by_txt = 2131820697;
  public static final int call_txt;
  public static final int cancel;
  public static final int cancel_record_video_str = 2131820700;
  public static final int cancel_txt;
  public static final int cannot_be_blank;
  public static final int cant_download_str;
  public static final int capture_photo_text = 2131820704;
  public static final int capture_picture = 2131820705;
  public static final int capture_text = 2131820706;
  public static final int capture_video_text = 2131820707;
  /**
   * The catalyst_ names form one unbroken run from 2131820708 here to 2131820731 at
   * catalyst_settings_title. That is 24 names and 24 numbers, so no other string sits inside this
   * block.
   */
  public static final int catalyst_copy_button = 2131820708;
  public static final int catalyst_debugjs = 2131820709;
  public static final int catalyst_debugjs_nuclide = 2131820710;
  public static final int catalyst_debugjs_nuclide_failure = 2131820711;
  public static final int catalyst_debugjs_off = 2131820712;
  public static final int catalyst_dismiss_button = 2131820713;
  public static final int catalyst_element_inspector = 2131820714;
  public static final int catalyst_heap_capture = 2131820715;
  public static final int catalyst_hot_module_replacement = 2131820716;
  public static final int catalyst_hot_module_replacement_off = 2131820717;
  public static final int catalyst_jsload_error = 2131820718;
  public static final int catalyst_live_reload = 2131820719;
  public static final int catalyst_live_reload_off = 2131820720;
  public static final int catalyst_loading_from_url = 2131820721;
  public static final int catalyst_perf_monitor = 2131820722;
  public static final int catalyst_perf_monitor_off = 2131820723;
  public static final int catalyst_poke_sampling_profiler = 2131820724;
  public static final int catalyst_reload_button = 2131820725;
  public static final int catalyst_reloadjs = 2131820726;
  public static final int catalyst_remotedbg_error = 2131820727;
  public static final int catalyst_remotedbg_message = 2131820728;
  public static final int catalyst_report_button = 2131820729;
  public static final int catalyst_settings = 2131820730;
  public static final int catalyst_settings_title = 2131820731;
  public static final int change_attachment_title_txt;
  public static final int change_language;
  public static final int change_password;
  public static final int character_counter_content_description = 2131820735;
  public static final int character_counter_pattern = 2131820736;
  public static final int chat_display_name;
  public static final int chat_failed = 2131820738;
  public static final int chat_menu_str = 2131820739;
  public static final int check_server_url = 2131820740;
  public static final int child;
  public static final int choose_category;
  public static final int choose_file;
  public static final int choose_from_file = 2131820744;
  public static final int choose_from_gallery = 2131820745;
  public static final int choose_from_lib = 2131820746;
  public static final int choose_photo_txt;
  public static final int choose_video_txt;
  public static final int clear_all_todo_msg;
  public static final int clear_files_dialog_txt;
  public static final int clear_status;
  public static final int clear_wikis_dialog_txt;
  public static final int click_to_reload;
  public static final int close_poll_msg;
  public static final int collaboration_slide_five_header_text;
  public static final int collaboration_slide_five_text;
  public static final int collaboration_slide_four_header_text;
  public static final int collaboration_slide_four_text;
  public static final int collaboration_slide_one_text;
  public static final int collaboration_slide_six_header_text;
  public static final int collaboration_slide_six_text;
  public static final int collaboration_slide_three_header_text;
  public static final int collaboration_slide_three_text;
  public static final int collaboration_slide_two_header_text;
  public static final int collaboration_slide_two_text;
  public static final int colleague;
  public static final int colleague_unassigned_txt = 2131820767;
  public static final int colleague_who_said;
  public static final int colleagues_ack_str = 2131820769;
  public static final int colleagues_like_str = 2131820770;
  public static final int colleagues_progress_str = 2131820771;
  /**
   * The numbers are ascending but not dense. The previous field holds 2131820771 and this one
   * holds 2131820773, with no name for 2131820772. Never derive one ID from another by adding an
   * offset; always use the field for the string you mean.
   */
  public static final int comma_seperated_email = 2131820773;
  public static final int comment;
  public static final int comment_sent_successfully = 2131820775;
  public static final int comments_str;
  /**
   * The common_google_play_services_ names and the two common_ names after them run from
   * 2131820777 to 2131820794. That is 18 names for 18 numbers, with no gap. These names match the
   * strings shipped with Google Play services.
   */
  public static final int common_google_play_services_enable_button = 2131820777;
  public static final int common_google_play_services_enable_text = 2131820778;
  public static final int common_google_play_services_enable_title = 2131820779;
  public static final int common_google_play_services_install_button = 2131820780;
  public static final int common_google_play_services_install_text = 2131820781;
  public static final int common_google_play_services_install_title = 2131820782;
  public static final int common_google_play_services_notification_channel_name = 2131820783;
  public static final int common_google_play_services_notification_ticker = 2131820784;
  public static final int common_google_play_services_unknown_issue = 2131820785;
  public static final int common_google_play_services_unsupported_text = 2131820786;
  public static final int common_google_play_services_update_button = 2131820787;
  public static final int common_google_play_services_update_text = 2131820788;
  public static final int common_google_play_services_update_title = 2131820789;
  public static final int common_google_play_services_updating_text = 2131820790;
  public static final int common_google_play_services_wear_update_text = 2131820791;
  public static final int common_open_on_phone = 2131820792;
  public static final int common_signin_button_text = 2131820793;
  public static final int common_signin_button_text_long = 2131820794;
  public static final int complete_task_action_txt;
  public static final int completed;
  public static final int compressed;
  public static final int confirm_new_password_hint = 2131820798;
  public static final int confirm_password_hint = 2131820799;
  public static final int confirm_pin_str;
  public static final int contact_us = 2131820801;
  public static final int content_cant_be_blank;
  public static final int conv_img_upload_success;
  public static final int conv_off_record_msg = 2131820804;
  public static final int conv_on_record_msg = 2131820805;
  public static final int conversation_name = 2131820806;
  public static final int copied_to_clipboard;
  public static final int copy_feed_text;
  public static final int copy_link_conv;
  public static final int copy_text = 2131820810;
  public static final int copy_to_clipboard;
  public static final int copy_txt = 2131820812;
  public static final int country_code;
  public static final int create;
  public static final int create_a_note;
  public static final int create_a_task = 2131820816;
  public static final int create_a_wiki;
  public static final int create_folder = 2131820818;
  public static final int create_folder_error;
  public static final int create_group_name_txt = 2131820820;
  public static final int create_group_pic_txt = 2131820821;
  public static final int create_group_txt = 2131820822;
  public static final int create_new_file = 2131820823;
  public static final int create_new_wiki = 2131820824;
  public static final int create_shortcut = 2131820825;
  public static final int create_this_campaign;
  public static final int created = 2131820827;
  public static final int created_on;
  public static final int creator = 2131820829;
  public static final int current_permission;
  public static final int current_plan = 2131820831;
  public static final int custom_notification;
  public static final int custom_priority_label = 2131820833;
  public static final int d_ago;
  public static final int dashboard_display_name;
  public static final int dashboard_title;
  public static final int date_error;
  public static final int day_ago;
  public static final int days_ago;
  public static final int decline_req_continue_title = 2131820840;
  public static final int decline_req_msg = 2131820841;
  public static final int decline_req_title;
  public static final int decrypting_messages = 2131820843;
  public static final int default_lang;
  public static final int define_emoji = 2131820846;
  public static final int delegated_task_title;
  public static final int delete_0 = 2131820848;
  public static final int delete_ack_txt;
  public static final int delete_alert_are_you_sure_you;
  public static final int delete_all_wiki;
  public static final int delete_feed = 2131820852;
  public static final int delete_feed_comments_attachment_dialog_txt;
  public static final int delete_file_dialog_txt = 2131820854;
  public static final int delete_folder_confirm_txt;
  public static final int delete_member_dialog_txt;
  public static final int delete_message_comments_attachment_dialog_txt;
  public static final int delete_on_read = 2131820858;
  public static final int delete_on_read_preview_txt = 2131820859;
  public static final int deleted;
  public static final int deleted_wiki_warning;
  public static final int deliver_task_action_txt;
  public static final int desc_cant_be_blank;
  public static final int destination_parent_wiki = 2131820864;
  public static final int destination_team = 2131820865;
  public static final int details_txt = 2131820866;
  public static final int device_disabled_txt = 2131820867;
  public static final int device_wiped_out = 2131820868;
  public static final int device_wipedout_txt = 2131820869;
  public static final int dir_name = 2131820870;
  public static final int direct_message_validity;
  public static final int direct_messages_display_name = 2131820872;
  public static final int direct_msg = 2131820873;
  public static final int disabled_app_messages;
  public static final int discard;
  public static final int discard_message_comments_attachment_dialog_txt;
  public static final int discard_task = 2131820877;
  public static final int discarded;
  public static final int dismiss_txt = 2131820879;
  public static final int do_you_want_to_upload = 2131820880;
  public static final int doc_downloaded_successfully;
  public static final int doc_favourites = 2131820882;
  public static final int doc_follower = 2131820883;
  public static final int doc_followers = 2131820884;
  public static final int doc_recent;
  public static final int doc_saved_successfully;
  public static final int doc_sent = 2131820887;
  public static final int doc_uploaded_successfully;
  public static final int docs_description;
  public static final int docs_tags_hint = 2131820890;
  public static final int documents;
  public static final int done;
  public static final int download_dialog_txt;
  public static final int download_error = 2131820894;
  public static final int download_in_progress_error = 2131820895;
  public static final int download_memory_msg = 2131820896;
  public static final int downloading_progress_bar_msg = 2131820897;
  public static final int dummy_content = 2131820898;
  public static final int dynamic_user_search_description = 2131820899;
  public static final int edit_ack_txt;
  public static final int edit_answer;
  public static final int edit_comment;
  public static final int edit_details = 2131820903;
  public static final int edit_feed;
  public static final int edit_poll;
  public static final int edit_reply;
  public static final int edit_team = 2131820907;
  public static final int edit_team_desc_hint = 2131820908;
  public static final int edit_team_header_name;
  public static final int edit_team_name_hint = 2131820910;
  public static final int edit_team_progress = 2131820911;
  public static final int edit_wiki;
  public static final int editing_txt = 2131820913;
  public static final int ellipsis;
  public static final int email_composer = 2131820915;
  public static final int email_conv_lable = 2131820916;
  public static final int email_feed_text_answers = 2131820917;
  public static final int email_feed_text_comments = 2131820918;
  public static final int email_id_hint = 2131820919;
  public static final int email_sent = 2131820920;
  public static final int empty_all_notifications_list_msg;
  public static final int empty_approval_list_msg;
  public static final int empty_audio_list_msg;
  public static final int empty_chat_list = 2131820924;
  public static final int empty_chat_list_msg = 2131820925;
  public static final int empty_chat_notifications_list_msg = 2131820926;
  public static final int empty_colleague_list_msg;
  public static final int empty_compressed_list_msg;
  public static final int empty_contact_list_msg = 2131820929;
  public static final int empty_conv_msg;
  public static final int empty_direct_msg;
  public static final int empty_dm_notifications_list_msg = 2131820932;
  public static final int empty_doc_feed_list_msg = 2131820933;
  public static final int empty_doc_list_msg;
  public static final int empty_document_list_msg;
  public static final int empty_feed_list_msg;
  public static final int empty_follow_feeds_msg;
  public static final int empty_group_list_msg = 2131820938;
  public static final int empty_idea_camp_msg;
  public static final int empty_idea_msg;
  public static final int empty_idea_msg_campaign;
  public static final int empty_image_list_msg;
  public static final int empty_important_feeds_msg;
  public static final int empty_invite_contact_list_msg = 2131820944;
  public static final int empty_list_msg = 2131820945;
  public static final int empty_mention_feed_list_msg;
  public static final int empty_notifications_list_msg = 2131820947;
  public static final int empty_other_list_msg;
  public static final int empty_pdf_list_msg;
  public static final int empty_pinned_list_msg;
  public static final int empty_presentation_list_msg;
  public static final int empty_project_list_msg;
  public static final int empty_remember_feeds_msg;
  public static final int empty_saved_docs = 2131820954;
  public static final int empty_spreadsheet_list_msg;
  /**
   * This field and dummy_content are ordinary entries like any other. Code that reads them gets
   * whatever the resource table holds for their number.
   */
  public static final int empty_string;
  public static final int empty_task_list_msg = 2131820957;
  public static final int empty_team_list_msg = 2131820958;
  public static final int empty_team_members_list_msg;
  public static final int empty_team_msg = 2131820960;
  public static final int empty_to_field = 2131820961;
  public static final int empty_unread_feeds_info = 2131820962;
  public static final int empty_unread_msg = 2131820963;
  public static final int empty_urgent_feeds_msg;
  public static final int empty_video_list_msg;
  public static final int empty_wall_feed_list_msg = 2131820966;
  public static final int empty_watch_feed_list_msg;
  public static final int empty_whats_new_list_msg;
  public static final int enable_gps_network_message = 2131820969;
  public static final int enable_random_adaptation = 2131820970;
  public static final int end_chat_alert = 2131820971;
  public static final int enter_domain_url_txt = 2131820972;
  public static final int enter_text_here;
  public static final int enter_your_msg_here;
  public static final int enter_your_old_pin_str;
  public static final int enter_your_pin_str;
  public static final int enter_your_question_here;
  public static final int enter_your_update_here;
  public static final int err_move_same_folder;
  public static final int err_nomessage_to_delete = 2131820980;
  public static final int err_not_part_of_domain = 2131820981;
  public static final int err_not_recovered_messages = 2131820982;
  public static final int error_dialog_title;
  public static final int error_downloading;
  public static final int error_drm_not_supported = 2131820985;
  public static final int error_drm_unknown = 2131820986;
  public static final int error_drm_unsupported_scheme = 2131820987;
  public static final int error_importing;
  public static final int error_in_uploading_large_file;
  public static final int error_in_uploading_video_file;
  public static final int error_instantiating_decoder;
  public static final int error_message_for_feed_details;
  public static final int error_no_decoder;
  public static final int error_no_secure_decoder;
  public static final int error_not_authorized_to_invite;
  public static final int error_not_authorized_to_invite_moderate;
  public static final int error_querying_decoders;
  public static final int error_txt;
  public static final int error_unsupported_audio;
  public static final int error_unsupported_video;
  public static final int error_uploading = 2131821001;
  public static final int everyone;
  public static final int everything_notification_desc;
  public static final int everything_notification_team_desc;
  public static final int everything_str;
  /**
   * The exo_controls_ names belong to the ExoPlayer library. This first one has no initializer.
   * The rest run from 2131821007 to 2131821015 in alphabetical order, one number apart.
   */
  public static final int exo_controls_fastforward_description;
  public static final int exo_controls_next_description = 2131821007;
  public static final int exo_controls_pause_description = 2131821008;
  public static final int exo_controls_play_description = 2131821009;
  public static final int exo_controls_previous_description = 2131821010;
  public static final int exo_controls_repeat_all_description = 2131821011;
  public static final int exo_controls_repeat_off_description = 2131821012;
  public static final int exo_controls_repeat_one_description = 2131821013;
  public static final int exo_controls_rewind_description = 2131821014;
  public static final int exo_controls_stop_description = 2131821015;
  /**
   * This value, 2131821016, is exactly one below the first fa_ entry. A new name sorting between
   * expires_on and fa_500px would take a number from one side or the other. It has to be reflected
   * in both neighbours' expected values.
   */
  public static final int expires_on = 2131821016;
  /**
   * The fa_ names run from 2131821017 here to 2131821034 at fa_angle_down, again one number per
   * name in alphabetical order. Names such as fa_500px start with a digit after the prefix. The
   * underscore prefix is what keeps them valid Java identifiers.
   */
  public static final int fa_500px = 2131821017;
  public static final int fa_address_card = 2131821018;
  public static final int fa_adjust = 2131821019;
  public static final int fa_adn = 2131821020;
  public static final int fa_align_center = 2131821021;
  public static final int fa_align_justify = 2131821022;
  public static final int fa_align_left = 2131821023;
  public static final int fa_align_right = 2131821024;
  public static final int fa_amazon = 2131821025;
  public static final int fa_ambulance = 2131821026;
  public static final int fa_anchor = 2131821027;
  public static final int fa_android = 2131821028;
  public static final int fa_angellist = 2131821029;
  public static final int fa_angle_double_down = 2131821030;
  public static final int fa_angle_double_left = 2131821031;
  public static final int fa_angle_double_right = 2131821032;
  public static final int fa_angle_double_up = 2131821033;
  public static final int fa_angle_down = 2131821034;
}
