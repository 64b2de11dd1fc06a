/*
 * Changes the seller's login password. submitPasswordChange validates the three fields, then sends
 * the old and new passwords with the token through sendRequest. pwdHandler shows the server
 * message and, on success, clears AppConfig.token and opens LoginByMobileActivity in place of this
 * screen, so the seller must log in again.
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
import android.widget.Toast;

import app.config.AppConfig;

public class ChangeLoginPwdActivity extends SellerBaseActivity implements View.OnClickListener {

	private EditText oldPwdEdit, newPwdEdit, confirmPwdEdit;
	private Button submitButton;
	/**
	 * what 1 is treated as success and what 2 as failure; both show the text in obj, and only
	 * success ends the session.
	 */
	Handler pwdHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				Toast.makeText(ChangeLoginPwdActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				AppConfig.token = "";
				Intent intent = new Intent();
				intent.setClass(ChangeLoginPwdActivity.this, LoginByMobileActivity.class);
				ChangeLoginPwdActivity.this.startActivity(intent);
				ChangeLoginPwdActivity.this.finish();
				break;
			case 2:
				Toast.makeText(ChangeLoginPwdActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Validation stops at the first failure and shows one toast. An empty old password shows that
	 * field's hint as the prompt; the new password must then be non-empty and at least 6
	 * characters, and the confirmation must be non-empty and equal to it.
	 */
	private void submitPasswordChange() {
		if (oldPwdEdit.getText().toString().length() == 0) {
			Toast.makeText(ChangeLoginPwdActivity.this, oldPwdEdit.getHint().toString(), Toast.LENGTH_SHORT).show();
		} else if (newPwdEdit.getText().toString().length() == 0) {
			Toast.makeText(ChangeLoginPwdActivity.this, "请输入密码!", Toast.LENGTH_SHORT).show();
		} else if (newPwdEdit.getText().toString().length() < 6) {
			Toast.makeText(ChangeLoginPwdActivity.this, "密码至少6位!", Toast.LENGTH_SHORT).show();
		} else if (confirmPwdEdit.getText().toString().length() == 0) {
			Toast.makeText(ChangeLoginPwdActivity.this, "请再次输入密码!", Toast.LENGTH_SHORT).show();
		} else if (!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())) {
			Toast.makeText(ChangeLoginPwdActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
		} else {
			// Both passwords are URL-encoded, so they reach the server exactly as typed.
			String params = "token=" + AppConfig.token + "&type=sellerchangeloginpwd&pwd="
					+ Uri.encode(newPwdEdit.getText().toString()) + "&oldpwd=" + Uri.encode(oldPwdEdit.getText().toString());
			this.sendRequest(params, pwdHandler);
		}
	}

	private void bindViews() {
		oldPwdEdit = (EditText) findViewById(R.id.old_pwd_edit);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd_edit);
		confirmPwdEdit = (EditText) findViewById(R.id.confirm_pwd_edit);
		submitButton = (Button) findViewById(R.id.change_pwd_submit_button);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_pwd_submit_button:
			submitPasswordChange();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout is set before super.onCreate, and views are bound before the listener that uses
		// them.
		setContentView(R.layout.activity_seller_change_login_pwd);
		super.onCreate(savedInstanceState);
		bindViews();
		bindListeners();
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
	}

}
