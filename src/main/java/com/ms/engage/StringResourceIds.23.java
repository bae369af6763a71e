package com.ms.engage;

/**
 * Each field holds the int id of one string entry. Fields are listed in ASCII order of their
 * names, and every value given here equals its declaration's position in that list plus a fixed
 * base. Inserting, removing or reordering a line therefore shifts every initialized value after
 * it. Values given by a literal are compile-time constants that javac copies into the classes
 * using them, so classes compiled against an old value keep it until they are recompiled.
 */
public final class StringResourceIds {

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
}
