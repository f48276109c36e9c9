package com.ralmedor.storageandroid.enums;

/**
 * The goods list's ORDER BY for each sort choice that setSort stores.
 */
public enum OrderByEnum {
    NUM_ASC(0, "num asc"),
    NUM_DESC(1, "num desc"),
    ENDDATE_NEAR(2, "enddate asc"),
    ENDDATE_FAR(3, "enddate desc");

    private final int sortType;
    private final String orderBy;

    OrderByEnum(int sortType, String orderBy) {
        this.sortType = sortType;
        this.orderBy = orderBy;
    }

    /**
     * "" (the list's default order) for -1 and any other value.
     */
    public static String getValue(int sortType) {
        for (OrderByEnum item : values()) {
            if (item.sortType == sortType) {
                return item.orderBy;
            }
        }
        return "";
    }
}
