/*
 * Exercises the service seller's order screens through Robolectric against the harness's fake
 * server. These are the tabbed order list with per-tab counts, search and date range, audits by
 * typed code or by scanner, the order and face-to-face detail screens, today's audit list, and the
 * crowdfunding tabs. A login before each test makes every screen load this seller's orders. The
 * static helpers drive the shared dialogs in a fixed order: the audit chooser, then the input or
 * scan path, and the date picker. Tests change server orders by order number to steer later
 * replies.
 */
package com.valtavex.seller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.viewpager.widget.ViewPager;

import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.base.TabPagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceOrderTest extends AppHarness {

    /**
     * Runs before every test, so each screen opens with the service seller's token.
     */
    @Before
    public void logIn() {
        login(SERVICE_SELLER);
    }

    /**
     * Digs one tab's fragment view out of the pager's TabPagerAdapter, so an off-screen tab's rows
     * can be read.
     */
    static ViewGroup list(Activity a, int pager, int tab, int list) {
        return ((TabPagerAdapter) ((ViewPager) a.findViewById(pager)).getAdapter()).getFragment(tab).getView().findViewById(list);
    }

    /**
     * On the order list, tab 3 holds unconsumed orders, 6 face-to-face and 7 cancelled, as the
     * tests below show.
     */
    static ViewGroup orders(Activity a, int tab) {
        return list(a, R.id.merchants_order_pager, tab, R.id.service_order_list);
    }

    static Activity open(Class<? extends Activity> c, String key, String value) {
        return Robolectric.buildActivity(c, new Intent().putExtra(key, value)).setup().get();
    }

    /**
     * Opens the audit chooser, picks typed input, enters the code and confirms. The input dialog
     * is returned so the caller can type again after a refusal.
     */
    static Dialog typeCode(View button, String code) {
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        text(input.getWindow().getDecorView(), R.id.input_field).setText(code);
        input.findViewById(R.id.input_confirm_button).performClick();
        return input;
    }

    /**
     * Chooses scanning, expects CaptureActivity to start, then feeds back a scan result. A
     * result_type of 1 carries a usable string, while 2 is reported as a parse failure.
     */
    static void scan(Activity a, View button, int resultType, String result) {
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_scan).performClick();
        Intent capture = started(a, CaptureActivity.class);
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result_type", resultType).putExtra("result_string", result));
    }

    /**
     * Moves the year picker back by yearsBack and confirms. Idling the main looper lets the chosen
     * date reach the range dialog.
     */
    static void pickDate(Dialog range, int field, int yearsBack) {
        range.findViewById(field).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker year = picker.findViewById(R.id.first_picker);
        year.setValue(year.getValue() - yearsBack);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceOrderListShowsCountsAndEachTabsOrders() {
        // Only create runs at first. The sleep and idle let the server's reply be handled before
        // start and resume, which covers data arriving ahead of the first frame.
        ActivityController<ServicesOrderListActivity> starting = Robolectric.buildActivity(ServicesOrderListActivity.class, new Intent().putExtra("index", "3")).create();
        SystemClock.sleep(300);
        shadowOf(Looper.getMainLooper()).idle(); // the server answers before the first frame
        Activity a = starting.start().postCreate(null).resume().visible().get();
        // Index "3" opens the unconsumed tab, which counts 6 orders but shows a first page of 5.
        waitUntil(() -> text(a, R.id.unconsumed_tab).getText().equals("待消费(6)") && orders(a, 3).getChildCount() == 5);
        assertEquals("全部(14) 待付款(1) 拼单中(1) 退款中(2) 已完成(2) 面对面(2) 已取消(1)", text(a, R.id.all_tab).getText() + " " + text(a, R.id.unpaid_tab).getText() + " "
                + text(a, R.id.grouping_tab).getText() + " " + text(a, R.id.refunding_tab).getText() + " " + text(a, R.id.finished_tab).getText() + " "
                + text(a, R.id.face_to_face_tab).getText() + " " + text(a, R.id.cancel_tab).getText());
        View row = orders(a, 3).getChildAt(0), refund = orders(a, 3).getChildAt(4);
        assertEquals("202402010003 精致洗车 标准套餐 共2次服务 ¥60.00 去核单", text(row, R.id.face_order_sn).getText() + " " + text(row, R.id.service_title).getText() + " "
                + text(row, R.id.service_num).getText() + " " + text(row, R.id.price).getText() + " " + text(row, R.id.check_btn).getText());
        assertEquals(View.VISIBLE, row.findViewById(R.id.operate_layout).getVisibility());
        assertEquals("退款中", text(refund, R.id.service_operate).getText());
        // A refunding row hides its audit controls and shows the refund status instead.
        assertEquals(View.GONE, refund.findViewById(R.id.operate_layout).getVisibility());
        assertEquals(View.VISIBLE, refund.findViewById(R.id.refund_status).getVisibility());
        row.findViewById(R.id.copy_order_sn).performClick();
        assertEquals("订单复制成功! 202402010003", toast() + " " + clip());
        row.findViewById(R.id.chat_layout).performClick();
        assertEquals("603", nextStarted(a).getStringExtra("user_id"));
        row.performClick();
        assertEquals("2003", nextStarted(a).getStringExtra("order_id"));

        a.findViewById(R.id.face_to_face_tab).performClick();
        waitUntil(() -> orders(a, 6).getChildCount() == 2);
        // frames lets the pager settle after the tab switch before the face-to-face row is
        // clicked.
        frames(a.findViewById(R.id.merchants_order_pager));
        View face = orders(a, 6).getChildAt(0);
        assertEquals("202402010012 孙小姐 ¥120.00 已付款", text(face, R.id.paid_order_sn).getText() + " " + text(face, R.id.customer_name).getText() + " "
                + text(face, R.id.order_amount).getText() + " " + text(face, R.id.status_name).getText());
        face.performClick();
        started(a, FaceToFaceOrderDetailActivity.class);

        // Dragging left from the face-to-face tab moves the pager to the cancelled tab, index 7.
        drag(a.findViewById(R.id.merchants_order_pager), 250, 200, 20, 200);
        waitUntil(() -> orders(a, 7).getChildCount() == 1);
        assertEquals("202402010014", text(orders(a, 7).getChildAt(0), R.id.face_order_sn).getText());
        a.findViewById(R.id.all_tab).performClick();
        waitUntil(() -> orders(a, 0).getChildCount() == 5);
        // A face-to-face order found in the all tab must also open the face-to-face detail screen.
        for (int i = 0; i < 5; i++)
            if (text(orders(a, 0).getChildAt(i), R.id.face_order_sn).getText().equals("202402010012")) orders(a, 0).getChildAt(i).performClick();
        started(a, FaceToFaceOrderDetailActivity.class);

        // With today set, the counts cover only today's orders, so unconsumed drops from 6 to 3.
        Activity today = Robolectric.buildActivity(ServicesOrderListActivity.class, new Intent().putExtra("index", "0").putExtra("today", "1")).setup().get();
        waitUntil(() -> text(today, R.id.unconsumed_tab).getText().equals("待消费(3)") && orders(today, 0).getChildCount() == 5);
        // Today without an index extra is refused with the parameter-error toast. An empty index
        // still lets the search button load the counts.
        open(ServicesOrderListActivity.class, "today", "1");
        assertEquals("参数错误", toast());
        Activity noTab = open(ServicesOrderListActivity.class, "index", "");
        noTab.findViewById(R.id.search_button).performClick();
        waitUntil(() -> text(noTab, R.id.unconsumed_tab).getText().equals("待消费(6)"));
    }

    @Test
    public void listLeftBeforeItsOrdersArriveLetsGoOfTheScreen() throws InterruptedException {
        // The activity is created and destroyed while the test holds server's monitor, so the
        // screen is gone before its order reply arrives.
        synchronized (server) {
            Robolectric.buildActivity(ServicesOrderListActivity.class, new Intent().putExtra("index", "3")).setup().pause().stop().destroy();
        }
        // After the late reply is delivered, no receiver for check_bill_success may still be
        // registered by the destroyed screen.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("check_bill_success")).isEmpty());
    }

    @Test
    public void listAuditsByTypedCodeOrScannerAndReloads() {
        Activity a = open(ServicesOrderListActivity.class, "index", "3");
        waitUntil(() -> orders(a, 3).getChildCount() == 5);
        // An empty code is refused locally. "123" reaches the server and is refused as invalid,
        // through the same input dialog.
        Dialog input = typeCode(orders(a, 3).getChildAt(0).findViewById(R.id.check_btn), "");
        assertEquals("请输入核单码进行核单", toast());
        text(input.getWindow().getDecorView(), R.id.input_field).setText("123");
        input.findViewById(R.id.input_confirm_button).performClick();
        waitForToast("核销码无效");
        typeCode(orders(a, 3).getChildAt(0).findViewById(R.id.check_btn), "80012003");
        waitForToast("核单成功!");
        // A valid code marks the order with statusFlag 5. The list then reloads, and the next
        // unconsumed order becomes the first row.
        assertEquals(5, server.order("202402010003").get("statusFlag"));
        waitUntil(() -> text(orders(a, 3).getChildAt(0), R.id.face_order_sn).getText().equals("202402010004"));

        // Without the camera permission, choosing scan only requests it. The permission is then
        // granted so the later scans reach CaptureActivity.
        orders(a, 3).getChildAt(0).findViewById(R.id.check_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_scan).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(a).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(a, orders(a, 3).getChildAt(0).findViewById(R.id.check_btn), 2, null);
        assertEquals("解析二维码失败", toast());
        scan(a, orders(a, 3).getChildAt(0).findViewById(R.id.check_btn), 1, "202402010008");
        waitForToast("核单成功!");
        assertEquals(5, server.order("202402010008").get("statusFlag"));
        // Two of the six unconsumed orders are now audited, leaving four rows.
        waitUntil(() -> orders(a, 3).getChildCount() == 4);
    }

    @Test
    public void listFiltersBySearchAndCheckedDateRange() {
        Activity a = open(ServicesOrderListActivity.class, "index", "0");
        waitUntil(() -> text(a, R.id.all_tab).getText().equals("全部(14)"));
        // The search narrows the total to 3, and the tab counts follow the filter.
        text(a, R.id.common_search_input).setText("镀晶");
        a.findViewById(R.id.search_button).performClick();
        waitUntil(() -> text(a, R.id.all_tab).getText().equals("全部(3)") && orders(a, 0).getChildCount() == 3);
        assertEquals("待消费(1) 待付款", text(a, R.id.unconsumed_tab).getText() + " " + text(a, R.id.unpaid_tab).getText());
        text(a, R.id.common_search_input).setText("");

        a.findViewById(R.id.date_range_layout).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        // Confirming with only a start date is refused. An end date one year before the start is
        // refused as an inverted range.
        pickDate(range, R.id.start_input_field, 0);
        range.findViewById(R.id.date_confirm_button).performClick();
        assertEquals("请选择开始和结束日期", toast());
        pickDate(range, R.id.end_input_field, 1);
        range.findViewById(R.id.date_confirm_button).performClick();
        assertEquals("开始时间不能大于结束时间", toast());
        // The refused range was never applied, so a plain search shows all 14 orders again.
        a.findViewById(R.id.search_button).performClick();
        waitUntil(() -> text(a, R.id.all_tab).getText().equals("全部(14)") && orders(a, 0).getChildCount() == 5);

        a.findViewById(R.id.date_range_layout).performClick();
        range = ShadowDialog.getLatestDialog();
        // A range of today alone leaves 3 unconsumed orders and 1 face-to-face order.
        pickDate(range, R.id.start_input_field, 0);
        pickDate(range, R.id.end_input_field, 0);
        range.findViewById(R.id.date_confirm_button).performClick();
        waitUntil(() -> text(a, R.id.unconsumed_tab).getText().equals("待消费(3)"));
        assertEquals("面对面(1)", text(a, R.id.face_to_face_tab).getText());
        a.findViewById(R.id.unconsumed_tab).performClick();
        waitUntil(() -> orders(a, 3).getChildCount() == 3);

        a.findViewById(R.id.date_range_layout).performClick();
        range = ShadowDialog.getLatestDialog();
        // Clearing the range and confirming brings back the unfiltered counts.
        range.findViewById(R.id.clear_button).performClick();
        range.findViewById(R.id.date_confirm_button).performClick();
        waitUntil(() -> text(a, R.id.all_tab).getText().equals("全部(14)") && orders(a, 3).getChildCount() == 5);
    }

    @Test
    public void listPagesOnPullUpAndReloadsOnPullDown() {
        Activity a = open(ServicesOrderListActivity.class, "index", "3");
        waitUntil(() -> orders(a, 3).getChildCount() == 5);
        View ptr = a.findViewById(R.id.service_refresh_layout);
        // Six unconsumed orders fill a page of five, so a pull-up adds only the sixth,
        // 202402010008. A further pull-up adds nothing.
        pull(ptr, false);
        waitUntil(() -> orders(a, 3).getChildCount() == 6);
        assertEquals("202402010008", text(orders(a, 3).getChildAt(5), R.id.face_order_sn).getText());
        pull(ptr, false);
        assertEquals(6, orders(a, 3).getChildCount());
        // Pulling down reloads from the first page, so the list returns to five rows.
        pull(ptr, true);
        waitUntil(() -> orders(a, 3).getChildCount() == 5);
    }

    @Test
    public void serviceOrderDetailShowsTheOrderAndAuditsByCode() {
        Activity a = open(ServiceOrderDetailActivity.class, "order_id", "2004");
        waitUntil(() -> text(a, R.id.alias).getText().equals("李女士"));
        // The detail fills one view per field. The test joins them so a single comparison covers
        // the status, number, goods, price, quantity, amount paid and balance part.
        assertEquals("待消费 202402010004 内饰深度清洁 ￥168.00 X1 ￥158.0 ￥10.0", text(a, R.id.status_text).getText() + " " + text(a, R.id.order_sn).getText() + " "
                + text(a, R.id.goods_name).getText() + " " + text(a, R.id.price).getText() + " " + text(a, R.id.quantity).getText() + " "
                + text(a, R.id.amount).getText() + " " + text(a, R.id.balance).getText());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pay_time_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.balance_layout).getVisibility());
        a.findViewById(R.id.chat_user_layout).performClick();
        assertEquals("604", nextStarted(a).getStringExtra("user_id"));
        a.findViewById(R.id.copy_order_sn).performClick();
        assertEquals("订单复制成功! 202402010004", toast() + " " + clip());
        // A successful audit reloads the detail: the status becomes completed and the audit button
        // is hidden.
        typeCode(a.findViewById(R.id.bottom_button), "80012004");
        waitForToast("核单成功!");
        waitUntil(() -> text(a, R.id.status_text).getText().equals("已完成"));
        assertEquals(View.GONE, a.findViewById(R.id.bottom_button).getVisibility());
    }

    @Test
    public void serviceOrderDetailRowsAndButtonsFollowTheOrder() {
        // user_id 0 makes the chat row refuse to open with the missing-user toast.
        server.order("202402010001").put("user_id", 0);
        Activity unpaid = open(ServiceOrderDetailActivity.class, "order_id", "2001");
        waitUntil(() -> text(unpaid, R.id.status_text).getText().equals("待付款"));
        assertEquals("总金额", text(unpaid, R.id.amount_text).getText());
        assertEquals(View.GONE, unpaid.findViewById(R.id.pay_time_layout).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.balance_layout).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.bottom_button).getVisibility());
        unpaid.findViewById(R.id.chat_user_layout).performClick();
        assertEquals("缺少user_id", toast());
        // Clicking chat while the server's monitor is held happens before the detail has loaded,
        // so user_id is still missing.
        synchronized (server) {
            open(ServiceOrderDetailActivity.class, "order_id", "2004").findViewById(R.id.chat_user_layout).performClick();
        }
        assertEquals("缺少user_id", toast());

        Activity refund = open(ServiceOrderDetailActivity.class, "order_id", "2007");
        waitUntil(() -> text(refund, R.id.status_text).getText().equals("退款中"));
        // A refunding order offers no audit button.
        assertEquals(View.GONE, refund.findViewById(R.id.bottom_button).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity toUse = open(ServiceOrderDetailActivity.class, "order_id", "2005");
        waitUntil(() -> toUse.findViewById(R.id.bottom_button).getVisibility() == View.VISIBLE);
        // The scanned string is an order number. One that is being refunded is refused, while
        // order 202402010005 is audited.
        scan(toUse, toUse.findViewById(R.id.bottom_button), 1, "202402010007");
        waitForToast("该订单正在退款中，不能核销");
        scan(toUse, toUse.findViewById(R.id.bottom_button), 1, "202402010005");
        waitForToast("核单成功!");
        waitUntil(() -> text(toUse, R.id.status_text).getText().equals("已完成"));
    }

    @Test
    public void faceToFaceDetailShowsTheRowsOrder() {
        // A pay_time of "0" on the second face-to-face order hides its pay-time row on the detail
        // screen.
        server.order("202402010013").put("pay_time", "0");
        Activity list = open(ServicesOrderListActivity.class, "index", "0");
        list.findViewById(R.id.face_to_face_tab).performClick();
        waitUntil(() -> orders(list, 6).getChildCount() == 2);
        orders(list, 6).getChildAt(0).performClick();
        Activity a = Robolectric.buildActivity(FaceToFaceOrderDetailActivity.class, nextStarted(list)).setup().get();
        assertEquals("孙小姐 ￥120.00 202402010012 面对面支付 已付款", text(a, R.id.alias).getText() + " " + text(a, R.id.amount).getText() + " "
                + text(a, R.id.order_sn).getText() + " " + text(a, R.id.status).getText());
        // The detail's add time must match the date the list row shows.
        assertEquals(text(orders(list, 6).getChildAt(0), R.id.date_text).getText(), text(a, R.id.add_time).getText());
        assertEquals(View.VISIBLE, a.findViewById(R.id.paytime_layout).getVisibility());
        a.findViewById(R.id.copy_order_sn).performClick();
        assertEquals("订单复制成功! 202402010012", toast() + " " + clip());

        orders(list, 6).getChildAt(1).performClick();
        Activity unpaid = Robolectric.buildActivity(FaceToFaceOrderDetailActivity.class, nextStarted(list)).setup().get();
        assertEquals(View.GONE, unpaid.findViewById(R.id.paytime_layout).getVisibility());

        // Without extras, the detail shows its missing-parameter toast and finishes.
        Activity none = Robolectric.buildActivity(FaceToFaceOrderDetailActivity.class).setup().get();
        assertEquals("参数不全", toast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void todayAuditsListTodaysOrdersAndReloadAfterAnAudit() {
        Activity a = Robolectric.buildActivity(TodayServicesAuditOrderListActivity.class).setup().get();
        ViewGroup rows = a.findViewById(R.id.listContainer);
        waitUntil(() -> rows.getChildCount() == 3);
        View row = rows.getChildAt(0);
        assertEquals("202402010003 精致洗车 标准套餐 待消费 共2次服务 ¥60.00", text(row, R.id.orderSnTextView).getText() + " " + text(row, R.id.goodsNameTextView).getText() + " "
                + text(row, R.id.orderStatusTextView).getText() + " " + text(row, R.id.rightTextview).getText() + " " + text(row, R.id.totalTextView).getText());
        row.findViewById(R.id.orderSnTextViewCopy).performClick();
        assertEquals("订单复制成功! 202402010003", toast() + " " + clip());
        row.findViewById(R.id.chatLayout).performClick();
        assertEquals("603", nextStarted(a).getStringExtra("user_id"));
        // The third row opens the order detail. Auditing there with its code shrinks the audit
        // list here from 3 to 2.
        rows.getChildAt(2).performClick();
        Activity detail = Robolectric.buildActivity(ServiceOrderDetailActivity.class, nextStarted(a)).setup().get();
        waitUntil(() -> detail.findViewById(R.id.bottom_button).getVisibility() == View.VISIBLE);
        typeCode(detail.findViewById(R.id.bottom_button), "80012005");
        waitForToast("核单成功!");
        waitUntil(() -> rows.getChildCount() == 2);

        View ptr = a.findViewById(R.id.refreshLayout);
        // Two rows fit on one page, so a pull-up changes nothing.
        pull(ptr, false);
        assertEquals(2, rows.getChildCount());
        // Marking another order as audited on the server and pulling down reloads the list to one
        // row.
        server.order("202402010004").put("statusFlag", 5);
        pull(ptr, true);
        waitUntil(() -> rows.getChildCount() == 1);
    }

    @Test
    public void crowdfundingShowsTheVisibleTabsOrders() {
        Activity a = Robolectric.buildActivity(CrowdFundingOrderActivity.class).setup().get();
        // The all tab opens with two rows, and the first is checked field by field.
        waitUntil(() -> list(a, R.id.crowd_pager, 0, R.id.list_conent).getChildCount() == 2);
        View row = list(a, R.id.crowd_pager, 0, R.id.list_conent).getChildAt(0);
        assertEquals("车载香薰 众筹 59.00 2 202403020001 待发货", text(row, R.id.crowdrothanslist_goodsname).getText() + " " + text(row, R.id.crowdrothanslist_price).getText() + " "
                + text(row, R.id.crowdrothanslist_goods_number).getText() + " " + text(row, R.id.crowdrothanslist_order_sn).getText() + " "
                + text(row, R.id.crowdrothanslist_order_status).getText());
        // Dragging left moves the pager to the next tab, which lists one order.
        drag(a.findViewById(R.id.crowd_pager), 250, 200, 20, 200);
        waitUntil(() -> list(a, R.id.crowd_pager, 1, R.id.list_conent).getChildCount() > 0);
        assertEquals(1, list(a, R.id.crowd_pager, 1, R.id.list_conent).getChildCount());
        a.findViewById(R.id.crowd_completed_tab).performClick();
        waitUntil(() -> list(a, R.id.crowd_pager, 3, R.id.list_conent).getChildCount() == 1);
        assertEquals("已完成", text(list(a, R.id.crowd_pager, 3, R.id.list_conent).getChildAt(0), R.id.crowdrothanslist_order_status).getText());
        ((Map<String, Object>) ((List<?>) server.seller(SERVICE_SELLER).get("crowdfunding")).get(0)).put("status", 3);
        // Before this refresh, the first crowdfunding order was set to status 3 on the server, so
        // reloading the completed tab shows two rows.
        pull(list(a, R.id.crowd_pager, 3, R.id.refresh_layout), true);
        waitUntil(() -> list(a, R.id.crowd_pager, 3, R.id.list_conent).getChildCount() == 2);
        a.findViewById(R.id.crowd_shipping_tab).performClick();
        // The shipping tab has no orders, so it shows the empty-data toast and no rows.
        waitForToast("暂无相关数据!");
        assertEquals(0, list(a, R.id.crowd_pager, 2, R.id.list_conent).getChildCount());
        a.findViewById(R.id.crowd_all_tab).performClick();
        waitUntil(() -> list(a, R.id.crowd_pager, 0, R.id.list_conent).getChildCount() >= 2);
        // After the pager settles, the all tab must still hold exactly two rows, not an appended
        // reload.
        frames(a.findViewById(R.id.crowd_pager));
        assertEquals(2, list(a, R.id.crowd_pager, 0, R.id.list_conent).getChildCount());

        // The tag extra selects the starting tab, here index 3.
        Activity tagged = open(CrowdFundingOrderActivity.class, "tag", "3");
        waitUntil(() -> list(tagged, R.id.crowd_pager, 3, R.id.list_conent).getChildCount() == 2);
        assertEquals(3, ((ViewPager) tagged.findViewById(R.id.crowd_pager)).getCurrentItem());
    }
}
