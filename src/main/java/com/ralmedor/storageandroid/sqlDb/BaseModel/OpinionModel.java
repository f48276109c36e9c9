/*
 * Plain holder for one feedback entry; its fields match MyQuestionModel's one for one, and it does
 * not extend BaseModel.
 */
package com.ralmedor.storageandroid.sqlDb.BaseModel;

/**
 * 反馈实体
 */
public class OpinionModel {
    public String id = "";
    /**
     * 反馈内容
     */
    public String msginfo = "";
    //1 有回复，0 无回复
    public int isans = 0;
    /**
     * 回复内容
     */
    public String ansinfo = "";
    /**
     * 反馈时间
     */
    public String date = "";
}
