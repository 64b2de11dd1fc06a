/*
 * Holds one compile-time int constant, beep, with the value 2131689472.
 */
package com.valtavex.seller;

public final class R$raw {
  private R$raw() {
  }

  public static final int beep = 2131689472;
}
