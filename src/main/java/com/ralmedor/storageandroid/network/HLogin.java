/*
 * Handles sign-in against the server: token auto-login, third-party login, log-off and binding a
 * push device id. Login is the one method that processes the response itself. On success it stores
 * the returned token data through HToken, stores the member settings through HSetting, then
 * reloads local data through DataLoad, and only after that reports to the caller. The other
 * methods post a body and the LoginToken header and hand the raw result to the caller's listener.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.net.request.RequestParams;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Setting.SettingModel;

import org.json.JSONObject;

/*
 * 登录相关
 * */
public class HLogin {
    /**
     * 加载页自动登录
     **/
    public static void LoginToken(final Context context, final DisposeDataListener dataListener) {
        //head
        RequestParams headParams = new RequestParams();
        // No body is sent; the server checks only the stored token in the header. A null params
        // object is passed instead of an empty one.
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.LoginTokenUrl, null, headParams, dataListener);
    }

    public static void LogOff(String memberId, final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        RequestParams headParams = new RequestParams();
        httpParams.put("memberId", memberId);
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.LogOff, httpParams, headParams, dataListener);
    }

    public static void BingMob(String mobId, final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        RequestParams headParams = new RequestParams();
        httpParams.put("mobid", mobId);
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.BingMobUrl, httpParams, headParams, dataListener);
    }

    public static void Login(int logintype, String openId, String nickname, String headImg, String deviceid, final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("logintype", String.valueOf(logintype));
        httpParams.put("nickname", nickname);
        httpParams.put("headimg", headImg);
        httpParams.put("pushtype", "android");

        // logintype 2 sends the id as wxopenid and records "wechat" as the login type, and 3 sends
        // it as qqopenid and records "qq". Any other value sends no openid and leaves the saved
        // login type unchanged.
        if (logintype == 2) {
            httpParams.put("wxopenid", openId);
            HConfig.setLoginType(context, "wechat");
        } else if (logintype == 3) {
            httpParams.put("qqopenid", openId);
            HConfig.setLoginType(context, "qq");
        }

        // No header is passed because no token exists yet; this call is the one that obtains it.
        HBaseNet.postRequest(AjaxRequest.LoginUrl, httpParams, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                try {
                    JSONObject res = (JSONObject) responseObj;
                    // The response is expected to be a JSONObject with a boolean "status". A false
                    // status reports false to the caller without saving anything.
                    if (res.getBoolean("status")) {
                        JSONObject dataObj = res.getJSONObject("data");
                        JSONObject settingModelObj = dataObj.getJSONObject("settingModel");
                        //保存会员token信息
                        HToken.setData(dataObj);
                        HToken.Save(context);
                        //isNewUser
                        dataObj.getBoolean("isNewUser");

                        //保存会员setting信息
                        SettingModel tempModel = new SettingModel();
                        // The server's snake_case or lowercase keys are copied one by one into the
                        // camelCase SettingModel fields. A missing key throws and ends in the
                        // catch below.
                        tempModel.id = settingModelObj.getString("id");
                        tempModel.uid = settingModelObj.getString("uid");
                        tempModel.memberid = settingModelObj.getString("member_id");
                        tempModel.pattern = settingModelObj.getInt("pattern");
                        tempModel.firstShow = settingModelObj.getInt("firstshow");
                        tempModel.surplusTime = settingModelObj.getInt("surplustime");
                        tempModel.isShowFile = settingModelObj.getInt("isshowfile");
                        tempModel.pushDate = settingModelObj.getInt("pushdate");

                        HSetting.setData(tempModel, context);
                        HSetting.Save(-1, context);//更新

                        //初始化保存数据
                        DataLoad.isAutoLogin = true;
                        DataLoad.ReloadData(context);

                        // Only after all the steps above have succeeded does the caller receive
                        // true.
                        dataListener.onSuccess(true);
                    } else {
                        dataListener.onSuccess(false);
                    }
                } catch (Exception ex) {
                    // A parse error or a missing key is reported as onSuccess(false), not as
                    // onFailure.
                    dataListener.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A network failure is also turned into onSuccess(false), so callers of Login only
                // need to handle onSuccess with a Boolean.
                dataListener.onSuccess(false);
            }
        });
    }
}
