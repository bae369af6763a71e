package com.ms.engage;

/**
 * Holds int identifiers for views, layouts and display options, one field per name. Names run in
 * ASCII order, and the values that are given rise by one per line. For example, filter_option_list
 * is 2131362885, finish_task is 2131362886, and fit, two lines further down, is 2131362888. A new
 * field should go in at its ASCII position and must not reuse a value already listed here. Two
 * fields with the same number could not be told apart by anything that compares ids as plain ints.
 */
public final class ViewIds {
    public static final int filter;
    public static final int filterEditText;
    public static final int filterHeader;
    public static final int filterList;
    public static final int filterTickImg;
    /**
     * This sorts after filterTickImg because '_' (95) comes after 'T' (84) in ASCII. Java
     * identifiers are case-sensitive, so filterEditText and filter_edit_text are two separate
     * fields. Pick the exact spelling the caller needs.
     */
    public static final int filter_edit_text;
    public static final int filter_layout;
    /**
     * A static final int with a constant initializer is a compile-time constant. Java copies its
     * value into every class that reads it, at the time that class is compiled. Changing the
     * number here therefore has no effect on already compiled callers until they are recompiled
     * too. The same rule is what lets these fields be used as switch case labels. Every value in
     * this class is positive and below Integer.MAX_VALUE (2147483647), so a plain int literal
     * holds it without overflow.
     */
    public static final int filter_option_list = 2131362885;
    public static final int finish_task = 2131362886;
    public static final int first3Field;
    /**
     * Uppercase letters sort before lowercase ones. That is why fitBottomStart through fitXY come
     * straight after fit and before fixed ('t' < 'x'). Keeping that order is what keeps the
     * numbers rising: fit is 2131362888 and fitXY is 2131362893, five lines and five steps apart.
     */
    public static final int fit = 2131362888;
    public static final int fitBottomStart = 2131362889;
    public static final int fitCenter = 2131362890;
    public static final int fitEnd = 2131362891;
    public static final int fitStart = 2131362892;
    public static final int fitXY = 2131362893;
    public static final int fixed = 2131362894;
    public static final int fixed_height = 2131362895;
    public static final int fixed_width = 2131362896;
    public static final int fl_inner = 2131362897;
    public static final int flash_image;
    public static final int flow = 2131362899;
    public static final int flowlayout_core_value;
    public static final int focusCrop = 2131362901;
    public static final int focus_thief = 2131362902;
    public static final int folder_img;
    public static final int folder_name;
    public static final int folder_name_layout = 2131362905;
    public static final int folder_name_view;
    public static final int follow;
    public static final int followIcon;
    public static final int fontColorPicker;
    public static final int font_bg_color_ll = 2131362910;
    public static final int font_color_ll = 2131362911;
    public static final int footer_inner_layout;
    public static final int footer_layout;
    public static final int forever = 2131362914;
    public static final int forgot_pwd_layout;
    public static final int forgot_pwd_msg;
    public static final int forgot_pwd_text;
    public static final int forward_message_layout = 2131362918;
    public static final int forward_view = 2131362919;
    public static final int fps_text = 2131362920;
    public static final int fragment_container;
    public static final int fragment_content;
    public static final int fragment_reaction_list;
    public static final int from_label = 2131362924;
    public static final int from_lbl_view = 2131362925;
    public static final int from_text_view;
    public static final int from_txt = 2131362927;
    public static final int fullscreen_content_controls = 2131362928;
    public static final int gallery_btn = 2131362929;
    public static final int gallery_container;
    public static final int gallery_dialog_btn;
    public static final int gallery_header_layout = 2131362932;
    public static final int gallery_view = 2131362933;
    public static final int gallery_view_layout;
    public static final int gapp_login_btn;
    public static final int gapp_login_btn_bottom;
    public static final int generate_feed_switch;
    public static final int gestures;
    public static final int getLink;
    public static final int ghost_view = 2131362940;
    public static final int gifImage;
    public static final int gifImageComment;
    /**
     * The double underscore sorts after gifImageComment because '_' follows every uppercase
     * letter. This name is a separate field from any single-underscore spelling.
     */
    public static final int gif__preview_progress;
    public static final int gif_btn = 2131362944;
    public static final int gif_icon;
    public static final int gif_layout;
    public static final int gif_layout_Comment;
    public static final int gif_list;
    public static final int gif_priview_img = 2131362949;
    public static final int gif_progress;
    public static final int gif_text;
    public static final int givingPoints;
    public static final int global_compose_btn = 2131362953;
    public static final int go_btn;
    public static final int go_down = 2131362955;
    public static final int gone = 2131362956;
    public static final int google_contacts_connect;
    public static final int google_login_layout;
    public static final int google_podcast_layout = 2131362959;
    public static final int greetingMsg;
    public static final int gridGallery;
    public static final int gridItemTextView;
    public static final int gridMedia;
    public static final int grid_default_search;
    public static final int grid_item_icon = 2131362965;
    public static final int grid_view_items = 2131362966;
    public static final int gridview = 2131362967;
    public static final int group_divider = 2131362968;
    public static final int group_img;
    public static final int group_label;
    public static final int group_refresh;
    public static final int grp_settings_checkbox;
    public static final int grp_time_layout = 2131362973;
    public static final int guest;
    public static final int guestPermission;
    public static final int guest_layout_divider;
    public static final int guest_team_info_icon = 2131362977;
    public static final int guest_team_info_view;
    public static final int guest_text;
    public static final int guest_user_team_info_container;
    public static final int hFivider;
    public static final int haha_rel_layout = 2131362982;
    public static final int has_played = 2131362983;
    public static final int hashtag_text;
    public static final int header;
    /**
     * header1 to header6 are consecutive, 2131362986 up to 2131362991. Code that walks them by
     * adding an offset to header1 relies on no other field being given a value inside that span.
     */
    public static final int header1 = 2131362986;
    public static final int header2 = 2131362987;
    public static final int header3 = 2131362988;
    public static final int header4 = 2131362989;
    public static final int header5 = 2131362990;
    public static final int header6 = 2131362991;
    public static final int headerBar;
    public static final int headerBarFeed;
    public static final int headerBarTittle = 2131362994;
    public static final int headerLabel;
    public static final int headerName;
    public static final int headerTitle;
    public static final int headerTxt;
    public static final int header_back_btn;
    /**
     * header_bar, headerBar and headerbar are three distinct fields, because identifiers differ by
     * case and underscore. They are not aliases of one another.
     */
    public static final int header_bar;
    public static final int header_bar_lyt;
    public static final int header_bg = 2131363002;
    public static final int header_container = 2131363003;
    public static final int header_label;
    public static final int header_layout;
    public static final int header_loader;
    public static final int header_name_txt;
    public static final int header_option_list = 2131363008;
    public static final int header_title_btn = 2131363009;
    public static final int header_title_text = 2131363010;
    public static final int header_txt = 2131363011;
    public static final int headerbar;
    public static final int headerbarImage;
    public static final int headerbar_actions;
    public static final int headerbar_actions_before_notification;
    public static final int headerbar_lyt;
    public static final int headerbar_oc = 2131363017;
    public static final int heading;
    public static final int helpImage;
    public static final int help_scrollview_id = 2131363020;
    public static final int help_web_view = 2131363021;
    public static final int hint;
    public static final int historyList;
    public static final int holder = 2131363024;
    public static final int home = 2131363025;
    /**
     * The run is not strictly one step per line here. home is 2131363025, yet home_addr_lbl is
     * 2131363027, so 2131363026 is skipped. A field's position in this list cannot be used to work
     * out its value; read the literal instead. From home_addr_lbl to home_phone_txt the steps are
     * back to one each, 2131363027 up to 2131363037.
     */
    public static final int home_addr_lbl = 2131363027;
    public static final int home_addr_txt = 2131363028;
    public static final int home_email_lbl = 2131363029;
    public static final int home_email_txt = 2131363030;
    public static final int home_fax_lbl = 2131363031;
    public static final int home_fax_txt = 2131363032;
    public static final int home_header = 2131363033;
    public static final int home_mobile_lbl = 2131363034;
    public static final int home_mobile_txt = 2131363035;
    public static final int home_phone_lbl = 2131363036;
    public static final int home_phone_txt = 2131363037;
    public static final int horizontal = 2131363038;
    public static final int horizontal_progressbar;
    public static final int horizontal_scrollview;
    public static final int i_agree;
    public static final int ic_action;
    /**
     * This value still matches its line distance from horizontal. horizontal is 2131363038, and
     * the four names between them bring ic_app_icon to 2131363038 + 5 = 2131363043.
     */
    public static final int ic_app_icon = 2131363043;
    public static final int icon;
    public static final int icon1;
    public static final int icon2;
    /**
     * iconContainer and icon_container are two distinct fields with different values, 2131363047
     * and 2131363049. Swapping one for the other compiles fine but names a different id.
     */
    public static final int iconContainer = 2131363047;
    public static final int iconDrawable;
    public static final int icon_container = 2131363049;
    public static final int icon_folder = 2131363050;
    public static final int icon_folder1 = 2131363051;
    public static final int icon_folder2 = 2131363052;
    public static final int icon_folder3 = 2131363053;
    public static final int icon_folder_open = 2131363054;
    public static final int icon_group = 2131363055;
    public static final int icon_layout = 2131363056;
    public static final int icon_only = 2131363057;
    public static final int icon_spcl_menu;
    public static final int icon_text;
    public static final int icon_tick;
    public static final int icon_tile;
    public static final int iconhash = 2131363062;
    public static final int icons = 2131363063;
    public static final int ideaFragmentContainer;
    public static final int idea_campaign_title;
    public static final int idea_container;
    public static final int idea_count;
    public static final int idea_counts;
    public static final int idea_info;
    public static final int idea_scroll_view;
    public static final int idea_team_name_view;
    public static final int idea_title;
    public static final int idea_vote_status;
    public static final int idea_web_view;
    public static final int image;
    public static final int imageView;
    public static final int imageView2;
    public static final int image_action_btn;
    public static final int image_category_action_btn = 2131363080;
    public static final int image_container = 2131363081;
    public static final int image_frame;
    public static final int image_how_itworks;
    public static final int image_mark_as_read;
    public static final int image_progress_bar = 2131363085;
    public static final int image_share;
    public static final int image_title;
    public static final int image_view;
    public static final int img;
    public static final int img1 = 2131363090;
    public static final int img2 = 2131363091;
    public static final int imgDelete;
    public static final int imgFile;
    public static final int imgHeader = 2131363094;
    public static final int imgQueue;
    public static final int imgQueueMultiSelected;
    public static final int imgView;
    public static final int img_ack;
    public static final int img_back;
    public static final int img_cross;
    public static final int img_delete_audio;
    public static final int img_delete_video;
    public static final int img_drag;
    public static final int img_external_share = 2131363104;
    public static final int img_file_attachments;
    public static final int img_internal_share = 2131363106;
    public static final int img_layout = 2131363107;
    public static final int img_left;
    public static final int img_permission_msg;
    public static final int img_play;
    public static final int img_recent;
    public static final int img_right;
    public static final int img_role = 2131363113;
    public static final int img_search = 2131363114;
    public static final int img_settings;
    public static final int img_shadow;
    public static final int importance;
    public static final int importance_text;
    public static final int important_divider;
    public static final int important_layout;
    public static final int important_message;
    public static final int important_message_warning;
    public static final int important_msg_preview_layout;
    public static final int important_time_txt;
    public static final int important_txt;
    public static final int in_a_chat;
    public static final int in_a_chat_layout;
    public static final int in_message;
    public static final int in_message_text_view;
    public static final int inappropriate;
    public static final int inboundEmailBtn;
    public static final int indiacator;
    public static final int indicator = 2131363133;
    public static final int indicator_container;
    public static final int info;
    public static final int infoAdda = 2131363136;
    public static final int infoIcon;
    public static final int info_btn;
    public static final int info_btn_layout = 2131363139;
    public static final int info_empty_view;
    public static final int info_img;
    public static final int info_layout;
    public static final int info_txt;
    public static final int info_view;
    public static final int initials;
    public static final int inner_layout = 2131363146;
    public static final int innerlayout2_Separator;
    public static final int innet_image_lyt = 2131363148;
    public static final int inputChipGroup;
    public static final int inputChipScrollView = 2131363150;
    public static final int inputText;
    public static final int inroHeaderName;
    public static final int inroImage;
    public static final int instagramBtn;
    public static final int int_feed_key;
    public static final int int_feed_value;
    public static final int integration_bubble_inner_layout;
    public static final int integration_check;
    public static final int integration_feed_layout;
    public static final int integration_inner_layout;
    public static final int integration_item_separator;
    public static final int intranet_pages_layout;
    public static final int invisible = 2131363163;
    public static final int invisible_audio;
    public static final int invisible_video;
    public static final int invite_btn;
    public static final int invite_colleague_count_info_layout = 2131363167;
    public static final int invite_colleague_count_info_txt = 2131363168;
    public static final int invite_colleague_info_btn = 2131363169;
    public static final int invite_colleague_info_layout = 2131363170;
    public static final int invite_colleague_info_txt = 2131363171;
    public static final int invite_colleague_list_id = 2131363172;
    public static final int invite_collegue_email_txt = 2131363173;
    public static final int invite_headerbar = 2131363174;
    public static final int invite_lbl = 2131363175;
    public static final int invite_list_header_item = 2131363176;
    public static final int invite_logo = 2131363177;
    public static final int invite_main_layout = 2131363178;
    public static final int invite_title_layout;
    public static final int isLinkShare;
    public static final int isPrivate;
    /**
     * italic is 2131363182, four steps after invite_main_layout at 2131363178. The three names
     * between them account for the first three steps.
     */
    public static final int italic = 2131363182;
    public static final int item_copy;
    public static final int item_delete;
    public static final int item_delete_All;
    public static final int item_forward;
    public static final int item_img;
    public static final int item_info;
    public static final int item_mark_as_ack;
    public static final int item_menu_delete;
    public static final int item_resend_message;
    /**
     * The item_* names between italic and here take one step each. item_copy would fall on
     * 2131363183 by that count, and item_right_layout lands on 2131363192 after ten steps.
     */
    public static final int item_right_layout = 2131363192;
    public static final int item_share;
    public static final int item_touch_helper_previous_elevation = 2131363194;
    public static final int iv_icon = 2131363195;
    public static final int joinSummary;
    public static final int join_btn;
    public static final int join_huddle_layout;
    public static final int join_layout;
    public static final int join_txt;
    public static final int keepSession;
    public static final int key;
    public static final int keyboard_lyt;
    public static final int keyvalue_layout;
    public static final int kid_child_view;
    public static final int l_image;
    public static final int l_label;
    public static final int l_value;
    public static final int label;
    public static final int label1;
    public static final int labeled = 2131363211;
    public static final int large = 2131363212;
    public static final int largeLabel = 2131363213;
    public static final int last_active_time;
    public static final int last_activityLayout;
    public static final int last_activity_label = 2131363216;
    public static final int last_activity_txt;
    public static final int last_synced_at;
    public static final int last_updated;
    public static final int last_updated_time_view = 2131363220;
    public static final int layoutBanner;
    public static final int layoutBottomSheetMenu = 2131363222;
    public static final int layout_bottom_sheet;
    public static final int layout_custom_view_container;
    public static final int layout_detail_header = 2131363225;
    public static final int layout_detail_title = 2131363226;
    public static final int layout_post_detail_container = 2131363227;
    public static final int layout_rate;
    public static final int layout_special_message;
    public static final int lblListItem;
    public static final int learn_more_view = 2131363231;
    public static final int leave_conv_btn;
    public static final int leave_team_layout;
    public static final int leave_team_layout_line;
    public static final int leave_team_txt_line;
    /**
     * left opens a long run of left_* names for the left-hand chat bubble variants (plain, audio,
     * file, gif, image, video). left_btn is 2131363264, which is 2131363236 + 28: the 27 names
     * listed between them plus its own step.
     */
    public static final int left = 2131363236;
    public static final int left_ack_count_text;
    public static final int left_ack_layout;
    public static final int left_ack_time;
    public static final int left_ack_visibility_layout;
    public static final int left_attachment_preview;
    public static final int left_audio_ack_count_text;
    public static final int left_audio_ack_layout;
    public static final int left_audio_ack_progress_bar;
    public static final int left_audio_ack_visibility_layout;
    public static final int left_audio_attachment_progress;
    public static final int left_audio_bubble_main_layout = 2131363247;
    public static final int left_audio_cancel_btn;
    public static final int left_audio_check;
    public static final int left_audio_decision_icon;
    public static final int left_audio_decision_layout;
    public static final int left_audio_important_notes;
    public static final int left_audio_inner_layout;
    public static final int left_audio_msg_txt;
    public static final int left_audio_msg_txt_layout;
    public static final int left_audio_play_btn;
    public static final int left_audio_preview;
    public static final int left_audio_profile_image;
    public static final int left_audio_profile_image_layout = 2131363259;
    public static final int left_audio_sender_name_txt;
    public static final int left_audio_separator;
    public static final int left_audio_time_txt;
    public static final int left_audio_txt_bottom;
    /**
     * left_btn sorts after the left_audio_* group because 'b' follows 'a'. It comes before
     * left_bubble_inner_layout because "btn" precedes "bubble" at the second letter ('t' < 'u').
     */
    public static final int left_btn = 2131363264;
    public static final int left_bubble_inner_layout;
    public static final int left_chat_ack_progress_bar;
    public static final int left_chat_bubble = 2131363267;
    public static final int left_chat_check;
    public static final int left_chat_important_notes;
    public static final int left_decision_icon;
    public static final int left_decision_layout;
    public static final int left_file_ack_count_text;
    public static final int left_file_ack_layout;
    public static final int left_file_ack_progress_bar;
    public static final int left_file_ack_visibility_layout;
    public static final int left_file_attachment_progress;
    public static final int left_file_bubble_main_layout = 2131363277;
    public static final int left_file_cancel_btn;
    public static final int left_file_check;
    public static final int left_file_decision_icon;
    public static final int left_file_decision_layout;
    public static final int left_file_important_notes;
    public static final int left_file_inner_layout;
    public static final int left_file_layout = 2131363284;
    public static final int left_file_msg_txt;
    public static final int left_file_msg_txt_layout;
    public static final int left_file_name_txt;
    public static final int left_file_preview;
    public static final int left_file_profile_image;
    public static final int left_file_profile_image_layout = 2131363290;
    public static final int left_file_sender_name_txt;
    public static final int left_file_separator;
    public static final int left_file_size_txt;
    public static final int left_file_time_txt;
    public static final int left_file_txt_bottom;
    public static final int left_gif_ack_layout;
    public static final int left_gif_check;
    public static final int left_gif_decision_icon;
    public static final int left_gif_decision_layout;
    public static final int left_gif_inner_layout;
    public static final int left_gif_priview_img;
    public static final int left_gif_profile_image;
    public static final int left_gif_profile_image_layout = 2131363303;
    public static final int left_gif_sender_name_txt;
    public static final int left_gif_time_txt;
    public static final int left_image_ack_count_text;
    public static final int left_image_ack_layout;
    public static final int left_image_ack_progress_bar;
    public static final int left_image_ack_visibility_layout;
    public static final int left_image_attachment_progress;
    public static final int left_image_bubble_main_layout = 2131363311;
    public static final int left_image_check;
    public static final int left_image_decision_icon;
    public static final int left_image_decision_layout;
    public static final int left_image_download_attachment;
    public static final int left_image_file_cancel_btn;
    public static final int left_image_important_notes;
    public static final int left_image_inner_layout;
    public static final int left_image_msg_txt;
    public static final int left_image_msg_txt_layout;
    public static final int left_image_profile_image;
    public static final int left_image_profile_image_layout = 2131363322;
    public static final int left_image_sender_name_txt;
    public static final int left_image_separator;
    public static final int left_image_time_txt;
    public static final int left_image_txt_bottom;
    public static final int left_important_ack_count_text;
    public static final int left_inner_layout;
    public static final int left_lyt_ack_note;
    public static final int left_msg_txt;
    public static final int left_play_image;
    public static final int left_profile_image;
    /**
     * left_profile_image_layout is 2131363333. The matching fields for audio (2131363259), file
     * (2131363290), gif (2131363303), image (2131363322) and video (2131363355) are all distinct.
     * Each bubble type has its own id, even though the names share a suffix.
     */
    public static final int left_profile_image_layout = 2131363333;
    public static final int left_progress_bar;
    public static final int left_sender_name_txt;
    public static final int left_tenor_icon;
    public static final int left_time_txt;
    public static final int left_txt_bottom;
    public static final int left_video_ack_count_text;
    public static final int left_video_ack_layout;
    public static final int left_video_ack_progress_bar;
    public static final int left_video_ack_visibility_layout;
    public static final int left_video_attachment_preview;
    public static final int left_video_bubble_main_layout = 2131363344;
    public static final int left_video_check;
    public static final int left_video_conversion_txt_view;
    public static final int left_video_decision_icon;
    public static final int left_video_decision_layout;
    public static final int left_video_important_notes;
    public static final int left_video_inner_layout;
    public static final int left_video_msg_txt;
    public static final int left_video_msg_txt_layout;
    public static final int left_video_player;
    public static final int left_video_profile_image;
    public static final int left_video_profile_image_layout = 2131363355;
    public static final int left_video_sender_name_txt;
    public static final int left_video_separator;
    public static final int left_video_time_txt;
    public static final int left_video_txt_bottom;
    public static final int left_waveView;
    public static final int levelLabel;
    public static final int level_layout;
    public static final int light = 2131363363;
    public static final int likeView = 2131363364;
    public static final int like_btn;
    public static final int like_bttm = 2131363366;
    public static final int like_comment_count_layout;
    public static final int like_comment_layout = 2131363368;
    public static final int like_count;
    public static final int like_count_dot_txt = 2131363370;
    public static final int like_count_layout;
    public static final int like_icon_view;
    public static final int like_img;
    public static final int like_layout;
    public static final int like_rel_layout = 2131363375;
    public static final int like_txt;
    public static final int like_txt_count;
    public static final int like_txt_layout;
    public static final int line;
    /**
     * line1 and line3 are adjacent values, 2131363380 and 2131363381, because no line2 is listed
     * between them. The digit in a name does not predict its value.
     */
    public static final int line1 = 2131363380;
    public static final int line3 = 2131363381;
    public static final int linear = 2131363382;
    /**
     * linearLayout and linear are separate fields, 2131363383 and 2131363382. A name that is a
     * prefix of another still sorts first.
     */
    public static final int linearLayout = 2131363383;
    public static final int linear_typing_colleagues;
    public static final int linkLayout;
    public static final int linkTxt;
    public static final int link_share_view_spinner;
    public static final int link_txt;
    public static final int list;
    public static final int listContainer;
    public static final int listMode = 2131363391;
    public static final int listRecycler;
    public static final int listView;
    public static final int listViewWidget;
    public static final int list_container;
    public static final int list_item = 2131363396;
    public static final int list_view_item_checkbox;
    public static final int list_view_item_text;
    public static final int list_view_right_arrow;
    public static final int list_view_with_checkbox;
    public static final int llBottomContainer = 2131363401;
    public static final int loader = 2131363402;
    public static final int loader_layout;
    public static final int loader_progress = 2131363404;
    public static final int loading_indicator;
    public static final int loading_layout = 2131363406;
    public static final int loading_text = 2131363407;
    public static final int loading_view;
    /**
     * locationFilerList is used here exactly as spelled. It sorts before locationImg because 'F'
     * precedes 'I'. Its value, 2131363409, is one step after loading_text at 2131363407 plus the
     * one name listed between them.
     */
    public static final int locationFilerList = 2131363409;
    public static final int locationImg;
    public static final int locationItem;
    public static final int locationList;
    public static final int location_btn = 2131363413;
    /**
     * location_layout is 2131363414, one after location_btn at 2131363413. The underscore forms
     * sort after every camel-case location* name, because '_' follows the uppercase letters.
     */
    public static final int location_layout = 2131363414;
    public static final int location_name;
    public static final int location_txt;
    public static final int lock_img;
}
