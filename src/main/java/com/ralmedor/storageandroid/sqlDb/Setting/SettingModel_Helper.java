/*
 * Stores SettingModel rows in an SQLite database and table that are both named setting. Insert
 * writes every column, Update rewrites the member and preference columns of rows matched by id,
 * and GetListWhere rebuilds models ordered by id. Each method opens and closes its own connection
 * only when its db argument is null, leaving a connection supplied by the caller open.
 */
package com.ralmedor.storageandroid.sqlDb.Setting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingModel_Helper extends SQLiteOpenHelper {
    /**
     * The database file and the table share this name. Raising VERSION drops the table and every
     * stored setting.
     */
    private final static String DB = "setting";
    private final static int VERSION = 1;

    public SettingModel_Helper(Context context) {
        super(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table " + DB + "(id int,uid varchar(50),memberid varchar(100),pattern int,firstshow int,isshowfile int,surplustime int, pushdate int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + DB;
        sqLiteDatabase.execSQL(sql);
        onCreate(sqLiteDatabase);
    }

    /**
     * Success is a positive row id from insert, which returns -1 on failure.
     */
    public boolean Insert(SettingModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("uid", model.uid);
        values.put("memberid", model.memberid);
        values.put("pattern", model.pattern);
        values.put("firstshow", model.firstShow);
        values.put("isshowfile", model.isShowFile);
        values.put("surplustime", model.surplusTime);
        values.put("pushdate", model.pushDate);
        boolean isdb = false;
        if (db == null) {
            isdb = true;
            db = getReadableDatabase();
        }
        long res = db.insert(DB, null, values);
        if (isdb)
            db.close();
        return res > 0;
    }

    /**
     * id and uid are not written. The camel-case keys still reach the lower-case columns because
     * SQLite column names are case-insensitive.
     */
    public boolean Update(SettingModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("memberid", model.memberid);
        values.put("pattern", model.pattern);
        values.put("firstShow", model.firstShow);
        values.put("isShowFile", model.isShowFile);
        values.put("surplusTime", model.surplusTime);
        values.put("pushDate", model.pushDate);
        String where = "id = ?";
        boolean isdb = false;
        if (db == null) {
            isdb = true;
            db = getReadableDatabase();
        }
        // update returns how many rows changed, so false means no row had this id.
        long res = db.update(DB, values, where, new String[]{String.valueOf(model.id)});
        if (isdb)
            db.close();
        return res > 0;
    }

    /**
     * Removes every row whose id equals the given text; returns true if any row was removed.
     */
    public boolean Delete(String id, SQLiteDatabase db) {
        return DeleteByWhere("id=?", new String[]{id}, db) > 0;
    }

    public int DeleteByWhere(String where, String[] args, SQLiteDatabase db) {
        boolean isdb = false;
        // A connection opened here is closed here; a db passed in is left for its owner to close.
        if (db == null) {
            isdb = true;
            db = getReadableDatabase();
        }
        int res = db.delete(DB, where, args);
        if (isdb)
            db.close();
        return res;
    }

    /**
     * A where of "" applies no filter, and rows are ordered by id ascending.
     */
    public List<SettingModel> GetListWhere(String where, SQLiteDatabase db) {
        boolean isdb = false;
        if (db == null) {
            isdb = true;
            db = getReadableDatabase();
        }
        Cursor cursor = db.query(DB, new String[]{"id", "uid", "memberid", "pattern", "firstshow", "isshowfile", "surplustime", "pushdate"},
                where, null, null, null, "id asc", null);
        List<SettingModel> l = new ArrayList<>();
        while (cursor.moveToNext()) {
            SettingModel model = new SettingModel();
            // id comes back as text even though the column is declared int.
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.uid = cursor.getString(cursor.getColumnIndex("uid"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.pattern = cursor.getInt(cursor.getColumnIndex("pattern"));
            model.firstShow = cursor.getInt(cursor.getColumnIndex("firstshow"));
            model.isShowFile = cursor.getInt(cursor.getColumnIndex("isshowfile"));
            model.surplusTime = cursor.getInt(cursor.getColumnIndex("surplustime"));
            model.pushDate = cursor.getInt(cursor.getColumnIndex("pushdate"));
            l.add(model);
        }
        cursor.close();
        if (isdb)
            db.close();
        return l;
    }
}
