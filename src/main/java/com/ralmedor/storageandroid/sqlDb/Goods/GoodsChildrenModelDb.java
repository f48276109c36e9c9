/*
 * Turns one JSON object from the network into a GoodsChildrenModel. NetToModel reads each key with
 * the JSONObject getters and copies it into a fresh item; it does not touch any database or shared
 * list.
 */
package com.ralmedor.storageandroid.sqlDb.Goods;

import android.util.Log;

import com.ralmedor.baselibrary.utils.StringUtils;

import org.json.JSONObject;

public class GoodsChildrenModelDb {


    /**
     * 网络数据解析
     *
     * @param ojb
     * @return
     */
    public static GoodsChildrenModel NetToModel(JSONObject ojb) {
        // A missing key or a bad value ends parsing, and null is returned instead of a partly
        // filled item.
        GoodsChildrenModel item = new GoodsChildrenModel();
        try {
            item.id = ojb.getString("id");
            // id and parent_uid are stored as read; every other string key goes through
            // StringUtils.isNullString first.
            item.parentUid = ojb.getString("parent_uid");
            item.uid = StringUtils.isNullString(ojb.getString("uid"));
            item.memberid = StringUtils.isNullString(ojb.getString("member_id"));
            item.title = StringUtils.isNullString(ojb.getString("title"));
            item.brand = StringUtils.isNullString(ojb.getString("brand"));
            item.marking = StringUtils.isNullString(ojb.getString("marking"));
            item.labelId = StringUtils.isNullString(ojb.getString("label_id"));
            item.roomId = StringUtils.isNullString(ojb.getString("room_id"));
            // getInt and getDouble throw if a key is absent or its value can't be read as a
            // number, which sends control to the catch.
            item.classId = ojb.getInt("class_id");
            item.type = ojb.getInt("type");
            item.goodstypeuid = StringUtils.isNullString(ojb.getString("goodstypeuid"));
            item.num = ojb.getInt("num");
            item.amount = ojb.getDouble("amount");
            item.isquality = ojb.getInt("isquality");
            item.state = ojb.getInt("state");
            item.qualityduration = ojb.getInt("qualityduration");
            item.qualitydate = StringUtils.isNullString(ojb.getString("qualitydate"));
            item.enddate = StringUtils.isNullString(ojb.getString("enddate"));
            item.img = StringUtils.isNullString(ojb.getString("img"));
            item.author = StringUtils.isNullString(ojb.getString("author"));
            item.translatename = StringUtils.isNullString(ojb.getString("translatename"));
            item.press = StringUtils.isNullString(ojb.getString("press"));
            item.isbn = StringUtils.isNullString(ojb.getString("isbn"));
            item.bookpage = StringUtils.isNullString(ojb.getString("bookpage"));
            item.totalpage = ojb.getInt("totalpage");
            item.paydate = StringUtils.isNullString(ojb.getString("paydate"));
            item.functional = StringUtils.isNullString(ojb.getString("functional"));
            item.usagedosage = StringUtils.isNullString(ojb.getString("usagedosage"));
            item.taboo = StringUtils.isNullString(ojb.getString("taboo"));
            item.remarks = StringUtils.isNullString(ojb.getString("remarks"));
            // This writes GoodsChildrenModel's own createdate, which hides BaseModel.createdate;
            // code that reads the item through a BaseModel reference still sees the base field's
            // empty string.
            item.createdate = StringUtils.isNullString(ojb.getString("createdate"));
            item.updatedate = StringUtils.isNullString(ojb.getString("updatedate"));
            item.isopen = ojb.getInt("isopen");
            item.opendate = StringUtils.isNullString(ojb.getString("opendate"));
            item.openzbq = StringUtils.isNullString(ojb.getString("openzbq"));
            item.productiondate = StringUtils.isNullString(ojb.getString("productiondate"));
        } catch (Exception ee) {
            // The stack trace is logged under the tag "Catch"; callers only see the null return.
            Log.e("Catch", Log.getStackTraceString(ee));
            return null;
        }
        // Fields with no JSON key here, such as isfile and sort, keep their declared defaults of 1
        // and 0.
        return item;
    }
}
