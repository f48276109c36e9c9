/*
 * Builds the POST requests for stored goods and their child items: listing with and without
 * paging, details by id or by uid, export, add, edit, delete, state, count and sort. Every method
 * copies its arguments into a RequestParams body, puts the current member's LoginToken from HToken
 * into a separate header set, and passes both to HBaseNet.postRequest with an endpoint from
 * AjaxRequest. The class keeps no state of its own; the session data comes from HToken. Results
 * return only through the caller's DisposeDataListener, so each method returns before the server
 * answers.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.net.request.RequestParams;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsChildrenModel;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;

/*
 * 管理盒中物品接口
 * */
public class HGoods {
    /*
     * 获取Goods列表
     * */
    public static void GetDataList(String roomUid, int classUid, String labelUid, int state, int isfile, String key, int orderByType, int page, int pageSize, final Context context, final DisposeDataListener dataListener) {
        // Every value goes into the body as text, so the int filters, page and pageSize are turned
        // into strings here. For example, page 2 with pageSize 20 is sent as "2" and "20".
        RequestParams httpParams = new RequestParams();
        // The member is read from the stored session through HToken instead of being passed in, so
        // the list is scoped to whoever is logged in on this Context.
        httpParams.put("memberId", HToken.getMemberUid(context));
        httpParams.put("roomUid", roomUid);
        httpParams.put("classUid", String.valueOf(classUid));
        httpParams.put("labelUid", labelUid);
        httpParams.put("state", String.valueOf(state));
        httpParams.put("key", key);
        httpParams.put("page", String.valueOf(page));
        httpParams.put("isfile", String.valueOf(isfile));
        httpParams.put("pageSize", String.valueOf(pageSize));
        httpParams.put("orderByType", String.valueOf(orderByType));
        //head
        RequestParams headParams = new RequestParams();
        // Each method in this class sends the login token as a header, separate from the body. A
        // request made before login carries whatever token HToken holds at that moment.
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.GetPageListGoodsUrl, httpParams, headParams, dataListener);
    }

    /**
     * Sends the same filters as GetDataList but without page and pageSize, and takes classUid as a
     * String, so it is forwarded as given.
     */
    public static void GetList(String roomUid, String classUid, String labelUid, int state, int isfile, String key, int orderByType,final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("memberId", HToken.getMemberUid(context));
        httpParams.put("roomUid", roomUid);
        httpParams.put("classUid", classUid);
        httpParams.put("labelUid", labelUid);
        httpParams.put("state", String.valueOf(state));
        httpParams.put("isfile", String.valueOf(isfile));
        httpParams.put("key", key);
        httpParams.put("orderByType", String.valueOf(orderByType));
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.GetListGoodsUrl, httpParams, headParams, dataListener);
    }

    /**
     * Looks up one item by its id. DetailsByUidGoodsUrl below does the same kind of lookup keyed
     * by uid on a different endpoint.
     */
    public static void GetDetailslById(String id, final Context _context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("id", id);
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(_context));
        HBaseNet.postRequest(AjaxRequest.DetailsGoodsUrl, httpParams, headParams, dataListener);
    }

    public static void DetailsByUidGoodsUrl(String uid, final Context _context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("uid", uid);
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(_context));
        HBaseNet.postRequest(AjaxRequest.DetailsByUidGoodsUrl, httpParams, headParams, dataListener);
    }

    /**
     * The export filter uses a type, a goods type uid and a start and end time instead of the
     * class, key and order used by the list calls. Both times are forwarded as strings exactly as
     * the caller formats them.
     */
    public static void GetExportList(String roomUid, String type, String goodstypeuid, String labelUid, int state, String startTime, String endTime, final  Context _context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("memberId", HToken.getMemberUid(_context));
        httpParams.put("roomUid", roomUid);
        httpParams.put("type", type);
        httpParams.put("labelUid", labelUid);
        httpParams.put("goodstypeuid", goodstypeuid);
        httpParams.put("state", String.valueOf(state));
        httpParams.put("startTime", startTime);
        httpParams.put("endTime", endTime);
        // isfile is fixed to "1" for exports rather than taken from a parameter.
        httpParams.put("isfile", "1");
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(_context));
        HBaseNet.postRequest(AjaxRequest.GetExportGoodsUrl, httpParams, headParams, dataListener);
    }

    /**
     * Copies the GoodsModel field by field into the body; non-text fields go through
     * String.valueOf. Fields that apply only to some kinds of goods, such as book, medicine or
     * clothing fields, are sent on every call whatever the type.
     */
    public static void AddGoods(GoodsModel model, final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("memberId", HToken.getMemberUid(context));
        httpParams.put("uid", model.uid);
        httpParams.put("amount",String.valueOf(model.amount));
        httpParams.put("isquality",String.valueOf(model.isquality));
        httpParams.put("state",String.valueOf(model.state));
        httpParams.put("title",model.title);
        httpParams.put("img",model.img);
        httpParams.put("remarks", model.remarks);
        // A new item is always sent with isfile "1". EditGoods instead sends model.isfile, so that
        // value can only be changed through an edit.
        httpParams.put("isfile", "1");
        httpParams.put("brand",model.brand);
        httpParams.put("marking",model.marking);
        httpParams.put("classId",String.valueOf(model.classId));
        httpParams.put("labelId",String.valueOf(model.labelId));
        // The two extra labels go out under snake_case keys (label_id1, label_id2), while the main
        // label uses camelCase labelId.
        httpParams.put("label_id1",String.valueOf(model.labelId1));
        httpParams.put("label_id2",String.valueOf(model.labelId2));
        httpParams.put("roomId",String.valueOf(model.roomId));
        httpParams.put("type",String.valueOf(model.type));
        httpParams.put("goodstypeuid",String.valueOf(model.goodstypeuid));
        httpParams.put("num", String.valueOf(model.num));
        httpParams.put("functional", model.functional);
        httpParams.put("usagedosage", model.usagedosage);
        httpParams.put("taboo", model.taboo);
        httpParams.put("qualityduration", String.valueOf(model.qualityduration));
        httpParams.put("enddate", String.valueOf(model.enddate));
        httpParams.put("paydate", String.valueOf(model.paydate));
        httpParams.put("author", model.author);
        httpParams.put("translatename", model.translatename);
        httpParams.put("press", model.press);
        httpParams.put("isbn", model.isbn);
        httpParams.put("bookpage", String.valueOf(model.bookpage));
        httpParams.put("totalpage", String.valueOf(model.totalpage));
        httpParams.put("sourcedesc", model.sourcedesc);
        httpParams.put("payurl", model.payurl);
        httpParams.put("sizedesc", model.sizedesc);
        httpParams.put("material", model.material);
        httpParams.put("season", String.valueOf(model.season));
        httpParams.put("colordesc", model.colordesc);
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.AddGoodsUrl, httpParams, headParams, dataListener);
    }

    /**
     * Sends the same fields as AddGoods, including uid so the server can identify the item being
     * changed, but takes isfile from the model.
     */
    public static void EditGoods(GoodsModel model, final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("memberId", HToken.getMemberUid(context));
        httpParams.put("uid", model.uid);
        httpParams.put("amount",String.valueOf(model.amount));
        httpParams.put("isquality",String.valueOf(model.isquality));
        httpParams.put("state",String.valueOf(model.state));
        httpParams.put("title",model.title);
        httpParams.put("img",model.img);
        httpParams.put("remarks", model.remarks);
        httpParams.put("brand",model.brand);
        httpParams.put("marking",model.marking);
        httpParams.put("classId",String.valueOf(model.classId));
        httpParams.put("labelId",String.valueOf(model.labelId));
        httpParams.put("label_id1",String.valueOf(model.labelId1));
        httpParams.put("label_id2",String.valueOf(model.labelId2));
        httpParams.put("roomId",String.valueOf(model.roomId));
        httpParams.put("type",String.valueOf(model.type));
        httpParams.put("isfile", String.valueOf(model.isfile));
        httpParams.put("goodstypeuid",String.valueOf(model.goodstypeuid));
        httpParams.put("num", String.valueOf(model.num));
        httpParams.put("functional", model.functional);
        httpParams.put("usagedosage", model.usagedosage);
        httpParams.put("taboo", model.taboo);
        httpParams.put("qualityduration", String.valueOf(model.qualityduration));
        httpParams.put("enddate", String.valueOf(model.enddate));
        httpParams.put("paydate", String.valueOf(model.paydate));
        httpParams.put("author", model.author);
        httpParams.put("translatename", model.translatename);
        httpParams.put("press", model.press);
        httpParams.put("isbn", model.isbn);
        httpParams.put("bookpage", String.valueOf(model.bookpage));
        httpParams.put("totalpage", String.valueOf(model.totalpage));
        httpParams.put("sourcedesc", model.sourcedesc);
        httpParams.put("payurl", model.payurl);
        httpParams.put("sizedesc", model.sizedesc);
        httpParams.put("material", model.material);
        httpParams.put("season", String.valueOf(model.season));
        httpParams.put("colordesc", model.colordesc);
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.EditGoodsUrl, httpParams, headParams, dataListener);
    }

    /**
     * Removes an item by uid only; no member id is sent, so the server has only the uid and the
     * header token to work from.
     */
    public static void DelGoods(String uid, final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("uid", uid);
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.DelGoodsUrl, httpParams, headParams, dataListener);
    }

    /**
     * Only the uid is sent, so the new state is not chosen on the client.
     */
    public static void EditStateGoods(String uid, final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("uid", uid);
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.EditStateGoodsUrl, httpParams, headParams, dataListener);
    }

    /**
     * Sends the new count for one item. num is the value to store, turned into text, e.g. 5
     * becomes "5".
     */
    public static void EditNumGoods(String uid, int num, final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("uid", uid);
        httpParams.put("num", String.valueOf(num));
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.EditNumGoodsUrl, httpParams, headParams, dataListener);
    }

    /**
     * The new order travels as one string under the key "str". Its format is set by the caller and
     * is not parsed here.
     */
    public static void SortGoods(String sortStr, final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("memberId", HToken.getMemberUid(context));
        httpParams.put("str", sortStr);
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.SortGoodsUrl, httpParams, headParams, dataListener);
    }


    /**
     * Adds a child item that belongs to the item whose uid is model.parentUid. Compared with
     * AddGoods it sends no extra label ids and no source, purchase link, size, material, season or
     * colour fields.
     */
    public static void AddGoodsChildren(GoodsChildrenModel model, final Context context, final DisposeDataListener dataListener) {
        RequestParams httpParams = new RequestParams();
        httpParams.put("memberId", HToken.getMemberUid(context));
        httpParams.put("uid", model.uid);
        httpParams.put("parentUid",model.parentUid);
        httpParams.put("amount",String.valueOf(model.amount));
        httpParams.put("isquality",String.valueOf(model.isquality));
        httpParams.put("state",String.valueOf(model.state));
        httpParams.put("title",model.title);
        httpParams.put("img",model.img);
        httpParams.put("remarks", model.remarks);
        // As in AddGoods, a new child item always goes out with isfile "1".
        httpParams.put("isfile", "1");
        httpParams.put("brand",model.brand);
        httpParams.put("marking",model.marking);
        httpParams.put("classId",String.valueOf(model.classId));
        httpParams.put("labelId",String.valueOf(model.labelId));
        httpParams.put("roomId",String.valueOf(model.roomId));
        httpParams.put("type",String.valueOf(model.type));
        httpParams.put("goodstypeuid",String.valueOf(model.goodstypeuid));
        httpParams.put("num", String.valueOf(model.num));
        httpParams.put("functional", model.functional);
        httpParams.put("usagedosage", model.usagedosage);
        httpParams.put("taboo", model.taboo);
        httpParams.put("qualityduration", String.valueOf(model.qualityduration));
        httpParams.put("enddate", String.valueOf(model.enddate));
        httpParams.put("paydate", String.valueOf(model.paydate));
        httpParams.put("author", model.author);
        httpParams.put("translatename", model.translatename);
        httpParams.put("press", model.press);
        httpParams.put("isbn", model.isbn);
        // bookpage is put directly, without the String.valueOf applied to the other non-text
        // fields in this method.
        httpParams.put("bookpage", model.bookpage);
        httpParams.put("totalpage", String.valueOf(model.totalpage));
        //head
        RequestParams headParams = new RequestParams();
        headParams.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest(AjaxRequest.AddGoodsChildrenUrl, httpParams, headParams, dataListener);
    }
}
