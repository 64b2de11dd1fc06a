/*
 * Serves as a menu of the seller's money screens: onCreate attaches the one click listener to five
 * rows, and onClick maps the tapped row's id to the screen it opens.
 */
package com.valtavex.seller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The seller's money: order money, commission, commission withdrawal, withdrawal records and bank
 * cards.
 */
public class MyWorthActivity extends SellerBaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // One Intent is built, its target is set by the row's case, and it is started once after
        // the switch. Only the commission-withdrawal row adds an extra, status "2", for
        // CashActivity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.order_money_layout:
                intent.setClass(this, OrderMoneyActivity.class);
                break;
            case R.id.commission_layout:
                intent.setClass(this, CommissionOrderActivity.class);
                break;
            case R.id.commission_cash_layout:
                intent.setClass(this, CashActivity.class).putExtra("status", "2");
                break;
            case R.id.cash_record_layout:
                intent.setClass(this, CashRecordListActivity.class);
                break;
            case R.id.bank_card_layout:
                intent.setClass(this, BankListActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_worth);
        super.onCreate(savedInstanceState);
        // A new row needs both a listener here and a case in onClick's switch.
        findViewById(R.id.order_money_layout).setOnClickListener(this);
        findViewById(R.id.commission_layout).setOnClickListener(this);
        findViewById(R.id.commission_cash_layout).setOnClickListener(this);
        findViewById(R.id.cash_record_layout).setOnClickListener(this);
        findViewById(R.id.bank_card_layout).setOnClickListener(this);
    }
}
