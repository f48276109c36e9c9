/*
 * ScreenSetting_Helper stores only uid, the two id lists and the four int fields.
 */
package com.ralmedor.storageandroid.sqlDb.Setting;

import java.util.ArrayList;

public class ScreenSettingModel {
    public ArrayList<String> roomIds = null, labelIds = null;
    public String roomName="",labelName="",uid,roomId="-1",labelId="-1",goodstypeuid="-1";
    public int types=-1,state=-1,isPlace=-1,sortType=-1;
}
