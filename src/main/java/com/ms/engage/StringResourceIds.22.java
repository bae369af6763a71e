package com.ms.engage;

/**
 * String resource id constants for preferences, presence, projects, and assorted string labels.
 */
public final class StringResourceIds {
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
	public final static int refresh_feed_menu; // A string resource ID.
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
}
