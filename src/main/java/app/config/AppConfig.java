/*
 * Keeps the login token and server addresses in static fields that the whole app reads, turns
 * server error codes into toasts, and reloads the saved token. token is empty while logged out,
 * and restore must run before any request reads it.
 */
package app.config;

import android.content.Context;
import android.widget.Toast;

import app.util.LoginHelper;
import app.util.ParamEncoder;

/**
 * Session and address settings shared by every screen.
 */
public class AppConfig {
    public static String token = "";
    public static String sellerType = "";
    /**
     * Ends at article_id= so an article id can be appended.
     */
    public static String articlePath = "mobile/index.php?r=article/index/articledetail&article_id=";
    public static String deviceid = "";
    public static String userInfo;
    public static String apiUrl = "https://www.seller-app.example/api/app.php";

    /**
     * 40000 ends the session and opens login, 40001 is a parameter error, anything else is shown
     * as it is.
     */
    public static void handleError(Context context, Object msgObj) {
        // Compares the text of msgObj, so a code sent either as a number or as a string matches.
        switch (msgObj.toString()) {
            case "40000":
                Toast.makeText(context, "登录失效，请重新登录", Toast.LENGTH_SHORT).show();
                LoginHelper.clearLogin(context);
                break;
            case "40001":
                Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(context, msgObj.toString(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Reads back the token LoginByMobileActivity saved, so a returning seller stays logged in.
     */
    public static void restore(Context context) {
        String saved = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("token", "");
        // An empty saved value stays empty rather than being decoded; any other stored text is the
        // ParamEncoder form of the token.
        token = saved.equals("") ? "" : ParamEncoder.decode(saved);
    }
}
