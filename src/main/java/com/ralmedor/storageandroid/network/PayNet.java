/*
 * Asks the server about a WeChat Pay order by its id. The header set stays empty, so unlike the
 * other calls here no LoginToken is sent.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.net.request.RequestParams;

public class PayNet {
    public static void WechatOrderSearch(String orderid,Context context, DisposeDataListener restlistener){
        RequestParams paramsS = new RequestParams();
        paramsS.put("orderid", orderid);
        RequestParams paramsHeaders = new RequestParams();
        HBaseNet.postRequest("https://api.server.example/pay/wechatsearchorder",paramsS,paramsHeaders,
                restlistener);
    }
}
