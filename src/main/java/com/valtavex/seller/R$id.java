/*
 * Assigns every id name a fixed int through public static final int constants in a final class
 * with a private constructor. Most names carry a prefix before the first underscore, and the
 * numbers rise with the names in character-code order, from about_llCache at 2131230734 to
 * worth_llCommission at 2131231845. Uppercase letters rank below the underscore and lowercase
 * letters above it, which decides where a group such as bank_ lands relative to bankAdd_. Each
 * field is a compile-time constant, so its value is copied into any class compiled against it and
 * a change here needs those classes rebuilt.
 */
package com.valtavex.seller;

public final class R$id {
  /**
   * Private so other code cannot create instances; callers read the static fields through the
   * class name.
   */
  private R$id() {
  }

  /**
   * The eight about_ ids are consecutive, 2131230734 to 2131230741, with the four about_ll names
   * ahead of the four about_tv names because 'l' sorts before 't'.
   */
  public static final int about_llCache = 2131230734;

  public static final int about_llContactUs = 2131230735;

  public static final int about_llPlateIntro = 2131230736;

  public static final int about_llVersion = 2131230737;

  public static final int about_tvBeian = 2131230738;

  public static final int about_tvCache = 2131230739;

  public static final int about_tvPrivacyPolicy = 2131230740;

  public static final int about_tvUserAgreement = 2131230741;

  /**
   * auto_focus sorts after about_tvUserAgreement since 'u' follows 'b' at the second character,
   * and before bankAdd_etBank; its value is 2131230816.
   */
  public static final int auto_focus = 2131230816;

  /**
   * The fourteen bankAdd_ ids run from 2131230817 to 2131230830 without a break, the six et names
   * first, then the five img names, then the three tv names.
   */
  public static final int bankAdd_etBank = 2131230817;

  public static final int bankAdd_etBankNumber = 2131230818;

  public static final int bankAdd_etBankSub = 2131230819;

  public static final int bankAdd_etCheckCode = 2131230820;

  public static final int bankAdd_etPhone = 2131230821;

  public static final int bankAdd_etUser = 2131230822;

  public static final int bankAdd_imgBankClear = 2131230823;

  public static final int bankAdd_imgBankSubClear = 2131230824;

  public static final int bankAdd_imgNumberClear = 2131230825;

  public static final int bankAdd_imgPhoneClear = 2131230826;

  public static final int bankAdd_imgUserClear = 2131230827;

  public static final int bankAdd_tvArea = 2131230828;

  public static final int bankAdd_tvSend = 2131230829;

  public static final int bankAdd_tvSubmit = 2131230830;

  /**
   * bankItem_ follows bankAdd_ because 'I' sorts above 'A'; its four ids take 2131230831 to
   * 2131230834.
   */
  public static final int bankItem_imgDel = 2131230831;

  public static final int bankItem_rlItem = 2131230832;

  public static final int bankItem_tvBankNum = 2131230833;

  public static final int bankItem_tvName = 2131230834;

  public static final int bankList_llContent = 2131230835;

  public static final int bankList_pcfContent = 2131230836;

  /**
   * bank_llBankAdd comes after bankList_pcfContent although its stem is shorter: the underscore,
   * code 95, sorts above uppercase 'L', code 76, so it gets 2131230837.
   */
  public static final int bank_llBankAdd = 2131230837;

  /**
   * The twelve cashDetail_ ids span 2131230866 to 2131230877; cashDetail_rlReason sorts first
   * because 'r' precedes the 't' and 'v' of the other names.
   */
  public static final int cashDetail_rlReason = 2131230866;

  public static final int cashDetail_tvApplyTime = 2131230867;

  public static final int cashDetail_tvCashBank = 2131230868;

  public static final int cashDetail_tvCashCard = 2131230869;

  public static final int cashDetail_tvMoney = 2131230870;

  public static final int cashDetail_tvMoneyMain = 2131230871;

  public static final int cashDetail_tvPatmentData = 2131230872;

  public static final int cashDetail_tvPerson = 2131230873;

  public static final int cashDetail_tvReason = 2131230874;

  public static final int cashDetail_tvSsid = 2131230875;

  public static final int cashDetail_tvState = 2131230876;

  public static final int cashDetail_vline = 2131230877;

  public static final int cashItem_tvMoney = 2131230878;

  public static final int cashItem_tvState = 2131230879;

  public static final int cashItem_tvTime = 2131230880;

  public static final int cashList_llContent = 2131230881;

  public static final int cashList_pcfContent = 2131230882;

  /**
   * cash_llChange lands after cashItem_ and cashList_ by the same underscore-above-uppercase rule,
   * with 2131230883.
   */
  public static final int cash_llChange = 2131230883;

  /**
   * changeLoginPwd_btnOk precedes the three changeLoginPwd_et ids since 'b' sorts before 'e';
   * together they take 2131230891 to 2131230894.
   */
  public static final int changeLoginPwd_btnOk = 2131230891;

  public static final int changeLoginPwd_etOldPwd = 2131230892;

  public static final int changeLoginPwd_etPwd = 2131230893;

  public static final int changeLoginPwd_etPwdAgain = 2131230894;

  /**
   * The three chat_ ids, 2131230895 to 2131230897, sort after changeLoginPwd_ because 't' follows
   * 'n' at the fourth character.
   */
  public static final int chat_imgBack = 2131230895;

  public static final int chat_tvTitle = 2131230896;

  public static final int chat_webview = 2131230897;

  /**
   * The eleven commentItem_ ids, 2131230915 to 2131230925, come before the commentList_ group
   * because 'I' sorts below 'L'.
   */
  public static final int commentItem_imgGood = 2131230915;

  public static final int commentItem_imgUserCommentPic = 2131230916;

  public static final int commentItem_llReplay = 2131230917;

  public static final int commentItem_llReplayContent = 2131230918;

  public static final int commentItem_llStar = 2131230919;

  public static final int commentItem_tvGoodName = 2131230920;

  public static final int commentItem_tvOrderNo = 2131230921;

  public static final int commentItem_tvReplay = 2131230922;

  public static final int commentItem_tvStatus = 2131230923;

  public static final int commentItem_tvTime = 2131230924;

  public static final int commentItem_tvUserComment = 2131230925;

  public static final int commentList_llContent = 2131230926;

  public static final int commentList_pcfContent = 2131230927;

  /**
   * commentList_tvAll, commentList_tvNoReplay and commentList_tvReplayed are consecutive,
   * 2131230928 to 2131230930, ordered by the letter after tv.
   */
  public static final int commentList_tvAll = 2131230928;

  public static final int commentList_tvNoReplay = 2131230929;

  public static final int commentList_tvReplayed = 2131230930;

  public static final int commentList_vLine = 2131230931;

  public static final int commentList_viewpager = 2131230932;

  /**
   * comment_btnReplay, comment_imgChoose and comment_tvDel follow both commentItem_ and
   * commentList_ because the underscore sorts above uppercase letters.
   */
  public static final int comment_btnReplay = 2131230933;

  public static final int comment_imgChoose = 2131230934;

  public static final int comment_tvDel = 2131230935;

  /**
   * commissionDetailItem_ covers four ids, 2131230936 to 2131230939, and commissionOrder_viewPager
   * follows at 2131230940 since 'O' comes after 'D'.
   */
  public static final int commissionDetailItem_tvCommissionMoney = 2131230936;

  public static final int commissionDetailItem_tvOrderMoney = 2131230937;

  public static final int commissionDetailItem_tvTime = 2131230938;

  public static final int commissionDetailItem_tvYear = 2131230939;

  public static final int commissionOrder_viewPager = 2131230940;

  /**
   * crowdFundingOrderDetail_tvshipping_fee sorts ahead of every crowdfund name because uppercase
   * 'F' has a lower code than lowercase 'f'; its value is 2131230955.
   */
  public static final int crowdFundingOrderDetail_tvshipping_fee = 2131230955;

  /**
   * crowdfundOrder_pcfContent precedes crowdfund_imgGood because 'O' (79) sorts below '_' (95),
   * and crowdfund_ names precede crowdfundframe_llContent because '_' sorts below 'f' (102).
   */
  public static final int crowdfundOrder_pcfContent = 2131230956;

  /**
   * The twelve crowdfund_ ids run from 2131230957 to 2131230968: the img name first, then the tv
   * names, then vLine and viewpager.
   */
  public static final int crowdfund_imgGood = 2131230957;

  public static final int crowdfund_tvAllOrder = 2131230958;

  public static final int crowdfund_tvGoodName = 2131230959;

  public static final int crowdfund_tvMoney = 2131230960;

  public static final int crowdfund_tvNotPayed = 2131230961;

  public static final int crowdfund_tvOrderNo = 2131230962;

  public static final int crowdfund_tvPayed = 2131230963;

  public static final int crowdfund_tvQty = 2131230964;

  public static final int crowdfund_tvReFund = 2131230965;

  public static final int crowdfund_tvState = 2131230966;

  public static final int crowdfund_vLine = 2131230967;

  public static final int crowdfund_viewpager = 2131230968;

  public static final int crowdfundframe_llContent = 2131230969;

  /**
   * decode, decode_failed and decode_succeeded take 2131230978 to 2131230980; the bare name comes
   * first because it is a prefix of the others.
   */
  public static final int decode = 2131230978;

  public static final int decode_failed = 2131230979;

  public static final int decode_succeeded = 2131230980;

  public static final int delAccount_btnDelAccount = 2131230983;

  /**
   * dialogAuditOrder_, dialogImage_ and dialogTimePeriod_ sort before every dialog_ name since
   * their uppercase letters rank below the underscore.
   */
  public static final int dialogAuditOrder_llInputCode = 2131230991;

  public static final int dialogAuditOrder_llScanQrcode = 2131230992;

  public static final int dialogImage_img = 2131230993;

  /**
   * The four dialogTimePeriod_ ids are consecutive, 2131230994 to 2131230997, in the order
   * etBeginTime, etEndTime, reset, sure.
   */
  public static final int dialogTimePeriod_etBeginTime = 2131230994;

  public static final int dialogTimePeriod_etEndTime = 2131230995;

  public static final int dialogTimePeriod_reset = 2131230996;

  public static final int dialogTimePeriod_sure = 2131230997;

  /**
   * The dialog_confirm_agreement_ ids come before dialog_confirm_cancle because 'a' precedes 'c';
   * they hold 2131230999 to 2131231002.
   */
  public static final int dialog_confirm_agreement_cancle = 2131230999;

  public static final int dialog_confirm_agreement_sure = 2131231000;

  public static final int dialog_confirm_agreement_tvContent = 2131231001;

  public static final int dialog_confirm_agreement_tvTitle = 2131231002;

  /**
   * dialog_confirm_cancle at 2131231003 sits between the agreement and input groups, and
   * dialog_confirm_sure, title and tvContent follow the input group at 2131231008 to 2131231010.
   */
  public static final int dialog_confirm_cancle = 2131231003;

  public static final int dialog_confirm_input_cancle = 2131231004;

  public static final int dialog_confirm_input_sure = 2131231005;

  public static final int dialog_confirm_input_title = 2131231006;

  public static final int dialog_confirm_input_val = 2131231007;

  public static final int dialog_confirm_sure = 2131231008;

  public static final int dialog_confirm_title = 2131231009;

  public static final int dialog_confirm_tvContent = 2131231010;

  /**
   * encode_failed and encode_succeeded are consecutive, 2131231034 and 2131231035, ordered 'f'
   * before 's'.
   */
  public static final int encode_failed = 2131231034;

  public static final int encode_succeeded = 2131231035;

  /**
   * The four error_ ids, 2131231041 to 2131231044, order llLoad, tvBack, tvRefresh, tvTips by
   * their letters after the underscore.
   */
  public static final int error_llLoad = 2131231041;

  public static final int error_tvBack = 2131231042;

  public static final int error_tvRefresh = 2131231043;

  public static final int error_tvTips = 2131231044;

  /**
   * expressDetails_ takes five consecutive values, 2131231048 to 2131231052, with imgDot first and
   * vLine last.
   */
  public static final int expressDetails_imgDot = 2131231048;

  public static final int expressDetails_llContent = 2131231049;

  public static final int expressDetails_tvStatus = 2131231050;

  public static final int expressDetails_tvTime = 2131231051;

  public static final int expressDetails_vLine = 2131231052;

  /**
   * The nine faceToFaceOrderDetail_ ids, 2131231053 to 2131231061, precede the nine
   * faceToFaceOrderItem_ ids, 2131231062 to 2131231070, since 'D' sorts below 'I'.
   */
  public static final int faceToFaceOrderDetail_imgUserFace = 2131231053;

  public static final int faceToFaceOrderDetail_tvAddOrderTime = 2131231054;

  public static final int faceToFaceOrderDetail_tvNickName = 2131231055;

  public static final int faceToFaceOrderDetail_tvOrderNo = 2131231056;

  public static final int faceToFaceOrderDetail_tvOrderSnCopy = 2131231057;

  public static final int faceToFaceOrderDetail_tvPayedMoney = 2131231058;

  public static final int faceToFaceOrderDetail_tvPayedTime = 2131231059;

  public static final int faceToFaceOrderDetail_tvReplay = 2131231060;

  public static final int faceToFaceOrderDetail_tvStatus = 2131231061;

  public static final int faceToFaceOrderItem_imgGood = 2131231062;

  public static final int faceToFaceOrderItem_llContent = 2131231063;

  public static final int faceToFaceOrderItem_tvBuyer = 2131231064;

  public static final int faceToFaceOrderItem_tvOrderNo = 2131231065;

  public static final int faceToFaceOrderItem_tvOrderPrice = 2131231066;

  public static final int faceToFaceOrderItem_tvOrderSnCopy = 2131231067;

  public static final int faceToFaceOrderItem_tvOrderTime = 2131231068;

  /**
   * faceToFaceOrderItem_tvState comes before faceToFaceOrderItem_tvState2 because it is the
   * shorter prefix; they hold 2131231069 and 2131231070.
   */
  public static final int faceToFaceOrderItem_tvState = 2131231069;

  public static final int faceToFaceOrderItem_tvState2 = 2131231070;

  public static final int flexBox_rlAdd = 2131231080;

  /**
   * The forgetLoginPwd_ ids, 2131231087 to 2131231090, sort before forgetLogin_btnOk and
   * forgetLogin_btnSendVcode because 'P' ranks below '_'.
   */
  public static final int forgetLoginPwd_etMobile = 2131231087;

  public static final int forgetLoginPwd_etPwd = 2131231088;

  public static final int forgetLoginPwd_etPwd2 = 2131231089;

  public static final int forgetLoginPwd_etVcode = 2131231090;

  public static final int forgetLogin_btnOk = 2131231091;

  public static final int forgetLogin_btnSendVcode = 2131231092;

  /**
   * The eight fpItem_ ids are consecutive from 2131231093 to 2131231100, with fpItem_imgUser
   * first.
   */
  public static final int fpItem_imgUser = 2131231093;

  public static final int fpItem_tvConfirm = 2131231094;

  public static final int fpItem_tvCreatTime = 2131231095;

  public static final int fpItem_tvHasConfirm = 2131231096;

  public static final int fpItem_tvMoney = 2131231097;

  public static final int fpItem_tvOrderNumber = 2131231098;

  public static final int fpItem_tvPayState = 2131231099;

  public static final int fpItem_tvUserName = 2131231100;

  /**
   * goodItem_, goodOnSale_ and goodOrderDetail_ follow one another because 'I' sorts below 'O' and
   * then 'n' below 'r'; goodItem_ spans 2131231108 to 2131231113.
   */
  public static final int goodItem_imgGood = 2131231108;

  public static final int goodItem_tvGoodTips = 2131231109;

  public static final int goodItem_tvPrice = 2131231110;

  public static final int goodItem_tvSaledQty = 2131231111;

  public static final int goodItem_tvStock = 2131231112;

  public static final int goodItem_tvTitle = 2131231113;

  public static final int goodOnSale_llContent = 2131231114;

  public static final int goodOnSale_pcfContent = 2131231115;

  /**
   * goodOrderDetail_ holds twenty-seven ids, 2131231116 to 2131231142, with the img names first,
   * then the ll names, then the tv names.
   */
  public static final int goodOrderDetail_imgCommentImg = 2131231116;

  public static final int goodOrderDetail_imgGoods = 2131231117;

  public static final int goodOrderDetail_llCommentContent = 2131231118;

  public static final int goodOrderDetail_llExpressInfo = 2131231119;

  public static final int goodOrderDetail_llPayTime = 2131231120;

  public static final int goodOrderDetail_llTalk = 2131231121;

  public static final int goodOrderDetail_tvAddOrderTime = 2131231122;

  public static final int goodOrderDetail_tvAddress = 2131231123;

  public static final int goodOrderDetail_tvComment = 2131231124;

  public static final int goodOrderDetail_tvContact = 2131231125;

  public static final int goodOrderDetail_tvExpressDesc = 2131231126;

  public static final int goodOrderDetail_tvExpressName = 2131231127;

  public static final int goodOrderDetail_tvExpressTime = 2131231128;

  public static final int goodOrderDetail_tvGoodAttr = 2131231129;

  public static final int goodOrderDetail_tvGoodName = 2131231130;

  public static final int goodOrderDetail_tvGoodQty = 2131231131;

  /**
   * goodOrderDetail_tvHandler1 and goodOrderDetail_tvHandler2 are adjacent, 2131231132 and
   * 2131231133, ordered by their final digit.
   */
  public static final int goodOrderDetail_tvHandler1 = 2131231132;

  public static final int goodOrderDetail_tvHandler2 = 2131231133;

  public static final int goodOrderDetail_tvNickName = 2131231134;

  public static final int goodOrderDetail_tvNum = 2131231135;

  public static final int goodOrderDetail_tvOrderNo = 2131231136;

  public static final int goodOrderDetail_tvOrderSnCopy = 2131231137;

  public static final int goodOrderDetail_tvPayedMoney = 2131231138;

  public static final int goodOrderDetail_tvPayedTime = 2131231139;

  public static final int goodOrderDetail_tvPrice = 2131231140;

  public static final int goodOrderDetail_tvReplay = 2131231141;

  public static final int goodOrderDetail_tvStatus = 2131231142;

  /**
   * goodsOrder_ follows all goodOrderDetail_ ids because at the fifth character 's' (115) sorts
   * above 'O' (79); its ten ids span 2131231143 to 2131231152.
   */
  public static final int goodsOrder_llStatusTools = 2131231143;

  public static final int goodsOrder_tvAllOrder = 2131231144;

  public static final int goodsOrder_tvCanceled = 2131231145;

  public static final int goodsOrder_tvFinished = 2131231146;

  public static final int goodsOrder_tvGrouping = 2131231147;

  public static final int goodsOrder_tvRefunding = 2131231148;

  public static final int goodsOrder_tvWaitDelived = 2131231149;

  public static final int goodsOrder_tvWaitPay = 2131231150;

  public static final int goodsOrder_tvWaitReceived = 2131231151;

  public static final int goodsOrder_viewpager = 2131231152;

  /**
   * homeService_ comes before home_ because 'S' ranks below '_'; its fourteen ids run from
   * 2131231163 to 2131231176.
   */
  public static final int homeService_llGrouping = 2131231163;

  public static final int homeService_llSellNum = 2131231164;

  public static final int homeService_llTodayAudit = 2131231165;

  public static final int homeService_llTodayMoney = 2131231166;

  public static final int homeService_llTodayOrderQty = 2131231167;

  public static final int homeService_llWaitUse = 2131231168;

  public static final int homeService_tvGrouping = 2131231169;

  public static final int homeService_tvSellNum = 2131231170;

  public static final int homeService_tvTodayAuditMoney = 2131231171;

  public static final int homeService_tvTodayMoney = 2131231172;

  public static final int homeService_tvTodayOrderQty = 2131231173;

  public static final int homeService_tvWaitUse = 2131231174;

  /**
   * homeService_tvYesterdayMoney and homeService_tvYesterdayOrderQty close that group at
   * 2131231175 and 2131231176, since 'Y' is the highest initial among its tv names.
   */
  public static final int homeService_tvYesterdayMoney = 2131231175;

  public static final int homeService_tvYesterdayOrderQty = 2131231176;

  /**
   * The thirty-four home_ ids run from home_btnExit at 2131231177 to home_tvServiceYesOrder at
   * 2131231210, ordered btn, img, ll, pcf, tv.
   */
  public static final int home_btnExit = 2131231177;

  public static final int home_imgSetting = 2131231178;

  public static final int home_llCashHandle = 2131231179;

  public static final int home_llCashMoney = 2131231180;

  public static final int home_llCrowdFundingOrder = 2131231181;

  public static final int home_llEvaluate = 2131231182;

  public static final int home_llGoodsGroup = 2131231183;

  public static final int home_llGoodsInfo = 2131231184;

  public static final int home_llGoodsOrderMoney = 2131231185;

  public static final int home_llGoodsTodayOrder = 2131231186;

  public static final int home_llGoodsWaitSend = 2131231187;

  public static final int home_llHead = 2131231188;

  public static final int home_llIdeaReturn = 2131231189;

  public static final int home_llInputCodeAudit = 2131231190;

  public static final int home_llNotice = 2131231191;

  public static final int home_llOrderHandle = 2131231192;

  public static final int home_llOrderMoneyAll = 2131231193;

  public static final int home_llOrderMoneyFinish = 2131231194;

  public static final int home_llPackage = 2131231195;

  public static final int home_llScanQrcode = 2131231196;

  public static final int home_llSellNum = 2131231197;

  public static final int home_llServiceInfo = 2131231198;

  public static final int home_pcfContent = 2131231199;

  public static final int home_tvCashMoney = 2131231200;

  public static final int home_tvGoodsGroup = 2131231201;

  public static final int home_tvGoodsOrderMoney = 2131231202;

  /**
   * home_tvGoodsOrderMoney precedes home_tvGoodsOrderMoneyYes because it is a prefix of the longer
   * name; their values are 2131231202 and 2131231203.
   */
  public static final int home_tvGoodsOrderMoneyYes = 2131231203;

  public static final int home_tvGoodsTodayOrder = 2131231204;

  public static final int home_tvGoodsWaitSend = 2131231205;

  public static final int home_tvGoodsYesOrder = 2131231206;

  public static final int home_tvOrderMoneyAll = 2131231207;

  public static final int home_tvOrderMoneyFinish = 2131231208;

  public static final int home_tvSellNum = 2131231209;

  public static final int home_tvServiceYesOrder = 2131231210;

  /**
   * The four ideaReturn_ ids are consecutive, 2131231216 to 2131231219.
   */
  public static final int ideaReturn_etWord = 2131231216;

  public static final int ideaReturn_flexbox = 2131231217;

  public static final int ideaReturn_tvSubmit = 2131231218;

  public static final int ideaReturn_tvWordTips = 2131231219;

  public static final int imageView = 2131231224;

  public static final int iv_image = 2131231246;

  /**
   * kefu_pcf and kefu_webview take 2131231254 and 2131231255, ordered 'p' before 'w'.
   */
  public static final int kefu_pcf = 2131231254;

  public static final int kefu_webview = 2131231255;

  /**
   * launch_product_query at 2131231257 and layout_vLoad at 2131231262 follow the kefu_ ids since
   * 'l' follows 'k'; launch_ precedes layout_ because 'u' ranks below 'y'.
   */
  public static final int launch_product_query = 2131231257;

  public static final int layout_vLoad = 2131231262;

  /**
   * ll_loginPwd sorts after layout_vLoad and before loginByMobile_ because its second character
   * 'l' lies between 'a' and 'o'; its value is 2131231272.
   */
  public static final int ll_loginPwd = 2131231272;

  /**
   * loginByMobile_ (2131231276, 2131231277), loginMobile_etMobile (2131231278) and
   * login_tvFogetLoginPwd (2131231279) follow one another because 'B' sorts below 'M', which sorts
   * below '_'.
   */
  public static final int loginByMobile_btnLogin = 2131231276;

  public static final int loginByMobile_etPwd = 2131231277;

  public static final int loginMobile_etMobile = 2131231278;

  public static final int login_tvFogetLoginPwd = 2131231279;

  /**
   * The fourteen main_ ids run 2131231281 to 2131231294 in img, ll, tv order, each of those three
   * numbered 1 to 4, then vPoint and viewpager.
   */
  public static final int main_imgMenu1 = 2131231281;

  public static final int main_imgMenu2 = 2131231282;

  public static final int main_imgMenu3 = 2131231283;

  public static final int main_imgMenu4 = 2131231284;

  public static final int main_llMenu1 = 2131231285;

  public static final int main_llMenu2 = 2131231286;

  public static final int main_llMenu3 = 2131231287;

  public static final int main_llMenu4 = 2131231288;

  public static final int main_tvMenu1 = 2131231289;

  public static final int main_tvMenu2 = 2131231290;

  public static final int main_tvMenu3 = 2131231291;

  public static final int main_tvMenu4 = 2131231292;

  public static final int main_vPoint = 2131231293;

  public static final int main_viewpager = 2131231294;

  /**
   * mainwebview2 follows main_viewpager because lowercase 'w' ranks above '_'; it takes
   * 2131231295.
   */
  public static final int mainwebview2 = 2131231295;

  public static final int mine_llShareBox = 2131231324;

  /**
   * modifyConsigneeAddr_ holds five consecutive ids, 2131231326 to 2131231330, with btnSubmit
   * first and tvArea last.
   */
  public static final int modifyConsigneeAddr_btnSubmit = 2131231326;

  public static final int modifyConsigneeAddr_etAddr = 2131231327;

  public static final int modifyConsigneeAddr_etConsignee = 2131231328;

  public static final int modifyConsigneeAddr_etMobile = 2131231329;

  public static final int modifyConsigneeAddr_tvArea = 2131231330;

  /**
   * myCommission_tvCommissionMoney and myCommission_tvOrderMoney hold 2131231364 and 2131231365,
   * 'C' before 'O'.
   */
  public static final int myCommission_tvCommissionMoney = 2131231364;

  public static final int myCommission_tvOrderMoney = 2131231365;

  /**
   * myRefferralsItem_ precedes myRefferrals_ by the uppercase-below-underscore rule; the three
   * item ids take 2131231366 to 2131231368 and the four others 2131231369 to 2131231372.
   */
  public static final int myRefferralsItem_tvMobile = 2131231366;

  public static final int myRefferralsItem_tvName = 2131231367;

  public static final int myRefferralsItem_tvState = 2131231368;

  public static final int myRefferrals_btnSearch = 2131231369;

  public static final int myRefferrals_etOrderKey = 2131231370;

  public static final int myRefferrals_llContent = 2131231371;

  public static final int myRefferrals_pfContent = 2131231372;

  /**
   * The three myWorth_ ids continue at 2131231373 to 2131231375 because 'W' follows 'R'.
   */
  public static final int myWorth_pcfContent = 2131231373;

  public static final int myWorth_tvBail = 2131231374;

  public static final int myWorth_tvDeposit = 2131231375;

  /**
   * noticeItem_ (2131231391, 2131231392) comes before notice_ (2131231393, 2131231394) since 'I'
   * ranks below '_'.
   */
  public static final int noticeItem_imgNotice = 2131231391;

  public static final int noticeItem_tvTitle = 2131231392;

  public static final int notice_llContent = 2131231393;

  public static final int notice_pcfContent = 2131231394;

  /**
   * notification_large_icon, notification_small_icon, notification_text and notification_title
   * sort by l, s, te, ti and hold 2131231396, 2131231399, 2131231400 and 2131231401.
   */
  public static final int notification_large_icon = 2131231396;

  public static final int notification_small_icon = 2131231399;

  public static final int notification_text = 2131231400;

  public static final int notification_title = 2131231401;

  /**
   * The twenty-four orderItem_ ids span 2131231411 to 2131231434, with img, ll and tv names in
   * that order.
   */
  public static final int orderItem_imgGood = 2131231411;

  public static final int orderItem_llConsignee = 2131231412;

  public static final int orderItem_llHandlerTools = 2131231413;

  public static final int orderItem_llRefund = 2131231414;

  public static final int orderItem_llTalk = 2131231415;

  public static final int orderItem_tvBuyer = 2131231416;

  public static final int orderItem_tvCheckOrder = 2131231417;

  public static final int orderItem_tvConsignee = 2131231418;

  public static final int orderItem_tvConsigneeAddr = 2131231419;

  public static final int orderItem_tvGoodAttr = 2131231420;

  public static final int orderItem_tvGoodItemQty = 2131231421;

  public static final int orderItem_tvGoodName = 2131231422;

  public static final int orderItem_tvGoodPrice = 2131231423;

  public static final int orderItem_tvGoodQty = 2131231424;

  public static final int orderItem_tvHandler1 = 2131231425;

  public static final int orderItem_tvHandler2 = 2131231426;

  public static final int orderItem_tvLogistics = 2131231427;

  /**
   * orderItem_tvOrderIsPayedTips sorts before orderItem_tvOrderNo because 'I' ranks below 'N'; it
   * holds 2131231428.
   */
  public static final int orderItem_tvOrderIsPayedTips = 2131231428;

  public static final int orderItem_tvOrderNo = 2131231429;

  public static final int orderItem_tvOrderPrice = 2131231430;

  public static final int orderItem_tvOrderSnCopy = 2131231431;

  public static final int orderItem_tvOrderTime = 2131231432;

  public static final int orderItem_tvRefund = 2131231433;

  public static final int orderItem_tvState = 2131231434;

  /**
   * orderListItem_ and orderMoneyItem_pcfContent follow orderItem_ because 'L' and 'M' rank above
   * 'I', taking 2131231435 to 2131231437.
   */
  public static final int orderListItem_llContent = 2131231435;

  public static final int orderListItem_pcfContent = 2131231436;

  public static final int orderMoneyItem_pcfContent = 2131231437;

  /**
   * personalInfo_ covers eight ids, 2131231453 to 2131231460, and personal_swiPush and
   * personal_tvAddr follow at 2131231461 and 2131231462 because 'I' sorts below '_'.
   */
  public static final int personalInfo_imgUserFace = 2131231453;

  public static final int personalInfo_llDelAccount = 2131231454;

  public static final int personalInfo_llImg = 2131231455;

  public static final int personalInfo_llSettingLoginPwd = 2131231456;

  public static final int personalInfo_tvArea = 2131231457;

  public static final int personalInfo_tvContractMobile = 2131231458;

  public static final int personalInfo_tvShopDesc = 2131231459;

  public static final int personalInfo_tvShopName = 2131231460;

  public static final int personal_swiPush = 2131231461;

  public static final int personal_tvAddr = 2131231462;

  /**
   * plate_llPlateIntro and plate_tvVersion take 2131231464 and 2131231465.
   */
  public static final int plate_llPlateIntro = 2131231464;

  public static final int plate_tvVersion = 2131231465;

  public static final int progress_tvRemark = 2131231473;

  /**
   * questionAdd_btnSubmit and questionAdd_etContent take 2131231509 and 2131231510, and quit
   * follows at 2131231511 since 'e' sorts below 'i' at the third character.
   */
  public static final int questionAdd_btnSubmit = 2131231509;

  public static final int questionAdd_etContent = 2131231510;

  public static final int quit = 2131231511;

  /**
   * The ten replayComment_ ids run 2131231518 to 2131231527, and restart_preview and
   * return_scan_result follow at 2131231528 and 2131231529.
   */
  public static final int replayComment_btnReplay = 2131231518;

  public static final int replayComment_etReplayContent = 2131231519;

  public static final int replayComment_imgGoodThumb = 2131231520;

  public static final int replayComment_imgUserCommentPic = 2131231521;

  public static final int replayComment_llContent = 2131231522;

  public static final int replayComment_llUserCommentPic = 2131231523;

  public static final int replayComment_tvCommentContent = 2131231524;

  public static final int replayComment_tvGoodName = 2131231525;

  public static final int replayComment_tvOrderNo = 2131231526;

  public static final int replayComment_tvUserName = 2131231527;

  public static final int restart_preview = 2131231528;

  public static final int return_scan_result = 2131231529;

  /**
   * search_book_contents_failed and search_book_contents_succeeded are consecutive, 2131231558 and
   * 2131231559.
   */
  public static final int search_book_contents_failed = 2131231558;

  public static final int search_book_contents_succeeded = 2131231559;

  /**
   * selLogistics_webview at 2131231569 sorts after the search_ names because 'l' follows 'a' at
   * the third character, and before the service names because 'l' precedes 'r'.
   */
  public static final int selLogistics_webview = 2131231569;

  /**
   * serviceOrderDetail_ takes twenty-two ids, 2131231574 to 2131231595, and serviceOrderItem_ the
   * next nineteen, 2131231596 to 2131231614.
   */
  public static final int serviceOrderDetail_imgCommentImg = 2131231574;

  public static final int serviceOrderDetail_imgGoods = 2131231575;

  public static final int serviceOrderDetail_llCommentContent = 2131231576;

  public static final int serviceOrderDetail_llTalk = 2131231577;

  public static final int serviceOrderDetail_tvAddOrderTime = 2131231578;

  public static final int serviceOrderDetail_tvBalance = 2131231579;

  public static final int serviceOrderDetail_tvComment = 2131231580;

  public static final int serviceOrderDetail_tvGoodAttr = 2131231581;

  public static final int serviceOrderDetail_tvGoodName = 2131231582;

  public static final int serviceOrderDetail_tvGoodQty = 2131231583;

  public static final int serviceOrderDetail_tvHandler1 = 2131231584;

  public static final int serviceOrderDetail_tvHandler2 = 2131231585;

  public static final int serviceOrderDetail_tvIsPayedTips = 2131231586;

  public static final int serviceOrderDetail_tvNickName = 2131231587;

  public static final int serviceOrderDetail_tvNum = 2131231588;

  public static final int serviceOrderDetail_tvOrderNo = 2131231589;

  public static final int serviceOrderDetail_tvOrderSnCopy = 2131231590;

  public static final int serviceOrderDetail_tvPayedMoney = 2131231591;

  public static final int serviceOrderDetail_tvPayedTime = 2131231592;

  public static final int serviceOrderDetail_tvPrice = 2131231593;

  public static final int serviceOrderDetail_tvReplay = 2131231594;

  public static final int serviceOrderDetail_tvStatus = 2131231595;

  public static final int serviceOrderItem_imgGood = 2131231596;

  public static final int serviceOrderItem_llHandlerTools = 2131231597;

  public static final int serviceOrderItem_llRefund = 2131231598;

  public static final int serviceOrderItem_llTalk = 2131231599;

  public static final int serviceOrderItem_tvBuyer = 2131231600;

  public static final int serviceOrderItem_tvGoodAttr = 2131231601;

  public static final int serviceOrderItem_tvGoodItemQty = 2131231602;

  public static final int serviceOrderItem_tvGoodName = 2131231603;

  public static final int serviceOrderItem_tvGoodPrice = 2131231604;

  public static final int serviceOrderItem_tvGoodQty = 2131231605;

  public static final int serviceOrderItem_tvHandler1 = 2131231606;

  public static final int serviceOrderItem_tvHandler2 = 2131231607;

  public static final int serviceOrderItem_tvIsPayed = 2131231608;

  public static final int serviceOrderItem_tvOrderNo = 2131231609;

  public static final int serviceOrderItem_tvOrderPrice = 2131231610;

  public static final int serviceOrderItem_tvOrderSnCopy = 2131231611;

  public static final int serviceOrderItem_tvOrderTime = 2131231612;

  public static final int serviceOrderItem_tvRefund = 2131231613;

  public static final int serviceOrderItem_tvState = 2131231614;

  /**
   * serviceOrderListItem_ (2131231615, 2131231616) and serviceOrder_ (2131231617, 2131231618) come
   * after serviceOrderItem_ because 'I' < 'L' < '_'; servicesOrder_ follows them since 's' ranks
   * above 'O'.
   */
  public static final int serviceOrderListItem_llContent = 2131231615;

  public static final int serviceOrderListItem_pcfContent = 2131231616;

  public static final int serviceOrder_llBalance = 2131231617;

  public static final int serviceOrder_llPayTime = 2131231618;

  public static final int servicesOrder_llStatusTools = 2131231619;

  /**
   * The ten servicesOrder_ ids run from 2131231619 to 2131231628, with llStatusTools first and
   * viewpager last.
   */
  public static final int servicesOrder_tvAllOrder = 2131231620;

  public static final int servicesOrder_tvCanceled = 2131231621;

  public static final int servicesOrder_tvFaceToFace = 2131231622;

  public static final int servicesOrder_tvGrouping = 2131231623;

  public static final int servicesOrder_tvRefunding = 2131231624;

  public static final int servicesOrder_tvWaitComment = 2131231625;

  public static final int servicesOrder_tvWaitPay = 2131231626;

  public static final int servicesOrder_tvWaitUse = 2131231627;

  public static final int servicesOrder_viewpager = 2131231628;

  /**
   * share_llWxChat, share_llWxTimeLine and share_popup_layout are consecutive, 2131231629 to
   * 2131231631.
   */
  public static final int share_llWxChat = 2131231629;

  public static final int share_llWxTimeLine = 2131231630;

  public static final int share_popup_layout = 2131231631;

  /**
   * shipment_ spans fifteen ids, 2131231634 to 2131231648, in et, img, ll, tv order.
   */
  public static final int shipment_etNumber = 2131231634;

  public static final int shipment_imgGood = 2131231635;

  public static final int shipment_llConsignee = 2131231636;

  public static final int shipment_llKuaidi = 2131231637;

  public static final int shipment_llScan = 2131231638;

  public static final int shipment_tvConsignee = 2131231639;

  public static final int shipment_tvConsigneeAddr = 2131231640;

  public static final int shipment_tvGoodAttr = 2131231641;

  public static final int shipment_tvGoodItemQty = 2131231642;

  public static final int shipment_tvGoodName = 2131231643;

  public static final int shipment_tvGoodPrice = 2131231644;

  public static final int shipment_tvGoodQty = 2131231645;

  public static final int shipment_tvKuaidi = 2131231646;

  public static final int shipment_tvOrderPrice = 2131231647;

  public static final int shipment_tvSubmit = 2131231648;

  /**
   * shoppingcartitem_llContent sorts after the shipment_ names because 'o' follows 'i' at the
   * third character; its value is 2131231649.
   */
  public static final int shoppingcartitem_llContent = 2131231649;

  public static final int starItem_imgStar = 2131231677;

  /**
   * The four storeCode_ ids run 2131231689 to 2131231692.
   */
  public static final int storeCode_imgCode = 2131231689;

  public static final int storeCode_imgLogo = 2131231690;

  public static final int storeCode_imgShare = 2131231691;

  public static final int storeCode_tvStoreName = 2131231692;

  /**
   * textView11 precedes textView3, textView4, textView5 and textView8 because names compare
   * character by character: '1' sorts below '3' whatever digits follow, so it gets 2131231723 and
   * textView3 gets 2131231724.
   */
  public static final int textView11 = 2131231723;

  public static final int textView3 = 2131231724;

  public static final int textView4 = 2131231725;

  public static final int textView5 = 2131231726;

  public static final int textView8 = 2131231727;

  /**
   * titleOfOrderList_ sorts before title_ since 'O' ranks below '_'; its four ids take 2131231744
   * to 2131231747.
   */
  public static final int titleOfOrderList_etSearchKey = 2131231744;

  public static final int titleOfOrderList_imgBack = 2131231745;

  public static final int titleOfOrderList_imgSearch = 2131231746;

  public static final int titleOfOrderList_llDate = 2131231747;

  /**
   * title_imgBack, title_imgReport and title_tvTitle hold 2131231750, 2131231751 and 2131231753.
   */
  public static final int title_imgBack = 2131231750;

  public static final int title_imgReport = 2131231751;

  public static final int title_tvTitle = 2131231753;

  /**
   * todayOrderMoneyItem_llContent (2131231754) precedes todayOrderMoney_ by the
   * uppercase-below-underscore rule; the eleven todayOrderMoney_ ids follow from 2131231755 to
   * 2131231765.
   */
  public static final int todayOrderMoneyItem_llContent = 2131231754;

  public static final int todayOrderMoney_tvAddTime = 2131231755;

  public static final int todayOrderMoney_tvAllMoney = 2131231756;

  public static final int todayOrderMoney_tvAllOrder = 2131231757;

  public static final int todayOrderMoney_tvMoney = 2131231758;

  public static final int todayOrderMoney_tvName = 2131231759;

  public static final int todayOrderMoney_tvOrderNo = 2131231760;

  public static final int todayOrderMoney_tvQty = 2131231761;

  public static final int todayOrderMoney_tvTodayOrder = 2131231762;

  public static final int todayOrderMoney_tvUnWithdrawals = 2131231763;

  public static final int todayOrderMoney_tvWithdrawals = 2131231764;

  public static final int todayOrderMoney_viewPager = 2131231765;

  /**
   * The seven todayOrderQty_ ids, 2131231766 to 2131231772, follow todayOrderMoney_ because 'Q'
   * ranks above 'M'.
   */
  public static final int todayOrderQty_tvAddTime = 2131231766;

  public static final int todayOrderQty_tvAllMoney = 2131231767;

  public static final int todayOrderQty_tvAllOrder = 2131231768;

  public static final int todayOrderQty_tvName = 2131231769;

  public static final int todayOrderQty_tvOrderNo = 2131231770;

  public static final int todayOrderQty_tvQty = 2131231771;

  public static final int todayOrderQty_tvTodayOrder = 2131231772;

  /**
   * todayServiceAuditOrderList_llContent and todayServiceAuditOrderList_pcfContent take 2131231773
   * and 2131231774.
   */
  public static final int todayServiceAuditOrderList_llContent = 2131231773;

  public static final int todayServiceAuditOrderList_pcfContent = 2131231774;

  /**
   * tv_delete at 2131231799 sorts after every today name because 'v' ranks above 'o' at the second
   * character.
   */
  public static final int tv_delete = 2131231799;

  /**
   * The three webview_ ids run 2131231831 to 2131231833, ordered llClose, progressBar, tvTitle.
   */
  public static final int webview_llClose = 2131231831;

  public static final int webview_progressBar = 2131231832;

  public static final int webview_tvTitle = 2131231833;

  /**
   * withdrawals_ holds five ids, 2131231836 to 2131231840, with btnSubmit first.
   */
  public static final int withdrawals_btnSubmit = 2131231836;

  public static final int withdrawals_tvBankNo = 2131231837;

  public static final int withdrawals_tvMoney = 2131231838;

  public static final int withdrawals_tvMoneyable = 2131231839;

  public static final int withdrawals_tvName = 2131231840;

  /**
   * The four worth_ ids, 2131231842 to 2131231845, are the last names in character order and carry
   * the highest values in the class.
   */
  public static final int worth_llBalance = 2131231842;

  public static final int worth_llBank = 2131231843;

  public static final int worth_llCashDetail = 2131231844;

  public static final int worth_llCommission = 2131231845;
}
