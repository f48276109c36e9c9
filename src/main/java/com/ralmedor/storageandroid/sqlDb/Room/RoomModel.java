/*
 * Carries one room record between SQLite, server JSON and the shared in-memory room list.
 */
package com.ralmedor.storageandroid.sqlDb.Room;

import com.ralmedor.storageandroid.sqlDb.BaseModel.BaseModel;

public class RoomModel extends BaseModel {
    public String title="",img="",remarks="";
    public int type=-1,sort=0,isselect=0;
}
