package com.ralmedor.storageandroid.page.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.hmsscankit.RemoteView;
import com.ralmedor.baselibrary.basepage.BaseActivity;
import com.ralmedor.storageandroid.R;

/**
 * 自定义扫码页: the scan kit's camera view; the first code seen goes back as "scanResult".
 */
public class DefinedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defined);
        RemoteView remoteView = new RemoteView(this);
        remoteView.setId(R.id.scan_camera);
        ((FrameLayout) findViewById(R.id.scan_container)).addView(remoteView, 0);
        remoteView.setOnResultCallback(result -> {
            if (result != null && result.length > 0 && result[0] != null && !isFinishing()) {
                Intent data = new Intent();
                data.putExtra("scanResult", result[0]);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
