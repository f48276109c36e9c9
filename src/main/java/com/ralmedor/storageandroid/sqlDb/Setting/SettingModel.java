/*
 * Holds app preference integers; isShowFile starts at 1 and the rest start at 0.
 */
package com.ralmedor.storageandroid.sqlDb.Setting;

import com.ralmedor.storageandroid.sqlDb.BaseModel.BaseModel;

public class SettingModel extends BaseModel {
    public int pattern = 0, firstShow = 0, isShowFile = 1, surplusTime = 0, pushDate = 0;
}
