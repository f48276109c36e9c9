/*
 * Reads and writes stored goods through GoodsModel_Helper and keeps the shared in-memory list
 * DataLoad.goodsList in step with them. Each method creates a new helper from the Context and
 * forwards its arguments; the write methods use the SQLiteDatabase the caller passes in. After a
 * successful write, Insert, Update, Delete, editState and editGoodsNum apply the same change to
 * the cached item; if any of the last four finds no cached item with that uid, it records the
 * details through HError.AddError yet still returns true. NetToModel builds items from server
 * JSON, and getParams and getParamsForDel build the text those error records carry.
 */
package com.ralmedor.storageandroid.sqlDb.Goods;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralmedor.baselibrary.utils.StringUtils;
import com.ralmedor.storageandroid.network.HError;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Types.TypesGoodsModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 物品表
 */
public class GoodsModelDb {

    /**
     * 查询物品
     *
     * @param context
     * @return
     */
    public static List<GoodsModel> GetList(Context context, String where, String whereArgs, String orderby) {
        // Each call builds its own helper; where, whereArgs and orderby are forwarded unchanged,
        // and the last argument is null as in the other read methods.
        GoodsModel_Helper helper = new GoodsModel_Helper(context);
        return helper.GetListWhere(where, whereArgs, orderby, null);
    }

    /**
     * 查询物品
     *
     * @param context
     * @return
     */
    public static List<GoodsModel> GetListSql(Context context, String sql, String... args) {
        GoodsModel_Helper helper = new GoodsModel_Helper(context);
        // The args are forwarded as bind values for the ? marks in sql; GoodsSql.getSql relies on
        // this for its limit and offset.
        return helper.GetListSql(sql, null, args);
    }

    /**
     * 首页左侧菜单查询物品
     *
     * @param context
     * @return
     */
    public static List<TypesGoodsModel> GetTypesGoods(Context context, String sql) {
        GoodsModel_Helper helper = new GoodsModel_Helper(context);
        // Used by GoodsSql.getBindGoodsList, which sends one query per system type and stores each
        // result on that type.
        return helper.GetTypesGoods(sql, null);
    }

    /**
     * 查询物品实体
     *
     * @param context
     * @return
     */
    public static GoodsModel GetModel(Context context, String uid) {
        GoodsModel_Helper helper = new GoodsModel_Helper(context);
        // Looks the item up by uid; GetModelById below does the same by id.
        return helper.getDetail(uid, null);
    }

    /**
     * 查询物品实体
     *
     * @param context
     * @return
     */
    public static GoodsModel GetModelById(Context context, String id) {
        GoodsModel_Helper helper = new GoodsModel_Helper(context);
        return helper.getDetailById(id, null);
    }


    /**
     * 查询数据统计
     *
     * @param context
     * @return
     */
    public static GoodsTotalModel getDataSql(Context context, String sql) {
        GoodsModel_Helper helper = new GoodsModel_Helper(context);
        // GoodsSql.getDataSql supplies the sql, which selects totalCount, normalCount, expireCount
        // and toCount in one row.
        return helper.getDataSql(sql, null);
    }

    /**
     * 添加物品
     *
     * @param context
     * @param item
     * @return
     */
    public static boolean Insert(Context context, GoodsModel item, SQLiteDatabase db) {
        GoodsModel_Helper helper = new GoodsModel_Helper(context);
        // The cache is changed only after the helper reports success, so a failed insert leaves
        // DataLoad.goodsList as it was.
        if (helper.Insert(item, db)) {
            // Adding at index 0 puts the newest item first in the list; the same object is cached,
            // so later changes to item also show in the list.
            DataLoad.goodsList.add(0, item);
            return true;
        } else {
            return false;
        }

    }

    /**
     * 更新物品
     *
     * @param context
     * @param item
     * @return
     */
    public static boolean Update(Context context, GoodsModel item, SQLiteDatabase db) {
        GoodsModel_Helper helper = new GoodsModel_Helper(context);
        if (helper.Update(item, db)) {
            boolean isEx = false;
            for (int i = 0; i < DataLoad.goodsList.size(); i++) {
                // Matching is by uid with equals on the cached entry, so a cached uid must not be
                // null; only the first match is changed, since the loop breaks.
                if (DataLoad.goodsList.get(i).uid.equals(item.uid)) {
                    isEx = true;
                    // Fields are copied onto the cached object instead of replacing it, so other
                    // holders of that object see the new values. id, isvalid, iservice, isfile and
                    // sort are not copied and keep their cached values; a new GoodsModel field
                    // needs a line here to reach the cache.
                    DataLoad.goodsList.get(i).uid = item.uid;
                    DataLoad.goodsList.get(i).memberid = item.memberid;
                    DataLoad.goodsList.get(i).title = item.title;
                    DataLoad.goodsList.get(i).brand = item.brand;
                    DataLoad.goodsList.get(i).marking = item.marking;
                    DataLoad.goodsList.get(i).labelId = item.labelId;
                    DataLoad.goodsList.get(i).labelId1 = item.labelId1;
                    DataLoad.goodsList.get(i).labelId2 = item.labelId2;
                    DataLoad.goodsList.get(i).roomId = item.roomId;
                    DataLoad.goodsList.get(i).classId = item.classId;
                    DataLoad.goodsList.get(i).type = item.type;
                    DataLoad.goodsList.get(i).goodstypeuid = item.goodstypeuid;
                    DataLoad.goodsList.get(i).num = item.num;
                    DataLoad.goodsList.get(i).amount = item.amount;
                    DataLoad.goodsList.get(i).isquality = item.isquality;
                    DataLoad.goodsList.get(i).state = item.state;
                    DataLoad.goodsList.get(i).qualityduration = item.qualityduration;
                    DataLoad.goodsList.get(i).qualitydate = item.qualitydate;
                    DataLoad.goodsList.get(i).enddate = item.enddate;
                    DataLoad.goodsList.get(i).img = item.img;
                    DataLoad.goodsList.get(i).author = item.author;
                    DataLoad.goodsList.get(i).translatename = item.translatename;
                    DataLoad.goodsList.get(i).press = item.press;
                    DataLoad.goodsList.get(i).isbn = item.isbn;
                    DataLoad.goodsList.get(i).bookpage = item.bookpage;
                    DataLoad.goodsList.get(i).totalpage = item.totalpage;
                    DataLoad.goodsList.get(i).paydate = item.paydate;
                    DataLoad.goodsList.get(i).functional = item.functional;
                    DataLoad.goodsList.get(i).usagedosage = item.usagedosage;
                    DataLoad.goodsList.get(i).taboo = item.taboo;
                    DataLoad.goodsList.get(i).remarks = item.remarks;
                    DataLoad.goodsList.get(i).createdate = item.createdate;
                    DataLoad.goodsList.get(i).updatedate = item.updatedate;
                    DataLoad.goodsList.get(i).isopen = item.isopen;
                    DataLoad.goodsList.get(i).openzbq = item.openzbq;
                    DataLoad.goodsList.get(i).opendate = item.opendate;
                    DataLoad.goodsList.get(i).productiondate = item.productiondate;
                    DataLoad.goodsList.get(i).sourcedesc = item.sourcedesc;
                    DataLoad.goodsList.get(i).payurl = item.payurl;
                    DataLoad.goodsList.get(i).sizedesc = item.sizedesc;
                    DataLoad.goodsList.get(i).material = item.material;
                    DataLoad.goodsList.get(i).season = item.season;
                    DataLoad.goodsList.get(i).colordesc = item.colordesc;
                    break;
                }
            }
            if (!isEx) {
                // A missing cache entry is only logged: the table write already succeeded, so the
                // method still returns true. The tag tells this case apart from the Delete one.
                HError.AddError(context, getParams(context, item), "GoodsModelDB_Update_Error_01");
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * 删除物品
     *
     * @param context
     * @param uid
     * @return
     */
    public static boolean Delete(Context context, String uid, SQLiteDatabase db) {
        GoodsModel_Helper helper = new GoodsModel_Helper(context);
        // The helper's delete runs first; the cache is touched only if it returns true.
        if (helper.Delete(uid, db)) {
            boolean isEx = false;
            for (int i = 0; i < DataLoad.goodsList.size(); i++) {
                if (DataLoad.goodsList.get(i).uid.equals(uid)) {
                    isEx = true;
                    // Removing at i works here because the loop breaks right after; continuing
                    // would skip the element that shifts into slot i.
                    DataLoad.goodsList.remove(i);
                    break;
                }
            }
            if (!isEx) {
                // getParamsForDel records only the member uid and the goods uid, since no item is
                // at hand.
                HError.AddError(context, getParamsForDel(context, uid), "GoodsModelDB_Delete_Error_01");
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * 彻底扔掉的物品
     *
     * @param context
     * @param uid
     * @return
     */
    public static boolean editState(Context context, String uid, SQLiteDatabase db) {
        GoodsModel_Helper helper = new GoodsModel_Helper(context);
        // The cached entry is set to state 2, as the table is, only after UpdateState succeeds.
        if (helper.UpdateState(uid, db)) {
            boolean isEx = false;
            for (int i = 0; i < DataLoad.goodsList.size(); i++) {
                if (DataLoad.goodsList.get(i).uid.equals(uid)) {
                    isEx = true;
                    // Only the cached state field changes; no other field of the entry is updated
                    // here.
                    DataLoad.goodsList.get(i).state = 2;
                    break;
                }
            }
            if (!isEx) {
                // This miss and the one in editGoodsNum are logged under the Delete tag, so those
                // error records share one tag with delete misses.
                HError.AddError(context, getParamsForDel(context, uid), "GoodsModelDB_Delete_Error_01");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 修改物品数量
     *
     * @param context
     * @param uid
     * @param num
     * @return
     */
    public static boolean editGoodsNum(Context context, String uid, int num, SQLiteDatabase db) {
        GoodsModel_Helper helper = new GoodsModel_Helper(context);
        // num is stored as passed, zero or negative included, as far as this method goes; the
        // cached entry gets the same value only after UpdateGoodsNum succeeds.
        if (helper.UpdateGoodsNum(uid, num, db)) {
            boolean isEx = false;
            for (int i = 0; i < DataLoad.goodsList.size(); i++) {
                if (DataLoad.goodsList.get(i).uid.equals(uid)) {
                    isEx = true;
                    DataLoad.goodsList.get(i).num = num;
                    break;
                }
            }
            if (!isEx) {
                HError.AddError(context, getParamsForDel(context, uid), "GoodsModelDB_Delete_Error_01");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 网络数据解析
     *
     * @param ojb
     * @return
     */
    public static GoodsModel NetToModel(JSONObject ojb) {
        // Fields with no key below, such as isfile and sort, keep their declared defaults of 1 and
        // 0.
        GoodsModel item = new GoodsModel();
        try {
            // Keys are read in this order. The first missing key or bad int/double value ends
            // parsing, and null is returned instead of a partly filled item.
            item.id = ojb.getString("id");
            // id is taken as read, while this and every later string goes through
            // StringUtils.isNullString.
            item.uid = StringUtils.isNullString(ojb.getString("uid"));
            item.memberid = StringUtils.isNullString(ojb.getString("member_id"));
            item.title = StringUtils.isNullString(ojb.getString("title"));
            item.brand = StringUtils.isNullString(ojb.getString("brand"));
            item.marking = StringUtils.isNullString(ojb.getString("marking"));
            item.labelId = StringUtils.isNullString(ojb.getString("label_id"));
            item.labelId1 = StringUtils.isNullString(ojb.getString("label_id1"));
            item.labelId2 = StringUtils.isNullString(ojb.getString("label_id2"));
            item.roomId = StringUtils.isNullString(ojb.getString("room_id"));
            // getInt and getDouble throw when a value can't be read as a number, so one such field
            // turns the whole record into null.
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
            // This assigns GoodsModel's own createdate, which hides the BaseModel field of the
            // same name; reading it through a BaseModel reference yields the base value.
            item.createdate = StringUtils.isNullString(ojb.getString("createdate"));
            item.updatedate = StringUtils.isNullString(ojb.getString("updatedate"));
            item.isopen = ojb.getInt("isopen");
            item.opendate = StringUtils.isNullString(ojb.getString("opendate"));
            item.openzbq = StringUtils.isNullString(ojb.getString("openzbq"));
            item.productiondate = StringUtils.isNullString(ojb.getString("productiondate"));
            item.sourcedesc = StringUtils.isNullString(ojb.getString("sourcedesc"));
            // season is read as an int; without this key the item is discarded rather than left at
            // its default of -1.
            item.season = ojb.getInt("season");
            item.payurl = StringUtils.isNullString(ojb.getString("payurl"));
            item.sizedesc = StringUtils.isNullString(ojb.getString("sizedesc"));
            item.material = StringUtils.isNullString(ojb.getString("material"));
            item.colordesc = StringUtils.isNullString(ojb.getString("colordesc"));
        } catch (Exception ee) {
            Log.e("Catch", Log.getStackTraceString(ee));
            // Callers get null for any failed record, so they must check before use; the trace
            // goes to the log under the tag Catch.
            return null;
        }
        return item;
    }


    /**
     * params
     **/
    public static String getParams(Context context, GoodsModel item) {
        // Builds one line of text for HError records: the current member uid from HToken, then
        // title and most fields as name:value pairs. labelId1, labelId2, sourcedesc, payurl,
        // sizedesc, material, season and colordesc are not included. With member uid m1, title
        // Milk and id 7 it starts [memberuid:m1],[title:Milk],id:7,memberid:
        String params = "[memberuid:" + HToken.getMemberUid(context) + "]," + "[title:" + item.title + "]" + ",id:" + item.id + ",memberid:" + item.memberid + ",uid:" + item.uid + ",brand:" + item.brand + ",marking:" + item.marking + ",labelId:" + item.labelId + ",roomId:" + item.roomId + ",classId:" + item.classId + ",type:" + item.type + ",num:" + item.num + ",amount:" + item.amount + ",isquality:" + item.isquality + ",state:" + item.state + ",qualityduration:" + item.qualityduration
                + ",qualitydate:" + item.qualitydate
                + ",enddate:" + item.enddate
                + ",img:" + item.img
                + ",author:" + item.author
                + ",translatename:" + item.translatename
                + ",press:" + item.press
                + ",isbn:" + item.isbn
                + ",bookpage:" + item.bookpage
                + ",totalpage:" + item.totalpage
                + ",paydate:" + item.paydate
                + ",functional:" + item.functional
                + ",usagedosage:" + item.usagedosage
                + ",taboo:" + item.taboo
                + ",remarks:" + item.remarks
                + ",updatedate:" + item.updatedate
                + ",createdate:" + item.createdate
                + ",isopen:"+item.isopen
                + ",openzbq:"+item.openzbq
                + ",opendate:"+item.opendate
                + ",productiondate:"+item.productiondate;
        return params;
    }

    /**
     * params
     **/
    public static String getParamsForDel(Context context, String uid) {
        // The uid is written under the label id; for member uid m1 and uid g9 the text is
        // [memberuid:m1],id:g9.
        String params = "[memberuid:" + HToken.getMemberUid(context) + "],id:" + uid;
        return params;
    }


}
