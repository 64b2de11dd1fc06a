/*
 * Lists the nine R$attr identifiers in innerrect and gives each its position as an index constant,
 * 0 through 8. For example innerrect[innerrect_inner_scan_speed] is innerrect[7], which equals
 * R$attr.inner_scan_speed, 2130903558, so the array and the indices must keep the same order.
 */
package com.valtavex.seller;

public final class R$styleable {
  private R$styleable() {
  }

  public static final int[] innerrect = { 2130903551, 2130903552, 2130903553, 2130903554, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559 };

  public static final int innerrect_inner_corner_color = 0;

  public static final int innerrect_inner_corner_length = 1;

  public static final int innerrect_inner_corner_width = 2;

  public static final int innerrect_inner_height = 3;

  public static final int innerrect_inner_margintop = 4;

  public static final int innerrect_inner_scan_bitmap = 5;

  public static final int innerrect_inner_scan_iscircle = 6;

  public static final int innerrect_inner_scan_speed = 7;

  public static final int innerrect_inner_width = 8;
}
