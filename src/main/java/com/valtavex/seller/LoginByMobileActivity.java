/*
 * Mobile number and password login: prefills the saved number from the "userinfo" preferences,
 * requires both fields, sends the login request with the device id, and on success stores the user
 * name and token and opens MainActivity. Every value this screen saves or reads there goes through
 * ParamEncoder encode or decode, and a successful login removes the saved password.
 */
package com.valtavex.seller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppConfig;

import app.util.ParamEncoder;

public class LoginByMobileActivity extends SellerBaseActivity implements View.OnClickListener {

    private EditText mobileInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetPwdView;

    private void bindClickListeners(){
        forgetPwdView.setOnClickListener(LoginByMobileActivity.this);
        loginButton.setOnClickListener(LoginByMobileActivity.this);
    }

    private void initViews(){
        forgetPwdView = (TextView)findViewById(R.id.forgetLoginPwd);
        mobileInput = (EditText)findViewById(R.id.mobileInput);
        passwordInput = (EditText)findViewById(R.id.passwordInput);
        loginButton = (Button)findViewById(R.id.loginButton);

        // Stored values are ParamEncoder-encoded; an empty string means nothing was saved and the
        // field is left blank.
        SharedPreferences sp = getSharedPreferences("userinfo",MODE_PRIVATE);
        String userName = sp.getString("userName","");
        String password = sp.getString("password","");

        if(!userName.equals("")) mobileInput.setText(ParamEncoder.decode(userName));
        if(!password.equals("")) passwordInput.setText(ParamEncoder.decode(password));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.forgetLoginPwd:
                Intent intent = new Intent();
                intent.setClass(LoginByMobileActivity.this,ForgetLoginPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.loginButton:

                // Only emptiness is checked; the first missing field shows a toast and no request
                // is sent.
                if(mobileInput.getText().toString().length()==0){
                    Toast.makeText(LoginByMobileActivity.this,"请输入您的手机号!",Toast.LENGTH_SHORT).show();
                    return;
                }

                if(passwordInput.getText().toString().length()==0){
                    Toast.makeText(LoginByMobileActivity.this,"请输入您的密码!",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Both inputs are URI-encoded because they are joined into the request query; the
                // device id is appended as stored.
                String args = "type=storelogin&user_name=" +Uri.encode(mobileInput.getText().toString());
                args = args + "&pwd=" + Uri.encode(passwordInput.getText().toString()) + "&deviceId=" + AppConfig.deviceid;
                this.sendRequest(args, loginHandler);

                break;
        }
    }

    /**
     * A what of 1 carries the encoded token and 2 carries a message to show; the progress dialog
     * is dismissed for either result.
     */
    Handler loginHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case 1:
                    //保存信息到本地
                    SharedPreferences sp = getSharedPreferences("userinfo",MODE_PRIVATE);
                    SharedPreferences.Editor e = sp.edit();
                    e.putString("userName", ParamEncoder.encode(mobileInput.getText().toString()));
                    // Removing the password means initViews leaves the password field empty on the
                    // next visit.
                    e.remove("password");
                    // The decoded token goes into AppConfig.token for later requests, then is
                    // re-encoded for storage; commit writes it before MainActivity starts.
                    AppConfig.token = ParamEncoder.decode(msg.obj.toString());
                    e.putString("token", ParamEncoder.encode(AppConfig.token));
                    e.commit();

                    Intent intent = new Intent();
                    intent.setClass(LoginByMobileActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();

                    break;
                case 2:
                    Toast.makeText(LoginByMobileActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout is set before super.onCreate, and titleView is used only after it returns.
        setContentView(R.layout.activity_login_by_mobile);
        super.onCreate(savedInstanceState);

        titleView.setText("示例商城商家端");
        initViews();
        bindClickListeners();
    }
}
