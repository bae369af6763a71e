package com.ms.engage;

// String resource IDs.
public final class StringResourceIds {

    /**
     * Every value in this class is an Android resource ID that must equal the ID the resource
     * compiler gave the string of the same name. If a value drifts, a lookup returns a different
     * string, or Resources throws NotFoundException when no entry has that ID.
     */
    public static final int EXP_MALFORMED_URL = 2131820544;

    /**
     * 2131820546 is 0x7F110002, which has the same package and type bytes as EXP_MALFORMED_URL and
     * entry index 2. IDs rise as the names go up in ASCII order but skip values, so a new ID
     * cannot be found by adding one to a neighbour.
     */
    public static final int a_moment_ago = 2131820546;

    public static final int about_copyright_label = 2131820587;

    public static final int about_header = 2131820588;

    public static final int about_preference_key = 2131820590;

    public static final int about_supportlink_label = 2131820593;

    public static final int accept_ans_msg = 2131820594;

    public static final int access_history = 2131820596;

    public static final int action_selection_error_msg = 2131820599;

    public static final int actionbar_upload = 2131820602;

    public static final int activity_txt = 2131820605;

    public static final int add = 2131820606;

    public static final int add_a_todo = 2131820607;

    public static final int add_audio_str = 2131820608;

    public static final int add_colleagues_btn = 2131820610;

    public static final int add_description = 2131820611;

    public static final int add_member = 2131820614;

    public static final int add_photo_str = 2131820616;

    public static final int add_symbol = 2131820620;

    public static final int add_to_media_lib = 2131820621;

    public static final int add_to_per = 2131820622;

    public static final int add_video_str = 2131820624;

    public static final int added = 2131820625;

    public static final int address_not_available = 2131820626;

    public static final int adfc_login = 2131820627;

    public static final int adfs_str = 2131820629;

    public static final int admin_item_notification_desc = 2131820631;

    public static final int admin_item_only = 2131820632;

    public static final int advanced = 2131820634;

    public static final int album = 2131820635;

    public static final int alert_rich_text_to_plain = 2131820636;

    public static final int all = 2131820637;

    public static final int all_member_award_selected_dsc = 2131820638;

    public static final int all_notifications_desc = 2131820640;

    public static final int all_notifications_name = 2131820641;

    public static final int all_team_member_of = 2131820642;

    public static final int answering_survey_anonymously = 2131820647;

    /**
     * "app_name" sorts before "applicationId" because '_' (0x5F) is below 'l' (0x6C). That is why
     * the value here is the lower of the two.
     */
    public static final int app_name = 2131820648;

    public static final int applicationId = 2131820651;

    public static final int application_not_available = 2131820652;

    public static final int approve_dialog_msg = 2131820654;

    public static final int approve_dialog_msg_reward_transfered_zero = 2131820655;

    public static final int approve_request = 2131820658;

    public static final int archived_sccessfully = 2131820660;

    public static final int are_sure_you_want_to_remove_feed = 2131820665;

    public static final int as_a_status_update = 2131820666;

    public static final int assign_task_action_txt = 2131820669;

    public static final int attach_dialog_txt = 2131820670;

    public static final int attachments_count = 2131820673;

    public static final int attachments_text = 2131820674;

    public static final int audio = 2131820675;

    public static final int audios = 2131820677;

    public static final int authentication_error = 2131820678;

    public static final int auto_delete_when_all_recipients_read_it_txt = 2131820681;

    public static final int auto_delete_when_recipients_read_it_shortly_txt = 2131820682;

    public static final int auto_delete_when_recipients_read_it_txt = 2131820683;

    public static final int auto_delete_when_the_recipient_read_it_txt = 2131820684;

    public static final int auto_expire = 2131820685;

    public static final int available_offline = 2131820687;

    public static final int available_txt = 2131820688;

    public static final int bad_request_validation_msg = 2131820689;

    public static final int call_txt = 2131820698;

    public static final int cancel = 2131820699;

    public static final int cancel_txt = 2131820701;

    public static final int cannot_be_blank = 2131820702;

    public static final int cant_download_str = 2131820703;

    public static final int change_attachment_title_txt = 2131820732;

    public static final int change_language = 2131820733;

    public static final int change_password = 2131820734;

    public static final int chat_display_name = 2131820737;

    public static final int child = 2131820741;

    public static final int choose_category = 2131820742;

    public static final int choose_file = 2131820743;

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

    public static final int colleague_who_said = 2131820768;

    public static final int comment = 2131820774;

    public static final int comments_str = 2131820776;

    public static final int complete_task_action_txt = 2131820795;

    public static final int completed = 2131820796;

    public static final int compressed = 2131820797;

    public static final int confirm_pin_str = 2131820800;

    public static final int content_cant_be_blank = 2131820802;

    public static final int conv_img_upload_success = 2131820803;

    public static final int copied_to_clipboard = 2131820807;

    public static final int copy_feed_text = 2131820808;

    public static final int copy_link_conv = 2131820809;

    public static final int copy_to_clipboard = 2131820811;

    public static final int country_code = 2131820813;

    public static final int create = 2131820814;

    public static final int create_a_note = 2131820815;

    public static final int create_a_wiki = 2131820817;

    public static final int create_folder_error = 2131820819;

    public static final int create_this_campaign = 2131820826;

    public static final int created_on = 2131820828;

    public static final int current_permission = 2131820830;

    public static final int custom_notification = 2131820832;

    public static final int d_ago = 2131820834;

    public static final int dashboard_display_name = 2131820835;

    public static final int dashboard_title = 2131820836;

    public static final int date_error = 2131820837;

    public static final int day_ago = 2131820838;

    public static final int days_ago = 2131820839;

    public static final int decline_req_title = 2131820842;

    public static final int default_lang = 2131820844;

    public static final int delegated_task_title = 2131820847;

    public static final int delete_ack_txt = 2131820849;

    public static final int delete_alert_are_you_sure_you = 2131820850;

    public static final int delete_all_wiki = 2131820851;

    public static final int delete_feed_comments_attachment_dialog_txt = 2131820853;

    public static final int delete_folder_confirm_txt = 2131820855;

    public static final int delete_member_dialog_txt = 2131820856;

    public static final int delete_message_comments_attachment_dialog_txt = 2131820857;

    public static final int deleted = 2131820860;

    public static final int deleted_wiki_warning = 2131820861;

    public static final int deliver_task_action_txt = 2131820862;

    public static final int desc_cant_be_blank = 2131820863;

    public static final int direct_message_validity = 2131820871;

    public static final int disabled_app_messages = 2131820874;

    public static final int discard = 2131820875;

    /**
     * This is the highest value among the literal-initialized declarations, yet the first name
     * assigned in the static block below has a lower value. The two sections together form one
     * sorted sequence, not two.
     */
    public static final int discarded = 2131820878;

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
        done = 2131820892;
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
        refresh_feed_menu = 2131829571;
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
