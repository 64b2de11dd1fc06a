/*
 * Shows shipment tracking for one parcel. onCreate reads the waybill number and carrier from the
 * launching Intent and builds a tracking query URL from them. It loads that URL in a WebView that
 * keeps every navigation inside itself. If either extra is missing, it shows a toast and closes.
 */
package com.valtavex.seller;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * 物流信息页
 */
public class SelLogisticsActivity extends SellerBaseActivity {

    /**
     * Both start empty and are replaced only when both extras are present; they are appended to
     * the query string as given.
     */
    private String invoiceNo = "";
    private String shippingName = "";

    private WebView webView;

    /**
     * Needs the inflated layout, so it runs only from onCreate after setContentView; an empty
     * carrier gives a bare "&com=" in the URL.
     */
    private void loadTrackingPage() {
        webView = (WebView) findViewById(R.id.sel_logistics_webview);
        String url = "https://m.kuaidi100.com/app/query/?coname=indexall&nu=" +
                invoiceNo + "&com=" + shippingName + "&callbackurl=";
        setupWebView(url);
    }

    private void setupWebView(String url) {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);       // 启用 DOM 存储
        settings.setDatabaseEnabled(true);         // 启用数据库存储
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setBlockNetworkImage(false); // 确保图片加载
        settings.setPluginState(WebSettings.PluginState.ON); // 启用插件

        // Loading the requested URL into the same view and returning true keeps link taps inside
        // this WebView instead of passing them to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base activity's onCreate already runs
        // with these views in place; keep this order.
        setContentView(R.layout.activity_sel_logistics);
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // hasExtra only checks that the keys exist, so whatever strings they hold go straight into
        // the URL.
        if (i.hasExtra("invoice_no") && i.hasExtra("shipping_name")) {
            invoiceNo = i.getStringExtra("invoice_no");
            shippingName = i.getStringExtra("shipping_name");
            loadTrackingPage();
        } else {
            Toast.makeText(this, "参数不全", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
