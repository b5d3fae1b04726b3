/*
 * Activity that, when created, shows its window over the lock screen and turns the screen on, then
 * unregisters its broadcast receiver when destroyed.
 */
package net.zennoria.artedu.ui.videocall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

public class IOVideoInvokeActivity extends Activity {

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) return;
            intent.getAction();
        }
    };
    private void unregisterVideoReceiver(){
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 接收器从未注册
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置显示在锁屏上面并点亮屏幕
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Both window flags are added to the current attributes and applied together by
        // setAttributes before initView runs.
        params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        getWindow().setAttributes(params);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterVideoReceiver swallows the IllegalArgumentException that unregisterReceiver
        // throws for a receiver not currently registered, so destruction does not crash in that
        // case.
        unregisterVideoReceiver();
    }

    private void initView() {


    }
}
