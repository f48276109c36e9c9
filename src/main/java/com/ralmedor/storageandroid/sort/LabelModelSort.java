/*
 * Sorts LabelModel lists in place by ascending sort value, through a comparator kept in a field.
 */
package com.ralmedor.storageandroid.sort;

import com.ralmedor.storageandroid.sqlDb.Label.LabelModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LabelModelSort {
    /**
     * 按sort字段排序
     */
    Comparator<LabelModel> comparatorBySort = new Comparator<LabelModel>() {
        @Override
        public int compare(LabelModel o1, LabelModel o2) {
            // Ties return 0, and Collections.sort is stable, so equal sort values keep their
            // order: sorts 3,1,3 become 1,3,3.
            if (o1.sort > o2.sort) {//正序
                return 1;
            } else if (o1.sort < o2.sort) {//逆序
                return -1;
            }
            return 0;
        }
    };
    public void sortBySort(List<LabelModel> list) {
        Collections.sort(list, comparatorBySort);
    }
}
