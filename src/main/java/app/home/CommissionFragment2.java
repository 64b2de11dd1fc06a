/*
 * Shows a paged list of commission orders, with their total amount, for the status passed in the
 * "state" argument. onCreateView inflates the view once, binds it, loads page 1 and installs the
 * pull handler. loadOrders sends the query, and orderHandler turns the reply into rows appended to
 * orderContainer. Pull-to-refresh clears the rows and reloads page 1, while load-more raises
 * pageNumber and appends the next page. pageNumber is shared by all of these, and orderHandler
 * pulls it back when the server reports fewer pages than were requested.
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

import app.config.AppConfig;
import app.util.JsonParser;

import com.valtavex.seller.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;
import java.util.Map;

public class CommissionFragment2 extends BaseFragment {

    /**
     * Kept across onCreateView calls so the list and its loaded pages survive. On reuse it is only
     * detached from its old parent, because a view can have only one parent.
     */
    private View rootView;
    private LinearLayout orderContainer;
    private PtrClassicFrameLayout refreshLayout;
    /**
     * One-based page sent as "page". Load-more raises it, refresh resets it to 1, and orderHandler
     * clamps it down to the server's last page.
     */
    private int pageNumber = 1;
    /**
     * Sent as "status". The value "0" also adds a time parameter to the query.
     */
    private String orderStatus = "";
    private TextView totalFeeText;

    /**
     * 创建或复用根视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup, the first load and the pull handler run only on the first call. Later calls
        // return the same view with its rows intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_commission_layout, container, false);

            Bundle bundle = this.getArguments();
            if (bundle != null) {
                orderStatus = bundle.getString("state");
            }
            bindViews(rootView);

            loadOrders();
            setRefreshHandler();

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void bindViews(View rootView) {
        orderContainer = rootView.findViewById(R.id.order_list);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        totalFeeText = rootView.findViewById(R.id.total_fee);
        // The container starts empty because orderHandler only ever appends rows.
        orderContainer.removeAllViews();
    }

    private void loadOrders() {

        // No request is sent while getContext() returns null.
        if (this.getContext() != null) {
            String timingParam = "";
            if(orderStatus.equals("0")){
                // For status "0" the request also carries todayTimestamp() as "time". Other
                // statuses send no time.
                timingParam = "&time=" + todayTimestamp();
            }
            // Example: status "1" on page 2 gives "type=commission&token=…&status=1&stp=0&page=2",
            // with a time part inserted before status only for "0".
            String params = "type=commission&token=" + AppConfig.token + timingParam + "&status=" + orderStatus + "&stp=0&page=" + pageNumber;
            sendRequest(params, orderHandler);
        }
    }

    /**
     * what 1 carries the JSON reply text and what 2 a message shown as a toast. Other codes are
     * ignored.
     */
    Handler orderHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // A response that arrives while getActivity() returns null is dropped before any view
            // is touched.
            if (getActivity() == null) {
                return;
            }

            switch (message.what) {
                case 1:
                    Map<String, Object> result = JsonParser.toMap(message.obj.toString());

                    // total_fee is shown whenever it is present, even when the page check below
                    // returns before any row is added.
                    if (result.containsKey("total_fee")) {
                        String totalFee = result.get("total_fee").toString();
                        totalFeeText.setText("总金额：  ¥" + totalFee);
                    }

                    if (result.containsKey("totalpage")) {
                        // The comparison is with the Integer 0, so it matches only when the parser
                        // yields a number. In that case a "no data" toast is shown and nothing is
                        // added.
                        if (result.get("totalpage").equals(0)) {
                            Toast.makeText(getContext(), "暂无相关数据!", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Past the last page, pageNumber is pulled back so each further
                            // load-more overshoots by one again and repeats the toast. Example:
                            // totalpage 3 with pageNumber 4 sets pageNumber to 3, shows "all
                            // loaded" and adds no rows.
                            if (Integer.parseInt(result.get("totalpage").toString()) < pageNumber) {
                                pageNumber = Integer.parseInt(result.get("totalpage").toString());
                                Toast.makeText(getContext(), "已加载完所有数据!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    if (result.containsKey("order_list")) {
                        List<Map<String, Object>> dataList = JsonParser.parseList(result.get("order_list").toString());
                        if (dataList.size() > 0) {
                            for (Map<String, Object> data : dataList) {
                                // The row is inflated with orderContainer as parent for its layout
                                // params but is not attached. addView at the end of the loop
                                // attaches it.
                                View orderView = LayoutInflater.from(getContext()).inflate(R.layout.commission_order_layout, orderContainer, false);

                                TextView goodsName = orderView.findViewById(R.id.goods_name);
                                TextView goodsCount = orderView.findViewById(R.id.goods_number);
                                TextView orderSn = orderView.findViewById(R.id.order_sn);
                                TextView payTime = orderView.findViewById(R.id.pay_time);
                                TextView withdrawalText = orderView.findViewById(R.id.withdrawals_text);
                                TextView withdrawals = orderView.findViewById(R.id.withdrawals);
                                TextView commissionMoney = orderView.findViewById(R.id.commission_money);


                                // Each field is set only when its key is present, so a missing key
                                // leaves the layout's default text.
                                if (data.containsKey("order_sn")) {
                                    orderSn.setText(data.get("order_sn").toString());
                                }

                                if (data.containsKey("pay_time")) {
                                    payTime.setText(formatTimestamp(data.get("pay_time").toString()));
                                }

                                if (data.containsKey("total_fee")) {
                                    commissionMoney.setText("¥" + data.get("total_fee").toString());
                                }

                                if (data.containsKey("withdrawals")) {
                                    // "0" shows withdrawalText and hides withdrawals, and "1" does
                                    // the reverse. Any other value keeps the layout's visibility.
                                    if (data.get("withdrawals").equals("0")) {
                                        withdrawals.setVisibility(View.GONE);
                                        withdrawalText.setVisibility(View.VISIBLE);
                                    } else if (data.get("withdrawals").equals("1")) {
                                        withdrawals.setVisibility(View.VISIBLE);
                                        withdrawalText.setVisibility(View.GONE);
                                    }
                                }

                                if (data.containsKey("goods_name")) {
                                    goodsName.setText(data.get("goods_name").toString());
                                }

                                if (data.containsKey("goods_number")) {
                                    goodsCount.setText("x" + data.get("goods_number").toString());
                                }
                                orderContainer.addView(orderView);
                            }
                        }
                    }
                    break;

                case 2:
                    Toast.makeText(getContext(), message.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    private void setRefreshHandler() {

        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts a refresh only when the content is scrolled to its top, as
                // judged by the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            // After 1000 ms this calls refreshComplete(), moves to the next page and loads it. The
            // new rows are appended below the existing ones.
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
                        loadOrders();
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
                        // Rows are cleared here rather than in orderHandler, which only appends.
                        // Without this, a refresh would add page 1 again below the old rows.
                        if(orderContainer != null){
                            orderContainer.removeAllViews();
                        }
                        pageNumber = 1;
                        refreshLayout.refreshComplete();
                        loadOrders();
                    }
                }, 1000);
            }
        });
    }
}
