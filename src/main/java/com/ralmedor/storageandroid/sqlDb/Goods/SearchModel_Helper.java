/*
 * Keeps a one-column SQLite table of search keyword strings. Each data method takes an open
 * database or null. On null it opens one through getReadableDatabase and closes it before
 * returning; otherwise the caller keeps ownership of the handle. Insert adds a row, Delete and
 * DeleteByWhere remove matching rows, getModel looks up one exact keyword, and GetListWhere lists
 * keywords under a raw where clause.
 */
package com.ralmedor.storageandroid.sqlDb.Goods;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchModel_Helper extends SQLiteOpenHelper {
    private static final int VERSION = 1;// 版本
    /**
     * This name is both the database file name passed to the constructor and the table name, so
     * this helper opens its own database file.
     */
    private static final String DB = "tsearch";// 表名

    public SearchModel_Helper(Context context) {
        super(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表
        db.execSQL("create table " + DB +
                "(" +
                        "keys varchar(50)" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table with every stored keyword before recreating it empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + DB);
        onCreate(sqLiteDatabase);
    }

    public boolean Insert(String model, SQLiteDatabase db){
        ContentValues values = new ContentValues();
        values.put("keys",model);
        boolean flag = db == null;
        if(flag)
            db = getReadableDatabase();
        long i = db.insert(DB, null, values);
        if(flag)
            db.close();
        // insert returns -1 on failure, so only a positive row id counts as success.
        return i > 0;
    }

    public boolean Delete(String id, SQLiteDatabase db){
        return DeleteByWhere("keys=?",new String[]{id},db) > 0;
    }

    public int DeleteByWhere(String where, String[] args, SQLiteDatabase db){
        boolean flag = db == null;
        if(flag)
            db = getReadableDatabase();
        int i = db.delete(DB,where,args);
        if(flag)
            db.close();
        return i;
    }


    /**
     * Returns the stored keyword when a row equal to id exists, otherwise an empty string; with
     * duplicates only the first row is read.
     */
    public String getModel(String id, SQLiteDatabase db){
        boolean flag = db == null;
        if(flag)
            db = getReadableDatabase();
        Cursor cursor = db.query(DB, new String[]{"keys"}, "keys = ?", new String[]{id}, null, null, null);
        String model = "";
        if (cursor.moveToFirst()) {
            model = cursor.getString(cursor.getColumnIndex("keys"));
        }
        cursor.close();
        if(flag)
            db.close();
        return model;
    }

    public List<String> GetListWhere(String where, SQLiteDatabase db){
        boolean flag = db == null;
        if(flag)
            db = getReadableDatabase();
        List<String> list = new ArrayList<>();
        // where is spliced in as raw SQL with no bound arguments; a null or empty where returns
        // every row in no set order.
        Cursor cursor = db.query(DB, new String[]{"keys"}, where, null, null, null, null,null);
        while (cursor.moveToNext()){
            String model = cursor.getString(cursor.getColumnIndex("keys"));
            list.add(model);
        }
        cursor.close();
        if(flag)
            db.close();
        return list;
    }

}
