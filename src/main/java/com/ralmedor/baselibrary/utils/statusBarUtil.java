package com.ralmedor.baselibrary.utils;

import android.app.Activity;
import android.view.View;

public class statusBarUtil {
    /**
     * Dark status bar icons, for pages with a light background.
     */
    public static void statusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
