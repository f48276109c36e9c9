package com.ralmedor.baselibrary.assembly.toast;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog with a spinner and a text, shown while a request runs.
 */
public class HToastLoading {
    private final Dialog dialog;

    public HToastLoading(Context context, String text) {
        dialog = new Dialog(context);
        LinearLayout box = new LinearLayout(context);
        box.setPadding(40, 40, 40, 40);
        box.addView(new ProgressBar(context));
        TextView label = new TextView(context);
        label.setText(text);
        box.addView(label);
        dialog.setContentView(box);
        dialog.setCancelable(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
