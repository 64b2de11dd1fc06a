/*
 * Exercises the goods-order screens against the inherited server: the tabbed order list with its
 * counts, paging and date filter, the order detail, shipping, waybill and address changes, the
 * goods-on-sale list, and the chat and tracking web pages. Helpers start activities with explicit
 * intents and follow intents a screen has started. They read the current tab's rows by the last
 * two digits of their order numbers and drive the option-list, scan and three-column picker
 * dialogs. Tests change the server's stored orders and couriers directly, then wait for screens
 * that are already open to reflect the change.
 */
package com.valtavex.seller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.TabPagerAdapter;
import app.config.AppConfig;
import app.dialog.LoadingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsOrderTest extends AppHarness {
    /**
     * Sets the component on the intent so an intent holding only extras can launch type. Returns
     * the activity after setup() has created and resumed it.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Builds type from the intent that the activity from has just started.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    private static GoodsOrderListActivity list(String index) {
        return start(GoodsOrderListActivity.class, new Intent().putExtra("index", index));
    }

    /**
     * Waits for the order number to appear, so callers always get a loaded detail.
     */
    private static GoodOrderDetailActivity detail(String orderId) {
        GoodOrderDetailActivity d = start(GoodOrderDetailActivity.class, new Intent().putExtra("order_id", orderId));
        waitUntil(() -> text(d, R.id.tv_order_detail_order_number).length() > 0);
        return d;
    }

    /**
     * True only if every listed view is GONE; an INVISIBLE view counts as shown.
     */
    private static boolean gone(View v, int... ids) {
        for (int id : ids) if (v.findViewById(id).getVisibility() != View.GONE) return false;
        return true;
    }

    /**
     * Joins the tab labels with single spaces. Once loaded, the labels carry counts in
     * parentheses.
     */
    private static String labels(Activity a) {
        StringBuilder s = new StringBuilder();
        ViewGroup tabs = a.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getChildCount(); i++) s.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
        return s.toString().trim();
    }

    /**
     * Returns the root view of the current tab's fragment, which is null until that view exists.
     */
    private static ViewGroup page(GoodsOrderListActivity a) {
        ViewPager pager = a.findViewById(R.id.tab_viewpager);
        return (ViewGroup) ((TabPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView();
    }

    private static View row(GoodsOrderListActivity a, int i) {
        return ((ViewGroup) page(a).findViewById(R.id.list_conent)).getChildAt(i);
    }

    /** Waits until the current tab lists these orders (order_sn tails, in order). */
    private static void waitForRows(GoodsOrderListActivity a, String sns) {
        // Order numbers here have 12 digits, so substring(10) keeps the last two. Rows are read
        // until getChildAt returns null, and an empty sns waits for an empty list.
        waitUntil(() -> {
            StringBuilder s = new StringBuilder();
            for (int i = 0; page(a) != null && row(a, i) != null; i++) s.append(shown(row(a, i), R.id.goodorderlistitem_tv_orderno).substring(10)).append(' ');
            return s.toString().trim().equals(sns);
        });
    }

    private static void pick(int index) {
        // The option list appears after a loading dialog, so wait until the latest dialog is no
        // longer that one; the ListView is the content's first child.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        ListView options = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        options.performItemClick(null, index, index);
    }

    private static void scanned(Activity a, int scanButton, int type, String text) {
        // Grants the camera, taps scan, and answers the CaptureActivity request with the given
        // result type and text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(scanButton).performClick();
        shadowOf(a).receiveResult(started(a, CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtra("result_type", type).putExtra("result_string", text));
    }

    /** Sets the three columns of the latest picker dialog and confirms. */
    private static void columns(int first, int second, int third) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) picker.findViewById(R.id.first_picker)).setValue(first);
        ((NumberPicker) picker.findViewById(R.id.second_picker)).setValue(second);
        ((NumberPicker) picker.findViewById(R.id.third_picker)).setValue(third);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirm posted, so the field shows the chosen value.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsCountsTabsAndRows() {
        login(GOODS_SELLER);
        GoodsOrderListActivity a = list("0");
        // Index 0 opens the All tab, and the counts appear in the labels once they have loaded.
        waitUntil(() -> labels(a).equals("全部(14) 待付款(1) 拼单中(1) 待发货(6) 已发货(2) 退款中(2) 已完成(2) 已取消(1)"));
        // The All tab's first page comes in the server's order, not in number order.
        waitForRows(a, "03 04 01 02 05");
        assertEquals("待发货", shown(row(a, 0), R.id.goodorderlistitem_tv_status));
        assertEquals("¥79.80", shown(row(a, 0), R.id.goodorderlistitem_tv_total));
        // Copy puts the full order number on the clipboard.
        row(a, 0).findViewById(R.id.goodorderlistitem_tv_copy).performClick();
        assertEquals("订单复制成功!", toast());
        assertEquals("202401010003", clip());
        row(a, 0).performClick();
        // Tapping the row opens the detail by order id 1003, while the order number ends in 0003.
        assertEquals("1003", started(a, GoodOrderDetailActivity.class).getStringExtra("order_id"));
        assertEquals("阿强", shown(row(a, 0), R.id.goodorderlistitem_tv_aliasinfo));
        row(a, 0).findViewById(R.id.goodorderlistitem_layout_aliasinfo).performClick();
        // The buyer's name cell opens a chat with the buyer's user_id.
        assertEquals("503", started(a, ChatActivity.class).getStringExtra("user_id"));
        a.findViewById(R.id.tabHadDeliver).performClick();
        waitForRows(a, "10 09");
        ((ViewPager) a.findViewById(R.id.tab_viewpager)).setCurrentItem(7);
        // Page 7, the last tab, lists the single cancelled order.
        waitForRows(a, "14");
    }

    @Test
    public void rowsFollowStatusFlag() {
        login(GOODS_SELLER);
        // Index 3 opens the awaiting-shipment tab.
        GoodsOrderListActivity a = list("3");
        waitForRows(a, "03 04 05 06 07");
        // Row 3 is order 06, which is in refund: it shows the refund info and hides the ship and
        // logistics buttons.
        View refund = row(a, 3);
        assertEquals("退款中", shown(refund, R.id.goodorderlistitem_tv_status));
        assertFalse(gone(refund, R.id.order_layout_refundinfo));
        assertTrue(gone(refund, R.id.goodorderlistitem_tv_update_express, R.id.goodorderlistitem_tv_islogistics));
        a.findViewById(R.id.tabHadDeliver).performClick();
        waitForRows(a, "10 09");
        // On the shipped tab the logistics button opens ExpressDetailsActivity with the order id.
        assertEquals("物流详情", shown(row(a, 0), R.id.goodorderlistitem_tv_islogistics));
        row(a, 0).findViewById(R.id.goodorderlistitem_tv_islogistics).performClick();
        assertEquals("1010", started(a, ExpressDetailsActivity.class).getStringExtra("orderId"));
        a.findViewById(R.id.tabUnPay).performClick();
        waitForRows(a, "01");
        // Unpaid rows show the amount-due label and no action buttons.
        assertEquals("应付：", shown(row(a, 0), R.id.goodorderlistitem_tv_pay));
        assertTrue(gone(row(a, 0), R.id.goodorderlistitem_layout_btn));
    }

    @Test
    public void todayLimitsCountsAndList() {
        login(GOODS_SELLER);
        // today=1 narrows the counts: the awaiting tab shows 2, and a tab with nothing today shows
        // its bare label.
        GoodsOrderListActivity a = start(GoodsOrderListActivity.class, new Intent().putExtra("index", "3").putExtra("today", "1"));
        waitUntil(() -> shown(a, R.id.tabUnDeliver).equals("待发货(2)"));
        assertEquals("已发货", shown(a, R.id.tabHadDeliver));
        waitForRows(a, "03 04");
    }

    @Test
    public void dateRangeFiltersCountsAndList() {
        login(GOODS_SELLER);
        GoodsOrderListActivity a = list("0");
        waitUntil(() -> shown(a, R.id.tabALL).equals("全部(14)"));
        a.findViewById(R.id.search_button).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        range.findViewById(R.id.start_input_field).performClick();
        // The three columns are year, month and day, shown as 2017-03-01.
        columns(2017, 3, 1);
        assertEquals("2017-03-01", shown(range.getWindow().getDecorView(), R.id.start_input_field));
        range.findViewById(R.id.date_confirm_button).performClick();
        // Confirming with only a start date is refused.
        assertEquals("请选择开始和结束日期", toast());
        range.findViewById(R.id.end_input_field).performClick();
        columns(2017, 2, 1);
        range.findViewById(R.id.date_confirm_button).performClick();
        // An end date before the start date is refused too.
        assertEquals("开始时间不能大于结束时间", toast());
        a.findViewById(R.id.search_button).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // After a refused confirm, the reopened dialog starts empty.
        assertEquals("", shown(again.getWindow().getDecorView(), R.id.start_input_field));
        again.findViewById(R.id.start_input_field).performClick();
        columns(2017, 3, 1);
        again.findViewById(R.id.end_input_field).performClick();
        columns(2017, 12, 31);
        again.findViewById(R.id.date_confirm_button).performClick();
        // No order falls in 2017, so the labels lose their counts and the list is empty.
        waitUntil(() -> labels(a).equals("全部 待付款 拼单中 待发货 已发货 退款中 已完成 已取消"));
        waitForRows(a, "");
        a.findViewById(R.id.search_button).performClick();
        Dialog cleared = ShadowDialog.getLatestDialog();
        // Clearing and confirming removes the filter and brings back the full counts and the first
        // page.
        cleared.findViewById(R.id.clear_button).performClick();
        cleared.findViewById(R.id.date_confirm_button).performClick();
        waitUntil(() -> shown(a, R.id.tabALL).equals("全部(14)"));
        waitForRows(a, "03 04 01 02 05");
    }

    @Test
    public void pagingRefreshAndMissingIndex() {
        login(GOODS_SELLER);
        GoodsOrderListActivity a = list("0");
        waitForRows(a, "03 04 01 02 05");
        ViewGroup frame = page(a).findViewById(R.id.refresh_layout);
        // Each pull up adds a page of five: 5 rows, then 10, then all 14.
        pull(frame, false);
        waitForRows(a, "03 04 01 02 05 06 07 10 08 09");
        pull(frame, false);
        waitForRows(a, "03 04 01 02 05 06 07 10 08 09 11 14 13 12");
        pull(frame, false);
        // A fourth pull finds nothing and only toasts, and row 13 is still order 12.
        waitForToast("已加载完所有数据!");
        assertEquals("12", shown(row(a, 13), R.id.goodorderlistitem_tv_orderno).substring(10));
        // Cancelling order 01 on the server shows up only after a reload.
        server.order("202401010001").put("statusFlag", 7);
        // Pulling down reloads page one; order 01 stays, since this is the All tab.
        pull(frame, true);
        waitForRows(a, "03 04 01 02 05");
        // The refresh button reloads the counts. Cancelled rises to 2, and unpaid, now at zero,
        // drops its count.
        a.findViewById(R.id.refresh_button).performClick();
        waitUntil(() -> shown(a, R.id.tabHadCancel).equals("已取消(2)"));
        assertEquals("待付款", shown(a, R.id.tabUnPay));
        // Without an index extra, refresh is refused with a toast.
        start(GoodsOrderListActivity.class, new Intent()).findViewById(R.id.refresh_button).performClick();
        assertEquals("参数错误", toast());
        // An empty index still refreshes the counts.
        GoodsOrderListActivity noTab = start(GoodsOrderListActivity.class, new Intent().putExtra("index", ""));
        noTab.findViewById(R.id.refresh_button).performClick();
        waitUntil(() -> shown(noTab, R.id.tabHadCancel).equals("已取消(2)"));
    }

    @Test
    public void shippingAnOrderFromTheList() {
        login(GOODS_SELLER);
        // Puts a courier that has only an id at the head of the server's list before the screen
        // loads it.
        server.couriers().add(0, new com.alibaba.fastjson.JSONObject(Map.of("shipping_id", "9")));
        GoodsOrderListActivity a = list("3");
        waitForRows(a, "03 04 05 06 07");
        // The detail of 1003 is opened first and left open, to check that it refreshes after
        // shipping.
        GoodOrderDetailActivity d = detail("1003");
        row(a, 0).findViewById(R.id.goodorderlistitem_tv_update_express).performClick();
        ShipmentActivity ship = follow(a, ShipmentActivity.class);
        assertEquals("张强  13700000013", shown(ship, R.id.consignee_text));
        // Submit checks the courier first and the waybill number second.
        ship.findViewById(R.id.submit_button).performClick();
        assertEquals("请选择物流公司", toast());
        ship.findViewById(R.id.scan_layout).performClick();
        // Index 1 in the option list is the courier the server later records as shipping_id 2.
        pick(1);
        assertEquals("圆通速递", shown(ship, R.id.shipping_company_text));
        ship.findViewById(R.id.submit_button).performClick();
        assertEquals("请输入快递单号", toast());
        // A scan result of type 2 with empty text is rejected with a toast; type 1 fills in the
        // number.
        scanned(ship, R.id.camera_layout, 2, "");
        assertEquals("解析二维码失败", toast());
        scanned(ship, R.id.camera_layout, 1, "YT0001");
        assertEquals("YT0001", shown(ship, R.id.tracking_number_input));
        ship.findViewById(R.id.submit_button).performClick();
        waitUntil(ship::isFinishing);
        // The server has stored the new status along with the courier id and the number.
        assertEquals(4, server.order("202401010003").get("statusFlag"));
        assertEquals("2", server.order("202401010003").get("shipping_id"));
        assertEquals("YT0001", server.order("202401010003").get("invoice_no"));
        // The open list updates its counts and drops 03 from the awaiting tab, which pulls 08 in.
        waitUntil(() -> shown(a, R.id.tabUnDeliver).equals("待发货(5)"));
        assertEquals("已发货(3)", shown(a, R.id.tabHadDeliver));
        waitForRows(a, "04 05 06 07 08");
        waitUntil(() -> shown(d, R.id.tv_order_detail_logistics_number).equals("圆通速递 YT0001"));
    }

    @Test
    public void shippingRefusedByTheServerStaysOpen() {
        login(GOODS_SELLER);
        GoodsOrderListActivity a = list("3");
        waitForRows(a, "03 04 05 06 07");
        row(a, 1).findViewById(R.id.goodorderlistitem_tv_update_express).performClick();
        ShipmentActivity ship = follow(a, ShipmentActivity.class);
        // The order's status changes on the server after the screen has opened, so only the
        // server's check can catch it.
        server.order("202401010004").put("statusFlag", 7);
        ship.findViewById(R.id.scan_layout).performClick();
        pick(0);
        text(ship, R.id.tracking_number_input).setText("SF0001");
        ship.findViewById(R.id.submit_button).performClick();
        waitForToast("该订单不是待发货订单");
        // The refusal leaves the screen open.
        assertFalse(ship.isFinishing());
    }

    @Test
    public void changingAWaybillFromTheList() {
        login(GOODS_SELLER);
        GoodsOrderListActivity a = list("4");
        waitForRows(a, "10 09");
        GoodOrderDetailActivity d = detail("1009");
        // Emptying the couriers makes the screen's courier load fail with a toast. The list is
        // then restored for the retry.
        List<Object> couriers = new ArrayList<>(server.couriers());
        server.couriers().clear();
        row(a, 1).findViewById(R.id.goodorderlistitem_tv_update_express).performClick();
        ChangeExpressInfoActivity change = follow(a, ChangeExpressInfoActivity.class);
        waitForToast("快递列表加载出错");
        server.couriers().addAll(couriers);
        server.couriers().add(0, new com.alibaba.fastjson.JSONObject(Map.of("shipping_id", "9")));
        // Tapping the courier row loads the list again and shows the order's current courier and
        // number.
        change.findViewById(R.id.company_layout).performClick();
        waitUntil(() -> shown(change, R.id.shipping_name_text).equals("顺丰速运"));
        assertEquals("SF1234567890", shown(change, R.id.express_number_edit));
        change.findViewById(R.id.company_layout).performClick();
        // Index 2 is stored as shipping_id 3.
        pick(2);
        text(change, R.id.express_number_edit).setText("");
        change.findViewById(R.id.submit_button).performClick();
        assertEquals("请输入快递单号", toast());
        scanned(change, R.id.scan_button, 1, "ZT0002");
        change.findViewById(R.id.submit_button).performClick();
        waitForToast("修改成功!");
        assertEquals("3", server.order("202401010009").get("shipping_id"));
        assertEquals("ZT0002", server.order("202401010009").get("invoice_no"));
        waitUntil(() -> shown(d, R.id.tv_order_detail_logistics_number).equals("中通快递 ZT0002"));
        // Without extras the screen only toasts.
        start(ChangeExpressInfoActivity.class, new Intent());
        assertEquals("参数不全", toast());
    }

    @Test
    public void changingTheConsigneeAddress() {
        login(GOODS_SELLER);
        GoodsOrderListActivity a = list("3");
        waitForRows(a, "03 04 05 06 07");
        GoodOrderDetailActivity d = detail("1003");
        // On awaiting-shipment rows this button edits the address.
        row(a, 0).findViewById(R.id.goodorderlistitem_tv_islogistics).performClick();
        ModifyConsingeeAddrActivity edit = follow(a, ModifyConsingeeAddrActivity.class);
        assertEquals("张强", shown(edit, R.id.consignee_edit));
        // The region is province, city and district joined by two spaces.
        assertEquals("上海  上海  浦东新区", shown(edit, R.id.region_text));
        assertEquals("世纪大道100号", shown(edit, R.id.address_edit));
        edit.findViewById(R.id.region_text).performClick();
        // The picker opens on the current region, with the third column at 3.
        assertEquals(3, ((NumberPicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.third_picker)).getValue());
        // Columns (2, 0, 2) select another province, city and district.
        columns(2, 0, 2);
        assertEquals("广东省  广州市  天河区", shown(edit, R.id.region_text));
        text(edit, R.id.address_edit).setText("");
        edit.findViewById(R.id.submit_button).performClick();
        // An empty field is refused.
        assertEquals("请填写完整的收货信息", toast());
        text(edit, R.id.address_edit).setText("体育西路1号");
        edit.findViewById(R.id.submit_button).performClick();
        waitUntil(edit::isFinishing);
        // Success toasts and finishes. The server, the open detail and the list row all take the
        // new address, joined without spaces.
        assertEquals("修改成功", toast());
        assertEquals("广州市", server.order("202401010003").get("cityName"));
        waitUntil(() -> shown(d, R.id.tv_order_detail_addr).equals("广东省广州市天河区体育西路1号"));
        waitUntil(() -> shown(row(a, 0), R.id.goodorderlistitem_tv_alias).equals("广东省广州市天河区体育西路1号"));
    }

    @Test
    public void goodsOnSalePageByPage() {
        login(GOODS_SELLER);
        List<Object> goods = (List<Object>) server.seller(GOODS_SELLER).get("goods");
        // Doubling the seller's goods gives six, one more than a page of five.
        goods.addAll(new ArrayList<>(goods));
        GoodOnSaleActivity a = start(GoodOnSaleActivity.class, new Intent());
        ViewGroup rows = a.findViewById(R.id.list_container);
        waitUntil(() -> rows.getChildCount() == 5);
        // The first three rows are a plain, a group and a presale item.
        View plain = rows.getChildAt(0), group = rows.getChildAt(1), presale = rows.getChildAt(2);
        assertEquals("库存:120", shown(plain, R.id.goods_storge));
        assertEquals("39.90", shown(plain, R.id.price));
        assertEquals("普通", shown(plain, R.id.tag));
        assertEquals("总销量:356", shown(plain, R.id.sales_volume));
        assertEquals("¥25.90", shown(group, R.id.price));
        // Group items show the price with ¥ and hide the stock.
        assertTrue(gone(group, R.id.goods_storge));
        // Each item type's tag has its own background drawable.
        assertEquals(R.drawable.bg_shape_solid_fifth_circle_angle, shadowOf(group.findViewById(R.id.tag).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_shape_solid_six_circle_angle, shadowOf(presale.findViewById(R.id.tag).getBackground()).getCreatedFromResId());
        plain.performClick();
        // Tapping a row only shows a toast saying details are edited on the PC side.
        assertEquals("手机端只显示目前在售的商品，查看详情或需要修改商品信息请前往PC端！", toast());
        ViewGroup frame = a.findViewById(R.id.refresh_layout);
        pull(frame, false);
        waitUntil(() -> rows.getChildCount() == 6);
        pull(frame, false);
        waitForToast("已加载完所有数据!");
        assertEquals(6, rows.getChildCount());
        pull(frame, true);
        waitUntil(() -> rows.getChildCount() == 5);
        // With no goods left, a reload shows the completion toast and an empty list.
        goods.clear();
        pull(frame, true);
        waitForToast("加载完毕!");
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void detailShowsOrderAndItsActions() {
        login(GOODS_SELLER);
        GoodOrderDetailActivity a = detail("1003");
        assertEquals("张强  13700000013", shown(a, R.id.tv_order_detail_receiver));
        assertEquals("上海上海浦东新区世纪大道100号", shown(a, R.id.tv_order_detail_addr));
        assertEquals("烟台红富士苹果 5斤装", shown(a, R.id.tv_order_detail_product_name));
        // Unit price, quantity and total on one line: 39.90 times 2 gives 79.8.
        assertEquals("￥39.90 X2 ￥79.8", shown(a, R.id.tv_order_detail_unit_price) + " " + shown(a, R.id.tv_order_detail_quantity)
                + " " + shown(a, R.id.tv_order_detail_order_amount));
        // Order time and pay time both use yyyy-MM-dd HH:mm:ss.
        assertTrue((shown(a, R.id.tv_order_detail_order_time) + shown(a, R.id.tv_order_detail_pay_time)).matches("(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d){2}"));
        assertEquals("待发货", shown(a, R.id.tv_order_detail_status));
        // An awaiting-shipment order offers ship and change-address buttons.
        assertEquals("发货", shown(a, R.id.tv_order_detail_delivery));
        assertEquals("修改地址", shown(a, R.id.tv_order_detail_revise_address));
        a.findViewById(R.id.tv_order_detail_delivery).performClick();
        assertEquals("张强  13700000013", shown(follow(a, ShipmentActivity.class), R.id.consignee_text));
        a.findViewById(R.id.btn_order_detail_duplicate_order).performClick();
        assertEquals("订单复制成功!", toast());
        assertEquals("202401010003", clip());
        a.findViewById(R.id.ll_order_detail_contact_buyer).performClick();
        assertEquals("503", started(a, ChatActivity.class).getStringExtra("user_id"));
    }

    @Test
    public void detailButtonsFollowStatusFlag() {
        login(GOODS_SELLER);
        int[] buttons = {R.id.tv_order_detail_delivery, R.id.tv_order_detail_revise_address};
        View unpaid = detail("1001").getWindow().getDecorView();
        // An unpaid order hides both buttons and the pay layout.
        assertTrue(gone(unpaid, buttons) && gone(unpaid, R.id.ll_order_detail_pay));
        // An order in refund hides both buttons.
        GoodOrderDetailActivity refund = detail("1006");
        assertEquals("退款中", shown(refund, R.id.tv_order_detail_status));
        assertTrue(gone(refund.getWindow().getDecorView(), buttons));
        GoodOrderDetailActivity shipped = detail("1009");
        // A shipped order reuses the two buttons as change waybill and view logistics. It also
        // shows the courier, the number and the latest trace line.
        assertEquals("修改运单号", shown(shipped, R.id.tv_order_detail_delivery));
        assertEquals("查看物流", shown(shipped, R.id.tv_order_detail_revise_address));
        assertEquals("顺丰速运 SF1234567890", shown(shipped, R.id.tv_order_detail_logistics_number));
        assertTrue(shown(shipped, R.id.tv_order_detail_logistics_content).contains("派送中"));
        GoodOrderDetailActivity done = detail("1013");
        assertTrue(gone(done.getWindow().getDecorView(), R.id.tv_order_detail_delivery));
        assertEquals("查看物流", shown(done, R.id.tv_order_detail_revise_address));
        // A completed order shows the buyer's comment, and its reply button opens the reply screen
        // for that order.
        assertEquals("车厘子个头大，有两颗压坏了。", shown(done, R.id.tv_order_detail_comments));
        done.findViewById(R.id.tv_order_detail_reply).performClick();
        assertEquals("1013", started(done, ReplyCommentActivity.class).getStringExtra("order_id"));
        // The comment on order 1012 is already replied, so it has no reply button.
        assertTrue(gone(detail("1012").getWindow().getDecorView(), R.id.tv_order_detail_reply));
    }

    @Test
    public void detailNeedsUserIdAndReloadsOnCheckBill() {
        login(GOODS_SELLER);
        // A user_id of 0 counts as missing.
        server.order("202401010001").put("user_id", 0);
        GoodOrderDetailActivity a = detail("1001");
        a.findViewById(R.id.ll_order_detail_contact_buyer).performClick();
        assertEquals("缺少user_id", toast());
        // The click on 1003 is made while the test holds the server object's lock. The same
        // missing-id toast follows, since the click comes before the screen has a buyer id.
        synchronized (server) {
            start(GoodOrderDetailActivity.class, new Intent().putExtra("order_id", "1003")).findViewById(R.id.ll_order_detail_contact_buyer).performClick();
        }
        assertEquals("缺少user_id", toast());
        server.order("202401010001").put("consignee", "王二");
        // The check_bill_success broadcast makes the open detail reload and pick up the new
        // consignee.
        a.sendBroadcast(new Intent("check_bill_success"));
        waitUntil(() -> shown(a, R.id.tv_order_detail_receiver).startsWith("王二"));
    }

    @Test
    public void logisticsDetailsFromTraceOrServer() {
        login(GOODS_SELLER);
        GoodOrderDetailActivity a = detail("1009");
        a.findViewById(R.id.tv_order_detail_revise_address).performClick();
        // The steps show at once, with no wait, for an order whose detail already holds a trace.
        ViewGroup steps = follow(a, ExpressDetailsActivity.class).findViewById(R.id.step_container);
        assertEquals(3, steps.getChildCount());
        assertTrue(shown(steps.getChildAt(0), R.id.status).contains("派送中"));
        assertTrue(shown(steps.getChildAt(2), R.id.status).contains("卖家已发货"));
        int highlight = a.getResources().getColor(R.color.shengdan);
        // Only the newest step's time takes the highlight color.
        assertEquals(highlight, text(steps.getChildAt(0), R.id.time).getCurrentTextColor());
        assertTrue(highlight != text(steps.getChildAt(1), R.id.time).getCurrentTextColor());
        // With no waybill number, view logistics still opens the details page, keyed by order id
        // only.
        server.order("202401010013").put("invoice_no", "");
        GoodOrderDetailActivity unsent = detail("1013");
        unsent.findViewById(R.id.tv_order_detail_revise_address).performClick();
        assertEquals("1013", started(unsent, ExpressDetailsActivity.class).getStringExtra("orderId"));
        // Opened by id alone, the page fetches its steps from the server; order 1010 has two.
        ViewGroup fetched = start(ExpressDetailsActivity.class, new Intent().putExtra("orderId", "1010")).findViewById(R.id.step_container);
        waitUntil(() -> fetched.getChildCount() == 2);
        assertTrue(shown(fetched.getChildAt(0), R.id.status).contains("已发出"));
        // An order with no steps gives a no-data toast.
        start(ExpressDetailsActivity.class, new Intent().putExtra("orderId", "1003"));
        waitForToast("未查询到相关数据!");
        // Without an orderId the page toasts and finishes.
        assertTrue(start(ExpressDetailsActivity.class, new Intent()).isFinishing());
        assertEquals("参数不齐", toast());
    }

    @Test
    public void chatOpensTheBuyersPageWithTheToken() {
        login(GOODS_SELLER);
        ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("user_id", "503"));
        // The chat URL carries the token, the seller user type and the buyer's user_id.
        assertEquals("https://www.seller-shop.example//mobile/index.php?r=user/index/chat&token=" + AppConfig.token + "&usertype=seller&user_id=503",
                shadowOf((WebView) chat.findViewById(R.id.chat_web_view)).getLastLoadedUrl());
    }

    @Test
    public void trackingPageNeedsWaybillAndCourier() {
        SelLogisticsActivity a = start(SelLogisticsActivity.class, new Intent().putExtra("invoice_no", "SF1234567890").putExtra("shipping_name", "shunfeng"));
        // The tracking URL takes the waybill and the courier code from the extras; without them
        // the page toasts and finishes.
        assertEquals("https://m.kuaidi100.com/app/query/?coname=indexall&nu=SF1234567890&com=shunfeng&callbackurl=",
                shadowOf((WebView) a.findViewById(R.id.sel_logistics_webview)).getLastLoadedUrl());
        assertTrue(start(SelLogisticsActivity.class, new Intent()).isFinishing());
        assertEquals("参数不全", toast());
    }
}
