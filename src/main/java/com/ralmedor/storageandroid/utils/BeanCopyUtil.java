package com.ralmedor.storageandroid.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class BeanCopyUtil {
    /**
     * A deep copy of the list through Gson; type is the list's full type, e.g. List&lt;RoomModel&gt;.
     */
    public static <T> List<T> deepCopyList(List<T> list, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(list), type);
    }
}
