/*
 * Fills five spinners from the filter cached in DataLoad.screenModel, then writes the chosen
 * filter back to the screen-setting table and to that cache. Each spinner gets an extra first
 * entry for all, so spinner position p maps to list item p-1, and position 0 maps to -1 or "-1".
 * The rooms, labels and types fields are filled in onCreate and read again in save, which maps
 * positions back through those same lists.
 */
package com.ralmedor.storageandroid.page.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ralmedor.baselibrary.basepage.BaseActivity;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.model.StaticModel;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModel;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModel;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSettingDb;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSettingModel;
import com.ralmedor.storageandroid.sqlDb.Types.SysTypesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选: room, label, type, state and place for the home list; the first choice of each is "all".
 */
public class ScreeningActivity extends BaseActivity {
    private List<RoomModel> rooms;
    private List<LabelModel> labels;
    private List<SysTypesModel> types;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ScreeningActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screening);
        super.loadwindow();
        DataLoad.LoadData(this);
        // screenModel is read right after LoadData, so the spinners start from whatever filter
        // that call leaves cached.
        ScreenSettingModel now = DataLoad.screenModel;
        rooms = DataLoad.getRoomListNow(this);
        labels = DataLoad.getLabelListNow(this);
        types = new StaticModel().getSysTypesList();

        List<String> names = new ArrayList<>();
        int at = 0;
        for (int i = 0; i < rooms.size(); i++) {
            names.add(rooms.get(i).title);
            // at is one past the list index because of the leading all entry; if the third room
            // matches, at is 3. With no match it stays 0, which is all.
            if (rooms.get(i).id.equals(now.roomId)) at = i + 1;
        }
        fill(R.id.screen_room, names, at);
        names = new ArrayList<>();
        at = 0;
        for (int i = 0; i < labels.size(); i++) {
            names.add(labels.get(i).title);
            if (labels.get(i).id.equals(now.labelId)) at = i + 1;
        }
        fill(R.id.screen_label, names, at);
        names = new ArrayList<>();
        for (SysTypesModel item : types) names.add(item.title);
        // The stored types, state and isPlace are used as list position plus one. So -1 selects
        // the all entry, and, for example, state 2 selects 临期.
        fill(R.id.screen_types, names, now.types + 1);
        List<String> states = new ArrayList<>();
        states.add("未过期");
        states.add("已过期");
        states.add("临期");
        fill(R.id.screen_state, states, now.state + 1);
        List<String> places = new ArrayList<>();
        places.add("随身物品");
        places.add("存放物品");
        fill(R.id.screen_place, places, now.isPlace + 1);

        findViewById(R.id.screen_save).setOnClickListener(v -> save());
    }

    private void fill(int spinnerId, List<String> names, int selected) {
        // This adds the all entry to the caller's list itself, so each spinner needs a fresh list,
        // which is why onCreate makes a new ArrayList every time.
        names.add(0, "全部");
        Spinner spinner = findViewById(spinnerId);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        // Clamping keeps an out-of-range stored value inside the list; state 5, for example,
        // selects the last entry.
        spinner.setSelection(Math.min(Math.max(selected, 0), names.size() - 1));
    }

    private int selected(int spinnerId) {
        return ((Spinner) findViewById(spinnerId)).getSelectedItemPosition();
    }

    private void save() {
        ScreenSettingModel model = new ScreenSettingModel();
        model.uid = "1";
        int room = selected(R.id.screen_room), label = selected(R.id.screen_label);
        int type = selected(R.id.screen_types), place = selected(R.id.screen_place);
        // Position 0 gives "-1" and an empty id list. Otherwise position p takes item p-1, so
        // position 2 gives rooms.get(1).id.
        model.roomId = room > 0 ? rooms.get(room - 1).id : "-1";
        model.labelId = label > 0 ? labels.get(label - 1).id : "-1";
        model.roomIds = new ArrayList<>();
        if (room > 0) model.roomIds.add(model.roomId);
        model.labelIds = new ArrayList<>();
        if (label > 0) model.labelIds.add(model.labelId);
        model.types = type > 0 ? types.get(type - 1).types : -1;
        // State needs no branch: position 0 gives -1, and positions 1 to 3 give 0 to 2 directly.
        model.state = selected(R.id.screen_state) - 1;
        model.isPlace = place > 0 ? place - 1 : -1;
        // sortType is not edited on this page, so the cached value is copied to keep it when the
        // whole row is written.
        model.sortType = DataLoad.screenModel.sortType;

        // Inserts when the table has no row yet and updates otherwise. The cache changes only if
        // the write reports success, but the page closes either way.
        boolean saved = ScreenSettingDb.GetList(this).size() == 0
                ? ScreenSettingDb.Insert(this, model, null) : ScreenSettingDb.Update(this, model, null);
        if (saved) {
            DataLoad.screenModel.roomId = model.roomId;
            DataLoad.screenModel.labelId = model.labelId;
            DataLoad.screenModel.types = model.types;
            DataLoad.screenModel.state = model.state;
            DataLoad.screenModel.isPlace = model.isPlace;
        }
        finish();
    }
}
