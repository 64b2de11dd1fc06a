/*
 * Exercises the seller's money screens through Robolectric against the harness's fake server.
 * These are the dashboard entries, order-money and commission withdrawals, the bank card list,
 * adding a card with an SMS code, withdrawal records and their detail, and the paged commission
 * and order-money tabs. Each test logs in as the goods seller and reads or changes that seller's
 * map on the server (balance, commission_balance, bank_cards, withdrawals, commissions). The
 * screens then load that data over the network, which is why checks wait on UI text rather than
 * asserting straight after setup.
 */
package com.valtavex.seller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import app.base.TabPagerAdapter;
import app.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTest extends AppHarness {

    /**
     * The returned map is the server's live record, so puts made by a test change what later
     * requests return.
     */
    private Map<String, Object> seller() {
        return server.seller(GOODS_SELLER);
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) seller().get(key);
    }

    /**
     * Logs in first, then opens CashActivity with the status extra. Passing null leaves the extra
     * out, which the screen refuses. Tests use "1" for order money and "2" for commission.
     */
    private Activity cash(String status) {
        login(GOODS_SELLER);
        Intent intent = new Intent();
        if (status != null) intent.putExtra("status", status);
        return Robolectric.buildActivity(CashActivity.class, intent).setup().get();
    }

    private static ViewGroup rows(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static ViewGroup rows(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Reaches a tab's fragment view through the pager's TabPagerAdapter, so the tab's rows can be
     * checked even when it is not the page on screen.
     */
    private static View tab(Activity activity, int pager, int index) {
        return ((TabPagerAdapter) ((ViewPager) activity.findViewById(pager)).getAdapter()).getFragment(index).getView();
    }

    /**
     * Server times are in seconds, so they are multiplied by 1000 to get milliseconds. The result
     * is then formatted in the default zone, the same way the screens show them.
     */
    private static String time(Object seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(seconds.toString()) * 1000);
    }

    @Test
    public void myWorthOpensTheMoneyScreensFromTheDashboard() {
        login(GOODS_SELLER);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.create_worth_layout).performClick();
        Intent intent = started(main, MyWorthActivity.class);
        Activity worth = Robolectric.buildActivity(MyWorthActivity.class, intent).setup().get();
        // The entries and screens arrays pair by index, so each click is checked against the
        // activity at the same position.
        int[] entries = {R.id.order_money_layout, R.id.commission_layout, R.id.commission_cash_layout, R.id.cash_record_layout, R.id.bank_card_layout};
        Class<?>[] screens = {OrderMoneyActivity.class, CommissionOrderActivity.class, CashActivity.class, CashRecordListActivity.class, BankListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            worth.findViewById(entries[i]).performClick();
            Intent started = started(worth, screens[i]);
            // The withdrawal entry on this screen opens CashActivity with status "2", the
            // commission variant.
            if (screens[i] == CashActivity.class) assertEquals("2", started.getStringExtra("status"));
        }
    }

    @Test
    public void orderMoneyWithdrawalIsAppliedOnTheServer() {
        Activity cash = cash("1");
        // The amount field shows only the whole part of the balance: 1520.50 shows as 1520, while
        // the available line keeps the decimals.
        waitUntil(() -> text(cash, R.id.amount_text).getText().toString().equals("1520"));
        assertEquals("订单金额提现", text(cash, R.id.status_action_title_text).getText().toString());
        assertEquals("可提现金额1520.50元", text(cash, R.id.available_text).getText().toString());
        assertEquals("张三    中国工商银行", text(cash, R.id.bank_name_text).getText().toString());
        assertEquals("6222020200112233445", text(cash, R.id.bank_card_text).getText().toString());
        cash.findViewById(R.id.submit_button).performClick();
        waitForToast("提现申请已提交成功!");
        started(cash, CashRecordListActivity.class);
        assertTrue(cash.isFinishing());
        // 1520.50 minus the 1520.00 that was withdrawn leaves 0.50. The new record sits first in
        // the list with seller_status "0".
        assertEquals("0.50", seller().get("balance"));
        assertEquals("1520.00", list("withdrawals").get(0).get("order_amount"));
        assertEquals("0", list("withdrawals").get(0).get("seller_status"));
    }

    @Test
    public void cardRowPicksAnotherCardFromTheBankList() {
        Activity cash = cash("1");
        waitUntil(() -> text(cash, R.id.amount_text).getText().toString().equals("1520"));
        // The card row opens the bank list in choose mode (isChoose "1"). In that mode the delete
        // buttons are hidden and a tap returns the card with result code 2.
        cash.findViewById(R.id.bank_select_layout).performClick();
        Intent pick = nextStarted(cash);
        assertEquals("1", pick.getStringExtra("isChoose"));
        Activity banks = Robolectric.buildActivity(BankListActivity.class, pick).setup().get();
        ViewGroup cards = rows(banks, R.id.list_container);
        waitUntil(() -> cards.getChildCount() == 2);
        assertEquals(View.GONE, cards.getChildAt(1).findViewById(R.id.delete_btn).getVisibility());
        cards.getChildAt(1).performClick();
        assertEquals(2, shadowOf(banks).getResultCode());
        assertTrue(banks.isFinishing());
        // The list's result is handed back to the cash screen by hand, because Robolectric does
        // not deliver it between separately built activities.
        shadowOf(cash).receiveResult(pick, 2, shadowOf(banks).getResultIntent());
        assertEquals("张三   招商银行", text(cash, R.id.bank_name_text).getText().toString());
        assertEquals("6225880112233446", text(cash, R.id.bank_card_text).getText().toString());
        cash.findViewById(R.id.submit_button).performClick();
        waitForToast("提现申请已提交成功!");
        assertEquals("6225880112233446", list("withdrawals").get(0).get("bank_num"));
    }

    @Test
    public void withdrawPageRefusals() {
        Activity noStatus = cash(null);
        // Without a status extra, the screen shows its missing-parameter toast and finishes at
        // once.
        assertEquals("参数不全", toast());
        assertTrue(noStatus.isFinishing());

        // 99.99 is below the 100 minimum, so the submit is refused locally: the amount shows 99
        // and the withdrawals list keeps its four seeded records.
        seller().put("balance", "99.99");
        Activity cash = Robolectric.buildActivity(CashActivity.class, new Intent().putExtra("status", "1")).setup().get();
        waitUntil(() -> text(cash, R.id.amount_text).getText().toString().equals("99"));
        assertEquals("可提现金额99.99元", text(cash, R.id.available_text).getText().toString());
        cash.findViewById(R.id.submit_button).performClick();
        assertEquals("亲,100起提现", toast());
        assertEquals(4, list("withdrawals").size());
        // An empty commission balance leaves the amount in the available text blank and makes the
        // amount field show 0.
        seller().put("commission_balance", "");
        Activity noBalance = cash("2");
        waitUntil(() -> text(noBalance, R.id.available_text).getText().toString().equals("可提现金额元"));
        assertEquals("0", text(noBalance, R.id.amount_text).getText().toString());

        // With no bound card, the order-money screen shows a toast, opens BankAddActivity and
        // finishes. The commission screen opens the same screen and finishes too.
        list("bank_cards").clear();
        Activity noCard = Robolectric.buildActivity(CashActivity.class, new Intent().putExtra("status", "1")).setup().get();
        waitForToast("未绑定银行卡，请绑定!");
        started(noCard, BankAddActivity.class);
        assertTrue(noCard.isFinishing());
        Activity noCardOld = Robolectric.buildActivity(CashActivity.class, new Intent().putExtra("status", "2")).setup().get();
        waitUntil(noCardOld::isFinishing);
        started(noCardOld, BankAddActivity.class);
    }

    @Test
    public void withdrawFailureCodesShowTheirTexts() {
        Activity cash = cash("1");
        waitUntil(() -> text(cash, R.id.amount_text).getText().toString().equals("1520"));
        View submit = cash.findViewById(R.id.submit_button);
        // The balance is lowered after the page has loaded 1520, so the submitted amount no longer
        // matches and the server refuses it.
        seller().put("balance", "500.00");
        submit.performClick();
        waitForToast("提现金额不正确");
        // Removing the first card, which is the selected one, makes the server reject the card id.
        // Clearing all cards gives the no-card answer.
        list("bank_cards").remove(0);
        submit.performClick();
        waitForToast("参数有误");
        list("bank_cards").clear();
        submit.performClick();
        waitForToast("没有银行卡信息");
        // An unaccepted token produces the token-error toast and opens the login screen.
        AppConfig.token = "expired";
        submit.performClick();
        waitForToast("token解析错误,建议重新登录");
        started(cash, LoginByMobileActivity.class);
        // None of the refused submits added a record.
        assertEquals(4, list("withdrawals").size());
    }

    @Test
    public void commissionWithdrawalUsesTheOlderRequests() {
        Activity cash = cash("2");
        waitUntil(() -> text(cash, R.id.amount_text).getText().toString().equals("320"));
        assertEquals("佣金金额提现", text(cash, R.id.status_action_title_text).getText().toString());
        assertEquals("可提现金额320.00元", text(cash, R.id.available_text).getText().toString());
        assertEquals("张三    中国工商银行", text(cash, R.id.bank_name_text).getText().toString());
        cash.findViewById(R.id.submit_button).performClick();
        waitForToast("提现申请已提交成功!");
        started(cash, CashRecordListActivity.class);
        // Withdrawing commission empties commission_balance (320.00 to 0.00) and leaves the order
        // balance at 1520.50.
        assertEquals("0.00", seller().get("commission_balance"));
        assertEquals("1520.50", seller().get("balance"));
        assertEquals("320.00", list("withdrawals").get(0).get("order_amount"));
    }

    @Test
    public void bankListDeletesAfterConfirmAndReloadsOnPullDown() {
        login(GOODS_SELLER);
        Activity banks = Robolectric.buildActivity(BankListActivity.class).setup().get();
        ViewGroup cards = rows(banks, R.id.list_container);
        waitUntil(() -> cards.getChildCount() == 2);
        assertEquals("张三   中国工商银行", text(cards.getChildAt(0), R.id.bank_name_text).getText().toString());
        assertEquals("卡号：6222020200112233445", text(cards.getChildAt(0), R.id.bank_account_text).getText().toString());
        // Outside choose mode, each row shows its delete button.
        View delete = cards.getChildAt(0).findViewById(R.id.delete_btn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该提现银行卡?", ((android.widget.TextView) confirm.findViewById(R.id.message_text)).getText().toString());
        // Cancelling the confirmation must leave both cards on the server.
        confirm.findViewById(R.id.cancel_button).performClick();
        assertEquals(2, list("bank_cards").size());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        waitForToast("删除成功");
        waitUntil(() -> cards.getChildCount() == 1);
        // After the first card is deleted, only the card with id "52" remains.
        assertEquals("52", list("bank_cards").get(0).get("id"));

        list("bank_cards").clear();
        // Passing true pulls down, which reloads the list from the server. Once the server list is
        // cleared, the rows must drop to zero.
        pull(banks.findViewById(R.id.bank_list_view_ptr_frame), true);
        waitUntil(() -> cards.getChildCount() == 0);
    }

    @Test
    public void addingABankCardWithTheSmsCode() {
        login(GOODS_SELLER);
        Activity banks = Robolectric.buildActivity(BankListActivity.class).setup().get();
        ViewGroup cards = rows(banks, R.id.list_container);
        waitUntil(() -> cards.getChildCount() == 2);
        banks.findViewById(R.id.btn_add).performClick();
        Activity add = Robolectric.buildActivity(BankAddActivity.class, nextStarted(banks)).setup().get();
        text(add, R.id.owner_edit).setText("王五");
        text(add, R.id.bank_account_edit).setText("6228480012345678");
        add.findViewById(R.id.region_text).performClick();
        // Accepting the region picker's default choice is enough here. The main looper is idled so
        // posted callbacks update the region text before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广东省  佛山市  顺德区", text(add, R.id.region_text).getText().toString());
        text(add, R.id.bank_name_edit).setText("中国农业银行");
        text(add, R.id.branch_name_edit).setText("顺德支行");
        text(add, R.id.phone_number_edit).setText("13700000003");
        add.findViewById(R.id.btn_sendCode).performClick();
        waitForToast("验证码已发送");
        // After the send, the button shows a 60-second countdown.
        waitUntil(() -> text(add, R.id.btn_sendCode).getText().toString().equals("重发(60)"));
        // The code typed is the one the fake server last issued for this phone number.
        text(add, R.id.phone_auth_edit).setText(server.lastSmsCode("13700000003"));
        add.findViewById(R.id.btn_submit).performClick();
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        waitUntil(() -> cards.getChildCount() == 3);
        assertEquals("王五   中国农业银行", text(cards.getChildAt(2), R.id.bank_name_text).getText().toString());
        // The region shown with double spaces is stored on the server joined by commas.
        assertEquals("广东省,佛山市,顺德区", list("bank_cards").get(2).get("location"));
    }

    @Test
    public void bankCardFormRulesCountdownAndWrongCode() throws Exception {
        login(GOODS_SELLER);
        Activity add = Robolectric.buildActivity(BankAddActivity.class).setup().get();
        // The checks below follow the order in which the form validates its fields. Each submit
        // stops at the first empty field, so filling fields one at a time reveals the next
        // message.
        View submit = add.findViewById(R.id.btn_submit), send = add.findViewById(R.id.btn_sendCode);
        // Sending a code with no phone number is refused before any request is made.
        send.performClick();
        assertEquals("手机号码不能留空", toast());
        submit.performClick();
        assertEquals("持卡人不能留空", toast());
        text(add, R.id.owner_edit).setText("王五");
        submit.performClick();
        assertEquals("银行卡号不能留空", toast());
        text(add, R.id.bank_account_edit).setText("6228480012345678");
        submit.performClick();
        assertEquals("请选择开户地区", toast());
        add.findViewById(R.id.region_text).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        submit.performClick();
        assertEquals("开户银行不能留空", toast());
        text(add, R.id.bank_name_edit).setText("中国农业银行");
        submit.performClick();
        assertEquals("开户支行不能留空", toast());
        text(add, R.id.branch_name_edit).setText("顺德支行");
        submit.performClick();
        assertEquals("手机号码不能留空", toast());
        text(add, R.id.phone_number_edit).setText("13700000003");
        submit.performClick();
        assertEquals("请输入验证码", toast());

        send.performClick();
        waitUntil(() -> text(add, R.id.btn_sendCode).getText().toString().equals("重发(60)"));
        assertFalse(send.isEnabled());
        // The private count field holds the seconds left, so setting it to 1 makes the next tick
        // end the countdown and re-enable the button.
        Field count = BankAddActivity.class.getDeclaredField("count");
        count.setAccessible(true);
        count.setInt(add, 1); // skip to the last second
        waitUntil(() -> text(add, R.id.btn_sendCode).getText().toString().equals("重新发送"));
        assertTrue(send.isEnabled());

        // A wrong code is refused by the server, so the screen stays open and no card is added.
        text(add, R.id.phone_auth_edit).setText("wrong");
        submit.performClick();
        waitForToast("验证码错误");
        assertFalse(add.isFinishing());
        assertEquals(2, list("bank_cards").size());
    }

    @Test
    public void withdrawalRecordsAndTheirDetail() {
        login(GOODS_SELLER);
        Activity records = Robolectric.buildActivity(CashRecordListActivity.class).setup().get();
        ViewGroup rows = rows(records, R.id.list_layout);
        // The four seeded records appear in server order. The in-progress and rejected statuses
        // get different colours, and times go through time().
        waitUntil(() -> rows.getChildCount() == 4);
        assertEquals("¥300.00 ", text(rows.getChildAt(0), R.id.money_text).getText().toString());
        assertEquals("提现申请中", text(rows.getChildAt(0), R.id.status_text).getText().toString());
        assertEquals(Color.parseColor("#46cc8b"), text(rows.getChildAt(0), R.id.status_text).getCurrentTextColor());
        assertEquals(time(list("withdrawals").get(0).get("apply_time")), text(rows.getChildAt(0), R.id.time_text).getText().toString());
        assertEquals("提现已驳回", text(rows.getChildAt(2), R.id.status_text).getText().toString());
        assertEquals(Color.parseColor("#fe052e"), text(rows.getChildAt(2), R.id.status_text).getCurrentTextColor());
        assertEquals("提现已到账", text(rows.getChildAt(3), R.id.status_text).getText().toString());
        rows.getChildAt(3).performClick();
        Intent intent = nextStarted(records);
        // The fourth row opens the detail screen with that record's id, "84".
        assertEquals("84", intent.getStringExtra("id"));
        Activity detail = Robolectric.buildActivity(CashRecordDetailActivity.class, intent).setup().get();
        waitUntil(() -> text(detail, R.id.id_text).getText().toString().equals("84"));
        assertEquals("¥500.00 ", text(detail, R.id.total_text).getText().toString());
        assertEquals("¥500.00 ", text(detail, R.id.order_amount_text).getText().toString());
        assertEquals("提现已到账", text(detail, R.id.status_text).getText().toString());
        assertEquals("张三", text(detail, R.id.user_name_text).getText().toString());
        assertEquals("中国工商银行", text(detail, R.id.bank_name_text).getText().toString());
        assertEquals("6222020200112233445", text(detail, R.id.bank_num_text).getText().toString());
        assertEquals(time(list("withdrawals").get(3).get("apply_time")), text(detail, R.id.apply_time_text).getText().toString());
        assertEquals(time(list("withdrawals").get(3).get("transfer_time")), text(detail, R.id.transfer_time_text).getText().toString());
        // Record 84 carries an admin note, so its admin row is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.admin_layout).getVisibility());
        assertEquals("已转账", text(detail, R.id.admin_text).getText().toString());
    }

    @Test
    public void recordDetailWithoutAdminNoteMissingIdAndUnknownRecord() {
        login(GOODS_SELLER);
        // Record 81 is still in progress: it has no transfer time and no admin note, so the
        // transfer time is blank and the admin row is hidden.
        Activity detail = Robolectric.buildActivity(CashRecordDetailActivity.class, new Intent().putExtra("id", "81")).setup().get();
        waitUntil(() -> text(detail, R.id.id_text).getText().toString().equals("81"));
        assertEquals("提现申请中", text(detail, R.id.status_text).getText().toString());
        assertEquals("", text(detail, R.id.transfer_time_text).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.admin_layout).getVisibility());

        // With no id extra, the screen shows its missing-parameter toast and finishes. An unknown
        // id is reported by the server instead.
        Activity noId = Robolectric.buildActivity(CashRecordDetailActivity.class).setup().get();
        assertEquals("参数不全", toast());
        assertTrue(noId.isFinishing());

        Robolectric.buildActivity(CashRecordDetailActivity.class, new Intent().putExtra("id", "999")).setup();
        waitForToast("提现记录不存在");
    }

    @Test
    public void commissionOrdersInTwoTabs() {
        login(GOODS_SELLER);
        // A record built from commissions[1], with pay_time one hour before local midnight, falls
        // in the all tab but not in today's tab. That makes the counts 1 and 4.
        Map<String, Object> lastNight = new com.alibaba.fastjson.JSONObject(list("commissions").get(1));
        lastNight.put("pay_time", String.valueOf(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 3600));
        list("commissions").add(lastNight);
        Activity commission = Robolectric.buildActivity(CommissionOrderActivity.class).setup().get();
        View first = tab(commission, R.id.commission_pager, 0), second = tab(commission, R.id.commission_pager, 1);
        ViewGroup today = rows(first, R.id.order_container), all = rows(second, R.id.order_container);
        waitUntil(() -> today.getChildCount() == 1 && all.getChildCount() == 4);
        View row = today.getChildAt(0);
        assertEquals("烟台红富士苹果 5斤装", text(row, R.id.order_goods_name_text).getText().toString());
        assertEquals("x2", text(row, R.id.goods_number_text).getText().toString());
        assertEquals("202401010003", text(row, R.id.order_sn_text).getText().toString());
        assertEquals(time(list("commissions").get(0).get("pay_time")), text(row, R.id.order_pay_time_text).getText().toString());
        assertEquals("¥7.98", text(row, R.id.order_fee_text).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.withdrawable_text).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.withdrawn_text).getVisibility());
        assertEquals(View.VISIBLE, all.getChildAt(1).findViewById(R.id.withdrawn_text).getVisibility());
        // Each tab's total adds up only the rows that tab shows.
        assertEquals("¥7.98", text(first, R.id.total_fee_text).getText().toString());
        assertEquals("¥32.84", text(second, R.id.total_fee_text).getText().toString());
        // Clicking the second tab header switches the pager to index 1.
        commission.findViewById(R.id.tabNopreparatory).performClick();
        assertEquals(1, ((ViewPager) commission.findViewById(R.id.commission_pager)).getCurrentItem());
    }

    @Test
    public void commissionPagingEndAndEmptyReload() {
        login(GOODS_SELLER);
        Map<String, Object> old = list("commissions").get(1);
        // Five more records make eight in the all tab, three seeded plus five. A page holds five,
        // so a pull-up loads the last three and the next one shows the end-of-data toast.
        for (int i = 0; i < 5; i++) list("commissions").add(new com.alibaba.fastjson.JSONObject(old));
        Activity commission = Robolectric.buildActivity(CommissionOrderActivity.class).setup().get();
        View second = tab(commission, R.id.commission_pager, 1), ptr = second.findViewById(R.id.commission_refresh_layout);
        ViewGroup all = rows(second, R.id.order_container);
        waitUntil(() -> all.getChildCount() == 5);
        pull(ptr, false);
        waitUntil(() -> all.getChildCount() == 8);
        pull(ptr, false);
        waitForToast("已加载完所有数据!");
        assertEquals(8, all.getChildCount());

        // Clearing the server list and pulling down leaves no rows and shows the empty-data toast.
        list("commissions").clear();
        pull(ptr, true);
        waitForToast("暂无相关数据!");
        assertEquals(0, all.getChildCount());
    }

    @Test
    public void orderMoneyInTwoTabs() {
        login(GOODS_SELLER);
        Activity money = Robolectric.buildActivity(OrderMoneyActivity.class).setup().get();
        View first = tab(money, R.id.common_binding_viewpager, 0), second = tab(money, R.id.common_binding_viewpager, 1);
        ViewGroup today = rows(first, R.id.order_list), all = rows(second, R.id.order_list);
        // Today's tab holds one order and the all tab two. Their totals are 89.00 and 168.80.
        waitUntil(() -> today.getChildCount() == 1 && all.getChildCount() == 2);
        View row = today.getChildAt(0);
        assertEquals("智利车厘子 2斤装", text(row, R.id.goods_name).getText().toString());
        assertEquals("x1", text(row, R.id.goods_number).getText().toString());
        assertEquals("202401010004", text(row, R.id.order_sn).getText().toString());
        assertEquals(time(list("commissions").get(3).get("pay_time")), text(row, R.id.pay_time).getText().toString());
        assertEquals("¥89.00", text(row, R.id.commission_money).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.withdrawals_text).getVisibility());
        assertEquals(View.VISIBLE, all.getChildAt(1).findViewById(R.id.withdrawals).getVisibility());
        assertEquals("总金额：  ¥89.00", text(first, R.id.total_fee).getText().toString());
        assertEquals("总金额：  ¥168.80", text(second, R.id.total_fee).getText().toString());

        // Two rows fit on one page, so the first pull-up already reports the end of the data.
        View ptr = second.findViewById(R.id.refresh_layout);
        pull(ptr, false);
        waitForToast("已加载完所有数据!");
        list("commissions").clear();
        pull(ptr, true);
        waitForToast("暂无相关数据!");
        assertEquals(0, all.getChildCount());
    }
}
