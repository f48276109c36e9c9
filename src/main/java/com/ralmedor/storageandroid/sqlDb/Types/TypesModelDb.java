/*
 * Wraps TypesModel_Helper for category records and keeps the shared in-memory list
 * DataLoad.typesList in step with the table. Each call builds a new helper from the Context, and
 * each write accepts an optional open SQLiteDatabase; passing null makes the helper open and close
 * its own. The cached list is touched only after the table write succeeds. When an update or
 * delete succeeds in the table but no cached item matches, a context string from getParams or
 * getParamsForDel is recorded through HError and the method still returns true.
 */
package com.ralmedor.storageandroid.sqlDb.Types;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralmedor.storageandroid.network.HError;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.sqlDb.DataLoad;

import java.util.List;

import org.json.JSONObject;

public class TypesModelDb {

        /**
         * 查询所有数据
         */
        public static List<TypesModel> GetList(Context mCon) {
            TypesModel_Helper db = new TypesModel_Helper(mCon);
            // An empty where string makes the query run with no WHERE clause, so every row comes
            // back, ordered by sort ascending.
            List<TypesModel> list = db.GetListWhere("", null);// 查找所有
            return list;
        }

        public static List<TypesModel> GetListSql(Context mCon, String sql) {
            TypesModel_Helper db = new TypesModel_Helper(mCon);
            List<TypesModel> list = db.GetListSql(sql, null);
            return list;
        }

        public static TypesModel GetModel(Context mCon, int id) {
            TypesModel_Helper db = new TypesModel_Helper(mCon);
            TypesModel model = db.getDetail(id, null);
            return model;
        }

        /**
         * 插入
         *
         * @param db
         * @param m
         */
        public static boolean Insert(Context mCon, TypesModel m, SQLiteDatabase db) {
            TypesModel_Helper dbHelper = new TypesModel_Helper(mCon);
            if (dbHelper.Insert(m, db)) {
                // The new model goes to the front of the cache, so cache order can differ from the
                // table's sort-ascending order.
                DataLoad.typesList.add(0, m);
                return true;
            } else {
                return false;
            }
        }

        /**
         * 编辑
         *
         * @param db
         * @param m
         */
        public static boolean Update(Context mCon, TypesModel m, SQLiteDatabase db) {
            TypesModel_Helper dbHelper = new TypesModel_Helper(mCon);
            if (dbHelper.Update(m, db)) {
                boolean isUpdate = false;
                for (int i = 0; i < DataLoad.typesList.size(); i++) {
                    // Cache entries are matched by uid, the same key the helper's update uses;
                    // only the first match is changed.
                    if (DataLoad.typesList.get(i).uid.equals(m.uid)) {
                        DataLoad.typesList.get(i).uid = m.uid;
                        DataLoad.typesList.get(i).memberid = m.memberid;
                        DataLoad.typesList.get(i).parentid = m.parentid;
                        DataLoad.typesList.get(i).title = m.title;
                        DataLoad.typesList.get(i).img = m.img;
                        DataLoad.typesList.get(i).sort = m.sort;
                        DataLoad.typesList.get(i).state = m.state;
                        DataLoad.typesList.get(i).type = m.type;
                        isUpdate = true;
                        break;
                    }
                }
                if (!isUpdate) {
                    HError.AddError(mCon,
                            getParams(mCon, m), "TypesModelDB_Update_Error_01");
                }
                // True reports the table write; a missing cache entry is only logged.
                return true;
            } else {
                return false;
            }

        }

        /**
         * 删除一条数据
         *
         * @param id
         * @param db
         */
        public static boolean Delete(Context mCon, String id, SQLiteDatabase db) {
            TypesModel_Helper dbHelper = new TypesModel_Helper(mCon);
            if (dbHelper.Delete(id, db)) {
                boolean isDelete = false;
                for (int i = 0; i < DataLoad.typesList.size(); i++) {
                    // The cache is matched by id rather than uid here, and only the first match is
                    // removed even if the table held several rows with that id.
                    if (DataLoad.typesList.get(i).id.equals(id)) {
                        DataLoad.typesList.remove(i);
                        isDelete = true;
                        break;
                    }
                }
                if (!isDelete) {
                    HError.AddError(
                            mCon,
                            getParamsForDel(mCon, id),
                            "TypesModelDB_Delete_Error_01");
                }
                return true;
            } else {
                return false;
            }

        }



        /**
         * Any missing or mistyped key throws and is logged, leaving that field and every later one
         * at its default: if type is absent, id, uid, memberid and parentid are set but title
         * stays empty, state -1 and sort 0. img is never read from the JSON.
         */
        public static TypesModel NetToModel(JSONObject object) {
            TypesModel model = new TypesModel();
            try {
                model.id = object.getString("id");
                model.uid = object.getString("uid");
                model.memberid = object.getString("member_id");
                model.parentid = object.getString("parent_id");
                model.type = object.getInt("type");
                model.title = object.getString("title");
                model.state = object.getInt("state");
                model.sort = object.getInt("sort");
            } catch (Exception e) {
                Log.e("Catch", Log.getStackTraceString(e));
            }
            return model;
        }

        /**
         * Builds the error context string from the member uid and token in HToken plus the model's
         * main fields.
         */
        public static String getParams(Context mCon, TypesModel m) {
            return "[memberuid:" + HToken.getMemberUid(mCon) + "],[token:"
                    + HToken.getToken(mCon) + "],[title:" + m.title + "],id:"
                    + m.id + ",memberid:" + m.memberid + ",state:" + m.state + ",img:" + m.img
                    + ",sort:" + m.sort;
        }

        public static String getParamsForDel(Context mCon, String id) {
            return "[memberuid:" + HToken.getMemberUid(mCon) + "],[token:"
                    + HToken.getToken(mCon) + "],id:" + id;
        }


}
