/*
 * Holds one int constant per animation name, gathered in a single class so other code can refer to
 * an animation by name. The class has no methods and no state beyond these constants, and nothing
 * here reads or changes them. The values form one unbroken ascending run in the order the names
 * are declared, which is also alphabetical order, so each name maps to a distinct number.
 */
package com.ms.engage;

/**
 * Final, and every member is a static final int with a constant initializer, so javac copies each
 * value into the code that reads it; after a value here changes, the classes that read it must be
 * recompiled too or they keep the old number.
 */
public final class AnimationIds {
    /**
     * abc_fade_in holds the lowest value and each following line is exactly one higher, so a new
     * entry needs a number outside this run or it will equal an existing name.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * The activity_ entries continue the same run with no gap after abc_tooltip_exit; only the
     * prefix groups them, and nothing in this class ties them to any screen.
     */
    public static final int activity_slide_in_from_bottom = 2130771980;
    public static final int activity_slide_in_from_top = 2130771981;
    public static final int activity_slide_left_in = 2130771982;
    public static final int activity_slide_left_out = 2130771983;
    public static final int activity_slide_out_to_bottom = 2130771984;
    public static final int activity_slide_out_to_top = 2130771985;
    public static final int activity_slide_out_to_top_fast = 2130771986;
    public static final int activity_slide_right_in = 2130771987;
    public static final int activity_slide_right_out = 2130771988;
    public static final int anim_scale = 2130771989;
    public static final int bottom_down = 2130771990;
    public static final int bottom_up = 2130771991;
    public static final int catalyst_fade_in = 2130771992;
    public static final int catalyst_fade_out = 2130771993;
    public static final int catalyst_push_up_in = 2130771994;
    public static final int catalyst_push_up_out = 2130771995;
    public static final int catalyst_slide_down = 2130771996;
    public static final int catalyst_slide_up = 2130771997;
    public static final int design_bottom_sheet_slide_in = 2130771998;
    public static final int design_bottom_sheet_slide_out = 2130771999;
    public static final int design_snackbar_in = 2130772000;
    public static final int design_snackbar_out = 2130772001;
    public static final int dialog_in = 2130772002;
    public static final int dialog_out = 2130772003;
    public static final int disappear = 2130772004;
    public static final int down_from_top = 2130772005;
    public static final int emoji_slide_down = 2130772006;
    public static final int emoji_slide_up = 2130772007;
    public static final int fade_in = 2130772008;
    public static final int fade_out = 2130772009;
    /**
     * The grow_from_ group here and the shrink_from_ group further down use the same six suffixes,
     * so every grow_from_ name has a shrink_from_ name with the same suffix, and the other way
     * round.
     */
    public static final int grow_from_bottom = 2130772010;
    public static final int grow_from_bottomleft_to_topright = 2130772011;
    public static final int grow_from_bottomright_to_topleft = 2130772012;
    public static final int grow_from_top = 2130772013;
    public static final int grow_from_topleft_to_bottomright = 2130772014;
    public static final int grow_from_topright_to_bottomleft = 2130772015;
    public static final int list_open_anim = 2130772016;
    public static final int loader_anim = 2130772017;
    public static final int no_animation = 2130772018;
    public static final int progress_anim = 2130772019;
    public static final int pump_bottom = 2130772020;
    public static final int pump_top = 2130772021;
    public static final int rotate_refresh = 2130772022;
    public static final int shrink_from_bottom = 2130772023;
    public static final int shrink_from_bottomleft_to_topright = 2130772024;
    public static final int shrink_from_bottomright_to_topleft = 2130772025;
    public static final int shrink_from_top = 2130772026;
    public static final int shrink_from_topleft_to_bottomright = 2130772027;
    public static final int shrink_from_topright_to_bottomleft = 2130772028;
    public static final int slide_down = 2130772029;
    public static final int slide_from_top = 2130772030;
    public static final int slide_in_from_bottom = 2130772031;
    public static final int slide_in_from_bottom_fast = 2130772032;
    public static final int slide_in_from_top = 2130772033;
    public static final int slide_in_to_top_fast = 2130772034;
    public static final int slide_in_up = 2130772035;
    public static final int slide_left_in = 2130772036;
    public static final int slide_left_out = 2130772037;
    public static final int slide_out_to_bottom = 2130772038;
    public static final int slide_out_to_bottom_fast = 2130772039;
    public static final int slide_out_to_top = 2130772040;
    public static final int slide_right_in = 2130772041;
    public static final int slide_right_out = 2130772042;
    public static final int slide_to_top = 2130772043;
    public static final int slide_up = 2130772044;
    public static final int stay = 2130772045;
    public static final int zoom_enter = 2130772046;
    /**
     * zoom_exit holds the highest value; from abc_fade_in through here there are 80 entries, which
     * is the 79-step difference between the first and last values plus one.
     */
    public static final int zoom_exit = 2130772047;
}
