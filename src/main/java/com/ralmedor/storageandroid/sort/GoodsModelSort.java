/*
 * Sorts GoodsModel lists in place by ascending sort value, through a comparator kept in a field.
 */
package com.ralmedor.storageandroid.sort;

import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GoodsModelSort {

    /**
     * 按sort字段排序
     */
    Comparator<GoodsModel> comparatorBySort = new Comparator<GoodsModel>() {
        @Override
        public int compare(GoodsModel o1, GoodsModel o2) {
            // Ties return 0, and Collections.sort is stable, so items with equal sort values keep
            // their input order.
            if (o1.sort > o2.sort) {//正序
                return 1;
            } else if (o1.sort < o2.sort) {//逆序
                return -1;
            }
            return 0;
        }
    };
    public void sortBySort(List<GoodsModel> list) {
        Collections.sort(list, comparatorBySort);
    }
}
