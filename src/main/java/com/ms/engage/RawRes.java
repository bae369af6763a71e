/*
 * Maps seven names, such as notifier and balloons_animation, to consecutive int ids from
 * 2131755008 to 2131755014, with no code beyond these constants.
 */
package com.ms.engage;

public final class RawRes {
   public static final int balloons_animation = 2131755008;
   public static final int gestures_quick = 2131755009;
   public static final int important = 2131755010;
   public static final int keep = 2131755011;
   public static final int node_modules_arneson_reactnativerichtexteditor_src_editor = 2131755012;
   public static final int notifier = 2131755013;
   public static final int party_popper_confetti = 2131755014;
}
