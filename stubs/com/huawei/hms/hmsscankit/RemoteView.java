/* Stand-in for the Huawei scan kit's camera view (a device; not served by Maven Central). A run shows it a code with seeCode. */
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private OnResultCallback callback;

    public RemoteView(Context context) {
        super(context);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The camera sees a code holding this text.
     */
    public void seeCode(String text) {
        if (callback != null) {
            callback.onResult(new HmsScan[]{new HmsScan(text)});
        }
    }
}
