/*
 * Wraps the family-group endpoints: listing groups, adding a group from a scanned code and
 * creating a code. Each method posts memberId from getMemberUid with the LoginToken header and
 * passes the response straight to the caller's listener. The class keeps no state of its own.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.net.request.RequestParams;

public class HFamily {

    /**
     * 获取家庭列表
     * @param context
     * @param mCallBack
     */
    public static void GetList(Context context, DisposeDataListener mCallBack){
        RequestParams param = new RequestParams();
        param.put("memberId", HToken.getMemberUid(context));
        RequestParams header = new RequestParams();
        header.put("LoginToken",HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.GetListGroupUrl, param, header, mCallBack);
    }
    /**
     * 创建家庭【扫码】
     * @param code 密码
     * @param context
     * @param mCallBack
     */
    public static void AddGroup(String code,Context context, DisposeDataListener mCallBack){
        RequestParams param = new RequestParams();
        param.put("memberId", HToken.getMemberUid(context));
        // Both AddGroup and CreateCode send type "0". The code argument is passed through without
        // any check.
        param.put("type","0");//支持家庭
        param.put("code",code);//密码
        RequestParams header = new RequestParams();
        header.put("LoginToken",HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.AddGroupUrl, param, header, mCallBack);
    }

    /**
     * 创建移出家庭码
     * @param context
     * @param mCallBack
     */
    public static void CreateCode(Context context, DisposeDataListener mCallBack){
        // No code is sent here; the request carries only the member id, the type and the token.
        RequestParams param = new RequestParams();
        param.put("memberId", HToken.getMemberUid(context));
        param.put("type","0");//支持家庭
        RequestParams header = new RequestParams();
        header.put("LoginToken",HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.CreateCodeUrl, param, header, mCallBack);
    }
}
