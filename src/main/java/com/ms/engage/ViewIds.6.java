package com.ms.engage;

/**
 * Holds the int identifiers for views, one public static final field per name, so nothing here
 * needs an instance. Fields are declared in code-point order of their names, so upper case sorts
 * before '_' and '_' sorts before lower case (smContentView, smMenuView, smallLabel; subPageList
 * before sub_category_img). Among fields given a literal, values rise strictly along that order,
 * so no two of those values are equal.
 */
public final class ViewIds {
    public static final int slidingTabLayout;
    public static final int smContentView;
    public static final int smMenuView;
    /**
     * A static final int with a literal initialiser is a compile-time constant, so javac copies
     * 2131364480 into every class that reads smallLabel. Changing the number here does not reach
     * callers that are not recompiled; they keep the old value. The same holds for every
     * literal-valued field below. Such fields can also be used as switch case labels.
     */
    public static final int smallLabel = 2131364480;
    public static final int sms_btn;
    /**
     * The step between neighbours is usually one but not always. smallLabel is 2131364480 and
     * snackbar_action, two declarations later, is 2131364482. From smallLabel to sort_action_icon
     * the value rises by 8 over six declarations.
     */
    public static final int snackbar_action = 2131364482;
    public static final int snackbar_text = 2131364483;
    public static final int snapBtn;
    public static final int sort_action;
    /**
     * Consecutive declarations here differ by exactly one: sort_action_icon 2131364488,
     * sort_action_txt 2131364489.
     */
    public static final int sort_action_icon = 2131364488;
    public static final int sort_action_txt = 2131364489;
    public static final int sort_by_desc;
    public static final int space_view_id;
    public static final int spacer = 2131364492;
    public static final int special_message_rv;
    public static final int specific_members;
    public static final int specific_user;
    public static final int specific_user_cb;
    public static final int spinner1;
    /**
     * spacer is 2131364492 and spinner_nav, six declarations later, is 2131364498, so each field
     * in between takes one step in this stretch.
     */
    public static final int spinner_nav = 2131364498;
    public static final int splash_screen_view_id = 2131364499;
    public static final int split_action_bar = 2131364500;
    public static final int spread = 2131364501;
    public static final int spread_inside = 2131364502;
    public static final int square = 2131364503;
    public static final int square_layout = 2131364504;
    public static final int src_atop = 2131364505;
    public static final int src_in = 2131364506;
    public static final int src_over = 2131364507;
    public static final int sso_login_btn;
    public static final int sso_login_layout;
    public static final int sso_textview;
    public static final int sso_web_view;
    /**
     * sso_web_view and sso_webview are separate fields that differ only by an underscore. Code
     * that uses one does not see views tagged with the other.
     */
    public static final int sso_webview;
    public static final int standard = 2131364513;
    public static final int start = 2131364514;
    public static final int start_audio_recording;
    public static final int start_conv_btn = 2131364516;
    public static final int start_date;
    public static final int start_date_time_view;
    public static final int start_date_time_view_layout;
    public static final int start_task = 2131364520;
    public static final int start_video_recording;
    public static final int start_year;
    public static final int status;
    public static final int statusIcon;
    public static final int statusListLayout;
    public static final int statusRecycler;
    public static final int statusTxt;
    public static final int status_bar_collapse;
    public static final int status_bar_latest_event_content = 2131364529;
    public static final int status_info = 2131364530;
    public static final int status_label;
    public static final int status_list;
    public static final int status_separator_line = 2131364533;
    public static final int status_text;
    public static final int status_text_img;
    public static final int status_txt;
    public static final int status_update_btn;
    public static final int status_update_layout = 2131364538;
    public static final int stickyScrollView = 2131364539;
    public static final int storyList;
    public static final int story_info_layout;
    public static final int str_whats_new = 2131364542;
    public static final int streaming_layout;
    public static final int stretch = 2131364544;
    public static final int strong = 2131364545;
    public static final int subMenu;
    public static final int subMenuIcon;
    public static final int subPageList;
    public static final int sub_category_img = 2131364549;
    public static final int sub_page_count;
    public static final int sub_wiki_count;
    public static final int subject_view;
    /**
     * Java names are case-sensitive, so submenu and subMenu are two separate constants. Picking
     * the wrong one compiles without error.
     */
    public static final int submenu;
    public static final int submenuarrow = 2131364554;
    public static final int submit_area = 2131364555;
    public static final int submit_btn;
    public static final int subpages_list_id;
    public static final int subscribe_radio_group = 2131364558;
    public static final int subwiki_view;
    public static final int success_msg;
    public static final int summary;
    public static final int summary_item;
    public static final int summary_layout = 2131364563;
    public static final int summary_view;
    public static final int superlike_rel_layout = 2131364565;
    public static final int surface_view = 2131364566;
    public static final int swipeRefreshLayout;
    public static final int swipe_menu_layout = 2131364568;
    public static final int swipe_refresh_view;
    public static final int switchBtn;
    public static final int switchWidget;
    /**
     * switch_btn and switchBtn are separate constants; the underscore is part of the name.
     */
    public static final int switch_btn;
    public static final int switch_camera;
    public static final int swtich;
    public static final int sync_view = 2131364575;
    public static final int system_check;
    public static final int system_msg_imageView = 2131364577;
    public static final int system_msg_txt;
    /**
     * A name sorts before every longer name that starts with it, which is why tab (2131364579)
     * comes before tabDivider and tabIcon.
     */
    public static final int tab = 2131364579;
    public static final int tabDivider;
    public static final int tabIcon;
    public static final int tabLabel;
    public static final int tabLabel_layout = 2131364583;
    /**
     * tabLabel_layout is 2131364583 and tabMode follows at 2131364584, so in code-point order the
     * underscore entry sits before the capital-M one.
     */
    public static final int tabMode = 2131364584;
    public static final int tabSelectedDivider;
    public static final int tabSplitter = 2131364586;
    public static final int tabText;
    public static final int tab_icon_layout = 2131364588;
    public static final int tab_layout = 2131364589;
    public static final int tab_to_refresh_g_contacts;
    public static final int tab_unreadCount = 2131364591;
    /**
     * Separate from tabDivider, which has a capital D; the two are not interchangeable. Value
     * 2131364592 sits between tab_unreadCount (2131364591) and tag_transition_group (2131364594).
     */
    public static final int tabdivider = 2131364592;
    public static final int tabs;
    public static final int tag_transition_group = 2131364594;
    public static final int tag_unhandled_key_event_manager = 2131364595;
    public static final int tag_unhandled_key_listeners = 2131364596;
    public static final int tags = 2131364597;
    public static final int take_photo;
    public static final int take_photo_icon;
    public static final int take_photo_layout;
    public static final int take_photo_video_layout;
    public static final int talk_divider_view;
    public static final int talk_image;
    public static final int talk_layout;
    public static final int taskListView;
    public static final int task_action_img = 2131364606;
    public static final int task_action_layout = 2131364607;
    public static final int task_att_option_id;
    public static final int task_bestcase;
    public static final int task_bestcase_btn_cancel;
    public static final int task_bestcase_btn_ok;
    public static final int task_bestcase_layout;
    public static final int task_bestcase_spinner;
    public static final int task_bestcase_unit_txt;
    public static final int task_bestcase_value;
    public static final int task_bestcase_view_id;
    public static final int task_bucket_img = 2131364617;
    public static final int task_bucket_list_view = 2131364618;
    public static final int task_bucket_name = 2131364619;
    public static final int task_container;
    public static final int task_dd_img;
    public static final int task_dd_item_id = 2131364622;
    public static final int task_dd_list_item_id = 2131364623;
    public static final int task_divider;
    public static final int task_due_layout;
    public static final int task_edit_notes_view_id;
    public static final int task_edit_title_view_id;
    public static final int task_header_layout_id;
    public static final int task_list;
    public static final int task_mid_layout = 2131364630;
    public static final int task_milestone_layout;
    public static final int task_milestone_lbl = 2131364632;
    public static final int task_name_txt = 2131364633;
    public static final int task_note_img = 2131364634;
    public static final int task_priority_lbl = 2131364635;
    public static final int task_priority_view;
    public static final int task_profile_img;
    public static final int task_project_layout;
    public static final int task_project_lbl;
    public static final int task_responsible_layout;
    public static final int task_responsible_lbl = 2131364641;
    public static final int task_reviewer_layout;
    public static final int task_reviewer_lbl = 2131364643;
    public static final int task_title;
    public static final int task_type_lbl = 2131364645;
    public static final int task_type_view;
    public static final int task_visibility_layout;
    public static final int task_visibility_lbl = 2131364648;
    public static final int task_worstcase;
    public static final int task_worstcase_btn_cancel;
    public static final int task_worstcase_btn_ok;
    public static final int task_worstcase_layout;
    public static final int task_worstcase_spinner;
    public static final int task_worstcase_unit_txt;
    public static final int task_worstcase_value;
    public static final int task_worstcase_view_id;
    public static final int tasks_empty_label;
    public static final int team;
    public static final int teamList;
    public static final int teamModuleList;
    public static final int teamName;
    public static final int teamNotifOptionsRecyclerView;
    public static final int team_chat_view_id = 2131364663;
    public static final int team_description;
    public static final int team_description_count_view;
    public static final int team_description_layout = 2131364666;
    public static final int team_filter;
    public static final int team_filter_list;
    public static final int team_img;
    public static final int team_join_layout;
    public static final int team_name;
    public static final int team_name_count_view;
    public static final int team_name_layout = 2131364673;
    public static final int team_notif_options_layout;
    public static final int team_notifications_setting_switch;
    public static final int team_notifications_setting_switch_layout = 2131364676;
    public static final int team_people_selector_layout;
    public static final int tenor_icon;
    public static final int text = 2131364679;
    /**
     * text is 2131364679 and text2 is 2131364680, so digits after a shared prefix sort right after
     * the bare name.
     */
    public static final int text2 = 2131364680;
    public static final int textAwesome = 2131364681;
    public static final int textSpacerNoButtons = 2131364682;
    public static final int textSpacerNoTitle = 2131364683;
    public static final int textView;
    /**
     * textSpacerNoTitle is 2131364683 and this field, two declarations later, is 2131364686, so
     * there is a gap of one value here.
     */
    public static final int textView2 = 2131364686;
    public static final int textView4 = 2131364687;
    public static final int textViewAward;
    public static final int textViewLayout = 2131364689;
    public static final int text_1;
    public static final int text_2;
    public static final int text_3;
    public static final int text_compose_layout;
    public static final int text_container = 2131364694;
    public static final int text_input_password_toggle = 2131364695;
    public static final int text_option = 2131364696;
    public static final int text_title = 2131364697;
    public static final int textinput_counter = 2131364698;
    public static final int textinput_error = 2131364699;
    public static final int textinput_helper_text = 2131364700;
    public static final int texture_view = 2131364701;
    /**
     * textview and textView are different constants because names are case-sensitive.
     */
    public static final int textview;
    public static final int textview1 = 2131364703;
    public static final int th_emp_sso_login;
    public static final int th_guest_login;
    public static final int th_guest_login_view;
    public static final int three_dot_icon;
    public static final int tile = 2131364708;
    public static final int tile_image;
    public static final int time;
    public static final int timePicker;
    public static final int timeSelectionSchedule;
    public static final int time_container = 2131364713;
    public static final int time_selection;
    public static final int time_txt;
    public static final int title;
    public static final int titleDividerNoCustom = 2131364717;
    public static final int title_arrow_podcast = 2131364718;
    public static final int title_container;
    public static final int title_display_text = 2131364720;
    public static final int title_header_layout;
    public static final int title_img;
    public static final int title_info_txt = 2131364723;
    public static final int title_layout = 2131364724;
    public static final int title_layout_idea;
    public static final int title_lbl = 2131364726;
    public static final int title_outer_layout = 2131364727;
    public static final int title_part = 2131364728;
    public static final int title_special_menu;
    public static final int title_tab;
    public static final int title_template = 2131364731;
    public static final int title_text_layout = 2131364732;
    public static final int title_two = 2131364733;
    public static final int title_txt;
    public static final int title_url_req = 2131364735;
    public static final int title_view;
    public static final int toAward;
    public static final int toTitle;
    public static final int to_all_my_followers;
    public static final int to_awardee_img;
    public static final int to_awardee_img_view;
    public static final int to_edit_text;
    public static final int to_label = 2131364743;
    public static final int to_layout;
    public static final int to_layout_divider;
    public static final int to_lbl_view = 2131364746;
    public static final int to_text_view;
    public static final int to_txt = 2131364748;
    public static final int to_users_layout;
    public static final int to_users_txt;
    public static final int toast_layout_root;
    public static final int toast_text;
    public static final int todoShareLayout;
    public static final int todo_edit;
    public static final int todo_item;
    public static final int todo_item_layout = 2131364756;
    public static final int todo_label_item;
    public static final int todo_label_item_separator;
    public static final int todo_list_item_id;
    public static final int todo_priority_grp;
    public static final int todo_priority_img;
    public static final int todo_recycler;
    public static final int todo_share_desc;
    public static final int todo_txt_item;
    public static final int todo_txt_item_layout;
    public static final int todo_visibilty;
    public static final int toggle_delete = 2131364767;
    public static final int toggle_receipt = 2131364768;
    public static final int toolBar;
    /**
     * toolbar and toolBar are different constants; case matters in the name.
     */
    public static final int toolbar;
    public static final int tooltipText;
    public static final int tooltip_arrow;
    public static final int top = 2131364773;
    public static final int topPanel = 2131364774;
    public static final int top_header = 2131364775;
    public static final int top_layout;
    public static final int topdivider = 2131364777;
    public static final int tos_checkbox;
    public static final int tos_checkbox_layout;
    public static final int tos_textview;
    public static final int totalView;
    public static final int total_duration_txt;
    public static final int total_points;
    public static final int total_score;
    public static final int touch_event_consumer;
    public static final int touch_outside;
    public static final int touchid_error;
    public static final int trackerIcon;
    public static final int trackerName;
    public static final int trackerRecycler;
    public static final int tracks = 2131364791;
    public static final int transition_current_scene = 2131364792;
    public static final int transition_layout_save = 2131364793;
    public static final int transition_position = 2131364794;
    public static final int transition_scene_layoutid_cache = 2131364795;
    public static final int transition_transform = 2131364796;
    public static final int transparency = 2131364797;
    public static final int transparent_bubble_view_audio;
    public static final int transparent_bubble_view_video;
    public static final int transparent_view;
    public static final int turn_button = 2131364801;
    public static final int turn_on_comment = 2131364802;
    public static final int tvTitleText = 2131364803;
    public static final int tv_app_name;
    public static final int tv_cancel;
    public static final int tv_content;
    public static final int tv_dismiss;
    public static final int tv_done;
    public static final int tv_file_name;
    public static final int tv_headder;
    public static final int tv_img = 2131364811;
    public static final int tv_title = 2131364812;
    public static final int tweeterBtn;
    public static final int twoTab;
    public static final int twoTabLayout;
    public static final int txt1;
    public static final int txt2;
    public static final int txtCancel;
    public static final int txtDateCreated;
    public static final int txtDateModified;
    public static final int txtDelete;
    public static final int txtDetail = 2131364822;
    public static final int txtDuration;
    public static final int txtFileName;
    public static final int txtFileType;
    public static final int txtForward = 2131364826;
    public static final int txtHeader = 2131364827;
    public static final int txtMandatoryQuestion;
    public static final int txtName;
    public static final int txtProgress;
    public static final int txtQuestion;
    public static final int txtQuestionNo;
    public static final int txtRetry;
    public static final int txtSender;
    /**
     * txt_3 (2131364835) sorts after every name beginning txt followed by an upper-case letter,
     * because '_' comes after upper case in code-point order.
     */
    public static final int txt_3 = 2131364835;
    public static final int txt_answer;
    public static final int txt_audio_delete;
    public static final int txt_auto_delete = 2131364838;
    public static final int txt_auto_destrucation_message;
    public static final int txt_bottom = 2131364840;
    public static final int txt_cancel;
    public static final int txt_correct_answer;
    public static final int txt_dialog_header;
    public static final int txt_file_name;
    public static final int txt_generate_read_receipt = 2131364845;
    public static final int txt_imporatant = 2131364846;
    public static final int txt_min_max;
    public static final int txt_msg;
    public static final int txt_msg_typ;
    public static final int txt_next_delete;
    public static final int txt_no;
    public static final int txt_ok;
    public static final int txt_question;
    public static final int txt_question_no;
    public static final int txt_quiz_count;
    public static final int txt_quiz_name;
    public static final int txt_record_hint;
    public static final int txt_release;
    public static final int txt_retry_error;
    public static final int txt_see_preview_delete = 2131364860;
    public static final int txt_see_preview_receipt = 2131364861;
    public static final int txt_send;
    public static final int txt_setpin = 2131364863;
    public static final int txt_talk;
    public static final int txt_tap_here;
    public static final int txt_tap_here_rr = 2131364866;
    public static final int txt_timer_end;
    public static final int txt_timer_start;
    public static final int txt_user_role = 2131364869;
    public static final int txt_video_delete;
    public static final int txt_yes;
    public static final int txt_your_answer;
    public static final int txt_your_result = 2131364873;
    /**
     * Separate from txtHeader: txtHeader is 2131364827 and txtheader is 2131364874, 47 apart,
     * because lower case sorts after '_'. The two are not the same field.
     */
    public static final int txtheader = 2131364874;
    public static final int txthowItWorks;
    public static final int txtlaunchApp;
    public static final int txtsize;
    public static final int txtview1;
    public static final int txtviewNoCategory = 2131364879;
    public static final int typing_bubble;
    public static final int typing_colleagues = 2131364881;
    public static final int typing_icon;
    public static final int typing_img;
    public static final int typing_img_layout = 2131364884;
    public static final int typing_pen_icon;
    public static final int typing_text_view;
    public static final int typing_text_view_layout;
    public static final int uniform = 2131364888;
    public static final int unlabeled = 2131364889;
    public static final int unread;
    public static final int unreadFeed = 2131364891;
    public static final int unreadSwitch;
    public static final int unreadText;
    public static final int unread_first_layout = 2131364894;
    public static final int unread_first_view = 2131364895;
    public static final int unread_img;
    public static final int unread_layout;
    public static final int up = 2131364898;
    public static final int upIcon;
    public static final int up_arrow = 2131364900;
    public static final int up_vote_cnt;
    public static final int updateAt;
    public static final int updateChatCountIcon;
    public static final int updateCountIcon;
    public static final int updateCountIcon_layout;
    public static final int updateUnreadCountIcon;
    public static final int updated_by;
    public static final int updatedmCountIcon = 2131364908;
    public static final int uploadList;
    public static final int upload_btn;
    public static final int upload_btn_layout;
    public static final int upload_file_layout;
    public static final int upload_status_view;
    public static final int upvote_btn;
    public static final int upvote_count;
    public static final int upvote_icon;
    public static final int userAttchementList;
    public static final int userImg;
    public static final int userItem;
    public static final int userList;
    public static final int userName;
    public static final int userPermission;
    public static final int userPermissionLayout = 2131364924;
    public static final int user_profile;
    public static final int user_story_img_layout;
    public static final int user_story_text;
    public static final int userid_edit;
    public static final int userid_edit_textlayout;
    /**
     * userlist and userList are distinct constants.
     */
    public static final int userlist;
    /**
     * username and userName are distinct constants.
     */
    public static final int username;
    public static final int username_edit;
    public static final int users_layout = 2131364933;
    public static final int users_txt = 2131364934;
    public static final int value;
    public static final int verificationCode;
    public static final int verify;
    public static final int vertical = 2131364938;
    public static final int videoView;
    public static final int video_call_join;
    public static final int video_conversion_txt_view;
    public static final int video_frame = 2131364942;
    public static final int video_layout = 2131364943;
    public static final int video_mark_as_read;
    public static final int video_selector_divider = 2131364945;
    /**
     * videoview and videoView are distinct constants.
     */
    public static final int videoview;
    public static final int view1;
    public static final int viewAll;
    public static final int viewAt;
    public static final int viewNoCategory;
    public static final int viewPager;
    public static final int view_all;
    public static final int view_btn_id;
    public static final int view_count;
    public static final int view_divider = 2131364955;
    public static final int view_layout;
    public static final int view_offset_helper = 2131364957;
    /**
     * view_pager, viewPager and viewpager are three distinct constants. Each only matches views
     * tagged with that exact field.
     */
    public static final int view_pager;
    public static final int view_post_btn;
    public static final int view_post_layout;
    public static final int view_reaction = 2131364961;
    public static final int view_replies;
    public static final int view_tag_instance_handle = 2131364963;
    public static final int view_tag_native_id = 2131364964;
    public static final int view_user_stories;
    public static final int viewed_from = 2131364966;
    public static final int viewed_from_layout = 2131364967;
    public static final int viewer_list;
    /**
     * Differs from viewPager only by case and from view_pager only by the underscore.
     */
    public static final int viewpager;
    public static final int views_count_layout;
    public static final int views_count_view;
    public static final int views_txt;
    public static final int visibility_radio_label_top;
    public static final int visibiltyItem;
    public static final int visible = 2131364975;
    public static final int voteBtn;
    public static final int voteLayout;
    public static final int voteMultiChoiceLayout;
    public static final int voteRadioGrpLayout;
    public static final int vote_btn_container = 2131364980;
    public static final int vote_close_time_view;
    public static final int vote_container;
    public static final int vote_container_layout;
    public static final int vote_view;
    public static final int voteing_close;
    public static final int wall_feed_layout;
    public static final int wall_layout_id = 2131364987;
    public static final int warning;
    public static final int wave;
    public static final int waveView = 2131364990;
    public static final int weak = 2131364991;
    public static final int webView;
    public static final int web_comment_layout;
    public static final int web_feed_loading_indicator;
    /**
     * webview and webView are distinct constants.
     */
    public static final int webview;
    public static final int webview_headerbar = 2131364996;
    public static final int whats_new_action;
    public static final int whats_new_chat = 2131364998;
    public static final int whats_new_chat_action;
    public static final int whats_new_dirct_msg_action;
    public static final int whats_new_icon;
    public static final int who_has_access_list;
    public static final int wide = 2131365003;
    public static final int wikiContainer;
    public static final int wikiRecycler;
    public static final int wiki_list;
    public static final int wiki_logo;
    public static final int wiki_name;
    public static final int wiki_reaction_view_layout;
    public static final int wiki_status_reaction_layout;
    public static final int with_file_attach_layout;
    public static final int with_image_attachment;
    public static final int without_attach_layout;
    public static final int work_header = 2131365015;
    public static final int wow_rel_layout = 2131365016;
    public static final int wrap = 2131365017;
    public static final int wrap_content = 2131365018;
    public static final int wrapper;
    public static final int wrapper_outer = 2131365020;
    public static final int write_Comment;
    public static final int write_comment_txt;
    public static final int write_comment_txt_view;
    public static final int write_on_wall_btn;
    public static final int yay_rel_layout = 2131365025;
    public static final int yes_btn_id = 2131365026;
    public static final int your_per;
    public static final int your_vote_layout;
    /**
     * zoom is the largest value in the class at 2131365029. smallLabel is the smallest literal at
     * 2131364480, so the literal values span 549 while the fields from smallLabel to zoom number
     * 545.
     */
    public static final int zoom = 2131365029;
}
