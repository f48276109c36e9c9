/*
 * Caches the logged-in member's session in one shared object: identity, profile, login token, push
 * registration id and VIP state. It is loaded once from the private preferences file "XXTOKEN" and
 * written back by Save. Each setter changes the shared object and persists the whole record at
 * once. setData fills the object from a server JSON reply, turning literal "null" strings into "",
 * but does not persist it. Logged-in state depends only on the token being non-empty, and the VIP
 * getters report nothing while logged out.
 */
package com.ralmedor.storageandroid.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class HToken {
    /**
     * Created lazily by getInstance. Save and setData use it directly, so getInstance must have
     * run before either.
     */
    private static HToken instance;
    public String appkey;
    //会员
    public String id;
    public String uid;
    public String nickname;
    public String mobile;
    public String headimg;
    //token
    public String token;
    //  推送用Guid
    public String mobregistrationId;
    public int logintype;
    //是否为VIP
    public boolean vip;
    //VIP到期日期 时间
    public String vipdate;

    /**
     * Missing keys default to "", 0 or false, so a fresh install counts as logged out because the
     * token is "".
     */
    private HToken(Context context)
    {
        SharedPreferences htoken = context.getSharedPreferences(
                "XXTOKEN", Context.MODE_PRIVATE);
        this.appkey = htoken.getString("appkey", "");
        this.id = htoken.getString("id", "");
        this.uid = htoken.getString("uid", "");
        this.mobile = htoken.getString("mobile", "");
        this.nickname= htoken.getString("nickname", "");
        this.headimg = htoken.getString("headimg", "");
        this.mobregistrationId = htoken.getString("mobregistrationId", "");

        this.logintype = htoken.getInt("logintype", 0);
        this.token = htoken.getString("token", "");
        this.vip = htoken.getBoolean("vip",false);
        this.vipdate = htoken.getString("vipdate", "");
    }
    public static synchronized HToken getInstance(Context context){
        if(instance == null){
            instance = new HToken(context);
        }
        return instance;
    }
    public static void Save(Context context){
        try
        {
            SharedPreferences htoken = context.getSharedPreferences(
                    "XXTOKEN", Context.MODE_PRIVATE);
            SharedPreferences.Editor upx = htoken.edit();
            // appkey is always stored as "1", whatever the in-memory value is, so after any Save a
            // reload reads "1".
            upx.putString("appkey", "1");
            upx.putString("id", instance.id);
            upx.putString("uid", instance.uid);
            upx.putString("mobile", instance.mobile);
            upx.putString("nickname", instance.nickname);
            upx.putString("headimg", instance.headimg);

            upx.putString("mobregistrationId", instance.mobregistrationId);

            upx.putString("token", instance.token);
            upx.putInt("logintype", instance.logintype);
            upx.putBoolean("vip",instance.vip);
            upx.putString("vipdate", instance.vipdate);
            upx.commit();

        }catch (Exception ex) {
        }
    }

    public static String getNickname(Context context){
        return getInstance(context).nickname;
    }
    /**
     * Because Save writes every field, this also persists any unsaved changes, such as those made
     * by setData.
     */
    public static void setNickname(Context context,String nickname){
        getInstance(context).nickname = nickname;
        Save(context);
    }
    public static String getMobregistrationId(Context context){
        return getInstance(context).mobregistrationId;
    }
    public static void setMobregistrationId(Context context,String mobregistrationId){
        getInstance(context).mobregistrationId = mobregistrationId;
        Save(context);
    }
    public static String getHeadimg(Context context){
        return getInstance(context).headimg;
    }
    public static String getAppKey(Context context){
        return getInstance(context).appkey;
    }
    public static void setHeadimg(Context context,String headimg)
    {
        getInstance(context).headimg = headimg;
        Save(context);
    }

    /**
     * The login check comes first, so a leftover vip=true with an empty token still reports false.
     */
    public static boolean isVip(Context context){
        if(isLogin(context)){
            return getInstance(context).vip;
        }else {
            return false;
        }
    }
    public static String getVipDate(Context context){
        if(isLogin(context)){
            return getInstance(context).vipdate;
        }else {
            return "";
        }
    }
    public static boolean isLogin(Context context){
        HToken token = getInstance(context);
        // "" is the constructor default and also what setData stores when the server sends "null".
        if(token.token.equals("")){
            return false;
        }
        return true;
    }
    /**
     * Unlike getVipDate, this returns the stored value even when logged out.
     */
    public static String getVipdate(Context context){
        return getInstance(context).vipdate;
    }
    public static String getToken(Context context){
        return getInstance(context).token;
    }
    public static String getMemberUid(Context context)
    {
        return getInstance(context).uid;
    }
    public static String getMemberid(Context context){
        return getInstance(context).id;
    }
    /**
     * Joins the member id, a 20-digit timestamp and a random number from 0 to 99998. The six S
     * letters pad the milliseconds, so 123 ms becomes "000123". The random part is not padded, so
     * the length varies: id "7" with random 42 gives "7", then 20 digits, then "42".
     */
    public static String getGuid(Context context){
        String uid = getMemberid(context) +
                new SimpleDateFormat("yyyyMMddHHmmssSSSSSS").format(new Date(System.currentTimeMillis())) +
                new Random().nextInt(99999);
        return uid;
    }

    /**
     * getString and getInt throw on a missing or mistyped key. The catch then keeps the fields
     * assigned before the failure, and the later ones keep their old values.
     */
    public static void setData(JSONObject obj)
    {
        //Member

        try {
            instance.id= obj.getString("id");
            instance.uid= obj.getString("uid");
            instance.nickname= obj.getString("nickname");
            // The match ignores case, so "NULL" also becomes "". id and uid get no such check.
            if( instance.nickname.toLowerCase().equals("null"))
                 instance.nickname= "";
            instance.mobile= obj.getString("mobile");
            if( instance.mobile.toLowerCase().equals("null"))
                 instance.mobile= "";

            instance.headimg= obj.getString("headimg");
            if( instance.headimg.toLowerCase().equals("null"))
                 instance.headimg= "";

            instance.token= obj.getString("token");
            if( instance.token.toLowerCase().equals("null"))
                 instance.token= "";
            instance.mobregistrationId= obj.getString("mobregistrationId");
            if( instance.mobregistrationId.toLowerCase().equals("null"))
                 instance.mobregistrationId= "";
            instance.logintype = obj.getInt("logintype");
            // Only 1 counts as VIP; any other int means false.
            instance.vip =obj.getInt("vip")==1;

            // An ISO-style value such as yyyy-MM-ddTHH:mm:ss.fff becomes yyyy-MM-dd HH:mm:ss once
            // the "T" is replaced and the string is cut to 19 characters. "null" contains no "T",
            // so the null check after the replace still matches.
            instance.vipdate= obj.getString("vipdate").replace("T"," ");
            if( instance.vipdate.toLowerCase().equals("null"))
                 instance.vipdate= "";
            if(instance.vipdate.length()>19)
                instance.vipdate = instance.vipdate.substring(0,19);

        }catch (Exception ex){}
    }
}
