/*
 * Shows and edits the seller's store profile and the push-notification switch. onCreate binds the
 * views, sets the listeners, then requests the store information, and storeInfoHandler fills the
 * labels from the reply. Tapping the mobile number opens an input dialog; its value is shown at
 * once and sent through saveStoreInfo, whose outcome saveHandler reports. The push switch starts
 * from the saved preference. When toggled, it asks PushAgent to enable or disable push and writes
 * the preference only after the SDK reports success.
 */
package com.valtavex.seller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushSettingCallback;

import app.config.AppConfig;

import app.dialog.InputDialog;

import java.util.Map;

import app.util.CircleTransform;
import app.util.ImageUrlHelper;
import app.util.JsonParser;
import app.util.ParamEncoder;

import app.callback.OnInputConfirmListener;

public class PersonalInfoActivity extends SellerBaseActivity implements View.OnClickListener {
	private TextView shopNameText;
	private TextView mobileText;
	private TextView addressText;
	private TextView streetText;
	private ImageView logoImage;
	private LinearLayout passwordRow;
	private LinearLayout avatarRow;
	private LinearLayout logoutRow;
	/**
	 * Bound to the main thread's looper at construction, so showToast can be called from the push
	 * SDK callbacks and the toast is still shown on the main thread.
	 */
	private Handler mainHandler = new Handler();
	private SharedPreferences prefs;
	private Switch pushSwitch;


	/**
	 * On what 1, the reply carries the store JSON for showStoreInfo; on what 2, it carries a
	 * message shown as a toast.
	 */
	Handler storeInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				showStoreInfo(msg.obj.toString());
				break;
			case 2:
				Toast.makeText(PersonalInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	Handler saveHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				Toast.makeText(PersonalInfoActivity.this, "更改成功!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(PersonalInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * On success the reply is decoded into the shared AppConfig.userInfo and also shown raw as a
	 * toast. On failure the raw payload goes to AppConfig.handleError.
	 */
	Handler userHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				AppConfig.userInfo = ParamEncoder.decode(msg.obj.toString());
				Toast.makeText(PersonalInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				AppConfig.handleError(PersonalInfoActivity.this, msg.obj);
				break;
			default:
				break;
			}
		}

	};

	private void setupListeners() {
		passwordRow.setOnClickListener(this);
		mobileText.setOnClickListener(this);
		logoutRow.setOnClickListener(this);
		avatarRow.setOnClickListener(this);
		// A missing key defaults to true, so push counts as on until a choice is saved.
		prefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		boolean isOpenPush = prefs.getBoolean("1", true);
		// The checked state is set before the listener below is attached, so restoring it does not
		// call enable or disable. Only the on state gets a style here; the off state keeps the
		// layout's look.
		if (isOpenPush) {
			pushSwitch.setChecked(true);
			pushSwitch.setSwitchTextAppearance(this, R.style.s_btn_on);
		} else {
			pushSwitch.setChecked(false);
		}
		// The style changes at once, but the preference is written only in onSuccess. On failure
		// the error code is toasted and reported to Bugly, and the saved value stays as it was, so
		// the next visit shows the last confirmed state.
		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b){
					pushSwitch.setSwitchTextAppearance(PersonalInfoActivity.this, R.style.s_btn_on);
					PushAgent.getInstance(PersonalInfoActivity.this).enable(new UPushSettingCallback() {
						public void onSuccess() {
		        	         showToast("已允许通知推送");
		        	         savePushSetting(true);
		        	     }

						@Override
						public void onFailure(String errCode, String errDesc) {
		        	         showToast(errCode);
		        	         CrashReport.postCatchedException(new Throwable(errCode + "->" + errDesc));
		        	     }
					});
				} else {
					pushSwitch.setSwitchTextAppearance(PersonalInfoActivity.this, R.style.s_btn_off);
					PushAgent.getInstance(PersonalInfoActivity.this).disable(new UPushSettingCallback() {
						@Override
						public void onSuccess() {
							showToast("已禁止通知推送");
							savePushSetting(false);
						}

						@Override
						public void onFailure(String errCode, String errDesc) {
							showToast(errCode);
							CrashReport.postCatchedException(new Throwable(errCode + "->" + errDesc));
						}
					});
				}
			}
		});
	}

	private void initViews() {
		shopNameText = (TextView) findViewById(R.id.shop_name);
		mobileText = (TextView) findViewById(R.id.shop_mobile);
		addressText = (TextView) findViewById(R.id.shop_address_but_tv);
		logoImage = (ImageView) findViewById(R.id.shop_icon);
		passwordRow = (LinearLayout) findViewById(R.id.shop_change_pass);
		avatarRow = (LinearLayout) findViewById(R.id.shop_change_headicon);
		streetText = (TextView) findViewById(R.id.personal_street);
		logoutRow = (LinearLayout) findViewById(R.id.base_logout);
		pushSwitch = (Switch) findViewById(R.id.personal_switch_btn);
	}

	private void savePushSetting(boolean isOpen) {
		// prefs is assigned in setupListeners before the switch can fire, so this check only
		// matters for calls made before that. commit writes synchronously.
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("1", isOpen);
			editor.commit();
		}
	}

	//获取商店信息
	private void loadStoreInfo() {
		sendRequest("type=storeinformation&token=" + AppConfig.token, storeInfoHandler);
	}

	private void showStoreInfo(String info) {
		// Only keys present in the reply overwrite a label, so missing fields keep the layout's
		// text.
		Map<String, Object> map = JsonParser.toMap(info);
		if(map.containsKey("shop_name")){
			shopNameText.setText(map.get("shop_name").toString());
		}
		if(map.containsKey("address")){			
			addressText.setText(map.get("address").toString());
		}
		if(map.containsKey("shop_logo")){
			// A random number is appended as a query, so each load asks for a URL not used before
			// and does not reuse a copy cached under an earlier URL. The image is cropped to the
			// view and made round.
			Picasso.get().load(ImageUrlHelper.getFullUrl(map.get("shop_logo").toString()) + "?" + Math.random()).fit().centerCrop().transform(new CircleTransform())
					.placeholder(R.drawable.char0).into(logoImage);
		}
		if(map.containsKey("mobile")){			
			mobileText.setText(map.get("mobile").toString());
		}
		if(map.containsKey("street_desc")){
			streetText.setText(map.get("street_desc").toString());
		}
	}

	private void saveStoreInfo(String type,String value){
		// Only the key "shopmobile" adds a field, with the value URI-encoded so that, for example,
		// a space becomes %20. Any other key sends the request with no field after the type.
		String extra = "";
		if(type.equals("shopmobile")){
			extra += "&mobile=" + Uri.encode(value);
		}
		sendRequest("token=" + AppConfig.token + "&type=addstoreinformation" + extra,saveHandler);
	}

	//更改信息
	private void showEditDialog(final String key) {
		InputDialog dialog = new InputDialog(this, new OnInputConfirmListener() {	
			@Override
			public void onConfirm(String result) {
				// The label changes before the server answers. saveHandler only toasts the result
				// and does not restore the old text if saving fails.
				if(key.equals("shopmobile")){
					mobileText.setText(result);
				}
				saveStoreInfo(key,result);
			}
		});
		// Only these two keys get a title and hint, and onClick only ever passes "shopmobile".
		if(key.equals("address")){
			dialog.setTitleAndHint("联系人地址", "请输入联系人地址");
		} else if (key.equals("shopmobile")){			
			dialog.setTitleAndHint("修改联系电话", "请输入联系电话");
		}
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every case, and it is started only for the password and account rows.
		Intent intent = new Intent();
		switch (v.getId()) {

			case R.id.shop_change_pass:
				intent.setClass(PersonalInfoActivity.this, ChangeLoginPwdActivity.class);
				startActivity(intent);
				break;


			case R.id.shop_change_headicon:
				Toast.makeText(this, "手机端不支持上传头像，请在PC端进行!", Toast.LENGTH_SHORT).show();
				break;
			case R.id.base_logout:
				intent.setClass(this, DelAccountActivity.class);
				startActivity(intent);
				break;


			case R.id.shop_mobile:
				showEditDialog("shopmobile");
				break;
			default:
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal_info);
		super.onCreate(savedInstanceState);
		initViews();
		setupListeners();
		loadStoreInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showToast(final String message) {
	    mainHandler.post(new Runnable() {
	        @Override
	        public void run() {
	            Toast.makeText(PersonalInfoActivity.this, message, Toast.LENGTH_SHORT).show();
	        }
	    });
	}
}
