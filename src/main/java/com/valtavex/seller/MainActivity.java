/*
 * Wires four bottom-bar tabs to a three-page ViewPager. The dashboard, shop and settings tabs
 * switch pages and change colour, while the messages tab starts KefuActivity and has no page.
 * initViews must run before setupPager, which colours the tab views that initViews finds.
 */
package com.valtavex.seller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.TabPagerAdapter;
import app.home.MerchantHomeFragment;
import app.home.SettingsFragment;
import app.home.ShopHeaderFragment;

/**
 * The seller's home: dashboard, shop and settings pages under a bottom bar whose messages entry
 * opens the customer messages. A "pushData" extra (from PushActivity) opens the notices.
 */
public class MainActivity extends SellerBaseActivity implements View.OnClickListener {
    private ViewPager pager;
    private TextView homeTab, shopTab, messageTab, settingsTab;

    private void initViews() {
        pager = (ViewPager) findViewById(R.id.main_pager);
        homeTab = (TextView) findViewById(R.id.home_tab);
        shopTab = (TextView) findViewById(R.id.shop_tab);
        messageTab = (TextView) findViewById(R.id.message_tab);
        settingsTab = (TextView) findViewById(R.id.settings_tab);
        homeTab.setOnClickListener(this);
        shopTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        settingsTab.setOnClickListener(this);
    }

    private void setupPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MerchantHomeFragment());
        adapter.addFragment(new ShopHeaderFragment());
        adapter.addFragment(new SettingsFragment());
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }
        });
        // onPageSelected does not fire for the first page, so the starting colours are set here.
        updateTabColors(0);
    }

    /**
     * Page 0 is the dashboard, 1 the shop and 2 the settings.
     */
    private void updateTabColors(int position) {
        // The array index equals the page index, and messageTab is left out, so its colour never
        // changes. For example, position 1 turns shopTab #f62d2d and the other two #818181.
        TextView[] tabs = {homeTab, shopTab, settingsTab};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == position ? "#f62d2d" : "#818181"));
        }
    }

    @Override
    public void onClick(View v) {
        // Tabs map to pages 0, 1 and 2, skipping the messages tab, which opens its own screen.
        switch (v.getId()) {
            case R.id.home_tab:
                pager.setCurrentItem(0);
                break;
            case R.id.shop_tab:
                pager.setCurrentItem(1);
                break;
            case R.id.message_tab:
                startActivity(new Intent(this, KefuActivity.class));
                break;
            case R.id.settings_tab:
                pager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        initViews();
        setupPager();
        // The notices open on top of the home screen, so going back from them returns here.
        if (getIntent().getStringExtra("pushData") != null) {
            startActivity(new Intent(this, NoticeListActivity.class));
        }
    }
}
