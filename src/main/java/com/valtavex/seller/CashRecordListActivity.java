/*
 * Requests one page of withdrawal records and adds one row per record to a plain LinearLayout.
 * listHandler inflates item_cash_record for each entry, fills in the amount, status and apply
 * time, and stores the record id as the row's tag. Tapping a row opens CashRecordDetailActivity
 * with that id.
 */
package com.valtavex.seller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppConfig;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import app.util.JsonParser;

public class CashRecordListActivity extends SellerBaseActivity{

	private LinearLayout listLayout;
	
	/**
	 * Only this page is requested, and nothing in this class changes currentPage.
	 */
	private int currentPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cash_record_list);
		super.onCreate(savedInstanceState);
		initViews();
		loadList();
	}
	
	private void initViews(){
		listLayout = (LinearLayout) findViewById(R.id.list_layout);
		// Starts the list empty so that only rows from the reply are shown.
		listLayout.removeAllViews();
	}
	
	private void loadList(){
		sendRequest("type=putforwardline&token=" + AppConfig.token + "&page=" + currentPage, listHandler);
	}
	
	Handler listHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				Map<String, Object> map = JsonParser.toMap(msg.obj.toString());
				// Without a "seller" key nothing is added and the list stays empty.
				if(map.containsKey("seller")){
					List<Map<String, Object>> listData = JsonParser.parseList(map.get("seller").toString());
					for (int i = 0; i < listData.size(); i++) {
						View view = View.inflate(CashRecordListActivity.this, R.layout.item_cash_record, null);
						TextView moneyText = (TextView) view.findViewById(R.id.money_text);
						TextView statusText = (TextView) view.findViewById(R.id.status_text);
						TextView timeText = (TextView) view.findViewById(R.id.time_text);
						
						if(listData.get(i).containsKey("order_amount")){
							// Uses the same two-decimal format with a trailing space as the detail
							// screen, so "12.5" shows as "¥12.50 ".
							String amount = new DecimalFormat("##0.00 ").format(Float.parseFloat(listData.get(i).get("order_amount").toString()));
							moneyText.setText("¥" + amount);
						}
						if(listData.get(i).containsKey("seller_status")){
							// Rejected records (code 2) show in red and the other known codes in
							// green. Unknown codes leave the status text as inflated.
							switch (listData.get(i).get("seller_status").toString()) {
							case "0"://提现申请中
								statusText.setText("提现申请中");
								statusText.setTextColor(Color.parseColor("#46cc8b"));
								break;
							case "1"://申请通过转账中
								statusText.setText("申请通过转账中");
								statusText.setTextColor(Color.parseColor("#46cc8b"));
								break;
							case "2"://申请驳回
								statusText.setText("提现已驳回");
								statusText.setTextColor(Color.parseColor("#fe052e"));
								break;
							case "3"://提现到账
								statusText.setText("提现已到账");
								statusText.setTextColor(Color.parseColor("#46cc8b"));
								break;
							}
						}
						if(listData.get(i).containsKey("id"))
							view.setTag(listData.get(i).get("id").toString());
						if(listData.get(i).containsKey("apply_time")){
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							// Seconds from the server times 1000 give the milliseconds that
							// SimpleDateFormat expects.
							String applyTime = format.format(Long.valueOf(Long.parseLong(listData.get(i).get("apply_time").toString())*1000)); 
							timeText.setText(applyTime);
						}
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.putExtra("id", v.getTag().toString());
								intent.setClass(CashRecordListActivity.this, CashRecordDetailActivity.class);
								startActivity(intent);
							}
						});
						// Rows are appended in the order the server returns them.
						listLayout.addView(view);
					}
				}
				break;
			case 2:
				Toast.makeText(CashRecordListActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
}
