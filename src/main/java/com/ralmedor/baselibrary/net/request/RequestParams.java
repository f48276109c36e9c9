package com.ralmedor.baselibrary.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields or headers of a request, in the order they were put. Null keys and values are left out.
 */
public class RequestParams {
    public final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
