/*
 * Gives every UI test a fresh ShopServer, points AppConfig at it, clears the login token, and
 * offers helpers that drive screens from the main thread. The app's network work runs on worker
 * threads and reports back through the main looper. The waiting helpers therefore alternate idling
 * that looper with short real sleeps until a condition, toast or started Intent shows up. The
 * touch helpers feed synthetic events and then draw frames, so scrolling and pull-to-refresh can
 * settle.
 */
package com.valtavex.seller;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.AppConfig;
import in.srain.cube.views.ptr.PtrFrameLayout;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the shop server's stand-in and points the app at it, as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * The accounts the tests log in as. login always types PASSWORD for whichever mobile it is
     * given.
     */
    public static final String GOODS_SELLER = "13800000001";
    public static final String SERVICE_SELLER = "13900000002";
    public static final String PASSWORD = "123456";
    protected ShopServer server;

    @Before
    public void startServer() {
        // The URL is read back from the server after it starts, so the app calls whatever address
        // it bound.
        server = new ShopServer(0).start();
        AppConfig.apiUrl = server.url();
        // AppConfig.token is static and outlives a test, so it is cleared here. Without that,
        // login's wait and logsIn would see an old token.
        AppConfig.token = "";
        // Picasso takes its Context from this provider. Robolectric only creates the provider when
        // asked, under the authority the app's manifest uses.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.valtavex.seller.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the app's worker threads talk to the server. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 10 s of wall time. Each pass first delivers whatever workers posted to
        // the main looper, then checks the condition, then sleeps 10 ms so those threads can
        // progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Only the latest toast is compared, so an equal toast shown earlier satisfies the wait at
     * once. Tests reset toasts where that matters.
     */
    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen and leaves the token where the app keeps it. */
    public void login(String mobile) {
        submitLogin(Robolectric.buildActivity(LoginByMobileActivity.class).setup().get(), mobile, PASSWORD);
        waitUntil(() -> !AppConfig.token.equals(""));
    }

    /** Types the mobile and password into the login screen and taps login. */
    public static void submitLogin(Activity login, String mobile, String password) {
        text(login, R.id.mobileInput).setText(mobile);
        text(login, R.id.passwordInput).setText(password);
        login.findViewById(R.id.loginButton).performClick();
    }

    public static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    public static TextView text(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    public static String shown(Activity activity, int id) {
        return text(activity, id).getText().toString();
    }

    public static String shown(View view, int id) {
        return text(view, id).getText().toString();
    }

    /** What the app last copied to the clipboard. */
    public static String clip() {
        return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Takes the next Intent from this activity's start queue, so each call consumes one Intent. It
     * returns null when nothing is left.
     */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The next screen that from started, checked to be type. */
    public static Intent started(Activity from, Class<?> type) {
        // Fails unless the next Intent started by from targets exactly this class.
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Uses the application's queue, for starts made through a context the test does not hold.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A finger drag over v, then 1.6 s of frames (drawn, so scrolls settle) while delayed loads reach the server. */
    public static void drag(View v, float x0, float y0, float x1, float y1) {
        // Ten move events, 10 ms apart, cover the span in equal steps; a drag from y 20 to y 400
        // moves 38 px per step. The up event comes at 100 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        frames(v);
    }

    public static void frames(View v) {
        // A 1×1 bitmap is enough to run each view's draw pass, where scrolling advances.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 100 frames of 16 ms give 1.6 s of looper time. The 5 ms real sleep per frame gives
        // worker threads about half a second of wall time to answer.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            v.getRootView().draw(canvas);
            SystemClock.sleep(5);
        }
    }

    /** Scrolls the content of the pull-to-refresh frame around v to its top (pull down) or bottom (pull up) and pulls. */
    public static void pull(View v, boolean down) {
        while (!(v instanceof PtrFrameLayout)) v = (View) v.getParent();
        ((ViewGroup) v).getChildAt(0).scrollTo(0, down ? 0 : 100000);
        // A pull down drags from y 20 to y 400, and a pull up drags from y 400 to y 20. Before
        // that, the content is scrolled to the top, or by a large offset toward the bottom, so the
        // frame sees the list at its matching edge.
        drag(v, 100, down ? 20 : 400, 100, down ? 400 : 20);
    }
}
