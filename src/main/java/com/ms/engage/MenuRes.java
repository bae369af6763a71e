package com.ms.engage;

/**
 * Handles for menu resources, copied into callers as compile-time constants, so callers keep old
 * values until recompiled.
 */
public final class MenuRes {
   public static final int common_menu = 2131623936;
   public static final int feeds_list_menu = 2131623937;
   public static final int main = 2131623938;
   public static final int media_list_menu = 2131623939;
   public static final int menu_chat = 2131623940;
   public static final int menu_main = 2131623941;
   public static final int post_menu = 2131623942;
   public static final int special_effect_preview_menu = 2131623943;
   public static final int todo_details_menu = 2131623944;
}
