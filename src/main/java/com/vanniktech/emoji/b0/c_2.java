/*
 * Maps drawable resource names to int ids as public static final fields: abc_ widget images, the
 * emoji backspace, category, sheet and recent images, and notification and tooltip backgrounds.
 * Every value is a literal except the eight emoji_google_category_ ids, which the static block
 * assigns. The sprite-sheet emoji class in this package looks each sheet up by the resource name
 * "emoji_google_sheet_" plus its index through getIdentifier, rather than through these fields.
 */
package com.vanniktech.emoji.b0;

/**
 * Being final, the class cannot be subclassed; all use goes through its static fields.
 */
public final class c_2 {

    /**
     * Fields given a literal, like this one, are constant variables, which Java copies into each
     * class that reads them, so a changed value reaches a caller only once that caller is rebuilt
     * too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
    public static final int abc_btn_colored_material = 2131230733;
    public static final int abc_btn_default_mtrl_shape = 2131230734;
    public static final int abc_btn_radio_material = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230736;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230738;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230739;
    public static final int abc_cab_background_internal_bg = 2131230740;
    public static final int abc_cab_background_top_material = 2131230741;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230742;
    public static final int abc_control_background_material = 2131230743;
    public static final int abc_dialog_material_background = 2131230744;
    public static final int abc_edit_text_material = 2131230745;
    public static final int abc_ic_ab_back_material = 2131230746;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230747;
    public static final int abc_ic_clear_material = 2131230748;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230749;
    public static final int abc_ic_go_search_api_material = 2131230750;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230751;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230752;
    public static final int abc_ic_menu_overflow_material = 2131230753;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230754;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230755;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230756;
    public static final int abc_ic_search_api_material = 2131230757;
    public static final int abc_ic_star_black_16dp = 2131230758;
    public static final int abc_ic_star_black_36dp = 2131230759;
    public static final int abc_ic_star_black_48dp = 2131230760;
    public static final int abc_ic_star_half_black_16dp = 2131230761;
    public static final int abc_ic_star_half_black_36dp = 2131230762;
    public static final int abc_ic_star_half_black_48dp = 2131230763;
    public static final int abc_ic_voice_search_api_material = 2131230764;
    public static final int abc_item_background_holo_dark = 2131230765;
    public static final int abc_item_background_holo_light = 2131230766;
    public static final int abc_list_divider_material = 2131230767;
    public static final int abc_list_divider_mtrl_alpha = 2131230768;
    public static final int abc_list_focused_holo = 2131230769;
    public static final int abc_list_longpressed_holo = 2131230770;
    public static final int abc_list_pressed_holo_dark = 2131230771;
    public static final int abc_list_pressed_holo_light = 2131230772;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230773;
    public static final int abc_list_selector_background_transition_holo_light = 2131230774;
    public static final int abc_list_selector_disabled_holo_dark = 2131230775;
    public static final int abc_list_selector_disabled_holo_light = 2131230776;
    public static final int abc_list_selector_holo_dark = 2131230777;
    public static final int abc_list_selector_holo_light = 2131230778;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230779;
    public static final int abc_popup_background_mtrl_mult = 2131230780;
    public static final int abc_ratingbar_indicator_material = 2131230781;
    public static final int abc_ratingbar_material = 2131230782;
    public static final int abc_ratingbar_small_material = 2131230783;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230785;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230786;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230787;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230788;
    public static final int abc_seekbar_thumb_material = 2131230789;
    public static final int abc_seekbar_tick_mark_material = 2131230790;
    public static final int abc_seekbar_track_material = 2131230791;
    public static final int abc_spinner_mtrl_am_alpha = 2131230792;
    public static final int abc_spinner_textfield_background_material = 2131230793;
    public static final int abc_switch_thumb_material = 2131230794;
    public static final int abc_switch_track_mtrl_alpha = 2131230795;
    public static final int abc_tab_indicator_material = 2131230796;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230797;
    public static final int abc_text_cursor_material = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230799;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230804;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230805;
    public static final int abc_textfield_default_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_material = 2131230809;
    /**
     * The abc_ ids run without a gap from 2131230727 to 2131230810 here, one per field in
     * alphabetical order, 84 in all.
     */
    public static final int abc_vector_test = 2131230810;
    /**
     * emoji_backspace takes 2131231260, and the ids continue without a gap through the eight
     * category ids and the 51 sheets to emoji_recent at 2131231320.
     */
    public static final int emoji_backspace = 2131231260;
    /**
     * These eight fields are declared without a value, so they are blank finals that the static
     * block below must assign exactly once. Because they are not constant variables, readers get
     * their values at class initialisation instead of having them copied in, and they cannot serve
     * as switch case labels.
     */
    public static final int emoji_google_category_activities;
    public static final int emoji_google_category_animalsandnature;
    public static final int emoji_google_category_flags;
    public static final int emoji_google_category_foodanddrink;
    public static final int emoji_google_category_objects;
    public static final int emoji_google_category_smileysandpeople;
    public static final int emoji_google_category_symbols;
    public static final int emoji_google_category_travelandplaces;
    /**
     * The 51 sheet fields, indices 0 to 50, match the 51 slots of the sprite-sheet class's
     * SHEET_REFS array, which has no slot for an index outside that range.
     */
    public static final int emoji_google_sheet_0 = 2131231269;
    public static final int emoji_google_sheet_1 = 2131231270;
    /**
     * Fields are sorted by name as text, so sheet_10 follows sheet_1 and the ids rise in that
     * order, not by numeric index. For example, sheet_2 is 2131231281, which is sheet_0 plus 12,
     * so a sheet id cannot be found by adding its index to sheet_0.
     */
    public static final int emoji_google_sheet_10 = 2131231271;
    public static final int emoji_google_sheet_11 = 2131231272;
    public static final int emoji_google_sheet_12 = 2131231273;
    public static final int emoji_google_sheet_13 = 2131231274;
    public static final int emoji_google_sheet_14 = 2131231275;
    public static final int emoji_google_sheet_15 = 2131231276;
    public static final int emoji_google_sheet_16 = 2131231277;
    public static final int emoji_google_sheet_17 = 2131231278;
    public static final int emoji_google_sheet_18 = 2131231279;
    public static final int emoji_google_sheet_19 = 2131231280;
    public static final int emoji_google_sheet_2 = 2131231281;
    public static final int emoji_google_sheet_20 = 2131231282;
    public static final int emoji_google_sheet_21 = 2131231283;
    public static final int emoji_google_sheet_22 = 2131231284;
    public static final int emoji_google_sheet_23 = 2131231285;
    public static final int emoji_google_sheet_24 = 2131231286;
    public static final int emoji_google_sheet_25 = 2131231287;
    public static final int emoji_google_sheet_26 = 2131231288;
    public static final int emoji_google_sheet_27 = 2131231289;
    public static final int emoji_google_sheet_28 = 2131231290;
    public static final int emoji_google_sheet_29 = 2131231291;
    public static final int emoji_google_sheet_3 = 2131231292;
    public static final int emoji_google_sheet_30 = 2131231293;
    public static final int emoji_google_sheet_31 = 2131231294;
    public static final int emoji_google_sheet_32 = 2131231295;
    public static final int emoji_google_sheet_33 = 2131231296;
    public static final int emoji_google_sheet_34 = 2131231297;
    public static final int emoji_google_sheet_35 = 2131231298;
    public static final int emoji_google_sheet_36 = 2131231299;
    public static final int emoji_google_sheet_37 = 2131231300;
    public static final int emoji_google_sheet_38 = 2131231301;
    public static final int emoji_google_sheet_39 = 2131231302;
    public static final int emoji_google_sheet_4 = 2131231303;
    public static final int emoji_google_sheet_40 = 2131231304;
    public static final int emoji_google_sheet_41 = 2131231305;
    public static final int emoji_google_sheet_42 = 2131231306;
    public static final int emoji_google_sheet_43 = 2131231307;
    public static final int emoji_google_sheet_44 = 2131231308;
    public static final int emoji_google_sheet_45 = 2131231309;
    public static final int emoji_google_sheet_46 = 2131231310;
    public static final int emoji_google_sheet_47 = 2131231311;
    public static final int emoji_google_sheet_48 = 2131231312;
    public static final int emoji_google_sheet_49 = 2131231313;
    public static final int emoji_google_sheet_5 = 2131231314;
    /**
     * sheet_50 sits between sheet_5 and sheet_6 for the same reason, at 2131231315.
     */
    public static final int emoji_google_sheet_50 = 2131231315;
    public static final int emoji_google_sheet_6 = 2131231316;
    public static final int emoji_google_sheet_7 = 2131231317;
    public static final int emoji_google_sheet_8 = 2131231318;
    /**
     * sheet_9 comes last under text ordering and so takes the highest sheet id, 2131231319.
     */
    public static final int emoji_google_sheet_9 = 2131231319;
    public static final int emoji_recent = 2131231320;
    /**
     * From here the ids jump to 2131231758 and no longer follow on from the emoji block.
     */
    public static final int notification_action_background = 2131231758;
    public static final int notification_bg = 2131231759;
    /**
     * 2131231760 is skipped between notification_bg and notification_bg_low, so ids inside a group
     * need not be consecutive either; read each one from its own field.
     */
    public static final int notification_bg_low = 2131231761;
    public static final int notification_bg_low_normal = 2131231762;
    public static final int notification_bg_low_pressed = 2131231763;
    public static final int notification_bg_normal = 2131231764;
    public static final int notification_bg_normal_pressed = 2131231765;
    public static final int notification_icon_background = 2131231766;
    public static final int notification_template_icon_bg = 2131231767;
    public static final int notification_template_icon_low_bg = 2131231768;
    public static final int notification_tile_bg = 2131231769;
    public static final int notify_panel_notification_icon_bg = 2131231770;
    /**
     * The two tooltip ids are adjacent, 2131232192 and 2131232193, and close the table.
     */
    public static final int tooltip_frame_dark = 2131232192;
    public static final int tooltip_frame_light = 2131232193;

    static {
        // Each assignment gives one category id, from 2131231261 up to 2131231268, in the same
        // alphabetical order as the declarations, filling the range between emoji_backspace and
        // sheet_0.
        emoji_google_category_activities = 2131231261;
        emoji_google_category_animalsandnature = 2131231262;
        emoji_google_category_flags = 2131231263;
        emoji_google_category_foodanddrink = 2131231264;
        emoji_google_category_objects = 2131231265;
        emoji_google_category_smileysandpeople = 2131231266;
        emoji_google_category_symbols = 2131231267;
        // Leaving out any of these assignments would not compile, since a blank static final must
        // be definitely assigned by the end of the static initialiser.
        emoji_google_category_travelandplaces = 2131231268;
    }
}
