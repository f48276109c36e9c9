/*
 * Lets the user pick four home-list display settings with radio groups, and keeps them in the
 * shared HSetting instance, both locally and on the server. onCreate checks the button that
 * matches each stored value and only then attaches listeners. After that, any change calls save,
 * which reads all four groups back as indexes, stores them and sends them through EditSetting. If
 * the server refuses or fails, the user sees a toast and an error is logged, but the local values
 * stay.
 */
package com.ralmedor.storageandroid.page.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.ralmedor.baselibrary.assembly.toast.HToast;
import com.ralmedor.baselibrary.basepage.BaseActivity;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.network.HError;
import com.ralmedor.storageandroid.network.HSetting;

import org.json.JSONObject;

/**
 * 偏好设置: how the home list shows its rows (pattern, firstshow, surplustime) and isshowfile.
 */
public class PreferenceActivity extends BaseActivity {
    /** Each group's buttons in the order of the setting's values. */
    private static final int[][] CHOICES = {
            {R.id.pref_pattern_full, R.id.pref_pattern_compact},
            {R.id.pref_firstshow_time, R.id.pref_firstshow_num},
            {R.id.pref_surplustime_month, R.id.pref_surplustime_day, R.id.pref_surplustime_year},
            {R.id.pref_isshowfile_no, R.id.pref_isshowfile_yes}};
    /**
     * GROUPS[g] and CHOICES[g] belong together, and index g also picks the slot in the values
     * array and the checked(g) call in save. All four must keep the same order.
     */
    private static final int[] GROUPS = {R.id.pref_pattern, R.id.pref_firstshow, R.id.pref_surplustime, R.id.pref_isshowfile};

    public static void start(Context context) {
        context.startActivity(new Intent(context, PreferenceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        super.loadwindow();
        HSetting setting = HSetting.getInstance(this);
        int[] values = {setting.pattern, setting.firstshow, setting.surplustime, setting.isshowfile};
        for (int g = 0; g < GROUPS.length; g++) {
            RadioGroup group = findViewById(GROUPS[g]);
            // The stored value is clamped before it picks a button. A value of 5 for surplustime
            // checks its last button (year), and -1 checks the first.
            group.check(CHOICES[g][Math.min(Math.max(values[g], 0), CHOICES[g].length - 1)]);
            // The listener is added after check, so the initial state does not trigger a save.
            // Each later change saves all four groups at once.
            group.setOnCheckedChangeListener((radioGroup, checkedId) -> save());
        }
    }

    private void save() {
        HSetting setting = HSetting.getInstance(this);
        setting.pattern = checked(0);
        setting.firstshow = checked(1);
        setting.surplustime = checked(2);
        setting.isshowfile = checked(3);
        HSetting.Save(1, this);
        HSetting.EditSetting(setting.pushdate, setting.pattern, setting.firstshow, setting.isshowfile, setting.surplustime,
                1, this, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        try {
                            JSONObject res = (JSONObject) responseObj;
                            if (!res.getBoolean("status")) {
                                HToast.showText(PreferenceActivity.this, res.getString("message"));
                            }
                        } catch (Exception ex) {
                            HError.AddError(PreferenceActivity.this, "", "Preference_Edit_Error_02", ex.toString());
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        HToast.showText(PreferenceActivity.this, "设置未同步到服务器");
                        HError.AddError(PreferenceActivity.this, "", "Preference_Edit_Error_01", String.valueOf(reasonObj));
                    }
                });
    }

    /**
     * Returns the checked button's position in CHOICES[g]; for example, pref_firstshow_num in
     * group 1 gives 1. If nothing is checked or the id is not in the list, it returns 0.
     */
    private int checked(int g) {
        int id = ((RadioGroup) findViewById(GROUPS[g])).getCheckedRadioButtonId();
        for (int i = 0; i < CHOICES[g].length; i++) {
            if (CHOICES[g][i] == id) return i;
        }
        return 0;
    }
}
