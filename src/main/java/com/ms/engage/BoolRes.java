/*
 * Maps 26 names, mostly flags such as isWatson or isBottomNavigation, to distinct, consecutive int
 * ids from 2131034112 to 2131034137, with no methods.
 */
package com.ms.engage;

public final class BoolRes {
   public static final int abc_action_bar_embed_tabs = 2131034112;
   public static final int abc_allow_stacked_button_bar = 2131034113;
   public static final int abc_config_actionMenuItemAllCaps = 2131034114;
   public static final int default_circle_indicator_centered = 2131034115;
   public static final int default_circle_indicator_snap = 2131034116;
   /**
    * Each constant is a nonzero int id, not the flag's value, so testing one directly, as in
    * isWatson != 0, is true for every entry here. The true or false value it names is not stored
    * in this class.
    */
   public static final int isAlteon = 2131034117;
   public static final int isAndrewsApp = 2131034118;
   public static final int isApteanApp = 2131034119;
   public static final int isAsWatsonPh = 2131034120;
   public static final int isAsiaWatson = 2131034121;
   public static final int isBelron = 2131034122;
   public static final int isBottomNavigation = 2131034123;
   public static final int isCBHAPulse = 2131034124;
   public static final int isCaresHubApp = 2131034125;
   public static final int isSafeliteApp = 2131034126;
   public static final int isSmileBookApp = 2131034127;
   public static final int isStphApp = 2131034128;
   public static final int isSuburbanPropaneApp = 2131034129;
   public static final int isTeamHealthApp = 2131034130;
   public static final int isWatson = 2131034131;
   public static final int isYMCAApp = 2131034132;
   public static final int isYard4App = 2131034133;
   public static final int mtrl_btn_textappearance_all_caps = 2131034134;
   public static final int openInAppBrowser = 2131034135;
   public static final int showCompanyListAsLanding = 2131034136;
   public static final int videoAutoPlayDefaultON = 2131034137;
}
