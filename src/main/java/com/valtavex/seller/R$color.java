/*
 * Maps each color name to a fixed int through public static final int fields of a final class that
 * cannot be instantiated from outside. The values rise as the names sort by character code, so
 * a1a1a1 gets 2131034112 and white, last in that order, gets 2131034904. Every field is a constant
 * initialized with a literal, so Java copies its value into any class compiled against it; a
 * changed number here takes effect elsewhere only once those classes are recompiled too.
 */
package com.valtavex.seller;

public final class R$color {
  /**
   * Private, which keeps other code from creating instances; every member is static and is reached
   * through the class name.
   */
  private R$color() {
  }

  public static final int a1a1a1 = 2131034112;

  public static final int a3a3a3 = 2131034113;

  public static final int a3d1f4 = 2131034114;

  public static final int bfbfbf = 2131034148;

  /**
   * black sorts after bfbfbf, since 'l' ranks above 'f' at the second character, and before
   * c000000, so it gets 2131034150 between their values.
   */
  public static final int black = 2131034150;

  public static final int c000000 = 2131034159;

  /**
   * c0076FF sorts after c000000 because '7' beats '0' at the fourth character, and before c010101
   * because '0' is below '1' at the third, so it takes 2131034160, one above c000000's 2131034159.
   */
  public static final int c0076FF = 2131034160;

  public static final int c010101 = 2131034161;

  public static final int c020202 = 2131034162;

  public static final int c080808 = 2131034163;

  public static final int c0a0a0a = 2131034164;

  public static final int c0c0c0c = 2131034165;

  public static final int c0d0d0d = 2131034166;

  public static final int c0e0e0e = 2131034167;

  public static final int c272727 = 2131034168;

  public static final int c282828 = 2131034169;

  public static final int c2c2c2 = 2131034170;

  public static final int c2daa5c = 2131034171;

  public static final int c2ec9ae = 2131034172;

  public static final int c313131 = 2131034173;

  public static final int c326c51 = 2131034174;

  public static final int c333333 = 2131034175;

  public static final int c343434 = 2131034176;

  public static final int c393a3f = 2131034177;

  public static final int c3ac09d = 2131034178;

  public static final int c3db47a = 2131034179;

  public static final int c3e3e3e = 2131034180;

  public static final int c3ec06f = 2131034181;

  public static final int c404040 = 2131034182;

  public static final int c43a4ff = 2131034183;

  public static final int c46cc8b = 2131034184;

  public static final int c49d089 = 2131034185;

  public static final int c4c4c4 = 2131034186;

  public static final int c55c5dd = 2131034187;

  public static final int c55ddc5 = 2131034188;

  public static final int c5aa680 = 2131034189;

  public static final int c5abc8c = 2131034190;

  public static final int c5f5f5f = 2131034191;

  public static final int c626262 = 2131034192;

  public static final int c646464 = 2131034193;

  public static final int c666666 = 2131034194;

  public static final int c6d6d6d = 2131034195;

  public static final int c707070 = 2131034196;

  public static final int c717171 = 2131034197;

  public static final int c767676 = 2131034198;

  public static final int c7a7a7a = 2131034199;

  public static final int c7c7c7c = 2131034200;

  public static final int c7d7d7d = 2131034201;

  public static final int c858585 = 2131034202;

  public static final int c888888 = 2131034203;

  public static final int c8c8c8c = 2131034204;

  public static final int c8e3fca = 2131034205;

  public static final int c959595 = 2131034206;

  public static final int c979797 = 2131034207;

  public static final int c9e9e9e = 2131034208;

  /**
   * colorAccent comes after every name made of c and digits because the letter 'o' has a higher
   * character code than any digit; its value 2131034215 continues the rising order.
   */
  public static final int colorAccent = 2131034215;

  public static final int colorPrimary = 2131034216;

  public static final int colorPrimaryDark = 2131034217;

  public static final int d0d0d0 = 2131034219;

  public static final int d1d1d1 = 2131034220;

  public static final int d4d4d4 = 2131034221;

  public static final int e7682a = 2131034264;

  public static final int e8e8e8 = 2131034265;

  public static final int e9e9e9 = 2131034266;

  public static final int ecf3ee = 2131034267;

  public static final int ecf5ea = 2131034268;

  public static final int edf1f1 = 2131034269;

  public static final int edf1f2 = 2131034270;

  public static final int efa81e = 2131034271;

  public static final int efefef = 2131034272;

  public static final int f1f1f1 = 2131034279;

  public static final int f4fffa = 2131034280;

  public static final int f72626 = 2131034281;

  public static final int fd2626 = 2131034282;

  public static final int ff1d1d = 2131034283;

  public static final int ff2929 = 2131034284;

  public static final int ff3030 = 2131034285;

  public static final int ff3737 = 2131034286;

  public static final int ff5050 = 2131034287;

  public static final int ff6232 = 2131034288;

  public static final int ff6609 = 2131034289;

  public static final int ff721d = 2131034290;

  public static final int ff731e = 2131034291;

  public static final int ff8605 = 2131034292;

  public static final int ff8b24 = 2131034293;

  /**
   * Names with underscores still follow plain character order: navigation_menu_item_color,
   * possible_result_points and purple_200 sort by n, then p-o, then p-u, giving 2131034768,
   * 2131034781 and 2131034833.
   */
  public static final int navigation_menu_item_color = 2131034768;

  public static final int possible_result_points = 2131034781;

  /**
   * purple_200, purple_500 and purple_700 take the consecutive values 2131034833 to 2131034835,
   * ordered by the digits after the underscore.
   */
  public static final int purple_200 = 2131034833;

  public static final int purple_500 = 2131034834;

  public static final int purple_700 = 2131034835;

  public static final int result_view = 2131034841;

  public static final int scan_corner_color = 2131034850;

  public static final int teal_200 = 2131034865;

  public static final int teal_700 = 2131034866;

  /**
   * transparent, viewfinder_mask and white are the last three names in character order and hold
   * the three highest values, ending at 2131034904.
   */
  public static final int transparent = 2131034872;

  public static final int viewfinder_mask = 2131034903;

  public static final int white = 2131034904;
}
