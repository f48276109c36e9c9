/*
 * Maps RoomModel objects onto the single table of an SQLite database file named room. Each
 * operation takes an optional SQLiteDatabase. When it is null, the method opens a connection
 * itself and closes it before returning; otherwise it leaves the caller's handle open, so several
 * calls can share one connection. Reads build fresh RoomModel objects column by column from the
 * cursor.
 */
package com.ralmedor.storageandroid.sqlDb.Room;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class RoomModel_Helper extends SQLiteOpenHelper {
    /**
     * Used both as the database file name and as the table name.
     */
    private final static String DB = "room";
    /**
     * Raising this makes onUpgrade drop and recreate the table, discarding every stored row.
     */
    private final static int VERSION = 1;

    public RoomModel_Helper(Context context) {
        super(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // isselect has no column, so it is never stored or read back.
        sqLiteDatabase.execSQL("create table " + DB + "(id int,uid varchar(50),memberid varchar(100),img varchar(200),title varchar(50),remarks varchar(200),sort int, type int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + DB;
        sqLiteDatabase.execSQL(sql);
        onCreate(sqLiteDatabase);
    }

    /**
     * db.insert returns the new row id or -1 on failure, so res > 0 reports success.
     */
    public boolean Insert(RoomModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("uid", model.uid);
        values.put("memberid", model.memberid);
        values.put("title", model.title);
        values.put("remarks", model.remarks);
        values.put("img", model.img);
        values.put("type", model.type);
        values.put("sort", model.sort);
        boolean isdb = false;
        // A null db means this call owns the connection and must close it. A db passed in stays
        // open for its owner.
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
     * Only memberid, remarks, title, img, sort and type are written; id and uid keep their stored
     * values. Rows are matched by uid, so every row sharing the uid is changed.
     */
    public boolean Update(RoomModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("memberid", model.memberid);
        values.put("remarks", model.remarks);
        values.put("title", model.title);
        values.put("img", model.img);
        values.put("sort", model.sort);
        values.put("type", model.type);
        String where = "uid = ?";
        boolean isdb = false;
        if (db == null) {
            isdb = true;
            db = getReadableDatabase();
        }
        // update returns the number of rows changed, so zero matches counts as failure.
        long res = db.update(DB, values, where, new String[]{String.valueOf(model.uid)});
        if (isdb)
            db.close();
        return res > 0;
    }

    /**
     * Deletes every row whose id column equals the given text; true means at least one row was
     * removed.
     */
    public boolean Delete(String id, SQLiteDatabase db) {
        return DeleteByWhere("id=?", new String[]{id}, db) > 0;
    }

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

    /**
     * An empty where and a null or empty count add no WHERE or LIMIT clause, so GetListWhere("",
     * null, db) returns every row. Rows are ordered by sort ascending. count is the LIMIT text;
     * for example, "5" keeps the first five rows.
     */
    public List<RoomModel> GetListWhere(String where, String count, SQLiteDatabase db) {
        boolean isdb = false;
        if (db == null) {
            isdb = true;
            db = getReadableDatabase();
        }
        Cursor cursor = db.query(DB, new String[]{"id", "memberid", "title", "remarks", "img", "type", "uid", "sort"}, where, null, null, null, "sort asc", count);
        List<RoomModel> l = new ArrayList<>();
        while (cursor.moveToNext()) {
            RoomModel model = new RoomModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.uid = cursor.getString(cursor.getColumnIndex("uid"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            model.remarks = cursor.getString(cursor.getColumnIndex("remarks"));
            model.img = cursor.getString(cursor.getColumnIndex("img"));
            model.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            model.type = cursor.getInt(cursor.getColumnIndex("type"));
            l.add(model);
        }
        cursor.close();
        if (isdb)
            db.close();
        return l;
    }

    /**
     * The int id is sent as text because the query binds its arguments as strings.
     */
    public RoomModel getDetail(int id, SQLiteDatabase db) {
        boolean isdb = false;
        if (db == null) {
            isdb = true;
            db = getReadableDatabase();
        }
        Cursor cursor = db.query(DB, new String[]{"id", "memberid", "title", "remarks", "img", "type", "uid", "sort"}, "id=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        // When no row matches, the method closes the cursor and any connection it opened here,
        // then returns null. With several matches, only the first is read.
        if (cursor.getCount() == 0) {
            cursor.close();
            if (isdb)
                db.close();
            return null;
        }
        RoomModel model = new RoomModel();
        model.id = cursor.getString(cursor.getColumnIndex("id"));
        model.uid = cursor.getString(cursor.getColumnIndex("uid"));
        model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
        model.title = cursor.getString(cursor.getColumnIndex("title"));
        model.remarks = cursor.getString(cursor.getColumnIndex("remarks"));
        model.img = cursor.getString(cursor.getColumnIndex("img"));
        model.sort = cursor.getInt(cursor.getColumnIndex("sort"));
        model.type = cursor.getInt(cursor.getColumnIndex("type"));
        cursor.close();
        if (isdb)
            db.close();
        return model;
    }
}
