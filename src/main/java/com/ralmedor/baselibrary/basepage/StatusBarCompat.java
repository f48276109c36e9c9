package com.ralmedor.baselibrary.basepage;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class StatusBarCompat {
    /**
     * Lays the page out under a transparent status bar (full screen).
     */
    public static void SetFull(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
