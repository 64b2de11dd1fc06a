/*
 * Shows a seller's goods orders split across eight status tabs, each backed by its own
 * GoodsOrderFragment page in a ViewPager, and puts a per-status count into each tab label. Tab
 * clicks and page swipes both go through selectTab, which restyles the tabs, moves the pager and
 * records currentIndex. The page-change listener then pushes the shared filter (status index,
 * begin and end timestamps, search text) into the current fragment through loadCurrentList.
 * loadOrderQty sends the same filter to the stats route, and qtyHandler writes the counts back
 * into the labels. The date dialog and the refresh button rerun both loads, while the broadcast
 * receiver refreshes only the counts.
 */
package com.valtavex.seller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.valtavex.seller.models.GoodsOrderQtyModel;

import app.config.AppConfig;
import app.base.TabPagerAdapter;

import app.dialog.DateRangeDialog;

import app.home.GoodsOrderFragment;

import java.util.HashMap;
import java.util.Map;

import app.listener.FilterListener;
import app.util.DateFormatter;
import app.util.JsonParser;
import app.callback.DateRangeListener;

public class GoodsOrderListActivity extends SellerBaseActivity implements View.OnClickListener {

    /**
     * The day strings are what the date dialog shows and is seeded with; the timestamps below are
     * what the requests send.
     */
    private String startDate,endDate;//开始时间和结束时间
    /**
     * Empty strings mean no date filter, so the first requests after launch carry blank beginTime
     * and endTime unless the today extra is set.
     */
    private String beginTimestamp="" , endTimestamp="";
    private DateRangeDialog dateRangeDialog;//日期选择器

    private TextView tabAll,tabUnPay,tabGrouping,tabUnDeliver,tabHadDeliver,tabRefunding,tabFinished,tabHadCancel;
    private LinearLayout tabLayout,searchButton;
    private ImageView refreshButton,headerBackButton;
    private ViewPager viewPager;
    private EditText searchInput;
    private TabPagerAdapter pagerAdapter;
    /**
     * Selected tab and page position, 0 to 7, also sent as the status parameter; it stays null
     * until a tab is selected, and then loadCurrentList applies nothing.
     */
    private Integer currentIndex;
    /**
     * Set in loadCurrentList to the page fragment that last received a filter.
     */
    private FilterListener currentFragment;//当前页面 Fragment
    /**
     * True only after onCreate registers refreshReceiver, which needs a non-empty index extra;
     * onDestroy checks it so it never unregisters a receiver that was not registered.
     */
    private boolean receiverRegistered;

    /**
     * Walks the tab container recursively so tabs nested in inner layouts are also reset to the
     * unselected colours; views that are neither TextView nor ViewGroup are left alone.
     */
    private void resetTabStyles(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            // 如果是 TextView，则重置样式
            if (child instanceof TextView) {
                child.setBackgroundColor(getResources().getColor(R.color.line));
                ((TextView) child).setTextColor(getResources().getColor(R.color.darkness));
                // 递归遍历子 ViewGroup
            } else if (child instanceof ViewGroup) {
                resetTabStyles((ViewGroup) child);
            }
        }
    }

    //数量统计
    private void loadOrderQty(){
        // Uses the same date range and search text as the list, so the counts describe the same
        // orders; only the search text is URI-encoded because it is free user input joined into
        // the query.
        String args = "type=goodsOrderStats" + "&token=" + AppConfig.token;
        args += "&beginTime=" + beginTimestamp + "&endTime=" + endTimestamp;
        args += "&searchCont=" + Uri.encode(searchInput.getText().toString());
        // The reply is handled in qtyHandler, which rewrites all eight tab labels.
        sendRouteRequest(args,"v2/Seller/controller/MerchantsOrderManage",qtyHandler);
    }

    /**
     * bindViews must run first, since every field used here is null until then.
     */
    private void bindClickListeners(){
        headerBackButton.setOnClickListener(this);
        tabAll.setOnClickListener(this);
        tabUnPay.setOnClickListener(this);
        tabGrouping.setOnClickListener(this);
        tabUnDeliver.setOnClickListener(this);
        tabHadDeliver.setOnClickListener(this);
        tabRefunding.setOnClickListener(this);
        tabFinished.setOnClickListener(this);
        tabHadCancel.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    private void bindViews(){
        tabAll = (TextView)findViewById(R.id.tabALL);
        tabUnPay = (TextView)findViewById(R.id.tabUnPay);
        tabGrouping = (TextView)findViewById(R.id.tabGrouping);
        tabUnDeliver = (TextView)findViewById(R.id.tabUnDeliver);
        tabHadDeliver = (TextView)findViewById(R.id.tabHadDeliver);
        tabRefunding = (TextView)findViewById(R.id.tabRefunding);
        tabFinished = (TextView)findViewById(R.id.tabFinished);
        tabHadCancel = (TextView)findViewById(R.id.tabHadCancel);
        tabLayout = (LinearLayout)findViewById(R.id.tabLayout);
        viewPager = (ViewPager)findViewById(R.id.tab_viewpager);
        searchButton = (LinearLayout)findViewById(R.id.search_button);
        searchInput = (EditText)findViewById(R.id.search_input);
        refreshButton = (ImageView) findViewById(R.id.refresh_button);
        headerBackButton = (ImageView)findViewById(R.id.backBtn2);
    }

    /**
     * Keeps the highlight and the list in step when the user swipes; a tab click also arrives here
     * when selectTab's setCurrentItem changes the page, which is how a click reloads that tab's
     * list.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // selectTab sets currentIndex to the new position before loadCurrentList reads it, so
            // the list is filtered by the page just shown.
            selectTab(position);
            loadCurrentList();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

        }
    }

    /**
     * Adds one page per status tab, in the same order as the indices used by onClick and
     * highlightTabByIndex, so pageTotal has to match the eight tabs.
     */
    private void initViewPager(){
        viewPager.addOnPageChangeListener(new PageChangeListener());

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        int pageTotal = 8;
        for(int i=0; i<pageTotal; i++){
            GoodsOrderFragment fragment = new GoodsOrderFragment();
            pagerAdapter.addFragment(fragment);
        }

        viewPager.setAdapter(pagerAdapter);
    }

    private void loadCurrentList(){
        // Example: on tab 3 with no dates set, the fragment gets status "3", beginTime "", endTime
        // "" and the raw search text, which is not encoded here as it is in loadOrderQty.
        Map<String, String> params = new HashMap();
        params.put("status",currentIndex+"");
        params.put("beginTime",beginTimestamp);
        params.put("endTime",endTimestamp);
        params.put("searchCont",searchInput.getText().toString());

        // With no index yet there is no fragment to look up, so the filter is dropped.
        GoodsOrderFragment fragment = currentIndex == null ? null : (GoodsOrderFragment) pagerAdapter.getFragment(currentIndex);
        if(fragment!=null){
            currentFragment = fragment;
            currentFragment.applyFilter(params);
        }
    }

    /**
     * Does not load the list itself; the load comes from the page-change listener, or from an
     * explicit loadCurrentList call as in onCreate.
     */
    private void selectTab(int position){
        //选中样式
        highlightTabByIndex(position);
        viewPager.setCurrentItem(position);
        currentIndex = position;
    }

    private void highlightTabByIndex(int index) {
        // An index outside 0 to 7 matches no case and leaves the previous highlight in place.
        switch (index) {
            case 0:
                highlightTabView(tabAll);
                break;
            case 1:
                highlightTabView(tabUnPay);
                break;
            case 2:
                highlightTabView(tabGrouping);
                break;
            case 3:
                highlightTabView(tabUnDeliver);
                break;
            case 4:
                highlightTabView(tabHadDeliver);
                break;
            case 5:
                highlightTabView(tabRefunding);
                break;
            case 6:
                highlightTabView(tabFinished);
                break;
            case 7:
                highlightTabView(tabHadCancel);
                break;
        }
    }

    /**
     * Resetting every tab first guarantees exactly one highlighted tab; the selected tab gets the
     * link background with line-coloured text, while unselected ones get a line background with
     * darkness text.
     */
    private void highlightTabView(TextView tabView) {
        // 重置所有 Tab 的样式
        resetTabStyles(tabLayout);
        // 设置当前选中 Tab 的样式
        tabView.setBackgroundColor(getResources().getColor(R.color.link));
        tabView.setTextColor(getResources().getColor(R.color.line));
    }


    private void showDateRangeDialog(){

        // A new dialog is built on each open and seeded with the current range below; the listener
        // either clears the filter, rejects the input with a toast, or commits a new range.
        dateRangeDialog = new DateRangeDialog(GoodsOrderListActivity.this, new DateRangeListener() {
            @Override
            public void onDateRangeSelected(String start,String end) {
                // Both fields empty clears the whole filter; if only one is empty, the checks
                // below show a toast and return, keeping the old filter and skipping the reload.
                if((start==null&&end==null)||(start.length()==0&&end.length()==0)){
                    beginTimestamp = "";
                    endTimestamp = "";
                    startDate = "";
                    endDate = "";
                }else{
                    if(start.length()==0){
                        Toast.makeText(GoodsOrderListActivity.this,"开始时间不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(end.length()==0){
                        Toast.makeText(GoodsOrderListActivity.this,"结束时间不能为空",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The start day is read at 00:00:00 and the end day at 23:59:59, so the same
                    // day for both passes and covers that whole day, while a start one day after
                    // the end is rejected.
                    if(Long.parseLong(DateFormatter.toTimestamp(start+" 00:00:00"))>Long.parseLong(DateFormatter.toTimestamp(end+" 23:59:59"))){
                        Toast.makeText(GoodsOrderListActivity.this,"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startDate = start;
                    endDate = end;
                    beginTimestamp = DateFormatter.toTimestamp(startDate+" 00:00:00");
                    endTimestamp = DateFormatter.toTimestamp(endDate+" 23:59:59");
                }
                // Seeds the dialog with the range that is now applied, or with empty strings after
                // a clear.
                dateRangeDialog.setDateRange(GoodsOrderListActivity.this,startDate,endDate);
                //刷新统计数量和列表
                loadOrderQty();
                loadCurrentList();
            }
        });
        dateRangeDialog.setDateRange(GoodsOrderListActivity.this,startDate,endDate);
        dateRangeDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tabALL:
                selectTab(0);
                break;
            case R.id.tabUnPay:
                selectTab(1);
                break;
            case R.id.tabGrouping:
                selectTab(2);
                break;
            case R.id.tabUnDeliver:
                selectTab(3);
                break;
            case R.id.tabHadDeliver:
                selectTab(4);
                break;
            case R.id.tabRefunding:
                selectTab(5);
                break;
            case R.id.tabFinished:
                selectTab(6);
                break;
            case R.id.tabHadCancel:
                selectTab(7);
                break;
            case R.id.search_button:
                showDateRangeDialog();
                break;
            case R.id.refresh_button:
                loadOrderQty();
                loadCurrentList();
                break;
            case R.id.backBtn2:
                onBackPressed();
                break;
        }
    }

    /**
     * A what of 1 carries the stats JSON and 2 carries a message to show; the progress dialog is
     * dismissed for either result.
     */
    Handler qtyHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what){
                case 1:
                    GoodsOrderQtyModel goodsOrderQty = JsonParser.fromJson(msg.obj.toString(), GoodsOrderQtyModel.class);

                    // Each label shows its count in parentheses only when the count is above zero,
                    // for example unpaid 3 gives the label with "(3)" and 0 gives the bare label.
                    if(goodsOrderQty.getAll()>0) tabAll.setText("全部("+goodsOrderQty.getAll()+")");
                    else tabAll.setText("全部");

                    if(goodsOrderQty.getUnPay()>0) tabUnPay.setText("待付款("+goodsOrderQty.getUnPay()+")");
                    else tabUnPay.setText("待付款");

                    if(goodsOrderQty.getGrouping()>0) tabGrouping.setText("拼单中("+goodsOrderQty.getGrouping()+")");
                    else tabGrouping.setText("拼单中");

                    if(goodsOrderQty.getUnDeliver()>0) tabUnDeliver.setText("待发货("+goodsOrderQty.getUnDeliver()+")");
                    else tabUnDeliver.setText("待发货");

                    if(goodsOrderQty.getHadDeliver()>0) tabHadDeliver.setText("已发货("+goodsOrderQty.getHadDeliver()+")");
                    else tabHadDeliver.setText("已发货");

                    if(goodsOrderQty.getRefunding()>0) tabRefunding.setText("退款中("+goodsOrderQty.getRefunding()+")");
                    else tabRefunding.setText("退款中");

                    if(goodsOrderQty.getFinished()>0) tabFinished.setText("已完成("+goodsOrderQty.getFinished()+")");
                    else tabFinished.setText("已完成");

                    if(goodsOrderQty.getHadCancel()>0) tabHadCancel.setText("已取消("+goodsOrderQty.getHadCancel()+")");
                    else tabHadCancel.setText("已取消");

                    break;
                case 2:
                    Toast.makeText(GoodsOrderListActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base activity's setup runs with these
        // views already in place.
        setContentView(R.layout.activity_goods_order_list);
        super.onCreate(savedInstanceState);

        bindViews();
        bindClickListeners();

        Intent intent = getIntent();
        // With no index extra the activity stays open with no pager adapter, no data and no
        // receiver.
        if(!intent.hasExtra("index")) {
            Toast.makeText(GoodsOrderListActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
            return;
        }

        initViewPager();

        // The extra must be a string of digits: an empty string builds the pager but selects no
        // tab and loads nothing, and other text makes parseInt throw.
        String index = intent.getStringExtra("index");
        if(!index.equals("")) {
            currentIndex = Integer.parseInt(index);
            selectTab(currentIndex);

            // Only the presence of the today extra matters; it sets both days to today, so the
            // first loads cover just today's orders.
            if(intent.hasExtra("today")) {
                startDate = DateFormatter.getToday();
                endDate = DateFormatter.getToday();
                beginTimestamp = DateFormatter.toTimestamp(startDate+" 00:00:00");
                endTimestamp = DateFormatter.toTimestamp(endDate+" 23:59:59");
                loadOrderQty();
                loadCurrentList();
            }else{
                loadOrderQty();
                loadCurrentList();
            }

            // Registered only in this branch; the broadcast refreshes the counts but not the list.
            registerReceiver(refreshReceiver, new IntentFilter("service_order_list_qty_changed"));
            receiverRegistered = true;
        }

    }

    @Override
    protected void onDestroy() {
        // receiverRegistered keeps this from unregistering after the early returns in onCreate,
        // where no receiver was registered.
        super.onDestroy();
        // 仅在已注册时注销广播
        if(refreshReceiver != null && receiverRegistered){
            unregisterReceiver(refreshReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Reloads only the tab counts, using whatever date range and search text are current.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadOrderQty();
        }
    };
}
