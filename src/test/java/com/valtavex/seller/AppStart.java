/*
 * Launches the app's screens in order under Robolectric and prints what each one shows: the
 * agreement dialog from InitActivity, then the login screen it leads to, then the dashboard pager
 * once login has finished. Each screen is built from the intent the previous one started, so the
 * steps must run in this order.
 */
package com.valtavex.seller;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): the server stand-in runs, the app is pointed at it (AppHarness), InitActivity
 * is launched, and what the screens show is printed: the agreement, then the dashboard after login.
 */
public class AppStart extends AppHarness {

    /**
     * Walks the view tree depth-first and prints the text of each non-empty TextView, indented by
     * two spaces. A view that isn't VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void start() {
        System.out.println("Server stand-in at " + server.url());
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("InitActivity shows the agreement dialog:");
        print(agreement.getWindow().getDecorView());
        agreement.findViewById(R.id.agree_button).performClick();

        // Built from the intent InitActivity started after the agree click; without that click
        // there is no intent to follow.
        Activity login = Robolectric.buildActivity(LoginByMobileActivity.class, nextStarted(init)).setup().get();
        System.out.println("Agreed; " + login.getClass().getSimpleName() + " shows:");
        print(login.getWindow().getDecorView());
        submitLogin(login, GOODS_SELLER, PASSWORD);
        waitUntil(login::isFinishing);

        Activity main = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
        TextView shopName = text(main, R.id.user_name);
        // The shop name is filled in asynchronously, so printing before it has text would show a
        // dashboard that hasn't loaded.
        waitUntil(() -> shopName.getText().length() > 0);
        System.out.println("Logged in as " + GOODS_SELLER + "; the dashboard shows:");
        print(main.findViewById(R.id.main_pager));
    }
}
