/*
 * Lets a seller correct an order's delivery details: the form opens filled from the
 * ModifyConsigneeModel in the intent, the region row opens AddressPickerDialog, and the submit
 * button sends the edited fields to the seller order route. The three region names live in fields
 * shared by initViews, the picker callback and submit, so whichever of them wrote last decides
 * what is sent. The server's reply comes back through submitHandler, which broadcasts and closes
 * the screen only on success.
 */
package com.valtavex.seller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavex.seller.models.ModifyConsigneeModel;

import app.config.AppConfig;
import app.dialog.AddressPickerDialog;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Edits the consignee, mobile, region and address of the order in the "model" extra.
 */
public class ModifyConsingeeAddrActivity extends SellerBaseActivity implements View.OnClickListener {
    private EditText consigneeEdit, mobileEdit, addressEdit;
    private TextView regionText;
    private Button submitButton;
    /**
     * Assigned from the "model" extra in onCreate before initViews runs; initViews reads it at
     * once, so it must be non-null by then.
     */
    private ModifyConsigneeModel model;
    /**
     * Region names, the order's own until the picker returns others.
     */
    private String province, city, district;

    /**
     * Receives the reply to the request made in submit. Every reply dismisses the progress dialog
     * and shows msg.obj's text. Only what == 1 also broadcasts "check_bill_success" and finishes;
     * any other value leaves the form open with its input for another try.
     */
    Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            Toast.makeText(ModifyConsingeeAddrActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            if (msg.what == 1) {
                sendBroadcast(new Intent("check_bill_success"));
                finish();
            }
        }
    };

    private void initViews() {
        consigneeEdit = (EditText) findViewById(R.id.consignee_edit);
        mobileEdit = (EditText) findViewById(R.id.mobile_edit);
        regionText = (TextView) findViewById(R.id.region_text);
        addressEdit = (EditText) findViewById(R.id.address_edit);
        submitButton = (Button) findViewById(R.id.submit_button);
        regionText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Seeding the region from the order means a submit without opening the picker sends the
        // order's current names, and these are also what showAreaPicker hands to the picker.
        province = model.getProvinceName();
        city = model.getCityName();
        district = model.getCountyName();
        consigneeEdit.setText(model.getConsignee());
        mobileEdit.setText(model.getMobile());
        // Names are joined by two spaces, the same form the picker callback writes.
        regionText.setText(province + "  " + city + "  " + district);
        addressEdit.setText(model.getAddr());
    }

    private void showAreaPicker() {
        AddressPickerDialog pickerDialog = new AddressPickerDialog(this);
        pickerDialog.setCallback(new AddressPickerDialog.AddressPickerListener() {
            @Override
            public void onAddressPicked(Province p, City c, County county) {
                // All three names are replaced together, so the region sent always comes from one
                // pick. If the picker fails to initialise, only a toast shows and the previous
                // names stay.
                province = p.getAreaName();
                city = c.getAreaName();
                district = county.getAreaName();
                regionText.setText(province + "  " + city + "  " + district);
            }

            @Override
            public void onAddressInitFailed() {
                Toast.makeText(ModifyConsingeeAddrActivity.this, "数据初始化失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The current field values go to execute, so a second opening receives the last pick
        // rather than the order's region.
        pickerDialog.execute(province, city, district);
    }

    private void submit() {
        String consignee = consigneeEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();
        String address = addressEdit.getText().toString();
        // Only empty strings are refused, and nothing is sent then. A field of spaces passes, and
        // the mobile's format is not checked here.
        if (consignee.equals("") || mobile.equals("") || address.equals("")) {
            Toast.makeText(this, "请填写完整的收货信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The typed fields go through Uri.encode so a character such as & cannot split the query.
        // For example, the address "Room 3&4" is sent as "Room%203%264". The token is appended
        // last.
        String params = "type=editConsignee&order_id=" + model.getOrder_id() + "&consignee=" + Uri.encode(consignee)
                + "&mobile=" + Uri.encode(mobile) + "&province=" + province + "&city=" + city + "&district=" + district
                + "&address=" + Uri.encode(address) + "&token=" + AppConfig.token;
        // The reply reaches submitHandler.
        sendRouteRequest(params, "v2/Seller/controller/MerchantsOrderManage", submitHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_text:
                showAreaPicker();
                break;
            case R.id.submit_button:
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_consignee_addr);
        super.onCreate(savedInstanceState);
        model = (ModifyConsigneeModel) getIntent().getSerializableExtra("model");
        initViews();
    }
}
