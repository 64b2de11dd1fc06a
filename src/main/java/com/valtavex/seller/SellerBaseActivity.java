/*
 * Base activity for seller screens: it wires a shared title and back button, reports lifecycle
 * events to analytics and push services, and sends form POST requests to one API endpoint. Each
 * send method first shows a loading dialog. It then builds and runs a blocking OkHttp call on a
 * new background thread and turns the JSON reply, or the exception, into a Message whose what is 1
 * for success or 2 for failure and whose obj is a text. That Message is posted to the caller's
 * Handler. Nothing here closes the dialog, so the caller's handler is expected to call
 * dismissProgressDialog. Subclasses must call setContentView before super.onCreate so the shared
 * views can be found.
 */
package com.valtavex.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONException;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import app.dialog.LoadingDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import app.config.AppConfig;
import app.util.JsonParser;
import app.util.LoginHelper;
import app.util.ParamEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.FormBody;

public class SellerBaseActivity extends FragmentActivity {
    protected TextView titleView;
    protected ImageView backButton;
    protected int page = 1;

    /**
     * Holds the dialog opened by showProgressDialog; it is null while none is open through this
     * field.
     */
    protected LoadingDialog progressDialog;

    /**
     * Fills msg from a response body. A body with both a state key and a msg key gives what 1 for
     * "success" and 2 for any other state, and obj becomes the server's msg text. A body missing
     * either key gives what 2 with a generic server-error text. For example
     * {"state":"nologin","msg":"x"} gives what 2 and obj "x", and also starts the login flow.
     * Anything thrown while parsing is not caught here, so it reaches the sender's catch block.
     */
    private Message handleResponse(Message msg, String result) {
        Map<String, Object> map = JsonParser.toMap(result);
        if (map.containsKey("state") && map.containsKey("msg")) {
            switch (map.get("state").toString()) {
                case "success":
                    msg.what = 1;
                    break;
                case "nologin":
                    msg.what = 2;
                    msg.obj = "请先登录!";
                    // Also sends the user to the login screen; the what/obj pair is still filled
                    // in and delivered to the handler.
                    LoginHelper.goLogin(SellerBaseActivity.this);
                    break;
                default:
                    msg.what = 2;
                    break;
            }

            // Runs after every branch of the switch, so when both keys exist obj always ends up as
            // the server's msg text.
            msg.obj = map.get("msg").toString();
        } else {
            msg.what = 2;
            msg.obj = "服务器异常";
        }
        return msg;
    }

    /**
     * Picks a user-facing text from the exception type, testing timeouts, unknown hosts, refused
     * connections and JSON errors in turn. Any other exception gets a generic prefix followed by
     * e.toString(). The stack trace is printed first.
     */
    private String getErrorMessage(Exception e) {
        e.printStackTrace();
        String errorMessage = "";
        if (e instanceof SocketTimeoutException) {
            errorMessage = "请求超时";
        } else if (e instanceof UnknownHostException) {
            errorMessage = "没有网络";
        } else if (e instanceof ConnectException) {
            errorMessage = "网络连接";
        } else if (e instanceof JSONException) {
            errorMessage = "服务器异常";
        } else {
            errorMessage = "未知异常" + e.toString();
        }

        return errorMessage;
    }

    /**
     * Nulling the field after dismiss makes a second call do nothing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Each call creates a new dialog and replaces the field, so only the most recent dialog can be
     * closed through dismissProgressDialog.
     */
    public void showProgressDialog() {
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
    }

    /**
     * Posts only the encoded params field, with no route. The request runs on a new thread because
     * execute() blocks. The outcome always reaches handler as exactly one message.
     */
    protected void sendRequest(final String params, final Handler handler) {
        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // params is a query-style string such as "type=...&token=..."; it is encoded as a
                // whole and sent as the single form field "params".
                String encodedParams = ParamEncoder.encode(params);

                OkHttpClient client = new OkHttpClient();
                Request request = null;

                FormBody.Builder bodyBuilder = new FormBody.Builder();
                bodyBuilder.add("params", encodedParams);
                FormBody body = bodyBuilder.build();

                request = new Request.Builder()
                        .url(AppConfig.apiUrl)
                        .post(body)
                        .build();

                // The message comes from the caller's handler, so sendMessage delivers it on that
                // handler's thread.
                Message msg = handler.obtainMessage();
                try {
                    // Blocks until the whole body is read; network errors and failures while
                    // reading the body both end up in the catch block.
                    String result = client.newCall(request).execute().body().string();
                    msg = handleResponse(msg, result);
                } catch (Exception e) {
                    msg.what = 2;
                    msg.obj = getErrorMessage(e);
                    // Besides being turned into a message, the exception is reported to Bugly as a
                    // caught exception.
                    CrashReport.postCatchedException(e);
                } finally {
                    // Because this is in finally, a message is sent on every path, and obj is
                    // never null, so handlers can call obj.toString() safely.
                    if (msg.obj == null) {
                        msg.obj = "数据为null";
                    }

                    handler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * Works like sendRequest but adds a "route" form field, which names the server-side controller
     * path the request is for.
     */
    protected void sendRouteRequest(final String params, final String route, final Handler handler){
        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String encodedParams = ParamEncoder.encode(params);

                OkHttpClient client = new OkHttpClient();
                Request request = null;

                FormBody.Builder bodyBuilder = new FormBody.Builder();
                bodyBuilder.add("params",encodedParams );
                bodyBuilder.add("route", route);
                FormBody body = bodyBuilder.build();
                request = new Request.Builder()
                        .url(AppConfig.apiUrl)
                        .post(body)
                        .build();

                Message msg = handler.obtainMessage();
                try {
                    String result = client.newCall(request).execute().body().string();
                    msg = handleResponse(msg, result);
                } catch (Exception e) {
                    msg.what = 2;
                    msg.obj = getErrorMessage(e);
                    CrashReport.postCatchedException(e);
                } finally {
                    if (msg.obj == null) {
                        msg.obj = "数据为null";
                    }

                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Adds each postData entry as an extra form field after params and route. A null or empty map
     * sends only those two fields. A key that repeats "params" or "route" is added as another
     * field rather than replacing the first one.
     */
    protected void sendRouteRequestWithParams(final String params, final String route, final Map<String, String> postData, final Handler handler){
        showProgressDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String encodedParams = ParamEncoder.encode(params);

                OkHttpClient client = new OkHttpClient();
                Request request = null;

                FormBody.Builder bodyBuilder = new FormBody.Builder();
                bodyBuilder.add("params",encodedParams );
                bodyBuilder.add("route", route);
                if(postData!=null && postData.size()>0){
                    for(Map.Entry<String, String> entry: postData.entrySet()){
                        bodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                }

                FormBody body = bodyBuilder.build();
                request = new Request.Builder()
                        .url(AppConfig.apiUrl)
                        .post(body)
                        .build();

                Message msg = handler.obtainMessage();
                try {
                    String result = client.newCall(request).execute().body().string();
                    msg = handleResponse(msg, result);
                } catch (Exception e) {
                    msg.what = 2;
                    msg.obj = getErrorMessage(e);
                    CrashReport.postCatchedException(e);
                } finally {
                    if (msg.obj == null) {
                        msg.obj = "数据为null";
                    }

                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Looks up the shared title and back views. They are found only if the subclass has already
     * set its content view; otherwise both stay null and are skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = (TextView) findViewById(R.id.titleTextView);
        if (titleView != null) {
            // Shows the activity label by default; subclasses may overwrite the text after
            // super.onCreate.
            titleView.setText(this.getTitle());
        }

        backButton = (ImageView) findViewById(R.id.backImageView);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        // Tells the Umeng push agent that the app has started, once per created activity.
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onPause and onResume are reported to Umeng analytics as a pair so it can time how long
        // each screen is shown.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }
}
