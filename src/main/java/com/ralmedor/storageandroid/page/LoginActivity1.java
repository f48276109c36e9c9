/*
 * Login screen that signs the user in through QQ or WeChat with ShareSDK, then registers the
 * returned identity with the app's server through HLogin.Login. A tap on a provider's text, icon
 * or tip starts the ShareSDK user-info request only if the agreement box is ticked and a network
 * is available. The login outcomes become messages for mHandler: 1 shows the loading toast, 2
 * dismisses it and shows msg.obj as text, and 3 dismisses it and finishes the screen. WeChat
 * results can also arrive as a WechatLoginEvent over EventBus, and BaseUiListener takes a Tencent
 * SDK response through the same server login.
 */
package com.ralmedor.storageandroid.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ralmedor.baselibrary.assembly.toast.HToast;
import com.ralmedor.baselibrary.assembly.toast.HToastLoading;
import com.ralmedor.baselibrary.basepage.BaseActivity;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.page.WebViewActivity;
import com.ralmedor.baselibrary.utils.statusBarUtil;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.event.WechatLoginEvent;
import com.ralmedor.storageandroid.network.HConfig;
import com.ralmedor.storageandroid.network.HLogin;
import com.ralmedor.storageandroid.utils.netUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity1 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    /**
     * Application id passed to Tencent.createInstance in onCreate.
     */
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private Context context;
    /**
     * Created in onCreate. BaseUiListener sets the open id and access token on it before building
     * a UserInfo from its token.
     */
    private Tencent mTencent;
    /**
     * Listener handed to Tencent.onActivityResultData when request code 11101 comes back in
     * onActivityResult.
     */
    private BaseUiListener mIUiListener;
    private UserInfo mUserInfo;
    private TextView txtqq,txtqqtip,txtwechat,txtwechattip,
            txtagreement,txtprivacy;
    private ImageView imgwechat,imgqq,imgcheck;
    private RelativeLayout btnlimitcheck;
    //授权标识
    private boolean limitcheck = false;
    /**
     * The loading toast currently shown. It is created and dismissed only inside mHandler, so at
     * most one exists at a time.
     */
    HToastLoading toastloading;
    /**
     * Same object as this. Message 3 uses it to finish the screen from inside the handler.
     */
    private Activity activity;

    /**
     * Convenience launcher that starts this screen from any Context with a plain explicit intent
     * and no extra flags.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity1.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        setContentView(R.layout.activity_login);
        super.loadwindow();

        //qq登录
        mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
        context = this;
        activity = this;
        // Registration lets Event(WechatLoginEvent) receive WeChat results posted from elsewhere
        // in the app until the screen is destroyed.
        EventBus.getDefault().register(this);
        txtqq = findViewById(R.id.txtqq);
        txtqq.setOnClickListener(this);
        imgqq = findViewById(R.id.imgqq);
        imgqq.setOnClickListener(this);
        txtqqtip = findViewById(R.id.txtqqtip);
        txtqqtip.setOnClickListener(this);
        txtwechat = findViewById(R.id.txtwechat);
        txtwechat.setOnClickListener(this);
        imgwechat = findViewById(R.id.imgwechat);
        imgwechat.setOnClickListener(this);
        txtwechattip = findViewById(R.id.txtwechattip);
        txtwechattip.setOnClickListener(this);
        btnlimitcheck = findViewById(R.id.btnlimitcheck);
        btnlimitcheck.setOnClickListener(this);
        imgcheck = findViewById(R.id.imgcheck);
        imgcheck.setImageResource(R.mipmap.icon_check_no);
        txtagreement = findViewById(R.id.txtagreement);
        txtagreement.setOnClickListener(this);
        txtprivacy = findViewById(R.id.txtprivacy);
        txtprivacy.setOnClickListener(this);
        // The type stored by HConfig picks which tip to reveal: "wechat" shows txtwechattip, "qq"
        // shows txtqqtip, and any other value leaves both as the layout defines them.
        String type = HConfig.getLoginType(context);
        if (type.equals("wechat")){
            txtwechattip.setVisibility(View.VISIBLE);
        }else if (type.equals("qq")){
            txtqqtip.setVisibility(View.VISIBLE);
        }
    }

    //处理点击事件
    @Override
    public void onClick(View view) {
        // Each provider has three views (text, icon, tip) that lead to the same gated login. The
        // checkbox row toggles consent, and the two text links open the agreement pages.
        switch (view.getId()) {
            case R.id.txtqq:
            case R.id.imgqq:
            case R.id.txtqqtip:
                qqlogin();
                break;
            case R.id.txtwechat:
            case R.id.imgwechat:
            case R.id.txtwechattip:
                wechatlogin();
                break;
            case R.id.btnlimitcheck:
                // The flag and the icon change together. For example, the first tap goes from
                // false to true and shows icon_check_yes_blue, and a second tap goes back to false
                // with icon_check_no.
                if (limitcheck){
                    limitcheck = false;
                    imgcheck.setImageResource(R.mipmap.icon_check_no);
                }else if (!limitcheck){
                    limitcheck = true;
                    imgcheck.setImageResource(R.mipmap.icon_check_yes_blue);
                }
                break;
            case R.id.txtagreement:
                goYonghuxieyiPage();
                break;
            case R.id.txtprivacy:
                goYinsixieyiPage();
                break;
            default:
                break;
        }
    }

    /**
     * Checks consent before connectivity, so without the tick the user sees the agreement toast
     * even when offline. Only when both checks pass does dowechatlogin run.
     */
    private void wechatlogin() {
        if (limitcheck){
            boolean mIsNetwork = netUtils.isNetwork(context);
            if (mIsNetwork){
                dowechatlogin();
            }else {
                HToast.showText(context,"网络异常,请检查网络");
            }
        }else {
            HToast.showText(context,"请同意底部的协议,需要打上勾引");
        }
    }
    /**
     * Same gate as wechatlogin, in the same order, but leading to doqqlogin.
     */
    private void qqlogin() {
        if (limitcheck){
            boolean mIsNetwork = netUtils.isNetwork(context);
            if (mIsNetwork){
                doqqlogin();
            }else {
                HToast.showText(context,"网络异常,请检查网络");
            }
        }else {
            HToast.showText(context,"请同意底部的协议,需要打上勾引");
        }
    }



    /**
     * The handler is created while the activity is constructed, so it is bound to that thread's
     * looper. The toast and finish work for all three message codes therefore runs there,
     * whichever thread the login callbacks use.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Message 1 shows the loading toast and dismisses any earlier one first.
                case 1:
                    if (toastloading != null){
                        toastloading.dismiss();
                        toastloading = null;
                    }
                    toastloading = new HToastLoading(context,"正在登录...");
                    toastloading.show();
                    break;
                // msg.obj must be set for this case. Every sender of code 2 in this class puts a
                // text there, either a general failure message or a cancellation message.
                case 2:
                    //登录失败
                    if (toastloading != null){
                        toastloading.dismiss();
                        toastloading = null;
                    }
                    HToast.showText(context,msg.obj.toString());
                    break;
                // Only a true result from the server login reaches this case. Finishing returns
                // the user to whatever screen started this one.
                case 3:
                    //登录成功
                    if (toastloading != null){
                        toastloading.dismiss();
                        toastloading = null;
                    }
                    activity.finish();
                    break;
            }
        }
    };
    //微信登录
    private void dowechatlogin() {

        // removeAccount(true) drops any token ShareSDK has stored for WeChat, so the authorization
        // page appears again instead of reusing an earlier login. The listener has to be set
        // before showUser is called, because the results arrive through it.
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        //使用微信进行登录之前，需要开启一个授权标识和清除其他的token
        ShareSDK.setEnableAuthTag(true);
        //removeAccount：是否移除用户保存在ShareSDK里面的token和secret
        //true：是，则下次登录的时候再需要登录页面，否则下次登录就不需要登录页面，直接可以操作
        weixin.removeAccount(true);
        //微信登录获取用户信息
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // Only ACTION_USER_INFOR carries on to the server login. Any other completion
                // sends no message, so no toast appears.
                if (action == Platform.ACTION_USER_INFOR) {
                    PlatformDb platformDb = platform.getDb();
                    //            用户昵称
                    String nickname = hashMap.get("nickname").toString();
                    //            用户标识
                    String openid = platformDb.getUserId();
                    String headimgurl = platformDb.getUserIcon();

                    //进入动画
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    mHandler.sendMessage(message);
                    //开始回调登录到本地服务器
                    HLogin.Login(2,openid,nickname,headimgurl,"",context,new DisposeDataListener(){
                        @Override
                        public void onSuccess(Object mobjresult) {
                            // The server result is cast to Boolean. For example, true sends
                            // message 3 and closes the screen, while false sends message 2 with
                            // the failure text.
                            Boolean res = (Boolean) mobjresult;
                            if (res){
                                //执行成功
                                Message message = mHandler.obtainMessage();
                                message.what = 3;
                                mHandler.sendMessage(message);
                            }else {
                                //执行失败
                                Message message = mHandler.obtainMessage();
                                message.what = 2;
                                message.obj = "登录失败";
                                mHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            //执行失败
                            Message message = mHandler.obtainMessage();
                            message.what = 2;
                            message.obj = "登录失败";
                            mHandler.sendMessage(message);
                        }
                    });
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //错误
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = "登录失败";
                mHandler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //取消了登录
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = "您取消了登录";
                mHandler.sendMessage(message);
            }
        });
        // 获取用户信息
        weixin.showUser(null);
    }
    //接收事件 : 微信登录结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WechatLoginEvent event) {
        if (event.res.equals("ok")) {
            //开始回调登录到本地服务器
            HLogin.Login(2,event.openid,event.nickname,event.headimgurl,"",context,new DisposeDataListener(){
                @Override
                public void onSuccess(Object mobjresult) {
                    Boolean res = (Boolean) mobjresult;
                    if (res){
                        //执行成功
                        Message message = mHandler.obtainMessage();
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }else {
                        //执行失败
                        Message message = mHandler.obtainMessage();
                        message.what = 2;
                        message.obj = "登录失败";
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    //执行失败
                    Message message = mHandler.obtainMessage();
                    message.what = 2;
                    message.obj = "登录失败";
                    mHandler.sendMessage(message);
                }
            });
        }else {
            //执行失败
            Message message = mHandler.obtainMessage();
            message.what = 2;
            message.obj = "登录失败";
            mHandler.sendMessage(message);
        }
    }
    //qq登录
    private void doqqlogin() {
        // Follows the same steps as dowechatlogin, but uses the QQ platform and passes code 3 to
        // HLogin.Login.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        //使用QQ进行登录之前，需要开启一个授权标识和清除其他的token
        ShareSDK.setEnableAuthTag(true);
        //removeAccount：是否移除用户保存在ShareSDK里面的token和secret
        //true：是，则下次登录的时候再需要登录页面，否则下次登录就不需要登录页面，直接可以操作
        qq.removeAccount(true);
        //QQ登录获取用户信息
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // As on the WeChat path, only ACTION_USER_INFOR leads to the server login.
                if (action == Platform.ACTION_USER_INFOR) {
                    PlatformDb platformDb = platform.getDb();
                    //            用户昵称
                    String nickname = hashMap.get("nickname").toString();
                    //            用户标识
                    String openid = platformDb.getUserId();
                    String headimgurl = platformDb.getUserIcon();

                    //进入动画
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    mHandler.sendMessage(message);
                    //开始回调登录到本地服务器
                    HLogin.Login(3,openid,nickname,headimgurl,"",context,new DisposeDataListener(){
                        @Override
                        public void onSuccess(Object mobjresult) {
                            Boolean res = (Boolean) mobjresult;
                            if (res){
                                //执行成功
                                Message message = mHandler.obtainMessage();
                                message.what = 3;
                                mHandler.sendMessage(message);
                            }else {
                                //执行失败
                                Message message = mHandler.obtainMessage();
                                message.what = 2;
                                message.obj = "登录失败";
                                mHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            //执行失败
                            Message message = mHandler.obtainMessage();
                            message.what = 2;
                            message.obj = "登录失败";
                            mHandler.sendMessage(message);
                        }
                    });
                }
            }

            // QQ authorization errors and cancellations reach the user through the same toast path
            // as on WeChat.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //错误
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = "登录失败";
                mHandler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //取消了登录
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = "您取消了登录";
                mHandler.sendMessage(message);
            }
        });
        // 获取用户信息
        qq.showUser(null);
    }




    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy matches the register call in onCreate, so no
        // WechatLoginEvent is delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    //回调
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11101 is forwarded to the Tencent SDK. Every result still reaches
        // super.onActivityResult.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //查看用户协议模块
    private void goYonghuxieyiPage() {
        // Opens the user agreement in WebViewActivity under its Chinese title. No login state
        // changes.
        WebViewActivity.start(context,"用户协议","http://legal.example/app/agreement.html");
    }
    //查看隐私协议模块
    private void goYinsixieyiPage() {
        // Opens the privacy policy the same way as goYonghuxieyiPage.
        WebViewActivity.start(context,"隐私协议","http://legal.example/app/privacy.html");
    }


    /**
     * Handles a Tencent SDK login response in three steps: it applies the openid and token to
     * mTencent, fetches the profile with UserInfo, then runs the server login with code 3. The
     * "figureurl_qq_2" field is used as the avatar URL.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onWarning(int i) {

        }

        @Override
        public void onComplete(Object response) {
            // The response must be a JSONObject containing "openid", "access_token" and
            // "expires_in". If any key is missing, the outer catch only prints the trace, so no
            // message is sent and the user sees nothing.
            JSONObject jsonObject = (JSONObject) response;
            try {
                String openID = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                // The open id and token must be set before getQQToken, because the UserInfo built
                // from that token uses them for the profile request.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        JSONObject userInfoJson = (JSONObject) o;
                        try {
                            //执行回调

                            //进入动画
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            mHandler.sendMessage(message);

                            //開始獲取數據

                            final String nickname = userInfoJson.getString("nickname");
                            final String headimgurl = userInfoJson.getString("figureurl_qq_2");
                            //开始回调登录到本地服务器
                            HLogin.Login(3,openID,nickname,headimgurl,"",context,new DisposeDataListener(){
                                @Override
                                public void onSuccess(Object mobjresult) {
                                    Boolean res = (Boolean) mobjresult;
                                    if (res){
                                        //执行成功
                                        Message message = mHandler.obtainMessage();
                                        message.what = 3;
                                        mHandler.sendMessage(message);
                                    }else {
                                        //执行失败
                                        Message message = mHandler.obtainMessage();
                                        message.what = 2;
                                        message.obj = "登录失败";
                                        mHandler.sendMessage(message);
                                    }
                                }

                                @Override
                                public void onFailure(Object reasonObj) {
                                    //执行失败
                                    Message message = mHandler.obtainMessage();
                                    message.what = 2;
                                    message.obj = "登录失败";
                                    mHandler.sendMessage(message);
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            //执行失败
                            Message message = mHandler.obtainMessage();
                            message.what = 2;
                            message.obj = "登录失败";
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        //执行失败
                        Message message = mHandler.obtainMessage();
                        message.what = 2;
                        message.obj = "登录失败";
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onCancel() {
                        //取消了登录
                        Message message = mHandler.obtainMessage();
                        message.what = 2;
                        message.obj = "您取消了登录";
                        mHandler.sendMessage(message);
                    }
                    // A warning during the profile fetch is treated like a cancellation and shows
                    // the same text.
                    @Override
                    public void onWarning(int i) {
                        Message message = mHandler.obtainMessage();
                        message.what = 2;
                        message.obj = "您取消了登录";
                        mHandler.sendMessage(message);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Errors and cancellations at the authorization stage send no message, so no toast appears
         * for them.
         */
        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

}
