/*
 * Runs the login screen: the user ticks the agreement box, picks WeChat or QQ, and the third-party
 * authorization yields an open id, nickname and avatar URL that go to the app server through
 * HLogin.Login. ShareSDK platform listeners, an EventBus subscriber for WechatLoginEvent and a
 * Tencent SDK listener report their outcome by posting codes 1, 2 or 3 to mHandler rather than
 * changing views themselves. The handler shows a loading dialog, shows a toast, or closes the
 * screen. The EventBus registration made in onCreate is released in onDestroy.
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
import com.ralmedor.storageandroid.sqlDb.NetDB;
import com.ralmedor.storageandroid.utils.netUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both login paths stay inert until the agreement box is ticked, and each attempt drops the stored
 * platform account first, so the user authorizes again every time.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    /**
     * Loading dialog now on screen, or null; only mHandler creates and dismisses it, so repeated
     * posts never leave two dialogs open.
     */
    HToastLoading toastloading;
    /**
     * Both set to this in onCreate so the anonymous SDK and network callbacks can reach the
     * activity; they stay null until onCreate runs.
     */
    private Context context;
    private Activity activity;
    private TextView txtqq;
    private ImageView imgqq;
    private TextView txtqqtip;
    private TextView txtwechat;
    private ImageView imgwechat;
    private TextView txtwechattip;
    private RelativeLayout btnlimitcheck;
    private ImageView imgcheck;
    /**
     * Whether the agreement box is ticked. It starts false and only the btnlimitcheck click flips
     * it, and qqlogin and wechatlogin refuse to go on while it is false.
     */
    private boolean limitcheck = false;
    private TextView txtagreement;
    private TextView txtprivacy;


    /**
     * Application id handed to Tencent.createInstance in onCreate.
     */
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Tencent SDK instance; BaseUiListener stores the open id and access token on it before asking
     * for the user's profile.
     */
    private Tencent mTencent;
    /**
     * Rebuilt from the current QQToken each time BaseUiListener gets a login response.
     */
    private UserInfo mUserInfo;
    private BaseUiListener mIUiListener;


    /**
     * Built on the main thread without an explicit Looper, so messages are handled on the main
     * looper. Code 1 shows the loading dialog, 2 hides it and toasts message.obj, and 3 hides it
     * and finishes the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Any earlier dialog is dismissed before a new one is made, so repeated code 1
                // messages replace the dialog instead of stacking it.
                case 1:
                    if (toastloading != null) {
                        toastloading.dismiss();
                        toastloading = null;
                    }
                    toastloading = new HToastLoading(context, "正在登录...");
                    toastloading.show();
                    break;
                // Senders must set obj, because it becomes the toast text through toString; every
                // sender in this class passes a string.
                case 2:
                    if (toastloading != null) {
                        toastloading.dismiss();
                        toastloading = null;
                    }
                    HToast.showText(context, message.obj.toString());
                    break;
                // Success path: after the dialog is gone, the login screen closes.
                case 3:
                    if (toastloading != null) {
                        toastloading.dismiss();
                        toastloading = null;
                    }
                    activity.finish();
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarUtil.statusBarLightMode(this);
        setContentView(R.layout.activity_login);
        super.loadwindow();
        // Built with the application context rather than the activity.
        mTencent = Tencent.createInstance(APP_ID, this.getApplicationContext());
        context = this;
        activity = this;


        // Subscribes to WechatLoginEvent; the matching unregister in onDestroy ends the
        // subscription when the screen is destroyed.
        EventBus.getDefault().register(this);



        // Each QQ view and its container share one click path to qqlogin, and the WeChat views
        // likewise lead to wechatlogin, so the whole tile responds to taps.
        txtqq = findViewById(R.id.txtqq);
        txtqq.setOnClickListener(this);
        imgqq = findViewById(R.id.imgqq);
        imgqq.setOnClickListener(this);
        txtqqtip = findViewById(R.id.txtqqtip);
        txtqqtip.setOnClickListener(this);
        findViewById(R.id.wechat_layout).setOnClickListener(this);
        findViewById(R.id.qq_layout).setOnClickListener(this);

        txtwechat = findViewById(R.id.txtwechat);
        txtwechat.setOnClickListener(this);
        imgwechat = findViewById(R.id.imgwechat);
        imgwechat.setOnClickListener(this);
        txtwechattip = findViewById(R.id.txtwechattip);
        txtwechattip.setOnClickListener(this);

        btnlimitcheck = findViewById(R.id.btnlimitcheck);
        btnlimitcheck.setOnClickListener(this);
        imgcheck = findViewById(R.id.imgcheck);
        // The box starts unticked to match limitcheck starting false.
        imgcheck.setImageResource(R.mipmap.icon_check_no);


        txtagreement = findViewById(R.id.txtagreement);
        txtagreement.setOnClickListener(this);
        txtprivacy = findViewById(R.id.txtprivacy);
        txtprivacy.setOnClickListener(this);



        // Shows a tip beside the method stored by HConfig: "wechat" reveals the WeChat tip, "qq"
        // the QQ tip, and any other value reveals neither.
        String loginType = HConfig.getLoginType(context);
        if (loginType.equals("wechat")) {
            txtwechattip.setVisibility(View.VISIBLE);
        } else if (loginType.equals("qq")) {
            txtqqtip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 去登录
     */
    public static void start(Context context) {
        // Static launcher, so callers need not build the intent; the activity reads no extras.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by view id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.txtqq:
            case R.id.imgqq:
            case R.id.qq_layout:
            case R.id.txtqqtip:
                qqlogin();
                break;
            case R.id.wechat_layout:
            case R.id.txtwechat:
            case R.id.imgwechat:
            case R.id.txtwechattip:
                wechatlogin();
                break;
            // Toggles limitcheck and swaps the checkbox icon to match, so the flag and the image
            // always agree.
            case R.id.btnlimitcheck:
                if (limitcheck) {
                    limitcheck = false;
                    imgcheck.setImageResource(R.mipmap.icon_check_no);
                } else if (!limitcheck) {
                    limitcheck = true;
                    imgcheck.setImageResource(R.mipmap.icon_check_true);
                }
                break;
            // The two text links open the agreement and privacy pages, and the tick state is not
            // required for them.
            case R.id.txtagreement:
                goYonghuxieyiPage();
                break;
            case R.id.txtprivacy:
                goYinsixieyiPage();
                break;
        }
    }

    //微信授权相关
    private void wechatlogin() {
        // Two gates run in order: the agreement box first, then netUtils.isNetwork. The WeChat
        // flow starts only when both pass; otherwise a toast names the gate that failed.
        if (limitcheck) {
            boolean isNetwork = netUtils.isNetwork(context);
            if (isNetwork) {
                dowechatlogin();
            } else {
                HToast.showText(context, "网络异常,请检查网络");
            }
        } else {
            HToast.showText(context, "请同意底部的协议,需要打上勾引");
        }
    }

    //qq逻辑
    private void qqlogin() {
        // Same two gates as wechatlogin, leading to the QQ flow.
        if (limitcheck) {
            boolean isNetwork = netUtils.isNetwork(context);
            if (isNetwork) {
                doqqlogin();
            } else {
                HToast.showText(context, "网络异常,请检查网络");
            }
        } else {
            HToast.showText(context, "请同意底部的协议,需要打上勾引");
        }
    }

    //微信
    private void dowechatlogin() {
        // Gets the ShareSDK WeChat platform, turns on the auth tag setting and removes the stored
        // account, so showUser below has to authorize again instead of reusing a cached login.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        ShareSDK.setEnableAuthTag(true);
        platform.removeAccount(true);
        // A new listener is set on every attempt; its callbacks change the screen only through
        // mHandler.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // Only the user-info action goes on to the server; a completion for any other
                // action is ignored and leaves the screen unchanged.
                if (action == Platform.ACTION_USER_INFOR) {
                    // 拿到信息
                    PlatformDb platformDb = platform.getDb();
                    //拿到信息
                    String name = hashMap.get("nickname").toString();
                    // For WeChat the open id and avatar come from the platform's PlatformDb, while
                    // the nickname is read from the returned map.
                    String openid = platformDb.getUserId();
                    String headimgurl = platformDb.getUserIcon();
                    //登录中动画
                    Message message = mHandler.obtainMessage();
                    // The loading dialog appears only once the user info is in hand, just before
                    // the server request, which passes 2 as its first argument on this path.
                    message.what = 1;
                    mHandler.sendMessage(message);
                    //拿服务器数据
                    HLogin.Login(2, openid, name, headimgurl, "", context, new DisposeDataListener() {
                        // The result is cast to boolean, so a Boolean is expected. True loads
                        // network data through NetDB and then closes the screen with code 3; false
                        // shows a failure toast.
                        @Override
                        public void onSuccess(Object object) {
                            boolean isok = (boolean) object;
                            if (isok) {
                                //登录成功做的事情
                                NetDB.loadNetWorKData(context);
                                Message message = mHandler.obtainMessage();
                                message.what = 3;
                                mHandler.sendMessage(message);
                            } else {
                                Message message = mHandler.obtainMessage();
                                message.what = 2;
                                message.obj = "登录失败";
                                mHandler.sendMessage(message);
                            }
                        }

                        // Request failures end the same way as a false result.
                        @Override
                        public void onFailure(Object object) {
                            Message message = mHandler.obtainMessage();
                            message.what = 2;
                            message.obj = "登录失败";
                            mHandler.sendMessage(message);
                        }
                    });

                }
            }

            // Authorization errors and cancellations both post code 2, differing only in the toast
            // text.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = "登录失败";
                mHandler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = "您取消了登录";
                mHandler.sendMessage(message);
            }
        });
        // Starts the flow by asking for the current user's info with a null argument; the answer
        // arrives in the listener set above.
        platform.showUser(null);
    }

    /**
     * Receives WechatLoginEvent on the main thread. Only a res of exactly "ok" leads to the server
     * call; any other value shows the failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WechatLoginEvent message) {
        String res = message.res;
        if (res.equals("ok")) {
            // Unlike the ShareSDK WeChat path, this one posts no loading message and does not call
            // NetDB.loadNetWorKData before closing.
            String openid = message.openid;
            String nickname = message.nickname;
            String headimgurl = message.headimgurl;

            //拿服务器数据
            HLogin.Login(2, openid, nickname, headimgurl, "", context, new DisposeDataListener() {
                // Same Boolean contract: true closes the screen, while false or onFailure shows
                // the failure toast.
                @Override
                public void onSuccess(Object object) {
                    boolean isok = (boolean) object;
                    if (isok) {
                        Message message = mHandler.obtainMessage();
                        message.what = 3;
                        mHandler.sendMessage(message);
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.what = 2;
                        message.obj = "登录失败";
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void onFailure(Object object) {
                    Message message = mHandler.obtainMessage();
                    message.what = 2;
                    message.obj = "登录失败";
                    mHandler.sendMessage(message);
                }
            });

        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = 2;
            msg.obj = "登录失败";
            mHandler.sendMessage(msg);
        }
    }



    //QQ
    private void doqqlogin() {
        // Follows the same steps as dowechatlogin for QQ: fresh authorization, then user info,
        // then HLogin.Login with 3 as its first argument.
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        ShareSDK.setEnableAuthTag(true);
        platform.removeAccount(true);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                if (action == Platform.ACTION_USER_INFOR) {
                    // 拿到信息
                    PlatformDb platformDb = platform.getDb();
                    //拿到信息
                    String name = hashMap.get("nickname").toString();
                    // Here the avatar comes from the "figureurl_2" map entry, not from PlatformDb.
                    String openid = platformDb.getUserId();
                    String headimgurl = hashMap.get("figureurl_2").toString();
                    //登录中动画
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    mHandler.sendMessage(message);
                    //拿服务器数据
                    HLogin.Login(3, openid, name, headimgurl, "", context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object object) {
                            // True loads network data and closes the screen; false falls through
                            // to the failure toast.
                            boolean isok = (boolean) object;
                            if (isok) {
                                //登录成功做的事情
                                NetDB.loadNetWorKData(context);
                                Message message = mHandler.obtainMessage();
                                message.what = 3;
                                mHandler.sendMessage(message);
                            } else {
                                Message message = mHandler.obtainMessage();
                                message.what = 2;
                                message.obj = "登录失败";
                                mHandler.sendMessage(message);
                            }
                        }

                        @Override
                        public void onFailure(Object object) {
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
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = "登录失败";
                mHandler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = "您取消了登录";
                mHandler.sendMessage(message);
            }
        });
        // Starts the QQ flow; results arrive in the listener above.
        platform.showUser(null);
    }



    @Override
    protected void onDestroy() {
        // Releases the subscription made in onCreate before the base class tears down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //QQ
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11101: QQ login request code
        if (requestCode == 11101) {
            // Only the QQ login request code is forwarded to the Tencent SDK with mIUiListener.
            // The super call below runs for every request code, this one included.
            Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Handles a Tencent SDK login response: it stores the token on mTencent, then asks for the
     * profile and logs in to the server with it.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // The response is cast to JSONObject and must hold openid, access_token and
            // expires_in. A missing key throws JSONException, which is only printed, so no toast
            // appears in that case.
            JSONObject jsonObject = (JSONObject) response;
            try {
                final String openID = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                // The open id and token have to be on mTencent before getQQToken is called,
                // because UserInfo is built from that token.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                // The profile arrives in this nested listener, which ends every outcome by posting
                // to mHandler.
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        JSONObject jsonObject = (JSONObject) response;
                        String nickName;
                        String figureUrl;
                        try {
                            //登录中动画
                            Message message = mHandler.obtainMessage();
                            // Loading is posted before the fields are read; if reading fails, the
                            // catch posts code 2, which also dismisses the dialog.
                            message.what = 1;
                            mHandler.sendMessage(message);
                            //拿信息
                            nickName = jsonObject.getString("nickname");
                            // The avatar key here is "figureurl_qq_2", unlike the "figureurl_2"
                            // key read in the ShareSDK QQ path.
                            figureUrl = jsonObject.getString("figureurl_qq_2");
                            //拿服务器数据
                            HLogin.Login(3, openID, nickName, figureUrl, "", context, new DisposeDataListener() {
                                // True closes the screen with code 3 without calling NetDB; false
                                // shows the failure toast.
                                @Override
                                public void onSuccess(Object object) {
                                    boolean isok = (boolean) object;
                                    if (isok) {
                                        Message message = mHandler.obtainMessage();
                                        message.what = 3;
                                        mHandler.sendMessage(message);
                                    } else {
                                        Message message = mHandler.obtainMessage();
                                        message.what = 2;
                                        message.obj = "登录失败";
                                        mHandler.sendMessage(message);
                                    }
                                }

                                @Override
                                public void onFailure(Object object) {
                                    Message message = mHandler.obtainMessage();
                                    message.what = 2;
                                    message.obj = "登录失败";
                                    mHandler.sendMessage(message);
                                }
                            });
                        } catch (JSONException e) {
                            // A profile that cannot be parsed is reported like a failed server
                            // login.
                            e.printStackTrace();
                            Message message = mHandler.obtainMessage();
                            message.what = 2;
                            message.obj = "登录失败";
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Message message = mHandler.obtainMessage();
                        message.what = 2;
                        message.obj = "登录失败";
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onCancel() {
                        Message message = mHandler.obtainMessage();
                        message.what = 2;
                        message.obj = "您取消了登录";
                        mHandler.sendMessage(message);
                    }

                    // A warning is treated as a cancellation and shows the same text.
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
         * Errors, cancellations and warnings from the login step itself show nothing and leave the
         * screen as it was.
         */
        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int i) {

        }
    }

    //协议页面
    private void goYonghuxieyiPage() {

        // Opens the user agreement in the shared WebViewActivity with a title and a fixed address.
        WebViewActivity.start(context, "用户协议", "http://docs.example/app/agreement.html");
    }

    //协议页面
    private void goYinsixieyiPage() {

        // Opens the privacy policy the same way.
        WebViewActivity.start(context, "隐私协议", "http://docs.example/app/privacy.html");
    }


}
