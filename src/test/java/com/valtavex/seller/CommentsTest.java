/*
 * Drives the comment list and reply screens, the messages web page with its picker, crop and
 * compress engines, the report and question forms, and the notice list against the inherited
 * server. Each test checks what the screens show and what the server stored. Most tests log in,
 * open a screen with Robolectric, act on its views and wait for asynchronous results with
 * waitUntil or waitForToast. Picker tests reach the library's shared SelectorConfig through
 * picker(), which clears the library's click throttle before each opening. The last test feeds
 * Glide's header parsers hand-built JPEG and PNG files that carry an orientation block.
 */
package com.valtavex.seller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.sun.net.httpserver.HttpServer;
import com.valtavex.seller.report.ReportActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import app.base.TabPagerAdapter;
import app.config.AppConfig;
import app.dialog.ImageDialog;
import app.util.SelectorImageEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommentsTest extends AppHarness {

    /** Opens the picker (which skips an opening under 600 ms after the last, by a clock each test restarts). */
    private static SelectorConfig picker(Runnable open) throws ReflectiveOperationException {
        // Half of Long.MIN_VALUE keeps any time difference taken from it far above 600 ms while
        // staying clear of long overflow, which the full minimum would hit.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, Long.MIN_VALUE / 2);
        open.run();
        // Read after open has run, so the test gets the config this opening filled in, including
        // the listeners and engines the tests call directly.
        return SelectorProviders.getInstance().getSelectorConfig();
    }

    private Activity comments() {
        // Reaches the list the way a user would, through the dashboard's comment entry, and then
        // builds the activity from the intent that click started.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.comment_entry).performClick();
        return Robolectric.buildActivity(CommentListActivity.class, nextStarted(main)).setup().get();
    }

    private static ViewGroup list(Activity activity, int tab) {
        // Gets the tab's fragment through the pager's TabPagerAdapter. The fragment's view must
        // already exist, or getView() returns null.
        Fragment f = ((TabPagerAdapter) ((ViewPager) activity.findViewById(R.id.comment_pager)).getAdapter()).getFragment(tab);
        return f.getView().findViewById(R.id.comment_container);
    }

    private static byte[] image(String format, int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeded with the width, so images of the same size always get the same pixels and runs
        // repeat exactly.
        Random random = new Random(width);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) img.setRGB(x, y, random.nextInt());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    private static File photo(String name) throws IOException {
        // Written to the app's cache dir so the app can open the path. Every photo is a 600x400
        // JPEG, and the crop and report checks rely on that size.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), image("jpg", 600, 400));
        return file;
    }

    private static ArrayList<LocalMedia> picked(File... files) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (File f : files) {
            LocalMedia media = new LocalMedia();
            // Only the real path is set; a test that needs a compressed copy sets it on the result
            // itself.
            media.setRealPath(f.getPath());
            result.add(media);
        }
        return result;
    }

    @Test
    public void commentsListPerTab() {
        login(GOODS_SELLER);
        Activity activity = comments();
        ViewGroup all = list(activity, 0);
        // The seller's stored comments give two rows on the All tab: the unreplied one first, then
        // the replied one.
        waitUntil(() -> all.getChildCount() == 2);
        View unreplied = all.getChildAt(0), replied = all.getChildAt(1);
        assertEquals("智利车厘子 2斤装", shown(unreplied, R.id.goods_name_text));
        assertEquals("订单号：202401010013", shown(unreplied, R.id.order_number_text));
        // The rating is shown as four child views in the rating layout.
        assertEquals(4, ((ViewGroup) unreplied.findViewById(R.id.rating_layout)).getChildCount());
        assertTrue(shown(unreplied, R.id.time_text).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("车厘子个头大，有两颗压坏了。", shown(unreplied, R.id.content_text));
        // This comment has no picture, so its image view is GONE. The replied comment has one, and
        // tapping it opens an ImageDialog.
        assertEquals(View.GONE, unreplied.findViewById(R.id.comment_img).getVisibility());
        assertEquals("未回复", shown(unreplied, R.id.reply_status_text));
        assertEquals("已回复", shown(replied, R.id.reply_status_text));
        assertEquals("感谢支持，欢迎再次光临！", shown(replied, R.id.reply_text));
        replied.findViewById(R.id.comment_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageDialog && ShadowDialog.getLatestDialog().isShowing());
        unreplied.findViewById(R.id.reply_button).performClick();
        Intent reply = started(activity, ReplyCommentActivity.class);
        // The reply screen is keyed by the order id, not by the comment.
        assertEquals("1013", reply.getStringExtra("order_id"));

        ViewPager pager = activity.findViewById(R.id.comment_pager);
        // Dragging from x=300 to x=20 at the same height swipes left, which moves the pager from
        // tab 0 to tab 1.
        drag(pager, 300, 200, 20, 200);
        assertEquals(1, pager.getCurrentItem());
        // The selected tab's label turns red and the others take text_disable.
        assertEquals(Color.parseColor("#f62d2d"), text(activity, R.id.comment_pending_tab).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.text_disable), text(activity, R.id.comment_all_tab).getCurrentTextColor());
        // Tab 1 lists only the unreplied comment; tab 2 lists only the replied one.
        waitUntil(() -> list(activity, 1).getChildCount() == 1);
        assertEquals("订单号：202401010013", shown(list(activity, 1).getChildAt(0), R.id.order_number_text));
        // A tab label click selects its page directly, without a swipe.
        activity.findViewById(R.id.comment_done_tab).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.parseColor("#f62d2d"), text(activity, R.id.comment_done_tab).getCurrentTextColor());
        waitUntil(() -> list(activity, 2).getChildCount() == 1);
    }

    @Test
    public void commentsPageUpToTheEndAndPullDownReloads() {
        login(GOODS_SELLER);
        // Four copies of the first stored comment with new order ids bring the seller to six
        // comments, one more than a page of five.
        JSONArray stored = (JSONArray) server.seller(GOODS_SELLER).get("comments");
        for (String order : new String[]{"1009", "1010", "1011", "1014"}) {
            JSONObject c = (JSONObject) stored.getJSONObject(0).clone();
            c.put("order_id", order);
            stored.add(c);
        }
        stored.getJSONObject(1).put("sellercontent", "已补发");
        Activity activity = comments();
        ViewGroup all = list(activity, 0);
        waitUntil(() -> all.getChildCount() == 5);
        // The first load ends with its own completion toast.
        waitUntil(() -> ShadowToast.showedToast("加载完毕!"));
        // Pulling up (false) loads the next page, which adds the sixth row.
        pull(all, false);
        waitUntil(() -> all.getChildCount() == 6);
        // A pull past the last row adds nothing and only shows the all-loaded toast, so the count
        // stays at six.
        pull(all, false);
        waitForToast("已加载完所有数据!");
        assertEquals(6, all.getChildCount());
        // After a stored comment is dropped, pulling down (true) reloads from page one, so the
        // list shrinks to five instead of keeping a stale row.
        stored.remove(5);
        pull(all, true);
        waitUntil(() -> all.getChildCount() == 5);
    }

    @Test
    public void replyIsStoredAndListedAsReplied() {
        login(GOODS_SELLER);
        Activity activity = comments();
        ViewGroup all = list(activity, 0);
        waitUntil(() -> all.getChildCount() == 2);
        all.getChildAt(0).findViewById(R.id.reply_button).performClick();
        // Built from the intent the reply button started, so it carries the comment's order id.
        Activity reply = Robolectric.buildActivity(ReplyCommentActivity.class, nextStarted(activity)).setup().get();
        // The header is filled in once the order's comment arrives; the content view holds the
        // order number.
        waitUntil(() -> text(reply, R.id.content).getText().length() > 0);
        assertEquals("202401010013", shown(reply, R.id.content));
        assertEquals("智利车厘子 2斤装", shown(reply, R.id.goods_name));
        assertEquals("小王", shown(reply, R.id.tv_reply_user_name));
        assertEquals(4, ((ViewGroup) reply.findViewById(R.id.layout_good_reputation_ratingbar)).getChildCount());
        assertEquals("车厘子个头大，有两颗压坏了。", shown(reply, R.id.tv_reply_kuaidi_com));
        assertEquals(View.GONE, reply.findViewById(R.id.ll_reply_comment_icon).getVisibility());
        // The text mixes & and =, so it comes back intact only if the posted form fields are
        // encoded.
        text(reply, R.id.seller_replyva).setText("抱歉，已为您补发两颗&附赠1份=感谢");
        reply.findViewById(R.id.seller_replyvo).performClick();
        waitForToast("回复成功!");
        assertTrue(reply.isFinishing());
        // Pulling down the list that is still open reloads it, and the same row now shows the
        // reply.
        pull(all, true);
        waitUntil(() -> all.getChildCount() == 2);
        assertEquals("已回复", shown(all.getChildAt(0), R.id.reply_status_text));
        assertEquals("抱歉，已为您补发两颗&附赠1份=感谢", shown(all.getChildAt(0), R.id.reply_text));
    }

    @Test
    public void replyNeedsAnOrderShowsAnImageAndKeepsAFailedReply() {
        // Without an order_id extra the screen toasts and finishes at once, before any login.
        Activity bare = Robolectric.buildActivity(ReplyCommentActivity.class).setup().get();
        assertEquals("参数不全!", toast());
        assertTrue(bare.isFinishing());
        login(GOODS_SELLER);
        // The comment on order 1012 carries a picture and already has a reply.
        Activity reply = Robolectric.buildActivity(ReplyCommentActivity.class, new Intent().putExtra("order_id", "1012")).setup().get();
        waitUntil(() -> text(reply, R.id.content).getText().length() > 0);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.ll_reply_comment_icon).getVisibility());
        text(reply, R.id.seller_replyva).setText("再次感谢");
        reply.findViewById(R.id.seller_replyvo).performClick();
        // The server refuses a second reply, and the screen stays open.
        waitForToast("该评价已回复");
        assertFalse(reply.isFinishing());
    }

    @Test
    public void messagesPageGoesBackOpensReportAndTakesThePickedFile() throws Exception {
        login(GOODS_SELLER);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.message_tab).performClick();
        Activity kefu = Robolectric.buildActivity(KefuActivity.class, nextStarted(main)).setup().get();
        WebView page = kefu.findViewById(R.id.servicePage);
        // The page URL carries the login token and the seller user type.
        assertEquals("https://www.seller-shop.example//mobile/index.php?r=user/index/getunreadmsg&token=" + AppConfig.token + "&usertype=seller",
                shadowOf(page).getLastLoadedUrl());
        // Recording the loaded page in the shadow's history gives goBack something to return to.
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
        String chat = "http://www.seller-shop.example/chat?user_id=501";
        // The client handles a chat link itself: it returns true and loads the link in the same
        // WebView.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, chat));
        assertEquals(chat, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory(chat);
        // With history present, the back button calls goBack once. The page reload follows only
        // after 500 ms of main-looper time.
        kefu.findViewById(R.id.backBtn3).performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // A one-slot array lets the lambda callback store the URIs the page would receive.
        Uri[][] chosen = new Uri[1][];
        SelectorConfig picker = picker(() -> shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null));
        started(kefu, PictureSelectorSupporterActivity.class);
        // The picker is set up with the app's own SelectorImageEngine.
        assertTrue(picker.imageEngine instanceof SelectorImageEngine);
        File small = photo("small.jpg");
        ArrayList<LocalMedia> result = picked(photo("chat.jpg"));
        // When a picked item is marked compressed, the page gets the compressed file rather than
        // the real path.
        result.get(0).setCompressed(true);
        result.get(0).setCompressPath(small.getPath());
        picker.onResultCallListener.onResult(result);
        assertEquals(Uri.fromFile(small), chosen[0][0]);
        // Cancelling hands the page null, which replaces the earlier choice.
        picker(() -> shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null)).onResultCallListener.onCancel();
        assertNull(chosen[0]);

        // The share button opens the report screen.
        kefu.findViewById(R.id.share_button2).performClick();
        started(kefu, ReportActivity.class);
        // This back press closes the screen instead of going back.
        kefu.findViewById(R.id.backBtn3).performClick();
        assertTrue(kefu.isFinishing());
    }

    @Test
    public void messagesPickerCropsSquareAndCompresses() throws Exception {
        login(GOODS_SELLER);
        FragmentActivity kefu = Robolectric.buildActivity(KefuActivity.class).setup().get();
        WebView page = kefu.findViewById(R.id.servicePage);
        SelectorConfig picker = picker(() -> shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> { }, null));
        // The crop engine starts the crop from a fragment, so a fragment with no view is attached
        // to host it.
        Fragment pickerScreen = new Fragment();
        kefu.getSupportFragmentManager().beginTransaction().add(pickerScreen, "picker").commitNow();
        File source = photo("big.jpg");
        // Source and output are file URIs. The output path is the source path plus .crop, and it
        // is read back after cropping.
        picker.cropFileEngine.onStartCrop(pickerScreen, Uri.fromFile(source), Uri.fromFile(new File(source + ".crop")), new ArrayList<>(), Crop.REQUEST_CROP);
        ShadowActivity.IntentForResult crop = shadowOf(kefu).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Only the ratio of the aspect extras is checked, so any equal x and y pass; the output is
        // capped at 200 by 200.
        assertEquals(1f, crop.intent.getFloatExtra("aspect_x", 0) / crop.intent.getFloatExtra("aspect_y", 0), 0);
        assertEquals(200, crop.intent.getIntExtra("max_width", 0));
        assertEquals(200, crop.intent.getIntExtra("max_height", 0));
        // Running the crop activity for real writes the output file and finishes with RESULT_OK.
        Activity cropping = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        waitUntil(cropping::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropping).getResultCode());
        Bitmap cropped = BitmapFactory.decodeFile(source + ".crop");
        // The 600x400 source comes out as a 200x200 square.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());

        String[] compressed = new String[2];
        // The compress engine reports through a (source, output path) callback that arrives
        // asynchronously, so the test waits for the path.
        picker.compressFileEngine.onStartCompress(kefu, new ArrayList<>(List.of(Uri.fromFile(source))), (src, path) -> {
            compressed[0] = src;
            compressed[1] = path;
        });
        waitUntil(() -> compressed[1] != null);
        assertEquals(source.getPath(), compressed[0]);
        // The compressed output must be smaller than the original file.
        assertTrue(new File(compressed[1]).length() < source.length());
    }

    @Test
    public void reportPostsTextAndPhotosToTheServer() throws Exception {
        login(GOODS_SELLER);
        Activity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        text(report, R.id.content_edit).setText("商品描述与实物不符");
        // The limit is 300 characters, so nine typed characters leave 291.
        assertEquals("您还能输入291个字", shown(report, R.id.remaining_count_text));
        // Two picked photos plus the add tile give three children in the container.
        picker(report.findViewById(R.id.add_photo_layout)::performClick).onResultCallListener.onResult(picked(photo("a.jpg"), photo("b.jpg")));
        ViewGroup photos = report.findViewById(R.id.image_container);
        assertEquals(3, photos.getChildCount());
        // Removing one photo leaves one photo and the add tile, so only one image is sent.
        photos.getChildAt(1).findViewById(R.id.remove_photo_button).performClick();
        assertEquals(2, photos.getChildCount());
        report.findViewById(R.id.submit_button).performClick();
        waitForToast("提交成功!");
        assertTrue(report.isFinishing());
        // The server stored the text under contDesc and each photo as a base64 string in imgSet.
        JSONObject stored = ((JSONArray) server.seller(GOODS_SELLER).get("reports")).getJSONObject(0);
        assertEquals("商品描述与实物不符", stored.getString("contDesc"));
        assertEquals(1, stored.getJSONArray("imgSet").size());
        // The MIME decoder skips line breaks that may sit inside the base64 text.
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(stored.getJSONArray("imgSet").getString(0))));
        // The 600-pixel-wide photo arrives 520 pixels wide, so the app scales photos before
        // sending them.
        assertEquals(520, sent.getWidth());
    }

    @Test
    public void reportCountsDownNeedsTextTakesSixPhotosAndSendsLoggedOutToLogin() throws Exception {
        Activity report = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // Empty text is refused locally with a toast, before any request is made.
        report.findViewById(R.id.submit_button).performClick();
        assertEquals("评价内容不能留空", toast());
        // The field cuts 301 characters to 300, and the counter reads zero.
        text(report, R.id.content_edit).setText("举".repeat(301));
        assertEquals(300, text(report, R.id.content_edit).getText().length());
        assertEquals("您还能输入0个字", shown(report, R.id.remaining_count_text));
        File f = photo("c.jpg");
        View add = report.findViewById(R.id.add_photo_layout);
        // Five photos leave the add tile visible and a sixth hides it, so six is the most.
        // Removing one brings the tile back.
        picker(add::performClick).onResultCallListener.onResult(picked(f, f, f, f, f));
        assertEquals(View.VISIBLE, add.getVisibility());
        picker(add::performClick).onResultCallListener.onResult(picked(f));
        assertEquals(View.GONE, add.getVisibility());
        ((ViewGroup) report.findViewById(R.id.image_container)).getChildAt(0).findViewById(R.id.remove_photo_button).performClick();
        assertEquals(View.VISIBLE, add.getVisibility());
        report.findViewById(R.id.submit_button).performClick();
        // When not logged in, the server's code 40000 is toasted as it is and the login screen
        // starts, while the form stays open.
        waitUntil(() -> "40000".equals(toast()));
        started(report, LoginByMobileActivity.class);
        assertFalse(report.isFinishing());
    }

    @Test
    public void noticesListAndPullDownReloads() {
        login(GOODS_SELLER);
        // A pushData extra makes MainActivity open the notice list at start; that started intent
        // is followed here.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("pushData", "{}")).setup().get();
        Activity notices = Robolectric.buildActivity(NoticeListActivity.class, nextStarted(main)).setup().get();
        ViewGroup rows = notices.findViewById(R.id.ll_news_item);
        waitUntil(() -> rows.getChildCount() == 3);
        assertEquals("关于春节期间物流调整的通知", shown(rows.getChildAt(0), R.id.tv));
        // Tapping a notice only shows a toast.
        rows.getChildAt(1).performClick();
        assertEquals("平台详情", toast());
        // The first load's dialog is kept so the test can show that pulling down opens a new one.
        Dialog loading = ShadowDialog.getLatestDialog();
        pull(rows, true);
        assertNotSame(loading, ShadowDialog.getLatestDialog());
        // The list ends up with the same three rows once the reload's dialog has closed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void noticeFailuresAndReload() throws Exception {
        Activity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        TextView status = notices.findViewById(R.id.information_fail_text);
        // Without a login, the failure layout shows the login-expired text, a toast repeats it,
        // and the login screen starts.
        waitUntil(() -> "登录失效，请重新登录~".equals(status.getText().toString()));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.information_fail_layout).getVisibility());
        assertEquals("登录失效，请重新登录", toast());
        started(notices, LoginByMobileActivity.class);
        View reload = notices.findViewById(R.id.error_reload);
        // A local server on a free port answers every path with a fail state and msg 40001. The
        // app toasts this as a parameter error.
        HttpServer params = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        params.createContext("/", ex -> {
            // A length of 0 makes HttpServer send the body chunked, with no fixed length.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("{\"state\":\"fail\",\"msg\":\"40001\"}".getBytes());
            ex.close();
        });
        params.start();
        AppConfig.apiUrl = "http://127.0.0.1:" + params.getAddress().getPort() + "/api/app.php";
        reload.performClick();
        waitUntil(() -> "加载失败，试试刷新页面~".equals(status.getText().toString()));
        assertEquals("参数错误", toast());
        // With the server stopped the connection is refused. The app toasts a network message and
        // keeps the previous failure text.
        params.stop(0);
        reload.performClick();
        waitUntil(() -> "网络连接".equals(toast()));
        assertEquals("加载失败，试试刷新页面~", status.getText().toString());
        // A .invalid host never resolves, which leads to the check-network text.
        AppConfig.apiUrl = "http://shop.invalid/api/app.php";
        reload.performClick();
        waitUntil(() -> "加载失败，请检查网络~".equals(status.getText().toString()));
        // A listening socket that never accepts still completes TCP connects through its backlog
        // but never answers, so the request can only time out.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            AppConfig.apiUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/api/app.php";
            reload.performClick();
            // The sleep lets the client's timeout pass before the test polls for the timeout text.
            Thread.sleep(9000);
            waitUntil(() -> "加载超时，试试刷新页面~".equals(status.getText().toString()));
        }
        // Pointing back at the inherited server and logging in lets reload fill the list again.
        AppConfig.apiUrl = server.url();
        login(GOODS_SELLER);
        reload.performClick();
        ViewGroup rows = notices.findViewById(R.id.ll_news_item);
        waitUntil(() -> rows.getChildCount() == 3);
    }

    @Test
    public void questionIsStoredAndTheScreenCloses() {
        login(SERVICE_SELLER);
        Activity question = Robolectric.buildActivity(QuestionAddActivity.class).setup().get();
        // The characters &, = and % must reach the server unchanged, which requires the form
        // fields to be encoded.
        text(question, R.id.seller_ajova).setText("满99元&包邮=运费50%怎么设置？");
        question.findViewById(R.id.seller_ajovf).performClick();
        waitForToast("提交成功，感谢您的反馈!");
        assertTrue(question.isFinishing());
        assertEquals("满99元&包邮=运费50%怎么设置？", ((JSONArray) server.seller(SERVICE_SELLER).get("feedback")).getJSONObject(0).getString("content"));
    }

    @Test
    public void questionNeedsTextAndAFailedReplyKeepsTheScreen() {
        login(SERVICE_SELLER);
        Activity question = Robolectric.buildActivity(QuestionAddActivity.class).setup().get();
        question.findViewById(R.id.seller_ajovf).performClick();
        assertEquals("请输入您的问题!", toast());
        // Blank spaces get past the first empty check. The refusal that comes later still leaves
        // the screen open.
        text(question, R.id.seller_ajova).setText("   ");
        question.findViewById(R.id.seller_ajovf).performClick();
        waitForToast("请填写内容");
        assertFalse(question.isFinishing());
    }

    /** The EXIF block of an image turned by the given orientation (big-endian TIFF, one IFD entry). */
    private static byte[] exif(int orientation) {
        return new byte[]{'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Returns a copy of image with the bytes of block inserted before index at. The whole block is
     * written from its backing array, whatever its position.
     */
    private static byte[] insert(byte[] image, int at, ByteBuffer block) {
        return ByteBuffer.allocate(image.length + block.capacity()).put(image, 0, at).put(block.array()).put(image, at, image.length - at).array();
    }

    @Test
    public void glideReadsTypeAndOrientationFromStreamAndBuffer() throws IOException {
        // APP1 segment: a 2-byte marker, a 2-byte length of 34 that counts itself, the 6-byte Exif
        // header and the 26-byte TIFF block, 36 bytes in all.
        ByteBuffer app1 = ByteBuffer.allocate(36).putShort((short) 0xFFE1).putShort((short) 34).put("Exif\0\0".getBytes()).put(exif(6));
        // eXIf chunk: a 4-byte length of 26, a 4-byte type, 26 data bytes and then 4 CRC bytes, 38
        // bytes in all.
        ByteBuffer chunk = ByteBuffer.allocate(38).putInt(26).put("eXIf".getBytes()).put(exif(8));
        CRC32 crc = new CRC32();
        // As PNG requires, the CRC covers the type and data (bytes 4 to 33) but not the length
        // field.
        crc.update(chunk.array(), 4, 30);
        chunk.putInt((int) crc.getValue());
        // The JPEG block goes at 2, right after the start marker. The PNG chunk goes at 33, after
        // the 8-byte signature and the 25-byte IHDR chunk.
        byte[] jpeg = insert(image("jpg", 40, 30), 2, app1), png = insert(image("png", 40, 30), 33, chunk);
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        List<ImageHeaderParser> parsers = glide.getRegistry().getImageHeaderParsers();
        ArrayPool pool = glide.getArrayPool();
        // Each case holds the data, the expected type and the expected orientation; the two
        // orientations differ, so a mix-up would fail.
        for (Object[] c : new Object[][]{{jpeg, ImageType.JPEG, 6}, {png, ImageType.PNG, 8}}) {
            byte[] data = (byte[]) c[0];
            InputStream stream = new ByteArrayInputStream(data);
            assertEquals(c[1], ImageHeaderParserUtils.getType(parsers, stream, pool));
            assertEquals(c[2], ImageHeaderParserUtils.getOrientation(parsers, stream, pool));
            // After both calls the stream reads its first byte again, so the parsers leave the
            // stream at its start.
            assertEquals(data[0] & 0xFF, stream.read());
            // A stream without mark support must still yield the orientation.
            InputStream unmarked = new ByteArrayInputStream(data) {
                public boolean markSupported() {
                    return false;
                }
            };
            assertEquals(c[2], ImageHeaderParserUtils.getOrientation(parsers, unmarked, pool));
            ByteBuffer buffer = ByteBuffer.wrap(data);
            assertEquals(c[1], ImageHeaderParserUtils.getType(parsers, buffer));
            assertEquals(c[2], ImageHeaderParserUtils.getOrientation(parsers, buffer, pool));
            // Parsing a buffer leaves its position at zero.
            assertEquals(0, buffer.position());
        }
    }
}
