/*
 * Shared category data: title, types code, isselect value and its referenced goods list.
 */
package com.ralmedor.storageandroid.sqlDb.Types;

import java.util.List;

/**
 * 公共分类Model
 */
public class SysTypesModel {
	
	public String title="";
	public int types=0;
	public int isselect=0;
	public List<TypesGoodsModel> goodsList;//引用分类下的商品

}
