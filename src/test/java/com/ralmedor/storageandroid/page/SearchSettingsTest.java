/*
 * Covers the search page with its saved history, and the preference and screening pages reached
 * from the index fragment's settings dialog. homeWithGoods writes two rooms, four goods and one
 * label for a newly signed-in member, reloads DataLoad and builds home. Each page is built from
 * the intent home started. back() then destroys the page and pauses and resumes home, so home's
 * resume runs before the list is checked.
 */
package com.ralmedor.storageandroid.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.storageandroid.AppTestBase;
import com.ralmedor.storageandroid.MainActivity;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.network.HSetting;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.page.adapter.index.GoodsHistoryListAdapter;
import com.ralmedor.storageandroid.page.index.GoodsDetailsActivity;
import com.ralmedor.storageandroid.page.index.IndexFragment;
import com.ralmedor.storageandroid.page.index.PreferenceActivity;
import com.ralmedor.storageandroid.page.index.ScreeningActivity;
import com.ralmedor.storageandroid.page.search.SearchActivity;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModelDb;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModel;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModelDb;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModel;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModelDb;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSettingDb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Search with its history, and the settings dialog's preference and screening pages.
 */
public class SearchSettingsTest extends AppTestBase {
    /**
     * A controller rather than the activity, so back() can drive home's pause and resume.
     */
    private ActivityController<MainActivity> home;

    private void homeWithGoods() {
        // nanoTime gives each call a distinct WeChat id.
        signIn("wx-search-" + System.nanoTime(), "甲");
        DataLoad.LoadData(context);
        for (int i = 0; i < 2; i++) {
            RoomModel room = new RoomModel();
            room.id = "room" + i;
            room.title = i == 0 ? "客厅" : "厨房";
            room.sort = i;
            room.memberid = HToken.getMemberUid(context);
            RoomModelDb.Insert(context, room, null);
        }
        // s0 牛奶 and s1 奶酪 go to room0, s2 感冒药 (type 2) and s3 胶水 to room1; only 牛奶 has the label.
        String[] titles = {"牛奶", "奶酪", "感冒药", "胶水"};
        for (int i = 0; i < titles.length; i++) {
            GoodsModel goods = new GoodsModel();
            goods.uid = "s" + i;
            goods.title = titles[i];
            goods.type = i == 2 ? 2 : 0;
            goods.roomId = i < 2 ? "room0" : "room1";
            goods.labelId = i == 0 ? "label0" : "";
            // End dates run from 2030-06-01 to 2030-06-04, one per index.
            goods.enddate = "2030-06-0" + (i + 1) + " 00:00:00";
            goods.memberid = HToken.getMemberUid(context);
            GoodsModelDb.Insert(context, goods, null);
        }
        LabelModel label = new LabelModel();
        label.id = "label0";
        label.title = "厨房用品";
        label.memberid = HToken.getMemberUid(context);
        LabelModelDb.Insert(context, label, null);
        DataLoad.ReloadData(context);
        home = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Lays the list out, then returns each row's text for the given view id, using an empty string
     * for a view that is not visible, so hidden labels compare as "".
     */
    private List<String> column(RecyclerView list, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            out.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return out;
    }

    /**
     * Destroys the page, then pauses and resumes home as on a return; idling runs any posted list
     * updates.
     */
    private void back(ActivityController<?> page) {
        page.pause().stop().destroy();
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<SearchActivity> searchPage() {
        home.get().findViewById(R.id.searchLayout).performClick();
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
    }

    @Test
    public void searchKeepsHistoryAndOpensAResult() {
        homeWithGoods();
        SearchActivity search = searchPage().get();
        // Searching with an empty key adds no history entry.
        search.findViewById(R.id.search_btn).performClick();
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.search_history)).getChildCount());
        for (String key : new String[]{"奶", "药"}) {
            ((EditText) search.findViewById(R.id.search_key)).setText(key);
            search.findViewById(R.id.search_btn).performClick();
        }
        // The last search, 药, matches only 感冒药.
        assertEquals(List.of("感冒药"), column(search.findViewById(R.id.search_result), R.id.item_raw_title));
        ((EditText) search.findViewById(R.id.search_key)).setText("奶");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView results = search.findViewById(R.id.search_result);
        // 奶 matches both 牛奶 and 奶酪; the first two titles are sorted before comparing so the check
        // does not depend on their order.
        assertEquals(List.of("奶酪", "牛奶"), column(results, R.id.item_raw_title).subList(0, 2).stream().sorted().toList());
        // The date column shows the date part of the stored end date, and the label column shows
        // the label title or nothing.
        assertEquals("2030-06-01", column(results, R.id.item_raw_date).get(column(results, R.id.item_raw_title).indexOf("牛奶")));
        assertEquals("厨房用品", column(results, R.id.item_raw_label).get(column(results, R.id.item_raw_title).indexOf("牛奶")));
        assertEquals("", column(results, R.id.item_raw_label).get(column(results, R.id.item_raw_title).indexOf("奶酪")));
        GoodsModel pictured = new GoodsModel(), plain = new GoodsModel();
        pictured.img = "http://img.example/milk.png";
        // Binds a row with an img and one without into the same holder; the wait checks that the
        // header image ends up with a drawable.
        GoodsHistoryListAdapter rows = new GoodsHistoryListAdapter(search, List.of(pictured, plain));
        RecyclerView.ViewHolder row = rows.onCreateViewHolder(results, 0);
        rows.onBindViewHolder(row, 0);
        rows.onBindViewHolder(row, 1);
        waitFor(() -> ((ImageView) row.itemView.findViewById(R.id.img_header)).getDrawable() != null);
        // Tapping a result opens GoodsDetailsActivity.
        results.getChildAt(0).performClick();
        assertEquals(GoodsDetailsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        ViewGroup history = search.findViewById(R.id.search_history);
        // Three searches left two history entries, so repeating 奶 did not add a second one.
        assertEquals(2, history.getChildCount());
        ((ViewGroup) history.getChildAt(0)).getChildAt(1).performClick();
        SearchActivity again = searchPage().get();
        ViewGroup kept = again.findViewById(R.id.search_history);
        assertEquals(1, kept.getChildCount());
        assertEquals("药", ((TextView) ((ViewGroup) kept.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void preferenceChangesRowsAndServerSetting() {
        homeWithGoods();
        IndexFragment index = (IndexFragment) home.get().getSupportFragmentManager().getFragments().get(0);
        // dialogStyle opens the settings dialog straight from the fragment.
        index.dialogStyle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_preference).performClick();
        ActivityController<PreferenceActivity> page = Robolectric.buildActivity(PreferenceActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        ((RadioGroup) page.get().findViewById(R.id.pref_pattern)).check(R.id.pref_pattern_compact);
        ((RadioGroup) page.get().findViewById(R.id.pref_surplustime)).check(R.id.pref_surplustime_year);
        // After picking the compact pattern and the year surplus time, the member's server setting
        // row is polled until surplustime becomes 2.
        Map<String, Object> setting = server.rows("setting").stream().filter(s -> s.get("member_id").equals(HToken.getMemberUid(context))).findFirst().get();
        waitFor(() -> setting.get("surplustime").equals(2));
        // pattern 1, for compact, is held on the server, by HSetting and in the XXSETTING shared
        // preferences.
        assertEquals(1, setting.get("pattern"));
        assertEquals(1, HSetting.getPattern(context));
        assertEquals(1, context.getSharedPreferences("XXSETTING", 0).getInt("pattern", -1));
        back(page);
        RecyclerView list = home.get().findViewById(R.id.goodsListView);
        // Back on home, both first-page rows show only the year of their end date.
        assertEquals(List.of("2030年", "2030年"), column(list, R.id.item_raw_time));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        // Compact rows hide the image box.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.item_raw_img_box).getVisibility());
    }

    @Test
    public void screeningByRoomAndTypeFiltersTheList() {
        homeWithGoods();
        IndexFragment index = (IndexFragment) home.get().getSupportFragmentManager().getFragments().get(0);
        index.dialogStyle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_screening).performClick();
        ActivityController<ScreeningActivity> page = Robolectric.buildActivity(ScreeningActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        ((Spinner) page.get().findViewById(R.id.screen_room)).setSelection(2);
        ((Spinner) page.get().findViewById(R.id.screen_types)).setSelection(3);
        ((Spinner) page.get().findViewById(R.id.screen_place)).setSelection(2);
        // Spinner positions 2, 3 and 2 were set just above; saving finishes the page, with room
        // position 2 mapped to room1 and types position 3 to type 2.
        page.get().findViewById(R.id.screen_save).performClick();
        assertTrue(page.get().isFinishing());
        assertEquals("room1", DataLoad.screenModel.roomId);
        assertEquals(2, DataLoad.screenModel.types);
        // Both the in-memory screen model and the first stored screen setting hold the choices.
        assertEquals(2, ScreenSettingDb.GetList(context).get(0).types);
        assertEquals(List.of("room1"), ScreenSettingDb.GetList(context).get(0).roomIds);
        back(page);
        // Only 感冒药 is in room1 with type 2.
        assertEquals(List.of("感冒药"), column(home.get().findViewById(R.id.goodsListView), R.id.item_raw_title));
        index.dialogStyle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_screening).performClick();
        page = Robolectric.buildActivity(ScreeningActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        // Reopening the page restores the place spinner at position 2 from the stored setting.
        assertEquals(2, ((Spinner) page.get().findViewById(R.id.screen_place)).getSelectedItemPosition());
    }
}
