package com.ralmedor.storageandroid.sqlDb.Goods;

/**
 * 统计信息
 */
public class GoodsTotalModel {
    /**
     * 总数
     */
    public int totalCount;
    /**
     * 正常
     */
    public int normalCount;
    /**
     * 过期
     */
    public int expireCount;
    /**
     * 近期过期
     */
    public int toCount;
}
