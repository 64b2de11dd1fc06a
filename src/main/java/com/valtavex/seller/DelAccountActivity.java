/*
 * Asks the seller to confirm, then requests cancellation of the account. A non-cancelable
 * ConfirmDialog sends the request only from onConfirm, and deleteHandler shows the server reply
 * and, on success, clears the stored login and closes.
 */
package com.valtavex.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.config.AppConfig;

import app.dialog.ConfirmDialog;

import app.util.LoginHelper;

import app.callback.ConfirmCallback;

public class DelAccountActivity extends SellerBaseActivity implements View.OnClickListener{

	Button deleteButton;
	Handler deleteHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what){
				// Both show the server message. Only success (1) also logs out and closes, since
				// after a failure (2) the account still exists. Other codes do nothing.
				case 1:
				case 2:
					Toast.makeText(DelAccountActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					if (msg.what == 2) break;
					LoginHelper.clearLogin(DelAccountActivity.this);
					DelAccountActivity.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout is set before super.onCreate, and the inherited titleView is used after it.
		setContentView(R.layout.activity_seller_deleteaccount);
		super.onCreate(savedInstanceState);
		deleteButton = (Button) this.findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(this);
		titleView.setText("注销账号");
	}

	@Override
	public void onClick(View v) {
		ConfirmDialog dialog = new ConfirmDialog(DelAccountActivity.this,new ConfirmCallback() {

			@Override
			public void onConfirm() {
				sendRequest("token=" + AppConfig.token + "&type=cancelaccount", deleteHandler);
			}

			@Override
			public void onCancel() {

			}
		});
		dialog.setMessage("确定要申请注销？注销后将无法恢复!");
		dialog.setTitle("温馨提示");
		dialog.setCancelable(false);
		dialog.show();
	}
}
