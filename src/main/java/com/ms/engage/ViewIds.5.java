package com.ms.engage;

/**
 * Holds one int per view name and nothing else. The names run in ASCII order, so capitals sort
 * before underscores and underscores before lowercase letters: scrollIndicatorDown, scrollView,
 * scroll_linear_child, scrollable. Wherever a field has a value, the values rise along that same
 * order. Two shown values are never equal. Every field is public, so renaming one breaks every
 * reference to it by that name.
 */
public final class ViewIds {
    /**
     * A field declared without a value is a blank final. The language requires it to be assigned
     * exactly once in a static initializer. It is not a constant expression, so other classes read
     * it at run time and it cannot serve as a switch case label or an annotation value.
     */
    public static final int project_award_title;
    public static final int project_award_title_layout;
    /**
     * A field given a literal like this is a compile-time constant. javac copies the number into
     * every class that reads it, so changing it here has no effect on those classes until they are
     * compiled again. Values climb by one per field across stretches of names: project_icon_layout
     * is 2131363966 and project_summary_title, eight fields later, is 2131363974.
     */
    public static final int project_icon_layout = 2131363966;
    public static final int project_img;
    public static final int project_item_layout;
    public static final int project_main_layout;
    public static final int project_mandatory;
    public static final int project_name;
    public static final int project_summary;
    public static final int project_summary_label;
    /**
     * This value continues the run from project_icon_layout: 2131363966 + 8 = 2131363974. Any
     * value chosen for the seven blank fields between them would have to fall strictly inside that
     * range to keep the rising order.
     */
    public static final int project_summary_title = 2131363974;
    public static final int project_summary_txt;
    public static final int projects_list_id;
    public static final int providerBtn;
    public static final int providerBtnText;
    public static final int providerIcon;
    public static final int providerList;
    public static final int publicPermission;
    public static final int publicPermissionLayout;
    /**
     * 2131363983, 2131363985 and 2131363987 sit two apart, each one field apart in declaration.
     * That leaves exactly one free value for each blank field between them.
     */
    public static final int pull_to_refresh_image = 2131363983;
    public static final int pull_to_refresh_progress;
    public static final int pull_to_refresh_sub_text = 2131363985;
    public static final int pull_to_refresh_text;
    public static final int pull_to_refresh_updated_at = 2131363987;
    public static final int pulse;
    public static final int push_img;
    public static final int pwd_complexity_layout;
    public static final int pwd_edit;
    public static final int pwd_edit_textlayout;
    public static final int pwd_option1;
    public static final int pwd_option2;
    public static final int pwd_option3;
    public static final int pwd_option4;
    public static final int pwd_option5;
    public static final int pwd_option6;
    public static final int pwd_options_layout;
    public static final int pwd_success_layout;
    public static final int question_lyt;
    public static final int quiz_action_button;
    public static final int quiz_cancel;
    public static final int quiz_desc_layout;
    public static final int quiz_desc_text;
    public static final int quiz_end_date_text;
    public static final int quiz_feed_comment_text;
    public static final int quiz_fontawsome_image;
    public static final int quiz_image;
    public static final int quiz_img_layout;
    public static final int quiz_players_layout;
    public static final int quiz_players_txt;
    public static final int quiz_question_count_view;
    public static final int quiz_status_text;
    public static final int quiz_text1;
    public static final int quiz_text2;
    public static final int quiz_text3;
    public static final int quiz_type_layout;
    public static final int r_image;
    public static final int r_label;
    public static final int r_value;
    /**
     * radial and radio are adjacent in both name order and value (2131364022, 2131364023). They
     * are separate ids despite the shared prefix.
     */
    public static final int radial = 2131364022;
    public static final int radio = 2131364023;
    /**
     * radioBtn, radio_btn and radio_button are three distinct fields. The names differ only in
     * case and underscores, so each reference must use the exact spelling it means.
     */
    public static final int radioBtn;
    public static final int radio_btn;
    public static final int radio_button;
    public static final int radio_group;
    public static final int rate_app_btn_id;
    public static final int ratingBar;
    public static final int react_rooster_rootview;
    public static final int react_test_id = 2131364031;
    public static final int reactionIcon = 2131364032;
    public static final int reactionLayout;
    public static final int reaction_count;
    public static final int reaction_count_layout;
    public static final int reaction_count_total;
    public static final int reaction_haha_action;
    public static final int reaction_haha_img;
    public static final int reaction_img;
    public static final int reaction_layout;
    public static final int reaction_layout_line2 = 2131364041;
    public static final int reaction_like_action;
    public static final int reaction_like_img;
    public static final int reaction_name;
    public static final int reaction_pager;
    public static final int reaction_sad_action;
    public static final int reaction_sad_img;
    public static final int reaction_superlike_action;
    public static final int reaction_superlike_img;
    public static final int reaction_tabs;
    public static final int reaction_view;
    public static final int reaction_view_holder;
    public static final int reaction_views_arrow = 2131364053;
    public static final int reaction_views_layout = 2131364054;
    public static final int reaction_views_text = 2131364055;
    public static final int reaction_wow_action;
    public static final int reaction_wow_img;
    public static final int reaction_yay_action;
    public static final int reaction_yay_img;
    public static final int read_receipt_box;
    public static final int read_reciept_msg_preview_layout;
    public static final int read_status = 2131364062;
    public static final int reader_include_post_detail_layout = 2131364063;
    public static final int reader_webview = 2131364064;
    public static final int realtabcontent;
    public static final int realtime_title;
    public static final int recent_first_layout = 2131364067;
    public static final int recent_first_view = 2131364068;
    public static final int recognize_to;
    public static final int recognize_to_layout;
    public static final int reconnect_view = 2131364071;
    public static final int record_audio;
    public static final int record_audio_dialog_btn;
    public static final int record_audio_icon;
    public static final int record_audio_layout;
    public static final int record_btn;
    public static final int record_layout = 2131364077;
    public static final int record_progrss_layout = 2131364078;
    public static final int record_text = 2131364079;
    public static final int record_time_txt;
    public static final int record_video;
    public static final int recording_img;
    public static final int recording_layout;
    public static final int recording_time;
    public static final int redeemNow;
    public static final int redeemPoints;
    public static final int reference_point_top;
    public static final int refreshIcon;
    public static final int refreshLayout;
    public static final int refresh_btn_view;
    public static final int refresh_feeds_menu_item;
    public static final int refresh_image_view = 2131364092;
    public static final int refresh_progress_bar = 2131364093;
    public static final int refresh_progress_layout = 2131364094;
    public static final int refresh_reminder_layout = 2131364095;
    public static final int reinvite_btn = 2131364096;
    public static final int reject_task = 2131364097;
    public static final int reject_team_join;
    public static final int remain_online_btn_id;
    public static final int remheading;
    public static final int remind_later_btn_id;
    public static final int reminderRow;
    public static final int reminder_empty_view;
    public static final int reminder_text_layout = 2131364104;
    public static final int remove;
    public static final int remove_btn_id;
    public static final int remtime;
    public static final int reopen_task = 2131364108;
    public static final int repeat = 2131364109;
    public static final int replay_btn_spl_msg;
    public static final int replay_right_btn;
    public static final int reply_btn;
    public static final int report_btn = 2131364113;
    public static final int report_btn_layout;
    public static final int report_problem_text;
    public static final int requestCloseLabel;
    public static final int require_per = 2131364117;
    public static final int reset_container;
    public static final int restart = 2131364119;
    public static final int restart_task = 2131364120;
    public static final int resultTextField;
    public static final int result_lyt;
    public static final int retry_button = 2131364123;
    public static final int reverse = 2131364124;
    public static final int revert_task = 2131364125;
    public static final int reviewer_layout_id = 2131364126;
    public static final int revote_view;
    public static final int reward_points;
    public static final int reward_points_layout;
    public static final int richTextBar;
    public static final int rich_text_bar_plus_btn;
    public static final int rich_text_btn;
    public static final int rich_text_icon;
    public static final int right = 2131364134;
    public static final int rightIcon;
    public static final int rightIcons = 2131364136;
    public static final int right_ack_count_text;
    public static final int right_ack_layout;
    public static final int right_ack_time;
    public static final int right_ack_visibility_layout;
    public static final int right_acknowledge;
    public static final int right_arrow;
    public static final int right_attachment_preview;
    public static final int right_audio_ack_count_text;
    public static final int right_audio_ack_layout;
    public static final int right_audio_ack_time;
    public static final int right_audio_ack_visibility_layout;
    public static final int right_audio_acknowledge;
    public static final int right_audio_attachment_progress;
    public static final int right_audio_bubble_main_layout = 2131364150;
    public static final int right_audio_cancel_btn;
    public static final int right_audio_check;
    public static final int right_audio_fail_msg;
    public static final int right_audio_fail_visibility_layout;
    public static final int right_audio_important_notes;
    public static final int right_audio_inner_layout;
    public static final int right_audio_msg_txt;
    public static final int right_audio_msg_txt_layout;
    public static final int right_audio_play_btn;
    public static final int right_audio_preview;
    public static final int right_audio_separator;
    public static final int right_audio_time_txt;
    public static final int right_audio_txt_bottom;
    public static final int right_btn = 2131364164;
    public static final int right_bubble_main_layout;
    public static final int right_chat_bubble = 2131364166;
    public static final int right_chat_check;
    public static final int right_chat_important_notes;
    public static final int right_fail_msg;
    public static final int right_fail_visibility_layout;
    public static final int right_file_ack_count_text;
    public static final int right_file_ack_layout;
    public static final int right_file_ack_time;
    public static final int right_file_ack_visibility_layout;
    public static final int right_file_acknowledge;
    public static final int right_file_attachment_progress;
    public static final int right_file_bubble_main_layout = 2131364177;
    public static final int right_file_cancel_btn;
    public static final int right_file_check;
    public static final int right_file_fail_msg;
    public static final int right_file_fail_visibility_layout;
    public static final int right_file_important_notes;
    public static final int right_file_inner_layout;
    public static final int right_file_msg_txt;
    public static final int right_file_msg_txt_layout;
    public static final int right_file_name_txt;
    public static final int right_file_preview;
    public static final int right_file_separator;
    public static final int right_file_size_txt;
    public static final int right_file_time_txt;
    public static final int right_file_txt_bottom;
    public static final int right_gif_ack_layout = 2131364192;
    public static final int right_gif_acknowledge;
    public static final int right_gif_bubble_main_layout = 2131364194;
    public static final int right_gif_check;
    public static final int right_gif_fail_msg;
    public static final int right_gif_fail_visibility_layout;
    public static final int right_gif_image_lyt = 2131364198;
    public static final int right_gif_inner_layout;
    public static final int right_gif_priview_img;
    public static final int right_gif_time_txt;
    public static final int right_icon = 2131364202;
    public static final int right_icons_layout = 2131364203;
    public static final int right_image_ack_count_text;
    public static final int right_image_ack_layout;
    public static final int right_image_ack_time;
    public static final int right_image_ack_visibility_layout;
    public static final int right_image_acknowledge;
    public static final int right_image_attachment_progress;
    public static final int right_image_bubble_main_layout = 2131364210;
    public static final int right_image_check;
    public static final int right_image_download_attachment;
    public static final int right_image_fail_msg;
    public static final int right_image_fail_visibility_layout;
    public static final int right_image_file_cancel_btn;
    public static final int right_image_image_lyt = 2131364216;
    public static final int right_image_important_notes;
    public static final int right_image_inner_layout;
    public static final int right_image_msg_txt;
    public static final int right_image_msg_txt_layout;
    public static final int right_image_separator;
    public static final int right_image_time_txt;
    public static final int right_image_txt_bottom;
    public static final int right_inner_layout;
    public static final int right_lyt_ack_note;
    public static final int right_msg_txt;
    public static final int right_play_image;
    public static final int right_progress_bar;
    public static final int right_side = 2131364229;
    public static final int right_tenor_icon;
    public static final int right_time_txt;
    public static final int right_txt_bottom;
    public static final int right_video_ack_count_text;
    public static final int right_video_ack_layout;
    public static final int right_video_ack_time;
    public static final int right_video_ack_visibility_layout;
    public static final int right_video_acknowledge;
    public static final int right_video_attachment_preview;
    public static final int right_video_bubble_main_layout = 2131364239;
    public static final int right_video_check;
    public static final int right_video_conversion_txt_view;
    public static final int right_video_fail_msg;
    public static final int right_video_fail_visibility_layout;
    public static final int right_video_image_lyt = 2131364244;
    public static final int right_video_important_notes;
    public static final int right_video_inner_layout;
    public static final int right_video_msg_txt;
    public static final int right_video_msg_txt_layout;
    public static final int right_video_player;
    public static final int right_video_separator;
    public static final int right_video_time_txt;
    public static final int right_video_txt_bottom;
    public static final int right_waveView;
    public static final int rlv1;
    /**
     * rn_frame_file through rn_redbox_stack run without a gap, from 2131364255 to 2131364264: ten
     * names, ten consecutive values.
     */
    public static final int rn_frame_file = 2131364255;
    public static final int rn_frame_method = 2131364256;
    public static final int rn_redbox_copy_button = 2131364257;
    public static final int rn_redbox_dismiss_button = 2131364258;
    public static final int rn_redbox_line_separator = 2131364259;
    public static final int rn_redbox_loading_indicator = 2131364260;
    public static final int rn_redbox_reload_button = 2131364261;
    public static final int rn_redbox_report_button = 2131364262;
    public static final int rn_redbox_report_label = 2131364263;
    public static final int rn_redbox_stack = 2131364264;
    /**
     * root is 2131364265 and rootview is 2131364267. That leaves one value between them, matching
     * the single field root_layout declared in between.
     */
    public static final int root = 2131364265;
    public static final int root_layout;
    public static final int rootview = 2131364267;
    public static final int rounded_image;
    public static final int row;
    public static final int row_comany_news_headline;
    public static final int row_comany_news_viewposts = 2131364271;
    public static final int row_company_news_categoryicon;
    public static final int row_parent = 2131364273;
    public static final int rprofile_img;
    public static final int rss_podcast_layout = 2131364275;
    public static final int rsvp_btn;
    public static final int rsvp_btn_cancel;
    public static final int rsvp_btn_ok = 2131364278;
    public static final int rsvp_now;
    public static final int rsvp_options_list = 2131364280;
    public static final int rsvp_radio;
    /**
     * The rte fields form an unbroken run: 28 names from rteAlignCenter at 2131364282 to
     * rteUnderline at 2131364309, since 2131364309 − 2131364282 = 27. Inserting a name inside this
     * block without shifting the later values would break the rising order.
     */
    public static final int rteAlignCenter = 2131364282;
    public static final int rteAlignLeft = 2131364283;
    public static final int rteAlignRight = 2131364284;
    public static final int rteAt = 2131364285;
    public static final int rteBackground = 2131364286;
    public static final int rteBold = 2131364287;
    public static final int rteColorPalette = 2131364288;
    public static final int rteEmoji = 2131364289;
    public static final int rteEmojiItemImageView = 2131364290;
    public static final int rteEmojiPanel = 2131364291;
    public static final int rteEmojiPanelGridView = 2131364292;
    public static final int rteFontColor = 2131364293;
    public static final int rteFontface = 2131364294;
    public static final int rteFontsize = 2131364295;
    public static final int rteHr = 2131364296;
    public static final int rteIndentLeft = 2131364297;
    public static final int rteIndentRight = 2131364298;
    public static final int rteInsertImage = 2131364299;
    public static final int rteInsertVideo = 2131364300;
    public static final int rteItalic = 2131364301;
    public static final int rteLink = 2131364302;
    public static final int rteListBullet = 2131364303;
    public static final int rteListNumber = 2131364304;
    public static final int rteQuote = 2131364305;
    public static final int rteStrikethrough = 2131364306;
    public static final int rteSubscript = 2131364307;
    public static final int rteSuperscript = 2131364308;
    public static final int rteUnderline = 2131364309;
    /**
     * sad_rel_layout continues straight on from rteUnderline: 2131364309 + 1 = 2131364310.
     */
    public static final int sad_rel_layout = 2131364310;
    public static final int samlList;
    public static final int saml_login_btn;
    public static final int saml_login_btn_bottom;
    public static final int saml_providers_view;
    public static final int sample_image = 2131364315;
    public static final int sample_text = 2131364316;
    public static final int sample_url_view;
    public static final int save_image_matrix = 2131364318;
    public static final int save_non_transition_alpha = 2131364319;
    public static final int save_offline_txt;
    public static final int save_scale_type = 2131364321;
    public static final int scale_button = 2131364322;
    public static final int schedulePostSwitch;
    public static final int schedule_post_description = 2131364324;
    public static final int schedule_post_parent;
    public static final int schedule_post_title = 2131364326;
    public static final int screen = 2131364327;
    public static final int screen_title_outer;
    /**
     * screen is 2131364327 and scrollIndicatorDown is 2131364330. Only one blank field,
     * screen_title_outer, is declared between them, so the step here is three for two fields. The
     * values rise with name order but are not tied to declaration position.
     */
    public static final int scrollIndicatorDown = 2131364330;
    public static final int scrollIndicatorUp = 2131364331;
    /**
     * scrollView and scrollview below are two fields, since Java names are case-sensitive.
     * scrollview holds 2131364336, so any value given to scrollView is a different id.
     */
    public static final int scrollView;
    public static final int scroll_linear_child;
    public static final int scrollable = 2131364334;
    public static final int scroller;
    /**
     * This is the lowercase-v field, separate from scrollView above.
     */
    public static final int scrollview = 2131364336;
    public static final int searchIcon = 2131364337;
    public static final int searchLayout = 2131364338;
    public static final int search_badge = 2131364339;
    public static final int search_bar = 2131364340;
    public static final int search_box_layout;
    public static final int search_box_layout_todo;
    /**
     * search_button through search_voice_btn keep the plus-one rule wherever both neighbours have
     * values. search_go_btn is 2131364346 and search_mag_icon is 2131364348, with
     * search_header_layout_id between them taking the one value left.
     */
    public static final int search_button = 2131364343;
    public static final int search_close_btn = 2131364344;
    public static final int search_edit_frame = 2131364345;
    public static final int search_go_btn = 2131364346;
    public static final int search_header_layout_id;
    public static final int search_mag_icon = 2131364348;
    public static final int search_on_server_txt;
    public static final int search_plate = 2131364350;
    public static final int search_src_text = 2131364351;
    public static final int search_voice_btn = 2131364352;
    public static final int secondaryRename;
    public static final int secondaryRenameEdit;
    public static final int secondary_feed_filter_setting_switch;
    public static final int secondary_feed_filter_setting_switch_layout = 2131364356;
    public static final int secret_project_img;
    public static final int see_all_my_feeds = 2131364358;
    public static final int see_all_unread = 2131364359;
    public static final int see_preview_post;
    /**
     * seekBar sorts before seekbar because 'B' precedes 'b' in ASCII. They are two separate
     * fields, not aliases of one.
     */
    public static final int seekBar;
    public static final int seekbar;
    /**
     * selectCategoryLayout (2131364363) sorts before select_all_btn although it comes later
     * alphabetically by letters. Capital 'C' precedes '_' in ASCII, and the values follow that
     * byte order.
     */
    public static final int selectCategoryLayout = 2131364363;
    public static final int selectChannelLayout = 2131364364;
    public static final int selectTeam;
    public static final int select_all_btn;
    public static final int select_award_category_list;
    public static final int select_award_layout;
    public static final int select_category_text_view = 2131364369;
    public static final int select_channel_text_view = 2131364370;
    public static final int select_core_divider;
    public static final int select_core_value_layout;
    public static final int select_dialog_listview = 2131364373;
    public static final int select_folder;
    public static final int select_folder_layout;
    public static final int select_hash_tag;
    public static final int select_people_btn;
    public static final int select_skill_list;
    public static final int select_team_btn;
    public static final int select_to_upload;
    public static final int selected = 2131364381;
    public static final int selected_user;
    public static final int selected_user_name;
    public static final int selector = 2131364384;
    public static final int self_destruct_msg_preview_layout;
    public static final int sendCode;
    public static final int sendDM;
    public static final int sendIm;
    public static final int sendPush;
    public static final int sendPushLayout;
    public static final int sendReward;
    public static final int send_btn;
    public static final int send_btn_lyt;
    public static final int send_comment;
    /**
     * send_direct_message_btn is 2131364395 and send_invite_msg_txt is 2131364399. The three blank
     * fields declared between them match the three values left free.
     */
    public static final int send_direct_message_btn = 2131364395;
    public static final int send_im_btn;
    public static final int send_imported_doc;
    public static final int send_invite_btn;
    public static final int send_invite_msg_txt = 2131364399;
    public static final int send_msg_edit = 2131364400;
    public static final int send_name_txt;
    public static final int send_preview_btn;
    public static final int send_txt = 2131364403;
    public static final int sender_image = 2131364404;
    public static final int sender_layout = 2131364405;
    public static final int sender_name_txt;
    public static final int sender_profile_img;
    public static final int sender_text_name = 2131364408;
    /**
     * sep_view, sep_view1 and the separator family below are each distinct fields with distinct
     * values: sep_view is 2131364409 and sep_view1 is 2131364410. Similar names do not share an
     * id.
     */
    public static final int sep_view = 2131364409;
    public static final int sep_view1 = 2131364410;
    public static final int sep_view2;
    public static final int separator;
    public static final int separator_layout = 2131364413;
    public static final int separator_view;
    public static final int separator_view1 = 2131364415;
    public static final int separator_view2 = 2131364416;
    public static final int separator_view3;
    public static final int separator_view4 = 2131364418;
    /**
     * seperater, seperator_line and seprator keep their spelling as declared. Each spelling is a
     * different public name, and references must match it exactly.
     */
    public static final int seperater = 2131364419;
    public static final int seperator_line = 2131364420;
    public static final int seperator_line1;
    public static final int seprator = 2131364422;
    public static final int server_search_layout_id;
    public static final int set_pwd_edit;
    public static final int set_pwd_edit_layout;
    public static final int set_pwd_text;
    public static final int set_reminder_layout;
    public static final int setting;
    public static final int settings_icon;
    public static final int shadow = 2131364430;
    public static final int share;
    public static final int shareIcon;
    public static final int sharePermissionTxt = 2131364433;
    public static final int sharePublicLayout;
    public static final int shareUserList;
    public static final int shareWithMe;
    public static final int shareWithNote;
    public static final int share_attachment_item;
    public static final int share_btn;
    public static final int share_external_link;
    public static final int share_header_layout;
    public static final int share_internal_link;
    public static final int share_layout_view_id;
    public static final int share_with;
    public static final int share_with_txt;
    public static final int sharedNoteLayout;
    public static final int shared_with_colleagues_header;
    /**
     * shortcut is 2131364448 and showcase is 2131364453, with only showInFeed declared between
     * them. The step of five for two fields shows that gaps can be wider than the number of names
     * in between.
     */
    public static final int shortcut = 2131364448;
    public static final int showInFeed;
    public static final int showcase = 2131364453;
    public static final int shutter = 2131364454;
    public static final int side_count_view;
    public static final int sign_in_help_layout;
    public static final int sign_in_help_txt = 2131364457;
    public static final int signout_btn_layout;
    public static final int signout_delete_txt = 2131364459;
    public static final int signout_no_btn_id;
    public static final int signout_yes_btn_id;
    public static final int signup_btn;
    /**
     * signup_ok_btn_id (2131364463) and simpleList (2131364464) are consecutive. No field can be
     * inserted between them without moving a value.
     */
    public static final int signup_ok_btn_id = 2131364463;
    public static final int simpleList = 2131364464;
    public static final int singleTab;
    public static final int singleTabLayout;
    public static final int single_item_layout = 2131364467;
    public static final int single_list_item_layout = 2131364468;
    public static final int single_spcl_msg_img;
    public static final int single_spcl_msg_text;
    public static final int size_txt;
    public static final int skip;
    public static final int skip_btn;
    public static final int skip_checkbox;
    /**
     * slide_over is the last field here with a value, 2131364475. slide_view after it sorts
     * higher, so keeping the rising order would give it a value above 2131364475.
     */
    public static final int slide_over = 2131364475;
    public static final int slide_view;
}
