/*
 * Wraps LabelModel_Helper calls and keeps the shared list DataLoad.labelList in step with the
 * label table. Each call builds a fresh helper from the context and forwards the optional database
 * handle. Insert prepends to the list, Update copies fields into the entry with the same uid, and
 * Delete removes the entry with the same id, each only after the table write succeeds. When the
 * list holds no match, an error text with the member uid, token and label fields goes to HError.
 * NetToModel builds a model from a server JSON object.
 */
package com.ralmedor.storageandroid.sqlDb.Label;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralmedor.storageandroid.network.HError;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.sqlDb.DataLoad;

import java.util.List;

import org.json.JSONObject;

public class LabelModelDb {
    public static List<LabelModel> GetList(Context ctx){
        LabelModel_Helper helper = new LabelModel_Helper(ctx);
        // An empty where clause returns every row, ordered by sort ascending.
        List<LabelModel> list = helper.GetListWhere("",null);
        return list;
    }

    public static List<LabelModel> GetListSql(Context ctx, String sql){
        LabelModel_Helper helper = new LabelModel_Helper(ctx);
        List<LabelModel> list = helper.GetListSql(sql,null);
        return list;
    }

    public static LabelModel GetModel(Context ctx, int id){
        LabelModel_Helper helper = new LabelModel_Helper(ctx);
        return helper.getDetail(id,null);
    }

    public static boolean Insert(Context ctx, LabelModel model,SQLiteDatabase db){
        LabelModel_Helper helper = new LabelModel_Helper(ctx);
        if(helper.Insert(model,db)){
            // Index 0 puts the new label first in memory, while table reads order by sort, so the
            // two orders can differ.
            DataLoad.labelList.add(0,model);
            return true;
        }
        return false;
    }

    public static boolean Update(Context ctx, LabelModel model, SQLiteDatabase db){
        LabelModel_Helper helper = new LabelModel_Helper(ctx);
        if(helper.Update(model,db)){
            boolean dataflag = false;
            for(int i = 0; i < DataLoad.labelList.size(); i++){
                LabelModel item = DataLoad.labelList.get(i);
                if(item.uid.equals(model.uid)){
                    DataLoad.labelList.get(i).uid = model.uid;
                    DataLoad.labelList.get(i).memberid = model.memberid;
                    DataLoad.labelList.get(i).title = model.title;
                    DataLoad.labelList.get(i).img = model.img;
                    DataLoad.labelList.get(i).sort = model.sort;
                    DataLoad.labelList.get(i).state = model.state;
                    DataLoad.labelList.get(i).type = model.type;
                    dataflag = true;
                    break;
                }
            }
            // A successful table write still returns true when the list had no matching entry; the
            // mismatch is only reported.
            if(!dataflag){
                HError.AddError(ctx,getParams(ctx,model),"LabelModelDB_Update_Error_01");
            }
            return true;
        }
        return false;
    }

    public static boolean Delete(Context ctx, String id, SQLiteDatabase db){
        LabelModel_Helper helper = new LabelModel_Helper(ctx);
        if(helper.Delete(id,db)){
            boolean dataflag = false;
            for(int i = 0; i < DataLoad.labelList.size(); i++){
                LabelModel item = DataLoad.labelList.get(i);
                // Unlike Update, removal matches on id, the same column the helper deletes by.
                if(item.id.equals(id)){
                    DataLoad.labelList.remove(i);
                    dataflag = true;
                    break;
                }
            }
            if(!dataflag){
                HError.AddError(ctx,getParamsForDel(ctx,id),"LabelModelDB_Delete_Error_01");
            }
            return true;
        }
        return false;
    }

    public static LabelModel NetToModel(JSONObject item){
        LabelModel model = new LabelModel();
        // A missing or mistyped key stops parsing at that point. Fields set before it keep their
        // values and the rest keep LabelModel defaults, so a partial model is still returned. img
        // is never read here and stays empty.
        try {
            model.id = item.getString("id");
            model.uid = item.getString("uid");
            model.memberid = item.getString("member_id");
            model.type = item.getInt("type");
            model.title = item.getString("title");
            model.state = item.getInt("state");
            model.sort = item.getInt("sort");

        }catch (Exception ex){
            Log.e("Catch", Log.getStackTraceString(ex));
        }
        return model;
    }

    /**
     * Builds the text reported for a failed list update; it carries the stored token alongside the
     * label fields.
     */
    public static String getParams(Context ctx, LabelModel model){
        return "[memberuid:"+HToken.getMemberUid(ctx)
                +"],[token:"+HToken.getToken(ctx)
                +"],[title:"+model.title
                +"],id:"+model.id
                +",memberid:"+model.memberid
                +",state:"+model.state+",img:"+model.img+",sort:"+model.sort;
    }

    public static String getParamsForDel(Context ctx,  String id){
        return "[memberuid:"+HToken.getMemberUid(ctx)
                +"],[token:"+HToken.getToken(ctx)
                +"],id:"+id;
    }

}
