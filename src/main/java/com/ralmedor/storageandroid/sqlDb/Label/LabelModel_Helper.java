/*
 * Stores labels in a table named label inside a database file of the same name, and maps rows to
 * LabelModel objects. Every data method takes an open database or null. On null it opens one
 * through getReadableDatabase and closes it before returning; otherwise the caller keeps the
 * handle. Insert writes all eight columns, Update matches by uid, Delete matches by id. Three
 * readers (raw SQL, a where clause ordered by sort, and a single id) copy the same eight columns
 * into models.
 */
package com.ralmedor.storageandroid.sqlDb.Label;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class LabelModel_Helper extends SQLiteOpenHelper {
    private static final int VERSION = 1;// 版本
    /**
     * Used as both the database file name and the table name.
     */
    private static final String DB = "label";// 表名

    public LabelModel_Helper(Context context) {
        super(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
        db.execSQL("create table " + DB +
                "(" +
                        "id int," +
                        "uid varchar(50)," +
                        "memberid varchar(100)," +
                        "img varchar(200)," +
                        "title varchar(50)," +
                        "state int," +
                        "sort int, " +
                        "type int" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading drops the table, so every stored label is lost.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DB);
        onCreate(sqLiteDatabase);
    }

    public boolean Insert(LabelModel model, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        // id goes into an int column; SQLite integer affinity stores numeric text as an integer,
        // and the readers below return it as a string.
        values.put("id",model.id);
        values.put("uid",model.uid);
        values.put("memberid",model.memberid);
        values.put("title",model.title);
        values.put("state",model.state);
        values.put("img",model.img);
        values.put("type",model.type);
        values.put("sort",model.sort);
        boolean flag = db == null;
        if(flag)
            db = getReadableDatabase();
        long i = db.insert(DB, null, values);
        if(flag)
            db.close();
        // insert returns -1 on failure, so only a positive row id counts as success.
        return i > 0;
    }

    /**
     * Rows are matched by uid. Only memberid, state, title, img, sort and type are written; id and
     * uid keep their stored values. Every row sharing the uid changes, and true means at least
     * one did.
     */
    public boolean Update(LabelModel model, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put("memberid",model.memberid);
        values.put("state",model.state);
        values.put("title",model.title);
        values.put("img",model.img);
        values.put("sort",model.sort);
        values.put("type",model.type);
        String where = "uid = ?";
        // String.valueOf turns a null uid into the text null, so the update matches only a row
        // holding that literal text instead of throwing.
        String[] args = new String[]{String.valueOf(model.uid)};
        boolean flag = db == null;
        if(flag)
            db = getReadableDatabase();
        long i = db.update(DB,values,where,args);
        if(flag)
            db.close();
        return i > 0;
    }

    public boolean Delete(String id, SQLiteDatabase db){
        // The text argument takes the column's integer affinity when compared, so a numeric id
        // string such as 12 matches the stored integer 12.
        return DeleteByWhere("id=?",new String[]{id},db) > 0;
    }

    public int DeleteByWhere(String where,String[] args, SQLiteDatabase db){
        boolean flag = db == null;
        if(flag)
            db = getReadableDatabase();
        int i = db.delete(DB,where,args);
        if(flag)
            db.close();
        return i;
    }

    /**
     * sql runs as given with no bound arguments. Its result must include all eight columns,
     * because getColumnIndex gives -1 for a missing column and reading index -1 fails.
     */
    public List<LabelModel> GetListSql(String sql, SQLiteDatabase db){
        boolean flag = db == null;
        if(flag)
            db = getReadableDatabase();
        List<LabelModel> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()){
            LabelModel model = new LabelModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.uid = cursor.getString(cursor.getColumnIndex("uid"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            model.img = cursor.getString(cursor.getColumnIndex("img"));
            model.state = cursor.getInt(cursor.getColumnIndex("state"));
            model.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            model.type = cursor.getInt(cursor.getColumnIndex("type"));
            list.add(model);
        }
        cursor.close();
        if(flag)
            db.close();
        return list;
    }

    public List<LabelModel> GetListWhere(String where, SQLiteDatabase db){
        boolean flag = db == null;
        if(flag)
            db = getReadableDatabase();
        // Rows come back ordered by sort ascending; a null or empty where returns all rows.
        Cursor cursor = db.query(DB, new String[]{"id", "uid", "memberid", "title", "img", "state", "type", "sort"}, where, null, null, null, "sort asc",null);
        List<LabelModel> list = new ArrayList<>();

        while (cursor.moveToNext()){
            LabelModel model = new LabelModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.uid = cursor.getString(cursor.getColumnIndex("uid"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            model.img = cursor.getString(cursor.getColumnIndex("img"));
            model.state = cursor.getInt(cursor.getColumnIndex("state"));
            model.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            model.type = cursor.getInt(cursor.getColumnIndex("type"));
            list.add(model);
        }
        cursor.close();
        if(flag)
            db.close();
        return list;
    }

    public LabelModel getDetail(int id, SQLiteDatabase db){
        boolean flag = db == null;
        if(flag)
            db = getReadableDatabase();
        Cursor cursor = db.query(DB, new String[]{"id", "uid", "memberid", "title", "img", "state", "type", "sort"}, "id=?", new String[]{String.valueOf(id)}, null, null, null,null);
        // 游标有返回值就移动游标
        if (cursor != null) {
            // moveToFirst returns false on an empty result, and the count check below then returns
            // null.
            cursor.moveToFirst();
        }
        // No row with this id gives null, which LabelModelDb.GetModel passes on to its caller
        // unchanged.
        if(cursor.getCount() == 0 ) {
            cursor.close();
            if(flag)
                db.close();
            return null;
        }
        // With several rows sharing the id, only the first is read.
        LabelModel model = new LabelModel();
        model.id = cursor.getString(cursor.getColumnIndex("id"));
        model.uid = cursor.getString(cursor.getColumnIndex("uid"));
        model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
        model.title = cursor.getString(cursor.getColumnIndex("title"));
        model.img = cursor.getString(cursor.getColumnIndex("img"));
        model.state = cursor.getInt(cursor.getColumnIndex("state"));
        model.sort = cursor.getInt(cursor.getColumnIndex("sort"));
        model.type = cursor.getInt(cursor.getColumnIndex("type"));
        cursor.close();
        if(flag)
            db.close();
        return model;
    }
}
