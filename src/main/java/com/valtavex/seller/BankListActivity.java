/*
 * Lists the seller's bank cards as rows inflated by hand into a LinearLayout, loaded by a route
 * request. The list reloads on pull-to-refresh, after a successful delete, and when a "bank_add"
 * broadcast arrives from BankAddActivity. In choose mode, tapping a row returns that card to the
 * caller with result code 2, and delete buttons are hidden. Otherwise each row offers delete
 * behind a confirmation dialog. The add button opens BankAddActivity.
 */
package com.valtavex.seller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppConfig;
import app.dialog.ConfirmDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;

import app.callback.ConfirmCallback;
import app.util.JsonParser;

public class BankListActivity extends SellerBaseActivity implements View.OnClickListener {
    private PtrClassicFrameLayout refreshLayout;
    private LinearLayout addButton;
    private LinearLayout listContainer;
    // 0 表示查看/管理所有银行卡，1 表示从列表选择一张卡并返回
    private String chooseMode = "0";

    /**
     * Must run before requestBankList, because listHandler adds rows into listContainer.
     */
    private void findViews() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.bank_list_view_ptr_frame);
        addButton = (LinearLayout) findViewById(R.id.btn_add);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        // listHandler only appends rows, so the container starts empty and every reload clears
        // it first.
        listContainer.removeAllViews();
    }

    /**
     * Only the add button is registered with this listener. Row and delete clicks use their own
     * anonymous listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                Intent intent = new Intent();
                intent.setClass(this, BankAddActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.bank_list_activity);
        super.onCreate(savedInstanceState);
        Intent intentIn = getIntent();
        // Without the extra, chooseMode keeps "0". It is read before the first request because
        // listHandler checks it for every row it builds.
        if (intentIn.hasExtra("isChoose")) {
            chooseMode = intentIn.getStringExtra("isChoose");
        }
        findViews();
        setListeners();
        requestBankList();
        initPullToRefresh();
        // Registered for the life of the activity and unregistered in onDestroy, so a card added
        // while this screen is open triggers a reload.
        registerReceiver(cardAddedReceiver, new IntentFilter("bank_add"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cardAddedReceiver != null) {
            unregisterReceiver(cardAddedReceiver);
        }
    }

    /**
     * Clears the rows before requesting, so the reload replaces the list instead of adding a
     * second copy.
     */
    BroadcastReceiver cardAddedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            listContainer.removeAllViews();
            requestBankList();
        }
    };

    private void initPullToRefresh() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a one-second delay, the refresh header is closed before the new request is
                // sent. The rows then arrive later through listHandler.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delay can outlast the activity, so a finishing screen skips the
                        // refresh entirely.
                        if (isFinishing()) {
                            return;
                        }
                        if (listContainer != null) {
                            listContainer.removeAllViews();
                        }
                        refreshLayout.refreshComplete();
                        requestBankList();
                    }
                }, 1000);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses the pull-to-refresh library's default check of whether the content can be
                // pulled down at its current scroll position.
                return checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    private void setListeners() {
        addButton.setOnClickListener(this);
    }

    /**
     * Only sends the request. Every caller clears listContainer first, since the handler appends.
     */
    private void requestBankList() {
        sendRouteRequest("type=bankcardList&token=" + AppConfig.token, "v2/Seller/controller/MerchantMainPage", listHandler);
    }

    /**
     * what 1 means the delete succeeded: the list is cleared and reloaded, then the message is
     * shown. what 2 only shows the message.
     */
    Handler deleteHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    listContainer.removeAllViews();
                    requestBankList();
                    Toast.makeText(BankListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(BankListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    Handler listHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    // Each map in the parsed list becomes one inflated bank_card_item row, in
                    // server order.
                    List<Map<String, Object>> datas = JsonParser.parseList(msg.obj.toString());
                    for (int i = 0; i < datas.size(); i++) {
                        final Map<String, Object> data = datas.get(i);
                        View itemView = View.inflate(BankListActivity.this, R.layout.bank_card_item, null);
                        final TextView bankNameText = (TextView) itemView.findViewById(R.id.bank_name_text);
                        TextView bankAccountText = (TextView) itemView.findViewById(R.id.bank_account_text);
                        ImageView deleteButton = (ImageView) itemView.findViewById(R.id.delete_btn);
                        if (data.containsKey("bank_user_name")) {
                            bankNameText.setText(data.get("bank_user_name").toString());
                        }
                        if (data.containsKey("bank_name")) {
                            // The name line is the holder, then three spaces, then the bank.
                            // Example: holder "A" and bank "B" give "A   B".
                            bankNameText.setText(bankNameText.getText().toString() + "   " + data.get("bank_name").toString());
                        }
                        if (data.containsKey("bank_card")) {
                            // The prefix "卡号：" is exactly three characters. Choose mode strips it
                            // with substring(3).
                            bankAccountText.setText("卡号：" + data.get("bank_card").toString());
                        }
                        // A row without "id" gets neither a delete action nor a choose action.
                        if (data.containsKey("id")) {
                            final String bankId = data.get("id").toString();
                            deleteButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ConfirmDialog confirmDialog = new ConfirmDialog(BankListActivity.this, new ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            // The delete reply goes to deleteHandler, which
                                            // reloads the list on success.
                                            BankListActivity.super.sendRequest("token=" + AppConfig.token + "&type=delsellbankcardlist&id=" + bankId, deleteHandler);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    confirmDialog.setMessage("确定删除该提现银行卡?");
                                    // Not cancelable, so the dialog closes only through confirm or
                                    // cancel. Cancel does nothing.
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.show();
                                }
                            });
                            if (chooseMode.equals("1")) {
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        // card is the account text after its three-character
                                        // prefix. Example: "卡号：1234" gives "1234". Text of three
                                        // characters or fewer gives "".
                                        intent.putExtra("bank_id", bankId).putExtra("name", bankNameText.getText().toString()).putExtra("card", bankAccountText.getText().toString().length() > 3 ? bankAccountText.getText().toString().substring(3, bankAccountText.getText().toString().length()) : "");
                                        // Result code 2, with extras bank_id, name and card, is
                                        // what the calling screen receives when a card is picked.
                                        setResult(2, intent);
                                        finish();
                                    }
                                });
                            }
                        }
                        if (chooseMode.equals("1")) {
                            // In choose mode, deleting is not offered for any row, even rows
                            // without an id.
                            deleteButton.setVisibility(View.GONE);
                        }
                        listContainer.addView(itemView);
                    }
                    break;
                case 2:
                    Toast.makeText(BankListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
