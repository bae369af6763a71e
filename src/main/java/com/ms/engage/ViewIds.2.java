package com.ms.engage;

// View identifier constants for comments, company, compose, contact, document, feed and other screens.
public final class ViewIds {

  /**
   * Fields declared without a value, like this one, are not constant variables. Every read fetches
   * the field at run time, and such a field cannot serve as a switch case label.
   */
  public static final int comments_img;

  /**
   * Fields with a literal value are compile-time constants, which javac copies into each class
   * that reads them. After changing one of these numbers, recompile every reader, or it keeps the
   * old value.
   */
  public static final int comments_list = 2131362341;

  /**
   * This value equals comments_list + 1 (2131362341 + 1). Each literal in this class is larger
   * than the one before it, so no two assigned constants share a value. Keep that ordering when
   * adding one, because two names with one number cannot be told apart by comparison.
   */
  public static final int comments_list_expandable = 2131362342;

  public static final int comments_list_id;

  public static final int comments_list_item_id;

  /**
   * This value keeps the ascending order. It is larger than comments_list_expandable (2131362342),
   * the last assigned value above it.
   */
  public static final int comments_list_item_outer_id = 2131362345;

  public static final int comments_recycler_id;

  public static final int comp_desc;

  public static final int company_description;

  public static final int company_info_gridview;

  public static final int company_info_progressbar;

  public static final int company_list_id;

  public static final int company_news_categoryicon;

  public static final int company_news_progressbar;

  public static final int company_news_pulltorefresh_listview;

  public static final int company_page;

  public static final int company_title;

  public static final int completed_task_list_id = 2131362357;

  public static final int completed_todo;

  public static final int completion_date_time_view;

  public static final int completion_date_time_view_layout;

  public static final int compose_btn;

  public static final int compose_icon;

  public static final int compose_icon_layout;

  public static final int compose_image;

  public static final int compose_item_container;

  public static final int compose_layout;

  public static final int compose_msg;

  public static final int compose_options_list;

  public static final int compose_screen_layout;

  public static final int compose_title;

  public static final int compose_title_view_id;

  public static final int configList;

  public static final int confirm_pwd_edit;

  public static final int confirm_pwd_edit_child_layout;

  public static final int confirm_pwd_edit_layout = 2131362375;

  public static final int connect_btn;

  public static final int connect_button = 2131362377;

  public static final int contact_item_about_txt;

  public static final int contact_item_divider;

  public static final int contact_item_image;

  public static final int contact_item_image_layout = 2131362381;

  public static final int contact_item_layout = 2131362382;

  public static final int contact_name;

  public static final int contact_presence_imageView;

  /**
   * container and container1 (2131362386) are independent constants. container1 is not derived
   * from container.
   */
  public static final int container;

  public static final int container1 = 2131362386;

  public static final int containerViewPager = 2131362387;

  public static final int container_emoticons;

  public static final int container_layout;

  public static final int content;

  public static final int contentPanel = 2131362391;

  public static final int content_box;

  public static final int content_frame;

  public static final int content_main;

  /**
   * A bare `continue` is a reserved word in Java, so this field name cannot drop its digit.
   */
  public static final int continue1;

  public static final int continue_layout = 2131362396;

  public static final int control_layout = 2131362397;

  public static final int controls_root = 2131362398;

  public static final int conv_colleague_list_layout_id = 2131362399;

  public static final int conv_container;

  public static final int conv_email_view;

  public static final int conv_email_view_layout;

  public static final int conv_name_layout = 2131362403;

  public static final int conv_name_text;

  public static final int conversation_name_view;

  public static final int coordinator = 2131362406;

  /**
   * copyLink, copy_link (145) and copy_link_btn (147) are three separate constants. A reference to
   * the wrong spelling compiles but targets a different view.
   */
  public static final int copyLink;

  public static final int copy_btn;

  public static final int copy_link;

  public static final int copy_link_btn = 2131362410;

  public static final int copy_view = 2131362411;

  public static final int copyright_label;

  public static final int coreValueLayout;

  public static final int coreValueLayoutCell;

  public static final int core_value_list;

  public static final int core_value_select_label;

  public static final int core_value_tab;

  public static final int core_values_approve_cell;

  public static final int core_values_flow_layout;

  public static final int core_values_layout;

  public static final int core_values_parent_layout;

  public static final int count;

  public static final int countText = 2131362423;

  public static final int count_layout;

  public static final int count_text_view;

  public static final int country_code;

  public static final int coworker_list;

  /**
   * createTeamBtn (2131362428) and createTeamLayout (2131362429) are separate from
   * create_team_layout (2131362440). Camel case and underscores name different constants here.
   */
  public static final int createTeamBtn = 2131362428;

  public static final int createTeamLayout = 2131362429;

  public static final int create_btn = 2131362430;

  public static final int create_event_layout;

  public static final int create_event_txt;

  public static final int create_folder;

  public static final int create_folder_icon;

  public static final int create_folder_layout;

  public static final int create_folder_name;

  public static final int create_new_file = 2131362437;

  public static final int create_new_wiki;

  public static final int create_reminder_txt;

  public static final int create_team_layout = 2131362440;

  public static final int created_at;

  public static final int created_at_label = 2131362442;

  public static final int created_at_layout;

  public static final int created_at_txt;

  public static final int created_by;

  public static final int creatorName = 2131362446;

  public static final int creator_profile_img;

  public static final int current_level;

  public static final int current_pwd_edit;

  public static final int custom = 2131362450;

  public static final int customChoiceEditText;

  public static final int customPanel = 2131362452;

  public static final int customToolBar;

  public static final int custom_status_checked_view;

  public static final int custom_status_edit = 2131362455;

  public static final int custom_status_layout = 2131362456;

  public static final int custom_status_text_view;

  public static final int custom_status_txt = 2131362458;

  public static final int custom_tab_icon;

  /**
   * The four cw_ values are consecutive but ordered by name text, not by suffix. cw_0 =
   * 2131362460, cw_180 = …461, cw_270 = …462 and cw_90 = …463, so cw_90 holds the largest number.
   * Don't derive one from another by its suffix.
   */
  public static final int cw_0 = 2131362460;

  public static final int cw_180 = 2131362461;

  public static final int cw_270 = 2131362462;

  public static final int cw_90 = 2131362463;

  public static final int dark = 2131362464;

  public static final int date;

  public static final int datePicker;

  public static final int date_schedule_tv;

  public static final int date_selection;

  public static final int date_time_schedule_parent;

  public static final int date_time_view;

  public static final int date_time_view_layout;

  public static final int date_txt;

  public static final int debug_text_view = 2131362473;

  public static final int decision_view = 2131362474;

  public static final int declineBtn;

  public static final int decor_content_parent = 2131362476;

  public static final int decrypt_container_view;

  /**
   * default_activity_button through default_image_view hold nine consecutive values, 2131362478 to
   * 2131362486, in the order declared.
   */
  public static final int default_activity_button = 2131362478;

  public static final int default_button_save = 2131362479;

  public static final int default_header_arrow = 2131362480;

  public static final int default_header_content = 2131362481;

  public static final int default_header_progressbar = 2131362482;

  public static final int default_header_textview = 2131362483;

  public static final int default_header_time = 2131362484;

  public static final int default_image_preview = 2131362485;

  public static final int default_image_view = 2131362486;

  public static final int default_img;

  public static final int delete;

  public static final int deleteAll;

  public static final int deleteBtn;

  public static final int deleteSelected;

  public static final int delete_btn;

  public static final int delete_conv_btn;

  public static final int delete_img;

  public static final int delete_message_layout;

  public static final int delete_team_layout;

  public static final int delete_team_layout_line;

  public static final int delete_team_txt;

  public static final int delete_team_txt_line = 2131362499;

  public static final int delete_text;

  public static final int delete_todo;

  public static final int delete_txt = 2131362502;

  public static final int delete_txt_layout;

  public static final int delete_view;

  public static final int deliver_task = 2131362505;

  public static final int demo_btn;

  public static final int depth = 2131362507;

  public static final int description;

  public static final int description1;

  /**
   * The design_ constants occupy 2131362510 to 2131362514 without a gap.
   */
  public static final int design_bottom_sheet = 2131362510;

  public static final int design_menu_item_action_area = 2131362511;

  public static final int design_menu_item_action_area_stub = 2131362512;

  public static final int design_menu_item_text = 2131362513;

  public static final int design_navigation_view = 2131362514;

  public static final int designation_txt;

  public static final int detail_layout;

  public static final int details_item_layout;

  public static final int dialog_cancel_btn;

  public static final int dialog_close_btn;

  public static final int dialog_invite_btn;

  public static final int dialog_layout;

  public static final int dialog_msg_text;

  public static final int dialog_remove_btn;

  public static final int dialog_title;

  /**
   * dialog_title1 (2131362525) and dialog_title2 (2131362526) are consecutive. dialog_title at 375
   * is a separate field with no value here, so it is not the start of that sequence.
   */
  public static final int dialog_title1 = 2131362525;

  public static final int dialog_title2 = 2131362526;

  public static final int dim_layout;

  public static final int dimensions = 2131362528;

  public static final int direct = 2131362529;

  public static final int directMsgList;

  public static final int direct_msg_append_hint;

  public static final int direct_msg_btn;

  public static final int direct_msg_hint_container;

  public static final int direct_msg_recycler;

  public static final int direct_msg_swipe_to_refresh;

  public static final int discard_btn_id;

  public static final int dislike_count_layout;

  /**
   * The name is spelled as shown, and references must match it exactly. It does not share a prefix
   * with displayOrderText on the next field.
   */
  public static final int displayOderLabel = 2131362539;

  public static final int displayOrderText;

  public static final int divider;

  public static final int divider1;

  public static final int divider12 = 2131362543;

  public static final int divider2;

  public static final int divider3;

  public static final int divider4;

  public static final int divider5 = 2131362547;

  public static final int dividerSocial;

  /**
   * dividerView, divider_view (437) and divider_view1/divider_view2 are all separate constants.
   * divider_view1 = 2131362557 and divider_view2 = 2131362558 have no numeric link to
   * divider_view.
   */
  public static final int dividerView;

  public static final int divider_above_more_details;

  public static final int divider_feed_reaction;

  public static final int divider_img = 2131362552;

  public static final int divider_line = 2131362553;

  public static final int divider_spd = 2131362554;

  public static final int divider_spde = 2131362555;

  public static final int divider_view;

  public static final int divider_view1 = 2131362557;

  public static final int divider_view2 = 2131362558;

  public static final int dm_append_checkbtn = 2131362559;

  public static final int dm_reply_reaction_layout;

  public static final int dm_subject;

  public static final int dm_subject_layout;

  public static final int dm_subject_txt;

  public static final int dnd;

  public static final int docNameHint = 2131362565;

  public static final int doc_access_btn = 2131362566;

  public static final int doc_background_image;

  public static final int doc_by_txt;

  public static final int doc_creator_name;

  public static final int doc_description_text;

  public static final int doc_details = 2131362571;

  public static final int doc_details_header_id;

  public static final int doc_folder_path;

  public static final int doc_icon;

  public static final int doc_icon_layout;

  public static final int doc_image_layout;

  public static final int doc_info_img;

  public static final int doc_scroll_view = 2131362578;

  public static final int doc_size;

  public static final int doc_sub_title;

  public static final int doc_tags;

  public static final int doc_time_txt;

  public static final int doc_title;

  public static final int doc_title_layout;

  public static final int doc_title_view = 2131362585;

  public static final int doc_type_bar = 2131362586;

  public static final int doc_type_img;

  public static final int doc_type_txt;

  public static final int doc_view_bg;

  public static final int doc_view_btn;

  public static final int doc_visibilty;

  public static final int docs_description_layout = 2131362592;

  public static final int docs_description_tags_layout;

  public static final int docs_list_id = 2131362594;

  public static final int docs_tags_layout = 2131362595;

  public static final int docs_visibility_layout;

  public static final int domain_edit;

  public static final int domain_edit_layout;

  public static final int domain_edit_text_layout = 2131362599;

  public static final int domainid_edit;

  public static final int done;

  public static final int done_btn;

  public static final int done_btn_id;

  public static final int dot = 2131362604;

  public static final int dot_txt;

  public static final int dot_txt1;

  public static final int dot_txt2;

  public static final int dot_txt3;

  public static final int down_vote_cnt;

  public static final int download_attachment = 2131362610;

  public static final int download_img;

  public static final int download_progress_bar;

  public static final int download_progressbar;

  public static final int downvote_btn;

  public static final int downvote_count;

  public static final int downvote_icon;

  public static final int dragIcon = 2131362617;

  public static final int drawer_btn;

  public static final int drawer_layout;

  public static final int drawer_txt;

  public static final int dropIcon;

  /**
   * The three dropdown_align_ values are consecutive: center 2131362622, left …623, right …624. As
   * with the other groups, they follow name order, not screen position.
   */
  public static final int dropdown_align_center = 2131362622;

  public static final int dropdown_align_left = 2131362623;

  public static final int dropdown_align_right = 2131362624;

  public static final int dropdown_txt = 2131362625;

  public static final int due_date_label;

  public static final int due_date_txt;

  public static final int dummyPager;

  public static final int duplicate;

  public static final int duration = 2131362630;

  public static final int ed_comment;

  public static final int ed_seek = 2131362632;

  public static final int edit;

  public static final int edit1;

  /**
   * editQuery (2131362635) and edit_query (2131362649) are distinct values. Only the underscore
   * tells them apart.
   */
  public static final int editQuery = 2131362635;

  public static final int editTeamLayout;

  public static final int editText;

  public static final int editView = 2131362638;

  public static final int edit_btn_layout;

  public static final int edit_details_btn;

  public static final int edit_email_layout;

  public static final int edit_email_txt;

  public static final int edit_field;

  public static final int edit_layout;

  public static final int edit_mobile_phone_txt;

  public static final int edit_name_layout;

  public static final int edit_name_txt;

  public static final int edit_phone_txt;

  public static final int edit_query = 2131362649;

  public static final int edit_task_title;

  public static final int edit_team;

  public static final int edit_team_layout;

  public static final int edit_title_btn_cancel;

  public static final int edit_title_btn_ok;

  public static final int edit_txt = 2131362655;

  public static final int editedView = 2131362656;

  public static final int edited_txt = 2131362657;

  public static final int edtMsg;

  public static final int edt_answer;

  public static final int edt_answer_parent;

  public static final int email_btn;

  public static final int email_lbl = 2131362662;

  public static final int email_mandatory;

  public static final int email_txt = 2131362664;

  /**
   * emojiPanelId through emojiViewTab hold five consecutive values, 2131362667 to 2131362671.
   * emojiEditTextView and emojiIcon come before them without values.
   */
  public static final int emojiEditTextView;

  public static final int emojiIcon;

  public static final int emojiPanelId = 2131362667;

  public static final int emojiPopupWindowSkinPopupContainer = 2131362668;

  public static final int emojiViewDivider = 2131362669;

  public static final int emojiViewPager = 2131362670;

  public static final int emojiViewTab = 2131362671;

  /**
   * The emoticon fields are declared in name order (five, four, one, six, three, two), not in
   * counting order. Position in this file says nothing about the suffix.
   */
  public static final int emoticon_five_container;

  public static final int emoticon_five_img;

  public static final int emoticon_five_label;

  public static final int emoticon_four_container;

  public static final int emoticon_four_img;

  public static final int emoticon_four_label;

  public static final int emoticon_one_container;

  public static final int emoticon_one_img;

  public static final int emoticon_one_label;

  public static final int emoticon_six_container;

  public static final int emoticon_six_img;

  public static final int emoticon_six_label;

  public static final int emoticon_three_container;

  public static final int emoticon_three_img;

  public static final int emoticon_three_label;

  public static final int emoticon_two_container;

  public static final int emoticon_two_img;

  public static final int emoticon_two_label;

  public static final int employer;

  public static final int emptyLabel;

  public static final int emptyLabel1;

  public static final int emptyTxt;

  /**
   * emptyView and empty_view (745) are separate constants. The same is true of emptyTxt and
   * empty_txt (743).
   */
  public static final int emptyView;

  public static final int empty_access_member;

  public static final int empty_data_layout;

  public static final int empty_header = 2131362697;

  public static final int empty_list;

  public static final int empty_list_label;

  public static final int empty_list_label1;

  public static final int empty_list_layout;

  public static final int empty_list_text;

  public static final int empty_list_txt;

  public static final int empty_team_img_view = 2131362704;

  public static final int empty_team_lable = 2131362705;

  public static final int empty_teams_layout = 2131362706;

  public static final int empty_text;

  public static final int empty_text_list;

  public static final int empty_txt;

  public static final int empty_view;

  public static final int end = 2131362711;

  public static final int end_padder = 2131362712;

  public static final int end_year;

  public static final int enter_teamname_text = 2131362716;

  public static final int error_layout = 2131362717;

  public static final int error_msg;

  public static final int error_text = 2131362719;

  public static final int error_title = 2131362720;

  public static final int et_email_ids;

  public static final int even_img = 2131362722;

  public static final int event_detail_layout;

  public static final int event_option_layout;

  public static final int event_rsvp_btn_layout = 2131362725;

  public static final int event_rsvp_title = 2131362726;

  public static final int everything;

  public static final int everything_desc;

  public static final int exit_no_btn_id;

  public static final int exit_txt = 2131362731;

  public static final int exit_yes_btn_id;

  /**
   * exoPlayer is a separate field from the exo_ group that follows. The exo_ entries with values
   * run from 2131362735 to 2131362751, with exo_full_screen and exo_play declared between them
   * without values.
   */
  public static final int exoPlayer;

  public static final int exo_artwork;

  public static final int exo_content_frame = 2131362735;

  public static final int exo_controller = 2131362736;

  public static final int exo_controller_placeholder = 2131362737;

  public static final int exo_duration = 2131362738;

  public static final int exo_ffwd = 2131362739;

  public static final int exo_full_screen;

  public static final int exo_next = 2131362741;

  public static final int exo_overlay = 2131362742;

  public static final int exo_pause = 2131362743;

  public static final int exo_play;

  public static final int exo_position = 2131362745;

  public static final int exo_prev = 2131362746;

  public static final int exo_progress = 2131362747;

  public static final int exo_repeat_toggle = 2131362748;

  public static final int exo_rew = 2131362749;

  public static final int exo_shutter = 2131362750;

  public static final int exo_subtitles = 2131362751;

  /**
   * exp_edu_1 to exp_edu_5 and exp_edu_label_1 to exp_edu_label_5 are ten independent constants.
   * No value is given here, so no arithmetic between them holds in this file.
   */
  public static final int exp_edu_1;

  public static final int exp_edu_2;

  public static final int exp_edu_3;

  public static final int exp_edu_4;

  public static final int exp_edu_5;

  public static final int exp_edu_label_1;

  public static final int exp_edu_label_2;

  public static final int exp_edu_label_3;

  public static final int exp_edu_label_4;

  public static final int exp_edu_label_5;

  public static final int expand_activities_button = 2131362762;

  public static final int expandable_colleague_list;

  public static final int expandable_list;

  public static final int expandable_list_recycler;

  public static final int expandablelistview;

  public static final int expanded_menu = 2131362767;

  public static final int expertise_layout = 2131362768;

  public static final int expertise_lbl = 2131362769;

  public static final int expertise_txt = 2131362770;

  public static final int expire_date;

  public static final int expire_date_arrow = 2131362772;

  public static final int facebookBtn;

  public static final int factor = 2131362774;

  public static final int factor1;

  public static final int factor2;

  public static final int factor3;

  public static final int failAttempt;

  public static final int fail_msg = 2131362779;

  public static final int fail_visibility_layout;

  public static final int failure_layout;

  public static final int failure_msg;

  public static final int fax_lbl = 2131362783;

  public static final int fax_txt = 2131362784;

  public static final int feedContainer;

  public static final int feedFilterOrderRecyclerView;

  public static final int feedList;

  public static final int feedMenuItem;

  public static final int feedTabConfig;

  public static final int feed_attachments_layout;

  public static final int feed_comment_txt;

  public static final int feed_delete_icon;

  public static final int feed_details_header = 2131362793;

  public static final int feed_details_header_mainheader;

  public static final int feed_details_swipeRefreshLayout;

  public static final int feed_event_agenda_txt;

  public static final int feed_event_end_time_txt;

  public static final int feed_event_rec_last;

  public static final int feed_event_start_time_txt;

  public static final int feed_event_time_txt;

  public static final int feed_event_where_txt;

  public static final int feed_filter_action_layout;

  public static final int feed_filter_layout;

  public static final int feed_filter_setting_switch;

  public static final int feed_filter_setting_switch_layout;

  /**
   * feed_header_layout (2131362806) and feed_in_layout (2131362807) are consecutive.
   * feed_inner_layout between feed_in_layout and feed_layout has no value in this file.
   */
  public static final int feed_header_layout = 2131362806;

  public static final int feed_in_layout = 2131362807;

  public static final int feed_inner_layout;

  public static final int feed_layout = 2131362809;

  public static final int feed_list_recycler;

  public static final int feed_list_swipe_to_refresh;

  public static final int feed_list_view_id = 2131362812;

  public static final int feed_main_inner_layout = 2131362813;

  public static final int feed_main_inner_layout1 = 2131362814;

  public static final int feed_main_inner_layout2 = 2131362815;

  public static final int feed_main_layout = 2131362816;

  public static final int feed_msg_delete_txt = 2131362817;

  public static final int feed_msg_no_btn_id = 2131362818;

  public static final int feed_msg_yes_btn_id = 2131362819;

  public static final int feed_name_attachment_layout = 2131362820;

  /**
   * feed_p1 to feed_p5 run from 2131362821 to 2131362825 in step with their suffix, so feed_p3
   * equals feed_p1 + 2. Renumbering any one of them breaks that relation for code that relies on
   * it.
   */
  public static final int feed_p1 = 2131362821;

  public static final int feed_p2 = 2131362822;

  public static final int feed_p3 = 2131362823;

  public static final int feed_p4 = 2131362824;

  public static final int feed_p5 = 2131362825;

  public static final int feed_profile_img;

  public static final int feed_reaction_layout;

  public static final int feed_retry = 2131362828;

  public static final int feed_retry_layout;

  public static final int feed_sender;

  public static final int feed_sender_layout;

  public static final int feed_status_layout_left = 2131362832;

  public static final int feed_status_outer_layout;

  public static final int feed_status_outer_layout_add_reaction;

  public static final int feed_status_outer_layout_pin_it;

  public static final int feed_status_reaction_layout;

  public static final int feed_time;

  public static final int feed_time_txt;

  public static final int feed_title_view;

  public static final int feed_txt;

  public static final int feed_vis_img_1;

  public static final int feed_vis_img_2;

  public static final int feed_visibility_btn;

  public static final int feed_web_view;

  public static final int feeds_empty_list_label;

  /**
   * feeds_layout_id (2131362846) and feeds_list_id (2131362847) are distinct from
   * feed_list_view_id (2131362812) and feed_layout (2131362809). The plural and singular prefixes
   * name different constants.
   */
  public static final int feeds_layout_id = 2131362846;

  public static final int feeds_list_id = 2131362847;

  public static final int feeds_list_item_id;

  public static final int fgelv_tag_changed_visibility;

  public static final int field;

  public static final int fieldIcon;

  public static final int fileType;

  public static final int file_btn = 2131362853;

  public static final int file_cancel_btn;

  public static final int file_desc_txt;

  public static final int file_layout;

  public static final int file_list;

  public static final int file_mark_as_read;

  public static final int file_name;

  public static final int file_name_attachment;

  public static final int file_name_txt;

  public static final int file_name_view;

  public static final int file_parent_name_view;

  public static final int file_path;

  public static final int file_references;

  public static final int file_references_seperator;

  /**
   * file_references_seperator and file_references_seperator1 are spelled as shown. References must
   * use that exact spelling.
   */
  public static final int file_references_seperator1;

  public static final int file_size_attachment;

  public static final int file_size_txt;

  public static final int file_update_btn;

  public static final int file_update_progress_view;

  public static final int file_update_view = 2131362872;

  public static final int filename;

  public static final int fill = 2131362874;

  /**
   * filled (2131362877) is a different constant from fill (2131362874), even though the two names
   * differ only by a suffix.
   */
  public static final int filled = 2131362877;
}
