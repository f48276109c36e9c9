/*
 * Creates a payment order by posting the order type, pay type, number of days and device string,
 * with the member uid from HToken in the body and the LoginToken header. The response reaches the
 * caller's listener unchanged.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.net.request.RequestParams;

/*
 * 支付相关
 * */
public class HPay {
    /*
    * 微信支付
    * @param ordertype    //订单类别
    * @param paytype      //支付类型
    * @param day          //天数
    * @param device       //设备
    * */
    public static void WechatOrder(int ordertype, int paytype, int day,String device, final Context context, final DisposeDataListener dataListener) {
        // ordertype, paytype and day go out as decimal text, e.g. day 30 becomes "30". The device
        // string is forwarded exactly as given.
        RequestParams httpParams = new RequestParams();
        httpParams.put("ordertype", String.valueOf(ordertype));
        httpParams.put("paytype", String.valueOf(paytype));
        httpParams.put("memberid", HToken.getMemberUid(context));//memberid
        httpParams.put("day", String.valueOf(day));
        httpParams.put("device", device);

        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.PayUrl, httpParams, headParams, dataListener);
    }
}
