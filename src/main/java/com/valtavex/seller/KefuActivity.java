/*
 * Hosts a customer-message web page in a WebView, loading it with the saved token and a seller
 * user type in the query. File inputs on the page are answered natively: onShowFileChooser keeps
 * the page's callback and opens the picture picker, whose crop, compress and result steps end by
 * passing one file URI, or null on cancel, back through that stored callback. Back navigation goes
 * through web history first and reloads the page after a short delay, and the report button opens
 * ReportActivity.
 */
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

import com.valtavex.seller.report.ReportActivity;
import com.luck.picture.lib.entity.LocalMedia;

import app.config.AppConfig;

import java.io.File;
import java.util.ArrayList;

import app.util.SelectorImageEngine;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectModeConfig;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

public class KefuActivity extends SellerBaseActivity implements View.OnClickListener {

    private WebView webView;
    private ImageView webBackButton, reportButton;
    /**
     * Holds the callback from the latest onShowFileChooser until the picker's onResult or onCancel
     * answers it.
     */
    private ValueCallback filePathCallback;

    /**
     * The buttons are looked up in initWebView, so it must run before this.
     */
    private void bindClickListeners(){
        webBackButton.setOnClickListener(KefuActivity.this);
        reportButton.setOnClickListener(KefuActivity.this);
    }

    /**
     * Finds the views as well as configuring the WebView, so onCreate calls it before
     * bindClickListeners.
     */
    private void initWebView(){
        webBackButton = (ImageView)findViewById(R.id.backBtn3);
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

        // 设置WebView加载网络图片
        settings.setBlockNetworkImage(false);

        // 允许加载混合内容（HTTP和HTTPS）
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Every link opens inside this WebView; returning true tells the WebView the app has
        // handled the navigation.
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
                // The picker's result arrives asynchronously after the user chooses, so the
                // callback stored on the next line is in place by the time onResult or onCancel
                // uses it; returning true means the app will answer it.
                openImagePicker();
                KefuActivity.this.filePathCallback = filePathCallback;
                return true;
            }
        });

        String path = "https://www.seller-shop.example//mobile/index.php?r=user/index/getunreadmsg";
        String key = "token="+ AppConfig.token;
        // The token is appended after the path's existing query, followed by the user type.
        String url = path + "&" + key + "&usertype=seller";
        webView.loadUrl(url);//加载路径
    }

    private void reloadWebView(){
        // Waits 500 ms after goBack before reloading so the reload applies to the page navigated
        // back to.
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
        // Images only, four per row, camera tile shown, GIFs excluded; multiple mode with a
        // maximum of one, so a single image comes back in the result list.
        PictureSelector.create(KefuActivity.this)
                .openGallery(com.luck.picture.lib.config.SelectMimeType.ofImage())
                .setImageEngine(SelectorImageEngine.create())
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setMaxSelectNum(1)
                .isGif(false)
                .setCropEngine(new com.luck.picture.lib.engine.CropFileEngine() {
                    @Override
                    public void onStartCrop(Fragment fragment, Uri srcUri, Uri outUri, ArrayList<String> dataSource, int requestCode) {
                        com.yalantis.ucrop.UCrop cropper = com.yalantis.ucrop.UCrop.of(srcUri, outUri, dataSource);
                        // Crops to a square and caps the output at 200 by 200 pixels; the crop
                        // screen's preview images are loaded through Glide at 180 by 180.
                        cropper.withAspectRatio(1, 1);
                        cropper.withMaxResultSize(200, 200);
                        cropper.setImageEngine(new com.yalantis.ucrop.UCropImageEngine() {
                            @Override
                            public void loadImage(Context context, String url, ImageView imageView) {
                                com.bumptech.glide.Glide.with(context).load(url).override(180, 180).into(imageView);
                            }

                            @Override
                            public void loadImage(Context context, Uri uri, int width, int height, com.yalantis.ucrop.UCropImageEngine.OnCallbackListener<Bitmap> call) {
                                com.bumptech.glide.Glide.with(context).asBitmap().override(width, height).load(uri).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        // Reports a failed load as a null bitmap so the crop
                                        // screen gets an answer either way.
                                        if (call != null) {
                                            call.onCall(null);
                                        }
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                        if (call != null) {
                                            call.onCall(resource);
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }
                                });
                            }
                        });
                        cropper.start(fragment.getActivity(), fragment, requestCode);
                    }
                })
                .setCompressEngine(new com.luck.picture.lib.engine.CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener listener) {
                        Luban.with(context)
                                .load(source)
                                .ignoreBy(50)
                                .setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onError(String source, Throwable e) {
                                        // On failure the source is reported with no compressed
                                        // path.
                                        if (listener != null) {
                                            listener.onCallback(source, null);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        if (listener != null) {
                                            listener.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }
                                }).launch();
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {

                        String path = "";
                        // Prefers the compressed path over the real path; with a maximum of one
                        // selection the loop leaves the only chosen image's path.
                        for (int i = 0; i < result.size(); i++) {
                            LocalMedia image = result.get(i);

                            if (image.isCompressed()) {
                                path = image.getCompressPath();
                            } else {
                                path = image.getRealPath();
                            }

                        }

                        File file = new File(path);
                        // Answers the page's chooser with a single file URI.
                        KefuActivity.this.filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                    }

                    @Override
                    public void onCancel() {
                        // The page waits for an answer before it opens the chooser again.
                        KefuActivity.this.filePathCallback.onReceiveValue(null);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Going back in web history is followed by the delayed reload; only with no history left
        // does back close the activity.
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
            // With no history, onBackPressed checks canGoBack again, finds none and closes the
            // activity.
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
        // The layout is set before super.onCreate; titleView is used after it, once the base
        // activity has set it up.
        setContentView(R.layout.activity_kefu);
        super.onCreate(savedInstanceState);

        titleView.setText("客户消息");
        initWebView();
        bindClickListeners();
    }
}
