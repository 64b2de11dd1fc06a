package com.valtavex.seller;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppHarness {

    private Dialog launch() {
        ActivityController<InitActivity> init = Robolectric.buildActivity(InitActivity.class).setup();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void freshInstallShowsAgreementAndAgreeingOpensLogin() {
        Dialog dialog = launch();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.agreement_text)).getText().toString().contains("《用户协议》"));
        dialog.findViewById(R.id.agree_button).performClick();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).getBoolean("0", true));
        assertEquals(LoginByMobileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
