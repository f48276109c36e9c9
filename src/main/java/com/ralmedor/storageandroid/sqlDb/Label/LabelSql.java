/*
 * Builds a raw select on the label table, adds a title substring filter when a keyword is given,
 * and runs it through LabelModelDb.GetListSql.
 */
package com.ralmedor.storageandroid.sqlDb.Label;

import android.content.Context;

import com.ralmedor.baselibrary.utils.StringUtils;

import java.util.List;

public class LabelSql {

    /**
     * 查询搜索标签
     */
    public List<LabelModel> getSearchSql(Context ctx, String keyword ){
        // With no keyword, every label row is returned.
        String sql = "select * from label  ";
        if(!StringUtils.isNull(keyword))
            // 单引号转义，防止拼接的SQL出错
            sql += "  where title like '%"+keyword.replace("'", "''")+"%'";
        if(!StringUtils.isNull("")) sql += " order by ";
        List<LabelModel> list = LabelModelDb.GetListSql(ctx,sql);
        return list;
    }

}
