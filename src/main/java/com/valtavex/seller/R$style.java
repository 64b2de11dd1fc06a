/*
 * Holds eight compile-time int constants naming styles, ordered by character code: names starting
 * in uppercase, such as AppTheme, come first, then the lowercase s_false and s_true.
 */
package com.valtavex.seller;

public final class R$style {
  private R$style() {
  }

  public static final int AllTransparent = 2131820546;

  public static final int AppTheme = 2131820554;

  public static final int AppTheme_LaunchAppTheme = 2131820555;

  public static final int AppTheme_NoActionBar = 2131820556;

  public static final int CustomDialog = 2131820827;

  public static final int Theme_Comcjgxseller = 2131821060;

  public static final int s_false = 2131821592;

  public static final int s_true = 2131821593;
}
