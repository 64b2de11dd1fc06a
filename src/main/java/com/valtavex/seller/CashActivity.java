/*
 * Shows a seller's withdrawal page and submits a withdrawal request, choosing one of two server
 * flows from the "status" extra: "2" uses the older withdrawals calls, and any other value uses
 * the v2 MerchantMainPage route. onCreate loads the page info. Its handler fills in the
 * withdrawable amount and the bank card, or sends the user to BankAddActivity when the card data
 * is incomplete. Tapping the bank row opens BankListActivity for a result that replaces the card,
 * and the submit button sends the shown amount through submitWithdraw. All three handlers read
 * what 1 as a JSON success body and what 2 as text to show, and each closes the progress dialog
 * first.
 */
package com.valtavex.seller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppConfig;

import java.util.Map;

import app.util.JsonParser;

public class CashActivity extends SellerBaseActivity implements View.OnClickListener{

	private TextView amountText, availableText, bankNameText, bankCardText, statusTitleText;
	private Button submitButton;
	private LinearLayout bankSelectLayout;
	
	/**
	 * cardId is filled from the default card info or from a picked card, and it is sent only on
	 * the v2 path. It stays empty until one of those supplies it.
	 */
	private String status = "", cardId = "";//1 订单钱， 2 佣金钱
	private int pickCardRequestCode = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cash);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Without this extra the page cannot choose a flow, so it shows a missing-parameters toast
		// and closes before any view is bound.
		if(!intent.hasExtra("status")){
			Toast.makeText(this, "参数不全", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		status = intent.getStringExtra("status");
		
		initViews();
		bindListeners();
		// Only "2" selects the old flow; any other value, such as "1", uses the v2 route.
		loadData(status.equals("2") ? 2 : 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 2 carries the chosen card. Each extra is applied only if present, so a
		// partial result keeps the earlier values for the rest.
		if(resultCode == 2){
			if(data.hasExtra("bank_id"))
				cardId = data.getStringExtra("bank_id");
			if(data.hasExtra("name"))
				bankNameText.setText(data.getStringExtra("name"));
			if(data.hasExtra("card"))
				bankCardText.setText(data.getStringExtra("card"));
		}
	}
	
	private void initViews() {
		amountText = (TextView) findViewById(R.id.amount_text);
		availableText = (TextView) findViewById(R.id.available_text);
		bankNameText = (TextView) findViewById(R.id.bank_name_text);
		bankCardText = (TextView) findViewById(R.id.bank_card_text);
		statusTitleText = (TextView) findViewById(R.id.status_action_title_text);
		submitButton = (Button) findViewById(R.id.submit_button);
		bankSelectLayout = (LinearLayout) findViewById(R.id.bank_select_layout);
		// Provisional title; the old-flow handler may replace it based on the server's statu
		// value.
		statusTitleText.setText(status.equals("2") ? "佣金金额提现" : "订单金额提现");
		bankNameText.setText("");
		bankCardText.setText("");
	}
	
	private void bindListeners(){
		submitButton.setOnClickListener(this);
		bankSelectLayout.setOnClickListener(this);
	}
	
	/**
	 * 获取全部信息
	 */
	private void loadData(int type){
		// Type 1 posts to the v2 route and is answered in pageInfoHandler. Any other type calls
		// the older endpoint with statu and is answered in withdrawalsHandler.
		if(type == 1)
			sendRouteRequest("type=withdrawPageInfo&token=" + AppConfig.token,"v2/Seller/controller/MerchantMainPage", pageInfoHandler);
		else
			sendRequest("token=" + AppConfig.token + "&type=withdrawals&statu=" + status, withdrawalsHandler);
	}
	
	private void submitWithdraw(int type){
		// amountText stays empty until a page-info handler fills it, so an empty value means the
		// load failed or has not returned yet.
		if(amountText.getText().toString().equals("")){
			Toast.makeText(this, "请重新加载", Toast.LENGTH_SHORT).show();
			return;
		}
		// The text is always an integer written by a handler, so parseInt accepts it; for example,
		// 99 is refused here while 250 goes on.
		if(Integer.parseInt(amountText.getText().toString()) < 100){
			Toast.makeText(this, "亲,100起提现", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled so a second tap cannot send a duplicate request. applyHandler turns it back on
		// when any reply arrives, and the missing-card branch below re-enables it itself.
		submitButton.setEnabled(false);
		if(type == 1){//新版
			if(cardId.equals("")){
				Toast.makeText(this, "缺少cardID", Toast.LENGTH_SHORT).show();
				submitButton.setEnabled(true);
				return;
			}
			sendRouteRequest("type=applyToWithDraw&amount=" + amountText.getText().toString() + "&cardID=" + cardId + "&token=" + AppConfig.token, "v2/Seller/controller/MerchantMainPage", applyHandler);
		}else{//旧版
			// The old flow sends no card id, only the statu value and the amount as money.
			sendRequest("token=" + AppConfig.token + "&type=withdrawalssubmit&statu=" + status + "&money=" + amountText.getText().toString(), applyHandler);
		}
	}
	
	Handler pageInfoHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				Map<String, Object> map = JsonParser.toMap(msg.obj.toString());
				// The value is truncated to an int for the submitted amount, so "250.80" gives
				// 250. If it cannot be parsed, the amount stays 0, which submitWithdraw then
				// refuses, while availableText still shows the raw server text.
				if(map.containsKey("couldWithdraw")){
					int amount = 0;
					try {
						amount = (int) Float.parseFloat(map.get("couldWithdraw").toString());
					} catch (NumberFormatException e) {
					}
					amountText.setText(amount + "");
					availableText.setText("可提现金额" + map.get("couldWithdraw").toString() + "元");
				}
				if(map.containsKey("defaultCardInfo")){
					Map<String, Object> cardInfoMap = JsonParser.toMap(map.get("defaultCardInfo").toString());
					// All four keys must be present, including id because it becomes cardId;
					// otherwise the user is sent to add a card and this page closes. If
					// defaultCardInfo is absent, nothing is set, cardId stays empty and a v2
					// submit is refused.
					if(cardInfoMap.containsKey("bank_user_name") && cardInfoMap.containsKey("bank_card") && cardInfoMap.containsKey("bank_name") && cardInfoMap.containsKey("id")){
						bankNameText.setText(cardInfoMap.get("bank_user_name").toString() + "    "+ cardInfoMap.get("bank_name").toString());
						bankCardText.setText(cardInfoMap.get("bank_card").toString());
						cardId = cardInfoMap.get("id").toString();
					}else{
						Toast.makeText(CashActivity.this, "未绑定银行卡，请绑定!", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setClass(CashActivity.this, BankAddActivity.class);
						startActivity(intent);
						finish();
					}
				}
				
				break;
			case 2:
				Toast.makeText(CashActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	/**
	 * 提现页面信息（旧版）
	 */
	Handler withdrawalsHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				Map<String, Object> map = JsonParser.toMap(msg.obj.toString());
				if(map.containsKey("wmoney")){
					// Truncated and guarded the same way as the v2 path, so "250.80" shows 250 and
					// unparsable text shows 0.
					int amount = 0;
					try {
						amount = (int) Float.parseFloat(map.get("wmoney").toString());
					} catch (NumberFormatException e) {
					}
					amountText.setText(amount + "");
					availableText.setText("可提现金额" + map.get("wmoney").toString() + "元");
				}
				
				// The server's statu overrides the title set in initViews; values other than "1"
				// or "2" leave it unchanged.
				if(map.containsKey("statu")){
					if(map.get("statu").equals("1")){
						statusTitleText.setText("订单金额提现");
					}else	if(map.get("statu").equals("2")){
						statusTitleText.setText("佣金金额提现");
					}
				}
				
				if(map.containsKey("userbankcard")){
					Map<String, Object> cardInfoMap = JsonParser.toMap(map.get("userbankcard").toString());
					// The old flow needs no card id, so only the three display keys are checked
					// before the card is shown.
					if(cardInfoMap.containsKey("bank_user_name") && cardInfoMap.containsKey("bank_card") && cardInfoMap.containsKey("bank_name")){
						bankNameText.setText(cardInfoMap.get("bank_user_name").toString() + "    "+ cardInfoMap.get("bank_name").toString());
						bankCardText.setText(cardInfoMap.get("bank_card").toString());
					}else{
						Toast.makeText(CashActivity.this, "未绑定银行卡，请绑定!", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.setClass(CashActivity.this, BankAddActivity.class);
						startActivity(intent);
						finish();
					}
				}
				break;
			case 2:
				Toast.makeText(CashActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	/**
	 * 提现申请
	 */
	Handler applyHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			// Re-enabled before the switch so that every reply, success or failure, lets the user
			// try again.
			submitButton.setEnabled(true);
			Intent intent;
			switch (msg.what) {
			case 1:
				Toast.makeText(CashActivity.this, "提现申请已提交成功!", Toast.LENGTH_SHORT).show();
				intent = new Intent();
				intent.setClass(CashActivity.this, CashRecordListActivity.class);
				startActivity(intent);
				finish();
				break;
			case 2:
				// Known error codes map to fixed messages, and any other text from the server is
				// shown as it is.
				switch (msg.obj.toString()) {
				case "40000":
					Toast.makeText(CashActivity.this, "token解析错误,建议重新登录", Toast.LENGTH_SHORT).show();
					break;
				case "40001":
					Toast.makeText(CashActivity.this, "参数有误", Toast.LENGTH_SHORT).show();
					break;
				case "40301":
					Toast.makeText(CashActivity.this, "提现金额不正确", Toast.LENGTH_SHORT).show();
					break;
				case "40302":
					Toast.makeText(CashActivity.this, "没有银行卡信息", Toast.LENGTH_SHORT).show();
					break;

				default:
					Toast.makeText(CashActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_select_layout:
			Intent intent = new Intent();
			// isChoose "1" opens the bank list for choosing a card, and the choice comes back
			// through onActivityResult.
			intent.setClass(CashActivity.this, BankListActivity.class).putExtra("isChoose", "1");
			startActivityForResult(intent, pickCardRequestCode);
			break;
		case R.id.submit_button:
			// The same "2" check as loadData keeps the submit on the flow the page was loaded
			// with.
			if(status.equals("2"))
				submitWithdraw(2);
			else
				submitWithdraw(1);
			break;
		}
	}
	
}
