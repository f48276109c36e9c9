/*
 * Builds a raw SELECT over the types table, optionally keeping titles that contain the search
 * text, and runs it through TypesModelDb.GetListSql.
 */
package com.ralmedor.storageandroid.sqlDb.Types;

import android.content.Context;

import com.ralmedor.baselibrary.utils.StringUtils;

import java.util.List;

public class TypesSql {

	public List<TypesModel> getSearchSql(Context mCon, String search) {
		String sql = "select * from types ";// 添加筛选条件
		boolean setCont = false;// 是否含有筛选条件
		// Single quotes are doubled to stay inside the SQL literal: a'b yields where title like
		// '%a''b%'.
		if (!StringUtils.isNull(search)) {
			setCont = true;
			// 转义单引号
			sql += "  where title like '%" + search.replace("'", "''") + "%'";
		}
		if (!StringUtils.isNull("")) {
			if (!setCont) {
				// 不包含where
				sql += " order by ";
			} else {
				// 包含where
				sql += " order by ";
			}
		}
		return TypesModelDb.GetListSql(mCon, sql);
	}
}
