/*
 * Shared base for the home fragments. It posts form-encoded requests to AppConfig.apiUrl, starting
 * a new background thread for each call. The result reaches the caller's Handler as a Message
 * whose what is 1 for success or 2 for any failure, with obj holding the server's msg text or an
 * error string. Subclasses parse obj themselves in their handlers. Two time helpers turn
 * second-based server timestamps into display text and give the start of the current local day for
 * query parameters.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.tencent.bugly.crashreport.CrashReport;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.config.AppConfig;
import app.util.JsonParser;
import app.util.LoginHelper;
import app.util.ParamEncoder;

public class BaseFragment extends Fragment {


    /**
     * Prints the stack trace, then maps a socket timeout and an unknown host to fixed messages.
     * Any other exception yields a generic prefix followed by e.toString(), so the text is never
     * null.
     */
    private String describeError(Exception e) {
        e.printStackTrace();
        if (e instanceof SocketTimeoutException)
            return "请求超时";
        if (e instanceof UnknownHostException)
            return "没有网络";
        return "未知异常" + e.toString();
    }

    /**
     * Treats time as whole seconds since the epoch and formats it in the device's default zone.
     * For "60" it multiplies to 60000 ms, one minute past the epoch. The text must parse as an
     * int, so non-numeric or out-of-range input throws NumberFormatException to the caller. A new
     * SimpleDateFormat is built on every call.
     */
    public static String formatTimestamp(String time) {
        long timestamp = Integer.parseInt(time) * 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(timestamp);
        return sdf.format(date);
    }


    /**
     * CommissionFragment uses this value as the time filter when its state is "0".
     */
    public String todayTimestamp() {
        long now = System.currentTimeMillis();
        //向下对齐到最近的天数（一天86400000ms）
        long oneDay = 1000 * 3600 * 24;
        // Floors the local time to a multiple of 86400000 ms, then takes the default zone's offset
        // off again, which gives the start of the local day. With an offset of 0 and now on day
        // D, this gives D*86400000.
        long offset = TimeZone.getDefault().getOffset(now);
        long dayStart = (now + offset) / oneDay * oneDay - offset;
        // Returns seconds plus one as a string: the example above yields D*86400 + 1.
        return (dayStart / 1000 + 1) + "";
    }

    /**
     * Runs the whole exchange on its own thread, so the result only appears later in
     * handleMessage. data is a query-style string that ParamEncoder turns into the single "params"
     * form field. The Message is obtained before the try so the catch block and finally can both
     * fill it. Once the try is reached, finally sends exactly one message.
     */
    protected void sendRequest(final String data, final Handler handler) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //编码
                String params = ParamEncoder.encode(data);
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("params", params);//添加键值对
                FormBody body = builder.build();
                Request request = new Request.Builder().url(AppConfig.apiUrl)
                        .post(body).build();
                Message message = handler.obtainMessage();

                try {
                    Response response = client.newCall(request).execute();

                    String responseContent = response.body().string();
                    //解析json
                    Map<String, Object> map = JsonParser.toMap(responseContent);
                    //请求响应成功
                    if (map.containsKey("state") && map.containsKey("msg")) {
                        // A reply counts as success only when it has both state and msg and state
                        // is "success". "nologin" first opens the login screen and then falls
                        // through to default, so it is reported as a failure like any other state.
                        switch (map.get("state").toString()) {

                            case "success":
                                message.what = 1;
                                break;
                            case "nologin":
                                LoginHelper.goLogin(getActivity());
                            default:
                                message.what = 2;
                                break;
                        }

                        // Subclass handlers parse this text again as JSON on success, so msg
                        // carries the payload and not just a notice.
                        message.obj = map.get("msg").toString();
                    } else {
                        //请求成功但接口出错
                        message.what = 2;
                        message.obj = "服务器异常";
                    }


                } catch (Exception e) {
                    message.what = 2;
                    message.obj = describeError(e);
                    // The exception is also posted to the Bugly crash reporter before the message
                    // goes out.
                    CrashReport.postCatchedException(e);
                } finally {

                    // Keeps obj non-null, since the handlers call msg.obj.toString() without a
                    // check.
                    if (message.obj == null) {
                        message.obj = "数据为null";
                    }
                    handler.sendMessage(message);
                }
            }
        });
        thread.start();
    }


    /**
     * Same flow as sendRequest, with an extra route form field sent next to params. Reply handling
     * and the what codes 1 and 2 are identical.
     */
    protected void sendRouteRequest(final String data, final String route, final Handler handler) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //编码
                String params = ParamEncoder.encode(data);
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();

                builder.add("params", params);//添加键值对
                builder.add("route", route);//添加键值对

                FormBody body = builder.build();
                Request request = new Request.Builder().url(AppConfig.apiUrl)
                        .post(body).build();
                Message message = handler.obtainMessage();
                try {
                    Response response = client.newCall(request).execute();

                    String responseContent = response.body().string();
                    //解析json
                    Map<String, Object> map = JsonParser.toMap(responseContent);
                    //请求响应成功
                    if (map.containsKey("state") && map.containsKey("msg")) {
                        switch (map.get("state").toString()) {

                            case "success":
                                message.what = 1;
                                break;
                            case "nologin":
                                LoginHelper.goLogin(getActivity());
                            default:
                                message.what = 2;
                                break;
                        }

                        message.obj = map.get("msg").toString();
                    } else {
                        //请求成功但接口出错
                        message.what = 2;
                        message.obj = "服务器异常";
                    }


                } catch (Exception e) {
                    message.what = 2;
                    message.obj = describeError(e);
                    CrashReport.postCatchedException(e);
                } finally {

                    if (message.obj == null) {
                        message.obj = "数据为null";
                    }
                    handler.sendMessage(message);
                }
            }
        });
        thread.start();
    }


    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

    }

    /**
     * Returns the hosting activity, which is null while the fragment is not attached.
     */
    protected Context getContextSafe() {
        return getActivity();
    }

    protected void startActivityWithIntent(Intent intent) {
        startActivity(intent);
    }
}
