/*
 * Wraps the server calls for the member's types: list, add, edit, delete and reorder. Each method
 * builds form parameters plus a LoginToken header taken from HToken and posts them through
 * HBaseNet, and the reply goes to the caller's listener. Where memberId is sent, it is the
 * member's uid field from HToken, not its id field.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.net.request.RequestParams;

public class HTypes {
    public static void GetDataList(Context context, DisposeDataListener restlistener){
        RequestParams paramsS = new RequestParams();
        paramsS.put("memberId", HToken.getMemberUid(context));

        RequestParams paramsHeaders = new RequestParams();
        paramsHeaders.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.server.example/types/typeslist",paramsS,paramsHeaders, restlistener);

    }
    /**
     * sort goes out as a decimal string; order can be changed later with SortTypes.
     */
    public static void AddTypes(String title,String img,int sort,Context context, DisposeDataListener restlistener){
        RequestParams paramsS = new RequestParams();
        paramsS.put("memberId", HToken.getMemberUid(context));
        paramsS.put("title", title);
        paramsS.put("img", img);
        paramsS.put("sort",String.valueOf(sort));

        RequestParams paramsHeaders = new RequestParams();
        paramsHeaders.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.server.example/types/add",paramsS,paramsHeaders, restlistener);
    }
    /**
     * No sort value is sent here, so editing a type leaves its position alone.
     */
    public static void EditTypes(String id, String title,String img,Context context, DisposeDataListener restlistener){
        RequestParams paramsS = new RequestParams();
        paramsS.put("id", id);
        paramsS.put("memberId", HToken.getMemberUid(context));
        paramsS.put("title", title);
        paramsS.put("img", img);

        RequestParams paramsHeaders = new RequestParams();
        paramsHeaders.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.server.example/types/update",paramsS,paramsHeaders, restlistener);
    }
    /**
     * Only the type id and the token are sent; no memberId is added.
     */
    public static void DelTypes(String id,Context context, DisposeDataListener restlistener){
        RequestParams paramsS = new RequestParams();
        paramsS.put("id", id);

        RequestParams paramsHeaders = new RequestParams();
        paramsHeaders.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.server.example/types/del",paramsS,paramsHeaders, restlistener);
    }
    /**
     * str is sent unchanged as the only parameter, with no checks or encoding here.
     */
    public static void SortTypes(String str,Context context, DisposeDataListener restlistener){
        RequestParams paramsS = new RequestParams();
        paramsS.put("str", str);

        RequestParams paramsHeaders = new RequestParams();
        paramsHeaders.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.server.example/types/sort",paramsS,paramsHeaders, restlistener);
    }
}
