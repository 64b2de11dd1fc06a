/*
 * Drives the seller app's home screen, settings rows, web page and push entry under Robolectric,
 * using the harness's login helpers, its capture of started activities and a test server whose
 * seller and order records the tests read and change. Most tests log a seller in, drop the
 * activity that login started, then build MainActivity and wait for data that arrives
 * asynchronously before asserting. A click is judged by the intent it starts, with expected string
 * extras given as name-value pairs. Several tests change the static AppConfig fields, and the QR
 * test restores apiUrl itself before continuing.
 */
package com.valtavex.seller;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.config.AppConfig;
import app.util.DownloadInfo;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppHarness {
    /**
     * Logs the seller in, discards the screen that login started and builds a fresh MainActivity.
     * It returns only once the user name view has text, so callers assert on home data after the
     * first load has reached the screen.
     */
    private MainActivity main(String seller) {
        login(seller);
        nextStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> text(main, R.id.user_name).length() > 0);
        return main;
    }

    /**
     * Clicks the view and returns whatever intent the activity started next. Callers use it when
     * that intent is not a screen class, such as a permission request, or when they pass the
     * intent on as a result.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return nextStarted(activity);
    }

    /**
     * extras is read in pairs, name then expected value: "index", "3" requires the started
     * intent's "index" string extra to equal "3". An odd count makes extras[k + 1] run past the
     * end and throw, so callers always pass whole pairs.
     */
    private void assertOpens(Activity activity, int id, Class<?> screen, String... extras) {
        activity.findViewById(id).performClick();
        Intent i = started(activity, screen);
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k + 1], i.getStringExtra(extras[k]));
    }

    /**
     * Both lookups go to the latest dialog, so the code-entry dialog must have been opened just
     * before. The confirm button reads whatever text was set here.
     */
    private void input(String text) {
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.input_field).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.input_confirm_button).performClick();
    }

    @Test
    public void goodsSellerSeesGoodsFiguresAndEntriesOpenTheirScreens() {
        // The goods seller sees only the goods figures. The service stats and service section stay
        // GONE, and the money figures show two decimals.
        MainActivity main = main(GOODS_SELLER);
        assertEquals("鲜果时光旗舰店", shown(main, R.id.user_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.good_stats_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.service_stats_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.service_section_layout).getVisibility());
        assertEquals("6", shown(main, R.id.undeliver_order_count));
        assertEquals("1", shown(main, R.id.good_grouping_count));
        assertEquals("3", shown(main, R.id.afoot_goods_count));
        assertEquals("730.90", shown(main, R.id.ownAmount));
        assertEquals("8650.00", shown(main, R.id.incomeAmount));
        assertEquals("1520.50", shown(main, R.id.ownDue));
        assertOpens(main, R.id.merchant_avatar, PersonalInfoActivity.class);
        assertOpens(main, R.id.goods_on_sale_layout, GoodOnSaleActivity.class);
        // Entries to the goods order list differ only in the index extra and, for the all and
        // pending entries, a today extra of "1".
        assertOpens(main, R.id.good_orders_today_count, GoodsOrderListActivity.class, "index", "3");
        assertOpens(main, R.id.all_orders_entry, GoodsOrderListActivity.class, "index", "0", "today", "1");
        assertOpens(main, R.id.goods_pending_entry, GoodsOrderListActivity.class, "index", "0", "today", "1");
        assertOpens(main, R.id.orders_deliver_entry, GoodsOrderListActivity.class, "index", "2");
        assertOpens(main, R.id.orders_today_entry, GoodsOrderListActivity.class, "index", "6");
        assertOpens(main, R.id.refund_entry, GoodsOrderListActivity.class, "index", "0");
        assertOpens(main, R.id.comment_entry, CommentListActivity.class);
        assertOpens(main, R.id.crowd_funding_entry, CrowdFundingOrderActivity.class);
        assertOpens(main, R.id.cash_entry, CashActivity.class, "status", "1");
        assertOpens(main, R.id.create_worth_layout, MyWorthActivity.class);
        assertOpens(main, R.id.ex_article_entry, WebviewActivity.class, "url", "http://www.seller-site.example/mobile/index.php?r=article/index/sellerarticle&article_id=67");
        assertOpens(main, R.id.seller_ex_article_entry, WebviewActivity.class, "url", "http://www.seller-site.example/mobile/index.php?r=article/index/sellerarticle&article_id=68");
        assertOpens(main, R.id.help_entry, WebviewActivity.class, "url", "http://www.seller-site.example/mobile/index.php?r=article/index/sellerarticle&article_id=61");
        // This row opens no screen and only shows a toast.
        main.findViewById(R.id.UNavailable_layout).performClick();
        assertEquals("暂未开放", toast());
    }

    @Test
    public void serviceSellerAuditsByCodeAndByScan() {
        // The service seller gets the reverse layout: the service blocks are visible and the goods
        // stats are gone. The same ids, orders_today_entry and refund_entry, now lead to the
        // service order list with other indexes.
        MainActivity main = main(SERVICE_SELLER);
        assertEquals(View.VISIBLE, main.findViewById(R.id.service_stats_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.good_stats_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.service_section_layout).getVisibility());
        assertEquals("6", shown(main, R.id.service_unused_count));
        assertEquals("3", shown(main, R.id.today_vouching));
        assertEquals("3", shown(main, R.id.service_on_sale_count));
        assertOpens(main, R.id.service_today_entry, ServicesOrderListActivity.class, "index", "3");
        assertOpens(main, R.id.unopened_entry, ServicesOrderListActivity.class, "index", "2");
        assertOpens(main, R.id.all_goods_entry, GoodOnSaleActivity.class);
        assertOpens(main, R.id.all_services_entry, ServicesOrderListActivity.class, "index", "0", "today", "1");
        assertOpens(main, R.id.today_all_services_entry, ServicesOrderListActivity.class, "index", "0", "today", "1");
        assertOpens(main, R.id.today_audit_orders_entry, TodayServicesAuditOrderListActivity.class);
        assertOpens(main, R.id.orders_today_entry, ServicesOrderListActivity.class, "index", "5");
        assertOpens(main, R.id.refund_entry, ServicesOrderListActivity.class, "index", "0");

        // A valid typed code audits its order. The server sets statusFlag 5 on order 202402010003,
        // and the home figures reload so that the unused count goes from 6 to 5 and today_vouching
        // from 3 to 2.
        main.findViewById(R.id.audit_code_layout).performClick();
        input("80012003");
        waitForToast("核单成功!");
        waitUntil(() -> shown(main, R.id.service_unused_count).equals("5"));
        assertEquals("2", shown(main, R.id.today_vouching));
        assertEquals(5, server.order("202402010003").get("statusFlag"));

        // Camera permission is granted first, so the scan entry starts CaptureActivity rather than
        // the permission request seen in the rejection test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.scan_entry).performClick();
        Intent scan = started(main, CaptureActivity.class);
        // A result with result_type 1 carries the order code in result_string. It is audited like
        // a typed code, so the unused count drops again from 5 to 4.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "202402010004"));
        waitUntil(() -> shown(main, R.id.service_unused_count).equals("4"));
        assertEquals(5, server.order("202402010004").get("statusFlag"));
    }

    @Test
    public void auditRejectsEmptyAndWrongCodesAndFailedScans() {
        MainActivity main = main(SERVICE_SELLER);
        main.findViewById(R.id.audit_code_layout).performClick();
        // An empty code only toasts and leaves the dialog showing, so the next input call fills
        // the same dialog.
        input("");
        assertEquals("请输入核单码进行核单", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        input("80019999");
        waitForToast("核销码无效");
        // Without camera permission the scan entry starts a permission request for CAMERA instead
        // of the scanner.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(main, R.id.scan_entry).getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A result_type other than 1, here 2, is reported as a failed decode. Nothing is audited,
        // and only the toast is checked.
        shadowOf(main).receiveResult(click(main, R.id.scan_entry), Activity.RESULT_OK, new Intent().putExtra("result_type", 2));
        assertEquals("解析二维码失败", toast());
    }

    @Test
    public void pullDownReloadsAndLogoutClearsTheLogin() throws InterruptedException {
        MainActivity main = main(GOODS_SELLER);
        ((Map<String, Object>) server.seller(GOODS_SELLER).get("store")).put("shop_name", "鲜果时光二店");
        View frame = main.findViewById(R.id.store_refresh_layout);
        pull(frame, true);
        waitUntil(() -> shown(main, R.id.user_name).equals("鲜果时光二店"));
        // Logout empties AppConfig.token, removes token from the userinfo preferences, finishes
        // MainActivity and starts the login screen.
        main.findViewById(R.id.logout_Button).performClick();
        waitUntil(main::isFinishing);
        assertEquals("", AppConfig.token);
        assertFalse(main.getSharedPreferences("userinfo", Context.MODE_PRIVATE).contains("token"));
        started(main, LoginByMobileActivity.class);

        // Logout is clicked while the server is held, and the activity is destroyed before any
        // reply can come. The sleep and idle then let the late reply reach the destroyed activity,
        // and with no assertions after them the test passes as long as nothing throws.
        login(GOODS_SELLER);
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        synchronized (server) {
            left.get().findViewById(R.id.logout_Button).performClick();
            left.pause().stop().destroy();
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void expiredLoginIsCleared() {
        login(GOODS_SELLER);
        nextStarted();
        // The token is overwritten after a real login, so MainActivity's load ends in the
        // expired-login path: a toast, the token cleared in memory and preferences, and the
        // activity finishing.
        AppConfig.token = "expired";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(main::isFinishing);
        assertTrue(ShadowToast.showedToast("登录失效，请重新登录"));
        assertEquals("", AppConfig.token);
        assertFalse(main.getSharedPreferences("userinfo", Context.MODE_PRIVATE).contains("token"));
        // After frames runs over the decor view, the loop drains every started intent. Repeated
        // starts are allowed, but each one must target the login screen with exactly new-task plus
        // clear-task flags.
        frames(main.getWindow().getDecorView());
        Intent login = nextStarted(main);
        for (Intent i = login; i != null; i = nextStarted(main)) {
            assertEquals(LoginByMobileActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        }
        // The captured login intent builds the login screen, showing that it leads back to
        // MainActivity once a new token is stored.
        submitLogin(Robolectric.buildActivity(LoginByMobileActivity.class, login).setup().get(), GOODS_SELLER, PASSWORD);
        waitUntil(() -> !AppConfig.token.equals(""));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shopPageShowsTheShopAndSharesIt() {
        MainActivity main = main(GOODS_SELLER);
        // The QR view stops being clickable once the shop data has loaded, so this wait marks the
        // shop page as ready.
        waitUntil(() -> !main.findViewById(R.id.group_share_tdc).isClickable());
        assertEquals("鲜果时光旗舰店", shown(main, R.id.shop_name));
        main.findViewById(R.id.share_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("建国路88号SOHO现代城1层", text(popup.getContentView(), R.id.share_desc).getText().toString());
        // Pressing share dismisses the popup and starts a chooser. The inner intent's text joins
        // the shop name, the address and the shop link, separated by newlines.
        popup.getContentView().findViewById(R.id.share_button).performClick();
        assertFalse(popup.isShowing());
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("鲜果时光旗舰店\n建国路88号SOHO现代城1层\nhttp://www.seller-site.example/mobile/index.php?r=store/index/shop_info&id=101&from=weixin",
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shopQrCodeRetriesUntilLoaded() {
        login(SERVICE_SELLER);
        nextStarted();
        String url = AppConfig.apiUrl;
        // Pointing the API at port 1 on loopback makes the requests fail. The wait for two toasts
        // expects one failure toast for each failed load.
        AppConfig.apiUrl = "http://127.0.0.1:1/api/app.php";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("", shown(main, R.id.shop_name));
        // After the failure the QR view stays clickable as a retry. Once apiUrl is restored,
        // clicking it reloads the shop and makes the view non-clickable again.
        assertTrue(main.findViewById(R.id.group_share_tdc).isClickable());
        AppConfig.apiUrl = url;
        main.findViewById(R.id.group_share_tdc).performClick();
        waitUntil(() -> shown(main, R.id.shop_name).equals("悦享洗车美容中心"));
        assertFalse(main.findViewById(R.id.group_share_tdc).isClickable());
        main.findViewById(R.id.share_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_button).performClick();
        // For the service seller the share link uses serviceshop_info with store id 102 in place
        // of shop_info.
        assertTrue(nextStarted(main).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("serviceshop_info&id=102&from=weixin"));
    }

    @Test
    public void settingsShowVersionClearCacheAndInstallNewVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File old = new File(app.getCacheDir(), "old.tmp");
        // A file of 2048 bytes makes the cache row read 2KB, that is 2048 / 1024. Clearing the
        // cache deletes the file and shows 0B.
        Files.write(old.toPath(), new byte[2048]);
        login(GOODS_SELLER);
        nextStarted();
        MainActivity main;
        synchronized (server) { // the server answers nothing while the test holds it
            // While the server is held no reply arrives, so the row shows the installed
            // versionName "1.0". After release the update check replaces it with the new-version
            // text.
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("1.0", shown(main, R.id.version_text));
        }
        assertEquals("2KB", shown(main, R.id.cache_size_text));
        main.findViewById(R.id.clear_cache_layout).performClick();
        assertFalse(old.exists());
        assertEquals("0B", shown(main, R.id.cache_size_text));
        waitUntil(() -> shown(main, R.id.version_text).equals("有新版本"));
        main.findViewById(R.id.update_layout).performClick();
        // The shadow DownloadManager only records the request. The test therefore copies the bytes
        // behind the request URI to DownloadInfo.apkPath and marks the request successful before
        // broadcasting completion for DownloadInfo.downloadId.
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(DownloadInfo.downloadId);
        Files.write(new File(DownloadInfo.apkPath).toPath(), new URL(shadowOf(request).getUri().toString()).openStream().readAllBytes());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, DownloadInfo.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        // The completion broadcast leads to an ACTION_VIEW install intent. Its content URI comes
        // from the app's file provider and reads back exactly the downloaded bytes.
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.valtavex.seller.fileProvider", install.getData().getAuthority());
        assertEquals("stand-in APK of the seller app 2.3.0", new String(app.getContentResolver().openInputStream(install.getData()).readAllBytes(), "UTF-8"));
    }

    @Test
    public void settingsOnTheLatestVersionAndPageRows() {
        // Setting the installed versionName to 2.3.0 leaves the update check nothing newer to
        // offer. The row shows that version, and the click only toasts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.valtavex.seller").versionName = "2.3.0";
        MainActivity main = main(GOODS_SELLER);
        assertEquals("2.3.0", shown(main, R.id.version_text));
        main.findViewById(R.id.update_layout).performClick();
        assertEquals("当前已经是最新版本了!", toast());
        assertOpens(main, R.id.article_layout, WebviewActivity.class, "url", "https://www.shop.example/mobile/index.php?r=article/index/articledetail&article_id=5");
        assertOpens(main, R.id.contact_layout, WebviewActivity.class, "url", "https://www.shop.example//mobile/index.php?r=site/index/lxuser");
        assertOpens(main, R.id.support_text, WebviewActivity.class, "url", "https://www.shop.example/mobile/index.php?r=article/index/articledetail&article_id=6");
        assertOpens(main, R.id.agreement_text, WebviewActivity.class, "url", "https://www.shop.example/mobile/index.php?r=article/index/articledetail&article_id=116");
    }

    /**
     * Builds a WebviewActivity whose url extra is the given string, which may be null.
     */
    private WebviewActivity web(String url) {
        return Robolectric.buildActivity(WebviewActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void webPageLoadsFollowsTitleAndGoesBack() {
        WebviewActivity web = web("https://www.shop.example/a");
        WebView view = web.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(view);
        assertEquals("https://www.shop.example/a", page.getLastLoadedUrl());
        // The shadow WebView does not record its own loads as history, so entries are pushed by
        // hand for canGoBack and goBack to see.
        page.pushEntryToHistory("https://www.shop.example/a");
        page.getWebChromeClient().onReceivedTitle(view, "商家须知");
        assertEquals("商家须知", shown(web, R.id.webTitleTextView));
        // The client keeps followed links inside this WebView: it returns true and loads the new
        // URL itself.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, "https://www.shop.example/b"));
        assertEquals("https://www.shop.example/b", page.getLastLoadedUrl());
        page.pushEntryToHistory("https://www.shop.example/b");
        // With two history entries, back calls goBack and keeps the activity open. One entry then
        // remains, so the second back finishes the activity.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }

    @Test
    public void webPageUrlRulesAndBackBar() {
        // A relative url is appended to the app's base address, and a null url loads the base
        // address alone.
        assertEquals("http://www.seller-app.example/mobile/index.php?r=article", shadowOf(web("mobile/index.php?r=article").<WebView>findViewById(R.id.webView)).getLastLoadedUrl());
        WebviewActivity web = web(null);
        assertEquals("http://www.seller-app.example/", shadowOf(web.<WebView>findViewById(R.id.webView)).getLastLoadedUrl());
        web.findViewById(R.id.backLayout).performClick();
        assertTrue(web.isFinishing());
    }

    /**
     * Starts PushActivity with a JSON body and waits until it finishes by itself after routing the
     * push.
     */
    private PushActivity push() {
        PushActivity push = Robolectric.buildActivity(PushActivity.class, new Intent().putExtra("body", "{\"title\":\"平台公告\"}")).setup().get();
        waitUntil(push::isFinishing);
        return push;
    }

    @Test
    public void pushClickOpensLoginOrMainWithThePush() throws InterruptedException {
        // The manifest must register PushReceiver for this push message action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.meizu.flyme.push.intent.MESSAGE"))
                .stream().anyMatch(r -> r instanceof com.valtavex.seller.receiver.PushReceiver));
        // With no login the push opens the login screen. After login, even with the in-memory
        // token emptied, it opens MainActivity and passes the body on unchanged as pushData.
        started(push(), LoginByMobileActivity.class);
        login(GOODS_SELLER);
        AppConfig.token = "";
        Intent main = started(push(), MainActivity.class);
        assertEquals("{\"title\":\"平台公告\"}", main.getStringExtra("pushData"));

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A second onMessage on a running PushActivity must not cause a second start. After
        // destroy and a 1500 ms wait, exactly one MainActivity start is seen.
        ActivityController<PushActivity> twice = Robolectric.buildActivity(PushActivity.class, new Intent().putExtra("body", "{}")).setup();
        Timer first = twice.get().delayTimer;
        twice.get().onMessage(twice.get().getIntent());
        waitUntil(twice.get()::isFinishing);
        twice.destroy();
        Thread.sleep(1500);
        started(twice.get(), MainActivity.class);
        assertNull(nextStarted(twice.get()));
        // The first and the current delayTimer must both be cancelled, because Timer.schedule
        // throws IllegalStateException only on a cancelled timer.
        for (Timer timer : new Timer[]{first, twice.get().delayTimer}) {
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0));
        }
    }
}
