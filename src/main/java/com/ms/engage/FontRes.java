/*
 * Maps six names, such as fa_solid_900, to distinct, consecutive int ids from 2131296256 to
 * 2131296261.
 */
package com.ms.engage;

public final class FontRes {
   public static final int fa_brands_400 = 2131296256;
   public static final int fa_duotone_900 = 2131296257;
   public static final int fa_light_300 = 2131296258;
   public static final int fa_regular_400 = 2131296259;
   public static final int fa_solid_900 = 2131296260;
   public static final int fontawesome_webfont = 2131296261;
}
