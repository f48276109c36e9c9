/*
 * A referenced goods item: uid, image and title, each defaulting to empty.
 */
package com.ralmedor.storageandroid.sqlDb.Types;

/**
 * 分类引用商品明细Model
 */
public class TypesGoodsModel {
    public String uid = "";
    public String img = "";
    public String title = "";
}
