/*
 * Ends the session and sends the user to the login screen; clearLogin removes what
 * AppConfig.restore would load.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

import com.valtavex.seller.LoginByMobileActivity;

import app.config.AppConfig;

public class LoginHelper {
    /**
     * Forgets the token, in memory and in the "userinfo" prefs, and opens the login screen.
     */
    public static void clearLogin(Context context) {
        AppConfig.token = "";
        // commit writes synchronously, so the token is gone from storage before the login screen
        // starts.
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().remove("token").commit();
        goLogin(context);
    }

    /**
     * Opens the login screen as the only screen of a fresh task, so that however many replies call
     * it, one login screen is left. It does nothing else, since it is also called from worker threads.
     */
    public static void goLogin(Context context) {
        Intent intent = new Intent(context, LoginByMobileActivity.class);
        // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK, which requires
        // it, drops every screen below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
