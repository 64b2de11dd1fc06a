/*
 * Shows one face-to-face payment order, passed in serialized form under the "data" intent extra,
 * and lets the user copy its order number. onCreate looks up and blanks the views, attaches the
 * copy listener, then fills the views from the order. The views must be found before bindData
 * writes to them. Without the extra, the screen closes at once.
 */
package com.valtavex.seller;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavex.seller.models.ServiceOrderListModel;
import com.squareup.picasso.Picasso;

import app.util.CircleTransform;
import app.util.ImageUrlHelper;
import app.util.DateFormatter;

public class FaceToFaceOrderDetailActivity extends SellerBaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView aliasText;
    private TextView amountText;
    private TextView orderSnText;
    private TextView addTimeText;
    private TextView payTimeText;
    private TextView statusText;
    private TextView copyOrderSnView;
    private LinearLayout payTimeLayout;

    /**
     * Set once in onCreate from the intent; if it is null, bindData leaves every field blank.
     */
    private ServiceOrderListModel order;

    private void initViews() {
        statusText = (TextView) findViewById(R.id.status);
        aliasText = (TextView) findViewById(R.id.alias);
        orderSnText = (TextView) findViewById(R.id.order_sn);
        amountText = (TextView) findViewById(R.id.amount);
        addTimeText = (TextView) findViewById(R.id.add_time);
        avatarView = (ImageView) findViewById(R.id.avatar);
        payTimeText = (TextView) findViewById(R.id.pay_time);
        copyOrderSnView = (TextView) findViewById(R.id.copy_order_sn);
        payTimeLayout = (LinearLayout) findViewById(R.id.paytime_layout);

        // Cleared so that no layout placeholder text shows if no order is bound.
        statusText.setText("");
        aliasText.setText("");
        amountText.setText("");
        orderSnText.setText("");
        addTimeText.setText("");
        payTimeText.setText("");
    }

    private void bindData() {
        if (order != null) {
            // random query parameter keeps the avatar from being served from cache
            String avatarUrl = ImageUrlHelper.getFullUrl(order.getUser_picture()) + "?" + Math.random();
            // fit and centerCrop scale the image to the view's bounds, and CircleTransform crops
            // it round. The profile drawable shows until the image loads.
            Picasso.get().load(avatarUrl).transform(new CircleTransform()).fit().centerCrop().placeholder(R.drawable.profile).into(avatarView);

            aliasText.setText(order.getAlias());
            // The amount is shown as the server gives it, after the yuan sign, e.g. 12.50 becomes
            // ￥12.50.
            amountText.setText("￥" + order.getOrder_amount());
            orderSnText.setText(order.getOrder_sn());
            addTimeText.setText(DateFormatter.formatTimestamp(order.getAdd_time()));
            // A missing pay time or "0" hides the whole pay-time row instead of showing a
            // formatted zero timestamp.
            if (order.getPay_time() == null || order.getPay_time().equals("0")) {
                payTimeLayout.setVisibility(View.GONE);
            } else {
                payTimeText.setText(DateFormatter.formatTimestamp(order.getPay_time()));
            }
            // The status name follows a fixed face-to-face payment label.
            statusText.setText("面对面支付 " + order.getStatusName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_order_sn:
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the displayed order number rather than reading the model, so it copies
                // whatever bindData wrote.
                ClipData cData = ClipData.newPlainText("orderSn", orderSnText.getText());
                manager.setPrimaryClip(cData);
                Toast.makeText(this, "订单复制成功!", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void bindListeners() {
        copyOrderSnView.setOnClickListener(FaceToFaceOrderDetailActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_to_face_order_detail);
        super.onCreate(savedInstanceState);
        titleView.setText("订单详情");
        Intent intent = getIntent();
        if (!intent.hasExtra("data")) {
            Toast.makeText(this, "参数不全", Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        initViews();
        bindListeners();
        order = (ServiceOrderListModel) intent.getSerializableExtra("data");
        bindData();
    }
}
