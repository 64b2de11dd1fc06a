/*
 * Resets a seller's login password in two steps: first request an SMS code for a phone number,
 * then submit the number, the code and the new password twice. Both buttons validate the form
 * locally and send a request through the base class. The reply comes back on codeHandler or
 * submitHandler, and its obj text is shown as a toast. A 60-second CountDownTimer, held in the
 * countDownTimer field, disables the code button and blocks resending until it finishes; onDestroy
 * cancels it.
 */
package com.valtavex.seller;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.config.AppConfig;

public class ForgetLoginPwdActivity extends SellerBaseActivity {

    private Button getCodeButton;
    private Button submitButton;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;

    /**
     * Replaced by each new code request. onDestroy cancels it so its callbacks stop touching the
     * button once the screen is gone.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Dismisses the progress dialog, then shows the server's reply text whatever the message type.
     */
    Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            dismissProgressDialog();
            Toast.makeText(ForgetLoginPwdActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            dismissProgressDialog();
            // What 1 and 2 are both shown as a toast in the same way; any other value only
            // dismisses the dialog.
            switch (message.what) {
                case 1:
                    Toast.makeText(ForgetLoginPwdActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(ForgetLoginPwdActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private class SendCodeListener implements View.OnClickListener {

        /**
         * Whole seconds left in the current countdown; 0 means a new code may be requested.
         */
        long remainingSeconds = 0;

        @Override
        public void onClick(View v) {
            if (phoneEdit.getText().toString().length() == 0) {
                Toast.makeText(ForgetLoginPwdActivity.this, "电话号码不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The phone must be exactly 11 characters long. An empty field gets its own message
            // first.
            if (phoneEdit.getText().toString().length() != 11) {
                Toast.makeText(ForgetLoginPwdActivity.this, "电话号码为11位!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (remainingSeconds > 0) {
                Toast.makeText(ForgetLoginPwdActivity.this, "一分钟内只能发送一次短信!", Toast.LENGTH_SHORT).show();
                return;
            }
            // 60000 ms in total, with a tick every 1000 ms. The timer starts before the request is
            // sent, so the wait applies whether or not the SMS request succeeds.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millis) {
                    // Integer division truncates, e.g. 59400 ms left shows 59 seconds.
                    remainingSeconds = millis / 1000;
                    getCodeButton.setText("还剩" + remainingSeconds + "秒");
                    getCodeButton.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // Resetting to 0 is what lets the next click pass the resend check.
                    remainingSeconds = 0;
                    getCodeButton.setText(getString(R.string.get_code));
                    getCodeButton.setEnabled(true);
                }
            };
            countDownTimer.start();

            sendRequest("token=" + AppConfig.token + "&type=smscode&tp=forget&apptp=2&newmobile=" + phoneEdit.getText().toString(), codeHandler);
        }
    }

    private class SubmitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The checks run in order and stop at the first failure, so each click shows at most
            // one message.
            if (phoneEdit.getText().toString().length() == 0) {
                Toast.makeText(ForgetLoginPwdActivity.this, "电话号码不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (phoneEdit.getText().toString().length() != 11) {
                Toast.makeText(ForgetLoginPwdActivity.this, "电话号码为11位!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (codeEdit.getText().toString().length() == 0) {
                Toast.makeText(ForgetLoginPwdActivity.this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (passwordEdit.getText().toString().length() == 0) {
                Toast.makeText(ForgetLoginPwdActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (confirmPasswordEdit.getText().toString().length() == 0) {
                Toast.makeText(ForgetLoginPwdActivity.this, "请再次确认密码!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                Toast.makeText(ForgetLoginPwdActivity.this, "两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
                return;
            }

            // Both passwords are URI-encoded so that characters such as & or = cannot break the
            // form-style request string. The phone and the code are sent as typed.
            sendRequest("token=" + AppConfig.token + "&type=sellerforgetpwd&mobile=" + phoneEdit.getText().toString() + "&mobilecode=" + codeEdit.getText().toString() + "&newspwd=" + Uri.encode(passwordEdit.getText().toString()) + "&confirmpwd=" + Uri.encode(confirmPasswordEdit.getText().toString()), submitHandler);
        }
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(new SendCodeListener());
        submitButton.setOnClickListener(new SubmitListener());
    }

    private void initViews() {
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        submitButton = (Button) findViewById(R.id.submit_button);

        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_edit_password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forgot_password);
        super.onCreate(savedInstanceState);

        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
