/*
 * Persists ScreenSettingModel rows in an SQLite database and table that are both named
 * ScreenSettingModel. Each id list is flattened into one text column by joining with ", " and is
 * split on the same separator when read, so an id must not contain that separator. Each method
 * opens and closes its own connection only when it is handed a null db.
 */
package com.ralmedor.storageandroid.sqlDb.Setting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreenSetting_Helper extends SQLiteOpenHelper {
    /**
     * Names both the database file and its one table. A change to VERSION drops and recreates the
     * table with no rows.
     */
    private final static String DB = "ScreenSettingModel";
    private final static int VERSION = 1;

    public ScreenSetting_Helper(Context context) {
        super(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table " + DB + "(uid varchar(50),roomids varchar(400),labelids varchar(400),types int,state int,isplace int,sorttype int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + DB;
        sqLiteDatabase.execSQL(sql);
        onCreate(sqLiteDatabase);
    }

    public boolean Insert(ScreenSettingModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("uid", model.uid);
        // A null list is stored as "", and so is an empty one; both read back as null. For
        // example, ["3","7"] is stored as "3, 7".
        values.put("roomids", model.roomIds == null ? "" : String.join(", ", model.roomIds));
        values.put("labelids", model.labelIds == null ? "" : String.join(", ", model.labelIds));
        values.put("types", model.types);
        values.put("state", model.state);
        values.put("isplace", model.isPlace);
        values.put("sorttype", model.sortType);
        boolean isdb = false;
        if (db == null) {
            isdb = true;
            db = getReadableDatabase();
        }
        // insert yields the row id or -1, so success means a positive id.
        long res = db.insert(DB, null, values);
        if (isdb)
            db.close();
        return res > 0;
    }

    /**
     * Every column, uid included, is rewritten on the rows whose uid equals model.uid. The method
     * returns false if no row matched.
     */
    public boolean Update(ScreenSettingModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("uid", model.uid);
        values.put("roomids", model.roomIds == null ? "" : String.join(", ", model.roomIds));
        values.put("labelids", model.labelIds == null ? "" : String.join(", ", model.labelIds));
        values.put("types", model.types);
        values.put("state", model.state);
        values.put("isplace", model.isPlace);
        values.put("sorttype", model.sortType);
        String where = "uid = ?";
        boolean isdb = false;
        if (db == null) {
            isdb = true;
            db = getReadableDatabase();
        }
        long res = db.update(DB, values, where, new String[]{String.valueOf(model.uid)});
        if (isdb)
            db.close();
        return res > 0;
    }


    /**
     * The argument is compared with uid, since the table has no id column.
     */
    public boolean Delete(String id, SQLiteDatabase db) {
        return DeleteByWhere("uid=?", new String[]{id}, db) > 0;
    }

    /**
     * Returns the number of rows deleted. A null where makes SQLiteDatabase.delete remove every
     * row.
     */
    public int DeleteByWhere(String where, String[] args, SQLiteDatabase db) {
        boolean isdb = false;
        if (db == null) {
            isdb = true;
            db = getReadableDatabase();
        }
        int res = db.delete(DB, where, args);
        if (isdb)
            db.close();
        return res;
    }

    public List<ScreenSettingModel> GetListWhere(String where, SQLiteDatabase db) {
        boolean isdb = false;
        if (db == null) {
            isdb = true;
            db = getReadableDatabase();
        }
        // Rows are ordered by sorttype ascending, and a where of "" applies no filter.
        Cursor cursor = db.query(DB, new String[]{"uid", "roomids", "labelids", "types", "state", "isplace", "sorttype"}, where, null, null, null, "sorttype asc", null);
        List<ScreenSettingModel> l = new ArrayList<>();
        while (cursor.moveToNext()) {
            ScreenSettingModel model = new ScreenSettingModel();
            model.uid = cursor.getString(cursor.getColumnIndex("uid"));

            // The text "3, 7" splits back into ["3","7"], while "" leaves roomIds null, so callers
            // see null rather than an empty list.
            String str = cursor.getString(cursor.getColumnIndex("roomids"));
            if (!str.equals("")) {
                String[] strArr = str.split(", ");
                model.roomIds = new ArrayList<>(Arrays.asList(strArr));
            }
            String str1 = cursor.getString(cursor.getColumnIndex("labelids"));
            if (!str1.equals("")) {
                String[] strArr1 = str1.split(", ");
                model.labelIds = new ArrayList<>(Arrays.asList(strArr1));
            }

            model.types = cursor.getInt(cursor.getColumnIndex("types"));
            model.state = cursor.getInt(cursor.getColumnIndex("state"));
            model.isPlace = cursor.getInt(cursor.getColumnIndex("isplace"));
            model.sortType = cursor.getInt(cursor.getColumnIndex("sorttype"));
            l.add(model);
        }
        cursor.close();
        if (isdb)
            db.close();
        return l;
    }
}
