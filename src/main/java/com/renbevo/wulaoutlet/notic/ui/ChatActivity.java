/*
 * Chat screen activity that gives BaseActivity its layout and styles the system bars with
 * ImmersionBar; its view setup is empty.
 */
package com.renbevo.wulaoutlet.notic.ui;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.renbevo.wula.basic.base.BaseActivity;
import com.renbevo.wulaoutlet.notic.R;

public class ChatActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.notice_activity_chat;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initStatusbar() {
        // White status and navigation bars with dark status icons; fitsSystemWindows keeps content
        // clear of the status bar and keyboardEnable lets the layout react to the soft keyboard.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
    }
}
