/*
 * Hosts two commission lists in a ViewPager, each with a tab label above it. Both pages use the
 * same fragment class, told apart by a state argument of "0" or "1". A tab click and a swipe both
 * go through selectTab, which recolours the labels, stores the index as a string in selectedIndex
 * and moves the pager.
 */
package com.valtavex.seller;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.home.CommissionFragment2;

import app.base.TabPagerAdapter;

public class OrderMoneyActivity extends SellerBaseActivity implements View.OnClickListener {
	private TextView firstTab;
	private TextView secondTab;
	private ViewPager pager;
	private CommissionFragment2 firstFragment;
	private CommissionFragment2 secondFragment;
	public String selectedIndex = "0";

	private void bindTabClicks() {
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
	}

	private void initViews() {
		firstTab = (TextView) findViewById(R.id.order_info);
		secondTab = (TextView) findViewById(R.id.account_safe);
		pager = (ViewPager) findViewById(R.id.common_binding_viewpager);
	}

	private void setupPager() {
		pager.addOnPageChangeListener(new OrderPageChangeListener());
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		// The fragment fields are empty on this first call, so both are built. Adding order
		// decides the page, making page 0 state "0" and page 1 state "1".
		if (firstFragment == null) {
			firstFragment = new CommissionFragment2();
			Bundle arguments = new Bundle();
			arguments.putString("state", "0");
			firstFragment.setArguments(arguments);
			pagerAdapter.addFragment(firstFragment);
		}
		if (secondFragment == null) {
			secondFragment = new CommissionFragment2();
			Bundle arguments = new Bundle();
			arguments.putString("state", "1");
			secondFragment.setArguments(arguments);
			pagerAdapter.addFragment(secondFragment);
		}
		pager.setAdapter(pagerAdapter);
	}

	class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset,
					  int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int value) {
		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}
	}

	/**
	 * A tab click reaches here twice: directly, then again from onPageSelected once the pager
	 * moves. The second call asks for the page already shown and only repeats the same work.
	 */
	private void selectTab(int position) {
		updateTabColors(position);
		selectedIndex = "" + position;
		pager.setCurrentItem(position);
	}

	private void updateTabColors(int position) {
		// Both labels are reset to grey first so that only one stays red. A position other than 0
		// or 1 leaves both grey.
		firstTab.setTextColor(getResources().getColor(R.color.black81));

		secondTab.setTextColor(getResources().getColor(R.color.black81));

		switch (position) {
			case 0:
				firstTab.setTextColor(Color.parseColor("#f62d2d"));
				break;
			case 1:
				secondTab.setTextColor(Color.parseColor("#f62d2d"));
				break;
			default:
				break;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.order_info:
				selectTab(0);
				break;
			case R.id.account_safe:
				selectTab(1);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.tuikuan_activity);
		super.onCreate(savedInstanceState);
		initViews();
		bindTabClicks();
		setupPager();
	}
}
