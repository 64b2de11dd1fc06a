package com.valtavex.seller;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;

import app.config.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

public class PushActivity extends UmengNotifyClickActivity {
	private final int delayMillis = 1000;
	Timer delayTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_push);
	}

	@Override
	public void onMessage(final Intent intent) {
		super.onMessage(intent);
		// The process may have ended since login, so the saved login is read back first.
		AppConfig.restore(this);
		// A daemon timer runs the task once after 1000 ms. The task finishes the activity, and
		// onDestroy cancels the timer, so the 10000000 ms period never comes round. A newer
		// message replaces the timer of the one before it.
		if (delayTimer != null) {
			delayTimer.cancel();
		}
		delayTimer = new Timer(true);

		final String body = intent.getStringExtra("body");
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Intent i = new Intent();
				// An empty token sends the user to login. Otherwise the push body is passed to
				// MainActivity as "pushData".
				boolean intentLogin = AppConfig.token.equals("");

				if (!intentLogin) {
					i.putExtra("pushData", body);
					i.setClass(PushActivity.this, MainActivity.class);
					startActivity(i);
				} else {
					i.setClass(PushActivity.this, LoginByMobileActivity.class);
					startActivity(i);
				}
				finish();
			}
		};
		delayTimer.schedule(task, delayMillis, 10000000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (delayTimer != null) {
			delayTimer.cancel();
		}
	}
}
