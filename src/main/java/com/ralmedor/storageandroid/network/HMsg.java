/*
 * Posts feedback messages and reads the member's message state: unread count, marking as read, and
 * the message list. Each method builds its body from HToken session values, adds the LoginToken
 * header and posts through HBaseNet.postRequest, which reports through the listener.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.net.request.RequestParams;

/**
 * 消息推送内容相关url
 **/
public class HMsg {
    public static void AddMsg(String msginfo, String contactus, String img1, final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        // The "id" field here carries the app key from HToken, not a message id; memberid carries
        // the member uid.
        httpParams.put("id", HToken.getAppKey(context));
        httpParams.put("memberid", HToken.getMemberUid(context));
        httpParams.put("msginfo", msginfo);
        httpParams.put("img1", img1);
        httpParams.put("contactus", contactus);
        httpParams.put("channel", "android");
        // channel is fixed to "android", and deviceinfo is always sent as an empty string.
        httpParams.put("deviceinfo", "");
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.AddMsgUrl, httpParams, headParams, dataListener);
    }

    /*获取未读消息数量*/
    public static void NoReadMsgCount(final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        // Here "id" is HToken.getMemberid, a different getter from the getMemberUid used for
        // memberId fields elsewhere.
        httpParams.put("id", HToken.getMemberid(context));
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.NoReadMsgCountUrl, httpParams, headParams, dataListener);
    }

    /*从未读到已读*/
    public static void ReadMsg(final Context context,final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        // Marking as read takes no message id, only the member's id, so the request covers the
        // member's messages as a whole.
        httpParams.put("id", HToken.getMemberid(context));
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.ReadMsgUrl, httpParams, headParams, dataListener);
    }

    /*获取MsgList*/
    public static void MyMsgList(final Context context, final DisposeDataListener dataListener) {
        // The list call sends both the app key as "id" and the member uid as "memberId".
        RequestParams httpParams = new RequestParams();
        httpParams.put("id", HToken.getAppKey(context));
        httpParams.put("memberId", HToken.getMemberUid(context));
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.MsgListUrl, httpParams, headParams, dataListener);
    }
}
