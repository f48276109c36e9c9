/*
 * Keeps app settings in a process-wide singleton that reads every value from the private
 * SharedPreferences file "XXCONFIG" once, on the first getInstance call, and then serves reads
 * from memory. Each static setter changes one field on that instance and then calls Save, which
 * writes all eight fields back and commits synchronously. Code that changes a public field
 * directly must call Save itself, or the change is not written to storage.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;
import android.content.SharedPreferences;

public class HConfig {

    /**
     * Created lazily by getInstance. Save reads this field directly, so the instance must exist
     * before Save runs; otherwise the null access is swallowed by the catch and nothing is
     * written.
     */
    private static HConfig instance;

    public String logintype; //登录方式
    public boolean isnotice; //是否启用消息通知
    public boolean mobup; //绑定手机号
    public boolean islimit; //限制额度
    public boolean isoldtongbu; //是否同步过 旧版
    public int pingfencount; //评分调用次数
    public int noticecount; //消息次数
    public String noteid; //消息id

    //init
    private HConfig(Context context){
        // Defaults apply when a key is absent: isnotice starts true, noteid starts "1", logintype
        // starts empty, the other flags start false and the counts start at 0.
        SharedPreferences fsp = context.getSharedPreferences("XXCONFIG", Context.MODE_PRIVATE);
        logintype = fsp.getString("logintype","");
        mobup = fsp.getBoolean("mobup",false);
        islimit = fsp.getBoolean("islimit",false);
        isoldtongbu = fsp.getBoolean("isoldtongbu",false);
        pingfencount = fsp.getInt("pingfencount",0);
        noticecount = fsp.getInt("noticecount",0);
        noteid = fsp.getString("noteid","1");
        isnotice = fsp.getBoolean("isnotice",true);
    }

    /**
     * Synchronized so two threads cannot both build an instance; only the Context from the first
     * call is used to read preferences.
     */
    public static synchronized HConfig getInstance(Context context){
        if (instance == null){
            instance = new HConfig(context);
        }
        return instance;
    }

    public static void Save(Context context){
        try{
            SharedPreferences sp = context.getSharedPreferences("XXCONFIG", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("logintype", instance.logintype);
            editor.putBoolean("mobup", instance.mobup);
            editor.putBoolean("islimit", instance.islimit);
            editor.putBoolean("isoldtongbu", instance.isoldtongbu);
            editor.putInt("pingfencount", instance.pingfencount);
            editor.putInt("noticecount", instance.noticecount);
            editor.putString("noteid", instance.noteid);
            editor.putBoolean("isnotice", instance.isnotice);
            // commit blocks the calling thread until the write finishes. Any exception raised in
            // the block is ignored.
            editor.commit();
        }catch(Exception ignored){}
    }



    //获取消息通知次数
    public static int getNoticecount(Context context){
        return getInstance(context).noticecount;
    }
    //设置消息通知次数
    public static void setNoticecount(Context context,int noticecount){
        getInstance(context).noticecount = noticecount;
        Save(context);
    }


    //获取登录方式
    public  static String getLoginType(Context context){
        return getInstance(context).logintype;
    }

    //保存登录方式
    public static void setLoginType(Context context,String type){
        getInstance(context).logintype = type;
        Save(context);
    }

    //获取绑定手机号信息
    public static boolean getmob(Context context){
        return getInstance(context).mobup;
    }
    //保存绑定手机号信息
    public static void setmob(Context context){
        // setmob, setLimit and setOldTongbu can only set their flag to true; none of these methods
        // clears it.
        getInstance(context).mobup = true;
        Save(context);
    }

    //获取限制
    public static boolean getLimit(Context context){
        return getInstance(context).islimit;
    }
    //保存限制
    public static void setLimit(Context context){
        getInstance(context).islimit = true;
        Save(context);
    }

    /**
     * 获取是否同步过老数据
     * @param context
     * @return true 同步过  false 没有同步
     */
    public static boolean getOldTongbu(Context context){
        return getInstance(context).isoldtongbu;
    }
    /**
     * 保存同步完老数据的状态
     */
    public static void setOldTongbu(Context context){
        getInstance(context).isoldtongbu = true;
        Save(context);
    }


    //获取下次消息通知的id
    public static String getNoteID(Context context){
        String noteid = getInstance(context).noteid;
        // An empty stored id, such as one saved by setNoteid(""), is reported as "1" to match the
        // default.
        if (noteid.equals("")){
            noteid = "1";
        }
        return noteid;
    }

    //保存下次消息通知的id
    public static void setNoteid(String noteid,Context context){
        getInstance(context).noteid =noteid;
        Save(context);
    }

}
