/*
 * Lists commission orders for one status with a running total. loadOrders builds a commission
 * query from the orderState argument and pageNumber and sends it through BaseFragment.sendRequest.
 * The handler sets the total_fee header and appends one commission_order_item view per entry of
 * order_list. Pull-down clears the list and reloads page 1, and pull-up asks for the next page;
 * the handler clamps pageNumber when it passes totalpage. The fragment must be hosted by
 * CommissionOrderActivity, since loadOrders casts its context to that class.
 */
package app.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavex.seller.CommissionOrderActivity;
import com.valtavex.seller.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;
import java.util.Map;

import app.config.AppConfig;
import app.util.JsonParser;

public class CommissionFragment extends BaseFragment {

    private View rootView;
    private LinearLayout orderContainer;
    private int pageNumber = 1;
    /**
     * Status filter taken from the "state" argument; "0" also adds the start of today as a time
     * filter.
     */
    private String orderState = "";
    private TextView totalFeeText;

    private PtrClassicFrameLayout refreshLayout;

    /**
     * Receives BaseFragment replies on the main thread and ignores them once detached. The total
     * is set before the page checks, so it updates even when the page is empty or past the end.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1:
                    //列表数据
                    Map<String, Object> map = JsonParser.toMap(msg.obj.toString());
                    //总计
                    if (map.containsKey("total_fee")) {
                        totalFeeText.setText("¥" + map.get("total_fee").toString());
                    }

                    //总页数为0
                    if (map.containsKey("totalpage")) {
                        // Matches only an Integer 0 from the parser; a string "0" falls to the
                        // next check instead.
                        if (map.get("totalpage").equals(0)) {
                            Toast.makeText(getContext(), "暂无相关数据!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //避免在加载完毕状态下多次下拉导致页数不断累加
                        if (Integer.parseInt(map.get("totalpage").toString()) < pageNumber) {
                            pageNumber = Integer.parseInt(map.get("totalpage").toString());
                            Toast.makeText(getContext(), "已加载完所有数据!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (map.containsKey("order_list")) {
                        List<Map<String, Object>> orderList = JsonParser.parseList(map.get("order_list").toString());

                        // An empty order_list adds nothing and shows no message.
                        if (orderList.size() > 0) {
                            for (Map<String, Object> order : orderList) {
                                View orderItem = LayoutInflater.from(getContext()).inflate(R.layout.commission_order_item, orderContainer, false);
                                TextView goodsName = (TextView) orderItem.findViewById(R.id.order_goods_name_text);
                                TextView goodsNumber = (TextView) orderItem.findViewById(R.id.goods_number_text);

                                TextView orderSn = (TextView) orderItem.findViewById(R.id.order_sn_text);
                                TextView orderPayTime = (TextView) orderItem.findViewById(R.id.order_pay_time_text);
                                TextView withdrawableText = (TextView) orderItem.findViewById(R.id.withdrawable_text);
                                TextView withdrawnText = (TextView) orderItem.findViewById(R.id.withdrawn_text);

                                TextView orderFeeText = (TextView) orderItem.findViewById(R.id.order_fee_text);
                                if (order.containsKey("order_sn")) {

                                    orderSn.setText(order.get("order_sn").toString());
                                }
                                if (order.containsKey("pay_time")) {

                                    // pay_time is seconds since the epoch. formatTimestamp renders
                                    // it in the device zone and throws on non-numeric text.
                                    orderPayTime.setText(BaseFragment.formatTimestamp(order.get("pay_time").toString()));
                                }
                                if (order.containsKey("total_fee")) {

                                    orderFeeText.setText("¥" + order.get("total_fee").toString());
                                }
                                if (order.containsKey("withdrawals")) {
                                    // Compared with the strings "0" and "1": "0" shows
                                    // withdrawable and "1" shows withdrawn. A numeric value
                                    // matches neither and leaves both labels at their layout
                                    // defaults.
                                    if (order.get("withdrawals").equals("0")) {
                                        withdrawnText.setVisibility(View.GONE);
                                        withdrawableText.setVisibility(View.VISIBLE);
                                    } else if (order.get("withdrawals").equals("1")) {
                                        withdrawnText.setVisibility(View.VISIBLE);
                                        withdrawableText.setVisibility(View.GONE);
                                    }
                                }

                                if (order.containsKey("goods_name")) {
                                    goodsName.setText(order.get("goods_name").toString());
                                }
                                if (order.containsKey("goods_number")) {
                                    goodsNumber.setText("x" + order.get("goods_number").toString());
                                }
                                // Orders are appended; only onRefreshBegin and bindViews clear the
                                // container.
                                orderContainer.addView(orderItem);
                            }


                        }
                    }
                    break;
                case 2:
                    Toast.makeText(getContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void bindViews(View containerView) {
        totalFeeText = (TextView) containerView.findViewById(R.id.total_fee_text);
        orderContainer = (LinearLayout) containerView.findViewById(R.id.order_container);
        refreshLayout = (PtrClassicFrameLayout) containerView.findViewById(R.id.commission_refresh_layout);
        orderContainer.removeAllViews();
    }


    /**
     * 加载佣金订单
     */
    private void loadOrders() {
        // Skips the request while the fragment is detached.
        if (getContext() == null) return;
        // Throws ClassCastException if the hosting activity is any other class.
        String state = ((CommissionOrderActivity) getContext()).state;
        // Example: orderState "0" and pageNumber 1 give
        // type=commission&token=<token>&time=<today>&status=0&stp=1&page=1. Any other state omits
        // the time part.
        String time = orderState.equals("0") ? ("&time=" + todayTimestamp()) : "";
        String params = "type=commission&token=" + AppConfig.token + time + "&status=" + orderState + "&stp=1" + "&page=" + pageNumber;
        sendRequest(params, handler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_commission, container, false);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // When arguments exist they must include "state". Otherwise getString returns null
                // and orderState.equals in loadOrders throws. Without arguments orderState stays
                // "", sent as an empty status.
                orderState = bundle.getString("state");
            }
            bindViews(rootView);

            loadOrders();
            initRefresh();
        } else {
            // Detaches the cached view from its previous parent so it can be added again without
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            //把rootView从父布局里移除
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    //初始化刷新组件
    private void initRefresh() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed run can land after the fragment is detached, so it stops
                        // before touching views or sending.
                        if (getActivity() == null) return;
                        if (orderContainer != null) {
                            orderContainer.removeAllViews();
                        }
                        pageNumber = 1;
                        refreshLayout.refreshComplete();
                        loadOrders();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        refreshLayout.refreshComplete();
                        //页码+1
                        pageNumber++;
                        // Example: after page 1 a pull-up sends page 2; the handler clamps it if
                        // totalpage is lower.
                        loadOrders();
                    }
                }, 1000);
            }
        });

    }


}
