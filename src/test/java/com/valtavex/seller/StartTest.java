/*
 * Robolectric tests of InitActivity's start. On a fresh install it shows the agreement dialog and
 * holds back push start-up until the user agrees; agreeing opens login, and refusing only
 * finishes. The two underlined titles open their article pages in WebviewActivity. A stored
 * agreement skips the dialog and goes to login, or to main once a seller has logged in. Agreement
 * state lives in the "userinfo" preferences under key "0".
 */
package com.valtavex.seller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.config.AppConfig;
import app.dialog.AgreementDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppHarness {
    private InitActivity init;

    /**
     * Takes the activity through create, start and resume and keeps it in init for the isFinishing
     * checks. Returns the newest dialog Robolectric saw shown, or null if none was.
     */
    private Dialog launch() {
        init = Robolectric.buildActivity(InitActivity.class).setup().get();
        return ShadowDialog.getLatestDialog();
    }

    private boolean agreed() {
        // An absent key reads as true, so this is false until something stores false under "0".
        return !RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("0", true);
    }

    @Test
    public void freshInstallShowsAgreementAndAgreeingOpensLogin() {
        Dialog dialog = launch();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.agreement_text)).getText().toString().contains("《用户协议》"));
        // The PushAgent stub logs under this tag from onAppStart, so an empty log means push did
        // not start before agreeing.
        assertTrue(ShadowLog.getLogsForTag("PushAgent").isEmpty());
        dialog.findViewById(R.id.agree_button).performClick();
        assertTrue(agreed());
        assertFalse(ShadowLog.getLogsForTag("PushAgent").isEmpty());
        assertEquals(LoginByMobileActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertTrue(init.isFinishing());
    }

    @Test
    public void refusingClosesTheApp() {
        Dialog dialog = launch();
        dialog.findViewById(R.id.refuse_button).performClick();
        assertTrue(init.isFinishing());
        assertFalse(agreed());
        assertNull(nextStarted());
    }

    @Test
    public void underlinedTitlesOpenAgreementAndPrivacyPages() {
        TextView text = launch().findViewById(R.id.agreement_text);
        Spanned agreementContent = (Spanned) text.getText();
        // The loop pairs links[0] with the agreement title and page "6", and links[1] with privacy
        // and "116", so spans in another order fail the asserts.
        ClickableSpan[] links = agreementContent.getSpans(0, agreementContent.length(), ClickableSpan.class);
        String[] titles = {"《用户协议》", "《隐私政策》"}, pages = {"6", "116"};
        for (int i = 0; i < 2; i++) {
            int start = agreementContent.getSpanStart(links[i]), end = agreementContent.getSpanEnd(links[i]);
            assertEquals(titles[i], agreementContent.subSequence(start, end).toString());
            assertEquals(1, agreementContent.getSpans(start, end, UnderlineSpan.class).length);
            links[i].onClick(text);
            Intent page = nextStarted();
            assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("http://www.shop-app.example/" + AppConfig.articlePath + pages[i], page.getStringExtra("url"));
            // Opening a real WebviewActivity with the started intent checks that the URL is
            // loaded, not only passed on.
            WebView web = Robolectric.buildActivity(WebviewActivity.class, page).setup().get().findViewById(R.id.webView);
            assertEquals(page.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void secondLaunchSkipsAgreementAndASavedLoginOpensMain() {
        // Stores false under "0" as an earlier agreement would, so this launch shows no dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putBoolean("0", false).commit();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginByMobileActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(init.isFinishing());
        login(GOODS_SELLER);
        nextStarted();
        AppConfig.token = "";
        launch();
        // instanceof is false for null, so this passes when no dialog is shown, or any dialog but
        // the agreement.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AgreementDialog);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
