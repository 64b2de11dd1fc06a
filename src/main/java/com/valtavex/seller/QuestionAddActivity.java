/*
 * Lets a seller submit a written question. The button checks the input and sends it, and
 * submitHandler toasts the server's message, closing the screen only on success (what 1).
 */
package com.valtavex.seller;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.config.AppConfig;

public class QuestionAddActivity extends SellerBaseActivity {
	private Button submitButton;
	private EditText questionInput;

	Handler submitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			// The toast shows msg.obj for both outcomes, so the server's own text is what the user
			// sees.
			Toast.makeText(QuestionAddActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			if (msg.what == 1) {
				QuestionAddActivity.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.layout_activity_seller_feedback_add);
		super.onCreate(savedInstanceState);
		submitButton = (Button) findViewById(R.id.seller_ajovf);
		questionInput = (EditText) findViewById(R.id.seller_ajova);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only an empty field is refused; text made of spaces passes. The content is
				// URI-encoded before it goes into the request.
				if (questionInput.getText().toString().length() == 0) {
					Toast.makeText(QuestionAddActivity.this, "请输入您的问题!", Toast.LENGTH_SHORT).show();
					return;
				}
				sendRequest("token=" + AppConfig.token + "&type=selladdfeedback&content=" + Uri.encode(questionInput.getText().toString()),
						submitHandler);
			}
		});
	}
}
