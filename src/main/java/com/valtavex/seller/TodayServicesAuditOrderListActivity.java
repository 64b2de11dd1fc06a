/*
 * Lists today's service orders for auditing, page by page, and audits an order from a scanned
 * code. loadOrders sends the current page number through the base route request. orderListHandler
 * closes the loading dialog, clears the list when on page 1, and inflates one row per order.
 * Pull-down refresh and load-more change currentPage before reloading. A scan result in
 * onActivityResult sends an audit request, and on success the handler broadcasts
 * "check_bill_success"; the receiver registered for that action resets to page 1 and reloads.
 */
package com.valtavex.seller;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavex.seller.models.ServiceOrderListModel;
import com.squareup.picasso.Picasso;

import app.config.AppConfig;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import app.util.CircleTransform;
import app.util.ImageUrlHelper;
import app.util.JsonParser;
import app.util.DateFormatter;

public class TodayServicesAuditOrderListActivity extends SellerBaseActivity {

    private LinearLayout listContainer;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Page index starting at 1, sent with every list request. Load-more advances it before the
     * request, and orderListHandler steps it back if that request fails.
     */
    protected int currentPage = 1;
    /**
     * Compared with requestCode in onActivityResult; a scan screen must be started with this same
     * code for its result to be handled here.
     */
    private int scanRequestCode = 0x457;

    /**
     * Receives the broadcast sent after a successful audit, including the one this activity sends
     * itself, and rebuilds the list from the first page.
     */
    BroadcastReceiver billSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentPage = 1;
            loadOrders();
        }
    };

    /**
     * Handles the audit request's reply. On success it shows the server message and broadcasts the
     * success action, so this screen and any other registered receivers reload. On failure it only
     * shows the error text.
     */
    Handler auditHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(TodayServicesAuditOrderListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    sendBroadcast(new Intent("check_bill_success"));
                    break;
                case 2:
                    Toast.makeText(TodayServicesAuditOrderListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    /**
     * Runs on the main thread with the list reply. On page 1 the old rows are removed first, so a
     * refresh replaces the list and load-more appends to it. The clearing happens before the
     * switch, so a failed first-page request also leaves the list empty.
     */
    Handler orderListHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            if (currentPage == 1) {
                listContainer.removeAllViews();
            }

            switch (msg.what) {
                case 1:
                    // On success obj holds the server's msg text, which is parsed here as a JSON
                    // array of orders.
                    List<ServiceOrderListModel> orders = JsonParser.parseList(msg.obj.toString(), ServiceOrderListModel.class);
                    // An empty page adds nothing, and rows added for earlier pages stay in place.
                    if (orders.size() > 0) {
                        for (ServiceOrderListModel order : orders) {
                            View orderView = LayoutInflater.from(TodayServicesAuditOrderListActivity.this).inflate(R.layout.service_order_list_item, listContainer, false);
                            TextView textOrderSn = (TextView) orderView.findViewById(R.id.orderSnTextView);
                            TextView textOrderCopy = (TextView) orderView.findViewById(R.id.orderSnTextViewCopy);
                            TextView textOrderPayTime = (TextView) orderView.findViewById(R.id.orderPayTimeTextView);

                            TextView textGoodsName = (TextView) orderView.findViewById(R.id.goodsNameTextView);
                            TextView textGoodsAttr = (TextView) orderView.findViewById(R.id.goodsAttrTextView);
                            TextView textGoodsPrice = (TextView) orderView.findViewById(R.id.goodsPriceTextView);
                            TextView textOrderState = (TextView) orderView.findViewById(R.id.orderStatusTextView);
                            TextView textTotal = (TextView) orderView.findViewById(R.id.totalTextView);
                            TextView rightTextview = (TextView) orderView.findViewById(R.id.rightTextview);
                            ImageView imageGoods = (ImageView) orderView.findViewById(R.id.goodsImageView);
                            LinearLayout chatLayout = (LinearLayout)  orderView.findViewById(R.id.chatLayout);
                            TextView aliasText = (TextView)  orderView.findViewById(R.id.seller_alias);
                            TextView serviceCanUse1 = (TextView)  orderView.findViewById(R.id.serviceCanUse1);
                            TextView serviceCanUse2 = (TextView)  orderView.findViewById(R.id.serviceCanUse2);
                            TextView serviceCanUse3 = (TextView)  orderView.findViewById(R.id.serviceCanUse3);
                            LinearLayout commentNote = (LinearLayout) orderView.findViewById(R.id.commentNote);

                            TextView commentText = (TextView) orderView.findViewById(R.id.numTextView);
                            LinearLayout serviceCanUseLayout = (LinearLayout)  orderView.findViewById(R.id.serviceCanUseLayout);

                            TextView serviceCanUseTip = (TextView)  orderView.findViewById(R.id.serviceCanUseTip);

                            // The comment row is always hidden on this screen.
                            commentNote.setVisibility(View.GONE);

                            textOrderState.setText("");
                            // The user id is stored on the view, and the click listener reads it
                            // back from v.getTag() instead of capturing the loop variable.
                            chatLayout.setTag(order.getUser_id());

                            chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(TodayServicesAuditOrderListActivity.this, ChatActivity.class).putExtra("user_id", v.getTag().toString());
                                    startActivity(intent);
                                }
                            });

                            aliasText.setText(order.getAlias());

                            // The row's tag holds order_id for opening the detail screen; the copy
                            // view's tag holds order_sn for the clipboard.
                            orderView.setTag(order.getOrder_id());
                            textOrderCopy.setTag(order.getOrder_sn());

                            textOrderCopy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    ClipData clipData = ClipData.newPlainText("orderSn", v.getTag().toString());
                                    clipboardManager.setPrimaryClip(clipData);
                                    Toast.makeText(TodayServicesAuditOrderListActivity.this, "订单复制成功!", Toast.LENGTH_SHORT).show();
                                }
                            });

                            textOrderSn.setText(order.getOrder_sn());
                            textOrderPayTime.setText(DateFormatter.formatTimestamp(order.getAdd_time()));
                            // Prices are shown with a yuan sign in front, exactly as the server
                            // returned them, with no formatting.
                            textGoodsPrice.setText("¥" + order.getGoods_price());
                            textGoodsAttr.setText(order.getGoods_attr());

                            // goods_number is used in two places; for example 3 gives "共3次服务" in
                            // the header and "X3" on the count badge.
                            rightTextview.setText("共"+order.getGoods_number()+"次服务");

                            commentText.setText("X" + order.getGoods_number());
                            textTotal.setText("¥" + order.getOrder_amount());

                            textOrderState.setText(order.getStatusName());

                            // Goods type "5" shows the buyer's picture instead of the goods
                            // thumbnail. Either image is cropped to a circle and shows a
                            // placeholder until it loads.
                            if( order.getGoods_type().equals("5")  ){
                                Picasso.get()
                                        .load(ImageUrlHelper.getFullUrl(order.getUser_picture()))
                                        .transform(new CircleTransform())
                                        .placeholder(R.drawable.ic_no_image)
                                        .into(imageGoods);
                            }else{
                                Picasso.get()
                                        .load(ImageUrlHelper.getFullUrl(order.getGoods_thumb()))
                                        .transform(new CircleTransform())
                                        .placeholder(R.drawable.ic_no_image)
                                        .into(imageGoods);
                            }

                            orderView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(TodayServicesAuditOrderListActivity.this, ServiceOrderDetailActivity.class).putExtra("order_id", v.getTag().toString());
                                    startActivity(intent);
                                }
                            });
                            textGoodsName.setText(order.getGoods_name());

                            // Rows are appended in the order the server returned them.
                            listContainer.addView(orderView);
                        }

                    }
                    break;
                case 2:
                    // Undoes the increment made by load-more so the next attempt asks for the same
                    // page again; page 1 is never stepped down.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    Toast.makeText(TodayServicesAuditOrderListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };

    /**
     * Builds the query for currentPage with a fixed tp value and empty begin time, end time and
     * search fields. Each call also opens a loading dialog through the base class.
     */
    private void loadOrders() {
        String params = "type=serviceOrderList&token=" + AppConfig.token + "&page=" + currentPage + "&tp=8&beginTime=&endTime=&searchCont=";
        sendRouteRequest(params, "v2/Seller/controller/MerchantsOrderManage", orderListHandler);
    }

    /**
     * Handles only results for scanRequestCode; a missing intent or missing extras are ignored
     * without any message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == scanRequestCode) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // result_type 1 carries the decoded text in result_string, and 2 shows a
            // decode-failure toast; any other value is ignored.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                // The scanned text is URI-encoded because it is placed inside the params string,
                // where a raw & or = would split it into extra fields.
                String params = "token=" + AppConfig.token + "&type=auditorder&order_sn=" + Uri.encode(result);
                sendRequest(params, auditHandler);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(TodayServicesAuditOrderListActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate so the base class can find titleView. The
        // next line uses titleView without a null check, so the layout must contain it.
        setContentView(R.layout.activity_today_audit_order_list);
        super.onCreate(savedInstanceState);
        titleView.setText("今日核单订单");

        listContainer = (LinearLayout) findViewById(R.id.listContainer);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        // Registered here and unregistered in onDestroy; the two calls must stay paired across the
        // activity's lifetime.
        registerReceiver(billSuccessReceiver, new IntentFilter("check_bill_success"));

        setupRefresh();

        loadOrders();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(billSuccessReceiver);
        super.onDestroy();
    }

    /**
     * Both callbacks wait one second, end the pull animation, change currentPage and then load.
     * The animation ends before the request is sent, so the loading dialog is what shows the wait.
     */
    private void setupRefresh() {
        refreshLayout.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Pull-down is allowed only when the content is scrolled to its top.
                return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;//读取第一页数据
                        refreshLayout.refreshComplete();
                        loadOrders();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.refreshComplete();
                        // The page number is advanced before the request is sent, and the failure
                        // branch of orderListHandler steps it back.
                        currentPage += 1;
                        loadOrders();
                    }
                }, 1000);
            }
        });
    }
}
