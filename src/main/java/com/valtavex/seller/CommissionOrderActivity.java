/*
 * Shows commission records on two pages, each a CommissionFragment given "state" "0" or "1". Tab
 * taps and swipes both go through selectTab, which stores the index in the public state field,
 * recolours the tabs and moves the pager. The title is taken from the activity title, and the back
 * button calls onBackPressed, where the layout has them.
 */
package com.valtavex.seller;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.TabPagerAdapter;

import app.home.CommissionFragment;

public class CommissionOrderActivity extends SellerBaseActivity implements View.OnClickListener {
	private TextView todayTab,allTab;
	protected TextView titleView;
	private ViewPager viewPager;
	private CommissionFragment todayFragment, allFragment;
	protected ImageView backButton;
	/**
	 * Selected tab index as text, "0" or "1"; it is public, so code outside this class can read
	 * it.
	 */
	public String state = "0";
	
	/**
	 * Page 0 gets state "0" and page 1 gets state "1", matching the indices the tabs pass to
	 * selectTab.
	 */
	private void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.commission_pager);
		viewPager.addOnPageChangeListener(new PageChangeListener());
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

		if (todayFragment == null) {
			todayFragment = new CommissionFragment();
			Bundle arguments = new Bundle();
			arguments.putString("state", "0");
			todayFragment.setArguments(arguments);
			adapter.addFragment(todayFragment);
		}
		if (allFragment == null) {
			allFragment = new CommissionFragment();
			Bundle arguments = new Bundle();
			arguments.putString("state", "1");
			allFragment.setArguments(arguments);
			adapter.addFragment(allFragment);
		}

		viewPager.setAdapter(adapter);
	}

	private void selectTab(int i) {

		state = "" + i;

		updateTabColors(i);
		viewPager.setCurrentItem(i);
	}

	@SuppressWarnings("deprecation")
	private void updateTabColors(int index) {
		todayTab.setTextColor(getResources().getColor(R.color.text_disable));
		allTab.setTextColor(getResources().getColor(R.color.text_disable));
		switch (index) {
		case 0:
			todayTab.setTextColor(getResources().getColor(R.color.theme_color));
			break;
		case 1:
			allTab.setTextColor(getResources().getColor(R.color.theme_color));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tabAll:
			selectTab(0);
			break;
		case R.id.tabNopreparatory:
			selectTab(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout is set before super.onCreate. The title and back button are looked up with null
		// checks, so a layout without them still works.
		setContentView(R.layout.activity_merchants_commission);
		super.onCreate(savedInstanceState);
		todayTab = (TextView) findViewById(R.id.tabAll);
		allTab = (TextView) findViewById(R.id.tabNopreparatory);
		todayTab.setOnClickListener(this);
		allTab.setOnClickListener(this);
		setupViewPager();
		titleView = (TextView) findViewById(R.id.title_text);
		if (titleView != null) {
			titleView.setText(this.getTitle());
		}
		backButton = (ImageView) this.findViewById(R.id.back_button);
		if (backButton != null) {
			backButton.setOnClickListener(new BackClickListener());
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			selectTab(position);

		}

	}
	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onBackPressed();
		}

	}
}
