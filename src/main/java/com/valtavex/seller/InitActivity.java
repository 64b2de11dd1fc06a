/*
 * Restores saved config, asks once for agreement, initialises the SDK helper, then routes to login
 * or main and finishes itself. The first-launch flag is the boolean under key "0" in the
 * "userinfo" preferences, the same file the login screen uses. SdkInitializer.init runs only once
 * agreement has been given, on this launch or an earlier one.
 */
package com.valtavex.seller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import app.config.AppConfig;

import app.dialog.AgreementDialog;

import app.util.SdkInitializer;

import app.callback.ConfirmCallback;

public class InitActivity extends Activity {

    private boolean firstLaunch ;

    /**
     * AppConfig.restore must run first, since an empty token sends the user to login and any other
     * value to MainActivity; finishing keeps back from returning here.
     */
    private void openNextPage(){
        Intent intent = new Intent();
        if(AppConfig.token.equals("")) {
            intent.setClass(InitActivity.this, LoginByMobileActivity.class);
            startActivity(intent);
        }else{
            intent.setClass(InitActivity.this, MainActivity.class);
            startActivity(intent);
        }
        InitActivity.this.finish();//关闭当前页面
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.restore(this);

        setContentView(R.layout.activity_entrance);


        SharedPreferences prefs = getSharedPreferences("userinfo", MODE_PRIVATE); // 获取 SharedPreferences 对象
        firstLaunch = prefs.getBoolean("0", true); // 从名为"userinfo"中取出键名为"0"的布尔值，如果没有保存则默认值为 true

        // 判断是否是第一次启动，如果是则弹出对话框
        if (firstLaunch) {
            Dialog dialog = new AgreementDialog(InitActivity.this,new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // 点击同意按钮，将用户选择保存到 SharedPreferences，并跳转下一页面
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("0", false); // 将用户的选择保存到SharedPreferences中
                    // commit writes synchronously, so the flag is saved before the next page
                    // opens.
                    editor.commit();

                    SdkInitializer.init(InitActivity.this);

                    openNextPage();
                }

                @Override
                public void onCancel() {
                    // 点击不同意退出应用
                    InitActivity.this.finish();
                }
            });
            // Not cancelable, so the dialog closes only through its confirm or cancel callback.
            dialog.setCancelable(false); // 设置对话框不可被取消
            dialog.show(); // 显示对话框
        }else{
            SdkInitializer.init(InitActivity.this);
            openNextPage();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the menu key stops it from reaching the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true; // 忽略 menu 键的点击事件
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
