/*
 * Splash screen that waits one second, then opens MainActivity with a fade and finishes itself.
 * Before setting the layout it passes a stored policy consent to MobSDK. avoidLauncherAgain can
 * finish the screen early, and in that case the delayed jump is never posted. onDestroy clears
 * mHandler so the jump never runs after the screen is gone.
 */
package com.ralmedor.storageandroid.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.mob.MobSDK;
import com.ralmedor.baselibrary.basepage.BaseActivity;
import com.ralmedor.baselibrary.basepage.StatusBarCompat;
import com.ralmedor.baselibrary.utils.statusBarUtil;
import com.ralmedor.storageandroid.MainActivity;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.network.HConfig;

public class SplashActivity extends BaseActivity {
    Context context = null;
    private RelativeLayout mSplashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Log.d("xxx","3");
        statusBarUtil.statusBarLightMode(this);
        // MobSDK receives a grant only when HConfig.getLimit returns true. Otherwise nothing is
        // submitted here.
        boolean islimit = HConfig.getLimit(context);
        if (islimit){
            MobSDK.submitPolicyGrantResult(true);
        }
        StatusBarCompat.SetFull(this);
        setContentView(R.layout.activity_splash);
        avoidLauncherAgain();
        //延时进入主页
        {
            mSplashContainer = findViewById(R.id.adview);
            // Any message on mHandler leads to goHomePage, so only this one delayed post should
            // target it, and none when avoidLauncherAgain has finished the splash.
            if (!isFinishing())
                mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }
    //延时结束后进入主页
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            goHomePage();
        }
    };
    //进入主页
    private void goHomePage() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // The new screen fades in, and 0 means the splash gets no exit animation.
        overridePendingTransition(android.R.anim.fade_in, 0);
        finish();
    }
    //关闭时取消延时
    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, including the one-second jump.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    //拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed so the user cannot leave during the delay. All other keys
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            //不执行父类点击事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //避免重复打开
    private void avoidLauncherAgain() {
        // If this screen is not the task root but was launched by a launcher MAIN intent, the
        // app's task already exists. Finishing brings that task forward instead of starting over.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }
}
