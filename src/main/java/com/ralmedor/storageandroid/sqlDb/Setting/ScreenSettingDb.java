/*
 * Writes screen settings through ScreenSetting_Helper and, on success, mirrors selected fields
 * into the shared DataLoad.screenModel.
 */
package com.ralmedor.storageandroid.sqlDb.Setting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.storageandroid.sqlDb.DataLoad;

import java.util.List;

public class ScreenSettingDb {
    public static List<ScreenSettingModel> GetList(Context context) {
        return new ScreenSetting_Helper(context).GetListWhere("", null);
    }

    /**
     * After an insert, the cache takes uid, labelIds, types, state, isPlace and sortType; roomIds
     * and the name fields keep their previous values.
     */
    public static boolean Insert(Context context, ScreenSettingModel model, SQLiteDatabase db) {
        boolean bl = new ScreenSetting_Helper(context).Insert(model, db);
        if (bl) {
            DataLoad.screenModel.uid = model.uid;
            DataLoad.screenModel.labelIds = model.labelIds;
            DataLoad.screenModel.types = model.types;
            DataLoad.screenModel.state = model.state;
            DataLoad.screenModel.isPlace = model.isPlace;
            DataLoad.screenModel.sortType = model.sortType;
            return true;
        }
        return false;
    }

    /**
     * The helper rewrites every column, yet only sortType is copied into the cache here.
     */
    public static boolean Update(Context context, ScreenSettingModel model, SQLiteDatabase db) {
        boolean bl = new ScreenSetting_Helper(context).Update(model, db);
        if (bl) {
            DataLoad.screenModel.sortType = model.sortType;
            return true;
        }
        return false;
    }
}
