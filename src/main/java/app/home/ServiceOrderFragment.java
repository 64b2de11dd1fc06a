/*
 * Shows a paged list of service orders and lets the merchant verify an order by scanning a QR code
 * or typing a code. loadOrderList builds the query from status, date range and keyword, which come
 * from the arguments or from applyFilter, and sends it to one route. Status "6" replies go to
 * paidHandler and all others to orderListHandler; both clear the list on page 1, append on later
 * pages and step pageNumber back on failure. Pull-to-refresh and load-more change pageNumber and
 * reload after a 1000 ms delay. Both verification paths report to verifyResultHandler, whose
 * success broadcast is caught by checkBillReceiver, which reloads page 1.
 */
package app.home;

import android.Manifest;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.callback.OnInputConfirmListener;
import app.config.AppConfig;
import app.dialog.InputDialog;
import app.dialog.ScanOrInputDialog;
import app.listener.FilterListener;
import app.util.DateFormatter;
import app.util.ImageUrlHelper;
import app.util.JsonParser;

import com.valtavex.seller.ChatActivity;
import com.valtavex.seller.FaceToFaceOrderDetailActivity;
import com.valtavex.seller.R;
import com.valtavex.seller.ServiceOrderDetailActivity;
import com.valtavex.seller.models.ServiceOrderListModel;
import com.squareup.picasso.Picasso;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;
import java.util.Map;

public class ServiceOrderFragment extends BaseFragment implements FilterListener {

    /**
     * The view is inflated once and reused. On reuse it is detached from its previous parent
     * before being returned.
     */
    private View rootView;
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout orderContainer;
    /**
     * One-based page sent as "page". At 1 the handlers clear the list before adding rows; above 1
     * they append.
     */
    protected int pageNumber = 1;
    /**
     * Sent as "tp", and it also chooses the reply handler. It comes from the "status" argument and
     * may be replaced by a filter's "status". While it is null or empty, no request is sent.
     */
    private String status = "";
    /**
     * beginTime, endTime and searchKeyword are filled from filterParams and kept between loads. A
     * later filter without one of these keys reuses the earlier value.
     */
    private String beginTime = "";
    private String endTime = "";
    private String searchKeyword = "";
    /**
     * onActivityResult compares against this code to pick out the scanner result.
     */
    private int scanRequestCode = 1111;
    /**
     * Null until applyFilter passes a map. loadOrderList reads the keys beginTime, endTime,
     * searchCont and status from it.
     */
    private Map<String, String> filterParams = null;
    /**
     * Holds the dialog opened by the check button, which verifyResultHandler hides when a
     * verification reply arrives.
     */
    private ScanOrInputDialog verifyDialog = null;

    /**
     * Passes the whole list model under "data" to FaceToFaceOrderDetailActivity. Rows of the paid
     * list and goods type "5" rows use it.
     */
    private void openOrderDetail(ServiceOrderListModel model) {
        Intent intent = new Intent();
        intent.putExtra("data", model);
        intent.setClass(getContext(), FaceToFaceOrderDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 创建或复用根视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Setup runs only while rootView is null, so the receiver is registered once and later
        // calls reuse the same view. Here only a filter that came before the view is loaded;
        // later loads start from a filter, a refresh or a broadcast.
        if (rootView == null) {

            Bundle bundle = this.getArguments();
            if (bundle != null) {
                status = bundle.getString("status");
            }

            rootView = inflater.inflate(R.layout.fragment_order_layout, container, false);

            bindViews(rootView);

            setRefreshHandler();

            // Registered for the "check_bill_success" action that verifyResultHandler broadcasts,
            // so a successful verification reloads page 1.
            getActivity().registerReceiver(checkBillReceiver, new IntentFilter("check_bill_success"));
            loadOrderList();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, which runs once per instance because it is
        // guarded by rootView being null.
        getActivity().unregisterReceiver(checkBillReceiver);
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.service_refresh_layout);
        orderContainer = view.findViewById(R.id.service_order_list);
    }


    /**
     * 加载订单数据
     */
    private void loadOrderList() {

        // Only keys present in the filter overwrite the fields. Missing keys keep the values from
        // the previous load.
        if (filterParams != null) {
            if (filterParams.containsKey("beginTime")) {
                beginTime = filterParams.get("beginTime");
            }

            if (filterParams.containsKey("endTime")) {
                endTime = filterParams.get("endTime");
            }

            if (filterParams.containsKey("searchCont")) {
                searchKeyword = filterParams.get("searchCont");
            }

            if (filterParams.containsKey("status")) {
                status = filterParams.get("status");
            }
        }

        // Without a status no request is sent, and the list keeps whatever it already shows.
        if (status == null || status.equals("")) {
            return;
        }

        // Only searchKeyword is URL-encoded. Example: page 2, status "3", no dates and the keyword
        // "a b" give
        // "type=serviceOrderList&token=…&page=2&tp=3&beginTime=&endTime=&searchCont=a%20b".
        String params = "type=serviceOrderList&token=" + AppConfig.token + "&page=" + pageNumber + "&tp="
                + status + "&beginTime=" + beginTime + "&endTime=" + endTime + "&searchCont=" + Uri.encode(searchKeyword);

        // Both cases use the same route. Status "6" replies are drawn with the simpler paid-order
        // row, and all others with the full service row.
        if (status.equals("6")) {
            sendRouteRequest(params, "v2/Seller/controller/MerchantsOrderManage", paidHandler);
        } else {
            sendRouteRequest(params, "v2/Seller/controller/MerchantsOrderManage", orderListHandler);
        }

    }
    /**
     * 加载状态为6的订单
     */
    Handler paidHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // A result that arrives while getActivity() returns null is dropped.
            if (getActivity() == null) {
                return;
            }

            // The clear happens before the reply code is checked, so a failed page-1 request also
            // empties the list.
            if (pageNumber == 1) {
                orderContainer.removeAllViews();
            }

            switch (message.what) {
                case 1:

                    // On what 1, message.obj holds JSON array text that is parsed straight into
                    // models. An empty list adds nothing.
                    List<ServiceOrderListModel> dataList = JsonParser.parseList(message.obj.toString(), ServiceOrderListModel.class);
                    if (dataList.size() > 0) {
                        for (final ServiceOrderListModel data : dataList) {
                            View orderView = LayoutInflater.from(getContext()).inflate(R.layout.service_order_item_layout, orderContainer, false);
                            // The row is attached before its fields are filled. Rows appear in the
                            // order of the reply.
                            orderContainer.addView(orderView);

                            orderView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openOrderDetail(data);
                                }
                            });

                            TextView orderStatus = orderView.findViewById(R.id.order_status);
                            TextView statusName = orderView.findViewById(R.id.status_name);
                            TextView orderSn = orderView.findViewById(R.id.paid_order_sn);
                            TextView copyBtn = orderView.findViewById(R.id.copy_text);
                            TextView dateText = orderView.findViewById(R.id.date_text);
                            TextView userName = orderView.findViewById(R.id.customer_name);
                            TextView amountText = orderView.findViewById(R.id.order_amount);
                            ImageView userImage = orderView.findViewById(R.id.customer_image);

                            // The status name fills both status_name and order_status.
                            statusName.setText(data.getStatusName());
                            orderStatus.setText(data.getStatusName());
                            orderSn.setText(data.getOrder_sn());
                            dateText.setText(DateFormatter.formatTimestamp(data.getAdd_time()));
                            userName.setText(data.getAlias());
                            amountText.setText("¥" + data.getOrder_amount());

                            String headImage = ImageUrlHelper.getFullUrl(data.getUser_picture());
                            // The avatar is scaled to the view and decoded as RGB_565, which uses
                            // half the memory of ARGB_8888. user_icon shows until the image loads.
                            Picasso.get().load(headImage).fit().centerCrop().config(Bitmap.Config.RGB_565).placeholder(R.drawable.user_icon).into(userImage);

                            // The click reads the order number back from this tag and copies it to
                            // the clipboard under the label "orderSn".
                            copyBtn.setTag(data.getOrder_sn());
                            copyBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText("orderSn", view.getTag().toString()));
                                    Toast.makeText(getContext(), "订单复制成功!", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    break;

                case 2:
                    // This undoes the increment made by load-more, so the next load-more asks for
                    // the same page again. Example: a failed request for page 3 sets pageNumber to
                    // 2, and the next load-more requests page 3 again.
                    if (pageNumber > 1) {
                        pageNumber -= 1;
                    }
                    Toast.makeText(getContext(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 加载订单列表
     */
    Handler orderListHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // A result that arrives while getActivity() returns null is dropped.
            if (getActivity() == null) {
                return;
            }

            // As in paidHandler, page 1 clears the list even when the reply is an error.
            if (pageNumber == 1) {
                orderContainer.removeAllViews();
            }

            switch (message.what) {

                case 1:

                    List<ServiceOrderListModel> dataList = JsonParser.parseList(message.obj.toString(), ServiceOrderListModel.class);
                    if (dataList.size() > 0) {
                        for (final ServiceOrderListModel data : dataList) {
                            View orderView = LayoutInflater.from(getContext()).inflate(R.layout.face_to_face_order_layout, orderContainer, false);

                            final TextView serviceTitle = orderView.findViewById(R.id.service_title);
                            final TextView orderSn = orderView.findViewById(R.id.face_order_sn);
                            final TextView copyBtn = orderView.findViewById(R.id.copy_order_sn);
                            final TextView addTime = orderView.findViewById(R.id.add_time);
                            final TextView price = orderView.findViewById(R.id.price);
                            final TextView servicePrice = orderView.findViewById(R.id.order_price);
                            final TextView amountText = orderView.findViewById(R.id.amount_text);
                            final TextView operation = orderView.findViewById(R.id.service_operate);
                            final TextView shouldpayText = orderView.findViewById(R.id.shouldpay_text);
                            final TextView serviceNum = orderView.findViewById(R.id.service_num);
                            final ImageView serviceImage = orderView.findViewById(R.id.service_image);
                            final LinearLayout chatLayout = orderView.findViewById(R.id.chat_layout);
                            final TextView chatName = orderView.findViewById(R.id.chat_name);
                            final LinearLayout refundStatus = orderView.findViewById(R.id.refund_status);
                            final LinearLayout operateLayout = orderView.findViewById(R.id.operate_layout);
                            final TextView serviceNumText = orderView.findViewById(R.id.service_number_text);
                            final TextView checkBtn = orderView.findViewById(R.id.check_btn);
                            final TextView extraButton = orderView.findViewById(R.id.extra_button);
                            final TextView bnySign = orderView.findViewById(R.id.byn_sign);

                            // Each row starts with the operation bar hidden and the status text
                            // blank. Only status flag 3 without a refund shows the bar again.
                            operateLayout.setVisibility(View.GONE);
                            operation.setText("");

                            // The user id is kept on chatLayout's tag and passed to ChatActivity
                            // as "user_id".
                            chatLayout.setTag(data.getUser_id());
                            chatLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), ChatActivity.class).putExtra("user_id", view.getTag().toString());
                                    startActivity(intent);
                                }
                            });

                            chatName.setText(data.getAlias());

                            // The row's tag holds order_id. Rows whose goods type is not "5" send
                            // it to ServiceOrderDetailActivity when clicked.
                            orderView.setTag(data.getOrder_id());
                            copyBtn.setTag(data.getOrder_sn());
                            copyBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                    cmb.setPrimaryClip(ClipData.newPlainText("orderSn", view.getTag().toString()));
                                    Toast.makeText(getContext(), "订单复制成功!", Toast.LENGTH_SHORT).show();
                                }
                            });
                            orderSn.setText(data.getOrder_sn());
                            addTime.setText(DateFormatter.formatTimestamp(data.getAdd_time()));
                            servicePrice.setText("¥" + data.getGoods_price());
                            bnySign.setText(data.getGoods_attr());
                            serviceNum.setText("共" + data.getGoods_number() + "次服务");
                            amountText.setText("X" + data.getGoods_number());
                            price.setText("¥" + data.getOrder_amount());
                            operation.setText(data.getStatusName());

                            // Flags 1 and 7 only change the payment label, and flag 3 sets up
                            // verification or the refund state. Any other flag keeps the defaults
                            // set above.
                            int statusFlag = data.getStatusFlag();

                            switch (statusFlag) {

                                case 1:
                                    shouldpayText.setText("应付款：");
                                    break;

                                case 3:

                                    // With a refund applied, the row shows the refund marker and
                                    // "退款中" in place of the status name, and the check button is
                                    // hidden.
                                    if (data.getApplyRefund() == 1) {
                                        refundStatus.setVisibility(View.VISIBLE);
                                        operation.setText("退款中");
                                        checkBtn.setVisibility(View.GONE);
                                        checkBtn.setText("查看详情");
                                        checkBtn.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View view) {
                                                Toast.makeText(getContext(), "查看退款详情", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    } else {
                                        // Without a refund, the check button opens
                                        // ScanOrInputDialog, which reports "scanQrcode" or
                                        // "inputCode" to choose how the order is verified.
                                        extraButton.setVisibility(View.GONE);
                                        checkBtn.setText("去核单");
                                        checkBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                verifyDialog = new ScanOrInputDialog(getContext(), new OnInputConfirmListener() {
                                                    @Override
                                                    public void onConfirm(String text) {

                                                        if (text.equals("scanQrcode")) {

                                                            // Without the camera permission, only the permission
                                                            // request is made (code 1) and the scanner is not
                                                            // opened. The merchant has to choose scanning again
                                                            // after granting it.
                                                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
                                                            } else {
                                                                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                                                // The scan result comes back in onActivityResult
                                                                // under scanRequestCode.
                                                                startActivityForResult(intent, scanRequestCode);
                                                            }
                                                        } else if (text.equals("inputCode")) {
                                                            InputDialog dialog = new InputDialog(getContext(), new OnInputConfirmListener() {
                                                                @Override
                                                                public void onConfirm(final String text) {
                                                                    // The typed-code path sends an empty order_sn and
                                                                    // passes the text as code. The scan path in onActivityResult sends
                                                                    // the scanned text as order_sn instead.
                                                                    ServiceOrderFragment.super.sendRequest("type=auditorderbycode&token=" + AppConfig.token + "&order_sn=&code=" + text, verifyResultHandler);
                                                                }
                                                            });
                                                            dialog.setTitleAndHint("输码核单", "请输入核单码进行核单");
                                                            dialog.show();
                                                        }
                                                    }
                                                });
                                                verifyDialog.show();
                                            }
                                        });

                                        operateLayout.setVisibility(View.VISIBLE);
                                    }

                                    break;

                                case 7:
                                    shouldpayText.setText("应付：");
                                    break;
                            }

                            // Goods type "5" rows show the customer's picture and open the
                            // face-to-face detail with the whole model. Other rows show the goods
                            // thumbnail and open the service detail by the order id held in the
                            // row tag.
                            if (data.getGoods_type().equals("5")) {
                                String headImage = ImageUrlHelper.getFullUrl(data.getUser_picture());
                                Picasso.get().load(headImage).fit().centerCrop().config(Bitmap.Config.RGB_565).placeholder(R.drawable.user_icon).into(serviceImage);

                                orderView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openOrderDetail(data);
                                    }
                                });
                            } else {
                                String headImage = ImageUrlHelper.getFullUrl(data.getGoods_thumb());
                                Picasso.get().load(headImage).fit().centerCrop().config(Bitmap.Config.RGB_565).placeholder(R.drawable.user_icon).into(serviceImage);

                                orderView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(), ServiceOrderDetailActivity.class).putExtra("order_id", view.getTag().toString());
                                        startActivity(intent);
                                    }
                                });
                            }

                            serviceTitle.setText(data.getGoods_name());

                            // The row is attached only after its click handlers and images are
                            // set, unlike the paid list, which attaches first.
                            orderContainer.addView(orderView);
                        }
                    }
                    break;
                case 2:
                    // Same rollback as in paidHandler: a failed later page lowers pageNumber so
                    // load-more retries that page.
                    if (pageNumber > 1) {
                        pageNumber -= 1;
                    }
                    Toast.makeText(getContext(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * Fires for "check_bill_success" and reloads from page 1, so the reply handler replaces the
     * rows rather than appending them.
     */
    BroadcastReceiver checkBillReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pageNumber = 1;
            loadOrderList();
        }
    };
    private void setRefreshHandler() {

        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts a refresh only when the content is at its top, as judged by
                // the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            // After 1000 ms this calls refreshComplete(), advances the page and loads it. The
            // handlers append because pageNumber is now above 1.
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        refreshLayout.refreshComplete();
                        pageNumber += 1;
                        loadOrderList();
                    }
                }, 1000);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // Only the page is reset here. The reply handler clears the old rows when
                        // the page-1 reply arrives.
                        pageNumber = 1;
                        refreshLayout.refreshComplete();
                        loadOrderList();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 接收筛选参数
     */
    @Override
    public void applyFilter(final Map<String, String> params) {
        // The map itself is stored, not copied, so loadOrderList reads whatever it holds at load
        // time.
        filterParams = params;
        // Resetting to page 1 makes the filtered result replace the current rows instead of being
        // appended. Before onCreateView there are no rows to fill, so onCreateView loads it.
        pageNumber = 1;
        if (rootView != null) {
            loadOrderList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * 处理扫码返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes get no handling beyond the superclass call above.
        if (requestCode == scanRequestCode) {

            if (data == null) {
                return;
            }

            Bundle bundle = data.getExtras();

            if (bundle == null) {
                return;
            }

            // result_type 1 carries the decoded text in result_string, which is sent URL-encoded
            // as order_sn. Type 2 means the code could not be decoded. Any other value does
            // nothing.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                String params = "token=" + AppConfig.token + "&type=auditorder&order_sn=" + Uri.encode(result);
                sendRequest(params, verifyResultHandler);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(getContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    Handler verifyResultHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // A result that arrives while getActivity() returns null is dropped.
            if (getActivity() == null) {
                return;
            }

            // The choice dialog is hidden for both reply codes, so it closes whether the
            // verification passed or failed.
            verifyDialog.hide();

            switch (message.what) {

                case 1:
                    Toast.makeText(getContext(), message.obj.toString(), Toast.LENGTH_LONG).show();
                    // The broadcast reaches checkBillReceiver, which reloads page 1 so the
                    // verified order shows its new state.
                    getActivity().sendBroadcast(new Intent("check_bill_success"));
                    break;

                case 2:
                    // On failure only the server's message is shown. The list is not reloaded.
                    Toast.makeText(getContext(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
