/*
 * Lists the seller's crowdfunding orders as rows inflated into a plain LinearLayout. It loads only
 * once the view exists and the fragment is visible, so loading waits for both onCreateView and
 * setUserVisibleHint(true). The request reads its status and page from the hosting
 * CrowdFundingOrderActivity, and dataHandler turns the reply into rows. Pull-to-refresh clears the
 * rows and sends the same request again.
 */
package app.home;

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

import com.valtavex.seller.CrowdFundingOrderActivity;
import com.valtavex.seller.R;
import com.squareup.picasso.Picasso;

import app.config.AppConfig;
import app.util.JsonParser;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;
import java.util.Map;

public class CrowdFundingOrderFragment extends BaseFragment {

    private LinearLayout listContainer;
    private PtrClassicFrameLayout refreshLayout;
    private boolean viewCreated = false;
    private boolean visibleToUser = false;
    private View rootView;

    /**
     * Handles the reply from sendRequest: what 1 carries JSON text for a list of order maps, and
     * what 2 carries a message shown as a toast. Any other code is ignored.
     */
    Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {

                case 1:
                    List<Map<String, Object>> list = JsonParser.parseList(msg.obj.toString());
                    // An empty list adds no rows and only shows the no-data toast, so the
                    // container keeps whatever it held before.
                    if(list.size() >0)
                    {

                        for (Map<String,Object> map : list)
                        {
                            // Each map gets a fresh row view. A key missing from the map leaves
                            // that field as the layout's default text.
                            View itemView = View.inflate( getContextSafe(), R.layout.crowdfansd_order_item, null);
                            TextView tv_good_name = itemView.findViewById(R.id.crowdrothanslist_goodsname);
                            TextView tv_price = itemView.findViewById(R.id.crowdrothanslist_price);
                            TextView tv_order_sn = itemView.findViewById(R.id.crowdrothanslist_order_sn);
                            TextView tv_order_status = itemView.findViewById(R.id.crowdrothanslist_order_status);
                            TextView tv_goods_number = itemView.findViewById(R.id.crowdrothanslist_goods_number);
                            ImageView iv_good_img = itemView.findViewById(R.id.crowdrothanslist_goodsimg);
                            if(map.containsKey("goods_name"))
                            {
                                tv_good_name.setText(map.get("goods_name").toString());
                            }
                            if(map.containsKey("order_status"))
                            {
                                tv_order_status.setText(map.get("order_status").toString());
                            }
                            if(map.containsKey("order_id"))
                            {
                            }
                            if(map.containsKey("order_sn"))
                            {
                                tv_order_sn.setText(map.get("order_sn").toString());
                            }
                            if(map.containsKey("goods_number"))
                            {
                                tv_goods_number.setText(map.get("goods_number").toString());
                            }
                            if(map.containsKey("goods_price"))
                            {
                                tv_price.setText(map.get("goods_price").toString());
                            }
                            if(map.containsKey("goods_img"))
                            {
                                // The goods_img value is treated as a relative path and appended
                                // to a fixed base address. The no_image placeholder shows until
                                // the load finishes.
                                Picasso.get().load("http://www.shop.example/" + map.get("goods_img").toString()).placeholder(R.mipmap.no_image).into(iv_good_img);
                            }
                            // Rows are only appended, so every path that reloads must empty
                            // listContainer first, as initViews and the refresh runnable do.
                            listContainer.addView(itemView);
                        }
                    }
                    else
                    {
                        Toast.makeText(getContextSafe(), "暂无相关数据!", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 2:
                    Toast.makeText(getContextSafe(),msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Called from both onCreateView and setUserVisibleHint, and it does nothing until both flags
     * are set. This guards the case where the hint arrives before the view exists and root is
     * still null. Each passing call clears the rows, reloads and installs a new refresh handler.
     */
    private void initViews(View root) {

        // 仅在视图已创建且对用户可见时加载数据
        if(viewCreated == true && visibleToUser == true)
        {
            listContainer = root.findViewById(R.id.list_conent);
            listContainer.removeAllViews();
            refreshLayout = root.findViewById(R.id.refresh_layout);
            loadOrders();
            setupRefresh();
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.crowdfund_order_frmenet, container, false);
        // Set before initViews so that a fragment already marked visible loads right away.
        viewCreated = true;
        initViews(rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            this.initViews(rootView);

        } else {
            visibleToUser = false;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later visibility hint does not reach into a destroyed view.
        viewCreated = false;
    }
    private void setupRefresh() {
        // The one-second delay keeps the pull header on screen before the list is cleared.
        // refreshComplete runs before loadOrders, so the header closes without waiting for the
        // reply.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (listContainer != null) {
                            listContainer.removeAllViews();
                        }
                        refreshLayout.refreshComplete();
                        loadOrders();
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }
    private void loadOrders() {
        // The cast requires the host to be a CrowdFundingOrderActivity; any other host throws
        // ClassCastException. Its state and currentPage fields become the status and page
        // parameters, while the token comes from AppConfig.
        String postString = "token=" + AppConfig.token + "&type=sellercrowdfundingorderlist&status=" + ((CrowdFundingOrderActivity)getContextSafe()).state  + "&page=" +  ((CrowdFundingOrderActivity)getContextSafe()).currentPage;
        super.sendRequest(postString,dataHandler);
    }
}
