/*
 * Shows a web chat page in a WebView, signing in through the token in the query. Every link stays
 * inside the same view, and back steps through the page history first.
 */
package com.valtavex.seller;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.config.AppConfig;

/**
 * The chat page with one buyer ("user_id" extra), on the site of KefuActivity's message page.
 */
public class ChatActivity extends SellerBaseActivity {
    private WebView webView;

    private void initWebView() {
        webView = (WebView) findViewById(R.id.chat_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView
                // instead of an external browser.
                view.loadUrl(url);
                return true;
            }
        });

        String path = "https://www.seller-shop.example//mobile/index.php?r=user/index/chat";
        String key = "token=" + AppConfig.token;
        // The query carries the token, usertype=seller and the buyer id from the user_id extra.
        String url = path + "&" + key + "&usertype=seller&user_id=" + getIntent().getStringExtra("user_id");
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and closes the screen only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        super.onCreate(savedInstanceState);
        initWebView();
    }
}
