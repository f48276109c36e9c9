/*
 * Wraps the endpoints for rooms: list, add, edit, delete and reorder. Each call builds a body,
 * adds the LoginToken header from HToken and posts through HBaseNet.postRequest, which delivers
 * the result asynchronously to the given DisposeDataListener. No state is kept between calls.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.net.request.RequestParams;

/*
 * 位置相关api
 * */
public class HRoom {
    //获取Room列表结果
    public static void GetDataList(final Context context, final DisposeDataListener dataListener) {
        // Only the member uid is sent, so the server returns that member's rooms.
        RequestParams httpParams = new RequestParams();
        httpParams.put("memberId", HToken.getMemberUid(context));
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.GetListRoomUrl, httpParams, headParams, dataListener);
    }

    /**
     * 添加位置
     **/
    public static void AddRoom(String title, String img, String remarks, int sort, final Context context, final DisposeDataListener dataListener) {
        // A new room sends title, image, remarks and its sort position; sort is turned into text,
        // e.g. 1 becomes "1".
        RequestParams httpParams = new RequestParams();
        httpParams.put("memberId", HToken.getMemberUid(context));
        httpParams.put("title", title);
        httpParams.put("img", img);
        httpParams.put("remarks", remarks);
        httpParams.put("sort", String.valueOf(sort));

        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.AddRoomUrl, httpParams, headParams, dataListener);
    }

    /**
     * 修改位置
     **/
    public static void EditRoom(String id, String title, String img, String remarks, final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("id", id);
        // This call sends the member under the key "member_id", while the other room requests use
        // "memberId".
        httpParams.put("member_id", HToken.getMemberUid(context));
        httpParams.put("title", title);
        httpParams.put("img", img);
        httpParams.put("remarks", remarks);

        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.EditRoomUrl, httpParams, headParams, dataListener);
    }

    /**
     * 删除位置
     **/
    public static void DelRoom(String id, final Context context, final DisposeDataListener dataListener) {
        // Deletion sends only the room id; the member is known to the server only through the
        // token header.
        RequestParams httpParams = new RequestParams();
        httpParams.put("id", id);

        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.DelRoomUrl, httpParams, headParams, dataListener);
    }

    /**
     * 拖动排序
     **/
    public static void SortRoom(String sortStr, final Context context, final DisposeDataListener dataListener) {
        // The new order is passed as a single string under "str", together with the member uid;
        // the string's format is set by the caller.
        RequestParams httpParams = new RequestParams();
        httpParams.put("memberId", HToken.getMemberUid(context));
        httpParams.put("str", sortStr);
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.SortRoomUrl, httpParams, headParams, dataListener);
    }
}
