/*
 * Form screen for adding a bank card. It gathers the holder, card number, bank, branch, phone, an
 * account region picked from a dialog, and an SMS code, and submits them in one route request. All
 * clicks come through onClick and are dispatched by view id. Sending a code also starts a
 * 60-second countdown on the button, driven by a background thread that posts UI updates. Replies
 * arrive on two Handlers. smsCodeHandler only shows the message. On success, submitHandler
 * broadcasts "bank_add", the action BankListActivity listens for to reload its list, and then
 * closes this screen.
 */
package com.valtavex.seller;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import app.config.AppConfig;
import app.dialog.AddressPickerDialog;

public class BankAddActivity extends SellerBaseActivity implements View.OnClickListener {
    private TextView sendCodeButton, submitButton;
    private ImageView clearCardOwnerButton, clearCardNumberButton, clearBankNameButton,
            clearBranchButton, clearPhoneButton;
    private EditText cardOwnerEdit,  cardNumberEdit, bankNameEdit, branchEdit, phoneEdit, authCodeEdit;
    private TextView regionText;
    /**
     * Seconds left in the SMS countdown. The UI-thread ticks decrement it, the worker loop reads
     * it, and it is set back to 60 when the countdown ends.
     */
    private int count = 60;
    /**
     * These start empty, so submitBankCard rejects the form until onAddressPicked has filled all
     * three.
     */
    private String province = "", city = "", county = "";

    private void showAreaPicker() {
        AddressPickerDialog pickerDialog = new AddressPickerDialog(this);
        pickerDialog.setHideProvince(false);
        pickerDialog.setHideCounty(false);
        pickerDialog.setCallback(new AddressPickerDialog.AddressPickerListener() {

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The callback parameters shadow the fields of the same names, so the fields are
                // reached through BankAddActivity.this.
                BankAddActivity.this.province = province.getAreaName();
                BankAddActivity.this.city = city.getAreaName();
                BankAddActivity.this.county = county.getAreaName();
                // The label joins the names with two spaces for display only. The request later
                // rebuilds the region from the fields, joined with commas.
                regionText.setText(BankAddActivity.this.province + "  " + BankAddActivity.this.city + "  " + BankAddActivity.this.county);
            }

            @Override
            public void onAddressInitFailed() {
                Toast.makeText(BankAddActivity.this, "数据初始化失败", Toast.LENGTH_SHORT).show();
            }
        });
        // execute gets three fixed area names. The fields change only when onAddressPicked fires.
        pickerDialog.execute("广东", "佛山", "顺德");
    }

    /**
     * Must run after findViews. Until then every view field is null.
     */
    private void bindClickListeners() {
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        regionText.setOnClickListener(this);
        clearCardOwnerButton.setOnClickListener(this);
        clearCardNumberButton.setOnClickListener(this);
        clearBankNameButton.setOnClickListener(this);
        clearBranchButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
    }

    private void findViews() {
        cardOwnerEdit = (EditText) findViewById(R.id.owner_edit);
        cardNumberEdit = (EditText) findViewById(R.id.bank_account_edit);
        regionText = (TextView) findViewById(R.id.region_text);
        bankNameEdit = (EditText) findViewById(R.id.bank_name_edit);
        branchEdit = (EditText) findViewById(R.id.branch_name_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_number_edit);
        authCodeEdit = (EditText) findViewById(R.id.phone_auth_edit);
        sendCodeButton = (TextView) findViewById(R.id.btn_sendCode);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        clearCardOwnerButton = (ImageView) findViewById(R.id.clear_owner_edit);
        clearCardNumberButton = (ImageView) findViewById(R.id.clear_account_edit);
        clearBankNameButton = (ImageView) findViewById(R.id.clear_bank_name_edit);
        clearBranchButton = (ImageView) findViewById(R.id.clear_branch_name_edit);
        clearPhoneButton = (ImageView) findViewById(R.id.clear_phone_number_edit);
    }

    /**
     * msg.what is ignored, so success and failure both just close the progress dialog and show
     * msg.obj as text. msg.obj must be non-null.
     */
    Handler smsCodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            Toast.makeText(BankAddActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Checks run in order: holder, card number, region, bank, branch, phone, code. The first empty
     * one shows its toast and stops. Only exact emptiness is caught, so text made only of spaces
     * passes.
     */
    private void submitBankCard() {
        if (cardOwnerEdit.getText().toString().equals("")) {
            Toast.makeText(this, "持卡人不能留空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (cardNumberEdit.getText().toString().equals("")) {
            Toast.makeText(this, "银行卡号不能留空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (province.equals("") || city.equals("") || county.equals("")) {
            Toast.makeText(this, "请选择开户地区", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bankNameEdit.getText().toString().equals("")) {
            Toast.makeText(this, "开户银行不能留空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (branchEdit.getText().toString().equals("")) {
            Toast.makeText(this, "开户支行不能留空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phoneEdit.getText().toString().equals("")) {
            Toast.makeText(this, "手机号码不能留空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (authCodeEdit.getText().toString().equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String cardOwner = cardOwnerEdit.getText().toString();
        String cardNumb = cardNumberEdit.getText().toString();
        String bankName = bankNameEdit.getText().toString();
        String branches = branchEdit.getText().toString();
        String mobileNumb = phoneEdit.getText().toString();
        String authCode = authCodeEdit.getText().toString();
        // Example: picking A, B and C gives cardLocation "A,B,C".
        String address = province + "," + city + "," + county;
        // The holder, bank name and branch go through Uri.encode, so spaces, ampersands or Chinese
        // text stay inside their own parameter.
        String paramsString = "type=createBankCard&cardOwner=" + Uri.encode(cardOwner) + "&cardNumb=" + cardNumb
                + "&bankName=" + Uri.encode(bankName) + "&bankBranches=" + Uri.encode(branches)
                + "&mobileNumb=" + mobileNumb + "&authCode=" + authCode + "&token="+ AppConfig.token
                + "&cardLocation=" + address;
        sendRouteRequest(paramsString, "v2/Seller/controller/MerchantMainPage", submitHandler);
    }

    /**
     * what 1 means success: show the message, broadcast, and finish. what 2 shows the message and
     * keeps the form open for correction. Any other value only closes the progress dialog.
     */
    Handler submitHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    Toast.makeText(BankAddActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    // The action string must match the IntentFilter that BankListActivity
                    // registers, or an open list will not reload.
                    sendBroadcast(new Intent("bank_add"));
                    finish();
                    break;
                case 2:
                    Toast.makeText(BankAddActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.region_text:
                showAreaPicker();
                break;
            case R.id.btn_sendCode:
                // The code is sent to the number in the phone field, so an empty field stops here
                // before any request or countdown.
                if (phoneEdit.getText().toString().equals("")) {
                    Toast.makeText(this, "手机号码不能留空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 倒计时期间不允许重复发送验证码
                if (sendCodeButton.getText().toString().contains("重发")) {
                    return;
                }
                // The countdown below starts as soon as the request is sent, without waiting for
                // smsCodeHandler's reply.
                super.sendRequest("type=smscode&tp=identity&apptp=2&newmobile="
                                + phoneEdit.getText().toString(),
                        smsCodeHandler);
                // Each loop pass posts one label update and then sleeps a second. Example: count
                // 60 shows "重发(60)" and becomes 59, and so on, until count reaches 0 after about
                // 60 passes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (count > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    sendCodeButton.setEnabled(false);
                                    sendCodeButton.setText("重发(" + count + ")");
                                    sendCodeButton.setTextColor(Color.parseColor("#cccccc"));
                                    count--;
                                }
                            });
                            try {
                                // An interrupt only cuts this pause short. The loop keeps going
                                // until count reaches 0.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // count is set back to 60 so the next send runs a full countdown.
                                // The new label does not contain "重发", so the guard in onClick
                                // allows sending again.
                                count = 60;
                                sendCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
                                sendCodeButton.setEnabled(true);
                                sendCodeButton.setText("重新发送");
                            }
                        });
                    }
                }).start();
                break;
            case R.id.btn_submit:
                submitBankCard();
                break;
            case R.id.clear_owner_edit:
                // Each clear button empties only its own field. The region and code fields have no
                // clear button.
                cardOwnerEdit.setText("");
                break;
            case R.id.clear_account_edit:
                cardNumberEdit.setText("");
                break;
            case R.id.clear_bank_name_edit:
                bankNameEdit.setText("");
                break;
            case R.id.clear_branch_name_edit:
                branchEdit.setText("");
                break;
            case R.id.clear_phone_number_edit:
                phoneEdit.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews must come before bindClickListeners, since that method dereferences every view
        // field.
        setContentView(R.layout.bank_card_add_activity);
        super.onCreate(savedInstanceState);
        findViews();
        bindClickListeners();
    }

}
