package com.valtavex.seller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.g_2;
import com.valtavex.seller.report.ReportActivity;
import com.luck.picture.lib.entity.LocalMedia;

import g2.AppConfig;

import java.io.File;
import java.util.ArrayList;

import m2.SelectorImageEngine;

import n4.k_2;

import top.zibin.luban.e_2;
import top.zibin.luban.h_2;

import u4.b0_2;
import u4.l_2;

public class KefuActivity extends SellerBaseActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView backButton3, reportButton;
    private ValueCallback filePathCallback;

    private void bindClickListeners(){
        backButton3.setOnClickListener(KefuActivity.this);
        reportButton.setOnClickListener(KefuActivity.this);
    }

    private void initWebView(){
        backButton3 = (ImageView)findViewById(R.id.backBtn3);
        webView = (WebView)findViewById(R.id.servicePage);
        reportButton = (ImageView) findViewById(R.id.share_button2);

        WebSettings settings = webView.getSettings();

        // 允许加载JavaScript
        settings.setJavaScriptEnabled(true);

        // 允许加载本地文件
        settings.setAllowFileAccess(true);

        // 允许WebView自适应屏幕大小
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // 设置WebView支持缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);

        // 设置WebView加载网络图片
        settings.setBlockNetworkImage(false);

        // 允许加载混合内容（HTTP和HTTPS）
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 点击页面中的链接时，在当前WebView中加载新的页面
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                openImagePicker();
                KefuActivity.this.filePathCallback = filePathCallback;
                return true;
            }
        });

        String path = "http://www.seller-shop.example//mobile/index.php?r=user/index/getunreadmsg";
        String key = "token="+ AppConfig.token;
        String url = path + "&" + key + "&usertype=seller";
        webView.loadUrl(url);//加载路径
    }

    private void reloadWebView(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 重新加载当前页面
                webView.reload();
            }
        }, 500);
    }

    // 打开相册选择图片，结果回传给网页的文件选择
    private void openImagePicker(){
        k_2.a(KefuActivity.this)
                .c(o4.e_2.c())
                .g(SelectorImageEngine.create())
                .h(4)
                .l(2)
                .d(true)
                .b(true)
                .i(1)
                .c(false)
                .f(new r4.d_2() {
                    @Override
                    public void a(Fragment fragment, Uri srcUri, Uri outUri, ArrayList<String> dataSource, int requestCode) {
                        x5.b_2 cropper = x5.b_2.i(srcUri, outUri, dataSource);
                        cropper.l(1, 1);
                        cropper.m(200, 200);
                        cropper.j(new x5.d_2() {
                            @Override
                            public void a(Context context, String url, ImageView imageView) {
                                ((g_2) com.bumptech.glide.b_2.t(context).r(url).Q(180, 180)).v0(imageView);
                            }

                            @Override
                            public void b(Context context, Uri uri, int width, int height, x5.d_2.a_2<Bitmap> call) {
                                ((g_2) com.bumptech.glide.b_2.t(context).l().Q(width, height)).x0(uri).s0(new b2.c_2<Bitmap>() {
                                    @Override
                                    public void b(Drawable errorDrawable) {
                                        if (call != null) {
                                            call.a(null);
                                        }
                                    }

                                    @Override
                                    public void d(Bitmap resource, c2.b_2<? super Bitmap> transition) {
                                        if (call != null) {
                                            call.a(resource);
                                        }
                                    }

                                    @Override
                                    public void h(Drawable placeholder) {

                                    }
                                });
                            }
                        });
                        cropper.k(fragment.q(), fragment, requestCode);
                    }
                })
                .e(new r4.b_2() {
                    @Override
                    public void a(Context context, ArrayList<Uri> source, l_2 listener) {
                        e_2.k(context)
                                .q(source)
                                .l(50)
                                .r(new h_2() {
                                    @Override
                                    public void a() {

                                    }

                                    @Override
                                    public void b(String source, Throwable e) {
                                        if (listener != null) {
                                            listener.a(source, null);
                                        }
                                    }

                                    @Override
                                    public void c(String source, File compressFile) {
                                        if (listener != null) {
                                            listener.a(source, compressFile.getAbsolutePath());
                                        }
                                    }
                                }).m();
                    }
                })
                .a(new b0_2() {
                    @Override
                    public void a(ArrayList result) {

                        String path = "";
                        for (int i = 0; i < result.size(); i++) {
                            LocalMedia image = (LocalMedia) result.get(i);

                            if (image.L()) {
                                path = image.l();
                            } else {
                                path = image.B();
                            }

                        }

                        File file = new File(path);
                        KefuActivity.this.filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            reloadWebView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn3:
                if (webView.canGoBack()) {
                    webView.goBack();
                    reloadWebView();
                } else {
                    onBackPressed();
                }
                break;
            case R.id.share_button2:
                startActivity(new Intent().setClass(this, ReportActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kefu);
        super.onCreate(savedInstanceState);

        titleView.setText("客户消息");
        initWebView();
        bindClickListeners();
    }
}
