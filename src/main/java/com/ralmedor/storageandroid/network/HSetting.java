/*
 * Keeps one in-memory copy of the app's settings record, loaded from the private preferences file
 * "XXSETTING" and written back by Save. It also sends settings to the server. Every getter goes
 * through getInstance, so the first read from any of them loads the preferences. setData
 * overwrites the cached fields from a SettingModel but does not persist them, so Save must follow
 * for a change to survive a restart. EditSetting and addSetting post their own arguments, not the
 * cached fields, together with the cached uid and the login token from HToken, and report back
 * through the listener.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.baselibrary.net.request.RequestParams;
import com.ralmedor.storageandroid.sqlDb.Setting.SettingModel;

public class HSetting {
    /**
     * Shared copy created by getInstance or setData. Save reads it directly, so one of those two
     * must have run before Save.
     */
    private static HSetting instance;
    public String id;
    public String uid;
    public String memberid;
    public int pattern;
    public int firstshow;
    public int isshowfile;
    public int surplustime;
    public int pushdate;
    /**
     * Missing keys fall back to "" for strings and 0 for ints, so a fresh install has empty ids
     * and every flag set to 0.
     */
    private HSetting(Context context)
    {
        SharedPreferences hsetting = context.getSharedPreferences(
                "XXSETTING", Context.MODE_PRIVATE);
        this.id = hsetting.getString("id", "");
        this.uid = hsetting.getString("uid", "");
        this.memberid = hsetting.getString("memberid", "");
        this.pattern = hsetting.getInt("pattern", 0);
        this.firstshow = hsetting.getInt("firstshow", 0);
        this.isshowfile = hsetting.getInt("isshowfile", 0);
        this.surplustime = hsetting.getInt("surplustime", 0);
        this.pushdate = hsetting.getInt("pushdate", 0);
    }
    /**
     * The lock stops two first callers from each building a copy. Every later caller gets the same
     * object, so a field change made by one caller is seen by all.
     */
    public static synchronized HSetting getInstance(Context context){
        if(instance == null){
            instance = new HSetting(context);
        }
        return instance;
    }
    // type 0 saves only pushdate, type 1 only the display settings, anything else saves both
    public static void Save(int type,Context context){
        try
        {
            SharedPreferences hsetting = context.getSharedPreferences(
                    "XXSETTING", Context.MODE_PRIVATE);
            SharedPreferences.Editor upx = hsetting.edit();
            // The three ids are written for every type; only the int fields are selective. For
            // example, if pattern and pushdate both changed in memory and Save runs with type 0,
            // only pushdate reaches the file, and a new process would load the old pattern.
            upx.putString("id", instance.id);
            upx.putString("uid", instance.uid);
            upx.putString("memberid", instance.memberid);
            if(type==0){
                upx.putInt("pushdate", instance.pushdate);
            }else if(type==1){
                upx.putInt("pattern", instance.pattern);
                upx.putInt("firstshow", instance.firstshow);
                upx.putInt("isshowfile", instance.isshowfile);
                upx.putInt("surplustime", instance.surplustime);
            }
            else{
                upx.putInt("pushdate", instance.pushdate);
                upx.putInt("pattern", instance.pattern);
                upx.putInt("firstshow", instance.firstshow);
                upx.putInt("isshowfile", instance.isshowfile);
                upx.putInt("surplustime", instance.surplustime);
            }

            // commit writes before returning. Any exception in this block is caught and dropped,
            // so the caller gets no result either way.
            upx.commit();

        }catch (Exception ex) {
        }
    }
    public static int getPattern(Context context){
        return getInstance(context).pattern;
    }
    public static int getFirstShow(Context context){
        return getInstance(context).firstshow;
    }
    public static int getIsShowFile(Context context){
        return getInstance(context).isshowfile;
    }
    /**
     * Returns the stored int as is; it is not turned into a boolean.
     */
    public static int isSurplusTime(Context context){
        return getInstance(context).surplustime;
    }
    public static int getPushDate(Context context){
        return getInstance(context).pushdate;
    }
    public static String getUid(Context context){
        return getInstance(context).uid;
    }
    public static String getId(Context context){
        return getInstance(context).id;
    }

    /**
     * Only replaces the in-memory values. If nothing was loaded yet, the preferences are read
     * first and then overwritten field by field, mapping the model's camel-case names onto the
     * lower-case fields.
     */
    public static void setData(SettingModel item,Context context){
        try {
            if(instance==null){
                instance = new HSetting(context);
            }
            instance.id = item.id;
            instance.memberid = item.memberid;

            instance.uid = item.uid;
            instance.pattern = item.pattern;
            instance.firstshow = item.firstShow;
            instance.surplustime = item.surplusTime;
            instance.isshowfile = item.isShowFile;
            instance.pushdate = item.pushDate;
        }catch (Exception ex){}
    }
    /**
     * Values go out as decimal strings, and uid comes from these settings, not from HToken. The
     * cached fields are left untouched, so the caller has to update them itself through setData
     * and Save.
     */
    public static void EditSetting(int pushdate,int pattern, int firstshow, int isshowfile, int surplustime,
                                   int type, Context context, DisposeDataListener restlistener){
        RequestParams paramsS = new RequestParams();
        paramsS.put("uid", getUid(context));
        paramsS.put("pattern", String.valueOf(pattern));
        paramsS.put("firstshow", String.valueOf(firstshow));
        paramsS.put("isshowfile", String.valueOf(isshowfile));
        paramsS.put("surplustime", String.valueOf(surplustime));
        paramsS.put("pushdate", String.valueOf(pushdate));
        paramsS.put("type", String.valueOf(type));

        RequestParams paramsHeaders = new RequestParams();
        paramsHeaders.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.server.example/setting/update",
                paramsS,paramsHeaders, restlistener);
    }
    /**
     * Same parameters and header as EditSetting; only the target endpoint differs (add instead of
     * update).
     */
    public static void addSetting(int pushdate,int pattern, int firstshow, int isshowfile, int surplustime,
                                  int type, Context context, DisposeDataListener restlistener){
        RequestParams paramsS = new RequestParams();
        paramsS.put("uid", getUid(context));
        paramsS.put("pattern", String.valueOf(pattern));
        paramsS.put("firstshow", String.valueOf(firstshow));
        paramsS.put("isshowfile", String.valueOf(isshowfile));
        paramsS.put("surplustime", String.valueOf(surplustime));
        paramsS.put("pushdate", String.valueOf(pushdate));
        paramsS.put("type", String.valueOf(type));

        RequestParams paramsHeaders = new RequestParams();
        paramsHeaders.put("LoginToken", HToken.getToken(context));
        HBaseNet.postRequest("https://api.server.example/setting/add",
                paramsS,paramsHeaders, restlistener);
    }
}
