/*
 * Shows comments in three tabs, each backed by a CommentListFragment whose "status" argument is
 * "0", "1" or "2" in tab order. Tab taps and page swipes both recolour the tabs through
 * updateTabColors and set status to the tab index. CommentPageListener slides an indicator line,
 * one third of the screen wide, under the tabs while the pager scrolls. bindViews runs before
 * setupViewPager, so indicatorView and indicatorWidth are set before the pager can report a
 * scroll.
 */
package com.valtavex.seller;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.TabPagerAdapter;

import app.home.CommentListFragment;

public class CommentListActivity extends SellerBaseActivity implements
		 View.OnClickListener {

	private TextView titleView, allTab, pendingTab, doneTab;
	private View indicatorView;
	private int indicatorWidth;
	private ImageView backButton;
	private ViewPager viewPager;
    private CommentListFragment allFragment, pendingFragment, doneFragment;

	/**
	 * Index of the current tab as text, "0" to "2"; it is updated on every tap and swipe.
	 */
	private String status = "0";
	private void bindListeners() {
		backButton.setOnClickListener(this);
		allTab.setOnClickListener(this);
		pendingTab.setOnClickListener(this);
		doneTab.setOnClickListener(this);
	}

	private void bindViews() {
		titleView = (TextView) this.findViewById(R.id.title_text);
		backButton = (ImageView) this.findViewById(R.id.back_button);
		allTab = (TextView) findViewById(R.id.comment_all_tab);
		pendingTab = (TextView) findViewById(R.id.comment_pending_tab);
		doneTab = (TextView) findViewById(R.id.comment_done_tab);
		indicatorView = findViewById(R.id.comment_indicate_line);
		titleView.setText(getString(R.string.mine_orders_all));

		// 自适应导航标签页数量 三个页卡宽度
		Display display = this.getWindowManager().getDefaultDisplay();
		DisplayMetrics dMetrics = new DisplayMetrics();
		display.getMetrics(dMetrics);
		ViewGroup.LayoutParams lParams = indicatorView
				.getLayoutParams();
		// Each tab gets an equal third of the screen width; for example, 1080 px gives a 360 px
		// indicator.
		this.indicatorWidth = dMetrics.widthPixels / 3;
		lParams.width = indicatorWidth;
		indicatorView.setLayoutParams(lParams);

	}

	/**
	 * Fragments are added in tab order, because the pager's page index serves as the tab index in
	 * onClick and onPageSelected. The null checks build each fragment only once per activity
	 * instance.
	 */
	private void setupViewPager() {
		this.viewPager = (ViewPager) findViewById(R.id.comment_pager);
		this.viewPager.addOnPageChangeListener(new CommentPageListener());
		TabPagerAdapter adapter = new TabPagerAdapter( getSupportFragmentManager());

		if (allFragment == null) {
			allFragment = new CommentListFragment();
			Bundle arguments = new Bundle();
			arguments.putString("status", "0");
			allFragment.setArguments(arguments);
			adapter.addFragment(allFragment);
		}
		if (pendingFragment == null) {
			Bundle arguments = new Bundle();
			pendingFragment = new CommentListFragment();
			arguments.putString("status", "1");
			pendingFragment.setArguments(arguments);
			adapter.addFragment(pendingFragment);
		}
		if (doneFragment == null) {
			doneFragment = new CommentListFragment();
			Bundle arguments = new Bundle();
			arguments.putString("status", "2");
			doneFragment.setArguments(arguments);
			adapter.addFragment(doneFragment);
		}
		this.viewPager.setAdapter(adapter);
	}

	/**
	 * All three tabs are greyed first, then the tab at index turns red; an index outside 0 to 2
	 * leaves all three grey.
	 */
	private void updateTabColors(int index) {
		allTab.setTextColor(getResources().getColor(R.color.text_disable));
		pendingTab.setTextColor(getResources().getColor(R.color.text_disable));
		doneTab.setTextColor(getResources().getColor(R.color.text_disable));

		switch (index) {
		
		case 0:
			allTab.setTextColor(Color.parseColor("#f62d2d"));
			break;
		case 1:
			pendingTab.setTextColor(Color.parseColor("#f62d2d"));
			break;
		case 2:
			doneTab.setTextColor(Color.parseColor("#f62d2d"));
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			onBackPressed();
			break;
		case R.id.comment_all_tab:
			status = "0";
			updateTabColors(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.comment_pending_tab:
			status = "1";
			updateTabColors(1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.comment_done_tab:
			status = "2";
			updateTabColors(2);
			viewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);

		bindViews();
		setupViewPager();
		bindListeners();
	}

	class CommentPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
			// Moves the indicator with the swipe: leftMargin is (position + offset) ×
			// indicatorWidth, so halfway from page 1 to page 2 with a 360 px width gives 1.5 × 360
			// = 540 px. The cast requires the indicator to sit in a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorView
					.getLayoutParams();
			layoutParams.leftMargin = (int) ((position + positionOffset) * indicatorWidth);
			indicatorView.setLayoutParams(layoutParams);
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the colours and status in step with swipes as well as taps.
			updateTabColors(position);
			status = position + "";
			viewPager.setCurrentItem(position);

		}

	}
}
