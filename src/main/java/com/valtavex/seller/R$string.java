/*
 * Maps string names to fixed int identifiers as compile-time constants in a final class that
 * cannot be instantiated from outside. The values rise with the names in character-code order, and
 * classes compiled against a field keep their own copy of its number.
 */
package com.valtavex.seller;

public final class R$string {
  private R$string() {
  }

  public static final int app_name = 2131755036;

  public static final int bank_card_no = 2131755038;

  public static final int bank_card_owner = 2131755039;

  public static final int bank_mobile = 2131755040;

  public static final int bank_opened = 2131755041;

  /**
   * cancel, at 2131755044, sorts after bank_opened and before hello_blank_fragment because 'c'
   * lies between 'b' and 'h'.
   */
  public static final int cancel = 2131755044;

  public static final int hello_blank_fragment = 2131755066;

  public static final int require_validatecode = 2131755251;

  public static final int send_vcode = 2131755253;

  public static final int sure = 2131755255;

  public static final int title_activity_bank_add = 2131755257;

  public static final int title_activity_banklist = 2131755258;

  public static final int title_activity_cashrecord_detail = 2131755259;

  public static final int title_activity_cashrecord_list = 2131755260;

  /**
   * title_activity_comment_List sorts before title_activity_comment_add because uppercase 'L' has
   * a lower character code than lowercase 'a'; the two hold 2131755261 and 2131755262.
   */
  public static final int title_activity_comment_List = 2131755261;

  public static final int title_activity_comment_add = 2131755262;

  public static final int title_activity_commission_details = 2131755263;

  public static final int title_activity_crowdfund_order = 2131755264;

  public static final int title_activity_forget_login_pwd = 2131755265;

  public static final int title_activity_login_by_mobile = 2131755266;

  public static final int title_activity_myreferrals = 2131755267;

  public static final int title_activity_order_detail = 2131755268;

  public static final int title_activity_order_list = 2131755269;

  public static final int title_activity_person_info = 2131755270;

  public static final int title_activity_today_order_money = 2131755271;

  public static final int title_activity_today_order_qty = 2131755272;

  public static final int title_activity_tuan_order = 2131755273;

  /**
   * title_change_login_pwd follows every title_activity_ name since 'c' comes after 'a', and takes
   * 2131755274.
   */
  public static final int title_change_login_pwd = 2131755274;

  public static final int title_onsaled_good = 2131755275;

  public static final int title_package = 2131755276;

  public static final int title_question_add = 2131755277;
}
