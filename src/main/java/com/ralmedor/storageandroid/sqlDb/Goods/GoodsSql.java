/*
 * Builds SQL text for the goods3 table and hands it to GoodsModelDb to run. getSql reads the
 * shared DataLoad.screenModel, so filters must be set there before a page is requested;
 * getSearchSql and getBindGoodsList use only their own inputs and the sort type. Text values enter
 * the SQL through quote, while page size and offset go in as bind values.
 */
package com.ralmedor.storageandroid.sqlDb.Goods;

import android.content.Context;

import com.ralmedor.baselibrary.utils.StringUtils;
import com.ralmedor.storageandroid.enums.OrderByEnum;
import com.ralmedor.storageandroid.model.StaticModel;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Types.SysTypesModel;
import com.ralmedor.storageandroid.sqlDb.Types.TypesAdapterModel;
import com.ralmedor.storageandroid.sqlDb.Types.TypesGoodsModel;

import java.util.List;

/**
 * 处理过滤,排序
 */
public class GoodsSql {
    public List<GoodsModel> getSql(Context context, int start, int count) {
        List<GoodsModel> list;
        //类型
        int types = DataLoad.screenModel.types;
        //房间id
        String roomid = DataLoad.screenModel.roomId;
        //标签
        String labelid = DataLoad.screenModel.labelId;
        //分组id
        String group = DataLoad.screenModel.goodstypeuid;
        //过期状态
        int state = DataLoad.screenModel.state;
        //当前正在使用的页面 0 随身物品 , 1 存放物品
        int isPlace = DataLoad.screenModel.isPlace;
        //排序方式
        String orderBy = OrderByEnum.getValue(DataLoad.screenModel.sortType);

        String sql = "select * from goods3 where 1=1";
        //类型
        if (types > -1) {
            // This replaces the base string rather than appending to it, which works only because
            // it runs before any other clause is added.
            sql = "select * from goods3 where 1=1 and type=" + types;
        }
        //房间id
        if (!StringUtils.isNull(roomid) && !roomid.equals("-1")) {
            // Empty or -1 means no room filter; the label and group checks below follow the same
            // rule.
            sql += "  and roomid=" + quote(roomid);
        }
        //标签id
        if (!StringUtils.isNull(labelid) && !labelid.equals("-1")) {
            sql += " and labelid=" + quote(labelid);
        }
        //分组id
        if (!StringUtils.isNull(group) && !group.equals("-1")) {
            sql += "  and goodstypeuid=" + quote(group);
        }
        //物品过期状态
        if (state == 0) {
            // julianday('') gives NULL in SQLite, so items with no end date drop out of states 0
            // and 2; state 1 excludes them with enddate <> '', and any other state adds no filter.
            sql += "  and  julianday( datetime('now')) <= julianday(enddate)";
        } else if (state == 1) {
            sql += "  and   datetime('now') > enddate and  enddate <>'' ";
        } else if (state == 2) {
            // Near expiry means less than 7 days left: an enddate 3 days ahead gives 3, which
            // passes, and such an item also passes the state 0 test.
            sql += "  and  (julianday(enddate)-julianday('now')<7 and julianday(enddate)-julianday('now')  >=0) ";
        }
        //物品所在位置：0==随身物品，1==存放物品, -1 不筛选
        if (isPlace > -1) {
            sql += " and isfile=" + isPlace;
        }
        //排序方式
        if (!StringUtils.isNull(orderBy)) {
            sql += " order by " + orderBy;
        }
        //分页: 第start页, 每页count条
        sql += " limit ? offset ?";
        // start is a zero-based page number: start 2 with count 20 gives limit 20 offset 40, so
        // rows 41 to 60.
        list = GoodsModelDb.GetListSql(context, sql, String.valueOf(count), String.valueOf(start * count));
        return list;
    }

    /**
     * 获取商品数据统计 总数，过期数，临期数，正常数
     *
     * @param context
     * @return
     */
    public GoodsTotalModel getDataSql(Context context) {
        // Counts over the whole table with no screen filters; the CASE tests repeat those in
        // getSql, so an item due in under 7 days adds to both normalCount and toCount.
        String sql = "select COUNT(1) totalCount,";
        sql += "  sum(CASE WHEN julianday(datetime('now')) <= julianday(enddate)  THEN 1 ELSE 0 END) normalCount,";
        sql += "  sum(CASE WHEN datetime('now') >enddate and enddate <>'' THEN 1 ELSE 0 END) expireCount,";
        sql += "  sum(CASE WHEN  julianday(enddate)-julianday('now')<7 and julianday(enddate)-julianday('now')  >=0  THEN 1 ELSE 0 END) toCount ";
        sql += "  from goods3 ";

        return GoodsModelDb.getDataSql(context, sql);
    }


    /**
     * 物品搜索
     *
     * @param context
     * @param searth
     * @param label
     * @return
     */
    public List<GoodsModel> getSearchSql(Context context, String searth, String label) {
        List<GoodsModel> list;
        String sql = "select * from goods3 where 1=1";

        if (!StringUtils.isNull(label) && !label.equals("-1")) {
            String quotedLabel = quote(label);
            // A label matches if it is in any of the three label columns.
            sql = "select * from goods3 where 1=1  and (labelid=" + quotedLabel + " or labelid1=" + quotedLabel + " or labelid2=" + quotedLabel + " )";
        }
        // Only quotes are doubled, so % and _ in the search term still act as LIKE wildcards.
        if (!StringUtils.isNull(searth)) {
            //转义单引号，防止搜索词破坏SQL
            sql += "  and title like '%" + searth.replace("'", "''") + "%'";
        }
        // Search results are not paged; all matches come back sorted by createdate descending.
        sql += " order by createdate desc";

        list = GoodsModelDb.GetListSql(context, sql);
        return list;
    }

    /**
     * 适配器数据
     */
    public TypesAdapterModel getBindGoodsList(Context context) {
        //全查询
        List<SysTypesModel> sysList;
        boolean goodsEx = false;
        sysList = new StaticModel().getSysTypesList();
        // One query runs per system type, and each result is stored on that type's goodsList;
        // goodsEx becomes true once any type has at least one item.
        for (int s = 0; s < sysList.size(); s++) {
            int type = sysList.get(s).types;

            String sql = "select * from goods3 where    type='" + type + "'";
            String orderBy = OrderByEnum.getValue(DataLoad.screenModel.sortType);
            if (!StringUtils.isNull(orderBy)) {
                sql += " order by " + orderBy;
            }
            List<TypesGoodsModel> childrenList;
            childrenList = GoodsModelDb.GetTypesGoods(context, sql);
            //添加类型对应的分组及物品
            sysList.get(s).goodsList = childrenList;
            if (childrenList.size() > 0) {
                goodsEx = true;
            }
        }
        TypesAdapterModel model = new TypesAdapterModel();
        model.goodsEx = goodsEx;
        model.typesList = sysList;
        return model;
    }

    /**
     * 将文本值转为SQL字符串字面量
     */
    private static String quote(String value) {
        // Doubling each single quote keeps the value inside the literal: O'Neil becomes 'O''Neil'.
        return "'" + value.replace("'", "''") + "'";
    }


}
