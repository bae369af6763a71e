/*
 * Holds a flat table of named int identifiers, one public static final field per name, with no
 * methods. Some fields get their number in the declaration itself; the rest are declared blank and
 * receive their number in the single static initializer at the end, which runs once when the class
 * is first initialized. The numbers climb as the names go on in character-code order: capitals
 * come before '_', '_' comes before lowercase letters, and digits come before all three.
 * Neighbouring numbers sometimes leave a value unused. Callers only read the fields, and which of
 * the two ways a field is assigned decides whether it counts as a compile-time constant.
 */
package com.ms.engage;

/**
 * The class is final, so nothing can extend it, and every member is a static final int that
 * callers read as ViewIds.name without an instance. A final field cannot be reassigned once class
 * initialization has finished, so the numbers are fixed for the life of the process.
 */
public final class ViewIds
{
	/**
	 * An initializer written as a literal makes this a compile-time constant. Classes that read it
	 * get the number copied into their own compiled code, so changing it here has no effect on a
	 * caller until that caller is recompiled too. Java names are case-sensitive, so this is a
	 * different field from lowercase bottom, which holds 2131362119: that is 326 higher, because
	 * every capitalised name sorts before every lowercase one.
	 */
	public static final int BOTTOM = 2131361793;
	/**
	 * Declared without a value, so Java requires the static initializer to assign it exactly once;
	 * that assignment gives 2131361795. A field filled in this way is not a constant variable. It
	 * cannot serve as a switch case label or an annotation value, and reading it from another
	 * class first forces ViewIds to initialize. Its number falls between BOTTOM (…793) and
	 * CropOverlayView (…796) because "CropI" sorts before "CropO".
	 */
	public static final int CropImageView;
	/**
	 * This one is a literal constant, one above CropImageView (…795). Neither neighbour holds
	 * 2131361794, which is the gap between BOTTOM (…793) and CropImageView.
	 */
	public static final int CropOverlayView = 2131361796;
	public static final int FULL = 2131361797;
	/**
	 * Blank here and set to 2131361799 in the static block. FULL holds …797 and ImageView_image
	 * holds …800, so 2131361798 is left unused between them.
	 */
	public static final int GridView_toolbar;
	public static final int ImageView_image = 2131361800;
	/**
	 * LinearLayout01 holds 2131361801 and MIN holds 2131361803, so 2131361802 is skipped. A field
	 * added here must not assume that a gap is free everywhere in the program just because its
	 * neighbours here leave it unused.
	 */
	public static final int LinearLayout01 = 2131361801;
	public static final int MIN = 2131361803;
	/**
	 * TOP holds …806, which leaves …804 and …805 unused after MIN (…803). TOP sorts before
	 * TextView01 because its second character 'O' (code 79) is below 'e' (code 101). Lowercase top
	 * is a different field with 2131364773, which is 2967 higher.
	 */
	public static final int TOP = 2131361806;
	/**
	 * TextView01 and TextView02 are both blank finals. The static block gives them …807 and …808,
	 * directly after TOP (…806). The next number, …809, already belongs to about_list, so nothing
	 * is left free between TextView02 and the lowercase names.
	 */
	public static final int TextView01;
	public static final int TextView02;
	/**
	 * This is the first lowercase name. Every capital letter (codes 65 to 90) sorts below every
	 * lowercase letter (97 to 122), so the capitalised fields above all take the smaller numbers.
	 * TextView02 (…808) is followed by about_list, which the static block sets to …809.
	 */
	public static final int about_list;
	public static final int about_sitelink;
	public static final int about_supportlink;
	public static final int about_version;
	/**
	 * abt_me_lbl (…813) and abt_me_txt (…814) are literal constants. They come right after
	 * about_version (…812) because at the third character 'o' sorts before 't'.
	 */
	public static final int abt_me_lbl = 2131361813;
	public static final int abt_me_txt = 2131361814;
	public static final int accept_answer_view;
	public static final int accept_task = 2131361816;
	public static final int accept_team_join;
	/**
	 * access_history is set to …818 in the static block and accessibility_hint is …819. At the
	 * seventh character, '_' (95) sorts below 'i' (105), so the underscore name comes first even
	 * though it is longer.
	 */
	public static final int access_history;
	/**
	 * accessibility_hint and accessibility_role are literals (…819, …820), while access_history
	 * before them and ackPostBtn after them are blank finals. Grouping by name says nothing about
	 * how a field is assigned, so check the declaration itself before using a field where a
	 * constant expression is required.
	 */
	public static final int accessibility_hint = 2131361819;
	public static final int accessibility_role = 2131361820;
	/**
	 * The static block gives ackPostBtn …821 and ackPostLayout …822. Both sort before every ack_
	 * name because 'P' (80) is below '_' (95), so the camel-case spellings come first.
	 */
	public static final int ackPostBtn;
	public static final int ackPostLayout;
	/**
	 * Set to …823 in the static block. Its sibling ack_bubble_main_layout_rr on the next line is
	 * the literal …824. A switch can therefore have a case for the _rr field but not for this one.
	 */
	public static final int ack_bubble_main_layout;
	/**
	 * One of several base and _rr pairs whose numbers differ by exactly one:
	 * ack_bubble_main_layout 823 and 824, ack_layout 830 and 831, ack_message_layout 832 and 833,
	 * ack_time_txt 842 and 843, ack_txt_bottom 844 and 845. The offset holds only because no other
	 * name sorts between each pair, so read each field directly rather than adding one to its
	 * base.
	 */
	public static final int ack_bubble_main_layout_rr = 2131361824;
	public static final int ack_check;
	public static final int ack_count_text = 2131361826;
	public static final int ack_decision_icon = 2131361827;
	public static final int ack_decision_layout;
	public static final int ack_img;
	public static final int ack_layout;
	/**
	 * A literal …831 whose base, ack_layout, is filled in by the static block with …830. Of this
	 * pair, only the _rr field is a compile-time constant inlined into callers.
	 */
	public static final int ack_layout_rr = 2131361831;
	public static final int ack_message_layout = 2131361832;
	public static final int ack_message_layout_rr = 2131361833;
	/**
	 * ack_msg_desc (…834) and ack_post (…835) are literals. ack_profile_image is blank and gets
	 * …836 from the static block, so the run of numbers stays unbroken even though the way they
	 * are assigned changes.
	 */
	public static final int ack_msg_desc = 2131361834;
	public static final int ack_post = 2131361835;
	public static final int ack_profile_image;
	public static final int ack_profile_image_layout = 2131361837;
	public static final int ack_progress_bar;
	public static final int ack_sender_name_txt;
	public static final int ack_status_visibility_icon;
	public static final int ack_summary_view;
	public static final int ack_time_txt;
	public static final int ack_time_txt_rr = 2131361843;
	public static final int ack_txt_bottom;
	public static final int ack_txt_bottom_rr = 2131361845;
	public static final int ack_type_list;
	public static final int ack_type_view;
	public static final int ack_visibility_layout = 2131361848;
	/**
	 * Set to …849 in the static block, right after ack_visibility_layout (…848). "ack_" sorts
	 * before "ackn" because '_' (95) is below 'n' (110).
	 */
	public static final int acknowledge;
	/**
	 * action0 holds …850 and sorts before action_bar (…851) because the digit '0' (48) is below
	 * '_' (95). This is the rule that puts digit suffixes ahead of underscore suffixes.
	 */
	public static final int action0 = 2131361850;
	public static final int action_bar = 2131361851;
	public static final int action_bar_activity_content = 2131361852;
	public static final int action_bar_container = 2131361853;
	public static final int action_bar_root = 2131361854;
	public static final int action_bar_spinner = 2131361855;
	public static final int action_bar_subtitle = 2131361856;
	public static final int action_bar_title = 2131361857;
	public static final int action_btn = 2131361858;
	/**
	 * action_cancel is blank and gets …859 from the static block. It sits between the literals
	 * action_btn (…858) and action_container (…860) and does not skip a number.
	 */
	public static final int action_cancel;
	public static final int action_container = 2131361860;
	public static final int action_context_bar = 2131361861;
	public static final int action_divider = 2131361862;
	public static final int action_header;
	public static final int action_image = 2131361864;
	public static final int action_img = 2131361865;
	public static final int action_menu_divider = 2131361866;
	public static final int action_menu_presenter = 2131361867;
	public static final int action_mode_bar = 2131361868;
	public static final int action_mode_bar_stub = 2131361869;
	public static final int action_mode_close_button = 2131361870;
	public static final int action_save = 2131361871;
	public static final int action_settings = 2131361872;
	public static final int action_text = 2131361873;
	public static final int action_title_idea;
	/**
	 * actionbar_compat (…875) follows action_title_idea (…874). At the seventh character, '_' (95)
	 * sorts below 'b' (98), so every "action_" name is ranked above it.
	 */
	public static final int actionbar_compat = 2131361875;
	/**
	 * actions (…876) comes directly before actionsIcon (…877), which the static block assigns. A
	 * name that is a prefix of a longer one always sorts first in character order.
	 */
	public static final int actions = 2131361876;
	public static final int actionsIcon;
	public static final int active_chat_bubble_img;
	public static final int active_chat_item_id = 2131361879;
	public static final int active_chat_list_id = 2131361880;
	public static final int active_chat_msg_txt = 2131361881;
	public static final int active_chat_presence_txt = 2131361882;
	public static final int active_chat_profile_img = 2131361883;
	public static final int activity_album = 2131361884;
	public static final int activity_chooser_view_content = 2131361885;
	public static final int activity_create_file_or_folder = 2131361886;
	public static final int activity_img;
	public static final int activity_main = 2131361888;
	public static final int activity_quiz;
	public static final int activity_title;
	public static final int activity_title_background;
	public static final int activity_title_img;
	public static final int activity_title_logo = 2131361893;
	/**
	 * The static block gives add …894, addColleague …895, addToDoLayout …896 and add_btn …897. The
	 * bare prefix comes first, then the capitals ('C' 67 before 'T' 84), then '_'.
	 */
	public static final int add;
	public static final int addColleague;
	public static final int addToDoLayout;
	public static final int add_btn;
	public static final int add_camera_layout;
	public static final int add_coworker_btn;
	public static final int add_coworker_settings_layout;
	public static final int add_custom_user = 2131361901;
	public static final int add_edit_task_scrollview;
	public static final int add_file_layout;
	public static final int add_giphy_layout;
	public static final int add_initials_view;
	public static final int add_invite_btn = 2131361906;
	public static final int add_kid;
	public static final int add_more_img = 2131361908;
	public static final int add_more_img_container;
	public static final int add_photo_btn = 2131361910;
	public static final int add_reaction_view;
	public static final int add_reaction_view_text = 2131361912;
	public static final int add_reviewer_id = 2131361913;
	public static final int add_special_message;
	public static final int add_status_view;
	public static final int add_talk_layout;
	public static final int add_task_btn;
	public static final int add_to_calendar;
	public static final int additional;
	public static final int additional_info_about_item;
	public static final int addr_city;
	public static final int addr_country;
	public static final int addr_lbl = 2131361923;
	public static final int addr_line1;
	public static final int addr_line2;
	public static final int addr_state;
	public static final int addr_txt = 2131361927;
	public static final int addr_type;
	public static final int addr_zip;
	public static final int address_country;
	public static final int address_layout;
	public static final int address_line1;
	public static final int address_line2;
	public static final int address_line3;
	public static final int address_primary;
	public static final int address_type;
	public static final int adfs_login_btn;
	public static final int adfs_login_btn_bottom;
	/**
	 * adjust_height (…939) and adjust_width (…941) are literals, while adjust_space between them
	 * is blank and becomes …940 in the static block. Only the two outer fields are inlined into
	 * callers.
	 */
	public static final int adjust_height = 2131361939;
	public static final int adjust_space;
	public static final int adjust_width = 2131361941;
	public static final int admin;
	public static final int adminPermission;
	public static final int admin_text;
	public static final int advance_btn;
	public static final int advance_img_down;
	public static final int advance_img_up;
	public static final int advance_task_progressbar;
	public static final int againstPolicy = 2131361949;
	public static final int albumCount;
	public static final int albumImage;
	public static final int albumList;
	public static final int albumName;
	public static final int albumParent = 2131361954;
	public static final int alertTitle = 2131361955;
	public static final int align = 2131361956;
	public static final int align_center_img = 2131361957;
	public static final int align_left_img = 2131361958;
	public static final int align_right_img = 2131361959;
	/**
	 * all is the literal …960. all_members gets …961 from the static block, and all_podcast is the
	 * literal …962.
	 */
	public static final int all = 2131361960;
	public static final int all_members;
	public static final int all_podcast = 2131361962;
	public static final int allow_comment_checkbtn;
	public static final int allow_multiple_vote_checkbtn;
	public static final int already_exist_in_contact;
	public static final int announcementOpt;
	public static final int announcementTxt;
	public static final int announcement_layout;
	public static final int announcement_podcast = 2131361970;
	public static final int announcement_txt;
	public static final int anonymous_image_view = 2131361972;
	public static final int anonymous_view;
	public static final int answer_List;
	public static final int answer_lyt;
	/**
	 * appBar (…976) and app_bar (…977) are blank finals, app_bar_layout is …978 and appbar is
	 * …982. All three spellings compile as separate fields with separate numbers, so a caller that
	 * picks the wrong spelling still compiles but gets a different identifier.
	 */
	public static final int appBar;
	public static final int app_bar;
	public static final int app_bar_layout = 2131361978;
	public static final int app_header_logo = 2131361979;
	public static final int app_icon = 2131361980;
	public static final int app_list_desc;
	public static final int appbar = 2131361982;
	public static final int appearAsUnread;
	public static final int apple_podcast_layout = 2131361984;
	public static final int applist_continue_btn_id;
	public static final int applist_get_btn_id;
	public static final int approvalBtn;
	public static final int approvalBtnTxt;
	public static final int approvalBtns;
	public static final int approvalCompletedDate;
	public static final int approvalStartDate;
	public static final int approveLayout;
	public static final int areToolbar;
	public static final int are_btn_attach_video = 2131361994;
	public static final int are_image_select_from_internet = 2131361995;
	public static final int are_image_select_from_internet_layout = 2131361996;
	public static final int are_image_select_from_local = 2131361997;
	public static final int are_image_select_insert = 2131361998;
	public static final int are_image_select_internet_image_url = 2131361999;
	public static final int are_image_select_radio_group = 2131362000;
	public static final int are_insert_link_edit = 2131362001;
	public static final int are_insert_link_text = 2131362002;
	public static final int are_scrollview = 2131362003;
	public static final int are_toolbar = 2131362004;
	public static final int are_video_view = 2131362005;
	public static final int are_view_at_item_image = 2131362006;
	public static final int are_view_at_item_name = 2131362007;
	public static final int are_view_at_listview = 2131362008;
	/**
	 * arrow is blank and gets 2131362009 from the static block. It sits after are_view_at_listview
	 * (…008), because "are" sorts before "arr", and before the literal arrowNotify (…010).
	 */
	public static final int arrow;
	public static final int arrowNotify = 2131362010;
	public static final int arrow_core_value = 2131362011;
	public static final int arrow_down = 2131362012;
	public static final int arrow_img;
	public static final int arrow_right_text_twi = 2131362014;
	public static final int arrow_up;
	public static final int arrow_view = 2131362016;
	public static final int ask_for_read_reciept;
	public static final int ask_required_post = 2131362018;
	public static final int ask_required_post_check;
	public static final int assign_task = 2131362020;
	public static final int async = 2131362021;
	public static final int att_btn;
	public static final int att_status;
	public static final int attach_file_dialog_btn;
	public static final int attach_gif_dialog_btn;
	public static final int attach_image;
	public static final int attach_name;
	public static final int attach_separator_layout = 2131362028;
	public static final int attachmentLabel;
	public static final int attachment_btn;
	public static final int attachment_count;
	public static final int attachment_count_layout;
	public static final int attachment_count_total;
	public static final int attachment_gallery_with_img_repository;
	public static final int attachment_gallery_with_no_repository;
	public static final int attachment_gallery_with_repository;
	public static final int attachment_icon;
	public static final int attachment_icon_layout = 2131362038;
	public static final int attachment_img;
	public static final int attachment_item = 2131362040;
	public static final int attachment_layout;
	public static final int attachment_name;
	public static final int attachment_option_root_layout;
	public static final int attachment_preview;
	public static final int attachment_preview_audio;
	public static final int attachment_progress;
	public static final int attachment_text_layout = 2131362047;
	public static final int attachment_views_layout = 2131362048;
	public static final int attachments_arrow;
	public static final int attachments_layout;
	public static final int attachments_list;
	public static final int attachments_views_text = 2131362052;
	public static final int audio_btn;
	public static final int audio_ctrl_layout = 2131362054;
	public static final int audio_layout;
	public static final int audio_mark_as_read;
	public static final int audio_play_btn;
	public static final int audio_rec = 2131362058;
	public static final int audio_rec_layout;
	public static final int audio_txt = 2131362060;
	public static final int audioview;
	public static final int auto = 2131362062;
	public static final int autoCompleteTextView;
	public static final int autoDelete;
	public static final int autoRespond = 2131362065;
	public static final int auto_destruct_cancel;
	public static final int auto_destruct_layout;
	public static final int auto_expire = 2131362068;
	public static final int auto_rotate_switch;
	public static final int auto_scroll_switch;
	public static final int awardCat;
	public static final int awardCatLayout = 2131362072;
	public static final int awardCatTitle;
	public static final int awardCategory;
	public static final int awardCategoryLayout;
	public static final int awardDescLayout;
	public static final int awardDescLayoutCard = 2131362077;
	public static final int awardMessage;
	public static final int awardMessageLayout;
	public static final int awardName;
	public static final int awardNameLayout = 2131362081;
	public static final int awardNameTitle;
	public static final int awardPoints;
	public static final int awardPointsLayout;
	public static final int award_container;
	public static final int award_desc_text_view;
	public static final int award_image_layout = 2131362087;
	public static final int award_points_view = 2131362088;
	public static final int award_preview_image;
	public static final int award_preview_layout;
	public static final int award_recyclerview;
	public static final int award_table_layout;
	public static final int award_title;
	public static final int award_title_view;
	public static final int awarded_by;
	public static final int awarded_by_title = 2131362096;
	public static final int awards_empty_label;
	public static final int awards_listview;
	/**
	 * back_btn (…099) and back_wraper (…100) are literals. The highest "aw" name before them,
	 * awards_listview, gets …098 in the static block.
	 */
	public static final int back_btn = 2131362099;
	public static final int back_wraper = 2131362100;
	public static final int backgroundColorPicker;
	public static final int badge_date;
	public static final int badge_img;
	public static final int badge_name;
	public static final int badge_view;
	public static final int badges_containerview = 2131362106;
	public static final int badges_empty_label;
	public static final int badges_listview;
	public static final int banner_img;
	/**
	 * barrier is …110 and bg_icon is …112, so 2131362111 is skipped. banner_img before them is
	 * blank and becomes …109.
	 */
	public static final int barrier = 2131362110;
	public static final int bg_icon = 2131362112;
	public static final int blocking = 2131362113;
	public static final int blog_announcement;
	public static final int blog_comment;
	public static final int blog_must_read;
	public static final int blog_setting_container;
	public static final int bookmark_category_img;
	/**
	 * This lowercase field holds 2131362119, while the capitalised BOTTOM holds 2131361793. Case
	 * matters in Java names, so the two are never interchangeable.
	 */
	public static final int bottom = 2131362119;
	public static final int bottomListView;
	public static final int bottomNav;
	public static final int bottomNavigation;
	public static final int bottomNavigation_layout = 2131362123;
	public static final int bottomView;
	public static final int bottom_bar = 2131362125;
	public static final int bottom_bar_container = 2131362126;
	public static final int bottom_comment_layout;
	public static final int bottom_imageview;
	public static final int bottom_layout;
	public static final int bottom_menu;
	public static final int bottom_more_layout = 2131362131;
	public static final int bottom_navigation;
	public static final int bottom_opt;
	public static final int bottom_sheet_list;
	public static final int bottom_sheet_tittle;
	public static final int bottombar = 2131362136;
	public static final int bottpmdivider = 2131362137;
	public static final int brandIcon;
	public static final int browser_actions_header_text = 2131362139;
	public static final int browser_actions_menu_item_icon = 2131362140;
	public static final int browser_actions_menu_item_text = 2131362141;
	public static final int browser_actions_menu_items = 2131362142;
	public static final int browser_actions_menu_view = 2131362143;
	public static final int btnApproveIt;
	public static final int btnCancel;
	public static final int btnClose;
	public static final int btnDeclineIt;
	public static final int btnDelete = 2131362148;
	public static final int btnDone;
	public static final int btnSend;
	public static final int btn_confirm;
	public static final int btn_container = 2131362152;
	public static final int btn_edit = 2131362153;
	public static final int btn_get_directions = 2131362154;
	public static final int btn_layout;
	public static final int btn_next;
	public static final int btn_open;
	public static final int btn_previous;
	public static final int btn_refresh_reminder;
	public static final int btn_remove;
	public static final int btn_skip = 2131362161;
	public static final int btn_submit;
	public static final int btnremindafter15min;
	public static final int btnremindtomorrow;
	public static final int btnviewfeed = 2131362165;
	public static final int bubble_inner_label;
	public static final int buttom = 2131362167;
	/**
	 * The static block gives button0 through button9 the values …168 through …177. Here buttonN
	 * equals button0 plus N for N from 0 to 9, for example 2131362168 + 9 = 2131362177. This works
	 * only because each suffix is a single digit.
	 */
	public static final int button0;
	public static final int button1;
	public static final int button2;
	public static final int button3;
	public static final int button4;
	public static final int button5;
	public static final int button6;
	public static final int button7;
	public static final int button8;
	public static final int button9;
	/**
	 * buttonHorizontalDivider (…178) comes straight after button9 (…177), because 'H' (72) sorts
	 * above the digit '9' (57).
	 */
	public static final int buttonHorizontalDivider;
	public static final int buttonLayout;
	public static final int buttonPanel = 2131362180;
	public static final int buttonVerticalDivider1;
	public static final int buttonVerticalDivider2;
	public static final int button_erase;
	public static final int button_layout = 2131362184;
	public static final int by_and_time = 2131362185;
	public static final int by_due_date = 2131362186;
	public static final int by_name;
	public static final int by_priority = 2131362188;
	public static final int by_sequence = 2131362189;
	public static final int calender_event_btn;
	public static final int camera_btn = 2131362191;
	public static final int camera_dialog_btn;
	public static final int camera_frame;
	public static final int camera_icon = 2131362194;
	public static final int camera_layout;
	public static final int camera_state_layout;
	public static final int camera_view;
	public static final int cancel;
	public static final int cancelButton;
	public static final int cancelPodcastSheetBtn = 2131362200;
	public static final int cancel_action = 2131362201;
	public static final int cancel_btn;
	public static final int cancel_btn_id;
	public static final int cancel_imported_doc;
	public static final int caption;
	public static final int capture_btn;
	public static final int capture_count = 2131362207;
	public static final int capture_layout;
	public static final int capture_picture;
	public static final int cardViewToMyFollowing;
	public static final int card_view;
	public static final int card_view_container;
	public static final int cardview;
	public static final int catalyst_redbox_title = 2131362214;
	public static final int category_icon;
	public static final int category_list_id = 2131362216;
	public static final int category_selection_btn;
	public static final int category_txt;
	public static final int category_txt_layout;
	public static final int category_txt_title;
	public static final int ccAutoCompleteTextView;
	public static final int cc_box = 2131362222;
	public static final int cc_box_parent = 2131362223;
	public static final int cc_btn;
	public static final int cc_layout;
	public static final int cc_plus_icon;
	public static final int cc_team_post_layout;
	public static final int cc_team_view;
	public static final int cc_title;
	public static final int cc_title_chips;
	public static final int cc_title_txt = 2131362231;
	public static final int center = 2131362232;
	public static final int centerCrop = 2131362233;
	public static final int centerInside = 2131362234;
	public static final int center_btn = 2131362235;
	/**
	 * center_btn is …235 and center_play_btn is …237, so …236 is skipped. chains is …239, so …238
	 * is skipped as well.
	 */
	public static final int center_play_btn = 2131362237;
	public static final int chains = 2131362239;
	public static final int changeEmailid;
	public static final int change_icon = 2131362241;
	public static final int change_view = 2131362242;
	public static final int chart1;
	public static final int chatFragment;
	public static final int chat_btn = 2131362245;
	public static final int chat_bubble_integration;
	public static final int chat_file_header_bar;
	public static final int chat_mark_as_read;
	public static final int chat_messages_list;
	public static final int chat_system_msg_info_main;
	public static final int check;
	public static final int checkBox;
	public static final int checkIcon = 2131362253;
	public static final int checkMark = 2131362254;
	public static final int checkMostOuter = 2131362255;
	public static final int check_do_not_show;
	public static final int check_img;
	public static final int checkbox = 2131362258;
	public static final int checkbox_btn;
	public static final int checkbox_btn2;
	/**
	 * checkbox_btn21 gets …261 and falls between checkbox_btn2 (…260) and checkbox_btn3 (…262).
	 * Names are compared character by character, so "btn2" is a prefix of "btn21" and comes first,
	 * and '1' is below '3'.
	 */
	public static final int checkbox_btn21;
	public static final int checkbox_btn3;
	public static final int checktxtview;
	public static final int childCount;
	public static final int childs;
	public static final int childs1;
	public static final int chipGroupParent;
	public static final int chkBox;
	public static final int chkbox1;
	public static final int choose_file_chooser;
	public static final int choose_file_icon;
	public static final int choose_file_layout;
	public static final int choose_from_gallery;
	public static final int choose_from_lib;
	/**
	 * chronometer is the literal …275, between choose_from_lib (…274) and circle (…276), which are
	 * blank and literal respectively.
	 */
	public static final int chronometer = 2131362275;
	public static final int circle = 2131362276;
	public static final int clamp = 2131362277;
	public static final int clearAfter_txt_layout;
	public static final int clearAfter_txt_view;
	public static final int clearButton;
	public static final int clear_completed;
	public static final int clear_status = 2131362282;
	public static final int clear_txt_view = 2131362283;
	public static final int click_to_reload;
	/**
	 * The static block gives click_to_reload …284 and close …287. The numbers …285 and …286 are
	 * not taken between these neighbours.
	 */
	public static final int close;
	public static final int closeBtn;
	public static final int closeBtnLayout;
	public static final int close_btn;
	public static final int close_btn_layout;
	public static final int co_layout = 2131362292;
	public static final int codeVerifyLayout;
	public static final int collDevider;
	/**
	 * collDevider is …294 and collapsing_toolbar is …296, so …295 is skipped. "collD" sorts before
	 * "colla" because 'D' (68) is below 'a' (97).
	 */
	public static final int collapsing_toolbar;
	public static final int colleague_badge_img;
	public static final int colleague_container;
	public static final int colleague_header_action_container = 2131362299;
	public static final int colleague_layout = 2131362300;
	public static final int colleague_swipeRefreshLayout;
	public static final int colleagues_list;
	public static final int colleagues_list_id;
	public static final int colleagues_list_layout;
	public static final int colleagues_recycler;
	public static final int color;
	public static final int color_grid;
	public static final int color_view;
	public static final int commentBtn = 2131362309;
	public static final int commentEditView;
	public static final int commentEditedView = 2131362311;
	public static final int commentOrder;
	public static final int comment_btn;
	public static final int comment_count;
	public static final int comment_count_layout;
	public static final int comment_count_view = 2131362316;
	public static final int comment_delete_txt;
	public static final int comment_dislike_count_txt;
	public static final int comment_dislike_img = 2131362319;
	public static final int comment_edit_txt;
	public static final int comment_layout;
	public static final int comment_left_count;
	public static final int comment_like_count_txt;
	public static final int comment_like_img;
	public static final int comment_like_main_layout;
	public static final int comment_like_txt;
	public static final int comment_list_empty_text = 2131362327;
	public static final int comment_more_options;
	public static final int comment_outer_layout;
	public static final int comment_reply_txt;
	public static final int comment_time_txt;
	public static final int comment_title;
	public static final int comment_title_web;
	public static final int comment_txt;
	public static final int comment_txt_count;
	public static final int comment_view = 2131362336;
	public static final int comment_view_layout;
	public static final int comment_web_view;
	/**
	 * This is the last field in the single-spaced run; the static block sets it to …339. The next
	 * declaration, comments_img, is assigned …340 there.
	 */
	public static final int comments;

  // View identifier constants for comments, company, compose, contact, document, feed and other screens.
  public static final int comments_img;

  /**
   * comments_list (…341) and comments_list_expandable (…342) are literals, and comments_list_id
   * after them is blank with …343. The block does not skip a number as the kind of assignment
   * changes.
   */
  public static final int comments_list = 2131362341;

  public static final int comments_list_expandable = 2131362342;

  public static final int comments_list_id;

  public static final int comments_list_item_id;

  /**
   * comments_list_item_outer_id is the literal …345, while comments_list_item_id right before it
   * becomes …344 in the static block.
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

  /**
   * completed_task_list_id is the literal …357. company_title (…356) and completed_todo (…358) on
   * either side are blank finals.
   */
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

  /**
   * confirm_pwd_edit_layout is the literal …375. confirm_pwd_edit (…373) and
   * confirm_pwd_edit_child_layout (…374) come before it because "_child" sorts before "_layout".
   */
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

  public static final int container;

  /**
   * container is …385 from the static block, container1 is the literal …386 and containerViewPager
   * is …387. The digit '1' (49) sorts below 'V' (86).
   */
  public static final int container1 = 2131362386;

  public static final int containerViewPager = 2131362387;

  public static final int container_emoticons;

  public static final int container_layout;

  public static final int content;

  public static final int contentPanel = 2131362391;

  public static final int content_box;

  public static final int content_frame;

  public static final int content_main;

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

  /**
   * countText is the literal …423. It sits between count (…422) and count_layout (…424) because
   * 'T' (84) is below '_' (95).
   */
  public static final int countText = 2131362423;

  public static final int count_layout;

  public static final int count_text_view;

  public static final int country_code;

  public static final int coworker_list;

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
   * The suffix numbers do not follow value order: cw_0 holds …460, cw_180 …461, cw_270 …462 and
   * cw_90 …463. "cw_90" sorts last because '9' is above '2'. Do not compute one of these from
   * another by arithmetic on the suffix.
   */
  public static final int cw_0 = 2131362460;

  public static final int cw_180 = 2131362461;

  public static final int cw_270 = 2131362462;

  public static final int cw_90 = 2131362463;

  /**
   * dark is the literal …464, directly after cw_90 (…463) and before date, which the static block
   * sets to …465.
   */
  public static final int dark = 2131362464;

  public static final int date;

  public static final int datePicker;

  public static final int date_schedule_tv;

  public static final int date_selection;

  public static final int date_time_schedule_parent;

  public static final int date_time_view;

  public static final int date_time_view_layout;

  public static final int date_txt;

  /**
   * debug_text_view is the literal …473. date_txt before it is blank and gets …472.
   */
  public static final int debug_text_view = 2131362473;

  public static final int decision_view = 2131362474;

  public static final int declineBtn;

  public static final int decor_content_parent = 2131362476;

  public static final int decrypt_container_view;

  /**
   * This starts a run of nine consecutive literals, from default_activity_button …478 to
   * default_image_view …486. default_img after it is blank and gets …487.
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
   * design_bottom_sheet (…510) through design_navigation_view (…514) are five consecutive
   * literals. "design_" sorts above "description1" (…509) because 'g' is above 'c'.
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
   * dialog_title1 (…525) and dialog_title2 (…526) are literals, while plain dialog_title is blank
   * and gets …524.
   */
  public static final int dialog_title1 = 2131362525;

  public static final int dialog_title2 = 2131362526;

  public static final int dim_layout;

  public static final int dimensions = 2131362528;

  public static final int direct = 2131362529;

  public static final int directMsgList;

  public static final int direct_msg_append_hint;

  public static final int direct_msg_btn = 2131362532;

  public static final int direct_msg_hint_container;

  public static final int direct_msg_recycler;

  public static final int direct_msg_swipe_to_refresh;

  public static final int discard_btn_id;

  public static final int dislike_count_layout;

  public static final int displayOderLabel = 2131362539;

  public static final int displayOrderText;

  public static final int divider;

  public static final int divider1;

  /**
   * divider12 is the literal …543 and sorts between divider1 (…542) and divider2 (…544).
   * Comparison is by character, not by the value of the number, so "12" comes before "2".
   */
  public static final int divider12 = 2131362543;

  public static final int divider2;

  public static final int divider3;

  public static final int divider4;

  /**
   * divider5 is the literal …547. divider4 just before it is blank and becomes …546 in the static
   * block.
   */
  public static final int divider5 = 2131362547;

  public static final int dividerSocial;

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

  /**
   * dot is the literal …604. It falls between done_btn_id (…603) and dot_txt (…605), both of which
   * are blank finals.
   */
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

  public static final int emojiEditTextView;

  public static final int emojiIcon;

  public static final int emojiPanelId = 2131362667;

  public static final int emojiPopupWindowSkinPopupContainer = 2131362668;

  public static final int emojiViewDivider = 2131362669;

  public static final int emojiViewPager = 2131362670;

  public static final int emojiViewTab = 2131362671;

  /**
   * The emoticon fields are ordered by the spelled word: five …672 to 674, four …675 to 677, one
   * …678 to 680, six …681 to 683, three …684 to 686, two …687 to 689. Each word has container, img
   * and label in that order. The eighteen fields span 2131362689 − 2131362672 = 17.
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

  /**
   * end is …711, end_padder is …712 and end_year is …713, which the static block assigns.
   * enter_teamname_text is …716, so …714 and …715 are not taken here.
   */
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

  /**
   * everything (…727) and everything_desc (…728) are blank finals, and exit_no_btn_id is …730. The
   * number …729 is not taken between them.
   */
  public static final int everything;

  public static final int everything_desc;

  public static final int exit_no_btn_id;

  public static final int exit_txt = 2131362731;

  public static final int exit_yes_btn_id;

  /**
   * exoPlayer gets …733 and sorts before the exo_ fields (exo_artwork …734), because 'P' (80) is
   * below '_' (95).
   */
  public static final int exoPlayer;

  public static final int exo_artwork;

  public static final int exo_content_frame = 2131362735;

  public static final int exo_controller = 2131362736;

  public static final int exo_controller_placeholder = 2131362737;

  public static final int exo_duration = 2131362738;

  public static final int exo_ffwd = 2131362739;

  /**
   * exo_full_screen (…740) and exo_play (…744) are the blank finals among the otherwise literal
   * exo_ fields. They cannot appear as switch case labels, although exo_ffwd and exo_next beside
   * them can.
   */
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
   * The static block gives exp_edu_1 through exp_edu_5 …752 through …756, and exp_edu_label_1
   * through exp_edu_label_5 …757 through …761. All digit-suffixed names come before the label
   * names because '1' to '5' are below 'l'. For N from 1 to 5, exp_edu_label_N is exp_edu_N + 5.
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

  /**
   * factor is the literal …774, and factor1 to factor3 are blank with …775 to …777. A bare prefix
   * sorts before its digit-suffixed forms.
   */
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
   * feed_p1 through feed_p5 are consecutive literals, …821 through …825, so feed_pN is feed_p1 + N
   * − 1 here.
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

  public static final int file_references_seperator1;

  public static final int file_size_attachment;

  public static final int file_size_txt;

  public static final int file_update_btn;

  public static final int file_update_progress_view;

  public static final int file_update_view = 2131362872;

  public static final int filename;

  /**
   * fill is …874 and filled is …877, so …875 and …876 are not taken between them. filter follows
   * at …878.
   */
  public static final int fill = 2131362874;

  public static final int filled = 2131362877;

    public static final int filter;
    public static final int filterEditText;
    public static final int filterHeader;
    public static final int filterList;
    public static final int filterTickImg;
    public static final int filter_edit_text;
    public static final int filter_layout;
    public static final int filter_option_list = 2131362885;
    public static final int finish_task = 2131362886;
    public static final int first3Field;
    /**
     * fit (…888) is followed by fitBottomStart, fitCenter, fitEnd, fitStart and fitXY at …889 to
     * …893. All six are literals, ordered by the capital after "fit": B, C, E, S, X.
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
    public static final int follow = 2131362907;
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
    /**
     * gone is the literal …956, between go_down (…955) and google_contacts_connect (…957). "gon"
     * sorts before "goo".
     */
    public static final int gone = 2131362956;
    public static final int google_contacts_connect;
    public static final int google_login_layout = 2131362958;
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
    public static final int group_refresh = 2131362971;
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
     * header1 through header6 are the consecutive literals …986 through …991. Plain header is
     * blank and gets …985.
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
    public static final int header_back_btn = 2131362999;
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
    /**
     * home is …025 and home_addr_lbl is …027, so …026 is skipped. The home_ fields from …027 to
     * …037 are all literals.
     */
    public static final int home = 2131363025;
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
    public static final int ic_app_icon = 2131363043;
    public static final int icon;
    public static final int icon1;
    public static final int icon2;
    public static final int iconContainer = 2131363047;
    public static final int iconDrawable;
    public static final int icon_container = 2131363049;
    public static final int icon_folder = 2131363050;
    /**
     * icon_folder (…050), icon_folder1 to icon_folder3 (…051 to …053) and icon_folder_open (…054)
     * are consecutive, with the digits sorting before '_'.
     */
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
    /**
     * image gets …076 in the static block, and idea_web_view before it is …074, so …075 is not
     * taken here.
     */
    public static final int image;
    public static final int imageView;
    public static final int imageView2;
    public static final int image_action_btn = 2131363079;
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
    /**
     * img1 (…090) and img2 (…091) are literals; plain img is blank and becomes …089.
     */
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
    public static final int item_right_layout = 2131363192;
    public static final int item_share;
    /**
     * item_touch_helper_previous_elevation is the literal …194, between item_share (…193, static)
     * and iv_icon (…195).
     */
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
     * left is the literal …236. The left_ fields that follow it start at …237
     * (left_ack_count_text) because the bare prefix sorts first.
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
    /**
     * left_audio_bubble_main_layout is the literal …247. Its right-side namesake is …150 in the
     * 2131364xxx range, 903 higher, because every "left_" name sorts before every "right_" name.
     * The two families share name patterns but no numbers.
     */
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
    /**
     * left_file_bubble_main_layout is …277, while right_file_bubble_main_layout is 2131364177,
     * exactly 900 higher. Do not derive one side's identifier from the other by a fixed offset:
     * the audio pair above differs by 903.
     */
    public static final int left_file_bubble_main_layout = 2131363277;
    public static final int left_file_cancel_btn;
    public static final int left_file_check;
    public static final int left_file_decision_icon;
    public static final int left_file_decision_layout;
    public static final int left_file_important_notes;
    public static final int left_file_inner_layout;
    /**
     * left_file_layout is a literal (…284) sitting among left_file_ fields that the static block
     * assigns, such as left_file_inner_layout (…283) and left_file_msg_txt (…285).
     */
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
    /**
     * light is the literal …363. It follows level_layout (…362) and precedes likeView (…364).
     */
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
    public static final int line1 = 2131363380;
    public static final int line3 = 2131363381;
    public static final int linear = 2131363382;
    public static final int linearLayout = 2131363383;
    public static final int linear_typing_colleagues;
    public static final int linkLayout;
    public static final int linkTxt;
    public static final int link_share_view_spinner;
    public static final int link_txt;
    public static final int list;
    public static final int listContainer;
    /**
     * listMode is the literal …391, between listContainer (…390) and listRecycler (…392), because
     * 'M' (77) is below 'R' (82).
     */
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
    public static final int locationFilerList = 2131363409;
    public static final int locationImg;
    public static final int locationItem;
    public static final int locationList;
    public static final int location_btn = 2131363413;
    public static final int location_layout = 2131363414;
    public static final int location_name;
    public static final int location_txt;
    public static final int lock_img;

    // View resource ID constants.
    public static final int loginProvider;
    public static final int login_btn;
    public static final int login_gapps_btn;
    public static final int login_layout;
    public static final int logo;
    /**
     * logout_button is the literal …423. logo before it is blank and gets …422.
     */
    public static final int logout_button = 2131363423;
    public static final int look_good_txt = 2131363424;
    public static final int lottie_layer_name = 2131363425;
    public static final int lottie_view;
    public static final int lyt = 2131363427;
    public static final int lytDateModified = 2131363428;
    public static final int lytMain = 2131363429;
    public static final int lytSettings = 2131363430;
    public static final int lyt_Audio = 2131363431;
    public static final int lyt_ack_note;
    public static final int lyt_ack_note_rr = 2131363433;
    public static final int lyt_add_task = 2131363434;
    public static final int lyt_anonymous;
    public static final int lyt_answer;
    public static final int lyt_audio_bubble;
    public static final int lyt_bottom;
    public static final int lyt_btn_confirm;
    public static final int lyt_bubble = 2131363440;
    public static final int lyt_capture_outside;
    public static final int lyt_confirmation;
    public static final int lyt_correct_answer;
    public static final int lyt_delete = 2131363444;
    public static final int lyt_delete_audio;
    public static final int lyt_delete_video;
    public static final int lyt_error;
    public static final int lyt_footer = 2131363448;
    public static final int lyt_how_itworks = 2131363449;
    public static final int lyt_im_settings;
    public static final int lyt_img;
    public static final int lyt_info;
    public static final int lyt_list;
    public static final int lyt_main = 2131363454;
    public static final int lyt_new_message;
    public static final int lyt_next_pre;
    public static final int lyt_pinbox = 2131363457;
    public static final int lyt_preview;
    public static final int lyt_preview_img;
    public static final int lyt_rating;
    public static final int lyt_release_ro_send;
    public static final int lyt_seekbar;
    public static final int lyt_settings = 2131363463;
    public static final int lyt_tooltip;
    public static final int lyt_tooltip_inner = 2131363465;
    public static final int lyt_top = 2131363466;
    public static final int lyt_unread = 2131363467;
    public static final int lyt_video = 2131363468;
    public static final int lyt_video_bubble;
    public static final int lyt_your_answer;
    public static final int lytback = 2131363471;
    public static final int mRefresh;
    public static final int mSwipeRefreshLayout;
    public static final int mSwipeView;
    public static final int ma_header_bar = 2131363475;
    public static final int main;
    public static final int mainLayout;
    public static final int main_act_content;
    public static final int main_chat_bubble = 2131363479;
    public static final int main_content = 2131363480;
    public static final int main_files_list;
    public static final int main_header_layout = 2131363482;
    public static final int main_layout;
    public static final int main_layout_parent = 2131363484;
    public static final int main_menu_containerview = 2131363485;
    public static final int main_play_image;
    public static final int main_preview_image;
    public static final int main_view;
    public static final int make_announcement = 2131363489;
    public static final int mangotask_dd_list_id = 2131363490;
    public static final int markAsRead;
    public static final int mark_all_as_read_btn = 2131363492;
    public static final int mark_all_read_layout = 2131363493;
    public static final int mark_as_read;
    public static final int mark_as_read_img;
    public static final int mark_as_read_text;
    public static final int mark_as_read_txt;
    /**
     * masked is the literal …498, between mark_as_read_txt (…497) and mdActiveViewPosition (…499).
     */
    public static final int masked = 2131363498;
    public static final int mdActiveViewPosition;
    public static final int mdContent = 2131363500;
    public static final int mdMenu = 2131363501;
    public static final int md__content;
    public static final int md__drawer;
    public static final int md__menu;
    public static final int media_actions = 2131363505;
    public static final int media_gallery_list;
    public static final int media_headerBar;
    public static final int media_image_fixed;
    public static final int media_image_variable;
    public static final int media_item_container;
    public static final int member_image = 2131363511;
    public static final int member_image_layout = 2131363512;
    public static final int member_layout = 2131363513;
    public static final int member_name = 2131363514;
    public static final int member_name_txt = 2131363515;
    public static final int members_list;
    public static final int membership_layout;
    public static final int membership_view;
    public static final int mention_layout_id;
    public static final int mentions_feed_filter_setting_switch;
    public static final int mentions_feed_filter_setting_switch_layout = 2131363521;
    public static final int menuIcon;
    public static final int menuItem = 2131363523;
    public static final int menuLayout = 2131363524;
    public static final int menuList = 2131363525;
    public static final int menuTitle;
    public static final int menu_drawable;
    public static final int menu_icon;
    public static final int menu_icon_layout = 2131363529;
    public static final int menu_label;
    public static final int menu_list_view;
    public static final int message;
    public static final int messageIcon;
    public static final int message_edit_text;
    public static final int message_text;
    public static final int message_txt;
    public static final int message_txt2;
    public static final int message_typed;
    public static final int messeges_list;
    public static final int messenger_empty_list_label;
    public static final int messenger_filter_layout;
    public static final int messenger_list_item_id = 2131363542;
    public static final int messenger_list_layout;
    public static final int mic_img;
    public static final int mic_img_inside;
    public static final int milestone_due_date_layout;
    public static final int milestone_status_layout;
    /**
     * mini (…549) and mirror (…550) are literals, and milestone_status_layout before them is …548.
     * "mil" sorts before "min".
     */
    public static final int mini = 2131363549;
    public static final int mirror = 2131363550;
    public static final int mobile_lbl = 2131363551;
    public static final int mobile_txt = 2131363552;
    public static final int moduleName;
    public static final int more_action;
    public static final int more_action_menu;
    public static final int more_action_wiki;
    public static final int more_details;
    public static final int more_menu;
    public static final int more_option_layout = 2131363559;
    public static final int more_option_list;
    public static final int more_option_menu;
    public static final int more_view = 2131363562;
    public static final int more_view_layout = 2131363563;
    public static final int moveAll;
    public static final int move_btn;
    public static final int move_delete_panel;
    public static final int ms_login_version = 2131363567;
    public static final int msgHeader = 2131363568;
    public static final int msg_desc_id;
    public static final int msg_img_layout = 2131363570;
    public static final int msg_layout = 2131363571;
    public static final int msg_sent_from_txt = 2131363572;
    public static final int msg_text = 2131363573;
    public static final int msg_time_txt;
    public static final int msg_txt;
    public static final int msg_txt_layout = 2131363576;
    public static final int mt_empty_list_label;
    public static final int mt_header = 2131363578;
    public static final int mt_name = 2131363579;
    public static final int mt_progress_large;
    public static final int mt_task_bestcase_btn;
    public static final int mt_task_due_btn;
    public static final int mt_task_due_name;
    public static final int mt_task_milestone_btn;
    public static final int mt_task_milestone_name;
    public static final int mt_task_notes;
    public static final int mt_task_priority_btn;
    public static final int mt_task_priority_icon;
    public static final int mt_task_priority_name;
    public static final int mt_task_project_btn;
    public static final int mt_task_project_name;
    public static final int mt_task_responsible_btn;
    public static final int mt_task_responsible_name;
    public static final int mt_task_reviewer_btn;
    public static final int mt_task_reviewer_name;
    public static final int mt_task_title;
    public static final int mt_task_type_btn;
    public static final int mt_task_type_icon;
    public static final int mt_task_type_name;
    public static final int mt_task_visibility_btn;
    public static final int mt_task_visibilty;
    public static final int mt_task_worstcase_btn;
    /**
     * mtrl_child_content_container (…603) comes after mt_task_worstcase_btn (…602) because "mt_"
     * sorts before "mtr", '_' (95) being below 'r' (114).
     */
    public static final int mtrl_child_content_container = 2131363603;
    public static final int mtrl_internal_children_alpha_tag = 2131363604;
    public static final int multi_selection;
    public static final int multi_selection_icon = 2131363606;
    public static final int multi_selection_txt = 2131363607;
    public static final int multiply = 2131363608;
    public static final int mustReadTxt;
    public static final int must_read = 2131363610;
    public static final int must_read_layout;
    public static final int must_read_opt;
    public static final int must_read_podcast = 2131363613;
    public static final int mustread_txt;
    public static final int mute;
    public static final int muteIcon;
    public static final int mute_chat_icon;
    public static final int mute_chat_layout;
    public static final int mute_chat_text;
    public static final int mute_conv_checkview;
    public static final int mute_conv_layout;
    public static final int mute_conv_textview;
    public static final int mute_img;
    public static final int mute_team_text;
    public static final int myFeedRename;
    public static final int myFeedRenameEdit;
    public static final int my_feeds_filter_layout;
    public static final int my_manager;
    public static final int my_manager_cb;
    public static final int my_todos;
    public static final int name;
    public static final int name1;
    public static final int name1_txt;
    public static final int name_mandatory;
    public static final int name_new_txt;
    public static final int name_time_layout = 2131363636;
    public static final int name_txt;
    public static final int nav_view;
    public static final int navigation_header_container = 2131363639;
    public static final int nestedScroll;
    public static final int network;
    public static final int networkPermission;
    public static final int newStatus;
    public static final int new_member_setting_txt;
    public static final int new_poll_notify_vote_layout;
    public static final int new_status = 2131363647;
    public static final int news_layout;
    public static final int next;
    public static final int nextBtnPodcast = 2131363650;
    public static final int next_btn = 2131363651;
    public static final int no_btn_id = 2131363652;
    public static final int no_contacts_available;
    public static final int no_internet = 2131363654;
    public static final int no_module_enabled_txt;
    public static final int no_thanks_btn_id;
    public static final int no_todo_available;
    public static final int non;
    public static final int nonPermission;
    /**
     * none is the literal …660. nonPermission before it is …659, because "nonP" sorts before
     * "none" ('P' is below 'e').
     */
    public static final int none = 2131363660;
    public static final int none_project_layout;
    public static final int normal = 2131363662;
    public static final int normal_attachment_view;
    public static final int normal_comment_view = 2131363664;
    public static final int normal_login_info_text;
    public static final int notConvert;
    public static final int not_now;
    public static final int note = 2131363668;
    public static final int noteRecycler;
    public static final int note_icon = 2131363670;
    public static final int note_title;
    public static final int notes_preview_layout;
    public static final int notes_txt;
    public static final int nothing;
    public static final int nothing_desc;
    public static final int notif_clear;
    public static final int notif_icon_layout = 2131363677;
    public static final int notif_in_layout = 2131363678;
    public static final int notif_read_announcement_layout;
    public static final int notif_status;
    public static final int notificationFragment;
    public static final int notificationIcon;
    public static final int notification_background = 2131363683;
    public static final int notification_info_txt;
    public static final int notification_list;
    public static final int notification_main_column = 2131363686;
    public static final int notification_main_column_container = 2131363687;
    public static final int notification_msg_txt;
    public static final int notification_setting_layout = 2131363689;
    public static final int notification_time_txt;
    public static final int notificationsList;
    public static final int notificationsListExpandable;
    public static final int notifications_list_container;
    public static final int notifications_list_expandable = 2131363694;
    public static final int notifications_list_id = 2131363695;
    public static final int notify_checkbox;
    public static final int notify_details;
    public static final int notify_follower_divider;
    public static final int notify_followers_switch;
    public static final int notify_label;
    public static final int notify_new_file_version_layout;
    public static final int notify_summary;
    public static final int notify_title;
    public static final int now_playing_text;
    public static final int number;
    public static final int oc_conv_main_layout;
    public static final int oc_header_layout;
    public static final int oc_overlap_for_talk;
    /**
     * off is the literal …709. The blank offline_empty_ fields get …710 to …713, and
     * offline_layout is the literal …714.
     */
    public static final int off = 2131363709;
    public static final int offline_empty_img_view;
    public static final int offline_empty_list_layout;
    public static final int offline_empty_text_view;
    public static final int offline_empty_text_view2;
    public static final int offline_layout = 2131363714;
    public static final int offline_text_layout = 2131363715;
    public static final int okButton;
    public static final int ok_btn;
    public static final int okta_text = 2131363718;
    public static final int old_chat_message_id;
    public static final int old_chat_message_list_layout_id;
    public static final int old_comments;
    public static final int old_feeds_footer_progressbar;
    public static final int old_feeds_id;
    public static final int old_feeds_list_layout_id;
    /**
     * on (…725), onTouch (…726), one (…727) and online_btn (…728) are consecutive literals. The
     * prefix comes first, then 'T', then 'e', then 'l'.
     */
    public static final int on = 2131363725;
    public static final int onTouch = 2131363726;
    public static final int one = 2131363727;
    public static final int online_btn = 2131363728;
    public static final int only_me;
    public static final int only_me_cb;
    public static final int open_upload_screen;
    public static final int opt1;
    public static final int opt3;
    public static final int optionName;
    public static final int option_cancel;
    public static final int option_icon_id;
    public static final int option_item;
    public static final int option_main_layout = 2131363738;
    public static final int option_one;
    public static final int option_subtext_view;
    public static final int option_text_id;
    public static final int option_two;
    public static final int optionsRecycler;
    public static final int options_layout;
    public static final int options_list_id;
    public static final int orView;
    public static final int or_layout;
    public static final int order_by_pinned;
    public static final int order_by_recent_updated;
    public static final int order_layout = 2131363750;
    public static final int otherUser;
    public static final int other_details_txt_view = 2131363752;
    public static final int outline = 2131363753;
    public static final int overview_header = 2131363754;
    public static final int ownerLayout;
    public static final int owner_label = 2131363756;
    public static final int owner_txt;
    public static final int packed = 2131363758;
    public static final int pageWebView;
    public static final int page_bg;
    public static final int page_webview = 2131363761;
    public static final int page_webview_layout = 2131363762;
    public static final int pager;
    public static final int parallax = 2131363764;
    public static final int parent;
    public static final int parent1 = 2131363766;
    public static final int parentLayout;
    public static final int parentPanel = 2131363768;
    public static final int parentWiki;
    public static final int parent_folder;
    public static final int parent_matrix = 2131363771;
    public static final int passcode_cancel_btn_id = 2131363772;
    public static final int passcode_more_info_prompt;
    public static final int passcode_ok_btn_id = 2131363774;
    public static final int passcode_txt = 2131363775;
    public static final int passcodelock_prompt;
    public static final int password_edit;
    public static final int password_layout;
    public static final int pending_todo;
    public static final int percent = 2131363780;
    public static final int percentage;
    public static final int permission;
    public static final int permission_layout;
    public static final int permission_txt;
    public static final int permission_txt_view;
    public static final int permission_view;
    public static final int phone_btn = 2131363787;
    public static final int phone_lbl = 2131363788;
    public static final int phone_txt = 2131363789;
    public static final int photo_image_view;
    public static final int photo_layout;
    public static final int photo_selector_divider = 2131363792;
    public static final int photo_view = 2131363793;
    public static final int pic_progress_bar;
    public static final int pick_from_gallery_icon;
    public static final int pick_from_gallery_layout;
    /**
     * pin is the literal …797, and the static block gives pinBox0 through pinBox3 …798 through
     * …801. So pinBoxN is pin + 1 + N for N from 0 to 3.
     */
    public static final int pin = 2131363797;
    public static final int pinBox0;
    public static final int pinBox1;
    public static final int pinBox2;
    public static final int pinBox3;
    public static final int pinIcon;
    public static final int pinItBtn;
    public static final int pinItIcon;
    public static final int pinItParent;
    public static final int pin_btn;
    public static final int pin_header_layout;
    public static final int pin_header_layout1;
    public static final int pin_icon_view;
    public static final int pin_it;
    public static final int pin_it_btn;
    public static final int pin_it_btn_parent;
    public static final int pin_it_icon;
    public static final int pin_it_img;
    public static final int pin_it_label;
    public static final int pinnedProject;
    public static final int pinned_feed_filter_setting_switch;
    /**
     * pinned_feed_filter_setting_switch_layout is the literal …818, while the switch field it
     * extends is blank and gets …817.
     */
    public static final int pinned_feed_filter_setting_switch_layout = 2131363818;
    public static final int pinned_img;
    public static final int pinned_view;
    public static final int plan_img;
    public static final int platform_name;
    public static final int play_image;
    public static final int play_image_1 = 2131363824;
    public static final int play_img = 2131363825;
    public static final int playerList;
    public static final int player_view;
    public static final int plus_icon;
    public static final int plus_image = 2131363829;
    public static final int podcastIcon;
    public static final int points;
    public static final int points_layout;
    public static final int pollAllowCommentLayout;
    public static final int pollChoiceItemView;
    public static final int pollChoiceView;
    public static final int pollCustomChoiceLayout;
    public static final int pollDateLayout;
    public static final int pollMoreOptionsLayout;
    public static final int pollMultipleVoteLayout;
    public static final int pollNotifyVoteLayout;
    public static final int pollResultDivider;
    public static final int poll_action_btn;
    public static final int poll_allow_comment_layout = 2131363843;
    public static final int poll_choice_type;
    public static final int poll_close_date_layout;
    public static final int poll_close_date_view;
    public static final int poll_date_time_layout = 2131363847;
    public static final int poll_dot_txt;
    public static final int poll_label_fetch_Older;
    public static final int poll_layout;
    public static final int poll_multiple_vote_layout = 2131363851;
    public static final int poll_notify_settings_view = 2131363852;
    public static final int poll_notify_status_view;
    public static final int poll_notify_vote_btn;
    public static final int poll_notify_vote_layout = 2131363855;
    public static final int poll_notify_vote_master_layout;
    public static final int poll_option_name = 2131363857;
    public static final int poll_options_votes = 2131363858;
    public static final int poll_result_item_layout;
    public static final int poll_title_layout = 2131363860;
    public static final int poll_title_view = 2131363861;
    public static final int poll_your_vote;
    public static final int position;
    public static final int positiveBtn;
    public static final int postPreviewImage;
    public static final int postText;
    public static final int postTitle;
    public static final int postVoiceParent;
    public static final int postVoiceSwitch;
    public static final int post_comment = 2131363870;
    public static final int post_container;
    public static final int post_created_at;
    public static final int post_created_by;
    public static final int post_header_layout;
    public static final int post_header_separator;
    public static final int post_info;
    public static final int post_preview_image;
    public static final int post_progress_large;
    public static final int post_setting;
    public static final int post_short_desc;
    public static final int post_tile_layout;
    public static final int post_title;
    public static final int post_view_btn;
    public static final int post_voice_title = 2131363884;
    public static final int posted_to_zendesk_img;
    public static final int postsList;
    public static final int posts_list;
    public static final int pplAtLocation;
    public static final int presence_bottom_imageview;
    public static final int presence_icon;
    public static final int presence_icon_view;
    public static final int presence_img = 2131363892;
    public static final int presence_info_close;
    public static final int presence_info_container;
    public static final int presence_info_list;
    public static final int presence_info_view;
    public static final int presence_text;
    public static final int presence_txt = 2131363898;
    public static final int preview;
    public static final int preview_attachment_layout;
    public static final int preview_bottom_layout;
    public static final int preview_header;
    public static final int preview_img;
    public static final int primaryRename;
    public static final int primaryRenameEdit;
    public static final int primary_feed_filter_setting_switch;
    public static final int primary_feed_filter_setting_switch_layout = 2131363907;
    public static final int print_chat = 2131363908;
    public static final int priority_label;
    public static final int priority_layout;
    public static final int priority_value;
    public static final int private_project_img;
    public static final int priview_img;
    public static final int profile = 2131363914;
    public static final int profileLayout;
    public static final int profileName;
    public static final int profile_edit_btn;
    public static final int profile_image;
    public static final int profile_image1;
    public static final int profile_image_layout = 2131363920;
    public static final int profile_img = 2131363921;
    public static final int profile_img_container = 2131363922;
    public static final int profile_img_layout = 2131363923;
    public static final int profile_img_outer_layout = 2131363924;
    public static final int profile_img_title_layout = 2131363925;
    public static final int profile_img_view_layout;
    public static final int profile_layout;
    public static final int profile_layout_id = 2131363928;
    public static final int profile_menu_icon;
    public static final int profile_menu_icon_layout;
    public static final int profile_menu_label;
    public static final int profile_photo_progressbar;
    public static final int profile_status_layout = 2131363933;
    public static final int profile_text_view = 2131363934;
    public static final int profile_title_layout = 2131363935;
    public static final int progress;
    public static final int progressBar;
    public static final int progressBarNote;
    public static final int progressBar_view = 2131363939;
    public static final int progressDivider;
    public static final int progressLarge;
    public static final int progressView;
    public static final int progress_bar;
    public static final int progress_bar_layout;
    public static final int progress_bar_play = 2131363945;
    public static final int progress_bar_unit;
    public static final int progress_bar_view;
    public static final int progress_bg;
    public static final int progress_circular = 2131363949;
    public static final int progress_horizontal = 2131363950;
    public static final int progress_large;
    public static final int progress_layout;
    public static final int progress_loader;
    public static final int progress_loading;
    public static final int progress_loading_web;
    public static final int progress_loading_webview;
    public static final int progress_msg_decrypting_view;
    public static final int progress_sub_page;
    public static final int progress_text_view;
    public static final int progress_view;
    public static final int progressbar_layout = 2131363961;
    public static final int progressloader;
    public static final int projectRHSMenu = 2131363963;

    public static final int project_award_title;
    public static final int project_award_title_layout;
    public static final int project_icon_layout = 2131363966;
    public static final int project_img;
    public static final int project_item_layout;
    public static final int project_main_layout;
    public static final int project_mandatory;
    public static final int project_name;
    public static final int project_summary;
    public static final int project_summary_label;
    public static final int project_summary_title = 2131363974;
    public static final int project_summary_txt;
    public static final int projects_list_id;
    public static final int providerBtn;
    public static final int providerBtnText;
    public static final int providerIcon;
    public static final int providerList;
    public static final int publicPermission;
    public static final int publicPermissionLayout;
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
    /**
     * The static block gives pwd_option1 through pwd_option6 …993 through …998. So pwd_optionN is
     * pwd_option1 + N − 1 for N from 1 to 6.
     */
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
     * radial (…022) and radio (…023) are literals. radioBtn after them is blank and becomes …024.
     */
    public static final int radial = 2131364022;
    public static final int radio = 2131364023;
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
    /**
     * right is the literal …134. rightIcon (…135) and rightIcons (…136) come before the right_
     * fields, which start at …137, because capitals sort below '_'.
     */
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
    /**
     * right_audio_bubble_main_layout is the literal …150. It is the right-side counterpart of
     * left_audio_bubble_main_layout (…247 in the 2131363xxx range).
     */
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
    /**
     * right_gif_ack_layout is a literal (…192), but its left counterpart left_gif_ack_layout is
     * blank and gets …296. Matching names on the two sides do not promise the same kind of
     * assignment, so only this one can be used as a constant expression.
     */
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
     * rn_frame_file (…255) through rn_redbox_stack (…264) are ten consecutive literals, so all of
     * them are inlined into callers.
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
     * root (…265) and rootview (…267) are literals, and root_layout between them is blank with
     * …266.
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
     * rteAlignCenter (…282) through rteUnderline (…309) are 28 consecutive literals, ordered by
     * the capital after "rte": A, B, C, E, F, H, I, L, Q, S, U. A new rte field placed in this
     * order would need a number already held by a neighbour.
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
    /**
     * screen is …327 and screen_title_outer is …328, assigned in the static block.
     * scrollIndicatorDown is …330, so …329 is not taken here.
     */
    public static final int screen = 2131364327;
    public static final int screen_title_outer;
    public static final int scrollIndicatorDown = 2131364330;
    public static final int scrollIndicatorUp = 2131364331;
    public static final int scrollView;
    public static final int scroll_linear_child;
    public static final int scrollable = 2131364334;
    public static final int scroller;
    public static final int scrollview = 2131364336;
    public static final int searchIcon = 2131364337;
    public static final int searchLayout = 2131364338;
    public static final int search_badge = 2131364339;
    public static final int search_bar = 2131364340;
    public static final int search_box_layout;
    public static final int search_box_layout_todo;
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
    public static final int seekBar;
    public static final int seekbar;
    public static final int selectCategoryLayout = 2131364363;
    public static final int selectChannelLayout = 2131364364;
    public static final int selectTeam = 2131364365;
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
    /**
     * shadow is the literal …430, directly after settings_icon (…429) and before share (…431).
     */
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
     * shortcut is …448, showInFeed is …451 and showcase is …453. The numbers …449, …450 and …452
     * are not taken between them. "showI" sorts before "showc" because 'I' is below 'c'.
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
    public static final int slide_over = 2131364475;
    public static final int slide_view;

    public static final int slidingTabLayout;
    public static final int smContentView = 2131364478;
    public static final int smMenuView;
    public static final int smallLabel = 2131364480;
    public static final int sms_btn;
    /**
     * snackbar_action (…482) and snackbar_text (…483) are literals. snapBtn is …485 and
     * sort_action is …487, so …484 and …486 are skipped here.
     */
    public static final int snackbar_action = 2131364482;
    public static final int snackbar_text = 2131364483;
    public static final int snapBtn;
    public static final int sort_action;
    public static final int sort_action_icon = 2131364488;
    public static final int sort_action_txt = 2131364489;
    public static final int sort_by_desc = 2131364490;
    public static final int space_view_id;
    public static final int spacer = 2131364492;
    public static final int special_message_rv;
    public static final int specific_members;
    public static final int specific_user;
    public static final int specific_user_cb;
    public static final int spinner1;
    public static final int spinner_nav = 2131364498;
    public static final int splash_screen_view_id = 2131364499;
    public static final int split_action_bar = 2131364500;
    /**
     * spread (…501) and spread_inside (…502) are consecutive literals, followed by square (…503).
     */
    public static final int spread = 2131364501;
    public static final int spread_inside = 2131364502;
    public static final int square = 2131364503;
    public static final int square_layout = 2131364504;
    /**
     * src_atop (…505), src_in (…506) and src_over (…507) are literals ordered by the word after
     * "src_".
     */
    public static final int src_atop = 2131364505;
    public static final int src_in = 2131364506;
    public static final int src_over = 2131364507;
    public static final int sso_login_btn;
    public static final int sso_login_layout;
    public static final int sso_textview;
    public static final int sso_web_view;
    public static final int sso_webview;
    public static final int standard = 2131364513;
    /**
     * start is the literal …514. start_audio_recording after it is blank and becomes …515.
     */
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
    public static final int switch_btn;
    public static final int switch_camera;
    public static final int swtich;
    public static final int sync_view = 2131364575;
    public static final int system_check;
    public static final int system_msg_imageView = 2131364577;
    public static final int system_msg_txt;
    /**
     * tab is the literal …579. The camel-case tab fields (tabDivider …580 onward) come before
     * tab_icon_layout (…588), because capitals sort below '_'.
     */
    public static final int tab = 2131364579;
    public static final int tabDivider;
    public static final int tabIcon;
    public static final int tabLabel;
    public static final int tabLabel_layout = 2131364583;
    public static final int tabMode = 2131364584;
    public static final int tabSelectedDivider;
    public static final int tabSplitter = 2131364586;
    public static final int tabText;
    public static final int tab_icon_layout = 2131364588;
    public static final int tab_layout = 2131364589;
    public static final int tab_to_refresh_g_contacts;
    public static final int tab_unreadCount = 2131364591;
    public static final int tabdivider = 2131364592;
    public static final int tabs;
    /**
     * tag_transition_group, tag_unhandled_key_event_manager and tag_unhandled_key_listeners are
     * …594 to …596, and tags is …597. "tag_" sorts before "tags" because '_' (95) is below 's'
     * (115).
     */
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
    public static final int teamName = 2131364661;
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
    /**
     * text (…679) and text2 (…680) are literals, followed by textAwesome (…681), because '2' (50)
     * is below 'A' (65).
     */
    public static final int text = 2131364679;
    public static final int text2 = 2131364680;
    public static final int textAwesome = 2131364681;
    public static final int textSpacerNoButtons = 2131364682;
    public static final int textSpacerNoTitle = 2131364683;
    /**
     * textView gets …685 from the static block, and lowercase textview gets …702. The names differ
     * only in the case of one letter, so the compiler accepts either spelling and a typo silently
     * selects the other number.
     */
    public static final int textView;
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
    public static final int textview;
    public static final int textview1 = 2131364703;
    public static final int th_emp_sso_login;
    public static final int th_guest_login;
    public static final int th_guest_login_view;
    public static final int three_dot_icon;
    /**
     * tile is the literal …708. tile_image after it is blank and becomes …709.
     */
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
    /**
     * toolBar (…769) and toolbar (…770) are separate blank finals whose names differ only in one
     * capital.
     */
    public static final int toolBar;
    public static final int toolbar;
    public static final int tooltipText;
    public static final int tooltip_arrow;
    /**
     * This lowercase field is 2131364773, while capitalised TOP is 2131361806, 2967 lower.
     */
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
    /**
     * tracks (…791), the five transition_ fields (…792 to …796) and transparency (…797) are seven
     * consecutive literals.
     */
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
    /**
     * uniform (…888) and unlabeled (…889) are literals. unread after them is blank and gets …890.
     */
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
    public static final int userlist;
    public static final int username;
    public static final int username_edit;
    public static final int users_layout = 2131364933;
    public static final int users_txt = 2131364934;
    public static final int value;
    public static final int verificationCode;
    public static final int verify;
    /**
     * vertical is the literal …938. It follows verify (…937) because "veri" sorts before "vert".
     */
    public static final int vertical = 2131364938;
    public static final int videoView;
    public static final int video_call_join;
    public static final int video_conversion_txt_view;
    public static final int video_frame = 2131364942;
    public static final int video_layout = 2131364943;
    public static final int video_mark_as_read;
    public static final int video_selector_divider = 2131364945;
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
    public static final int viewpager;
    public static final int views_count_layout;
    public static final int views_count_view;
    public static final int views_txt;
    public static final int visibility_radio_label_top;
    public static final int visibiltyItem;
    /**
     * visible is the literal …975, between visibiltyItem (…974) and voteBtn (…976).
     */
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
    /**
     * weak is the literal …991, after waveView (…990) and before webView (…992).
     */
    public static final int weak = 2131364991;
    public static final int webView;
    public static final int web_comment_layout;
    public static final int web_feed_loading_indicator;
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
    /**
     * wrap (…017) and wrap_content (…018) are consecutive literals; the shorter name sorts first.
     */
    public static final int wrap = 2131365017;
    public static final int wrap_content = 2131365018;
    public static final int wrapper;
    public static final int wrapper_outer = 2131365020;
    public static final int write_Comment;
    public static final int write_comment_txt;
    public static final int write_comment_txt_view;
    public static final int write_on_wall_btn = 2131365024;
    public static final int yay_rel_layout = 2131365025;
    public static final int yes_btn_id = 2131365026;
    public static final int your_per;
    public static final int your_vote_layout;
    /**
     * zoom is the last field and holds the largest number, 2131365029, which is 3236 above BOTTOM
     * (…793). An int tops out at 2147483647, so only 16,118,618 remains above it. Adding two of
     * these identifiers together, or any offset larger than that, overflows an int.
     */
    public static final int zoom = 2131365029;

    /*
     * Resource view IDs, assigned in a static block.
     */

    static {
        // Java checks that every blank final above gets exactly one assignment in this block. If
        // one is left out, or a field that already has an initializer is assigned here, the class
        // does not compile. To turn a field into a literal, delete its line here and add the
        // initializer to the declaration. The assignments run top to bottom once, during class
        // initialization.
        CropImageView = 2131361795;
        GridView_toolbar = 2131361799;
        // TextView01 and TextView02 receive …807 and …808, continuing directly after the literal
        // TOP (…806).
        TextView01 = 2131361807;
        TextView02 = 2131361808;
        about_list = 2131361809;
        about_sitelink = 2131361810;
        about_supportlink = 2131361811;
        about_version = 2131361812;
        accept_answer_view = 2131361815;
        accept_team_join = 2131361817;
        access_history = 2131361818;
        ackPostBtn = 2131361821;
        ackPostLayout = 2131361822;
        // ack_bubble_main_layout gets …823 here, one below its literal sibling
        // ack_bubble_main_layout_rr (…824).
        ack_bubble_main_layout = 2131361823;
        ack_check = 2131361825;
        ack_decision_layout = 2131361828;
        ack_img = 2131361829;
        ack_layout = 2131361830;
        ack_profile_image = 2131361836;
        ack_progress_bar = 2131361838;
        ack_sender_name_txt = 2131361839;
        ack_status_visibility_icon = 2131361840;
        ack_summary_view = 2131361841;
        ack_time_txt = 2131361842;
        ack_txt_bottom = 2131361844;
        ack_type_list = 2131361846;
        ack_type_view = 2131361847;
        acknowledge = 2131361849;
        // action_cancel gets …859 here. This fills the number between the literals action_btn
        // (…858) and action_container (…860).
        action_cancel = 2131361859;
        action_header = 2131361863;
        action_title_idea = 2131361874;
        actionsIcon = 2131361877;
        active_chat_bubble_img = 2131361878;
        activity_img = 2131361887;
        activity_quiz = 2131361889;
        activity_title = 2131361890;
        activity_title_background = 2131361891;
        activity_title_img = 2131361892;
        add = 2131361894;
        addColleague = 2131361895;
        addToDoLayout = 2131361896;
        add_btn = 2131361897;
        add_camera_layout = 2131361898;
        add_coworker_btn = 2131361899;
        add_coworker_settings_layout = 2131361900;
        add_edit_task_scrollview = 2131361902;
        add_file_layout = 2131361903;
        add_giphy_layout = 2131361904;
        add_initials_view = 2131361905;
        add_kid = 2131361907;
        add_more_img_container = 2131361909;
        add_reaction_view = 2131361911;
        add_special_message = 2131361914;
        add_status_view = 2131361915;
        add_talk_layout = 2131361916;
        add_task_btn = 2131361917;
        add_to_calendar = 2131361918;
        additional = 2131361919;
        additional_info_about_item = 2131361920;
        addr_city = 2131361921;
        addr_country = 2131361922;
        addr_line1 = 2131361924;
        addr_line2 = 2131361925;
        addr_state = 2131361926;
        addr_type = 2131361928;
        addr_zip = 2131361929;
        address_country = 2131361930;
        address_layout = 2131361931;
        address_line1 = 2131361932;
        address_line2 = 2131361933;
        address_line3 = 2131361934;
        address_primary = 2131361935;
        address_type = 2131361936;
        adfs_login_btn = 2131361937;
        adfs_login_btn_bottom = 2131361938;
        adjust_space = 2131361940;
        admin = 2131361942;
        adminPermission = 2131361943;
        admin_text = 2131361944;
        advance_btn = 2131361945;
        advance_img_down = 2131361946;
        advance_img_up = 2131361947;
        advance_task_progressbar = 2131361948;
        albumCount = 2131361950;
        albumImage = 2131361951;
        albumList = 2131361952;
        albumName = 2131361953;
        all_members = 2131361961;
        allow_comment_checkbtn = 2131361963;
        allow_multiple_vote_checkbtn = 2131361964;
        already_exist_in_contact = 2131361965;
        announcementOpt = 2131361967;
        announcementTxt = 2131361968;
        announcement_layout = 2131361969;
        announcement_txt = 2131361971;
        anonymous_view = 2131361973;
        answer_List = 2131361974;
        answer_lyt = 2131361975;
        appBar = 2131361976;
        app_bar = 2131361977;
        app_list_desc = 2131361981;
        appearAsUnread = 2131361983;
        applist_continue_btn_id = 2131361985;
        applist_get_btn_id = 2131361986;
        approvalBtn = 2131361987;
        approvalBtnTxt = 2131361988;
        approvalBtns = 2131361989;
        approvalCompletedDate = 2131361990;
        approvalStartDate = 2131361991;
        approveLayout = 2131361992;
        areToolbar = 2131361993;
        arrow = 2131362009;
        arrow_img = 2131362013;
        arrow_up = 2131362015;
        ask_for_read_reciept = 2131362017;
        ask_required_post_check = 2131362019;
        att_btn = 2131362022;
        att_status = 2131362023;
        attach_file_dialog_btn = 2131362024;
        attach_gif_dialog_btn = 2131362025;
        attach_image = 2131362026;
        attach_name = 2131362027;
        attachmentLabel = 2131362029;
        attachment_btn = 2131362030;
        attachment_count = 2131362031;
        attachment_count_layout = 2131362032;
        attachment_count_total = 2131362033;
        attachment_gallery_with_img_repository = 2131362034;
        attachment_gallery_with_no_repository = 2131362035;
        attachment_gallery_with_repository = 2131362036;
        attachment_icon = 2131362037;
        attachment_img = 2131362039;
        attachment_layout = 2131362041;
        attachment_name = 2131362042;
        attachment_option_root_layout = 2131362043;
        attachment_preview = 2131362044;
        attachment_preview_audio = 2131362045;
        attachment_progress = 2131362046;
        attachments_arrow = 2131362049;
        attachments_layout = 2131362050;
        attachments_list = 2131362051;
        audio_btn = 2131362053;
        audio_layout = 2131362055;
        audio_mark_as_read = 2131362056;
        audio_play_btn = 2131362057;
        audio_rec_layout = 2131362059;
        audioview = 2131362061;
        autoCompleteTextView = 2131362063;
        autoDelete = 2131362064;
        auto_destruct_cancel = 2131362066;
        auto_destruct_layout = 2131362067;
        auto_rotate_switch = 2131362069;
        auto_scroll_switch = 2131362070;
        awardCat = 2131362071;
        awardCatTitle = 2131362073;
        awardCategory = 2131362074;
        awardCategoryLayout = 2131362075;
        awardDescLayout = 2131362076;
        awardMessage = 2131362078;
        awardMessageLayout = 2131362079;
        awardName = 2131362080;
        awardNameTitle = 2131362082;
        awardPoints = 2131362083;
        awardPointsLayout = 2131362084;
        award_container = 2131362085;
        award_desc_text_view = 2131362086;
        award_preview_image = 2131362089;
        award_preview_layout = 2131362090;
        award_recyclerview = 2131362091;
        award_table_layout = 2131362092;
        award_title = 2131362093;
        award_title_view = 2131362094;
        awarded_by = 2131362095;
        awards_empty_label = 2131362097;
        awards_listview = 2131362098;
        backgroundColorPicker = 2131362101;
        badge_date = 2131362102;
        badge_img = 2131362103;
        badge_name = 2131362104;
        badge_view = 2131362105;
        badges_empty_label = 2131362107;
        badges_listview = 2131362108;
        banner_img = 2131362109;
        blog_announcement = 2131362114;
        blog_comment = 2131362115;
        blog_must_read = 2131362116;
        blog_setting_container = 2131362117;
        bookmark_category_img = 2131362118;
        bottomListView = 2131362120;
        bottomNav = 2131362121;
        bottomNavigation = 2131362122;
        bottomView = 2131362124;
        bottom_comment_layout = 2131362127;
        bottom_imageview = 2131362128;
        bottom_layout = 2131362129;
        bottom_menu = 2131362130;
        bottom_navigation = 2131362132;
        bottom_opt = 2131362133;
        bottom_sheet_list = 2131362134;
        bottom_sheet_tittle = 2131362135;
        brandIcon = 2131362138;
        btnApproveIt = 2131362144;
        btnCancel = 2131362145;
        btnClose = 2131362146;
        btnDeclineIt = 2131362147;
        btnDone = 2131362149;
        btnSend = 2131362150;
        btn_confirm = 2131362151;
        btn_layout = 2131362155;
        btn_next = 2131362156;
        btn_open = 2131362157;
        btn_previous = 2131362158;
        btn_refresh_reminder = 2131362159;
        btn_remove = 2131362160;
        btn_submit = 2131362162;
        btnremindafter15min = 2131362163;
        btnremindtomorrow = 2131362164;
        bubble_inner_label = 2131362166;
        // button0 through button9 are assigned …168 through …177 in digit order, which is what
        // makes button0 + N equal buttonN.
        button0 = 2131362168;
        button1 = 2131362169;
        button2 = 2131362170;
        button3 = 2131362171;
        button4 = 2131362172;
        button5 = 2131362173;
        button6 = 2131362174;
        button7 = 2131362175;
        button8 = 2131362176;
        button9 = 2131362177;
        buttonHorizontalDivider = 2131362178;
        buttonLayout = 2131362179;
        buttonVerticalDivider1 = 2131362181;
        buttonVerticalDivider2 = 2131362182;
        button_erase = 2131362183;
        by_name = 2131362187;
        calender_event_btn = 2131362190;
        camera_dialog_btn = 2131362192;
        camera_frame = 2131362193;
        camera_layout = 2131362195;
        camera_state_layout = 2131362196;
        camera_view = 2131362197;
        cancel = 2131362198;
        cancelButton = 2131362199;
        cancel_btn = 2131362202;
        cancel_btn_id = 2131362203;
        cancel_imported_doc = 2131362204;
        caption = 2131362205;
        capture_btn = 2131362206;
        capture_layout = 2131362208;
        capture_picture = 2131362209;
        cardViewToMyFollowing = 2131362210;
        card_view = 2131362211;
        card_view_container = 2131362212;
        cardview = 2131362213;
        category_icon = 2131362215;
        category_selection_btn = 2131362217;
        category_txt = 2131362218;
        category_txt_layout = 2131362219;
        category_txt_title = 2131362220;
        ccAutoCompleteTextView = 2131362221;
        cc_btn = 2131362224;
        cc_layout = 2131362225;
        cc_plus_icon = 2131362226;
        cc_team_post_layout = 2131362227;
        cc_team_view = 2131362228;
        cc_title = 2131362229;
        cc_title_chips = 2131362230;
        // changeEmailid gets …240 here. The numbers …236 and …238 near it are held by neither this
        // nor the neighbouring literals.
        changeEmailid = 2131362240;
        chart1 = 2131362243;
        chatFragment = 2131362244;
        chat_bubble_integration = 2131362246;
        chat_file_header_bar = 2131362247;
        chat_mark_as_read = 2131362248;
        chat_messages_list = 2131362249;
        chat_system_msg_info_main = 2131362250;
        check = 2131362251;
        checkBox = 2131362252;
        check_do_not_show = 2131362256;
        check_img = 2131362257;
        checkbox_btn = 2131362259;
        checkbox_btn2 = 2131362260;
        checkbox_btn21 = 2131362261;
        checkbox_btn3 = 2131362262;
        checktxtview = 2131362263;
        childCount = 2131362264;
        childs = 2131362265;
        childs1 = 2131362266;
        chipGroupParent = 2131362267;
        chkBox = 2131362268;
        chkbox1 = 2131362269;
        choose_file_chooser = 2131362270;
        choose_file_icon = 2131362271;
        choose_file_layout = 2131362272;
        choose_from_gallery = 2131362273;
        choose_from_lib = 2131362274;
        clearAfter_txt_layout = 2131362278;
        clearAfter_txt_view = 2131362279;
        clearButton = 2131362280;
        clear_completed = 2131362281;
        click_to_reload = 2131362284;
        close = 2131362287;
        closeBtn = 2131362288;
        closeBtnLayout = 2131362289;
        close_btn = 2131362290;
        close_btn_layout = 2131362291;
        codeVerifyLayout = 2131362293;
        collDevider = 2131362294;
        collapsing_toolbar = 2131362296;
        colleague_badge_img = 2131362297;
        colleague_container = 2131362298;
        colleague_swipeRefreshLayout = 2131362301;
        colleagues_list = 2131362302;
        colleagues_list_id = 2131362303;
        colleagues_list_layout = 2131362304;
        colleagues_recycler = 2131362305;
        color = 2131362306;
        color_grid = 2131362307;
        color_view = 2131362308;
        commentEditView = 2131362310;
        commentOrder = 2131362312;
        comment_btn = 2131362313;
        comment_count = 2131362314;
        comment_count_layout = 2131362315;
        comment_delete_txt = 2131362317;
        comment_dislike_count_txt = 2131362318;
        comment_edit_txt = 2131362320;
        comment_layout = 2131362321;
        comment_left_count = 2131362322;
        comment_like_count_txt = 2131362323;
        comment_like_img = 2131362324;
        comment_like_main_layout = 2131362325;
        comment_like_txt = 2131362326;
        comment_more_options = 2131362328;
        comment_outer_layout = 2131362329;
        comment_reply_txt = 2131362330;
        comment_time_txt = 2131362331;
        comment_title = 2131362332;
        comment_title_web = 2131362333;
        comment_txt = 2131362334;
        comment_txt_count = 2131362335;
        comment_view_layout = 2131362337;
        comment_web_view = 2131362338;
        comments = 2131362339;
        comments_img = 2131362340;
        comments_list_id = 2131362343;
        comments_list_item_id = 2131362344;
        comments_recycler_id = 2131362346;
        comp_desc = 2131362347;
        company_description = 2131362348;
        company_info_gridview = 2131362349;
        company_info_progressbar = 2131362350;
        company_list_id = 2131362351;
        company_news_categoryicon = 2131362352;
        company_news_progressbar = 2131362353;
        company_news_pulltorefresh_listview = 2131362354;
        company_page = 2131362355;
        company_title = 2131362356;
        completed_todo = 2131362358;
        completion_date_time_view = 2131362359;
        completion_date_time_view_layout = 2131362360;
        compose_btn = 2131362361;
        compose_icon = 2131362362;
        compose_icon_layout = 2131362363;
        compose_image = 2131362364;
        compose_item_container = 2131362365;
        compose_layout = 2131362366;
        compose_msg = 2131362367;
        compose_options_list = 2131362368;
        compose_screen_layout = 2131362369;
        compose_title = 2131362370;
        compose_title_view_id = 2131362371;
        configList = 2131362372;
        confirm_pwd_edit = 2131362373;
        confirm_pwd_edit_child_layout = 2131362374;
        connect_btn = 2131362376;
        contact_item_about_txt = 2131362378;
        contact_item_divider = 2131362379;
        contact_item_image = 2131362380;
        contact_name = 2131362383;
        contact_presence_imageView = 2131362384;
        container = 2131362385;
        container_emoticons = 2131362388;
        container_layout = 2131362389;
        content = 2131362390;
        content_box = 2131362392;
        content_frame = 2131362393;
        content_main = 2131362394;
        continue1 = 2131362395;
        conv_container = 2131362400;
        conv_email_view = 2131362401;
        conv_email_view_layout = 2131362402;
        conv_name_text = 2131362404;
        conversation_name_view = 2131362405;
        copyLink = 2131362407;
        copy_btn = 2131362408;
        copy_link = 2131362409;
        copyright_label = 2131362412;
        coreValueLayout = 2131362413;
        coreValueLayoutCell = 2131362414;
        core_value_list = 2131362415;
        core_value_select_label = 2131362416;
        core_value_tab = 2131362417;
        core_values_approve_cell = 2131362418;
        core_values_flow_layout = 2131362419;
        core_values_layout = 2131362420;
        core_values_parent_layout = 2131362421;
        count = 2131362422;
        count_layout = 2131362424;
        count_text_view = 2131362425;
        country_code = 2131362426;
        coworker_list = 2131362427;
        create_event_layout = 2131362431;
        create_event_txt = 2131362432;
        create_folder = 2131362433;
        create_folder_icon = 2131362434;
        create_folder_layout = 2131362435;
        create_folder_name = 2131362436;
        create_new_wiki = 2131362438;
        create_reminder_txt = 2131362439;
        created_at = 2131362441;
        created_at_layout = 2131362443;
        created_at_txt = 2131362444;
        created_by = 2131362445;
        creator_profile_img = 2131362447;
        current_level = 2131362448;
        current_pwd_edit = 2131362449;
        customChoiceEditText = 2131362451;
        customToolBar = 2131362453;
        custom_status_checked_view = 2131362454;
        custom_status_text_view = 2131362457;
        custom_tab_icon = 2131362459;
        date = 2131362465;
        datePicker = 2131362466;
        date_schedule_tv = 2131362467;
        date_selection = 2131362468;
        date_time_schedule_parent = 2131362469;
        date_time_view = 2131362470;
        date_time_view_layout = 2131362471;
        date_txt = 2131362472;
        declineBtn = 2131362475;
        decrypt_container_view = 2131362477;
        default_img = 2131362487;
        delete = 2131362488;
        deleteAll = 2131362489;
        deleteBtn = 2131362490;
        deleteSelected = 2131362491;
        delete_btn = 2131362492;
        delete_conv_btn = 2131362493;
        delete_img = 2131362494;
        delete_message_layout = 2131362495;
        delete_team_layout = 2131362496;
        delete_team_layout_line = 2131362497;
        delete_team_txt = 2131362498;
        delete_text = 2131362500;
        delete_todo = 2131362501;
        delete_txt_layout = 2131362503;
        delete_view = 2131362504;
        demo_btn = 2131362506;
        description = 2131362508;
        description1 = 2131362509;
        designation_txt = 2131362515;
        detail_layout = 2131362516;
        details_item_layout = 2131362517;
        dialog_cancel_btn = 2131362518;
        dialog_close_btn = 2131362519;
        dialog_invite_btn = 2131362520;
        dialog_layout = 2131362521;
        dialog_msg_text = 2131362522;
        dialog_remove_btn = 2131362523;
        dialog_title = 2131362524;
        dim_layout = 2131362527;
        directMsgList = 2131362530;
        direct_msg_append_hint = 2131362531;
        direct_msg_hint_container = 2131362533;
        direct_msg_recycler = 2131362534;
        direct_msg_swipe_to_refresh = 2131362535;
        discard_btn_id = 2131362537;
        dislike_count_layout = 2131362538;
        displayOrderText = 2131362540;
        divider = 2131362541;
        divider1 = 2131362542;
        divider2 = 2131362544;
        divider3 = 2131362545;
        divider4 = 2131362546;
        dividerSocial = 2131362548;
        dividerView = 2131362549;
        divider_above_more_details = 2131362550;
        divider_feed_reaction = 2131362551;
        divider_view = 2131362556;
        dm_reply_reaction_layout = 2131362560;
        dm_subject = 2131362561;
        dm_subject_layout = 2131362562;
        dm_subject_txt = 2131362563;
        dnd = 2131362564;
        doc_background_image = 2131362567;
        doc_by_txt = 2131362568;
        doc_creator_name = 2131362569;
        doc_description_text = 2131362570;
        doc_details_header_id = 2131362572;
        doc_folder_path = 2131362573;
        doc_icon = 2131362574;
        doc_icon_layout = 2131362575;
        doc_image_layout = 2131362576;
        doc_info_img = 2131362577;
        doc_size = 2131362579;
        doc_sub_title = 2131362580;
        doc_tags = 2131362581;
        doc_time_txt = 2131362582;
        doc_title = 2131362583;
        doc_title_layout = 2131362584;
        doc_type_img = 2131362587;
        doc_type_txt = 2131362588;
        doc_view_bg = 2131362589;
        doc_view_btn = 2131362590;
        doc_visibilty = 2131362591;
        docs_description_tags_layout = 2131362593;
        docs_visibility_layout = 2131362596;
        domain_edit = 2131362597;
        domain_edit_layout = 2131362598;
        domainid_edit = 2131362600;
        done = 2131362601;
        done_btn = 2131362602;
        done_btn_id = 2131362603;
        dot_txt = 2131362605;
        dot_txt1 = 2131362606;
        dot_txt2 = 2131362607;
        dot_txt3 = 2131362608;
        down_vote_cnt = 2131362609;
        download_img = 2131362611;
        download_progress_bar = 2131362612;
        download_progressbar = 2131362613;
        downvote_btn = 2131362614;
        downvote_count = 2131362615;
        downvote_icon = 2131362616;
        drawer_btn = 2131362618;
        drawer_layout = 2131362619;
        drawer_txt = 2131362620;
        dropIcon = 2131362621;
        due_date_label = 2131362626;
        due_date_txt = 2131362627;
        dummyPager = 2131362628;
        duplicate = 2131362629;
        ed_comment = 2131362631;
        edit = 2131362633;
        edit1 = 2131362634;
        editTeamLayout = 2131362636;
        editText = 2131362637;
        edit_btn_layout = 2131362639;
        edit_details_btn = 2131362640;
        edit_email_layout = 2131362641;
        edit_email_txt = 2131362642;
        edit_field = 2131362643;
        edit_layout = 2131362644;
        edit_mobile_phone_txt = 2131362645;
        edit_name_layout = 2131362646;
        edit_name_txt = 2131362647;
        edit_phone_txt = 2131362648;
        edit_task_title = 2131362650;
        edit_team = 2131362651;
        edit_team_layout = 2131362652;
        edit_title_btn_cancel = 2131362653;
        edit_title_btn_ok = 2131362654;
        edtMsg = 2131362658;
        edt_answer = 2131362659;
        edt_answer_parent = 2131362660;
        email_btn = 2131362661;
        email_mandatory = 2131362663;
        emojiEditTextView = 2131362665;
        emojiIcon = 2131362666;
        // The emoticon assignments run five, four, one, six, three, two in word order. The
        // container, img and label of each word take three consecutive numbers, starting at …672
        // and ending at …689.
        emoticon_five_container = 2131362672;
        emoticon_five_img = 2131362673;
        emoticon_five_label = 2131362674;
        emoticon_four_container = 2131362675;
        emoticon_four_img = 2131362676;
        emoticon_four_label = 2131362677;
        emoticon_one_container = 2131362678;
        emoticon_one_img = 2131362679;
        emoticon_one_label = 2131362680;
        emoticon_six_container = 2131362681;
        emoticon_six_img = 2131362682;
        emoticon_six_label = 2131362683;
        emoticon_three_container = 2131362684;
        emoticon_three_img = 2131362685;
        emoticon_three_label = 2131362686;
        emoticon_two_container = 2131362687;
        emoticon_two_img = 2131362688;
        emoticon_two_label = 2131362689;
        employer = 2131362690;
        emptyLabel = 2131362691;
        emptyLabel1 = 2131362692;
        emptyTxt = 2131362693;
        emptyView = 2131362694;
        empty_access_member = 2131362695;
        empty_data_layout = 2131362696;
        empty_list = 2131362698;
        empty_list_label = 2131362699;
        empty_list_label1 = 2131362700;
        empty_list_layout = 2131362701;
        empty_list_text = 2131362702;
        empty_list_txt = 2131362703;
        empty_text = 2131362707;
        empty_text_list = 2131362708;
        empty_txt = 2131362709;
        empty_view = 2131362710;
        end_year = 2131362713;
        error_msg = 2131362718;
        et_email_ids = 2131362721;
        event_detail_layout = 2131362723;
        event_option_layout = 2131362724;
        everything = 2131362727;
        everything_desc = 2131362728;
        exit_no_btn_id = 2131362730;
        exit_yes_btn_id = 2131362732;
        exoPlayer = 2131362733;
        exo_artwork = 2131362734;
        exo_full_screen = 2131362740;
        exo_play = 2131362744;
        // exp_edu_1 to exp_edu_5 take …752 to …756 before any label. The label fields follow at
        // …757 to …761.
        exp_edu_1 = 2131362752;
        exp_edu_2 = 2131362753;
        exp_edu_3 = 2131362754;
        exp_edu_4 = 2131362755;
        exp_edu_5 = 2131362756;
        exp_edu_label_1 = 2131362757;
        exp_edu_label_2 = 2131362758;
        exp_edu_label_3 = 2131362759;
        exp_edu_label_4 = 2131362760;
        exp_edu_label_5 = 2131362761;
        expandable_colleague_list = 2131362763;
        expandable_list = 2131362764;
        expandable_list_recycler = 2131362765;
        expandablelistview = 2131362766;
        expire_date = 2131362771;
        facebookBtn = 2131362773;
        factor1 = 2131362775;
        factor2 = 2131362776;
        factor3 = 2131362777;
        failAttempt = 2131362778;
        fail_visibility_layout = 2131362780;
        failure_layout = 2131362781;
        failure_msg = 2131362782;
        feedContainer = 2131362785;
        feedFilterOrderRecyclerView = 2131362786;
        feedList = 2131362787;
        feedMenuItem = 2131362788;
        feedTabConfig = 2131362789;
        feed_attachments_layout = 2131362790;
        feed_comment_txt = 2131362791;
        feed_delete_icon = 2131362792;
        feed_details_header_mainheader = 2131362794;
        feed_details_swipeRefreshLayout = 2131362795;
        feed_event_agenda_txt = 2131362796;
        feed_event_end_time_txt = 2131362797;
        feed_event_rec_last = 2131362798;
        feed_event_start_time_txt = 2131362799;
        feed_event_time_txt = 2131362800;
        feed_event_where_txt = 2131362801;
        feed_filter_action_layout = 2131362802;
        feed_filter_layout = 2131362803;
        feed_filter_setting_switch = 2131362804;
        feed_filter_setting_switch_layout = 2131362805;
        feed_inner_layout = 2131362808;
        feed_list_recycler = 2131362810;
        feed_list_swipe_to_refresh = 2131362811;
        feed_profile_img = 2131362826;
        feed_reaction_layout = 2131362827;
        feed_retry_layout = 2131362829;
        feed_sender = 2131362830;
        feed_sender_layout = 2131362831;
        feed_status_outer_layout = 2131362833;
        feed_status_outer_layout_add_reaction = 2131362834;
        feed_status_outer_layout_pin_it = 2131362835;
        feed_status_reaction_layout = 2131362836;
        feed_time = 2131362837;
        feed_time_txt = 2131362838;
        feed_title_view = 2131362839;
        feed_txt = 2131362840;
        feed_vis_img_1 = 2131362841;
        feed_vis_img_2 = 2131362842;
        feed_visibility_btn = 2131362843;
        feed_web_view = 2131362844;
        feeds_empty_list_label = 2131362845;
        feeds_list_item_id = 2131362848;
        fgelv_tag_changed_visibility = 2131362849;
        field = 2131362850;
        fieldIcon = 2131362851;
        fileType = 2131362852;
        file_cancel_btn = 2131362854;
        file_desc_txt = 2131362855;
        file_layout = 2131362856;
        file_list = 2131362857;
        file_mark_as_read = 2131362858;
        file_name = 2131362859;
        file_name_attachment = 2131362860;
        file_name_txt = 2131362861;
        file_name_view = 2131362862;
        file_parent_name_view = 2131362863;
        file_path = 2131362864;
        file_references = 2131362865;
        file_references_seperator = 2131362866;
        file_references_seperator1 = 2131362867;
        file_size_attachment = 2131362868;
        file_size_txt = 2131362869;
        file_update_btn = 2131362870;
        file_update_progress_view = 2131362871;
        filename = 2131362873;
        filter = 2131362878;
        filterEditText = 2131362879;
        filterHeader = 2131362880;
        filterList = 2131362881;
        filterTickImg = 2131362882;
        filter_edit_text = 2131362883;
        filter_layout = 2131362884;
        first3Field = 2131362887;
        flash_image = 2131362898;
        flowlayout_core_value = 2131362900;
        folder_img = 2131362903;
        folder_name = 2131362904;
        folder_name_view = 2131362906;
        followIcon = 2131362908;
        fontColorPicker = 2131362909;
        footer_inner_layout = 2131362912;
        footer_layout = 2131362913;
        forgot_pwd_layout = 2131362915;
        forgot_pwd_msg = 2131362916;
        forgot_pwd_text = 2131362917;
        fragment_container = 2131362921;
        fragment_content = 2131362922;
        fragment_reaction_list = 2131362923;
        from_text_view = 2131362926;
        gallery_container = 2131362930;
        gallery_dialog_btn = 2131362931;
        gallery_view_layout = 2131362934;
        gapp_login_btn = 2131362935;
        gapp_login_btn_bottom = 2131362936;
        generate_feed_switch = 2131362937;
        gestures = 2131362938;
        getLink = 2131362939;
        gifImage = 2131362941;
        gifImageComment = 2131362942;
        gif__preview_progress = 2131362943;
        gif_icon = 2131362945;
        gif_layout = 2131362946;
        gif_layout_Comment = 2131362947;
        gif_list = 2131362948;
        gif_progress = 2131362950;
        gif_text = 2131362951;
        givingPoints = 2131362952;
        go_btn = 2131362954;
        google_contacts_connect = 2131362957;
        greetingMsg = 2131362960;
        gridGallery = 2131362961;
        gridItemTextView = 2131362962;
        gridMedia = 2131362963;
        grid_default_search = 2131362964;
        group_img = 2131362969;
        group_label = 2131362970;
        grp_settings_checkbox = 2131362972;
        guest = 2131362974;
        guestPermission = 2131362975;
        guest_layout_divider = 2131362976;
        guest_team_info_view = 2131362978;
        guest_text = 2131362979;
        guest_user_team_info_container = 2131362980;
        hFivider = 2131362981;
        hashtag_text = 2131362984;
        header = 2131362985;
        headerBar = 2131362992;
        headerBarFeed = 2131362993;
        headerLabel = 2131362995;
        headerName = 2131362996;
        headerTitle = 2131362997;
        headerTxt = 2131362998;
        header_bar = 2131363000;
        header_bar_lyt = 2131363001;
        header_label = 2131363004;
        header_layout = 2131363005;
        header_loader = 2131363006;
        header_name_txt = 2131363007;
        headerbar = 2131363012;
        headerbarImage = 2131363013;
        headerbar_actions = 2131363014;
        headerbar_actions_before_notification = 2131363015;
        headerbar_lyt = 2131363016;
        heading = 2131363018;
        helpImage = 2131363019;
        hint = 2131363022;
        historyList = 2131363023;
        horizontal_progressbar = 2131363039;
        horizontal_scrollview = 2131363040;
        i_agree = 2131363041;
        ic_action = 2131363042;
        icon = 2131363044;
        icon1 = 2131363045;
        icon2 = 2131363046;
        iconDrawable = 2131363048;
        icon_spcl_menu = 2131363058;
        icon_text = 2131363059;
        icon_tick = 2131363060;
        icon_tile = 2131363061;
        ideaFragmentContainer = 2131363064;
        idea_campaign_title = 2131363065;
        idea_container = 2131363066;
        idea_count = 2131363067;
        idea_counts = 2131363068;
        idea_info = 2131363069;
        idea_scroll_view = 2131363070;
        idea_team_name_view = 2131363071;
        idea_title = 2131363072;
        idea_vote_status = 2131363073;
        idea_web_view = 2131363074;
        image = 2131363076;
        imageView = 2131363077;
        imageView2 = 2131363078;
        image_frame = 2131363082;
        image_how_itworks = 2131363083;
        image_mark_as_read = 2131363084;
        image_share = 2131363086;
        image_title = 2131363087;
        image_view = 2131363088;
        img = 2131363089;
        imgDelete = 2131363092;
        imgFile = 2131363093;
        imgQueue = 2131363095;
        imgQueueMultiSelected = 2131363096;
        imgView = 2131363097;
        img_ack = 2131363098;
        img_back = 2131363099;
        img_cross = 2131363100;
        img_delete_audio = 2131363101;
        img_delete_video = 2131363102;
        img_drag = 2131363103;
        img_file_attachments = 2131363105;
        img_left = 2131363108;
        img_permission_msg = 2131363109;
        img_play = 2131363110;
        img_recent = 2131363111;
        img_right = 2131363112;
        img_settings = 2131363115;
        img_shadow = 2131363116;
        importance = 2131363117;
        importance_text = 2131363118;
        important_divider = 2131363119;
        important_layout = 2131363120;
        important_message = 2131363121;
        important_message_warning = 2131363122;
        important_msg_preview_layout = 2131363123;
        important_time_txt = 2131363124;
        important_txt = 2131363125;
        in_a_chat = 2131363126;
        in_a_chat_layout = 2131363127;
        in_message = 2131363128;
        in_message_text_view = 2131363129;
        inappropriate = 2131363130;
        inboundEmailBtn = 2131363131;
        indiacator = 2131363132;
        indicator_container = 2131363134;
        info = 2131363135;
        infoIcon = 2131363137;
        info_btn = 2131363138;
        info_empty_view = 2131363140;
        info_img = 2131363141;
        info_layout = 2131363142;
        info_txt = 2131363143;
        info_view = 2131363144;
        initials = 2131363145;
        innerlayout2_Separator = 2131363147;
        inputChipGroup = 2131363149;
        inputText = 2131363151;
        inroHeaderName = 2131363152;
        inroImage = 2131363153;
        instagramBtn = 2131363154;
        int_feed_key = 2131363155;
        int_feed_value = 2131363156;
        integration_bubble_inner_layout = 2131363157;
        integration_check = 2131363158;
        integration_feed_layout = 2131363159;
        integration_inner_layout = 2131363160;
        integration_item_separator = 2131363161;
        intranet_pages_layout = 2131363162;
        invisible_audio = 2131363164;
        invisible_video = 2131363165;
        invite_btn = 2131363166;
        invite_title_layout = 2131363179;
        isLinkShare = 2131363180;
        isPrivate = 2131363181;
        item_copy = 2131363183;
        item_delete = 2131363184;
        item_delete_All = 2131363185;
        item_forward = 2131363186;
        item_img = 2131363187;
        item_info = 2131363188;
        item_mark_as_ack = 2131363189;
        item_menu_delete = 2131363190;
        item_resend_message = 2131363191;
        item_share = 2131363193;
        joinSummary = 2131363196;
        join_btn = 2131363197;
        join_huddle_layout = 2131363198;
        join_layout = 2131363199;
        join_txt = 2131363200;
        keepSession = 2131363201;
        key = 2131363202;
        keyboard_lyt = 2131363203;
        keyvalue_layout = 2131363204;
        kid_child_view = 2131363205;
        l_image = 2131363206;
        l_label = 2131363207;
        l_value = 2131363208;
        label = 2131363209;
        label1 = 2131363210;
        last_active_time = 2131363214;
        last_activityLayout = 2131363215;
        last_activity_txt = 2131363217;
        last_synced_at = 2131363218;
        last_updated = 2131363219;
        layoutBanner = 2131363221;
        layout_bottom_sheet = 2131363223;
        layout_custom_view_container = 2131363224;
        layout_rate = 2131363228;
        layout_special_message = 2131363229;
        lblListItem = 2131363230;
        leave_conv_btn = 2131363232;
        leave_team_layout = 2131363233;
        leave_team_layout_line = 2131363234;
        leave_team_txt_line = 2131363235;
        // left_ack_count_text gets …237, one above the literal left (…236). This is where the
        // left_ family's numbers begin.
        left_ack_count_text = 2131363237;
        left_ack_layout = 2131363238;
        left_ack_time = 2131363239;
        left_ack_visibility_layout = 2131363240;
        left_attachment_preview = 2131363241;
        left_audio_ack_count_text = 2131363242;
        left_audio_ack_layout = 2131363243;
        left_audio_ack_progress_bar = 2131363244;
        left_audio_ack_visibility_layout = 2131363245;
        left_audio_attachment_progress = 2131363246;
        // left_audio_cancel_btn gets …248 here, directly after the literal
        // left_audio_bubble_main_layout (…247).
        left_audio_cancel_btn = 2131363248;
        left_audio_check = 2131363249;
        left_audio_decision_icon = 2131363250;
        left_audio_decision_layout = 2131363251;
        left_audio_important_notes = 2131363252;
        left_audio_inner_layout = 2131363253;
        left_audio_msg_txt = 2131363254;
        left_audio_msg_txt_layout = 2131363255;
        left_audio_play_btn = 2131363256;
        left_audio_preview = 2131363257;
        left_audio_profile_image = 2131363258;
        left_audio_sender_name_txt = 2131363260;
        left_audio_separator = 2131363261;
        left_audio_time_txt = 2131363262;
        left_audio_txt_bottom = 2131363263;
        left_bubble_inner_layout = 2131363265;
        left_chat_ack_progress_bar = 2131363266;
        left_chat_check = 2131363268;
        left_chat_important_notes = 2131363269;
        left_decision_icon = 2131363270;
        left_decision_layout = 2131363271;
        left_file_ack_count_text = 2131363272;
        left_file_ack_layout = 2131363273;
        left_file_ack_progress_bar = 2131363274;
        left_file_ack_visibility_layout = 2131363275;
        left_file_attachment_progress = 2131363276;
        left_file_cancel_btn = 2131363278;
        left_file_check = 2131363279;
        left_file_decision_icon = 2131363280;
        left_file_decision_layout = 2131363281;
        left_file_important_notes = 2131363282;
        left_file_inner_layout = 2131363283;
        left_file_msg_txt = 2131363285;
        left_file_msg_txt_layout = 2131363286;
        left_file_name_txt = 2131363287;
        left_file_preview = 2131363288;
        left_file_profile_image = 2131363289;
        left_file_sender_name_txt = 2131363291;
        left_file_separator = 2131363292;
        left_file_size_txt = 2131363293;
        left_file_time_txt = 2131363294;
        left_file_txt_bottom = 2131363295;
        left_gif_ack_layout = 2131363296;
        left_gif_check = 2131363297;
        left_gif_decision_icon = 2131363298;
        left_gif_decision_layout = 2131363299;
        left_gif_inner_layout = 2131363300;
        left_gif_priview_img = 2131363301;
        left_gif_profile_image = 2131363302;
        left_gif_sender_name_txt = 2131363304;
        left_gif_time_txt = 2131363305;
        left_image_ack_count_text = 2131363306;
        left_image_ack_layout = 2131363307;
        left_image_ack_progress_bar = 2131363308;
        left_image_ack_visibility_layout = 2131363309;
        left_image_attachment_progress = 2131363310;
        left_image_check = 2131363312;
        left_image_decision_icon = 2131363313;
        left_image_decision_layout = 2131363314;
        left_image_download_attachment = 2131363315;
        left_image_file_cancel_btn = 2131363316;
        left_image_important_notes = 2131363317;
        left_image_inner_layout = 2131363318;
        left_image_msg_txt = 2131363319;
        left_image_msg_txt_layout = 2131363320;
        left_image_profile_image = 2131363321;
        left_image_sender_name_txt = 2131363323;
        left_image_separator = 2131363324;
        left_image_time_txt = 2131363325;
        left_image_txt_bottom = 2131363326;
        left_important_ack_count_text = 2131363327;
        left_inner_layout = 2131363328;
        left_lyt_ack_note = 2131363329;
        left_msg_txt = 2131363330;
        left_play_image = 2131363331;
        left_profile_image = 2131363332;
        left_progress_bar = 2131363334;
        left_sender_name_txt = 2131363335;
        left_tenor_icon = 2131363336;
        left_time_txt = 2131363337;
        left_txt_bottom = 2131363338;
        left_video_ack_count_text = 2131363339;
        left_video_ack_layout = 2131363340;
        left_video_ack_progress_bar = 2131363341;
        left_video_ack_visibility_layout = 2131363342;
        left_video_attachment_preview = 2131363343;
        left_video_check = 2131363345;
        left_video_conversion_txt_view = 2131363346;
        left_video_decision_icon = 2131363347;
        left_video_decision_layout = 2131363348;
        left_video_important_notes = 2131363349;
        left_video_inner_layout = 2131363350;
        left_video_msg_txt = 2131363351;
        left_video_msg_txt_layout = 2131363352;
        left_video_player = 2131363353;
        left_video_profile_image = 2131363354;
        left_video_sender_name_txt = 2131363356;
        left_video_separator = 2131363357;
        left_video_time_txt = 2131363358;
        left_video_txt_bottom = 2131363359;
        left_waveView = 2131363360;
        levelLabel = 2131363361;
        level_layout = 2131363362;
        like_btn = 2131363365;
        like_comment_count_layout = 2131363367;
        like_count = 2131363369;
        like_count_layout = 2131363371;
        like_icon_view = 2131363372;
        like_img = 2131363373;
        like_layout = 2131363374;
        like_txt = 2131363376;
        like_txt_count = 2131363377;
        like_txt_layout = 2131363378;
        line = 2131363379;
        linear_typing_colleagues = 2131363384;
        linkLayout = 2131363385;
        linkTxt = 2131363386;
        link_share_view_spinner = 2131363387;
        link_txt = 2131363388;
        list = 2131363389;
        listContainer = 2131363390;
        listRecycler = 2131363392;
        listView = 2131363393;
        listViewWidget = 2131363394;
        list_container = 2131363395;
        list_view_item_checkbox = 2131363397;
        list_view_item_text = 2131363398;
        list_view_right_arrow = 2131363399;
        list_view_with_checkbox = 2131363400;
        loader_layout = 2131363403;
        loading_indicator = 2131363405;
        loading_view = 2131363408;
        locationImg = 2131363410;
        locationItem = 2131363411;
        locationList = 2131363412;
        location_name = 2131363415;
        location_txt = 2131363416;
        lock_img = 2131363417;
        loginProvider = 2131363418;
        login_btn = 2131363419;
        login_gapps_btn = 2131363420;
        login_layout = 2131363421;
        logo = 2131363422;
        lottie_view = 2131363426;
        lyt_ack_note = 2131363432;
        lyt_anonymous = 2131363435;
        lyt_answer = 2131363436;
        lyt_audio_bubble = 2131363437;
        lyt_bottom = 2131363438;
        lyt_btn_confirm = 2131363439;
        lyt_capture_outside = 2131363441;
        lyt_confirmation = 2131363442;
        lyt_correct_answer = 2131363443;
        lyt_delete_audio = 2131363445;
        lyt_delete_video = 2131363446;
        lyt_error = 2131363447;
        lyt_im_settings = 2131363450;
        lyt_img = 2131363451;
        lyt_info = 2131363452;
        lyt_list = 2131363453;
        lyt_new_message = 2131363455;
        lyt_next_pre = 2131363456;
        lyt_preview = 2131363458;
        lyt_preview_img = 2131363459;
        lyt_rating = 2131363460;
        lyt_release_ro_send = 2131363461;
        lyt_seekbar = 2131363462;
        lyt_tooltip = 2131363464;
        lyt_video_bubble = 2131363469;
        lyt_your_answer = 2131363470;
        mRefresh = 2131363472;
        mSwipeRefreshLayout = 2131363473;
        mSwipeView = 2131363474;
        main = 2131363476;
        mainLayout = 2131363477;
        main_act_content = 2131363478;
        main_files_list = 2131363481;
        main_layout = 2131363483;
        main_play_image = 2131363486;
        main_preview_image = 2131363487;
        main_view = 2131363488;
        markAsRead = 2131363491;
        mark_as_read = 2131363494;
        mark_as_read_img = 2131363495;
        mark_as_read_text = 2131363496;
        mark_as_read_txt = 2131363497;
        mdActiveViewPosition = 2131363499;
        md__content = 2131363502;
        md__drawer = 2131363503;
        md__menu = 2131363504;
        media_gallery_list = 2131363506;
        media_headerBar = 2131363507;
        media_image_fixed = 2131363508;
        media_image_variable = 2131363509;
        media_item_container = 2131363510;
        members_list = 2131363516;
        membership_layout = 2131363517;
        membership_view = 2131363518;
        mention_layout_id = 2131363519;
        mentions_feed_filter_setting_switch = 2131363520;
        menuIcon = 2131363522;
        menuTitle = 2131363526;
        menu_drawable = 2131363527;
        menu_icon = 2131363528;
        menu_label = 2131363530;
        menu_list_view = 2131363531;
        message = 2131363532;
        messageIcon = 2131363533;
        message_edit_text = 2131363534;
        message_text = 2131363535;
        message_txt = 2131363536;
        message_txt2 = 2131363537;
        message_typed = 2131363538;
        messeges_list = 2131363539;
        messenger_empty_list_label = 2131363540;
        messenger_filter_layout = 2131363541;
        messenger_list_layout = 2131363543;
        mic_img = 2131363544;
        mic_img_inside = 2131363545;
        milestone_due_date_layout = 2131363547;
        milestone_status_layout = 2131363548;
        moduleName = 2131363553;
        more_action = 2131363554;
        more_action_menu = 2131363555;
        more_action_wiki = 2131363556;
        more_details = 2131363557;
        more_menu = 2131363558;
        more_option_list = 2131363560;
        more_option_menu = 2131363561;
        moveAll = 2131363564;
        move_btn = 2131363565;
        move_delete_panel = 2131363566;
        msg_desc_id = 2131363569;
        msg_time_txt = 2131363574;
        msg_txt = 2131363575;
        mt_empty_list_label = 2131363577;
        mt_progress_large = 2131363580;
        mt_task_bestcase_btn = 2131363581;
        mt_task_due_btn = 2131363582;
        mt_task_due_name = 2131363583;
        mt_task_milestone_btn = 2131363584;
        mt_task_milestone_name = 2131363585;
        mt_task_notes = 2131363586;
        mt_task_priority_btn = 2131363587;
        mt_task_priority_icon = 2131363588;
        mt_task_priority_name = 2131363589;
        mt_task_project_btn = 2131363590;
        mt_task_project_name = 2131363591;
        mt_task_responsible_btn = 2131363592;
        mt_task_responsible_name = 2131363593;
        mt_task_reviewer_btn = 2131363594;
        mt_task_reviewer_name = 2131363595;
        mt_task_title = 2131363596;
        mt_task_type_btn = 2131363597;
        mt_task_type_icon = 2131363598;
        mt_task_type_name = 2131363599;
        mt_task_visibility_btn = 2131363600;
        mt_task_visibilty = 2131363601;
        mt_task_worstcase_btn = 2131363602;
        multi_selection = 2131363605;
        mustReadTxt = 2131363609;
        must_read_layout = 2131363611;
        must_read_opt = 2131363612;
        mustread_txt = 2131363614;
        mute = 2131363615;
        muteIcon = 2131363616;
        mute_chat_icon = 2131363617;
        mute_chat_layout = 2131363618;
        mute_chat_text = 2131363619;
        mute_conv_checkview = 2131363620;
        mute_conv_layout = 2131363621;
        mute_conv_textview = 2131363622;
        mute_img = 2131363623;
        mute_team_text = 2131363624;
        myFeedRename = 2131363625;
        myFeedRenameEdit = 2131363626;
        my_feeds_filter_layout = 2131363627;
        my_manager = 2131363628;
        my_manager_cb = 2131363629;
        my_todos = 2131363630;
        name = 2131363631;
        name1 = 2131363632;
        name1_txt = 2131363633;
        name_mandatory = 2131363634;
        name_new_txt = 2131363635;
        name_txt = 2131363637;
        nav_view = 2131363638;
        nestedScroll = 2131363640;
        network = 2131363641;
        networkPermission = 2131363642;
        newStatus = 2131363644;
        new_member_setting_txt = 2131363645;
        new_poll_notify_vote_layout = 2131363646;
        news_layout = 2131363648;
        next = 2131363649;
        no_contacts_available = 2131363653;
        no_module_enabled_txt = 2131363655;
        no_thanks_btn_id = 2131363656;
        no_todo_available = 2131363657;
        non = 2131363658;
        nonPermission = 2131363659;
        none_project_layout = 2131363661;
        normal_attachment_view = 2131363663;
        normal_login_info_text = 2131363665;
        notConvert = 2131363666;
        not_now = 2131363667;
        noteRecycler = 2131363669;
        note_title = 2131363671;
        notes_preview_layout = 2131363672;
        notes_txt = 2131363673;
        nothing = 2131363674;
        nothing_desc = 2131363675;
        notif_clear = 2131363676;
        notif_read_announcement_layout = 2131363679;
        notif_status = 2131363680;
        notificationFragment = 2131363681;
        notificationIcon = 2131363682;
        notification_info_txt = 2131363684;
        notification_list = 2131363685;
        notification_msg_txt = 2131363688;
        notification_time_txt = 2131363690;
        notificationsList = 2131363691;
        notificationsListExpandable = 2131363692;
        notifications_list_container = 2131363693;
        notify_checkbox = 2131363696;
        notify_details = 2131363697;
        notify_follower_divider = 2131363698;
        notify_followers_switch = 2131363699;
        notify_label = 2131363700;
        notify_new_file_version_layout = 2131363701;
        notify_summary = 2131363702;
        notify_title = 2131363703;
        now_playing_text = 2131363704;
        number = 2131363705;
        oc_conv_main_layout = 2131363706;
        oc_header_layout = 2131363707;
        oc_overlap_for_talk = 2131363708;
        offline_empty_img_view = 2131363710;
        offline_empty_list_layout = 2131363711;
        offline_empty_text_view = 2131363712;
        offline_empty_text_view2 = 2131363713;
        okButton = 2131363716;
        ok_btn = 2131363717;
        old_chat_message_id = 2131363719;
        old_chat_message_list_layout_id = 2131363720;
        old_comments = 2131363721;
        old_feeds_footer_progressbar = 2131363722;
        old_feeds_id = 2131363723;
        old_feeds_list_layout_id = 2131363724;
        only_me = 2131363729;
        only_me_cb = 2131363730;
        open_upload_screen = 2131363731;
        opt1 = 2131363732;
        opt3 = 2131363733;
        optionName = 2131363734;
        option_cancel = 2131363735;
        option_icon_id = 2131363736;
        option_item = 2131363737;
        option_one = 2131363739;
        option_subtext_view = 2131363740;
        option_text_id = 2131363741;
        option_two = 2131363742;
        optionsRecycler = 2131363743;
        options_layout = 2131363744;
        options_list_id = 2131363745;
        orView = 2131363746;
        or_layout = 2131363747;
        order_by_pinned = 2131363748;
        order_by_recent_updated = 2131363749;
        otherUser = 2131363751;
        ownerLayout = 2131363755;
        owner_txt = 2131363757;
        pageWebView = 2131363759;
        page_bg = 2131363760;
        pager = 2131363763;
        parent = 2131363765;
        parentLayout = 2131363767;
        parentWiki = 2131363769;
        parent_folder = 2131363770;
        passcode_more_info_prompt = 2131363773;
        passcodelock_prompt = 2131363776;
        password_edit = 2131363777;
        password_layout = 2131363778;
        pending_todo = 2131363779;
        percentage = 2131363781;
        permission = 2131363782;
        permission_layout = 2131363783;
        permission_txt = 2131363784;
        permission_txt_view = 2131363785;
        permission_view = 2131363786;
        photo_image_view = 2131363790;
        photo_layout = 2131363791;
        pic_progress_bar = 2131363794;
        pick_from_gallery_icon = 2131363795;
        pick_from_gallery_layout = 2131363796;
        // pinBox0 to pinBox3 take …798 to …801, directly after the literal pin (…797).
        pinBox0 = 2131363798;
        pinBox1 = 2131363799;
        pinBox2 = 2131363800;
        pinBox3 = 2131363801;
        pinIcon = 2131363802;
        pinItBtn = 2131363803;
        pinItIcon = 2131363804;
        pinItParent = 2131363805;
        pin_btn = 2131363806;
        pin_header_layout = 2131363807;
        pin_header_layout1 = 2131363808;
        pin_icon_view = 2131363809;
        pin_it = 2131363810;
        pin_it_btn = 2131363811;
        pin_it_btn_parent = 2131363812;
        pin_it_icon = 2131363813;
        pin_it_img = 2131363814;
        pin_it_label = 2131363815;
        pinnedProject = 2131363816;
        pinned_feed_filter_setting_switch = 2131363817;
        pinned_img = 2131363819;
        pinned_view = 2131363820;
        plan_img = 2131363821;
        platform_name = 2131363822;
        play_image = 2131363823;
        playerList = 2131363826;
        player_view = 2131363827;
        plus_icon = 2131363828;
        podcastIcon = 2131363830;
        points = 2131363831;
        points_layout = 2131363832;
        pollAllowCommentLayout = 2131363833;
        pollChoiceItemView = 2131363834;
        pollChoiceView = 2131363835;
        pollCustomChoiceLayout = 2131363836;
        pollDateLayout = 2131363837;
        pollMoreOptionsLayout = 2131363838;
        pollMultipleVoteLayout = 2131363839;
        pollNotifyVoteLayout = 2131363840;
        pollResultDivider = 2131363841;
        poll_action_btn = 2131363842;
        poll_choice_type = 2131363844;
        poll_close_date_layout = 2131363845;
        poll_close_date_view = 2131363846;
        poll_dot_txt = 2131363848;
        poll_label_fetch_Older = 2131363849;
        poll_layout = 2131363850;
        poll_notify_status_view = 2131363853;
        poll_notify_vote_btn = 2131363854;
        poll_notify_vote_master_layout = 2131363856;
        poll_result_item_layout = 2131363859;
        poll_your_vote = 2131363862;
        position = 2131363863;
        positiveBtn = 2131363864;
        postPreviewImage = 2131363865;
        postText = 2131363866;
        postTitle = 2131363867;
        postVoiceParent = 2131363868;
        postVoiceSwitch = 2131363869;
        post_container = 2131363871;
        post_created_at = 2131363872;
        post_created_by = 2131363873;
        post_header_layout = 2131363874;
        post_header_separator = 2131363875;
        post_info = 2131363876;
        post_preview_image = 2131363877;
        post_progress_large = 2131363878;
        post_setting = 2131363879;
        post_short_desc = 2131363880;
        post_tile_layout = 2131363881;
        post_title = 2131363882;
        post_view_btn = 2131363883;
        posted_to_zendesk_img = 2131363885;
        postsList = 2131363886;
        posts_list = 2131363887;
        pplAtLocation = 2131363888;
        presence_bottom_imageview = 2131363889;
        presence_icon = 2131363890;
        presence_icon_view = 2131363891;
        presence_info_close = 2131363893;
        presence_info_container = 2131363894;
        presence_info_list = 2131363895;
        presence_info_view = 2131363896;
        presence_text = 2131363897;
        preview = 2131363899;
        preview_attachment_layout = 2131363900;
        preview_bottom_layout = 2131363901;
        preview_header = 2131363902;
        preview_img = 2131363903;
        primaryRename = 2131363904;
        primaryRenameEdit = 2131363905;
        primary_feed_filter_setting_switch = 2131363906;
        priority_label = 2131363909;
        priority_layout = 2131363910;
        priority_value = 2131363911;
        private_project_img = 2131363912;
        priview_img = 2131363913;
        profileLayout = 2131363915;
        profileName = 2131363916;
        profile_edit_btn = 2131363917;
        profile_image = 2131363918;
        profile_image1 = 2131363919;
        profile_img_view_layout = 2131363926;
        profile_layout = 2131363927;
        profile_menu_icon = 2131363929;
        profile_menu_icon_layout = 2131363930;
        profile_menu_label = 2131363931;
        profile_photo_progressbar = 2131363932;
        progress = 2131363936;
        progressBar = 2131363937;
        progressBarNote = 2131363938;
        progressDivider = 2131363940;
        progressLarge = 2131363941;
        progressView = 2131363942;
        progress_bar = 2131363943;
        progress_bar_layout = 2131363944;
        progress_bar_unit = 2131363946;
        progress_bar_view = 2131363947;
        progress_bg = 2131363948;
        progress_large = 2131363951;
        progress_layout = 2131363952;
        progress_loader = 2131363953;
        progress_loading = 2131363954;
        progress_loading_web = 2131363955;
        progress_loading_webview = 2131363956;
        progress_msg_decrypting_view = 2131363957;
        progress_sub_page = 2131363958;
        progress_text_view = 2131363959;
        progress_view = 2131363960;
        progressloader = 2131363962;
        project_award_title = 2131363964;
        project_award_title_layout = 2131363965;
        project_img = 2131363967;
        project_item_layout = 2131363968;
        project_main_layout = 2131363969;
        project_mandatory = 2131363970;
        project_name = 2131363971;
        project_summary = 2131363972;
        project_summary_label = 2131363973;
        project_summary_txt = 2131363975;
        projects_list_id = 2131363976;
        providerBtn = 2131363977;
        providerBtnText = 2131363978;
        providerIcon = 2131363979;
        providerList = 2131363980;
        publicPermission = 2131363981;
        publicPermissionLayout = 2131363982;
        pull_to_refresh_progress = 2131363984;
        pull_to_refresh_text = 2131363986;
        pulse = 2131363988;
        push_img = 2131363989;
        pwd_complexity_layout = 2131363990;
        pwd_edit = 2131363991;
        pwd_edit_textlayout = 2131363992;
        // pwd_option1 to pwd_option6 take …993 to …998 in suffix order. Each single-digit suffix
        // keeps suffix order and value order the same.
        pwd_option1 = 2131363993;
        pwd_option2 = 2131363994;
        pwd_option3 = 2131363995;
        pwd_option4 = 2131363996;
        pwd_option5 = 2131363997;
        pwd_option6 = 2131363998;
        pwd_options_layout = 2131363999;
        pwd_success_layout = 2131364000;
        question_lyt = 2131364001;
        quiz_action_button = 2131364002;
        quiz_cancel = 2131364003;
        quiz_desc_layout = 2131364004;
        quiz_desc_text = 2131364005;
        quiz_end_date_text = 2131364006;
        quiz_feed_comment_text = 2131364007;
        quiz_fontawsome_image = 2131364008;
        quiz_image = 2131364009;
        quiz_img_layout = 2131364010;
        quiz_players_layout = 2131364011;
        quiz_players_txt = 2131364012;
        quiz_question_count_view = 2131364013;
        quiz_status_text = 2131364014;
        quiz_text1 = 2131364015;
        quiz_text2 = 2131364016;
        quiz_text3 = 2131364017;
        quiz_type_layout = 2131364018;
        r_image = 2131364019;
        r_label = 2131364020;
        r_value = 2131364021;
        radioBtn = 2131364024;
        radio_btn = 2131364025;
        radio_button = 2131364026;
        radio_group = 2131364027;
        rate_app_btn_id = 2131364028;
        ratingBar = 2131364029;
        react_rooster_rootview = 2131364030;
        reactionLayout = 2131364033;
        reaction_count = 2131364034;
        reaction_count_layout = 2131364035;
        reaction_count_total = 2131364036;
        reaction_haha_action = 2131364037;
        reaction_haha_img = 2131364038;
        reaction_img = 2131364039;
        reaction_layout = 2131364040;
        reaction_like_action = 2131364042;
        reaction_like_img = 2131364043;
        reaction_name = 2131364044;
        reaction_pager = 2131364045;
        reaction_sad_action = 2131364046;
        reaction_sad_img = 2131364047;
        reaction_superlike_action = 2131364048;
        reaction_superlike_img = 2131364049;
        reaction_tabs = 2131364050;
        reaction_view = 2131364051;
        reaction_view_holder = 2131364052;
        reaction_wow_action = 2131364056;
        reaction_wow_img = 2131364057;
        reaction_yay_action = 2131364058;
        reaction_yay_img = 2131364059;
        read_receipt_box = 2131364060;
        read_reciept_msg_preview_layout = 2131364061;
        realtabcontent = 2131364065;
        realtime_title = 2131364066;
        recognize_to = 2131364069;
        recognize_to_layout = 2131364070;
        record_audio = 2131364072;
        record_audio_dialog_btn = 2131364073;
        record_audio_icon = 2131364074;
        record_audio_layout = 2131364075;
        record_btn = 2131364076;
        record_time_txt = 2131364080;
        record_video = 2131364081;
        recording_img = 2131364082;
        recording_layout = 2131364083;
        recording_time = 2131364084;
        redeemNow = 2131364085;
        redeemPoints = 2131364086;
        reference_point_top = 2131364087;
        refreshIcon = 2131364088;
        refreshLayout = 2131364089;
        refresh_btn_view = 2131364090;
        refresh_feeds_menu_item = 2131364091;
        reject_team_join = 2131364098;
        remain_online_btn_id = 2131364099;
        remheading = 2131364100;
        remind_later_btn_id = 2131364101;
        reminderRow = 2131364102;
        reminder_empty_view = 2131364103;
        remove = 2131364105;
        remove_btn_id = 2131364106;
        remtime = 2131364107;
        replay_btn_spl_msg = 2131364110;
        replay_right_btn = 2131364111;
        reply_btn = 2131364112;
        report_btn_layout = 2131364114;
        report_problem_text = 2131364115;
        requestCloseLabel = 2131364116;
        reset_container = 2131364118;
        resultTextField = 2131364121;
        result_lyt = 2131364122;
        revote_view = 2131364127;
        reward_points = 2131364128;
        reward_points_layout = 2131364129;
        richTextBar = 2131364130;
        rich_text_bar_plus_btn = 2131364131;
        rich_text_btn = 2131364132;
        rich_text_icon = 2131364133;
        rightIcon = 2131364135;
        // right_ack_count_text gets …137, following rightIcon (…135, set here) and the literal
        // rightIcons (…136).
        right_ack_count_text = 2131364137;
        right_ack_layout = 2131364138;
        right_ack_time = 2131364139;
        right_ack_visibility_layout = 2131364140;
        right_acknowledge = 2131364141;
        right_arrow = 2131364142;
        right_attachment_preview = 2131364143;
        right_audio_ack_count_text = 2131364144;
        right_audio_ack_layout = 2131364145;
        right_audio_ack_time = 2131364146;
        right_audio_ack_visibility_layout = 2131364147;
        right_audio_acknowledge = 2131364148;
        right_audio_attachment_progress = 2131364149;
        right_audio_cancel_btn = 2131364151;
        right_audio_check = 2131364152;
        right_audio_fail_msg = 2131364153;
        right_audio_fail_visibility_layout = 2131364154;
        right_audio_important_notes = 2131364155;
        right_audio_inner_layout = 2131364156;
        right_audio_msg_txt = 2131364157;
        right_audio_msg_txt_layout = 2131364158;
        right_audio_play_btn = 2131364159;
        right_audio_preview = 2131364160;
        right_audio_separator = 2131364161;
        right_audio_time_txt = 2131364162;
        right_audio_txt_bottom = 2131364163;
        right_bubble_main_layout = 2131364165;
        right_chat_check = 2131364167;
        right_chat_important_notes = 2131364168;
        right_fail_msg = 2131364169;
        right_fail_visibility_layout = 2131364170;
        right_file_ack_count_text = 2131364171;
        right_file_ack_layout = 2131364172;
        right_file_ack_time = 2131364173;
        right_file_ack_visibility_layout = 2131364174;
        right_file_acknowledge = 2131364175;
        right_file_attachment_progress = 2131364176;
        right_file_cancel_btn = 2131364178;
        right_file_check = 2131364179;
        right_file_fail_msg = 2131364180;
        right_file_fail_visibility_layout = 2131364181;
        right_file_important_notes = 2131364182;
        right_file_inner_layout = 2131364183;
        right_file_msg_txt = 2131364184;
        right_file_msg_txt_layout = 2131364185;
        right_file_name_txt = 2131364186;
        right_file_preview = 2131364187;
        right_file_separator = 2131364188;
        right_file_size_txt = 2131364189;
        right_file_time_txt = 2131364190;
        right_file_txt_bottom = 2131364191;
        // right_gif_acknowledge gets …193 here, while right_gif_ack_layout just below it in value
        // (…192) is a literal. Of these two, only the literal can be used as a constant
        // expression.
        right_gif_acknowledge = 2131364193;
        right_gif_check = 2131364195;
        right_gif_fail_msg = 2131364196;
        right_gif_fail_visibility_layout = 2131364197;
        right_gif_inner_layout = 2131364199;
        right_gif_priview_img = 2131364200;
        right_gif_time_txt = 2131364201;
        right_image_ack_count_text = 2131364204;
        right_image_ack_layout = 2131364205;
        right_image_ack_time = 2131364206;
        right_image_ack_visibility_layout = 2131364207;
        right_image_acknowledge = 2131364208;
        right_image_attachment_progress = 2131364209;
        right_image_check = 2131364211;
        right_image_download_attachment = 2131364212;
        right_image_fail_msg = 2131364213;
        right_image_fail_visibility_layout = 2131364214;
        right_image_file_cancel_btn = 2131364215;
        right_image_important_notes = 2131364217;
        right_image_inner_layout = 2131364218;
        right_image_msg_txt = 2131364219;
        right_image_msg_txt_layout = 2131364220;
        right_image_separator = 2131364221;
        right_image_time_txt = 2131364222;
        right_image_txt_bottom = 2131364223;
        right_inner_layout = 2131364224;
        right_lyt_ack_note = 2131364225;
        right_msg_txt = 2131364226;
        right_play_image = 2131364227;
        right_progress_bar = 2131364228;
        right_tenor_icon = 2131364230;
        right_time_txt = 2131364231;
        right_txt_bottom = 2131364232;
        right_video_ack_count_text = 2131364233;
        right_video_ack_layout = 2131364234;
        right_video_ack_time = 2131364235;
        right_video_ack_visibility_layout = 2131364236;
        right_video_acknowledge = 2131364237;
        right_video_attachment_preview = 2131364238;
        right_video_check = 2131364240;
        right_video_conversion_txt_view = 2131364241;
        right_video_fail_msg = 2131364242;
        right_video_fail_visibility_layout = 2131364243;
        right_video_important_notes = 2131364245;
        right_video_inner_layout = 2131364246;
        right_video_msg_txt = 2131364247;
        right_video_msg_txt_layout = 2131364248;
        right_video_player = 2131364249;
        right_video_separator = 2131364250;
        right_video_time_txt = 2131364251;
        right_video_txt_bottom = 2131364252;
        right_waveView = 2131364253;
        rlv1 = 2131364254;
        root_layout = 2131364266;
        rounded_image = 2131364268;
        row = 2131364269;
        row_comany_news_headline = 2131364270;
        row_company_news_categoryicon = 2131364272;
        rprofile_img = 2131364274;
        rsvp_btn = 2131364276;
        rsvp_btn_cancel = 2131364277;
        rsvp_now = 2131364279;
        rsvp_radio = 2131364281;
        samlList = 2131364311;
        saml_login_btn = 2131364312;
        saml_login_btn_bottom = 2131364313;
        saml_providers_view = 2131364314;
        sample_url_view = 2131364317;
        save_offline_txt = 2131364320;
        schedulePostSwitch = 2131364323;
        schedule_post_parent = 2131364325;
        screen_title_outer = 2131364328;
        scrollView = 2131364332;
        scroll_linear_child = 2131364333;
        scroller = 2131364335;
        search_box_layout = 2131364341;
        search_box_layout_todo = 2131364342;
        search_header_layout_id = 2131364347;
        search_on_server_txt = 2131364349;
        secondaryRename = 2131364353;
        secondaryRenameEdit = 2131364354;
        secondary_feed_filter_setting_switch = 2131364355;
        secret_project_img = 2131364357;
        see_preview_post = 2131364360;
        seekBar = 2131364361;
        seekbar = 2131364362;
        select_all_btn = 2131364366;
        select_award_category_list = 2131364367;
        select_award_layout = 2131364368;
        select_core_divider = 2131364371;
        select_core_value_layout = 2131364372;
        select_folder = 2131364374;
        select_folder_layout = 2131364375;
        select_hash_tag = 2131364376;
        select_people_btn = 2131364377;
        select_skill_list = 2131364378;
        select_team_btn = 2131364379;
        select_to_upload = 2131364380;
        selected_user = 2131364382;
        selected_user_name = 2131364383;
        self_destruct_msg_preview_layout = 2131364385;
        sendCode = 2131364386;
        sendDM = 2131364387;
        sendIm = 2131364388;
        sendPush = 2131364389;
        sendPushLayout = 2131364390;
        sendReward = 2131364391;
        send_btn = 2131364392;
        send_btn_lyt = 2131364393;
        send_comment = 2131364394;
        send_im_btn = 2131364396;
        send_imported_doc = 2131364397;
        send_invite_btn = 2131364398;
        send_name_txt = 2131364401;
        send_preview_btn = 2131364402;
        sender_name_txt = 2131364406;
        sender_profile_img = 2131364407;
        sep_view2 = 2131364411;
        separator = 2131364412;
        separator_view = 2131364414;
        separator_view3 = 2131364417;
        seperator_line1 = 2131364421;
        server_search_layout_id = 2131364423;
        set_pwd_edit = 2131364424;
        set_pwd_edit_layout = 2131364425;
        set_pwd_text = 2131364426;
        set_reminder_layout = 2131364427;
        setting = 2131364428;
        settings_icon = 2131364429;
        share = 2131364431;
        shareIcon = 2131364432;
        sharePublicLayout = 2131364434;
        shareUserList = 2131364435;
        shareWithMe = 2131364436;
        shareWithNote = 2131364437;
        share_attachment_item = 2131364438;
        share_btn = 2131364439;
        share_external_link = 2131364440;
        share_header_layout = 2131364441;
        share_internal_link = 2131364442;
        share_layout_view_id = 2131364443;
        share_with = 2131364444;
        share_with_txt = 2131364445;
        sharedNoteLayout = 2131364446;
        shared_with_colleagues_header = 2131364447;
        showInFeed = 2131364451;
        side_count_view = 2131364455;
        sign_in_help_layout = 2131364456;
        signout_btn_layout = 2131364458;
        signout_no_btn_id = 2131364460;
        signout_yes_btn_id = 2131364461;
        signup_btn = 2131364462;
        singleTab = 2131364465;
        singleTabLayout = 2131364466;
        single_spcl_msg_img = 2131364469;
        single_spcl_msg_text = 2131364470;
        size_txt = 2131364471;
        skip = 2131364472;
        skip_btn = 2131364473;
        skip_checkbox = 2131364474;
        slide_view = 2131364476;
        slidingTabLayout = 2131364477;
        smMenuView = 2131364479;
        sms_btn = 2131364481;
        snapBtn = 2131364485;
        sort_action = 2131364487;
        space_view_id = 2131364491;
        special_message_rv = 2131364493;
        specific_members = 2131364494;
        specific_user = 2131364495;
        specific_user_cb = 2131364496;
        spinner1 = 2131364497;
        sso_login_btn = 2131364508;
        sso_login_layout = 2131364509;
        sso_textview = 2131364510;
        sso_web_view = 2131364511;
        sso_webview = 2131364512;
        start_audio_recording = 2131364515;
        start_date = 2131364517;
        start_date_time_view = 2131364518;
        start_date_time_view_layout = 2131364519;
        start_video_recording = 2131364521;
        start_year = 2131364522;
        status = 2131364523;
        statusIcon = 2131364524;
        statusListLayout = 2131364525;
        statusRecycler = 2131364526;
        statusTxt = 2131364527;
        status_bar_collapse = 2131364528;
        status_label = 2131364531;
        status_list = 2131364532;
        status_text = 2131364534;
        status_text_img = 2131364535;
        status_txt = 2131364536;
        status_update_btn = 2131364537;
        storyList = 2131364540;
        story_info_layout = 2131364541;
        streaming_layout = 2131364543;
        subMenu = 2131364546;
        subMenuIcon = 2131364547;
        subPageList = 2131364548;
        sub_page_count = 2131364550;
        sub_wiki_count = 2131364551;
        subject_view = 2131364552;
        submenu = 2131364553;
        submit_btn = 2131364556;
        subpages_list_id = 2131364557;
        subwiki_view = 2131364559;
        success_msg = 2131364560;
        summary = 2131364561;
        summary_item = 2131364562;
        summary_view = 2131364564;
        swipeRefreshLayout = 2131364567;
        swipe_refresh_view = 2131364569;
        switchBtn = 2131364570;
        switchWidget = 2131364571;
        switch_btn = 2131364572;
        switch_camera = 2131364573;
        swtich = 2131364574;
        system_check = 2131364576;
        system_msg_txt = 2131364578;
        tabDivider = 2131364580;
        tabIcon = 2131364581;
        tabLabel = 2131364582;
        tabSelectedDivider = 2131364585;
        tabText = 2131364587;
        tab_to_refresh_g_contacts = 2131364590;
        tabs = 2131364593;
        take_photo = 2131364598;
        take_photo_icon = 2131364599;
        take_photo_layout = 2131364600;
        take_photo_video_layout = 2131364601;
        talk_divider_view = 2131364602;
        talk_image = 2131364603;
        talk_layout = 2131364604;
        taskListView = 2131364605;
        task_att_option_id = 2131364608;
        task_bestcase = 2131364609;
        task_bestcase_btn_cancel = 2131364610;
        task_bestcase_btn_ok = 2131364611;
        task_bestcase_layout = 2131364612;
        task_bestcase_spinner = 2131364613;
        task_bestcase_unit_txt = 2131364614;
        task_bestcase_value = 2131364615;
        task_bestcase_view_id = 2131364616;
        task_container = 2131364620;
        task_dd_img = 2131364621;
        task_divider = 2131364624;
        task_due_layout = 2131364625;
        task_edit_notes_view_id = 2131364626;
        task_edit_title_view_id = 2131364627;
        task_header_layout_id = 2131364628;
        task_list = 2131364629;
        task_milestone_layout = 2131364631;
        task_priority_view = 2131364636;
        task_profile_img = 2131364637;
        task_project_layout = 2131364638;
        task_project_lbl = 2131364639;
        task_responsible_layout = 2131364640;
        task_reviewer_layout = 2131364642;
        task_title = 2131364644;
        task_type_view = 2131364646;
        task_visibility_layout = 2131364647;
        task_worstcase = 2131364649;
        task_worstcase_btn_cancel = 2131364650;
        task_worstcase_btn_ok = 2131364651;
        task_worstcase_layout = 2131364652;
        task_worstcase_spinner = 2131364653;
        task_worstcase_unit_txt = 2131364654;
        task_worstcase_value = 2131364655;
        task_worstcase_view_id = 2131364656;
        tasks_empty_label = 2131364657;
        team = 2131364658;
        teamList = 2131364659;
        teamModuleList = 2131364660;
        teamNotifOptionsRecyclerView = 2131364662;
        team_description = 2131364664;
        team_description_count_view = 2131364665;
        team_filter = 2131364667;
        team_filter_list = 2131364668;
        team_img = 2131364669;
        team_join_layout = 2131364670;
        team_name = 2131364671;
        team_name_count_view = 2131364672;
        team_notif_options_layout = 2131364674;
        team_notifications_setting_switch = 2131364675;
        team_people_selector_layout = 2131364677;
        tenor_icon = 2131364678;
        // textView gets …685 here; its differently cased twin textview is assigned …702 further
        // down this block.
        textView = 2131364685;
        textViewAward = 2131364688;
        text_1 = 2131364690;
        text_2 = 2131364691;
        text_3 = 2131364692;
        text_compose_layout = 2131364693;
        textview = 2131364702;
        th_emp_sso_login = 2131364704;
        th_guest_login = 2131364705;
        th_guest_login_view = 2131364706;
        three_dot_icon = 2131364707;
        tile_image = 2131364709;
        time = 2131364710;
        timePicker = 2131364711;
        timeSelectionSchedule = 2131364712;
        time_selection = 2131364714;
        time_txt = 2131364715;
        title = 2131364716;
        title_container = 2131364719;
        title_header_layout = 2131364721;
        title_img = 2131364722;
        title_layout_idea = 2131364725;
        title_special_menu = 2131364729;
        title_tab = 2131364730;
        title_txt = 2131364734;
        title_view = 2131364736;
        toAward = 2131364737;
        toTitle = 2131364738;
        to_all_my_followers = 2131364739;
        to_awardee_img = 2131364740;
        to_awardee_img_view = 2131364741;
        to_edit_text = 2131364742;
        to_layout = 2131364744;
        to_layout_divider = 2131364745;
        to_text_view = 2131364747;
        to_users_layout = 2131364749;
        to_users_txt = 2131364750;
        toast_layout_root = 2131364751;
        toast_text = 2131364752;
        todoShareLayout = 2131364753;
        todo_edit = 2131364754;
        todo_item = 2131364755;
        todo_label_item = 2131364757;
        todo_label_item_separator = 2131364758;
        todo_list_item_id = 2131364759;
        todo_priority_grp = 2131364760;
        todo_priority_img = 2131364761;
        todo_recycler = 2131364762;
        todo_share_desc = 2131364763;
        todo_txt_item = 2131364764;
        todo_txt_item_layout = 2131364765;
        todo_visibilty = 2131364766;
        // toolBar and toolbar are assigned …769 and …770 on consecutive lines. An uppercase 'B'
        // (66) sorts below a lowercase 'b' (98).
        toolBar = 2131364769;
        toolbar = 2131364770;
        tooltipText = 2131364771;
        tooltip_arrow = 2131364772;
        top_layout = 2131364776;
        tos_checkbox = 2131364778;
        tos_checkbox_layout = 2131364779;
        tos_textview = 2131364780;
        totalView = 2131364781;
        total_duration_txt = 2131364782;
        total_points = 2131364783;
        total_score = 2131364784;
        touch_event_consumer = 2131364785;
        touch_outside = 2131364786;
        touchid_error = 2131364787;
        trackerIcon = 2131364788;
        trackerName = 2131364789;
        trackerRecycler = 2131364790;
        transparent_bubble_view_audio = 2131364798;
        transparent_bubble_view_video = 2131364799;
        transparent_view = 2131364800;
        tv_app_name = 2131364804;
        tv_cancel = 2131364805;
        tv_content = 2131364806;
        tv_dismiss = 2131364807;
        tv_done = 2131364808;
        tv_file_name = 2131364809;
        tv_headder = 2131364810;
        tweeterBtn = 2131364813;
        twoTab = 2131364814;
        twoTabLayout = 2131364815;
        txt1 = 2131364816;
        txt2 = 2131364817;
        txtCancel = 2131364818;
        txtDateCreated = 2131364819;
        txtDateModified = 2131364820;
        txtDelete = 2131364821;
        txtDuration = 2131364823;
        txtFileName = 2131364824;
        txtFileType = 2131364825;
        txtMandatoryQuestion = 2131364828;
        txtName = 2131364829;
        txtProgress = 2131364830;
        txtQuestion = 2131364831;
        txtQuestionNo = 2131364832;
        txtRetry = 2131364833;
        txtSender = 2131364834;
        txt_answer = 2131364836;
        txt_audio_delete = 2131364837;
        txt_auto_destrucation_message = 2131364839;
        txt_cancel = 2131364841;
        txt_correct_answer = 2131364842;
        txt_dialog_header = 2131364843;
        txt_file_name = 2131364844;
        txt_min_max = 2131364847;
        txt_msg = 2131364848;
        txt_msg_typ = 2131364849;
        txt_next_delete = 2131364850;
        txt_no = 2131364851;
        txt_ok = 2131364852;
        txt_question = 2131364853;
        txt_question_no = 2131364854;
        txt_quiz_count = 2131364855;
        txt_quiz_name = 2131364856;
        txt_record_hint = 2131364857;
        txt_release = 2131364858;
        txt_retry_error = 2131364859;
        txt_send = 2131364862;
        txt_talk = 2131364864;
        txt_tap_here = 2131364865;
        txt_timer_end = 2131364867;
        txt_timer_start = 2131364868;
        txt_video_delete = 2131364870;
        txt_yes = 2131364871;
        txt_your_answer = 2131364872;
        txthowItWorks = 2131364875;
        txtlaunchApp = 2131364876;
        txtsize = 2131364877;
        txtview1 = 2131364878;
        typing_bubble = 2131364880;
        typing_icon = 2131364882;
        typing_img = 2131364883;
        typing_pen_icon = 2131364885;
        typing_text_view = 2131364886;
        typing_text_view_layout = 2131364887;
        unread = 2131364890;
        unreadSwitch = 2131364892;
        unreadText = 2131364893;
        unread_img = 2131364896;
        unread_layout = 2131364897;
        upIcon = 2131364899;
        up_vote_cnt = 2131364901;
        updateAt = 2131364902;
        updateChatCountIcon = 2131364903;
        updateCountIcon = 2131364904;
        updateCountIcon_layout = 2131364905;
        updateUnreadCountIcon = 2131364906;
        updated_by = 2131364907;
        uploadList = 2131364909;
        upload_btn = 2131364910;
        upload_btn_layout = 2131364911;
        upload_file_layout = 2131364912;
        upload_status_view = 2131364913;
        upvote_btn = 2131364914;
        upvote_count = 2131364915;
        upvote_icon = 2131364916;
        userAttchementList = 2131364918;
        userImg = 2131364919;
        userItem = 2131364920;
        userList = 2131364921;
        userName = 2131364922;
        userPermission = 2131364923;
        user_profile = 2131364925;
        user_story_img_layout = 2131364926;
        user_story_text = 2131364927;
        userid_edit = 2131364928;
        userid_edit_textlayout = 2131364929;
        userlist = 2131364930;
        username = 2131364931;
        username_edit = 2131364932;
        value = 2131364935;
        verificationCode = 2131364936;
        verify = 2131364937;
        videoView = 2131364939;
        video_call_join = 2131364940;
        video_conversion_txt_view = 2131364941;
        video_mark_as_read = 2131364944;
        videoview = 2131364946;
        view1 = 2131364947;
        viewAll = 2131364948;
        viewAt = 2131364949;
        viewNoCategory = 2131364950;
        viewPager = 2131364951;
        view_all = 2131364952;
        view_btn_id = 2131364953;
        view_count = 2131364954;
        view_layout = 2131364956;
        view_pager = 2131364958;
        view_post_btn = 2131364959;
        view_post_layout = 2131364960;
        view_replies = 2131364962;
        view_user_stories = 2131364965;
        viewer_list = 2131364968;
        viewpager = 2131364969;
        views_count_layout = 2131364970;
        views_count_view = 2131364971;
        views_txt = 2131364972;
        visibility_radio_label_top = 2131364973;
        visibiltyItem = 2131364974;
        voteBtn = 2131364976;
        voteLayout = 2131364977;
        voteMultiChoiceLayout = 2131364978;
        voteRadioGrpLayout = 2131364979;
        vote_close_time_view = 2131364981;
        vote_container = 2131364982;
        vote_container_layout = 2131364983;
        vote_view = 2131364984;
        voteing_close = 2131364985;
        wall_feed_layout = 2131364986;
        warning = 2131364988;
        wave = 2131364989;
        webView = 2131364992;
        web_comment_layout = 2131364993;
        web_feed_loading_indicator = 2131364994;
        webview = 2131364995;
        whats_new_action = 2131364997;
        whats_new_chat_action = 2131364999;
        whats_new_dirct_msg_action = 2131365000;
        whats_new_icon = 2131365001;
        who_has_access_list = 2131365002;
        wikiContainer = 2131365004;
        wikiRecycler = 2131365005;
        wiki_list = 2131365006;
        wiki_logo = 2131365007;
        wiki_name = 2131365008;
        wiki_reaction_view_layout = 2131365009;
        wiki_status_reaction_layout = 2131365010;
        with_file_attach_layout = 2131365012;
        with_image_attachment = 2131365013;
        without_attach_layout = 2131365014;
        wrapper = 2131365019;
        write_Comment = 2131365021;
        write_comment_txt = 2131365022;
        write_comment_txt_view = 2131365023;
        your_per = 2131365027;
        // your_vote_layout gets …028, the last assignment in the block. The only declaration above
        // it in value order is the literal zoom (…029).
        your_vote_layout = 2131365028;
    }
}
