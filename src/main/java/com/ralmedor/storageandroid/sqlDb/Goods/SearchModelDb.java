/*
 * Stores and reads saved search terms through SearchModel_Helper, keeping DataLoad.searchList
 * updated on insert.
 */
package com.ralmedor.storageandroid.sqlDb.Goods;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralmedor.storageandroid.sqlDb.DataLoad;

import java.util.List;

import org.json.JSONObject;

/**
 * 搜索表
 */
public class SearchModelDb {
  
    /**
     * 查询搜索记录
     * @param context
     * @return*/
    public static List<String> GetList(Context context){
        SearchModel_Helper helper = new SearchModel_Helper(context);
        // An empty where string and a null second argument are passed to the helper.
        return helper.GetListWhere("",null);
    }
    
    /**
     * 查询搜索记录
     * @param key
     * @param context
     * @return*/
    public static String GetModel(String key,Context context){
        SearchModel_Helper helper = new SearchModel_Helper(context);
        return helper.getModel(key, null);
    }
    
    /**
     * 添加搜索记录
     * @param context
     * @param title
     * @return
     */
    public static boolean Insert(Context context,String title,SQLiteDatabase db){
    	SearchModel_Helper helper = new SearchModel_Helper(context);
        if(helper.Insert(title,db)){
        	// The term is appended at the end of the cached list only after the helper's insert
        	// succeeds.
        	DataLoad.searchList.add(title);
            return true;
        }
        else
            return false;

    }
    
    /**
     * 删除搜索记录
     * @param context
     * @param title
     * @return
     */
    public static boolean Delete(Context context,String title,SQLiteDatabase db){
    	SearchModel_Helper helper = new SearchModel_Helper(context);
        // A successful delete does not change DataLoad.searchList; only Insert updates it.
        if(helper.Delete(title,db)){
            return true;
        }
        else 
            return false;
    }
    
    /**
     * 网络数据解析
     * @param ojb
     * @return*/
    public static String NetToModel(JSONObject ojb){
        // On a missing keys field the method logs the trace and returns the empty string, not null
        // as the goods parsers do.
        String item = "";
        try {
        	item =ojb.getString("keys");      
        }
        catch (Exception ee)
        {
            Log.e("Catch", Log.getStackTraceString(ee));
        }
        return item;
    }
	 
   
}
