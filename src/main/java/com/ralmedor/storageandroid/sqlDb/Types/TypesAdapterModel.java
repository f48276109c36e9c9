/*
 * Pairs a list of shared categories with a goods-expanded flag.
 */
package com.ralmedor.storageandroid.sqlDb.Types;

import java.util.List;

public class TypesAdapterModel {
    public List<SysTypesModel> typesList;
    public boolean goodsEx;//商品展开
}
