/*
 * Keeps the room table and the shared DataLoad.roomlist in step. Each write goes through a fresh
 * RoomModel_Helper first, and the cached list is changed only when that write succeeds. Reads go
 * straight to the table. NetToModel turns a server JSON object into a RoomModel, and the getParams
 * methods build the text that HError records when a cache entry cannot be found after a write.
 */
package com.ralmedor.storageandroid.sqlDb.Room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralmedor.storageandroid.network.HError;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.sqlDb.DataLoad;

import java.util.List;

import org.json.JSONObject;

public class RoomModelDb {
    /**
     * Where is passed as the query's limit, not as a filter. The selection is empty, so rows come
     * back in ascending sort order.
     */
    public static List<RoomModel> GetList(Context context, String Where) {
        return new RoomModel_Helper(context).GetListWhere("", Where, null);
    }

    public static RoomModel GetModel(Context context, int id) {
        return new RoomModel_Helper(context).getDetail(id, null);
    }

    /**
     * A successful insert puts the model at index 0 of roomlist, so the cache lists it first
     * whatever its sort value. The list holds this same object rather than a copy.
     */
    public static boolean Insert(Context context, RoomModel model, SQLiteDatabase db) {
        boolean bl = new RoomModel_Helper(context).Insert(model, db);
        if (bl) {
            DataLoad.roomlist.add(0, model);
            return true;
        }
        return false;
    }

    public static boolean Update(Context context, RoomModel model, SQLiteDatabase db) {
        boolean bl = new RoomModel_Helper(context).Update(model, db);
        if (bl) {
            // The cache entry is found by uid, as the helper's update is. If no entry matches, an
            // error is recorded, but true is still returned because the table row did change.
            boolean isHave = false;
            for (int i = 0; i < DataLoad.roomlist.size(); i++) {
                if (DataLoad.roomlist.get(i).uid.equals(model.uid)) {
                    DataLoad.roomlist.get(i).uid = model.uid;
                    DataLoad.roomlist.get(i).memberid = model.memberid;
                    DataLoad.roomlist.get(i).title = model.title;
                    DataLoad.roomlist.get(i).img = model.img;
                    DataLoad.roomlist.get(i).remarks = model.remarks;
                    DataLoad.roomlist.get(i).sort = model.sort;
                    DataLoad.roomlist.get(i).type = model.type;
                    isHave = true;
                    break;
                }
            }
            if (!isHave) {
                HError.AddError(context, getParams(context, model), "RoomModelDB_Update_Error_01");
            }
            return true;
        }
        return false;
    }

    public static boolean Delete(Context context, String id, SQLiteDatabase db) {
        boolean bl = new RoomModel_Helper(context).Delete(id, db);
        if (bl) {
            // The cache is matched by id, as the table delete is, and only the first matching
            // entry is removed.
            boolean isHave = false;
            for (int i = 0; i < DataLoad.roomlist.size(); i++) {
                if (DataLoad.roomlist.get(i).id.equals(id)) {
                    DataLoad.roomlist.remove(i);
                    isHave = true;
                    break;
                }
            }

            if (!isHave) {
                HError.AddError(context, getParamsForDel(context, id), "RoomModelDB_Delete_Error_01");
            }
            return true;
        }
        return false;
    }

    /**
     * A missing key or wrong type stops parsing at that field, so the earlier fields are set and
     * the rest keep their defaults. For example, JSON lacking "title" yields a model with type
     * set, title "" and sort 0. img is never read. A remarks value of the text "null" is stored as
     * "".
     */
    public static RoomModel NetToModel(JSONObject mobject) {
        RoomModel model = new RoomModel();
        try {
            model.id = mobject.getString("id");
            model.uid = mobject.getString("uid");
            model.memberid = mobject.getString("member_id");
            model.type = mobject.getInt("type");
            model.title = mobject.getString("title");
            model.remarks = mobject.getString("remarks").equals("null") ? "" : mobject.getString("remarks");
            model.sort = mobject.getInt("sort");
        } catch (Exception e) {
            Log.e("Catch", Log.getStackTraceString(e));
        }
        return model;
    }

    public static String getParams(Context context, RoomModel model){
        return "[memberuid:" + HToken.getMemberUid(context) + "],[token:" + HToken.getToken(context)
                + "],[title:" + model.title + "],id:" + model.id + ",memberid:" + model.memberid + ",remarks:" + model.remarks
                + ",img:" + model.img + ",sort:" + model.sort;
    }

    public static String getParamsForDel(Context context, String id){
        return "[memberuid:" + HToken.getMemberUid(context) + "],[token:" + HToken.getToken(context) + "],id:" + id;
    }
}
