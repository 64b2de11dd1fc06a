/*
 * Drives the account screens end to end on Robolectric, against the ShopServer that AppHarness
 * starts for each test. It covers login, password reset by SMS code, password change, account
 * cancellation, the store profile and the main screen's tabs. Each test taps real views, waits for
 * the toast or state that a server round trip produces, then checks both the screen and the
 * server's record, such as the stored password or the cancelled flag. logsIn is the shared probe
 * for whether a password works after a change.
 */
package com.valtavex.seller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import app.base.TabPagerAdapter;
import app.config.AppConfig;
import app.home.MerchantHomeFragment;
import app.home.SettingsFragment;
import app.home.ShopHeaderFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppHarness {

    /**
     * Clears the token first, so a token from an earlier login cannot end the wait. It also resets
     * toasts, so an old toast cannot end the wait either. The wait ends on a new token or on any
     * toast. The method returns whether a token came back; on refusal, the latest toast holds the
     * reason, which callers then assert.
     */
    private boolean logsIn(String mobile, String password) {
        AppConfig.token = "";
        Activity login = Robolectric.buildActivity(LoginByMobileActivity.class).setup().get();
        ShadowToast.reset();
        submitLogin(login, mobile, password);
        waitUntil(() -> !AppConfig.token.equals("") || toast() != null);
        return !AppConfig.token.equals("");
    }

    /**
     * Opens the app's private preference file of that name. Tests use it to check what the screens
     * persisted.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void forgottenPasswordIsResetWithTheServersCode() {
        Activity login = Robolectric.buildActivity(LoginByMobileActivity.class).setup().get();
        login.findViewById(R.id.forgetLoginPwd).performClick();
        // The screen is built from the very Intent the forgot-password link started, so it gets
        // whatever extras login passed.
        Activity forget = Robolectric.buildActivity(ForgetLoginPwdActivity.class, nextStarted(login)).setup().get();
        TextView send = text(forget, R.id.btn_get_code);
        text(forget, R.id.edit_phone).setText(GOODS_SELLER);
        send.performClick();
        waitForToast("验证码已发送");
        String code = server.lastSmsCode(GOODS_SELLER);
        // The label must read 60 or 50 to 59 seconds, which allows a few ticks to pass while
        // waiting for the reply.
        assertTrue(send.getText().toString().matches("还剩(60|5\\d)秒"));
        assertFalse(send.isEnabled());
        // A second tap during the countdown must only toast. The unchanged server code proves that
        // no second SMS was requested.
        send.performClick();
        assertEquals("一分钟内只能发送一次短信!", toast());
        assertEquals(code, server.lastSmsCode(GOODS_SELLER));
        // Picks a code certain to differ from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        text(forget, R.id.edit_code).setText(code.equals("000000") ? "111111" : "000000");
        text(forget, R.id.edit_password).setText("65&4+3=21%");
        text(forget, R.id.confirm_edit_password).setText("65&4+3=21%");
        forget.findViewById(R.id.submit_button).performClick();
        waitForToast("验证码错误");
        text(forget, R.id.edit_code).setText(code);
        forget.findViewById(R.id.submit_button).performClick();
        waitForToast("密码重置成功，请重新登录");
        // The server keeps the password as sent, so the reset can be checked by direct comparison,
        // special characters included.
        assertEquals("65&4+3=21%", server.seller(GOODS_SELLER).get("password"));
        assertFalse(logsIn(GOODS_SELLER, PASSWORD));
        assertEquals("密码错误", toast());
        assertTrue(logsIn(GOODS_SELLER, "65&4+3=21%"));
    }

    @Test
    public void forgottenPasswordChecksFieldsInOrderAndCountsDown() {
        // Each tap below fills one more field. The toast must always name the first field that is
        // still missing or wrong, which pins the order of the checks.
        Activity forget = Robolectric.buildActivity(ForgetLoginPwdActivity.class).setup().get();
        TextView phone = text(forget, R.id.edit_phone), send = text(forget, R.id.btn_get_code);
        View submit = forget.findViewById(R.id.submit_button);
        submit.performClick();
        assertEquals("电话号码不能为空!", toast());
        // Ten digits, one short of the eleven the screen requires.
        phone.setText("1380000000");
        submit.performClick();
        assertEquals("电话号码为11位!", toast());
        // Reset so the next assertion proves the send button makes its own length check, rather
        // than matching the submit toast left over from before.
        ShadowToast.reset();
        send.performClick();
        assertEquals("电话号码为11位!", toast());
        phone.setText(GOODS_SELLER);
        submit.performClick();
        assertEquals("验证码不能为空!", toast());
        text(forget, R.id.edit_code).setText("123456");
        submit.performClick();
        assertEquals("密码不能为空!", toast());
        text(forget, R.id.edit_password).setText("654321");
        submit.performClick();
        assertEquals("请再次确认密码!", toast());
        text(forget, R.id.confirm_edit_password).setText("654320");
        submit.performClick();
        assertEquals("两次输入的密码不一致!", toast());
        // None of the refused submits or sends may reach the server's SMS step.
        assertNull(server.lastSmsCode(GOODS_SELLER));

        // An unregistered number: the server refuses it, yet the countdown still starts. Idling 61
        // s of looper time must then restore the label and re-enable the button.
        phone.setText("13700000000");
        send.performClick();
        waitForToast("该手机号未注册");
        assertTrue(send.getText().toString().matches("还剩(60|5\\d)秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());
        phone.setText(GOODS_SELLER);
        send.performClick();
        waitForToast("验证码已发送");
    }

    @Test
    public void changedPasswordSendsToLoginAndOnlyTheNewOneLogsIn() {
        login(GOODS_SELLER);
        Activity change = Robolectric.buildActivity(ChangeLoginPwdActivity.class).setup().get();
        // "111111" differs from PASSWORD, so the server refuses it and the screen must stay open.
        text(change, R.id.old_pwd_edit).setText("111111");
        text(change, R.id.new_pwd_edit).setText("65&4+3=21%");
        text(change, R.id.confirm_pwd_edit).setText("65&4+3=21%");
        change.findViewById(R.id.change_pwd_submit_button).performClick();
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        // The password is changed on the server directly, so success proves the screen sends the
        // typed old password rather than one it remembered.
        server.seller(GOODS_SELLER).put("password", "12&34+5=6%");
        text(change, R.id.old_pwd_edit).setText("12&34+5=6%");
        change.findViewById(R.id.change_pwd_submit_button).performClick();
        waitForToast("密码修改成功，请重新登录");
        // On success the screen opens login and finishes itself; afterwards only the new password
        // may log in.
        started(change, LoginByMobileActivity.class);
        assertTrue(change.isFinishing());
        assertFalse(logsIn(GOODS_SELLER, "12&34+5=6%"));
        assertEquals("密码错误", toast());
        assertTrue(logsIn(GOODS_SELLER, "65&4+3=21%"));
    }

    @Test
    public void changePasswordChecksFieldsInOrder() {
        Activity change = Robolectric.buildActivity(ChangeLoginPwdActivity.class).setup().get();
        View submit = change.findViewById(R.id.change_pwd_submit_button);
        submit.performClick();
        assertEquals("请输入原密码", toast());
        text(change, R.id.old_pwd_edit).setText(PASSWORD);
        submit.performClick();
        assertEquals("请输入密码!", toast());
        // Five characters, one below the six-character minimum the screen enforces.
        text(change, R.id.new_pwd_edit).setText("12345");
        submit.performClick();
        assertEquals("密码至少6位!", toast());
        text(change, R.id.new_pwd_edit).setText("654321");
        submit.performClick();
        assertEquals("请再次输入密码!", toast());
        text(change, R.id.confirm_pwd_edit).setText("654320");
        submit.performClick();
        assertEquals("两次输入的密码不一致！", toast());
        // No failed check may reach the server, so the stored password is still the original.
        assertEquals(PASSWORD, server.seller(GOODS_SELLER).get("password"));
    }

    @Test
    public void cancellingTheAccountAsksFirstThenLocksItOut() {
        login(GOODS_SELLER);
        Activity del = Robolectric.buildActivity(DelAccountActivity.class).setup().get();
        del.findViewById(R.id.delete_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要申请注销？注销后将无法恢复!", text(dialog.getWindow().getDecorView(), R.id.message_text).getText().toString());
        // Cancelling only closes the dialog: the screen stays, and no cancelled flag appears on
        // the server.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(del.isFinishing());
        assertNull(server.seller(GOODS_SELLER).get("cancelled"));
        del.findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        waitForToast("账号已注销");
        // Confirming must mark the account on the server, clear the token both in AppConfig and in
        // the "userinfo" preferences, open login, and make any later login fail with the
        // cancellation toast.
        assertEquals(true, server.seller(GOODS_SELLER).get("cancelled"));
        assertTrue(del.isFinishing());
        assertEquals("", AppConfig.token);
        assertFalse(prefs("userinfo").contains("token"));
        started(del, LoginByMobileActivity.class);
        assertFalse(logsIn(GOODS_SELLER, PASSWORD));
        assertEquals("该账号已注销", toast());
    }

    @Test
    public void storeProfileShowsEditsMobileAndKeepsPushChoice() {
        login(GOODS_SELLER);
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The profile loads asynchronously, so the test waits until the shop name arrives before
        // reading the other fields.
        waitUntil(() -> text(info, R.id.shop_name).getText().toString().equals("鲜果时光旗舰店"));
        assertEquals("北京市朝阳区建国路88号", text(info, R.id.shop_address_but_tv).getText().toString());
        assertEquals("建国路88号SOHO现代城1层", text(info, R.id.personal_street).getText().toString());
        assertEquals("010-65880001", text(info, R.id.shop_mobile).getText().toString());

        info.findViewById(R.id.shop_mobile).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Confirming with an empty field must only toast and send nothing.
        input.findViewById(R.id.input_confirm_button).performClick();
        assertEquals("请输入联系电话", toast());
        text(input.getWindow().getDecorView(), R.id.input_field).setText("13812345678");
        input.findViewById(R.id.input_confirm_button).performClick();
        waitForToast("更改成功!");
        assertEquals("13812345678", ((Map<?, ?>) server.seller(GOODS_SELLER).get("store")).get("mobile"));

        Switch push = info.findViewById(R.id.personal_switch_btn);
        assertTrue(push.isChecked());
        push.performClick();
        waitForToast("已禁止通知推送");
        // Each getBoolean default is the opposite of the expected value, so a missing key fails
        // the check just as a wrong value would.
        assertFalse(prefs("userinfo").getBoolean("1", true));
        assertFalse(prefs("umeng_push").getBoolean("enabled", true));

        info.findViewById(R.id.shop_change_pass).performClick();
        started(info, ChangeLoginPwdActivity.class);
        info.findViewById(R.id.base_logout).performClick();
        started(info, DelAccountActivity.class);
        info.findViewById(R.id.shop_change_headicon).performClick();
        assertEquals("手机端不支持上传头像，请在PC端进行!", toast());

        // A fresh instance must show the mobile that was saved to the server and the push choice
        // read back from preferences. Switching push back on must then rewrite both keys to true.
        Activity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        waitUntil(() -> text(again, R.id.shop_mobile).getText().toString().equals("13812345678"));
        Switch pushAgain = again.findViewById(R.id.personal_switch_btn);
        assertFalse(pushAgain.isChecked());
        pushAgain.performClick();
        waitForToast("已允许通知推送");
        assertTrue(prefs("userinfo").getBoolean("1", false));
        assertTrue(prefs("umeng_push").getBoolean("enabled", false));
    }

    @Test
    public void storeProfileWithAnExpiredLoginShowsTheLoginScreen() {
        // The server refuses this token, so the screen must toast, open login, and leave the shop
        // name empty.
        AppConfig.token = "expired";
        Activity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        waitForToast("请先登录!");
        started(info, LoginByMobileActivity.class);
        assertEquals("", text(info, R.id.shop_name).getText().toString());
    }

    @Test
    public void mainScreenBottomBarSwitchesPagesAndPushDataOpensNotices() {
        login(GOODS_SELLER);
        // Drains the application-level start that login made, so it does not linger in the start
        // queue.
        nextStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_pager);
        TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof MerchantHomeFragment);
        assertTrue(adapter.getItem(1) instanceof ShopHeaderFragment);
        assertTrue(adapter.getItem(2) instanceof SettingsFragment);
        // Without pushData, MainActivity starts no other screen.
        assertNull(nextStarted(main));
        int[] tabs = {R.id.home_tab, R.id.shop_tab, R.id.settings_tab};
        // Pages are visited in the order 1, 2, 0 so every click changes the page from where it
        // was, starting at 0. Only the selected tab's text takes the highlight colour; the other
        // two show the plain one.
        for (int page : new int[]{1, 2, 0}) {
            main.findViewById(tabs[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 3; i++)
                assertEquals(Color.parseColor(i == page ? "#f62d2d" : "#818181"), text(main, tabs[i]).getCurrentTextColor());
        }
        main.findViewById(R.id.message_tab).performClick();
        // The message tab opens KefuActivity instead of paging.
        started(main, KefuActivity.class);

        // A pushData extra at start makes MainActivity open the notice list.
        MainActivity pushed = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pushData", "{\"title\":\"公告\"}")).setup().get();
        started(pushed, NoticeListActivity.class);
    }
}
