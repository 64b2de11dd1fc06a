/*
 * Gives each drawable name a fixed int as public static final int fields of a final class with a
 * private constructor. The values climb with the names in character-code order, from about_bg at
 * 2131165270 to worth_06 at 2131165538. Each field is a compile-time constant, so classes compiled
 * against it keep copies of the numbers and must be rebuilt if one changes.
 */
package com.valtavex.seller;

public final class R$drawable {
  /**
   * Private so outside code never creates an instance; the fields are read statically through the
   * class name.
   */
  private R$drawable() {
  }

  /**
   * about_bg and about_logo are adjacent, 2131165270 and 2131165271, because no other name listed
   * here sorts between them.
   */
  public static final int about_bg = 2131165270;

  public static final int about_logo = 2131165271;

  public static final int bank_del = 2131165274;

  public static final int calendar = 2131165283;

  public static final int close = 2131165284;

  public static final int comment_icon = 2131165285;

  public static final int common_icon_cash = 2131165286;

  public static final int common_icon_left_white = 2131165287;

  public static final int crowdfunding_order_detail_location = 2131165288;

  public static final int default_150 = 2131165289;

  public static final int default_150_c = 2131165290;

  public static final int del_account = 2131165291;

  public static final int ic_launcher_background = 2131165299;

  public static final int ic_launcher_foreground = 2131165300;

  public static final int icon_consignee = 2131165308;

  public static final int icon_home_evaluate = 2131165309;

  /**
   * icon_home_menu1 through icon_home_menu4 take 2131165310 to 2131165313 in the order of their
   * trailing digit.
   */
  public static final int icon_home_menu1 = 2131165310;

  public static final int icon_home_menu2 = 2131165311;

  public static final int icon_home_menu3 = 2131165312;

  public static final int icon_home_menu4 = 2131165313;

  public static final int icon_home_package = 2131165314;

  /**
   * icon_left_f72d2d sorts after icon_home_package since 'l' follows 'h', and before icon_report,
   * so its value 2131165315 lies between theirs.
   */
  public static final int icon_left_f72d2d = 2131165315;

  public static final int icon_report = 2131165316;

  public static final int icon_scan_333333 = 2131165317;

  public static final int icon_talk = 2131165318;

  public static final int image_add = 2131165319;

  public static final int img_del = 2131165320;

  public static final int init_logo_pic = 2131165321;

  public static final int init_logo_word = 2131165322;

  public static final int iocn_tuikuan = 2131165323;

  public static final int login_logo = 2131165324;

  /**
   * Each main_menuN is followed directly by main_menuN_on, as in main_menu1 at 2131165333 and
   * main_menu1_on at 2131165334, because when one name is a prefix of another the shorter one
   * sorts first.
   */
  public static final int main_menu1 = 2131165333;

  public static final int main_menu1_on = 2131165334;

  public static final int main_menu2 = 2131165335;

  public static final int main_menu2_on = 2131165336;

  public static final int main_menu3 = 2131165337;

  public static final int main_menu3_on = 2131165338;

  public static final int main_menu4 = 2131165339;

  public static final int main_menu4_on = 2131165340;

  /**
   * mine_6 to mine_9 hold 2131165351 to 2131165354; digits sort below letters, so all four precede
   * mine_comment at 2131165355.
   */
  public static final int mine_6 = 2131165351;

  public static final int mine_7 = 2131165352;

  public static final int mine_8 = 2131165353;

  public static final int mine_9 = 2131165354;

  public static final int mine_comment = 2131165355;

  public static final int mine_crowdfunding = 2131165356;

  public static final int mine_input_audit = 2131165357;

  public static final int mine_order = 2131165358;

  public static final int mine_packet = 2131165359;

  public static final int mine_pin = 2131165360;

  public static final int mine_scan_audit = 2131165361;

  public static final int mine_setting = 2131165362;

  public static final int mine_user = 2131165363;

  public static final int order_add_location = 2131165387;

  public static final int packet_02 = 2131165388;

  public static final int ps_image_placeholder = 2131165433;

  public static final int qrcode = 2131165453;

  public static final int right = 2131165454;

  public static final int right_red = 2131165455;

  public static final int search = 2131165457;

  public static final int search_2 = 2131165458;

  public static final int service_star = 2131165460;

  public static final int service_star_gray = 2131165461;

  /**
   * The shape_ names sort character by character, so shape_2size_sf62d2d, with a digit after the
   * underscore, comes first at 2131165462, ahead of shape_8f8888_r5 and every shape_s name.
   */
  public static final int shape_2size_sf62d2d = 2131165462;

  public static final int shape_8f8888_r5 = 2131165463;

  public static final int shape_express_circle_normal = 2131165464;

  public static final int shape_express_circle_sel = 2131165465;

  public static final int shape_fd2626_r5 = 2131165466;

  public static final int shape_s333333_r12 = 2131165467;

  public static final int shape_s3ec06f_r5 = 2131165468;

  public static final int shape_s46cc8b_r5 = 2131165469;

  public static final int shape_s55ddc5_r5 = 2131165470;

  public static final int shape_se4ffffff_r12 = 2131165471;

  public static final int shape_se70505_r4 = 2131165472;

  public static final int shape_se8e8e8_r5 = 2131165473;

  public static final int shape_se9e9e9_1st858585_r5 = 2131165474;

  public static final int shape_sf3f3f3_r5 = 2131165475;

  public static final int shape_sf62d2d_r50 = 2131165476;

  public static final int shape_sfe6232_r2 = 2131165477;

  public static final int shape_sff0000_r100 = 2131165478;

  public static final int shape_sff6609_r100 = 2131165479;

  public static final int shape_sff6609_r5 = 2131165480;

  public static final int shape_sff721d_r5 = 2131165481;

  public static final int shape_sff731e_1stff731e_r5 = 2131165482;

  public static final int shape_sff8b24_r5 = 2131165483;

  public static final int shape_sfff4ee_r30 = 2131165484;

  /**
   * Within the shape_sffffff_ names, those with _1st come before those with _r because the digit
   * '1' sorts below 'r'; shape_sffffff_1st2daa5c_r5 is 2131165485 while shape_sffffff_r100 is
   * 2131165493.
   */
  public static final int shape_sffffff_1st2daa5c_r5 = 2131165485;

  public static final int shape_sffffff_1st49d089_r3 = 2131165486;

  public static final int shape_sffffff_1st858585_r5 = 2131165487;

  public static final int shape_sffffff_1st8e3fca_r3 = 2131165488;

  public static final int shape_sffffff_1std1d1d1_r5 = 2131165489;

  public static final int shape_sffffff_1ste7682a_r3 = 2131165490;

  public static final int shape_sffffff_1stf72626_r3 = 2131165491;

  public static final int shape_sffffff_1stff3030_r3 = 2131165492;

  /**
   * shape_sffffff_r100 precedes shape_sffffff_r12 and shape_sffffff_r5 because comparison is by
   * character, not by number: '0' in r100 sorts below '2' in r12, and '1' below '5'.
   */
  public static final int shape_sffffff_r100 = 2131165493;

  public static final int shape_sffffff_r12 = 2131165494;

  public static final int shape_sffffff_r5 = 2131165495;

  public static final int share = 2131165496;

  public static final int share_wx_01 = 2131165497;

  public static final int share_wx_02 = 2131165498;

  public static final int storebode_code_bg = 2131165500;

  public static final int storecode_bg1 = 2131165501;

  public static final int switch_gray_thumb = 2131165502;

  public static final int switch_gray_track = 2131165503;

  public static final int switch_green_thumb = 2131165504;

  public static final int switch_green_track = 2131165505;

  /**
   * switch_thumb and switch_track come after the switch_gray_ and switch_green_ names since 't'
   * sorts above 'g'; they hold 2131165506 and 2131165507.
   */
  public static final int switch_thumb = 2131165506;

  public static final int switch_track = 2131165507;

  public static final int title_back_green = 2131165510;

  public static final int today_order_money_circle = 2131165511;

  public static final int web_close = 2131165535;

  public static final int worth_01 = 2131165536;

  public static final int worth_05 = 2131165537;

  public static final int worth_06 = 2131165538;
}
