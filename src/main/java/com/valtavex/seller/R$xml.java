/*
 * Holds four compile-time int constants, backup_rules through updata_paths, whose values ascend in
 * the character-code order of their names.
 */
package com.valtavex.seller;

public final class R$xml {
  private R$xml() {
  }

  public static final int backup_rules = 2131951616;

  public static final int data_extraction_rules = 2131951617;

  public static final int network_security_config = 2131951618;

  public static final int updata_paths = 2131951625;
}
