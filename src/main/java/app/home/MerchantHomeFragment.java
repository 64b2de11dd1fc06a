/*
 * Drives the seller dashboard. It builds its view once, then loads the main-page data;
 * mainPageHandler shows either the goods or the service statistics depending on sellerTp, and
 * stores AppConfig.sellerType, which onClick later reads to pick an order list. The data is
 * reloaded on the first build, on pull-to-refresh, on a check_bill_success broadcast and after
 * each successful audit. Audits start from a typed code or a QR scan, and both go through
 * orderResultHandler. Every handler returns early while getActivity() is null, so replies that
 * arrive after the fragment is detached are dropped.
 */
package app.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valtavex.seller.CashActivity;
import com.valtavex.seller.CommentListActivity;
import com.valtavex.seller.CrowdFundingOrderActivity;
import com.valtavex.seller.GoodOnSaleActivity;
import com.valtavex.seller.GoodsOrderListActivity;
import com.valtavex.seller.MyWorthActivity;
import com.valtavex.seller.PersonalInfoActivity;
import com.valtavex.seller.R;
import com.valtavex.seller.ServicesOrderListActivity;
import com.valtavex.seller.TodayServicesAuditOrderListActivity;
import com.valtavex.seller.WebviewActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import app.config.AppConfig;
import app.dialog.InputDialog;
import app.callback.OnInputConfirmListener;
import app.util.JsonParser;
import app.util.LoginHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 卖家主页
 */
public class MerchantHomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code sent with the CaptureActivity intent in onClick and matched in
     * onActivityResult. Both sites read this field, so changing it keeps them in step.
     */
    private int scanRequestCode = 1111;
    // 基本信息
    private TextView shopNameView, allAmountView, settledAmountView, couldWithdrawView;
    /**
     * Goods statistics views, written only when the reply's sellerTp is "0", which is also when
     * their section is visible.
     */
    private TextView goodsOnSaleCountView, goodsUndeliveredCountView, goodsTodayOrderCountView, goodsYesterdayOrderCountView,
            goodsTodayAmountView, goodsYesterdayAmountView, goodsGroupingCountView;
    /**
     * Service statistics views, written only when sellerTp is "1".
     */
    private TextView serviceUnusedCountView, serviceTodayOrderCountView, serviceYesterdayOrderCountView,
            serviceTodayAmountView, serviceYesterdayAmountView, serviceGroupingCountView,
            todayVouchingView, serviceOnSaleCountView;

    private PtrClassicFrameLayout refreshLayout;
    private Button logoutButton;
    private ImageView avatarView;
    private View rootView;
    private LinearLayout auditCodeLayout;
    private LinearLayout serviceStatsLayout;
    /**
     * Most of these are tap targets that bindClickListeners wires to onClick and that onClick
     * tells apart by view id. goodsStatsLayout and serviceSectionLayout are only shown or hidden
     * by mainPageHandler.
     */
    private LinearLayout crowdFundingEntry, scanEntry, ordersEntry, ordersDeliveryEntry, cashEntry,
            goodsOnSaleLayout, worthEntry, commentsEntry, articleEntry,
            sellerArticleEntry, goodsStatsLayout, serviceSectionLayout,
            serviceOrdersEntry, serviceTodayEntry, serviceTodayCountEntry,
            goodsRefundEntry, goodsTodayEntry, goodsTodayCountEntry,
            goodsPendingEntry, helpArticleEntry, unopenedEntry, unavailableEntry;
    private LinearLayout goodsOnSaleEntry, serviceAuditEntry;

    /**
     * Every view registered here must have a case in onClick, or a tap falls to the default branch
     * and shows the unknown-event toast. It must run after findViews, because until then the
     * fields are null.
     */
    private void bindClickListeners() {
        logoutButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        auditCodeLayout.setOnClickListener(this);
        scanEntry.setOnClickListener(this);
        cashEntry.setOnClickListener(this);
        goodsOnSaleLayout.setOnClickListener(this);
        goodsOnSaleEntry.setOnClickListener(this);
        worthEntry.setOnClickListener(this);
        commentsEntry.setOnClickListener(this);
        articleEntry.setOnClickListener(this);
        sellerArticleEntry.setOnClickListener(this);
        unavailableEntry.setOnClickListener(this);
        helpArticleEntry.setOnClickListener(this);
        goodsRefundEntry.setOnClickListener(this);
        goodsTodayEntry.setOnClickListener(this);
        crowdFundingEntry.setOnClickListener(this);
        goodsTodayCountEntry.setOnClickListener(this);
        goodsPendingEntry.setOnClickListener(this);
        ordersEntry.setOnClickListener(this);
        ordersDeliveryEntry.setOnClickListener(this);
        serviceTodayCountEntry.setOnClickListener(this);
        serviceOrdersEntry.setOnClickListener(this);
        serviceTodayEntry.setOnClickListener(this);
        unopenedEntry.setOnClickListener(this);
        serviceAuditEntry.setOnClickListener(this);
    }

    /**
     * Looks each view up inside rootView, so rootView must already be inflated. Several layout ids
     * differ from the field names, and the handlers write to whatever view each field holds.
     */
    private void findViews() {
        logoutButton = rootView.findViewById(R.id.logout_Button);
        avatarView = rootView.findViewById(R.id.merchant_avatar);
        serviceStatsLayout = rootView.findViewById(R.id.service_stats_layout);
        scanEntry = rootView.findViewById(R.id.scan_entry);
        refreshLayout = rootView.findViewById(R.id.store_refresh_layout);
        auditCodeLayout = rootView.findViewById(R.id.audit_code_layout);
        shopNameView = rootView.findViewById(R.id.user_name);
        allAmountView = rootView.findViewById(R.id.ownAmount);
        goodsRefundEntry = rootView.findViewById(R.id.refund_entry);
        settledAmountView = rootView.findViewById(R.id.incomeAmount);
        goodsTodayEntry = rootView.findViewById(R.id.orders_today_entry);
        couldWithdrawView = rootView.findViewById(R.id.ownDue);
        cashEntry = rootView.findViewById(R.id.cash_entry);
        goodsOnSaleCountView = rootView.findViewById(R.id.afoot_goods_count);
        goodsOnSaleLayout = rootView.findViewById(R.id.goods_on_sale_layout);
        worthEntry = rootView.findViewById(R.id.create_worth_layout);
        commentsEntry = rootView.findViewById(R.id.comment_entry);
        articleEntry = rootView.findViewById(R.id.ex_article_entry);
        sellerArticleEntry = rootView.findViewById(R.id.seller_ex_article_entry);
        unavailableEntry = rootView.findViewById(R.id.UNavailable_layout);
        helpArticleEntry = rootView.findViewById(R.id.help_entry);
        crowdFundingEntry = rootView.findViewById(R.id.crowd_funding_entry);
        goodsStatsLayout = rootView.findViewById(R.id.good_stats_layout);
        goodsUndeliveredCountView = rootView.findViewById(R.id.undeliver_order_count);
        goodsTodayOrderCountView = rootView.findViewById(R.id.today_order_count);
        goodsYesterdayOrderCountView = rootView.findViewById(R.id.yesterday_amount);
        goodsTodayAmountView = rootView.findViewById(R.id.goods_today_amount);
        goodsYesterdayAmountView = rootView.findViewById(R.id.goods_onsale_count);
        goodsGroupingCountView = rootView.findViewById(R.id.good_grouping_count);
        goodsTodayCountEntry = rootView.findViewById(R.id.good_orders_today_count);
        goodsPendingEntry = rootView.findViewById(R.id.goods_pending_entry);
        ordersEntry = rootView.findViewById(R.id.all_orders_entry);
        ordersDeliveryEntry = rootView.findViewById(R.id.orders_deliver_entry);
        serviceSectionLayout = rootView.findViewById(R.id.service_section_layout);
        goodsOnSaleEntry = rootView.findViewById(R.id.all_goods_entry);
        serviceUnusedCountView = rootView.findViewById(R.id.service_unused_count);
        serviceTodayOrderCountView = rootView.findViewById(R.id.service_today_order_count);
        serviceOrdersEntry = rootView.findViewById(R.id.all_services_entry);
        serviceYesterdayOrderCountView = rootView.findViewById(R.id.yesterday_order_count);
        serviceTodayAmountView = rootView.findViewById(R.id.service_today_amount);
        serviceTodayEntry = rootView.findViewById(R.id.today_all_services_entry);
        serviceYesterdayAmountView = rootView.findViewById(R.id.yestoday_amount);
        serviceGroupingCountView = rootView.findViewById(R.id.service_grouping_count);
        todayVouchingView = rootView.findViewById(R.id.today_vouching);
        unopenedEntry = rootView.findViewById(R.id.unopened_entry);
        serviceAuditEntry = rootView.findViewById(R.id.today_audit_orders_entry);
        serviceOnSaleCountView = rootView.findViewById(R.id.service_on_sale_count);
        serviceTodayCountEntry = rootView.findViewById(R.id.service_today_entry);
    }

    /**
     * Reloads the dashboard on every "check_bill_success" broadcast. It is registered only when
     * rootView is first built, and unregistered in onDestroy.
     */
    BroadcastReceiver checkBillReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcast receivers registered without a handler run on the main thread, so the
            // reload starts there.
            loadMainPage();
        }

    };

    /**
     * Audits by typed code. order_sn is sent empty and the input goes in code. The scan path in
     * onActivityResult instead uses type auditorder and sends the scanned text as order_sn. Both
     * paths share orderResultHandler.
     */
    private void showAuditCodeDialog() {
        InputDialog inputDialog = new InputDialog(getContext(), new OnInputConfirmListener() {
            @Override
            public void onConfirm(String inputString) {
                // The typed code goes in the code parameter, and the reply goes to the same
                // handler as a scan.
                String params = "type=auditorderbycode&token=" + AppConfig.token + "&order_sn=&code=" + inputString;
                sendRequest(params, orderResultHandler);
            }
        });
        inputDialog.setTitleAndHint("输码核单", "请输入核单码进行核单");
        inputDialog.show();
    }

    /**
     * Caches rootView, so inflation, view lookup, the first load, listener binding, refresh setup
     * and receiver registration happen once per fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.merchant_home, container, false);
            findViews();
            // This is the first load. Later loads come from pull-to-refresh, the broadcast
            // receiver and orderResultHandler.
            loadMainPage();
            bindClickListeners();
            setupRefresh();
            // The receiver is registered on the hosting activity, so onDestroy has to unregister
            // it from that same activity.
            getActivity().registerReceiver(checkBillReceiver, new IntentFilter("check_bill_success"));
        } else {
            // A View cannot be added to a second parent, so the cached view is detached from its
            // old container before it is returned for reuse.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The catch absorbs the IllegalArgumentException thrown for a receiver that is not
        // registered. It also absorbs the exception raised if getActivity() is null at this point.
        try {
            getActivity().unregisterReceiver(checkBillReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * A fresh Intent is made on every tap, and each case sets its target class and extras. The
     * index and today extras are passed as strings, and the target activity decides what they
     * mean.
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.logout_Button:
                sendRequest("type=sellerlogout&token=" + AppConfig.token, logoutHandler);
                break;
            case R.id.merchant_avatar: {
                i.setClass(getContext(), PersonalInfoActivity.class);
                startActivity(i);
                break;
            }
            case R.id.goods_on_sale_layout:
            case R.id.all_goods_entry: { //在售商品
                i.setClass(getContext(), GoodOnSaleActivity.class);
                startActivity(i);
                break;
            }
            // Opens the goods order list with index "3".
            case R.id.good_orders_today_count: {
                i.setClass(getContext(), GoodsOrderListActivity.class);
                i.putExtra("index", "3");
                startActivity(i);
                break;
            }
            // Two views share this case. Both open the goods list at index "0" with today set to
            // "1".
            case R.id.goods_pending_entry:
            case R.id.all_orders_entry: {
                i.putExtra("index", "0");
                i.putExtra("today", "1");
                i.setClass(getContext(), GoodsOrderListActivity.class);
                startActivity(i);
                break;
            }
            case R.id.service_today_entry: {
                i.setClass(getContext(), ServicesOrderListActivity.class);
                i.putExtra("index", "3");
                startActivity(i);
                break;
            }
            // Picks the activity from AppConfig.sellerType, which mainPageHandler sets. Goods
            // sellers get index "6" and service sellers get index "5". If the value is neither,
            // the tap does nothing.
            case R.id.orders_today_entry: {
                if (AppConfig.sellerType.equals("good_seller")) {
                    i.setClass(getContext(), GoodsOrderListActivity.class);
                    i.putExtra("index", "6");
                    startActivity(i);
                } else if (AppConfig.sellerType.equals("service_seller")) {
                    i.setClass(getContext(), ServicesOrderListActivity.class);
                    i.putExtra("index", "5");
                    startActivity(i);
                }
                break;
            }
            // Uses index "0" for both seller types and differs only in the target activity.
            case R.id.refund_entry: {
                if (AppConfig.sellerType.equals("good_seller")) {
                    i.setClass(getContext(), GoodsOrderListActivity.class);
                    i.putExtra("index", "0");
                    startActivity(i);
                } else if (AppConfig.sellerType.equals("service_seller")) {
                    i.setClass(getContext(), ServicesOrderListActivity.class);
                    i.putExtra("index", "0");
                    startActivity(i);
                }
                break;
            }
            case R.id.orders_deliver_entry: {
                i.setClass(getContext(), GoodsOrderListActivity.class);
                i.putExtra("index", "2");
                startActivity(i);
                break;
            }
            // Both service entries open the service list at index "0" with today set to "1", the
            // same extras the goods entries use.
            case R.id.all_services_entry:
            case R.id.today_all_services_entry: { //服务今日订单
                i.putExtra("index", "0");
                i.putExtra("today", "1");
                i.setClass(getContext(), ServicesOrderListActivity.class);
                startActivity(i);
                break;
            }
            case R.id.unopened_entry: {
                i.setClass(getContext(), ServicesOrderListActivity.class);
                i.putExtra("index", "2");
                startActivity(i);
                break;
            }
            case R.id.today_audit_orders_entry: { //今日待审核
                i.setClass(getContext(), TodayServicesAuditOrderListActivity.class);
                startActivity(i);
                break;
            }
            // This entry shows a not-yet-open toast and starts nothing.
            case R.id.UNavailable_layout:
                Toast.makeText(getContext(), "暂未开放", Toast.LENGTH_SHORT).show();
                break;
            case R.id.scan_entry:
                // The scanner opens only when the camera permission is already held. Otherwise the
                // permission is requested with code 1 and the tap ends there.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The request is made through the activity, so the result goes to the
                    // activity's onRequestPermissionsResult, not to this fragment.
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            1);
                } else {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    // The decoded result comes back to onActivityResult under scanRequestCode.
                    startActivityForResult(intent, scanRequestCode);
                }
                break;
            // The cash screen gets status "1".
            case R.id.cash_entry: {
                i.setClass(getContext(), CashActivity.class)
                        .putExtra("status", "1");
                startActivity(i);
                break;
            }
            // Each of the three article entries opens WebviewActivity with a fixed page URL in the
            // url extra. They differ only in article_id.
            case R.id.ex_article_entry: {
                i.setClass(getContext(), WebviewActivity.class);
                i.putExtra("url", "http://www.seller-site.example/mobile/index.php?r=article/index/sellerarticle&article_id=67");
                startActivity(i);
                break;
            }
            case R.id.seller_ex_article_entry: {
                i.setClass(getContext(), WebviewActivity.class);
                i.putExtra("url", "http://www.seller-site.example/mobile/index.php?r=article/index/sellerarticle&article_id=68");
                startActivity(i);
                break;
            }
            case R.id.crowd_funding_entry: {
                i.setClass(getContext(), CrowdFundingOrderActivity.class);
                startActivity(i);
                break;
            }
            case R.id.create_worth_layout: {
                i.setClass(getContext(), MyWorthActivity.class);
                startActivity(i);
                break;
            }
            case R.id.comment_entry: {
                i.setClass(getContext(), CommentListActivity.class);
                startActivity(i);
                break;
            }
            // Opens the typed-code audit dialog.
            case R.id.audit_code_layout: { //输码核单
                showAuditCodeDialog();
                break;
            }
            case R.id.help_entry: {
                i.setClass(getContext(), WebviewActivity.class);
                i.putExtra("url", "http://www.seller-site.example/mobile/index.php?r=article/index/sellerarticle&article_id=61");
                startActivity(i);
                break;
            }
            default:
                Toast.makeText(getContext(), "未知事件", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == scanRequestCode) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type: 1 = decoded, 2 = decoding failed
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    // Uri.encode keeps characters in the scanned text from splitting the query.
                    // For example, a scan of A&B is sent as order_sn=A%26B.
                    String params = "token=" + AppConfig.token + "&type=auditorder&order_sn=" + Uri.encode(result);
                    sendRequest(params, orderResultHandler);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Shared by the typed-code and scan audits. what 1 reloads the dashboard and then shows the
     * reply message, what 2 only shows it, and any other what is ignored. The no-argument Handler
     * uses the looper of the thread that constructs the fragment.
     */
    Handler orderResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies are ignored while getActivity() is null, so nothing below touches
            // getContext() in that state.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    loadMainPage();
                    // The reload runs before the toast, so the updated counts are requested right
                    // after an audit succeeds.
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * A pull runs a delayed reload. The handler is set once, from onCreateView.
     */
    private void setupRefresh() {
        // A pull starts only when the content is scrolled to the top. The reload is posted one
        // second later, and getActivity() is checked again because it may change during that
        // delay.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                             View header) {
                // Allows a pull only when the content is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // The header closes before the reload is sent, so it never waits for the
                        // network reply.
                        refreshLayout.refreshComplete();
                        loadMainPage();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Sends the mainPageV2 request through the route endpoint and delivers the reply to
     * mainPageHandler. The token is read at call time, so a changed AppConfig.token is used on the
     * next reload.
     */
    private void loadMainPage() {
        String params = "type=mainPageV2&token=" + AppConfig.token;
        sendRouteRequest(params, "v2/Seller/controller/MerchantMainPage", mainPageHandler);

    }

    /**
     * For what 1, the reply is parsed into a map and each field is written only when its key is
     * present. A missing key leaves the view's previous text in place.
     */
    Handler mainPageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Every later lookup reads from this map, with nested order figures taken from
                    // orderInfoMap.
                    Map<String, Object> mainMap = JsonParser.toMap(msg.obj.toString());
                    Map<String, Object> orderInfoMap = new HashMap<String, Object>();

                    // orderInfo is nested JSON, so it is parsed again from its string form. It
                    // stays empty when the key is absent.
                    if (mainMap.containsKey("orderInfo")) {
                        orderInfoMap = JsonParser.toMap(mainMap.get("orderInfo").toString());
                    }

                    // Only the values "0" and "1" switch sections and set AppConfig.sellerType.
                    // Any other value leaves both as they were, and the shop name and amounts
                    // below are still filled.
                    if (mainMap.containsKey("sellerTp")) {
                        if (mainMap.get("sellerTp").equals("0")) {
                            serviceStatsLayout.setVisibility(View.GONE);
                            goodsStatsLayout.setVisibility(View.VISIBLE);
                            serviceSectionLayout.setVisibility(View.GONE);
                            // onClick reads this value to choose between the goods and service
                            // order lists.
                            AppConfig.sellerType = "good_seller";
                            // forsaleGoodsNumb is shared by both branches. Here it fills the goods
                            // on-sale count, and in the service branch it fills
                            // serviceOnSaleCountView.
                            if (mainMap.containsKey("forsaleGoodsNumb")) {
                                goodsOnSaleCountView.setText(mainMap.get("forsaleGoodsNumb").toString());
                            }
                            if (orderInfoMap.containsKey("gUnDelivered")) { //商品待发货订单
                                goodsUndeliveredCountView.setText(orderInfoMap.get("gUnDelivered").toString());
                            }
                            if (orderInfoMap.containsKey("gTodayOrder")) {
                                goodsTodayOrderCountView.setText(orderInfoMap.get("gTodayOrder").toString());
                            }
                            if (orderInfoMap.containsKey("gYesterdayOrder")) {
                                goodsYesterdayOrderCountView.setText(orderInfoMap.get("gYesterdayOrder").toString());
                            }
                            if (orderInfoMap.containsKey("gTodayAmount")) {
                                goodsTodayAmountView.setText(orderInfoMap.get("gTodayAmount").toString());
                            }
                            if (orderInfoMap.containsKey("gYesterdayAmount")) {
                                // Adds a yesterday prefix, so a value of 120 is shown as 昨日120.
                                goodsYesterdayAmountView.setText("昨日" + orderInfoMap.get("gYesterdayAmount").toString());
                            }
                            if (orderInfoMap.containsKey("gGrouping")) {
                                goodsGroupingCountView.setText(orderInfoMap.get("gGrouping").toString());
                            }
                        } else if (mainMap.get("sellerTp").equals("1")) {
                            serviceStatsLayout.setVisibility(View.VISIBLE);
                            goodsStatsLayout.setVisibility(View.GONE);
                            serviceSectionLayout.setVisibility(View.VISIBLE);
                            // Service sellers store service_seller, which switches onClick's
                            // order-today and refund entries to ServicesOrderListActivity.
                            AppConfig.sellerType = "service_seller";
                            if (mainMap.containsKey("forsaleGoodsNumb")) {
                                serviceOnSaleCountView.setText(mainMap.get("forsaleGoodsNumb").toString());
                            }
                            if (orderInfoMap.containsKey("sUnUsed")) { //服务待使用
                                serviceUnusedCountView.setText(orderInfoMap.get("sUnUsed").toString());
                            }
                            if (orderInfoMap.containsKey("sTodayOrder")) { //服务今日订单
                                serviceTodayOrderCountView.setText(orderInfoMap.get("sTodayOrder").toString());
                            }
                            if (orderInfoMap.containsKey("sYesterdayOrder")) { //服务昨日订单
                                serviceYesterdayOrderCountView.setText("昨日" + orderInfoMap.get("sYesterdayOrder").toString());
                            }
                            if (orderInfoMap.containsKey("sTodayAmount")) { //服务今日核销金额
                                serviceTodayAmountView.setText(orderInfoMap.get("sTodayAmount").toString());
                            }
                            if (orderInfoMap.containsKey("sYesterdayAmount")) { //服务昨日核销金额
                                serviceYesterdayAmountView.setText(orderInfoMap.get("sYesterdayAmount").toString());
                            }
                            if (orderInfoMap.containsKey("todayVouching")) { //服务今日待审核
                                todayVouchingView.setText(orderInfoMap.get("todayVouching").toString());
                            }
                            if (orderInfoMap.containsKey("sGrouping")) { //服务待成团
                                serviceGroupingCountView.setText(orderInfoMap.get("sGrouping").toString());
                            }
                        }
                    }
                    // These four fields are filled for every seller type, including when sellerTp
                    // is missing.
                    if (mainMap.containsKey("shopName")) { //店铺名称
                        shopNameView.setText(mainMap.get("shopName").toString());
                    }
                    if (mainMap.containsKey("allAmount")) { //已有金额
                        allAmountView.setText(mainMap.get("allAmount").toString());
                    }
                    if (mainMap.containsKey("settledAmount")) { //已结算金额
                        settledAmountView.setText(mainMap.get("settledAmount").toString());
                    }
                    if (mainMap.containsKey("couldWithdraw")) { //可提现金额
                        couldWithdrawView.setText(mainMap.get("couldWithdraw").toString());
                    }
                    break;
                case 2:
                    // 40000 clears the saved login, then calls getActivity().finish(). 40001 shows
                    // a parameter error. Any other value is shown as the message itself.
                    switch (msg.obj.toString()) {
                        case "40000":
                            Toast.makeText(getContext(), "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                            LoginHelper.clearLogin(getContext());
                            getActivity().finish();
                            break;
                        case "40001":
                            Toast.makeText(getContext(), "参数错误", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * msg.what is not checked, so any reply to the logout request, an error included, clears the
     * saved login and finishes the activity.
     */
    Handler logoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            LoginHelper.clearLogin(getContext());
            getActivity().finish();
        }
    };
}
