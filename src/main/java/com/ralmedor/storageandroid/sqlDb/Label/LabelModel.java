/*
 * A plain label record whose isselect flag is never stored, while its other fields map onto label
 * columns.
 */
package com.ralmedor.storageandroid.sqlDb.Label;

import com.ralmedor.storageandroid.sqlDb.BaseModel.BaseModel;

public class LabelModel extends BaseModel {
    public String title = "";
    public String img = "";
    public int state = -1;
    public int type = -1;
    public int sort = 0;
    public int isselect = 0;//不创建到数据库
}
