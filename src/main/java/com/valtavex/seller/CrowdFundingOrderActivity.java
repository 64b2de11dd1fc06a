/*
 * Shows crowdfunding orders in four tabs, each a CrowdFundingOrderFragment created without
 * arguments. selectTab is the single path for tab taps, swipes and the optional "tag" extra: it
 * recolours the tabs, stores the index as text in the public state field and moves the pager.
 * While swiping, PageChangeListener slides an indicator a quarter of the screen wide. onCreate
 * binds views before setting up the pager, so the indicator fields exist when scrolling starts.
 */
package com.valtavex.seller;

import android.content.Intent;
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

import app.home.CrowdFundingOrderFragment;

public class CrowdFundingOrderActivity extends SellerBaseActivity implements
		View.OnClickListener{

	private ImageView backButton;
	private TextView titleView, allTab, pendingTab, shippingTab, completedTab;
	private View indicatorView;
	private int indicatorWidth;

	private ViewPager viewPager;
	private CrowdFundingOrderFragment allFragment, pendingFragment,
			shippingFragment, completedFragment;
	/**
	 * Selected tab index as text, "0" to "3".
	 */
	public String state = "0";
	public int currentPage = 1;

	private void bindListeners() {
		allTab.setOnClickListener(this);
		pendingTab.setOnClickListener(this);
		shippingTab.setOnClickListener(this);
		completedTab.setOnClickListener(this);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button closes the screen directly instead of going through
				// onBackPressed.
				CrowdFundingOrderActivity.this.finish();
			}
		});
	}

	private void bindViews() {
		this.titleView = (TextView) findViewById(R.id.title_text);
		this.allTab = (TextView) findViewById(R.id.crowd_all_tab);
		this.pendingTab = (TextView) findViewById(R.id.crowd_pending_tab);
		this.shippingTab = (TextView) findViewById(R.id.crowd_shipping_tab);
		this.completedTab = (TextView) findViewById(R.id.crowd_completed_tab);
		this.backButton = (ImageView) findViewById(R.id.back_button);

		this.indicatorView = findViewById(R.id.crowd_indicate_line);

		this.titleView.setText("众筹订单");
		Display display = this.getWindowManager().getDefaultDisplay();
		DisplayMetrics dMetrics = new DisplayMetrics();
		display.getMetrics(dMetrics);
		ViewGroup.LayoutParams lParams = this.indicatorView
				.getLayoutParams();
		// Four tabs share the width, so 1080 px gives a 270 px indicator.
		this.indicatorWidth = dMetrics.widthPixels / 4;
		lParams.width = this.indicatorWidth;
		this.indicatorView.setLayoutParams(lParams);

	}

	private void setupViewPager() {
		this.viewPager = (ViewPager) findViewById(R.id.crowd_pager);
		this.viewPager.addOnPageChangeListener(new PageChangeListener());
		TabPagerAdapter adapter = new TabPagerAdapter(
				getSupportFragmentManager());

		// Fragments are added in the order all, pending, shipping, completed, which is the index
		// order that onClick and updateTabColors use.
		if (this.allFragment == null) {
			this.allFragment = new CrowdFundingOrderFragment();
			adapter.addFragment(this.allFragment);
		}
		if (this.pendingFragment == null) {
			this.pendingFragment = new CrowdFundingOrderFragment();
			adapter.addFragment(this.pendingFragment);
		}
		if (this.shippingFragment == null) {
			this.shippingFragment = new CrowdFundingOrderFragment();
			adapter.addFragment(this.shippingFragment);
		}
		if (this.completedFragment == null) {
			this.completedFragment = new CrowdFundingOrderFragment();
			adapter.addFragment(this.completedFragment);
		}

		this.viewPager.setAdapter(adapter);
	}

	private void selectTab(int i) {
		updateTabColors(i);
		this.state = (i + "");
		this.viewPager.setCurrentItem(i);
	}

	@SuppressWarnings("deprecation")
	private void updateTabColors(int index) {
		this.allTab.setTextColor(getResources().getColor(R.color.text_disable));
		this.shippingTab.setTextColor(getResources().getColor(
				R.color.text_disable));
		this.pendingTab.setTextColor(getResources().getColor(
				R.color.text_disable));
		this.completedTab.setTextColor(getResources().getColor(
				R.color.text_disable));
		switch (index) {
		case 0:
			this.allTab.setTextColor(Color.parseColor("#f62d2d"));
			break;
		case 1:
			this.pendingTab.setTextColor(Color.parseColor("#f62d2d"));
			break;
		case 2:
			this.shippingTab.setTextColor(Color.parseColor("#f62d2d"));
			break;
		case 3:
			this.completedTab.setTextColor(Color.parseColor("#f62d2d"));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Starts at 0, so the all tab, and any id not matched below, selects the first page.
		int i = 0;
		switch (v.getId()) {
		case R.id.crowd_all_tab:
			break;
		case R.id.crowd_pending_tab:
			i = 1;
			break;
		case R.id.crowd_shipping_tab:
			i = 2;
			break;
		case R.id.crowd_completed_tab:
			i = 3;
			break;
		}
		selectTab(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowdfunding_orders);
		bindViews();
		bindListeners();
		setupViewPager();

		Intent intent = getIntent();
		// The tag extra must be a decimal string, since Integer.parseInt throws
		// NumberFormatException on anything else; for example, "2" opens the shipping tab.
		if (intent.hasExtra("tag")) {
			this.state = intent.getStringExtra("tag");
			int index = Integer.parseInt(state);
			selectTab(index);
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// leftMargin follows the swipe as (position + offset) × indicatorWidth; with a 270 px
			// width, a quarter of the way from page 2 to page 3 gives 2.25 × 270 = 607.5, cast
			// down to 607 px.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicatorView
					.getLayoutParams();
			layoutParams.leftMargin = (int) ((position + positionOffset) * indicatorWidth);
			indicatorView.setLayoutParams(layoutParams);
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}

	}
}
