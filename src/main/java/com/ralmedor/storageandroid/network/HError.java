/*
 * Reports client errors to the server's error-collection endpoint without waiting for a result.
 * Both overloads build the same body from the member id, the caller's allparam and errcode, an
 * info text and fixed device fields. They add the login token header and post with a listener that
 * ignores both success and failure. The three-argument form sends an empty info.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.net.request.RequestParams;
import com.ralmedor.storageandroid.utils.netUtils;

public class HError {

    /**
     * 插入错误日志
     * @param allparam 参数
     * @param errcode 错误码
     * @param context
     */
    public static void AddError(Context context,String allparam,String errcode){
        // With no network, the report is dropped with no retry or local storage.
        if (netUtils.isNetwork(context)) {
            RequestParams param = new RequestParams();
            // Uses getMemberid, while HBaseData and HFamily send getMemberUid. The token below is
            // read from the HToken instance field rather than through getToken.
            param.put("memberid", HToken.getMemberid(context));
            param.put("allparam", allparam);
            param.put("errcode", errcode);
            param.put("info", "");
            //手机信息
            param.put("device", "android");
            param.put("deviceinfo", "android");

            RequestParams header = new RequestParams();
            header.put("LoginToken", HToken.getInstance(context).token);

            // Because the callbacks are empty, the caller never learns whether the report arrived.
            HBaseNet.postRequest(AjaxRequest.InsertErrorUrl, param, header, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                }

                @Override
                public void onFailure(Object reasonObj) {
                }
            });
        }
    }

    /**
     * 插入错误日志
     * @param allparam 参数
     * @param errcode 错误码
     * @param info 额外参数
     * @param context
     */
    public static void AddError(Context context, String allparam, String errcode, String info){
        // Uses the same offline guard as the shorter overload: nothing is sent without a network.
        if (netUtils.isNetwork(context)) {
            RequestParams param = new RequestParams();
            param.put("memberid", HToken.getMemberid(context));
            param.put("allparam", allparam);
            param.put("errcode", errcode);
            param.put("info", info);
            //手机信息
            param.put("device", "android");
            param.put("deviceinfo", "android");

            RequestParams header = new RequestParams();
            header.put("LoginToken", HToken.getInstance(context).token);

            HBaseNet.postRequest(AjaxRequest.InsertErrorUrl, param, header, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                }

                @Override
                public void onFailure(Object reasonObj) {
                }
            });
        }
    }
}
