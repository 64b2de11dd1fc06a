/*
 * Assigns each layout name a fixed int through public static final int constants in a final class
 * with a private constructor. The numbers ascend with the names in character-code order, from
 * activity_bank_add at 2131427356 to title_of_order_list at 2131427576. As compile-time constants
 * their values are copied into classes compiled against them, so changing one means recompiling
 * those classes as well.
 */
package com.valtavex.seller;

public final class R$layout {
  /**
   * Private so other code creates no instance; the class serves only as a namespace for its static
   * fields.
   */
  private R$layout() {
  }

  /**
   * activity_bank_add and activity_bank_list share the prefix activity_bank_ and split on 'a'
   * versus 'l', giving 2131427356 and 2131427357.
   */
  public static final int activity_bank_add = 2131427356;

  public static final int activity_bank_list = 2131427357;

  public static final int activity_cashrecord_detail = 2131427358;

  public static final int activity_cashrecord_list = 2131427359;

  public static final int activity_change_express_info = 2131427360;

  public static final int activity_change_login_pwd = 2131427361;

  public static final int activity_chat = 2131427362;

  public static final int activity_comment_list = 2131427363;

  public static final int activity_commission_order = 2131427364;

  public static final int activity_crowd_funding_order = 2131427365;

  public static final int activity_del_account = 2131427366;

  public static final int activity_express_details = 2131427368;

  public static final int activity_face_to_face_order_detail = 2131427369;

  public static final int activity_forget_login_pwd = 2131427370;

  public static final int activity_good_on_sale = 2131427371;

  public static final int activity_good_order_detail = 2131427372;

  public static final int activity_goods_order_list = 2131427373;

  /**
   * activity_login_by_mobile, activity_main and activity_modify_consingee_addrctivity are
   * consecutive, 2131427374 to 2131427376, because 'ma' sorts before 'mo'.
   */
  public static final int activity_login_by_mobile = 2131427374;

  public static final int activity_main = 2131427375;

  public static final int activity_modify_consingee_addrctivity = 2131427376;

  public static final int activity_my_commission = 2131427377;

  public static final int activity_my_referrals = 2131427378;

  public static final int activity_notice_list = 2131427379;

  public static final int activity_order_money = 2131427380;

  public static final int activity_personal_info = 2131427381;

  public static final int activity_question_add = 2131427382;

  public static final int activity_reply_comment = 2131427383;

  public static final int activity_report = 2131427384;

  public static final int activity_sel_logistics = 2131427385;

  public static final int activity_service_order_detail = 2131427386;

  public static final int activity_services_order_list = 2131427387;

  public static final int activity_shipment = 2131427388;

  public static final int activity_start = 2131427389;

  public static final int activity_today_services_audit_order_list = 2131427390;

  public static final int activity_webview = 2131427391;

  public static final int activity_withdrawals = 2131427392;

  /**
   * Every dialog_ name sorts after every activity_ name because 'd' follows 'a';
   * dialog_audit_order_select starts that run at 2131427412.
   */
  public static final int dialog_audit_order_select = 2131427412;

  /**
   * dialog_confirm comes before dialog_confirm_agreement and dialog_confirm_input because a name
   * that is a prefix of another sorts first; the three take 2131427413 to 2131427415.
   */
  public static final int dialog_confirm = 2131427413;

  public static final int dialog_confirm_agreement = 2131427414;

  public static final int dialog_confirm_input = 2131427415;

  public static final int dialog_image = 2131427416;

  public static final int dialog_progress = 2131427417;

  public static final int dialog_share = 2131427418;

  public static final int dialog_time_period = 2131427419;

  /**
   * The fragment_ names follow the dialog_ run, from fragment_about at 2131427420 to
   * fragment_service_order_list_item at 2131427430.
   */
  public static final int fragment_about = 2131427420;

  public static final int fragment_comm_money_item = 2131427422;

  public static final int fragment_comment_list = 2131427423;

  public static final int fragment_crowdfundorder_frame = 2131427424;

  public static final int fragment_home = 2131427425;

  public static final int fragment_kefu = 2131427426;

  public static final int fragment_mine = 2131427427;

  public static final int fragment_order_list_item = 2131427428;

  public static final int fragment_order_money_item = 2131427429;

  public static final int fragment_service_order_list_item = 2131427430;

  /**
   * item_play_image precedes item_play_image_add, 2131427433 and 2131427434, by the same prefix
   * rule.
   */
  public static final int item_play_image = 2131427433;

  public static final int item_play_image_add = 2131427434;

  public static final int layout_bank_list_item = 2131427435;

  public static final int layout_cash_item = 2131427437;

  public static final int layout_comment_img_add = 2131427438;

  public static final int layout_comment_img_item = 2131427439;

  public static final int layout_comment_item = 2131427440;

  /**
   * layout_commission_detail_item_content sorts before layout_commission_detail_item_header since
   * 'c' precedes 'h', so its value is one lower, 2131427441 against 2131427442.
   */
  public static final int layout_commission_detail_item_content = 2131427441;

  public static final int layout_commission_detail_item_header = 2131427442;

  public static final int layout_crowdfund_order_item = 2131427443;

  public static final int layout_express_detail = 2131427444;

  public static final int layout_face_to_face_order_item = 2131427445;

  public static final int layout_good_item = 2131427446;

  /**
   * The six layout_home_ names, layout_home_check to layout_home_service_remind, take the
   * consecutive values 2131427447 to 2131427452.
   */
  public static final int layout_home_check = 2131427447;

  public static final int layout_home_data_all = 2131427448;

  public static final int layout_home_goods_remind = 2131427449;

  public static final int layout_home_handle = 2131427450;

  public static final int layout_home_package = 2131427451;

  public static final int layout_home_service_remind = 2131427452;

  public static final int layout_loading_error = 2131427453;

  public static final int layout_my_referrals_item = 2131427454;

  public static final int layout_myorder_item = 2131427455;

  public static final int layout_order_facepay_item = 2131427456;

  public static final int layout_platform_notice_item = 2131427457;

  public static final int layout_service_order_item = 2131427458;

  public static final int layout_star_item = 2131427459;

  public static final int layout_today_order_money_item = 2131427460;

  public static final int layout_today_order_qty_item = 2131427461;

  public static final int notification_view = 2131427523;

  /**
   * title precedes title_of_order_list as its prefix, taking 2131427575 while the longer name
   * takes 2131427576.
   */
  public static final int title = 2131427575;

  public static final int title_of_order_list = 2131427576;
}
