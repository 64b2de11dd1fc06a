/*
 * Shows one service order to the seller and lets them verify (核单) it. onCreate reads the order id,
 * blanks the views and requests the detail; detailHandler parses the JSON reply into orderDetail
 * and fills the screen, using the status flag to decide whether the verify button appears.
 * Verification starts in showVerifyDialog, either by scanning a QR code (result read in
 * onActivityResult) or by typing a code, and both requests report to checkBillHandler. On success
 * that handler broadcasts check_bill_success, which this activity's own receiver catches to reload
 * the detail.
 */
package com.valtavex.seller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valtavex.seller.models.ServiceOrderDetailModel;
import com.squareup.picasso.Picasso;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import app.dialog.InputDialog;
import app.dialog.ScanOrInputDialog;

import app.config.AppConfig;

import app.util.DateFormatter;
import app.util.ImageUrlHelper;
import app.util.JsonParser;

import app.callback.OnInputConfirmListener;

/**
 * 服务订单详情
 */
public class ServiceOrderDetailActivity extends SellerBaseActivity implements View.OnClickListener {

    private TextView verifyButton, chatButton, payTimeText, extraText, remarkText, priceText, amountText, quantityText, aliasText;
    private ImageView thumbImage, statusIcon;
    private LinearLayout commentLayout, chatLayout, payTimeLayout, balanceLayout;

    private TextView statusText, goodsNameText, orderSnText, copyOrderSnButton, addTimeText, amountLabel, goodsAttrText, serviceCountText, balanceText;

    private ServiceOrderDetailModel orderDetail;
    private String orderId = "";
    /**
     * Passed to startActivityForResult for the scanner and matched in onActivityResult; any value
     * works as long as both places use this field.
     */
    private int scanRequestCode = 1111;

    /**
     * Registered in onCreate and removed in onDestroy; any check_bill_success broadcast, including
     * the one checkBillHandler sends, reloads the detail.
     */
    BroadcastReceiver checkBillReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            loadOrderDetail();
        }
    };

    /**
     * Handles the reply to loadOrderDetail: what 1 carries the JSON body, what 2 an error text
     * that is only toasted; the progress dialog is closed in both cases.
     */
    Handler detailHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    // orderDetail is replaced on every reload; openChat reads it, so until the
                    // first reply arrives chat shows the missing-id toast.
                    orderDetail = JsonParser.fromJson(msg.obj.toString(), ServiceOrderDetailModel.class);
                    aliasText.setText(orderDetail.getAlias());
                    orderSnText.setText(orderDetail.getOrder_sn());
                    goodsNameText.setText(orderDetail.getGoods_name());
                    priceText.setText("￥" + orderDetail.getGoods_price());
                    goodsAttrText.setText(orderDetail.getGoods_attr());
                    Picasso.get().load(ImageUrlHelper.getFullUrl(orderDetail.getGoods_thumb())).fit().centerCrop().config(Bitmap.Config.RGB_565).placeholder(R.drawable.icon_error).into(thumbImage);
                    quantityText.setText("X" + orderDetail.getGoods_number());
                    amountText.setText("￥" + orderDetail.getOrder_amount());
                    addTimeText.setText(DateFormatter.formatTimestamp(orderDetail.getAdd_time()));
                    statusText.setText(orderDetail.getStatusName());
                    // A pay time of null or "0" means no payment and hides the whole pay-time row;
                    // otherwise it is formatted the same way as add_time.
                    if (orderDetail.getPay_time() == null || orderDetail.getPay_time().equals("0")) {
                        payTimeLayout.setVisibility(View.GONE);
                    } else {
                        payTimeText.setText(DateFormatter.formatTimestamp(orderDetail.getPay_time()));
                    }
                    // The chat button is always hidden here; chatLayout still opens chat through
                    // onClick.
                    chatButton.setVisibility(View.GONE);
                    // The status flag picks the bottom area: 1 and 5 hide the button, 7 only
                    // relabels the amount, 3 shows verification unless a refund is pending. Any
                    // other flag leaves the button as initViews or an earlier reload left it.
                    switch (orderDetail.getStatusFlag()) {
                        case 1:
                            verifyButton.setVisibility(View.GONE);
                            amountLabel.setText("总金额");
                            break;
                        case 7:
                            amountLabel.setText("总金额");
                            break;
                        case 5:
                            verifyButton.setVisibility(View.GONE);
                            break;
                        case 3:
                            // applyRefund 1 overrides the server's status name with "refunding"
                            // and keeps the button hidden.
                            if (orderDetail.getApplyRefund() == 1) { //退款中
                                statusText.setText("退款中");
                                verifyButton.setText("查看详情");
                                verifyButton.setVisibility(View.GONE);
                                verifyButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(ServiceOrderDetailActivity.this, "查看退款详情", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                statusText.setText("退款中");
                            } else {
                                // Showing the button and setting this listener replaces the
                                // activity-wide listener from bindClickListeners, so a tap opens
                                // the verify dialog.
                                verifyButton.setVisibility(View.VISIBLE);
                                verifyButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showVerifyDialog();
                                    }
                                });
                            }
                            break;
                    }
                    // orderId is taken from the reply, so later reloads (e.g. after a verification
                    // broadcast) request the id the server returned.
                    orderId = orderDetail.getOrder_id();
                    serviceCountText.setText("共" + orderDetail.getGoods_number() + "次服务");
                    if (orderDetail.getCommentStatus() == 1) {
                        commentLayout.setVisibility(View.VISIBLE);
                    }
                    // The balance row is shown only for a positive balance; 0.0 leaves it hidden
                    // as initViews set it.
                    if (orderDetail.getBalance_m() > 0.0) {
                        balanceLayout.setVisibility(View.VISIBLE);
                        balanceText.setText("￥" + orderDetail.getBalance_m());
                    }
                    break;
                case 2:
                    Toast.makeText(ServiceOrderDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 选择核单方式：扫码或输码
     */
    private void showVerifyDialog() {
        // The dialog reports the picked option as a string, "scanQrcode" or "inputCode"; any other
        // value does nothing.
        ScanOrInputDialog scanOrInputDialog = new ScanOrInputDialog(this, new OnInputConfirmListener() {
            @Override
            public void onConfirm(String choice) {
                if (choice.equals("scanQrcode")) {
                    //扫描二维码
                    if (ContextCompat.checkSelfPermission(ServiceOrderDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //申请相机权限
                        ActivityCompat.requestPermissions(ServiceOrderDetailActivity.this, new String[]{Manifest.permission.CAMERA}, 1);//自定义的code
                    } else {
                        // With camera permission the scanner opens; without it the branch above
                        // only asks for the permission, and the scanner waits for another tap.
                        startActivityForResult(new Intent(ServiceOrderDetailActivity.this, CaptureActivity.class), scanRequestCode);
                    }
                } else if (choice.equals("inputCode")) {
                    //输码核单
                    InputDialog inputDialog = new InputDialog(ServiceOrderDetailActivity.this, new OnInputConfirmListener() {
                        @Override
                        public void onConfirm(String inputCode) {
                            // The typed code is sent with type auditorderbycode and an empty
                            // order_sn; the result goes to checkBillHandler.
                            sendRequest("type=auditorderbycode&token=" + AppConfig.token + "&order_sn=&code=" + inputCode, checkBillHandler);
                        }
                    });
                    inputDialog.setTitleAndHint("输码核单", "请输入核单码进行核单");
                    inputDialog.show();
                }
            }
        });
        scanOrInputDialog.show();
    }

    /**
     * onClick has no case for the bottom button, so its listener here does nothing until status 3
     * replaces it.
     */
    private void bindClickListeners() {
        chatButton.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        copyOrderSnButton.setOnClickListener(this);
    }

    /**
     * Must run after setContentView; optional rows start hidden and texts blank, so the screen
     * stays empty until detailHandler fills it.
     */
    private void initViews() {
        serviceCountText = (TextView) findViewById(R.id.service_count);
        goodsAttrText = (TextView) findViewById(R.id.goods_attr);
        statusText = (TextView) findViewById(R.id.status_text);
        aliasText = (TextView) findViewById(R.id.alias);
        goodsNameText = (TextView) findViewById(R.id.goods_name);
        orderSnText = (TextView) findViewById(R.id.order_sn);
        priceText = (TextView) findViewById(R.id.price);
        quantityText = (TextView) findViewById(R.id.quantity);
        amountText = (TextView) findViewById(R.id.amount);
        addTimeText = (TextView) findViewById(R.id.add_time);
        remarkText = (TextView) findViewById(R.id.remark);
        extraText = (TextView) findViewById(R.id.extra);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        thumbImage = (ImageView) findViewById(R.id.thumb);
        statusIcon = (ImageView) findViewById(R.id.status_icon);
        amountLabel = (TextView) findViewById(R.id.amount_text);
        chatButton = (TextView) findViewById(R.id.chat_button);
        verifyButton = (TextView) findViewById(R.id.bottom_button);
        payTimeText = (TextView) findViewById(R.id.pay_time);
        chatLayout = (LinearLayout) findViewById(R.id.chat_user_layout);
        copyOrderSnButton = (TextView) findViewById(R.id.copy_order_sn);
        payTimeLayout = (LinearLayout) findViewById(R.id.pay_time_layout);
        balanceLayout = (LinearLayout) findViewById(R.id.balance_layout);
        balanceText = (TextView) findViewById(R.id.balance);

        //默认不显示
        balanceLayout.setVisibility(View.GONE);
        verifyButton.setVisibility(View.GONE);
        commentLayout.setVisibility(View.GONE);

        //清空文本
        aliasText.setText("");
        statusText.setText("");
        goodsAttrText.setText("");
        goodsNameText.setText("");
        priceText.setText("");
        quantityText.setText("");
        amountText.setText("");
        orderSnText.setText("");
        addTimeText.setText("");
        payTimeText.setText("");
    }

    //打开聊天
    private void openChat() {
        // A user_id of 0, or no detail yet, counts as missing. The id is passed to the chat screen
        // as a string extra.
        if (orderDetail == null || orderDetail.getUser_id() == 0) {
            Toast.makeText(this, "缺少user_id", Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent();
            i.setClass(this, ChatActivity.class).putExtra("user_id", orderDetail.getUser_id() + "");
            startActivity(i);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理二维码扫描结果
        if (requestCode == scanRequestCode) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text, which is URL-encoded and sent as
                // order_sn for verification; 2 means decoding failed; other values are ignored.
                switch (bundle.getInt("result_type")) {
                    case 1:
                        String result = bundle.getString("result_string");
                        sendRequest("token=" + AppConfig.token + "&type=auditorder&order_sn=" + Uri.encode(result), checkBillHandler);
                        break;
                    case 2:
                        Toast.makeText(ServiceOrderDetailActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both chat views lead to the same openChat check.
        switch (v.getId()) {
            case R.id.chat_button:
                openChat();
                break;
            case R.id.chat_user_layout:
                openChat();
                break;
            // Copies whatever the order number view shows, which is blank until the detail has
            // loaded.
            case R.id.copy_order_sn:
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("orderSn", orderSnText.getText()));
                Toast.makeText(this, "订单复制成功!", Toast.LENGTH_SHORT).show();
            default:
                break;
        }
    }

    /**
     * Handles a verification reply: what 1 toasts the server message and broadcasts
     * check_bill_success so checkBillReceiver reloads the detail; what 2 only toasts.
     */
    Handler checkBillHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    Toast.makeText(ServiceOrderDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("check_bill_success"));
                    break;
                case 2:
                    Toast.makeText(ServiceOrderDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so titleView is used only after the base
        // activity's onCreate has run.
        setContentView(R.layout.activity_service_order_detail);
        super.onCreate(savedInstanceState);
        titleView.setText("订单详情");
        Intent intent = getIntent();
        // A missing order_id only shows a toast; the activity does not finish and goes on to build
        // and send the detail request.
        if (!intent.hasExtra("order_id")) {
            Toast.makeText(this, "参数不全", Toast.LENGTH_SHORT).show();
        }
        orderId = intent.getStringExtra("order_id");
        initViews();
        bindClickListeners();
        loadOrderDetail();
        // Registered after the first load request and paired with unregisterReceiver in onDestroy,
        // so it listens for the activity's whole lifetime.
        registerReceiver(checkBillReceiver, new IntentFilter("check_bill_success"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(checkBillReceiver);
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail() {
        // Sends the order id and the shared token to the route given here; the reply arrives in
        // detailHandler, which fills the views.
        sendRouteRequest("type=serviceOrderDetail&orderID=" + orderId + "&token=" + AppConfig.token, "v2/Seller/controller/MerchantsOrderManage", detailHandler);
    }
}
