package com.ralmedor.baselibrary.assembly.toast;

import android.content.Context;
import android.widget.Toast;

public class HToast {
    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
