package com.ralmedor.storageandroid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmedor.baselibrary.utils.sizeUtil;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsSql;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsTotalModel;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModel;
import com.ralmedor.storageandroid.sqlDb.Types.SysTypesModel;

import java.util.List;

/**
 * Side menu of the home screen: the member, VIP, the time filters with their counts, the rooms and
 * the system types with their goods.
 */
public class MenuDialog extends Dialog {
    private final Context context;
    private final View view;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onCancel();

        void onLogin();

        void onVip();

        void onTime(int state);

        void onCheckRoom(String roomId, String roomName, int index);

        void onCheckTypes(int types, String typeName, int index);

        void onClearRoom();

        void onClearTypes();
    }

    public MenuDialog(Context context) {
        super(context, R.style.DialogStyleBottom);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.LEFT);
        window.setLayout(sizeUtil.dip2px(context, 280), ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.DialogStyleBottomAnimation);

        view.findViewById(R.id.menu_login).setOnClickListener(v -> listener.onLogin());
        view.findViewById(R.id.menu_vip).setOnClickListener(v -> listener.onVip());
        view.findViewById(R.id.menu_close).setOnClickListener(v -> listener.onCancel());
        int[] times = {R.id.menu_time_all, R.id.menu_time_normal, R.id.menu_time_expired, R.id.menu_time_soon};
        for (int i = 0; i < times.length; i++) {
            final int state = i - 1;
            view.findViewById(times[i]).setOnClickListener(v -> listener.onTime(state));
        }
        bindData();
    }

    public void setClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fills the menu from the local data as it is now.
     */
    public void bindData() {
        TextView login = view.findViewById(R.id.menu_login);
        login.setText(HToken.isLogin(context) ? HToken.getNickname(context) : "登录/注册");
        ((TextView) view.findViewById(R.id.menu_vip)).setText(HToken.isVip(context) ? "VIP 至 " + HToken.getVipDate(context) : "开通会员");

        GoodsTotalModel total = new GoodsSql().getDataSql(context);
        ((TextView) view.findViewById(R.id.menu_time_all)).setText("全部 (" + total.totalCount + ")");
        ((TextView) view.findViewById(R.id.menu_time_normal)).setText("未过期 (" + total.normalCount + ")");
        ((TextView) view.findViewById(R.id.menu_time_expired)).setText("已过期 (" + total.expireCount + ")");
        ((TextView) view.findViewById(R.id.menu_time_soon)).setText("临期 (" + total.toCount + ")");

        LinearLayout rooms = view.findViewById(R.id.menu_rooms);
        rooms.removeAllViews();
        List<RoomModel> roomList = DataLoad.getRoomListNow(context);
        for (int i = 0; i < roomList.size(); i++) {
            final RoomModel room = roomList.get(i);
            final int index = i;
            rooms.addView(row(room.title, v -> listener.onCheckRoom(room.id, room.title, index)));
        }

        LinearLayout types = view.findViewById(R.id.menu_types);
        types.removeAllViews();
        List<SysTypesModel> typesList = new GoodsSql().getBindGoodsList(context).typesList;
        for (int i = 0; i < typesList.size(); i++) {
            final SysTypesModel item = typesList.get(i);
            final int index = i;
            types.addView(row(item.title + " (" + item.goodsList.size() + ")", v -> listener.onCheckTypes(item.types, item.title, index)));
        }
    }

    private TextView row(String text, View.OnClickListener click) {
        TextView row = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, null);
        row.setText(text);
        row.setOnClickListener(click);
        return row;
    }
}
