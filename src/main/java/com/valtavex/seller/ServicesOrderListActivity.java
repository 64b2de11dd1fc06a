/*
 * Shows a seller's service orders in eight tabs, each backed by its own ServiceOrderFragment in a
 * ViewPager, with a shared date range and search text as filters. onCreate reads the starting tab
 * from the "index" extra, builds the pager and selects that tab. With a "today" extra it first
 * narrows the range to the current day. Each filter change runs two steps: requestOrderStats asks
 * the server for per-status counts that statsHandler writes into the tab labels, and
 * loadCurrentOrders hands a filter map to the selected tab's fragment. Tab clicks and swipes both
 * end in selectTab, which keeps the highlight, the pager page and selectedIndex in step.
 */
package com.valtavex.seller;

import android.content.Intent;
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

import com.valtavex.seller.models.ServiceOrderQtyModel;

import app.config.AppConfig;
import app.base.TabPagerAdapter;

import app.dialog.DateRangeDialog;

import app.home.ServiceOrderFragment;

import java.util.HashMap;
import java.util.Map;

import app.util.DateFormatter;
import app.util.JsonParser;
import app.callback.DateRangeListener;
import app.listener.FilterListener;

public class ServicesOrderListActivity extends SellerBaseActivity implements View.OnClickListener {

	private ImageView         headerBackButton, searchButton;
	private TextView          allTab, unpaidTab, groupingTab, finishedTab, cancelTab, unconsumedTab, refundingTab, faceToFaceTab;
	private EditText          searchInput;
	private LinearLayout      tabContainer, dateRangeLayout;
	/**
	 * Position of the selected tab, 0 to 7, and also the "status" value sent by loadCurrentOrders;
	 * it stays null until onCreate parses the index extra.
	 */
	private Integer           selectedIndex;
	private FilterListener    currentFragment;
	private TabPagerAdapter   pagerAdapter;
	private ViewPager         viewPager;
	/**
	 * beginTime and endTime are the DateFormatter timestamps used in requests, while startDate and
	 * endDate keep the dates as picked so a new dialog can be preset; all empty means no date
	 * filter.
	 */
	private String            beginTime = "", endTime = "", startDate = "", endDate = "";
	private DateRangeDialog   dateRangeDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.merchants_order_list);

		super.onCreate(savedInstanceState);

		findViews();

		// 接收intent参数
		Intent intent = getIntent();
		// The method returns here, after the toast, before the pager is built or any listener is
		// bound.
		if (!intent.hasExtra("index")) {
			Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
			return;
		}

		// 传来的是现在所在的tab
		String indexStr = intent.getStringExtra("index");

		// An empty index skips the pager and both requests but still reaches the listener binding
		// below.
		if (!indexStr.equals("")) {
			// 根据传来的index选中对应的按钮
			selectedIndex = Integer.parseInt(indexStr);

			// 获取各个tab的Fragment
			setupViewPager();

			// 选择tab
			selectTab(selectedIndex);
			
			//今日服务订单列表
			if (intent.hasExtra("today")) {
				// Today is widened to whole-day bounds, from 00:00:00 to 23:59:59, the same rule
				// the date dialog applies to a picked range.
				startDate = DateFormatter.getToday();
				endDate = DateFormatter.getToday();
				beginTime = DateFormatter.toTimestamp(startDate + " 00:00:00");
				endTime = DateFormatter.toTimestamp(endDate + " 23:59:59");
				
				requestOrderStats();
				loadCurrentOrders();
				
			}else {
				// Without "today" the range stays empty, so both requests go out with no date
				// filter.
				requestOrderStats();
				loadCurrentOrders();
			}
		}
		
		bindClickListeners();
	}

	private void bindClickListeners() {
		headerBackButton.setOnClickListener(this);
		allTab.setOnClickListener(this);
		unpaidTab.setOnClickListener(this);
		groupingTab.setOnClickListener(this);
		finishedTab.setOnClickListener(this);
		unconsumedTab.setOnClickListener(this);
		refundingTab.setOnClickListener(this);
		faceToFaceTab.setOnClickListener(this);
		cancelTab.setOnClickListener(this);
		dateRangeLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	private void findViews() {
		headerBackButton = findViewById(R.id.back_button5);
		searchButton = findViewById(R.id.search_button);

		allTab = findViewById(R.id.all_tab);
		unpaidTab = findViewById(R.id.unpaid_tab);
		groupingTab = findViewById(R.id.grouping_tab);
		unconsumedTab = findViewById(R.id.unconsumed_tab);
		refundingTab = findViewById(R.id.refunding_tab);
		finishedTab = findViewById(R.id.finished_tab);
		faceToFaceTab = findViewById(R.id.face_to_face_tab);
		cancelTab = findViewById(R.id.cancel_tab);
		tabContainer = findViewById(R.id.tab_container);
		searchInput = findViewById(R.id.common_search_input);
		searchInput.setHint("请输入订单号/服务名称");
		dateRangeLayout = findViewById(R.id.date_range_layout);
		viewPager = findViewById(R.id.merchants_order_pager);
	}

	@Override
	public void onClick(View v) {
		// Each tab id maps to a fixed position 0 to 7 that must agree with the cases in
		// highlightTabAt and the page order built in setupViewPager.
		switch (v.getId()) {
			case R.id.back_button5:
				onBackPressed();
				break;

			// tabs
			case R.id.all_tab:
				// Tab clicks only move the pager; the list reloads through onPageSelected when the
				// page actually changes, so clicking the tab already shown does not reload it.
				selectTab(0);
				break;

			case R.id.unpaid_tab:
				selectTab(1);
				break;

			case R.id.grouping_tab:
				selectTab(2);
				break;

			case R.id.unconsumed_tab:
				selectTab(3);
				break;

			case R.id.refunding_tab:
				selectTab(4);
				break;

			case R.id.finished_tab:
				selectTab(5);
				break;

			case R.id.face_to_face_tab:
				selectTab(6);
				break;

			case R.id.cancel_tab:
				selectTab(7);
				break;

			case R.id.date_range_layout:
				showDateRangeDialog();
				break;
			
			// Search reruns both the counts and the selected tab's list with the text currently in
			// the input.
			case R.id.search_button:
				requestOrderStats();
				loadCurrentOrders();
				break;
		}
	}
	
	/**
	 * A new dialog is built on every opening and preset from startDate and endDate, so the last
	 * accepted range carries over between openings.
	 */
	private void showDateRangeDialog() {
		dateRangeDialog = new DateRangeDialog(this, new DateRangeListener() {

				@Override
				public void onDateRangeSelected(String start, String end) {
					// Both ends empty clears the filter to all dates; one empty end is rejected
					// with a toast and leaves the range in force unchanged.
					if ((start == null) && (end == null) ||
						(start.length() == 0) && (end.length() == 0)) {
						beginTime = "";
						endTime = "";
						startDate = "";
						endDate = "";
					} else if (start.length() == 0) {
						Toast.makeText(ServicesOrderListActivity.this, "开始时间不能为空", Toast.LENGTH_SHORT).show();
						return;
					} else if (end.length() == 0) {
						Toast.makeText(ServicesOrderListActivity.this, "结束时间不能为空", Toast.LENGTH_SHORT).show(); 
						return;
					} else if (Long.parseLong(DateFormatter.toTimestamp(start + " 00:00:00")) > Long.parseLong(DateFormatter.toTimestamp(end + " 23:59:59"))) {
						// A start later than the end is rejected with a toast; the range in force stays,
						// and neither request is sent.
						Toast.makeText(ServicesOrderListActivity.this, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// Example: picking the same day for both ends gives beginTime at 00:00:00
						// and endTime at 23:59:59 of that day, so the whole day is included.
						startDate = start;
						endDate = end;
						beginTime = DateFormatter.toTimestamp(startDate + " 00:00:00");
						endTime = DateFormatter.toTimestamp(endDate + " 23:59:59");
					}
					
					// After a clear or an accepted range the dialog is shown the stored dates, and
					// then both the counts and the list are refreshed with them.
					dateRangeDialog.setDateRange(ServicesOrderListActivity.this, startDate, endDate);
					
					requestOrderStats();
					loadCurrentOrders();
				}
				
			});
		dateRangeDialog.setDateRange(this, startDate, endDate);
		dateRangeDialog.show();
	}

	/**
	 * 选择tab
	 */
	private void selectTab(int index) {
		
		// When the page changes, setCurrentItem calls onPageSelected, which runs selectTab again
		// with the same index and sets selectedIndex before loading, so the load uses the new tab.
		highlightTabAt(index);
		
		viewPager.setCurrentItem(index);
		
		selectedIndex = index;
	}
	
	private void setupViewPager() {
		// 滑动监听
		viewPager.addOnPageChangeListener(new OnPageChangeListenerImpl());
		
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		
		// Fragments are added in tab order, so an adapter position equals the index used by
		// selectTab and loadCurrentOrders.
		for (int i = 0; i < 8; i++) { // 共8个tab, 所以有8个Fragment
			pagerAdapter.addFragment(new ServiceOrderFragment());
		}
		
		// 设置适配器
		viewPager.setAdapter(pagerAdapter);
	}
	
	/**
	 * Keeps swipes in step with the tabs: the newly selected page gets its tab highlighted and its
	 * orders loaded.
	 */
	class OnPageChangeListenerImpl implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int i, float v, int i1) { }

		@Override
		public void onPageSelected(int i) {
			selectTab(i);
			loadCurrentOrders();
		}

		@Override
		public void onPageScrollStateChanged(int i) { }
		
	}
	
	/**
	 * 根据tab的index, 高亮对应的View
	 */
	private void highlightTabAt(int index) {

		// An index outside 0 to 7 matches no case and leaves the highlight unchanged.
		switch (index) {
			case 0:
				highlightTab(allTab);
				break;

			case 1:
				highlightTab(unpaidTab);
				break;

			case 2:
				highlightTab(groupingTab);
				break;

			case 3:
				highlightTab(unconsumedTab);
				break;

			case 4:
				highlightTab(refundingTab);
				break;

			case 5:
				highlightTab(finishedTab);
				break;

			case 6:
				highlightTab(faceToFaceTab);
				break;

			case 7:
				highlightTab(cancelTab);
				break;
		}
	}

	/**
	 * 只有一个textView需要高亮
	 */
	private void highlightTab(TextView view) {

		// 遍历所有的tab, 把其背景去除
		resetTabStyles(tabContainer);

		// 选择其中一个高亮
		view.setBackgroundColor(getResources().getColor(R.color.common_theme_red));
		view.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 重设Tabs样式
	 */
	private void resetTabStyles(ViewGroup viewGroup) {

		// Walks the container recursively, so tabs nested in inner layouts are reset too; every
		// TextView gets a white background and grey text, and other leaf views are skipped.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {

			View child = viewGroup.getChildAt(i);

			if (child instanceof TextView) {
				child.setBackgroundColor(getResources().getColor(R.color.white));
				((TextView) child).setTextColor(getResources().getColor(R.color.common_text_grey));
			} else if (child instanceof ViewGroup) {
				resetTabStyles((ViewGroup) child);
			}
		}
	}

	// 更新当前订单
	private void loadCurrentOrders() {

		// status is the tab index as text, the two times are the current timestamps (empty for no
		// range), and searchCont is the raw input, not URL-encoded here.
		Map<String,String> postData = new HashMap<String ,String>();
		postData.put("status", "" + selectedIndex);
		postData.put("beginTime", beginTime);
		postData.put("endTime", endTime);
		postData.put("searchCont", searchInput.getText().toString());
		
		ServiceOrderFragment fragment = pagerAdapter == null ? null : (ServiceOrderFragment)pagerAdapter.getFragment(selectedIndex);
		
		// Only a fragment the adapter returns gets the filter; otherwise nothing is loaded. An empty
		// index builds no adapter at all.
		if (fragment != null) {
			currentFragment = fragment;
			currentFragment.applyFilter(postData);
		}
	}
	
	private void requestOrderStats() {
		// Counts do not depend on the selected tab: one request returns totals for every status
		// under the same dates and search text, and only the search text is URL-encoded.
		String params = "type=serviceOrderStats&token=" + AppConfig.token + "&beginTime=" + beginTime + "&endTime=" + endTime + "&searchCont=" + Uri.encode(searchInput.getText().toString());
		sendRouteRequest(params, "v2/Seller/controller/MerchantsOrderManage", statsHandler);
	}
	
	// 获取订单统计数字
	Handler statsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			dismissProgressDialog();

			switch (msg.what) {
				case 1:
					ServiceOrderQtyModel allCountObj = JsonParser.fromJson(msg.obj.toString(), ServiceOrderQtyModel.class);

					// A label shows its count in brackets only when it is above zero; for example,
					// an all count of "12" gives "全部(12)", while "0" gives the plain "全部".
					if (Integer.parseInt(allCountObj.getAll()) > 0) {
						allTab.setText("全部(" + allCountObj.getAll() + ")");
					}
					else {
						allTab.setText("全部");
					}
					
					if (Integer.parseInt(allCountObj.getUnpay()) > 0) {
						unpaidTab.setText("待付款(" + allCountObj.getUnpay() + ")");
					}
					else {
						unpaidTab.setText("待付款");
					}

					if (allCountObj.getGrouping() > 0) {
						groupingTab.setText("拼单中(" + allCountObj.getGrouping() + ")");
					}
					else {
						groupingTab.setText("拼单中");
					}

					if (allCountObj.getUnConsume() > 0) {
						unconsumedTab.setText("待消费(" + allCountObj.getUnConsume() + ")");
					}
					else {
						unconsumedTab.setText("待消费");
					}

					if (Integer.parseInt(allCountObj.getRefunding()) > 0) {
						refundingTab.setText("退款中(" + allCountObj.getRefunding() + ")");
					}
					else {
						refundingTab.setText("退款中");
					}
					
					if (Integer.parseInt(allCountObj.getFinished()) > 0) {
						finishedTab.setText("已完成(" + allCountObj.getFinished() + ")");
					}
					else {
						finishedTab.setText("已完成");
					}
					
					if (Integer.parseInt(allCountObj.getFacepay()) > 0) {
						faceToFaceTab.setText("面对面(" + allCountObj.getFacepay() + ")");
					}
					else {
						faceToFaceTab.setText("面对面");
					}
					
					if (Integer.parseInt(allCountObj.getCancel()) > 0) {
						cancelTab.setText("已取消(" + allCountObj.getCancel() + ")");
					}
					else {
						cancelTab.setText("已取消");
					}

					break;
				case 2:
					Toast.makeText(ServicesOrderListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
			}
		}

	};

}
