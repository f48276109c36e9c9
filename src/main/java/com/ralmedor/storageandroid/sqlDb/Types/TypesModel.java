/*
 * Category row stored by TypesModel_Helper; state and type start at -1, sort at 0, and goodsList
 * is never persisted.
 */
package com.ralmedor.storageandroid.sqlDb.Types;

import com.ralmedor.storageandroid.sqlDb.BaseModel.BaseModel;

import java.util.List;

/**
 * 类别Model
 */
public class TypesModel extends BaseModel {

	public String title="";//类别标题
	public String img="";//类别缩略图
	public int state=-1;//类别状态
	public int type=-1;//类型
	public String parentid = "";
	public int sort = 0;
	public List<TypesGoodsModel> goodsList;//引用分类下的商品
}
