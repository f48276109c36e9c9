/*
 * Sorts TypesModel lists in place by ascending sort value, through a comparator kept in a field.
 */
package com.ralmedor.storageandroid.sort;

import com.ralmedor.storageandroid.sqlDb.Types.TypesModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TypesModelSort {

    /**
     * 按sort字段排序
     */
    Comparator<TypesModel> comparatorBySort = new Comparator<TypesModel>() {
        @Override
        public int compare(TypesModel o1, TypesModel o2) {
            // Ties return 0, and Collections.sort is stable, so types with equal sort values keep
            // their input order.
            if (o1.sort > o2.sort) {//正序
                return 1;
            } else if (o1.sort < o2.sort) {//逆序
                return -1;
            }
            return 0;
        }
    };
    public void sortBySort(List<TypesModel> list) {
        Collections.sort(list, comparatorBySort);
    }
}
