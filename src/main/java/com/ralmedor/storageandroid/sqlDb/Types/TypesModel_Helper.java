/*
 * Owns the SQLite database named types, which holds one table also named types with nine columns
 * mirroring TypesModel. Every operation takes an optional SQLiteDatabase: when it is null the
 * method opens one with getReadableDatabase and closes it before returning, otherwise it uses the
 * caller's and leaves it open. Reads map each cursor row to a new TypesModel by column name, and
 * writes report success as a boolean derived from the affected row count or the new row id.
 */
package com.ralmedor.storageandroid.sqlDb.Types;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class TypesModel_Helper extends SQLiteOpenHelper {

    /**
     * Used as both the database file name and the table name.
     */
    private static final String DB = "types";// 数据库表名
    /**
     * Raising this makes onUpgrade drop and recreate the table.
     */
    private static final int VERSION = 1;// 数据库版本

    public TypesModel_Helper(Context context) {
        super(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) { // 在这创建表
        // No column has a key or unique constraint, so duplicate id or uid values are accepted.
        String sql = "create table " + DB + "(" + "id int," + "uid varchar(50)," + "memberid varchar(100)," + "img varchar(200),"
                + "title varchar(50)," + "parentid varchar(50)," + "state int," + "sort int," + " type int)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored row instead of migrating it.
        String sql = "DROP TABLE IF EXISTS " + DB;
        db.execSQL(sql);
        onCreate(db);
    }

    /**
     * 插入
     *
     * @param m
     * @param dbIn
     */
    public boolean Insert(TypesModel m, SQLiteDatabase dbIn) {
        SQLiteDatabase db;
        ContentValues values = new ContentValues();
        // id and uid are written as given, so the caller must set both keys.
        values.put("id", m.id);
        values.put("uid", m.uid);
        values.put("memberid", m.memberid);
        values.put("parentid", m.parentid);
        values.put("title", m.title);
        values.put("state", m.state);
        values.put("img", m.img);
        values.put("type", m.type);
        values.put("sort", m.sort);
        // When no connection is passed in, this method owns the one it opens and must close it.
        boolean isnull = dbIn == null;
        if (isnull) {
            db = getReadableDatabase();
        } else {
            db = dbIn;
        }
        long result = db.insert(DB, null, values);
        if (isnull)
            db.close();
        // insert returns the new row id, or -1 on failure; row ids start at 1, so only failure
        // yields zero or less.
        if (result <= 0) {
            return false;
        } else {

            return true;
        }
    }

    /**
     * Rows are matched by uid; id and uid keep their stored values.
     */
    public boolean Update(TypesModel m, SQLiteDatabase dbIn) {
        SQLiteDatabase db;
        ContentValues values = new ContentValues();
        values.put("memberid", m.memberid);
        values.put("parentid", m.parentid);
        values.put("state", m.state);
        values.put("title", m.title);
        values.put("img", m.img);
        values.put("sort", m.sort);
        values.put("type", m.type);
        String where = "uid = ?";
        boolean isnull = dbIn == null;
        if (isnull) {
            db = getReadableDatabase();
        } else {
            db = dbIn;
        }
        long result = db.update(DB, values, where, new String[]{String.valueOf(m.uid)});
        if (isnull)
            db.close();
        // update returns the number of matched rows, so zero means no row had this uid; every row
        // sharing the uid is changed.
        if (result <= 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean Delete(String id, SQLiteDatabase db) {
        // Every row with this id is removed; true means at least one was.
        int result = DeleteByWhere("id=?", new String[]{id}, db);
        boolean f;
        if (result > 0) {
            f = true;
        } else {
            f = false;
        }
        return f;
    }

    /**
     * Returns the count from delete; a null where removes every row in the table.
     */
    public int DeleteByWhere(String where, String[] whereArgs, SQLiteDatabase dbIn) {
        SQLiteDatabase db;
        boolean isnull = dbIn == null;
        if (isnull) {
            db = getReadableDatabase();
        } else {
            db = dbIn;
        }
        int result = db.delete(DB, where, whereArgs);
        if (isnull)
            db.close();
        return result;
    }

    /**
     * 按条件查询数据
     */
    public List<TypesModel> GetListWhere(String where, SQLiteDatabase dbIn) {
        SQLiteDatabase db;
        boolean isnull = dbIn == null;
        if (isnull) {
            db = getReadableDatabase();
        } else {
            db = dbIn;
        }

        // The where text is passed without arguments, so any values must already be inside the
        // string; results are ordered by sort ascending.
        Cursor cursor = db.query(DB, new String[]{"id",
                        "uid", "memberid", "title", "parentid", "img", "state", "type", "sort"}, where, null, null, null,
                "sort asc", null);
        List<TypesModel> list = new ArrayList<TypesModel>();
        // Columns are looked up by name on each row, so their order in the projection does not
        // matter.
        while (cursor.moveToNext()) {
            TypesModel model = new TypesModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.uid = cursor.getString(cursor.getColumnIndex("uid"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.parentid = cursor.getString(cursor.getColumnIndex("parentid"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            model.img = cursor.getString(cursor.getColumnIndex("img"));
            model.state = cursor.getInt(cursor.getColumnIndex("state"));
            model.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            model.type = cursor.getInt(cursor.getColumnIndex("type"));
            list.add(model);
        }
        // The cursor is closed before the connection, and only an owned connection is closed.
        cursor.close();
        if (isnull)
            db.close();
        return list;
    }

    /**
     * 按SQL语句查询数据
     */
    public List<TypesModel> GetListSql(String sql, SQLiteDatabase dbIn) {
        SQLiteDatabase db;
        boolean isnull = dbIn == null;
        if (isnull) {
            db = getReadableDatabase();
        } else {
            db = dbIn;
        }
        List<TypesModel> list = new ArrayList<TypesModel>();
        // The query must return all nine columns by name; if one is missing getColumnIndex gives
        // -1 and reading that row fails.
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            TypesModel model = new TypesModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.uid = cursor.getString(cursor.getColumnIndex("uid"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.parentid = cursor.getString(cursor.getColumnIndex("parentid"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            model.img = cursor.getString(cursor.getColumnIndex("img"));
            model.state = cursor.getInt(cursor.getColumnIndex("state"));
            model.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            model.type = cursor.getInt(cursor.getColumnIndex("type"));
            list.add(model);
        }
        cursor.close();
        if (isnull)
            db.close();
        return list;
    }

    /**
     * 根据ID找到Model对象
     *
     * @param id
     * @param dbIn
     */
    public TypesModel getDetail(int id, SQLiteDatabase dbIn) {
        SQLiteDatabase db;
        boolean isnull = dbIn == null;
        if (isnull) {
            db = getReadableDatabase();
        } else {
            db = dbIn;
        }
        // Only the first matching row is read; since id is not unique, later duplicates are
        // ignored.
        Cursor cursor = db.query(DB, new String[]{"id", "uid", "memberid", "title", "parentid", "img", "state", "type", "sort"},
                "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }

        // No match returns null after releasing the cursor and any owned connection.
        if (cursor.getCount() == 0) {
            cursor.close();
            if (isnull)
                db.close();
            return null;
        } else {

            TypesModel m = new TypesModel();
            m.id = cursor.getString(cursor.getColumnIndex("id"));
            m.uid = cursor.getString(cursor.getColumnIndex("uid"));
            m.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            m.parentid = cursor.getString(cursor.getColumnIndex("parentid"));
            m.title = cursor.getString(cursor.getColumnIndex("title"));
            m.img = cursor.getString(cursor.getColumnIndex("img"));
            m.state = cursor.getInt(cursor.getColumnIndex("state"));
            m.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            m.type = cursor.getInt(cursor.getColumnIndex("type"));

            cursor.close();
            if (isnull)
                db.close();
            return m;
        }
    }
}
