/*
 * A fragment that inflates its layout, makes the root view fit system windows, and offers
 * loadAllData for reloading. loadAllData reads the login and VIP state from HToken. Only when the
 * user is logged in does it query the push date, and for a VIP user the day difference of the VIP
 * date.
 */
package com.ralmedor.storageandroid.page.statistics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralmedor.baselibrary.utils.dateUtils;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.network.HSetting;
import com.ralmedor.storageandroid.network.HToken;

public class StatisticsFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for the HToken and HSetting calls in loadAllData.
        // That method therefore relies on onCreate having run first.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_search, container, false);

        rootView.setFitsSystemWindows(true);
        init();
        return rootView;
    }

    /**
     * 重新加载数据
     */
    public void loadAllData(){
        boolean isLogin = HToken.isLogin(context);
        boolean isVip = HToken.isVip(context);
        if (isLogin) {
            if(HSetting.getPushDate(context) != 0){
                HSetting.getPushDate(context);
            }
            if(isVip){
                dateUtils.DiffDay(HToken.getVipdate(context), "");
            }
        }
    }

    private void init() {

    }

    @Override
    public void onClick(View view) {

    }
}
