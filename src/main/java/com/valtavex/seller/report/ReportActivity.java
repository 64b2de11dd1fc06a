/*
 * Lets the user write a report of up to 300 characters, attach gallery photos, and submit both to
 * the server. Picked images appear as tiles in the flexbox container, each tagged with its file
 * path; on submit the tags are read back, each image is resized, compressed and Base64-encoded
 * into a bracketed, comma-separated string, and posted with the text on a background thread. The
 * worker reports back through messageHandler, which dismisses the progress dialog and either
 * finishes the activity or shows the error text. initViews must run before initListeners, because
 * the listeners are attached to the views it looks up.
 */
package com.valtavex.seller.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavex.seller.R;
import com.valtavex.seller.SellerBaseActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.bugly.crashreport.CrashReport;

import app.config.AppConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import app.util.ImageUrlHelper;
import app.util.JsonParser;
import app.util.LoginHelper;
import app.util.ParamEncoder;
import app.util.SelectorImageEngine;

import com.luck.picture.lib.basic.PictureSelector;

import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

//举报
public class ReportActivity extends SellerBaseActivity implements View.OnClickListener {
    private EditText contentEdit;

    /**
     * New image tiles are always inserted before this container's last child, and submitReport
     * later reads the image paths back from the tiles' tags.
     */
    private FlexboxLayout imageContainer;
    /**
     * Hidden once the container holds more than six children and shown again whenever any image
     * tile is removed.
     */
    private RelativeLayout addPhotoLayout;

    private TextView remainingCountText;
    private TextView submitButton;

    /**
     * Holds only the paths from the most recent pick; it is replaced on each result, so earlier
     * picks survive only as tile tags.
     */
    private ArrayList<String> imagePaths;

    private void initListeners(){
        addPhotoLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is recomputed from the current length, e.g. 295 characters shows 5
                // remaining.
                remainingCountText.setText("您还能输入" + (300 - contentEdit.getText().toString().length()) + "个字");
                if (contentEdit.getText().toString().length() > 300) {
                    // Drops only the last character, but setText fires this listener again, so an
                    // overshoot shrinks one character per re-entry: a paste reaching 302 is cut to
                    // 301, then 300, and the counter then reads 0.
                    contentEdit.setText(contentEdit.getText().toString().substring(0, contentEdit.getText().toString().length() - 1));
                    // setText resets the cursor, so it is moved back to the end of the trimmed
                    // text.
                    contentEdit.setSelection(contentEdit.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initViews() {
        contentEdit = findViewById(R.id.content_edit);

        imageContainer = findViewById(R.id.image_container);
        addPhotoLayout = findViewById(R.id.add_photo_layout);

        remainingCountText = findViewById(R.id.remaining_count_text);
        submitButton = findViewById(R.id.submit_button);
    }

    private void submitReport() {
        // Only a completely empty field is rejected; whitespace-only text is submitted.
        if (contentEdit.getText().toString().equals("")) {
            Toast.makeText(this, "评价内容不能留空", Toast.LENGTH_SHORT).show();
            return;
        }

        String imgSets = "";
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            // Only children whose runtime class is exactly RelativeLayout pass this check; the
            // add-photo tile is a RelativeLayout too but gets no tag in this class, so the tag
            // check below skips it.
            if (imageContainer.getChildAt(i).getClass().toString().equals("class android.widget.RelativeLayout")) {
                RelativeLayout layout = (RelativeLayout) imageContainer.getChildAt(i);
                if (layout.getTag() != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(layout.getTag().toString());
                    bitmap = ImageUrlHelper.resizeBitmap(bitmap, 520.0f);
                    bitmap = ImageUrlHelper.compressBitmap(bitmap, 170, true);
                    // Line breaks are stripped from the Base64 output so each image stays a single
                    // quoted entry; the trailing comma is removed after the loop.
                    imgSets += "\"" + ImageUrlHelper.encodeBase64(bitmap).replaceAll("(\r\n|\r|\n|\n\r)", "") + "\",";
                }
            }
        }

        // Two images give "A","B", which becomes ["A","B"]; with no images the string stays empty
        // and is sent as such.
        if (imgSets.length() > 1) {
            imgSets = "[" + imgSets.substring(0, imgSets.length() - 1) + "]";
        }

        try {
            // Round-trips the string through UTF-8 bytes; an unsupported charset aborts the submit
            // with a toast and a crash report.
            imgSets = new String(imgSets.getBytes("utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Toast.makeText(this, "参数编码异常，无法提交", Toast.LENGTH_SHORT).show();
            CrashReport.postCatchedException(e);
            return;
        }

        // The token travels inside the plain params string, which the worker thread encodes before
        // posting.
        sendReport("type=feedback&token=" + AppConfig.token, contentEdit.getText().toString(), imgSets, messageHandler);
    }

    /**
     * Shows the progress dialog on the calling thread, then runs the request on a new thread; the
     * result always reaches the handler from the finally block, which is what dismisses the
     * dialog.
     */
    private void sendReport(final String params, final String contDesc, final String imgSet, final Handler handler) {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String encodedParams = ParamEncoder.encode(params);
                OkHttpClient okHttpClient = new OkHttpClient();
                FormBody body = new FormBody.Builder()
                        .add("params", encodedParams)
                        .add("contDesc", contDesc)
                        .add("imgSet", imgSet)
                        .add("route", "v2/Index/controller/Report")
                        .build();
                Request request = new Request.Builder()
                        .url(AppConfig.apiUrl)
                        .post(body)
                        .build();
                // Obtained before the call so the finally block can send it on every path, success
                // or failure.
                Message message = handler.obtainMessage();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    Map<String, Object> map = JsonParser.toMap(response.body().string());
                    // A missing state makes equals throw, which lands in the catch and reports the
                    // timeout message with what set to 2.
                    if (map.get("state").equals("success")) {
                        message.what = 1;
                    } else if (map.get("state").equals("nologin")) {
                        message.what = 2;
                        message.obj = "请先登录!";
                        // Besides marking the message as a failure, this also sends the user to
                        // the login flow.
                        LoginHelper.goLogin(ReportActivity.this);
                    } else {
                        message.what = 2;
                    }
                    // The server's msg replaces any text set above in every branch; a missing msg
                    // throws and lands in the catch, which sets what to 2 even after a success.
                    message.obj = map.get("msg").toString();
                } catch (Exception ex) {
                    message.what = 2;
                    message.obj = "请求超时或服务器异常";
                    CrashReport.postCatchedException(ex);
                } finally {
                    // Ensures obj is never null, since the failure case of the handler calls
                    // toString on it.
                    if (message.obj == null) {
                        message.obj = "数据异常";
                    }
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Opens a multi-select image gallery with camera entry and preview, copying picked files into
     * the sandbox and compressing them with Luban before the result arrives.
     */
    private void pickImages() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(SelectorImageEngine.create())
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mimeType, OnKeyValueResultCallbackListener callback) {
                        if (callback == null) {
                            return;
                        }
                        // Maps each picked source path to a private sandbox copy that the selector
                        // then uses in place of the original.
                        String sandboxPath = com.luck.picture.lib.utils.SandboxTransformUtils.copyPathToSandbox(context, srcPath, mimeType);
                        callback.onCallback(srcPath, sandboxPath);
                    }
                })
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> uris, OnKeyValueResultCallbackListener callback) {
                    }
                })
                .isPreviewImage(true)
                .isDisplayCamera(true)
                .setMaxSelectNum(7 - imageContainer.getChildCount())
                .isGif(false)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(final Context context, ArrayList<Uri> uris, final OnKeyValueResultCallbackListener callback) {
                        Luban.with(context)
                                .load(uris)
                                .ignoreBy(200)
                                .setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(String source, File file) {
                                        if (callback != null) {
                                            callback.onCallback(source, file.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String source, Throwable throwable) {
                                        if (callback != null) {
                                            // On failure the source is paired with a null path, so
                                            // no compressed file is reported for it.
                                            callback.onCallback(source, null);
                                        }
                                    }
                                }).launch();
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        imagePaths = new ArrayList<>();
                        for (int i = 0; i < result.size(); i++) {
                            LocalMedia localMedia = result.get(i);
                            // Prefers the compressed file when one exists, otherwise the original
                            // path.
                            if (localMedia.isCompressed()) {
                                imagePaths.add(localMedia.getCompressPath());
                            } else {
                                imagePaths.add(localMedia.getRealPath());
                            }

                            final View itemView = View.inflate(ReportActivity.this, R.layout.layout_demo_image_item, null);
                            ImageView imageView = itemView.findViewById(R.id.image);
                            TextView removeButton = itemView.findViewById(R.id.remove_photo_button);
                            removeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removing any tile frees a slot, so the add-photo tile is
                                    // shown again.
                                    imageContainer.removeView(itemView);
                                    addPhotoLayout.setVisibility(View.VISIBLE);
                                }
                            });
                            // Decodes the full-size file for the preview; the tag set next is what
                            // submitReport later reads.
                            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(i)));
                            itemView.setTag(imagePaths.get(i));
                            // Inserting at the last index keeps the existing last child, the
                            // add-photo tile, at the end.
                            imageContainer.addView(itemView, imageContainer.getChildCount() - 1);
                        }

                        // More than six children means the selection limit is reached, so the
                        // add-photo tile is hidden.
                        if (imageContainer.getChildCount() > 6) {
                            addPhotoLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_photo_layout:
                // Hides the soft keyboard before opening the gallery; peekDecorView returns null
                // when no window decor exists yet, so that case is skipped.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                pickImages();
                break;
            case R.id.submit_button:
                submitReport();
                break;
        }
    }

    /**
     * Created during construction on the main thread, so its messages are handled there and may
     * touch views; what 1 is success, 2 is failure with text in obj.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    Toast.makeText(ReportActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 2:
                    Toast.makeText(ReportActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate; views are then looked up and listeners
        // attached, in that order.
        setContentView(R.layout.activity_report);
        super.onCreate(savedInstanceState);
        titleView.setText("举报");
        initViews();
        initListeners();
    }
}
