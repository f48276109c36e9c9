/*
 * Shared fields that GoodsModel and GoodsChildrenModel inherit; each string starts as an empty
 * string and both int flags start at 0.
 */
package com.ralmedor.storageandroid.sqlDb.BaseModel;

/**
 * 基类实体，所有实体继承此类
 */
public class BaseModel {
    public String id = "";
    public String uid = "";
    /**
     * 用户id
     */
    public String memberid = "";
    /**
     * 0-有效 1-无效
     */
    public int isvalid = 0;

    public String createdate = "";
    public String updatedate = "";
    /**
     * 是否修改过数据
     * 0=没有
     * 1=有修改
     */
    public int iservice = 0;
}
