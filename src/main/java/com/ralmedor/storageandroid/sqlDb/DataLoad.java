/*
 * Keeps app-wide state in static fields: settings flags, the network status, search conditions,
 * and in-memory caches of rooms, types, labels and goods read through the database helpers.
 * LoadData fills each cache only when it is unloaded, while ReloadData refills all of them. The
 * getters filter a cache down to the current member uid from HToken, and the list getters sort by
 * the sort field. Every getter iterates its cache, so the matching load must have run first, or
 * the loop meets a null list.
 */
package com.ralmedor.storageandroid.sqlDb;

import android.content.Context;

import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.sort.LabelModelSort;
import com.ralmedor.storageandroid.sort.RoomModelSort;
import com.ralmedor.storageandroid.sort.TypesModelSort;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModelDb;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsSql;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModel;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModelDb;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModel;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModelDb;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSettingModel;
import com.ralmedor.storageandroid.sqlDb.Types.TypesModel;
import com.ralmedor.storageandroid.sqlDb.Types.TypesModelDb;

import java.util.ArrayList;
import java.util.List;

public class DataLoad {
    /**
     * app设置
     */
    public static boolean isAutoLogin;
    public static boolean loginIsSynchro;
    public static String pagename = "";

    /**
     * 网络
     */
    public static int netStatus;
    public static boolean netStatusFirst = true;
    /**
     * Returns true for any status other than -1. netStatus starts at 0, so this reports online
     * until -1 is stored.
     */
    public static boolean isNet(Context context) {
        if (netStatus != -1) {
            return true;
        }
        return false;
    }
    /**
     * 搜索条件对象
     */
    public static ScreenSettingModel screenModel = new ScreenSettingModel();
    public static List<String> searchList = new ArrayList<>();
    /**
     * 查询排序选择
     */
    public static String IsLoadPro = "";
    public static boolean MenuTimeState = true;
    public static boolean MenuTypesState;
    public static boolean MenuRoomState;
    public static String IsLoadRecordAndAddSub = "";
    public static boolean IsLoadNote;
    /**
     * Resets the per-section load flags to false or to an empty string. The cached lists and
     * IsLoadNetGoodsData keep their values.
     */
    public static void deleteAllLoad(){
        IsLoadRoom = false;
        IsLoadLabel = false;
        IsLoadTypes = false;
        IsLoadGoods = false;
        IsLoadNote = false;
        IsLoadPro= "";
        IsLoadRecordAndAddSub = "";
    }
    /**
     * 数据获取存在
     */
    public static void LoadData(Context context) {
        // Only caches that are still null get loaded, so data already in memory is kept.
        if(roomlist == null){
            LoadRoom(context);
        }
        if(labelList == null){
            LoadLabel(context);
        }
        // typesList starts as an empty list rather than null, so the size check is also needed for
        // the first load to happen.
        if(typesList == null || typesList.size() ==0 ){
            LoadTypes(context);
        }
        if(goodsList == null){
            LoadGoods(context,"");
        }
    }
    public static boolean IsLoadNetGoodsData;
    /**
     * 数据重新获取
     */
    public static void ReloadData(Context context) {
        LoadRoom(context);
        LoadLabel(context);
        LoadTypes(context);
        LoadGoods(context,"");
    }

    public static boolean IsLoadRoom;
    public static List<RoomModel> roomlist;
    /**
     * Replaces roomlist with whatever RoomModelDb.GetList returns. Filtering by member happens
     * later, in the getters.
     */
    public static void LoadRoom(Context context) {
        /**
         * 重新获取放置场所
         */
        roomlist = RoomModelDb.GetList(context,"");

    }

    /**
     * Copies the rooms whose memberid equals the current member uid into a new list, then sorts it
     * ascending by sort. A list of zero or one element skips the sort.
     */
    public static List<RoomModel> getRoomListNow(Context context){
        String memberuid =  HToken.getMemberUid(context);
        List<RoomModel> result = new ArrayList<>();
        for(RoomModel model : roomlist){
            if(model.memberid.equals(memberuid)){
                result.add(model);
            }
        }
        if(result.size() > 1){
            // 数据排序
            RoomModelSort sort = new RoomModelSort();
            sort.sortBySort(result);
        }
        return result;
    }

    /**
     * Returns the first room of the current member whose id equals the given id, or null if none
     * matches. A room of another member is never returned, even when its id matches.
     */
    public static RoomModel getRoomById(String id, Context context) {
        RoomModel result = null;
        String memberuid = HToken.getMemberUid(context);
        for (RoomModel model : roomlist) {
            if (model.memberid.equals(memberuid)) {
                if (model.id.equals(id)) {
                    result = model;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean IsLoadTypes;
    public static List<TypesModel> typesList = new ArrayList<>();
    public static void LoadTypes(Context context){
        typesList = TypesModelDb.GetList(context);
    }

    /**
     * Applies the same member filter and ascending sort as getRoomListNow, but over typesList.
     */
    public static List<TypesModel> getTypesListNow(Context context){
        String memberuid =  HToken.getMemberUid(context);
        List<TypesModel> result = new ArrayList<>();
        for(TypesModel model : typesList){
            if(model.memberid.equals(memberuid)){
                result.add(model);
            }
        }
        if(result.size() > 1){
            // 数据排序
            TypesModelSort sort = new TypesModelSort();
            sort.sortBySort(result);
        }
        return result;
    }

    /**
     * Returns the current member's type with this id, or null if there is none.
     */
    public static TypesModel getTypesById(String id, Context context) {
        TypesModel result = null;
        String memberuid = HToken.getMemberUid(context);
        for (TypesModel model : typesList) {
            if (model.memberid.equals(memberuid)) {
                if (model.id.equals(id)) {
                    result = model;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean IsLoadLabel;
    public static List<LabelModel> labelList = null;
    /**
     * labelList starts as null, so the first LoadData call always loads it.
     */
    public static void LoadLabel(Context context){
        labelList = LabelModelDb.GetList(context);
    }
    /**
     * Filters labelList to the current member and sorts the result ascending by sort when more
     * than one label remains.
     */
    public static List<LabelModel> getLabelListNow(Context context){
        String memberuid =  HToken.getMemberUid(context);
        List<LabelModel> result = new ArrayList<>();
        for(LabelModel model : labelList){
            if(model.memberid.equals(memberuid)){
                result.add(model);
            }
        }
        if(result.size() > 1){
            // 数据排序
            LabelModelSort sort = new LabelModelSort();
            sort.sortBySort(result);
        }
        return result;
    }
    /**
     * Returns the current member's label with this id, or null if there is none.
     */
    public static LabelModel getLabelById(String id, Context context) {
        LabelModel result = null;
        String memberuid = HToken.getMemberUid(context);
        for (LabelModel model : labelList) {
            if (model.memberid.equals(memberuid)) {
                if (model.id.equals(id)) {
                    result = model;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean IsLoadGoods;
    public static List<GoodsModel> goodsList = null;
    /**
     * Passes the page argument to GoodsModelDb.GetList and stores the result as the whole goods
     * cache.
     */
    public static void LoadGoods(Context context, String page){
        goodsList = GoodsModelDb.GetList(context,"",page,"");
    }
    /**
     * This method and LoadGoodsSearch query through a new GoodsSql and return its lists directly,
     * so goodsList is never read or changed.
     */
    public static List<GoodsModel> LoadGoodsPage(Context context, int page, int size){
        return new GoodsSql().getSql(context,page,size);
    }
    public static List<GoodsModel> LoadGoodsSearch(Context context, String search, String roomid){
        return new GoodsSql().getSearchSql(context,search,roomid);
    }

    public static List<GoodsModel> getGoodsListNow(Context context, int start, int end){
        List<GoodsModel> result = new ArrayList<>();
        // The limit is start times end. With start 2 and end 20, only the first 40 entries of
        // goodsList are considered. Only the current member's goods among them are kept, so the
        // result can hold fewer than 40.
        int pageSize = start * end;
        String memberuid =  HToken.getMemberUid(context);
        for(int i=0;i<goodsList.size();i++){
            if(i < pageSize){
                if(goodsList.get(i).memberid.equals(memberuid)){
                    result.add(goodsList.get(i));
                }
            }
        }
        return result;
    }

    public static List<GoodsModel> getGoodsHistoryList(Context context) {
        List<GoodsModel> result = new ArrayList<>();
        String memberuid =  HToken.getMemberUid(context);
        for(GoodsModel model : goodsList){
            if(model.memberid.equals(memberuid)){
                // Goods count as history when they belong to the current member and have state 2.
                // They are returned in goodsList order.
                if(model.state == 2){
                    result.add(model);
                }
            }
        }
        return result;
    }

    /**
     * Matches on uid, not on id as the other lookups do, and returns null if the current member
     * has no goods with that uid.
     */
    public static GoodsModel getGoodsById(String id, Context context) {
        GoodsModel result = null;
        String memberuid =  HToken.getMemberUid(context);
        for(GoodsModel model : goodsList){
            if(model.memberid.equals(memberuid)) {
                if (model.uid.equals(id)) {
                    result = model;
                    break;
                }
            }
        }
        return result;
    }
}
