/*
 * Loads one withdrawal record by its "id" extra and fills the detail screen from the reply.
 * initViews blanks every field and hides the admin note, so any key the server leaves out shows as
 * empty. detailHandler then sets each field whose key is present, converting the two timestamps
 * and formatting the amount.
 */
package com.valtavex.seller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppConfig;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import app.util.JsonParser;

public class CashRecordDetailActivity extends SellerBaseActivity {

	private TextView totalText, userNameText, statusText, orderAmountText, applyTimeText, transferTimeText, bankNameText, bankNumText, idText, adminText;
	private RelativeLayout adminLayout;
	private View adminDivider;
	
	private String recordId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cash_detail);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The record id is needed for the request, so without it the page shows a toast and closes
		// before loading.
		if(!intent.hasExtra("id")){
			Toast.makeText(this, "参数不全", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		recordId = intent.getStringExtra("id");
		initViews();
		loadDetail();
	}
	
	private void initViews(){
		totalText = (TextView) findViewById(R.id.total_text);
		userNameText = (TextView) findViewById(R.id.user_name_text);
		statusText = (TextView) findViewById(R.id.status_text);
		orderAmountText = (TextView) findViewById(R.id.order_amount_text);
		applyTimeText = (TextView) findViewById(R.id.apply_time_text);
		transferTimeText = (TextView) findViewById(R.id.transfer_time_text);
		bankNameText = (TextView) findViewById(R.id.bank_name_text);
		bankNumText = (TextView) findViewById(R.id.bank_num_text);
		idText = (TextView) findViewById(R.id.id_text);
		adminLayout = (RelativeLayout) findViewById(R.id.admin_layout);
		adminText = (TextView) findViewById(R.id.admin_text);
		adminDivider = findViewById(R.id.admin_divider);
		// The admin note stays hidden unless the reply carries a non-empty admin_text.
		adminLayout.setVisibility(View.GONE);
		
		totalText.setText("");	
		userNameText.setText("");
		statusText.setText("");
		orderAmountText.setText("");
		applyTimeText.setText("");
		transferTimeText.setText("");
		bankNameText.setText("");
		bankNumText.setText("");
		idText.setText("");
	}
	
	private void loadDetail(){
		sendRequest("type=putforwarddetail&token=" + AppConfig.token + "&id=" + recordId, detailHandler);
	}
	
	Handler detailHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				Map<String, Object> map = JsonParser.toMap(msg.obj.toString());
				if(map.containsKey("bank_num"))
					bankNumText.setText(map.get("bank_num").toString());
				if(map.containsKey("bank_name"))
					bankNameText.setText(map.get("bank_name").toString());
				if(map.containsKey("apply_time")){
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// The server sends seconds and SimpleDateFormat takes milliseconds, so the
					// value is multiplied by 1000; for example, 1500000000 becomes 1500000000000.
					// It is formatted in the device's default time zone.
					String applyTime = format.format(Long.valueOf(Long.parseLong(map.get("apply_time").toString())*1000)); 
					applyTimeText.setText(applyTime);
				}
				if(map.containsKey("transfer_time")){
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String transferTime = format.format(Long.valueOf(Long.parseLong(map.get("transfer_time").toString())*1000)); 
					transferTimeText.setText(transferTime);
				}
				if(map.containsKey("order_amount")){
					// The pattern keeps two decimals and ends with a literal space, so "12.5"
					// shows as "¥12.50 ". The same text fills both the order amount and the total.
					String amount = new DecimalFormat("##0.00 ").format(Float.parseFloat(map.get("order_amount").toString()));
					orderAmountText.setText("¥" + amount);
					totalText.setText("¥" + amount);
				}
				if(map.containsKey("name_user"))
					userNameText.setText(map.get("name_user").toString());
				if(map.containsKey("id"))
					idText.setText(map.get("id").toString());
				// An empty admin_text counts as none, so the row and its divider stay hidden.
				if(map.containsKey("admin_text") && !map.get("admin_text").toString().equals("")){
					adminLayout.setVisibility(View.VISIBLE);
					adminText.setText(map.get("admin_text").toString());
					adminDivider.setVisibility(View.VISIBLE);
				}
				if(map.containsKey("seller_status")){
					// Codes 0 to 3 map to pending, approved and transferring, rejected, and
					// received. Any other code leaves the status blank.
					switch (map.get("seller_status").toString()) {
					case "0"://提现申请中
						statusText.setText("提现申请中");
						
						break;
					case "1"://申请通过转账中
						statusText.setText("申请通过转账中");
						break;
					case "2"://申请驳回
						statusText.setText("提现已驳回");
						
						break;
					case "3"://提现到账
						statusText.setText("提现已到账");
						break;
					}
				}
				break;
			case 2:
				Toast.makeText(CashRecordDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
