package com.ms.engage;

/**
 * Holds the integer IDs of the app's string resources, one field per string. Each value is passed
 * to an Android lookup such as Context.getString or Resources.getString. It must equal the ID in
 * the compiled resource table. A wrong number makes a lookup return another string, or throw
 * Resources.NotFoundException if no string has that ID. The class is final and has only static
 * fields, so it is never subclassed or meaningfully instantiated.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class StringResourceIds {

  /**
   * Fields run in ASCII order of their names, and the numbers climb in the same order. Upper case
   * sorts before underscore, and underscore before lower case. That is why this name and the one
   * starting with "_250" come ahead of the "a" names. A new name belongs where it sorts, not at
   * the end.
   */
  /**
   * Every value in this class is an Android resource ID that must equal the ID the resource
   * compiler gave the string of the same name. If a value drifts, a lookup returns a different
   * string, or Resources throws NotFoundException when no entry has that ID.
   */
  public static final int EXP_MALFORMED_URL = 2131820544;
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
  /**
   * 2131820546 is 0x7F110002, which has the same package and type bytes as EXP_MALFORMED_URL and
   * entry index 2. IDs rise as the names go up in ASCII order but skip values, so a new ID
   * cannot be found by adding one to a neighbour.
   */
  public static final int a_moment_ago = 2131820546;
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
  public static final int about_copyright_label = 2131820587;
  public static final int about_header = 2131820588;
  /**
   * Initialized and uninitialized fields are interleaved throughout. Whether a field has "= value"
   * does not follow its name or group, so check each field before using it in a switch or relying
   * on inlining.
   */
  public static final int about_me = 2131820589;
  public static final int about_preference_key = 2131820590;
  public static final int about_rights_lable = 2131820591;
  public static final int about_sitelink_label = 2131820592;
  public static final int about_supportlink_label = 2131820593;
  public static final int accept_ans_msg = 2131820594;
  public static final int acceptors = 2131820595;
  public static final int access_history = 2131820596;
  public static final int acknowlege_txt = 2131820597;
  public static final int action_not_supported = 2131820598;
  public static final int action_selection_error_msg = 2131820599;
  public static final int action_settings = 2131820600;
  public static final int actionbar_saved = 2131820601;
  public static final int actionbar_upload = 2131820602;
  public static final int actions_dialog_title = 2131820603;
  public static final int active_chat_title = 2131820604;
  public static final int activity_txt = 2131820605;
  public static final int add = 2131820606;
  public static final int add_a_todo = 2131820607;
  public static final int add_audio_str = 2131820608;
  public static final int add_caption_here = 2131820609;
  public static final int add_colleagues_btn = 2131820610;
  public static final int add_description = 2131820611;
  public static final int add_file_str = 2131820612;
  public static final int add_from_gallery = 2131820613;
  public static final int add_member = 2131820614;
  public static final int add_photo = 2131820615;
  public static final int add_photo_str = 2131820616;
  public static final int add_requestor_reviewer = 2131820617;
  public static final int add_reviewers = 2131820618;
  public static final int add_rsvp_note = 2131820619;
  public static final int add_symbol = 2131820620;
  public static final int add_to_media_lib = 2131820621;
  public static final int add_to_per = 2131820622;
  public static final int add_todo_item_here = 2131820623;
  public static final int add_video_str = 2131820624;
  public static final int added = 2131820625;
  public static final int address_not_available = 2131820626;
  public static final int adfc_login = 2131820627;
  public static final int adfs_login_str = 2131820628;
  public static final int adfs_str = 2131820629;
  public static final int adjustable_description = 2131820630;
  public static final int admin_item_notification_desc = 2131820631;
  public static final int admin_item_only = 2131820632;
  public static final int admin_member_of = 2131820633;
  public static final int advanced = 2131820634;
  public static final int album = 2131820635;
  public static final int alert_rich_text_to_plain = 2131820636;
  public static final int all = 2131820637;
  public static final int all_member_award_selected_dsc = 2131820638;
  public static final int all_members = 2131820639;
  public static final int all_notifications_desc = 2131820640;
  public static final int all_notifications_name = 2131820641;
  public static final int all_team_member_of = 2131820642;
  public static final int allow_comment = 2131820643;
  public static final int already_exist_google_contact = 2131820644;
  public static final int announcement = 2131820645;
  public static final int anonmyous_view_info_msg = 2131820646;
  public static final int answering_survey_anonymously = 2131820647;
  /**
   * app_name has no initializer, so code that needs the application's label resolves it when the
   * program runs, as with every other uninitialized field here.
   */
  /**
   * "app_name" sorts before "applicationId" because '_' (0x5F) is below 'l' (0x6C). That is why
   * the value here is the lower of the two.
   */
  public static final int app_name = 2131820648;
  public static final int app_rating_description = 2131820649;
  public static final int appbar_scrolling_view_behavior = 2131820650;
  /**
   * Field names follow the resource names exactly, including camel case here and misspellings
   * elsewhere such as "lable", "sccessfully" and "seperated". A name cannot be corrected only in
   * this class. Lookups go by number, and the name must keep matching the resource it stands for.
   */
  public static final int applicationId = 2131820651;
  public static final int application_not_available = 2131820652;
  public static final int approve = 2131820653;
  public static final int approve_dialog_msg = 2131820654;
  public static final int approve_dialog_msg_reward_transfered_zero = 2131820655;
  public static final int approve_failuer_dialog_msg = 2131820656;
  public static final int approve_req_title = 2131820657;
  public static final int approve_request = 2131820658;
  public static final int approved = 2131820659;
  public static final int archived_sccessfully = 2131820660;
  public static final int are_image_insert_hint = 2131820661;
  public static final int are_link_insert_hint = 2131820662;
  public static final int are_link_insert_text_hint = 2131820663;
  public static final int are_link_title = 2131820664;
  public static final int are_sure_you_want_to_remove_feed = 2131820665;
  public static final int as_a_status_update = 2131820666;
  public static final int ask_required_post = 2131820667;
  public static final int ask_required_post_desc = 2131820668;
  public static final int assign_task_action_txt = 2131820669;
  public static final int attach_dialog_txt = 2131820670;
  public static final int attach_file = 2131820671;
  public static final int attach_gif = 2131820672;
  public static final int attachments_count = 2131820673;
  public static final int attachments_text = 2131820674;
  public static final int audio = 2131820675;
  public static final int audio_recorder = 2131820676;
  public static final int audios = 2131820677;
  public static final int authentication_error = 2131820678;
  public static final int authentication_factor = 2131820679;
  public static final int auto_delete_txt = 2131820680;
  public static final int auto_delete_when_all_recipients_read_it_txt = 2131820681;
  public static final int auto_delete_when_recipients_read_it_shortly_txt = 2131820682;
  public static final int auto_delete_when_recipients_read_it_txt = 2131820683;
  public static final int auto_delete_when_the_recipient_read_it_txt = 2131820684;
  public static final int auto_expire = 2131820685;
  public static final int auto_expire_desc = 2131820686;
  public static final int available_offline = 2131820687;
  public static final int available_txt = 2131820688;
  public static final int bad_request_validation_msg = 2131820689;
  public static final int basic_info_lable = 2131820690;
  public static final int birthday_lable = 2131820691;
  public static final int bottom_sheet_behavior = 2131820692;
  public static final int btn_attach_video = 2131820693;
  public static final int by_due_date = 2131820694;
  public static final int by_priority = 2131820695;
  public static final int by_sequence = 2131820696;
  public static final int by_txt = 2131820697;
  public static final int call_txt = 2131820698;
  public static final int cancel = 2131820699;
  public static final int cancel_record_video_str = 2131820700;
  public static final int cancel_txt = 2131820701;
  public static final int cannot_be_blank = 2131820702;
  public static final int cant_download_str = 2131820703;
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
  public static final int change_attachment_title_txt = 2131820732;
  public static final int change_language = 2131820733;
  public static final int change_password = 2131820734;
  public static final int character_counter_content_description = 2131820735;
  public static final int character_counter_pattern = 2131820736;
  public static final int chat_display_name = 2131820737;
  public static final int chat_failed = 2131820738;
  public static final int chat_menu_str = 2131820739;
  public static final int check_server_url = 2131820740;
  public static final int child = 2131820741;
  public static final int choose_category = 2131820742;
  public static final int choose_file = 2131820743;
  public static final int choose_from_file = 2131820744;
  public static final int choose_from_gallery = 2131820745;
  public static final int choose_from_lib = 2131820746;
  public static final int choose_photo_txt = 2131820747;
  public static final int choose_video_txt = 2131820748;
  public static final int clear_all_todo_msg = 2131820749;
  public static final int clear_files_dialog_txt = 2131820750;
  public static final int clear_status = 2131820751;
  public static final int clear_wikis_dialog_txt = 2131820752;
  public static final int click_to_reload = 2131820753;
  public static final int close_poll_msg = 2131820754;
  public static final int collaboration_slide_five_header_text = 2131820755;
  public static final int collaboration_slide_five_text = 2131820756;
  public static final int collaboration_slide_four_header_text = 2131820757;
  public static final int collaboration_slide_four_text = 2131820758;
  public static final int collaboration_slide_one_text = 2131820759;
  public static final int collaboration_slide_six_header_text = 2131820760;
  public static final int collaboration_slide_six_text = 2131820761;
  public static final int collaboration_slide_three_header_text = 2131820762;
  public static final int collaboration_slide_three_text = 2131820763;
  public static final int collaboration_slide_two_header_text = 2131820764;
  public static final int collaboration_slide_two_text = 2131820765;
  public static final int colleague = 2131820766;
  public static final int colleague_unassigned_txt = 2131820767;
  public static final int colleague_who_said = 2131820768;
  public static final int colleagues_ack_str = 2131820769;
  public static final int colleagues_like_str = 2131820770;
  public static final int colleagues_progress_str = 2131820771;
  /**
   * The numbers are ascending but not dense. The previous field holds 2131820771 and this one
   * holds 2131820773, with no name for 2131820772. Never derive one ID from another by adding an
   * offset; always use the field for the string you mean.
   */
  public static final int comma_seperated_email = 2131820773;
  public static final int comment = 2131820774;
  public static final int comment_sent_successfully = 2131820775;
  public static final int comments_str = 2131820776;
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
  public static final int complete_task_action_txt = 2131820795;
  public static final int completed = 2131820796;
  public static final int compressed = 2131820797;
  public static final int confirm_new_password_hint = 2131820798;
  public static final int confirm_password_hint = 2131820799;
  public static final int confirm_pin_str = 2131820800;
  public static final int contact_us = 2131820801;
  public static final int content_cant_be_blank = 2131820802;
  public static final int conv_img_upload_success = 2131820803;
  public static final int conv_off_record_msg = 2131820804;
  public static final int conv_on_record_msg = 2131820805;
  public static final int conversation_name = 2131820806;
  public static final int copied_to_clipboard = 2131820807;
  public static final int copy_feed_text = 2131820808;
  public static final int copy_link_conv = 2131820809;
  public static final int copy_text = 2131820810;
  public static final int copy_to_clipboard = 2131820811;
  public static final int copy_txt = 2131820812;
  public static final int country_code = 2131820813;
  public static final int create = 2131820814;
  public static final int create_a_note = 2131820815;
  public static final int create_a_task = 2131820816;
  public static final int create_a_wiki = 2131820817;
  public static final int create_folder = 2131820818;
  public static final int create_folder_error = 2131820819;
  public static final int create_group_name_txt = 2131820820;
  public static final int create_group_pic_txt = 2131820821;
  public static final int create_group_txt = 2131820822;
  public static final int create_new_file = 2131820823;
  public static final int create_new_wiki = 2131820824;
  public static final int create_shortcut = 2131820825;
  public static final int create_this_campaign = 2131820826;
  public static final int created = 2131820827;
  public static final int created_on = 2131820828;
  public static final int creator = 2131820829;
  public static final int current_permission = 2131820830;
  public static final int current_plan = 2131820831;
  public static final int custom_notification = 2131820832;
  public static final int custom_priority_label = 2131820833;
  public static final int d_ago = 2131820834;
  public static final int dashboard_display_name = 2131820835;
  public static final int dashboard_title = 2131820836;
  public static final int date_error = 2131820837;
  public static final int day_ago = 2131820838;
  public static final int days_ago = 2131820839;
  public static final int decline_req_continue_title = 2131820840;
  public static final int decline_req_msg = 2131820841;
  public static final int decline_req_title = 2131820842;
  public static final int decrypting_messages = 2131820843;
  public static final int default_lang = 2131820844;
  public static final int define_emoji = 2131820846;
  public static final int delegated_task_title = 2131820847;
  public static final int delete_0 = 2131820848;
  public static final int delete_ack_txt = 2131820849;
  public static final int delete_alert_are_you_sure_you = 2131820850;
  public static final int delete_all_wiki = 2131820851;
  public static final int delete_feed = 2131820852;
  public static final int delete_feed_comments_attachment_dialog_txt = 2131820853;
  public static final int delete_file_dialog_txt = 2131820854;
  public static final int delete_folder_confirm_txt = 2131820855;
  public static final int delete_member_dialog_txt = 2131820856;
  public static final int delete_message_comments_attachment_dialog_txt = 2131820857;
  public static final int delete_on_read = 2131820858;
  public static final int delete_on_read_preview_txt = 2131820859;
  public static final int deleted = 2131820860;
  public static final int deleted_wiki_warning = 2131820861;
  public static final int deliver_task_action_txt = 2131820862;
  public static final int desc_cant_be_blank = 2131820863;
  public static final int destination_parent_wiki = 2131820864;
  public static final int destination_team = 2131820865;
  public static final int details_txt = 2131820866;
  public static final int device_disabled_txt = 2131820867;
  public static final int device_wiped_out = 2131820868;
  public static final int device_wipedout_txt = 2131820869;
  public static final int dir_name = 2131820870;
  public static final int direct_message_validity = 2131820871;
  public static final int direct_messages_display_name = 2131820872;
  public static final int direct_msg = 2131820873;
  public static final int disabled_app_messages = 2131820874;
  public static final int discard = 2131820875;
  public static final int discard_message_comments_attachment_dialog_txt;
  public static final int discard_task = 2131820877;
  /**
   * This is the highest value among the literal-initialized declarations, yet the first name
   * assigned in the static block below has a lower value. The two sections together form one
   * sorted sequence, not two.
   */
  public static final int discarded = 2131820878;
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
  public static final int done = 2131820892;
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

	/**
	 * Holds only int constants named after Font Awesome icons. Because the class is final, it cannot
	 * be subclassed to add or shadow names. Every initialized value starts with the byte 0x7f, which
	 * is below 0x80, so the sign bit is clear and each value is a positive int. For example,
	 * fa_angle_left is 0x7f1101eb, which is 2131821035.
	 */
	/*
	 * Font awesome icons
	 */

	public static final  int  fa_area_chart;
	/**
	 * Each initialized field here is a compile-time constant, so the Java compiler copies its
	 * value into every class that reads it. After changing a value, recompile the classes that use
	 * it; otherwise they keep the old number. This also lets these fields serve as case labels in
	 * a switch.
	 */
	public static final  int  fa_angle_left=0x7f1101eb;
	public static final  int  fa_angle_right=0x7f1101ec;
	public static final  int  fa_angle_up=0x7f1101ed;
	public static final  int  fa_apple=0x7f1101ee;
	public static final  int  fa_archive=0x7f1101ef;
	/**
	 * The initialized values rise in declaration order, usually by exactly one per line. Here the
	 * step is two: fa_archive is 0x7f1101ef and fa_arrow_circle_down is 0x7f1101f1, so no constant
	 * in this class holds 0x7f1101f0. Code that walks these ids as a contiguous range would hit
	 * that unassigned number.
	 */
	public static final  int  fa_arrow_circle_down=0x7f1101f1;
	public static final  int  fa_arrow_circle_left=0x7f1101f2;
	public static final  int  fa_arrow_circle_o_down=0x7f1101f3;
	public static final  int  fa_arrow_circle_o_left=0x7f1101f4;
	public static final  int  fa_arrow_circle_o_right=0x7f1101f5;
	public static final  int  fa_arrow_circle_o_up=0x7f1101f6;
	public static final  int  fa_arrow_circle_right=0x7f1101f7;
	public static final  int  fa_arrow_circle_up=0x7f1101f8;
	public static final  int  fa_arrow_down=0x7f1101f9;
	public static final  int  fa_arrow_left=0x7f1101fa;
	public static final  int  fa_arrow_right=0x7f1101fb;
	public static final  int  fa_arrow_up=0x7f1101fc;
	public static final  int  fa_arrows=0x7f1101fd;
	public static final  int  fa_arrows_alt=0x7f1101fe;
	public static final  int  fa_arrows_h=0x7f1101ff;
	public static final  int  fa_arrows_v=0x7f110200;
	public static final  int  fa_asl_interpreting=0x7f110201;
	public static final  int  fa_asterisk=0x7f110202;
	public static final  int  fa_at=0x7f110203;
	public static final  int  fa_audio_description=0x7f110204;
	/**
	 * fa_automobile (0x7f110205), fa_car (0x7f110240) and fa_cab (0x7f110236) are separate ids
	 * despite the overlapping names. No two initialized fields in this class share a value,
	 * because the values strictly increase in declaration order.
	 */
	public static final  int  fa_automobile=0x7f110205;
	public static final  int  fa_backward=0x7f110206;
	public static final  int  fa_ban=0x7f110207;
	public static final  int  fa_bank=0x7f110208;
	public static final  int  fa_bar_chart=0x7f110209;
	public static final  int  fa_bar_chart_o=0x7f11020a;
	public static final  int  fa_barcode=0x7f11020b;
	public static final  int  fa_bars=0x7f11020c;
	public static final  int  fa_battery_0=0x7f11020d;
	public static final  int  fa_battery_1=0x7f11020e;
	public static final  int  fa_battery_2=0x7f11020f;
	public static final  int  fa_battery_3=0x7f110210;
	public static final  int  fa_battery_4=0x7f110211;
	public static final  int  fa_battery_empty=0x7f110212;
	public static final  int  fa_battery_full=0x7f110213;
	public static final  int  fa_battery_half=0x7f110214;
	public static final  int  fa_battery_quarter=0x7f110215;
	public static final  int  fa_battery_three_quarters=0x7f110216;
	public static final  int  fa_bed=0x7f110217;
	public static final  int  fa_beer=0x7f110218;
	public static final  int  fa_behance=0x7f110219;
	public static final  int  fa_behance_square=0x7f11021a;
	public static final  int  fa_bell=0x7f11021b;
	public static final  int  fa_bell_o=0x7f11021c;
	public static final  int  fa_bell_slash=0x7f11021d;
	public static final  int  fa_bell_slash_o=0x7f11021e;
	public static final  int  fa_bicycle=0x7f11021f;
	public static final  int  fa_binoculars=0x7f110220;
	public static final  int  fa_birthday_cake=0x7f110221;
	public static final  int  fa_bitbucket=0x7f110222;
	public static final  int  fa_bitbucket_square=0x7f110223;
	/**
	 * fa_bitcoin and fa_btc name the same Font Awesome icon, but here they hold different numbers
	 * (0x7f110224 and 0x7f11022e). Code that compares ids will treat them as distinct. To detect
	 * the same icon, compare against both constants.
	 */
	public static final  int  fa_bitcoin=0x7f110224;
	public static final  int  fa_black_tie=0x7f110225;
	public static final  int  fa_blind=0x7f110226;
	public static final  int  fa_bold=0x7f110227;
	public static final  int  fa_bolt=0x7f110228;
	public static final  int  fa_bomb=0x7f110229;
	public static final  int  fa_book=0x7f11022a;
	public static final  int  fa_bookmark=0x7f11022b;
	public static final  int  fa_bookmark_o=0x7f11022c;
	public static final  int  fa_briefcase;
	public static final  int  fa_btc=0x7f11022e;
	public static final  int  fa_bug;
	public static final  int  fa_building;
	public static final  int  fa_building_o=0x7f110231;
	public static final  int  fa_bullhorn=0x7f110232;
	public static final  int  fa_bullseye=0x7f110233;
	public static final  int  fa_bus=0x7f110234;
	public static final  int  fa_buysellads=0x7f110235;
	public static final  int  fa_cab=0x7f110236;
	public static final  int  fa_calculator=0x7f110237;
	public static final  int  fa_calendar;
	public static final  int  fa_calendar_check_o=0x7f110239;
	public static final  int  fa_calendar_minus_o=0x7f11023a;
	public static final  int  fa_calendar_o=0x7f11023b;
	public static final  int  fa_calendar_plus_o=0x7f11023c;
	public static final  int  fa_calendar_times_o=0x7f11023d;
	public static final  int  fa_camera;
	public static final  int  fa_camera_retro=0x7f11023f;
	public static final  int  fa_car=0x7f110240;
	public static final  int  fa_caret_down=0x7f110241;
	public static final  int  fa_caret_left=0x7f110242;
	public static final  int  fa_caret_right=0x7f110243;
	public static final  int  fa_caret_square_o_down=0x7f110244;
	public static final  int  fa_caret_square_o_left=0x7f110245;
	public static final  int  fa_caret_square_o_right=0x7f110246;
	public static final  int  fa_caret_square_o_up=0x7f110247;
	public static final  int  fa_caret_up=0x7f110248;
	public static final  int  fa_cart_arrow_down=0x7f110249;
	public static final  int  fa_cart_plus=0x7f11024a;
	public static final  int  fa_cc=0x7f11024b;
	public static final  int  fa_cc_amex=0x7f11024c;
	public static final  int  fa_cc_discover=0x7f11024d;
	public static final  int  fa_cc_mastercard=0x7f11024e;
	public static final  int  fa_cc_paypal=0x7f11024f;
	public static final  int  fa_cc_stripe=0x7f110250;
	public static final  int  fa_cc_visa=0x7f110251;
	public static final  int  fa_certificate=0x7f110252;
	/**
	 * fa_chain (0x7f110253) and fa_link (0x7f11034b) are far apart in value. That is because the
	 * order here is alphabetical by name, not grouped by meaning. The same holds for
	 * fa_chain_broken and any unlink variant.
	 */
	public static final  int  fa_chain=0x7f110253;
	public static final  int  fa_chain_broken=0x7f110254;
	public static final  int  fa_check=0x7f110255;
	public static final  int  fa_check_circle=0x7f110256;
	public static final  int  fa_check_circle_o=0x7f110257;
	public static final  int  fa_check_square=0x7f110258;
	public static final  int  fa_check_square_o=0x7f110259;
	public static final  int  fa_chevron_circle_down=0x7f11025a;
	public static final  int  fa_chevron_circle_left=0x7f11025b;
	public static final  int  fa_chevron_circle_right=0x7f11025c;
	public static final  int  fa_chevron_circle_up=0x7f11025d;
	public static final  int  fa_chevron_down;
	public static final  int  fa_chevron_left=0x7f11025f;
	public static final  int  fa_chevron_right=0x7f110260;
	public static final  int  fa_chevron_up;
	public static final  int  fa_child=0x7f110262;
	public static final  int  fa_chrome=0x7f110263;
	public static final  int  fa_circle=0x7f110264;
	public static final  int  fa_circle_o=0x7f110265;
	public static final  int  fa_circle_o_notch=0x7f110266;
	public static final  int  fa_circle_thin=0x7f110267;
	public static final  int  fa_clipboard=0x7f110268;
	public static final  int  fa_clock_o;
	public static final  int  fa_clone=0x7f11026a;
	public static final  int  fa_close=0x7f11026b;
	public static final  int  fa_cloud=0x7f11026c;
	public static final  int  fa_cloud_download;
	public static final  int  fa_cloud_upload=0x7f11026e;
	public static final  int  fa_cny=0x7f11026f;
	public static final  int  fa_code=0x7f110270;
	public static final  int  fa_code_fork=0x7f110271;
	public static final  int  fa_codepen=0x7f110272;
	public static final  int  fa_coffee=0x7f110273;
	public static final  int  fa_cog;
	public static final  int  fa_cogs=0x7f110275;
	public static final  int  fa_columns=0x7f110276;
	public static final  int  fa_comment=0x7f110277;
	public static final  int  fa_comment_o;
	public static final  int  fa_commenting=0x7f110279;
	public static final  int  fa_commenting_o=0x7f11027a;
	public static final  int  fa_comments=0x7f11027b;
	public static final  int  fa_comments_o=0x7f11027c;
	public static final  int  fa_compass=0x7f11027d;
	public static final  int  fa_compress=0x7f11027e;
	public static final  int  fa_connectdevelop=0x7f11027f;
	public static final  int  fa_contao=0x7f110280;
	public static final  int  fa_copy=0x7f110281;
	public static final  int  fa_copyright=0x7f110282;
	public static final  int  fa_creative_commons=0x7f110283;
	public static final  int  fa_credit_card=0x7f110284;
	public static final  int  fa_crop=0x7f110285;
	public static final  int  fa_crosshairs=0x7f110286;
	public static final  int  fa_css3=0x7f110287;
	public static final  int  fa_cube=0x7f110288;
	public static final  int  fa_cubes=0x7f110289;
	public static final  int  fa_cut=0x7f11028a;
	public static final  int  fa_cutlery=0x7f11028b;
	public static final  int  fa_dashboard=0x7f11028c;
	public static final  int  fa_database=0x7f11028d;
	public static final  int  fa_deaf=0x7f11028e;
	public static final  int  fa_deafness=0x7f11028f;
	public static final  int  fa_dedent=0x7f110290;
	public static final  int  fa_delicious=0x7f110291;
	public static final  int  fa_desktop=0x7f110292;
	public static final  int  fa_deviantart=0x7f110293;
	public static final  int  fa_diamond=0x7f110294;
	public static final  int  fa_digg=0x7f110295;
	public static final  int  fa_dollar=0x7f110296;
	public static final  int  fa_dot_circle_o=0x7f110297;
	public static final  int  fa_download=0x7f110298;
	public static final  int  fa_dribbble=0x7f110299;
	public static final  int  fa_dropbox=0x7f11029a;
	public static final  int  fa_drupal=0x7f11029b;
	public static final  int  fa_edit=0x7f11029c;
	public static final  int  fa_eject=0x7f11029d;
	public static final  int  fa_ellipsis_h=0x7f11029e;
	public static final  int  fa_ellipsis_v=0x7f11029f;
	public static final  int  fa_empire=0x7f1102a0;
	public static final  int  fa_envelope=0x7f1102a1;
	public static final  int  fa_envelope_o;
	public static final  int  fa_envelope_square=0x7f1102a3;
	public static final  int  fa_envira=0x7f1102a4;
	public static final  int  fa_eraser=0x7f1102a5;
	/**
	 * fa_eur and fa_euro sit next to each other with consecutive ids, 0x7f1102a6 and 0x7f1102a7.
	 * Lookups by one will not match the other.
	 */
	public static final  int  fa_eur=0x7f1102a6;
	public static final  int  fa_euro=0x7f1102a7;
	public static final  int  fa_exchange=0x7f1102a8;
	public static final  int  fa_exclamation=0x7f1102a9;
	public static final  int  fa_exclamation_circle=0x7f1102aa;
	public static final  int  fa_exclamation_triangle=0x7f1102ab;
	public static final  int  fa_expand=0x7f1102ac;
	public static final  int  fa_expeditedssl=0x7f1102ad;
	public static final  int  fa_external_link;
	public static final  int  fa_external_link_square=0x7f1102af;
	public static final  int  fa_eye=0x7f1102b0;
	public static final  int  fa_eye_slash=0x7f1102b1;
	public static final  int  fa_eyedropper=0x7f1102b2;
	public static final  int  fa_facebook=0x7f1102b3;
	public static final  int  fa_facebook_f=0x7f1102b4;
	public static final  int  fa_facebook_official=0x7f1102b5;
	public static final  int  fa_facebook_square=0x7f1102b6;
	public static final  int  fa_fast_backward=0x7f1102b7;
	public static final  int  fa_fast_forward=0x7f1102b8;
	public static final  int  fa_fax=0x7f1102b9;
	public static final  int  fa_feed=0x7f1102ba;
	public static final  int  fa_female=0x7f1102bb;
	public static final  int  fa_fighter_jet=0x7f1102bc;
	public static final  int  fa_file;
	public static final  int  fa_file_archive_o=0x7f1102be;
	public static final  int  fa_file_audio_o=0x7f1102bf;
	public static final  int  fa_file_code_o=0x7f1102c0;
	public static final  int  fa_file_excel_o=0x7f1102c1;
	public static final  int  fa_file_image_o=0x7f1102c2;
	public static final  int  fa_file_movie_o=0x7f1102c3;
	public static final  int  fa_file_o=0x7f1102c4;
	public static final  int  fa_file_pdf_o=0x7f1102c5;
	public static final  int  fa_file_photo_o=0x7f1102c6;
	public static final  int  fa_file_picture_o=0x7f1102c7;
	public static final  int  fa_file_powerpoint_o=0x7f1102c8;
	public static final  int  fa_file_sound_o=0x7f1102c9;
	public static final  int  fa_file_text=0x7f1102ca;
	public static final  int  fa_file_text_o=0x7f1102cb;
	public static final  int  fa_file_video_o=0x7f1102cc;
	public static final  int  fa_file_word_o;
	public static final  int  fa_file_zip_o=0x7f1102ce;
	public static final  int  fa_files_o=0x7f1102cf;
	public static final  int  fa_film=0x7f1102d0;
	public static final  int  fa_filter=0x7f1102d1;
	public static final  int  fa_fire=0x7f1102d2;
	public static final  int  fa_fire_extinguisher=0x7f1102d3;
	public static final  int  fa_firefox=0x7f1102d4;
	public static final  int  fa_flag=0x7f1102d5;
	public static final  int  fa_flag_checkered=0x7f1102d6;
	public static final  int  fa_flag_o=0x7f1102d7;
	public static final  int  fa_flash=0x7f1102d8;
	public static final  int  fa_flask=0x7f1102d9;
	public static final  int  fa_flickr=0x7f1102da;
	public static final  int  fa_floppy_o=0x7f1102db;
	public static final  int  fa_folder;
	public static final  int  fa_folder_o=0x7f1102dd;
	public static final  int  fa_folder_open=0x7f1102de;
	public static final  int  fa_folder_open_o=0x7f1102df;
	public static final  int  fa_font=0x7f1102e0;
	public static final  int  fa_fonticons=0x7f1102e1;
	public static final  int  fa_forumbee=0x7f1102e2;
	public static final  int  fa_forward=0x7f1102e3;
	public static final  int  fa_foursquare=0x7f1102e4;
	public static final  int  fa_frown_o=0x7f1102e5;
	public static final  int  fa_futbol_o=0x7f1102e6;
	public static final  int  fa_gamepad=0x7f1102e7;
	public static final  int  fa_gavel=0x7f1102e8;
	public static final  int  fa_gbp=0x7f1102e9;
	public static final  int  fa_ge=0x7f1102ea;
	/**
	 * fa_gear (0x7f1102eb) and fa_gears (0x7f1102ec) are neighbours in this list. They are
	 * unrelated in value to fa_cogs (0x7f110275), so grouping by name does not group by id.
	 */
	public static final  int  fa_gear=0x7f1102eb;
	public static final  int  fa_gears=0x7f1102ec;
	public static final  int  fa_genderless=0x7f1102ed;
	public static final  int  fa_get_pocket=0x7f1102ee;
	public static final  int  fa_gg=0x7f1102ef;
	public static final  int  fa_gg_circle=0x7f1102f0;
	public static final  int  fa_gift=0x7f1102f1;
	public static final  int  fa_git=0x7f1102f2;
	public static final  int  fa_git_square=0x7f1102f3;
	public static final  int  fa_github=0x7f1102f4;
	public static final  int  fa_github_alt=0x7f1102f5;
	public static final  int  fa_github_square=0x7f1102f6;
	public static final  int  fa_gitlab=0x7f1102f7;
	public static final  int  fa_gittip=0x7f1102f8;
	public static final  int  fa_glass=0x7f1102f9;
	public static final  int  fa_glide=0x7f1102fa;
	public static final  int  fa_glide_g=0x7f1102fb;
	public static final  int  fa_globe;
	public static final  int  fa_google=0x7f1102fd;
	public static final  int  fa_google_plus=0x7f1102fe;
	public static final  int  fa_google_plus_square=0x7f1102ff;
	public static final  int  fa_google_wallet=0x7f110300;
	public static final  int  fa_graduation_cap=0x7f110301;
	public static final  int  fa_gratipay=0x7f110302;
	public static final  int  fa_group;
	public static final  int  fa_h_square=0x7f110304;
	public static final  int  fa_hacker_news=0x7f110305;
	public static final  int  fa_hand_grab_o=0x7f110306;
	public static final  int  fa_hand_lizard_o=0x7f110307;
	public static final  int  fa_hand_o_down=0x7f110308;
	public static final  int  fa_hand_o_left=0x7f110309;
	public static final  int  fa_hand_o_right=0x7f11030a;
	public static final  int  fa_hand_o_up=0x7f11030b;
	public static final  int  fa_hand_paper_o=0x7f11030c;
	public static final  int  fa_hand_peace_o=0x7f11030d;
	public static final  int  fa_hand_pointer_o=0x7f11030e;
	public static final  int  fa_hand_rock_o=0x7f11030f;
	public static final  int  fa_hand_scissors_o=0x7f110310;
	public static final  int  fa_hand_spock_o=0x7f110311;
	public static final  int  fa_hand_stop_o=0x7f110312;
	public static final  int  fa_handshake_o;
	public static final  int  fa_hard_of_hearing=0x7f110314;
	public static final  int  fa_hdd_o=0x7f110315;
	public static final  int  fa_header=0x7f110316;
	public static final  int  fa_headphones=0x7f110317;
	public static final  int  fa_heart=0x7f110318;
	public static final  int  fa_heart_o=0x7f110319;
	public static final  int  fa_heartbeat=0x7f11031a;
	public static final  int  fa_history;
	public static final  int  fa_home;
	public static final  int  fa_hospital_o=0x7f11031d;
	public static final  int  fa_hotel=0x7f11031e;
	public static final  int  fa_hourglass=0x7f11031f;
	public static final  int  fa_hourglass_1=0x7f110320;
	public static final  int  fa_hourglass_2=0x7f110321;
	public static final  int  fa_hourglass_3=0x7f110322;
	public static final  int  fa_hourglass_end=0x7f110323;
	public static final  int  fa_hourglass_half=0x7f110324;
	public static final  int  fa_hourglass_o=0x7f110325;
	public static final  int  fa_hourglass_start=0x7f110326;
	public static final  int  fa_houzz=0x7f110327;
	public static final  int  fa_html5=0x7f110328;
	public static final  int  fa_i_cursor=0x7f110329;
	public static final  int  fa_ils=0x7f11032a;
	public static final  int  fa_image=0x7f11032b;
	public static final  int  fa_inbox;
	public static final  int  fa_indent=0x7f11032d;
	public static final  int  fa_info=0x7f11032e;
	public static final  int  fa_info_circle=0x7f11032f;
	public static final  int  fa_inr=0x7f110330;
	public static final  int  fa_instagram=0x7f110331;
	public static final  int  fa_institution=0x7f110332;
	public static final  int  fa_ioxhost=0x7f110333;
	public static final  int  fa_italic=0x7f110334;
	public static final  int  fa_joomla=0x7f110335;
	public static final  int  fa_jpy=0x7f110336;
	public static final  int  fa_jsfiddle=0x7f110337;
	public static final  int  fa_key;
	public static final  int  fa_keyboard_o=0x7f110339;
	public static final  int  fa_krw=0x7f11033a;
	public static final  int  fa_language=0x7f11033b;
	public static final  int  fa_laptop=0x7f11033c;
	public static final  int  fa_lastfm=0x7f11033d;
	public static final  int  fa_lastfm_square=0x7f11033e;
	public static final  int  fa_leaf=0x7f11033f;
	public static final  int  fa_leanpub=0x7f110340;
	public static final  int  fa_legal=0x7f110341;
	public static final  int  fa_lemon_o=0x7f110342;
	public static final  int  fa_level_down=0x7f110343;
	public static final  int  fa_level_up=0x7f110344;
	/**
	 * These four names for the same ring icon take four consecutive ids, 0x7f110345 through
	 * 0x7f110348. A check for this icon has to cover the whole run, not just one entry.
	 */
	public static final  int  fa_life_bouy=0x7f110345;
	public static final  int  fa_life_buoy=0x7f110346;
	public static final  int  fa_life_ring=0x7f110347;
	public static final  int  fa_life_saver=0x7f110348;
	public static final  int  fa_lightbulb_o;
	public static final  int  fa_line_chart=0x7f11034a;
	public static final  int  fa_link=0x7f11034b;
	public static final  int  fa_linkedin=0x7f11034c;
	public static final  int  fa_linkedin_square=0x7f11034d;
	public static final  int  fa_linux=0x7f11034e;
	public static final  int  fa_list;
	public static final  int  fa_list_alt=0x7f110350;
	public static final  int  fa_list_ol=0x7f110351;
	public static final  int  fa_list_ul=0x7f110352;
	public static final  int  fa_location_arrow=0x7f110353;
	public static final  int  fa_lock=0x7f110354;
	public static final  int  fa_long_arrow_down=0x7f110355;
	public static final  int  fa_long_arrow_left=0x7f110356;
	public static final  int  fa_long_arrow_right=0x7f110357;
	public static final  int  fa_long_arrow_up=0x7f110358;
	public static final  int  fa_low_vision=0x7f110359;
	public static final  int  fa_magic=0x7f11035a;
	public static final  int  fa_magnet=0x7f11035b;
	public static final  int  fa_mail_forward=0x7f11035c;
	public static final  int  fa_mail_reply=0x7f11035d;
	public static final  int  fa_mail_reply_all=0x7f11035e;
	public static final  int  fa_male=0x7f11035f;
	public static final  int  fa_map_marker=0x7f110360;
	public static final  int  fa_map_signs=0x7f110361;
	public static final  int  fa_mars=0x7f110362;
	public static final  int  fa_mars_double=0x7f110363;
	public static final  int  fa_mars_stroke=0x7f110364;
	public static final  int  fa_mars_stroke_h=0x7f110365;
	public static final  int  fa_mars_stroke_v=0x7f110366;
	public static final  int  fa_maxcdn=0x7f110367;
	public static final  int  fa_meanpath=0x7f110368;
	public static final  int  fa_medium=0x7f110369;
	public static final  int  fa_medkit=0x7f11036a;
	public static final  int  fa_meh_o=0x7f11036b;
	public static final  int  fa_mercury=0x7f11036c;
	public static final  int  fa_microphone;
	public static final  int  fa_microphone_slash=0x7f11036e;
	public static final  int  fa_minus=0x7f11036f;
	public static final  int  fa_minus_circle=0x7f110370;
	public static final  int  fa_minus_square=0x7f110371;
	public static final  int  fa_minus_square_o=0x7f110372;
	public static final  int  fa_mobile=0x7f110373;
	public static final  int  fa_mobile_phone=0x7f110374;
	public static final  int  fa_money=0x7f110375;
	public static final  int  fa_moon_o=0x7f110376;
	public static final  int  fa_mortar_board=0x7f110377;
	public static final  int  fa_motorcycle=0x7f110378;
	public static final  int  fa_mouse_pointer=0x7f110379;
	public static final  int  fa_music=0x7f11037a;
	public static final  int  fa_navicon=0x7f11037b;
	public static final  int  fa_neuter=0x7f11037c;
	public static final  int  fa_newspaper_o;
	public static final  int  fa_object_group=0x7f11037e;
	public static final  int  fa_object_ungroup=0x7f11037f;
	public static final  int  fa_odnoklassniki=0x7f110380;
	public static final  int  fa_odnoklassniki_square=0x7f110381;
	public static final  int  fa_opencart=0x7f110382;
	public static final  int  fa_openid=0x7f110383;
	public static final  int  fa_opera=0x7f110384;
	public static final  int  fa_optin_monster=0x7f110385;
	public static final  int  fa_outdent=0x7f110386;
	public static final  int  fa_pagelines=0x7f110387;
	public static final  int  fa_paint_brush=0x7f110388;
	public static final  int  fa_paper_plane=0x7f110389;
	public static final  int  fa_paper_plane_o=0x7f11038a;
	public static final  int  fa_paperclip=0x7f11038b;
	public static final  int  fa_paragraph=0x7f11038c;
	public static final  int  fa_paste=0x7f11038d;
	public static final  int  fa_pause=0x7f11038e;
	public static final  int  fa_paw=0x7f11038f;
	public static final  int  fa_paypal=0x7f110390;
	public static final  int  fa_pencil=0x7f110391;
	public static final  int  fa_pencil_square=0x7f110392;
	public static final  int  fa_pencil_square_o=0x7f110393;
	public static final  int  fa_phone=0x7f110394;
	public static final  int  fa_phone_square;
	/**
	 * fa_photo (0x7f110396), fa_picture_o (0x7f110397) and fa_image (0x7f11032b) are separate ids.
	 * Pick one deliberately, since a check against one will not accept the others.
	 */
	public static final  int  fa_photo=0x7f110396;
	public static final  int  fa_picture_o=0x7f110397;
	public static final  int  fa_pie_chart;
	public static final  int  fa_pied_piper=0x7f110399;
	public static final  int  fa_pied_piper_alt=0x7f11039a;
	public static final  int  fa_pinterest=0x7f11039b;
	public static final  int  fa_pinterest_p=0x7f11039c;
	public static final  int  fa_pinterest_square=0x7f11039d;
	public static final  int  fa_plane=0x7f11039e;
	public static final  int  fa_play=0x7f11039f;
	public static final  int  fa_play_circle=0x7f1103a0;
	public static final  int  fa_play_circle_o=0x7f1103a1;
	public static final  int  fa_plug=0x7f1103a2;
	public static final  int  fa_plus=0x7f1103a3;
	public static final  int  fa_plus_circle=0x7f1103a4;
	public static final  int  fa_plus_square=0x7f1103a5;
	public static final  int  fa_plus_square_o=0x7f1103a6;
	public static final  int  fa_power_off=0x7f1103a7;
	public static final  int  fa_print=0x7f1103a8;
	public static final  int  fa_puzzle_piece=0x7f1103a9;
	public static final  int  fa_qq=0x7f1103aa;
	public static final  int  fa_qrcode=0x7f1103ab;
	public static final  int  fa_question=0x7f1103ac;
	public static final  int  fa_question_circle=0x7f1103ad;
	public static final  int  fa_question_circle_o=0x7f1103ae;
	public static final  int  fa_quote_left=0x7f1103af;
	public static final  int  fa_quote_right=0x7f1103b0;
	public static final  int  fa_ra=0x7f1103b1;
	public static final  int  fa_random=0x7f1103b2;
	public static final  int  fa_rebel=0x7f1103b3;
	public static final  int  fa_recycle=0x7f1103b4;
	public static final  int  fa_reddit=0x7f1103b5;
	public static final  int  fa_reddit_square=0x7f1103b6;
	public static final  int  fa_refresh=0x7f1103b7;
	/**
	 * This is the highest value in the class, 0x7f1103b8, which is 2131821496. It is 0x3b8 - 0x1eb
	 * = 461 above fa_angle_left, so the initialized values span 462 numbers. Fewer fields than
	 * that carry a value, because of the skipped number after fa_archive and the fields declared
	 * without one. Any new constant must keep the rising order and must not reuse a number already
	 * taken.
	 */
	public static final  int  fa_remove=0x7f1103b8;

	/**
	 * The suppression only silences tool warnings about unused fields and about access that could be
	 * narrower. Removing it changes no behaviour; it just brings back one warning per field.
	 */
	// Numbering starts at 0x7f1103b9 and follows the alphabetical order of the names. Within each
	// run of fields that show a value, each one is exactly one more than the field above. Nothing
	// here checks for duplicates, so a new name given its neighbour's number will compare equal to
	// that neighbour.
	public static final int fa_renren = 0x7f1103b9;
	public static final int fa_reorder = 0x7f1103ba;
	public static final int fa_repeat = 0x7f1103bb;
	public static final int fa_reply = 0x7f1103bc;
	public static final int fa_reply_all = 0x7f1103bd;
	public static final int fa_retweet = 0x7f1103be;
	public static final int fa_rmb = 0x7f1103bf;

	// 0x7f1103bf + 1 = 0x7f1103c0. The low digit wraps and carries, so the sequence continues
	// unbroken across the blank line above.
	public static final int fa_road = 0x7f1103c0;
	public static final int fa_rocket = 0x7f1103c1;
	public static final int fa_rotate_left = 0x7f1103c2;
	public static final int fa_rotate_right = 0x7f1103c3;
	// fa_rouble, fa_rub and fa_ruble hold three different numbers (0x7f1103c4, 0x7f1103c7,
	// 0x7f1103c8). An equality test against one of them never matches the other two.
	public static final int fa_rouble = 0x7f1103c4;
	public static final int fa_rss = 0x7f1103c5;
	public static final int fa_rss_square = 0x7f1103c6;
	public static final int fa_rub = 0x7f1103c7;
	public static final int fa_ruble = 0x7f1103c8;
	public static final int fa_rupee = 0x7f1103c9;
	public static final int fa_safari = 0x7f1103ca;

	public static final int fa_save = 0x7f1103cb;
	public static final int fa_scissors = 0x7f1103cc;
	public static final int fa_search = 0x7f1103cd;
	public static final int fa_search_minus = 0x7f1103ce;
	public static final int fa_search_plus = 0x7f1103cf;
	public static final int fa_sellsy = 0x7f1103d0;
	public static final int fa_send = 0x7f1103d1;
	public static final int fa_send_o = 0x7f1103d2;
	public static final int fa_server = 0x7f1103d3;
	public static final int fa_share = 0x7f1103d4;
	public static final int fa_share_alt;

	public static final int fa_share_alt_square = 0x7f1103d6;
	public static final int fa_share_square = 0x7f1103d7;
	public static final int fa_share_square_o = 0x7f1103d8;
	// fa_shekel and fa_sheqel are adjacent but distinct values, one apart. Code that treats them
	// as one entry has to test for both.
	public static final int fa_shekel = 0x7f1103d9;
	public static final int fa_sheqel = 0x7f1103da;
	public static final int fa_shield = 0x7f1103db;
	public static final int fa_ship = 0x7f1103dc;
	public static final int fa_shirtsinbulk = 0x7f1103dd;
	public static final int fa_shopping_cart = 0x7f1103de;
	public static final int fa_sign_in = 0x7f1103df;
	public static final int fa_sign_language = 0x7f1103e0;

	public static final int fa_sign_out;
	public static final int fa_signal = 0x7f1103e2;
	public static final int fa_signing = 0x7f1103e3;
	public static final int fa_simplybuilt = 0x7f1103e4;
	public static final int fa_sitemap = 0x7f1103e5;
	public static final int fa_skyatlas = 0x7f1103e6;
	public static final int fa_skype = 0x7f1103e7;
	public static final int fa_slack = 0x7f1103e8;
	public static final int fa_sliders = 0x7f1103e9;
	public static final int fa_slideshare = 0x7f1103ea;
	public static final int fa_smile_o = 0x7f1103eb;

	public static final int fa_snapchat = 0x7f1103ec;
	public static final int fa_snapchat_ghost = 0x7f1103ed;
	public static final int fa_snapchat_square = 0x7f1103ee;
	public static final int fa_soccer_ball_o = 0x7f1103ef;
	public static final int fa_sort = 0x7f1103f0;
	public static final int fa_sort_alpha_asc = 0x7f1103f1;
	public static final int fa_sort_alpha_desc = 0x7f1103f2;
	public static final int fa_sort_amount_asc = 0x7f1103f3;
	public static final int fa_sort_amount_desc = 0x7f1103f4;
	public static final int fa_sort_asc = 0x7f1103f5;
	public static final int fa_sort_desc = 0x7f1103f6;

	public static final int fa_sort_down = 0x7f1103f7;
	public static final int fa_sort_numeric_asc = 0x7f1103f8;
	public static final int fa_sort_numeric_desc = 0x7f1103f9;
	public static final int fa_sort_up = 0x7f1103fa;
	public static final int fa_soundcloud = 0x7f1103fb;

	public static final int fa_space_shuttle = 0x7f1103fc;
	public static final int fa_spinner = 0x7f1103fd;
	public static final int fa_spoon = 0x7f1103fe;
	public static final int fa_spotify = 0x7f1103ff;
	// 0x7f1103ff + 1 = 0x7f110400. The carry crosses two hex digits, so adjacent entries can look
	// far apart when the text is scanned by eye. Subtracting the values shows the gap is one.
	public static final int fa_square = 0x7f110400;
	public static final int fa_square_o = 0x7f110401;
	public static final int fa_stack_exchange = 0x7f110402;
	public static final int fa_stack_overflow = 0x7f110403;
	public static final int fa_star = 0x7f110404;
	public static final int fa_star_half = 0x7f110405;

	// fa_star_half_empty and fa_star_half_full take consecutive values, 0x7f110406 and 0x7f110407.
	// They are not the same number even though the blank line sets them apart from their
	// neighbours.
	public static final int fa_star_half_empty = 0x7f110406;

	public static final int fa_star_half_full = 0x7f110407;
	public static final int fa_star_half_o = 0x7f110408;
	public static final int fa_star_o = 0x7f110409;
	public static final int fa_steam = 0x7f11040a;
	public static final int fa_steam_square = 0x7f11040b;
	public static final int fa_step_backward = 0x7f11040c;
	public static final int fa_step_forward = 0x7f11040d;
	public static final int fa_stethoscope = 0x7f11040e;
	public static final int fa_sticky_note = 0x7f11040f;
	public static final int fa_sticky_note_o = 0x7f110410;

	public static final int fa_stop = 0x7f110411;
	public static final int fa_street_view = 0x7f110412;
	public static final int fa_strikethrough = 0x7f110413;
	public static final int fa_stumbleupon = 0x7f110414;
	public static final int fa_stumbleupon_circle = 0x7f110415;
	public static final int fa_subscript = 0x7f110416;
	public static final int fa_subway = 0x7f110417;
	public static final int fa_suitcase = 0x7f110418;
	public static final int fa_sun_o = 0x7f110419;
	public static final int fa_superscript = 0x7f11041a;
	public static final int fa_support = 0x7f11041b;

	public static final int fa_table = 0x7f11041c;
	public static final int fa_tablet = 0x7f11041d;
	public static final int fa_tachometer = 0x7f11041e;
	public static final int fa_tag;
	public static final int fa_tags = 0x7f110420;
	public static final int fa_tasks;
	public static final int fa_taxi = 0x7f110422;

	public static final int fa_television = 0x7f110423;
	public static final int fa_tencent_weibo = 0x7f110424;
	public static final int fa_terminal = 0x7f110425;
	public static final int fa_text_height = 0x7f110426;
	public static final int fa_text_width = 0x7f110427;
	public static final int fa_th = 0x7f110428;
	public static final int fa_th_large = 0x7f110429;
	public static final int fa_th_list = 0x7f11042a;
	public static final int fa_thumb_tack;
	public static final int fa_thumbs_down = 0x7f11042c;
	public static final int fa_thumbs_o_down = 0x7f11042d;
	public static final int fa_thumbs_o_up = 0x7f11042e;
	public static final int fa_thumbs_up = 0x7f11042f;
	public static final int fa_ticket;
	public static final int fa_times = 0x7f110431;

	public static final int fa_times_circle = 0x7f110432;
	public static final int fa_times_circle_o;

	public static final int fa_tint = 0x7f110434;

	// The six fa_toggle_* fields run from 0x7f110435 to 0x7f11043a, six consecutive values. Any
	// range check over this group must use both ends inclusively.
	public static final int fa_toggle_down = 0x7f110435;
	public static final int fa_toggle_left = 0x7f110436;
	public static final int fa_toggle_off = 0x7f110437;
	public static final int fa_toggle_on = 0x7f110438;
	public static final int fa_toggle_right = 0x7f110439;
	public static final int fa_toggle_up = 0x7f11043a;
	public static final int fa_trademark = 0x7f11043b;
	public static final int fa_train = 0x7f11043c;
	public static final int fa_transgender = 0x7f11043d;
	public static final int fa_transgender_alt = 0x7f11043e;
	public static final int fa_trash = 0x7f11043f;
	public static final int fa_trash_o = 0x7f110440;
	public static final int fa_tree = 0x7f110441;
	public static final int fa_trello = 0x7f110442;
	public static final int fa_tripadvisor = 0x7f110443;
	public static final int fa_trophy = 0x7f110444;
	public static final int fa_truck = 0x7f110445;
	// The odd name stays as written; only its value, 0x7f110446, is relied on here.
	public static final int fa_try = 0x7f110446;
	public static final int fa_tty = 0x7f110447;
	public static final int fa_tumblr = 0x7f110448;
	public static final int fa_tumblr_square = 0x7f110449;
	public static final int fa_turkish_lira = 0x7f11044a;
	public static final int fa_tv = 0x7f11044b;

	public static final int fa_twitch = 0x7f11044c;
	public static final int fa_twitter = 0x7f11044d;
	public static final int fa_twitter_square = 0x7f11044e;

	public static final int fa_umbrella = 0x7f11044f;
	public static final int fa_underline = 0x7f110450;
	public static final int fa_undo = 0x7f110451;
	public static final int fa_university = 0x7f110452;
	public static final int fa_unlink = 0x7f110453;
	public static final int fa_unlock = 0x7f110454;
	public static final int fa_unlock_alt = 0x7f110455;
	// fa_unsorted has its own value, 0x7f110456, separate from every fa_sort_* field above. A test
	// for one does not cover the other.
	public static final int fa_unsorted = 0x7f110456;
	public static final int fa_upload = 0x7f110457;
	public static final int fa_usd = 0x7f110458;
	public static final int fa_user;

	public static final int fa_user_md = 0x7f11045a;
	public static final int fa_user_o;
	public static final int fa_user_plus = 0x7f11045c;
	public static final int fa_user_secret = 0x7f11045d;
	public static final int fa_user_times = 0x7f11045e;
	public static final int fa_users;

	public static final int fa_venus = 0x7f110460;
	public static final int fa_venus_double = 0x7f110461;
	public static final int fa_venus_mars = 0x7f110462;
	public static final int fa_viacoin = 0x7f110463;
	public static final int fa_video_camera = 0x7f110464;
	public static final int fa_vimeo = 0x7f110465;
	public static final int fa_vimeo_square = 0x7f110466;
	public static final int fa_vine = 0x7f110467;
	public static final int fa_vk = 0x7f110468;
	public static final int fa_volume_down = 0x7f110469;
	public static final int fa_volume_off;
	public static final int fa_volume_up;
	public static final int fa_warning = 0x7f11046c;

	public static final int fa_wechat = 0x7f11046d;
	public static final int fa_weibo = 0x7f11046e;
	public static final int fa_weixin = 0x7f11046f;
	public static final int fa_whatsapp = 0x7f110470;
	public static final int fa_wheelchair = 0x7f110471;
	public static final int fa_wifi = 0x7f110472;
	public static final int fa_wikipedia_w = 0x7f110473;
	public static final int fa_windows = 0x7f110474;
	public static final int fa_won = 0x7f110475;
	public static final int fa_wordpress = 0x7f110476;
	public static final int fa_wpbeginner = 0x7f110477;
	public static final int fa_wpforms = 0x7f110478;

	public static final int fa_wrench = 0x7f110479;
	public static final int fa_xing = 0x7f11047a;
	public static final int fa_xing_square = 0x7f11047b;
	// fa_y_combinator and fa_yc use different numbers (0x7f11047c and 0x7f11047f), as do their
	// _square forms (0x7f11047d and 0x7f110480). Each pair must be compared separately.
	public static final int fa_y_combinator = 0x7f11047c;
	public static final int fa_y_combinator_square = 0x7f11047d;
	public static final int fa_yahoo = 0x7f11047e;
	public static final int fa_yc = 0x7f11047f;
	public static final int fa_yc_square = 0x7f110480;
	public static final int fa_yelp = 0x7f110481;
	public static final int fa_yen = 0x7f110482;

	public static final int fa_youtube = 0x7f110483;
	public static final int fa_youtube_play = 0x7f110484;
	public static final int fa_youtube_square = 0x7f110485;

	// The fab_fa_ group picks up exactly where fa_youtube_square stops: 0x7f110485 + 1 =
	// 0x7f110486. Both prefixes therefore share one numbering, and sorting by value puts every fa_
	// field before every fab_fa_ field.
	public static final int fab_fa_500px = 0x7f110486;
	public static final int fab_fa_accessible_icon = 0x7f110487;
	public static final int fab_fa_accusoft = 0x7f110488;
	public static final int fab_fa_acquisitions_incorporated = 0x7f110489;
	public static final int fab_fa_adn = 0x7f11048a;
	public static final int fab_fa_adobe = 0x7f11048b;
	public static final int fab_fa_adversal = 0x7f11048c;
	public static final int fab_fa_affiliatetheme = 0x7f11048d;
	public static final int fab_fa_airbnb = 0x7f11048e;
	public static final int fab_fa_algolia = 0x7f11048f;
	public static final int fab_fa_alipay = 0x7f110490;
	public static final int fab_fa_amazon = 0x7f110491;
	public static final int fab_fa_amazon_pay = 0x7f110492;
	public static final int fab_fa_amilia = 0x7f110493;
	public static final int fab_fa_android = 0x7f110494;
	public static final int fab_fa_angellist = 0x7f110495;
	public static final int fab_fa_angrycreative = 0x7f110496;
	public static final int fab_fa_angular = 0x7f110497;
	public static final int fab_fa_app_store = 0x7f110498;
	public static final int fab_fa_app_store_ios = 0x7f110499;
	public static final int fab_fa_apper = 0x7f11049a;
	public static final int fab_fa_apple = 0x7f11049b;
	public static final int fab_fa_apple_pay = 0x7f11049c;
	public static final int fab_fa_artstation = 0x7f11049d;
	public static final int fab_fa_asymmetrik = 0x7f11049e;
	public static final int fab_fa_atlassian = 0x7f11049f;
	public static final int fab_fa_audible = 0x7f1104a0;
	public static final int fab_fa_autoprefixer = 0x7f1104a1;
	public static final int fab_fa_avianex = 0x7f1104a2;
	public static final int fab_fa_aviato = 0x7f1104a3;
	public static final int fab_fa_aws = 0x7f1104a4;
	public static final int fab_fa_bandcamp = 0x7f1104a5;
	public static final int fab_fa_battle_net = 0x7f1104a6;
	public static final int fab_fa_behance = 0x7f1104a7;
	public static final int fab_fa_behance_square = 0x7f1104a8;
	public static final int fab_fa_bimobject = 0x7f1104a9;
	public static final int fab_fa_bitbucket = 0x7f1104aa;
	public static final int fab_fa_bitcoin = 0x7f1104ab;
	public static final int fab_fa_bity = 0x7f1104ac;
	public static final int fab_fa_black_tie = 0x7f1104ad;
	public static final int fab_fa_blackberry = 0x7f1104ae;
	public static final int fab_fa_blogger = 0x7f1104af;
	public static final int fab_fa_blogger_b = 0x7f1104b0;
	public static final int fab_fa_bluetooth = 0x7f1104b1;
	public static final int fab_fa_bluetooth_b = 0x7f1104b2;
	public static final int fab_fa_bootstrap = 0x7f1104b3;
	// fab_fa_btc and fab_fa_bitcoin are separate values (0x7f1104b4 and 0x7f1104ab), nine apart
	// because alphabetical order places other names between them.
	public static final int fab_fa_btc = 0x7f1104b4;
	public static final int fab_fa_buffer = 0x7f1104b5;
	public static final int fab_fa_buromobelexperte = 0x7f1104b6;
	public static final int fab_fa_buy_n_large = 0x7f1104b7;
	public static final int fab_fa_buysellads = 0x7f1104b8;
	public static final int fab_fa_canadian_maple_leaf = 0x7f1104b9;
	public static final int fab_fa_cc_amazon_pay = 0x7f1104ba;
	public static final int fab_fa_cc_amex = 0x7f1104bb;
	public static final int fab_fa_cc_apple_pay = 0x7f1104bc;
	public static final int fab_fa_cc_diners_club = 0x7f1104bd;
	public static final int fab_fa_cc_discover = 0x7f1104be;
	public static final int fab_fa_cc_jcb = 0x7f1104bf;
	public static final int fab_fa_cc_mastercard = 0x7f1104c0;
	public static final int fab_fa_cc_paypal = 0x7f1104c1;
	public static final int fab_fa_cc_stripe = 0x7f1104c2;
	public static final int fab_fa_cc_visa = 0x7f1104c3;
	public static final int fab_fa_centercode = 0x7f1104c4;
	public static final int fab_fa_centos = 0x7f1104c5;
	public static final int fab_fa_chrome = 0x7f1104c6;
	public static final int fab_fa_chromecast = 0x7f1104c7;
	public static final int fab_fa_cloudscale = 0x7f1104c8;
	public static final int fab_fa_cloudsmith = 0x7f1104c9;
	public static final int fab_fa_cloudversify = 0x7f1104ca;
	public static final int fab_fa_codepen = 0x7f1104cb;
	public static final int fab_fa_codiepie = 0x7f1104cc;
	public static final int fab_fa_confluence = 0x7f1104cd;
	public static final int fab_fa_connectdevelop = 0x7f1104ce;
	public static final int fab_fa_contao = 0x7f1104cf;
	public static final int fab_fa_cotton_bureau = 0x7f1104d0;
	public static final int fab_fa_cpanel = 0x7f1104d1;
	public static final int fab_fa_creative_commons = 0x7f1104d2;
	public static final int fab_fa_creative_commons_by = 0x7f1104d3;
	public static final int fab_fa_creative_commons_nc = 0x7f1104d4;
	public static final int fab_fa_creative_commons_nc_eu = 0x7f1104d5;
	public static final int fab_fa_creative_commons_nc_jp = 0x7f1104d6;
	public static final int fab_fa_creative_commons_nd = 0x7f1104d7;
	public static final int fab_fa_creative_commons_pd = 0x7f1104d8;
	public static final int fab_fa_creative_commons_pd_alt = 0x7f1104d9;
	public static final int fab_fa_creative_commons_remix = 0x7f1104da;
	public static final int fab_fa_creative_commons_sa = 0x7f1104db;
	public static final int fab_fa_creative_commons_sampling = 0x7f1104dc;
	public static final int fab_fa_creative_commons_sampling_plus = 0x7f1104dd;
	public static final int fab_fa_creative_commons_share = 0x7f1104de;
	public static final int fab_fa_creative_commons_zero = 0x7f1104df;
	public static final int fab_fa_critical_role = 0x7f1104e0;
	public static final int fab_fa_css3 = 0x7f1104e1;
	public static final int fab_fa_css3_alt = 0x7f1104e2;
	public static final int fab_fa_cuttlefish = 0x7f1104e3;
	public static final int fab_fa_d_and_d = 0x7f1104e4;
	public static final int fab_fa_d_and_d_beyond = 0x7f1104e5;
	public static final int fab_fa_dashcube = 0x7f1104e6;
	public static final int fab_fa_delicious = 0x7f1104e7;
	public static final int fab_fa_deploydog = 0x7f1104e8;
	public static final int fab_fa_deskpro = 0x7f1104e9;
	public static final int fab_fa_dev = 0x7f1104ea;
	public static final int fab_fa_deviantart = 0x7f1104eb;
	public static final int fab_fa_dhl = 0x7f1104ec;
	public static final int fab_fa_diaspora = 0x7f1104ed;
	public static final int fab_fa_digg = 0x7f1104ee;
	public static final int fab_fa_digital_ocean = 0x7f1104ef;
	public static final int fab_fa_discord = 0x7f1104f0;
	public static final int fab_fa_discourse = 0x7f1104f1;
	public static final int fab_fa_dochub = 0x7f1104f2;
	public static final int fab_fa_docker = 0x7f1104f3;
	public static final int fab_fa_draft2digital = 0x7f1104f4;
	public static final int fab_fa_dribbble = 0x7f1104f5;
	public static final int fab_fa_dribbble_square = 0x7f1104f6;
	public static final int fab_fa_dropbox = 0x7f1104f7;
	public static final int fab_fa_drupal = 0x7f1104f8;
	public static final int fab_fa_dyalog = 0x7f1104f9;
	public static final int fab_fa_earlybirds = 0x7f1104fa;
	public static final int fab_fa_ebay = 0x7f1104fb;
	public static final int fab_fa_edge = 0x7f1104fc;
	public static final int fab_fa_elementor = 0x7f1104fd;
	public static final int fab_fa_ello = 0x7f1104fe;
	public static final int fab_fa_ember = 0x7f1104ff;
	public static final int fab_fa_empire = 0x7f110500;
	public static final int fab_fa_envira = 0x7f110501;
	public static final int fab_fa_erlang = 0x7f110502;
	public static final int fab_fa_ethereum = 0x7f110503;
	public static final int fab_fa_etsy = 0x7f110504;
	public static final int fab_fa_evernote = 0x7f110505;
	public static final int fab_fa_expeditedssl = 0x7f110506;
	// fab_fa_facebook, fab_fa_facebook_messenger and fab_fa_facebook_square keep their
	// alphabetical places. Messenger is 0x7f110509, two above facebook at 0x7f110507.
	public static final int fab_fa_facebook = 0x7f110507;
	public static final int fab_fa_facebook_f;
	public static final int fab_fa_facebook_messenger = 0x7f110509;
	public static final int fab_fa_facebook_square = 0x7f11050a;
	public static final int fab_fa_fantasy_flight_games = 0x7f11050b;
	public static final int fab_fa_fedex = 0x7f11050c;
	public static final int fab_fa_fedora = 0x7f11050d;
	public static final int fab_fa_figma = 0x7f11050e;
	public static final int fab_fa_firefox = 0x7f11050f;
	public static final int fab_fa_first_order = 0x7f110510;
	public static final int fab_fa_first_order_alt = 0x7f110511;
	public static final int fab_fa_firstdraft = 0x7f110512;
	public static final int fab_fa_flickr = 0x7f110513;
	public static final int fab_fa_flipboard = 0x7f110514;
	public static final int fab_fa_fly = 0x7f110515;
	// The four fab_fa_font_awesome* fields occupy 0x7f110516 through 0x7f110519, one value each,
	// in name order.
	public static final int fab_fa_font_awesome = 0x7f110516;
	public static final int fab_fa_font_awesome_alt = 0x7f110517;
	public static final int fab_fa_font_awesome_flag = 0x7f110518;
	public static final int fab_fa_font_awesome_logo_full = 0x7f110519;
	public static final int fab_fa_fonticons = 0x7f11051a;
	public static final int fab_fa_fonticons_fi = 0x7f11051b;
	public static final int fab_fa_fort_awesome = 0x7f11051c;
	public static final int fab_fa_fort_awesome_alt = 0x7f11051d;
	public static final int fab_fa_forumbee = 0x7f11051e;
	public static final int fab_fa_foursquare = 0x7f11051f;
	public static final int fab_fa_free_code_camp = 0x7f110520;
	public static final int fab_fa_freebsd = 0x7f110521;
	public static final int fab_fa_fulcrum = 0x7f110522;
	public static final int fab_fa_galactic_republic = 0x7f110523;
	public static final int fab_fa_galactic_senate = 0x7f110524;
	public static final int fab_fa_get_pocket = 0x7f110525;
	public static final int fab_fa_gg = 0x7f110526;
	public static final int fab_fa_gg_circle = 0x7f110527;
	public static final int fab_fa_git = 0x7f110528;
	public static final int fab_fa_git_alt = 0x7f110529;
	public static final int fab_fa_git_square = 0x7f11052a;
	public static final int fab_fa_github = 0x7f11052b;
	public static final int fab_fa_github_alt = 0x7f11052c;
	public static final int fab_fa_github_square = 0x7f11052d;
	public static final int fab_fa_gitkraken = 0x7f11052e;
	public static final int fab_fa_gitlab = 0x7f11052f;
	public static final int fab_fa_gitter = 0x7f110530;
	public static final int fab_fa_glide = 0x7f110531;
	public static final int fab_fa_glide_g = 0x7f110532;
	public static final int fab_fa_gofore = 0x7f110533;
	public static final int fab_fa_goodreads = 0x7f110534;
	public static final int fab_fa_goodreads_g = 0x7f110535;
	// The google entries span 0x7f110536 to 0x7f11053c, seven consecutive values. Adding another
	// google name in the middle would shift every later value if the list is renumbered to keep
	// the one-step rule.
	public static final int fab_fa_google = 0x7f110536;
	public static final int fab_fa_google_drive = 0x7f110537;
	public static final int fab_fa_google_play = 0x7f110538;
	public static final int fab_fa_google_plus = 0x7f110539;
	public static final int fab_fa_google_plus_g = 0x7f11053a;
	public static final int fab_fa_google_plus_square = 0x7f11053b;
	public static final int fab_fa_google_wallet = 0x7f11053c;
	public static final int fab_fa_gratipay = 0x7f11053d;
	public static final int fab_fa_grav = 0x7f11053e;
	public static final int fab_fa_gripfire = 0x7f11053f;
	public static final int fab_fa_grunt = 0x7f110540;
	public static final int fab_fa_gulp = 0x7f110541;
	public static final int fab_fa_hacker_news = 0x7f110542;
	public static final int fab_fa_hacker_news_square = 0x7f110543;
	public static final int fab_fa_hackerrank = 0x7f110544;
	public static final int fab_fa_hips = 0x7f110545;
	public static final int fab_fa_hire_a_helper = 0x7f110546;
	public static final int fab_fa_hooli = 0x7f110547;
	public static final int fab_fa_hornbill = 0x7f110548;
	public static final int fab_fa_hotjar = 0x7f110549;
	public static final int fab_fa_houzz = 0x7f11054a;
	public static final int fab_fa_html5 = 0x7f11054b;
	public static final int fab_fa_hubspot = 0x7f11054c;
	public static final int fab_fa_imdb = 0x7f11054d;
	public static final int fab_fa_instagram;
	public static final int fab_fa_intercom = 0x7f11054f;
	public static final int fab_fa_internet_explorer = 0x7f110550;
	public static final int fab_fa_invision = 0x7f110551;
	public static final int fab_fa_ioxhost = 0x7f110552;
	public static final int fab_fa_itch_io = 0x7f110553;
	public static final int fab_fa_itunes = 0x7f110554;
	public static final int fab_fa_itunes_note = 0x7f110555;
	public static final int fab_fa_java = 0x7f110556;
	public static final int fab_fa_jedi_order = 0x7f110557;
	public static final int fab_fa_jenkins = 0x7f110558;
	public static final int fab_fa_jira = 0x7f110559;
	public static final int fab_fa_joget = 0x7f11055a;
	public static final int fab_fa_joomla = 0x7f11055b;
	public static final int fab_fa_js = 0x7f11055c;
	public static final int fab_fa_js_square = 0x7f11055d;
	public static final int fab_fa_jsfiddle = 0x7f11055e;
	public static final int fab_fa_kaggle = 0x7f11055f;
	public static final int fab_fa_keybase = 0x7f110560;
	// Last value is 0x7f110561. From 0x7f1103b9 to here is 0x561 - 0x3b9 = 0x1a8 = 424 steps, so
	// the range covers 425 numbers. Every one is below Integer.MAX_VALUE (0x7fffffff), so each
	// fits in an int as a positive number with no cast or long needed.
	public static final int fab_fa_keycdn = 0x7f110561;

    /**
     * Holds only int constants. Each initialized field is a compile-time constant, so javac copies its
     * value into every class that reads it. A value changed here reaches those classes only once they
     * are recompiled.
     */
    /**
     * The run starts here at 2131821922, and fab_fa_kickstarter_k follows at 2131821923. A name
     * inserted mid-list shifts every value after it, so either add at the end or renumber the
     * tail.
     */
    public final static  int fab_fa_kickstarter = 2131821922;
    public final static  int fab_fa_kickstarter_k = 2131821923;
    public final static  int fab_fa_korvue = 2131821924;
    public final static  int fab_fa_laravel = 2131821925;
    public final static  int fab_fa_lastfm = 2131821926;
    public final static  int fab_fa_lastfm_square = 2131821927;
    public final static  int fab_fa_leanpub = 2131821928;
    public final static  int fab_fa_less = 2131821929;
    public final static  int fab_fa_line = 2131821930;
    public final static  int fab_fa_linkedin = 2131821931;
    public final static  int fab_fa_linkedin_in = 2131821932;
    public final static  int fab_fa_linode = 2131821933;
    public final static  int fab_fa_linux = 2131821934;
    public final static  int fab_fa_lyft = 2131821935;
    public final static  int fab_fa_magento = 2131821936;
    public final static  int fab_fa_mailchimp = 2131821937;
    public final static  int fab_fa_mandalorian = 2131821938;
    public final static  int fab_fa_markdown = 2131821939;
    public final static  int fab_fa_mastodon = 2131821940;
    public final static  int fab_fa_maxcdn = 2131821941;
    public final static  int fab_fa_mdb = 2131821942;
    public final static  int fab_fa_medapps = 2131821943;
    public final static  int fab_fa_medium = 2131821944;
    public final static  int fab_fa_medium_m = 2131821945;
    public final static  int fab_fa_medrt = 2131821946;
    public final static  int fab_fa_meetup = 2131821947;
    public final static  int fab_fa_megaport = 2131821948;
    public final static  int fab_fa_mendeley = 2131821949;
    public final static  int fab_fa_microsoft = 2131821950;
    public final static  int fab_fa_mix = 2131821951;
    public final static  int fab_fa_mixcloud = 2131821952;
    public final static  int fab_fa_mizuni = 2131821953;
    public final static  int fab_fa_modx = 2131821954;
    public final static  int fab_fa_monero = 2131821955;
    public final static  int fab_fa_napster = 2131821956;
    public final static  int fab_fa_neos = 2131821957;
    public final static  int fab_fa_nimblr = 2131821958;
    public final static  int fab_fa_node = 2131821959;
    public final static  int fab_fa_node_js = 2131821960;
    public final static  int fab_fa_npm = 2131821961;
    public final static  int fab_fa_ns8 = 2131821962;
    public final static  int fab_fa_nutritionix = 2131821963;
    public final static  int fab_fa_odnoklassniki = 2131821964;
    public final static  int fab_fa_odnoklassniki_square = 2131821965;
    public final static  int fab_fa_old_republic = 2131821966;
    public final static  int fab_fa_opencart = 2131821967;
    public final static  int fab_fa_openid = 2131821968;
    public final static  int fab_fa_opera = 2131821969;
    public final static  int fab_fa_optin_monster = 2131821970;
    public final static  int fab_fa_orcid = 2131821971;
    public final static  int fab_fa_osi = 2131821972;
    public final static  int fab_fa_page4 = 2131821973;
    public final static  int fab_fa_pagelines = 2131821974;
    public final static  int fab_fa_palfed = 2131821975;
    public final static  int fab_fa_patreon = 2131821976;
    public final static  int fab_fa_paypal = 2131821977;
    public final static  int fab_fa_penny_arcade = 2131821978;
    public final static  int fab_fa_periscope = 2131821979;
    public final static  int fab_fa_phabricator = 2131821980;
    public final static  int fab_fa_phoenix_framework = 2131821981;
    public final static  int fab_fa_phoenix_squadron = 2131821982;
    public final static  int fab_fa_php = 2131821983;
    public final static  int fab_fa_pied_piper = 2131821984;
    public final static  int fab_fa_pied_piper_alt = 2131821985;
    public final static  int fab_fa_pied_piper_hat = 2131821986;
    public final static  int fab_fa_pied_piper_pp = 2131821987;
    public final static  int fab_fa_pinterest = 2131821988;
    public final static  int fab_fa_pinterest_p = 2131821989;
    public final static  int fab_fa_pinterest_square = 2131821990;
    public final static  int fab_fa_playstation = 2131821991;
    public final static  int fab_fa_product_hunt = 2131821992;
    public final static  int fab_fa_pushed = 2131821993;
    public final static  int fab_fa_python = 2131821994;
    public final static  int fab_fa_qq = 2131821995;
    public final static  int fab_fa_quinscape = 2131821996;
    public final static  int fab_fa_quora = 2131821997;
    public final static  int fab_fa_r_project = 2131821998;
    public final static  int fab_fa_raspberry_pi = 2131821999;
    /**
     * Only the decimal digits roll over here (2131821999 to 2131822000). The step is still exactly
     * one, so nothing about the order changes.
     */
    public final static  int fab_fa_ravelry = 2131822000;
    public final static  int fab_fa_react = 2131822001;
    public final static  int fab_fa_reacteurope = 2131822002;
    public final static  int fab_fa_readme = 2131822003;
    public final static  int fab_fa_rebel = 2131822004;
    public final static  int fab_fa_red_river = 2131822005;
    public final static  int fab_fa_reddit = 2131822006;
    public final static  int fab_fa_reddit_alien = 2131822007;
    public final static  int fab_fa_reddit_square = 2131822008;
    public final static  int fab_fa_redhat = 2131822009;
    public final static  int fab_fa_renren = 2131822010;
    public final static  int fab_fa_replyd = 2131822011;
    public final static  int fab_fa_researchgate = 2131822012;
    public final static  int fab_fa_resolving = 2131822013;
    public final static  int fab_fa_rev = 2131822014;
    public final static  int fab_fa_rocketchat = 2131822015;
    public final static  int fab_fa_rockrms = 2131822016;
    public final static  int fab_fa_safari = 2131822017;
    public final static  int fab_fa_salesforce = 2131822018;
    public final static  int fab_fa_sass = 2131822019;
    public final static  int fab_fa_schlix = 2131822020;
    public final static  int fab_fa_scribd = 2131822021;
    public final static  int fab_fa_searchengin = 2131822022;
    public final static  int fab_fa_sellcast = 2131822023;
    public final static  int fab_fa_sellsy = 2131822024;
    public final static  int fab_fa_servicestack = 2131822025;
    public final static  int fab_fa_shirtsinbulk = 2131822026;
    public final static  int fab_fa_shopware = 2131822027;
    public final static  int fab_fa_simplybuilt = 2131822028;
    public final static  int fab_fa_sistrix = 2131822029;
    public final static  int fab_fa_sith = 2131822030;
    public final static  int fab_fa_sketch = 2131822031;
    public final static  int fab_fa_skyatlas = 2131822032;
    public final static  int fab_fa_skype = 2131822033;
    public final static  int fab_fa_slack = 2131822034;
    public final static  int fab_fa_slack_hash = 2131822035;
    public final static  int fab_fa_slideshare = 2131822036;
    public final static  int fab_fa_snapchat = 2131822037;
    public final static  int fab_fa_snapchat_ghost;
    public final static  int fab_fa_snapchat_square = 2131822039;
    public final static  int fab_fa_soundcloud = 2131822040;
    public final static  int fab_fa_sourcetree = 2131822041;
    public final static  int fab_fa_speakap = 2131822042;
    public final static  int fab_fa_speaker_deck = 2131822043;
    public final static  int fab_fa_spotify = 2131822044;
    public final static  int fab_fa_squarespace = 2131822045;
    public final static  int fab_fa_stack_exchange = 2131822046;
    public final static  int fab_fa_stack_overflow = 2131822047;
    public final static  int fab_fa_stackpath = 2131822048;
    public final static  int fab_fa_staylinked = 2131822049;
    public final static  int fab_fa_steam = 2131822050;
    public final static  int fab_fa_steam_square = 2131822051;
    public final static  int fab_fa_steam_symbol = 2131822052;
    public final static  int fab_fa_sticker_mule = 2131822053;
    public final static  int fab_fa_strava = 2131822054;
    public final static  int fab_fa_stripe = 2131822055;
    public final static  int fab_fa_stripe_s = 2131822056;
    public final static  int fab_fa_studiovinari = 2131822057;
    public final static  int fab_fa_stumbleupon = 2131822058;
    public final static  int fab_fa_stumbleupon_circle = 2131822059;
    public final static  int fab_fa_superpowers = 2131822060;
    public final static  int fab_fa_supple = 2131822061;
    public final static  int fab_fa_suse = 2131822062;
    public final static  int fab_fa_swift = 2131822063;
    public final static  int fab_fa_symfony = 2131822064;
    public final static  int fab_fa_teamspeak = 2131822065;
    public final static  int fab_fa_telegram = 2131822066;
    public final static  int fab_fa_telegram_plane = 2131822067;
    public final static  int fab_fa_tencent_weibo = 2131822068;
    public final static  int fab_fa_the_red_yeti = 2131822069;
    public final static  int fab_fa_themeco = 2131822070;
    public final static  int fab_fa_themeisle = 2131822071;
    public final static  int fab_fa_think_peaks = 2131822072;
    public final static  int fab_fa_trade_federation = 2131822073;
    public final static  int fab_fa_trello = 2131822074;
    public final static  int fab_fa_tripadvisor = 2131822075;
    public final static  int fab_fa_tumblr = 2131822076;
    public final static  int fab_fa_tumblr_square = 2131822077;
    public final static  int fab_fa_twitch = 2131822078;
    public final static  int fab_fa_twitter;
    public final static  int fab_fa_twitter_square = 2131822080;
    public final static  int fab_fa_typo3 = 2131822081;
    public final static  int fab_fa_uber = 2131822082;
    public final static  int fab_fa_ubuntu = 2131822083;
    public final static  int fab_fa_uikit = 2131822084;
    public final static  int fab_fa_umbraco = 2131822085;
    public final static  int fab_fa_uniregistry = 2131822086;
    public final static  int fab_fa_untappd = 2131822087;
    public final static  int fab_fa_ups = 2131822088;
    public final static  int fab_fa_usb = 2131822089;
    public final static  int fab_fa_usps = 2131822090;
    public final static  int fab_fa_ussunnah = 2131822091;
    public final static  int fab_fa_vaadin = 2131822092;
    public final static  int fab_fa_viacoin = 2131822093;
    public final static  int fab_fa_viadeo = 2131822094;
    public final static  int fab_fa_viadeo_square = 2131822095;
    public final static  int fab_fa_viber = 2131822096;
    public final static  int fab_fa_vimeo = 2131822097;
    public final static  int fab_fa_vimeo_square = 2131822098;
    public final static  int fab_fa_vimeo_v = 2131822099;
    public final static  int fab_fa_vine = 2131822100;
    public final static  int fab_fa_vk = 2131822101;
    public final static  int fab_fa_vnv = 2131822102;
    public final static  int fab_fa_vuejs = 2131822103;
    public final static  int fab_fa_waze = 2131822104;
    public final static  int fab_fa_weebly = 2131822105;
    public final static  int fab_fa_weibo = 2131822106;
    public final static  int fab_fa_weixin = 2131822107;
    public final static  int fab_fa_whatsapp = 2131822108;
    public final static  int fab_fa_whatsapp_square = 2131822109;
    public final static  int fab_fa_whmcs = 2131822110;
    public final static  int fab_fa_wikipedia_w = 2131822111;
    public final static  int fab_fa_windows = 2131822112;
    public final static  int fab_fa_wix = 2131822113;
    public final static  int fab_fa_wizards_of_the_coast = 2131822114;
    public final static  int fab_fa_wolf_pack_battalion = 2131822115;
    public final static  int fab_fa_wordpress = 2131822116;
    public final static  int fab_fa_wordpress_simple = 2131822117;
    public final static  int fab_fa_wpbeginner = 2131822118;
    public final static  int fab_fa_wpexplorer = 2131822119;
    public final static  int fab_fa_wpforms = 2131822120;
    public final static  int fab_fa_wpressr = 2131822121;
    public final static  int fab_fa_xbox = 2131822122;
    public final static  int fab_fa_xing = 2131822123;
    public final static  int fab_fa_xing_square = 2131822124;
    public final static  int fab_fa_y_combinator = 2131822125;
    public final static  int fab_fa_yahoo = 2131822126;
    public final static  int fab_fa_yammer = 2131822127;
    public final static  int fab_fa_yandex = 2131822128;
    public final static  int fab_fa_yandex_international = 2131822129;
    public final static  int fab_fa_yarn = 2131822130;
    public final static  int fab_fa_yelp = 2131822131;
    public final static  int fab_fa_yoast = 2131822132;
    public final static  int fab_fa_youtube = 2131822133;
    public final static  int fab_fa_youtube_square = 2131822134;
    public final static  int fab_fa_zhihu = 2131822135;
    /**
     * The prefix switches from fab_fa_ to fab_transformation_ with no break in numbering
     * (fab_fa_zhihu 2131822135, then 2131822136). Ordering follows the full name, not the group.
     */
    public final static  int fab_transformation_scrim_behavior = 2131822136;
    public final static  int fab_transformation_sheet_behavior = 2131822137;
    /**
     * The fad_fa_ names begin here and continue the same sequence (2131822137, then 2131822138).
     * They sort after every fab_ name because "fab" precedes "fad".
     */
    public final static  int fad_fa_abacus = 2131822138;
    public final static  int fad_fa_acorn = 2131822139;
    public final static  int fad_fa_ad = 2131822140;
    public final static  int fad_fa_address_book = 2131822141;
    public final static  int fad_fa_address_card = 2131822142;
    public final static  int fad_fa_adjust = 2131822143;
    public final static  int fad_fa_air_freshener = 2131822144;
    public final static  int fad_fa_alarm_clock = 2131822145;
    public final static  int fad_fa_alarm_exclamation = 2131822146;
    public final static  int fad_fa_alarm_plus = 2131822147;
    public final static  int fad_fa_alarm_snooze = 2131822148;
    public final static  int fad_fa_album = 2131822149;
    public final static  int fad_fa_album_collection = 2131822150;
    public final static  int fad_fa_alicorn = 2131822151;
    public final static  int fad_fa_align_center = 2131822152;
    public final static  int fad_fa_align_justify = 2131822153;
    public final static  int fad_fa_align_left = 2131822154;
    public final static  int fad_fa_align_right = 2131822155;
    public final static  int fad_fa_align_slash = 2131822156;
    public final static  int fad_fa_allergies = 2131822157;
    public final static  int fad_fa_ambulance = 2131822158;
    /**
     * This is the longest name in the class. Any name stays one identifier, with underscores
     * standing in for separators.
     */
    public final static  int fad_fa_american_sign_language_interpreting = 2131822159;
    public final static  int fad_fa_amp_guitar = 2131822160;
    public final static  int fad_fa_analytics = 2131822161;
    public final static  int fad_fa_anchor = 2131822162;
    public final static  int fad_fa_angel = 2131822163;
    public final static  int fad_fa_angle_double_down = 2131822164;
    public final static  int fad_fa_angle_double_left = 2131822165;
    public final static  int fad_fa_angle_double_right = 2131822166;
    public final static  int fad_fa_angle_double_up = 2131822167;
    public final static  int fad_fa_angle_down = 2131822168;
    public final static  int fad_fa_angle_left = 2131822169;
    public final static  int fad_fa_angle_right = 2131822170;
    public final static  int fad_fa_angle_up = 2131822171;
    public final static  int fad_fa_angry = 2131822172;
    public final static  int fad_fa_ankh = 2131822173;
    public final static  int fad_fa_apple_alt = 2131822174;
    public final static  int fad_fa_apple_crate = 2131822175;
    public final static  int fad_fa_archive = 2131822176;
    public final static  int fad_fa_archway = 2131822177;
    public final static  int fad_fa_arrow_alt_circle_down = 2131822178;
    public final static  int fad_fa_arrow_alt_circle_left = 2131822179;
    public final static  int fad_fa_arrow_alt_circle_right = 2131822180;
    public final static  int fad_fa_arrow_alt_circle_up = 2131822181;
    public final static  int fad_fa_arrow_alt_down = 2131822182;
    public final static  int fad_fa_arrow_alt_from_bottom = 2131822183;
    public final static  int fad_fa_arrow_alt_from_left = 2131822184;
    public final static  int fad_fa_arrow_alt_from_right = 2131822185;
    public final static  int fad_fa_arrow_alt_from_top = 2131822186;
    public final static  int fad_fa_arrow_alt_left = 2131822187;
    public final static  int fad_fa_arrow_alt_right = 2131822188;
    public final static  int fad_fa_arrow_alt_square_down = 2131822189;
    public final static  int fad_fa_arrow_alt_square_left = 2131822190;
    public final static  int fad_fa_arrow_alt_square_right = 2131822191;
    public final static  int fad_fa_arrow_alt_square_up = 2131822192;
    public final static  int fad_fa_arrow_alt_to_bottom = 2131822193;
    public final static  int fad_fa_arrow_alt_to_left = 2131822194;
    public final static  int fad_fa_arrow_alt_to_right = 2131822195;
    public final static  int fad_fa_arrow_alt_to_top = 2131822196;
    public final static  int fad_fa_arrow_alt_up = 2131822197;
    public final static  int fad_fa_arrow_circle_down = 2131822198;
    public final static  int fad_fa_arrow_circle_left = 2131822199;
    public final static  int fad_fa_arrow_circle_right = 2131822200;
    public final static  int fad_fa_arrow_circle_up = 2131822201;
    public final static  int fad_fa_arrow_down = 2131822202;
    public final static  int fad_fa_arrow_from_bottom = 2131822203;
    public final static  int fad_fa_arrow_from_left = 2131822204;
    public final static  int fad_fa_arrow_from_right = 2131822205;
    public final static  int fad_fa_arrow_from_top = 2131822206;
    public final static  int fad_fa_arrow_left = 2131822207;
    public final static  int fad_fa_arrow_right = 2131822208;
    public final static  int fad_fa_arrow_square_down = 2131822209;
    public final static  int fad_fa_arrow_square_left = 2131822210;
    public final static  int fad_fa_arrow_square_right = 2131822211;
    public final static  int fad_fa_arrow_square_up = 2131822212;
    public final static  int fad_fa_arrow_to_bottom = 2131822213;
    public final static  int fad_fa_arrow_to_left = 2131822214;
    public final static  int fad_fa_arrow_to_right = 2131822215;
    public final static  int fad_fa_arrow_to_top = 2131822216;
    public final static  int fad_fa_arrow_up = 2131822217;
    public final static  int fad_fa_arrows = 2131822218;
    public final static  int fad_fa_arrows_alt = 2131822219;
    public final static  int fad_fa_arrows_alt_h = 2131822220;
    public final static  int fad_fa_arrows_alt_v = 2131822221;
    public final static  int fad_fa_arrows_h = 2131822222;
    public final static  int fad_fa_arrows_v = 2131822223;
    public final static  int fad_fa_assistive_listening_systems = 2131822224;
    public final static  int fad_fa_asterisk = 2131822225;
    public final static  int fad_fa_at = 2131822226;
    public final static  int fad_fa_atlas = 2131822227;
    public final static  int fad_fa_atom = 2131822228;
    public final static  int fad_fa_atom_alt = 2131822229;
    public final static  int fad_fa_audio_description = 2131822230;
    public final static  int fad_fa_award = 2131822231;
    public final static  int fad_fa_axe = 2131822232;
    public final static  int fad_fa_axe_battle = 2131822233;
    public final static  int fad_fa_baby = 2131822234;
    public final static  int fad_fa_baby_carriage = 2131822235;
    public final static  int fad_fa_backpack = 2131822236;
    public final static  int fad_fa_backspace = 2131822237;
    public final static  int fad_fa_backward = 2131822238;
    public final static  int fad_fa_bacon = 2131822239;
    public final static  int fad_fa_badge = 2131822240;
    public final static  int fad_fa_badge_check = 2131822241;
    public final static  int fad_fa_badge_dollar = 2131822242;
    public final static  int fad_fa_badge_percent = 2131822243;
    public final static  int fad_fa_badge_sheriff = 2131822244;
    public final static  int fad_fa_badger_honey = 2131822245;
    public final static  int fad_fa_bags_shopping = 2131822246;
    public final static  int fad_fa_balance_scale = 2131822247;
    public final static  int fad_fa_balance_scale_left = 2131822248;
    public final static  int fad_fa_balance_scale_right = 2131822249;
    public final static  int fad_fa_ball_pile = 2131822250;
    public final static  int fad_fa_ballot = 2131822251;
    public final static  int fad_fa_ballot_check = 2131822252;
    public final static  int fad_fa_ban = 2131822253;
    public final static  int fad_fa_band_aid = 2131822254;
    public final static  int fad_fa_banjo = 2131822255;
    public final static  int fad_fa_barcode = 2131822256;
    public final static  int fad_fa_barcode_alt = 2131822257;
    public final static  int fad_fa_barcode_read = 2131822258;
    public final static  int fad_fa_barcode_scan = 2131822259;
    public final static  int fad_fa_bars = 2131822260;
    public final static  int fad_fa_baseball = 2131822261;
    public final static  int fad_fa_baseball_ball = 2131822262;
    public final static  int fad_fa_basketball_ball = 2131822263;
    public final static  int fad_fa_basketball_hoop = 2131822264;
    public final static  int fad_fa_bat = 2131822265;
    public final static  int fad_fa_bath = 2131822266;
    public final static  int fad_fa_battery_bolt = 2131822267;
    public final static  int fad_fa_battery_empty = 2131822268;
    public final static  int fad_fa_battery_full = 2131822269;
    public final static  int fad_fa_battery_half = 2131822270;
    public final static  int fad_fa_battery_quarter = 2131822271;
    public final static  int fad_fa_battery_slash = 2131822272;
    public final static  int fad_fa_battery_three_quarters = 2131822273;
    public final static  int fad_fa_bed = 2131822274;
    public final static  int fad_fa_beer = 2131822275;
    public final static  int fad_fa_bell = 2131822276;
    public final static  int fad_fa_bell_exclamation = 2131822277;
    public final static  int fad_fa_bell_plus = 2131822278;
    public final static  int fad_fa_bell_school = 2131822279;
    public final static  int fad_fa_bell_school_slash = 2131822280;
    public final static  int fad_fa_bell_slash = 2131822281;
    public final static  int fad_fa_bells = 2131822282;
    public final static  int fad_fa_betamax = 2131822283;
    public final static  int fad_fa_bezier_curve = 2131822284;
    public final static  int fad_fa_bible = 2131822285;
    public final static  int fad_fa_bicycle = 2131822286;
    public final static  int fad_fa_biking = 2131822287;
    public final static  int fad_fa_biking_mountain = 2131822288;
    public final static  int fad_fa_binoculars = 2131822289;
    public final static  int fad_fa_biohazard = 2131822290;
    public final static  int fad_fa_birthday_cake = 2131822291;
    public final static  int fad_fa_blanket = 2131822292;
    public final static  int fad_fa_blender = 2131822293;
    public final static  int fad_fa_blender_phone = 2131822294;
    public final static  int fad_fa_blind = 2131822295;
    public final static  int fad_fa_blog = 2131822296;
    public final static  int fad_fa_bold = 2131822297;
    public final static  int fad_fa_bolt = 2131822298;
    public final static  int fad_fa_bomb = 2131822299;
    public final static  int fad_fa_bone = 2131822300;
    public final static  int fad_fa_bone_break = 2131822301;
    public final static  int fad_fa_bong = 2131822302;
    public final static  int fad_fa_book = 2131822303;
    public final static  int fad_fa_book_alt = 2131822304;
    public final static  int fad_fa_book_dead = 2131822305;
    public final static  int fad_fa_book_heart = 2131822306;
    public final static  int fad_fa_book_medical = 2131822307;
    public final static  int fad_fa_book_open = 2131822308;
    /**
     * This is the last value, 2131822309. From 2131821922 it spans 387 steps, covering the 388
     * fields from the first constant through this one.
     */
    public final static  int fad_fa_book_reader = 2131822309;

    /**
     * Resource identifiers for the duotone Font Awesome icon entries.
     */
    /**
     * Every value is the previous one plus one, and the names run in sorted order. The first
     * constant is 0x7f1106e6 and each later name adds one, so fad_fa_book_user is 0x7f1106e7.
     * Inserting or removing a name anywhere shifts every value after it by one. Any stored copy of
     * an old number would then point at a different name. All constants share the upper 16 bits
     * 0x7f11, and only the low 16 bits change.
     */
    public static final int fad_fa_book_spells = 0x7f1106e6;
    public static final int fad_fa_book_user = 0x7f1106e7;
    public static final int fad_fa_bookmark = 0x7f1106e8;
    /**
     * Sorting compares names character by character, so "bookmark" comes before "books" because
     * 'm' sorts before 's'.
     */
    public static final int fad_fa_books = 0x7f1106e9;
    public static final int fad_fa_books_medical = 0x7f1106ea;
    public static final int fad_fa_boombox = 0x7f1106eb;
    public static final int fad_fa_boot = 0x7f1106ec;
    public static final int fad_fa_booth_curtain = 0x7f1106ed;
    public static final int fad_fa_border_all = 0x7f1106ee;
    public static final int fad_fa_border_bottom = 0x7f1106ef;
    public static final int fad_fa_border_center_h = 0x7f1106f0;
    public static final int fad_fa_border_center_v = 0x7f1106f1;
    public static final int fad_fa_border_inner = 0x7f1106f2;
    public static final int fad_fa_border_left = 0x7f1106f3;
    public static final int fad_fa_border_none = 0x7f1106f4;
    public static final int fad_fa_border_outer = 0x7f1106f5;
    public static final int fad_fa_border_right = 0x7f1106f6;
    public static final int fad_fa_border_style = 0x7f1106f7;
    public static final int fad_fa_border_style_alt = 0x7f1106f8;
    public static final int fad_fa_border_top = 0x7f1106f9;
    public static final int fad_fa_bow_arrow = 0x7f1106fa;
    public static final int fad_fa_bowling_ball = 0x7f1106fb;
    public static final int fad_fa_bowling_pins = 0x7f1106fc;
    public static final int fad_fa_box = 0x7f1106fd;
    public static final int fad_fa_box_alt = 0x7f1106fe;
    public static final int fad_fa_box_ballot = 0x7f1106ff;
    /**
     * The low byte carries over here. 0x7f1106ff plus one is 0x7f110700, and the carry stays
     * inside the low 16 bits.
     */
    public static final int fad_fa_box_check = 0x7f110700;
    public static final int fad_fa_box_fragile = 0x7f110701;
    public static final int fad_fa_box_full = 0x7f110702;
    public static final int fad_fa_box_heart = 0x7f110703;
    public static final int fad_fa_box_open = 0x7f110704;
    public static final int fad_fa_box_up = 0x7f110705;
    /**
     * An underscore sorts before any lowercase letter. That is why fad_fa_box_usd comes before
     * fad_fa_boxes, even though "box" is a prefix of both.
     */
    public static final int fad_fa_box_usd = 0x7f110706;
    /**
     * Only the sort order puts each _alt variant directly after its base name. Adding a new name
     * that sorts between them would separate the pair.
     */
    public static final int fad_fa_boxes = 0x7f110707;
    public static final int fad_fa_boxes_alt = 0x7f110708;
    public static final int fad_fa_boxing_glove = 0x7f110709;
    public static final int fad_fa_brackets = 0x7f11070a;
    public static final int fad_fa_brackets_curly = 0x7f11070b;
    public static final int fad_fa_braille = 0x7f11070c;
    public static final int fad_fa_brain = 0x7f11070d;
    public static final int fad_fa_bread_loaf = 0x7f11070e;
    public static final int fad_fa_bread_slice = 0x7f11070f;
    public static final int fad_fa_briefcase = 0x7f110710;
    public static final int fad_fa_briefcase_medical = 0x7f110711;
    public static final int fad_fa_bring_forward = 0x7f110712;
    public static final int fad_fa_bring_front = 0x7f110713;
    public static final int fad_fa_broadcast_tower = 0x7f110714;
    public static final int fad_fa_broom = 0x7f110715;
    public static final int fad_fa_browser = 0x7f110716;
    public static final int fad_fa_brush = 0x7f110717;
    public static final int fad_fa_bug = 0x7f110718;
    public static final int fad_fa_building = 0x7f110719;
    public static final int fad_fa_bullhorn = 0x7f11071a;
    public static final int fad_fa_bullseye = 0x7f11071b;
    public static final int fad_fa_bullseye_arrow = 0x7f11071c;
    public static final int fad_fa_bullseye_pointer = 0x7f11071d;
    public static final int fad_fa_burger_soda = 0x7f11071e;
    public static final int fad_fa_burn = 0x7f11071f;
    public static final int fad_fa_burrito = 0x7f110720;
    public static final int fad_fa_bus = 0x7f110721;
    public static final int fad_fa_bus_alt = 0x7f110722;
    /**
     * Same underscore rule: "bus_school" sorts before "business_time" because '_' comes before
     * 'i'.
     */
    public static final int fad_fa_bus_school = 0x7f110723;
    public static final int fad_fa_business_time = 0x7f110724;
    public static final int fad_fa_cabinet_filing = 0x7f110725;
    public static final int fad_fa_cactus = 0x7f110726;
    public static final int fad_fa_calculator = 0x7f110727;
    public static final int fad_fa_calculator_alt = 0x7f110728;
    public static final int fad_fa_calendar = 0x7f110729;
    public static final int fad_fa_calendar_alt = 0x7f11072a;
    public static final int fad_fa_calendar_check = 0x7f11072b;
    public static final int fad_fa_calendar_day = 0x7f11072c;
    public static final int fad_fa_calendar_edit = 0x7f11072d;
    public static final int fad_fa_calendar_exclamation = 0x7f11072e;
    public static final int fad_fa_calendar_minus = 0x7f11072f;
    public static final int fad_fa_calendar_plus = 0x7f110730;
    public static final int fad_fa_calendar_star = 0x7f110731;
    public static final int fad_fa_calendar_times = 0x7f110732;
    public static final int fad_fa_calendar_week = 0x7f110733;
    public static final int fad_fa_camcorder = 0x7f110734;
    public static final int fad_fa_camera = 0x7f110735;
    public static final int fad_fa_camera_alt = 0x7f110736;
    public static final int fad_fa_camera_movie = 0x7f110737;
    public static final int fad_fa_camera_polaroid = 0x7f110738;
    public static final int fad_fa_camera_retro = 0x7f110739;
    public static final int fad_fa_campfire = 0x7f11073a;
    public static final int fad_fa_campground = 0x7f11073b;
    public static final int fad_fa_candle_holder = 0x7f11073c;
    public static final int fad_fa_candy_cane = 0x7f11073d;
    public static final int fad_fa_candy_corn = 0x7f11073e;
    public static final int fad_fa_cannabis = 0x7f11073f;
    public static final int fad_fa_capsules = 0x7f110740;
    public static final int fad_fa_car = 0x7f110741;
    public static final int fad_fa_car_alt = 0x7f110742;
    public static final int fad_fa_car_battery = 0x7f110743;
    public static final int fad_fa_car_building = 0x7f110744;
    public static final int fad_fa_car_bump = 0x7f110745;
    public static final int fad_fa_car_bus = 0x7f110746;
    public static final int fad_fa_car_crash = 0x7f110747;
    public static final int fad_fa_car_garage = 0x7f110748;
    public static final int fad_fa_car_mechanic = 0x7f110749;
    public static final int fad_fa_car_side = 0x7f11074a;
    public static final int fad_fa_car_tilt = 0x7f11074b;
    /**
     * fad_fa_car_wash comes before fad_fa_caret_circle_down because '_' sorts before 'e'.
     */
    public static final int fad_fa_car_wash = 0x7f11074c;
    public static final int fad_fa_caret_circle_down = 0x7f11074d;
    public static final int fad_fa_caret_circle_left = 0x7f11074e;
    public static final int fad_fa_caret_circle_right = 0x7f11074f;
    public static final int fad_fa_caret_circle_up = 0x7f110750;
    public static final int fad_fa_caret_down = 0x7f110751;
    public static final int fad_fa_caret_left = 0x7f110752;
    public static final int fad_fa_caret_right = 0x7f110753;
    public static final int fad_fa_caret_square_down = 0x7f110754;
    public static final int fad_fa_caret_square_left = 0x7f110755;
    public static final int fad_fa_caret_square_right = 0x7f110756;
    public static final int fad_fa_caret_square_up = 0x7f110757;
    public static final int fad_fa_caret_up = 0x7f110758;
    public static final int fad_fa_carrot = 0x7f110759;
    public static final int fad_fa_cars = 0x7f11075a;
    public static final int fad_fa_cart_arrow_down = 0x7f11075b;
    public static final int fad_fa_cart_plus = 0x7f11075c;
    public static final int fad_fa_cash_register = 0x7f11075d;
    public static final int fad_fa_cassette_tape = 0x7f11075e;
    public static final int fad_fa_cat = 0x7f11075f;
    public static final int fad_fa_cauldron = 0x7f110760;
    public static final int fad_fa_cctv = 0x7f110761;
    public static final int fad_fa_certificate = 0x7f110762;
    public static final int fad_fa_chair = 0x7f110763;
    public static final int fad_fa_chair_office = 0x7f110764;
    public static final int fad_fa_chalkboard = 0x7f110765;
    public static final int fad_fa_chalkboard_teacher = 0x7f110766;
    public static final int fad_fa_charging_station = 0x7f110767;
    public static final int fad_fa_chart_area = 0x7f110768;
    public static final int fad_fa_chart_bar = 0x7f110769;
    public static final int fad_fa_chart_line = 0x7f11076a;
    public static final int fad_fa_chart_line_down = 0x7f11076b;
    public static final int fad_fa_chart_network = 0x7f11076c;
    public static final int fad_fa_chart_pie = 0x7f11076d;
    public static final int fad_fa_chart_pie_alt = 0x7f11076e;
    public static final int fad_fa_chart_scatter = 0x7f11076f;
    public static final int fad_fa_check = 0x7f110770;
    public static final int fad_fa_check_circle = 0x7f110771;
    public static final int fad_fa_check_double = 0x7f110772;
    public static final int fad_fa_check_square = 0x7f110773;
    public static final int fad_fa_cheese = 0x7f110774;
    /**
     * fad_fa_cheese_swiss comes before fad_fa_cheeseburger because '_' sorts before 'b'.
     */
    public static final int fad_fa_cheese_swiss = 0x7f110775;
    public static final int fad_fa_cheeseburger = 0x7f110776;
    public static final int fad_fa_chess = 0x7f110777;
    public static final int fad_fa_chess_bishop = 0x7f110778;
    public static final int fad_fa_chess_bishop_alt = 0x7f110779;
    public static final int fad_fa_chess_board = 0x7f11077a;
    public static final int fad_fa_chess_clock = 0x7f11077b;
    public static final int fad_fa_chess_clock_alt = 0x7f11077c;
    public static final int fad_fa_chess_king = 0x7f11077d;
    public static final int fad_fa_chess_king_alt = 0x7f11077e;
    public static final int fad_fa_chess_knight = 0x7f11077f;
    public static final int fad_fa_chess_knight_alt = 0x7f110780;
    public static final int fad_fa_chess_pawn = 0x7f110781;
    public static final int fad_fa_chess_pawn_alt = 0x7f110782;
    public static final int fad_fa_chess_queen = 0x7f110783;
    public static final int fad_fa_chess_queen_alt = 0x7f110784;
    public static final int fad_fa_chess_rook = 0x7f110785;
    public static final int fad_fa_chess_rook_alt = 0x7f110786;
    public static final int fad_fa_chevron_circle_down = 0x7f110787;
    public static final int fad_fa_chevron_circle_left = 0x7f110788;
    public static final int fad_fa_chevron_circle_right = 0x7f110789;
    public static final int fad_fa_chevron_circle_up = 0x7f11078a;
    public static final int fad_fa_chevron_double_down = 0x7f11078b;
    public static final int fad_fa_chevron_double_left = 0x7f11078c;
    public static final int fad_fa_chevron_double_right = 0x7f11078d;
    public static final int fad_fa_chevron_double_up = 0x7f11078e;
    public static final int fad_fa_chevron_down = 0x7f11078f;
    public static final int fad_fa_chevron_left = 0x7f110790;
    public static final int fad_fa_chevron_right = 0x7f110791;
    public static final int fad_fa_chevron_square_down = 0x7f110792;
    public static final int fad_fa_chevron_square_left = 0x7f110793;
    public static final int fad_fa_chevron_square_right = 0x7f110794;
    public static final int fad_fa_chevron_square_up = 0x7f110795;
    public static final int fad_fa_chevron_up = 0x7f110796;
    public static final int fad_fa_child = 0x7f110797;
    public static final int fad_fa_chimney = 0x7f110798;
    public static final int fad_fa_church = 0x7f110799;
    public static final int fad_fa_circle = 0x7f11079a;
    public static final int fad_fa_circle_notch = 0x7f11079b;
    public static final int fad_fa_city = 0x7f11079c;
    public static final int fad_fa_clarinet = 0x7f11079d;
    public static final int fad_fa_claw_marks = 0x7f11079e;
    public static final int fad_fa_clinic_medical = 0x7f11079f;
    public static final int fad_fa_clipboard = 0x7f1107a0;
    public static final int fad_fa_clipboard_check = 0x7f1107a1;
    public static final int fad_fa_clipboard_list = 0x7f1107a2;
    /**
     * A shorter name sorts before a longer name that starts with it. That is why clipboard_list is
     * directly above clipboard_list_check.
     */
    public static final int fad_fa_clipboard_list_check = 0x7f1107a3;
    public static final int fad_fa_clipboard_prescription = 0x7f1107a4;
    public static final int fad_fa_clipboard_user = 0x7f1107a5;
    public static final int fad_fa_clock = 0x7f1107a6;
    public static final int fad_fa_clone = 0x7f1107a7;
    public static final int fad_fa_closed_captioning = 0x7f1107a8;
    public static final int fad_fa_cloud = 0x7f1107a9;
    public static final int fad_fa_cloud_download = 0x7f1107aa;
    public static final int fad_fa_cloud_download_alt = 0x7f1107ab;
    public static final int fad_fa_cloud_drizzle = 0x7f1107ac;
    public static final int fad_fa_cloud_hail = 0x7f1107ad;
    public static final int fad_fa_cloud_hail_mixed = 0x7f1107ae;
    public static final int fad_fa_cloud_meatball = 0x7f1107af;
    public static final int fad_fa_cloud_moon = 0x7f1107b0;
    public static final int fad_fa_cloud_moon_rain = 0x7f1107b1;
    public static final int fad_fa_cloud_music = 0x7f1107b2;
    public static final int fad_fa_cloud_rain = 0x7f1107b3;
    public static final int fad_fa_cloud_rainbow = 0x7f1107b4;
    public static final int fad_fa_cloud_showers = 0x7f1107b5;
    public static final int fad_fa_cloud_showers_heavy = 0x7f1107b6;
    public static final int fad_fa_cloud_sleet = 0x7f1107b7;
    public static final int fad_fa_cloud_snow = 0x7f1107b8;
    public static final int fad_fa_cloud_sun = 0x7f1107b9;
    public static final int fad_fa_cloud_sun_rain = 0x7f1107ba;
    public static final int fad_fa_cloud_upload = 0x7f1107bb;
    public static final int fad_fa_cloud_upload_alt = 0x7f1107bc;
    /**
     * fad_fa_clouds follows all the fad_fa_cloud_ names because '_' sorts before 's'.
     */
    public static final int fad_fa_clouds = 0x7f1107bd;
    public static final int fad_fa_clouds_moon = 0x7f1107be;
    public static final int fad_fa_clouds_sun = 0x7f1107bf;
    public static final int fad_fa_club = 0x7f1107c0;
    public static final int fad_fa_cocktail = 0x7f1107c1;
    public static final int fad_fa_code = 0x7f1107c2;
    public static final int fad_fa_code_branch = 0x7f1107c3;
    public static final int fad_fa_code_commit = 0x7f1107c4;
    public static final int fad_fa_code_merge = 0x7f1107c5;
    public static final int fad_fa_coffee = 0x7f1107c6;
    public static final int fad_fa_coffee_togo = 0x7f1107c7;
    public static final int fad_fa_coffin = 0x7f1107c8;
    public static final int fad_fa_cog = 0x7f1107c9;
    public static final int fad_fa_cogs = 0x7f1107ca;
    public static final int fad_fa_coin = 0x7f1107cb;
    public static final int fad_fa_coins = 0x7f1107cc;
    public static final int fad_fa_columns = 0x7f1107cd;
    public static final int fad_fa_comment = 0x7f1107ce;
    public static final int fad_fa_comment_alt = 0x7f1107cf;
    public static final int fad_fa_comment_alt_check = 0x7f1107d0;
    public static final int fad_fa_comment_alt_dollar = 0x7f1107d1;
    public static final int fad_fa_comment_alt_dots = 0x7f1107d2;
    public static final int fad_fa_comment_alt_edit = 0x7f1107d3;
    public static final int fad_fa_comment_alt_exclamation = 0x7f1107d4;
    public static final int fad_fa_comment_alt_lines = 0x7f1107d5;
    public static final int fad_fa_comment_alt_medical = 0x7f1107d6;
    public static final int fad_fa_comment_alt_minus = 0x7f1107d7;
    public static final int fad_fa_comment_alt_music = 0x7f1107d8;
    public static final int fad_fa_comment_alt_plus = 0x7f1107d9;
    public static final int fad_fa_comment_alt_slash = 0x7f1107da;
    public static final int fad_fa_comment_alt_smile = 0x7f1107db;
    public static final int fad_fa_comment_alt_times = 0x7f1107dc;
    public static final int fad_fa_comment_check = 0x7f1107dd;
    public static final int fad_fa_comment_dollar = 0x7f1107de;
    public static final int fad_fa_comment_dots = 0x7f1107df;
    public static final int fad_fa_comment_edit = 0x7f1107e0;
    public static final int fad_fa_comment_exclamation = 0x7f1107e1;
    public static final int fad_fa_comment_lines = 0x7f1107e2;
    public static final int fad_fa_comment_medical = 0x7f1107e3;
    public static final int fad_fa_comment_minus = 0x7f1107e4;
    public static final int fad_fa_comment_music = 0x7f1107e5;
    public static final int fad_fa_comment_plus = 0x7f1107e6;
    public static final int fad_fa_comment_slash = 0x7f1107e7;
    public static final int fad_fa_comment_smile = 0x7f1107e8;
    public static final int fad_fa_comment_times = 0x7f1107e9;
    public static final int fad_fa_comments = 0x7f1107ea;
    public static final int fad_fa_comments_alt = 0x7f1107eb;
    public static final int fad_fa_comments_alt_dollar = 0x7f1107ec;
    public static final int fad_fa_comments_dollar = 0x7f1107ed;
    public static final int fad_fa_compact_disc = 0x7f1107ee;
    public static final int fad_fa_compass = 0x7f1107ef;
    public static final int fad_fa_compass_slash = 0x7f1107f0;
    public static final int fad_fa_compress = 0x7f1107f1;
    public static final int fad_fa_compress_alt = 0x7f1107f2;
    public static final int fad_fa_compress_arrows_alt = 0x7f1107f3;
    public static final int fad_fa_compress_wide = 0x7f1107f4;
    public static final int fad_fa_computer_classic = 0x7f1107f5;
    public static final int fad_fa_computer_speaker = 0x7f1107f6;
    public static final int fad_fa_concierge_bell = 0x7f1107f7;
    public static final int fad_fa_construction = 0x7f1107f8;
    public static final int fad_fa_container_storage = 0x7f1107f9;
    public static final int fad_fa_conveyor_belt = 0x7f1107fa;
    public static final int fad_fa_conveyor_belt_alt = 0x7f1107fb;
    public static final int fad_fa_cookie = 0x7f1107fc;
    public static final int fad_fa_cookie_bite = 0x7f1107fd;
    public static final int fad_fa_copy = 0x7f1107fe;
    public static final int fad_fa_copyright = 0x7f1107ff;
    /**
     * The second low byte carries over here. 0x7f1107ff plus one is 0x7f110800, and the upper 16
     * bits stay 0x7f11.
     */
    public static final int fad_fa_corn = 0x7f110800;
    public static final int fad_fa_couch = 0x7f110801;
    public static final int fad_fa_cow = 0x7f110802;
    public static final int fad_fa_cowbell = 0x7f110803;
    public static final int fad_fa_cowbell_more = 0x7f110804;
    public static final int fad_fa_credit_card = 0x7f110805;
    public static final int fad_fa_credit_card_blank = 0x7f110806;
    public static final int fad_fa_credit_card_front = 0x7f110807;
    public static final int fad_fa_cricket = 0x7f110808;
    public static final int fad_fa_croissant = 0x7f110809;
    public static final int fad_fa_crop = 0x7f11080a;
    public static final int fad_fa_crop_alt = 0x7f11080b;
    public static final int fad_fa_cross = 0x7f11080c;
    public static final int fad_fa_crosshairs = 0x7f11080d;
    public static final int fad_fa_crow = 0x7f11080e;
    public static final int fad_fa_crown = 0x7f11080f;
    public static final int fad_fa_crutch = 0x7f110810;
    public static final int fad_fa_crutches = 0x7f110811;
    public static final int fad_fa_cube = 0x7f110812;
    public static final int fad_fa_cubes = 0x7f110813;
    public static final int fad_fa_curling = 0x7f110814;
    public static final int fad_fa_cut = 0x7f110815;
    public static final int fad_fa_dagger = 0x7f110816;
    public static final int fad_fa_database = 0x7f110817;
    public static final int fad_fa_deaf = 0x7f110818;
    public static final int fad_fa_debug = 0x7f110819;
    public static final int fad_fa_deer = 0x7f11081a;
    public static final int fad_fa_deer_rudolph = 0x7f11081b;
    public static final int fad_fa_democrat = 0x7f11081c;
    public static final int fad_fa_desktop = 0x7f11081d;
    public static final int fad_fa_desktop_alt = 0x7f11081e;
    public static final int fad_fa_dewpoint = 0x7f11081f;
    public static final int fad_fa_dharmachakra = 0x7f110820;
    public static final int fad_fa_diagnoses = 0x7f110821;
    public static final int fad_fa_diamond = 0x7f110822;
    public static final int fad_fa_dice = 0x7f110823;
    /**
     * Digits sort as characters, not as numbers. So d10, d12 and d20 come before d4, d6 and d8,
     * and each value still rises by one down the list.
     */
    public static final int fad_fa_dice_d10 = 0x7f110824;
    public static final int fad_fa_dice_d12 = 0x7f110825;
    public static final int fad_fa_dice_d20 = 0x7f110826;
    public static final int fad_fa_dice_d4 = 0x7f110827;
    public static final int fad_fa_dice_d6 = 0x7f110828;
    public static final int fad_fa_dice_d8 = 0x7f110829;
    /**
     * The spelled-out dice names follow the d-numbered ones because letters sort after digits.
     * Among the spelled-out names, "five" comes before "two".
     */
    public static final int fad_fa_dice_five = 0x7f11082a;
    public static final int fad_fa_dice_four = 0x7f11082b;
    public static final int fad_fa_dice_one = 0x7f11082c;
    public static final int fad_fa_dice_six = 0x7f11082d;
    public static final int fad_fa_dice_three = 0x7f11082e;
    public static final int fad_fa_dice_two = 0x7f11082f;
    public static final int fad_fa_digging = 0x7f110830;
    public static final int fad_fa_digital_tachograph = 0x7f110831;
    public static final int fad_fa_diploma = 0x7f110832;
    public static final int fad_fa_directions = 0x7f110833;
    public static final int fad_fa_disc_drive = 0x7f110834;
    public static final int fad_fa_disease = 0x7f110835;
    public static final int fad_fa_divide = 0x7f110836;
    public static final int fad_fa_dizzy = 0x7f110837;
    public static final int fad_fa_dna = 0x7f110838;
    /**
     * Underscores inside the name follow the same rule. fad_fa_do_not_enter comes before
     * fad_fa_dog because '_' sorts before 'g'.
     */
    public static final int fad_fa_do_not_enter = 0x7f110839;
    public static final int fad_fa_dog = 0x7f11083a;
    public static final int fad_fa_dog_leashed = 0x7f11083b;
    public static final int fad_fa_dollar_sign = 0x7f11083c;
    public static final int fad_fa_dolly = 0x7f11083d;
    public static final int fad_fa_dolly_empty = 0x7f11083e;
    public static final int fad_fa_dolly_flatbed = 0x7f11083f;
    public static final int fad_fa_dolly_flatbed_alt = 0x7f110840;
    public static final int fad_fa_dolly_flatbed_empty = 0x7f110841;
    public static final int fad_fa_donate = 0x7f110842;
    public static final int fad_fa_door_closed = 0x7f110843;
    public static final int fad_fa_door_open = 0x7f110844;
    public static final int fad_fa_dot_circle = 0x7f110845;
    public static final int fad_fa_dove = 0x7f110846;
    public static final int fad_fa_download = 0x7f110847;
    public static final int fad_fa_drafting_compass = 0x7f110848;
    public static final int fad_fa_dragon = 0x7f110849;
    public static final int fad_fa_draw_circle = 0x7f11084a;
    public static final int fad_fa_draw_polygon = 0x7f11084b;
    public static final int fad_fa_draw_square = 0x7f11084c;
    public static final int fad_fa_dreidel = 0x7f11084d;
    public static final int fad_fa_drone = 0x7f11084e;
    public static final int fad_fa_drone_alt = 0x7f11084f;
    public static final int fad_fa_drum = 0x7f110850;
    public static final int fad_fa_drum_steelpan = 0x7f110851;
    public static final int fad_fa_drumstick = 0x7f110852;
    public static final int fad_fa_drumstick_bite = 0x7f110853;
    public static final int fad_fa_dryer = 0x7f110854;
    public static final int fad_fa_dryer_alt = 0x7f110855;
    public static final int fad_fa_duck = 0x7f110856;
    public static final int fad_fa_dumbbell = 0x7f110857;
    public static final int fad_fa_dumpster = 0x7f110858;
    public static final int fad_fa_dumpster_fire = 0x7f110859;
    public static final int fad_fa_dungeon = 0x7f11085a;
    public static final int fad_fa_ear = 0x7f11085b;
    public static final int fad_fa_ear_muffs = 0x7f11085c;
    public static final int fad_fa_eclipse = 0x7f11085d;
    public static final int fad_fa_eclipse_alt = 0x7f11085e;
    public static final int fad_fa_edit = 0x7f11085f;
    public static final int fad_fa_egg = 0x7f110860;
    public static final int fad_fa_egg_fried = 0x7f110861;
    public static final int fad_fa_eject = 0x7f110862;
    public static final int fad_fa_elephant = 0x7f110863;
    public static final int fad_fa_ellipsis_h = 0x7f110864;
    /**
     * This is the last entry, at 0x7f110865. From 0x7f1106e6 to 0x7f110865 is 0x17f steps, which
     * gives 384 constants. A name added after this one would take 0x7f110866 without moving any
     * earlier value.
     */
    public static final int fad_fa_ellipsis_h_alt = 0x7f110865;

    /**
     * Holds 387 int constants, one per name, with values that run without gaps from 2131822694 to
     * 2131823080. Each field is static final with a literal initializer, so Java treats it as a
     * compile-time constant. The compiler copies the number into every class that reads it instead of
     * reading the field at run time. If a value here changes, every class that uses it must be
     * recompiled, or it keeps the old number. The fields are public and the class is final, but
     * nothing shown stops it from being instantiated; only the static fields carry meaning.
     */
    /**
     * This is the lowest value in the run. Every later constant is this value plus its position in
     * the list, counting from zero. For example, fad_fa_file is the entry at position 42, so its
     * value is 2131822694 + 42 = 2131822736. Removing or reordering a line without renumbering
     * would break that arithmetic for everything below it.
     */
    public static final int fad_fa_ellipsis_v = 2131822694;


    /**
     * Names are in ascending character order and values rise with them. A name that is a prefix of
     * another comes first, which is why fad_fa_ellipsis_v is one below fad_fa_ellipsis_v_alt. A
     * name added between two existing ones has no free value in the run unless every later
     * constant moves up by one.
     */
    public static final int fad_fa_ellipsis_v_alt = 2131822695;


    public static final int fad_fa_empty_set = 2131822696;


    public static final int fad_fa_engine_warning = 2131822697;


    public static final int fad_fa_envelope = 2131822698;


    public static final int fad_fa_envelope_open = 2131822699;


    public static final int fad_fa_envelope_open_dollar = 2131822700;


    public static final int fad_fa_envelope_open_text = 2131822701;


    public static final int fad_fa_envelope_square = 2131822702;


    public static final int fad_fa_equals = 2131822703;


    public static final int fad_fa_eraser = 2131822704;


    public static final int fad_fa_ethernet = 2131822705;


    public static final int fad_fa_euro_sign = 2131822706;


    public static final int fad_fa_exchange = 2131822707;


    public static final int fad_fa_exchange_alt = 2131822708;


    public static final int fad_fa_exclamation = 2131822709;


    public static final int fad_fa_exclamation_circle = 2131822710;


    public static final int fad_fa_exclamation_square = 2131822711;


    public static final int fad_fa_exclamation_triangle = 2131822712;


    public static final int fad_fa_expand = 2131822713;


    public static final int fad_fa_expand_alt = 2131822714;


    public static final int fad_fa_expand_arrows = 2131822715;


    public static final int fad_fa_expand_arrows_alt = 2131822716;


    public static final int fad_fa_expand_wide = 2131822717;


    public static final int fad_fa_external_link = 2131822718;


    public static final int fad_fa_external_link_alt = 2131822719;


    public static final int fad_fa_external_link_square = 2131822720;


    public static final int fad_fa_external_link_square_alt = 2131822721;


    public static final int fad_fa_eye = 2131822722;


    public static final int fad_fa_eye_dropper = 2131822723;


    public static final int fad_fa_eye_evil = 2131822724;


    public static final int fad_fa_eye_slash = 2131822725;


    public static final int fad_fa_fan = 2131822726;


    public static final int fad_fa_farm = 2131822727;


    public static final int fad_fa_fast_backward = 2131822728;


    public static final int fad_fa_fast_forward = 2131822729;


    public static final int fad_fa_fax = 2131822730;


    public static final int fad_fa_feather = 2131822731;


    public static final int fad_fa_feather_alt = 2131822732;


    public static final int fad_fa_female = 2131822733;


    public static final int fad_fa_field_hockey = 2131822734;


    public static final int fad_fa_fighter_jet = 2131822735;


    /**
     * fad_fa_file, fad_fa_file_alt and the other fad_fa_file_ names form one block. In that block
     * the bare name is lowest, because a shorter prefix sorts before any longer name that starts
     * with it.
     */
    public static final int fad_fa_file = 2131822736;


    public static final int fad_fa_file_alt = 2131822737;


    public static final int fad_fa_file_archive = 2131822738;


    public static final int fad_fa_file_audio = 2131822739;


    public static final int fad_fa_file_certificate = 2131822740;


    public static final int fad_fa_file_chart_line = 2131822741;


    public static final int fad_fa_file_chart_pie = 2131822742;


    public static final int fad_fa_file_check = 2131822743;


    public static final int fad_fa_file_code = 2131822744;


    public static final int fad_fa_file_contract = 2131822745;


    public static final int fad_fa_file_csv = 2131822746;


    public static final int fad_fa_file_download = 2131822747;


    public static final int fad_fa_file_edit = 2131822748;


    public static final int fad_fa_file_excel = 2131822749;


    public static final int fad_fa_file_exclamation = 2131822750;


    public static final int fad_fa_file_export = 2131822751;


    public static final int fad_fa_file_image = 2131822752;


    public static final int fad_fa_file_import = 2131822753;


    public static final int fad_fa_file_invoice = 2131822754;


    public static final int fad_fa_file_invoice_dollar = 2131822755;


    public static final int fad_fa_file_medical = 2131822756;


    public static final int fad_fa_file_medical_alt = 2131822757;


    public static final int fad_fa_file_minus = 2131822758;


    public static final int fad_fa_file_music = 2131822759;


    public static final int fad_fa_file_pdf = 2131822760;


    public static final int fad_fa_file_plus = 2131822761;


    public static final int fad_fa_file_powerpoint = 2131822762;


    public static final int fad_fa_file_prescription = 2131822763;


    public static final int fad_fa_file_search = 2131822764;


    public static final int fad_fa_file_signature = 2131822765;


    public static final int fad_fa_file_spreadsheet = 2131822766;


    public static final int fad_fa_file_times = 2131822767;


    public static final int fad_fa_file_upload = 2131822768;


    public static final int fad_fa_file_user = 2131822769;


    public static final int fad_fa_file_video = 2131822770;


    public static final int fad_fa_file_word = 2131822771;


    /**
     * fad_fa_files_medical comes after every fad_fa_file_ name, because the underscore character
     * sorts below the letter s. So 2131822772 follows fad_fa_file_word at 2131822771, not
     * fad_fa_file at 2131822736.
     */
    public static final int fad_fa_files_medical = 2131822772;


    public static final int fad_fa_fill = 2131822773;


    public static final int fad_fa_fill_drip = 2131822774;


    public static final int fad_fa_film = 2131822775;


    public static final int fad_fa_film_alt = 2131822776;


    public static final int fad_fa_film_canister = 2131822777;


    public static final int fad_fa_filter = 2131822778;


    public static final int fad_fa_fingerprint = 2131822779;


    public static final int fad_fa_fire = 2131822780;


    public static final int fad_fa_fire_alt = 2131822781;


    public static final int fad_fa_fire_extinguisher = 2131822782;


    public static final int fad_fa_fire_smoke = 2131822783;


    public static final int fad_fa_fireplace = 2131822784;


    public static final int fad_fa_first_aid = 2131822785;


    public static final int fad_fa_fish = 2131822786;


    public static final int fad_fa_fish_cooked = 2131822787;


    public static final int fad_fa_fist_raised = 2131822788;


    public static final int fad_fa_flag = 2131822789;


    public static final int fad_fa_flag_alt = 2131822790;


    public static final int fad_fa_flag_checkered = 2131822791;


    public static final int fad_fa_flag_usa = 2131822792;


    public static final int fad_fa_flame = 2131822793;


    public static final int fad_fa_flashlight = 2131822794;


    public static final int fad_fa_flask = 2131822795;


    public static final int fad_fa_flask_poison = 2131822796;


    public static final int fad_fa_flask_potion = 2131822797;


    public static final int fad_fa_flower = 2131822798;


    public static final int fad_fa_flower_daffodil = 2131822799;


    public static final int fad_fa_flower_tulip = 2131822800;


    public static final int fad_fa_flushed = 2131822801;


    public static final int fad_fa_flute = 2131822802;


    public static final int fad_fa_flux_capacitor = 2131822803;


    public static final int fad_fa_fog = 2131822804;


    public static final int fad_fa_folder = 2131822805;


    public static final int fad_fa_folder_minus = 2131822806;


    public static final int fad_fa_folder_open = 2131822807;


    public static final int fad_fa_folder_plus = 2131822808;


    public static final int fad_fa_folder_times = 2131822809;


    public static final int fad_fa_folder_tree = 2131822810;


    public static final int fad_fa_folders = 2131822811;


    public static final int fad_fa_font = 2131822812;


    public static final int fad_fa_font_awesome_logo_full = 2131822813;


    public static final int fad_fa_font_case = 2131822814;


    public static final int fad_fa_football_ball = 2131822815;


    public static final int fad_fa_football_helmet = 2131822816;


    public static final int fad_fa_forklift = 2131822817;


    public static final int fad_fa_forward = 2131822818;


    public static final int fad_fa_fragile = 2131822819;


    public static final int fad_fa_french_fries = 2131822820;


    public static final int fad_fa_frog = 2131822821;


    public static final int fad_fa_frosty_head = 2131822822;


    public static final int fad_fa_frown = 2131822823;


    public static final int fad_fa_frown_open = 2131822824;


    public static final int fad_fa_function = 2131822825;


    public static final int fad_fa_funnel_dollar = 2131822826;


    public static final int fad_fa_futbol = 2131822827;


    public static final int fad_fa_game_board = 2131822828;


    public static final int fad_fa_game_board_alt = 2131822829;


    public static final int fad_fa_game_console_handheld = 2131822830;


    public static final int fad_fa_gamepad = 2131822831;


    public static final int fad_fa_gamepad_alt = 2131822832;


    public static final int fad_fa_gas_pump = 2131822833;


    public static final int fad_fa_gas_pump_slash = 2131822834;


    public static final int fad_fa_gavel = 2131822835;


    public static final int fad_fa_gem = 2131822836;


    public static final int fad_fa_genderless = 2131822837;


    public static final int fad_fa_ghost = 2131822838;


    public static final int fad_fa_gift = 2131822839;


    public static final int fad_fa_gift_card = 2131822840;


    public static final int fad_fa_gifts = 2131822841;


    public static final int fad_fa_gingerbread_man = 2131822842;


    public static final int fad_fa_glass = 2131822843;


    public static final int fad_fa_glass_champagne = 2131822844;


    public static final int fad_fa_glass_cheers = 2131822845;


    public static final int fad_fa_glass_citrus = 2131822846;


    public static final int fad_fa_glass_martini = 2131822847;


    public static final int fad_fa_glass_martini_alt = 2131822848;


    public static final int fad_fa_glass_whiskey = 2131822849;


    public static final int fad_fa_glass_whiskey_rocks = 2131822850;


    public static final int fad_fa_glasses = 2131822851;


    public static final int fad_fa_glasses_alt = 2131822852;


    public static final int fad_fa_globe = 2131822853;


    public static final int fad_fa_globe_africa = 2131822854;


    public static final int fad_fa_globe_americas = 2131822855;


    public static final int fad_fa_globe_asia = 2131822856;


    public static final int fad_fa_globe_europe = 2131822857;


    public static final int fad_fa_globe_snow = 2131822858;


    public static final int fad_fa_globe_stand = 2131822859;


    public static final int fad_fa_golf_ball = 2131822860;


    public static final int fad_fa_golf_club = 2131822861;


    public static final int fad_fa_gopuram = 2131822862;


    public static final int fad_fa_graduation_cap = 2131822863;


    public static final int fad_fa_gramophone = 2131822864;


    public static final int fad_fa_greater_than = 2131822865;


    public static final int fad_fa_greater_than_equal = 2131822866;


    public static final int fad_fa_grimace = 2131822867;


    public static final int fad_fa_grin = 2131822868;


    public static final int fad_fa_grin_alt = 2131822869;


    public static final int fad_fa_grin_beam = 2131822870;


    public static final int fad_fa_grin_beam_sweat = 2131822871;


    public static final int fad_fa_grin_hearts = 2131822872;


    public static final int fad_fa_grin_squint = 2131822873;


    public static final int fad_fa_grin_squint_tears = 2131822874;


    public static final int fad_fa_grin_stars = 2131822875;


    public static final int fad_fa_grin_tears = 2131822876;


    public static final int fad_fa_grin_tongue = 2131822877;


    public static final int fad_fa_grin_tongue_squint = 2131822878;


    public static final int fad_fa_grin_tongue_wink = 2131822879;


    public static final int fad_fa_grin_wink = 2131822880;


    public static final int fad_fa_grip_horizontal = 2131822881;


    public static final int fad_fa_grip_lines = 2131822882;


    public static final int fad_fa_grip_lines_vertical = 2131822883;


    public static final int fad_fa_grip_vertical = 2131822884;


    public static final int fad_fa_guitar = 2131822885;


    public static final int fad_fa_guitar_electric = 2131822886;


    public static final int fad_fa_guitars = 2131822887;


    /**
     * Digits sort below the underscore. So fad_fa_h1 through fad_fa_h4 take 2131822888 to
     * 2131822891, and fad_fa_h_square follows at 2131822892. That keeps the order consistent with
     * the rule above rather than grouping h_square with them by meaning.
     */
    public static final int fad_fa_h1 = 2131822888;


    public static final int fad_fa_h2 = 2131822889;


    public static final int fad_fa_h3 = 2131822890;


    public static final int fad_fa_h4 = 2131822891;


    public static final int fad_fa_h_square = 2131822892;


    public static final int fad_fa_hamburger = 2131822893;


    public static final int fad_fa_hammer = 2131822894;


    public static final int fad_fa_hammer_war = 2131822895;


    public static final int fad_fa_hamsa = 2131822896;


    public static final int fad_fa_hand_heart = 2131822897;


    public static final int fad_fa_hand_holding = 2131822898;


    public static final int fad_fa_hand_holding_box = 2131822899;


    public static final int fad_fa_hand_holding_heart = 2131822900;


    public static final int fad_fa_hand_holding_magic = 2131822901;


    public static final int fad_fa_hand_holding_seedling = 2131822902;


    public static final int fad_fa_hand_holding_usd = 2131822903;


    public static final int fad_fa_hand_holding_water = 2131822904;


    public static final int fad_fa_hand_lizard = 2131822905;


    public static final int fad_fa_hand_middle_finger = 2131822906;


    public static final int fad_fa_hand_paper = 2131822907;


    public static final int fad_fa_hand_peace = 2131822908;


    public static final int fad_fa_hand_point_down = 2131822909;


    public static final int fad_fa_hand_point_left = 2131822910;


    public static final int fad_fa_hand_point_right = 2131822911;


    public static final int fad_fa_hand_point_up = 2131822912;


    public static final int fad_fa_hand_pointer = 2131822913;


    public static final int fad_fa_hand_receiving = 2131822914;


    public static final int fad_fa_hand_rock = 2131822915;


    public static final int fad_fa_hand_scissors = 2131822916;


    public static final int fad_fa_hand_spock = 2131822917;


    /**
     * fad_fa_hands follows fad_fa_hand_spock for the same underscore-before-letter reason. The
     * fad_fa_hands_ names then continue the run from 2131822918 to 2131822921.
     */
    public static final int fad_fa_hands = 2131822918;


    public static final int fad_fa_hands_heart = 2131822919;


    public static final int fad_fa_hands_helping = 2131822920;


    public static final int fad_fa_hands_usd = 2131822921;


    public static final int fad_fa_handshake = 2131822922;


    public static final int fad_fa_handshake_alt = 2131822923;


    public static final int fad_fa_hanukiah = 2131822924;


    public static final int fad_fa_hard_hat = 2131822925;


    public static final int fad_fa_hashtag = 2131822926;


    public static final int fad_fa_hat_chef = 2131822927;


    public static final int fad_fa_hat_cowboy = 2131822928;


    public static final int fad_fa_hat_cowboy_side = 2131822929;


    public static final int fad_fa_hat_santa = 2131822930;


    public static final int fad_fa_hat_winter = 2131822931;


    public static final int fad_fa_hat_witch = 2131822932;


    public static final int fad_fa_hat_wizard = 2131822933;


    public static final int fad_fa_haykal = 2131822934;


    public static final int fad_fa_hdd = 2131822935;


    public static final int fad_fa_head_side = 2131822936;


    public static final int fad_fa_head_side_brain = 2131822937;


    public static final int fad_fa_head_side_headphones = 2131822938;


    public static final int fad_fa_head_side_medical = 2131822939;


    public static final int fad_fa_head_vr = 2131822940;


    /**
     * Values are never shared. A lookup keyed by these ints, such as a switch or a map, can treat
     * each number as naming exactly one constant. Two constants with equal values here would make
     * a switch on them fail to compile, because case labels must be distinct.
     */
    public static final int fad_fa_heading = 2131822941;


    public static final int fad_fa_headphones = 2131822942;


    public static final int fad_fa_headphones_alt = 2131822943;


    public static final int fad_fa_headset = 2131822944;


    public static final int fad_fa_heart = 2131822945;


    public static final int fad_fa_heart_broken = 2131822946;


    public static final int fad_fa_heart_circle = 2131822947;


    public static final int fad_fa_heart_rate = 2131822948;


    public static final int fad_fa_heart_square = 2131822949;


    public static final int fad_fa_heartbeat = 2131822950;


    public static final int fad_fa_helicopter = 2131822951;


    public static final int fad_fa_helmet_battle = 2131822952;


    public static final int fad_fa_hexagon = 2131822953;


    public static final int fad_fa_highlighter = 2131822954;


    public static final int fad_fa_hiking = 2131822955;


    public static final int fad_fa_hippo = 2131822956;


    public static final int fad_fa_history = 2131822957;


    public static final int fad_fa_hockey_mask = 2131822958;


    public static final int fad_fa_hockey_puck = 2131822959;


    public static final int fad_fa_hockey_sticks = 2131822960;


    public static final int fad_fa_holly_berry = 2131822961;


    public static final int fad_fa_home = 2131822962;


    public static final int fad_fa_home_alt = 2131822963;


    public static final int fad_fa_home_heart = 2131822964;


    public static final int fad_fa_home_lg = 2131822965;


    public static final int fad_fa_home_lg_alt = 2131822966;


    public static final int fad_fa_hood_cloak = 2131822967;


    public static final int fad_fa_horizontal_rule = 2131822968;


    public static final int fad_fa_horse = 2131822969;


    public static final int fad_fa_horse_head = 2131822970;


    public static final int fad_fa_horse_saddle = 2131822971;


    public static final int fad_fa_hospital = 2131822972;


    public static final int fad_fa_hospital_alt = 2131822973;


    public static final int fad_fa_hospital_symbol = 2131822974;


    public static final int fad_fa_hospital_user = 2131822975;


    public static final int fad_fa_hospitals = 2131822976;


    public static final int fad_fa_hot_tub = 2131822977;


    public static final int fad_fa_hotdog = 2131822978;


    public static final int fad_fa_hotel = 2131822979;


    public static final int fad_fa_hourglass = 2131822980;


    public static final int fad_fa_hourglass_end = 2131822981;


    public static final int fad_fa_hourglass_half = 2131822982;


    public static final int fad_fa_hourglass_start = 2131822983;


    public static final int fad_fa_house_damage = 2131822984;


    public static final int fad_fa_house_flood = 2131822985;


    public static final int fad_fa_hryvnia = 2131822986;


    public static final int fad_fa_humidity = 2131822987;


    public static final int fad_fa_hurricane = 2131822988;


    public static final int fad_fa_i_cursor = 2131822989;


    public static final int fad_fa_ice_cream = 2131822990;


    public static final int fad_fa_ice_skate = 2131822991;


    public static final int fad_fa_icicles = 2131822992;


    public static final int fad_fa_icons = 2131822993;


    public static final int fad_fa_icons_alt = 2131822994;


    public static final int fad_fa_id_badge = 2131822995;


    public static final int fad_fa_id_card = 2131822996;


    public static final int fad_fa_id_card_alt = 2131822997;


    public static final int fad_fa_igloo = 2131822998;


    public static final int fad_fa_image = 2131822999;


    /**
     * This entry is at position 306, so its value works out to 2131822694 + 306 = 2131823000. That
     * round figure comes only from the count of entries above it; nothing else in the list depends
     * on it.
     */
    public static final int fad_fa_image_polaroid = 2131823000;


    public static final int fad_fa_images = 2131823001;


    public static final int fad_fa_inbox = 2131823002;


    public static final int fad_fa_inbox_in = 2131823003;


    public static final int fad_fa_inbox_out = 2131823004;


    public static final int fad_fa_indent = 2131823005;


    public static final int fad_fa_industry = 2131823006;


    public static final int fad_fa_industry_alt = 2131823007;


    public static final int fad_fa_infinity = 2131823008;


    public static final int fad_fa_info = 2131823009;


    public static final int fad_fa_info_circle = 2131823010;


    public static final int fad_fa_info_square = 2131823011;


    public static final int fad_fa_inhaler = 2131823012;


    public static final int fad_fa_integral = 2131823013;


    public static final int fad_fa_intersection = 2131823014;


    public static final int fad_fa_inventory = 2131823015;


    public static final int fad_fa_island_tropical = 2131823016;


    public static final int fad_fa_italic = 2131823017;


    public static final int fad_fa_jack_o_lantern = 2131823018;


    public static final int fad_fa_jedi = 2131823019;


    public static final int fad_fa_joint = 2131823020;


    public static final int fad_fa_journal_whills = 2131823021;


    public static final int fad_fa_joystick = 2131823022;


    public static final int fad_fa_jug = 2131823023;


    public static final int fad_fa_kaaba = 2131823024;


    public static final int fad_fa_kazoo = 2131823025;


    public static final int fad_fa_kerning = 2131823026;


    public static final int fad_fa_key = 2131823027;


    public static final int fad_fa_key_skeleton = 2131823028;


    public static final int fad_fa_keyboard = 2131823029;


    public static final int fad_fa_keynote = 2131823030;


    public static final int fad_fa_khanda = 2131823031;


    public static final int fad_fa_kidneys = 2131823032;


    public static final int fad_fa_kiss = 2131823033;


    public static final int fad_fa_kiss_beam = 2131823034;


    public static final int fad_fa_kiss_wink_heart = 2131823035;


    public static final int fad_fa_kite = 2131823036;


    public static final int fad_fa_kiwi_bird = 2131823037;


    public static final int fad_fa_knife_kitchen = 2131823038;


    public static final int fad_fa_lambda = 2131823039;


    public static final int fad_fa_lamp = 2131823040;


    public static final int fad_fa_landmark = 2131823041;


    public static final int fad_fa_landmark_alt = 2131823042;


    public static final int fad_fa_language = 2131823043;


    public static final int fad_fa_laptop = 2131823044;


    public static final int fad_fa_laptop_code = 2131823045;


    public static final int fad_fa_laptop_medical = 2131823046;


    public static final int fad_fa_lasso = 2131823047;


    public static final int fad_fa_laugh = 2131823048;


    public static final int fad_fa_laugh_beam = 2131823049;


    public static final int fad_fa_laugh_squint = 2131823050;


    public static final int fad_fa_laugh_wink = 2131823051;


    public static final int fad_fa_layer_group = 2131823052;


    public static final int fad_fa_layer_minus = 2131823053;


    public static final int fad_fa_layer_plus = 2131823054;


    public static final int fad_fa_leaf = 2131823055;


    public static final int fad_fa_leaf_heart = 2131823056;


    public static final int fad_fa_leaf_maple = 2131823057;


    public static final int fad_fa_leaf_oak = 2131823058;


    public static final int fad_fa_lemon = 2131823059;


    public static final int fad_fa_less_than = 2131823060;


    public static final int fad_fa_less_than_equal = 2131823061;


    public static final int fad_fa_level_down = 2131823062;


    public static final int fad_fa_level_down_alt = 2131823063;


    public static final int fad_fa_level_up = 2131823064;


    public static final int fad_fa_level_up_alt = 2131823065;


    public static final int fad_fa_life_ring = 2131823066;


    public static final int fad_fa_lightbulb = 2131823067;


    public static final int fad_fa_lightbulb_dollar = 2131823068;


    public static final int fad_fa_lightbulb_exclamation = 2131823069;


    public static final int fad_fa_lightbulb_on = 2131823070;


    public static final int fad_fa_lightbulb_slash = 2131823071;


    public static final int fad_fa_lights_holiday = 2131823072;


    public static final int fad_fa_line_columns = 2131823073;


    public static final int fad_fa_line_height = 2131823074;


    public static final int fad_fa_link = 2131823075;


    public static final int fad_fa_lips = 2131823076;


    public static final int fad_fa_lira_sign = 2131823077;


    public static final int fad_fa_list = 2131823078;


    public static final int fad_fa_list_alt = 2131823079;


    /**
     * This is the highest value, at position 386: 2131822694 + 386 = 2131823080. It is still
     * 16660567 below Integer.MAX_VALUE, so all values here are positive and fit in an int without
     * overflow. Code that stores them in an int, compares them, or subtracts the first value to
     * get a position can rely on that.
     */
    public static final int fad_fa_list_music = 2131823080;

	// Resource identifiers for icon glyphs.
	/**
	 * The run starts here at 2131823081. Each following field is exactly one greater than the
	 * field above it, and the last field, fad_fa_skiing_nordic, is 2131823470. That gives
	 * 2131823470 - 2131823081 = 389 steps, so 390 fields with no gaps and no repeats.
	 */
	public static final int fad_fa_list_ol=2131823081;
	public static final int fad_fa_list_ul=2131823082;
	public static final int fad_fa_location=2131823083;
	public static final int fad_fa_location_arrow=2131823084;
	public static final int fad_fa_location_circle=2131823085;
	public static final int fad_fa_location_slash=2131823086;
	public static final int fad_fa_lock=2131823087;
	public static final int fad_fa_lock_alt=2131823088;
	public static final int fad_fa_lock_open=2131823089;
	public static final int fad_fa_lock_open_alt=2131823090;
	public static final int fad_fa_long_arrow_alt_down=2131823091;
	public static final int fad_fa_long_arrow_alt_left=2131823092;
	public static final int fad_fa_long_arrow_alt_right=2131823093;
	public static final int fad_fa_long_arrow_alt_up=2131823094;
	public static final int fad_fa_long_arrow_down=2131823095;
	public static final int fad_fa_long_arrow_left=2131823096;
	public static final int fad_fa_long_arrow_right=2131823097;
	public static final int fad_fa_long_arrow_up=2131823098;
	public static final int fad_fa_loveseat=2131823099;
	public static final int fad_fa_low_vision=2131823100;
	public static final int fad_fa_luchador=2131823101;
	public static final int fad_fa_luggage_cart=2131823102;
	public static final int fad_fa_lungs=2131823103;
	public static final int fad_fa_mace=2131823104;
	public static final int fad_fa_magic=2131823105;
	public static final int fad_fa_magnet=2131823106;
	public static final int fad_fa_mail_bulk=2131823107;
	public static final int fad_fa_mailbox=2131823108;
	public static final int fad_fa_male=2131823109;
	public static final int fad_fa_mandolin=2131823110;
	/**
	 * A bare name comes before every longer name it prefixes. fad_fa_map is 2131823111, and its
	 * _marked, _marker and _pin forms follow it in turn.
	 */
	public static final int fad_fa_map=2131823111;
	public static final int fad_fa_map_marked=2131823112;
	public static final int fad_fa_map_marked_alt=2131823113;
	public static final int fad_fa_map_marker=2131823114;
	public static final int fad_fa_map_marker_alt=2131823115;
	public static final int fad_fa_map_marker_alt_slash=2131823116;
	public static final int fad_fa_map_marker_check=2131823117;
	public static final int fad_fa_map_marker_edit=2131823118;
	public static final int fad_fa_map_marker_exclamation=2131823119;
	public static final int fad_fa_map_marker_minus=2131823120;
	public static final int fad_fa_map_marker_plus=2131823121;
	public static final int fad_fa_map_marker_question=2131823122;
	public static final int fad_fa_map_marker_slash=2131823123;
	public static final int fad_fa_map_marker_smile=2131823124;
	public static final int fad_fa_map_marker_times=2131823125;
	public static final int fad_fa_map_pin=2131823126;
	public static final int fad_fa_map_signs=2131823127;
	public static final int fad_fa_marker=2131823128;
	public static final int fad_fa_mars=2131823129;
	public static final int fad_fa_mars_double=2131823130;
	public static final int fad_fa_mars_stroke=2131823131;
	public static final int fad_fa_mars_stroke_h=2131823132;
	public static final int fad_fa_mars_stroke_v=2131823133;
	public static final int fad_fa_mask=2131823134;
	public static final int fad_fa_meat=2131823135;
	public static final int fad_fa_medal=2131823136;
	public static final int fad_fa_medkit=2131823137;
	public static final int fad_fa_megaphone=2131823138;
	public static final int fad_fa_meh=2131823139;
	public static final int fad_fa_meh_blank=2131823140;
	public static final int fad_fa_meh_rolling_eyes=2131823141;
	public static final int fad_fa_memory=2131823142;
	public static final int fad_fa_menorah=2131823143;
	public static final int fad_fa_mercury=2131823144;
	public static final int fad_fa_meteor=2131823145;
	public static final int fad_fa_microchip=2131823146;
	public static final int fad_fa_microphone=2131823147;
	public static final int fad_fa_microphone_alt=2131823148;
	public static final int fad_fa_microphone_alt_slash=2131823149;
	public static final int fad_fa_microphone_slash=2131823150;
	public static final int fad_fa_microphone_stand=2131823151;
	public static final int fad_fa_microscope=2131823152;
	public static final int fad_fa_mind_share=2131823153;
	public static final int fad_fa_minus=2131823154;
	public static final int fad_fa_minus_circle=2131823155;
	public static final int fad_fa_minus_hexagon=2131823156;
	public static final int fad_fa_minus_octagon=2131823157;
	public static final int fad_fa_minus_square=2131823158;
	public static final int fad_fa_mistletoe=2131823159;
	public static final int fad_fa_mitten=2131823160;
	public static final int fad_fa_mobile=2131823161;
	public static final int fad_fa_mobile_alt=2131823162;
	public static final int fad_fa_mobile_android=2131823163;
	public static final int fad_fa_mobile_android_alt=2131823164;
	public static final int fad_fa_money_bill=2131823165;
	public static final int fad_fa_money_bill_alt=2131823166;
	public static final int fad_fa_money_bill_wave=2131823167;
	public static final int fad_fa_money_bill_wave_alt=2131823168;
	public static final int fad_fa_money_check=2131823169;
	public static final int fad_fa_money_check_alt=2131823170;
	public static final int fad_fa_money_check_edit=2131823171;
	public static final int fad_fa_money_check_edit_alt=2131823172;
	public static final int fad_fa_monitor_heart_rate=2131823173;
	public static final int fad_fa_monkey=2131823174;
	public static final int fad_fa_monument=2131823175;
	public static final int fad_fa_moon=2131823176;
	public static final int fad_fa_moon_cloud=2131823177;
	public static final int fad_fa_moon_stars=2131823178;
	public static final int fad_fa_mortar_pestle=2131823179;
	public static final int fad_fa_mosque=2131823180;
	public static final int fad_fa_motorcycle=2131823181;
	public static final int fad_fa_mountain=2131823182;
	public static final int fad_fa_mountains=2131823183;
	public static final int fad_fa_mouse=2131823184;
	public static final int fad_fa_mouse_alt=2131823185;
	public static final int fad_fa_mouse_pointer=2131823186;
	/**
	 * Digits sort before letters, which puts fad_fa_mp3_player after fad_fa_mouse_pointer, since
	 * 'o' comes before 'p'. A digit inside a name is still a legal Java identifier as long as the
	 * name does not start with one.
	 */
	public static final int fad_fa_mp3_player=2131823187;
	public static final int fad_fa_mug=2131823188;
	public static final int fad_fa_mug_hot=2131823189;
	public static final int fad_fa_mug_marshmallows=2131823190;
	public static final int fad_fa_mug_tea=2131823191;
	public static final int fad_fa_music=2131823192;
	public static final int fad_fa_music_alt=2131823193;
	public static final int fad_fa_music_alt_slash=2131823194;
	public static final int fad_fa_music_slash=2131823195;
	public static final int fad_fa_narwhal=2131823196;
	public static final int fad_fa_network_wired=2131823197;
	public static final int fad_fa_neuter=2131823198;
	public static final int fad_fa_newspaper=2131823199;
	public static final int fad_fa_not_equal=2131823200;
	public static final int fad_fa_notes_medical=2131823201;
	public static final int fad_fa_object_group=2131823202;
	public static final int fad_fa_object_ungroup=2131823203;
	public static final int fad_fa_octagon=2131823204;
	public static final int fad_fa_oil_can=2131823205;
	public static final int fad_fa_oil_temp=2131823206;
	public static final int fad_fa_om=2131823207;
	public static final int fad_fa_omega=2131823208;
	public static final int fad_fa_ornament=2131823209;
	public static final int fad_fa_otter=2131823210;
	public static final int fad_fa_outdent=2131823211;
	public static final int fad_fa_overline=2131823212;
	public static final int fad_fa_page_break=2131823213;
	public static final int fad_fa_pager=2131823214;
	public static final int fad_fa_paint_brush=2131823215;
	public static final int fad_fa_paint_brush_alt=2131823216;
	public static final int fad_fa_paint_roller=2131823217;
	public static final int fad_fa_palette=2131823218;
	public static final int fad_fa_pallet=2131823219;
	public static final int fad_fa_pallet_alt=2131823220;
	/**
	 * The underscore (0x5F) sorts before lowercase letters. So fad_fa_paper_plane (2131823221)
	 * comes one before fad_fa_paperclip (2131823222), even though "paperclip" would come first if
	 * the underscore were ignored.
	 */
	public static final int fad_fa_paper_plane=2131823221;
	public static final int fad_fa_paperclip=2131823222;
	public static final int fad_fa_parachute_box=2131823223;
	public static final int fad_fa_paragraph=2131823224;
	public static final int fad_fa_paragraph_rtl=2131823225;
	public static final int fad_fa_parking=2131823226;
	public static final int fad_fa_parking_circle=2131823227;
	public static final int fad_fa_parking_circle_slash=2131823228;
	public static final int fad_fa_parking_slash=2131823229;
	public static final int fad_fa_passport=2131823230;
	public static final int fad_fa_pastafarianism=2131823231;
	public static final int fad_fa_paste=2131823232;
	public static final int fad_fa_pause=2131823233;
	public static final int fad_fa_pause_circle=2131823234;
	public static final int fad_fa_paw=2131823235;
	public static final int fad_fa_paw_alt=2131823236;
	public static final int fad_fa_paw_claws=2131823237;
	public static final int fad_fa_peace=2131823238;
	public static final int fad_fa_pegasus=2131823239;
	/**
	 * Worked offset: fad_fa_pen is 2131823240, which is 2131823240 - 2131823081 = 159 past the
	 * first field. That makes it the 160th entry.
	 */
	public static final int fad_fa_pen=2131823240;
	public static final int fad_fa_pen_alt=2131823241;
	public static final int fad_fa_pen_fancy=2131823242;
	public static final int fad_fa_pen_nib=2131823243;
	public static final int fad_fa_pen_square=2131823244;
	public static final int fad_fa_pencil=2131823245;
	public static final int fad_fa_pencil_alt=2131823246;
	public static final int fad_fa_pencil_paintbrush=2131823247;
	public static final int fad_fa_pencil_ruler=2131823248;
	public static final int fad_fa_pennant=2131823249;
	public static final int fad_fa_people_carry=2131823250;
	public static final int fad_fa_pepper_hot=2131823251;
	public static final int fad_fa_percent=2131823252;
	public static final int fad_fa_percentage=2131823253;
	public static final int fad_fa_person_booth=2131823254;
	public static final int fad_fa_person_carry=2131823255;
	public static final int fad_fa_person_dolly=2131823256;
	public static final int fad_fa_person_dolly_empty=2131823257;
	public static final int fad_fa_person_sign=2131823258;
	public static final int fad_fa_phone=2131823259;
	public static final int fad_fa_phone_alt=2131823260;
	public static final int fad_fa_phone_laptop=2131823261;
	public static final int fad_fa_phone_office=2131823262;
	public static final int fad_fa_phone_plus=2131823263;
	public static final int fad_fa_phone_rotary=2131823264;
	public static final int fad_fa_phone_slash=2131823265;
	public static final int fad_fa_phone_square=2131823266;
	public static final int fad_fa_phone_square_alt=2131823267;
	public static final int fad_fa_phone_volume=2131823268;
	public static final int fad_fa_photo_video=2131823269;
	public static final int fad_fa_pi=2131823270;
	public static final int fad_fa_piano=2131823271;
	public static final int fad_fa_piano_keyboard=2131823272;
	public static final int fad_fa_pie=2131823273;
	public static final int fad_fa_pig=2131823274;
	public static final int fad_fa_piggy_bank=2131823275;
	public static final int fad_fa_pills=2131823276;
	public static final int fad_fa_pizza=2131823277;
	public static final int fad_fa_pizza_slice=2131823278;
	public static final int fad_fa_place_of_worship=2131823279;
	public static final int fad_fa_plane=2131823280;
	public static final int fad_fa_plane_alt=2131823281;
	public static final int fad_fa_plane_arrival=2131823282;
	public static final int fad_fa_plane_departure=2131823283;
	public static final int fad_fa_play=2131823284;
	public static final int fad_fa_play_circle=2131823285;
	public static final int fad_fa_plug=2131823286;
	public static final int fad_fa_plus=2131823287;
	public static final int fad_fa_plus_circle=2131823288;
	public static final int fad_fa_plus_hexagon=2131823289;
	public static final int fad_fa_plus_octagon=2131823290;
	public static final int fad_fa_plus_square=2131823291;
	public static final int fad_fa_podcast=2131823292;
	public static final int fad_fa_podium=2131823293;
	public static final int fad_fa_podium_star=2131823294;
	public static final int fad_fa_poll=2131823295;
	public static final int fad_fa_poll_h=2131823296;
	public static final int fad_fa_poll_people=2131823297;
	public static final int fad_fa_poo=2131823298;
	public static final int fad_fa_poo_storm=2131823299;
	public static final int fad_fa_poop=2131823300;
	public static final int fad_fa_popcorn=2131823301;
	public static final int fad_fa_portrait=2131823302;
	public static final int fad_fa_pound_sign=2131823303;
	public static final int fad_fa_power_off=2131823304;
	public static final int fad_fa_pray=2131823305;
	public static final int fad_fa_praying_hands=2131823306;
	public static final int fad_fa_prescription=2131823307;
	public static final int fad_fa_prescription_bottle=2131823308;
	public static final int fad_fa_prescription_bottle_alt=2131823309;
	public static final int fad_fa_presentation=2131823310;
	public static final int fad_fa_print=2131823311;
	public static final int fad_fa_print_search=2131823312;
	public static final int fad_fa_print_slash=2131823313;
	public static final int fad_fa_procedures=2131823314;
	public static final int fad_fa_project_diagram=2131823315;
	public static final int fad_fa_projector=2131823316;
	public static final int fad_fa_pumpkin=2131823317;
	public static final int fad_fa_puzzle_piece=2131823318;
	public static final int fad_fa_qrcode=2131823319;
	public static final int fad_fa_question=2131823320;
	public static final int fad_fa_question_circle=2131823321;
	public static final int fad_fa_question_square=2131823322;
	public static final int fad_fa_quidditch=2131823323;
	public static final int fad_fa_quote_left=2131823324;
	public static final int fad_fa_quote_right=2131823325;
	public static final int fad_fa_quran=2131823326;
	public static final int fad_fa_rabbit=2131823327;
	public static final int fad_fa_rabbit_fast=2131823328;
	public static final int fad_fa_racquet=2131823329;
	public static final int fad_fa_radiation=2131823330;
	public static final int fad_fa_radiation_alt=2131823331;
	public static final int fad_fa_radio=2131823332;
	public static final int fad_fa_radio_alt=2131823333;
	public static final int fad_fa_rainbow=2131823334;
	public static final int fad_fa_raindrops=2131823335;
	public static final int fad_fa_ram=2131823336;
	public static final int fad_fa_ramp_loading=2131823337;
	public static final int fad_fa_random=2131823338;
	public static final int fad_fa_receipt=2131823339;
	public static final int fad_fa_record_vinyl=2131823340;
	public static final int fad_fa_rectangle_landscape=2131823341;
	public static final int fad_fa_rectangle_portrait=2131823342;
	public static final int fad_fa_rectangle_wide=2131823343;
	public static final int fad_fa_recycle=2131823344;
	public static final int fad_fa_redo=2131823345;
	public static final int fad_fa_redo_alt=2131823346;
	public static final int fad_fa_registered=2131823347;
	public static final int fad_fa_remove_format=2131823348;
	public static final int fad_fa_repeat=2131823349;
	/**
	 * Digits also sort before the underscore-led suffixes that follow them. The order here is
	 * fad_fa_repeat, then _1, then _1_alt, then _alt, at 2131823349 through 2131823352.
	 */
	public static final int fad_fa_repeat_1=2131823350;
	public static final int fad_fa_repeat_1_alt=2131823351;
	public static final int fad_fa_repeat_alt=2131823352;
	public static final int fad_fa_reply=2131823353;
	public static final int fad_fa_reply_all=2131823354;
	public static final int fad_fa_republican=2131823355;
	public static final int fad_fa_restroom=2131823356;
	public static final int fad_fa_retweet=2131823357;
	public static final int fad_fa_retweet_alt=2131823358;
	public static final int fad_fa_ribbon=2131823359;
	public static final int fad_fa_ring=2131823360;
	public static final int fad_fa_rings_wedding=2131823361;
	public static final int fad_fa_road=2131823362;
	public static final int fad_fa_robot=2131823363;
	public static final int fad_fa_rocket=2131823364;
	public static final int fad_fa_route=2131823365;
	public static final int fad_fa_route_highway=2131823366;
	public static final int fad_fa_route_interstate=2131823367;
	public static final int fad_fa_router=2131823368;
	public static final int fad_fa_rss=2131823369;
	public static final int fad_fa_rss_square=2131823370;
	public static final int fad_fa_ruble_sign=2131823371;
	public static final int fad_fa_ruler=2131823372;
	public static final int fad_fa_ruler_combined=2131823373;
	public static final int fad_fa_ruler_horizontal=2131823374;
	public static final int fad_fa_ruler_triangle=2131823375;
	public static final int fad_fa_ruler_vertical=2131823376;
	public static final int fad_fa_running=2131823377;
	public static final int fad_fa_rupee_sign=2131823378;
	public static final int fad_fa_rv=2131823379;
	public static final int fad_fa_sack=2131823380;
	public static final int fad_fa_sack_dollar=2131823381;
	public static final int fad_fa_sad_cry=2131823382;
	public static final int fad_fa_sad_tear=2131823383;
	public static final int fad_fa_salad=2131823384;
	public static final int fad_fa_sandwich=2131823385;
	public static final int fad_fa_satellite=2131823386;
	public static final int fad_fa_satellite_dish=2131823387;
	public static final int fad_fa_sausage=2131823388;
	public static final int fad_fa_save=2131823389;
	public static final int fad_fa_sax_hot=2131823390;
	public static final int fad_fa_saxophone=2131823391;
	public static final int fad_fa_scalpel=2131823392;
	public static final int fad_fa_scalpel_path=2131823393;
	public static final int fad_fa_scanner=2131823394;
	public static final int fad_fa_scanner_image=2131823395;
	public static final int fad_fa_scanner_keyboard=2131823396;
	public static final int fad_fa_scanner_touchscreen=2131823397;
	public static final int fad_fa_scarecrow=2131823398;
	public static final int fad_fa_scarf=2131823399;
	public static final int fad_fa_school=2131823400;
	public static final int fad_fa_screwdriver=2131823401;
	public static final int fad_fa_scroll=2131823402;
	public static final int fad_fa_scroll_old=2131823403;
	public static final int fad_fa_scrubber=2131823404;
	public static final int fad_fa_scythe=2131823405;
	public static final int fad_fa_sd_card=2131823406;
	public static final int fad_fa_search=2131823407;
	public static final int fad_fa_search_dollar=2131823408;
	public static final int fad_fa_search_location=2131823409;
	public static final int fad_fa_search_minus=2131823410;
	public static final int fad_fa_search_plus=2131823411;
	public static final int fad_fa_seedling=2131823412;
	public static final int fad_fa_send_back=2131823413;
	public static final int fad_fa_send_backward=2131823414;
	public static final int fad_fa_server=2131823415;
	public static final int fad_fa_shapes=2131823416;
	public static final int fad_fa_share=2131823417;
	public static final int fad_fa_share_all=2131823418;
	public static final int fad_fa_share_alt=2131823419;
	public static final int fad_fa_share_alt_square=2131823420;
	public static final int fad_fa_share_square=2131823421;
	public static final int fad_fa_sheep=2131823422;
	public static final int fad_fa_shekel_sign=2131823423;
	public static final int fad_fa_shield=2131823424;
	public static final int fad_fa_shield_alt=2131823425;
	public static final int fad_fa_shield_check=2131823426;
	public static final int fad_fa_shield_cross=2131823427;
	public static final int fad_fa_ship=2131823428;
	public static final int fad_fa_shipping_fast=2131823429;
	public static final int fad_fa_shipping_timed=2131823430;
	public static final int fad_fa_shish_kebab=2131823431;
	public static final int fad_fa_shoe_prints=2131823432;
	public static final int fad_fa_shopping_bag=2131823433;
	public static final int fad_fa_shopping_basket=2131823434;
	public static final int fad_fa_shopping_cart=2131823435;
	public static final int fad_fa_shovel=2131823436;
	public static final int fad_fa_shovel_snow=2131823437;
	public static final int fad_fa_shower=2131823438;
	public static final int fad_fa_shredder=2131823439;
	public static final int fad_fa_shuttle_van=2131823440;
	public static final int fad_fa_shuttlecock=2131823441;
	public static final int fad_fa_sickle=2131823442;
	public static final int fad_fa_sigma=2131823443;
	public static final int fad_fa_sign=2131823444;
	public static final int fad_fa_sign_in=2131823445;
	public static final int fad_fa_sign_in_alt=2131823446;
	public static final int fad_fa_sign_language=2131823447;
	/**
	 * fad_fa_sign_out and fad_fa_sign_out_alt come before fad_fa_signal because '_' sorts before
	 * 'a'. This holds even though "signal" is the shorter stem after "sign".
	 */
	public static final int fad_fa_sign_out=2131823448;
	public static final int fad_fa_sign_out_alt=2131823449;
	public static final int fad_fa_signal=2131823450;
	/**
	 * The numbered forms _1 to _4 take consecutive values 2131823451 to 2131823454. The _alt forms
	 * start right after them at 2131823455, again because digits sort before letters.
	 */
	public static final int fad_fa_signal_1=2131823451;
	public static final int fad_fa_signal_2=2131823452;
	public static final int fad_fa_signal_3=2131823453;
	public static final int fad_fa_signal_4=2131823454;
	public static final int fad_fa_signal_alt=2131823455;
	public static final int fad_fa_signal_alt_1=2131823456;
	public static final int fad_fa_signal_alt_2=2131823457;
	public static final int fad_fa_signal_alt_3=2131823458;
	public static final int fad_fa_signal_alt_slash=2131823459;
	public static final int fad_fa_signal_slash=2131823460;
	public static final int fad_fa_signal_stream=2131823461;
	public static final int fad_fa_signature=2131823462;
	public static final int fad_fa_sim_card=2131823463;
	public static final int fad_fa_sitemap=2131823464;
	public static final int fad_fa_skating=2131823465;
	public static final int fad_fa_skeleton=2131823466;
	public static final int fad_fa_ski_jump=2131823467;
	public static final int fad_fa_ski_lift=2131823468;
	public static final int fad_fa_skiing=2131823469;
	/**
	 * This is the last field and the top of the run, at 2131823470. A name that sorts after
	 * fad_fa_skiing_nordic could take 2131823471 without moving any existing value.
	 */
	public static final int fad_fa_skiing_nordic=2131823470;

    // Font Awesome icon ids from fad_fa_skull through fad_fa_wine_bottle.
    /**
     * Each value is a compile-time constant, so the compiler copies the number into every class
     * that reads it. Changing a value here has no effect on classes already compiled against the
     * old number until they are rebuilt too.
     */
    public static final int fad_fa_skull = 2131823471;
    public static final int fad_fa_skull_cow = 2131823472;
    public static final int fad_fa_skull_crossbones = 2131823473;
    public static final int fad_fa_slash = 2131823474;
    public static final int fad_fa_sledding = 2131823475;
    public static final int fad_fa_sleigh = 2131823476;
    public static final int fad_fa_sliders_h = 2131823477;
    public static final int fad_fa_sliders_h_square = 2131823478;
    public static final int fad_fa_sliders_v = 2131823479;
    public static final int fad_fa_sliders_v_square = 2131823480;
    public static final int fad_fa_smile = 2131823481;
    public static final int fad_fa_smile_beam = 2131823482;
    public static final int fad_fa_smile_plus = 2131823483;
    public static final int fad_fa_smile_wink = 2131823484;
    public static final int fad_fa_smog = 2131823485;
    public static final int fad_fa_smoke = 2131823486;
    public static final int fad_fa_smoking = 2131823487;
    /**
     * Names sort by character code, and '_' sorts before any lowercase letter. That is why
     * fad_fa_smoking_ban comes right after fad_fa_smoking, and fad_fa_snow_blowing comes before
     * fad_fa_snowboarding.
     */
    public static final int fad_fa_smoking_ban = 2131823488;
    public static final int fad_fa_sms = 2131823489;
    public static final int fad_fa_snake = 2131823490;
    public static final int fad_fa_snooze = 2131823491;
    public static final int fad_fa_snow_blowing = 2131823492;
    public static final int fad_fa_snowboarding = 2131823493;
    public static final int fad_fa_snowflake = 2131823494;
    public static final int fad_fa_snowflakes = 2131823495;
    public static final int fad_fa_snowman = 2131823496;
    public static final int fad_fa_snowmobile = 2131823497;
    public static final int fad_fa_snowplow = 2131823498;
    public static final int fad_fa_socks = 2131823499;
    public static final int fad_fa_solar_panel = 2131823500;
    public static final int fad_fa_sort = 2131823501;
    public static final int fad_fa_sort_alpha_down = 2131823502;
    public static final int fad_fa_sort_alpha_down_alt = 2131823503;
    public static final int fad_fa_sort_alpha_up = 2131823504;
    public static final int fad_fa_sort_alpha_up_alt = 2131823505;
    public static final int fad_fa_sort_alt = 2131823506;
    public static final int fad_fa_sort_amount_down = 2131823507;
    public static final int fad_fa_sort_amount_down_alt = 2131823508;
    public static final int fad_fa_sort_amount_up = 2131823509;
    public static final int fad_fa_sort_amount_up_alt = 2131823510;
    public static final int fad_fa_sort_down = 2131823511;
    public static final int fad_fa_sort_numeric_down = 2131823512;
    public static final int fad_fa_sort_numeric_down_alt = 2131823513;
    public static final int fad_fa_sort_numeric_up = 2131823514;
    public static final int fad_fa_sort_numeric_up_alt = 2131823515;
    public static final int fad_fa_sort_shapes_down = 2131823516;
    public static final int fad_fa_sort_shapes_down_alt = 2131823517;
    public static final int fad_fa_sort_shapes_up = 2131823518;
    public static final int fad_fa_sort_shapes_up_alt = 2131823519;
    public static final int fad_fa_sort_size_down = 2131823520;
    public static final int fad_fa_sort_size_down_alt = 2131823521;
    public static final int fad_fa_sort_size_up = 2131823522;
    public static final int fad_fa_sort_size_up_alt = 2131823523;
    public static final int fad_fa_sort_up = 2131823524;
    public static final int fad_fa_soup = 2131823525;
    public static final int fad_fa_spa = 2131823526;
    public static final int fad_fa_space_shuttle = 2131823527;
    public static final int fad_fa_spade = 2131823528;
    public static final int fad_fa_sparkles = 2131823529;
    public static final int fad_fa_speaker = 2131823530;
    public static final int fad_fa_speakers = 2131823531;
    public static final int fad_fa_spell_check = 2131823532;
    public static final int fad_fa_spider = 2131823533;
    public static final int fad_fa_spider_black_widow = 2131823534;
    public static final int fad_fa_spider_web = 2131823535;
    public static final int fad_fa_spinner = 2131823536;
    public static final int fad_fa_spinner_third = 2131823537;
    public static final int fad_fa_splotch = 2131823538;
    public static final int fad_fa_spray_can = 2131823539;
    public static final int fad_fa_square = 2131823540;
    public static final int fad_fa_square_full = 2131823541;
    public static final int fad_fa_square_root = 2131823542;
    public static final int fad_fa_square_root_alt = 2131823543;
    public static final int fad_fa_squirrel = 2131823544;
    public static final int fad_fa_staff = 2131823545;
    public static final int fad_fa_stamp = 2131823546;
    public static final int fad_fa_star = 2131823547;
    public static final int fad_fa_star_and_crescent = 2131823548;
    public static final int fad_fa_star_christmas = 2131823549;
    public static final int fad_fa_star_exclamation = 2131823550;
    public static final int fad_fa_star_half = 2131823551;
    public static final int fad_fa_star_half_alt = 2131823552;
    public static final int fad_fa_star_of_david = 2131823553;
    public static final int fad_fa_star_of_life = 2131823554;
    /**
     * Because '_' sorts before 's', every fad_fa_star_ name comes before fad_fa_stars. A new star_
     * variant belongs above this line and takes the number this line now holds.
     */
    public static final int fad_fa_stars = 2131823555;
    public static final int fad_fa_steak = 2131823556;
    public static final int fad_fa_steering_wheel = 2131823557;
    public static final int fad_fa_step_backward = 2131823558;
    public static final int fad_fa_step_forward = 2131823559;
    public static final int fad_fa_stethoscope = 2131823560;
    public static final int fad_fa_sticky_note = 2131823561;
    public static final int fad_fa_stocking = 2131823562;
    public static final int fad_fa_stomach = 2131823563;
    public static final int fad_fa_stop = 2131823564;
    public static final int fad_fa_stop_circle = 2131823565;
    public static final int fad_fa_stopwatch = 2131823566;
    public static final int fad_fa_store = 2131823567;
    public static final int fad_fa_store_alt = 2131823568;
    public static final int fad_fa_stream = 2131823569;
    public static final int fad_fa_street_view = 2131823570;
    public static final int fad_fa_stretcher = 2131823571;
    public static final int fad_fa_strikethrough = 2131823572;
    public static final int fad_fa_stroopwafel = 2131823573;
    public static final int fad_fa_subscript = 2131823574;
    public static final int fad_fa_subway = 2131823575;
    public static final int fad_fa_suitcase = 2131823576;
    public static final int fad_fa_suitcase_rolling = 2131823577;
    public static final int fad_fa_sun = 2131823578;
    public static final int fad_fa_sun_cloud = 2131823579;
    public static final int fad_fa_sun_dust = 2131823580;
    public static final int fad_fa_sun_haze = 2131823581;
    public static final int fad_fa_sunglasses = 2131823582;
    public static final int fad_fa_sunrise = 2131823583;
    public static final int fad_fa_sunset = 2131823584;
    public static final int fad_fa_superscript = 2131823585;
    public static final int fad_fa_surprise = 2131823586;
    public static final int fad_fa_swatchbook = 2131823587;
    public static final int fad_fa_swimmer = 2131823588;
    public static final int fad_fa_swimming_pool = 2131823589;
    public static final int fad_fa_sword = 2131823590;
    public static final int fad_fa_swords = 2131823591;
    public static final int fad_fa_synagogue = 2131823592;
    public static final int fad_fa_sync = 2131823593;
    public static final int fad_fa_sync_alt = 2131823594;
    public static final int fad_fa_syringe = 2131823595;
    /**
     * fad_fa_table is 125 steps past fad_fa_skull: 2131823596 - 2131823471 = 125. Any name's
     * distance from the first entry equals its position in this list, counting from zero.
     */
    public static final int fad_fa_table = 2131823596;
    public static final int fad_fa_table_tennis = 2131823597;
    public static final int fad_fa_tablet = 2131823598;
    public static final int fad_fa_tablet_alt = 2131823599;
    public static final int fad_fa_tablet_android = 2131823600;
    public static final int fad_fa_tablet_android_alt = 2131823601;
    public static final int fad_fa_tablet_rugged = 2131823602;
    public static final int fad_fa_tablets = 2131823603;
    public static final int fad_fa_tachometer = 2131823604;
    public static final int fad_fa_tachometer_alt = 2131823605;
    public static final int fad_fa_tachometer_alt_average = 2131823606;
    public static final int fad_fa_tachometer_alt_fast = 2131823607;
    public static final int fad_fa_tachometer_alt_fastest = 2131823608;
    public static final int fad_fa_tachometer_alt_slow = 2131823609;
    public static final int fad_fa_tachometer_alt_slowest = 2131823610;
    public static final int fad_fa_tachometer_average = 2131823611;
    public static final int fad_fa_tachometer_fast = 2131823612;
    public static final int fad_fa_tachometer_fastest = 2131823613;
    public static final int fad_fa_tachometer_slow = 2131823614;
    public static final int fad_fa_tachometer_slowest = 2131823615;
    public static final int fad_fa_taco = 2131823616;
    public static final int fad_fa_tag = 2131823617;
    public static final int fad_fa_tags = 2131823618;
    public static final int fad_fa_tally = 2131823619;
    public static final int fad_fa_tanakh = 2131823620;
    public static final int fad_fa_tape = 2131823621;
    public static final int fad_fa_tasks = 2131823622;
    public static final int fad_fa_tasks_alt = 2131823623;
    public static final int fad_fa_taxi = 2131823624;
    public static final int fad_fa_teeth = 2131823625;
    public static final int fad_fa_teeth_open = 2131823626;
    public static final int fad_fa_temperature_frigid = 2131823627;
    public static final int fad_fa_temperature_high = 2131823628;
    public static final int fad_fa_temperature_hot = 2131823629;
    public static final int fad_fa_temperature_low = 2131823630;
    public static final int fad_fa_tenge = 2131823631;
    public static final int fad_fa_tennis_ball = 2131823632;
    public static final int fad_fa_terminal = 2131823633;
    public static final int fad_fa_text = 2131823634;
    public static final int fad_fa_text_height = 2131823635;
    public static final int fad_fa_text_size = 2131823636;
    public static final int fad_fa_text_width = 2131823637;
    /**
     * fad_fa_th and its underscore variants come before fad_fa_theater_masks because '_' sorts
     * before 'e'. Moving a name out of this order while keeping the numbers sequential would give
     * the neighbouring names different values.
     */
    public static final int fad_fa_th = 2131823638;
    public static final int fad_fa_th_large = 2131823639;
    public static final int fad_fa_th_list = 2131823640;
    public static final int fad_fa_theater_masks = 2131823641;
    public static final int fad_fa_thermometer = 2131823642;
    public static final int fad_fa_thermometer_empty = 2131823643;
    public static final int fad_fa_thermometer_full = 2131823644;
    public static final int fad_fa_thermometer_half = 2131823645;
    public static final int fad_fa_thermometer_quarter = 2131823646;
    public static final int fad_fa_thermometer_three_quarters = 2131823647;
    public static final int fad_fa_theta = 2131823648;
    public static final int fad_fa_thumbs_down = 2131823649;
    public static final int fad_fa_thumbs_up = 2131823650;
    public static final int fad_fa_thumbtack = 2131823651;
    public static final int fad_fa_thunderstorm = 2131823652;
    public static final int fad_fa_thunderstorm_moon = 2131823653;
    public static final int fad_fa_thunderstorm_sun = 2131823654;
    public static final int fad_fa_ticket = 2131823655;
    public static final int fad_fa_ticket_alt = 2131823656;
    public static final int fad_fa_tilde = 2131823657;
    public static final int fad_fa_times = 2131823658;
    public static final int fad_fa_times_circle = 2131823659;
    public static final int fad_fa_times_hexagon = 2131823660;
    public static final int fad_fa_times_octagon = 2131823661;
    public static final int fad_fa_times_square = 2131823662;
    public static final int fad_fa_tint = 2131823663;
    public static final int fad_fa_tint_slash = 2131823664;
    public static final int fad_fa_tire = 2131823665;
    public static final int fad_fa_tire_flat = 2131823666;
    public static final int fad_fa_tire_pressure_warning = 2131823667;
    public static final int fad_fa_tire_rugged = 2131823668;
    public static final int fad_fa_tired = 2131823669;
    public static final int fad_fa_toggle_off = 2131823670;
    public static final int fad_fa_toggle_on = 2131823671;
    public static final int fad_fa_toilet = 2131823672;
    public static final int fad_fa_toilet_paper = 2131823673;
    public static final int fad_fa_toilet_paper_alt = 2131823674;
    public static final int fad_fa_tombstone = 2131823675;
    public static final int fad_fa_tombstone_alt = 2131823676;
    public static final int fad_fa_toolbox = 2131823677;
    public static final int fad_fa_tools = 2131823678;
    public static final int fad_fa_tooth = 2131823679;
    public static final int fad_fa_toothbrush = 2131823680;
    public static final int fad_fa_torah = 2131823681;
    public static final int fad_fa_torii_gate = 2131823682;
    public static final int fad_fa_tornado = 2131823683;
    public static final int fad_fa_tractor = 2131823684;
    public static final int fad_fa_trademark = 2131823685;
    public static final int fad_fa_traffic_cone = 2131823686;
    public static final int fad_fa_traffic_light = 2131823687;
    public static final int fad_fa_traffic_light_go = 2131823688;
    public static final int fad_fa_traffic_light_slow = 2131823689;
    public static final int fad_fa_traffic_light_stop = 2131823690;
    public static final int fad_fa_train = 2131823691;
    public static final int fad_fa_tram = 2131823692;
    public static final int fad_fa_transgender = 2131823693;
    public static final int fad_fa_transgender_alt = 2131823694;
    public static final int fad_fa_trash = 2131823695;
    public static final int fad_fa_trash_alt = 2131823696;
    public static final int fad_fa_trash_restore = 2131823697;
    public static final int fad_fa_trash_restore_alt = 2131823698;
    public static final int fad_fa_trash_undo = 2131823699;
    public static final int fad_fa_trash_undo_alt = 2131823700;
    public static final int fad_fa_treasure_chest = 2131823701;
    public static final int fad_fa_tree = 2131823702;
    public static final int fad_fa_tree_alt = 2131823703;
    public static final int fad_fa_tree_christmas = 2131823704;
    public static final int fad_fa_tree_decorated = 2131823705;
    public static final int fad_fa_tree_large = 2131823706;
    public static final int fad_fa_tree_palm = 2131823707;
    public static final int fad_fa_trees = 2131823708;
    public static final int fad_fa_triangle = 2131823709;
    public static final int fad_fa_triangle_music = 2131823710;
    public static final int fad_fa_trophy = 2131823711;
    public static final int fad_fa_trophy_alt = 2131823712;
    public static final int fad_fa_truck = 2131823713;
    public static final int fad_fa_truck_container = 2131823714;
    public static final int fad_fa_truck_couch = 2131823715;
    public static final int fad_fa_truck_loading = 2131823716;
    public static final int fad_fa_truck_monster = 2131823717;
    public static final int fad_fa_truck_moving = 2131823718;
    public static final int fad_fa_truck_pickup = 2131823719;
    public static final int fad_fa_truck_plow = 2131823720;
    public static final int fad_fa_truck_ramp = 2131823721;
    public static final int fad_fa_trumpet = 2131823722;
    public static final int fad_fa_tshirt = 2131823723;
    public static final int fad_fa_tty = 2131823724;
    public static final int fad_fa_turkey = 2131823725;
    public static final int fad_fa_turntable = 2131823726;
    public static final int fad_fa_turtle = 2131823727;
    public static final int fad_fa_tv = 2131823728;
    public static final int fad_fa_tv_alt = 2131823729;
    public static final int fad_fa_tv_music = 2131823730;
    public static final int fad_fa_tv_retro = 2131823731;
    public static final int fad_fa_typewriter = 2131823732;
    public static final int fad_fa_umbrella = 2131823733;
    public static final int fad_fa_umbrella_beach = 2131823734;
    public static final int fad_fa_underline = 2131823735;
    public static final int fad_fa_undo = 2131823736;
    public static final int fad_fa_undo_alt = 2131823737;
    public static final int fad_fa_unicorn = 2131823738;
    public static final int fad_fa_union = 2131823739;
    public static final int fad_fa_universal_access = 2131823740;
    public static final int fad_fa_university = 2131823741;
    public static final int fad_fa_unlink = 2131823742;
    public static final int fad_fa_unlock = 2131823743;
    public static final int fad_fa_unlock_alt = 2131823744;
    public static final int fad_fa_upload = 2131823745;
    public static final int fad_fa_usb_drive = 2131823746;
    public static final int fad_fa_usd_circle = 2131823747;
    public static final int fad_fa_usd_square = 2131823748;
    public static final int fad_fa_user = 2131823749;
    public static final int fad_fa_user_alt = 2131823750;
    public static final int fad_fa_user_alt_slash = 2131823751;
    public static final int fad_fa_user_astronaut = 2131823752;
    public static final int fad_fa_user_chart = 2131823753;
    public static final int fad_fa_user_check = 2131823754;
    public static final int fad_fa_user_circle = 2131823755;
    public static final int fad_fa_user_clock = 2131823756;
    public static final int fad_fa_user_cog = 2131823757;
    public static final int fad_fa_user_cowboy = 2131823758;
    public static final int fad_fa_user_crown = 2131823759;
    public static final int fad_fa_user_edit = 2131823760;
    public static final int fad_fa_user_friends = 2131823761;
    public static final int fad_fa_user_graduate = 2131823762;
    public static final int fad_fa_user_hard_hat = 2131823763;
    public static final int fad_fa_user_headset = 2131823764;
    public static final int fad_fa_user_injured = 2131823765;
    public static final int fad_fa_user_lock = 2131823766;
    public static final int fad_fa_user_md = 2131823767;
    public static final int fad_fa_user_md_chat = 2131823768;
    public static final int fad_fa_user_minus = 2131823769;
    public static final int fad_fa_user_music = 2131823770;
    public static final int fad_fa_user_ninja = 2131823771;
    public static final int fad_fa_user_nurse = 2131823772;
    public static final int fad_fa_user_plus = 2131823773;
    public static final int fad_fa_user_secret = 2131823774;
    public static final int fad_fa_user_shield = 2131823775;
    public static final int fad_fa_user_slash = 2131823776;
    public static final int fad_fa_user_tag = 2131823777;
    public static final int fad_fa_user_tie = 2131823778;
    public static final int fad_fa_user_times = 2131823779;
    /**
     * fad_fa_users follows every fad_fa_user_ name for the same reason '_' sorts before 's'. The
     * value 2131823780 depends on the 31 user_ entries above it staying in place.
     */
    public static final int fad_fa_users = 2131823780;
    public static final int fad_fa_users_class = 2131823781;
    public static final int fad_fa_users_cog = 2131823782;
    public static final int fad_fa_users_crown = 2131823783;
    public static final int fad_fa_users_medical = 2131823784;
    public static final int fad_fa_utensil_fork = 2131823785;
    public static final int fad_fa_utensil_knife = 2131823786;
    public static final int fad_fa_utensil_spoon = 2131823787;
    public static final int fad_fa_utensils = 2131823788;
    public static final int fad_fa_utensils_alt = 2131823789;
    public static final int fad_fa_value_absolute = 2131823790;
    public static final int fad_fa_vector_square = 2131823791;
    public static final int fad_fa_venus = 2131823792;
    public static final int fad_fa_venus_double = 2131823793;
    public static final int fad_fa_venus_mars = 2131823794;
    public static final int fad_fa_vhs = 2131823795;
    public static final int fad_fa_vial = 2131823796;
    public static final int fad_fa_vials = 2131823797;
    public static final int fad_fa_video = 2131823798;
    public static final int fad_fa_video_plus = 2131823799;
    public static final int fad_fa_video_slash = 2131823800;
    public static final int fad_fa_vihara = 2131823801;
    public static final int fad_fa_violin = 2131823802;
    public static final int fad_fa_voicemail = 2131823803;
    public static final int fad_fa_volcano = 2131823804;
    public static final int fad_fa_volleyball_ball = 2131823805;
    public static final int fad_fa_volume = 2131823806;
    public static final int fad_fa_volume_down = 2131823807;
    public static final int fad_fa_volume_mute = 2131823808;
    public static final int fad_fa_volume_off = 2131823809;
    public static final int fad_fa_volume_slash = 2131823810;
    public static final int fad_fa_volume_up = 2131823811;
    public static final int fad_fa_vote_nay = 2131823812;
    public static final int fad_fa_vote_yea = 2131823813;
    public static final int fad_fa_vr_cardboard = 2131823814;
    public static final int fad_fa_wagon_covered = 2131823815;
    public static final int fad_fa_walker = 2131823816;
    public static final int fad_fa_walkie_talkie = 2131823817;
    public static final int fad_fa_walking = 2131823818;
    public static final int fad_fa_wallet = 2131823819;
    public static final int fad_fa_wand = 2131823820;
    public static final int fad_fa_wand_magic = 2131823821;
    public static final int fad_fa_warehouse = 2131823822;
    public static final int fad_fa_warehouse_alt = 2131823823;
    public static final int fad_fa_washer = 2131823824;
    public static final int fad_fa_watch = 2131823825;
    public static final int fad_fa_watch_calculator = 2131823826;
    public static final int fad_fa_watch_fitness = 2131823827;
    public static final int fad_fa_water = 2131823828;
    public static final int fad_fa_water_lower = 2131823829;
    public static final int fad_fa_water_rise = 2131823830;
    public static final int fad_fa_wave_sine = 2131823831;
    public static final int fad_fa_wave_square = 2131823832;
    public static final int fad_fa_wave_triangle = 2131823833;
    public static final int fad_fa_waveform = 2131823834;
    public static final int fad_fa_waveform_path = 2131823835;
    public static final int fad_fa_webcam = 2131823836;
    public static final int fad_fa_webcam_slash = 2131823837;
    public static final int fad_fa_weight = 2131823838;
    public static final int fad_fa_weight_hanging = 2131823839;
    public static final int fad_fa_whale = 2131823840;
    public static final int fad_fa_wheat = 2131823841;
    public static final int fad_fa_wheelchair = 2131823842;
    public static final int fad_fa_whistle = 2131823843;
    public static final int fad_fa_wifi = 2131823844;
    /**
     * Digit suffixes sort before letters, so fad_fa_wifi_1 and fad_fa_wifi_2 sit between
     * fad_fa_wifi and fad_fa_wifi_slash. Adding a fad_fa_wifi_3 would go after fad_fa_wifi_2 and
     * push fad_fa_wifi_slash and every later name up by one.
     */
    public static final int fad_fa_wifi_1 = 2131823845;
    public static final int fad_fa_wifi_2 = 2131823846;
    public static final int fad_fa_wifi_slash = 2131823847;
    public static final int fad_fa_wind = 2131823848;
    public static final int fad_fa_wind_turbine = 2131823849;
    public static final int fad_fa_wind_warning = 2131823850;
    public static final int fad_fa_window = 2131823851;
    public static final int fad_fa_window_alt = 2131823852;
    public static final int fad_fa_window_close = 2131823853;
    public static final int fad_fa_window_maximize = 2131823854;
    public static final int fad_fa_window_minimize = 2131823855;
    public static final int fad_fa_window_restore = 2131823856;
    public static final int fad_fa_windsock = 2131823857;
    /**
     * This is the highest value in the block. Appending a name after it while keeping the run
     * unbroken would take 2131823859, and the one-apart order stays intact without renumbering
     * anything above.
     */
    public static final int fad_fa_wine_bottle = 2131823858;

	// String resource identifiers.
	public static final int failed_attempt;
	public static final int failed_attempts;
	/**
	 * These fields are constant variables, since they are static final ints set from literals.
	 * javac copies each value into every class that reads it. After changing a number, recompile
	 * all users, or they keep the old value. Because the values are compile-time constants and all
	 * distinct, they can also serve as switch case labels.
	 */
	public static final int fad_fa_wine_glass = 2131823859;
	public static final int fad_fa_wine_glass_alt = 2131823860;
	public static final int fad_fa_won_sign = 2131823861;
	public static final int fad_fa_wreath = 2131823862;
	public static final int fad_fa_wrench = 2131823863;
	public static final int fad_fa_x_ray = 2131823864;
	public static final int fad_fa_yen_sign = 2131823865;
	/**
	 * This is the highest fad_ value here. The next field starts at 2131823869, so 2131823867 and
	 * 2131823868 belong to no field in this class. A lookup by value for either of them finds
	 * nothing here. Code must not step from the last fad_ entry to the first fal_ entry by adding
	 * one.
	 */
	public static final int fad_fa_yin_yang = 2131823866;
	/**
	 * The fal_ entries start here and rise by exactly one per name through fal_fa_cloud_hail at
	 * 2131824240. That is 2131824240 minus 2131823869 plus one, or 372 values for 372 names. Any
	 * id in that closed range names exactly one fal_ field, and any id outside it names none.
	 */
	public static final int fal_fa_abacus = 2131823869;
	public static final int fal_fa_acorn = 2131823870;
	public static final int fal_fa_ad = 2131823871;
	public static final int fal_fa_address_book = 2131823872;
	public static final int fal_fa_address_card = 2131823873;
	public static final int fal_fa_adjust = 2131823874;
	public static final int fal_fa_air_freshener = 2131823875;
	public static final int fal_fa_alarm_clock = 2131823876;
	public static final int fal_fa_alarm_exclamation = 2131823877;
	public static final int fal_fa_alarm_plus = 2131823878;
	public static final int fal_fa_alarm_snooze = 2131823879;
	public static final int fal_fa_album = 2131823880;
	public static final int fal_fa_album_collection = 2131823881;
	public static final int fal_fa_alicorn = 2131823882;
	public static final int fal_fa_align_center = 2131823883;
	public static final int fal_fa_align_justify = 2131823884;
	public static final int fal_fa_align_left = 2131823885;
	public static final int fal_fa_align_right = 2131823886;
	public static final int fal_fa_align_slash = 2131823887;
	public static final int fal_fa_allergies = 2131823888;
	public static final int fal_fa_ambulance = 2131823889;
	public static final int fal_fa_american_sign_language_interpreting = 2131823890;
	public static final int fal_fa_amp_guitar = 2131823891;
	public static final int fal_fa_analytics = 2131823892;
	public static final int fal_fa_anchor = 2131823893;
	public static final int fal_fa_angel = 2131823894;
	public static final int fal_fa_angle_double_down = 2131823895;
	public static final int fal_fa_angle_double_left = 2131823896;
	public static final int fal_fa_angle_double_right = 2131823897;
	public static final int fal_fa_angle_double_up = 2131823898;
	public static final int fal_fa_angle_down = 2131823899;
	public static final int fal_fa_angle_left = 2131823900;
	public static final int fal_fa_angle_right = 2131823901;
	public static final int fal_fa_angle_up = 2131823902;
	public static final int fal_fa_angry = 2131823903;
	public static final int fal_fa_ankh = 2131823904;
	public static final int fal_fa_apple_alt = 2131823905;
	public static final int fal_fa_apple_crate = 2131823906;
	public static final int fal_fa_archive = 2131823907;
	public static final int fal_fa_archway = 2131823908;
	public static final int fal_fa_arrow_alt_circle_down = 2131823909;
	public static final int fal_fa_arrow_alt_circle_left = 2131823910;
	public static final int fal_fa_arrow_alt_circle_right = 2131823911;
	public static final int fal_fa_arrow_alt_circle_up = 2131823912;
	public static final int fal_fa_arrow_alt_down = 2131823913;
	public static final int fal_fa_arrow_alt_from_bottom = 2131823914;
	public static final int fal_fa_arrow_alt_from_left = 2131823915;
	public static final int fal_fa_arrow_alt_from_right = 2131823916;
	public static final int fal_fa_arrow_alt_from_top = 2131823917;
	public static final int fal_fa_arrow_alt_left = 2131823918;
	public static final int fal_fa_arrow_alt_right = 2131823919;
	public static final int fal_fa_arrow_alt_square_down = 2131823920;
	public static final int fal_fa_arrow_alt_square_left = 2131823921;
	public static final int fal_fa_arrow_alt_square_right = 2131823922;
	public static final int fal_fa_arrow_alt_square_up = 2131823923;
	public static final int fal_fa_arrow_alt_to_bottom = 2131823924;
	public static final int fal_fa_arrow_alt_to_left = 2131823925;
	public static final int fal_fa_arrow_alt_to_right = 2131823926;
	public static final int fal_fa_arrow_alt_to_top = 2131823927;
	public static final int fal_fa_arrow_alt_up = 2131823928;
	public static final int fal_fa_arrow_circle_down = 2131823929;
	public static final int fal_fa_arrow_circle_left = 2131823930;
	public static final int fal_fa_arrow_circle_right = 2131823931;
	public static final int fal_fa_arrow_circle_up = 2131823932;
	public static final int fal_fa_arrow_down = 2131823933;
	public static final int fal_fa_arrow_from_bottom = 2131823934;
	public static final int fal_fa_arrow_from_left = 2131823935;
	public static final int fal_fa_arrow_from_right = 2131823936;
	public static final int fal_fa_arrow_from_top = 2131823937;
	public static final int fal_fa_arrow_left = 2131823938;
	public static final int fal_fa_arrow_right = 2131823939;
	public static final int fal_fa_arrow_square_down = 2131823940;
	public static final int fal_fa_arrow_square_left = 2131823941;
	public static final int fal_fa_arrow_square_right = 2131823942;
	public static final int fal_fa_arrow_square_up = 2131823943;
	public static final int fal_fa_arrow_to_bottom = 2131823944;
	public static final int fal_fa_arrow_to_left = 2131823945;
	public static final int fal_fa_arrow_to_right = 2131823946;
	public static final int fal_fa_arrow_to_top = 2131823947;
	public static final int fal_fa_arrow_up = 2131823948;
	public static final int fal_fa_arrows = 2131823949;
	public static final int fal_fa_arrows_alt = 2131823950;
	public static final int fal_fa_arrows_alt_h = 2131823951;
	public static final int fal_fa_arrows_alt_v = 2131823952;
	public static final int fal_fa_arrows_h = 2131823953;
	public static final int fal_fa_arrows_v = 2131823954;
	public static final int fal_fa_assistive_listening_systems = 2131823955;
	public static final int fal_fa_asterisk = 2131823956;
	public static final int fal_fa_at = 2131823957;
	public static final int fal_fa_atlas = 2131823958;
	public static final int fal_fa_atom = 2131823959;
	public static final int fal_fa_atom_alt = 2131823960;
	public static final int fal_fa_audio_description = 2131823961;
	public static final int fal_fa_award = 2131823962;
	public static final int fal_fa_axe = 2131823963;
	public static final int fal_fa_axe_battle = 2131823964;
	public static final int fal_fa_baby = 2131823965;
	public static final int fal_fa_baby_carriage = 2131823966;
	public static final int fal_fa_backpack = 2131823967;
	public static final int fal_fa_backspace = 2131823968;
	public static final int fal_fa_backward = 2131823969;
	public static final int fal_fa_bacon = 2131823970;
	public static final int fal_fa_badge = 2131823971;
	public static final int fal_fa_badge_check = 2131823972;
	public static final int fal_fa_badge_dollar = 2131823973;
	public static final int fal_fa_badge_percent = 2131823974;
	public static final int fal_fa_badge_sheriff = 2131823975;
	public static final int fal_fa_badger_honey = 2131823976;
	public static final int fal_fa_bags_shopping = 2131823977;
	public static final int fal_fa_balance_scale = 2131823978;
	public static final int fal_fa_balance_scale_left = 2131823979;
	public static final int fal_fa_balance_scale_right = 2131823980;
	public static final int fal_fa_ball_pile = 2131823981;
	public static final int fal_fa_ballot = 2131823982;
	public static final int fal_fa_ballot_check = 2131823983;
	public static final int fal_fa_ban = 2131823984;
	public static final int fal_fa_band_aid = 2131823985;
	public static final int fal_fa_banjo = 2131823986;
	public static final int fal_fa_barcode = 2131823987;
	public static final int fal_fa_barcode_alt = 2131823988;
	public static final int fal_fa_barcode_read = 2131823989;
	public static final int fal_fa_barcode_scan = 2131823990;
	public static final int fal_fa_bars = 2131823991;
	public static final int fal_fa_baseball = 2131823992;
	public static final int fal_fa_baseball_ball = 2131823993;
	public static final int fal_fa_basketball_ball = 2131823994;
	public static final int fal_fa_basketball_hoop = 2131823995;
	public static final int fal_fa_bat = 2131823996;
	public static final int fal_fa_bath = 2131823997;
	public static final int fal_fa_battery_bolt = 2131823998;
	public static final int fal_fa_battery_empty = 2131823999;
	/**
	 * The fal_ run crosses from 2131823999 to 2131824000 here with no gap. The values are spaced
	 * by count alone, so a change in leading digits marks no group boundary.
	 */
	public static final int fal_fa_battery_full = 2131824000;
	public static final int fal_fa_battery_half = 2131824001;
	public static final int fal_fa_battery_quarter = 2131824002;
	public static final int fal_fa_battery_slash = 2131824003;
	public static final int fal_fa_battery_three_quarters = 2131824004;
	public static final int fal_fa_bed = 2131824005;
	public static final int fal_fa_beer = 2131824006;
	/**
	 * The base names fal_fa_bell, fal_fa_bells and fal_fa_bell_slash all differ, and so do their
	 * values. Code that maps ids back to names must compare whole ids and must not match on a
	 * shared name prefix.
	 */
	public static final int fal_fa_bell = 2131824007;
	public static final int fal_fa_bell_exclamation = 2131824008;
	public static final int fal_fa_bell_plus = 2131824009;
	public static final int fal_fa_bell_school = 2131824010;
	public static final int fal_fa_bell_school_slash = 2131824011;
	public static final int fal_fa_bell_slash = 2131824012;
	public static final int fal_fa_bells = 2131824013;
	public static final int fal_fa_betamax = 2131824014;
	public static final int fal_fa_bezier_curve = 2131824015;
	public static final int fal_fa_bible = 2131824016;
	public static final int fal_fa_bicycle = 2131824017;
	public static final int fal_fa_biking = 2131824018;
	public static final int fal_fa_biking_mountain = 2131824019;
	public static final int fal_fa_binoculars = 2131824020;
	public static final int fal_fa_biohazard = 2131824021;
	public static final int fal_fa_birthday_cake = 2131824022;
	public static final int fal_fa_blanket = 2131824023;
	public static final int fal_fa_blender = 2131824024;
	public static final int fal_fa_blender_phone = 2131824025;
	public static final int fal_fa_blind = 2131824026;
	public static final int fal_fa_blog = 2131824027;
	public static final int fal_fa_bold = 2131824028;
	public static final int fal_fa_bolt = 2131824029;
	public static final int fal_fa_bomb = 2131824030;
	public static final int fal_fa_bone = 2131824031;
	public static final int fal_fa_bone_break = 2131824032;
	public static final int fal_fa_bong = 2131824033;
	public static final int fal_fa_book = 2131824034;
	public static final int fal_fa_book_alt = 2131824035;
	public static final int fal_fa_book_dead = 2131824036;
	public static final int fal_fa_book_heart = 2131824037;
	public static final int fal_fa_book_medical = 2131824038;
	public static final int fal_fa_book_open = 2131824039;
	public static final int fal_fa_book_reader = 2131824040;
	public static final int fal_fa_book_spells = 2131824041;
	public static final int fal_fa_book_user = 2131824042;
	public static final int fal_fa_bookmark = 2131824043;
	public static final int fal_fa_books = 2131824044;
	public static final int fal_fa_books_medical = 2131824045;
	public static final int fal_fa_boombox = 2131824046;
	public static final int fal_fa_boot = 2131824047;
	public static final int fal_fa_booth_curtain = 2131824048;
	public static final int fal_fa_border_all = 2131824049;
	public static final int fal_fa_border_bottom = 2131824050;
	public static final int fal_fa_border_center_h = 2131824051;
	public static final int fal_fa_border_center_v = 2131824052;
	public static final int fal_fa_border_inner = 2131824053;
	public static final int fal_fa_border_left = 2131824054;
	public static final int fal_fa_border_none = 2131824055;
	public static final int fal_fa_border_outer = 2131824056;
	public static final int fal_fa_border_right = 2131824057;
	public static final int fal_fa_border_style = 2131824058;
	public static final int fal_fa_border_style_alt = 2131824059;
	public static final int fal_fa_border_top = 2131824060;
	public static final int fal_fa_bow_arrow = 2131824061;
	public static final int fal_fa_bowling_ball = 2131824062;
	public static final int fal_fa_bowling_pins = 2131824063;
	public static final int fal_fa_box = 2131824064;
	public static final int fal_fa_box_alt = 2131824065;
	public static final int fal_fa_box_ballot = 2131824066;
	public static final int fal_fa_box_check = 2131824067;
	public static final int fal_fa_box_fragile = 2131824068;
	public static final int fal_fa_box_full = 2131824069;
	public static final int fal_fa_box_heart = 2131824070;
	public static final int fal_fa_box_open = 2131824071;
	public static final int fal_fa_box_up = 2131824072;
	public static final int fal_fa_box_usd = 2131824073;
	public static final int fal_fa_boxes = 2131824074;
	public static final int fal_fa_boxes_alt = 2131824075;
	public static final int fal_fa_boxing_glove = 2131824076;
	public static final int fal_fa_brackets = 2131824077;
	public static final int fal_fa_brackets_curly = 2131824078;
	public static final int fal_fa_braille = 2131824079;
	public static final int fal_fa_brain = 2131824080;
	public static final int fal_fa_bread_loaf = 2131824081;
	public static final int fal_fa_bread_slice = 2131824082;
	public static final int fal_fa_briefcase = 2131824083;
	public static final int fal_fa_briefcase_medical = 2131824084;
	public static final int fal_fa_bring_forward = 2131824085;
	public static final int fal_fa_bring_front = 2131824086;
	public static final int fal_fa_broadcast_tower = 2131824087;
	public static final int fal_fa_broom = 2131824088;
	public static final int fal_fa_browser = 2131824089;
	public static final int fal_fa_brush = 2131824090;
	public static final int fal_fa_bug = 2131824091;
	public static final int fal_fa_building = 2131824092;
	public static final int fal_fa_bullhorn = 2131824093;
	public static final int fal_fa_bullseye = 2131824094;
	public static final int fal_fa_bullseye_arrow = 2131824095;
	public static final int fal_fa_bullseye_pointer = 2131824096;
	public static final int fal_fa_burger_soda = 2131824097;
	public static final int fal_fa_burn = 2131824098;
	public static final int fal_fa_burrito = 2131824099;
	public static final int fal_fa_bus = 2131824100;
	public static final int fal_fa_bus_alt = 2131824101;
	public static final int fal_fa_bus_school = 2131824102;
	public static final int fal_fa_business_time = 2131824103;
	public static final int fal_fa_cabinet_filing = 2131824104;
	public static final int fal_fa_cactus = 2131824105;
	public static final int fal_fa_calculator = 2131824106;
	public static final int fal_fa_calculator_alt = 2131824107;
	public static final int fal_fa_calendar = 2131824108;
	public static final int fal_fa_calendar_alt = 2131824109;
	public static final int fal_fa_calendar_check = 2131824110;
	public static final int fal_fa_calendar_day = 2131824111;
	public static final int fal_fa_calendar_edit = 2131824112;
	public static final int fal_fa_calendar_exclamation = 2131824113;
	public static final int fal_fa_calendar_minus = 2131824114;
	public static final int fal_fa_calendar_plus = 2131824115;
	public static final int fal_fa_calendar_star = 2131824116;
	public static final int fal_fa_calendar_times = 2131824117;
	public static final int fal_fa_calendar_week = 2131824118;
	public static final int fal_fa_camcorder = 2131824119;
	public static final int fal_fa_camera = 2131824120;
	public static final int fal_fa_camera_alt = 2131824121;
	public static final int fal_fa_camera_movie = 2131824122;
	public static final int fal_fa_camera_polaroid = 2131824123;
	public static final int fal_fa_camera_retro = 2131824124;
	public static final int fal_fa_campfire = 2131824125;
	public static final int fal_fa_campground = 2131824126;
	public static final int fal_fa_candle_holder = 2131824127;
	public static final int fal_fa_candy_cane = 2131824128;
	public static final int fal_fa_candy_corn = 2131824129;
	public static final int fal_fa_cannabis = 2131824130;
	public static final int fal_fa_capsules = 2131824131;
	public static final int fal_fa_car = 2131824132;
	public static final int fal_fa_car_alt = 2131824133;
	public static final int fal_fa_car_battery = 2131824134;
	public static final int fal_fa_car_building = 2131824135;
	public static final int fal_fa_car_bump = 2131824136;
	public static final int fal_fa_car_bus = 2131824137;
	public static final int fal_fa_car_crash = 2131824138;
	public static final int fal_fa_car_garage = 2131824139;
	public static final int fal_fa_car_mechanic = 2131824140;
	public static final int fal_fa_car_side = 2131824141;
	public static final int fal_fa_car_tilt = 2131824142;
	public static final int fal_fa_car_wash = 2131824143;
	public static final int fal_fa_caret_circle_down = 2131824144;
	public static final int fal_fa_caret_circle_left = 2131824145;
	public static final int fal_fa_caret_circle_right = 2131824146;
	public static final int fal_fa_caret_circle_up = 2131824147;
	public static final int fal_fa_caret_down = 2131824148;
	public static final int fal_fa_caret_left = 2131824149;
	public static final int fal_fa_caret_right = 2131824150;
	public static final int fal_fa_caret_square_down = 2131824151;
	public static final int fal_fa_caret_square_left = 2131824152;
	public static final int fal_fa_caret_square_right = 2131824153;
	public static final int fal_fa_caret_square_up = 2131824154;
	public static final int fal_fa_caret_up = 2131824155;
	public static final int fal_fa_carrot = 2131824156;
	public static final int fal_fa_cars = 2131824157;
	public static final int fal_fa_cart_arrow_down = 2131824158;
	public static final int fal_fa_cart_plus = 2131824159;
	public static final int fal_fa_cash_register = 2131824160;
	public static final int fal_fa_cassette_tape = 2131824161;
	public static final int fal_fa_cat = 2131824162;
	public static final int fal_fa_cauldron = 2131824163;
	public static final int fal_fa_cctv = 2131824164;
	public static final int fal_fa_certificate = 2131824165;
	public static final int fal_fa_chair = 2131824166;
	public static final int fal_fa_chair_office = 2131824167;
	public static final int fal_fa_chalkboard = 2131824168;
	public static final int fal_fa_chalkboard_teacher = 2131824169;
	public static final int fal_fa_charging_station = 2131824170;
	public static final int fal_fa_chart_area = 2131824171;
	public static final int fal_fa_chart_bar = 2131824172;
	public static final int fal_fa_chart_line = 2131824173;
	public static final int fal_fa_chart_line_down = 2131824174;
	public static final int fal_fa_chart_network = 2131824175;
	public static final int fal_fa_chart_pie = 2131824176;
	public static final int fal_fa_chart_pie_alt = 2131824177;
	public static final int fal_fa_chart_scatter = 2131824178;
	/**
	 * fal_fa_check, fal_fa_check_circle, fal_fa_check_double and fal_fa_check_square take four
	 * consecutive values, 2131824179 to 2131824182. Their names share a stem, but their ids are as
	 * separate as any other entries.
	 */
	public static final int fal_fa_check = 2131824179;
	public static final int fal_fa_check_circle = 2131824180;
	public static final int fal_fa_check_double = 2131824181;
	public static final int fal_fa_check_square = 2131824182;
	public static final int fal_fa_cheese = 2131824183;
	public static final int fal_fa_cheese_swiss = 2131824184;
	public static final int fal_fa_cheeseburger = 2131824185;
	public static final int fal_fa_chess = 2131824186;
	public static final int fal_fa_chess_bishop = 2131824187;
	public static final int fal_fa_chess_bishop_alt = 2131824188;
	public static final int fal_fa_chess_board = 2131824189;
	public static final int fal_fa_chess_clock = 2131824190;
	public static final int fal_fa_chess_clock_alt = 2131824191;
	public static final int fal_fa_chess_king = 2131824192;
	public static final int fal_fa_chess_king_alt = 2131824193;
	public static final int fal_fa_chess_knight = 2131824194;
	public static final int fal_fa_chess_knight_alt = 2131824195;
	public static final int fal_fa_chess_pawn = 2131824196;
	public static final int fal_fa_chess_pawn_alt = 2131824197;
	public static final int fal_fa_chess_queen = 2131824198;
	public static final int fal_fa_chess_queen_alt = 2131824199;
	public static final int fal_fa_chess_rook = 2131824200;
	public static final int fal_fa_chess_rook_alt = 2131824201;
	public static final int fal_fa_chevron_circle_down = 2131824202;
	public static final int fal_fa_chevron_circle_left = 2131824203;
	public static final int fal_fa_chevron_circle_right = 2131824204;
	public static final int fal_fa_chevron_circle_up = 2131824205;
	public static final int fal_fa_chevron_double_down = 2131824206;
	public static final int fal_fa_chevron_double_left = 2131824207;
	public static final int fal_fa_chevron_double_right = 2131824208;
	public static final int fal_fa_chevron_double_up = 2131824209;
	public static final int fal_fa_chevron_down = 2131824210;
	public static final int fal_fa_chevron_left = 2131824211;
	public static final int fal_fa_chevron_right = 2131824212;
	public static final int fal_fa_chevron_square_down = 2131824213;
	public static final int fal_fa_chevron_square_left = 2131824214;
	public static final int fal_fa_chevron_square_right = 2131824215;
	public static final int fal_fa_chevron_square_up = 2131824216;
	public static final int fal_fa_chevron_up = 2131824217;
	public static final int fal_fa_child = 2131824218;
	public static final int fal_fa_chimney = 2131824219;
	public static final int fal_fa_church = 2131824220;
	public static final int fal_fa_circle = 2131824221;
	public static final int fal_fa_circle_notch = 2131824222;
	public static final int fal_fa_city = 2131824223;
	public static final int fal_fa_clarinet = 2131824224;
	public static final int fal_fa_claw_marks = 2131824225;
	public static final int fal_fa_clinic_medical = 2131824226;
	public static final int fal_fa_clipboard = 2131824227;
	public static final int fal_fa_clipboard_check = 2131824228;
	public static final int fal_fa_clipboard_list = 2131824229;
	public static final int fal_fa_clipboard_list_check = 2131824230;
	public static final int fal_fa_clipboard_prescription = 2131824231;
	public static final int fal_fa_clipboard_user = 2131824232;
	public static final int fal_fa_clock = 2131824233;
	public static final int fal_fa_clone = 2131824234;
	public static final int fal_fa_closed_captioning = 2131824235;
	public static final int fal_fa_cloud = 2131824236;
	public static final int fal_fa_cloud_download = 2131824237;
	public static final int fal_fa_cloud_download_alt = 2131824238;
	public static final int fal_fa_cloud_drizzle = 2131824239;
	/**
	 * This is the largest value in the class. It is far below Integer.MAX_VALUE, 2147483647, so
	 * adding one per further entry cannot overflow an int. As the last fal_ entry, it also closes
	 * the range that starts at fal_fa_abacus.
	 */
	public static final int fal_fa_cloud_hail = 2131824240;

    /**
     * Each field is a compile-time constant, so javac copies its value into any class that reads it
     * rather than looking it up here at run time. If a value changes, every class that uses it must be
     * recompiled, or that class keeps the old number. Because they are constant expressions, these
     * fields can also be used as case labels in a switch. The values form one unbroken run: each is
     * exactly one more than the field above it, so no two fields share a value.
     */
    /**
     * This is the lowest value in the class and the start of the run. The run has 386 fields, from
     * 2131824241 here up to 2131824626 on the last field, and 2131824626 - 2131824241 = 385. A
     * field added or removed anywhere in the list breaks the plus-one step. The step can only be
     * restored by renumbering every later field.
     */
    public static final int fal_fa_cloud_hail_mixed = 2131824241;
    public static final int fal_fa_cloud_meatball = 2131824242;
    public static final int fal_fa_cloud_moon = 2131824243;
    public static final int fal_fa_cloud_moon_rain = 2131824244;
    public static final int fal_fa_cloud_music = 2131824245;
    public static final int fal_fa_cloud_rain = 2131824246;
    public static final int fal_fa_cloud_rainbow = 2131824247;
    public static final int fal_fa_cloud_showers = 2131824248;
    public static final int fal_fa_cloud_showers_heavy = 2131824249;
    public static final int fal_fa_cloud_sleet = 2131824250;
    public static final int fal_fa_cloud_snow = 2131824251;
    public static final int fal_fa_cloud_sun = 2131824252;
    public static final int fal_fa_cloud_sun_rain = 2131824253;
    public static final int fal_fa_cloud_upload = 2131824254;
    public static final int fal_fa_cloud_upload_alt = 2131824255;
    /**
     * The order of the names follows character codes, not word boundaries.
     * "fal_fa_cloud_upload_alt" sorts before "fal_fa_clouds" because '_' (0x5F) is lower than 's'
     * (0x73). The value rises by one across this boundary, 2131824255 to 2131824256, just as it
     * does everywhere else.
     */
    public static final int fal_fa_clouds = 2131824256;
    public static final int fal_fa_clouds_moon = 2131824257;
    public static final int fal_fa_clouds_sun = 2131824258;
    public static final int fal_fa_club = 2131824259;
    public static final int fal_fa_cocktail = 2131824260;
    public static final int fal_fa_code = 2131824261;
    public static final int fal_fa_code_branch = 2131824262;
    public static final int fal_fa_code_commit = 2131824263;
    public static final int fal_fa_code_merge = 2131824264;
    public static final int fal_fa_coffee = 2131824265;
    public static final int fal_fa_coffee_togo = 2131824266;
    public static final int fal_fa_coffin = 2131824267;
    public static final int fal_fa_cog = 2131824268;
    public static final int fal_fa_cogs = 2131824269;
    public static final int fal_fa_coin = 2131824270;
    public static final int fal_fa_coins = 2131824271;
    public static final int fal_fa_columns = 2131824272;
    /**
     * The bare name "fal_fa_comment" sorts ahead of all its "_alt..." forms because it is a prefix
     * of them. Its value, 2131824273, comes just before fal_fa_comment_alt at 2131824274.
     */
    public static final int fal_fa_comment = 2131824273;
    public static final int fal_fa_comment_alt = 2131824274;
    public static final int fal_fa_comment_alt_check = 2131824275;
    public static final int fal_fa_comment_alt_dollar = 2131824276;
    public static final int fal_fa_comment_alt_dots = 2131824277;
    public static final int fal_fa_comment_alt_edit = 2131824278;
    public static final int fal_fa_comment_alt_exclamation = 2131824279;
    public static final int fal_fa_comment_alt_lines = 2131824280;
    public static final int fal_fa_comment_alt_medical = 2131824281;
    public static final int fal_fa_comment_alt_minus = 2131824282;
    public static final int fal_fa_comment_alt_music = 2131824283;
    public static final int fal_fa_comment_alt_plus = 2131824284;
    public static final int fal_fa_comment_alt_slash = 2131824285;
    public static final int fal_fa_comment_alt_smile = 2131824286;
    public static final int fal_fa_comment_alt_times = 2131824287;
    public static final int fal_fa_comment_check = 2131824288;
    public static final int fal_fa_comment_dollar = 2131824289;
    public static final int fal_fa_comment_dots = 2131824290;
    public static final int fal_fa_comment_edit = 2131824291;
    public static final int fal_fa_comment_exclamation = 2131824292;
    public static final int fal_fa_comment_lines = 2131824293;
    public static final int fal_fa_comment_medical = 2131824294;
    public static final int fal_fa_comment_minus = 2131824295;
    public static final int fal_fa_comment_music = 2131824296;
    public static final int fal_fa_comment_plus = 2131824297;
    public static final int fal_fa_comment_slash = 2131824298;
    public static final int fal_fa_comment_smile = 2131824299;
    public static final int fal_fa_comment_times = 2131824300;
    /**
     * This follows the whole "fal_fa_comment_..." group for the same '_' before 's' reason. It
     * takes 2131824301, one past fal_fa_comment_times at 2131824300. A maintainer who expects
     * "comments" to sit next to "comment" would put a new name in the wrong place.
     */
    public static final int fal_fa_comments = 2131824301;
    public static final int fal_fa_comments_alt = 2131824302;
    public static final int fal_fa_comments_alt_dollar = 2131824303;
    public static final int fal_fa_comments_dollar = 2131824304;
    public static final int fal_fa_compact_disc = 2131824305;
    public static final int fal_fa_compass = 2131824306;
    public static final int fal_fa_compass_slash = 2131824307;
    public static final int fal_fa_compress = 2131824308;
    public static final int fal_fa_compress_alt = 2131824309;
    public static final int fal_fa_compress_arrows_alt = 2131824310;
    public static final int fal_fa_compress_wide = 2131824311;
    public static final int fal_fa_computer_classic = 2131824312;
    public static final int fal_fa_computer_speaker = 2131824313;
    public static final int fal_fa_concierge_bell = 2131824314;
    public static final int fal_fa_construction = 2131824315;
    public static final int fal_fa_container_storage = 2131824316;
    public static final int fal_fa_conveyor_belt = 2131824317;
    public static final int fal_fa_conveyor_belt_alt = 2131824318;
    public static final int fal_fa_cookie = 2131824319;
    public static final int fal_fa_cookie_bite = 2131824320;
    public static final int fal_fa_copy = 2131824321;
    public static final int fal_fa_copyright = 2131824322;
    public static final int fal_fa_corn = 2131824323;
    public static final int fal_fa_couch = 2131824324;
    public static final int fal_fa_cow = 2131824325;
    public static final int fal_fa_cowbell = 2131824326;
    public static final int fal_fa_cowbell_more = 2131824327;
    public static final int fal_fa_credit_card = 2131824328;
    public static final int fal_fa_credit_card_blank = 2131824329;
    public static final int fal_fa_credit_card_front = 2131824330;
    public static final int fal_fa_cricket = 2131824331;
    public static final int fal_fa_croissant = 2131824332;
    public static final int fal_fa_crop = 2131824333;
    public static final int fal_fa_crop_alt = 2131824334;
    public static final int fal_fa_cross = 2131824335;
    public static final int fal_fa_crosshairs = 2131824336;
    public static final int fal_fa_crow = 2131824337;
    public static final int fal_fa_crown = 2131824338;
    public static final int fal_fa_crutch = 2131824339;
    public static final int fal_fa_crutches = 2131824340;
    public static final int fal_fa_cube = 2131824341;
    public static final int fal_fa_cubes = 2131824342;
    public static final int fal_fa_curling = 2131824343;
    public static final int fal_fa_cut = 2131824344;
    public static final int fal_fa_dagger = 2131824345;
    public static final int fal_fa_database = 2131824346;
    public static final int fal_fa_deaf = 2131824347;
    public static final int fal_fa_debug = 2131824348;
    public static final int fal_fa_deer = 2131824349;
    public static final int fal_fa_deer_rudolph = 2131824350;
    public static final int fal_fa_democrat = 2131824351;
    public static final int fal_fa_desktop = 2131824352;
    public static final int fal_fa_desktop_alt = 2131824353;
    public static final int fal_fa_dewpoint = 2131824354;
    public static final int fal_fa_dharmachakra = 2131824355;
    public static final int fal_fa_diagnoses = 2131824356;
    public static final int fal_fa_diamond = 2131824357;
    public static final int fal_fa_dice = 2131824358;
    /**
     * The numbered dice names are ordered by their characters, not by their numeric value. The
     * order is d10, d12, d20, d4, d6, d8, so fal_fa_dice_d4 (2131824362) has a higher value than
     * fal_fa_dice_d20 (2131824361). Code must not assume that a larger die number means a larger
     * id.
     */
    public static final int fal_fa_dice_d10 = 2131824359;
    public static final int fal_fa_dice_d12 = 2131824360;
    public static final int fal_fa_dice_d20 = 2131824361;
    public static final int fal_fa_dice_d4 = 2131824362;
    public static final int fal_fa_dice_d6 = 2131824363;
    public static final int fal_fa_dice_d8 = 2131824364;
    /**
     * The spelled-out dice names are also in letter order: five, four, one, six, three, two. As a
     * result, fal_fa_dice_one is 2131824367 while fal_fa_dice_two is 2131824370. The position of a
     * field in this list carries no numeric meaning beyond the order of its name.
     */
    public static final int fal_fa_dice_five = 2131824365;
    public static final int fal_fa_dice_four = 2131824366;
    public static final int fal_fa_dice_one = 2131824367;
    public static final int fal_fa_dice_six = 2131824368;
    public static final int fal_fa_dice_three = 2131824369;
    public static final int fal_fa_dice_two = 2131824370;
    public static final int fal_fa_digging = 2131824371;
    public static final int fal_fa_digital_tachograph = 2131824372;
    public static final int fal_fa_diploma = 2131824373;
    public static final int fal_fa_directions = 2131824374;
    public static final int fal_fa_disc_drive = 2131824375;
    public static final int fal_fa_disease = 2131824376;
    public static final int fal_fa_divide = 2131824377;
    public static final int fal_fa_dizzy = 2131824378;
    public static final int fal_fa_dna = 2131824379;
    public static final int fal_fa_do_not_enter = 2131824380;
    public static final int fal_fa_dog = 2131824381;
    public static final int fal_fa_dog_leashed = 2131824382;
    public static final int fal_fa_dollar_sign = 2131824383;
    public static final int fal_fa_dolly = 2131824384;
    public static final int fal_fa_dolly_empty = 2131824385;
    public static final int fal_fa_dolly_flatbed = 2131824386;
    public static final int fal_fa_dolly_flatbed_alt = 2131824387;
    public static final int fal_fa_dolly_flatbed_empty = 2131824388;
    public static final int fal_fa_donate = 2131824389;
    public static final int fal_fa_door_closed = 2131824390;
    public static final int fal_fa_door_open = 2131824391;
    public static final int fal_fa_dot_circle = 2131824392;
    public static final int fal_fa_dove = 2131824393;
    public static final int fal_fa_download = 2131824394;
    public static final int fal_fa_drafting_compass = 2131824395;
    public static final int fal_fa_dragon = 2131824396;
    public static final int fal_fa_draw_circle = 2131824397;
    public static final int fal_fa_draw_polygon = 2131824398;
    public static final int fal_fa_draw_square = 2131824399;
    public static final int fal_fa_dreidel = 2131824400;
    public static final int fal_fa_drone = 2131824401;
    public static final int fal_fa_drone_alt = 2131824402;
    public static final int fal_fa_drum = 2131824403;
    public static final int fal_fa_drum_steelpan = 2131824404;
    public static final int fal_fa_drumstick = 2131824405;
    public static final int fal_fa_drumstick_bite = 2131824406;
    public static final int fal_fa_dryer = 2131824407;
    public static final int fal_fa_dryer_alt = 2131824408;
    public static final int fal_fa_duck = 2131824409;
    public static final int fal_fa_dumbbell = 2131824410;
    public static final int fal_fa_dumpster = 2131824411;
    public static final int fal_fa_dumpster_fire = 2131824412;
    public static final int fal_fa_dungeon = 2131824413;
    public static final int fal_fa_ear = 2131824414;
    public static final int fal_fa_ear_muffs = 2131824415;
    public static final int fal_fa_eclipse = 2131824416;
    public static final int fal_fa_eclipse_alt = 2131824417;
    public static final int fal_fa_edit = 2131824418;
    public static final int fal_fa_egg = 2131824419;
    public static final int fal_fa_egg_fried = 2131824420;
    public static final int fal_fa_eject = 2131824421;
    public static final int fal_fa_elephant = 2131824422;
    public static final int fal_fa_ellipsis_h = 2131824423;
    public static final int fal_fa_ellipsis_h_alt = 2131824424;
    public static final int fal_fa_ellipsis_v = 2131824425;
    public static final int fal_fa_ellipsis_v_alt = 2131824426;
    public static final int fal_fa_empty_set = 2131824427;
    public static final int fal_fa_engine_warning = 2131824428;
    public static final int fal_fa_envelope = 2131824429;
    public static final int fal_fa_envelope_open = 2131824430;
    public static final int fal_fa_envelope_open_dollar = 2131824431;
    public static final int fal_fa_envelope_open_text = 2131824432;
    public static final int fal_fa_envelope_square = 2131824433;
    public static final int fal_fa_equals = 2131824434;
    public static final int fal_fa_eraser = 2131824435;
    public static final int fal_fa_ethernet = 2131824436;
    public static final int fal_fa_euro_sign = 2131824437;
    public static final int fal_fa_exchange = 2131824438;
    public static final int fal_fa_exchange_alt = 2131824439;
    public static final int fal_fa_exclamation = 2131824440;
    public static final int fal_fa_exclamation_circle = 2131824441;
    public static final int fal_fa_exclamation_square = 2131824442;
    public static final int fal_fa_exclamation_triangle = 2131824443;
    public static final int fal_fa_expand = 2131824444;
    public static final int fal_fa_expand_alt = 2131824445;
    public static final int fal_fa_expand_arrows = 2131824446;
    public static final int fal_fa_expand_arrows_alt = 2131824447;
    public static final int fal_fa_expand_wide = 2131824448;
    public static final int fal_fa_external_link = 2131824449;
    public static final int fal_fa_external_link_alt = 2131824450;
    public static final int fal_fa_external_link_square = 2131824451;
    public static final int fal_fa_external_link_square_alt = 2131824452;
    public static final int fal_fa_eye = 2131824453;
    public static final int fal_fa_eye_dropper = 2131824454;
    public static final int fal_fa_eye_evil = 2131824455;
    public static final int fal_fa_eye_slash = 2131824456;
    public static final int fal_fa_fan = 2131824457;
    public static final int fal_fa_farm = 2131824458;
    public static final int fal_fa_fast_backward = 2131824459;
    public static final int fal_fa_fast_forward = 2131824460;
    public static final int fal_fa_fax = 2131824461;
    public static final int fal_fa_feather = 2131824462;
    public static final int fal_fa_feather_alt = 2131824463;
    public static final int fal_fa_female = 2131824464;
    public static final int fal_fa_field_hockey = 2131824465;
    public static final int fal_fa_fighter_jet = 2131824466;
    public static final int fal_fa_file = 2131824467;
    public static final int fal_fa_file_alt = 2131824468;
    public static final int fal_fa_file_archive = 2131824469;
    public static final int fal_fa_file_audio = 2131824470;
    public static final int fal_fa_file_certificate = 2131824471;
    public static final int fal_fa_file_chart_line = 2131824472;
    public static final int fal_fa_file_chart_pie = 2131824473;
    public static final int fal_fa_file_check = 2131824474;
    public static final int fal_fa_file_code = 2131824475;
    public static final int fal_fa_file_contract = 2131824476;
    public static final int fal_fa_file_csv = 2131824477;
    public static final int fal_fa_file_download = 2131824478;
    public static final int fal_fa_file_edit = 2131824479;
    public static final int fal_fa_file_excel = 2131824480;
    public static final int fal_fa_file_exclamation = 2131824481;
    public static final int fal_fa_file_export = 2131824482;
    public static final int fal_fa_file_image = 2131824483;
    public static final int fal_fa_file_import = 2131824484;
    public static final int fal_fa_file_invoice = 2131824485;
    public static final int fal_fa_file_invoice_dollar = 2131824486;
    public static final int fal_fa_file_medical = 2131824487;
    public static final int fal_fa_file_medical_alt = 2131824488;
    public static final int fal_fa_file_minus = 2131824489;
    public static final int fal_fa_file_music = 2131824490;
    public static final int fal_fa_file_pdf = 2131824491;
    public static final int fal_fa_file_plus = 2131824492;
    public static final int fal_fa_file_powerpoint = 2131824493;
    public static final int fal_fa_file_prescription = 2131824494;
    public static final int fal_fa_file_search = 2131824495;
    public static final int fal_fa_file_signature = 2131824496;
    public static final int fal_fa_file_spreadsheet = 2131824497;
    public static final int fal_fa_file_times = 2131824498;
    public static final int fal_fa_file_upload = 2131824499;
    public static final int fal_fa_file_user = 2131824500;
    public static final int fal_fa_file_video = 2131824501;
    public static final int fal_fa_file_word = 2131824502;
    public static final int fal_fa_files_medical = 2131824503;
    public static final int fal_fa_fill = 2131824504;
    public static final int fal_fa_fill_drip = 2131824505;
    public static final int fal_fa_film = 2131824506;
    public static final int fal_fa_film_alt = 2131824507;
    public static final int fal_fa_film_canister = 2131824508;
    public static final int fal_fa_filter = 2131824509;
    public static final int fal_fa_fingerprint = 2131824510;
    public static final int fal_fa_fire = 2131824511;
    public static final int fal_fa_fire_alt = 2131824512;
    public static final int fal_fa_fire_extinguisher = 2131824513;
    public static final int fal_fa_fire_smoke = 2131824514;
    public static final int fal_fa_fireplace = 2131824515;
    public static final int fal_fa_first_aid = 2131824516;
    public static final int fal_fa_fish = 2131824517;
    public static final int fal_fa_fish_cooked = 2131824518;
    public static final int fal_fa_fist_raised = 2131824519;
    public static final int fal_fa_flag = 2131824520;
    public static final int fal_fa_flag_alt = 2131824521;
    public static final int fal_fa_flag_checkered = 2131824522;
    public static final int fal_fa_flag_usa = 2131824523;
    public static final int fal_fa_flame = 2131824524;
    public static final int fal_fa_flashlight = 2131824525;
    public static final int fal_fa_flask = 2131824526;
    public static final int fal_fa_flask_poison = 2131824527;
    public static final int fal_fa_flask_potion = 2131824528;
    public static final int fal_fa_flower = 2131824529;
    public static final int fal_fa_flower_daffodil = 2131824530;
    public static final int fal_fa_flower_tulip = 2131824531;
    public static final int fal_fa_flushed = 2131824532;
    public static final int fal_fa_flute = 2131824533;
    public static final int fal_fa_flux_capacitor = 2131824534;
    public static final int fal_fa_fog = 2131824535;
    public static final int fal_fa_folder = 2131824536;
    public static final int fal_fa_folder_minus = 2131824537;
    public static final int fal_fa_folder_open = 2131824538;
    public static final int fal_fa_folder_plus = 2131824539;
    public static final int fal_fa_folder_times = 2131824540;
    public static final int fal_fa_folder_tree = 2131824541;
    public static final int fal_fa_folders = 2131824542;
    public static final int fal_fa_font = 2131824543;
    /**
     * This single name sits between "fal_fa_font" and "fal_fa_font_case". It takes 2131824544 and
     * pushes fal_fa_font_case to 2131824545, following the same character-code order as the rest
     * of the list.
     */
    public static final int fal_fa_font_awesome_logo_full = 2131824544;
    public static final int fal_fa_font_case = 2131824545;
    public static final int fal_fa_football_ball = 2131824546;
    public static final int fal_fa_football_helmet = 2131824547;
    public static final int fal_fa_forklift = 2131824548;
    public static final int fal_fa_forward = 2131824549;
    public static final int fal_fa_fragile = 2131824550;
    public static final int fal_fa_french_fries = 2131824551;
    public static final int fal_fa_frog = 2131824552;
    public static final int fal_fa_frosty_head = 2131824553;
    public static final int fal_fa_frown = 2131824554;
    public static final int fal_fa_frown_open = 2131824555;
    public static final int fal_fa_function = 2131824556;
    public static final int fal_fa_funnel_dollar = 2131824557;
    public static final int fal_fa_futbol = 2131824558;
    public static final int fal_fa_game_board = 2131824559;
    public static final int fal_fa_game_board_alt = 2131824560;
    public static final int fal_fa_game_console_handheld = 2131824561;
    public static final int fal_fa_gamepad = 2131824562;
    public static final int fal_fa_gamepad_alt = 2131824563;
    public static final int fal_fa_gas_pump = 2131824564;
    public static final int fal_fa_gas_pump_slash = 2131824565;
    public static final int fal_fa_gavel = 2131824566;
    public static final int fal_fa_gem = 2131824567;
    public static final int fal_fa_genderless = 2131824568;
    public static final int fal_fa_ghost = 2131824569;
    public static final int fal_fa_gift = 2131824570;
    public static final int fal_fa_gift_card = 2131824571;
    public static final int fal_fa_gifts = 2131824572;
    public static final int fal_fa_gingerbread_man = 2131824573;
    public static final int fal_fa_glass = 2131824574;
    public static final int fal_fa_glass_champagne = 2131824575;
    public static final int fal_fa_glass_cheers = 2131824576;
    public static final int fal_fa_glass_citrus = 2131824577;
    public static final int fal_fa_glass_martini = 2131824578;
    public static final int fal_fa_glass_martini_alt = 2131824579;
    public static final int fal_fa_glass_whiskey = 2131824580;
    public static final int fal_fa_glass_whiskey_rocks = 2131824581;
    public static final int fal_fa_glasses = 2131824582;
    public static final int fal_fa_glasses_alt = 2131824583;
    public static final int fal_fa_globe = 2131824584;
    public static final int fal_fa_globe_africa = 2131824585;
    public static final int fal_fa_globe_americas = 2131824586;
    public static final int fal_fa_globe_asia = 2131824587;
    public static final int fal_fa_globe_europe = 2131824588;
    public static final int fal_fa_globe_snow = 2131824589;
    public static final int fal_fa_globe_stand = 2131824590;
    public static final int fal_fa_golf_ball = 2131824591;
    public static final int fal_fa_golf_club = 2131824592;
    public static final int fal_fa_gopuram = 2131824593;
    public static final int fal_fa_graduation_cap = 2131824594;
    public static final int fal_fa_gramophone = 2131824595;
    public static final int fal_fa_greater_than = 2131824596;
    public static final int fal_fa_greater_than_equal = 2131824597;
    public static final int fal_fa_grimace = 2131824598;
    public static final int fal_fa_grin = 2131824599;
    public static final int fal_fa_grin_alt = 2131824600;
    public static final int fal_fa_grin_beam = 2131824601;
    public static final int fal_fa_grin_beam_sweat = 2131824602;
    public static final int fal_fa_grin_hearts = 2131824603;
    public static final int fal_fa_grin_squint = 2131824604;
    public static final int fal_fa_grin_squint_tears = 2131824605;
    public static final int fal_fa_grin_stars = 2131824606;
    public static final int fal_fa_grin_tears = 2131824607;
    public static final int fal_fa_grin_tongue = 2131824608;
    public static final int fal_fa_grin_tongue_squint = 2131824609;
    public static final int fal_fa_grin_tongue_wink = 2131824610;
    public static final int fal_fa_grin_wink = 2131824611;
    public static final int fal_fa_grip_horizontal = 2131824612;
    public static final int fal_fa_grip_lines = 2131824613;
    public static final int fal_fa_grip_lines_vertical = 2131824614;
    public static final int fal_fa_grip_vertical = 2131824615;
    public static final int fal_fa_guitar = 2131824616;
    public static final int fal_fa_guitar_electric = 2131824617;
    public static final int fal_fa_guitars = 2131824618;
    /**
     * Digits sort below '_', so fal_fa_h1 to fal_fa_h4 (2131824619 to 2131824622) come before
     * fal_fa_h_square (2131824623). They are not placed after it.
     */
    public static final int fal_fa_h1 = 2131824619;
    public static final int fal_fa_h2 = 2131824620;
    public static final int fal_fa_h3 = 2131824621;
    public static final int fal_fa_h4 = 2131824622;
    /**
     * This follows fal_fa_h4, but it comes before "fal_fa_hamburger" because '_' (0x5F) is lower
     * than 'a' (0x61). Its value is 2131824623, one above fal_fa_h4.
     */
    public static final int fal_fa_h_square = 2131824623;
    public static final int fal_fa_hamburger = 2131824624;
    public static final int fal_fa_hammer = 2131824625;
    /**
     * This is the highest value in the class, at 2131824626. A caller that treats the ids as a
     * range, for example by checking that a value lies between fal_fa_cloud_hail_mixed and this
     * field, depends on both end values and on the list having no gaps. Adding a field after this
     * one moves the top of that range.
     */
    public static final int fal_fa_hammer_war = 2131824626;

    /*
     * Generated resource identifier constants for icon glyph entries.
     */
    /**
     * Each field is a static final int with a constant initializer, so the Java compiler copies
     * its value into every class that reads it. A caller compiled against an older value keeps
     * that old number until the caller is recompiled too, so this class and the code using it have
     * to be rebuilt together.
     */
    public static final int fal_fa_hamsa = 2131824627;
    public static final int fal_fa_hand_heart = 2131824628;
    public static final int fal_fa_hand_holding = 2131824629;
    public static final int fal_fa_hand_holding_box = 2131824630;
    public static final int fal_fa_hand_holding_heart = 2131824631;
    public static final int fal_fa_hand_holding_magic = 2131824632;
    public static final int fal_fa_hand_holding_seedling = 2131824633;
    public static final int fal_fa_hand_holding_usd = 2131824634;
    public static final int fal_fa_hand_holding_water = 2131824635;
    public static final int fal_fa_hand_lizard = 2131824636;
    public static final int fal_fa_hand_middle_finger = 2131824637;
    public static final int fal_fa_hand_paper = 2131824638;
    public static final int fal_fa_hand_peace = 2131824639;
    public static final int fal_fa_hand_point_down = 2131824640;
    public static final int fal_fa_hand_point_left = 2131824641;
    public static final int fal_fa_hand_point_right = 2131824642;
    public static final int fal_fa_hand_point_up = 2131824643;
    public static final int fal_fa_hand_pointer = 2131824644;
    public static final int fal_fa_hand_receiving = 2131824645;
    public static final int fal_fa_hand_rock = 2131824646;
    public static final int fal_fa_hand_scissors = 2131824647;
    public static final int fal_fa_hand_spock = 2131824648;
    public static final int fal_fa_hands = 2131824649;
    public static final int fal_fa_hands_heart = 2131824650;
    public static final int fal_fa_hands_helping = 2131824651;
    public static final int fal_fa_hands_usd = 2131824652;
    public static final int fal_fa_handshake = 2131824653;
    public static final int fal_fa_handshake_alt = 2131824654;
    public static final int fal_fa_hanukiah = 2131824655;
    public static final int fal_fa_hard_hat = 2131824656;
    public static final int fal_fa_hashtag = 2131824657;
    public static final int fal_fa_hat_chef = 2131824658;
    public static final int fal_fa_hat_cowboy = 2131824659;
    public static final int fal_fa_hat_cowboy_side = 2131824660;
    public static final int fal_fa_hat_santa = 2131824661;
    public static final int fal_fa_hat_winter = 2131824662;
    public static final int fal_fa_hat_witch = 2131824663;
    public static final int fal_fa_hat_wizard = 2131824664;
    public static final int fal_fa_haykal = 2131824665;
    public static final int fal_fa_hdd = 2131824666;
    public static final int fal_fa_head_side = 2131824667;
    public static final int fal_fa_head_side_brain = 2131824668;
    public static final int fal_fa_head_side_headphones = 2131824669;
    public static final int fal_fa_head_side_medical = 2131824670;
    public static final int fal_fa_head_vr = 2131824671;
    public static final int fal_fa_heading = 2131824672;
    public static final int fal_fa_headphones = 2131824673;
    public static final int fal_fa_headphones_alt = 2131824674;
    public static final int fal_fa_headset = 2131824675;
    public static final int fal_fa_heart = 2131824676;
    public static final int fal_fa_heart_broken = 2131824677;
    public static final int fal_fa_heart_circle = 2131824678;
    public static final int fal_fa_heart_rate = 2131824679;
    public static final int fal_fa_heart_square = 2131824680;
    public static final int fal_fa_heartbeat = 2131824681;
    public static final int fal_fa_helicopter = 2131824682;
    public static final int fal_fa_helmet_battle = 2131824683;
    public static final int fal_fa_hexagon = 2131824684;
    public static final int fal_fa_highlighter = 2131824685;
    public static final int fal_fa_hiking = 2131824686;
    public static final int fal_fa_hippo = 2131824687;
    public static final int fal_fa_history = 2131824688;
    public static final int fal_fa_hockey_mask = 2131824689;
    public static final int fal_fa_hockey_puck = 2131824690;
    public static final int fal_fa_hockey_sticks = 2131824691;
    public static final int fal_fa_holly_berry = 2131824692;
    public static final int fal_fa_home = 2131824693;
    public static final int fal_fa_home_alt = 2131824694;
    public static final int fal_fa_home_heart = 2131824695;
    public static final int fal_fa_home_lg = 2131824696;
    public static final int fal_fa_home_lg_alt = 2131824697;
    public static final int fal_fa_hood_cloak = 2131824698;
    public static final int fal_fa_horizontal_rule = 2131824699;
    public static final int fal_fa_horse = 2131824700;
    public static final int fal_fa_horse_head = 2131824701;
    public static final int fal_fa_horse_saddle = 2131824702;
    public static final int fal_fa_hospital = 2131824703;
    public static final int fal_fa_hospital_alt = 2131824704;
    public static final int fal_fa_hospital_symbol = 2131824705;
    public static final int fal_fa_hospital_user = 2131824706;
    public static final int fal_fa_hospitals = 2131824707;
    public static final int fal_fa_hot_tub = 2131824708;
    public static final int fal_fa_hotdog = 2131824709;
    public static final int fal_fa_hotel = 2131824710;
    public static final int fal_fa_hourglass = 2131824711;
    public static final int fal_fa_hourglass_end = 2131824712;
    public static final int fal_fa_hourglass_half = 2131824713;
    public static final int fal_fa_hourglass_start = 2131824714;
    public static final int fal_fa_house_damage = 2131824715;
    public static final int fal_fa_house_flood = 2131824716;
    public static final int fal_fa_hryvnia = 2131824717;
    public static final int fal_fa_humidity = 2131824718;
    public static final int fal_fa_hurricane = 2131824719;
    public static final int fal_fa_i_cursor = 2131824720;
    public static final int fal_fa_ice_cream = 2131824721;
    public static final int fal_fa_ice_skate = 2131824722;
    public static final int fal_fa_icicles = 2131824723;
    public static final int fal_fa_icons = 2131824724;
    public static final int fal_fa_icons_alt = 2131824725;
    public static final int fal_fa_id_badge = 2131824726;
    public static final int fal_fa_id_card = 2131824727;
    public static final int fal_fa_id_card_alt = 2131824728;
    public static final int fal_fa_igloo = 2131824729;
    public static final int fal_fa_image = 2131824730;
    public static final int fal_fa_image_polaroid = 2131824731;
    public static final int fal_fa_images = 2131824732;
    public static final int fal_fa_inbox = 2131824733;
    public static final int fal_fa_inbox_in = 2131824734;
    public static final int fal_fa_inbox_out = 2131824735;
    public static final int fal_fa_indent = 2131824736;
    public static final int fal_fa_industry = 2131824737;
    public static final int fal_fa_industry_alt = 2131824738;
    public static final int fal_fa_infinity = 2131824739;
    public static final int fal_fa_info = 2131824740;
    public static final int fal_fa_info_circle = 2131824741;
    public static final int fal_fa_info_square = 2131824742;
    public static final int fal_fa_inhaler = 2131824743;
    public static final int fal_fa_integral = 2131824744;
    public static final int fal_fa_intersection = 2131824745;
    public static final int fal_fa_inventory = 2131824746;
    public static final int fal_fa_island_tropical = 2131824747;
    public static final int fal_fa_italic = 2131824748;
    public static final int fal_fa_jack_o_lantern = 2131824749;
    public static final int fal_fa_jedi = 2131824750;
    public static final int fal_fa_joint = 2131824751;
    public static final int fal_fa_journal_whills = 2131824752;
    public static final int fal_fa_joystick = 2131824753;
    public static final int fal_fa_jug = 2131824754;
    public static final int fal_fa_kaaba = 2131824755;
    public static final int fal_fa_kazoo = 2131824756;
    public static final int fal_fa_kerning = 2131824757;
    public static final int fal_fa_key = 2131824758;
    public static final int fal_fa_key_skeleton = 2131824759;
    public static final int fal_fa_keyboard = 2131824760;
    public static final int fal_fa_keynote = 2131824761;
    public static final int fal_fa_khanda = 2131824762;
    public static final int fal_fa_kidneys = 2131824763;
    public static final int fal_fa_kiss = 2131824764;
    public static final int fal_fa_kiss_beam = 2131824765;
    public static final int fal_fa_kiss_wink_heart = 2131824766;
    public static final int fal_fa_kite = 2131824767;
    public static final int fal_fa_kiwi_bird = 2131824768;
    public static final int fal_fa_knife_kitchen = 2131824769;
    public static final int fal_fa_lambda = 2131824770;
    public static final int fal_fa_lamp = 2131824771;
    public static final int fal_fa_landmark = 2131824772;
    public static final int fal_fa_landmark_alt = 2131824773;
    public static final int fal_fa_language = 2131824774;
    public static final int fal_fa_laptop = 2131824775;
    public static final int fal_fa_laptop_code = 2131824776;
    public static final int fal_fa_laptop_medical = 2131824777;
    public static final int fal_fa_lasso = 2131824778;
    public static final int fal_fa_laugh = 2131824779;
    public static final int fal_fa_laugh_beam = 2131824780;
    public static final int fal_fa_laugh_squint = 2131824781;
    public static final int fal_fa_laugh_wink = 2131824782;
    public static final int fal_fa_layer_group = 2131824783;
    public static final int fal_fa_layer_minus = 2131824784;
    public static final int fal_fa_layer_plus = 2131824785;
    public static final int fal_fa_leaf = 2131824786;
    public static final int fal_fa_leaf_heart = 2131824787;
    public static final int fal_fa_leaf_maple = 2131824788;
    public static final int fal_fa_leaf_oak = 2131824789;
    public static final int fal_fa_lemon = 2131824790;
    public static final int fal_fa_less_than = 2131824791;
    public static final int fal_fa_less_than_equal = 2131824792;
    public static final int fal_fa_level_down = 2131824793;
    public static final int fal_fa_level_down_alt = 2131824794;
    public static final int fal_fa_level_up = 2131824795;
    public static final int fal_fa_level_up_alt = 2131824796;
    public static final int fal_fa_life_ring = 2131824797;
    public static final int fal_fa_lightbulb = 2131824798;
    public static final int fal_fa_lightbulb_dollar = 2131824799;
    public static final int fal_fa_lightbulb_exclamation = 2131824800;
    public static final int fal_fa_lightbulb_on = 2131824801;
    public static final int fal_fa_lightbulb_slash = 2131824802;
    public static final int fal_fa_lights_holiday = 2131824803;
    public static final int fal_fa_line_columns = 2131824804;
    public static final int fal_fa_line_height = 2131824805;
    public static final int fal_fa_link = 2131824806;
    public static final int fal_fa_lips = 2131824807;
    public static final int fal_fa_lira_sign = 2131824808;
    public static final int fal_fa_list = 2131824809;
    public static final int fal_fa_list_alt = 2131824810;
    public static final int fal_fa_list_music = 2131824811;
    public static final int fal_fa_list_ol = 2131824812;
    public static final int fal_fa_list_ul = 2131824813;
    public static final int fal_fa_location = 2131824814;
    public static final int fal_fa_location_arrow = 2131824815;
    public static final int fal_fa_location_circle = 2131824816;
    public static final int fal_fa_location_slash = 2131824817;
    public static final int fal_fa_lock = 2131824818;
    public static final int fal_fa_lock_alt = 2131824819;
    public static final int fal_fa_lock_open = 2131824820;
    public static final int fal_fa_lock_open_alt = 2131824821;
    public static final int fal_fa_long_arrow_alt_down = 2131824822;
    public static final int fal_fa_long_arrow_alt_left = 2131824823;
    public static final int fal_fa_long_arrow_alt_right = 2131824824;
    public static final int fal_fa_long_arrow_alt_up = 2131824825;
    public static final int fal_fa_long_arrow_down = 2131824826;
    public static final int fal_fa_long_arrow_left = 2131824827;
    public static final int fal_fa_long_arrow_right = 2131824828;
    public static final int fal_fa_long_arrow_up = 2131824829;
    public static final int fal_fa_loveseat = 2131824830;
    public static final int fal_fa_low_vision = 2131824831;
    public static final int fal_fa_luchador = 2131824832;
    public static final int fal_fa_luggage_cart = 2131824833;
    public static final int fal_fa_lungs = 2131824834;
    public static final int fal_fa_mace = 2131824835;
    public static final int fal_fa_magic = 2131824836;
    public static final int fal_fa_magnet = 2131824837;
    public static final int fal_fa_mail_bulk = 2131824838;
    public static final int fal_fa_mailbox = 2131824839;
    public static final int fal_fa_male = 2131824840;
    public static final int fal_fa_mandolin = 2131824841;
    public static final int fal_fa_map = 2131824842;
    public static final int fal_fa_map_marked = 2131824843;
    public static final int fal_fa_map_marked_alt = 2131824844;
    public static final int fal_fa_map_marker = 2131824845;
    public static final int fal_fa_map_marker_alt = 2131824846;
    public static final int fal_fa_map_marker_alt_slash = 2131824847;
    public static final int fal_fa_map_marker_check = 2131824848;
    public static final int fal_fa_map_marker_edit = 2131824849;
    public static final int fal_fa_map_marker_exclamation = 2131824850;
    public static final int fal_fa_map_marker_minus = 2131824851;
    public static final int fal_fa_map_marker_plus = 2131824852;
    public static final int fal_fa_map_marker_question = 2131824853;
    public static final int fal_fa_map_marker_slash = 2131824854;
    public static final int fal_fa_map_marker_smile = 2131824855;
    public static final int fal_fa_map_marker_times = 2131824856;
    public static final int fal_fa_map_pin = 2131824857;
    public static final int fal_fa_map_signs = 2131824858;
    public static final int fal_fa_marker = 2131824859;
    public static final int fal_fa_mars = 2131824860;
    public static final int fal_fa_mars_double = 2131824861;
    public static final int fal_fa_mars_stroke = 2131824862;
    public static final int fal_fa_mars_stroke_h = 2131824863;
    public static final int fal_fa_mars_stroke_v = 2131824864;
    public static final int fal_fa_mask = 2131824865;
    public static final int fal_fa_meat = 2131824866;
    public static final int fal_fa_medal = 2131824867;
    public static final int fal_fa_medkit = 2131824868;
    public static final int fal_fa_megaphone = 2131824869;
    public static final int fal_fa_meh = 2131824870;
    public static final int fal_fa_meh_blank = 2131824871;
    public static final int fal_fa_meh_rolling_eyes = 2131824872;
    public static final int fal_fa_memory = 2131824873;
    public static final int fal_fa_menorah = 2131824874;
    public static final int fal_fa_mercury = 2131824875;
    public static final int fal_fa_meteor = 2131824876;
    public static final int fal_fa_microchip = 2131824877;
    public static final int fal_fa_microphone = 2131824878;
    public static final int fal_fa_microphone_alt = 2131824879;
    public static final int fal_fa_microphone_alt_slash = 2131824880;
    public static final int fal_fa_microphone_slash = 2131824881;
    public static final int fal_fa_microphone_stand = 2131824882;
    public static final int fal_fa_microscope = 2131824883;
    public static final int fal_fa_mind_share = 2131824884;
    public static final int fal_fa_minus = 2131824885;
    public static final int fal_fa_minus_circle = 2131824886;
    public static final int fal_fa_minus_hexagon = 2131824887;
    public static final int fal_fa_minus_octagon = 2131824888;
    public static final int fal_fa_minus_square = 2131824889;
    public static final int fal_fa_mistletoe = 2131824890;
    public static final int fal_fa_mitten = 2131824891;
    public static final int fal_fa_mobile = 2131824892;
    public static final int fal_fa_mobile_alt = 2131824893;
    public static final int fal_fa_mobile_android = 2131824894;
    public static final int fal_fa_mobile_android_alt = 2131824895;
    public static final int fal_fa_money_bill = 2131824896;
    public static final int fal_fa_money_bill_alt = 2131824897;
    public static final int fal_fa_money_bill_wave = 2131824898;
    public static final int fal_fa_money_bill_wave_alt = 2131824899;
    public static final int fal_fa_money_check = 2131824900;
    public static final int fal_fa_money_check_alt = 2131824901;
    public static final int fal_fa_money_check_edit = 2131824902;
    public static final int fal_fa_money_check_edit_alt = 2131824903;
    public static final int fal_fa_monitor_heart_rate = 2131824904;
    public static final int fal_fa_monkey = 2131824905;
    public static final int fal_fa_monument = 2131824906;
    public static final int fal_fa_moon = 2131824907;
    public static final int fal_fa_moon_cloud = 2131824908;
    public static final int fal_fa_moon_stars = 2131824909;
    public static final int fal_fa_mortar_pestle = 2131824910;
    public static final int fal_fa_mosque = 2131824911;
    public static final int fal_fa_motorcycle = 2131824912;
    public static final int fal_fa_mountain = 2131824913;
    public static final int fal_fa_mountains = 2131824914;
    public static final int fal_fa_mouse = 2131824915;
    public static final int fal_fa_mouse_alt = 2131824916;
    public static final int fal_fa_mouse_pointer = 2131824917;
    public static final int fal_fa_mp3_player = 2131824918;
    public static final int fal_fa_mug = 2131824919;
    public static final int fal_fa_mug_hot = 2131824920;
    public static final int fal_fa_mug_marshmallows = 2131824921;
    public static final int fal_fa_mug_tea = 2131824922;
    public static final int fal_fa_music = 2131824923;
    public static final int fal_fa_music_alt = 2131824924;
    public static final int fal_fa_music_alt_slash = 2131824925;
    public static final int fal_fa_music_slash = 2131824926;
    public static final int fal_fa_narwhal = 2131824927;
    public static final int fal_fa_network_wired = 2131824928;
    public static final int fal_fa_neuter = 2131824929;
    public static final int fal_fa_newspaper = 2131824930;
    public static final int fal_fa_not_equal = 2131824931;
    public static final int fal_fa_notes_medical = 2131824932;
    public static final int fal_fa_object_group = 2131824933;
    public static final int fal_fa_object_ungroup = 2131824934;
    public static final int fal_fa_octagon = 2131824935;
    public static final int fal_fa_oil_can = 2131824936;
    public static final int fal_fa_oil_temp = 2131824937;
    public static final int fal_fa_om = 2131824938;
    public static final int fal_fa_omega = 2131824939;
    public static final int fal_fa_ornament = 2131824940;
    public static final int fal_fa_otter = 2131824941;
    public static final int fal_fa_outdent = 2131824942;
    public static final int fal_fa_overline = 2131824943;
    public static final int fal_fa_page_break = 2131824944;
    public static final int fal_fa_pager = 2131824945;
    public static final int fal_fa_paint_brush = 2131824946;
    public static final int fal_fa_paint_brush_alt = 2131824947;
    public static final int fal_fa_paint_roller = 2131824948;
    public static final int fal_fa_palette = 2131824949;
    public static final int fal_fa_pallet = 2131824950;
    public static final int fal_fa_pallet_alt = 2131824951;
    public static final int fal_fa_paper_plane = 2131824952;
    public static final int fal_fa_paperclip = 2131824953;
    public static final int fal_fa_parachute_box = 2131824954;
    public static final int fal_fa_paragraph = 2131824955;
    public static final int fal_fa_paragraph_rtl = 2131824956;
    public static final int fal_fa_parking = 2131824957;
    public static final int fal_fa_parking_circle = 2131824958;
    public static final int fal_fa_parking_circle_slash = 2131824959;
    public static final int fal_fa_parking_slash = 2131824960;
    public static final int fal_fa_passport = 2131824961;
    public static final int fal_fa_pastafarianism = 2131824962;
    public static final int fal_fa_paste = 2131824963;
    public static final int fal_fa_pause = 2131824964;
    public static final int fal_fa_pause_circle = 2131824965;
    public static final int fal_fa_paw = 2131824966;
    public static final int fal_fa_paw_alt = 2131824967;
    public static final int fal_fa_paw_claws = 2131824968;
    public static final int fal_fa_peace = 2131824969;
    public static final int fal_fa_pegasus = 2131824970;
    public static final int fal_fa_pen = 2131824971;
    public static final int fal_fa_pen_alt = 2131824972;
    public static final int fal_fa_pen_fancy = 2131824973;
    public static final int fal_fa_pen_nib;
    public static final int fal_fa_pen_square = 2131824975;
    public static final int fal_fa_pencil = 2131824976;
    public static final int fal_fa_pencil_alt = 2131824977;
    public static final int fal_fa_pencil_paintbrush = 2131824978;
    public static final int fal_fa_pencil_ruler = 2131824979;
    public static final int fal_fa_pennant = 2131824980;
    public static final int fal_fa_people_carry = 2131824981;
    public static final int fal_fa_pepper_hot = 2131824982;
    public static final int fal_fa_percent = 2131824983;
    public static final int fal_fa_percentage = 2131824984;
    public static final int fal_fa_person_booth = 2131824985;
    public static final int fal_fa_person_carry = 2131824986;
    public static final int fal_fa_person_dolly = 2131824987;
    public static final int fal_fa_person_dolly_empty = 2131824988;
    public static final int fal_fa_person_sign = 2131824989;
    public static final int fal_fa_phone = 2131824990;
    public static final int fal_fa_phone_alt = 2131824991;
    public static final int fal_fa_phone_laptop = 2131824992;
    public static final int fal_fa_phone_office = 2131824993;
    public static final int fal_fa_phone_plus = 2131824994;
    public static final int fal_fa_phone_rotary = 2131824995;
    public static final int fal_fa_phone_slash = 2131824996;
    public static final int fal_fa_phone_square = 2131824997;
    public static final int fal_fa_phone_square_alt = 2131824998;
    public static final int fal_fa_phone_volume = 2131824999;
    /**
     * The rise by one continues across the change in leading digits, from 2131824999 for
     * fal_fa_phone_volume to 2131825000 here.
     */
    public static final int fal_fa_photo_video = 2131825000;
    public static final int fal_fa_pi = 2131825001;
    public static final int fal_fa_piano = 2131825002;
    public static final int fal_fa_piano_keyboard = 2131825003;
    public static final int fal_fa_pie = 2131825004;
    public static final int fal_fa_pig = 2131825005;
    public static final int fal_fa_piggy_bank = 2131825006;
    public static final int fal_fa_pills = 2131825007;
    public static final int fal_fa_pizza = 2131825008;
    public static final int fal_fa_pizza_slice = 2131825009;
    public static final int fal_fa_place_of_worship = 2131825010;
    public static final int fal_fa_plane = 2131825011;
    /**
     * This is the largest value in the list, at 2131825012, and it is still below
     * Integer.MAX_VALUE (2147483647). Every entry therefore fits in an int as a positive number
     * with no wraparound.
     */
    public static final int fal_fa_plane_alt = 2131825012;

	/**
	 * Holds only int constants, one per name, with no methods. Each constant is assigned a literal, so
	 * it is a compile-time constant: javac copies the number into every class that reads it. Editing a
	 * value here does not reach already compiled callers until they are rebuilt too.
	 */
	/**
	 * This is the lowest value in the class (2131825013). The highest is fal_fa_tired at
	 * 2131825400, so the numbers span 388 consecutive integers.
	 */
	public static final int fal_fa_plane_arrival = 2131825013;
	public static final int fal_fa_plane_departure = 2131825014;
	public static final int fal_fa_play = 2131825015;
	public static final int fal_fa_play_circle = 2131825016;
	public static final int fal_fa_plug = 2131825017;
	public static final int fal_fa_plus = 2131825018;
	public static final int fal_fa_plus_circle = 2131825019;
	public static final int fal_fa_plus_hexagon = 2131825020;
	public static final int fal_fa_plus_octagon = 2131825021;
	public static final int fal_fa_plus_square = 2131825022;
	public static final int fal_fa_podcast = 2131825023;
	public static final int fal_fa_podium = 2131825024;
	public static final int fal_fa_podium_star = 2131825025;
	public static final int fal_fa_poll = 2131825026;
	public static final int fal_fa_poll_h = 2131825027;
	public static final int fal_fa_poll_people = 2131825028;
	public static final int fal_fa_poo = 2131825029;
	public static final int fal_fa_poo_storm = 2131825030;
	public static final int fal_fa_poop = 2131825031;
	public static final int fal_fa_popcorn = 2131825032;
	public static final int fal_fa_portrait = 2131825033;
	public static final int fal_fa_pound_sign = 2131825034;
	public static final int fal_fa_power_off = 2131825035;
	public static final int fal_fa_pray = 2131825036;
	public static final int fal_fa_praying_hands = 2131825037;
	public static final int fal_fa_prescription = 2131825038;
	public static final int fal_fa_prescription_bottle = 2131825039;
	public static final int fal_fa_prescription_bottle_alt = 2131825040;
	public static final int fal_fa_presentation = 2131825041;
	public static final int fal_fa_print = 2131825042;
	public static final int fal_fa_print_search = 2131825043;
	public static final int fal_fa_print_slash = 2131825044;
	public static final int fal_fa_procedures = 2131825045;
	public static final int fal_fa_project_diagram = 2131825046;
	public static final int fal_fa_projector = 2131825047;
	public static final int fal_fa_pumpkin = 2131825048;
	public static final int fal_fa_puzzle_piece = 2131825049;
	public static final int fal_fa_qrcode = 2131825050;
	public static final int fal_fa_question = 2131825051;
	public static final int fal_fa_question_circle = 2131825052;
	public static final int fal_fa_question_square = 2131825053;
	public static final int fal_fa_quidditch = 2131825054;
	public static final int fal_fa_quote_left = 2131825055;
	public static final int fal_fa_quote_right = 2131825056;
	public static final int fal_fa_quran = 2131825057;
	public static final int fal_fa_rabbit = 2131825058;
	public static final int fal_fa_rabbit_fast = 2131825059;
	public static final int fal_fa_racquet = 2131825060;
	public static final int fal_fa_radiation = 2131825061;
	public static final int fal_fa_radiation_alt = 2131825062;
	public static final int fal_fa_radio = 2131825063;
	public static final int fal_fa_radio_alt = 2131825064;
	public static final int fal_fa_rainbow = 2131825065;
	public static final int fal_fa_raindrops = 2131825066;
	public static final int fal_fa_ram = 2131825067;
	public static final int fal_fa_ramp_loading = 2131825068;
	public static final int fal_fa_random = 2131825069;
	public static final int fal_fa_receipt = 2131825070;
	public static final int fal_fa_record_vinyl = 2131825071;
	public static final int fal_fa_rectangle_landscape = 2131825072;
	public static final int fal_fa_rectangle_portrait = 2131825073;
	public static final int fal_fa_rectangle_wide = 2131825074;
	public static final int fal_fa_recycle = 2131825075;
	public static final int fal_fa_redo = 2131825076;
	public static final int fal_fa_redo_alt = 2131825077;
	public static final int fal_fa_registered = 2131825078;
	public static final int fal_fa_remove_format = 2131825079;
	public static final int fal_fa_repeat = 2131825080;
	/**
	 * The _1 and _1_alt suffixes are part of the name and give no order of their own. This entry
	 * sits after fal_fa_repeat only by alphabetical order, and its number follows from that
	 * position.
	 */
	public static final int fal_fa_repeat_1 = 2131825081;
	public static final int fal_fa_repeat_1_alt = 2131825082;
	public static final int fal_fa_repeat_alt = 2131825083;
	public static final int fal_fa_reply = 2131825084;
	public static final int fal_fa_reply_all = 2131825085;
	public static final int fal_fa_republican = 2131825086;
	public static final int fal_fa_restroom = 2131825087;
	public static final int fal_fa_retweet = 2131825088;
	public static final int fal_fa_retweet_alt = 2131825089;
	public static final int fal_fa_ribbon = 2131825090;
	public static final int fal_fa_ring = 2131825091;
	public static final int fal_fa_rings_wedding = 2131825092;
	public static final int fal_fa_road = 2131825093;
	public static final int fal_fa_robot = 2131825094;
	public static final int fal_fa_rocket = 2131825095;
	public static final int fal_fa_route = 2131825096;
	public static final int fal_fa_route_highway = 2131825097;
	public static final int fal_fa_route_interstate = 2131825098;
	public static final int fal_fa_router = 2131825099;
	public static final int fal_fa_rss = 2131825100;
	public static final int fal_fa_rss_square = 2131825101;
	public static final int fal_fa_ruble_sign = 2131825102;
	public static final int fal_fa_ruler = 2131825103;
	public static final int fal_fa_ruler_combined = 2131825104;
	public static final int fal_fa_ruler_horizontal = 2131825105;
	public static final int fal_fa_ruler_triangle = 2131825106;
	public static final int fal_fa_ruler_vertical = 2131825107;
	public static final int fal_fa_running = 2131825108;
	public static final int fal_fa_rupee_sign = 2131825109;
	public static final int fal_fa_rv = 2131825110;
	public static final int fal_fa_sack = 2131825111;
	public static final int fal_fa_sack_dollar = 2131825112;
	public static final int fal_fa_sad_cry = 2131825113;
	public static final int fal_fa_sad_tear = 2131825114;
	public static final int fal_fa_salad = 2131825115;
	public static final int fal_fa_sandwich = 2131825116;
	public static final int fal_fa_satellite = 2131825117;
	public static final int fal_fa_satellite_dish = 2131825118;
	public static final int fal_fa_sausage = 2131825119;
	public static final int fal_fa_save = 2131825120;
	public static final int fal_fa_sax_hot = 2131825121;
	public static final int fal_fa_saxophone = 2131825122;
	public static final int fal_fa_scalpel = 2131825123;
	public static final int fal_fa_scalpel_path = 2131825124;
	public static final int fal_fa_scanner = 2131825125;
	public static final int fal_fa_scanner_image = 2131825126;
	public static final int fal_fa_scanner_keyboard = 2131825127;
	public static final int fal_fa_scanner_touchscreen = 2131825128;
	public static final int fal_fa_scarecrow = 2131825129;
	public static final int fal_fa_scarf = 2131825130;
	public static final int fal_fa_school = 2131825131;
	public static final int fal_fa_screwdriver = 2131825132;
	public static final int fal_fa_scroll = 2131825133;
	public static final int fal_fa_scroll_old = 2131825134;
	public static final int fal_fa_scrubber = 2131825135;
	public static final int fal_fa_scythe = 2131825136;
	public static final int fal_fa_sd_card = 2131825137;
	public static final int fal_fa_search = 2131825138;
	public static final int fal_fa_search_dollar = 2131825139;
	public static final int fal_fa_search_location = 2131825140;
	public static final int fal_fa_search_minus = 2131825141;
	public static final int fal_fa_search_plus = 2131825142;
	public static final int fal_fa_seedling = 2131825143;
	public static final int fal_fa_send_back = 2131825144;
	public static final int fal_fa_send_backward = 2131825145;
	public static final int fal_fa_server = 2131825146;
	public static final int fal_fa_shapes = 2131825147;
	public static final int fal_fa_share = 2131825148;
	public static final int fal_fa_share_all = 2131825149;
	public static final int fal_fa_share_alt = 2131825150;
	public static final int fal_fa_share_alt_square = 2131825151;
	public static final int fal_fa_share_square = 2131825152;
	public static final int fal_fa_sheep = 2131825153;
	public static final int fal_fa_shekel_sign = 2131825154;
	public static final int fal_fa_shield = 2131825155;
	public static final int fal_fa_shield_alt = 2131825156;
	public static final int fal_fa_shield_check = 2131825157;
	public static final int fal_fa_shield_cross = 2131825158;
	public static final int fal_fa_ship = 2131825159;
	public static final int fal_fa_shipping_fast = 2131825160;
	public static final int fal_fa_shipping_timed = 2131825161;
	public static final int fal_fa_shish_kebab = 2131825162;
	public static final int fal_fa_shoe_prints = 2131825163;
	public static final int fal_fa_shopping_bag = 2131825164;
	public static final int fal_fa_shopping_basket = 2131825165;
	public static final int fal_fa_shopping_cart = 2131825166;
	public static final int fal_fa_shovel = 2131825167;
	public static final int fal_fa_shovel_snow = 2131825168;
	public static final int fal_fa_shower = 2131825169;
	public static final int fal_fa_shredder = 2131825170;
	public static final int fal_fa_shuttle_van = 2131825171;
	public static final int fal_fa_shuttlecock = 2131825172;
	public static final int fal_fa_sickle = 2131825173;
	public static final int fal_fa_sigma = 2131825174;
	public static final int fal_fa_sign = 2131825175;
	public static final int fal_fa_sign_in = 2131825176;
	public static final int fal_fa_sign_in_alt = 2131825177;
	public static final int fal_fa_sign_language = 2131825178;
	public static final int fal_fa_sign_out = 2131825179;
	public static final int fal_fa_sign_out_alt = 2131825180;
	public static final int fal_fa_signal = 2131825181;
	/**
	 * fal_fa_signal_1 through fal_fa_signal_4 take four consecutive values, 2131825182 to
	 * 2131825185. Code that steps from one to the next by adding 1 relies on no name being
	 * inserted between them.
	 */
	public static final int fal_fa_signal_1 = 2131825182;
	public static final int fal_fa_signal_2 = 2131825183;
	public static final int fal_fa_signal_3 = 2131825184;
	public static final int fal_fa_signal_4 = 2131825185;
	public static final int fal_fa_signal_alt = 2131825186;
	/**
	 * fal_fa_signal_alt_1 to fal_fa_signal_alt_3 run consecutively from 2131825187 to 2131825189.
	 * The next name, fal_fa_signal_alt_slash, takes 2131825190, so a loop over the numbered ones
	 * has to stop at 2131825189.
	 */
	public static final int fal_fa_signal_alt_1 = 2131825187;
	public static final int fal_fa_signal_alt_2 = 2131825188;
	public static final int fal_fa_signal_alt_3 = 2131825189;
	public static final int fal_fa_signal_alt_slash = 2131825190;
	public static final int fal_fa_signal_slash = 2131825191;
	public static final int fal_fa_signal_stream = 2131825192;
	public static final int fal_fa_signature = 2131825193;
	public static final int fal_fa_sim_card = 2131825194;
	public static final int fal_fa_sitemap = 2131825195;
	public static final int fal_fa_skating = 2131825196;
	public static final int fal_fa_skeleton = 2131825197;
	public static final int fal_fa_ski_jump = 2131825198;
	public static final int fal_fa_ski_lift = 2131825199;
	public static final int fal_fa_skiing = 2131825200;
	public static final int fal_fa_skiing_nordic = 2131825201;
	public static final int fal_fa_skull = 2131825202;
	public static final int fal_fa_skull_cow = 2131825203;
	public static final int fal_fa_skull_crossbones = 2131825204;
	public static final int fal_fa_slash = 2131825205;
	public static final int fal_fa_sledding = 2131825206;
	public static final int fal_fa_sleigh = 2131825207;
	public static final int fal_fa_sliders_h = 2131825208;
	public static final int fal_fa_sliders_h_square = 2131825209;
	public static final int fal_fa_sliders_v = 2131825210;
	public static final int fal_fa_sliders_v_square = 2131825211;
	public static final int fal_fa_smile;
	public static final int fal_fa_smile_beam = 2131825213;
	public static final int fal_fa_smile_plus = 2131825214;
	public static final int fal_fa_smile_wink = 2131825215;
	public static final int fal_fa_smog = 2131825216;
	public static final int fal_fa_smoke = 2131825217;
	public static final int fal_fa_smoking = 2131825218;
	public static final int fal_fa_smoking_ban = 2131825219;
	public static final int fal_fa_sms = 2131825220;
	public static final int fal_fa_snake = 2131825221;
	public static final int fal_fa_snooze = 2131825222;
	public static final int fal_fa_snow_blowing = 2131825223;
	public static final int fal_fa_snowboarding = 2131825224;
	public static final int fal_fa_snowflake = 2131825225;
	public static final int fal_fa_snowflakes = 2131825226;
	public static final int fal_fa_snowman = 2131825227;
	public static final int fal_fa_snowmobile = 2131825228;
	public static final int fal_fa_snowplow = 2131825229;
	public static final int fal_fa_socks = 2131825230;
	public static final int fal_fa_solar_panel = 2131825231;
	public static final int fal_fa_sort = 2131825232;
	public static final int fal_fa_sort_alpha_down = 2131825233;
	public static final int fal_fa_sort_alpha_down_alt = 2131825234;
	public static final int fal_fa_sort_alpha_up = 2131825235;
	public static final int fal_fa_sort_alpha_up_alt = 2131825236;
	public static final int fal_fa_sort_alt = 2131825237;
	public static final int fal_fa_sort_amount_down = 2131825238;
	public static final int fal_fa_sort_amount_down_alt = 2131825239;
	public static final int fal_fa_sort_amount_up = 2131825240;
	public static final int fal_fa_sort_amount_up_alt = 2131825241;
	public static final int fal_fa_sort_down = 2131825242;
	public static final int fal_fa_sort_numeric_down = 2131825243;
	public static final int fal_fa_sort_numeric_down_alt = 2131825244;
	public static final int fal_fa_sort_numeric_up = 2131825245;
	public static final int fal_fa_sort_numeric_up_alt = 2131825246;
	public static final int fal_fa_sort_shapes_down = 2131825247;
	public static final int fal_fa_sort_shapes_down_alt = 2131825248;
	public static final int fal_fa_sort_shapes_up = 2131825249;
	public static final int fal_fa_sort_shapes_up_alt = 2131825250;
	public static final int fal_fa_sort_size_down = 2131825251;
	public static final int fal_fa_sort_size_down_alt = 2131825252;
	public static final int fal_fa_sort_size_up = 2131825253;
	public static final int fal_fa_sort_size_up_alt = 2131825254;
	public static final int fal_fa_sort_up = 2131825255;
	public static final int fal_fa_soup = 2131825256;
	public static final int fal_fa_spa = 2131825257;
	public static final int fal_fa_space_shuttle = 2131825258;
	public static final int fal_fa_spade = 2131825259;
	public static final int fal_fa_sparkles = 2131825260;
	public static final int fal_fa_speaker = 2131825261;
	public static final int fal_fa_speakers = 2131825262;
	public static final int fal_fa_spell_check = 2131825263;
	public static final int fal_fa_spider = 2131825264;
	public static final int fal_fa_spider_black_widow = 2131825265;
	public static final int fal_fa_spider_web = 2131825266;
	public static final int fal_fa_spinner = 2131825267;
	public static final int fal_fa_spinner_third = 2131825268;
	public static final int fal_fa_splotch = 2131825269;
	public static final int fal_fa_spray_can = 2131825270;
	public static final int fal_fa_square = 2131825271;
	public static final int fal_fa_square_full = 2131825272;
	public static final int fal_fa_square_root = 2131825273;
	public static final int fal_fa_square_root_alt = 2131825274;
	public static final int fal_fa_squirrel = 2131825275;
	public static final int fal_fa_staff = 2131825276;
	public static final int fal_fa_stamp = 2131825277;
	public static final int fal_fa_star = 2131825278;
	public static final int fal_fa_star_and_crescent = 2131825279;
	public static final int fal_fa_star_christmas = 2131825280;
	public static final int fal_fa_star_exclamation = 2131825281;
	public static final int fal_fa_star_half = 2131825282;
	public static final int fal_fa_star_half_alt = 2131825283;
	public static final int fal_fa_star_of_david = 2131825284;
	public static final int fal_fa_star_of_life = 2131825285;
	public static final int fal_fa_stars = 2131825286;
	public static final int fal_fa_steak = 2131825287;
	public static final int fal_fa_steering_wheel = 2131825288;
	public static final int fal_fa_step_backward = 2131825289;
	public static final int fal_fa_step_forward = 2131825290;
	public static final int fal_fa_stethoscope = 2131825291;
	public static final int fal_fa_sticky_note = 2131825292;
	public static final int fal_fa_stocking = 2131825293;
	public static final int fal_fa_stomach = 2131825294;
	public static final int fal_fa_stop = 2131825295;
	public static final int fal_fa_stop_circle = 2131825296;
	public static final int fal_fa_stopwatch = 2131825297;
	public static final int fal_fa_store = 2131825298;
	public static final int fal_fa_store_alt = 2131825299;
	public static final int fal_fa_stream = 2131825300;
	public static final int fal_fa_street_view = 2131825301;
	public static final int fal_fa_stretcher = 2131825302;
	public static final int fal_fa_strikethrough = 2131825303;
	public static final int fal_fa_stroopwafel = 2131825304;
	public static final int fal_fa_subscript = 2131825305;
	public static final int fal_fa_subway = 2131825306;
	public static final int fal_fa_suitcase = 2131825307;
	public static final int fal_fa_suitcase_rolling = 2131825308;
	public static final int fal_fa_sun = 2131825309;
	public static final int fal_fa_sun_cloud = 2131825310;
	public static final int fal_fa_sun_dust = 2131825311;
	public static final int fal_fa_sun_haze = 2131825312;
	public static final int fal_fa_sunglasses = 2131825313;
	public static final int fal_fa_sunrise = 2131825314;
	public static final int fal_fa_sunset = 2131825315;
	public static final int fal_fa_superscript = 2131825316;
	public static final int fal_fa_surprise = 2131825317;
	public static final int fal_fa_swatchbook = 2131825318;
	public static final int fal_fa_swimmer = 2131825319;
	public static final int fal_fa_swimming_pool = 2131825320;
	public static final int fal_fa_sword = 2131825321;
	public static final int fal_fa_swords = 2131825322;
	public static final int fal_fa_synagogue = 2131825323;
	public static final int fal_fa_sync = 2131825324;
	public static final int fal_fa_sync_alt = 2131825325;
	public static final int fal_fa_syringe = 2131825326;
	public static final int fal_fa_table = 2131825327;
	public static final int fal_fa_table_tennis = 2131825328;
	public static final int fal_fa_tablet = 2131825329;
	public static final int fal_fa_tablet_alt = 2131825330;
	public static final int fal_fa_tablet_android = 2131825331;
	public static final int fal_fa_tablet_android_alt = 2131825332;
	public static final int fal_fa_tablet_rugged = 2131825333;
	public static final int fal_fa_tablets = 2131825334;
	/**
	 * The tachometer names run from 2131825335 to 2131825346 in alphabetical order, not in any
	 * order of speed. For example, fal_fa_tachometer_alt_average (2131825337) comes before
	 * fal_fa_tachometer_alt_fast (2131825338) only because of its spelling.
	 */
	public static final int fal_fa_tachometer = 2131825335;
	public static final int fal_fa_tachometer_alt = 2131825336;
	public static final int fal_fa_tachometer_alt_average = 2131825337;
	public static final int fal_fa_tachometer_alt_fast = 2131825338;
	public static final int fal_fa_tachometer_alt_fastest = 2131825339;
	public static final int fal_fa_tachometer_alt_slow = 2131825340;
	public static final int fal_fa_tachometer_alt_slowest = 2131825341;
	public static final int fal_fa_tachometer_average = 2131825342;
	public static final int fal_fa_tachometer_fast = 2131825343;
	public static final int fal_fa_tachometer_fastest = 2131825344;
	public static final int fal_fa_tachometer_slow = 2131825345;
	public static final int fal_fa_tachometer_slowest = 2131825346;
	public static final int fal_fa_taco = 2131825347;
	public static final int fal_fa_tag = 2131825348;
	public static final int fal_fa_tags = 2131825349;
	public static final int fal_fa_tally = 2131825350;
	public static final int fal_fa_tanakh = 2131825351;
	public static final int fal_fa_tape = 2131825352;
	public static final int fal_fa_tasks = 2131825353;
	public static final int fal_fa_tasks_alt = 2131825354;
	public static final int fal_fa_taxi = 2131825355;
	public static final int fal_fa_teeth = 2131825356;
	public static final int fal_fa_teeth_open = 2131825357;
	public static final int fal_fa_temperature_frigid = 2131825358;
	public static final int fal_fa_temperature_high = 2131825359;
	public static final int fal_fa_temperature_hot = 2131825360;
	public static final int fal_fa_temperature_low = 2131825361;
	public static final int fal_fa_tenge = 2131825362;
	public static final int fal_fa_tennis_ball = 2131825363;
	public static final int fal_fa_terminal = 2131825364;
	public static final int fal_fa_text = 2131825365;
	public static final int fal_fa_text_height = 2131825366;
	public static final int fal_fa_text_size = 2131825367;
	public static final int fal_fa_text_width = 2131825368;
	public static final int fal_fa_th = 2131825369;
	public static final int fal_fa_th_large = 2131825370;
	public static final int fal_fa_th_list = 2131825371;
	public static final int fal_fa_theater_masks = 2131825372;
	public static final int fal_fa_thermometer = 2131825373;
	public static final int fal_fa_thermometer_empty = 2131825374;
	public static final int fal_fa_thermometer_full = 2131825375;
	public static final int fal_fa_thermometer_half = 2131825376;
	public static final int fal_fa_thermometer_quarter = 2131825377;
	public static final int fal_fa_thermometer_three_quarters = 2131825378;
	public static final int fal_fa_theta = 2131825379;
	public static final int fal_fa_thumbs_down = 2131825380;
	public static final int fal_fa_thumbs_up = 2131825381;
	public static final int fal_fa_thumbtack = 2131825382;
	public static final int fal_fa_thunderstorm = 2131825383;
	public static final int fal_fa_thunderstorm_moon = 2131825384;
	public static final int fal_fa_thunderstorm_sun = 2131825385;
	public static final int fal_fa_ticket = 2131825386;
	public static final int fal_fa_ticket_alt = 2131825387;
	public static final int fal_fa_tilde = 2131825388;
	public static final int fal_fa_times = 2131825389;
	public static final int fal_fa_times_circle = 2131825390;
	public static final int fal_fa_times_hexagon = 2131825391;
	public static final int fal_fa_times_octagon = 2131825392;
	public static final int fal_fa_times_square = 2131825393;
	public static final int fal_fa_tint = 2131825394;
	public static final int fal_fa_tint_slash = 2131825395;
	public static final int fal_fa_tire = 2131825396;
	public static final int fal_fa_tire_flat = 2131825397;
	public static final int fal_fa_tire_pressure_warning = 2131825398;
	public static final int fal_fa_tire_rugged = 2131825399;
	/**
	 * This is the last and highest value in the class. A name added after it in alphabetical order
	 * would take 2131825401 to keep the numbers consecutive.
	 */
	public static final int fal_fa_tired = 2131825400;

	// Resource identifiers for the Font Awesome icon entries.
	/**
	 * Each initialized value here is one more than the one before it, and names ascend within each
	 * prefix. A value therefore follows from its position: fal_fa_toggle_off is 2131825401, and
	 * fal_fa_yin_yang, 196 entries later, is 2131825401 + 196 = 2131825597. The class is final and
	 * declares only static fields, so members are read as StringResourceIds.fal_fa_user and an
	 * instance carries nothing.
	 */
	public static final int fal_fa_toggle_off = 2131825401;
	public static final int fal_fa_toggle_on = 2131825402;
	public static final int fal_fa_toilet = 2131825403;
	public static final int fal_fa_toilet_paper = 2131825404;
	public static final int fal_fa_toilet_paper_alt = 2131825405;
	public static final int fal_fa_tombstone = 2131825406;
	public static final int fal_fa_tombstone_alt = 2131825407;
	public static final int fal_fa_toolbox = 2131825408;
	public static final int fal_fa_tools = 2131825409;
	public static final int fal_fa_tooth = 2131825410;
	public static final int fal_fa_toothbrush = 2131825411;
	public static final int fal_fa_torah = 2131825412;
	public static final int fal_fa_torii_gate = 2131825413;
	public static final int fal_fa_tornado = 2131825414;
	public static final int fal_fa_tractor = 2131825415;
	public static final int fal_fa_trademark = 2131825416;
	public static final int fal_fa_traffic_cone = 2131825417;
	public static final int fal_fa_traffic_light = 2131825418;
	public static final int fal_fa_traffic_light_go = 2131825419;
	public static final int fal_fa_traffic_light_slow = 2131825420;
	public static final int fal_fa_traffic_light_stop = 2131825421;
	public static final int fal_fa_train = 2131825422;
	public static final int fal_fa_tram = 2131825423;
	public static final int fal_fa_transgender = 2131825424;
	public static final int fal_fa_transgender_alt = 2131825425;
	public static final int fal_fa_trash = 2131825426;
	public static final int fal_fa_trash_alt = 2131825427;
	public static final int fal_fa_trash_restore = 2131825428;
	public static final int fal_fa_trash_restore_alt = 2131825429;
	public static final int fal_fa_trash_undo = 2131825430;
	public static final int fal_fa_trash_undo_alt = 2131825431;
	public static final int fal_fa_treasure_chest = 2131825432;
	public static final int fal_fa_tree = 2131825433;
	public static final int fal_fa_tree_alt = 2131825434;
	public static final int fal_fa_tree_christmas = 2131825435;
	public static final int fal_fa_tree_decorated = 2131825436;
	public static final int fal_fa_tree_large = 2131825437;
	public static final int fal_fa_tree_palm = 2131825438;
	/**
	 * Names sort character by character, and a shorter name comes before any longer name that
	 * starts with it. That is why tree_palm (2131825438) precedes trees (2131825439): '_' sorts
	 * before 's'.
	 */
	public static final int fal_fa_trees = 2131825439;
	public static final int fal_fa_triangle = 2131825440;
	public static final int fal_fa_triangle_music = 2131825441;
	public static final int fal_fa_trophy = 2131825442;
	public static final int fal_fa_trophy_alt = 2131825443;
	public static final int fal_fa_truck = 2131825444;
	public static final int fal_fa_truck_container = 2131825445;
	public static final int fal_fa_truck_couch = 2131825446;
	public static final int fal_fa_truck_loading = 2131825447;
	public static final int fal_fa_truck_monster = 2131825448;
	public static final int fal_fa_truck_moving = 2131825449;
	public static final int fal_fa_truck_pickup = 2131825450;
	public static final int fal_fa_truck_plow = 2131825451;
	public static final int fal_fa_truck_ramp = 2131825452;
	public static final int fal_fa_trumpet = 2131825453;
	public static final int fal_fa_tshirt = 2131825454;
	public static final int fal_fa_tty = 2131825455;
	public static final int fal_fa_turkey = 2131825456;
	public static final int fal_fa_turntable = 2131825457;
	public static final int fal_fa_turtle = 2131825458;
	public static final int fal_fa_tv = 2131825459;
	public static final int fal_fa_tv_alt = 2131825460;
	public static final int fal_fa_tv_music = 2131825461;
	public static final int fal_fa_tv_retro = 2131825462;
	public static final int fal_fa_typewriter = 2131825463;
	public static final int fal_fa_umbrella = 2131825464;
	public static final int fal_fa_umbrella_beach = 2131825465;
	public static final int fal_fa_underline = 2131825466;
	public static final int fal_fa_undo = 2131825467;
	public static final int fal_fa_undo_alt = 2131825468;
	public static final int fal_fa_unicorn = 2131825469;
	public static final int fal_fa_union = 2131825470;
	public static final int fal_fa_universal_access = 2131825471;
	public static final int fal_fa_university = 2131825472;
	public static final int fal_fa_unlink = 2131825473;
	public static final int fal_fa_unlock = 2131825474;
	public static final int fal_fa_unlock_alt = 2131825475;
	public static final int fal_fa_upload = 2131825476;
	public static final int fal_fa_usb_drive = 2131825477;
	public static final int fal_fa_usd_circle = 2131825478;
	public static final int fal_fa_usd_square = 2131825479;
	public static final int fal_fa_user = 2131825480;
	public static final int fal_fa_user_alt = 2131825481;
	public static final int fal_fa_user_alt_slash = 2131825482;
	public static final int fal_fa_user_astronaut = 2131825483;
	public static final int fal_fa_user_chart = 2131825484;
	public static final int fal_fa_user_check = 2131825485;
	public static final int fal_fa_user_circle = 2131825486;
	public static final int fal_fa_user_clock = 2131825487;
	public static final int fal_fa_user_cog = 2131825488;
	public static final int fal_fa_user_cowboy = 2131825489;
	public static final int fal_fa_user_crown = 2131825490;
	public static final int fal_fa_user_edit = 2131825491;
	public static final int fal_fa_user_friends = 2131825492;
	public static final int fal_fa_user_graduate = 2131825493;
	public static final int fal_fa_user_hard_hat = 2131825494;
	public static final int fal_fa_user_headset = 2131825495;
	public static final int fal_fa_user_injured = 2131825496;
	public static final int fal_fa_user_lock = 2131825497;
	public static final int fal_fa_user_md = 2131825498;
	public static final int fal_fa_user_md_chat = 2131825499;
	public static final int fal_fa_user_minus = 2131825500;
	public static final int fal_fa_user_music = 2131825501;
	public static final int fal_fa_user_ninja = 2131825502;
	public static final int fal_fa_user_nurse = 2131825503;
	public static final int fal_fa_user_plus = 2131825504;
	public static final int fal_fa_user_secret = 2131825505;
	public static final int fal_fa_user_shield = 2131825506;
	public static final int fal_fa_user_slash = 2131825507;
	public static final int fal_fa_user_tag = 2131825508;
	public static final int fal_fa_user_tie = 2131825509;
	public static final int fal_fa_user_times = 2131825510;
	/**
	 * The same ordering puts user_times (2131825510) ahead of users (2131825511), and user_alt
	 * ahead of user_alt_slash.
	 */
	public static final int fal_fa_users = 2131825511;
	public static final int fal_fa_users_class = 2131825512;
	public static final int fal_fa_users_cog = 2131825513;
	public static final int fal_fa_users_crown = 2131825514;
	public static final int fal_fa_users_medical = 2131825515;
	public static final int fal_fa_utensil_fork = 2131825516;
	public static final int fal_fa_utensil_knife = 2131825517;
	public static final int fal_fa_utensil_spoon = 2131825518;
	public static final int fal_fa_utensils = 2131825519;
	public static final int fal_fa_utensils_alt = 2131825520;
	public static final int fal_fa_value_absolute = 2131825521;
	public static final int fal_fa_vector_square = 2131825522;
	public static final int fal_fa_venus = 2131825523;
	public static final int fal_fa_venus_double = 2131825524;
	public static final int fal_fa_venus_mars = 2131825525;
	public static final int fal_fa_vhs = 2131825526;
	public static final int fal_fa_vial = 2131825527;
	public static final int fal_fa_vials = 2131825528;
	public static final int fal_fa_video = 2131825529;
	public static final int fal_fa_video_plus = 2131825530;
	public static final int fal_fa_video_slash = 2131825531;
	public static final int fal_fa_vihara = 2131825532;
	public static final int fal_fa_violin = 2131825533;
	public static final int fal_fa_voicemail = 2131825534;
	public static final int fal_fa_volcano = 2131825535;
	public static final int fal_fa_volleyball_ball = 2131825536;
	public static final int fal_fa_volume = 2131825537;
	public static final int fal_fa_volume_down = 2131825538;
	public static final int fal_fa_volume_mute = 2131825539;
	public static final int fal_fa_volume_off = 2131825540;
	public static final int fal_fa_volume_slash = 2131825541;
	public static final int fal_fa_volume_up = 2131825542;
	public static final int fal_fa_vote_nay = 2131825543;
	public static final int fal_fa_vote_yea = 2131825544;
	public static final int fal_fa_vr_cardboard = 2131825545;
	public static final int fal_fa_wagon_covered = 2131825546;
	public static final int fal_fa_walker = 2131825547;
	public static final int fal_fa_walkie_talkie = 2131825548;
	public static final int fal_fa_walking = 2131825549;
	public static final int fal_fa_wallet = 2131825550;
	public static final int fal_fa_wand = 2131825551;
	public static final int fal_fa_wand_magic = 2131825552;
	public static final int fal_fa_warehouse = 2131825553;
	public static final int fal_fa_warehouse_alt = 2131825554;
	public static final int fal_fa_washer = 2131825555;
	public static final int fal_fa_watch = 2131825556;
	public static final int fal_fa_watch_calculator = 2131825557;
	public static final int fal_fa_watch_fitness = 2131825558;
	public static final int fal_fa_water = 2131825559;
	public static final int fal_fa_water_lower = 2131825560;
	public static final int fal_fa_water_rise = 2131825561;
	public static final int fal_fa_wave_sine = 2131825562;
	public static final int fal_fa_wave_square = 2131825563;
	public static final int fal_fa_wave_triangle = 2131825564;
	public static final int fal_fa_waveform = 2131825565;
	public static final int fal_fa_waveform_path = 2131825566;
	public static final int fal_fa_webcam = 2131825567;
	public static final int fal_fa_webcam_slash = 2131825568;
	public static final int fal_fa_weight = 2131825569;
	public static final int fal_fa_weight_hanging = 2131825570;
	public static final int fal_fa_whale = 2131825571;
	public static final int fal_fa_wheat = 2131825572;
	public static final int fal_fa_wheelchair = 2131825573;
	public static final int fal_fa_whistle = 2131825574;
	public static final int fal_fa_wifi = 2131825575;
	/**
	 * Digits sort before letters, so wifi_1 and wifi_2 fall between wifi (2131825575) and
	 * wifi_slash (2131825578).
	 */
	public static final int fal_fa_wifi_1 = 2131825576;
	public static final int fal_fa_wifi_2 = 2131825577;
	public static final int fal_fa_wifi_slash = 2131825578;
	public static final int fal_fa_wind = 2131825579;
	public static final int fal_fa_wind_turbine = 2131825580;
	public static final int fal_fa_wind_warning = 2131825581;
	public static final int fal_fa_window = 2131825582;
	public static final int fal_fa_window_alt = 2131825583;
	public static final int fal_fa_window_close = 2131825584;
	public static final int fal_fa_window_maximize = 2131825585;
	public static final int fal_fa_window_minimize = 2131825586;
	public static final int fal_fa_window_restore = 2131825587;
	public static final int fal_fa_windsock = 2131825588;
	public static final int fal_fa_wine_bottle = 2131825589;
	public static final int fal_fa_wine_glass = 2131825590;
	public static final int fal_fa_wine_glass_alt = 2131825591;
	public static final int fal_fa_won_sign = 2131825592;
	public static final int fal_fa_wreath = 2131825593;
	public static final int fal_fa_wrench = 2131825594;
	public static final int fal_fa_x_ray = 2131825595;
	public static final int fal_fa_yen_sign = 2131825596;
	/**
	 * This is the last fal_ entry. The next number, 2131825598, already belongs to far_fa_abacus,
	 * so any fal_ entry given that value would share its number with a far_ field.
	 */
	public static final int fal_fa_yin_yang = 2131825597;
	/**
	 * The far_ run continues the numbering straight from fal_fa_yin_yang (2131825597 + 1 =
	 * 2131825598), while the name ordering starts again from the beginning of the alphabet. The
	 * 200 far_ entries here end at far_fa_box_fragile, 2131825598 + 199 = 2131825797.
	 */
	public static final int far_fa_abacus = 2131825598;
	public static final int far_fa_acorn = 2131825599;
	public static final int far_fa_ad = 2131825600;
	public static final int far_fa_address_book = 2131825601;
	public static final int far_fa_address_card = 2131825602;
	public static final int far_fa_adjust = 2131825603;
	public static final int far_fa_air_freshener = 2131825604;
	/**
	 * This field has no initializer, so it is a blank final rather than a compile-time constant.
	 * Readers fetch its value from this class at run time instead of inlining it, and it cannot
	 * serve as a switch case label. Java requires a blank static final to be assigned exactly
	 * once, in a static initializer of this class; an assignment anywhere else does not compile.
	 */
	public static final int far_fa_alarm_clock;
	public static final int far_fa_alarm_exclamation = 2131825606;
	public static final int far_fa_alarm_plus = 2131825607;
	public static final int far_fa_alarm_snooze = 2131825608;
	public static final int far_fa_album = 2131825609;
	public static final int far_fa_album_collection = 2131825610;
	public static final int far_fa_alicorn = 2131825611;
	public static final int far_fa_align_center = 2131825612;
	public static final int far_fa_align_justify = 2131825613;
	public static final int far_fa_align_left = 2131825614;
	public static final int far_fa_align_right = 2131825615;
	public static final int far_fa_align_slash = 2131825616;
	public static final int far_fa_allergies = 2131825617;
	public static final int far_fa_ambulance = 2131825618;
	public static final int far_fa_american_sign_language_interpreting = 2131825619;
	public static final int far_fa_amp_guitar = 2131825620;
	public static final int far_fa_analytics = 2131825621;
	public static final int far_fa_anchor = 2131825622;
	public static final int far_fa_angel = 2131825623;
	public static final int far_fa_angle_double_down = 2131825624;
	public static final int far_fa_angle_double_left = 2131825625;
	public static final int far_fa_angle_double_right = 2131825626;
	public static final int far_fa_angle_double_up = 2131825627;
	/**
	 * This is also a blank final, with the same rules as far_fa_alarm_clock: it is read at run
	 * time and cannot be used as a case label.
	 */
	public static final int far_fa_angle_down;
	public static final int far_fa_angle_left = 2131825629;
	public static final int far_fa_angle_right = 2131825630;
	/**
	 * This is another blank final; it is not a compile-time constant.
	 */
	public static final int far_fa_angle_up;
	public static final int far_fa_angry = 2131825632;
	public static final int far_fa_ankh = 2131825633;
	public static final int far_fa_apple_alt = 2131825634;
	public static final int far_fa_apple_crate = 2131825635;
	public static final int far_fa_archive = 2131825636;
	public static final int far_fa_archway = 2131825637;
	public static final int far_fa_arrow_alt_circle_down = 2131825638;
	public static final int far_fa_arrow_alt_circle_left = 2131825639;
	public static final int far_fa_arrow_alt_circle_right = 2131825640;
	/**
	 * This blank final is read at run time, unlike its initialized neighbours.
	 */
	public static final int far_fa_arrow_alt_circle_up;
	public static final int far_fa_arrow_alt_down = 2131825642;
	public static final int far_fa_arrow_alt_from_bottom = 2131825643;
	public static final int far_fa_arrow_alt_from_left = 2131825644;
	public static final int far_fa_arrow_alt_from_right = 2131825645;
	public static final int far_fa_arrow_alt_from_top = 2131825646;
	public static final int far_fa_arrow_alt_left = 2131825647;
	public static final int far_fa_arrow_alt_right = 2131825648;
	public static final int far_fa_arrow_alt_square_down = 2131825649;
	public static final int far_fa_arrow_alt_square_left = 2131825650;
	public static final int far_fa_arrow_alt_square_right = 2131825651;
	public static final int far_fa_arrow_alt_square_up = 2131825652;
	public static final int far_fa_arrow_alt_to_bottom = 2131825653;
	public static final int far_fa_arrow_alt_to_left = 2131825654;
	public static final int far_fa_arrow_alt_to_right = 2131825655;
	public static final int far_fa_arrow_alt_to_top = 2131825656;
	public static final int far_fa_arrow_alt_up = 2131825657;
	public static final int far_fa_arrow_circle_down = 2131825658;
	public static final int far_fa_arrow_circle_left = 2131825659;
	public static final int far_fa_arrow_circle_right = 2131825660;
	public static final int far_fa_arrow_circle_up = 2131825661;
	public static final int far_fa_arrow_down = 2131825662;
	public static final int far_fa_arrow_from_bottom = 2131825663;
	public static final int far_fa_arrow_from_left = 2131825664;
	public static final int far_fa_arrow_from_right = 2131825665;
	public static final int far_fa_arrow_from_top = 2131825666;
	public static final int far_fa_arrow_left = 2131825667;
	public static final int far_fa_arrow_right = 2131825668;
	public static final int far_fa_arrow_square_down = 2131825669;
	public static final int far_fa_arrow_square_left = 2131825670;
	public static final int far_fa_arrow_square_right = 2131825671;
	public static final int far_fa_arrow_square_up = 2131825672;
	public static final int far_fa_arrow_to_bottom = 2131825673;
	public static final int far_fa_arrow_to_left = 2131825674;
	public static final int far_fa_arrow_to_right = 2131825675;
	public static final int far_fa_arrow_to_top = 2131825676;
	public static final int far_fa_arrow_up = 2131825677;
	public static final int far_fa_arrows = 2131825678;
	public static final int far_fa_arrows_alt = 2131825679;
	public static final int far_fa_arrows_alt_h = 2131825680;
	public static final int far_fa_arrows_alt_v = 2131825681;
	public static final int far_fa_arrows_h = 2131825682;
	public static final int far_fa_arrows_v = 2131825683;
	public static final int far_fa_assistive_listening_systems = 2131825684;
	/**
	 * This is a blank final and cannot appear as a switch case label.
	 */
	public static final int far_fa_asterisk;
	public static final int far_fa_at = 2131825686;
	public static final int far_fa_atlas = 2131825687;
	public static final int far_fa_atom = 2131825688;
	public static final int far_fa_atom_alt = 2131825689;
	public static final int far_fa_audio_description = 2131825690;
	/**
	 * This is a blank final; callers are not compiled with its value.
	 */
	public static final int far_fa_award;
	public static final int far_fa_axe = 2131825692;
	public static final int far_fa_axe_battle = 2131825693;
	public static final int far_fa_baby = 2131825694;
	public static final int far_fa_baby_carriage = 2131825695;
	public static final int far_fa_backpack = 2131825696;
	public static final int far_fa_backspace = 2131825697;
	public static final int far_fa_backward = 2131825698;
	public static final int far_fa_bacon = 2131825699;
	public static final int far_fa_badge = 2131825700;
	public static final int far_fa_badge_check = 2131825701;
	public static final int far_fa_badge_dollar = 2131825702;
	public static final int far_fa_badge_percent = 2131825703;
	public static final int far_fa_badge_sheriff = 2131825704;
	public static final int far_fa_badger_honey = 2131825705;
	public static final int far_fa_bags_shopping = 2131825706;
	public static final int far_fa_balance_scale = 2131825707;
	public static final int far_fa_balance_scale_left = 2131825708;
	public static final int far_fa_balance_scale_right = 2131825709;
	public static final int far_fa_ball_pile = 2131825710;
	public static final int far_fa_ballot = 2131825711;
	public static final int far_fa_ballot_check = 2131825712;
	public static final int far_fa_ban = 2131825713;
	public static final int far_fa_band_aid = 2131825714;
	public static final int far_fa_banjo = 2131825715;
	public static final int far_fa_barcode = 2131825716;
	public static final int far_fa_barcode_alt = 2131825717;
	public static final int far_fa_barcode_read = 2131825718;
	public static final int far_fa_barcode_scan = 2131825719;
	/**
	 * This is a blank final and follows the same rules as far_fa_alarm_clock.
	 */
	public static final int far_fa_bars;
	public static final int far_fa_baseball = 2131825721;
	public static final int far_fa_baseball_ball = 2131825722;
	public static final int far_fa_basketball_ball = 2131825723;
	public static final int far_fa_basketball_hoop = 2131825724;
	public static final int far_fa_bat = 2131825725;
	public static final int far_fa_bath = 2131825726;
	public static final int far_fa_battery_bolt = 2131825727;
	public static final int far_fa_battery_empty = 2131825728;
	public static final int far_fa_battery_full = 2131825729;
	public static final int far_fa_battery_half = 2131825730;
	public static final int far_fa_battery_quarter = 2131825731;
	public static final int far_fa_battery_slash = 2131825732;
	public static final int far_fa_battery_three_quarters = 2131825733;
	public static final int far_fa_bed = 2131825734;
	public static final int far_fa_beer = 2131825735;
	/**
	 * This is a blank final, read at run time. Its neighbours far_fa_beer (2131825735) and
	 * far_fa_bell_exclamation (2131825737) keep their fixed values whether or not this field is
	 * assigned.
	 */
	public static final int far_fa_bell;
	public static final int far_fa_bell_exclamation = 2131825737;
	public static final int far_fa_bell_plus = 2131825738;
	public static final int far_fa_bell_school = 2131825739;
	public static final int far_fa_bell_school_slash = 2131825740;
	/**
	 * This is a blank final, like far_fa_bell above it.
	 */
	public static final int far_fa_bell_slash;
	public static final int far_fa_bells = 2131825742;
	public static final int far_fa_betamax = 2131825743;
	public static final int far_fa_bezier_curve = 2131825744;
	public static final int far_fa_bible = 2131825745;
	public static final int far_fa_bicycle = 2131825746;
	public static final int far_fa_biking = 2131825747;
	public static final int far_fa_biking_mountain = 2131825748;
	public static final int far_fa_binoculars = 2131825749;
	public static final int far_fa_biohazard = 2131825750;
	public static final int far_fa_birthday_cake = 2131825751;
	public static final int far_fa_blanket = 2131825752;
	public static final int far_fa_blender = 2131825753;
	public static final int far_fa_blender_phone = 2131825754;
	public static final int far_fa_blind = 2131825755;
	public static final int far_fa_blog = 2131825756;
	public static final int far_fa_bold = 2131825757;
	public static final int far_fa_bolt = 2131825758;
	public static final int far_fa_bomb = 2131825759;
	public static final int far_fa_bone = 2131825760;
	public static final int far_fa_bone_break = 2131825761;
	public static final int far_fa_bong = 2131825762;
	public static final int far_fa_book = 2131825763;
	public static final int far_fa_book_alt = 2131825764;
	public static final int far_fa_book_dead = 2131825765;
	public static final int far_fa_book_heart = 2131825766;
	public static final int far_fa_book_medical = 2131825767;
	public static final int far_fa_book_open = 2131825768;
	public static final int far_fa_book_reader = 2131825769;
	public static final int far_fa_book_spells = 2131825770;
	public static final int far_fa_book_user = 2131825771;
	public static final int far_fa_bookmark = 2131825772;
	public static final int far_fa_books = 2131825773;
	public static final int far_fa_books_medical = 2131825774;
	public static final int far_fa_boombox = 2131825775;
	public static final int far_fa_boot = 2131825776;
	public static final int far_fa_booth_curtain = 2131825777;
	public static final int far_fa_border_all = 2131825778;
	public static final int far_fa_border_bottom = 2131825779;
	public static final int far_fa_border_center_h = 2131825780;
	public static final int far_fa_border_center_v = 2131825781;
	public static final int far_fa_border_inner = 2131825782;
	public static final int far_fa_border_left = 2131825783;
	public static final int far_fa_border_none = 2131825784;
	public static final int far_fa_border_outer = 2131825785;
	public static final int far_fa_border_right = 2131825786;
	public static final int far_fa_border_style = 2131825787;
	public static final int far_fa_border_style_alt = 2131825788;
	public static final int far_fa_border_top = 2131825789;
	public static final int far_fa_bow_arrow = 2131825790;
	public static final int far_fa_bowling_ball = 2131825791;
	public static final int far_fa_bowling_pins = 2131825792;
	public static final int far_fa_box = 2131825793;
	public static final int far_fa_box_alt = 2131825794;
	public static final int far_fa_box_ballot = 2131825795;
	public static final int far_fa_box_check = 2131825796;
	public static final int far_fa_box_fragile = 2131825797;

  /**
   * Holds int constants in one flat list, one per name, with no methods or instances in use. Each
   * field is public static final. Every field given a literal value here is a compile-time constant,
   * so Java copies the number into each class that reads it at compile time. If a value changes,
   * every class that uses it must be recompiled, or it keeps the old number. Because they are
   * constants, these fields can also be used as case labels in a switch statement. Where values are
   * given, they rise by exactly one from line to line, in the same order as the names. Two names
   * never share a number in that run, so adding, removing or reordering a line shifts the expected
   * number of every later line.
   */
  /**
   * This is the lowest value in the list, and each following assigned value goes up by one in
   * declaration order. For example, far_fa_box_full is 2131825798, far_fa_box_heart is 2131825799
   * and far_fa_box_open is 2131825800. By the last line, far_fa_file_check is 2131826203, which is
   * 405 more than this one.
   */
  public static final int far_fa_box_full = 2131825798;
  public static final int far_fa_box_heart = 2131825799;
  public static final int far_fa_box_open = 2131825800;
  public static final int far_fa_box_up = 2131825801;
  public static final int far_fa_box_usd = 2131825802;
  public static final int far_fa_boxes = 2131825803;
  public static final int far_fa_boxes_alt = 2131825804;
  public static final int far_fa_boxing_glove = 2131825805;
  public static final int far_fa_brackets = 2131825806;
  public static final int far_fa_brackets_curly = 2131825807;
  public static final int far_fa_braille = 2131825808;
  public static final int far_fa_brain = 2131825809;
  public static final int far_fa_bread_loaf = 2131825810;
  public static final int far_fa_bread_slice = 2131825811;
  public static final int far_fa_briefcase;
  public static final int far_fa_briefcase_medical = 2131825813;
  public static final int far_fa_bring_forward = 2131825814;
  public static final int far_fa_bring_front = 2131825815;
  public static final int far_fa_broadcast_tower = 2131825816;
  public static final int far_fa_broom = 2131825817;
  public static final int far_fa_browser = 2131825818;
  public static final int far_fa_brush = 2131825819;
  public static final int far_fa_bug = 2131825820;
  public static final int far_fa_building = 2131825821;
  public static final int far_fa_bullhorn = 2131825822;
  public static final int far_fa_bullseye = 2131825823;
  public static final int far_fa_bullseye_arrow = 2131825824;
  public static final int far_fa_bullseye_pointer = 2131825825;
  public static final int far_fa_burger_soda = 2131825826;
  public static final int far_fa_burn = 2131825827;
  public static final int far_fa_burrito = 2131825828;
  public static final int far_fa_bus = 2131825829;
  public static final int far_fa_bus_alt = 2131825830;
  public static final int far_fa_bus_school = 2131825831;
  public static final int far_fa_business_time = 2131825832;
  public static final int far_fa_cabinet_filing = 2131825833;
  public static final int far_fa_cactus = 2131825834;
  public static final int far_fa_calculator = 2131825835;
  public static final int far_fa_calculator_alt = 2131825836;
  public static final int far_fa_calendar;
  public static final int far_fa_calendar_alt;
  public static final int far_fa_calendar_check;
  public static final int far_fa_calendar_day = 2131825840;
  public static final int far_fa_calendar_edit = 2131825841;
  public static final int far_fa_calendar_exclamation = 2131825842;
  public static final int far_fa_calendar_minus = 2131825843;
  public static final int far_fa_calendar_plus = 2131825844;
  public static final int far_fa_calendar_star = 2131825845;
  public static final int far_fa_calendar_times = 2131825846;
  public static final int far_fa_calendar_week = 2131825847;
  public static final int far_fa_camcorder = 2131825848;
  public static final int far_fa_camera = 2131825849;
  public static final int far_fa_camera_alt = 2131825850;
  public static final int far_fa_camera_movie = 2131825851;
  public static final int far_fa_camera_polaroid = 2131825852;
  public static final int far_fa_camera_retro = 2131825853;
  public static final int far_fa_campfire = 2131825854;
  public static final int far_fa_campground = 2131825855;
  public static final int far_fa_candle_holder = 2131825856;
  public static final int far_fa_candy_cane = 2131825857;
  public static final int far_fa_candy_corn = 2131825858;
  public static final int far_fa_cannabis = 2131825859;
  public static final int far_fa_capsules = 2131825860;
  public static final int far_fa_car = 2131825861;
  public static final int far_fa_car_alt = 2131825862;
  public static final int far_fa_car_battery = 2131825863;
  public static final int far_fa_car_building = 2131825864;
  public static final int far_fa_car_bump = 2131825865;
  public static final int far_fa_car_bus = 2131825866;
  public static final int far_fa_car_crash = 2131825867;
  public static final int far_fa_car_garage = 2131825868;
  public static final int far_fa_car_mechanic = 2131825869;
  public static final int far_fa_car_side = 2131825870;
  public static final int far_fa_car_tilt = 2131825871;
  /**
   * The names are sorted by plain character order, not by word. Underscore comes before every
   * lowercase letter, so far_fa_car_wash sorts before far_fa_caret_circle_down. In the same way,
   * every far_fa_car_... entry comes before far_fa_caret... and far_fa_cars.
   */
  public static final int far_fa_car_wash = 2131825872;
  public static final int far_fa_caret_circle_down = 2131825873;
  public static final int far_fa_caret_circle_left = 2131825874;
  public static final int far_fa_caret_circle_right = 2131825875;
  public static final int far_fa_caret_circle_up = 2131825876;
  public static final int far_fa_caret_down = 2131825877;
  public static final int far_fa_caret_left = 2131825878;
  public static final int far_fa_caret_right = 2131825879;
  public static final int far_fa_caret_square_down = 2131825880;
  public static final int far_fa_caret_square_left = 2131825881;
  public static final int far_fa_caret_square_right = 2131825882;
  public static final int far_fa_caret_square_up = 2131825883;
  public static final int far_fa_caret_up = 2131825884;
  public static final int far_fa_carrot = 2131825885;
  public static final int far_fa_cars = 2131825886;
  public static final int far_fa_cart_arrow_down = 2131825887;
  public static final int far_fa_cart_plus = 2131825888;
  public static final int far_fa_cash_register = 2131825889;
  public static final int far_fa_cassette_tape = 2131825890;
  public static final int far_fa_cat = 2131825891;
  public static final int far_fa_cauldron = 2131825892;
  public static final int far_fa_cctv = 2131825893;
  public static final int far_fa_certificate = 2131825894;
  public static final int far_fa_chair = 2131825895;
  public static final int far_fa_chair_office = 2131825896;
  public static final int far_fa_chalkboard = 2131825897;
  public static final int far_fa_chalkboard_teacher = 2131825898;
  public static final int far_fa_charging_station = 2131825899;
  public static final int far_fa_chart_area;
  public static final int far_fa_chart_bar;
  public static final int far_fa_chart_line = 2131825902;
  public static final int far_fa_chart_line_down = 2131825903;
  public static final int far_fa_chart_network = 2131825904;
  public static final int far_fa_chart_pie = 2131825905;
  public static final int far_fa_chart_pie_alt = 2131825906;
  public static final int far_fa_chart_scatter = 2131825907;
  public static final int far_fa_check;
  public static final int far_fa_check_circle = 2131825909;
  public static final int far_fa_check_double = 2131825910;
  public static final int far_fa_check_square = 2131825911;
  public static final int far_fa_cheese = 2131825912;
  /**
   * Underscore sorts before lowercase letters, so far_fa_cheese_swiss (2131825913) comes before
   * far_fa_cheeseburger (2131825914). Reading the list as word-by-word order would get these two
   * the wrong way round, and likewise for other pairs where a prefix is followed by either an
   * underscore or more letters.
   */
  public static final int far_fa_cheese_swiss = 2131825913;
  public static final int far_fa_cheeseburger = 2131825914;
  public static final int far_fa_chess = 2131825915;
  public static final int far_fa_chess_bishop = 2131825916;
  public static final int far_fa_chess_bishop_alt = 2131825917;
  public static final int far_fa_chess_board = 2131825918;
  public static final int far_fa_chess_clock = 2131825919;
  public static final int far_fa_chess_clock_alt = 2131825920;
  public static final int far_fa_chess_king = 2131825921;
  public static final int far_fa_chess_king_alt = 2131825922;
  public static final int far_fa_chess_knight = 2131825923;
  public static final int far_fa_chess_knight_alt = 2131825924;
  public static final int far_fa_chess_pawn = 2131825925;
  public static final int far_fa_chess_pawn_alt = 2131825926;
  public static final int far_fa_chess_queen = 2131825927;
  public static final int far_fa_chess_queen_alt = 2131825928;
  public static final int far_fa_chess_rook = 2131825929;
  public static final int far_fa_chess_rook_alt = 2131825930;
  public static final int far_fa_chevron_circle_down = 2131825931;
  public static final int far_fa_chevron_circle_left = 2131825932;
  public static final int far_fa_chevron_circle_right = 2131825933;
  public static final int far_fa_chevron_circle_up = 2131825934;
  /**
   * Within each far_fa_chevron_... group, the words after the prefix sort by characters too. So
   * far_fa_chevron_circle_... comes before far_fa_chevron_double_..., which comes before
   * far_fa_chevron_down, and far_fa_chevron_up is last at 2131825946.
   */
  public static final int far_fa_chevron_double_down = 2131825935;
  public static final int far_fa_chevron_double_left = 2131825936;
  public static final int far_fa_chevron_double_right = 2131825937;
  public static final int far_fa_chevron_double_up = 2131825938;
  public static final int far_fa_chevron_down = 2131825939;
  public static final int far_fa_chevron_left = 2131825940;
  public static final int far_fa_chevron_right = 2131825941;
  public static final int far_fa_chevron_square_down = 2131825942;
  public static final int far_fa_chevron_square_left = 2131825943;
  public static final int far_fa_chevron_square_right = 2131825944;
  public static final int far_fa_chevron_square_up = 2131825945;
  public static final int far_fa_chevron_up = 2131825946;
  public static final int far_fa_child = 2131825947;
  public static final int far_fa_chimney = 2131825948;
  public static final int far_fa_church = 2131825949;
  public static final int far_fa_circle;
  public static final int far_fa_circle_notch = 2131825951;
  public static final int far_fa_city = 2131825952;
  public static final int far_fa_clarinet = 2131825953;
  public static final int far_fa_claw_marks = 2131825954;
  public static final int far_fa_clinic_medical = 2131825955;
  public static final int far_fa_clipboard = 2131825956;
  public static final int far_fa_clipboard_check = 2131825957;
  public static final int far_fa_clipboard_list;
  public static final int far_fa_clipboard_list_check = 2131825959;
  public static final int far_fa_clipboard_prescription = 2131825960;
  public static final int far_fa_clipboard_user = 2131825961;
  public static final int far_fa_clock;
  public static final int far_fa_clone = 2131825963;
  public static final int far_fa_closed_captioning = 2131825964;
  public static final int far_fa_cloud = 2131825965;
  public static final int far_fa_cloud_download = 2131825966;
  public static final int far_fa_cloud_download_alt;
  public static final int far_fa_cloud_drizzle = 2131825968;
  public static final int far_fa_cloud_hail = 2131825969;
  public static final int far_fa_cloud_hail_mixed = 2131825970;
  public static final int far_fa_cloud_meatball = 2131825971;
  public static final int far_fa_cloud_moon = 2131825972;
  public static final int far_fa_cloud_moon_rain = 2131825973;
  public static final int far_fa_cloud_music = 2131825974;
  public static final int far_fa_cloud_rain = 2131825975;
  public static final int far_fa_cloud_rainbow = 2131825976;
  public static final int far_fa_cloud_showers = 2131825977;
  public static final int far_fa_cloud_showers_heavy = 2131825978;
  public static final int far_fa_cloud_sleet = 2131825979;
  public static final int far_fa_cloud_snow = 2131825980;
  public static final int far_fa_cloud_sun = 2131825981;
  public static final int far_fa_cloud_sun_rain = 2131825982;
  public static final int far_fa_cloud_upload = 2131825983;
  public static final int far_fa_cloud_upload_alt = 2131825984;
  /**
   * The plural far_fa_clouds (2131825985) comes after every far_fa_cloud_... entry, because the
   * underscore after "cloud" sorts before "s". The same rule places far_fa_cars after all
   * far_fa_car_... and far_fa_caret... names, and far_fa_comments after all far_fa_comment_...
   * names.
   */
  public static final int far_fa_clouds = 2131825985;
  public static final int far_fa_clouds_moon = 2131825986;
  public static final int far_fa_clouds_sun = 2131825987;
  public static final int far_fa_club = 2131825988;
  public static final int far_fa_cocktail = 2131825989;
  public static final int far_fa_code = 2131825990;
  public static final int far_fa_code_branch = 2131825991;
  public static final int far_fa_code_commit = 2131825992;
  public static final int far_fa_code_merge = 2131825993;
  public static final int far_fa_coffee = 2131825994;
  public static final int far_fa_coffee_togo = 2131825995;
  public static final int far_fa_coffin = 2131825996;
  public static final int far_fa_cog;
  public static final int far_fa_cogs = 2131825998;
  public static final int far_fa_coin = 2131825999;
  public static final int far_fa_coins = 2131826000;
  public static final int far_fa_columns = 2131826001;
  public static final int far_fa_comment;
  public static final int far_fa_comment_alt = 2131826003;
  public static final int far_fa_comment_alt_check = 2131826004;
  public static final int far_fa_comment_alt_dollar = 2131826005;
  public static final int far_fa_comment_alt_dots;
  public static final int far_fa_comment_alt_edit = 2131826007;
  public static final int far_fa_comment_alt_exclamation = 2131826008;
  public static final int far_fa_comment_alt_lines = 2131826009;
  public static final int far_fa_comment_alt_medical = 2131826010;
  public static final int far_fa_comment_alt_minus = 2131826011;
  public static final int far_fa_comment_alt_music = 2131826012;
  public static final int far_fa_comment_alt_plus = 2131826013;
  public static final int far_fa_comment_alt_slash = 2131826014;
  public static final int far_fa_comment_alt_smile = 2131826015;
  /**
   * All the far_fa_comment_alt_... entries, up to far_fa_comment_alt_times at 2131826016, come
   * before far_fa_comment_check at 2131826017. This is because "alt" sorts before "check" at the
   * first point where the names differ. A new far_fa_comment_alt_... name would go inside this
   * group and push up every number from far_fa_comment_check onward.
   */
  public static final int far_fa_comment_alt_times = 2131826016;
  public static final int far_fa_comment_check = 2131826017;
  public static final int far_fa_comment_dollar = 2131826018;
  public static final int far_fa_comment_dots = 2131826019;
  public static final int far_fa_comment_edit = 2131826020;
  public static final int far_fa_comment_exclamation = 2131826021;
  public static final int far_fa_comment_lines = 2131826022;
  public static final int far_fa_comment_medical = 2131826023;
  public static final int far_fa_comment_minus = 2131826024;
  public static final int far_fa_comment_music = 2131826025;
  public static final int far_fa_comment_plus = 2131826026;
  public static final int far_fa_comment_slash = 2131826027;
  public static final int far_fa_comment_smile = 2131826028;
  public static final int far_fa_comment_times = 2131826029;
  public static final int far_fa_comments;
  public static final int far_fa_comments_alt = 2131826031;
  public static final int far_fa_comments_alt_dollar = 2131826032;
  public static final int far_fa_comments_dollar = 2131826033;
  public static final int far_fa_compact_disc = 2131826034;
  public static final int far_fa_compass = 2131826035;
  public static final int far_fa_compass_slash = 2131826036;
  public static final int far_fa_compress = 2131826037;
  public static final int far_fa_compress_alt = 2131826038;
  public static final int far_fa_compress_arrows_alt = 2131826039;
  public static final int far_fa_compress_wide = 2131826040;
  public static final int far_fa_computer_classic = 2131826041;
  public static final int far_fa_computer_speaker = 2131826042;
  public static final int far_fa_concierge_bell = 2131826043;
  public static final int far_fa_construction = 2131826044;
  public static final int far_fa_container_storage = 2131826045;
  public static final int far_fa_conveyor_belt = 2131826046;
  public static final int far_fa_conveyor_belt_alt = 2131826047;
  public static final int far_fa_cookie = 2131826048;
  public static final int far_fa_cookie_bite = 2131826049;
  public static final int far_fa_copy = 2131826050;
  public static final int far_fa_copyright = 2131826051;
  public static final int far_fa_corn = 2131826052;
  public static final int far_fa_couch = 2131826053;
  public static final int far_fa_cow = 2131826054;
  public static final int far_fa_cowbell = 2131826055;
  public static final int far_fa_cowbell_more = 2131826056;
  public static final int far_fa_credit_card = 2131826057;
  public static final int far_fa_credit_card_blank = 2131826058;
  public static final int far_fa_credit_card_front = 2131826059;
  public static final int far_fa_cricket = 2131826060;
  public static final int far_fa_croissant = 2131826061;
  public static final int far_fa_crop = 2131826062;
  public static final int far_fa_crop_alt = 2131826063;
  public static final int far_fa_cross = 2131826064;
  public static final int far_fa_crosshairs = 2131826065;
  public static final int far_fa_crow = 2131826066;
  public static final int far_fa_crown = 2131826067;
  public static final int far_fa_crutch = 2131826068;
  public static final int far_fa_crutches = 2131826069;
  public static final int far_fa_cube = 2131826070;
  public static final int far_fa_cubes = 2131826071;
  public static final int far_fa_curling = 2131826072;
  public static final int far_fa_cut = 2131826073;
  public static final int far_fa_dagger = 2131826074;
  public static final int far_fa_database = 2131826075;
  public static final int far_fa_deaf = 2131826076;
  public static final int far_fa_debug = 2131826077;
  public static final int far_fa_deer = 2131826078;
  public static final int far_fa_deer_rudolph = 2131826079;
  public static final int far_fa_democrat = 2131826080;
  public static final int far_fa_desktop = 2131826081;
  public static final int far_fa_desktop_alt = 2131826082;
  public static final int far_fa_dewpoint = 2131826083;
  public static final int far_fa_dharmachakra = 2131826084;
  public static final int far_fa_diagnoses = 2131826085;
  public static final int far_fa_diamond = 2131826086;
  public static final int far_fa_dice = 2131826087;
  /**
   * The numeric suffixes are compared as text, not as numbers. So far_fa_dice_d10 (2131826088),
   * far_fa_dice_d12 and far_fa_dice_d20 come before far_fa_dice_d4 (2131826091), far_fa_dice_d6
   * and far_fa_dice_d8 (2131826093). A value for a new dice name follows that text order, not the
   * size of its number.
   */
  public static final int far_fa_dice_d10 = 2131826088;
  public static final int far_fa_dice_d12 = 2131826089;
  public static final int far_fa_dice_d20 = 2131826090;
  public static final int far_fa_dice_d4 = 2131826091;
  public static final int far_fa_dice_d6 = 2131826092;
  public static final int far_fa_dice_d8 = 2131826093;
  /**
   * The word-named dice entries follow the same character order, so the sequence is five, four,
   * one, six, three, two (2131826094 to 2131826099). It is not the counting order one to six.
   */
  public static final int far_fa_dice_five = 2131826094;
  public static final int far_fa_dice_four = 2131826095;
  public static final int far_fa_dice_one = 2131826096;
  public static final int far_fa_dice_six = 2131826097;
  public static final int far_fa_dice_three = 2131826098;
  public static final int far_fa_dice_two = 2131826099;
  public static final int far_fa_digging = 2131826100;
  public static final int far_fa_digital_tachograph = 2131826101;
  public static final int far_fa_diploma = 2131826102;
  public static final int far_fa_directions = 2131826103;
  public static final int far_fa_disc_drive = 2131826104;
  public static final int far_fa_disease = 2131826105;
  public static final int far_fa_divide = 2131826106;
  public static final int far_fa_dizzy = 2131826107;
  public static final int far_fa_dna = 2131826108;
  public static final int far_fa_do_not_enter = 2131826109;
  public static final int far_fa_dog = 2131826110;
  public static final int far_fa_dog_leashed = 2131826111;
  public static final int far_fa_dollar_sign = 2131826112;
  public static final int far_fa_dolly = 2131826113;
  public static final int far_fa_dolly_empty = 2131826114;
  public static final int far_fa_dolly_flatbed = 2131826115;
  public static final int far_fa_dolly_flatbed_alt = 2131826116;
  public static final int far_fa_dolly_flatbed_empty = 2131826117;
  public static final int far_fa_donate = 2131826118;
  public static final int far_fa_door_closed = 2131826119;
  public static final int far_fa_door_open = 2131826120;
  public static final int far_fa_dot_circle = 2131826121;
  public static final int far_fa_dove = 2131826122;
  public static final int far_fa_download = 2131826123;
  public static final int far_fa_drafting_compass = 2131826124;
  public static final int far_fa_dragon = 2131826125;
  public static final int far_fa_draw_circle = 2131826126;
  public static final int far_fa_draw_polygon = 2131826127;
  public static final int far_fa_draw_square = 2131826128;
  public static final int far_fa_dreidel = 2131826129;
  public static final int far_fa_drone = 2131826130;
  public static final int far_fa_drone_alt = 2131826131;
  public static final int far_fa_drum = 2131826132;
  public static final int far_fa_drum_steelpan = 2131826133;
  public static final int far_fa_drumstick = 2131826134;
  public static final int far_fa_drumstick_bite = 2131826135;
  public static final int far_fa_dryer = 2131826136;
  public static final int far_fa_dryer_alt = 2131826137;
  public static final int far_fa_duck = 2131826138;
  public static final int far_fa_dumbbell = 2131826139;
  public static final int far_fa_dumpster = 2131826140;
  public static final int far_fa_dumpster_fire = 2131826141;
  public static final int far_fa_dungeon = 2131826142;
  public static final int far_fa_ear = 2131826143;
  public static final int far_fa_ear_muffs = 2131826144;
  public static final int far_fa_eclipse = 2131826145;
  public static final int far_fa_eclipse_alt = 2131826146;
  public static final int far_fa_edit = 2131826147;
  public static final int far_fa_egg = 2131826148;
  public static final int far_fa_egg_fried = 2131826149;
  public static final int far_fa_eject = 2131826150;
  public static final int far_fa_elephant = 2131826151;
  public static final int far_fa_ellipsis_h;
  public static final int far_fa_ellipsis_h_alt = 2131826153;
  public static final int far_fa_ellipsis_v;
  public static final int far_fa_ellipsis_v_alt = 2131826155;
  public static final int far_fa_empty_set = 2131826156;
  public static final int far_fa_engine_warning = 2131826157;
  public static final int far_fa_envelope;
  public static final int far_fa_envelope_open = 2131826159;
  public static final int far_fa_envelope_open_dollar = 2131826160;
  public static final int far_fa_envelope_open_text = 2131826161;
  public static final int far_fa_envelope_square = 2131826162;
  public static final int far_fa_equals = 2131826163;
  public static final int far_fa_eraser = 2131826164;
  public static final int far_fa_ethernet = 2131826165;
  public static final int far_fa_euro_sign = 2131826166;
  public static final int far_fa_exchange;
  public static final int far_fa_exchange_alt = 2131826168;
  public static final int far_fa_exclamation;
  public static final int far_fa_exclamation_circle = 2131826170;
  public static final int far_fa_exclamation_square = 2131826171;
  public static final int far_fa_exclamation_triangle;
  public static final int far_fa_expand = 2131826173;
  public static final int far_fa_expand_alt = 2131826174;
  public static final int far_fa_expand_arrows = 2131826175;
  public static final int far_fa_expand_arrows_alt = 2131826176;
  public static final int far_fa_expand_wide = 2131826177;
  public static final int far_fa_external_link = 2131826178;
  public static final int far_fa_external_link_alt;
  public static final int far_fa_external_link_square = 2131826180;
  public static final int far_fa_external_link_square_alt = 2131826181;
  public static final int far_fa_eye = 2131826182;
  public static final int far_fa_eye_dropper = 2131826183;
  public static final int far_fa_eye_evil = 2131826184;
  public static final int far_fa_eye_slash = 2131826185;
  public static final int far_fa_fan = 2131826186;
  public static final int far_fa_farm = 2131826187;
  public static final int far_fa_fast_backward = 2131826188;
  public static final int far_fa_fast_forward = 2131826189;
  public static final int far_fa_fax = 2131826190;
  public static final int far_fa_feather = 2131826191;
  public static final int far_fa_feather_alt = 2131826192;
  public static final int far_fa_female = 2131826193;
  public static final int far_fa_field_hockey = 2131826194;
  public static final int far_fa_fighter_jet = 2131826195;
  public static final int far_fa_file;
  public static final int far_fa_file_alt = 2131826197;
  public static final int far_fa_file_archive = 2131826198;
  public static final int far_fa_file_audio = 2131826199;
  public static final int far_fa_file_certificate = 2131826200;
  public static final int far_fa_file_chart_line = 2131826201;
  public static final int far_fa_file_chart_pie = 2131826202;
  /**
   * This is the highest value in the list. A name added after it in sort order would take the next
   * number, 2131826204. A name added anywhere earlier breaks the one-step rise, unless every later
   * value is moved up together.
   */
  public static final int far_fa_file_check = 2131826203;

	/**
	 * Every initialised field is a static final int with a literal value, so it is a compile-time
	 * constant. Java copies its value into each class that reads it. After any value changes,
	 * recompile the reading classes, or they keep the old number. These constants can also serve as
	 * switch case labels.
	 */
	/**
	 * From here on, each initialised value is exactly one more than the line before it. For
	 * example, far_fa_file_code is 2131826204 and far_fa_file_contract is 2131826205. So the gap
	 * between two values equals the gap between their lines in this list, and a value can be
	 * checked by counting lines from a known neighbour.
	 */
	public static final int far_fa_file_code = 2131826204;
	public static final int far_fa_file_contract = 2131826205;
	public static final int far_fa_file_csv = 2131826206;
	public static final int far_fa_file_download = 2131826207;
	public static final int far_fa_file_edit = 2131826208;
	public static final int far_fa_file_excel = 2131826209;
	public static final int far_fa_file_exclamation = 2131826210;
	public static final int far_fa_file_export = 2131826211;
	public static final int far_fa_file_image = 2131826212;
	public static final int far_fa_file_import = 2131826213;
	public static final int far_fa_file_invoice = 2131826214;
	public static final int far_fa_file_invoice_dollar = 2131826215;
	public static final int far_fa_file_medical = 2131826216;
	public static final int far_fa_file_medical_alt = 2131826217;
	public static final int far_fa_file_minus = 2131826218;
	public static final int far_fa_file_music = 2131826219;
	public static final int far_fa_file_pdf = 2131826220;
	public static final int far_fa_file_plus = 2131826221;
	public static final int far_fa_file_powerpoint = 2131826222;
	public static final int far_fa_file_prescription = 2131826223;
	public static final int far_fa_file_search = 2131826224;
	public static final int far_fa_file_signature = 2131826225;
	public static final int far_fa_file_spreadsheet = 2131826226;
	public static final int far_fa_file_times = 2131826227;
	public static final int far_fa_file_upload;
	public static final int far_fa_file_user = 2131826229;
	public static final int far_fa_file_video = 2131826230;
	public static final int far_fa_file_word;
	/**
	 * The names are in plain ASCII order, and values rise with that order. '_' (0x5F) sorts before
	 * 's' (0x73), so every far_fa_file_ name comes before far_fa_files_medical. Inserting or
	 * removing a name breaks the one-per-line count for everything after it.
	 */
	public static final int far_fa_files_medical = 2131826232;
	/**
	 * "fill" comes after "files" because 'l' sorts after 'e' at the fourth letter, so this entry
	 * is one above far_fa_files_medical: 2131826233 against 2131826232.
	 */
	public static final int far_fa_fill = 2131826233;
	public static final int far_fa_fill_drip = 2131826234;
	public static final int far_fa_film = 2131826235;
	public static final int far_fa_film_alt = 2131826236;
	public static final int far_fa_film_canister = 2131826237;
	public static final int far_fa_filter;
	public static final int far_fa_fingerprint = 2131826239;
	public static final int far_fa_fire = 2131826240;
	public static final int far_fa_fire_alt = 2131826241;
	public static final int far_fa_fire_extinguisher = 2131826242;
	public static final int far_fa_fire_smoke = 2131826243;
	public static final int far_fa_fireplace = 2131826244;
	public static final int far_fa_first_aid = 2131826245;
	public static final int far_fa_fish = 2131826246;
	public static final int far_fa_fish_cooked = 2131826247;
	public static final int far_fa_fist_raised = 2131826248;
	public static final int far_fa_flag = 2131826249;
	public static final int far_fa_flag_alt = 2131826250;
	public static final int far_fa_flag_checkered = 2131826251;
	public static final int far_fa_flag_usa = 2131826252;
	public static final int far_fa_flame = 2131826253;
	public static final int far_fa_flashlight = 2131826254;
	public static final int far_fa_flask = 2131826255;
	public static final int far_fa_flask_poison = 2131826256;
	public static final int far_fa_flask_potion = 2131826257;
	public static final int far_fa_flower = 2131826258;
	public static final int far_fa_flower_daffodil = 2131826259;
	public static final int far_fa_flower_tulip = 2131826260;
	public static final int far_fa_flushed = 2131826261;
	public static final int far_fa_flute = 2131826262;
	public static final int far_fa_flux_capacitor = 2131826263;
	public static final int far_fa_fog = 2131826264;
	public static final int far_fa_folder = 2131826265;
	public static final int far_fa_folder_minus = 2131826266;
	public static final int far_fa_folder_open = 2131826267;
	public static final int far_fa_folder_plus = 2131826268;
	public static final int far_fa_folder_times = 2131826269;
	public static final int far_fa_folder_tree = 2131826270;
	public static final int far_fa_folders = 2131826271;
	/**
	 * A name that is a prefix of another sorts first. Here far_fa_font (2131826272) comes just
	 * before far_fa_font_awesome_logo_full (2131826273).
	 */
	public static final int far_fa_font = 2131826272;
	public static final int far_fa_font_awesome_logo_full = 2131826273;
	public static final int far_fa_font_case = 2131826274;
	public static final int far_fa_football_ball = 2131826275;
	public static final int far_fa_football_helmet = 2131826276;
	public static final int far_fa_forklift = 2131826277;
	public static final int far_fa_forward = 2131826278;
	public static final int far_fa_fragile = 2131826279;
	public static final int far_fa_french_fries = 2131826280;
	public static final int far_fa_frog = 2131826281;
	public static final int far_fa_frosty_head = 2131826282;
	public static final int far_fa_frown = 2131826283;
	public static final int far_fa_frown_open = 2131826284;
	public static final int far_fa_function = 2131826285;
	public static final int far_fa_funnel_dollar = 2131826286;
	public static final int far_fa_futbol = 2131826287;
	public static final int far_fa_game_board = 2131826288;
	public static final int far_fa_game_board_alt = 2131826289;
	public static final int far_fa_game_console_handheld = 2131826290;
	public static final int far_fa_gamepad = 2131826291;
	public static final int far_fa_gamepad_alt = 2131826292;
	public static final int far_fa_gas_pump = 2131826293;
	public static final int far_fa_gas_pump_slash = 2131826294;
	public static final int far_fa_gavel = 2131826295;
	public static final int far_fa_gem = 2131826296;
	public static final int far_fa_genderless = 2131826297;
	public static final int far_fa_ghost = 2131826298;
	public static final int far_fa_gift = 2131826299;
	public static final int far_fa_gift_card;
	public static final int far_fa_gifts = 2131826301;
	public static final int far_fa_gingerbread_man = 2131826302;
	public static final int far_fa_glass = 2131826303;
	public static final int far_fa_glass_champagne = 2131826304;
	public static final int far_fa_glass_cheers = 2131826305;
	public static final int far_fa_glass_citrus = 2131826306;
	public static final int far_fa_glass_martini = 2131826307;
	public static final int far_fa_glass_martini_alt = 2131826308;
	public static final int far_fa_glass_whiskey = 2131826309;
	public static final int far_fa_glass_whiskey_rocks = 2131826310;
	public static final int far_fa_glasses = 2131826311;
	public static final int far_fa_glasses_alt = 2131826312;
	public static final int far_fa_globe = 2131826313;
	public static final int far_fa_globe_africa = 2131826314;
	public static final int far_fa_globe_americas;
	public static final int far_fa_globe_asia = 2131826316;
	public static final int far_fa_globe_europe = 2131826317;
	public static final int far_fa_globe_snow = 2131826318;
	public static final int far_fa_globe_stand = 2131826319;
	public static final int far_fa_golf_ball = 2131826320;
	public static final int far_fa_golf_club = 2131826321;
	public static final int far_fa_gopuram = 2131826322;
	public static final int far_fa_graduation_cap = 2131826323;
	public static final int far_fa_gramophone = 2131826324;
	public static final int far_fa_greater_than = 2131826325;
	public static final int far_fa_greater_than_equal = 2131826326;
	public static final int far_fa_grimace = 2131826327;
	public static final int far_fa_grin = 2131826328;
	public static final int far_fa_grin_alt = 2131826329;
	public static final int far_fa_grin_beam = 2131826330;
	public static final int far_fa_grin_beam_sweat = 2131826331;
	public static final int far_fa_grin_hearts = 2131826332;
	public static final int far_fa_grin_squint = 2131826333;
	public static final int far_fa_grin_squint_tears = 2131826334;
	public static final int far_fa_grin_stars = 2131826335;
	public static final int far_fa_grin_tears = 2131826336;
	public static final int far_fa_grin_tongue = 2131826337;
	public static final int far_fa_grin_tongue_squint = 2131826338;
	public static final int far_fa_grin_tongue_wink = 2131826339;
	public static final int far_fa_grin_wink = 2131826340;
	public static final int far_fa_grip_horizontal = 2131826341;
	public static final int far_fa_grip_lines = 2131826342;
	public static final int far_fa_grip_lines_vertical = 2131826343;
	public static final int far_fa_grip_vertical = 2131826344;
	public static final int far_fa_guitar = 2131826345;
	public static final int far_fa_guitar_electric = 2131826346;
	public static final int far_fa_guitars = 2131826347;
	/**
	 * A digit sorts before '_' ('1' is 0x31, '_' is 0x5F). That is why far_fa_h1 through far_fa_h4
	 * (2131826348 to 2131826351) come before far_fa_h_square (2131826352), not after it.
	 */
	public static final int far_fa_h1 = 2131826348;
	public static final int far_fa_h2 = 2131826349;
	public static final int far_fa_h3 = 2131826350;
	public static final int far_fa_h4 = 2131826351;
	public static final int far_fa_h_square = 2131826352;
	public static final int far_fa_hamburger = 2131826353;
	public static final int far_fa_hammer = 2131826354;
	public static final int far_fa_hammer_war = 2131826355;
	public static final int far_fa_hamsa = 2131826356;
	public static final int far_fa_hand_heart = 2131826357;
	public static final int far_fa_hand_holding = 2131826358;
	public static final int far_fa_hand_holding_box = 2131826359;
	public static final int far_fa_hand_holding_heart = 2131826360;
	public static final int far_fa_hand_holding_magic = 2131826361;
	public static final int far_fa_hand_holding_seedling = 2131826362;
	public static final int far_fa_hand_holding_usd = 2131826363;
	public static final int far_fa_hand_holding_water = 2131826364;
	public static final int far_fa_hand_lizard = 2131826365;
	public static final int far_fa_hand_middle_finger = 2131826366;
	public static final int far_fa_hand_paper = 2131826367;
	public static final int far_fa_hand_peace = 2131826368;
	public static final int far_fa_hand_point_down = 2131826369;
	public static final int far_fa_hand_point_left = 2131826370;
	public static final int far_fa_hand_point_right = 2131826371;
	public static final int far_fa_hand_point_up = 2131826372;
	public static final int far_fa_hand_pointer = 2131826373;
	public static final int far_fa_hand_receiving = 2131826374;
	public static final int far_fa_hand_rock = 2131826375;
	public static final int far_fa_hand_scissors = 2131826376;
	public static final int far_fa_hand_spock = 2131826377;
	/**
	 * far_fa_hands follows far_fa_hand_spock (2131826377 to 2131826378) because "hand" plus '_'
	 * sorts before "hand" plus 's'. All far_fa_hand_ entries stay together ahead of the
	 * far_fa_hands group.
	 */
	public static final int far_fa_hands = 2131826378;
	public static final int far_fa_hands_heart = 2131826379;
	public static final int far_fa_hands_helping = 2131826380;
	public static final int far_fa_hands_usd = 2131826381;
	public static final int far_fa_handshake;
	public static final int far_fa_handshake_alt = 2131826383;
	public static final int far_fa_hanukiah = 2131826384;
	public static final int far_fa_hard_hat = 2131826385;
	public static final int far_fa_hashtag = 2131826386;
	public static final int far_fa_hat_chef = 2131826387;
	public static final int far_fa_hat_cowboy = 2131826388;
	public static final int far_fa_hat_cowboy_side = 2131826389;
	public static final int far_fa_hat_santa = 2131826390;
	public static final int far_fa_hat_winter = 2131826391;
	public static final int far_fa_hat_witch = 2131826392;
	public static final int far_fa_hat_wizard = 2131826393;
	public static final int far_fa_haykal = 2131826394;
	public static final int far_fa_hdd = 2131826395;
	public static final int far_fa_head_side = 2131826396;
	public static final int far_fa_head_side_brain = 2131826397;
	public static final int far_fa_head_side_headphones = 2131826398;
	public static final int far_fa_head_side_medical = 2131826399;
	public static final int far_fa_head_vr = 2131826400;
	public static final int far_fa_heading = 2131826401;
	public static final int far_fa_headphones = 2131826402;
	public static final int far_fa_headphones_alt = 2131826403;
	public static final int far_fa_headset = 2131826404;
	public static final int far_fa_heart = 2131826405;
	public static final int far_fa_heart_broken = 2131826406;
	public static final int far_fa_heart_circle = 2131826407;
	public static final int far_fa_heart_rate = 2131826408;
	public static final int far_fa_heart_square = 2131826409;
	public static final int far_fa_heartbeat = 2131826410;
	public static final int far_fa_helicopter = 2131826411;
	public static final int far_fa_helmet_battle = 2131826412;
	public static final int far_fa_hexagon = 2131826413;
	public static final int far_fa_highlighter = 2131826414;
	public static final int far_fa_hiking = 2131826415;
	public static final int far_fa_hippo = 2131826416;
	public static final int far_fa_history = 2131826417;
	public static final int far_fa_hockey_mask = 2131826418;
	public static final int far_fa_hockey_puck = 2131826419;
	public static final int far_fa_hockey_sticks = 2131826420;
	public static final int far_fa_holly_berry = 2131826421;
	public static final int far_fa_home;
	/**
	 * far_fa_home_alt through far_fa_home_lg_alt keep the one-per-line rule (2131826423 to
	 * 2131826426). far_fa_home_lg sorts before far_fa_home_lg_alt because it is a prefix of it.
	 */
	public static final int far_fa_home_alt = 2131826423;
	public static final int far_fa_home_heart = 2131826424;
	public static final int far_fa_home_lg = 2131826425;
	public static final int far_fa_home_lg_alt = 2131826426;
	public static final int far_fa_hood_cloak = 2131826427;
	public static final int far_fa_horizontal_rule = 2131826428;
	public static final int far_fa_horse = 2131826429;
	public static final int far_fa_horse_head = 2131826430;
	public static final int far_fa_horse_saddle = 2131826431;
	public static final int far_fa_hospital = 2131826432;
	public static final int far_fa_hospital_alt = 2131826433;
	public static final int far_fa_hospital_symbol = 2131826434;
	public static final int far_fa_hospital_user = 2131826435;
	public static final int far_fa_hospitals = 2131826436;
	public static final int far_fa_hot_tub = 2131826437;
	public static final int far_fa_hotdog = 2131826438;
	public static final int far_fa_hotel = 2131826439;
	public static final int far_fa_hourglass = 2131826440;
	public static final int far_fa_hourglass_end = 2131826441;
	public static final int far_fa_hourglass_half = 2131826442;
	public static final int far_fa_hourglass_start = 2131826443;
	public static final int far_fa_house_damage = 2131826444;
	public static final int far_fa_house_flood = 2131826445;
	public static final int far_fa_hryvnia = 2131826446;
	public static final int far_fa_humidity = 2131826447;
	public static final int far_fa_hurricane = 2131826448;
	public static final int far_fa_i_cursor = 2131826449;
	public static final int far_fa_ice_cream = 2131826450;
	public static final int far_fa_ice_skate = 2131826451;
	public static final int far_fa_icicles = 2131826452;
	public static final int far_fa_icons = 2131826453;
	public static final int far_fa_icons_alt = 2131826454;
	public static final int far_fa_id_badge = 2131826455;
	public static final int far_fa_id_card = 2131826456;
	public static final int far_fa_id_card_alt = 2131826457;
	public static final int far_fa_igloo = 2131826458;
	public static final int far_fa_image;
	public static final int far_fa_image_polaroid = 2131826460;
	public static final int far_fa_images = 2131826461;
	public static final int far_fa_inbox;
	/**
	 * far_fa_inbox_in and far_fa_inbox_out are 2131826463 and 2131826464. "in" sorts before "out"
	 * at the first letter, so their order here matches their values.
	 */
	public static final int far_fa_inbox_in = 2131826463;
	public static final int far_fa_inbox_out = 2131826464;
	public static final int far_fa_indent = 2131826465;
	public static final int far_fa_industry = 2131826466;
	public static final int far_fa_industry_alt = 2131826467;
	public static final int far_fa_infinity = 2131826468;
	public static final int far_fa_info;
	public static final int far_fa_info_circle;
	public static final int far_fa_info_square = 2131826471;
	public static final int far_fa_inhaler = 2131826472;
	public static final int far_fa_integral = 2131826473;
	public static final int far_fa_intersection = 2131826474;
	public static final int far_fa_inventory = 2131826475;
	public static final int far_fa_island_tropical = 2131826476;
	public static final int far_fa_italic = 2131826477;
	public static final int far_fa_jack_o_lantern = 2131826478;
	public static final int far_fa_jedi = 2131826479;
	public static final int far_fa_joint = 2131826480;
	public static final int far_fa_journal_whills = 2131826481;
	public static final int far_fa_joystick = 2131826482;
	public static final int far_fa_jug = 2131826483;
	public static final int far_fa_kaaba = 2131826484;
	public static final int far_fa_kazoo = 2131826485;
	public static final int far_fa_kerning = 2131826486;
	public static final int far_fa_key = 2131826487;
	public static final int far_fa_key_skeleton = 2131826488;
	public static final int far_fa_keyboard = 2131826489;
	public static final int far_fa_keynote = 2131826490;
	public static final int far_fa_khanda = 2131826491;
	public static final int far_fa_kidneys = 2131826492;
	public static final int far_fa_kiss = 2131826493;
	public static final int far_fa_kiss_beam = 2131826494;
	public static final int far_fa_kiss_wink_heart = 2131826495;
	public static final int far_fa_kite = 2131826496;
	public static final int far_fa_kiwi_bird = 2131826497;
	public static final int far_fa_knife_kitchen = 2131826498;
	public static final int far_fa_lambda = 2131826499;
	public static final int far_fa_lamp = 2131826500;
	public static final int far_fa_landmark = 2131826501;
	public static final int far_fa_landmark_alt = 2131826502;
	public static final int far_fa_language = 2131826503;
	public static final int far_fa_laptop = 2131826504;
	public static final int far_fa_laptop_code = 2131826505;
	public static final int far_fa_laptop_medical = 2131826506;
	public static final int far_fa_lasso = 2131826507;
	public static final int far_fa_laugh = 2131826508;
	public static final int far_fa_laugh_beam = 2131826509;
	public static final int far_fa_laugh_squint = 2131826510;
	public static final int far_fa_laugh_wink = 2131826511;
	public static final int far_fa_layer_group = 2131826512;
	public static final int far_fa_layer_minus = 2131826513;
	public static final int far_fa_layer_plus = 2131826514;
	public static final int far_fa_leaf = 2131826515;
	public static final int far_fa_leaf_heart = 2131826516;
	public static final int far_fa_leaf_maple = 2131826517;
	public static final int far_fa_leaf_oak = 2131826518;
	public static final int far_fa_lemon = 2131826519;
	public static final int far_fa_less_than = 2131826520;
	public static final int far_fa_less_than_equal = 2131826521;
	public static final int far_fa_level_down = 2131826522;
	public static final int far_fa_level_down_alt = 2131826523;
	public static final int far_fa_level_up = 2131826524;
	public static final int far_fa_level_up_alt = 2131826525;
	public static final int far_fa_life_ring = 2131826526;
	public static final int far_fa_lightbulb;
	public static final int far_fa_lightbulb_dollar = 2131826528;
	public static final int far_fa_lightbulb_exclamation;
	public static final int far_fa_lightbulb_on = 2131826530;
	public static final int far_fa_lightbulb_slash = 2131826531;
	public static final int far_fa_lights_holiday = 2131826532;
	public static final int far_fa_line_columns = 2131826533;
	public static final int far_fa_line_height = 2131826534;
	public static final int far_fa_link;
	public static final int far_fa_lips = 2131826536;
	public static final int far_fa_lira_sign = 2131826537;
	public static final int far_fa_list;
	public static final int far_fa_list_alt = 2131826539;
	public static final int far_fa_list_music = 2131826540;
	public static final int far_fa_list_ol = 2131826541;
	public static final int far_fa_list_ul;
	/**
	 * far_fa_location (2131826543) sorts before far_fa_location_arrow (2131826544) because it is a
	 * prefix of it. The four far_fa_location_ names then follow in letter order.
	 */
	public static final int far_fa_location = 2131826543;
	public static final int far_fa_location_arrow = 2131826544;
	public static final int far_fa_location_circle = 2131826545;
	public static final int far_fa_location_slash = 2131826546;
	public static final int far_fa_lock = 2131826547;
	public static final int far_fa_lock_alt;
	public static final int far_fa_lock_open = 2131826549;
	public static final int far_fa_lock_open_alt = 2131826550;
	/**
	 * far_fa_long_arrow_alt_ names come before plain far_fa_long_arrow_ names: "alt_" sorts before
	 * "down", "left", "right" and "up". That gives 2131826551 to 2131826554 for the alt set and
	 * 2131826555 to 2131826558 for the rest.
	 */
	public static final int far_fa_long_arrow_alt_down = 2131826551;
	public static final int far_fa_long_arrow_alt_left = 2131826552;
	public static final int far_fa_long_arrow_alt_right = 2131826553;
	public static final int far_fa_long_arrow_alt_up = 2131826554;
	public static final int far_fa_long_arrow_down = 2131826555;
	public static final int far_fa_long_arrow_left = 2131826556;
	public static final int far_fa_long_arrow_right = 2131826557;
	public static final int far_fa_long_arrow_up = 2131826558;
	public static final int far_fa_loveseat = 2131826559;
	public static final int far_fa_low_vision = 2131826560;
	public static final int far_fa_luchador = 2131826561;
	public static final int far_fa_luggage_cart = 2131826562;
	public static final int far_fa_lungs = 2131826563;
	public static final int far_fa_mace = 2131826564;
	public static final int far_fa_magic = 2131826565;
	public static final int far_fa_magnet = 2131826566;
	public static final int far_fa_mail_bulk = 2131826567;
	public static final int far_fa_mailbox = 2131826568;
	public static final int far_fa_male = 2131826569;
	public static final int far_fa_mandolin = 2131826570;
	public static final int far_fa_map = 2131826571;
	public static final int far_fa_map_marked = 2131826572;
	public static final int far_fa_map_marked_alt = 2131826573;
	public static final int far_fa_map_marker = 2131826574;
	public static final int far_fa_map_marker_alt;
	/**
	 * far_fa_map_marker_alt_slash (2131826576) sits right after far_fa_map_marker_alt because the
	 * shorter name is a prefix. The other far_fa_map_marker_ variants follow in letter order up to
	 * far_fa_map_marker_times at 2131826585.
	 */
	public static final int far_fa_map_marker_alt_slash = 2131826576;
	public static final int far_fa_map_marker_check = 2131826577;
	public static final int far_fa_map_marker_edit = 2131826578;
	public static final int far_fa_map_marker_exclamation = 2131826579;
	public static final int far_fa_map_marker_minus = 2131826580;
	public static final int far_fa_map_marker_plus = 2131826581;
	public static final int far_fa_map_marker_question = 2131826582;
	public static final int far_fa_map_marker_slash = 2131826583;
	public static final int far_fa_map_marker_smile = 2131826584;
	public static final int far_fa_map_marker_times = 2131826585;
	public static final int far_fa_map_pin = 2131826586;
	public static final int far_fa_map_signs = 2131826587;
	public static final int far_fa_marker = 2131826588;
	public static final int far_fa_mars = 2131826589;
	public static final int far_fa_mars_double = 2131826590;
	public static final int far_fa_mars_stroke = 2131826591;
	public static final int far_fa_mars_stroke_h = 2131826592;
	public static final int far_fa_mars_stroke_v = 2131826593;
	public static final int far_fa_mask = 2131826594;
	public static final int far_fa_meat = 2131826595;
	public static final int far_fa_medal = 2131826596;
	public static final int far_fa_medkit = 2131826597;
	public static final int far_fa_megaphone = 2131826598;
	public static final int far_fa_meh = 2131826599;
	public static final int far_fa_meh_blank = 2131826600;
	public static final int far_fa_meh_rolling_eyes = 2131826601;
	public static final int far_fa_memory = 2131826602;
	public static final int far_fa_menorah = 2131826603;
	public static final int far_fa_mercury = 2131826604;
	public static final int far_fa_meteor = 2131826605;
	public static final int far_fa_microchip = 2131826606;
	public static final int far_fa_microphone = 2131826607;
	public static final int far_fa_microphone_alt = 2131826608;
	public static final int far_fa_microphone_alt_slash = 2131826609;
	public static final int far_fa_microphone_slash = 2131826610;
	/**
	 * This is the last and largest value, 2131826611. It is 407 above the first value, 2131826204,
	 * across the 408 declarations in the list. It is 15657036 below Integer.MAX_VALUE
	 * (2147483647), so entries appended in the same one-per-line pattern still fit in an int.
	 */
	public static final int far_fa_microphone_stand = 2131826611;

    /**
     * Holds int constants named far_fa_*, listed in ASCII order of their names. Each value that is
     * given rises strictly with its position in the list. Keep both orders when adding a name, so a
     * value out of place stands out next to its neighbours.
     */
    /**
     * The first value in the list. Every given value lies between 2131826612 here and 2131827021
     * on the last field. All of them are below Integer.MAX_VALUE (2147483647), so they stay
     * positive.
     */
    public static final int far_fa_microscope = 2131826612;
    public static final int far_fa_mind_share = 2131826613;
    public static final int far_fa_minus = 2131826614;
    public static final int far_fa_minus_circle = 2131826615;
    public static final int far_fa_minus_hexagon = 2131826616;
    public static final int far_fa_minus_octagon = 2131826617;
    public static final int far_fa_minus_square = 2131826618;
    public static final int far_fa_mistletoe = 2131826619;
    public static final int far_fa_mitten = 2131826620;
    public static final int far_fa_mobile = 2131826621;
    public static final int far_fa_mobile_alt = 2131826622;
    public static final int far_fa_mobile_android = 2131826623;
    public static final int far_fa_mobile_android_alt = 2131826624;
    public static final int far_fa_money_bill = 2131826625;
    public static final int far_fa_money_bill_alt = 2131826626;
    public static final int far_fa_money_bill_wave = 2131826627;
    public static final int far_fa_money_bill_wave_alt = 2131826628;
    public static final int far_fa_money_check = 2131826629;
    public static final int far_fa_money_check_alt = 2131826630;
    public static final int far_fa_money_check_edit = 2131826631;
    public static final int far_fa_money_check_edit_alt = 2131826632;
    public static final int far_fa_monitor_heart_rate = 2131826633;
    public static final int far_fa_monkey = 2131826634;
    public static final int far_fa_monument = 2131826635;
    public static final int far_fa_moon = 2131826636;
    public static final int far_fa_moon_cloud = 2131826637;
    public static final int far_fa_moon_stars = 2131826638;
    public static final int far_fa_mortar_pestle = 2131826639;
    public static final int far_fa_mosque = 2131826640;
    public static final int far_fa_motorcycle = 2131826641;
    public static final int far_fa_mountain = 2131826642;
    public static final int far_fa_mountains = 2131826643;
    public static final int far_fa_mouse = 2131826644;
    public static final int far_fa_mouse_alt = 2131826645;
    public static final int far_fa_mouse_pointer = 2131826646;
    /**
     * The names sort by character code, so mp3_player follows mouse_pointer because 'o' sorts
     * before 'p'. The rising values keep the same order.
     */
    public static final int far_fa_mp3_player = 2131826647;
    public static final int far_fa_mug = 2131826648;
    public static final int far_fa_mug_hot = 2131826649;
    public static final int far_fa_mug_marshmallows = 2131826650;
    public static final int far_fa_mug_tea = 2131826651;
    public static final int far_fa_music = 2131826652;
    public static final int far_fa_music_alt = 2131826653;
    public static final int far_fa_music_alt_slash = 2131826654;
    public static final int far_fa_music_slash = 2131826655;
    public static final int far_fa_narwhal = 2131826656;
    public static final int far_fa_network_wired = 2131826657;
    public static final int far_fa_neuter = 2131826658;
    public static final int far_fa_newspaper;
    public static final int far_fa_not_equal = 2131826660;
    public static final int far_fa_notes_medical = 2131826661;
    public static final int far_fa_object_group = 2131826662;
    public static final int far_fa_object_ungroup = 2131826663;
    public static final int far_fa_octagon = 2131826664;
    public static final int far_fa_oil_can = 2131826665;
    public static final int far_fa_oil_temp = 2131826666;
    public static final int far_fa_om = 2131826667;
    public static final int far_fa_omega = 2131826668;
    public static final int far_fa_ornament = 2131826669;
    public static final int far_fa_otter = 2131826670;
    public static final int far_fa_outdent = 2131826671;
    public static final int far_fa_overline = 2131826672;
    public static final int far_fa_page_break = 2131826673;
    public static final int far_fa_pager = 2131826674;
    public static final int far_fa_paint_brush = 2131826675;
    public static final int far_fa_paint_brush_alt = 2131826676;
    public static final int far_fa_paint_roller = 2131826677;
    public static final int far_fa_palette = 2131826678;
    public static final int far_fa_pallet = 2131826679;
    public static final int far_fa_pallet_alt = 2131826680;
    public static final int far_fa_paper_plane = 2131826681;
    public static final int far_fa_paperclip = 2131826682;
    public static final int far_fa_parachute_box = 2131826683;
    public static final int far_fa_paragraph = 2131826684;
    public static final int far_fa_paragraph_rtl = 2131826685;
    public static final int far_fa_parking = 2131826686;
    public static final int far_fa_parking_circle = 2131826687;
    public static final int far_fa_parking_circle_slash = 2131826688;
    public static final int far_fa_parking_slash = 2131826689;
    public static final int far_fa_passport = 2131826690;
    public static final int far_fa_pastafarianism = 2131826691;
    public static final int far_fa_paste = 2131826692;
    public static final int far_fa_pause = 2131826693;
    public static final int far_fa_pause_circle = 2131826694;
    public static final int far_fa_paw = 2131826695;
    public static final int far_fa_paw_alt = 2131826696;
    public static final int far_fa_paw_claws = 2131826697;
    public static final int far_fa_peace = 2131826698;
    public static final int far_fa_pegasus = 2131826699;
    /**
     * pen_square comes before pencil because '_' (95) sorts before 'c' (99). Sorting the names
     * with '_' treated as a space or dropped would reorder these lines and break the rising
     * values.
     */
    public static final int far_fa_pen = 2131826700;
    public static final int far_fa_pen_alt = 2131826701;
    public static final int far_fa_pen_fancy = 2131826702;
    public static final int far_fa_pen_nib = 2131826703;
    public static final int far_fa_pen_square = 2131826704;
    public static final int far_fa_pencil;
    public static final int far_fa_pencil_alt;
    public static final int far_fa_pencil_paintbrush = 2131826707;
    public static final int far_fa_pencil_ruler = 2131826708;
    public static final int far_fa_pennant = 2131826709;
    public static final int far_fa_people_carry = 2131826710;
    public static final int far_fa_pepper_hot = 2131826711;
    public static final int far_fa_percent = 2131826712;
    public static final int far_fa_percentage = 2131826713;
    public static final int far_fa_person_booth = 2131826714;
    public static final int far_fa_person_carry = 2131826715;
    public static final int far_fa_person_dolly = 2131826716;
    public static final int far_fa_person_dolly_empty = 2131826717;
    public static final int far_fa_person_sign = 2131826718;
    public static final int far_fa_phone = 2131826719;
    public static final int far_fa_phone_alt = 2131826720;
    public static final int far_fa_phone_laptop = 2131826721;
    public static final int far_fa_phone_office = 2131826722;
    public static final int far_fa_phone_plus = 2131826723;
    public static final int far_fa_phone_rotary = 2131826724;
    public static final int far_fa_phone_slash = 2131826725;
    public static final int far_fa_phone_square = 2131826726;
    public static final int far_fa_phone_square_alt = 2131826727;
    public static final int far_fa_phone_volume = 2131826728;
    public static final int far_fa_photo_video = 2131826729;
    public static final int far_fa_pi = 2131826730;
    public static final int far_fa_piano = 2131826731;
    public static final int far_fa_piano_keyboard = 2131826732;
    public static final int far_fa_pie = 2131826733;
    public static final int far_fa_pig = 2131826734;
    public static final int far_fa_piggy_bank = 2131826735;
    public static final int far_fa_pills = 2131826736;
    public static final int far_fa_pizza = 2131826737;
    public static final int far_fa_pizza_slice = 2131826738;
    public static final int far_fa_place_of_worship = 2131826739;
    public static final int far_fa_plane = 2131826740;
    public static final int far_fa_plane_alt = 2131826741;
    public static final int far_fa_plane_arrival = 2131826742;
    public static final int far_fa_plane_departure = 2131826743;
    public static final int far_fa_play = 2131826744;
    public static final int far_fa_play_circle = 2131826745;
    public static final int far_fa_plug = 2131826746;
    public static final int far_fa_plus = 2131826747;
    public static final int far_fa_plus_circle;
    public static final int far_fa_plus_hexagon = 2131826749;
    public static final int far_fa_plus_octagon = 2131826750;
    public static final int far_fa_plus_square = 2131826751;
    public static final int far_fa_podcast = 2131826752;
    public static final int far_fa_podium = 2131826753;
    public static final int far_fa_podium_star = 2131826754;
    public static final int far_fa_poll = 2131826755;
    public static final int far_fa_poll_h = 2131826756;
    public static final int far_fa_poll_people = 2131826757;
    public static final int far_fa_poo = 2131826758;
    public static final int far_fa_poo_storm = 2131826759;
    public static final int far_fa_poop = 2131826760;
    public static final int far_fa_popcorn = 2131826761;
    public static final int far_fa_portrait = 2131826762;
    public static final int far_fa_pound_sign = 2131826763;
    public static final int far_fa_power_off = 2131826764;
    public static final int far_fa_pray = 2131826765;
    public static final int far_fa_praying_hands = 2131826766;
    public static final int far_fa_prescription = 2131826767;
    public static final int far_fa_prescription_bottle = 2131826768;
    public static final int far_fa_prescription_bottle_alt = 2131826769;
    public static final int far_fa_presentation = 2131826770;
    public static final int far_fa_print = 2131826771;
    public static final int far_fa_print_search = 2131826772;
    public static final int far_fa_print_slash = 2131826773;
    public static final int far_fa_procedures = 2131826774;
    public static final int far_fa_project_diagram;
    public static final int far_fa_projector = 2131826776;
    public static final int far_fa_pumpkin = 2131826777;
    public static final int far_fa_puzzle_piece = 2131826778;
    public static final int far_fa_qrcode = 2131826779;
    public static final int far_fa_question = 2131826780;
    public static final int far_fa_question_circle;
    public static final int far_fa_question_square = 2131826782;
    public static final int far_fa_quidditch = 2131826783;
    public static final int far_fa_quote_left;
    public static final int far_fa_quote_right = 2131826785;
    public static final int far_fa_quran = 2131826786;
    public static final int far_fa_rabbit = 2131826787;
    public static final int far_fa_rabbit_fast = 2131826788;
    public static final int far_fa_racquet = 2131826789;
    public static final int far_fa_radiation = 2131826790;
    public static final int far_fa_radiation_alt = 2131826791;
    public static final int far_fa_radio = 2131826792;
    public static final int far_fa_radio_alt = 2131826793;
    public static final int far_fa_rainbow = 2131826794;
    public static final int far_fa_raindrops = 2131826795;
    public static final int far_fa_ram = 2131826796;
    public static final int far_fa_ramp_loading = 2131826797;
    public static final int far_fa_random = 2131826798;
    public static final int far_fa_receipt = 2131826799;
    public static final int far_fa_record_vinyl = 2131826800;
    public static final int far_fa_rectangle_landscape = 2131826801;
    public static final int far_fa_rectangle_portrait = 2131826802;
    public static final int far_fa_rectangle_wide = 2131826803;
    public static final int far_fa_recycle = 2131826804;
    public static final int far_fa_redo = 2131826805;
    public static final int far_fa_redo_alt;
    public static final int far_fa_registered = 2131826807;
    public static final int far_fa_remove_format = 2131826808;
    public static final int far_fa_repeat = 2131826809;
    /**
     * Digits sort before letters, so repeat_1 and repeat_1_alt come before repeat_alt. They take
     * the lower values 2131826810 and 2131826811, and repeat_alt gets 2131826812.
     */
    public static final int far_fa_repeat_1 = 2131826810;
    public static final int far_fa_repeat_1_alt = 2131826811;
    public static final int far_fa_repeat_alt = 2131826812;
    public static final int far_fa_reply = 2131826813;
    public static final int far_fa_reply_all = 2131826814;
    public static final int far_fa_republican = 2131826815;
    public static final int far_fa_restroom = 2131826816;
    public static final int far_fa_retweet = 2131826817;
    public static final int far_fa_retweet_alt = 2131826818;
    public static final int far_fa_ribbon = 2131826819;
    public static final int far_fa_ring = 2131826820;
    public static final int far_fa_rings_wedding = 2131826821;
    public static final int far_fa_road = 2131826822;
    public static final int far_fa_robot = 2131826823;
    public static final int far_fa_rocket = 2131826824;
    public static final int far_fa_route = 2131826825;
    public static final int far_fa_route_highway = 2131826826;
    public static final int far_fa_route_interstate = 2131826827;
    public static final int far_fa_router = 2131826828;
    public static final int far_fa_rss = 2131826829;
    public static final int far_fa_rss_square = 2131826830;
    public static final int far_fa_ruble_sign = 2131826831;
    public static final int far_fa_ruler = 2131826832;
    public static final int far_fa_ruler_combined = 2131826833;
    public static final int far_fa_ruler_horizontal = 2131826834;
    public static final int far_fa_ruler_triangle = 2131826835;
    public static final int far_fa_ruler_vertical = 2131826836;
    public static final int far_fa_running = 2131826837;
    public static final int far_fa_rupee_sign = 2131826838;
    public static final int far_fa_rv = 2131826839;
    public static final int far_fa_sack = 2131826840;
    public static final int far_fa_sack_dollar = 2131826841;
    public static final int far_fa_sad_cry = 2131826842;
    public static final int far_fa_sad_tear = 2131826843;
    public static final int far_fa_salad = 2131826844;
    public static final int far_fa_sandwich = 2131826845;
    public static final int far_fa_satellite = 2131826846;
    public static final int far_fa_satellite_dish = 2131826847;
    public static final int far_fa_sausage = 2131826848;
    public static final int far_fa_save = 2131826849;
    public static final int far_fa_sax_hot = 2131826850;
    public static final int far_fa_saxophone = 2131826851;
    public static final int far_fa_scalpel = 2131826852;
    public static final int far_fa_scalpel_path = 2131826853;
    public static final int far_fa_scanner = 2131826854;
    public static final int far_fa_scanner_image = 2131826855;
    public static final int far_fa_scanner_keyboard = 2131826856;
    public static final int far_fa_scanner_touchscreen = 2131826857;
    public static final int far_fa_scarecrow = 2131826858;
    public static final int far_fa_scarf = 2131826859;
    public static final int far_fa_school = 2131826860;
    public static final int far_fa_screwdriver = 2131826861;
    public static final int far_fa_scroll = 2131826862;
    public static final int far_fa_scroll_old = 2131826863;
    public static final int far_fa_scrubber = 2131826864;
    public static final int far_fa_scythe = 2131826865;
    public static final int far_fa_sd_card = 2131826866;
    public static final int far_fa_search = 2131826867;
    public static final int far_fa_search_dollar = 2131826868;
    public static final int far_fa_search_location = 2131826869;
    public static final int far_fa_search_minus = 2131826870;
    public static final int far_fa_search_plus = 2131826871;
    public static final int far_fa_seedling = 2131826872;
    public static final int far_fa_send_back = 2131826873;
    public static final int far_fa_send_backward = 2131826874;
    public static final int far_fa_server = 2131826875;
    public static final int far_fa_shapes = 2131826876;
    public static final int far_fa_share = 2131826877;
    public static final int far_fa_share_all = 2131826878;
    public static final int far_fa_share_alt;
    public static final int far_fa_share_alt_square = 2131826880;
    public static final int far_fa_share_square = 2131826881;
    public static final int far_fa_sheep = 2131826882;
    public static final int far_fa_shekel_sign = 2131826883;
    public static final int far_fa_shield = 2131826884;
    public static final int far_fa_shield_alt = 2131826885;
    public static final int far_fa_shield_check = 2131826886;
    public static final int far_fa_shield_cross = 2131826887;
    public static final int far_fa_ship = 2131826888;
    public static final int far_fa_shipping_fast = 2131826889;
    public static final int far_fa_shipping_timed = 2131826890;
    public static final int far_fa_shish_kebab = 2131826891;
    public static final int far_fa_shoe_prints = 2131826892;
    public static final int far_fa_shopping_bag = 2131826893;
    public static final int far_fa_shopping_basket = 2131826894;
    public static final int far_fa_shopping_cart = 2131826895;
    public static final int far_fa_shovel = 2131826896;
    public static final int far_fa_shovel_snow = 2131826897;
    public static final int far_fa_shower = 2131826898;
    public static final int far_fa_shredder = 2131826899;
    public static final int far_fa_shuttle_van = 2131826900;
    public static final int far_fa_shuttlecock = 2131826901;
    public static final int far_fa_sickle = 2131826902;
    public static final int far_fa_sigma = 2131826903;
    public static final int far_fa_sign = 2131826904;
    public static final int far_fa_sign_in = 2131826905;
    public static final int far_fa_sign_in_alt = 2131826906;
    public static final int far_fa_sign_language = 2131826907;
    public static final int far_fa_sign_out = 2131826908;
    public static final int far_fa_sign_out_alt;
    public static final int far_fa_signal = 2131826910;
    /**
     * signal_1 to signal_4 follow the digit order and come before signal_alt. Their values rise by
     * one each, from 2131826911 to 2131826914.
     */
    public static final int far_fa_signal_1 = 2131826911;
    public static final int far_fa_signal_2 = 2131826912;
    public static final int far_fa_signal_3 = 2131826913;
    public static final int far_fa_signal_4 = 2131826914;
    public static final int far_fa_signal_alt = 2131826915;
    public static final int far_fa_signal_alt_1 = 2131826916;
    public static final int far_fa_signal_alt_2 = 2131826917;
    public static final int far_fa_signal_alt_3 = 2131826918;
    public static final int far_fa_signal_alt_slash = 2131826919;
    public static final int far_fa_signal_slash = 2131826920;
    public static final int far_fa_signal_stream = 2131826921;
    public static final int far_fa_signature = 2131826922;
    public static final int far_fa_sim_card = 2131826923;
    public static final int far_fa_sitemap = 2131826924;
    public static final int far_fa_skating = 2131826925;
    public static final int far_fa_skeleton = 2131826926;
    public static final int far_fa_ski_jump = 2131826927;
    public static final int far_fa_ski_lift = 2131826928;
    public static final int far_fa_skiing = 2131826929;
    public static final int far_fa_skiing_nordic = 2131826930;
    public static final int far_fa_skull = 2131826931;
    public static final int far_fa_skull_cow = 2131826932;
    public static final int far_fa_skull_crossbones = 2131826933;
    public static final int far_fa_slash = 2131826934;
    public static final int far_fa_sledding = 2131826935;
    public static final int far_fa_sleigh = 2131826936;
    public static final int far_fa_sliders_h;
    public static final int far_fa_sliders_h_square = 2131826938;
    public static final int far_fa_sliders_v = 2131826939;
    public static final int far_fa_sliders_v_square = 2131826940;
    public static final int far_fa_smile;
    public static final int far_fa_smile_beam = 2131826942;
    public static final int far_fa_smile_plus = 2131826943;
    public static final int far_fa_smile_wink = 2131826944;
    public static final int far_fa_smog = 2131826945;
    public static final int far_fa_smoke = 2131826946;
    public static final int far_fa_smoking = 2131826947;
    public static final int far_fa_smoking_ban = 2131826948;
    public static final int far_fa_sms = 2131826949;
    public static final int far_fa_snake = 2131826950;
    public static final int far_fa_snooze = 2131826951;
    public static final int far_fa_snow_blowing = 2131826952;
    public static final int far_fa_snowboarding = 2131826953;
    public static final int far_fa_snowflake = 2131826954;
    public static final int far_fa_snowflakes = 2131826955;
    public static final int far_fa_snowman = 2131826956;
    public static final int far_fa_snowmobile = 2131826957;
    public static final int far_fa_snowplow = 2131826958;
    public static final int far_fa_socks = 2131826959;
    public static final int far_fa_solar_panel = 2131826960;
    public static final int far_fa_sort = 2131826961;
    public static final int far_fa_sort_alpha_down = 2131826962;
    public static final int far_fa_sort_alpha_down_alt = 2131826963;
    public static final int far_fa_sort_alpha_up = 2131826964;
    public static final int far_fa_sort_alpha_up_alt = 2131826965;
    /**
     * sort_alt follows sort_alpha_up_alt because "alp" sorts before "alt". Its value 2131826966 is
     * one above sort_alpha_up_alt's 2131826965.
     */
    public static final int far_fa_sort_alt = 2131826966;
    public static final int far_fa_sort_amount_down = 2131826967;
    public static final int far_fa_sort_amount_down_alt = 2131826968;
    public static final int far_fa_sort_amount_up = 2131826969;
    public static final int far_fa_sort_amount_up_alt = 2131826970;
    public static final int far_fa_sort_down = 2131826971;
    public static final int far_fa_sort_numeric_down = 2131826972;
    public static final int far_fa_sort_numeric_down_alt = 2131826973;
    public static final int far_fa_sort_numeric_up = 2131826974;
    public static final int far_fa_sort_numeric_up_alt = 2131826975;
    public static final int far_fa_sort_shapes_down = 2131826976;
    public static final int far_fa_sort_shapes_down_alt = 2131826977;
    public static final int far_fa_sort_shapes_up = 2131826978;
    public static final int far_fa_sort_shapes_up_alt = 2131826979;
    public static final int far_fa_sort_size_down = 2131826980;
    public static final int far_fa_sort_size_down_alt = 2131826981;
    public static final int far_fa_sort_size_up = 2131826982;
    public static final int far_fa_sort_size_up_alt = 2131826983;
    public static final int far_fa_sort_up = 2131826984;
    public static final int far_fa_soup = 2131826985;
    public static final int far_fa_spa = 2131826986;
    public static final int far_fa_space_shuttle = 2131826987;
    public static final int far_fa_spade = 2131826988;
    public static final int far_fa_sparkles = 2131826989;
    public static final int far_fa_speaker = 2131826990;
    public static final int far_fa_speakers = 2131826991;
    public static final int far_fa_spell_check = 2131826992;
    public static final int far_fa_spider = 2131826993;
    public static final int far_fa_spider_black_widow = 2131826994;
    public static final int far_fa_spider_web = 2131826995;
    public static final int far_fa_spinner = 2131826996;
    public static final int far_fa_spinner_third = 2131826997;
    public static final int far_fa_splotch = 2131826998;
    public static final int far_fa_spray_can = 2131826999;
    /**
     * The values pass 2131827000 here with no change in the step. The number has no meaning of its
     * own beyond its place in the sequence.
     */
    public static final int far_fa_square = 2131827000;
    public static final int far_fa_square_full = 2131827001;
    public static final int far_fa_square_root = 2131827002;
    public static final int far_fa_square_root_alt = 2131827003;
    public static final int far_fa_squirrel = 2131827004;
    public static final int far_fa_staff = 2131827005;
    public static final int far_fa_stamp = 2131827006;
    /**
     * star comes before star_and_crescent and the other star_ names, and stars comes after them,
     * because '_' sorts before 's'. That puts star at 2131827007 and stars at 2131827015.
     */
    public static final int far_fa_star = 2131827007;
    public static final int far_fa_star_and_crescent = 2131827008;
    public static final int far_fa_star_christmas = 2131827009;
    public static final int far_fa_star_exclamation = 2131827010;
    public static final int far_fa_star_half = 2131827011;
    public static final int far_fa_star_half_alt = 2131827012;
    public static final int far_fa_star_of_david = 2131827013;
    public static final int far_fa_star_of_life = 2131827014;
    public static final int far_fa_stars = 2131827015;
    public static final int far_fa_steak = 2131827016;
    public static final int far_fa_steering_wheel = 2131827017;
    public static final int far_fa_step_backward = 2131827018;
    public static final int far_fa_step_forward = 2131827019;
    public static final int far_fa_stethoscope = 2131827020;
    /**
     * The last field. The span from 2131826612 to 2131827021 covers 410 values, one for each line
     * in the list. Appending a name after this line with 2131827022 keeps the order without
     * touching any existing value.
     */
    public static final int far_fa_sticky_note = 2131827021;

	/**
	 * Holds int identifiers, one per name, grouped by the far_ and fas_ prefixes and sorted by name
	 * within each group. Every initialised field is a compile-time constant, so classes that read one
	 * get a copy of the number at compile time. If a number here is edited, those classes keep the old
	 * value until they are recompiled too. The initialised values rise by exactly one from each field
	 * to the next in declaration order. A new name inserted in sorted order would need a number that
	 * is already taken, so inserting one means renumbering every field after it.
	 */
	/**
	 * This is the lowest value in the class. The highest is fas_fa_axe_battle at 2131827422, so
	 * the values span 2131827422 - 2131827022 + 1 = 401 numbers. Code that checks whether an int
	 * falls in this class's range can test against these two ends.
	 */
	public static final int far_fa_stocking = 2131827022;

	public static final int far_fa_stomach = 2131827023;

	public static final int far_fa_stop = 2131827024;

	public static final int far_fa_stop_circle = 2131827025;

	public static final int far_fa_stopwatch = 2131827026;

	public static final int far_fa_store = 2131827027;

	public static final int far_fa_store_alt = 2131827028;

	public static final int far_fa_stream = 2131827029;

	public static final int far_fa_street_view = 2131827030;

	public static final int far_fa_stretcher = 2131827031;

	public static final int far_fa_strikethrough = 2131827032;

	public static final int far_fa_stroopwafel = 2131827033;

	public static final int far_fa_subscript = 2131827034;

	public static final int far_fa_subway = 2131827035;

	public static final int far_fa_suitcase = 2131827036;

	public static final int far_fa_suitcase_rolling = 2131827037;

	public static final int far_fa_sun = 2131827038;

	public static final int far_fa_sun_cloud = 2131827039;

	public static final int far_fa_sun_dust = 2131827040;

	public static final int far_fa_sun_haze = 2131827041;

	public static final int far_fa_sunglasses = 2131827042;

	public static final int far_fa_sunrise = 2131827043;

	public static final int far_fa_sunset = 2131827044;

	public static final int far_fa_superscript = 2131827045;

	public static final int far_fa_surprise = 2131827046;

	public static final int far_fa_swatchbook = 2131827047;

	public static final int far_fa_swimmer = 2131827048;

	public static final int far_fa_swimming_pool = 2131827049;

	public static final int far_fa_sword = 2131827050;

	public static final int far_fa_swords = 2131827051;

	public static final int far_fa_synagogue = 2131827052;

	public static final int far_fa_sync = 2131827053;

	public static final int far_fa_sync_alt;

	public static final int far_fa_syringe = 2131827055;

	public static final int far_fa_table;

	public static final int far_fa_table_tennis = 2131827057;

	public static final int far_fa_tablet = 2131827058;

	public static final int far_fa_tablet_alt = 2131827059;

	public static final int far_fa_tablet_android = 2131827060;

	public static final int far_fa_tablet_android_alt = 2131827061;

	public static final int far_fa_tablet_rugged = 2131827062;

	public static final int far_fa_tablets = 2131827063;

	public static final int far_fa_tachometer = 2131827064;

	public static final int far_fa_tachometer_alt;

	public static final int far_fa_tachometer_alt_average = 2131827066;

	public static final int far_fa_tachometer_alt_fast = 2131827067;

	public static final int far_fa_tachometer_alt_fastest = 2131827068;

	public static final int far_fa_tachometer_alt_slow = 2131827069;

	public static final int far_fa_tachometer_alt_slowest = 2131827070;

	public static final int far_fa_tachometer_average = 2131827071;

	public static final int far_fa_tachometer_fast = 2131827072;

	public static final int far_fa_tachometer_fastest = 2131827073;

	public static final int far_fa_tachometer_slow = 2131827074;

	public static final int far_fa_tachometer_slowest = 2131827075;

	public static final int far_fa_taco = 2131827076;

	public static final int far_fa_tag = 2131827077;

	public static final int far_fa_tags = 2131827078;

	public static final int far_fa_tally = 2131827079;

	public static final int far_fa_tanakh = 2131827080;

	public static final int far_fa_tape = 2131827081;

	public static final int far_fa_tasks;

	public static final int far_fa_tasks_alt = 2131827083;

	public static final int far_fa_taxi = 2131827084;

	public static final int far_fa_teeth = 2131827085;

	public static final int far_fa_teeth_open = 2131827086;

	public static final int far_fa_temperature_frigid = 2131827087;

	public static final int far_fa_temperature_high = 2131827088;

	public static final int far_fa_temperature_hot = 2131827089;

	public static final int far_fa_temperature_low = 2131827090;

	public static final int far_fa_tenge = 2131827091;

	public static final int far_fa_tennis_ball = 2131827092;

	public static final int far_fa_terminal = 2131827093;

	public static final int far_fa_text = 2131827094;

	public static final int far_fa_text_height = 2131827095;

	public static final int far_fa_text_size = 2131827096;

	public static final int far_fa_text_width = 2131827097;

	public static final int far_fa_th = 2131827098;

	public static final int far_fa_th_large;

	public static final int far_fa_th_list = 2131827100;

	public static final int far_fa_theater_masks = 2131827101;

	public static final int far_fa_thermometer = 2131827102;

	public static final int far_fa_thermometer_empty = 2131827103;

	public static final int far_fa_thermometer_full = 2131827104;

	public static final int far_fa_thermometer_half = 2131827105;

	public static final int far_fa_thermometer_quarter = 2131827106;

	public static final int far_fa_thermometer_three_quarters = 2131827107;

	public static final int far_fa_theta = 2131827108;

	public static final int far_fa_thumbs_down = 2131827109;

	public static final int far_fa_thumbs_up = 2131827110;

	public static final int far_fa_thumbtack;

	public static final int far_fa_thunderstorm = 2131827112;

	public static final int far_fa_thunderstorm_moon = 2131827113;

	public static final int far_fa_thunderstorm_sun = 2131827114;

	public static final int far_fa_ticket = 2131827115;

	public static final int far_fa_ticket_alt;

	public static final int far_fa_tilde = 2131827117;

	public static final int far_fa_times;

	public static final int far_fa_times_circle = 2131827119;

	public static final int far_fa_times_hexagon = 2131827120;

	public static final int far_fa_times_octagon = 2131827121;

	public static final int far_fa_times_square = 2131827122;

	public static final int far_fa_tint = 2131827123;

	public static final int far_fa_tint_slash = 2131827124;

	public static final int far_fa_tire = 2131827125;

	public static final int far_fa_tire_flat = 2131827126;

	public static final int far_fa_tire_pressure_warning = 2131827127;

	public static final int far_fa_tire_rugged = 2131827128;

	public static final int far_fa_tired = 2131827129;

	public static final int far_fa_toggle_off = 2131827130;

	public static final int far_fa_toggle_on = 2131827131;

	public static final int far_fa_toilet = 2131827132;

	public static final int far_fa_toilet_paper = 2131827133;

	public static final int far_fa_toilet_paper_alt = 2131827134;

	public static final int far_fa_tombstone = 2131827135;

	public static final int far_fa_tombstone_alt = 2131827136;

	public static final int far_fa_toolbox = 2131827137;

	public static final int far_fa_tools = 2131827138;

	public static final int far_fa_tooth = 2131827139;

	public static final int far_fa_toothbrush = 2131827140;

	public static final int far_fa_torah = 2131827141;

	public static final int far_fa_torii_gate = 2131827142;

	public static final int far_fa_tornado = 2131827143;

	public static final int far_fa_tractor = 2131827144;

	public static final int far_fa_trademark = 2131827145;

	public static final int far_fa_traffic_cone = 2131827146;

	public static final int far_fa_traffic_light = 2131827147;

	public static final int far_fa_traffic_light_go = 2131827148;

	public static final int far_fa_traffic_light_slow = 2131827149;

	public static final int far_fa_traffic_light_stop = 2131827150;

	public static final int far_fa_train = 2131827151;

	public static final int far_fa_tram = 2131827152;

	public static final int far_fa_transgender = 2131827153;

	public static final int far_fa_transgender_alt = 2131827154;

	public static final int far_fa_trash;

	public static final int far_fa_trash_alt;

	public static final int far_fa_trash_restore = 2131827157;

	public static final int far_fa_trash_restore_alt = 2131827158;

	public static final int far_fa_trash_undo = 2131827159;

	public static final int far_fa_trash_undo_alt = 2131827160;

	public static final int far_fa_treasure_chest = 2131827161;

	public static final int far_fa_tree = 2131827162;

	public static final int far_fa_tree_alt = 2131827163;

	public static final int far_fa_tree_christmas = 2131827164;

	public static final int far_fa_tree_decorated = 2131827165;

	public static final int far_fa_tree_large = 2131827166;

	public static final int far_fa_tree_palm = 2131827167;

	public static final int far_fa_trees = 2131827168;

	public static final int far_fa_triangle = 2131827169;

	public static final int far_fa_triangle_music = 2131827170;

	public static final int far_fa_trophy;

	public static final int far_fa_trophy_alt = 2131827172;

	public static final int far_fa_truck = 2131827173;

	public static final int far_fa_truck_container = 2131827174;

	public static final int far_fa_truck_couch = 2131827175;

	public static final int far_fa_truck_loading = 2131827176;

	public static final int far_fa_truck_monster = 2131827177;

	public static final int far_fa_truck_moving = 2131827178;

	public static final int far_fa_truck_pickup = 2131827179;

	public static final int far_fa_truck_plow = 2131827180;

	public static final int far_fa_truck_ramp = 2131827181;

	public static final int far_fa_trumpet = 2131827182;

	public static final int far_fa_tshirt = 2131827183;

	public static final int far_fa_tty = 2131827184;

	public static final int far_fa_turkey = 2131827185;

	public static final int far_fa_turntable = 2131827186;

	public static final int far_fa_turtle = 2131827187;

	public static final int far_fa_tv = 2131827188;

	public static final int far_fa_tv_alt = 2131827189;

	public static final int far_fa_tv_music = 2131827190;

	public static final int far_fa_tv_retro = 2131827191;

	public static final int far_fa_typewriter = 2131827192;

	public static final int far_fa_umbrella = 2131827193;

	public static final int far_fa_umbrella_beach = 2131827194;

	public static final int far_fa_underline = 2131827195;

	public static final int far_fa_undo = 2131827196;

	public static final int far_fa_undo_alt = 2131827197;

	public static final int far_fa_unicorn = 2131827198;

	public static final int far_fa_union = 2131827199;

	public static final int far_fa_universal_access = 2131827200;

	public static final int far_fa_university = 2131827201;

	public static final int far_fa_unlink = 2131827202;

	public static final int far_fa_unlock = 2131827203;

	public static final int far_fa_unlock_alt = 2131827204;

	public static final int far_fa_upload = 2131827205;

	public static final int far_fa_usb_drive = 2131827206;

	public static final int far_fa_usd_circle = 2131827207;

	public static final int far_fa_usd_square = 2131827208;

	public static final int far_fa_user;

	public static final int far_fa_user_alt = 2131827210;

	public static final int far_fa_user_alt_slash = 2131827211;

	public static final int far_fa_user_astronaut = 2131827212;

	public static final int far_fa_user_chart = 2131827213;

	public static final int far_fa_user_check;

	public static final int far_fa_user_circle;

	public static final int far_fa_user_clock = 2131827216;

	public static final int far_fa_user_cog = 2131827217;

	public static final int far_fa_user_cowboy = 2131827218;

	public static final int far_fa_user_crown = 2131827219;

	public static final int far_fa_user_edit = 2131827220;

	public static final int far_fa_user_friends = 2131827221;

	public static final int far_fa_user_graduate = 2131827222;

	public static final int far_fa_user_hard_hat = 2131827223;

	public static final int far_fa_user_headset = 2131827224;

	public static final int far_fa_user_injured = 2131827225;

	public static final int far_fa_user_lock = 2131827226;

	public static final int far_fa_user_md = 2131827227;

	public static final int far_fa_user_md_chat = 2131827228;

	public static final int far_fa_user_minus = 2131827229;

	public static final int far_fa_user_music = 2131827230;

	public static final int far_fa_user_ninja = 2131827231;

	public static final int far_fa_user_nurse = 2131827232;

	public static final int far_fa_user_plus;

	public static final int far_fa_user_secret = 2131827234;

	public static final int far_fa_user_shield = 2131827235;

	public static final int far_fa_user_slash = 2131827236;

	public static final int far_fa_user_tag = 2131827237;

	public static final int far_fa_user_tie = 2131827238;

	public static final int far_fa_user_times = 2131827239;

	public static final int far_fa_users;

	public static final int far_fa_users_class = 2131827241;

	public static final int far_fa_users_cog = 2131827242;

	public static final int far_fa_users_crown = 2131827243;

	public static final int far_fa_users_medical = 2131827244;

	public static final int far_fa_utensil_fork = 2131827245;

	public static final int far_fa_utensil_knife = 2131827246;

	public static final int far_fa_utensil_spoon = 2131827247;

	public static final int far_fa_utensils = 2131827248;

	public static final int far_fa_utensils_alt = 2131827249;

	public static final int far_fa_value_absolute = 2131827250;

	public static final int far_fa_vector_square = 2131827251;

	public static final int far_fa_venus = 2131827252;

	public static final int far_fa_venus_double = 2131827253;

	public static final int far_fa_venus_mars = 2131827254;

	public static final int far_fa_vhs = 2131827255;

	public static final int far_fa_vial = 2131827256;

	public static final int far_fa_vials = 2131827257;

	public static final int far_fa_video;

	public static final int far_fa_video_plus = 2131827259;

	public static final int far_fa_video_slash = 2131827260;

	public static final int far_fa_vihara = 2131827261;

	public static final int far_fa_violin = 2131827262;

	public static final int far_fa_voicemail = 2131827263;

	public static final int far_fa_volcano = 2131827264;

	public static final int far_fa_volleyball_ball = 2131827265;

	public static final int far_fa_volume = 2131827266;

	public static final int far_fa_volume_down = 2131827267;

	public static final int far_fa_volume_mute = 2131827268;

	public static final int far_fa_volume_off = 2131827269;

	public static final int far_fa_volume_slash = 2131827270;

	public static final int far_fa_volume_up = 2131827271;

	public static final int far_fa_vote_nay = 2131827272;

	public static final int far_fa_vote_yea = 2131827273;

	public static final int far_fa_vr_cardboard = 2131827274;

	public static final int far_fa_wagon_covered = 2131827275;

	public static final int far_fa_walker = 2131827276;

	public static final int far_fa_walkie_talkie = 2131827277;

	public static final int far_fa_walking = 2131827278;

	public static final int far_fa_wallet = 2131827279;

	public static final int far_fa_wand = 2131827280;

	public static final int far_fa_wand_magic = 2131827281;

	public static final int far_fa_warehouse = 2131827282;

	public static final int far_fa_warehouse_alt = 2131827283;

	public static final int far_fa_washer = 2131827284;

	public static final int far_fa_watch = 2131827285;

	public static final int far_fa_watch_calculator = 2131827286;

	public static final int far_fa_watch_fitness = 2131827287;

	public static final int far_fa_water = 2131827288;

	public static final int far_fa_water_lower = 2131827289;

	public static final int far_fa_water_rise = 2131827290;

	public static final int far_fa_wave_sine = 2131827291;

	public static final int far_fa_wave_square = 2131827292;

	public static final int far_fa_wave_triangle = 2131827293;

	public static final int far_fa_waveform = 2131827294;

	public static final int far_fa_waveform_path = 2131827295;

	public static final int far_fa_webcam = 2131827296;

	public static final int far_fa_webcam_slash = 2131827297;

	public static final int far_fa_weight = 2131827298;

	public static final int far_fa_weight_hanging = 2131827299;

	public static final int far_fa_whale = 2131827300;

	public static final int far_fa_wheat = 2131827301;

	public static final int far_fa_wheelchair = 2131827302;

	public static final int far_fa_whistle = 2131827303;

	public static final int far_fa_wifi = 2131827304;

	public static final int far_fa_wifi_1 = 2131827305;

	public static final int far_fa_wifi_2 = 2131827306;

	public static final int far_fa_wifi_slash = 2131827307;

	public static final int far_fa_wind = 2131827308;

	public static final int far_fa_wind_turbine = 2131827309;

	public static final int far_fa_wind_warning = 2131827310;

	public static final int far_fa_window = 2131827311;

	public static final int far_fa_window_alt = 2131827312;

	public static final int far_fa_window_close = 2131827313;

	public static final int far_fa_window_maximize = 2131827314;

	public static final int far_fa_window_minimize = 2131827315;

	public static final int far_fa_window_restore = 2131827316;

	public static final int far_fa_windsock = 2131827317;

	public static final int far_fa_wine_bottle = 2131827318;

	public static final int far_fa_wine_glass = 2131827319;

	public static final int far_fa_wine_glass_alt = 2131827320;

	public static final int far_fa_won_sign = 2131827321;

	public static final int far_fa_wreath = 2131827322;

	public static final int far_fa_wrench = 2131827323;

	public static final int far_fa_x_ray = 2131827324;

	public static final int far_fa_yen_sign = 2131827325;

	/**
	 * This is the last far_ field. Its value is 2131827326, which is 2131827326 - 2131827022 = 304
	 * above far_fa_stocking, the first field.
	 */
	public static final int far_fa_yin_yang = 2131827326;

	/**
	 * The fas_ group carries on from the far_ group's last number without a gap: far_fa_yin_yang
	 * is 2131827326 and this field is 2131827327. Sorting the whole class by value therefore gives
	 * every far_ field before every fas_ field. A range check from 2131827327 to 2131827422 picks
	 * out the fas_ fields shown.
	 */
	public static final int fas_fa_abacus = 2131827327;

	public static final int fas_fa_acorn = 2131827328;

	public static final int fas_fa_ad = 2131827329;

	/**
	 * The fas_ names repeat many far_ names under the other prefix, but each has its own number.
	 * For example, fas_fa_address_card (2131827331) is a different value from any far_ field. Code
	 * that maps a name to a number must include the prefix to pick the right field.
	 */
	public static final int fas_fa_address_book = 2131827330;

	public static final int fas_fa_address_card = 2131827331;

	public static final int fas_fa_adjust = 2131827332;

	public static final int fas_fa_air_freshener = 2131827333;

	public static final int fas_fa_alarm_clock = 2131827334;

	public static final int fas_fa_alarm_exclamation = 2131827335;

	public static final int fas_fa_alarm_plus = 2131827336;

	public static final int fas_fa_alarm_snooze = 2131827337;

	public static final int fas_fa_album = 2131827338;

	public static final int fas_fa_album_collection = 2131827339;

	public static final int fas_fa_alicorn = 2131827340;

	public static final int fas_fa_align_center = 2131827341;

	public static final int fas_fa_align_justify = 2131827342;

	public static final int fas_fa_align_left = 2131827343;

	public static final int fas_fa_align_right = 2131827344;

	public static final int fas_fa_align_slash = 2131827345;

	public static final int fas_fa_allergies = 2131827346;

	public static final int fas_fa_ambulance = 2131827347;

	public static final int fas_fa_american_sign_language_interpreting = 2131827348;

	public static final int fas_fa_amp_guitar = 2131827349;

	public static final int fas_fa_analytics = 2131827350;

	public static final int fas_fa_anchor = 2131827351;

	public static final int fas_fa_angel = 2131827352;

	public static final int fas_fa_angle_double_down = 2131827353;

	public static final int fas_fa_angle_double_left = 2131827354;

	public static final int fas_fa_angle_double_right = 2131827355;

	public static final int fas_fa_angle_double_up = 2131827356;

	public static final int fas_fa_angle_down = 2131827357;

	public static final int fas_fa_angle_left = 2131827358;

	public static final int fas_fa_angle_right = 2131827359;

	public static final int fas_fa_angle_up = 2131827360;

	public static final int fas_fa_angry = 2131827361;

	public static final int fas_fa_ankh = 2131827362;

	public static final int fas_fa_apple_alt = 2131827363;

	public static final int fas_fa_apple_crate = 2131827364;

	public static final int fas_fa_archive = 2131827365;

	public static final int fas_fa_archway = 2131827366;

	public static final int fas_fa_arrow_alt_circle_down = 2131827367;

	public static final int fas_fa_arrow_alt_circle_left = 2131827368;

	public static final int fas_fa_arrow_alt_circle_right = 2131827369;

	public static final int fas_fa_arrow_alt_circle_up = 2131827370;

	public static final int fas_fa_arrow_alt_down = 2131827371;

	public static final int fas_fa_arrow_alt_from_bottom = 2131827372;

	public static final int fas_fa_arrow_alt_from_left = 2131827373;

	public static final int fas_fa_arrow_alt_from_right = 2131827374;

	public static final int fas_fa_arrow_alt_from_top = 2131827375;

	public static final int fas_fa_arrow_alt_left = 2131827376;

	public static final int fas_fa_arrow_alt_right = 2131827377;

	public static final int fas_fa_arrow_alt_square_down = 2131827378;

	public static final int fas_fa_arrow_alt_square_left = 2131827379;

	public static final int fas_fa_arrow_alt_square_right = 2131827380;

	public static final int fas_fa_arrow_alt_square_up = 2131827381;

	public static final int fas_fa_arrow_alt_to_bottom = 2131827382;

	public static final int fas_fa_arrow_alt_to_left = 2131827383;

	public static final int fas_fa_arrow_alt_to_right = 2131827384;

	public static final int fas_fa_arrow_alt_to_top = 2131827385;

	public static final int fas_fa_arrow_alt_up = 2131827386;

	public static final int fas_fa_arrow_circle_down = 2131827387;

	public static final int fas_fa_arrow_circle_left = 2131827388;

	public static final int fas_fa_arrow_circle_right = 2131827389;

	public static final int fas_fa_arrow_circle_up = 2131827390;

	public static final int fas_fa_arrow_down = 2131827391;

	public static final int fas_fa_arrow_from_bottom = 2131827392;

	public static final int fas_fa_arrow_from_left = 2131827393;

	public static final int fas_fa_arrow_from_right = 2131827394;

	public static final int fas_fa_arrow_from_top = 2131827395;

	public static final int fas_fa_arrow_left = 2131827396;

	public static final int fas_fa_arrow_right = 2131827397;

	public static final int fas_fa_arrow_square_down = 2131827398;

	public static final int fas_fa_arrow_square_left = 2131827399;

	public static final int fas_fa_arrow_square_right = 2131827400;

	public static final int fas_fa_arrow_square_up = 2131827401;

	public static final int fas_fa_arrow_to_bottom = 2131827402;

	public static final int fas_fa_arrow_to_left = 2131827403;

	public static final int fas_fa_arrow_to_right = 2131827404;

	public static final int fas_fa_arrow_to_top = 2131827405;

	public static final int fas_fa_arrow_up = 2131827406;

	public static final int fas_fa_arrows = 2131827407;

	public static final int fas_fa_arrows_alt = 2131827408;

	public static final int fas_fa_arrows_alt_h = 2131827409;

	public static final int fas_fa_arrows_alt_v = 2131827410;

	public static final int fas_fa_arrows_h = 2131827411;

	public static final int fas_fa_arrows_v = 2131827412;

	public static final int fas_fa_assistive_listening_systems = 2131827413;

	public static final int fas_fa_asterisk = 2131827414;

	public static final int fas_fa_at = 2131827415;

	public static final int fas_fa_atlas = 2131827416;

	public static final int fas_fa_atom = 2131827417;

	public static final int fas_fa_atom_alt = 2131827418;

	public static final int fas_fa_audio_description = 2131827419;

	public static final int fas_fa_award = 2131827420;

	public static final int fas_fa_axe = 2131827421;

	/**
	 * This is the highest value in the class. A field added after it and continuing the sequence
	 * would take 2131827423.
	 */
	public static final int fas_fa_axe_battle = 2131827422;

	/**
	 * Every field here is a static final int with a constant initializer, so javac copies the number
	 * into each class that reads it instead of loading it from this class at run time. Changing a
	 * value therefore takes effect only in callers that are recompiled too. The class is final and
	 * declares nothing but fields, so all it carries is these names and numbers.
	 */
	/**
	 * The numbers rise by exactly one per declaration, starting here. From fas_fa_baby at
	 * 2131827423 to fas_fa_deer_rudolph at 2131827808 is a span of 385, which covers 386
	 * consecutive values across 386 declarations. Anything that relies on this pattern, such as a
	 * range check or offset arithmetic, must stay in step with it.
	 */
	public static final int fas_fa_baby = 2131827423;
	public static final int fas_fa_baby_carriage = 2131827424;
	public static final int fas_fa_backpack = 2131827425;
	public static final int fas_fa_backspace = 2131827426;
	public static final int fas_fa_backward = 2131827427;
	public static final int fas_fa_bacon = 2131827428;
	/**
	 * Names are sorted by character code, and the underscore sorts before any lowercase letter.
	 * That is why fas_fa_badge_sheriff (…433) comes before fas_fa_badger_honey (…434). A new name
	 * inserted in sorted order needs a value between its neighbours. There is none free, so every
	 * later constant would have to shift.
	 */
	public static final int fas_fa_badge = 2131827429;
	public static final int fas_fa_badge_check = 2131827430;
	public static final int fas_fa_badge_dollar = 2131827431;
	public static final int fas_fa_badge_percent = 2131827432;
	public static final int fas_fa_badge_sheriff = 2131827433;
	/**
	 * Being sorted by name is what gives each name its number. Reordering these lines without
	 * renumbering them would break the one-step sequence that the surrounding values follow.
	 */
	public static final int fas_fa_badger_honey = 2131827434;
	public static final int fas_fa_bags_shopping = 2131827435;
	public static final int fas_fa_balance_scale = 2131827436;
	public static final int fas_fa_balance_scale_left = 2131827437;
	public static final int fas_fa_balance_scale_right = 2131827438;
	public static final int fas_fa_ball_pile = 2131827439;
	public static final int fas_fa_ballot = 2131827440;
	public static final int fas_fa_ballot_check = 2131827441;
	public static final int fas_fa_ban = 2131827442;
	public static final int fas_fa_band_aid = 2131827443;
	public static final int fas_fa_banjo = 2131827444;
	public static final int fas_fa_barcode = 2131827445;
	public static final int fas_fa_barcode_alt = 2131827446;
	public static final int fas_fa_barcode_read = 2131827447;
	public static final int fas_fa_barcode_scan = 2131827448;
	/**
	 * fas_fa_bars precedes fas_fa_baseball because 'r' sorts before 's' at the third letter. Each
	 * value still rises by one, from …449 to …450.
	 */
	public static final int fas_fa_bars = 2131827449;
	public static final int fas_fa_baseball = 2131827450;
	public static final int fas_fa_baseball_ball = 2131827451;
	public static final int fas_fa_basketball_ball = 2131827452;
	public static final int fas_fa_basketball_hoop = 2131827453;
	public static final int fas_fa_bat = 2131827454;
	public static final int fas_fa_bath = 2131827455;
	public static final int fas_fa_battery_bolt = 2131827456;
	public static final int fas_fa_battery_empty = 2131827457;
	public static final int fas_fa_battery_full = 2131827458;
	public static final int fas_fa_battery_half = 2131827459;
	public static final int fas_fa_battery_quarter = 2131827460;
	public static final int fas_fa_battery_slash = 2131827461;
	public static final int fas_fa_battery_three_quarters = 2131827462;
	public static final int fas_fa_bed = 2131827463;
	public static final int fas_fa_beer = 2131827464;
	public static final int fas_fa_bell = 2131827465;
	public static final int fas_fa_bell_exclamation = 2131827466;
	public static final int fas_fa_bell_plus = 2131827467;
	public static final int fas_fa_bell_school = 2131827468;
	public static final int fas_fa_bell_school_slash = 2131827469;
	public static final int fas_fa_bell_slash = 2131827470;
	/**
	 * The same underscore rule applies here. fas_fa_bell_slash (…470) sorts before fas_fa_bells
	 * (…471) because '_' is lower than 's'.
	 */
	public static final int fas_fa_bells = 2131827471;
	public static final int fas_fa_betamax = 2131827472;
	public static final int fas_fa_bezier_curve = 2131827473;
	public static final int fas_fa_bible = 2131827474;
	public static final int fas_fa_bicycle = 2131827475;
	public static final int fas_fa_biking = 2131827476;
	public static final int fas_fa_biking_mountain = 2131827477;
	public static final int fas_fa_binoculars = 2131827478;
	public static final int fas_fa_biohazard = 2131827479;
	public static final int fas_fa_birthday_cake = 2131827480;
	public static final int fas_fa_blanket = 2131827481;
	public static final int fas_fa_blender = 2131827482;
	public static final int fas_fa_blender_phone = 2131827483;
	public static final int fas_fa_blind = 2131827484;
	public static final int fas_fa_blog = 2131827485;
	public static final int fas_fa_bold = 2131827486;
	public static final int fas_fa_bolt = 2131827487;
	public static final int fas_fa_bomb = 2131827488;
	public static final int fas_fa_bone = 2131827489;
	public static final int fas_fa_bone_break = 2131827490;
	public static final int fas_fa_bong = 2131827491;
	public static final int fas_fa_book = 2131827492;
	public static final int fas_fa_book_alt = 2131827493;
	public static final int fas_fa_book_dead = 2131827494;
	public static final int fas_fa_book_heart = 2131827495;
	public static final int fas_fa_book_medical = 2131827496;
	public static final int fas_fa_book_open = 2131827497;
	public static final int fas_fa_book_reader = 2131827498;
	public static final int fas_fa_book_spells = 2131827499;
	public static final int fas_fa_book_user = 2131827500;
	public static final int fas_fa_bookmark = 2131827501;
	public static final int fas_fa_books = 2131827502;
	public static final int fas_fa_books_medical = 2131827503;
	public static final int fas_fa_boombox = 2131827504;
	public static final int fas_fa_boot = 2131827505;
	public static final int fas_fa_booth_curtain = 2131827506;
	public static final int fas_fa_border_all = 2131827507;
	public static final int fas_fa_border_bottom = 2131827508;
	public static final int fas_fa_border_center_h = 2131827509;
	public static final int fas_fa_border_center_v = 2131827510;
	public static final int fas_fa_border_inner = 2131827511;
	public static final int fas_fa_border_left = 2131827512;
	public static final int fas_fa_border_none = 2131827513;
	public static final int fas_fa_border_outer = 2131827514;
	public static final int fas_fa_border_right = 2131827515;
	public static final int fas_fa_border_style = 2131827516;
	public static final int fas_fa_border_style_alt = 2131827517;
	public static final int fas_fa_border_top = 2131827518;
	public static final int fas_fa_bow_arrow = 2131827519;
	public static final int fas_fa_bowling_ball = 2131827520;
	public static final int fas_fa_bowling_pins = 2131827521;
	public static final int fas_fa_box = 2131827522;
	public static final int fas_fa_box_alt = 2131827523;
	public static final int fas_fa_box_ballot = 2131827524;
	public static final int fas_fa_box_check = 2131827525;
	public static final int fas_fa_box_fragile = 2131827526;
	public static final int fas_fa_box_full = 2131827527;
	public static final int fas_fa_box_heart = 2131827528;
	public static final int fas_fa_box_open = 2131827529;
	public static final int fas_fa_box_up = 2131827530;
	public static final int fas_fa_box_usd = 2131827531;
	public static final int fas_fa_boxes = 2131827532;
	public static final int fas_fa_boxes_alt = 2131827533;
	public static final int fas_fa_boxing_glove = 2131827534;
	public static final int fas_fa_brackets = 2131827535;
	public static final int fas_fa_brackets_curly = 2131827536;
	public static final int fas_fa_braille = 2131827537;
	public static final int fas_fa_brain = 2131827538;
	public static final int fas_fa_bread_loaf = 2131827539;
	public static final int fas_fa_bread_slice = 2131827540;
	public static final int fas_fa_briefcase = 2131827541;
	public static final int fas_fa_briefcase_medical = 2131827542;
	public static final int fas_fa_bring_forward = 2131827543;
	public static final int fas_fa_bring_front = 2131827544;
	public static final int fas_fa_broadcast_tower = 2131827545;
	public static final int fas_fa_broom = 2131827546;
	public static final int fas_fa_browser = 2131827547;
	public static final int fas_fa_brush = 2131827548;
	public static final int fas_fa_bug = 2131827549;
	public static final int fas_fa_building = 2131827550;
	public static final int fas_fa_bullhorn = 2131827551;
	public static final int fas_fa_bullseye = 2131827552;
	public static final int fas_fa_bullseye_arrow = 2131827553;
	public static final int fas_fa_bullseye_pointer = 2131827554;
	public static final int fas_fa_burger_soda = 2131827555;
	public static final int fas_fa_burn = 2131827556;
	public static final int fas_fa_burrito = 2131827557;
	public static final int fas_fa_bus = 2131827558;
	public static final int fas_fa_bus_alt = 2131827559;
	public static final int fas_fa_bus_school = 2131827560;
	public static final int fas_fa_business_time = 2131827561;
	/**
	 * The first name under "c" takes the next number in the run, with no gap after the "b" names.
	 * fas_fa_business_time is …561 and fas_fa_cabinet_filing is …562, so the letter change leaves
	 * no marker in the values.
	 */
	public static final int fas_fa_cabinet_filing = 2131827562;
	public static final int fas_fa_cactus = 2131827563;
	public static final int fas_fa_calculator = 2131827564;
	public static final int fas_fa_calculator_alt = 2131827565;
	public static final int fas_fa_calendar = 2131827566;
	public static final int fas_fa_calendar_alt = 2131827567;
	public static final int fas_fa_calendar_check = 2131827568;
	public static final int fas_fa_calendar_day = 2131827569;
	public static final int fas_fa_calendar_edit = 2131827570;
	public static final int fas_fa_calendar_exclamation = 2131827571;
	public static final int fas_fa_calendar_minus = 2131827572;
	public static final int fas_fa_calendar_plus = 2131827573;
	public static final int fas_fa_calendar_star = 2131827574;
	public static final int fas_fa_calendar_times = 2131827575;
	public static final int fas_fa_calendar_week = 2131827576;
	public static final int fas_fa_camcorder = 2131827577;
	public static final int fas_fa_camera = 2131827578;
	public static final int fas_fa_camera_alt = 2131827579;
	public static final int fas_fa_camera_movie = 2131827580;
	public static final int fas_fa_camera_polaroid = 2131827581;
	public static final int fas_fa_camera_retro = 2131827582;
	public static final int fas_fa_campfire = 2131827583;
	public static final int fas_fa_campground = 2131827584;
	public static final int fas_fa_candle_holder = 2131827585;
	public static final int fas_fa_candy_cane = 2131827586;
	public static final int fas_fa_candy_corn = 2131827587;
	public static final int fas_fa_cannabis = 2131827588;
	public static final int fas_fa_capsules = 2131827589;
	public static final int fas_fa_car = 2131827590;
	public static final int fas_fa_car_alt = 2131827591;
	public static final int fas_fa_car_battery = 2131827592;
	public static final int fas_fa_car_building = 2131827593;
	public static final int fas_fa_car_bump = 2131827594;
	public static final int fas_fa_car_bus = 2131827595;
	public static final int fas_fa_car_crash = 2131827596;
	public static final int fas_fa_car_garage = 2131827597;
	public static final int fas_fa_car_mechanic = 2131827598;
	public static final int fas_fa_car_side = 2131827599;
	public static final int fas_fa_car_tilt = 2131827600;
	public static final int fas_fa_car_wash = 2131827601;
	public static final int fas_fa_caret_circle_down = 2131827602;
	public static final int fas_fa_caret_circle_left = 2131827603;
	public static final int fas_fa_caret_circle_right = 2131827604;
	public static final int fas_fa_caret_circle_up = 2131827605;
	public static final int fas_fa_caret_down = 2131827606;
	public static final int fas_fa_caret_left = 2131827607;
	public static final int fas_fa_caret_right = 2131827608;
	public static final int fas_fa_caret_square_down = 2131827609;
	public static final int fas_fa_caret_square_left = 2131827610;
	public static final int fas_fa_caret_square_right = 2131827611;
	public static final int fas_fa_caret_square_up = 2131827612;
	public static final int fas_fa_caret_up = 2131827613;
	public static final int fas_fa_carrot = 2131827614;
	public static final int fas_fa_cars = 2131827615;
	public static final int fas_fa_cart_arrow_down = 2131827616;
	public static final int fas_fa_cart_plus = 2131827617;
	public static final int fas_fa_cash_register = 2131827618;
	public static final int fas_fa_cassette_tape = 2131827619;
	public static final int fas_fa_cat = 2131827620;
	public static final int fas_fa_cauldron = 2131827621;
	public static final int fas_fa_cctv = 2131827622;
	public static final int fas_fa_certificate = 2131827623;
	public static final int fas_fa_chair = 2131827624;
	public static final int fas_fa_chair_office = 2131827625;
	public static final int fas_fa_chalkboard = 2131827626;
	public static final int fas_fa_chalkboard_teacher = 2131827627;
	public static final int fas_fa_charging_station = 2131827628;
	public static final int fas_fa_chart_area = 2131827629;
	public static final int fas_fa_chart_bar = 2131827630;
	public static final int fas_fa_chart_line = 2131827631;
	public static final int fas_fa_chart_line_down = 2131827632;
	public static final int fas_fa_chart_network = 2131827633;
	public static final int fas_fa_chart_pie;
	public static final int fas_fa_chart_pie_alt = 2131827635;
	public static final int fas_fa_chart_scatter = 2131827636;
	/**
	 * The names and numbers on both sides of this point follow the same sorted, one-step pattern
	 * as the rest of the list. For example, fas_fa_chart_scatter is …636 and fas_fa_check is …637.
	 */
	public static final int fas_fa_check = 2131827637;
	public static final int fas_fa_check_circle = 2131827638;
	public static final int fas_fa_check_double = 2131827639;
	public static final int fas_fa_check_square = 2131827640;
	public static final int fas_fa_cheese = 2131827641;
	public static final int fas_fa_cheese_swiss = 2131827642;
	public static final int fas_fa_cheeseburger = 2131827643;
	public static final int fas_fa_chess = 2131827644;
	public static final int fas_fa_chess_bishop = 2131827645;
	public static final int fas_fa_chess_bishop_alt = 2131827646;
	public static final int fas_fa_chess_board = 2131827647;
	public static final int fas_fa_chess_clock = 2131827648;
	public static final int fas_fa_chess_clock_alt = 2131827649;
	public static final int fas_fa_chess_king = 2131827650;
	public static final int fas_fa_chess_king_alt = 2131827651;
	public static final int fas_fa_chess_knight = 2131827652;
	public static final int fas_fa_chess_knight_alt = 2131827653;
	public static final int fas_fa_chess_pawn = 2131827654;
	public static final int fas_fa_chess_pawn_alt = 2131827655;
	public static final int fas_fa_chess_queen = 2131827656;
	public static final int fas_fa_chess_queen_alt = 2131827657;
	public static final int fas_fa_chess_rook = 2131827658;
	public static final int fas_fa_chess_rook_alt = 2131827659;
	public static final int fas_fa_chevron_circle_down = 2131827660;
	public static final int fas_fa_chevron_circle_left = 2131827661;
	public static final int fas_fa_chevron_circle_right = 2131827662;
	public static final int fas_fa_chevron_circle_up = 2131827663;
	public static final int fas_fa_chevron_double_down = 2131827664;
	public static final int fas_fa_chevron_double_left = 2131827665;
	public static final int fas_fa_chevron_double_right = 2131827666;
	public static final int fas_fa_chevron_double_up = 2131827667;
	public static final int fas_fa_chevron_down = 2131827668;
	public static final int fas_fa_chevron_left = 2131827669;
	public static final int fas_fa_chevron_right = 2131827670;
	public static final int fas_fa_chevron_square_down = 2131827671;
	public static final int fas_fa_chevron_square_left = 2131827672;
	public static final int fas_fa_chevron_square_right = 2131827673;
	public static final int fas_fa_chevron_square_up = 2131827674;
	public static final int fas_fa_chevron_up = 2131827675;
	public static final int fas_fa_child = 2131827676;
	public static final int fas_fa_chimney = 2131827677;
	public static final int fas_fa_church = 2131827678;
	public static final int fas_fa_circle = 2131827679;
	public static final int fas_fa_circle_notch = 2131827680;
	public static final int fas_fa_city = 2131827681;
	public static final int fas_fa_clarinet = 2131827682;
	public static final int fas_fa_claw_marks = 2131827683;
	public static final int fas_fa_clinic_medical = 2131827684;
	public static final int fas_fa_clipboard = 2131827685;
	public static final int fas_fa_clipboard_check = 2131827686;
	public static final int fas_fa_clipboard_list = 2131827687;
	public static final int fas_fa_clipboard_list_check = 2131827688;
	public static final int fas_fa_clipboard_prescription = 2131827689;
	public static final int fas_fa_clipboard_user = 2131827690;
	public static final int fas_fa_clock = 2131827691;
	public static final int fas_fa_clone = 2131827692;
	public static final int fas_fa_closed_captioning = 2131827693;
	public static final int fas_fa_cloud = 2131827694;
	public static final int fas_fa_cloud_download = 2131827695;
	public static final int fas_fa_cloud_download_alt = 2131827696;
	public static final int fas_fa_cloud_drizzle = 2131827697;
	public static final int fas_fa_cloud_hail = 2131827698;
	public static final int fas_fa_cloud_hail_mixed = 2131827699;
	public static final int fas_fa_cloud_meatball = 2131827700;
	public static final int fas_fa_cloud_moon = 2131827701;
	public static final int fas_fa_cloud_moon_rain = 2131827702;
	public static final int fas_fa_cloud_music = 2131827703;
	public static final int fas_fa_cloud_rain = 2131827704;
	public static final int fas_fa_cloud_rainbow = 2131827705;
	public static final int fas_fa_cloud_showers = 2131827706;
	public static final int fas_fa_cloud_showers_heavy = 2131827707;
	public static final int fas_fa_cloud_sleet = 2131827708;
	public static final int fas_fa_cloud_snow = 2131827709;
	public static final int fas_fa_cloud_sun = 2131827710;
	public static final int fas_fa_cloud_sun_rain = 2131827711;
	public static final int fas_fa_cloud_upload = 2131827712;
	public static final int fas_fa_cloud_upload_alt = 2131827713;
	public static final int fas_fa_clouds = 2131827714;
	public static final int fas_fa_clouds_moon = 2131827715;
	public static final int fas_fa_clouds_sun = 2131827716;
	public static final int fas_fa_club = 2131827717;
	public static final int fas_fa_cocktail = 2131827718;
	public static final int fas_fa_code = 2131827719;
	public static final int fas_fa_code_branch = 2131827720;
	public static final int fas_fa_code_commit = 2131827721;
	public static final int fas_fa_code_merge = 2131827722;
	public static final int fas_fa_coffee = 2131827723;
	public static final int fas_fa_coffee_togo = 2131827724;
	public static final int fas_fa_coffin = 2131827725;
	public static final int fas_fa_cog = 2131827726;
	public static final int fas_fa_cogs = 2131827727;
	public static final int fas_fa_coin = 2131827728;
	public static final int fas_fa_coins = 2131827729;
	public static final int fas_fa_columns = 2131827730;
	public static final int fas_fa_comment = 2131827731;
	public static final int fas_fa_comment_alt = 2131827732;
	public static final int fas_fa_comment_alt_check = 2131827733;
	public static final int fas_fa_comment_alt_dollar = 2131827734;
	public static final int fas_fa_comment_alt_dots = 2131827735;
	public static final int fas_fa_comment_alt_edit = 2131827736;
	public static final int fas_fa_comment_alt_exclamation = 2131827737;
	public static final int fas_fa_comment_alt_lines = 2131827738;
	public static final int fas_fa_comment_alt_medical = 2131827739;
	public static final int fas_fa_comment_alt_minus = 2131827740;
	public static final int fas_fa_comment_alt_music = 2131827741;
	public static final int fas_fa_comment_alt_plus = 2131827742;
	public static final int fas_fa_comment_alt_slash = 2131827743;
	public static final int fas_fa_comment_alt_smile = 2131827744;
	public static final int fas_fa_comment_alt_times = 2131827745;
	public static final int fas_fa_comment_check = 2131827746;
	public static final int fas_fa_comment_dollar = 2131827747;
	public static final int fas_fa_comment_dots = 2131827748;
	public static final int fas_fa_comment_edit = 2131827749;
	public static final int fas_fa_comment_exclamation = 2131827750;
	public static final int fas_fa_comment_lines = 2131827751;
	public static final int fas_fa_comment_medical = 2131827752;
	public static final int fas_fa_comment_minus = 2131827753;
	public static final int fas_fa_comment_music = 2131827754;
	public static final int fas_fa_comment_plus = 2131827755;
	public static final int fas_fa_comment_slash = 2131827756;
	public static final int fas_fa_comment_smile = 2131827757;
	public static final int fas_fa_comment_times = 2131827758;
	/**
	 * Plural names come after every underscore form of the same word. fas_fa_comment_times (…758)
	 * is followed by fas_fa_comments (…759), and that again follows from '_' sorting below 's'.
	 */
	public static final int fas_fa_comments = 2131827759;
	public static final int fas_fa_comments_alt = 2131827760;
	public static final int fas_fa_comments_alt_dollar = 2131827761;
	public static final int fas_fa_comments_dollar = 2131827762;
	public static final int fas_fa_compact_disc = 2131827763;
	public static final int fas_fa_compass = 2131827764;
	public static final int fas_fa_compass_slash = 2131827765;
	public static final int fas_fa_compress = 2131827766;
	public static final int fas_fa_compress_alt = 2131827767;
	public static final int fas_fa_compress_arrows_alt = 2131827768;
	public static final int fas_fa_compress_wide = 2131827769;
	public static final int fas_fa_computer_classic = 2131827770;
	public static final int fas_fa_computer_speaker = 2131827771;
	public static final int fas_fa_concierge_bell = 2131827772;
	public static final int fas_fa_construction = 2131827773;
	public static final int fas_fa_container_storage = 2131827774;
	public static final int fas_fa_conveyor_belt = 2131827775;
	public static final int fas_fa_conveyor_belt_alt = 2131827776;
	public static final int fas_fa_cookie = 2131827777;
	public static final int fas_fa_cookie_bite = 2131827778;
	public static final int fas_fa_copy = 2131827779;
	public static final int fas_fa_copyright = 2131827780;
	public static final int fas_fa_corn = 2131827781;
	public static final int fas_fa_couch = 2131827782;
	public static final int fas_fa_cow = 2131827783;
	public static final int fas_fa_cowbell = 2131827784;
	public static final int fas_fa_cowbell_more = 2131827785;
	public static final int fas_fa_credit_card = 2131827786;
	public static final int fas_fa_credit_card_blank = 2131827787;
	public static final int fas_fa_credit_card_front = 2131827788;
	public static final int fas_fa_cricket = 2131827789;
	public static final int fas_fa_croissant = 2131827790;
	public static final int fas_fa_crop = 2131827791;
	public static final int fas_fa_crop_alt = 2131827792;
	public static final int fas_fa_cross = 2131827793;
	public static final int fas_fa_crosshairs = 2131827794;
	public static final int fas_fa_crow = 2131827795;
	public static final int fas_fa_crown = 2131827796;
	public static final int fas_fa_crutch = 2131827797;
	public static final int fas_fa_crutches = 2131827798;
	public static final int fas_fa_cube = 2131827799;
	public static final int fas_fa_cubes = 2131827800;
	public static final int fas_fa_curling = 2131827801;
	public static final int fas_fa_cut = 2131827802;
	/**
	 * The "d" names continue the same run. fas_fa_cut is …802 and fas_fa_dagger is …803.
	 */
	public static final int fas_fa_dagger = 2131827803;
	public static final int fas_fa_database = 2131827804;
	public static final int fas_fa_deaf = 2131827805;
	public static final int fas_fa_debug = 2131827806;
	public static final int fas_fa_deer = 2131827807;
	/**
	 * This is the highest value in the class. Because every assigned value is distinct, any group
	 * of these constants can appear together as case labels in one switch without a
	 * duplicate-label error.
	 */
	public static final int fas_fa_deer_rudolph = 2131827808;

    // Resource ID constants for Font Awesome solid icon strings.
    /**
     * These are compile-time constants, so javac copies each value into every class that reads it.
     * A class compiled against an older copy of this file keeps the old number until that class is
     * recompiled too. Because they are constant expressions, they can also be used as switch case
     * labels, and that only works while every value stays distinct from the others.
     */
    public static final int fas_fa_democrat = 2131827809;
    public static final int fas_fa_desktop = 2131827810;
    public static final int fas_fa_desktop_alt = 2131827811;
    public static final int fas_fa_dewpoint = 2131827812;
    public static final int fas_fa_dharmachakra = 2131827813;
    public static final int fas_fa_diagnoses = 2131827814;
    public static final int fas_fa_diamond = 2131827815;
    public static final int fas_fa_dice = 2131827816;
    /**
     * Character order puts dice_d10, dice_d12 and dice_d20 before dice_d4, because '1' and '2'
     * sort below '4'. The number after "d" is not sorted by its numeric value, so d4 gets
     * 2131827820, after d20 at 2131827819.
     */
    public static final int fas_fa_dice_d10 = 2131827817;
    public static final int fas_fa_dice_d12 = 2131827818;
    public static final int fas_fa_dice_d20 = 2131827819;
    public static final int fas_fa_dice_d4 = 2131827820;
    public static final int fas_fa_dice_d6 = 2131827821;
    public static final int fas_fa_dice_d8 = 2131827822;
    /**
     * The dice faces follow the same character order, not face value. five, four, one, six, three
     * and two take 2131827823 to 2131827828, all after dice_d8 at 2131827822.
     */
    public static final int fas_fa_dice_five = 2131827823;
    public static final int fas_fa_dice_four = 2131827824;
    public static final int fas_fa_dice_one = 2131827825;
    public static final int fas_fa_dice_six = 2131827826;
    public static final int fas_fa_dice_three = 2131827827;
    public static final int fas_fa_dice_two = 2131827828;
    public static final int fas_fa_digging = 2131827829;
    public static final int fas_fa_digital_tachograph = 2131827830;
    public static final int fas_fa_diploma = 2131827831;
    public static final int fas_fa_directions = 2131827832;
    public static final int fas_fa_disc_drive = 2131827833;
    public static final int fas_fa_disease = 2131827834;
    public static final int fas_fa_divide = 2131827835;
    public static final int fas_fa_dizzy = 2131827836;
    public static final int fas_fa_dna = 2131827837;
    public static final int fas_fa_do_not_enter = 2131827838;
    public static final int fas_fa_dog = 2131827839;
    public static final int fas_fa_dog_leashed = 2131827840;
    public static final int fas_fa_dollar_sign = 2131827841;
    public static final int fas_fa_dolly = 2131827842;
    public static final int fas_fa_dolly_empty = 2131827843;
    public static final int fas_fa_dolly_flatbed = 2131827844;
    public static final int fas_fa_dolly_flatbed_alt = 2131827845;
    public static final int fas_fa_dolly_flatbed_empty = 2131827846;
    public static final int fas_fa_donate = 2131827847;
    public static final int fas_fa_door_closed = 2131827848;
    public static final int fas_fa_door_open = 2131827849;
    public static final int fas_fa_dot_circle = 2131827850;
    public static final int fas_fa_dove = 2131827851;
    public static final int fas_fa_download = 2131827852;
    public static final int fas_fa_drafting_compass = 2131827853;
    public static final int fas_fa_dragon = 2131827854;
    public static final int fas_fa_draw_circle = 2131827855;
    public static final int fas_fa_draw_polygon = 2131827856;
    public static final int fas_fa_draw_square = 2131827857;
    public static final int fas_fa_dreidel = 2131827858;
    public static final int fas_fa_drone = 2131827859;
    public static final int fas_fa_drone_alt = 2131827860;
    public static final int fas_fa_drum = 2131827861;
    public static final int fas_fa_drum_steelpan = 2131827862;
    public static final int fas_fa_drumstick = 2131827863;
    public static final int fas_fa_drumstick_bite = 2131827864;
    public static final int fas_fa_dryer = 2131827865;
    public static final int fas_fa_dryer_alt = 2131827866;
    public static final int fas_fa_duck = 2131827867;
    public static final int fas_fa_dumbbell = 2131827868;
    public static final int fas_fa_dumpster = 2131827869;
    public static final int fas_fa_dumpster_fire = 2131827870;
    public static final int fas_fa_dungeon = 2131827871;
    public static final int fas_fa_ear = 2131827872;
    public static final int fas_fa_ear_muffs = 2131827873;
    public static final int fas_fa_eclipse = 2131827874;
    public static final int fas_fa_eclipse_alt = 2131827875;
    public static final int fas_fa_edit = 2131827876;
    public static final int fas_fa_egg = 2131827877;
    public static final int fas_fa_egg_fried = 2131827878;
    public static final int fas_fa_eject = 2131827879;
    public static final int fas_fa_elephant = 2131827880;
    public static final int fas_fa_ellipsis_h = 2131827881;
    public static final int fas_fa_ellipsis_h_alt = 2131827882;
    public static final int fas_fa_ellipsis_v = 2131827883;
    public static final int fas_fa_ellipsis_v_alt = 2131827884;
    public static final int fas_fa_empty_set = 2131827885;
    public static final int fas_fa_engine_warning = 2131827886;
    public static final int fas_fa_envelope = 2131827887;
    public static final int fas_fa_envelope_open = 2131827888;
    public static final int fas_fa_envelope_open_dollar = 2131827889;
    public static final int fas_fa_envelope_open_text = 2131827890;
    public static final int fas_fa_envelope_square = 2131827891;
    public static final int fas_fa_equals = 2131827892;
    public static final int fas_fa_eraser = 2131827893;
    public static final int fas_fa_ethernet = 2131827894;
    public static final int fas_fa_euro_sign = 2131827895;
    public static final int fas_fa_exchange = 2131827896;
    public static final int fas_fa_exchange_alt = 2131827897;
    public static final int fas_fa_exclamation = 2131827898;
    public static final int fas_fa_exclamation_circle = 2131827899;
    public static final int fas_fa_exclamation_square = 2131827900;
    public static final int fas_fa_exclamation_triangle = 2131827901;
    public static final int fas_fa_expand = 2131827902;
    public static final int fas_fa_expand_alt = 2131827903;
    public static final int fas_fa_expand_arrows = 2131827904;
    public static final int fas_fa_expand_arrows_alt = 2131827905;
    public static final int fas_fa_expand_wide = 2131827906;
    public static final int fas_fa_external_link = 2131827907;
    public static final int fas_fa_external_link_alt = 2131827908;
    public static final int fas_fa_external_link_square = 2131827909;
    public static final int fas_fa_external_link_square_alt = 2131827910;
    public static final int fas_fa_eye = 2131827911;
    public static final int fas_fa_eye_dropper = 2131827912;
    public static final int fas_fa_eye_evil = 2131827913;
    public static final int fas_fa_eye_slash = 2131827914;
    public static final int fas_fa_fan = 2131827915;
    public static final int fas_fa_farm = 2131827916;
    public static final int fas_fa_fast_backward = 2131827917;
    public static final int fas_fa_fast_forward = 2131827918;
    public static final int fas_fa_fax = 2131827919;
    public static final int fas_fa_feather = 2131827920;
    public static final int fas_fa_feather_alt = 2131827921;
    public static final int fas_fa_female = 2131827922;
    public static final int fas_fa_field_hockey = 2131827923;
    public static final int fas_fa_fighter_jet = 2131827924;
    public static final int fas_fa_file = 2131827925;
    public static final int fas_fa_file_alt = 2131827926;
    public static final int fas_fa_file_archive = 2131827927;
    public static final int fas_fa_file_audio = 2131827928;
    public static final int fas_fa_file_certificate = 2131827929;
    public static final int fas_fa_file_chart_line = 2131827930;
    public static final int fas_fa_file_chart_pie = 2131827931;
    public static final int fas_fa_file_check = 2131827932;
    public static final int fas_fa_file_code = 2131827933;
    public static final int fas_fa_file_contract = 2131827934;
    public static final int fas_fa_file_csv = 2131827935;
    public static final int fas_fa_file_download = 2131827936;
    public static final int fas_fa_file_edit = 2131827937;
    public static final int fas_fa_file_excel = 2131827938;
    public static final int fas_fa_file_exclamation = 2131827939;
    public static final int fas_fa_file_export = 2131827940;
    public static final int fas_fa_file_image = 2131827941;
    public static final int fas_fa_file_import = 2131827942;
    public static final int fas_fa_file_invoice = 2131827943;
    public static final int fas_fa_file_invoice_dollar = 2131827944;
    public static final int fas_fa_file_medical = 2131827945;
    public static final int fas_fa_file_medical_alt = 2131827946;
    public static final int fas_fa_file_minus = 2131827947;
    public static final int fas_fa_file_music = 2131827948;
    public static final int fas_fa_file_pdf = 2131827949;
    public static final int fas_fa_file_plus = 2131827950;
    public static final int fas_fa_file_powerpoint = 2131827951;
    public static final int fas_fa_file_prescription = 2131827952;
    public static final int fas_fa_file_search = 2131827953;
    public static final int fas_fa_file_signature = 2131827954;
    public static final int fas_fa_file_spreadsheet = 2131827955;
    public static final int fas_fa_file_times = 2131827956;
    public static final int fas_fa_file_upload = 2131827957;
    public static final int fas_fa_file_user = 2131827958;
    public static final int fas_fa_file_video = 2131827959;
    public static final int fas_fa_file_word = 2131827960;
    public static final int fas_fa_files_medical = 2131827961;
    public static final int fas_fa_fill = 2131827962;
    public static final int fas_fa_fill_drip = 2131827963;
    public static final int fas_fa_film = 2131827964;
    public static final int fas_fa_film_alt = 2131827965;
    public static final int fas_fa_film_canister = 2131827966;
    public static final int fas_fa_filter = 2131827967;
    public static final int fas_fa_fingerprint = 2131827968;
    public static final int fas_fa_fire = 2131827969;
    public static final int fas_fa_fire_alt = 2131827970;
    public static final int fas_fa_fire_extinguisher = 2131827971;
    public static final int fas_fa_fire_smoke = 2131827972;
    public static final int fas_fa_fireplace = 2131827973;
    public static final int fas_fa_first_aid = 2131827974;
    public static final int fas_fa_fish = 2131827975;
    public static final int fas_fa_fish_cooked = 2131827976;
    public static final int fas_fa_fist_raised = 2131827977;
    public static final int fas_fa_flag = 2131827978;
    public static final int fas_fa_flag_alt = 2131827979;
    public static final int fas_fa_flag_checkered = 2131827980;
    public static final int fas_fa_flag_usa = 2131827981;
    public static final int fas_fa_flame = 2131827982;
    public static final int fas_fa_flashlight = 2131827983;
    public static final int fas_fa_flask = 2131827984;
    public static final int fas_fa_flask_poison = 2131827985;
    public static final int fas_fa_flask_potion = 2131827986;
    public static final int fas_fa_flower = 2131827987;
    public static final int fas_fa_flower_daffodil = 2131827988;
    public static final int fas_fa_flower_tulip = 2131827989;
    public static final int fas_fa_flushed = 2131827990;
    public static final int fas_fa_flute = 2131827991;
    public static final int fas_fa_flux_capacitor = 2131827992;
    public static final int fas_fa_fog = 2131827993;
    public static final int fas_fa_folder = 2131827994;
    public static final int fas_fa_folder_minus = 2131827995;
    public static final int fas_fa_folder_open = 2131827996;
    public static final int fas_fa_folder_plus = 2131827997;
    public static final int fas_fa_folder_times = 2131827998;
    public static final int fas_fa_folder_tree = 2131827999;
    /**
     * Underscore sorts below lowercase letters, so every folder_ name comes before fas_fa_folders.
     * That puts folders at 2131828000, right after folder_tree at 2131827999.
     */
    public static final int fas_fa_folders = 2131828000;
    public static final int fas_fa_font = 2131828001;
    public static final int fas_fa_font_awesome_logo_full = 2131828002;
    public static final int fas_fa_font_case = 2131828003;
    public static final int fas_fa_football_ball = 2131828004;
    public static final int fas_fa_football_helmet = 2131828005;
    public static final int fas_fa_forklift = 2131828006;
    public static final int fas_fa_forward = 2131828007;
    public static final int fas_fa_fragile = 2131828008;
    public static final int fas_fa_french_fries = 2131828009;
    public static final int fas_fa_frog = 2131828010;
    public static final int fas_fa_frosty_head = 2131828011;
    public static final int fas_fa_frown = 2131828012;
    public static final int fas_fa_frown_open = 2131828013;
    public static final int fas_fa_function = 2131828014;
    public static final int fas_fa_funnel_dollar = 2131828015;
    public static final int fas_fa_futbol = 2131828016;
    public static final int fas_fa_game_board = 2131828017;
    public static final int fas_fa_game_board_alt = 2131828018;
    public static final int fas_fa_game_console_handheld = 2131828019;
    public static final int fas_fa_gamepad = 2131828020;
    public static final int fas_fa_gamepad_alt = 2131828021;
    public static final int fas_fa_gas_pump = 2131828022;
    public static final int fas_fa_gas_pump_slash = 2131828023;
    public static final int fas_fa_gavel = 2131828024;
    public static final int fas_fa_gem = 2131828025;
    public static final int fas_fa_genderless = 2131828026;
    public static final int fas_fa_ghost = 2131828027;
    public static final int fas_fa_gift = 2131828028;
    public static final int fas_fa_gift_card = 2131828029;
    public static final int fas_fa_gifts = 2131828030;
    public static final int fas_fa_gingerbread_man = 2131828031;
    public static final int fas_fa_glass = 2131828032;
    public static final int fas_fa_glass_champagne = 2131828033;
    public static final int fas_fa_glass_cheers = 2131828034;
    public static final int fas_fa_glass_citrus = 2131828035;
    public static final int fas_fa_glass_martini = 2131828036;
    public static final int fas_fa_glass_martini_alt = 2131828037;
    public static final int fas_fa_glass_whiskey = 2131828038;
    public static final int fas_fa_glass_whiskey_rocks = 2131828039;
    public static final int fas_fa_glasses = 2131828040;
    public static final int fas_fa_glasses_alt = 2131828041;
    public static final int fas_fa_globe = 2131828042;
    public static final int fas_fa_globe_africa = 2131828043;
    public static final int fas_fa_globe_americas = 2131828044;
    public static final int fas_fa_globe_asia;
    public static final int fas_fa_globe_europe = 2131828046;
    public static final int fas_fa_globe_snow = 2131828047;
    public static final int fas_fa_globe_stand = 2131828048;
    public static final int fas_fa_golf_ball = 2131828049;
    public static final int fas_fa_golf_club = 2131828050;
    public static final int fas_fa_gopuram = 2131828051;
    public static final int fas_fa_graduation_cap = 2131828052;
    public static final int fas_fa_gramophone = 2131828053;
    public static final int fas_fa_greater_than = 2131828054;
    public static final int fas_fa_greater_than_equal = 2131828055;
    public static final int fas_fa_grimace = 2131828056;
    public static final int fas_fa_grin = 2131828057;
    public static final int fas_fa_grin_alt = 2131828058;
    public static final int fas_fa_grin_beam = 2131828059;
    public static final int fas_fa_grin_beam_sweat = 2131828060;
    public static final int fas_fa_grin_hearts = 2131828061;
    public static final int fas_fa_grin_squint = 2131828062;
    public static final int fas_fa_grin_squint_tears = 2131828063;
    public static final int fas_fa_grin_stars = 2131828064;
    public static final int fas_fa_grin_tears = 2131828065;
    public static final int fas_fa_grin_tongue = 2131828066;
    public static final int fas_fa_grin_tongue_squint = 2131828067;
    public static final int fas_fa_grin_tongue_wink = 2131828068;
    public static final int fas_fa_grin_wink = 2131828069;
    public static final int fas_fa_grip_horizontal = 2131828070;
    public static final int fas_fa_grip_lines = 2131828071;
    public static final int fas_fa_grip_lines_vertical = 2131828072;
    public static final int fas_fa_grip_vertical = 2131828073;
    public static final int fas_fa_guitar = 2131828074;
    public static final int fas_fa_guitar_electric = 2131828075;
    public static final int fas_fa_guitars = 2131828076;
    /**
     * '1' sorts below '_', so fas_fa_h1 to fas_fa_h4 (2131828077 to 2131828080) come before
     * fas_fa_h_square at 2131828081.
     */
    public static final int fas_fa_h1 = 2131828077;
    public static final int fas_fa_h2 = 2131828078;
    public static final int fas_fa_h3 = 2131828079;
    public static final int fas_fa_h4 = 2131828080;
    public static final int fas_fa_h_square = 2131828081;
    public static final int fas_fa_hamburger = 2131828082;
    public static final int fas_fa_hammer = 2131828083;
    public static final int fas_fa_hammer_war = 2131828084;
    public static final int fas_fa_hamsa = 2131828085;
    public static final int fas_fa_hand_heart = 2131828086;
    public static final int fas_fa_hand_holding = 2131828087;
    public static final int fas_fa_hand_holding_box = 2131828088;
    public static final int fas_fa_hand_holding_heart = 2131828089;
    public static final int fas_fa_hand_holding_magic = 2131828090;
    public static final int fas_fa_hand_holding_seedling = 2131828091;
    public static final int fas_fa_hand_holding_usd = 2131828092;
    public static final int fas_fa_hand_holding_water = 2131828093;
    public static final int fas_fa_hand_lizard = 2131828094;
    public static final int fas_fa_hand_middle_finger = 2131828095;
    public static final int fas_fa_hand_paper = 2131828096;
    public static final int fas_fa_hand_peace = 2131828097;
    public static final int fas_fa_hand_point_down = 2131828098;
    public static final int fas_fa_hand_point_left = 2131828099;
    public static final int fas_fa_hand_point_right = 2131828100;
    public static final int fas_fa_hand_point_up = 2131828101;
    public static final int fas_fa_hand_pointer = 2131828102;
    public static final int fas_fa_hand_receiving = 2131828103;
    public static final int fas_fa_hand_rock = 2131828104;
    public static final int fas_fa_hand_scissors = 2131828105;
    public static final int fas_fa_hand_spock = 2131828106;
    public static final int fas_fa_hands = 2131828107;
    public static final int fas_fa_hands_heart = 2131828108;
    public static final int fas_fa_hands_helping = 2131828109;
    public static final int fas_fa_hands_usd = 2131828110;
    public static final int fas_fa_handshake = 2131828111;
    public static final int fas_fa_handshake_alt = 2131828112;
    public static final int fas_fa_hanukiah = 2131828113;
    public static final int fas_fa_hard_hat = 2131828114;
    public static final int fas_fa_hashtag = 2131828115;
    public static final int fas_fa_hat_chef = 2131828116;
    public static final int fas_fa_hat_cowboy = 2131828117;
    public static final int fas_fa_hat_cowboy_side = 2131828118;
    public static final int fas_fa_hat_santa = 2131828119;
    public static final int fas_fa_hat_winter = 2131828120;
    public static final int fas_fa_hat_witch = 2131828121;
    public static final int fas_fa_hat_wizard = 2131828122;
    public static final int fas_fa_haykal = 2131828123;
    public static final int fas_fa_hdd = 2131828124;
    public static final int fas_fa_head_side = 2131828125;
    public static final int fas_fa_head_side_brain = 2131828126;
    public static final int fas_fa_head_side_headphones = 2131828127;
    public static final int fas_fa_head_side_medical = 2131828128;
    public static final int fas_fa_head_vr = 2131828129;
    public static final int fas_fa_heading = 2131828130;
    public static final int fas_fa_headphones = 2131828131;
    public static final int fas_fa_headphones_alt = 2131828132;
    public static final int fas_fa_headset = 2131828133;
    public static final int fas_fa_heart = 2131828134;
    public static final int fas_fa_heart_broken = 2131828135;
    public static final int fas_fa_heart_circle = 2131828136;
    public static final int fas_fa_heart_rate = 2131828137;
    public static final int fas_fa_heart_square = 2131828138;
    public static final int fas_fa_heartbeat = 2131828139;
    public static final int fas_fa_helicopter = 2131828140;
    public static final int fas_fa_helmet_battle = 2131828141;
    public static final int fas_fa_hexagon = 2131828142;
    public static final int fas_fa_highlighter = 2131828143;
    public static final int fas_fa_hiking = 2131828144;
    public static final int fas_fa_hippo = 2131828145;
    public static final int fas_fa_history = 2131828146;
    public static final int fas_fa_hockey_mask = 2131828147;
    public static final int fas_fa_hockey_puck = 2131828148;
    public static final int fas_fa_hockey_sticks = 2131828149;
    public static final int fas_fa_holly_berry = 2131828150;
    public static final int fas_fa_home = 2131828151;
    public static final int fas_fa_home_alt = 2131828152;
    public static final int fas_fa_home_heart = 2131828153;
    public static final int fas_fa_home_lg = 2131828154;
    public static final int fas_fa_home_lg_alt = 2131828155;
    public static final int fas_fa_hood_cloak = 2131828156;
    public static final int fas_fa_horizontal_rule = 2131828157;
    public static final int fas_fa_horse = 2131828158;
    public static final int fas_fa_horse_head = 2131828159;
    public static final int fas_fa_horse_saddle = 2131828160;
    public static final int fas_fa_hospital = 2131828161;
    public static final int fas_fa_hospital_alt = 2131828162;
    public static final int fas_fa_hospital_symbol = 2131828163;
    public static final int fas_fa_hospital_user = 2131828164;
    public static final int fas_fa_hospitals = 2131828165;
    public static final int fas_fa_hot_tub = 2131828166;
    public static final int fas_fa_hotdog = 2131828167;
    public static final int fas_fa_hotel = 2131828168;
    public static final int fas_fa_hourglass = 2131828169;
    public static final int fas_fa_hourglass_end = 2131828170;
    public static final int fas_fa_hourglass_half = 2131828171;
    public static final int fas_fa_hourglass_start = 2131828172;
    public static final int fas_fa_house_damage = 2131828173;
    public static final int fas_fa_house_flood = 2131828174;
    public static final int fas_fa_hryvnia = 2131828175;
    public static final int fas_fa_humidity = 2131828176;
    public static final int fas_fa_hurricane = 2131828177;
    public static final int fas_fa_i_cursor = 2131828178;
    public static final int fas_fa_ice_cream = 2131828179;
    public static final int fas_fa_ice_skate = 2131828180;
    public static final int fas_fa_icicles = 2131828181;
    public static final int fas_fa_icons = 2131828182;
    public static final int fas_fa_icons_alt = 2131828183;
    public static final int fas_fa_id_badge = 2131828184;
    public static final int fas_fa_id_card = 2131828185;
    public static final int fas_fa_id_card_alt = 2131828186;
    public static final int fas_fa_igloo = 2131828187;
    public static final int fas_fa_image = 2131828188;
    public static final int fas_fa_image_polaroid = 2131828189;
    public static final int fas_fa_images = 2131828190;
    public static final int fas_fa_inbox = 2131828191;
    public static final int fas_fa_inbox_in = 2131828192;
    public static final int fas_fa_inbox_out = 2131828193;
    public static final int fas_fa_indent = 2131828194;
    public static final int fas_fa_industry = 2131828195;

    /**
     * Holds only public static final int constants, one per name. Each is a compile-time constant, so
     * Java copies its value into every class that reads it at compile time. If a value here changes,
     * every class that uses it must be recompiled, or it keeps the old number.
     */
    /**
     * The values start at 2131828196 and rise by exactly 1 per field, in declaration order, ending
     * at 2131828585 on the last field. That is 390 entries, since 2131828585 - 2131828196 + 1 =
     * 390. Subtracting 2131828196 from a value gives its zero-based position in this list.
     */
    public static final int fas_fa_industry_alt = 2131828196;

    /**
     * No two fields share a value. A duplicate would make two names indistinguishable to any code
     * that compares or switches on these ints. Being constants, they can be used directly as
     * switch case labels.
     */
    public static final int fas_fa_infinity = 2131828197;

    public static final int fas_fa_info = 2131828198;

    public static final int fas_fa_info_circle = 2131828199;

    public static final int fas_fa_info_square = 2131828200;

    public static final int fas_fa_inhaler = 2131828201;

    public static final int fas_fa_integral = 2131828202;

    public static final int fas_fa_intersection = 2131828203;

    public static final int fas_fa_inventory = 2131828204;

    public static final int fas_fa_island_tropical = 2131828205;

    public static final int fas_fa_italic = 2131828206;

    public static final int fas_fa_jack_o_lantern = 2131828207;

    public static final int fas_fa_jedi = 2131828208;

    public static final int fas_fa_joint = 2131828209;

    public static final int fas_fa_journal_whills = 2131828210;

    public static final int fas_fa_joystick = 2131828211;

    public static final int fas_fa_jug = 2131828212;

    public static final int fas_fa_kaaba = 2131828213;

    public static final int fas_fa_kazoo = 2131828214;

    public static final int fas_fa_kerning = 2131828215;

    public static final int fas_fa_key = 2131828216;

    public static final int fas_fa_key_skeleton = 2131828217;

    public static final int fas_fa_keyboard = 2131828218;

    public static final int fas_fa_keynote = 2131828219;

    public static final int fas_fa_khanda = 2131828220;

    public static final int fas_fa_kidneys = 2131828221;

    public static final int fas_fa_kiss = 2131828222;

    public static final int fas_fa_kiss_beam = 2131828223;

    public static final int fas_fa_kiss_wink_heart = 2131828224;

    public static final int fas_fa_kite = 2131828225;

    public static final int fas_fa_kiwi_bird = 2131828226;

    public static final int fas_fa_knife_kitchen = 2131828227;

    public static final int fas_fa_lambda = 2131828228;

    public static final int fas_fa_lamp = 2131828229;

    public static final int fas_fa_landmark = 2131828230;

    public static final int fas_fa_landmark_alt = 2131828231;

    public static final int fas_fa_language = 2131828232;

    public static final int fas_fa_laptop = 2131828233;

    public static final int fas_fa_laptop_code = 2131828234;

    public static final int fas_fa_laptop_medical = 2131828235;

    public static final int fas_fa_lasso = 2131828236;

    public static final int fas_fa_laugh = 2131828237;

    public static final int fas_fa_laugh_beam = 2131828238;

    public static final int fas_fa_laugh_squint = 2131828239;

    public static final int fas_fa_laugh_wink = 2131828240;

    public static final int fas_fa_layer_group = 2131828241;

    public static final int fas_fa_layer_minus = 2131828242;

    public static final int fas_fa_layer_plus = 2131828243;

    public static final int fas_fa_leaf = 2131828244;

    public static final int fas_fa_leaf_heart = 2131828245;

    public static final int fas_fa_leaf_maple = 2131828246;

    public static final int fas_fa_leaf_oak = 2131828247;

    public static final int fas_fa_lemon = 2131828248;

    /**
     * A name that is a prefix of another sorts first, so less_than precedes less_than_equal. The
     * ordering throughout follows plain character order on the full name.
     */
    public static final int fas_fa_less_than = 2131828249;

    public static final int fas_fa_less_than_equal = 2131828250;

    public static final int fas_fa_level_down = 2131828251;

    public static final int fas_fa_level_down_alt = 2131828252;

    public static final int fas_fa_level_up = 2131828253;

    public static final int fas_fa_level_up_alt = 2131828254;

    public static final int fas_fa_life_ring = 2131828255;

    public static final int fas_fa_lightbulb = 2131828256;

    public static final int fas_fa_lightbulb_dollar = 2131828257;

    public static final int fas_fa_lightbulb_exclamation = 2131828258;

    public static final int fas_fa_lightbulb_on = 2131828259;

    public static final int fas_fa_lightbulb_slash = 2131828260;

    public static final int fas_fa_lights_holiday = 2131828261;

    public static final int fas_fa_line_columns = 2131828262;

    public static final int fas_fa_line_height = 2131828263;

    public static final int fas_fa_link = 2131828264;

    public static final int fas_fa_lips = 2131828265;

    public static final int fas_fa_lira_sign = 2131828266;

    public static final int fas_fa_list = 2131828267;

    public static final int fas_fa_list_alt = 2131828268;

    public static final int fas_fa_list_music = 2131828269;

    public static final int fas_fa_list_ol = 2131828270;

    public static final int fas_fa_list_ul = 2131828271;

    public static final int fas_fa_location = 2131828272;

    public static final int fas_fa_location_arrow = 2131828273;

    public static final int fas_fa_location_circle = 2131828274;

    public static final int fas_fa_location_slash = 2131828275;

    public static final int fas_fa_lock = 2131828276;

    public static final int fas_fa_lock_alt = 2131828277;

    public static final int fas_fa_lock_open = 2131828278;

    public static final int fas_fa_lock_open_alt = 2131828279;

    public static final int fas_fa_long_arrow_alt_down = 2131828280;

    public static final int fas_fa_long_arrow_alt_left = 2131828281;

    public static final int fas_fa_long_arrow_alt_right = 2131828282;

    public static final int fas_fa_long_arrow_alt_up = 2131828283;

    public static final int fas_fa_long_arrow_down = 2131828284;

    public static final int fas_fa_long_arrow_left = 2131828285;

    public static final int fas_fa_long_arrow_right = 2131828286;

    public static final int fas_fa_long_arrow_up = 2131828287;

    public static final int fas_fa_loveseat = 2131828288;

    public static final int fas_fa_low_vision = 2131828289;

    public static final int fas_fa_luchador = 2131828290;

    public static final int fas_fa_luggage_cart = 2131828291;

    public static final int fas_fa_lungs = 2131828292;

    public static final int fas_fa_mace = 2131828293;

    public static final int fas_fa_magic = 2131828294;

    public static final int fas_fa_magnet = 2131828295;

    public static final int fas_fa_mail_bulk = 2131828296;

    public static final int fas_fa_mailbox = 2131828297;

    public static final int fas_fa_male = 2131828298;

    public static final int fas_fa_mandolin = 2131828299;

    /**
     * Worked check of the position rule: 2131828300 - 2131828196 = 104, and fas_fa_map is the
     * 105th field, zero-based index 104. Reading the sequence backwards from a value relies on
     * every field keeping its +1 step.
     */
    public static final int fas_fa_map = 2131828300;

    public static final int fas_fa_map_marked = 2131828301;

    public static final int fas_fa_map_marked_alt = 2131828302;

    public static final int fas_fa_map_marker = 2131828303;

    public static final int fas_fa_map_marker_alt = 2131828304;

    public static final int fas_fa_map_marker_alt_slash = 2131828305;

    public static final int fas_fa_map_marker_check = 2131828306;

    public static final int fas_fa_map_marker_edit = 2131828307;

    public static final int fas_fa_map_marker_exclamation = 2131828308;

    public static final int fas_fa_map_marker_minus = 2131828309;

    public static final int fas_fa_map_marker_plus = 2131828310;

    public static final int fas_fa_map_marker_question = 2131828311;

    public static final int fas_fa_map_marker_slash = 2131828312;

    public static final int fas_fa_map_marker_smile = 2131828313;

    public static final int fas_fa_map_marker_times = 2131828314;

    public static final int fas_fa_map_pin = 2131828315;

    public static final int fas_fa_map_signs = 2131828316;

    public static final int fas_fa_marker = 2131828317;

    public static final int fas_fa_mars = 2131828318;

    public static final int fas_fa_mars_double = 2131828319;

    public static final int fas_fa_mars_stroke = 2131828320;

    public static final int fas_fa_mars_stroke_h = 2131828321;

    public static final int fas_fa_mars_stroke_v = 2131828322;

    public static final int fas_fa_mask = 2131828323;

    public static final int fas_fa_meat = 2131828324;

    public static final int fas_fa_medal = 2131828325;

    public static final int fas_fa_medkit = 2131828326;

    public static final int fas_fa_megaphone = 2131828327;

    public static final int fas_fa_meh = 2131828328;

    public static final int fas_fa_meh_blank = 2131828329;

    public static final int fas_fa_meh_rolling_eyes = 2131828330;

    public static final int fas_fa_memory = 2131828331;

    public static final int fas_fa_menorah = 2131828332;

    public static final int fas_fa_mercury = 2131828333;

    public static final int fas_fa_meteor = 2131828334;

    public static final int fas_fa_microchip = 2131828335;

    public static final int fas_fa_microphone = 2131828336;

    public static final int fas_fa_microphone_alt = 2131828337;

    public static final int fas_fa_microphone_alt_slash = 2131828338;

    public static final int fas_fa_microphone_slash = 2131828339;

    public static final int fas_fa_microphone_stand = 2131828340;

    public static final int fas_fa_microscope = 2131828341;

    public static final int fas_fa_mind_share = 2131828342;

    public static final int fas_fa_minus = 2131828343;

    public static final int fas_fa_minus_circle = 2131828344;

    public static final int fas_fa_minus_hexagon = 2131828345;

    public static final int fas_fa_minus_octagon = 2131828346;

    public static final int fas_fa_minus_square = 2131828347;

    public static final int fas_fa_mistletoe = 2131828348;

    public static final int fas_fa_mitten = 2131828349;

    public static final int fas_fa_mobile = 2131828350;

    public static final int fas_fa_mobile_alt = 2131828351;

    public static final int fas_fa_mobile_android = 2131828352;

    public static final int fas_fa_mobile_android_alt = 2131828353;

    public static final int fas_fa_money_bill = 2131828354;

    public static final int fas_fa_money_bill_alt = 2131828355;

    public static final int fas_fa_money_bill_wave = 2131828356;

    public static final int fas_fa_money_bill_wave_alt = 2131828357;

    public static final int fas_fa_money_check = 2131828358;

    public static final int fas_fa_money_check_alt = 2131828359;

    public static final int fas_fa_money_check_edit = 2131828360;

    public static final int fas_fa_money_check_edit_alt = 2131828361;

    public static final int fas_fa_monitor_heart_rate = 2131828362;

    public static final int fas_fa_monkey = 2131828363;

    public static final int fas_fa_monument = 2131828364;

    public static final int fas_fa_moon = 2131828365;

    public static final int fas_fa_moon_cloud = 2131828366;

    public static final int fas_fa_moon_stars = 2131828367;

    public static final int fas_fa_mortar_pestle = 2131828368;

    public static final int fas_fa_mosque = 2131828369;

    public static final int fas_fa_motorcycle = 2131828370;

    public static final int fas_fa_mountain = 2131828371;

    public static final int fas_fa_mountains = 2131828372;

    public static final int fas_fa_mouse = 2131828373;

    public static final int fas_fa_mouse_alt = 2131828374;

    public static final int fas_fa_mouse_pointer = 2131828375;

    /**
     * mp3_player follows mouse_pointer because "mo" sorts before "mp". The digit inside the name
     * does not change where it falls.
     */
    public static final int fas_fa_mp3_player = 2131828376;

    public static final int fas_fa_mug = 2131828377;

    public static final int fas_fa_mug_hot = 2131828378;

    public static final int fas_fa_mug_marshmallows = 2131828379;

    public static final int fas_fa_mug_tea = 2131828380;

    /**
     * fas_fa_music is 2131828381, which is 2131828196 + 185, so it sits at index 185 in the
     * sequence.
     */
    public static final int fas_fa_music = 2131828381;

    public static final int fas_fa_music_alt = 2131828382;

    public static final int fas_fa_music_alt_slash = 2131828383;

    public static final int fas_fa_music_slash = 2131828384;

    public static final int fas_fa_narwhal = 2131828385;

    public static final int fas_fa_network_wired = 2131828386;

    public static final int fas_fa_neuter = 2131828387;

    public static final int fas_fa_newspaper = 2131828388;

    public static final int fas_fa_not_equal = 2131828389;

    public static final int fas_fa_notes_medical = 2131828390;

    public static final int fas_fa_object_group = 2131828391;

    public static final int fas_fa_object_ungroup = 2131828392;

    public static final int fas_fa_octagon = 2131828393;

    public static final int fas_fa_oil_can = 2131828394;

    public static final int fas_fa_oil_temp = 2131828395;

    public static final int fas_fa_om = 2131828396;

    public static final int fas_fa_omega = 2131828397;

    public static final int fas_fa_ornament = 2131828398;

    public static final int fas_fa_otter = 2131828399;

    public static final int fas_fa_outdent = 2131828400;

    public static final int fas_fa_overline = 2131828401;

    public static final int fas_fa_page_break = 2131828402;

    public static final int fas_fa_pager = 2131828403;

    public static final int fas_fa_paint_brush = 2131828404;

    public static final int fas_fa_paint_brush_alt = 2131828405;

    public static final int fas_fa_paint_roller = 2131828406;

    public static final int fas_fa_palette = 2131828407;

    public static final int fas_fa_pallet = 2131828408;

    public static final int fas_fa_pallet_alt = 2131828409;

    public static final int fas_fa_paper_plane = 2131828410;

    public static final int fas_fa_paperclip = 2131828411;

    public static final int fas_fa_parachute_box = 2131828412;

    public static final int fas_fa_paragraph = 2131828413;

    public static final int fas_fa_paragraph_rtl = 2131828414;

    public static final int fas_fa_parking = 2131828415;

    public static final int fas_fa_parking_circle = 2131828416;

    public static final int fas_fa_parking_circle_slash = 2131828417;

    public static final int fas_fa_parking_slash = 2131828418;

    public static final int fas_fa_passport = 2131828419;

    public static final int fas_fa_pastafarianism = 2131828420;

    public static final int fas_fa_paste = 2131828421;

    public static final int fas_fa_pause = 2131828422;

    public static final int fas_fa_pause_circle = 2131828423;

    public static final int fas_fa_paw = 2131828424;

    public static final int fas_fa_paw_alt = 2131828425;

    public static final int fas_fa_paw_claws = 2131828426;

    public static final int fas_fa_peace = 2131828427;

    public static final int fas_fa_pegasus = 2131828428;

    public static final int fas_fa_pen = 2131828429;

    public static final int fas_fa_pen_alt = 2131828430;

    public static final int fas_fa_pen_fancy = 2131828431;

    public static final int fas_fa_pen_nib = 2131828432;

    public static final int fas_fa_pen_square = 2131828433;

    public static final int fas_fa_pencil = 2131828434;

    public static final int fas_fa_pencil_alt = 2131828435;

    public static final int fas_fa_pencil_paintbrush = 2131828436;

    public static final int fas_fa_pencil_ruler = 2131828437;

    public static final int fas_fa_pennant = 2131828438;

    public static final int fas_fa_people_carry = 2131828439;

    public static final int fas_fa_pepper_hot = 2131828440;

    public static final int fas_fa_percent = 2131828441;

    public static final int fas_fa_percentage = 2131828442;

    public static final int fas_fa_person_booth = 2131828443;

    public static final int fas_fa_person_carry = 2131828444;

    public static final int fas_fa_person_dolly = 2131828445;

    public static final int fas_fa_person_dolly_empty = 2131828446;

    public static final int fas_fa_person_sign = 2131828447;

    public static final int fas_fa_phone = 2131828448;

    public static final int fas_fa_phone_alt = 2131828449;

    public static final int fas_fa_phone_laptop = 2131828450;

    public static final int fas_fa_phone_office = 2131828451;

    public static final int fas_fa_phone_plus = 2131828452;

    public static final int fas_fa_phone_rotary = 2131828453;

    public static final int fas_fa_phone_slash = 2131828454;

    public static final int fas_fa_phone_square = 2131828455;

    public static final int fas_fa_phone_square_alt = 2131828456;

    public static final int fas_fa_phone_volume = 2131828457;

    public static final int fas_fa_photo_video = 2131828458;

    public static final int fas_fa_pi = 2131828459;

    public static final int fas_fa_piano = 2131828460;

    public static final int fas_fa_piano_keyboard = 2131828461;

    public static final int fas_fa_pie = 2131828462;

    public static final int fas_fa_pig = 2131828463;

    public static final int fas_fa_piggy_bank = 2131828464;

    public static final int fas_fa_pills = 2131828465;

    public static final int fas_fa_pizza = 2131828466;

    public static final int fas_fa_pizza_slice = 2131828467;

    public static final int fas_fa_place_of_worship = 2131828468;

    public static final int fas_fa_plane = 2131828469;

    public static final int fas_fa_plane_alt = 2131828470;

    public static final int fas_fa_plane_arrival = 2131828471;

    public static final int fas_fa_plane_departure = 2131828472;

    public static final int fas_fa_play = 2131828473;

    public static final int fas_fa_play_circle = 2131828474;

    public static final int fas_fa_plug = 2131828475;

    public static final int fas_fa_plus = 2131828476;

    public static final int fas_fa_plus_circle = 2131828477;

    public static final int fas_fa_plus_hexagon = 2131828478;

    public static final int fas_fa_plus_octagon = 2131828479;

    public static final int fas_fa_plus_square = 2131828480;

    public static final int fas_fa_podcast = 2131828481;

    public static final int fas_fa_podium = 2131828482;

    public static final int fas_fa_podium_star = 2131828483;

    public static final int fas_fa_poll = 2131828484;

    public static final int fas_fa_poll_h = 2131828485;

    public static final int fas_fa_poll_people = 2131828486;

    public static final int fas_fa_poo = 2131828487;

    public static final int fas_fa_poo_storm = 2131828488;

    public static final int fas_fa_poop = 2131828489;

    public static final int fas_fa_popcorn = 2131828490;

    public static final int fas_fa_portrait = 2131828491;

    public static final int fas_fa_pound_sign = 2131828492;

    public static final int fas_fa_power_off = 2131828493;

    public static final int fas_fa_pray = 2131828494;

    public static final int fas_fa_praying_hands = 2131828495;

    public static final int fas_fa_prescription = 2131828496;

    public static final int fas_fa_prescription_bottle = 2131828497;

    public static final int fas_fa_prescription_bottle_alt = 2131828498;

    public static final int fas_fa_presentation = 2131828499;

    public static final int fas_fa_print = 2131828500;

    public static final int fas_fa_print_search = 2131828501;

    public static final int fas_fa_print_slash = 2131828502;

    public static final int fas_fa_procedures = 2131828503;

    public static final int fas_fa_project_diagram = 2131828504;

    public static final int fas_fa_projector = 2131828505;

    public static final int fas_fa_pumpkin = 2131828506;

    public static final int fas_fa_puzzle_piece = 2131828507;

    public static final int fas_fa_qrcode = 2131828508;

    public static final int fas_fa_question = 2131828509;

    public static final int fas_fa_question_circle = 2131828510;

    public static final int fas_fa_question_square = 2131828511;

    public static final int fas_fa_quidditch = 2131828512;

    public static final int fas_fa_quote_left = 2131828513;

    public static final int fas_fa_quote_right = 2131828514;

    public static final int fas_fa_quran = 2131828515;

    public static final int fas_fa_rabbit = 2131828516;

    public static final int fas_fa_rabbit_fast = 2131828517;

    public static final int fas_fa_racquet = 2131828518;

    public static final int fas_fa_radiation = 2131828519;

    public static final int fas_fa_radiation_alt = 2131828520;

    public static final int fas_fa_radio = 2131828521;

    public static final int fas_fa_radio_alt = 2131828522;

    public static final int fas_fa_rainbow = 2131828523;

    public static final int fas_fa_raindrops = 2131828524;

    public static final int fas_fa_ram = 2131828525;

    public static final int fas_fa_ramp_loading = 2131828526;

    public static final int fas_fa_random = 2131828527;

    public static final int fas_fa_receipt = 2131828528;

    public static final int fas_fa_record_vinyl = 2131828529;

    public static final int fas_fa_rectangle_landscape = 2131828530;

    public static final int fas_fa_rectangle_portrait = 2131828531;

    public static final int fas_fa_rectangle_wide = 2131828532;

    public static final int fas_fa_recycle = 2131828533;

    public static final int fas_fa_redo = 2131828534;

    public static final int fas_fa_redo_alt = 2131828535;

    public static final int fas_fa_registered = 2131828536;

    public static final int fas_fa_remove_format = 2131828537;

    public static final int fas_fa_repeat = 2131828538;

    /**
     * Digits sort before letters in character order ('1' before 'a'). That puts repeat_1 and
     * repeat_1_alt between repeat and repeat_alt, and the values follow that order.
     */
    public static final int fas_fa_repeat_1 = 2131828539;

    public static final int fas_fa_repeat_1_alt = 2131828540;

    public static final int fas_fa_repeat_alt = 2131828541;

    public static final int fas_fa_reply = 2131828542;

    public static final int fas_fa_reply_all = 2131828543;

    public static final int fas_fa_republican = 2131828544;

    public static final int fas_fa_restroom = 2131828545;

    public static final int fas_fa_retweet = 2131828546;

    public static final int fas_fa_retweet_alt = 2131828547;

    public static final int fas_fa_ribbon = 2131828548;

    public static final int fas_fa_ring = 2131828549;

    public static final int fas_fa_rings_wedding = 2131828550;

    public static final int fas_fa_road = 2131828551;

    public static final int fas_fa_robot = 2131828552;

    public static final int fas_fa_rocket = 2131828553;

    public static final int fas_fa_route = 2131828554;

    public static final int fas_fa_route_highway = 2131828555;

    public static final int fas_fa_route_interstate = 2131828556;

    public static final int fas_fa_router = 2131828557;

    public static final int fas_fa_rss = 2131828558;

    public static final int fas_fa_rss_square = 2131828559;

    public static final int fas_fa_ruble_sign = 2131828560;

    public static final int fas_fa_ruler = 2131828561;

    public static final int fas_fa_ruler_combined = 2131828562;

    public static final int fas_fa_ruler_horizontal = 2131828563;

    public static final int fas_fa_ruler_triangle = 2131828564;

    public static final int fas_fa_ruler_vertical = 2131828565;

    public static final int fas_fa_running = 2131828566;

    public static final int fas_fa_rupee_sign = 2131828567;

    public static final int fas_fa_rv = 2131828568;

    public static final int fas_fa_sack = 2131828569;

    public static final int fas_fa_sack_dollar = 2131828570;

    public static final int fas_fa_sad_cry = 2131828571;

    public static final int fas_fa_sad_tear = 2131828572;

    public static final int fas_fa_salad = 2131828573;

    public static final int fas_fa_sandwich = 2131828574;

    public static final int fas_fa_satellite = 2131828575;

    public static final int fas_fa_satellite_dish = 2131828576;

    public static final int fas_fa_sausage = 2131828577;

    public static final int fas_fa_save = 2131828578;

    public static final int fas_fa_sax_hot = 2131828579;

    public static final int fas_fa_saxophone = 2131828580;

    public static final int fas_fa_scalpel = 2131828581;

    public static final int fas_fa_scalpel_path = 2131828582;

    public static final int fas_fa_scanner = 2131828583;

    public static final int fas_fa_scanner_image = 2131828584;

    /**
     * The largest value, 2131828585, still leaves 2147483647 - 2131828585 = 15655062 before int
     * overflow. Adding an entry in the middle while keeping the +1 run means shifting every later
     * value by one. Any compiled user of those later fields would then hold stale numbers until
     * rebuilt.
     */
    public static final int fas_fa_scanner_keyboard = 2131828585;

    /**
     * String resource identifiers for the Font Awesome solid icon set.
     */
    /**
     * Every constant here is a static final int set from a literal, so it is a compile-time
     * constant that Java copies into each class that reads it. If a value changes, every class
     * that reads it must be recompiled, or it keeps the old number.
     */
    public static final int fas_fa_scanner_touchscreen = 2131828586;
    /**
     * Values rise in step with name order, starting at 2131828586 on the line above. For example,
     * fas_fa_scarecrow is 2131828586 + 1 = 2131828587. Adding a name in the middle while keeping
     * that order means moving every later value up.
     */
    public static final int fas_fa_scarecrow = 2131828587;
    /**
     * No two constants shown share a value, so a number stands for exactly one name. Reusing a
     * number would make two names indistinguishable wherever they are compared by value.
     */
    public static final int fas_fa_scarf = 2131828588;
    public static final int fas_fa_school = 2131828589;
    public static final int fas_fa_screwdriver = 2131828590;
    public static final int fas_fa_scroll = 2131828591;
    public static final int fas_fa_scroll_old = 2131828592;
    public static final int fas_fa_scrubber = 2131828593;
    public static final int fas_fa_scythe = 2131828594;
    public static final int fas_fa_sd_card = 2131828595;
    public static final int fas_fa_search = 2131828596;
    public static final int fas_fa_search_dollar = 2131828597;
    public static final int fas_fa_search_location = 2131828598;
    public static final int fas_fa_search_minus = 2131828599;
    public static final int fas_fa_search_plus = 2131828600;
    public static final int fas_fa_seedling = 2131828601;
    public static final int fas_fa_send_back = 2131828602;
    public static final int fas_fa_send_backward = 2131828603;
    public static final int fas_fa_server = 2131828604;
    public static final int fas_fa_shapes = 2131828605;
    public static final int fas_fa_share = 2131828606;
    public static final int fas_fa_share_all = 2131828607;
    /**
     * Names sort by character code, and '_' comes before every lower-case letter. So
     * fas_fa_share_alt_square (2131828609) precedes fas_fa_share_square (2131828610), even though
     * "alt" reads as a variant of the plain form.
     */
    public static final int fas_fa_share_alt = 2131828608;
    public static final int fas_fa_share_alt_square = 2131828609;
    public static final int fas_fa_share_square = 2131828610;
    public static final int fas_fa_sheep = 2131828611;
    public static final int fas_fa_shekel_sign = 2131828612;
    public static final int fas_fa_shield = 2131828613;
    public static final int fas_fa_shield_alt = 2131828614;
    public static final int fas_fa_shield_check = 2131828615;
    public static final int fas_fa_shield_cross = 2131828616;
    public static final int fas_fa_ship = 2131828617;
    public static final int fas_fa_shipping_fast = 2131828618;
    public static final int fas_fa_shipping_timed = 2131828619;
    public static final int fas_fa_shish_kebab = 2131828620;
    public static final int fas_fa_shoe_prints = 2131828621;
    public static final int fas_fa_shopping_bag = 2131828622;
    public static final int fas_fa_shopping_basket = 2131828623;
    public static final int fas_fa_shopping_cart = 2131828624;
    public static final int fas_fa_shovel = 2131828625;
    public static final int fas_fa_shovel_snow = 2131828626;
    public static final int fas_fa_shower = 2131828627;
    public static final int fas_fa_shredder = 2131828628;
    public static final int fas_fa_shuttle_van = 2131828629;
    public static final int fas_fa_shuttlecock = 2131828630;
    public static final int fas_fa_sickle = 2131828631;
    public static final int fas_fa_sigma = 2131828632;
    public static final int fas_fa_sign = 2131828633;
    public static final int fas_fa_sign_in = 2131828634;
    public static final int fas_fa_sign_in_alt = 2131828635;
    public static final int fas_fa_sign_language = 2131828636;
    public static final int fas_fa_sign_out = 2131828637;
    public static final int fas_fa_sign_out_alt = 2131828638;
    public static final int fas_fa_signal = 2131828639;
    /**
     * The numeric suffixes sort as text. So signal_1 through signal_4 come straight after plain
     * signal and before signal_alt, taking 2131828640 through 2131828643.
     */
    public static final int fas_fa_signal_1 = 2131828640;
    public static final int fas_fa_signal_2 = 2131828641;
    public static final int fas_fa_signal_3 = 2131828642;
    public static final int fas_fa_signal_4 = 2131828643;
    public static final int fas_fa_signal_alt = 2131828644;
    /**
     * The alt series repeats the pattern with only three numbered forms, 2131828645 to 2131828647,
     * then signal_alt_slash. fas_fa_signal_slash and fas_fa_signal_stream come after the whole alt
     * series because "slash" sorts after "alt".
     */
    public static final int fas_fa_signal_alt_1 = 2131828645;
    public static final int fas_fa_signal_alt_2 = 2131828646;
    public static final int fas_fa_signal_alt_3 = 2131828647;
    public static final int fas_fa_signal_alt_slash = 2131828648;
    public static final int fas_fa_signal_slash = 2131828649;
    public static final int fas_fa_signal_stream = 2131828650;
    public static final int fas_fa_signature = 2131828651;
    public static final int fas_fa_sim_card = 2131828652;
    public static final int fas_fa_sitemap = 2131828653;
    public static final int fas_fa_skating = 2131828654;
    public static final int fas_fa_skeleton = 2131828655;
    public static final int fas_fa_ski_jump = 2131828656;
    public static final int fas_fa_ski_lift = 2131828657;
    public static final int fas_fa_skiing = 2131828658;
    public static final int fas_fa_skiing_nordic = 2131828659;
    public static final int fas_fa_skull = 2131828660;
    public static final int fas_fa_skull_cow = 2131828661;
    public static final int fas_fa_skull_crossbones = 2131828662;
    public static final int fas_fa_slash = 2131828663;
    public static final int fas_fa_sledding = 2131828664;
    public static final int fas_fa_sleigh = 2131828665;
    public static final int fas_fa_sliders_h = 2131828666;
    public static final int fas_fa_sliders_h_square = 2131828667;
    public static final int fas_fa_sliders_v = 2131828668;
    public static final int fas_fa_sliders_v_square = 2131828669;
    public static final int fas_fa_smile = 2131828670;
    public static final int fas_fa_smile_beam = 2131828671;
    public static final int fas_fa_smile_plus = 2131828672;
    public static final int fas_fa_smile_wink = 2131828673;
    public static final int fas_fa_smog = 2131828674;
    public static final int fas_fa_smoke = 2131828675;
    public static final int fas_fa_smoking = 2131828676;
    public static final int fas_fa_smoking_ban = 2131828677;
    public static final int fas_fa_sms = 2131828678;
    public static final int fas_fa_snake = 2131828679;
    public static final int fas_fa_snooze = 2131828680;
    public static final int fas_fa_snow_blowing = 2131828681;
    public static final int fas_fa_snowboarding = 2131828682;
    public static final int fas_fa_snowflake = 2131828683;
    public static final int fas_fa_snowflakes = 2131828684;
    public static final int fas_fa_snowman = 2131828685;
    public static final int fas_fa_snowmobile = 2131828686;
    public static final int fas_fa_snowplow = 2131828687;
    public static final int fas_fa_socks = 2131828688;
    public static final int fas_fa_solar_panel = 2131828689;
    /**
     * The sort_* names are ordered by spelling, not by meaning. sort_alt (2131828695) lands after
     * sort_alpha_up_alt (2131828694) because 'p' sorts before 't', which splits it from the
     * amount, numeric, shapes and size groups that follow.
     */
    public static final int fas_fa_sort = 2131828690;
    public static final int fas_fa_sort_alpha_down = 2131828691;
    public static final int fas_fa_sort_alpha_down_alt = 2131828692;
    public static final int fas_fa_sort_alpha_up = 2131828693;
    public static final int fas_fa_sort_alpha_up_alt = 2131828694;
    public static final int fas_fa_sort_alt = 2131828695;
    public static final int fas_fa_sort_amount_down = 2131828696;
    public static final int fas_fa_sort_amount_down_alt = 2131828697;
    public static final int fas_fa_sort_amount_up = 2131828698;
    public static final int fas_fa_sort_amount_up_alt = 2131828699;
    /**
     * sort_down (2131828700) and sort_up (2131828713) sit thirteen values apart, because the
     * numeric, shapes and size names fall between "d" and "u".
     */
    public static final int fas_fa_sort_down = 2131828700;
    public static final int fas_fa_sort_numeric_down = 2131828701;
    public static final int fas_fa_sort_numeric_down_alt = 2131828702;
    public static final int fas_fa_sort_numeric_up = 2131828703;
    public static final int fas_fa_sort_numeric_up_alt = 2131828704;
    public static final int fas_fa_sort_shapes_down = 2131828705;
    public static final int fas_fa_sort_shapes_down_alt = 2131828706;
    public static final int fas_fa_sort_shapes_up = 2131828707;
    public static final int fas_fa_sort_shapes_up_alt = 2131828708;
    public static final int fas_fa_sort_size_down = 2131828709;
    public static final int fas_fa_sort_size_down_alt = 2131828710;
    public static final int fas_fa_sort_size_up = 2131828711;
    public static final int fas_fa_sort_size_up_alt = 2131828712;
    public static final int fas_fa_sort_up = 2131828713;
    public static final int fas_fa_soup = 2131828714;
    public static final int fas_fa_spa = 2131828715;
    public static final int fas_fa_space_shuttle = 2131828716;
    public static final int fas_fa_spade = 2131828717;
    public static final int fas_fa_sparkles = 2131828718;
    public static final int fas_fa_speaker = 2131828719;
    public static final int fas_fa_speakers = 2131828720;
    public static final int fas_fa_spell_check = 2131828721;
    public static final int fas_fa_spider = 2131828722;
    public static final int fas_fa_spider_black_widow = 2131828723;
    public static final int fas_fa_spider_web = 2131828724;
    public static final int fas_fa_spinner = 2131828725;
    public static final int fas_fa_spinner_third = 2131828726;
    public static final int fas_fa_splotch = 2131828727;
    public static final int fas_fa_spray_can = 2131828728;
    public static final int fas_fa_square = 2131828729;
    public static final int fas_fa_square_full = 2131828730;
    public static final int fas_fa_square_root = 2131828731;
    public static final int fas_fa_square_root_alt = 2131828732;
    public static final int fas_fa_squirrel = 2131828733;
    public static final int fas_fa_staff = 2131828734;
    public static final int fas_fa_stamp = 2131828735;
    public static final int fas_fa_star = 2131828736;
    public static final int fas_fa_star_and_crescent = 2131828737;
    public static final int fas_fa_star_christmas = 2131828738;
    public static final int fas_fa_star_exclamation = 2131828739;
    public static final int fas_fa_star_half = 2131828740;
    public static final int fas_fa_star_half_alt = 2131828741;
    public static final int fas_fa_star_of_david = 2131828742;
    public static final int fas_fa_star_of_life = 2131828743;
    /**
     * fas_fa_stars (2131828744) follows fas_fa_star_of_life (2131828743) for the same reason: '_'
     * sorts before 's', so every star_* name comes first.
     */
    public static final int fas_fa_stars = 2131828744;
    public static final int fas_fa_steak = 2131828745;
    public static final int fas_fa_steering_wheel = 2131828746;
    public static final int fas_fa_step_backward = 2131828747;
    public static final int fas_fa_step_forward = 2131828748;
    public static final int fas_fa_stethoscope = 2131828749;
    public static final int fas_fa_sticky_note = 2131828750;
    public static final int fas_fa_stocking = 2131828751;
    public static final int fas_fa_stomach = 2131828752;
    public static final int fas_fa_stop = 2131828753;
    public static final int fas_fa_stop_circle = 2131828754;
    public static final int fas_fa_stopwatch = 2131828755;
    public static final int fas_fa_store = 2131828756;
    public static final int fas_fa_store_alt = 2131828757;
    public static final int fas_fa_stream = 2131828758;
    public static final int fas_fa_street_view = 2131828759;
    public static final int fas_fa_stretcher = 2131828760;
    public static final int fas_fa_strikethrough = 2131828761;
    public static final int fas_fa_stroopwafel = 2131828762;
    public static final int fas_fa_subscript = 2131828763;
    public static final int fas_fa_subway = 2131828764;
    public static final int fas_fa_suitcase = 2131828765;
    public static final int fas_fa_suitcase_rolling = 2131828766;
    /**
     * fas_fa_sunglasses (2131828771) follows the sun_* names, since '_' sorts before 'g'.
     */
    public static final int fas_fa_sun = 2131828767;
    public static final int fas_fa_sun_cloud = 2131828768;
    public static final int fas_fa_sun_dust = 2131828769;
    public static final int fas_fa_sun_haze = 2131828770;
    public static final int fas_fa_sunglasses = 2131828771;
    public static final int fas_fa_sunrise = 2131828772;
    public static final int fas_fa_sunset = 2131828773;
    public static final int fas_fa_superscript = 2131828774;
    public static final int fas_fa_surprise = 2131828775;
    public static final int fas_fa_swatchbook = 2131828776;
    public static final int fas_fa_swimmer = 2131828777;
    public static final int fas_fa_swimming_pool = 2131828778;
    public static final int fas_fa_sword = 2131828779;
    public static final int fas_fa_swords = 2131828780;
    public static final int fas_fa_synagogue = 2131828781;
    public static final int fas_fa_sync = 2131828782;
    public static final int fas_fa_sync_alt = 2131828783;
    public static final int fas_fa_syringe = 2131828784;
    public static final int fas_fa_table = 2131828785;
    public static final int fas_fa_table_tennis = 2131828786;
    public static final int fas_fa_tablet = 2131828787;
    public static final int fas_fa_tablet_alt = 2131828788;
    public static final int fas_fa_tablet_android = 2131828789;
    public static final int fas_fa_tablet_android_alt = 2131828790;
    public static final int fas_fa_tablet_rugged = 2131828791;
    /**
     * fas_fa_tablets (2131828792) sits after every fas_fa_tablet_* name, as '_' sorts before 's'.
     */
    public static final int fas_fa_tablets = 2131828792;
    /**
     * The tachometer names take twelve values, 2131828793 to 2131828804. The _alt_ forms come
     * before _average because "alt" sorts before "ave".
     */
    public static final int fas_fa_tachometer = 2131828793;
    public static final int fas_fa_tachometer_alt = 2131828794;
    public static final int fas_fa_tachometer_alt_average = 2131828795;
    public static final int fas_fa_tachometer_alt_fast = 2131828796;
    public static final int fas_fa_tachometer_alt_fastest = 2131828797;
    public static final int fas_fa_tachometer_alt_slow = 2131828798;
    public static final int fas_fa_tachometer_alt_slowest = 2131828799;
    public static final int fas_fa_tachometer_average = 2131828800;
    public static final int fas_fa_tachometer_fast = 2131828801;
    public static final int fas_fa_tachometer_fastest = 2131828802;
    public static final int fas_fa_tachometer_slow = 2131828803;
    public static final int fas_fa_tachometer_slowest = 2131828804;
    public static final int fas_fa_taco = 2131828805;
    public static final int fas_fa_tag = 2131828806;
    public static final int fas_fa_tags = 2131828807;
    public static final int fas_fa_tally = 2131828808;
    public static final int fas_fa_tanakh = 2131828809;
    public static final int fas_fa_tape = 2131828810;
    public static final int fas_fa_tasks = 2131828811;
    public static final int fas_fa_tasks_alt = 2131828812;
    public static final int fas_fa_taxi = 2131828813;
    public static final int fas_fa_teeth = 2131828814;
    public static final int fas_fa_teeth_open = 2131828815;
    public static final int fas_fa_temperature_frigid = 2131828816;
    public static final int fas_fa_temperature_high = 2131828817;
    public static final int fas_fa_temperature_hot = 2131828818;
    public static final int fas_fa_temperature_low = 2131828819;
    public static final int fas_fa_tenge = 2131828820;
    public static final int fas_fa_tennis_ball = 2131828821;
    public static final int fas_fa_terminal = 2131828822;
    public static final int fas_fa_text = 2131828823;
    public static final int fas_fa_text_height = 2131828824;
    public static final int fas_fa_text_size = 2131828825;
    public static final int fas_fa_text_width = 2131828826;
    /**
     * fas_fa_th (2131828827) comes after fas_fa_text_width (2131828826) because "te" sorts before
     * "th". fas_fa_theater_masks follows the th_* names because '_' sorts before 'e'.
     */
    public static final int fas_fa_th = 2131828827;
    public static final int fas_fa_th_large = 2131828828;
    public static final int fas_fa_th_list = 2131828829;
    public static final int fas_fa_theater_masks = 2131828830;
    public static final int fas_fa_thermometer = 2131828831;
    public static final int fas_fa_thermometer_empty = 2131828832;
    public static final int fas_fa_thermometer_full = 2131828833;
    public static final int fas_fa_thermometer_half = 2131828834;
    public static final int fas_fa_thermometer_quarter = 2131828835;
    public static final int fas_fa_thermometer_three_quarters = 2131828836;
    public static final int fas_fa_theta = 2131828837;
    public static final int fas_fa_thumbs_down = 2131828838;
    public static final int fas_fa_thumbs_up = 2131828839;
    public static final int fas_fa_thumbtack;
    public static final int fas_fa_thunderstorm = 2131828841;
    public static final int fas_fa_thunderstorm_moon = 2131828842;
    public static final int fas_fa_thunderstorm_sun = 2131828843;
    public static final int fas_fa_ticket = 2131828844;
    public static final int fas_fa_ticket_alt = 2131828845;
    public static final int fas_fa_tilde = 2131828846;
    public static final int fas_fa_times = 2131828847;
    public static final int fas_fa_times_circle = 2131828848;
    public static final int fas_fa_times_hexagon = 2131828849;
    public static final int fas_fa_times_octagon = 2131828850;
    public static final int fas_fa_times_square = 2131828851;
    public static final int fas_fa_tint = 2131828852;
    public static final int fas_fa_tint_slash = 2131828853;
    public static final int fas_fa_tire = 2131828854;
    public static final int fas_fa_tire_flat = 2131828855;
    public static final int fas_fa_tire_pressure_warning = 2131828856;
    public static final int fas_fa_tire_rugged = 2131828857;
    public static final int fas_fa_tired = 2131828858;
    public static final int fas_fa_toggle_off = 2131828859;
    public static final int fas_fa_toggle_on = 2131828860;
    public static final int fas_fa_toilet = 2131828861;
    public static final int fas_fa_toilet_paper = 2131828862;
    public static final int fas_fa_toilet_paper_alt = 2131828863;
    public static final int fas_fa_tombstone = 2131828864;
    public static final int fas_fa_tombstone_alt = 2131828865;
    public static final int fas_fa_toolbox = 2131828866;
    public static final int fas_fa_tools = 2131828867;
    public static final int fas_fa_tooth = 2131828868;
    public static final int fas_fa_toothbrush = 2131828869;
    public static final int fas_fa_torah = 2131828870;
    public static final int fas_fa_torii_gate = 2131828871;
    public static final int fas_fa_tornado = 2131828872;
    public static final int fas_fa_tractor = 2131828873;
    public static final int fas_fa_trademark = 2131828874;
    public static final int fas_fa_traffic_cone = 2131828875;
    public static final int fas_fa_traffic_light = 2131828876;
    public static final int fas_fa_traffic_light_go = 2131828877;
    public static final int fas_fa_traffic_light_slow = 2131828878;
    public static final int fas_fa_traffic_light_stop = 2131828879;
    public static final int fas_fa_train = 2131828880;
    public static final int fas_fa_tram = 2131828881;
    public static final int fas_fa_transgender = 2131828882;
    public static final int fas_fa_transgender_alt = 2131828883;
    public static final int fas_fa_trash = 2131828884;
    public static final int fas_fa_trash_alt = 2131828885;
    public static final int fas_fa_trash_restore = 2131828886;
    public static final int fas_fa_trash_restore_alt = 2131828887;
    public static final int fas_fa_trash_undo = 2131828888;
    public static final int fas_fa_trash_undo_alt = 2131828889;
    public static final int fas_fa_treasure_chest = 2131828890;
    public static final int fas_fa_tree = 2131828891;
    public static final int fas_fa_tree_alt = 2131828892;
    public static final int fas_fa_tree_christmas = 2131828893;
    public static final int fas_fa_tree_decorated = 2131828894;
    public static final int fas_fa_tree_large = 2131828895;
    public static final int fas_fa_tree_palm = 2131828896;
    public static final int fas_fa_trees = 2131828897;
    public static final int fas_fa_triangle = 2131828898;
    public static final int fas_fa_triangle_music = 2131828899;
    public static final int fas_fa_trophy = 2131828900;
    public static final int fas_fa_trophy_alt = 2131828901;
    public static final int fas_fa_truck = 2131828902;
    public static final int fas_fa_truck_container = 2131828903;
    public static final int fas_fa_truck_couch = 2131828904;
    public static final int fas_fa_truck_loading = 2131828905;
    public static final int fas_fa_truck_monster = 2131828906;
    public static final int fas_fa_truck_moving = 2131828907;
    public static final int fas_fa_truck_pickup = 2131828908;
    public static final int fas_fa_truck_plow = 2131828909;
    public static final int fas_fa_truck_ramp = 2131828910;
    public static final int fas_fa_trumpet = 2131828911;
    public static final int fas_fa_tshirt = 2131828912;
    public static final int fas_fa_tty = 2131828913;
    public static final int fas_fa_turkey = 2131828914;
    public static final int fas_fa_turntable = 2131828915;
    public static final int fas_fa_turtle = 2131828916;
    public static final int fas_fa_tv = 2131828917;
    public static final int fas_fa_tv_alt = 2131828918;
    public static final int fas_fa_tv_music = 2131828919;
    public static final int fas_fa_tv_retro = 2131828920;
    public static final int fas_fa_typewriter = 2131828921;
    public static final int fas_fa_umbrella = 2131828922;
    public static final int fas_fa_umbrella_beach = 2131828923;
    public static final int fas_fa_underline = 2131828924;
    public static final int fas_fa_undo = 2131828925;
    public static final int fas_fa_undo_alt = 2131828926;
    public static final int fas_fa_unicorn = 2131828927;
    public static final int fas_fa_union = 2131828928;
    public static final int fas_fa_universal_access = 2131828929;
    public static final int fas_fa_university = 2131828930;
    public static final int fas_fa_unlink = 2131828931;
    public static final int fas_fa_unlock = 2131828932;
    public static final int fas_fa_unlock_alt = 2131828933;
    public static final int fas_fa_upload = 2131828934;
    public static final int fas_fa_usb_drive = 2131828935;
    public static final int fas_fa_usd_circle = 2131828936;
    public static final int fas_fa_usd_square = 2131828937;
    public static final int fas_fa_user = 2131828938;
    public static final int fas_fa_user_alt = 2131828939;
    public static final int fas_fa_user_alt_slash = 2131828940;
    public static final int fas_fa_user_astronaut = 2131828941;
    public static final int fas_fa_user_chart = 2131828942;
    public static final int fas_fa_user_check = 2131828943;
    public static final int fas_fa_user_circle = 2131828944;
    public static final int fas_fa_user_clock = 2131828945;
    public static final int fas_fa_user_cog = 2131828946;
    public static final int fas_fa_user_cowboy = 2131828947;
    public static final int fas_fa_user_crown = 2131828948;
    public static final int fas_fa_user_edit = 2131828949;
    public static final int fas_fa_user_friends = 2131828950;
    public static final int fas_fa_user_graduate = 2131828951;
    public static final int fas_fa_user_hard_hat = 2131828952;
    public static final int fas_fa_user_headset = 2131828953;
    public static final int fas_fa_user_injured = 2131828954;
    public static final int fas_fa_user_lock = 2131828955;
    public static final int fas_fa_user_md = 2131828956;
    public static final int fas_fa_user_md_chat = 2131828957;
    public static final int fas_fa_user_minus = 2131828958;
    public static final int fas_fa_user_music = 2131828959;
    public static final int fas_fa_user_ninja = 2131828960;
    public static final int fas_fa_user_nurse = 2131828961;
    public static final int fas_fa_user_plus = 2131828962;
    public static final int fas_fa_user_secret = 2131828963;
    public static final int fas_fa_user_shield = 2131828964;
    public static final int fas_fa_user_slash = 2131828965;
    public static final int fas_fa_user_tag = 2131828966;
    public static final int fas_fa_user_tie = 2131828967;
    public static final int fas_fa_user_times = 2131828968;
    /**
     * fas_fa_users (2131828969) follows the last user_ name, fas_fa_user_times (2131828968), for
     * the same underscore rule.
     */
    public static final int fas_fa_users = 2131828969;
    public static final int fas_fa_users_class = 2131828970;
    public static final int fas_fa_users_cog = 2131828971;
    /**
     * This is the highest value, 2131828972. 2131828972 − 2131828586 = 386, so the numbers from
     * fas_fa_scanner_touchscreen to here span 387 consecutive values.
     */
    public static final int fas_fa_users_crown = 2131828972;

  /**
   * Holds only int constants, one per string resource name, in a final class. A field set from a
   * literal is a compile-time constant, so javac copies its value into every class that reads it.
   * Changing a number here therefore needs those classes rebuilt too, or they keep the old value.
   * The assigned values rise in declaration order and never repeat, from 2131828973 at the top to
   * 2131829495 at the end. Keep them distinct: two case labels with the same value in one switch do
   * not compile, and a lookup by number cannot tell two names apart.
   */
  /**
   * The fas_fa_ names form one unbroken run up to fas_fa_yin_yang. The span is 2131829055 -
   * 2131828973 = 82, so these 83 names take 83 consecutive values. A name inserted inside the run
   * needs the later ones renumbered, or it collides with its neighbour.
   */
  public static final int fas_fa_users_medical=2131828973;
public static final int fas_fa_utensil_fork=2131828974;
public static final int fas_fa_utensil_knife=2131828975;
public static final int fas_fa_utensil_spoon=2131828976;
public static final int fas_fa_utensils=2131828977;
public static final int fas_fa_utensils_alt=2131828978;
public static final int fas_fa_value_absolute=2131828979;
public static final int fas_fa_vector_square=2131828980;
public static final int fas_fa_venus=2131828981;
public static final int fas_fa_venus_double=2131828982;
public static final int fas_fa_venus_mars=2131828983;
public static final int fas_fa_vhs=2131828984;
public static final int fas_fa_vial=2131828985;
public static final int fas_fa_vials=2131828986;
public static final int fas_fa_video=2131828987;
public static final int fas_fa_video_plus=2131828988;
public static final int fas_fa_video_slash=2131828989;
public static final int fas_fa_vihara=2131828990;
public static final int fas_fa_violin=2131828991;
public static final int fas_fa_voicemail=2131828992;
public static final int fas_fa_volcano=2131828993;
public static final int fas_fa_volleyball_ball=2131828994;
public static final int fas_fa_volume=2131828995;
public static final int fas_fa_volume_down=2131828996;
public static final int fas_fa_volume_mute=2131828997;
public static final int fas_fa_volume_off=2131828998;
public static final int fas_fa_volume_slash=2131828999;
public static final int fas_fa_volume_up=2131829000;
public static final int fas_fa_vote_nay=2131829001;
public static final int fas_fa_vote_yea=2131829002;
public static final int fas_fa_vr_cardboard=2131829003;
public static final int fas_fa_wagon_covered=2131829004;
public static final int fas_fa_walker=2131829005;
public static final int fas_fa_walkie_talkie=2131829006;
public static final int fas_fa_walking=2131829007;
public static final int fas_fa_wallet=2131829008;
public static final int fas_fa_wand=2131829009;
public static final int fas_fa_wand_magic=2131829010;
public static final int fas_fa_warehouse=2131829011;
public static final int fas_fa_warehouse_alt=2131829012;
public static final int fas_fa_washer=2131829013;
public static final int fas_fa_watch=2131829014;
public static final int fas_fa_watch_calculator=2131829015;
public static final int fas_fa_watch_fitness=2131829016;
public static final int fas_fa_water=2131829017;
public static final int fas_fa_water_lower=2131829018;
public static final int fas_fa_water_rise=2131829019;
public static final int fas_fa_wave_sine=2131829020;
public static final int fas_fa_wave_square=2131829021;
public static final int fas_fa_wave_triangle=2131829022;
public static final int fas_fa_waveform=2131829023;
public static final int fas_fa_waveform_path=2131829024;
public static final int fas_fa_webcam=2131829025;
public static final int fas_fa_webcam_slash=2131829026;
public static final int fas_fa_weight=2131829027;
public static final int fas_fa_weight_hanging=2131829028;
public static final int fas_fa_whale=2131829029;
public static final int fas_fa_wheat=2131829030;
public static final int fas_fa_wheelchair=2131829031;
public static final int fas_fa_whistle=2131829032;
/**
 * The values for fas_fa_wifi, fas_fa_wifi_1 and fas_fa_wifi_2 are 2131829033, 2131829034 and
 * 2131829035. Code stepping from the first by the suffix only lands on the right one while they
 * stay adjacent.
 */
public static final int fas_fa_wifi=2131829033;
public static final int fas_fa_wifi_1=2131829034;
public static final int fas_fa_wifi_2=2131829035;
public static final int fas_fa_wifi_slash=2131829036;
public static final int fas_fa_wind=2131829037;
public static final int fas_fa_wind_turbine=2131829038;
public static final int fas_fa_wind_warning=2131829039;
public static final int fas_fa_window=2131829040;
public static final int fas_fa_window_alt=2131829041;
public static final int fas_fa_window_close=2131829042;
public static final int fas_fa_window_maximize=2131829043;
public static final int fas_fa_window_minimize=2131829044;
public static final int fas_fa_window_restore=2131829045;
public static final int fas_fa_windsock=2131829046;
public static final int fas_fa_wine_bottle=2131829047;
public static final int fas_fa_wine_glass=2131829048;
public static final int fas_fa_wine_glass_alt=2131829049;
public static final int fas_fa_won_sign=2131829050;
public static final int fas_fa_wreath=2131829051;
public static final int fas_fa_wrench=2131829052;
public static final int fas_fa_x_ray=2131829053;
public static final int fas_fa_yen_sign=2131829054;
public static final int fas_fa_yin_yang=2131829055;
/**
 * 2131829056 follows the last fas_fa_ value 2131829055 directly, so the run ends exactly here.
 */
public static final int fcm_fallback_notification_channel_label=2131829056;
public static final int feed_details_title;
public static final int feed_details_unavailable;
public static final int feed_hint_txt=2131829059;
public static final int feed_showcase_text_one=2131829060;
public static final int feed_showcase_text_two;
public static final int feedback_link_label;
public static final int fetch_more;
public static final int fetch_older_ideas;
public static final int fetch_older_messages=2131829065;
public static final int fetch_older_notes;
public static final int fetch_older_posts;
public static final int fetch_older_tracker;
public static final int fetch_older_updates;
public static final int fetch_older_wikis;
public static final int fetching_gmail_contact;
public static final int fetching_older;
public static final int fetching_older_notifications;
public static final int file;
public static final int file_desc_hint_text;
public static final int file_empty_text_hint;
public static final int file_not_accessible;
public static final int file_not_available_msg;
public static final int file_not_supported;
public static final int file_size_warning;
public static final int file_tracking=2131829081;
public static final int file_view_error;
public static final int files_in_cloud;
public static final int filter_lists;
public static final int filter_project_tasks;
public static final int finish_task_action_txt;
public static final int first_name_txt=2131829088;
public static final int flag_feed_comment_hint=2131829089;
public static final int folder;
public static final int folder_name=2131829091;
public static final int follow_txt;
public static final int followers=2131829093;
public static final int following_me_str=2131829094;
public static final int following_txt;
public static final int forgot_ol_pwd_txt;
public static final int forgot_pwd_confirm_message;
public static final int forgot_pwd_dialog_txt;
public static final int forgot_pwd_id_hint=2131829099;
public static final int forgot_pwd_message;
public static final int from_notification;
public static final int from_project;
public static final int gallery_selection_error;
public static final int gallery_title;
public static final int gapp_login;
public static final int gapp_str;
public static final int gapps_login=2131829107;
/**
 * No name here holds 2131829108. gapps_login takes 2131829107 and this one 2131829109, so the gap
 * is not a number that a shown field can be read back as.
 */
public static final int generate_read_receipt_txt=2131829109;
public static final int get_access_model;
public static final int get_directions_txt=2131829111;
public static final int get_mangoapps_suite=2131829112;
public static final int get_older_messages=2131829113;
public static final int get_suite_uri;
public static final int gmail_contact_permission_can;
public static final int gmail_refesh_success;
public static final int go=2131829117;
public static final int go_online=2131829118;
public static final int go_to_settings=2131829119;
public static final int google_authentication;
public static final int gps_not_enabled=2131829125;
public static final int greater_version_available;
public static final int group;
public static final int group_due_date=2131829128;
public static final int group_files=2131829129;
public static final int group_info_not_available;
public static final int groups_display_name;
public static final int guest=2131829132;
public static final int guest_hint=2131829133;
public static final int guest_member_of=2131829134;
public static final int guest_user_slide_four_text;
public static final int guest_user_slide_one_text;
public static final int guest_user_slide_three_text;
public static final int guest_user_slide_two_text;
public static final int h_ago;
public static final int ha_ha;
public static final int has_not_read_it_yet;
public static final int has_read_it;
public static final int have_not_read_it_yet;
public static final int have_read_it;
public static final int hdr_general=2131829145;
public static final int hdr_overview=2131829146;
public static final int hdr_work;
public static final int header_description=2131829148;
public static final int hello_world=2131829149;
public static final int hide_bottom_view_on_scroll_behavior=2131829150;
public static final int hide_btn_header=2131829151;
public static final int hint_enter_coworker_email=2131829152;
public static final int hint_team_name=2131829153;
public static final int hint_to_invite_txt;
public static final int hour_ago;
public static final int hours_ago;
public static final int hr_ago;
public static final int hrs_ago;
public static final int html_report_problem=2131829159;
public static final int hyper_real_time_preference_text;
public static final int i_am_following_str;
public static final int idea_camp__desc_hint;
public static final int idea_camp__title_hint;
public static final int idea_posted_successfully;
public static final int idea_title_hint;
public static final int idea_your_vote_str;
public static final int idle_info_str;
public static final int idle_str;
public static final int im_error_msg;
public static final int image_button_description=2131829170;
public static final int image_description=2131829171;
public static final int images;
public static final int img_upload_failed;
public static final int imp_chat_desc;
public static final int imp_chat_name;
public static final int import_doc_in_app_temp_path=2131829176;
public static final int important_items_only_str;
public static final int important_notification_desc;
public static final int important_notification_team_desc;
public static final int importing;
public static final int in_a_chat=2131829181;
public static final int in_a_team=2131829182;
public static final int in_airplane_mode;
public static final int in_folder=2131829184;
public static final int in_formatted_font_color;
public static final int in_message=2131829186;
public static final int in_opportunity=2131829187;
public static final int info_str;
public static final int intranet_slide_five_header_text;
public static final int intranet_slide_five_text;
public static final int intranet_slide_four_text;
public static final int intranet_slide_one_header_text;
public static final int intranet_slide_one_text;
public static final int intranet_slide_three_header_text;
public static final int intranet_slide_three_text;
public static final int intranet_slide_two_text=2131829196;
public static final int invalid_protocol=2131829197;
public static final int invitation_successful;
public static final int invite_colleague_str;
public static final int invite_coworker_chat_info=2131829200;
public static final int invite_coworker_chat_title=2131829201;
public static final int invite_coworker_txt=2131829202;
public static final int invite_follow_str=2131829203;
public static final int invite_linkedin_body_msg1;
public static final int invite_linkedin_body_msg2;
public static final int invite_linkedin_subject_msg;
public static final int invite_member_str;
public static final int invite_members_msg;
public static final int is_mandetory;
public static final int is_not_valid;
public static final int is_passcode_screen_shown=2131829211;
public static final int is_recognice_for;
public static final int keep_session_7days;
public static final int keep_session_again;
public static final int label_guest_users;
public static final int label_invite;
public static final int last=2131829217;
public static final int last_active=2131829218;
public static final int last_activity;
public static final int lbl_abt_me=2131829220;
public static final int lbl_address=2131829221;
public static final int lbl_aka=2131829222;
public static final int lbl_completed_level=2131829223;
public static final int lbl_current_level=2131829224;
public static final int lbl_current_points=2131829225;
public static final int lbl_email_id=2131829226;
public static final int lbl_expertise=2131829227;
public static final int lbl_fax=2131829228;
public static final int lbl_mobile=2131829229;
public static final int lbl_name;
public static final int lbl_phone=2131829231;
public static final int lbl_title=2131829232;
public static final int lbl_total_points;
public static final int learn_more=2131829234;
public static final int leave_a_comment;
public static final int leave_txt;
public static final int less_than_m_ago;
/**
 * The ten library_emoji_ fields sit on consecutive values, 2131829238 through 2131829247, one per
 * attribute of the same entry. Adding an attribute in the middle moves the numbers of the ones
 * after it.
 */
public static final int library_emoji_author=2131829238;
public static final int library_emoji_isOpenSource=2131829239;
public static final int library_emoji_libraryDescription=2131829240;
public static final int library_emoji_libraryName=2131829241;
public static final int library_emoji_libraryVersion=2131829242;
public static final int library_emoji_libraryWebsite=2131829243;
public static final int library_emoji_licenseId=2131829244;
public static final int library_emoji_owner=2131829245;
public static final int library_emoji_repositoryLink=2131829246;
public static final int library_emoji_year=2131829247;
public static final int like_str=2131829248;
public static final int link_description=2131829249;
public static final int link_email=2131829250;
public static final int link_sms=2131829251;
public static final int link_txt=2131829252;
public static final int linkedin_refesh_success;
public static final int load_earlier_messages;
public static final int load_more_str;
public static final int loading;
public static final int loading_str;
public static final int loading_users=2131829258;
public static final int location=2131829259;
public static final int location_not_available=2131829260;
public static final int location_str=2131829261;
public static final int log_in_title_google_apps=2131829262;
public static final int login_id_hint;
public static final int login_progress_txt;
public static final int login_settings_str=2131829265;
public static final int login_validation_msg;
public static final int login_with_another;
public static final int look_good_message=2131829268;
public static final int look_good_message_continued=2131829269;
public static final int m_ago;
public static final int make_announcement=2131829271;
public static final int manage_current_permission;
public static final int mandatory_quiz;
public static final int mango_docs_cloud;
public static final int mangodocs_display_name;
public static final int mangoprojects_display_name;
public static final int map_txt;
public static final int max_feed_count=2131829278;
public static final int maybe=2131829279;
public static final int members_txt;
public static final int menu_add_as_task;
public static final int menu_add_task_str=2131829282;
public static final int menu_clear_log=2131829283;
public static final int menu_colleagues=2131829284;
public static final int menu_completed_task_str=2131829285;
public static final int menu_edit_profile=2131829286;
public static final int menu_edit_task_str=2131829287;
public static final int menu_end_chat=2131829288;
public static final int menu_help=2131829289;
public static final int menu_pending_task_str=2131829290;
public static final int menu_project_task_str=2131829291;
/**
 * 2131829292 is skipped. menu_project_task_str is 2131829291, so the step here is two, not one.
 */
public static final int menu_show_atachments=2131829293;
public static final int menu_show_log=2131829294;
public static final int menu_wall_feed=2131829295;
public static final int message;
public static final int message_link=2131829297;
public static final int message_optional=2131829298;
public static final int messenger_str=2131829299;
public static final int mfa_configration_link;
public static final int min_ago;
public static final int min_feed_count;
public static final int min_value_error_seek_bar;
public static final int mins_ago;
public static final int minute_ago;
public static final int minutes_ago;
public static final int mo_ago;
public static final int mobile_num_hint=2131829308;
public static final int modify_dashboard_item_order=2131829309;
public static final int modify_task_order=2131829310;
public static final int month_ago;
public static final int months_ago;
public static final int more_info_str=2131829313;
public static final int more_then_100_team_size_msg=2131829314;
public static final int move_and_scale=2131829315;
public static final int moving_progress;
public static final int msg_btn=2131829317;
public static final int msg_sent_successfull=2131829318;
public static final int msg_to_hint=2131829319;
public static final int mtrl_chip_close_icon_content_description=2131829320;
public static final int multiselect=2131829321;
public static final int must_read=2131829322;
public static final int must_read_desc=2131829323;
public static final int mustread=2131829324;
public static final int mute;
public static final int muted_until=2131829326;
public static final int my_followers;
public static final int my_task_list_str;
public static final int name_this_group=2131829329;
public static final int name_validity;
public static final int name_your_conversation=2131829331;
public static final int name_your_group=2131829332;
public static final int near=2131829333;
public static final int network_error;
public static final int network_error_str=2131829335;
public static final int network_member_of=2131829336;
public static final int never;
public static final int new_folder;
public static final int new_folder_dscp=2131829339;
public static final int new_member_settings=2131829340;
public static final int new_message_str=2131829341;
public static final int new_milestone=2131829342;
public static final int new_password_hint=2131829343;
public static final int new_status=2131829344;
public static final int no_access_member_details=2131829345;
public static final int no_archived_messages;
public static final int no_awards_avaialable;
public static final int no_colleagues_available;
public static final int no_comments_avialable;
public static final int no_completed_todos;
public static final int no_core_values=2131829351;
public static final int no_draft_messages;
public static final int no_folders_msg;
public static final int no_gifs_are_available=2131829354;
public static final int no_hashtag_available=2131829355;
public static final int no_history_found=2131829356;
public static final int no_members_available;
public static final int no_messages_avialable;
public static final int no_milestone=2131829359;
public static final int no_milestone_available;
public static final int no_more_awards_available;
public static final int no_more_feeds;
public static final int no_more_messagess=2131829363;
public static final int no_more_notifications_available;
public static final int no_more_posts;
public static final int no_more_skills_available;
public static final int no_more_tasks_available;
public static final int no_more_wikis;
public static final int no_network;
public static final int no_network_connection;
public static final int no_network_in_roaming=2131829371;
public static final int no_parent=2131829372;
public static final int no_pending_todos=2131829373;
public static final int no_posts;
public static final int no_project_members=2131829375;
public static final int no_results_available;
public static final int no_search_results=2131829377;
public static final int no_skills_available=2131829378;
public static final int no_state_available;
public static final int no_team_members_available;
public static final int no_thanks=2131829381;
public static final int no_txt;
public static final int no_user_found=2131829383;
public static final int no_wikis;
public static final int non_team_member_of=2131829385;
public static final int non_team_notif_pref_title;
public static final int not_authorized;
public static final int not_authorized_for_all_messages;
public static final int not_authorized_for_some_messages;
public static final int not_download_permistion;
public static final int not_member_status;
public static final int not_shared_txt=2131829392;
public static final int not_specified;
public static final int not_specified_recipients;
public static final int not_voted_str=2131829395;
public static final int not_voted_txt;
public static final int note;
public static final int note_approval_msg;
public static final int notes_filter_all=2131829399;
public static final int notes_filter_my;
public static final int notes_filter_pinned;
public static final int notes_filter_shared=2131829402;
public static final int notes_sort_by_title;
public static final int notes_txt;
public static final int nothing_new_to_catch_up;
public static final int nothing_notification_desc;
public static final int nothing_notification_team_desc;
public static final int nothing_str;
public static final int notification_op;
public static final int notification_preference_key=2131829410;
public static final int notifications_disabled_str;
public static final int notifications_enabled_str;
public static final int notified_txt=2131829413;
public static final int now_playing=2131829414;
public static final int offline_info_str;
public static final int ok;
public static final int okta_verify;
public static final int old_feeds=2131829418;
public static final int old_feeds_progress_txt=2131829419;
public static final int old_pwd_txt=2131829420;
public static final int one_colleague_ack_str=2131829421;
public static final int one_colleague_like_str=2131829422;
public static final int one_comment_str;
public static final int online_info_str;
public static final int onmobile_info_str;
public static final int onmobile_str;
public static final int open_from;
public static final int order_priority=2131829428;
public static final int other;
public static final int others;
public static final int overdue_str=2131829431;
public static final int passcode_hint_txt=2131829432;
public static final int passcode_screen_message=2131829433;
/**
 * The ten digit keys are consecutive and in digit order. The id for digit d is
 * passcodelock_numpad_0 + d; for example, 2131829434 + 7 = 2131829441, the value of
 * passcodelock_numpad_7. Arithmetic like that only holds while no other value sits between them.
 */
public static final int passcodelock_numpad_0=2131829434;
public static final int passcodelock_numpad_1=2131829435;
public static final int passcodelock_numpad_2=2131829436;
public static final int passcodelock_numpad_3=2131829437;
public static final int passcodelock_numpad_4=2131829438;
public static final int passcodelock_numpad_5=2131829439;
public static final int passcodelock_numpad_6=2131829440;
public static final int passcodelock_numpad_7=2131829441;
public static final int passcodelock_numpad_8=2131829442;
public static final int passcodelock_numpad_9=2131829443;
public static final int password_hint;
public static final int password_toggle_content_description=2131829445;
public static final int password_validation_msg;
/**
 * The four path_password_ names are adjacent, 2131829447 through 2131829450. They are the only
 * names here with that prefix.
 */
public static final int path_password_eye=2131829447;
public static final int path_password_eye_mask_strike_through=2131829448;
public static final int path_password_eye_mask_visible=2131829449;
public static final int path_password_strike_through=2131829450;
public static final int pause;
public static final int pending;
public static final int people_outside_your_company=2131829453;
public static final int per_by_owner;
public static final int permission;
public static final int phone_not_available;
public static final int phone_num_hint=2131829457;
public static final int photo_or_video=2131829458;
public static final int pick_parent_wiki;
public static final int pincode_policy_change_msg;
public static final int pincode_policy_change_remove_msg;
public static final int pincode_touch_policy_change_msg;
public static final int pincode_touch_policy_change_remove_msg;
public static final int pinned_notes;
public static final int play;
public static final int play_sound_in_app=2131829466;
public static final int playing=2131829467;
public static final int please_enter;
public static final int please_enter_code;
public static final int please_select_atleast_one;
public static final int please_sign_in;
public static final int please_sign_in_text;
public static final int please_txt=2131829473;
public static final int please_wait_txt;
public static final int plz_select_one_item;
public static final int poll_choices=2131829476;
public static final int poll_closed_txt;
public static final int poll_notify_all=2131829478;
public static final int poll_notify_none;
public static final int poll_notify_only_creator=2131829480;
public static final int post_an_idea;
public static final int post_as_msg;
public static final int post_content_preview;
public static final int post_feed_comment;
public static final int post_feed_reply;
public static final int post_title_preview=2131829486;
public static final int posting_comment=2131829487;
public static final int posting_feed=2131829488;
public static final int posts_search_description=2131829489;
public static final int powered_by=2131829490;
public static final int ppl_who_d_vote;
public static final int ppl_who_u_vote;
public static final int preference_auto_play_video;
public static final int preference_clear_cached_files=2131829494;
/**
 * This is the highest value shown. An int literal cannot exceed 2147483647, which leaves
 * 2147483647 - 2131829495 = 15654152 values above it. A literal past that limit is a compile
 * error, not a wrapped negative number.
 */
public static final int preference_clear_cached_wikis=2131829495;

	/**
	 * String resource id constants for preferences, presence, projects, and assorted string labels.
	 */
	/**
	 * The first and smallest id here is 2131829496. Every initialized value below is larger than
	 * the one before it, so no two of them share a value, and looking up a field by value finds at
	 * most one. In hex this is 0x7F1122F8: package byte 0x7F, type byte 0x11 and entry 0x22F8.
	 * Across this whole list only the entry part changes.
	 */
	public final static int preference_hyper_real_time = 2131829496; // A string resource ID.
	/**
	 * A static final int set to a literal is a compile-time constant, so javac copies 2131829497
	 * into every class that reads it. Changing the number here does not reach those callers until
	 * they are recompiled as well.
	 */
	public final static int preference_invite_summery = 2131829497; // A string resource ID.
	public final static int preference_logging = 2131829498; // A string resource ID.
	public final static int preference_mention_updates_notification = 2131829499; // A string resource ID.
	/**
	 * This field has no initializer, so it is not a constant expression. It cannot label a switch
	 * case or serve as an annotation value, and readers load it from the field at run time instead
	 * of getting the number inlined.
	 */
	public final static int preference_notifications; // A string resource ID.
	public final static int preference_one_o_one_im_notification = 2131829501; // A string resource ID.
	public final static int preference_one_o_one_im_sound = 2131829502; // A string resource ID.
	public final static int preference_passcode_summary = 2131829503; // A string resource ID.
	public final static int preference_play_sound_summery = 2131829504; // A string resource ID.
	public final static int preference_primary_updates_notification = 2131829505; // A string resource ID.
	public final static int preference_push_notification = 2131829506; // A string resource ID.
	public final static int preference_secondary_updates_notification = 2131829507; // A string resource ID.
	public final static int preference_share_feedback; // A string resource ID.
	public final static int preference_show_toast_summery = 2131829509; // A string resource ID.
	public final static int preference_sound_notifications = 2131829510; // A string resource ID.
	public final static int preference_status_updates_notification = 2131829511; // A string resource ID.
	public final static int preference_team_im_notification = 2131829512; // A string resource ID.
	public final static int preference_team_im_sound = 2131829513; // A string resource ID.
	public final static int preference_tour_title = 2131829514; // A string resource ID.
	public final static int preference_type_of_notification_category = 2131829515; // A string resource ID.
	public final static int preference_vibrate_summery = 2131829516; // A string resource ID.
	public final static int preference_view_cached_files = 2131829517; // A string resource ID.
	public final static int preference_view_cached_files_summary = 2131829518; // A string resource ID.
	public final static int preference_view_cached_wikis = 2131829519; // A string resource ID.
	public final static int presence_busy = 2131829520; // A string resource ID.
	public final static int presence_offline; // A string resource ID.
	public final static int presence_online; // A string resource ID.
	public final static int presence_update = 2131829523; // A string resource ID.
	public final static int presence_update_title = 2131829524; // A string resource ID.
	public final static int presentations; // A string resource ID.
	public final static int print_chat = 2131829526; // A string resource ID.
	public final static int priority = 2131829527; // A string resource ID.
	public final static int private_chat = 2131829528; // A string resource ID.
	public final static int private_chat_desc; // A string resource ID.
	public final static int private_chat_name; // A string resource ID.
	public final static int processing_str; // A string resource ID.
	/**
	 * This holds the id of a string resource, not a URL. Resolve it with Context.getString or
	 * Resources.getString to get the text.
	 */
	public final static int profile_image_url; // A string resource ID.
	public final static int profile_title; // A string resource ID.
	/**
	 * Like preference_notifications, this has no literal value, so it is not usable where Java
	 * demands a constant.
	 */
	public final static int project;
	/**
	 * The ids are not always one apart. From project_files (2131829535) to
	 * project_search_description (2131829538) the step is 3 across a single field, so never derive
	 * one id by adding an offset to another.
	 */
	public final static int project_files = 2131829535; // A string resource ID.
	public final static int project_name_validity; // A string resource ID.
	public final static int project_search_description = 2131829538; // A string resource ID.
	public final static int project_showcase_text_one; // A string resource ID.
	public final static int project_task_title = 2131829540; // A string resource ID.
	public final static int project_unassigned_txt = 2131829541; // A string resource ID.
	public final static int public_txt; // A string resource ID.
	public final static int public_wall_msg = 2131829543; // A string resource ID.
	public final static int pull_to_refresh_tap_label = 2131829544; // A string resource ID.
	public final static int pulse_format_member; // A string resource ID.
	public final static int pulse_one_member; // A string resource ID.
	public final static int push_connection_err; // A string resource ID.
	public final static int pwd_match_error_str = 2131829548; // A string resource ID.
	public final static int pwd_success_txt = 2131829549; // A string resource ID.
	public final static int question_posted_successfully = 2131829550; // A string resource ID.
	public final static int quick_access_to_colleagues = 2131829551; // A string resource ID.
	public final static int quick_actions = 2131829552; // A string resource ID.
	public final static int quick_find; // A string resource ID.
	public final static int quiz_closed; // A string resource ID.
	public final static int quiz_closes; // A string resource ID.
	public final static int rate_mangoapps; // A string resource ID.
	public final static int reached_file_size; // A string resource ID.
	public final static int reached_time_limit; // A string resource ID.
	public final static int reactions_and_views = 2131829559; // A string resource ID.
	public final static int read_all = 2131829560; // A string resource ID.
	public final static int receive_in_app_and_pushnotifications_for = 2131829561; // A string resource ID.
	public final static int recently_shared_by_me = 2131829562; // A string resource ID.
	public final static int recently_uploaded_by_me = 2131829563; // A string resource ID.
	public final static int recently_viewed_by_me = 2131829564; // A string resource ID.
	public final static int reconnecting = 2131829565; // A string resource ID.
	public final static int record = 2131829566; // A string resource ID.
	public final static int record_audio_txt; // A string resource ID.
	public final static int record_video = 2131829568; // A string resource ID.
	public final static int record_video_str = 2131829569; // A string resource ID.
	public final static int refresh_auto_delete_txt; // A string resource ID.
	public final static int refresh_feed_menu = 2131829571; // A string resource ID.
	public final static int reject_push_msg; // A string resource ID.
	public final static int reject_task_action_txt; // A string resource ID.
	public final static int release_to_load_str = 2131829574; // A string resource ID.
	public final static int remind_later = 2131829575; // A string resource ID.
	public final static int reminder_collapsed = 2131829576; // A string resource ID.
	public final static int reminder_last_synced; // A string resource ID.
	public final static int reminder_list_title; // A string resource ID.
	public final static int reminder_notif_title = 2131829579; // A string resource ID.
	public final static int reminder_str_error; // A string resource ID.
	public final static int reminder_str_not_logged_in; // A string resource ID.
	public final static int remove_feed; // A string resource ID.
	public final static int remove_from_device; // A string resource ID.
	public final static int remove_member_project_str; // A string resource ID.
	public final static int remove_member_str; // A string resource ID.
	public final static int remove_members_msg; // A string resource ID.
	public final static int removed_str; // A string resource ID.
	public final static int reopen_poll_msg; // A string resource ID.
	public final static int reopen_task_action_txt; // A string resource ID.
	public final static int reply; // A string resource ID.
	public final static int request_read_receipt_preview_txt = 2131829591; // A string resource ID.
	public final static int request_read_receipt_txt = 2131829592; // A string resource ID.
	public final static int require_read_receipt_receiver_txt; // A string resource ID.
	public final static int require_read_receipt_txt = 2131829594; // A string resource ID.
	public final static int resend = 2131829595; // A string resource ID.
	public final static int resend_code; // A string resource ID.
	public final static int reset_settings = 2131829597; // A string resource ID.
	public final static int responses_are_anonymous;
	public final static int restart_task_action_txt; // A string resource ID.
	public final static int restrict_priority = 2131829600; // A string resource ID.
	public final static int retry_msg_error; // A string resource ID.
	public final static int revert_task_action_txt; // A string resource ID.
	public final static int revote_confirm_msg; // A string resource ID.
	public final static int robin_shwabaski = 2131829604; // A string resource ID.
	public final static int rooster_header = 2131829605; // A string resource ID.
	public final static int sad; // A string resource ID.
	public final static int saml_login; // A string resource ID.
	public final static int saml_login_str; // A string resource ID.
	public final static int saml_provider_str; // A string resource ID.
	public final static int sample_list_load_error = 2131829610; // A string resource ID.
	public final static int sample_url_txt; // A string resource ID.
	public final static int save_task_text; // A string resource ID.
	public final static int save_to_local = 2131829613; // A string resource ID.
	public final static int save_txt;
	public final static int saved_documents_title = 2131829615; // A string resource ID.
	public final static int scroll_downt_to_accept; // A string resource ID.
	/**
	 * These sdcard fields hold resource ids, not paths. The folder text comes from the string each
	 * one names and is read at run time.
	 */
	public final static int sdcard_app_folder_path; // A string resource ID.
	public final static int sdcard_docs_downloaded_path; // A string resource ID.
	public final static int sdcard_docs_path; // A string resource ID.
	public final static int sdcard_docs_temp_path; // A string resource ID.
	public final static int sdcard_not_mounted_str; // A string resource ID.
	public final static int sdcard_path; // A string resource ID.
	public final static int sdcard_profile_images_path; // A string resource ID.
	public final static int sdcard_temp_folder_path; // A string resource ID.
	public final static int search_description = 2131829625; // A string resource ID.
	public final static int search_label = 2131829626; // A string resource ID.
	public final static int search_menu_title = 2131829627; // A string resource ID.
	public final static int search_next_on_server; // A string resource ID.
	public final static int search_on_server = 2131829629; // A string resource ID.
	public final static int search_results; // A string resource ID.
	public final static int search_tenor_hint = 2131829631; // A string resource ID.
	public final static int searching_on_server; // A string resource ID.
	public final static int see_all_my_chats = 2131829633; // A string resource ID.
	public final static int see_all_my_dm_feeds = 2131829634; // A string resource ID.
	public final static int see_all_my_feeds = 2131829635; // A string resource ID.
	public final static int see_all_unread_chats = 2131829636; // A string resource ID.
	public final static int see_all_unread_dm_feeds = 2131829637; // A string resource ID.
	public final static int see_all_unread_feeds = 2131829638; // A string resource ID.
	public final static int see_preview_txt = 2131829639; // A string resource ID.
	public final static int select_a_colleague; // A string resource ID.
	public final static int select_a_group = 2131829641; // A string resource ID.
	public final static int select_a_project = 2131829642; // A string resource ID.
	public final static int select_audio_txt; // A string resource ID.
	public final static int select_authentication_factor = 2131829644; // A string resource ID.
	public final static int select_colleague; // A string resource ID.
	public final static int select_colleague_team; // A string resource ID.
	public final static int select_colleague_to_chat = 2131829647; // A string resource ID.
	public final static int select_colleagues; // A string resource ID.
	public final static int select_colleagues_share; // A string resource ID.
	public final static int select_colleagues_text; // A string resource ID.
	public final static int select_date_str; // A string resource ID.
	public final static int select_destination_team; // A string resource ID.
	public final static int select_domain_url_txt = 2131829653; // A string resource ID.
	public final static int select_event_type; // A string resource ID.
	public final static int select_file_to_upload; // A string resource ID.
	public final static int select_file_type; // A string resource ID.
	public final static int select_folder; // A string resource ID.
	public final static int select_group_header = 2131829658; // A string resource ID.
	public final static int select_member = 2131829659; // A string resource ID.
	public final static int select_permission; // A string resource ID.
	public final static int select_picture_from_msg = 2131829661; // A string resource ID.
	public final static int select_picture_txt = 2131829662; // A string resource ID.
	public final static int select_project_header = 2131829663; // A string resource ID.
	public final static int select_responsible_header; // A string resource ID.
	public final static int select_reviewers_header; // A string resource ID.
	public final static int select_str; // A string resource ID.
	public final static int select_teams_share; // A string resource ID.
	public final static int select_unassign; // A string resource ID.
	public final static int select_video_txt = 2131829669; // A string resource ID.
	public final static int select_your_new_status = 2131829670; // A string resource ID.
	/**
	 * The word none refers to the text, not the value. This field still carries a real, nonzero
	 * id, 2131829671.
	 */
	public final static int selection_default_none = 2131829671; // A string resource ID.
	public final static int send_a_direct_messages; // A string resource ID.
	public final static int send_code = 2131829673; // A string resource ID.
	public final static int send_direct_message = 2131829674; // A string resource ID.
	public final static int send_direct_messages; // A string resource ID.
	public final static int send_feedback_pref = 2131829676; // A string resource ID.
	public final static int send_greeting_to = 2131829677; // A string resource ID.
	public final static int send_invitation_str; // A string resource ID.
	public final static int sending_message = 2131829679; // A string resource ID.
	/**
	 * These three are string ids like their neighbours even though they lack the trailing note.
	 * None has a literal value, so none can be a case label.
	 */
	public final static int server_hint;
	public final static int server_url_field_validation_msg;
	public final static int set_password;
	public final static int set_the_future_data_time_when_you_want_this_post_to_be_published = 2131829683; // A string resource ID.
	public final static int set_yout_custom_status = 2131829684; // A string resource ID.
	public final static int settings_language_hdr = 2131829685; // A string resource ID.
	public final static int settings_saved_successfully;
	public final static int settings_str; // A string resource ID.
	public final static int sharable_type;
	public final static int share_an_update; // A string resource ID.
	public final static int share_an_update_in; // A string resource ID.
	public final static int share_feed_link = 2131829691; // A string resource ID.
	public final static int share_feed_text = 2131829692; // A string resource ID.
	public final static int share_feedback_str = 2131829693; // A string resource ID.
	public final static int share_folder;
	public final static int share_in_a_department = 2131829695; // A string resource ID.
	public final static int share_in_a_group = 2131829696; // A string resource ID.
	public final static int share_in_a_project = 2131829697; // A string resource ID.
	public final static int share_in_department = 2131829698; // A string resource ID.
	public final static int share_in_opportunity = 2131829699; // A string resource ID.
	public final static int share_link = 2131829700; // A string resource ID.
	public final static int share_link_public = 2131829701; // A string resource ID.
	public final static int share_note;
	public final static int share_on_a_colleagues_wall;
	public final static int share_story_decline_msg;
	public final static int share_todo_empty_txt;
	public final static int share_value;
	public final static int share_with;
	public final static int share_with_format; // A string resource ID.
	public final static int share_with_my_followers = 2131829709; // A string resource ID.
	public final static int share_with_team;
	public final static int shared_notes;
	public final static int shared_with = 2131829712; // A string resource ID.
	public final static int show_last_comment_preference_text = 2131829713; // A string resource ID.
	public final static int showcase_dismiss_text;
	public final static int sign_in_sso; // A string resource ID.
	public final static int sign_in_str; // A string resource ID.
	public final static int sign_in_with_google = 2131829717; // A string resource ID.
	public final static int signout_delete_dialog_txt = 2131829718; // A string resource ID.
	public final static int signout_progress_txt = 2131829719; // A string resource ID.
	public final static int signup_progress_str = 2131829720; // A string resource ID.
	public final static int signup_str = 2131829721; // A string resource ID.
	public final static int signup_success_hdr = 2131829722; // A string resource ID.
	public final static int signup_success_str = 2131829723; // A string resource ID.
	/**
	 * 2131829724 is a resource id, not a size or a count. Passing it where a length is expected
	 * compiles without complaint.
	 */
	public final static int size = 2131829724; // A string resource ID.
	public final static int skip_button = 2131829725; // A string resource ID.
	/**
	 * Code refers to this field by the exact spelling slient_time_validation. A rename must update
	 * every reference, and callers that inlined 2131829726 keep that number until rebuilt.
	 */
	public final static int slient_time_validation = 2131829726;
	public final static int sms_authentication = 2131829727;
	public final static int sms_body; // A string resource ID.
	public final static int sms_txt; // A string resource ID.
	public final static int sort_by_asc; // A string resource ID.
	public final static int sort_by_date = 2131829731; // A string resource ID.
	public final static int sort_by_desc; // A string resource ID.
	public final static int specific_award_selected_dsc; // A string resource ID.
	public final static int specific_team_members_of; // A string resource ID.
	public final static int spreadsheets; // A string resource ID.
	public final static int sso_hint; // A string resource ID.
	/**
	 * standerd_post and standerd_post_decs are adjacent ids, 2131829737 and 2131829738, in the
	 * same spelling.
	 */
	public final static int standerd_post = 2131829737;
	public final static int standerd_post_decs = 2131829738;
	public final static int start_an_idea_compaign;
	public final static int start_chat;
	public final static int start_quiz;
	public final static int start_time = 2131829742;
	public final static int start_widget = 2131829743; // A string resource ID.
	public final static int status_bar_notification_info_overflow = 2131829744; // A string resource ID.
	public final static int stop_recording; // A string resource ID.
	public final static int stop_time = 2131829746;
	public final static int storage_permission_denied;
	/**
	 * The digits in these names are part of the identifier and say nothing about the value.
	 * str_150_characters_left holds 2131829748, not 150.
	 */
	public final static int str_150_characters_left = 2131829748; // A string resource ID.
	/**
	 * Names are sorted character by character, not numerically. str_150_characters_left comes
	 * before str_1_hour because '5' sorts below '_', and str_30_mins lands after
	 * str_2_select_channel.
	 */
	public final static int str_1_hour = 2131829749;
	public final static int str_1_select_category = 2131829750;
	public final static int str_2_select_channel = 2131829751; // A string resource ID.
	public final static int str_30_mins = 2131829752;
	public final static int str_4_hour = 2131829753;
	/**
	 * For the same reason str_999_plus precedes str_99_plus, since '9' sorts below '_'. A name
	 * that is a prefix of another, like str_99_plus before str_99_plus_star, comes first.
	 */
	public final static int str_999_plus; // A string resource ID.
	public final static int str_99_plus = 2131829755;
	public final static int str_99_plus_star = 2131829756;
	/**
	 * Uppercase letters sort before lowercase in this ordering. That is why
	 * str_IM_settings_tooltip and str_In sit ahead of str_accept, and their ids are smaller too.
	 */
	public final static int str_IM_settings_tooltip = 2131829757;
	/**
	 * The double underscore is part of the name. This is a separate field from
	 * str_IM_settings_tooltip_chat and from str_IM_settings_tooltip, and none of the three stands
	 * in for another.
	 */
	public final static int str_IM_settings_tooltip__share; // A string resource ID.
	public final static int str_IM_settings_tooltip_chat; // A string resource ID.
	public final static int str_In; // A string resource ID.
	/**
	 * str_accept has no literal value, unlike str_access_history two lines down (2131829763). Only
	 * the latter is inlined into callers and usable in a switch.
	 */
	public final static int str_accept;
	public final static int str_accept_answer; // A string resource ID.
	public final static int str_access_history = 2131829763;
	public final static int str_ack_report;
	public final static int str_ack_this;
	public final static int str_acked_by = 2131829766; // A string resource ID.
	public final static int str_acknowlege;
	public final static int str_action; // A string resource ID.
	public final static int str_action_required = 2131829769; // A string resource ID.
	public final static int str_actions;
	public final static int str_activate = 2131829771; // A string resource ID.
	public final static int str_active; // A string resource ID.
	public final static int str_active_now; // A string resource ID.
	public final static int str_activities;
	public final static int str_add_a_coworker = 2131829775; // A string resource ID.
	public final static int str_add_a_reaction;
	public final static int str_add_a_task;
	public final static int str_add_ack;
	public final static int str_add_additional_teams = 2131829779; // A string resource ID.
	public final static int str_add_col_succ; // A string resource ID.
	public final static int str_add_coworkers;
	public final static int str_add_guest_user;
	public final static int str_add_link; // A string resource ID.
	public final static int str_add_more = 2131829784; // A string resource ID.
	public final static int str_add_more_start_team = 2131829785; // A string resource ID.
	public final static int str_add_to_calendar;
	public final static int str_add_to_contacts;
	public final static int str_address = 2131829788; // A string resource ID.
	public final static int str_adfs_not_config = 2131829789;
	public final static int str_admin;
	public final static int str_against_policy = 2131829791; // A string resource ID.
	public final static int str_agenda = 2131829792; // A string resource ID.
	public final static int str_ago; // A string resource ID.
	public final static int str_agree_to;
	public final static int str_all_acked = 2131829795; // A string resource ID.
	public final static int str_all_day;
	public final static int str_all_list = 2131829797; // A string resource ID.
	public final static int str_all_notification_as_read_msg; // A string resource ID.
	public final static int str_all_notifications; // A string resource ID.
	public final static int str_all_podcast = 2131829800; // A string resource ID.
	public final static int str_all_post; // A string resource ID.
	public final static int str_all_primary_and_secondary_feed = 2131829802; // A string resource ID.
	public final static int str_all_primary_feed = 2131829803; // A string resource ID.
	public final static int str_all_questions; // A string resource ID.
	public final static int str_all_time = 2131829805; // A string resource ID.
	public final static int str_allow = 2131829806; // A string resource ID.
	public final static int str_allow_members_to_invite_other_colleagues = 2131829807; // A string resource ID.
	public final static int str_already_fetching = 2131829808; // A string resource ID.
	public final static int str_always; // A string resource ID.
	public final static int str_and; // A string resource ID.
	public final static int str_android;
	public final static int str_android_device;
	public final static int str_android_version; // A string resource ID.
	public final static int str_announcement_podcasts_only = 2131829814; // A string resource ID.
	public final static int str_announcement_post; // A string resource ID.
	public final static int str_anonymous = 2131829816; // A string resource ID.
	public final static int str_answer_hint = 2131829817; // A string resource ID.
	public final static int str_answer_like;
	public final static int str_answer_question_like_ = 2131829819; // A string resource ID.
	public final static int str_answered_questions; // A string resource ID.
	public final static int str_answers = 2131829821; // A string resource ID.
	public final static int str_any_admin;
	public final static int str_app_name;
	public final static int str_app_version;
	public final static int str_apple_podcast = 2131829825; // A string resource ID.
	public final static int str_apply;
	public final static int str_apply_filter;
	public final static int str_apply_parent;
	public final static int str_approval_message = 2131829829; // A string resource ID.
	public final static int str_approval_required; // A string resource ID.
	public final static int str_approval_sent_successfully; // A string resource ID.
	public final static int str_ask; // A string resource ID.
	public final static int str_ask_a_question; // A string resource ID.
	public final static int str_ask_for_read_receipt = 2131829834; // A string resource ID.
	public final static int str_at; // A string resource ID.
	public final static int str_atleast_one_qqestion_need = 2131829836; // A string resource ID.
	public final static int str_attach;
	public final static int str_attach_to = 2131829838; // A string resource ID.
	public final static int str_attach_url_invalid; // A string resource ID.
	public final static int str_attaching = 2131829840; // A string resource ID.
	public final static int str_attachment;
	public final static int str_attachment_corrupted; // A string resource ID.
	public final static int str_attachments; // A string resource ID.
	public final static int str_attending;
	public final static int str_attention = 2131829845; // A string resource ID.
	public final static int str_audience;
	public final static int str_audios = 2131829847;
	public final static int str_auto_delete_on; // A string resource ID.
	public final static int str_auto_destrucation; // A string resource ID.
	public final static int str_auto_destrucation_read_by_all; // A string resource ID.
	public final static int str_auto_repond = 2131829851;
	public final static int str_auto_rotate = 2131829852;
	public final static int str_auto_scroll = 2131829853; // A string resource ID.
	public final static int str_award; // A string resource ID.
	public final static int str_award_category = 2131829855; // A string resource ID.
	public final static int str_award_name = 2131829856; // A string resource ID.
	public final static int str_award_points = 2131829857; // A string resource ID.
	public final static int str_awarded_by_title = 2131829858; // A string resource ID.
	public final static int str_awards; // A string resource ID.
	public final static int str_birthday_story_title; // A string resource ID.
	public final static int str_blackberry = 2131829861; // A string resource ID.
	public final static int str_bookmarks = 2131829862; // A string resource ID.
	public final static int str_calendar;
	public final static int str_calendar_filter_allevent;
	public final static int str_calendar_filter_birthday;
	public final static int str_calendar_filter_custom;
	public final static int str_calendar_filter_event;
	public final static int str_calendar_filter_reminder;
	public final static int str_calendar_filter_specialDate;
	public final static int str_calendars;
	public final static int str_calendars_module_description;
	public final static int str_calendars_module_title;
	public final static int str_camera = 2131829873;
	public final static int str_campaign; // A string resource ID.
	public final static int str_campaigns; // A string resource ID.
	public final static int str_cancel_edit_text; // A string resource ID.
	public final static int str_cancel_event;
	public final static int str_cancel_recording; // A string resource ID.
	public final static int str_cannot_share_media_file; // A string resource ID.
	public final static int str_carousal = 2131829880; // A string resource ID.
	public final static int str_category;
	public final static int str_center_align; // A string resource ID.
	public final static int str_change = 2131829883; // A string resource ID.
	public final static int str_change_pin; // A string resource ID.
	public final static int str_change_profile_photo; // A string resource ID.
	public final static int str_change_rsvp;
	public final static int str_changes = 2131829887; // A string resource ID.
	public final static int str_channel; // A string resource ID.
	public final static int str_char_left; // A string resource ID.
	public final static int str_characters;
	public final static int str_chat_message_preview_receiver_side = 2131829891; // A string resource ID.
	public final static int str_chat_reminder_settings; // A string resource ID.
	public final static int str_chat_reminder_settings_title; // A string resource ID.
	public final static int str_chats_module_description; // A string resource ID.
	public final static int str_chats_module_title; // A string resource ID.
	public final static int str_chinese; // A string resource ID.
	public final static int str_choices_error;
	public final static int str_choose;
	public final static int str_choose_a_destination;
	public final static int str_clear;
	public final static int str_clear_activities;
	public final static int str_clear_activity = 2131829902; // A string resource ID.
	public final static int str_clear_after; // A string resource ID.
	public final static int str_clear_cached_files; // A string resource ID.
	public final static int str_clear_cached_wikis; // A string resource ID.
	public final static int str_clear_completed; // A string resource ID.
	public final static int str_clear_custom_status; // A string resource ID.
	public final static int str_clear_existing_attachment_msg = 2131829908; // A string resource ID.
	public final static int str_cleared_cached_wikis; // A string resource ID.
	/**
	 * str_close is 2131829910 and the next field with a literal, str_colleague_ack_this, is
	 * 2131829913. The gap of 3 spans the two uninitialized fields between them, so position alone
	 * does not give a value.
	 */
	public final static int str_close = 2131829910;
	public final static int str_close_poll;
	public final static int str_code_sent; // A string resource ID.
	public final static int str_colleague_ack_this = 2131829913; // A string resource ID.
	public final static int str_colleague_details_unavailable = 2131829914; // A string resource ID.
	public final static int str_colleague_invite_info = 2131829915; // A string resource ID.
	public final static int str_colleagues;
	public final static int str_colleagues_ack_this = 2131829917; // A string resource ID.
	public final static int str_colleagues_like_this = 2131829918; // A string resource ID.
	public final static int str_colleagues_wall_hint;
	public final static int str_color = 2131829920; // A string resource ID.
	public final static int str_color_picker_title; // A string resource ID.
	public final static int str_color_tap_to_record_audio = 2131829922; // A string resource ID.
	public final static int str_color_tap_to_record_image;
	public final static int str_color_tap_to_record_video;
	public final static int str_comment_count;
	public final static int str_comment_hint = 2131829926; // A string resource ID.
	public final static int str_comment_like;
	public final static int str_companies = 2131829928; // A string resource ID.
	public final static int str_company = 2131829929; // A string resource ID.
	public final static int str_company_news; // A string resource ID.
	public final static int str_completion_date = 2131829931; // A string resource ID.
	public final static int str_compose_message = 2131829932; // A string resource ID.
	public final static int str_configure_helper = 2131829933; // A string resource ID.
	public final static int str_configure_modules; // A string resource ID.
	public final static int str_configure_primary_vs_secondary = 2131829935; // A string resource ID.
	public final static int str_configure_tabs;
	public final static int str_confirm;
	public final static int str_confirm_activate_user = 2131829938; // A string resource ID.
	public final static int str_confirm_deactivate_user = 2131829939; // A string resource ID.
	public final static int str_confirm_delete_conversation; // A string resource ID.
	public final static int str_confirm_leave_conv; // A string resource ID.
	public final static int str_confirm_mail;
	public final static int str_connect = 2131829943; // A string resource ID.
	public final static int str_connect_google; // A string resource ID.
	public final static int str_connect_linkedin; // A string resource ID.
	public final static int str_contacts;
	public final static int str_continue = 2131829947; // A string resource ID.
	public final static int str_continue_anyways;
	public final static int str_continue_reading; // A string resource ID.
	public final static int str_continue_survey_submission; // A string resource ID.
	public final static int str_conversations; // A string resource ID.
	public final static int str_copy_doc_link = 2131829952; // A string resource ID.
	public final static int str_copy_internal_link = 2131829953; // A string resource ID.
	public final static int str_copy_item_link = 2131829954;
	public final static int str_copy_link_message = 2131829955; // A string resource ID.
	public final static int str_core_values = 2131829956; // A string resource ID.
	public final static int str_correct_answer; // A string resource ID.
	public final static int str_correct_answers; // A string resource ID.
	public final static int str_coworkers; // A string resource ID.
	public final static int str_create_a;
	public final static int str_create_a_poll; // A string resource ID.
	public final static int str_create_department_private_permission; // A string resource ID.
	public final static int str_create_department_public_permission; // A string resource ID.
	public final static int str_create_group = 2131829964; // A string resource ID.
	public final static int str_create_team = 2131829965; // A string resource ID.
	public final static int str_create_team_membership_admin; // A string resource ID.
	public final static int str_create_team_membership_member; // A string resource ID.
	public final static int str_create_team_private_permission; // A string resource ID.
	public final static int str_create_team_public_permission; // A string resource ID.
	public final static int str_create_team_secret_permission; // A string resource ID.
	public final static int str_created = 2131829971; // A string resource ID.
	public final static int str_created_at = 2131829972; // A string resource ID.
	public final static int str_created_by;
	public final static int str_creator; // A string resource ID.
	public final static int str_creator_you; // A string resource ID.
	public final static int str_currently_share_with = 2131829976; // A string resource ID.
	public final static int str_custom_events; // A string resource ID.
	public final static int str_custom_status; // A string resource ID.
	public final static int str_custom_status_already_exists; // A string resource ID.
	public final static int str_custom_status_empty; // A string resource ID.
	public final static int str_custom_status_enter_different; // A string resource ID.
	public final static int str_custom_status_hint = 2131829982; // A string resource ID.
	public final static int str_date_created = 2131829983; // A string resource ID.
	public final static int str_date_modified = 2131829984; // A string resource ID.
	public final static int str_date_range; // A string resource ID.
	public final static int str_day;
	public final static int str_days; // A string resource ID.
	public final static int str_deactivate = 2131829988; // A string resource ID.
	public final static int str_decision = 2131829989; // A string resource ID.
	public final static int str_decline;
	public final static int str_decline_placeholder_optional_text; // A string resource ID.
	/**
	 * Of the two decline placeholders, only str_decline_placeholder_text has a literal value
	 * (2131829992). Code that switches on these ids can match this one but not
	 * str_decline_placeholder_optional_text.
	 */
	public final static int str_decline_placeholder_text = 2131829992; // A string resource ID.
	public final static int str_declined = 2131829993; // A string resource ID.
	public final static int str_default; // A string resource ID.
	public final static int str_default_domain_url;
	public final static int str_default_membership; // A string resource ID.
	public final static int str_default_team_notification_setting; // A string resource ID.
	public final static int str_default_time = 2131829998; // A string resource ID.
	public final static int str_delete; // A string resource ID.
	public final static int str_delete_all; // A string resource ID.
	public final static int str_delete_all_comformation; // A string resource ID.
	public final static int str_delete_answer;
	public final static int str_delete_comment;
	public final static int str_delete_conv; // A string resource ID.
	/**
	 * str_delete_conv and str_delete_conversation are distinct fields. Only the second has a
	 * literal id (2131830005), so the two cannot be swapped where a constant is required.
	 */
	public final static int str_delete_conversation = 2131830005; // A string resource ID.
	public final static int str_delete_reply;
	public final static int str_delete_section = 2131830007; // A string resource ID.
	public final static int str_delete_shortcut = 2131830008; // A string resource ID.
	public final static int str_delete_todo_fail; // A string resource ID.
	public final static int str_delete_todo_section; // A string resource ID.
	public final static int str_delivered_at; // A string resource ID.
	public final static int str_delivered_msg = 2131830012; // A string resource ID.
	public final static int str_department = 2131830013; // A string resource ID.
	public final static int str_department_summary; // A string resource ID.
	public final static int str_description; // A string resource ID.
	public final static int str_desk_extn; // A string resource ID.
	public final static int str_desktop; // A string resource ID.
	public final static int str_directMessage = 2131830018; // A string resource ID.
	public final static int str_direct_message_hint = 2131830019; // A string resource ID.
	public final static int str_direct_messages_hint = 2131830020; // A string resource ID.
	public final static int str_disbale_upload_access; // A string resource ID.
	public final static int str_discard_draft;
	public final static int str_discard_text; // A string resource ID.
	public final static int str_display_order_setting;
	public final static int str_display_text;
	public final static int str_dm_append_hint; // A string resource ID.
	public final static int str_dm_append_hint_1; // A string resource ID.
	public final static int str_dm_archive_conversation; // A string resource ID.
	public final static int str_dm_archived_list = 2131830029; // A string resource ID.
	public final static int str_dm_draft_list; // A string resource ID.
	public final static int str_dm_mute; // A string resource ID.
	public final static int str_dm_save_as_draft; // A string resource ID.
	public final static int str_dm_subject_placeholder; // A string resource ID.
	public final static int str_dm_unarchive_conversation; // A string resource ID.
	public final static int str_dm_unmute; // A string resource ID.
	public final static int str_dm_unwatch; // A string resource ID.
	public final static int str_dm_unwatch_it;
	public final static int str_dnt_clear = 2131830038; // A string resource ID.
	/**
	 * The largest initialized id here is 2131830039, which is 543 above the first. All values are
	 * positive and sit below Integer.MAX_VALUE (2147483647), so they fit in an int without
	 * wrapping.
	 */
	public final static int str_dnt_show_again = 2131830039; // A string resource ID.

	/**
	 * Each field holds the int id of one string entry. Fields are listed in ASCII order of their
	 * names, and every value given here equals its declaration's position in that list plus a fixed
	 * base. Inserting, removing or reordering a line therefore shifts every initialized value after
	 * it. Values given by a literal are compile-time constants that javac copies into the classes
	 * using them, so classes compiled against an old value keep it until they are recompiled.
	 */
	/**
	 * A field with no initializer is a blank final. It is not a constant variable, so callers read
	 * it when they run rather than inlining it, and it cannot be a switch case label. Java
	 * requires it to be assigned exactly once while the class is initialized.
	 */
	public static final int str_do_not_distrub;
	public static final int str_do_not_distrub_until;
	/**
	 * This is the lowest value in the list and serves as the base for the sequence. Each later
	 * initialized field is this value plus the number of declarations after this one. For example,
	 * str_domain_admin_cap is four lines further on and holds 2131830042 + 4 = 2131830046.
	 */
	public static final int str_doc_info = 2131830042;
	public static final int str_document_feeds;
	public static final int str_domain;
	public static final int str_domain_admin;
	public static final int str_domain_admin_cap = 2131830046;
	public static final int str_domain_admin_defaults = 2131830047;
	public static final int str_domain_admin_group_admin;
	/**
	 * str_domain_summary (2131830049) and str_dot (2131830051) are two declarations apart, so
	 * their values differ by 2. The blank final str_done_caps sits in the slot between them.
	 */
	public static final int str_domain_summary = 2131830049;
	public static final int str_done_caps;
	public static final int str_dot = 2131830051;
	public static final int str_download;
	public static final int str_download_attachment = 2131830053;
	public static final int str_download_cancel_sure;
	public static final int str_download_file;
	public static final int str_download_pdf;
	public static final int str_download_started;
	public static final int str_download_via;
	public static final int str_downvote;
	public static final int str_draft_post_empty_msg;
	public static final int str_drag_to_cancel;
	public static final int str_due = 2131830062;
	public static final int str_due_date;
	public static final int str_duplicate;
	public static final int str_dutch;
	public static final int str_edit;
	public static final int str_edit_event_details;
	public static final int str_edit_feed_hint;
	public static final int str_edit_message;
	public static final int str_edit_notifications;
	public static final int str_edit_post;
	public static final int str_edit_reminder_details;
	public static final int str_edit_section;
	public static final int str_edit_status_txt;
	public static final int str_edit_team_notification;
	public static final int str_edited;
	public static final int str_editor;
	public static final int str_editor_desc = 2131830078;
	public static final int str_email;
	public static final int str_email_address = 2131830080;
	public static final int str_email_hint_msg;
	public static final int str_employeeno;
	public static final int str_empty_meta_data;
	public static final int str_empty_tracker_activity;
	public static final int str_enable_team_notification = 2131830085;
	public static final int str_end_chat = 2131830086;
	public static final int str_enddate_error;
	public static final int str_english;
	public static final int str_enter_colleagues;
	public static final int str_enter_conv_name;
	public static final int str_enter_desc;
	public static final int str_enter_display_text_here;
	public static final int str_enter_domainName;
	public static final int str_enter_email_id = 2131830094;
	public static final int str_enter_fileName;
	public static final int str_enter_fname_lname;
	public static final int str_enter_folder_name;
	public static final int str_enter_initials = 2131830098;
	public static final int str_enter_message;
	public static final int str_enter_name;
	public static final int str_enter_names_email_hint = 2131830101;
	public static final int str_enter_new_passcode;
	public static final int str_enter_note_title;
	public static final int str_enter_text;
	public static final int str_enter_url_here;
	public static final int str_enter_valid_email;
	public static final int str_enter_wikiName;
	public static final int str_entered_payroll_id;
	public static final int str_error_camera_start;
	public static final int str_error_external_share = 2131830110;
	public static final int str_event_details_header;
	public static final int str_event_send_join_request;
	public static final int str_exit;
	public static final int str_expired = 2131830114;
	public static final int str_failed_msg = 2131830115;
	public static final int str_failure_share_attachment;
	public static final int str_failure_share_attachments;
	public static final int str_failure_share_some_attachment;
	public static final int str_failure_share_some_attachments;
	public static final int str_feed_fail_load;
	public static final int str_feed_setting = 2131830121;
	public static final int str_feeds;
	public static final int str_feeds_module_description;
	public static final int str_feeds_module_title;
	public static final int str_fetch_idea_camp;
	public static final int str_fetching_podcast = 2131830126;
	public static final int str_fetching_previous_comments = 2131830127;
	public static final int str_fetching_previous_replies = 2131830128;
	public static final int str_few = 2131830129;
	/**
	 * The double underscore is part of the identifier. Because '_' sorts before 'm' in ASCII, this
	 * entry comes before str_file_module_description.
	 */
	public static final int str_file_empty__msg;
	public static final int str_file_module_description;
	public static final int str_file_module_title;
	public static final int str_file_name = 2131830133;
	public static final int str_file_provider_name;
	public static final int str_file_type = 2131830135;
	public static final int str_files;
	public static final int str_filter;
	public static final int str_find = 2131830138;
	public static final int str_find_colleagues = 2131830139;
	public static final int str_flag_this_feed;
	public static final int str_flashlight = 2131830141;
	public static final int str_folder = 2131830142;
	public static final int str_folder_shortcut_loading_msg;
	public static final int str_follow_up;
	public static final int str_followers = 2131830145;
	public static final int str_fomat_create = 2131830146;
	public static final int str_for_1_hour;
	public static final int str_for_30_mins;
	public static final int str_for_8_hours;
	public static final int str_for_a_day;
	public static final int str_for_a_week;
	public static final int str_forgot_pwd;
	public static final int str_form_unavail;
	public static final int str_format_by;
	public static final int str_format_in;
	public static final int str_format_no_available;
	public static final int str_format_on;
	public static final int str_format_recipients = 2131830158;
	public static final int str_format_view;
	public static final int str_forward = 2131830160;
	public static final int str_forward_to;
	public static final int str_french;
	public static final int str_from;
	public static final int str_fromtodate_error;
	public static final int str_full_company;
	public static final int str_gallery = 2131830166;
	public static final int str_gamification_point_fromated;
	public static final int str_gave;
	/**
	 * These six str_gcm_* entries run 2131830169 through 2131830174 with no gaps. They sort before
	 * str_gcontacts_connect because 'm' comes before 'o'.
	 */
	public static final int str_gcm_account_missing = 2131830169;
	public static final int str_gcm_auth_fail = 2131830170;
	public static final int str_gcm_error = 2131830171;
	public static final int str_gcm_many_registered = 2131830172;
	public static final int str_gcm_phone_reg_error = 2131830173;
	public static final int str_gcm_service_unavailable = 2131830174;
	public static final int str_gcontacts_connect;
	public static final int str_gcontacts_login = 2131830176;
	public static final int str_gcontacts_refresh1 = 2131830177;
	public static final int str_generate_invite_feed = 2131830178;
	public static final int str_german;
	public static final int str_get_link;
	public static final int str_getting_location = 2131830181;
	public static final int str_gif;
	public static final int str_give;
	public static final int str_give_an_award;
	public static final int str_give_recognition;
	public static final int str_give_to;
	public static final int str_give_to_people;
	public static final int str_give_to_team = 2131830188;
	public static final int str_give_ward_to = 2131830189;
	public static final int str_giving_pts_balance;
	public static final int str_go_to_location_grp;
	public static final int str_google;
	public static final int str_google_apps_not_configured;
	public static final int str_google_contacts;
	public static final int str_google_logout = 2131830195;
	public static final int str_google_podcast = 2131830196;
	public static final int str_greeting;
	public static final int str_group_admin = 2131830198;
	public static final int str_group_hint = 2131830199;
	public static final int str_group_list = 2131830200;
	public static final int str_group_summary;
	public static final int str_grp_multi_delete_comformation;
	public static final int str_grp_settings_text = 2131830203;
	public static final int str_grp_single_delete_comformation;
	public static final int str_guest;
	public static final int str_guest_user;
	public static final int str_has_guest_users;
	public static final int str_has_sent;
	public static final int str_has_taken;
	public static final int str_hash_tags;
	public static final int str_hashtag_title = 2131830211;
	public static final int str_have_joined;
	public static final int str_have_taken;
	public static final int str_header_colleagues = 2131830214;
	public static final int str_header_teams;
	/**
	 * The six headings occupy consecutive values, 2131830216 to 2131830221. The digit suffix keeps
	 * them in numeric order only because each suffix is a single digit.
	 */
	public static final int str_heading_1 = 2131830216;
	public static final int str_heading_2 = 2131830217;
	public static final int str_heading_3 = 2131830218;
	public static final int str_heading_4 = 2131830219;
	public static final int str_heading_5 = 2131830220;
	public static final int str_heading_6 = 2131830221;
	public static final int str_hide_feed;
	public static final int str_holidays;
	public static final int str_hour;
	public static final int str_hours;
	public static final int str_i_am_following;
	public static final int str_idea;
	public static final int str_idea_box;
	public static final int str_idea_campaign;
	public static final int str_idea_campaigns = 2131830230;
	public static final int str_idea_hint;
	public static final int str_idea_module_description;
	public static final int str_idea_module_title;
	public static final int str_idea_not_found;
	public static final int str_ideas;
	public static final int str_images = 2131830236;
	public static final int str_imp_msg;
	public static final int str_important;
	public static final int str_important_alert_title;
	public static final int str_important_im_sending_error;
	public static final int str_important_messages = 2131830241;
	public static final int str_important_messages_toaster_generic;
	public static final int str_important_messages_toaster_multiple;
	public static final int str_important_messages_toaster_single;
	public static final int str_important_notification_disabled = 2131830245;
	public static final int str_important_send_alert;
	public static final int str_in;
	public static final int str_in_app_notif_summary = 2131830248;
	public static final int str_in_company = 2131830249;
	public static final int str_in_project;
	public static final int str_inappropriate_contain = 2131830251;
	public static final int str_inbox = 2131830252;
	public static final int str_invalid_choices;
	public static final int str_invalid_fileName;
	public static final int str_invalid_input = 2131830255;
	public static final int str_invalid_passcode;
	public static final int str_invalid_request;
	public static final int str_invisible = 2131830258;
	public static final int str_invite;
	public static final int str_invite_colleague = 2131830260;
	public static final int str_invite_colleague_msg;
	public static final int str_invite_google = 2131830262;
	public static final int str_invited;
	public static final int str_ipad;
	public static final int str_iphone;
	public static final int str_join;
	public static final int str_join_private_team;
	public static final int str_join_public_dept;
	public static final int str_join_public_dept_old_server;
	public static final int str_join_public_team;
	public static final int str_join_pvt_dept;
	public static final int str_join_request_sent;
	public static final int str_join_session;
	public static final int str_label;
	/**
	 * The name order sets the value order here, not the length of the period. str_last_1_year
	 * (2131830275) comes before str_last_3_month (2131830276) and str_last_6_month (2131830277)
	 * because '1' sorts before '3' and '6'.
	 */
	public static final int str_last_1_year = 2131830275;
	public static final int str_last_3_month = 2131830276;
	public static final int str_last_6_month = 2131830277;
	public static final int str_last_accessed_by_me;
	public static final int str_last_answered;
	public static final int str_last_commented;
	public static final int str_last_edited = 2131830281;
	public static final int str_last_rec_on;
	public static final int str_last_replied;
	public static final int str_last_submission;
	public static final int str_last_updated;
	public static final int str_leaderboard;
	public static final int str_leaderboard_colleague;
	public static final int str_leaderboard_team;
	public static final int str_leaderboards_module_description;
	public static final int str_leaderboards_module_title;
	public static final int str_learn_more_link;
	public static final int str_leave_conv;
	public static final int str_left_align;
	public static final int str_level;
	public static final int str_library = 2131830295;
	public static final int str_like;
	public static final int str_like_this;
	public static final int str_likes = 2131830298;
	public static final int str_link_can_not_be_empty;
	public static final int str_link_sharing;
	public static final int str_linked_in;
	public static final int str_linked_in_logout = 2131830302;
	public static final int str_linkedincontacts_connect;
	public static final int str_location_empty = 2131830304;
	public static final int str_location_remove_admin;
	public static final int str_locations;
	public static final int str_login_id = 2131830307;
	public static final int str_login_id_summary = 2131830308;
	public static final int str_ma_shortcut = 2131830309;
	public static final int str_mac;
	public static final int str_mail = 2131830311;
	public static final int str_make_admin;
	public static final int str_make_unread_feeds_read_msg;
	public static final int str_manage_sections;
	public static final int str_mandatory_email_req;
	public static final int str_mandatory_question = 2131830316;
	public static final int str_mandatory_survey;
	public static final int str_many = 2131830318;
	public static final int str_mark_all_as_read;
	public static final int str_mark_as_read;
	public static final int str_mark_as_read_receipt = 2131830321;
	public static final int str_mark_as_unread;
	public static final int str_mark_everything_as_read;
	public static final int str_max;
	public static final int str_max_5_team_select;
	public static final int str_max_attachment_reached;
	public static final int str_max_char_poll_choice_warn;
	public static final int str_maybe_attending;
	public static final int str_media = 2131830329;
	public static final int str_media_galleries;
	public static final int str_media_gallery;
	public static final int str_media_gallery_module_description;
	public static final int str_media_gallery_module_title;
	public static final int str_medium = 2131830334;
	public static final int str_member;
	public static final int str_member_module_description;
	public static final int str_member_module_title;
	public static final int str_members_in_conv;
	public static final int str_menu;
	public static final int str_message;
	public static final int str_message_rr;
	public static final int str_messenger;
	public static final int str_metadata;
	public static final int str_milestone;
	public static final int str_min;
	public static final int str_min_choice_error;
	public static final int str_moderate_invite_msg;
	public static final int str_modified;
	public static final int str_modify_fail;
	public static final int str_more;
	public static final int str_more_actions = 2131830351;
	public static final int str_more_lower;
	public static final int str_more_options = 2131830353;
	public static final int str_most_recent;
	public static final int str_most_recent_first = 2131830355;
	public static final int str_move;
	public static final int str_move_primary_tab;
	public static final int str_move_secondary_tab;
	public static final int str_multi_delete_comformation;
	public static final int str_must_read_podcasts_only = 2131830360;
	public static final int str_must_read_post;
	public static final int str_mute;
	public static final int str_mute_notif_title = 2131830363;
	public static final int str_mute_response_success;
	public static final int str_mute_success_msg;
	public static final int str_mute_text_settings;
	public static final int str_muted = 2131830367;
	public static final int str_my = 2131830368;
	public static final int str_my_drive;
	public static final int str_my_feed_include = 2131830370;
	public static final int str_my_feed_settings;
	public static final int str_my_followers_hint;
	public static final int str_my_manager = 2131830373;
	public static final int str_my_mentioned;
	public static final int str_my_per;
	public static final int str_my_pinned;
	public static final int str_my_posts;
	public static final int str_my_wikis;
	public static final int str_name;
	public static final int str_name_changed;
	public static final int str_network_admin_cap;
	public static final int str_network_contacts;
	public static final int str_network_drive;
	public static final int str_network_user;
	public static final int str_new;
	public static final int str_new_chat;
	public static final int str_new_conv;
	public static final int str_new_member_added;
	public static final int str_new_members_added;
	public static final int str_new_name_for = 2131830390;
	public static final int str_new_section;
	public static final int str_new_status_txt;
	public static final int str_newest_to_oldest;
	public static final int str_news_setting_title_format;
	public static final int str_next;
	public static final int str_next_day;
	public static final int str_next_rec_on;
	public static final int str_no_access;
	public static final int str_no_ack_msg_found;
	public static final int str_no_ack_report;
	public static final int str_no_badges_available = 2131830401;
	public static final int str_no_camera_device;
	public static final int str_no_categories;
	public static final int str_no_company_info_available = 2131830404;
	public static final int str_no_data_available;
	public static final int str_no_data_found;
	public static final int str_no_desc = 2131830407;
	public static final int str_no_dnt_decline;
	public static final int str_no_idea_available;
	public static final int str_no_idea_camp_available;
	public static final int str_no_media;
	/**
	 * The capital 'A' is part of the name as declared. Uppercase letters sort before lowercase in
	 * ASCII, so this entry (2131830412) comes before str_no_module_enabled (2131830413).
	 */
	public static final int str_no_module_Available = 2131830412;
	public static final int str_no_module_enabled = 2131830413;
	public static final int str_no_recent_people;
	public static final int str_no_tags = 2131830415;
	public static final int str_no_team_activities_availble;
	public static final int str_no_user_activities_availble;
	public static final int str_non_team_notif_title = 2131830418;
	public static final int str_none;
	public static final int str_none_attach_uploaded;
	public static final int str_none_file_uploaded;
	public static final int str_not_allow_to_share;
	public static final int str_not_allowed_to_create_event;
	public static final int str_not_attending;
	public static final int str_not_available = 2131830425;
	public static final int str_not_configured;
	public static final int str_not_configured_factor;
	public static final int str_not_logged_into_box;
	public static final int str_not_matching_new_passcode;
	public static final int str_not_matching_passcode;
	public static final int str_not_now;
	public static final int str_not_yet_taken;
	public static final int str_notif_paused_until_format;
	public static final int str_notification_pref = 2131830434;
	public static final int str_notifications;
	public static final int str_notify_follower;
	public static final int str_notify_new_file_version = 2131830437;
	public static final int str_notify_to_all_team_setting;
	public static final int str_oc_new = 2131830439;
	public static final int str_off;
	public static final int str_officechat_link;
	/**
	 * The two numbered variants are adjacent and one apart, 2131830442 and 2131830443. A third
	 * variant named with a 3 suffix would take the next slot and push str_offline_file and
	 * everything after it up by one.
	 */
	public static final int str_offline_empty_msg1 = 2131830442;
	public static final int str_offline_empty_msg2 = 2131830443;
	public static final int str_offline_file;
	public static final int str_offline_since;
	public static final int str_okta_relogin_dialog_title;
	public static final int str_oldest_to_newest;
	public static final int str_on;
	public static final int str_on_mobile = 2131830449;
	public static final int str_one_answer;
	public static final int str_one_attachment;
	public static final int str_one_camera_only;
	public static final int str_only_employees;
	public static final int str_only_me = 2131830454;
	public static final int str_only_on_wifi;
	public static final int str_open_app;
	public static final int str_open_in_zendesk = 2131830457;
	public static final int str_opening = 2131830458;
	public static final int str_opening_file;
	public static final int str_opportunities = 2131830460;
	public static final int str_opportunity;
	public static final int str_option_not_voted;
	public static final int str_options = 2131830463;
	public static final int str_or = 2131830464;
	public static final int str_order = 2131830465;
	public static final int str_org_by;
	public static final int str_organizer;
	public static final int str_other_contacts;
	public static final int str_owner;
	public static final int str_owner_desc = 2131830470;
	public static final int str_page_not_available;
	public static final int str_pages;
	public static final int str_pages_module_description;
	public static final int str_pages_module_title;
	public static final int str_passcode_length_validation;
	public static final int str_password_summary = 2131830476;
	public static final int str_past_event;
	public static final int str_person = 2131830478;
	public static final int str_phone_contacts;
	public static final int str_pin;
	public static final int str_pin_drive;
	public static final int str_pin_it;
	public static final int str_pin_set;
	public static final int str_pinned_on_top = 2131830484;
	public static final int str_pinned_post = 2131830485;
	public static final int str_pinned_post_only;
	public static final int str_pinned_questions;
	public static final int str_pinned_wiki;
	public static final int str_plan_an_event;
	/**
	 * The three plan entries sort as basic, enterprise, premium by name and hold 2131830490,
	 * 2131830491 and 2131830492 in that order.
	 */
	public static final int str_plan_basic_text = 2131830490;
	public static final int str_plan_enterprise_text = 2131830491;
	public static final int str_plan_premium_text = 2131830492;
	public static final int str_please_enter;
	public static final int str_please_enter_answer;
	public static final int str_please_select;
	public static final int str_please_select_a_user;
	public static final int str_please_select_atleast_one_contact = 2131830497;
	public static final int str_please_select_category = 2131830498;
	public static final int str_plus = 2131830499;
	public static final int str_plz_accept;
	public static final int str_plz_select_team;
	/**
	 * str_point_fromated is 2131830502. It is 335 declarations after
	 * str_gamification_point_fromated, so two names that share a suffix do not sit near each other
	 * in value.
	 */
	public static final int str_point_fromated = 2131830502;
	public static final int str_poll_allow_comments = 2131830503;
	public static final int str_poll_allow_multiple_vote = 2131830504;
	public static final int str_poll_choice_custom;
	public static final int str_poll_choice_default;
	public static final int str_poll_custom_choice_hint = 2131830507;
	public static final int str_poll_end_date = 2131830508;
	public static final int str_poll_hint;
	public static final int str_poll_notify_text;
	public static final int str_poll_question;
	public static final int str_post_as;
	public static final int str_post_idea = 2131830513;
	public static final int str_post_on = 2131830514;
	public static final int str_post_photo_video;
	public static final int str_post_title_hint;
	public static final int str_post_voice_enabled_description = 2131830517;
	public static final int str_post_voice_title = 2131830518;
	public static final int str_posted;
	public static final int str_posted_to_celebrate;
	public static final int str_posts;
	public static final int str_posts_module_description;
	public static final int str_posts_module_title;
	public static final int str_powered_by_tenor;
	public static final int str_premium_required = 2131830525;
	public static final int str_presence_info;
	public static final int str_present_text;
	public static final int str_presentations = 2131830528;
	public static final int str_prev_comments;
	public static final int str_prev_replies = 2131830530;
	public static final int str_preview_of_msg = 2131830531;
	public static final int str_previous = 2131830532;
	public static final int str_primary;
	public static final int str_primary_address;
	public static final int str_primary_feeds = 2131830535;
	public static final int str_primary_only = 2131830536;
	public static final int str_private;
	public static final int str_profile;
	public static final int str_project_hint = 2131830539;
	public static final int str_project_list = 2131830540;
	public static final int str_project_summary;
	public static final int str_project_task_visibility;
	public static final int str_project_upload_disabled;
	public static final int str_projects;
	public static final int str_provided_shortcut;
	public static final int str_public_link = 2131830546;
	public static final int str_publish;
	public static final int str_push_sent;
	public static final int str_pwd_match;
	public static final int str_pwd_option_any_char;
	public static final int str_pwd_option_char;
	public static final int str_pwd_option_lchar;
	public static final int str_pwd_option_num;
	public static final int str_pwd_option_pwd_length;
	public static final int str_pwd_option_schar;
	public static final int str_pwd_option_uchar;
	public static final int str_pwd_policy_changed;
	public static final int str_question;
	public static final int str_question_hint = 2131830559;
	public static final int str_questions;
	public static final int str_questions_answered;
	public static final int str_quit;
	public static final int str_quiz;
	public static final int str_quiz_end;
	public static final int str_quiz_quit_header;
	public static final int str_quiz_quit_message;
	public static final int str_quizzes;
	public static final int str_reaction_count;
	public static final int str_reactions;
	public static final int str_reactions_count;
	public static final int str_read;
	public static final int str_read_all_important_messages = 2131830572;
	public static final int str_read_by;
	public static final int str_read_by_all;
	public static final int str_read_full_msg;
	public static final int str_read_receipt = 2131830576;
	public static final int str_read_this;
	public static final int str_recent;
	public static final int str_recent_drive;
	public static final int str_recent_on_top = 2131830580;
	public static final int str_recent_stickers;
	public static final int str_recently_modified;
	public static final int str_recognition = 2131830583;
	public static final int str_recogniz_dialog_title = 2131830584;
	public static final int str_reconnect = 2131830585;
	public static final int str_record;
	public static final int str_record_hint = 2131830587;
	public static final int str_redeem_now = 2131830588;
	public static final int str_redemption_pts_balance;
	public static final int str_reenter_passcode = 2131830590;
	public static final int str_refreshing = 2131830591;
	public static final int str_reinvite = 2131830592;
	public static final int str_release_notes;
	public static final int str_release_to_send = 2131830594;
	public static final int str_relevant;
	public static final int str_remember;
	/**
	 * str_remind_15_mins sorts before str_remind_tomorrow because '1' (0x31) is below 't' (0x74),
	 * which gives 2131830597 and 2131830598.
	 */
	public static final int str_remind_15_mins = 2131830597;
	public static final int str_remind_tomorrow = 2131830598;
	public static final int str_reminder_notif = 2131830599;
	public static final int str_reminder_notif_title;
	public static final int str_reminder_widget_info = 2131830601;
	public static final int str_remove;
	public static final int str_remove_admin;
	public static final int str_remove_imp;
	public static final int str_remove_read_receipt;
	public static final int str_remove_selecion = 2131830606;
	public static final int str_remove_self_destruct;
	public static final int str_rename;
	/**
	 * This is the highest value shown, 2131830609 = 2131830042 + 567, one for each declaration
	 * after str_doc_info. It is about 15.6 million below Integer.MAX_VALUE, so every value fits in
	 * an int and stays positive.
	 */
	public static final int str_rename_tabs = 2131830609;

	/**
	 * String resource identifiers.
	 */
	/**
	 * Fields are listed in ascending character-code order of their names, and the written values
	 * go up by exactly one per field in that same order. Adding, removing or moving a field breaks
	 * that step for every written value after it.
	 */
	public static final int str_reopen;
	/**
	 * A value written here is a compile-time constant, so Java copies the number into every class
	 * that reads the field. Code built against an older value keeps that number until it is
	 * compiled again.
	 */
	public static final int str_reorder_dynamic_dashboard = 2131830611;
	public static final int str_reorder_item = 2131830612;
	public static final int str_replay = 2131830613;
	/**
	 * A field with no value written beside it still takes one step in the count. str_replay is
	 * 2131830613 and str_reply_withdot is 2131830618, and the four fields between them match the
	 * four numbers in between.
	 */
	public static final int str_reply_all;
	public static final int str_reply_failed;
	public static final int str_reply_hint;
	public static final int str_reply_to_all;
	/**
	 * Worked check: str_reply_withdot sits five fields below str_replay, so 2131830613 + 5 =
	 * 2131830618.
	 */
	public static final int str_reply_withdot = 2131830618;
	public static final int str_report_drive;
	public static final int str_report_problem;
	public static final int str_reportproblem_description;
	public static final int str_reports_module_description;
	public static final int str_reports_module_title;
	public static final int str_request_completed;
	public static final int str_request_created = 2131830625;
	public static final int str_request_declined;
	public static final int str_request_expired;
	public static final int str_request_pending;
	public static final int str_request_rr;
	public static final int str_request_story;
	/**
	 * Because each field adds one, no two written values in this class are equal.
	 */
	public static final int str_required_scored = 2131830631;
	public static final int str_resend_message = 2131830632;
	public static final int str_resend_push;
	public static final int str_reset;
	public static final int str_reset_now;
	public static final int str_reset_pwd;
	public static final int str_respond;
	public static final int str_response;
	public static final int str_responses;
	public static final int str_responsible = 2131830640;
	public static final int str_restricted_access;
	public static final int str_resume_quiz;
	public static final int str_retake;
	public static final int str_retry;
	public static final int str_revote;
	public static final int str_reward_point_fromated;
	public static final int str_reward_points = 2131830647;
	public static final int str_rich_text = 2131830648;
	public static final int str_right_align;
	public static final int str_rss = 2131830650;
	public static final int str_rsvp_now;
	public static final int str_rsvp_onbehalf_of;
	public static final int str_saml_not_config = 2131830653;
	public static final int str_saving_offline = 2131830654;
	public static final int str_says;
	public static final int str_schedule;
	public static final int str_schedule_post;
	public static final int str_schedule_post_empty_msg;
	public static final int str_scheduled;
	public static final int str_schedules = 2131830660;
	public static final int str_search;
	public static final int str_search_file;
	public static final int str_search_results;
	public static final int str_search_teams = 2131830664;
	public static final int str_search_wiki = 2131830665;
	public static final int str_secondary;
	public static final int str_secondary_feeds = 2131830667;
	public static final int str_secondary_only = 2131830668;
	public static final int str_secret;
	public static final int str_section;
	public static final int str_section_name = 2131830671;
	public static final int str_security_basic = 2131830672;
	public static final int str_security_enterprise = 2131830673;
	public static final int str_security_level = 2131830674;
	public static final int str_security_level_header = 2131830675;
	public static final int str_security_premium = 2131830676;
	public static final int str_sel_awardes;
	public static final int str_selct_notif_pref_title;
	/**
	 * Order follows character codes, not case-folded text. "str_select_RSVP" comes before
	 * "str_select_action" because 'R' (82) is below 'a' (97). "str_selct_notif_pref_title" comes
	 * before both because 'c' is below 'e'.
	 */
	public static final int str_select_RSVP;
	public static final int str_select_action = 2131830680;
	public static final int str_select_all = 2131830681;
	public static final int str_select_answer_error;
	public static final int str_select_award;
	public static final int str_select_award_cat_error;
	public static final int str_select_category;
	public static final int str_select_colleague_share_attachment;
	public static final int str_select_colleague_share_attachments;
	public static final int str_select_colleague_share_link;
	public static final int str_select_colleague_share_message;
	public static final int str_select_coworker = 2131830690;
	public static final int str_select_domain;
	public static final int str_select_folder;
	public static final int str_select_formatted;
	public static final int str_select_greeting;
	public static final int str_select_locations;
	public static final int str_select_one;
	public static final int str_select_parent_folder;
	public static final int str_select_poll_choice;
	public static final int str_select_user = 2131830699;
	public static final int str_select_users = 2131830700;
	public static final int str_selected;
	public static final int str_selected_colleagues = 2131830702;
	public static final int str_self_destruct = 2131830703;
	public static final int str_self_destruct_alert;
	public static final int str_self_destruct_alert_header;
	public static final int str_send;
	public static final int str_send_im;
	public static final int str_send_push = 2131830708;
	public static final int str_sending = 2131830709;
	public static final int str_sent_at;
	public static final int str_sent_gif;
	public static final int str_sent_msg;
	public static final int str_separator = 2131830713;
	public static final int str_server_temp_down;
	public static final int str_session_expired = 2131830715;
	public static final int str_set_4_digit_pin;
	public static final int str_set_an_effect;
	public static final int str_set_as_imp;
	public static final int str_set_as_self_destruct;
	public static final int str_set_date;
	public static final int str_set_passcode;
	public static final int str_set_pin_first_error = 2131830722;
	public static final int str_set_read_recipt;
	public static final int str_set_reminder;
	public static final int str_setup_by_domain_admin;
	public static final int str_share;
	public static final int str_share_doc_message = 2131830727;
	public static final int str_share_drive;
	public static final int str_share_file;
	public static final int str_share_image = 2131830730;
	public static final int str_share_in = 2131830731;
	public static final int str_share_profile;
	public static final int str_share_with_team_or_everyone = 2131830733;
	public static final int str_share_with_team_or_my_followers = 2131830734;
	public static final int str_share_with_you;
	public static final int str_share_your_story;
	public static final int str_short_desc = 2131830737;
	public static final int str_show_all;
	public static final int str_show_all_unread = 2131830739;
	public static final int str_show_feed_filter_option = 2131830740;
	public static final int str_show_in_feed;
	public static final int str_show_poll_details = 2131830742;
	public static final int str_show_primary_and_secondary = 2131830743;
	public static final int str_show_profile;
	public static final int str_show_teams_filter = 2131830745;
	public static final int str_show_unread_only;
	public static final int str_sign_in_help;
	public static final int str_signout = 2131830748;
	public static final int str_single_delete_comformation;
	public static final int str_single_sign_on = 2131830750;
	public static final int str_single_tabs_my_feeds = 2131830751;
	public static final int str_size = 2131830752;
	public static final int str_slider = 2131830753;
	public static final int str_some = 2131830754;
	public static final int str_some_attach_fail;
	public static final int str_some_file_fail;
	public static final int str_sound = 2131830757;
	public static final int str_spanish;
	public static final int str_special_effects_preview_title;
	public static final int str_special_message = 2131830760;
	public static final int str_special_team_join_msg;
	public static final int str_specific;
	public static final int str_specific_people = 2131830763;
	public static final int str_specific_users = 2131830764;
	public static final int str_ssl_exception;
	public static final int str_star = 2131830766;
	/**
	 * '_' (95) sorts below every lowercase letter, so "str_start_a" and "str_start_date" come
	 * before "str_startdate". A name also always comes before any longer name that begins with it,
	 * as "str_start" does here.
	 */
	public static final int str_start;
	public static final int str_start_a = 2131830768;
	public static final int str_start_date = 2131830769;
	public static final int str_startdate;
	public static final int str_startdate_error;
	public static final int str_started_on;
	public static final int str_startquiz_now;
	public static final int str_status;
	public static final int str_status_hint = 2131830775;
	public static final int str_status_txt;
	public static final int str_stop = 2131830777;
	public static final int str_storeno;
	public static final int str_story_request_completed;
	public static final int str_story_user_formatted;
	public static final int str_story_users_formatted;
	public static final int str_subject;
	public static final int str_submit;
	public static final int str_submit_vote_hint;
	public static final int str_submit_vote_title;
	public static final int str_subscribe;
	public static final int str_subscribe_to = 2131830787;
	public static final int str_success_share_attachment;
	public static final int str_success_share_attachments;
	public static final int str_success_share_link;
	public static final int str_sucess_msg = 2131830791;
	public static final int str_suggestions;
	public static final int str_survey;
	public static final int str_surveys;
	public static final int str_talk = 2131830795;
	public static final int str_tap_capture_pic = 2131830796;
	public static final int str_tap_record_video = 2131830797;
	public static final int str_tap_set_pic = 2131830798;
	public static final int str_tap_stop_record_video = 2131830799;
	public static final int str_tap_to_change;
	public static final int str_tap_to_chat;
	public static final int str_tap_to_read = 2131830802;
	public static final int str_tap_to_refresh = 2131830803;
	public static final int str_task_moved = 2131830804;
	public static final int str_task_note_hint;
	public static final int str_task_title_hint;
	public static final int str_tasks;
	public static final int str_tasks_module_description;
	public static final int str_tasks_module_title;
	public static final int str_team_admin_posted_items = 2131830810;
	public static final int str_team_co;
	public static final int str_team_email_copy = 2131830812;
	public static final int str_team_or_member_of_team = 2131830813;
	public static final int str_team_private;
	public static final int str_tell_a_friend_body1;
	public static final int str_tell_a_friend_body2;
	public static final int str_tell_a_friend_subject;
	public static final int str_text = 2131830818;
	public static final int str_text_bg_color = 2131830819;
	public static final int str_text_color = 2131830820;
	public static final int str_this_month = 2131830821;
	public static final int str_this_week = 2131830822;
	public static final int str_time;
	public static final int str_timeline;
	public static final int str_timesheets_module_description;
	public static final int str_timesheets_module_title;
	public static final int str_to_do;
	public static final int str_to_dos;
	public static final int str_to_specific_people = 2131830829;
	public static final int str_todo_not_avail;
	public static final int str_tomorrow;
	public static final int str_total_question_to_answer;
	public static final int str_total_view = 2131830833;
	public static final int str_total_views;
	public static final int str_touch_id_pin;
	public static final int str_touch_id_pin_set;
	public static final int str_touch_id_removed;
	public static final int str_touch_id_set;
	public static final int str_touch_to_view_release_notes = 2131830839;
	public static final int str_touchid_does_not_recognized = 2131830840;
	public static final int str_touchid_want_configured;
	public static final int str_trackers_module_description;
	public static final int str_trackers_module_title;
	public static final int str_turn_it_on;
	public static final int str_turn_pin_off = 2131830845;
	public static final int str_two_separate_tabs_primary_secondary = 2131830846;
	public static final int str_type_here = 2131830847;
	public static final int str_type_of_ack = 2131830848;
	public static final int str_type_your_answer = 2131830849;
	public static final int str_unable_to_reload;
	public static final int str_unanswered_questions;
	public static final int str_undo;
	public static final int str_undo_answer;
	public static final int str_unlock = 2131830854;
	public static final int str_unmute;
	public static final int str_unmute_notif_title;
	public static final int str_unmute_response_success;
	public static final int str_unpinned_post = 2131830858;
	public static final int str_unpinned_wiki;
	public static final int str_unread;
	public static final int str_unread_chats = 2131830861;
	public static final int str_unread_conversations;
	public static final int str_unread_feeds_messages = 2131830863;
	public static final int str_unread_feeds_which;
	public static final int str_unread_first = 2131830865;
	public static final int str_unread_important_messages;
	public static final int str_unread_messages = 2131830867;
	public static final int str_unread_notifications;
	public static final int str_unread_only;
	public static final int str_unselect_all = 2131830870;
	public static final int str_until;
	public static final int str_until_8_am_tomorrow;
	public static final int str_until_format;
	public static final int str_until_unmuted;
	public static final int str_unwatch;
	public static final int str_update_disabled_team;
	public static final int str_update_now;
	public static final int str_update_team;
	public static final int str_update_with;
	public static final int str_updated = 2131830880;
	public static final int str_updated_at;
	public static final int str_updated_by;
	public static final int str_upload_file_headername;
	public static final int str_upload_media;
	public static final int str_upload_msg = 2131830885;
	public static final int str_upload_new_files = 2131830886;
	public static final int str_upload_new_version;
	public static final int str_uploaded_new_version;
	public static final int str_upvote;
	public static final int str_urgent;
	public static final int str_url_required;
	public static final int str_user;
	public static final int str_user_busy_msg = 2131830893;
	public static final int str_user_dnd_msg;
	public static final int str_user_email;
	public static final int str_user_idle_msg;
	public static final int str_user_in_app_browser = 2131830897;
	public static final int str_user_in_app_browser_summary = 2131830898;
	public static final int str_user_invited_msg;
	public static final int str_user_offline_msg;
	public static final int str_user_online_msg;
	public static final int str_user_onmobile_msg;
	public static final int str_user_role;
	public static final int str_users;
	public static final int str_valid_folder_name;
	public static final int str_verification;
	public static final int str_via_tenor;
	public static final int str_vibrate = 2131830908;
	public static final int str_video_call_msg;
	public static final int str_video_conversion;
	public static final int str_video_pay_error;
	public static final int str_videos = 2131830912;
	public static final int str_view;
	public static final int str_view_activity;
	public static final int str_view_all = 2131830915;
	public static final int str_view_all_count = 2131830916;
	public static final int str_view_all_stories = 2131830917;
	public static final int str_view_attachments;
	public static final int str_view_comments;
	public static final int str_view_detail = 2131830920;
	public static final int str_view_document;
	public static final int str_view_downvote;
	public static final int str_view_entry;
	public static final int str_view_file_references;
	public static final int str_view_followers = 2131830925;
	public static final int str_view_holidays;
	public static final int str_view_like;
	public static final int str_view_link;
	public static final int str_view_post = 2131830929;
	public static final int str_view_ppl_at_location;
	public static final int str_view_recipient_list;
	public static final int str_view_replied = 2131830932;
	public static final int str_view_reply = 2131830933;
	public static final int str_view_sub_wiki;
	public static final int str_view_summary;
	public static final int str_view_upvotes;
	public static final int str_viewed;
	public static final int str_viewed_from = 2131830938;
	public static final int str_viewer;
	public static final int str_viewer_desc = 2131830940;
	public static final int str_viewer_no_download;
	/**
	 * str_visibility and str_visibilty are separate fields, each with its own place in the order;
	 * one does not stand in for the other.
	 */
	public static final int str_visibility;
	public static final int str_visibilty;
	public static final int str_visible_to;
	public static final int str_visible_to_manager;
	public static final int str_visible_to_users;
	public static final int str_visible_to_you_only;
	public static final int str_visible_to_your_manager;
	public static final int str_voice = 2131830949;
	public static final int str_vote = 2131830950;
	public static final int str_vote_colon = 2131830951;
	public static final int str_vote_response_value;
	public static final int str_votes = 2131830953;
	public static final int str_watch;
	public static final int str_web;
	public static final int str_whats_your_status = 2131830956;
	public static final int str_when;
	public static final int str_where;
	public static final int str_who_can_view = 2131830959;
	public static final int str_who_downvoted;
	public static final int str_widget_off_info;
	public static final int str_wiki;
	public static final int str_wikis;
	public static final int str_wikis_module_description;
	public static final int str_wikis_module_title;
	public static final int str_windowsph;
	public static final int str_with_colon = 2131830967;
	public static final int str_work_story_title;
	public static final int str_write_a_post;
	public static final int str_write_answer;
	public static final int str_write_comment;
	public static final int str_write_post_hint;
	public static final int str_write_response;
	public static final int str_wrong_server_url = 2131830974;
	public static final int str_yaay_txt = 2131830975;
	public static final int str_year_validation_text;
	public static final int str_yes_decline;
	public static final int str_you_do_not_permission;
	public static final int str_you_have;
	public static final int str_you_have_joined;
	public static final int str_you_message_here;
	public static final int str_you_scored;
	public static final int str_you_took;
	public static final int str_your_answer;
	public static final int str_your_answers;
	public static final int str_your_result = 2131830986;
	public static final int str_your_rsvp = 2131830987;
	public static final int str_your_status;
	public static final int str_your_text_here;
	/**
	 * str_zero is 379 fields below str_reorder_dynamic_dashboard, and 2131830611 + 379 =
	 * 2131830990, so the one-per-field step holds across the whole run of str_ names.
	 */
	public static final int str_zero = 2131830990;
	public static final int str_zero_percent = 2131830991;
	/**
	 * Names without the str_ prefix carry on the same count with no gap. str_zero_percent is
	 * 2131830991, and sub_pages_text, two fields later, is 2131830993.
	 */
	public static final int sub_categories;
	public static final int sub_pages_text = 2131830993;
	public static final int submit_a_form = 2131830994;
	public static final int submitted_new_idea;
	public static final int submitted_new_idea1;
	public static final int submmtted_by;
	public static final int subwiki;
	public static final int subwikis;
	public static final int successfully;
	public static final int summary_str;
	public static final int super_like;
	public static final int synchronizing_progress_txt = 2131831003;
	public static final int tab_badges_str;
	public static final int tab_feeds_str;
	public static final int tab_members_str;
	public static final int tab_my_wall_str = 2131831007;
	public static final int tab_to_vote = 2131831008;
	public static final int tab_wall_str;
	public static final int tags_title = 2131831010;
	public static final int take_photo_and_video = 2131831011;
	public static final int take_photo_txt;
	public static final int take_video_txt;
	public static final int tap_here_to_retry = 2131831014;
	public static final int tap_here_to_view_message = 2131831015;
	public static final int tap_to_record;
	public static final int tap_to_start_recording = 2131831017;
	public static final int tap_to_stop;
	public static final int tap_to_view;
	public static final int task_assignee = 2131831020;
	public static final int task_best_case;
	public static final int task_days_txt;
	public static final int task_discarded = 2131831023;
	public static final int task_due_dialog;
	public static final int task_effort_estimate = 2131831025;
	public static final int task_hours_txt;
	public static final int task_list_title = 2131831027;
	public static final int task_minutes_txt;
	public static final int task_notes_txt = 2131831029;
	public static final int task_title_txt = 2131831030;
	public static final int task_txt = 2131831031;
	public static final int task_worst_case;
	public static final int team_chat_desc;
	public static final int team_chat_name;
	public static final int team_chat_notification_ch_key = 2131831035;
	public static final int team_info_not_available;
	public static final int team_leave_alert = 2131831037;
	public static final int team_members = 2131831038;
	public static final int team_notif_pref_summary = 2131831039;
	public static final int team_txt;
	public static final int teams_txt;
	public static final int tell_friend_pref = 2131831042;
	public static final int temp_file;
	public static final int test_quiz;
	public static final int text = 2131831045;
	public static final int text_configure;
	public static final int text_later;
	public static final int this_team;
	public static final int title_activity_are__video_player = 2131831049;
	public static final int title_activity_custom_notification = 2131831050;
	public static final int title_activity_default_image_preview = 2131831051;
	public static final int title_activity_empty = 2131831052;
	public static final int title_activity_image_croppin = 2131831053;
	public static final int title_activity_post_preview = 2131831054;
	public static final int title_cant_be_blank;
	public static final int title_txt = 2131831056;
	/**
	 * "to" comes before "to_a_project", "to_all_my_followers", "to_colon" and "to_everyone", and
	 * all of these come before "today", because '_' sorts below 'd'. Within the underscored names,
	 * "to_a_project" comes before "to_all_my_followers" because '_' is below 'l'.
	 */
	public static final int to;
	public static final int to_a_project = 2131831058;
	public static final int to_all_my_followers;
	public static final int to_colon = 2131831060;
	public static final int to_everyone;
	public static final int today = 2131831062;
	public static final int todos_header = 2131831063;
	public static final int todos_priority_high;
	public static final int todos_priority_low;
	public static final int todos_priority_medium;
	public static final int total_attachments = 2131831067;
	public static final int total_views;
	public static final int touch_id_alert_msg;
	public static final int touch_id_alert_title;
	public static final int touch_id_and_pin_str;
	public static final int touch_id_not_configure_title;
	public static final int turn_on_comment = 2131831073;
	public static final int txt_authenticate_touchid;
	public static final int txt_set_touch_id = 2131831075;
	public static final int type;
	public static final int type_a_hashtag;
	public static final int type_a_name = 2131831078;
	public static final int type_a_name_or_email = 2131831079;
	public static final int type_to_add_search = 2131831080;
	public static final int typing_email_name = 2131831081;
	public static final int un_follow_txt;
	public static final int unable_to_load = 2131831083;
	public static final int unable_to_read_file;
	public static final int unable_to_upload = 2131831085;
	public static final int unable_to_upload_file;
	public static final int unable_to_upload_large_file;
	public static final int unarchived_sccessfully;
	public static final int undo_accept_ans_msg;
	public static final int unexpected_intent_action;
	public static final int unknown;
	public static final int unmute;
	public static final int unmute_conv = 2131831093;
	public static final int unwatch;
	public static final int update_available = 2131831095;
	public static final int update_now = 2131831096;
	public static final int update_str;
	public static final int updates = 2131831098;
	public static final int updates_str = 2131831099;
	public static final int updating_str = 2131831100;
	public static final int upgrade;
	public static final int upgrade_available;
	public static final int upgrade_message_mandatory;
	public static final int upgrade_message_optinal;
	public static final int upgrade_now = 2131831105;
	public static final int upload_a_file = 2131831106;
	public static final int upload_access = 2131831107;
	public static final int upload_doc_comment_hint;
	public static final int upload_doc_comment_hint_250;
	public static final int upload_doc_description_hint;
	public static final int upload_failed;
	public static final int upload_file_error;
	public static final int upload_file_in_grp_error;
	public static final int upload_success;
	public static final int uploaded_by = 2131831115;
	public static final int uppercase_cache_settings = 2131831116;
	public static final int uppercase_chat_notification;
	public static final int uppercase_info = 2131831118;
	public static final int uppercase_security = 2131831119;
	public static final int url_app_not_available;
	public static final int verify = 2131831121;
	public static final int version;
	public static final int version_available;
	public static final int video = 2131831124;
	public static final int video_conv_in_progress;
	public static final int videos;
	public static final int view_blog;
	public static final int view_count;
	public static final int view_idea;
	public static final int view_idea_camp;
	public static final int view_list_of_supported_providers = 2131831131;
	public static final int view_media_lable = 2131831132;
	public static final int view_my_result;
	public static final int view_page;
	public static final int view_post;
	public static final int view_results;
	public static final int view_subpages = 2131831137;
	public static final int view_task;
	public static final int view_tracker;
	public static final int view_txt;
	public static final int view_wiki;
	public static final int views_count;
	public static final int voice_message;
	public static final int votes_for_str = 2131831144;
	public static final int voting_closed = 2131831145;
	public static final int voting_closes;
	public static final int w_ago;
	public static final int wall_hint_str = 2131831148;
	public static final int warning_notification;
	public static final int week_ago;
	public static final int weeks_ago;
	public static final int who_has_access = 2131831152;
	public static final int who_to_add_colleague_txt = 2131831153;
	public static final int who_took_the_quiz;
	public static final int who_upvote;
	public static final int who_vote = 2131831156;
	public static final int whom_to_invite_txt = 2131831157;
	public static final int whom_to_msg_txt = 2131831158;
	public static final int wiki_hint;
	public static final int wiki_hint_desc;
	public static final int wiki_link_permission;
	public static final int wipedout_message;
	public static final int wow;
	public static final int write_comment;
	public static final int write_on_wall_txt;
	public static final int write_post_success_msg;
	public static final int write_post_success_msg_draft;
	public static final int write_post_success_msg_schedule;
	public static final int write_reply;
	public static final int write_response;
	public static final int write_review_pref = 2131831171;
	public static final int yay;
	public static final int year_ago;
	public static final int years_ago;
	public static final int yes_approve = 2131831175;
	public static final int yes_txt;
	public static final int you_txt;
	public static final int your_messages_string = 2131831178;
	/**
	 * your_vote_str is 568 fields below the first written value, and 2131830611 + 568 =
	 * 2131831179. yr_ago, two fields further on, closes the list.
	 */
	public static final int your_vote_str = 2131831179;
	public static final int your_vote_txt;
	public static final int yr_ago;

    // String resource IDs.

    static {
        // These assignments run once, when the class is initialized. Because the value is not
        // given in the field declaration, none of these fields is a constant variable. Javac reads
        // them at run time instead of inlining them, and they cannot be used as switch case
        // labels. If a field is final, it must be assigned exactly once in this block.
        discard_message_comments_attachment_dialog_txt = 2131820876;
        doc_downloaded_successfully = 2131820881;
        doc_recent = 2131820885;
        doc_saved_successfully = 2131820886;
        doc_uploaded_successfully = 2131820888;
        docs_description = 2131820889;
        documents = 2131820891;
        download_dialog_txt = 2131820893;
        edit_ack_txt = 2131820900;
        edit_answer = 2131820901;
        edit_comment = 2131820902;
        edit_feed = 2131820904;
        edit_poll = 2131820905;
        edit_reply = 2131820906;
        edit_team_header_name = 2131820909;
        edit_wiki = 2131820912;
        ellipsis = 2131820914;
        empty_all_notifications_list_msg = 2131820921;
        empty_approval_list_msg = 2131820922;
        empty_audio_list_msg = 2131820923;
        empty_colleague_list_msg = 2131820927;
        empty_compressed_list_msg = 2131820928;
        empty_conv_msg = 2131820930;
        empty_direct_msg = 2131820931;
        empty_doc_list_msg = 2131820934;
        empty_document_list_msg = 2131820935;
        empty_feed_list_msg = 2131820936;
        empty_follow_feeds_msg = 2131820937;
        empty_idea_camp_msg = 2131820939;
        empty_idea_msg = 2131820940;
        empty_idea_msg_campaign = 2131820941;
        empty_image_list_msg = 2131820942;
        empty_important_feeds_msg = 2131820943;
        empty_mention_feed_list_msg = 2131820946;
        empty_other_list_msg = 2131820948;
        empty_pdf_list_msg = 2131820949;
        empty_pinned_list_msg = 2131820950;
        empty_presentation_list_msg = 2131820951;
        empty_project_list_msg = 2131820952;
        empty_remember_feeds_msg = 2131820953;
        empty_spreadsheet_list_msg = 2131820955;
        // The ID identifies a resource entry, not its text. Code that compares this ID with
        // another ID says nothing about what either string contains.
        empty_string = 2131820956;
        empty_team_members_list_msg = 2131820959;
        empty_urgent_feeds_msg = 2131820964;
        empty_video_list_msg = 2131820965;
        empty_watch_feed_list_msg = 2131820967;
        empty_whats_new_list_msg = 2131820968;
        enter_text_here = 2131820973;
        enter_your_msg_here = 2131820974;
        enter_your_old_pin_str = 2131820975;
        enter_your_pin_str = 2131820976;
        enter_your_question_here = 2131820977;
        enter_your_update_here = 2131820978;
        err_move_same_folder = 2131820979;
        error_dialog_title = 2131820983;
        error_downloading = 2131820984;
        error_importing = 2131820988;
        error_in_uploading_large_file = 2131820989;
        error_in_uploading_video_file = 2131820990;
        error_instantiating_decoder = 2131820991;
        error_message_for_feed_details = 2131820992;
        error_no_decoder = 2131820993;
        error_no_secure_decoder = 2131820994;
        error_not_authorized_to_invite = 2131820995;
        error_not_authorized_to_invite_moderate = 2131820996;
        error_querying_decoders = 2131820997;
        error_txt = 2131820998;
        error_unsupported_audio = 2131820999;
        error_unsupported_video = 2131821000;
        everyone = 2131821002;
        everything_notification_desc = 2131821003;
        everything_notification_team_desc = 2131821004;
        everything_str = 2131821005;
        exo_controls_fastforward_description = 2131821006;
        // Names sharing a suffix under the fa_, fab_, fal_, far_ and fas_ prefixes are separate
        // resources with their own IDs. For example, fa_briefcase (2131821101) and
        // far_fa_briefcase (2131825812) cannot be swapped for each other.
        fa_area_chart = 2131821040;
        fa_briefcase = 2131821101;
        fa_bug = 2131821103;
        fa_building = 2131821104;
        fa_calendar = 2131821112;
        fa_camera = 2131821118;
        fa_chevron_down = 2131821150;
        fa_chevron_up = 2131821153;
        fa_clock_o = 2131821161;
        fa_cloud_download = 2131821165;
        fa_cog = 2131821172;
        fa_comment_o = 2131821176;
        fa_envelope_o = 2131821218;
        fa_external_link = 2131821230;
        fa_file = 2131821245;
        fa_file_word_o = 2131821261;
        fa_folder = 2131821276;
        fa_globe = 2131821308;
        fa_group = 2131821315;
        fa_handshake_o = 2131821331;
        fa_history = 2131821339;
        fa_home = 2131821340;
        fa_inbox = 2131821356;
        fa_key = 2131821368;
        fa_lightbulb_o = 2131821385;
        fa_list = 2131821391;
        fa_microphone = 2131821421;
        fa_newspaper_o = 2131821437;
        fa_phone_square = 2131821461;
        fa_pie_chart = 2131821464;
        fa_share_alt = 2131821525;
        fa_sign_out = 2131821537;
        fa_tag = 2131821599;
        fa_tasks = 2131821601;
        fa_thumb_tack = 2131821611;
        fa_ticket = 2131821616;
        fa_times_circle_o = 2131821619;
        fa_user = 2131821657;
        fa_user_o = 2131821659;
        fa_users = 2131821663;
        fa_volume_off = 2131821674;
        fa_volume_up = 2131821675;
        fab_fa_facebook_f = 2131821832;
        fab_fa_instagram = 2131821902;
        fab_fa_snapchat_ghost = 2131822038;
        fab_fa_twitter = 2131822079;
        // The jump from fab_fa_twitter (2131822079) to here is 1788, which shows again that
        // neighbouring names need not have neighbouring IDs.
        failed_attempt = 2131823867;
        failed_attempts = 2131823868;
        fal_fa_pen_nib = 2131824974;
        fal_fa_smile = 2131825212;
        far_fa_alarm_clock = 2131825605;
        far_fa_angle_down = 2131825628;
        far_fa_angle_up = 2131825631;
        far_fa_arrow_alt_circle_up = 2131825641;
        far_fa_asterisk = 2131825685;
        far_fa_award = 2131825691;
        far_fa_bars = 2131825720;
        far_fa_bell = 2131825736;
        far_fa_bell_slash = 2131825741;
        far_fa_briefcase = 2131825812;
        far_fa_calendar = 2131825837;
        far_fa_calendar_alt = 2131825838;
        far_fa_calendar_check = 2131825839;
        far_fa_chart_area = 2131825900;
        far_fa_chart_bar = 2131825901;
        far_fa_check = 2131825908;
        far_fa_circle = 2131825950;
        far_fa_clipboard_list = 2131825958;
        far_fa_clock = 2131825962;
        far_fa_cloud_download_alt = 2131825967;
        far_fa_cog = 2131825997;
        far_fa_comment = 2131826002;
        far_fa_comment_alt_dots = 2131826006;
        far_fa_comments = 2131826030;
        far_fa_ellipsis_h = 2131826152;
        far_fa_ellipsis_v = 2131826154;
        far_fa_envelope = 2131826158;
        far_fa_exchange = 2131826167;
        far_fa_exclamation = 2131826169;
        far_fa_exclamation_triangle = 2131826172;
        far_fa_external_link_alt = 2131826179;
        far_fa_file = 2131826196;
        far_fa_file_upload = 2131826228;
        far_fa_file_word = 2131826231;
        far_fa_filter = 2131826238;
        far_fa_gift_card = 2131826300;
        far_fa_globe_americas = 2131826315;
        far_fa_handshake = 2131826382;
        far_fa_home = 2131826422;
        far_fa_image = 2131826459;
        far_fa_inbox = 2131826462;
        far_fa_info = 2131826469;
        far_fa_info_circle = 2131826470;
        far_fa_lightbulb = 2131826527;
        far_fa_lightbulb_exclamation = 2131826529;
        far_fa_link = 2131826535;
        far_fa_list = 2131826538;
        far_fa_list_ul = 2131826542;
        far_fa_lock_alt = 2131826548;
        far_fa_map_marker_alt = 2131826575;
        far_fa_newspaper = 2131826659;
        far_fa_pencil = 2131826705;
        far_fa_pencil_alt = 2131826706;
        far_fa_plus_circle = 2131826748;
        far_fa_project_diagram = 2131826775;
        far_fa_question_circle = 2131826781;
        far_fa_quote_left = 2131826784;
        far_fa_redo_alt = 2131826806;
        far_fa_share_alt = 2131826879;
        far_fa_sign_out_alt = 2131826909;
        far_fa_sliders_h = 2131826937;
        far_fa_smile = 2131826941;
        far_fa_sync_alt = 2131827054;
        far_fa_table = 2131827056;
        far_fa_tachometer_alt = 2131827065;
        far_fa_tasks = 2131827082;
        far_fa_th_large = 2131827099;
        far_fa_thumbtack = 2131827111;
        far_fa_ticket_alt = 2131827116;
        far_fa_times = 2131827118;
        far_fa_trash = 2131827155;
        far_fa_trash_alt = 2131827156;
        far_fa_trophy = 2131827171;
        far_fa_user = 2131827209;
        far_fa_user_check = 2131827214;
        far_fa_user_circle = 2131827215;
        far_fa_user_plus = 2131827233;
        far_fa_users = 2131827240;
        far_fa_video = 2131827258;
        fas_fa_chart_pie = 2131827634;
        fas_fa_globe_asia = 2131828045;
        fas_fa_thumbtack = 2131828840;
        feed_details_title = 2131829057;
        feed_details_unavailable = 2131829058;
        feed_showcase_text_two = 2131829061;
        feedback_link_label = 2131829062;
        fetch_more = 2131829063;
        fetch_older_ideas = 2131829064;
        fetch_older_notes = 2131829066;
        fetch_older_posts = 2131829067;
        fetch_older_tracker = 2131829068;
        fetch_older_updates = 2131829069;
        fetch_older_wikis = 2131829070;
        fetching_gmail_contact = 2131829071;
        fetching_older = 2131829072;
        fetching_older_notifications = 2131829073;
        file = 2131829074;
        file_desc_hint_text = 2131829075;
        file_empty_text_hint = 2131829076;
        file_not_accessible = 2131829077;
        file_not_available_msg = 2131829078;
        file_not_supported = 2131829079;
        file_size_warning = 2131829080;
        file_view_error = 2131829082;
        files_in_cloud = 2131829083;
        filter_lists = 2131829084;
        filter_project_tasks = 2131829085;
        finish_task_action_txt = 2131829086;
        folder = 2131829090;
        follow_txt = 2131829092;
        following_txt = 2131829095;
        forgot_ol_pwd_txt = 2131829096;
        forgot_pwd_confirm_message = 2131829097;
        forgot_pwd_dialog_txt = 2131829098;
        forgot_pwd_message = 2131829100;
        from_notification = 2131829101;
        from_project = 2131829102;
        gallery_selection_error = 2131829103;
        gallery_title = 2131829104;
        gapp_login = 2131829105;
        gapp_str = 2131829106;
        get_access_model = 2131829110;
        get_suite_uri = 2131829114;
        gmail_contact_permission_can = 2131829115;
        gmail_refesh_success = 2131829116;
        google_authentication = 2131829122;
        greater_version_available = 2131829126;
        group = 2131829127;
        group_info_not_available = 2131829130;
        groups_display_name = 2131829131;
        guest_user_slide_four_text = 2131829135;
        guest_user_slide_one_text = 2131829136;
        guest_user_slide_three_text = 2131829137;
        guest_user_slide_two_text = 2131829138;
        h_ago = 2131829139;
        ha_ha = 2131829140;
        has_not_read_it_yet = 2131829141;
        has_read_it = 2131829142;
        have_not_read_it_yet = 2131829143;
        have_read_it = 2131829144;
        hdr_work = 2131829147;
        hint_to_invite_txt = 2131829154;
        hour_ago = 2131829155;
        hours_ago = 2131829156;
        hr_ago = 2131829157;
        hrs_ago = 2131829158;
        hyper_real_time_preference_text = 2131829160;
        i_am_following_str = 2131829161;
        // The double underscore is part of the resource name as it stands. Renaming it here
        // without renaming the resource breaks the match between field and ID.
        idea_camp__desc_hint = 2131829162;
        idea_camp__title_hint = 2131829163;
        idea_posted_successfully = 2131829164;
        idea_title_hint = 2131829165;
        idea_your_vote_str = 2131829166;
        idle_info_str = 2131829167;
        idle_str = 2131829168;
        im_error_msg = 2131829169;
        images = 2131829172;
        img_upload_failed = 2131829173;
        imp_chat_desc = 2131829174;
        imp_chat_name = 2131829175;
        important_items_only_str = 2131829177;
        important_notification_desc = 2131829178;
        important_notification_team_desc = 2131829179;
        importing = 2131829180;
        in_airplane_mode = 2131829183;
        in_formatted_font_color = 2131829185;
        info_str = 2131829188;
        intranet_slide_five_header_text = 2131829189;
        intranet_slide_five_text = 2131829190;
        intranet_slide_four_text = 2131829191;
        intranet_slide_one_header_text = 2131829192;
        intranet_slide_one_text = 2131829193;
        intranet_slide_three_header_text = 2131829194;
        intranet_slide_three_text = 2131829195;
        invitation_successful = 2131829198;
        invite_colleague_str = 2131829199;
        invite_linkedin_body_msg1 = 2131829204;
        invite_linkedin_body_msg2 = 2131829205;
        invite_linkedin_subject_msg = 2131829206;
        invite_member_str = 2131829207;
        invite_members_msg = 2131829208;
        is_mandetory = 2131829209;
        is_not_valid = 2131829210;
        is_recognice_for = 2131829212;
        keep_session_7days = 2131829213;
        keep_session_again = 2131829214;
        label_guest_users = 2131829215;
        label_invite = 2131829216;
        last_activity = 2131829219;
        lbl_name = 2131829230;
        lbl_total_points = 2131829233;
        leave_a_comment = 2131829235;
        leave_txt = 2131829236;
        less_than_m_ago = 2131829237;
        linkedin_refesh_success = 2131829253;
        load_earlier_messages = 2131829254;
        load_more_str = 2131829255;
        loading = 2131829256;
        loading_str = 2131829257;
        login_id_hint = 2131829263;
        login_progress_txt = 2131829264;
        login_validation_msg = 2131829266;
        login_with_another = 2131829267;
        m_ago = 2131829270;
        manage_current_permission = 2131829272;
        mandatory_quiz = 2131829273;
        mango_docs_cloud = 2131829274;
        mangodocs_display_name = 2131829275;
        mangoprojects_display_name = 2131829276;
        map_txt = 2131829277;
        members_txt = 2131829280;
        menu_add_as_task = 2131829281;
        message = 2131829296;
        mfa_configration_link = 2131829300;
        min_ago = 2131829301;
        min_feed_count = 2131829302;
        min_value_error_seek_bar = 2131829303;
        mins_ago = 2131829304;
        minute_ago = 2131829305;
        minutes_ago = 2131829306;
        mo_ago = 2131829307;
        month_ago = 2131829311;
        months_ago = 2131829312;
        moving_progress = 2131829316;
        mute = 2131829325;
        my_followers = 2131829327;
        my_task_list_str = 2131829328;
        name_validity = 2131829330;
        network_error = 2131829334;
        never = 2131829337;
        new_folder = 2131829338;
        no_archived_messages = 2131829346;
        no_awards_avaialable = 2131829347;
        no_colleagues_available = 2131829348;
        no_comments_avialable = 2131829349;
        no_completed_todos = 2131829350;
        no_draft_messages = 2131829352;
        no_folders_msg = 2131829353;
        no_members_available = 2131829357;
        no_messages_avialable = 2131829358;
        no_milestone_available = 2131829360;
        no_more_awards_available = 2131829361;
        no_more_feeds = 2131829362;
        no_more_notifications_available = 2131829364;
        no_more_posts = 2131829365;
        no_more_skills_available = 2131829366;
        no_more_tasks_available = 2131829367;
        no_more_wikis = 2131829368;
        no_network = 2131829369;
        no_network_connection = 2131829370;
        no_posts = 2131829374;
        no_results_available = 2131829376;
        no_state_available = 2131829379;
        no_team_members_available = 2131829380;
        no_txt = 2131829382;
        no_wikis = 2131829384;
        non_team_notif_pref_title = 2131829386;
        not_authorized = 2131829387;
        not_authorized_for_all_messages = 2131829388;
        not_authorized_for_some_messages = 2131829389;
        not_download_permistion = 2131829390;
        not_member_status = 2131829391;
        not_specified = 2131829393;
        not_specified_recipients = 2131829394;
        not_voted_txt = 2131829396;
        note = 2131829397;
        note_approval_msg = 2131829398;
        notes_filter_my = 2131829400;
        notes_filter_pinned = 2131829401;
        notes_sort_by_title = 2131829403;
        notes_txt = 2131829404;
        nothing_new_to_catch_up = 2131829405;
        nothing_notification_desc = 2131829406;
        nothing_notification_team_desc = 2131829407;
        nothing_str = 2131829408;
        notification_op = 2131829409;
        notifications_disabled_str = 2131829411;
        notifications_enabled_str = 2131829412;
        offline_info_str = 2131829415;
        ok = 2131829416;
        okta_verify = 2131829417;
        one_comment_str = 2131829423;
        online_info_str = 2131829424;
        onmobile_info_str = 2131829425;
        onmobile_str = 2131829426;
        open_from = 2131829427;
        other = 2131829429;
        others = 2131829430;
        password_hint = 2131829444;
        password_validation_msg = 2131829446;
        pause = 2131829451;
        pending = 2131829452;
        per_by_owner = 2131829454;
        permission = 2131829455;
        phone_not_available = 2131829456;
        pick_parent_wiki = 2131829459;
        pincode_policy_change_msg = 2131829460;
        pincode_policy_change_remove_msg = 2131829461;
        pincode_touch_policy_change_msg = 2131829462;
        pincode_touch_policy_change_remove_msg = 2131829463;
        pinned_notes = 2131829464;
        play = 2131829465;
        please_enter = 2131829468;
        please_enter_code = 2131829469;
        please_select_atleast_one = 2131829470;
        please_sign_in = 2131829471;
        please_sign_in_text = 2131829472;
        please_wait_txt = 2131829474;
        plz_select_one_item = 2131829475;
        poll_closed_txt = 2131829477;
        poll_notify_none = 2131829479;
        post_an_idea = 2131829481;
        post_as_msg = 2131829482;
        post_content_preview = 2131829483;
        post_feed_comment = 2131829484;
        post_feed_reply = 2131829485;
        ppl_who_d_vote = 2131829491;
        ppl_who_u_vote = 2131829492;
        preference_auto_play_video = 2131829493;
        preference_notifications = 2131829500;
        preference_share_feedback = 2131829508;
        presence_offline = 2131829521;
        presence_online = 2131829522;
        presentations = 2131829525;
        private_chat_desc = 2131829529;
        private_chat_name = 2131829530;
        processing_str = 2131829531;
        profile_image_url = 2131829532;
        profile_title = 2131829533;
        project = 2131829534;
        project_name_validity = 2131829537;
        project_showcase_text_one = 2131829539;
        public_txt = 2131829542;
        pulse_format_member = 2131829545;
        pulse_one_member = 2131829546;
        push_connection_err = 2131829547;
        quick_find = 2131829553;
        quiz_closed = 2131829554;
        quiz_closes = 2131829555;
        rate_mangoapps = 2131829556;
        reached_file_size = 2131829557;
        reached_time_limit = 2131829558;
        record_audio_txt = 2131829567;
        refresh_auto_delete_txt = 2131829570;
        reject_push_msg = 2131829572;
        reject_task_action_txt = 2131829573;
        reminder_last_synced = 2131829577;
        reminder_list_title = 2131829578;
        reminder_str_error = 2131829580;
        reminder_str_not_logged_in = 2131829581;
        remove_feed = 2131829582;
        remove_from_device = 2131829583;
        remove_member_project_str = 2131829584;
        remove_member_str = 2131829585;
        remove_members_msg = 2131829586;
        removed_str = 2131829587;
        reopen_poll_msg = 2131829588;
        reopen_task_action_txt = 2131829589;
        reply = 2131829590;
        require_read_receipt_receiver_txt = 2131829593;
        resend_code = 2131829596;
        responses_are_anonymous = 2131829598;
        restart_task_action_txt = 2131829599;
        retry_msg_error = 2131829601;
        revert_task_action_txt = 2131829602;
        revote_confirm_msg = 2131829603;
        sad = 2131829606;
        saml_login = 2131829607;
        saml_login_str = 2131829608;
        saml_provider_str = 2131829609;
        sample_url_txt = 2131829611;
        save_task_text = 2131829612;
        save_txt = 2131829614;
        scroll_downt_to_accept = 2131829616;
        sdcard_app_folder_path = 2131829617;
        sdcard_docs_downloaded_path = 2131829618;
        sdcard_docs_path = 2131829619;
        sdcard_docs_temp_path = 2131829620;
        sdcard_not_mounted_str = 2131829621;
        sdcard_path = 2131829622;
        sdcard_profile_images_path = 2131829623;
        sdcard_temp_folder_path = 2131829624;
        search_next_on_server = 2131829628;
        search_results = 2131829630;
        searching_on_server = 2131829632;
        select_a_colleague = 2131829640;
        select_audio_txt = 2131829643;
        select_colleague = 2131829645;
        select_colleague_team = 2131829646;
        select_colleagues = 2131829648;
        select_colleagues_share = 2131829649;
        select_colleagues_text = 2131829650;
        select_date_str = 2131829651;
        select_destination_team = 2131829652;
        select_event_type = 2131829654;
        select_file_to_upload = 2131829655;
        select_file_type = 2131829656;
        select_folder = 2131829657;
        select_permission = 2131829660;
        select_responsible_header = 2131829664;
        select_reviewers_header = 2131829665;
        select_str = 2131829666;
        select_teams_share = 2131829667;
        select_unassign = 2131829668;
        send_a_direct_messages = 2131829672;
        send_direct_messages = 2131829675;
        send_invitation_str = 2131829678;
        server_hint = 2131829680;
        server_url_field_validation_msg = 2131829681;
        set_password = 2131829682;
        settings_saved_successfully = 2131829686;
        settings_str = 2131829687;
        sharable_type = 2131829688;
        share_an_update = 2131829689;
        share_an_update_in = 2131829690;
        share_folder = 2131829694;
        share_note = 2131829702;
        share_on_a_colleagues_wall = 2131829703;
        share_story_decline_msg = 2131829704;
        share_todo_empty_txt = 2131829705;
        share_value = 2131829706;
        share_with = 2131829707;
        share_with_format = 2131829708;
        share_with_team = 2131829710;
        shared_notes = 2131829711;
        showcase_dismiss_text = 2131829714;
        sign_in_sso = 2131829715;
        sign_in_str = 2131829716;
        sms_body = 2131829728;
        sms_txt = 2131829729;
        sort_by_asc = 2131829730;
        sort_by_desc = 2131829732;
        specific_award_selected_dsc = 2131829733;
        specific_team_members_of = 2131829734;
        spreadsheets = 2131829735;
        sso_hint = 2131829736;
        start_an_idea_compaign = 2131829739;
        start_chat = 2131829740;
        start_quiz = 2131829741;
        stop_recording = 2131829745;
        storage_permission_denied = 2131829747;
        // In ASCII, digits sort before uppercase letters, and uppercase letters sort before
        // lowercase ones. So str_999_plus, then str_IM_settings_tooltip__share and str_In, all
        // come before str_accept (2131829761).
        str_999_plus = 2131829754;
        // "__share" sorts before "_chat" because the second '_' (0x5F) is below 'c' (0x63). That
        // is why this ID is one less than the next.
        str_IM_settings_tooltip__share = 2131829758;
        str_IM_settings_tooltip_chat = 2131829759;
        // This name differs from str_in (2131830247) only by case, and each has its own ID,
        // 2131829760 versus 2131830247. Lookups by name are case-sensitive, so the two must not be
        // merged.
        str_In = 2131829760;
        str_accept = 2131829761;
        str_accept_answer = 2131829762;
        str_ack_report = 2131829764;
        str_ack_this = 2131829765;
        str_acknowlege = 2131829767;
        str_action = 2131829768;
        str_actions = 2131829770;
        str_active = 2131829772;
        str_active_now = 2131829773;
        str_activities = 2131829774;
        str_add_a_reaction = 2131829776;
        str_add_a_task = 2131829777;
        str_add_ack = 2131829778;
        str_add_col_succ = 2131829780;
        str_add_coworkers = 2131829781;
        str_add_guest_user = 2131829782;
        str_add_link = 2131829783;
        str_add_to_calendar = 2131829786;
        str_add_to_contacts = 2131829787;
        str_admin = 2131829790;
        str_ago = 2131829793;
        str_agree_to = 2131829794;
        str_all_day = 2131829796;
        str_all_notification_as_read_msg = 2131829798;
        str_all_notifications = 2131829799;
        str_all_post = 2131829801;
        str_all_questions = 2131829804;
        str_always = 2131829809;
        str_and = 2131829810;
        str_android = 2131829811;
        str_android_device = 2131829812;
        str_android_version = 2131829813;
        str_announcement_post = 2131829815;
        str_answer_like = 2131829818;
        str_answered_questions = 2131829820;
        str_any_admin = 2131829822;
        str_app_name = 2131829823;
        str_app_version = 2131829824;
        str_apply = 2131829826;
        str_apply_filter = 2131829827;
        str_apply_parent = 2131829828;
        str_approval_required = 2131829830;
        str_approval_sent_successfully = 2131829831;
        str_ask = 2131829832;
        str_ask_a_question = 2131829833;
        str_at = 2131829835;
        str_attach = 2131829837;
        str_attach_url_invalid = 2131829839;
        str_attachment = 2131829841;
        str_attachment_corrupted = 2131829842;
        str_attachments = 2131829843;
        str_attending = 2131829844;
        str_audience = 2131829846;
        str_auto_delete_on = 2131829848;
        str_auto_destrucation = 2131829849;
        str_auto_destrucation_read_by_all = 2131829850;
        str_award = 2131829854;
        str_awards = 2131829859;
        str_birthday_story_title = 2131829860;
        str_calendar = 2131829863;
        str_calendar_filter_allevent = 2131829864;
        str_calendar_filter_birthday = 2131829865;
        str_calendar_filter_custom = 2131829866;
        str_calendar_filter_event = 2131829867;
        str_calendar_filter_reminder = 2131829868;
        str_calendar_filter_specialDate = 2131829869;
        str_calendars = 2131829870;
        str_calendars_module_description = 2131829871;
        str_calendars_module_title = 2131829872;
        str_campaign = 2131829874;
        str_campaigns = 2131829875;
        str_cancel_edit_text = 2131829876;
        str_cancel_event = 2131829877;
        str_cancel_recording = 2131829878;
        str_cannot_share_media_file = 2131829879;
        str_category = 2131829881;
        str_center_align = 2131829882;
        str_change_pin = 2131829884;
        str_change_profile_photo = 2131829885;
        str_change_rsvp = 2131829886;
        str_channel = 2131829888;
        str_char_left = 2131829889;
        str_characters = 2131829890;
        str_chat_reminder_settings = 2131829892;
        str_chat_reminder_settings_title = 2131829893;
        str_chats_module_description = 2131829894;
        str_chats_module_title = 2131829895;
        str_chinese = 2131829896;
        str_choices_error = 2131829897;
        str_choose = 2131829898;
        str_choose_a_destination = 2131829899;
        str_clear = 2131829900;
        str_clear_activities = 2131829901;
        str_clear_after = 2131829903;
        str_clear_cached_files = 2131829904;
        str_clear_cached_wikis = 2131829905;
        str_clear_completed = 2131829906;
        str_clear_custom_status = 2131829907;
        str_cleared_cached_wikis = 2131829909;
        str_close_poll = 2131829911;
        str_code_sent = 2131829912;
        str_colleagues = 2131829916;
        str_colleagues_wall_hint = 2131829919;
        str_color_picker_title = 2131829921;
        str_color_tap_to_record_image = 2131829923;
        str_color_tap_to_record_video = 2131829924;
        str_comment_count = 2131829925;
        str_comment_like = 2131829927;
        str_company_news = 2131829930;
        str_configure_modules = 2131829934;
        str_configure_tabs = 2131829936;
        str_confirm = 2131829937;
        str_confirm_delete_conversation = 2131829940;
        str_confirm_leave_conv = 2131829941;
        str_confirm_mail = 2131829942;
        str_connect_google = 2131829944;
        str_connect_linkedin = 2131829945;
        str_contacts = 2131829946;
        str_continue_anyways = 2131829948;
        str_continue_reading = 2131829949;
        str_continue_survey_submission = 2131829950;
        str_conversations = 2131829951;
        str_correct_answer = 2131829957;
        str_correct_answers = 2131829958;
        str_coworkers = 2131829959;
        str_create_a = 2131829960;
        str_create_a_poll = 2131829961;
        str_create_department_private_permission = 2131829962;
        str_create_department_public_permission = 2131829963;
        str_create_team_membership_admin = 2131829966;
        str_create_team_membership_member = 2131829967;
        str_create_team_private_permission = 2131829968;
        str_create_team_public_permission = 2131829969;
        str_create_team_secret_permission = 2131829970;
        str_created_by = 2131829973;
        str_creator = 2131829974;
        str_creator_you = 2131829975;
        str_custom_events = 2131829977;
        str_custom_status = 2131829978;
        str_custom_status_already_exists = 2131829979;
        str_custom_status_empty = 2131829980;
        str_custom_status_enter_different = 2131829981;
        str_date_range = 2131829985;
        str_day = 2131829986;
        str_days = 2131829987;
        str_decline = 2131829990;
        str_decline_placeholder_optional_text = 2131829991;
        str_default = 2131829994;
        str_default_domain_url = 2131829995;
        str_default_membership = 2131829996;
        str_default_team_notification_setting = 2131829997;
        str_delete = 2131829999;
        str_delete_all = 2131830000;
        str_delete_all_comformation = 2131830001;
        str_delete_answer = 2131830002;
        str_delete_comment = 2131830003;
        str_delete_conv = 2131830004;
        str_delete_reply = 2131830006;
        str_delete_todo_fail = 2131830009;
        str_delete_todo_section = 2131830010;
        str_delivered_at = 2131830011;
        str_department_summary = 2131830014;
        str_description = 2131830015;
        str_desk_extn = 2131830016;
        str_desktop = 2131830017;
        str_disbale_upload_access = 2131830021;
        str_discard_draft = 2131830022;
        str_discard_text = 2131830023;
        str_display_order_setting = 2131830024;
        str_display_text = 2131830025;
        str_dm_append_hint = 2131830026;
        // A name that extends another by a suffix sorts directly after it. Here that gives the
        // next value, 2131830027 after 2131830026.
        str_dm_append_hint_1 = 2131830027;
        str_dm_archive_conversation = 2131830028;
        str_dm_draft_list = 2131830030;
        str_dm_mute = 2131830031;
        str_dm_save_as_draft = 2131830032;
        str_dm_subject_placeholder = 2131830033;
        str_dm_unarchive_conversation = 2131830034;
        str_dm_unmute = 2131830035;
        str_dm_unwatch = 2131830036;
        str_dm_unwatch_it = 2131830037;
        str_do_not_distrub = 2131830040;
        str_do_not_distrub_until = 2131830041;
        str_document_feeds = 2131830043;
        str_domain = 2131830044;
        str_domain_admin = 2131830045;
        str_domain_admin_group_admin = 2131830048;
        str_done_caps = 2131830050;
        str_download = 2131830052;
        str_download_cancel_sure = 2131830054;
        str_download_file = 2131830055;
        str_download_pdf = 2131830056;
        str_download_started = 2131830057;
        str_download_via = 2131830058;
        str_downvote = 2131830059;
        str_draft_post_empty_msg = 2131830060;
        str_drag_to_cancel = 2131830061;
        str_due_date = 2131830063;
        str_duplicate = 2131830064;
        str_dutch = 2131830065;
        str_edit = 2131830066;
        str_edit_event_details = 2131830067;
        str_edit_feed_hint = 2131830068;
        str_edit_message = 2131830069;
        str_edit_notifications = 2131830070;
        str_edit_post = 2131830071;
        str_edit_reminder_details = 2131830072;
        str_edit_section = 2131830073;
        str_edit_status_txt = 2131830074;
        str_edit_team_notification = 2131830075;
        str_edited = 2131830076;
        str_editor = 2131830077;
        str_email = 2131830079;
        str_email_hint_msg = 2131830081;
        str_employeeno = 2131830082;
        str_empty_meta_data = 2131830083;
        str_empty_tracker_activity = 2131830084;
        str_enddate_error = 2131830087;
        str_english = 2131830088;
        str_enter_colleagues = 2131830089;
        str_enter_conv_name = 2131830090;
        str_enter_desc = 2131830091;
        str_enter_display_text_here = 2131830092;
        str_enter_domainName = 2131830093;
        str_enter_fileName = 2131830095;
        str_enter_fname_lname = 2131830096;
        str_enter_folder_name = 2131830097;
        str_enter_message = 2131830099;
        str_enter_name = 2131830100;
        str_enter_new_passcode = 2131830102;
        str_enter_note_title = 2131830103;
        str_enter_text = 2131830104;
        str_enter_url_here = 2131830105;
        str_enter_valid_email = 2131830106;
        str_enter_wikiName = 2131830107;
        str_entered_payroll_id = 2131830108;
        str_error_camera_start = 2131830109;
        str_event_details_header = 2131830111;
        str_event_send_join_request = 2131830112;
        str_exit = 2131830113;
        str_failure_share_attachment = 2131830116;
        str_failure_share_attachments = 2131830117;
        str_failure_share_some_attachment = 2131830118;
        str_failure_share_some_attachments = 2131830119;
        str_feed_fail_load = 2131830120;
        str_feeds = 2131830122;
        str_feeds_module_description = 2131830123;
        str_feeds_module_title = 2131830124;
        str_fetch_idea_camp = 2131830125;
        str_file_empty__msg = 2131830130;
        str_file_module_description = 2131830131;
        str_file_module_title = 2131830132;
        str_file_provider_name = 2131830134;
        str_files = 2131830136;
        str_filter = 2131830137;
        str_flag_this_feed = 2131830140;
        str_folder_shortcut_loading_msg = 2131830143;
        str_follow_up = 2131830144;
        // The names sort by characters, not by numeric meaning. "str_for_1_hour" <
        // "str_for_30_mins" < "str_for_8_hours" because '1' < '3' < '8', even though 30 minutes is
        // the shortest span of the three.
        str_for_1_hour = 2131830147;
        str_for_30_mins = 2131830148;
        str_for_8_hours = 2131830149;
        str_for_a_day = 2131830150;
        str_for_a_week = 2131830151;
        str_forgot_pwd = 2131830152;
        str_form_unavail = 2131830153;
        str_format_by = 2131830154;
        str_format_in = 2131830155;
        str_format_no_available = 2131830156;
        str_format_on = 2131830157;
        str_format_view = 2131830159;
        str_forward_to = 2131830161;
        str_french = 2131830162;
        str_from = 2131830163;
        str_fromtodate_error = 2131830164;
        str_full_company = 2131830165;
        str_gamification_point_fromated = 2131830167;
        str_gave = 2131830168;
        str_gcontacts_connect = 2131830175;
        str_german = 2131830179;
        str_get_link = 2131830180;
        str_gif = 2131830182;
        str_give = 2131830183;
        str_give_an_award = 2131830184;
        str_give_recognition = 2131830185;
        str_give_to = 2131830186;
        str_give_to_people = 2131830187;
        str_giving_pts_balance = 2131830190;
        str_go_to_location_grp = 2131830191;
        str_google = 2131830192;
        str_google_apps_not_configured = 2131830193;
        str_google_contacts = 2131830194;
        str_greeting = 2131830197;
        str_group_summary = 2131830201;
        str_grp_multi_delete_comformation = 2131830202;
        str_grp_single_delete_comformation = 2131830204;
        str_guest = 2131830205;
        str_guest_user = 2131830206;
        str_has_guest_users = 2131830207;
        str_has_sent = 2131830208;
        str_has_taken = 2131830209;
        str_hash_tags = 2131830210;
        str_have_joined = 2131830212;
        str_have_taken = 2131830213;
        str_header_teams = 2131830215;
        str_hide_feed = 2131830222;
        str_holidays = 2131830223;
        str_hour = 2131830224;
        str_hours = 2131830225;
        str_i_am_following = 2131830226;
        str_idea = 2131830227;
        str_idea_box = 2131830228;
        str_idea_campaign = 2131830229;
        str_idea_hint = 2131830231;
        str_idea_module_description = 2131830232;
        str_idea_module_title = 2131830233;
        str_idea_not_found = 2131830234;
        str_ideas = 2131830235;
        str_imp_msg = 2131830237;
        str_important = 2131830238;
        str_important_alert_title = 2131830239;
        str_important_im_sending_error = 2131830240;
        str_important_messages_toaster_generic = 2131830242;
        str_important_messages_toaster_multiple = 2131830243;
        str_important_messages_toaster_single = 2131830244;
        str_important_send_alert = 2131830246;
        // This is the lowercase counterpart of str_In (2131829760). The IDs differ, so each name
        // resolves only to its own entry.
        str_in = 2131830247;
        str_in_project = 2131830250;
        str_invalid_choices = 2131830253;
        str_invalid_fileName = 2131830254;
        str_invalid_passcode = 2131830256;
        str_invalid_request = 2131830257;
        str_invite = 2131830259;
        str_invite_colleague_msg = 2131830261;
        str_invited = 2131830263;
        str_ipad = 2131830264;
        str_iphone = 2131830265;
        str_join = 2131830266;
        str_join_private_team = 2131830267;
        str_join_public_dept = 2131830268;
        str_join_public_dept_old_server = 2131830269;
        str_join_public_team = 2131830270;
        str_join_pvt_dept = 2131830271;
        str_join_request_sent = 2131830272;
        str_join_session = 2131830273;
        str_label = 2131830274;
        str_last_accessed_by_me = 2131830278;
        str_last_answered = 2131830279;
        str_last_commented = 2131830280;
        str_last_rec_on = 2131830282;
        str_last_replied = 2131830283;
        str_last_submission = 2131830284;
        str_last_updated = 2131830285;
        str_leaderboard = 2131830286;
        str_leaderboard_colleague = 2131830287;
        str_leaderboard_team = 2131830288;
        str_leaderboards_module_description = 2131830289;
        str_leaderboards_module_title = 2131830290;
        str_learn_more_link = 2131830291;
        str_leave_conv = 2131830292;
        str_left_align = 2131830293;
        str_level = 2131830294;
        str_like = 2131830296;
        str_like_this = 2131830297;
        str_link_can_not_be_empty = 2131830299;
        str_link_sharing = 2131830300;
        str_linked_in = 2131830301;
        str_linkedincontacts_connect = 2131830303;
        str_location_remove_admin = 2131830305;
        str_locations = 2131830306;
        str_mac = 2131830310;
        str_make_admin = 2131830312;
        str_make_unread_feeds_read_msg = 2131830313;
        str_manage_sections = 2131830314;
        str_mandatory_email_req = 2131830315;
        str_mandatory_survey = 2131830317;
        str_mark_all_as_read = 2131830319;
        str_mark_as_read = 2131830320;
        str_mark_as_unread = 2131830322;
        str_mark_everything_as_read = 2131830323;
        str_max = 2131830324;
        str_max_5_team_select = 2131830325;
        str_max_attachment_reached = 2131830326;
        str_max_char_poll_choice_warn = 2131830327;
        str_maybe_attending = 2131830328;
        str_media_galleries = 2131830330;
        str_media_gallery = 2131830331;
        str_media_gallery_module_description = 2131830332;
        str_media_gallery_module_title = 2131830333;
        str_member = 2131830335;
        str_member_module_description = 2131830336;
        str_member_module_title = 2131830337;
        str_members_in_conv = 2131830338;
        str_menu = 2131830339;
        str_message = 2131830340;
        str_message_rr = 2131830341;
        str_messenger = 2131830342;
        str_metadata = 2131830343;
        str_milestone = 2131830344;
        str_min = 2131830345;
        str_min_choice_error = 2131830346;
        str_moderate_invite_msg = 2131830347;
        str_modified = 2131830348;
        str_modify_fail = 2131830349;
        str_more = 2131830350;
        str_more_lower = 2131830352;
        str_most_recent = 2131830354;
        str_move = 2131830356;
        str_move_primary_tab = 2131830357;
        str_move_secondary_tab = 2131830358;
        str_multi_delete_comformation = 2131830359;
        str_must_read_post = 2131830361;
        str_mute = 2131830362;
        str_mute_response_success = 2131830364;
        str_mute_success_msg = 2131830365;
        str_mute_text_settings = 2131830366;
        str_my_drive = 2131830369;
        str_my_feed_settings = 2131830371;
        str_my_followers_hint = 2131830372;
        str_my_mentioned = 2131830374;
        str_my_per = 2131830375;
        str_my_pinned = 2131830376;
        str_my_posts = 2131830377;
        str_my_wikis = 2131830378;
        str_name = 2131830379;
        str_name_changed = 2131830380;
        str_network_admin_cap = 2131830381;
        str_network_contacts = 2131830382;
        str_network_drive = 2131830383;
        str_network_user = 2131830384;
        str_new = 2131830385;
        str_new_chat = 2131830386;
        str_new_conv = 2131830387;
        str_new_member_added = 2131830388;
        str_new_members_added = 2131830389;
        str_new_section = 2131830391;
        str_new_status_txt = 2131830392;
        str_newest_to_oldest = 2131830393;
        str_news_setting_title_format = 2131830394;
        str_next = 2131830395;
        str_next_day = 2131830396;
        str_next_rec_on = 2131830397;
        str_no_access = 2131830398;
        str_no_ack_msg_found = 2131830399;
        str_no_ack_report = 2131830400;
        str_no_camera_device = 2131830402;
        str_no_categories = 2131830403;
        str_no_data_available = 2131830405;
        str_no_data_found = 2131830406;
        str_no_dnt_decline = 2131830408;
        str_no_idea_available = 2131830409;
        str_no_idea_camp_available = 2131830410;
        str_no_media = 2131830411;
        str_no_recent_people = 2131830414;
        str_no_team_activities_availble = 2131830416;
        str_no_user_activities_availble = 2131830417;
        str_none = 2131830419;
        str_none_attach_uploaded = 2131830420;
        str_none_file_uploaded = 2131830421;
        str_not_allow_to_share = 2131830422;
        str_not_allowed_to_create_event = 2131830423;
        str_not_attending = 2131830424;
        str_not_configured = 2131830426;
        str_not_configured_factor = 2131830427;
        str_not_logged_into_box = 2131830428;
        str_not_matching_new_passcode = 2131830429;
        str_not_matching_passcode = 2131830430;
        str_not_now = 2131830431;
        str_not_yet_taken = 2131830432;
        str_notif_paused_until_format = 2131830433;
        str_notifications = 2131830435;
        str_notify_follower = 2131830436;
        str_notify_to_all_team_setting = 2131830438;
        str_off = 2131830440;
        str_officechat_link = 2131830441;
        str_offline_file = 2131830444;
        str_offline_since = 2131830445;
        str_okta_relogin_dialog_title = 2131830446;
        str_oldest_to_newest = 2131830447;
        str_on = 2131830448;
        str_one_answer = 2131830450;
        str_one_attachment = 2131830451;
        str_one_camera_only = 2131830452;
        str_only_employees = 2131830453;
        str_only_on_wifi = 2131830455;
        str_open_app = 2131830456;
        str_opening_file = 2131830459;
        str_opportunity = 2131830461;
        str_option_not_voted = 2131830462;
        str_org_by = 2131830466;
        str_organizer = 2131830467;
        str_other_contacts = 2131830468;
        str_owner = 2131830469;
        str_page_not_available = 2131830471;
        str_pages = 2131830472;
        str_pages_module_description = 2131830473;
        str_pages_module_title = 2131830474;
        str_passcode_length_validation = 2131830475;
        str_past_event = 2131830477;
        str_phone_contacts = 2131830479;
        str_pin = 2131830480;
        str_pin_drive = 2131830481;
        str_pin_it = 2131830482;
        str_pin_set = 2131830483;
        str_pinned_post_only = 2131830486;
        str_pinned_questions = 2131830487;
        str_pinned_wiki = 2131830488;
        str_plan_an_event = 2131830489;
        str_please_enter = 2131830493;
        str_please_enter_answer = 2131830494;
        str_please_select = 2131830495;
        str_please_select_a_user = 2131830496;
        str_plz_accept = 2131830500;
        str_plz_select_team = 2131830501;
        str_poll_choice_custom = 2131830505;
        str_poll_choice_default = 2131830506;
        str_poll_hint = 2131830509;
        str_poll_notify_text = 2131830510;
        str_poll_question = 2131830511;
        str_post_as = 2131830512;
        str_post_photo_video = 2131830515;
        str_post_title_hint = 2131830516;
        str_posted = 2131830519;
        str_posted_to_celebrate = 2131830520;
        str_posts = 2131830521;
        str_posts_module_description = 2131830522;
        str_posts_module_title = 2131830523;
        str_powered_by_tenor = 2131830524;
        str_presence_info = 2131830526;
        str_present_text = 2131830527;
        str_prev_comments = 2131830529;
        str_primary = 2131830533;
        str_primary_address = 2131830534;
        str_private = 2131830537;
        str_profile = 2131830538;
        str_project_summary = 2131830541;
        str_project_task_visibility = 2131830542;
        str_project_upload_disabled = 2131830543;
        str_projects = 2131830544;
        str_provided_shortcut = 2131830545;
        str_publish = 2131830547;
        str_push_sent = 2131830548;
        str_pwd_match = 2131830549;
        str_pwd_option_any_char = 2131830550;
        str_pwd_option_char = 2131830551;
        str_pwd_option_lchar = 2131830552;
        str_pwd_option_num = 2131830553;
        str_pwd_option_pwd_length = 2131830554;
        str_pwd_option_schar = 2131830555;
        str_pwd_option_uchar = 2131830556;
        str_pwd_policy_changed = 2131830557;
        str_question = 2131830558;
        str_questions = 2131830560;
        str_questions_answered = 2131830561;
        str_quit = 2131830562;
        str_quiz = 2131830563;
        str_quiz_end = 2131830564;
        str_quiz_quit_header = 2131830565;
        str_quiz_quit_message = 2131830566;
        str_quizzes = 2131830567;
        str_reaction_count = 2131830568;
        str_reactions = 2131830569;
        str_reactions_count = 2131830570;
        str_read = 2131830571;
        str_read_by = 2131830573;
        str_read_by_all = 2131830574;
        str_read_full_msg = 2131830575;
        str_read_this = 2131830577;
        str_recent = 2131830578;
        str_recent_drive = 2131830579;
        str_recent_stickers = 2131830581;
        str_recently_modified = 2131830582;
        str_record = 2131830586;
        str_redemption_pts_balance = 2131830589;
        str_release_notes = 2131830593;
        str_relevant = 2131830595;
        str_remember = 2131830596;
        str_reminder_notif_title = 2131830600;
        str_remove = 2131830602;
        str_remove_admin = 2131830603;
        str_remove_imp = 2131830604;
        str_remove_read_receipt = 2131830605;
        str_remove_self_destruct = 2131830607;
        str_rename = 2131830608;
        str_reopen = 2131830610;
        str_reply_all = 2131830614;
        str_reply_failed = 2131830615;
        str_reply_hint = 2131830616;
        str_reply_to_all = 2131830617;
        str_report_drive = 2131830619;
        str_report_problem = 2131830620;
        str_reportproblem_description = 2131830621;
        str_reports_module_description = 2131830622;
        str_reports_module_title = 2131830623;
        str_request_completed = 2131830624;
        str_request_declined = 2131830626;
        str_request_expired = 2131830627;
        str_request_pending = 2131830628;
        str_request_rr = 2131830629;
        str_request_story = 2131830630;
        str_resend_push = 2131830633;
        str_reset = 2131830634;
        str_reset_now = 2131830635;
        str_reset_pwd = 2131830636;
        str_respond = 2131830637;
        str_response = 2131830638;
        str_responses = 2131830639;
        str_restricted_access = 2131830641;
        str_resume_quiz = 2131830642;
        str_retake = 2131830643;
        str_retry = 2131830644;
        str_revote = 2131830645;
        str_reward_point_fromated = 2131830646;
        str_right_align = 2131830649;
        str_rsvp_now = 2131830651;
        str_rsvp_onbehalf_of = 2131830652;
        str_says = 2131830655;
        str_schedule = 2131830656;
        str_schedule_post = 2131830657;
        str_schedule_post_empty_msg = 2131830658;
        str_scheduled = 2131830659;
        str_search = 2131830661;
        str_search_file = 2131830662;
        str_search_results = 2131830663;
        str_secondary = 2131830666;
        str_secret = 2131830669;
        str_section = 2131830670;
        str_sel_awardes = 2131830677;
        str_selct_notif_pref_title = 2131830678;
        // Uppercase 'R' (0x52) sorts before lowercase 'a' (0x61). So str_select_RSVP (2131830679)
        // comes before str_select_answer_error (2131830682), not after it.
        str_select_RSVP = 2131830679;
        str_select_answer_error = 2131830682;
        str_select_award = 2131830683;
        str_select_award_cat_error = 2131830684;
        str_select_category = 2131830685;
        str_select_colleague_share_attachment = 2131830686;
        str_select_colleague_share_attachments = 2131830687;
        str_select_colleague_share_link = 2131830688;
        str_select_colleague_share_message = 2131830689;
        str_select_domain = 2131830691;
        str_select_folder = 2131830692;
        str_select_formatted = 2131830693;
        str_select_greeting = 2131830694;
        str_select_locations = 2131830695;
        str_select_one = 2131830696;
        str_select_parent_folder = 2131830697;
        str_select_poll_choice = 2131830698;
        str_selected = 2131830701;
        str_self_destruct_alert = 2131830704;
        str_self_destruct_alert_header = 2131830705;
        str_send = 2131830706;
        str_send_im = 2131830707;
        str_sent_at = 2131830710;
        str_sent_gif = 2131830711;
        str_sent_msg = 2131830712;
        str_server_temp_down = 2131830714;
        // The digit '4' sorts before any letter, which places this name ahead of str_set_an_effect
        // (2131830717).
        str_set_4_digit_pin = 2131830716;
        str_set_an_effect = 2131830717;
        str_set_as_imp = 2131830718;
        str_set_as_self_destruct = 2131830719;
        str_set_date = 2131830720;
        str_set_passcode = 2131830721;
        str_set_read_recipt = 2131830723;
        str_set_reminder = 2131830724;
        str_setup_by_domain_admin = 2131830725;
        str_share = 2131830726;
        str_share_drive = 2131830728;
        str_share_file = 2131830729;
        str_share_profile = 2131830732;
        str_share_with_you = 2131830735;
        str_share_your_story = 2131830736;
        str_show_all = 2131830738;
        str_show_in_feed = 2131830741;
        str_show_profile = 2131830744;
        str_show_unread_only = 2131830746;
        str_sign_in_help = 2131830747;
        str_single_delete_comformation = 2131830749;
        str_some_attach_fail = 2131830755;
        str_some_file_fail = 2131830756;
        str_spanish = 2131830758;
        str_special_effects_preview_title = 2131830759;
        str_special_team_join_msg = 2131830761;
        str_specific = 2131830762;
        str_ssl_exception = 2131830765;
        str_start = 2131830767;
        str_startdate = 2131830770;
        str_startdate_error = 2131830771;
        str_started_on = 2131830772;
        str_startquiz_now = 2131830773;
        str_status = 2131830774;
        str_status_txt = 2131830776;
        str_storeno = 2131830778;
        str_story_request_completed = 2131830779;
        str_story_user_formatted = 2131830780;
        str_story_users_formatted = 2131830781;
        str_subject = 2131830782;
        str_submit = 2131830783;
        str_submit_vote_hint = 2131830784;
        str_submit_vote_title = 2131830785;
        str_subscribe = 2131830786;
        str_success_share_attachment = 2131830788;
        str_success_share_attachments = 2131830789;
        str_success_share_link = 2131830790;
        str_suggestions = 2131830792;
        str_survey = 2131830793;
        str_surveys = 2131830794;
        str_tap_to_change = 2131830800;
        str_tap_to_chat = 2131830801;
        str_task_note_hint = 2131830805;
        str_task_title_hint = 2131830806;
        str_tasks = 2131830807;
        str_tasks_module_description = 2131830808;
        str_tasks_module_title = 2131830809;
        str_team_co = 2131830811;
        str_team_private = 2131830814;
        str_tell_a_friend_body1 = 2131830815;
        str_tell_a_friend_body2 = 2131830816;
        str_tell_a_friend_subject = 2131830817;
        str_time = 2131830823;
        str_timeline = 2131830824;
        str_timesheets_module_description = 2131830825;
        str_timesheets_module_title = 2131830826;
        str_to_do = 2131830827;
        str_to_dos = 2131830828;
        str_todo_not_avail = 2131830830;
        str_tomorrow = 2131830831;
        str_total_question_to_answer = 2131830832;
        str_total_views = 2131830834;
        str_touch_id_pin = 2131830835;
        str_touch_id_pin_set = 2131830836;
        str_touch_id_removed = 2131830837;
        str_touch_id_set = 2131830838;
        str_touchid_want_configured = 2131830841;
        str_trackers_module_description = 2131830842;
        str_trackers_module_title = 2131830843;
        str_turn_it_on = 2131830844;
        str_unable_to_reload = 2131830850;
        str_unanswered_questions = 2131830851;
        str_undo = 2131830852;
        str_undo_answer = 2131830853;
        str_unmute = 2131830855;
        str_unmute_notif_title = 2131830856;
        str_unmute_response_success = 2131830857;
        str_unpinned_wiki = 2131830859;
        str_unread = 2131830860;
        str_unread_conversations = 2131830862;
        str_unread_feeds_which = 2131830864;
        str_unread_important_messages = 2131830866;
        str_unread_notifications = 2131830868;
        str_unread_only = 2131830869;
        str_until = 2131830871;
        // '8' sorts before 'f', so this name falls between str_until (2131830871) and
        // str_until_format (2131830873).
        str_until_8_am_tomorrow = 2131830872;
        str_until_format = 2131830873;
        str_until_unmuted = 2131830874;
        str_unwatch = 2131830875;
        str_update_disabled_team = 2131830876;
        str_update_now = 2131830877;
        str_update_team = 2131830878;
        str_update_with = 2131830879;
        str_updated_at = 2131830881;
        str_updated_by = 2131830882;
        str_upload_file_headername = 2131830883;
        str_upload_media = 2131830884;
        str_upload_new_version = 2131830887;
        str_uploaded_new_version = 2131830888;
        str_upvote = 2131830889;
        str_urgent = 2131830890;
        str_url_required = 2131830891;
        str_user = 2131830892;
        str_user_dnd_msg = 2131830894;
        str_user_email = 2131830895;
        str_user_idle_msg = 2131830896;
        str_user_invited_msg = 2131830899;
        str_user_offline_msg = 2131830900;
        str_user_online_msg = 2131830901;
        str_user_onmobile_msg = 2131830902;
        str_user_role = 2131830903;
        str_users = 2131830904;
        str_valid_folder_name = 2131830905;
        str_verification = 2131830906;
        str_via_tenor = 2131830907;
        str_video_call_msg = 2131830909;
        str_video_conversion = 2131830910;
        str_video_pay_error = 2131830911;
        str_view = 2131830913;
        str_view_activity = 2131830914;
        str_view_attachments = 2131830918;
        str_view_comments = 2131830919;
        str_view_document = 2131830921;
        str_view_downvote = 2131830922;
        str_view_entry = 2131830923;
        str_view_file_references = 2131830924;
        str_view_holidays = 2131830926;
        str_view_like = 2131830927;
        str_view_link = 2131830928;
        str_view_ppl_at_location = 2131830930;
        str_view_recipient_list = 2131830931;
        str_view_sub_wiki = 2131830934;
        str_view_summary = 2131830935;
        str_view_upvotes = 2131830936;
        str_viewed = 2131830937;
        str_viewer = 2131830939;
        str_viewer_no_download = 2131830941;
        str_visibility = 2131830942;
        str_visibilty = 2131830943;
        str_visible_to = 2131830944;
        str_visible_to_manager = 2131830945;
        str_visible_to_users = 2131830946;
        str_visible_to_you_only = 2131830947;
        str_visible_to_your_manager = 2131830948;
        str_vote_response_value = 2131830952;
        str_watch = 2131830954;
        str_web = 2131830955;
        str_when = 2131830957;
        str_where = 2131830958;
        str_who_downvoted = 2131830960;
        str_widget_off_info = 2131830961;
        str_wiki = 2131830962;
        str_wikis = 2131830963;
        str_wikis_module_description = 2131830964;
        str_wikis_module_title = 2131830965;
        str_windowsph = 2131830966;
        str_work_story_title = 2131830968;
        str_write_a_post = 2131830969;
        str_write_answer = 2131830970;
        str_write_comment = 2131830971;
        str_write_post_hint = 2131830972;
        str_write_response = 2131830973;
        str_year_validation_text = 2131830976;
        str_yes_decline = 2131830977;
        str_you_do_not_permission = 2131830978;
        str_you_have = 2131830979;
        str_you_have_joined = 2131830980;
        str_you_message_here = 2131830981;
        str_you_scored = 2131830982;
        str_you_took = 2131830983;
        str_your_answer = 2131830984;
        str_your_answers = 2131830985;
        str_your_status = 2131830988;
        str_your_text_here = 2131830989;
        sub_categories = 2131830992;
        submitted_new_idea = 2131830995;
        submitted_new_idea1 = 2131830996;
        submmtted_by = 2131830997;
        subwiki = 2131830998;
        subwikis = 2131830999;
        successfully = 2131831000;
        summary_str = 2131831001;
        super_like = 2131831002;
        tab_badges_str = 2131831004;
        tab_feeds_str = 2131831005;
        tab_members_str = 2131831006;
        tab_wall_str = 2131831009;
        take_photo_txt = 2131831012;
        take_video_txt = 2131831013;
        tap_to_record = 2131831016;
        tap_to_stop = 2131831018;
        tap_to_view = 2131831019;
        task_best_case = 2131831021;
        task_days_txt = 2131831022;
        task_due_dialog = 2131831024;
        task_hours_txt = 2131831026;
        task_minutes_txt = 2131831028;
        task_worst_case = 2131831032;
        team_chat_desc = 2131831033;
        team_chat_name = 2131831034;
        team_info_not_available = 2131831036;
        team_txt = 2131831040;
        teams_txt = 2131831041;
        temp_file = 2131831043;
        test_quiz = 2131831044;
        text_configure = 2131831046;
        text_later = 2131831047;
        this_team = 2131831048;
        title_cant_be_blank = 2131831055;
        to = 2131831057;
        to_all_my_followers = 2131831059;
        to_everyone = 2131831061;
        todos_priority_high = 2131831064;
        todos_priority_low = 2131831065;
        todos_priority_medium = 2131831066;
        total_views = 2131831068;
        touch_id_alert_msg = 2131831069;
        touch_id_alert_title = 2131831070;
        touch_id_and_pin_str = 2131831071;
        touch_id_not_configure_title = 2131831072;
        txt_authenticate_touchid = 2131831074;
        type = 2131831076;
        type_a_hashtag = 2131831077;
        un_follow_txt = 2131831082;
        unable_to_read_file = 2131831084;
        unable_to_upload_file = 2131831086;
        unable_to_upload_large_file = 2131831087;
        unarchived_sccessfully = 2131831088;
        undo_accept_ans_msg = 2131831089;
        unexpected_intent_action = 2131831090;
        unknown = 2131831091;
        unmute = 2131831092;
        unwatch = 2131831094;
        update_str = 2131831097;
        upgrade = 2131831101;
        upgrade_available = 2131831102;
        upgrade_message_mandatory = 2131831103;
        upgrade_message_optinal = 2131831104;
        upload_doc_comment_hint = 2131831108;
        upload_doc_comment_hint_250 = 2131831109;
        upload_doc_description_hint = 2131831110;
        upload_failed = 2131831111;
        upload_file_error = 2131831112;
        upload_file_in_grp_error = 2131831113;
        upload_success = 2131831114;
        uppercase_chat_notification = 2131831117;
        url_app_not_available = 2131831120;
        version = 2131831122;
        version_available = 2131831123;
        video_conv_in_progress = 2131831125;
        videos = 2131831126;
        view_blog = 2131831127;
        view_count = 2131831128;
        view_idea = 2131831129;
        view_idea_camp = 2131831130;
        view_my_result = 2131831133;
        view_page = 2131831134;
        view_post = 2131831135;
        view_results = 2131831136;
        view_task = 2131831138;
        view_tracker = 2131831139;
        view_txt = 2131831140;
        view_wiki = 2131831141;
        views_count = 2131831142;
        voice_message = 2131831143;
        voting_closes = 2131831146;
        w_ago = 2131831147;
        warning_notification = 2131831149;
        week_ago = 2131831150;
        weeks_ago = 2131831151;
        who_took_the_quiz = 2131831154;
        who_upvote = 2131831155;
        wiki_hint = 2131831159;
        wiki_hint_desc = 2131831160;
        wiki_link_permission = 2131831161;
        wipedout_message = 2131831162;
        wow = 2131831163;
        write_comment = 2131831164;
        write_on_wall_txt = 2131831165;
        write_post_success_msg = 2131831166;
        write_post_success_msg_draft = 2131831167;
        write_post_success_msg_schedule = 2131831168;
        write_reply = 2131831169;
        write_response = 2131831170;
        yay = 2131831172;
        year_ago = 2131831173;
        years_ago = 2131831174;
        yes_txt = 2131831176;
        you_txt = 2131831177;
        your_vote_txt = 2131831180;
        // This is the highest value in the table, 2131831181 = 0x7F11298D, entry index 10637.
        // Every ID here lies within one type's 16-bit index range (0 to 65535). So every value
        // shares the 0x7F11 prefix, and the first value, 2131820544, is the base of that range.
        yr_ago = 2131831181;
    }
}
