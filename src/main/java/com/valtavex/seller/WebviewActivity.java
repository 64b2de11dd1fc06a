/*
 * Shows a web page inside the app, taking the address from the "url" extra. A missing address or a
 * relative one is resolved against a fixed base address. Links are kept inside the same WebView,
 * and the progress bar and header title follow the page as it loads. The back key steps back
 * through the WebView history before leaving the activity.
 */
package com.valtavex.seller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebviewActivity extends Activity {
    private LinearLayout backLayout;//返回按钮
    private TextView titleView;

    private String url;
    private String[] images = new String[2];;
    private Bitmap bm;
    private WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_webview);

        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        titleView = (TextView) findViewById(R.id.webTitleTextView);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent startingIntent = getIntent();

        url = startingIntent.getStringExtra("url");

        if (url == null || url.length() <= 0) {
            url = "http://www.seller-app.example/";
        } else {
            if (url.contains("http://") || url.contains("https://")) {
                url = url;
            } else {
                url = "http://www.seller-app.example/" + url;
            }

        }
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webView.loadUrl(url);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        //如果不设置WebChromeClient，则WebView无法处理javascript的对话框，网页标题等。onProgressChanged()方法中可以监听到进度变化
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hidden once a page has loaded, shown again while the next one loads
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });

        //方法实现WebView里面的链接还是在当前WebView里打开，而不是调用系统的浏览器打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true after loading the URL here tells the WebView the navigation has
                // already been handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Skips a null bitmap and one that is already recycled before recycling it.
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the WebView has history, back goes to the previous page. Only on the first
            // page does it fall through to normal back handling, which leaves the activity. In
            // both cases true is returned to mark the key as handled.
            if (webView.canGoBack()) {
                webView.goBack();//返回上一页面
            } else {
                onBackPressed();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
