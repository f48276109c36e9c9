/*
 * Wraps the label endpoints: list, add, edit, delete and reorder. Each method fills a
 * RequestParams body, puts the session's LoginToken in a header set and posts through
 * HBaseNet.postRequest, which reports back asynchronously through the given DisposeDataListener.
 * Member id and token are both read from HToken for the given Context.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.net.request.RequestParams;

/*
* 管理标签接口类
* */
public class HLabel {
    /**
     * 获取LabelList列表
     **/
    public static void GetDataList(final Context context, final DisposeDataListener dataListener) {
        // Only the member id is sent, so the list returned is that member's labels.
        RequestParams httpParams = new RequestParams();
        httpParams.put("memberId", HToken.getMemberUid(context));
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.GetListLabelUrl, httpParams, headParams, dataListener);
    }

    /**
     * 添加标签
     **/
    public static void AddLabel(String title, String img, int sort, final Context context, final DisposeDataListener dataListener) {
        // sort is the position the new label gets, sent as text, e.g. 3 becomes "3".
        RequestParams httpParams = new RequestParams();
        httpParams.put("memberId", HToken.getMemberUid(context));
        httpParams.put("title", title);
        httpParams.put("img", img);
        httpParams.put("sort", String.valueOf(sort));
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.AddLabelUrl, httpParams, headParams, dataListener);
    }

    /**
     * 修改标签
     **/
    public static void EditLabel(String id, String title, String img, final Context context, final DisposeDataListener dataListener) {
        // Editing sends the label id together with the member id, and changes only title and
        // image; the sort position is changed through SortLabel.
        RequestParams httpParams = new RequestParams();
        httpParams.put("id", id);
        httpParams.put("memberId", HToken.getMemberUid(context));
        httpParams.put("title", title);
        httpParams.put("img", img);
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.EditLabelUrl, httpParams, headParams, dataListener);
    }

    /**
     * 删除标签
     **/
    public static void DelLabel(String id, final Context context, final DisposeDataListener dataListener) {
        // Deletion sends only the label id.
        RequestParams httpParams = new RequestParams();
        httpParams.put("id", id);
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.DelLabelUrl, httpParams, headParams, dataListener);
    }

    /**
     * 拖动标签顺序
     **/
    public static void SortLabel(String sortStr, final Context context, final DisposeDataListener dataListener) {
        // Unlike SortRoom and SortGoods, the reorder request sends no memberId, only the order
        // string under "str" and the token header.
        RequestParams httpParams = new RequestParams();
        httpParams.put("str", sortStr);
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.SortLabelUrl, httpParams, headParams, dataListener);
    }
}
