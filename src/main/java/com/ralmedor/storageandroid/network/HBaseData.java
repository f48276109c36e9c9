/*
 * Requests the base data dictionary from the server. The member UID is posted as the body
 * parameter memberId and the stored login token as the LoginToken header.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.net.request.RequestParams;

public class HBaseData {

    /**
     * 获取数据字典【基础】
     * @param context
     * @param mCallBack 回调
     */
    public static void GetList(Context context, DisposeDataListener mCallBack){
        RequestParams param = new RequestParams();
        param.put("memberId",HToken.getMemberUid(context));
        RequestParams header = new RequestParams();
        header.put("LoginToken",HToken.getToken(context));
        // The response or failure is handled only by mCallBack; nothing is kept here.
        HBaseNet.postRequest(AjaxRequest.GetBaseDataListUrl, param, header, mCallBack);
    }
}
