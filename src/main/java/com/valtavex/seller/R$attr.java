/*
 * Holds nine compile-time int constants, 2130903551 through 2130903559 in steps of one, which
 * R$styleable.innerrect lists in exactly this order as its attribute identifiers.
 */
package com.valtavex.seller;

public final class R$attr {
  private R$attr() {
  }

  public static final int inner_corner_color = 2130903551;

  public static final int inner_corner_length = 2130903552;

  public static final int inner_corner_width = 2130903553;

  public static final int inner_height = 2130903554;

  public static final int inner_margintop = 2130903555;

  public static final int inner_scan_bitmap = 2130903556;

  public static final int inner_scan_iscircle = 2130903557;

  public static final int inner_scan_speed = 2130903558;

  public static final int inner_width = 2130903559;
}
