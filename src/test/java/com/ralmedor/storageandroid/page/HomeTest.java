/*
 * Drives the signed-in home screen in Robolectric against a fixed set of local rooms and goods and
 * checks which rows the goods list shows. The fixture writes rows to the local store, reloads
 * DataLoad and only then builds MainActivity, so the first list load already sees them. shown()
 * forces a layout and reads row titles, and rowTime() reads the rows that are already attached.
 * listener() pulls the refresh layout's private listeners so paging and refresh can be fired
 * directly. The assertions expect two rows per page, so later rows appear only after load-more.
 */
package com.ralmedor.storageandroid.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ralmedor.baselibrary.utils.dateUtils;
import com.ralmedor.storageandroid.AppTestBase;
import com.ralmedor.storageandroid.MainActivity;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.network.HSetting;
import com.ralmedor.storageandroid.page.index.GoodsDetailsActivity;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModelDb;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModel;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModelDb;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSettingDb;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSettingModel;
import com.ralmedor.storageandroid.sqlDb.NetDB;
import com.ralmedor.storageandroid.page.adapter.index.GoodsListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The home list of a signed-in member with 5 goods in 2 rooms.
 */
public class HomeTest extends AppTestBase {
    private MainActivity main;

    /**
     * Formats now plus the given whole days plus one more hour in the stored date pattern; for
     * example inDays(-3) is now minus 259200000 ms plus 3600000 ms, a little under three days ago.
     */
    private static String inDays(int days) {
        return new SimpleDateFormat(dateUtils.STORED).format(new Date(System.currentTimeMillis() + days * 86400000L + 3600000L));
    }

    /**
     * The whole fixture must finish before MainActivity is built, because setup() runs the first
     * list load. The menu later counts exactly one expired row and one row ending soon from these
     * dates.
     */
    private void fiveGoodsInTwoRooms() {
        signIn("wx-home", "甲");
        DataLoad.LoadData(context);
        String[] rooms = {"客厅", "厨房"};
        for (int i = 0; i < 2; i++) {
            RoomModel room = new RoomModel();
            room.id = "r" + i;
            room.uid = "room-" + i;
            room.title = rooms[i];
            room.sort = i;
            // Every room and goods row is stamped with the signed-in member's uid so it belongs to
            // the member signed in above.
            room.memberid = HToken.getMemberUid(context);
            RoomModelDb.Insert(context, room, null);
        }
        String[] titles = {"电池", "牛奶", "面包", "药", "书"};
        // End offsets in days, paired by index with titles: 电池 +100, 牛奶 -3 (already expired), 面包
        // +5, 药 +40, 书 +200.
        int[] days = {100, -3, 5, 40, 200};
        // Stock counts, also by index; 面包 has the most (5) and 电池 the next (4), which the
        // by-quantity sort check relies on.
        int[] nums = {4, 1, 5, 2, 3};
        for (int i = 0; i < 5; i++) {
            GoodsModel goods = new GoodsModel();
            goods.uid = "g" + i;
            goods.title = titles[i];
            goods.num = nums[i];
            goods.enddate = inDays(days[i]);
            goods.createdate = inDays(-10 + i);
            // The first three goods go to r0 and the last two to r1, so the tab for r1 lists only
            // 药 and 书.
            goods.roomId = i < 3 ? "r0" : "r1";
            goods.type = i == 3 ? 2 : 0;
            goods.memberid = HToken.getMemberUid(context);
            GoodsModelDb.Insert(context, goods, null);
        }
        // Reloaded after all inserts so DataLoad sees the new rooms and goods before the activity
        // is built.
        DataLoad.ReloadData(context);
        HSetting.getInstance(context).surplustime = 1;
        // setup() runs create, start and resume, so the first page is already loaded when main is
        // returned.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Measuring and laying out on a 1080 by 5000 area makes the RecyclerView attach a view per
     * loaded row before they are read. The result is the titles in screen order, which covers only
     * the loaded pages, not every stored goods row.
     */
    private List<String> shown() {
        RecyclerView list = main.findViewById(R.id.goodsListView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_raw_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Searches only the rows currently attached, without forcing a new layout; if no row has the
     * title it throws an AssertionError naming it, which fails the test.
     */
    private TextView rowTime(String title) {
        RecyclerView list = main.findViewById(R.id.goodsListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.item_raw_title)).getText().toString().equals(title)) {
                return list.getChildAt(i).findViewById(R.id.item_raw_time);
            }
        }
        throw new AssertionError(title + " not shown");
    }

    /**
     * Reads a private field of SmartRefreshLayout by reflection, so tests can call the load-more
     * and refresh listeners the home screen installed without simulating a drag; a wrong field
     * name throws.
     */
    private Object listener(String name) throws Exception {
        java.lang.reflect.Field field = SmartRefreshLayout.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(main.findViewById(R.id.refreshLayout));
    }

    /**
     * Pages, tabs, the filter menu and the sort dialog each change the visible rows, checked one
     * after another on the same activity.
     */
    @Test
    public void pagesTabsMenuAndSortChangeTheList() throws Exception {
        fiveGoodsInTwoRooms();
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // The first page holds the first two goods in insertion order.
        assertEquals(List.of("电池", "牛奶"), shown());
        OnLoadMoreListener more = (OnLoadMoreListener) listener("mLoadMoreListener");
        more.onLoadMore(refresh);
        more.onLoadMore(refresh);
        // Two load-more calls bring pages two and three (2 + 2 + 1 rows); idling the main looper
        // runs the posted list updates before reading.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("电池", "牛奶", "面包", "药", "书"), shown());
        ((OnRefreshListener) listener("mRefreshListener")).onRefresh(refresh);
        shadowOf(Looper.getMainLooper()).idle();
        // The refresh fired just above resets the list to the first page of two rows.
        assertEquals(List.of("电池", "牛奶"), shown());

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText());
        // Building a second MainActivity must not add tabs again: still 全部 plus one tab per room.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, ((TabLayout) again.findViewById(R.id.tabLayout)).getTabCount());
        // Tab 2 is the second room, r1, so only 药 and 书 show; going back to tab 0 shows the first
        // page again.
        tabs.getTabAt(2).select();
        assertEquals(List.of("药", "书"), shown());
        tabs.getTabAt(0).select();
        assertEquals(List.of("电池", "牛奶"), shown());

        main.findViewById(R.id.expand_layput).performClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("已过期 (1)", ((TextView) menu.findViewById(R.id.menu_time_expired)).getText().toString());
        assertEquals("临期 (1)", ((TextView) menu.findViewById(R.id.menu_time_soon)).getText().toString());
        // Choosing the expired entry filters the list to 牛奶 alone.
        menu.findViewById(R.id.menu_time_expired).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("牛奶"), shown());
        main.findViewById(R.id.expand_layput).performClick();
        menu = ShadowDialog.getLatestDialog();
        android.view.ViewGroup types = menu.findViewById(R.id.menu_types);
        // The third child under types reads 药品 with a count of 1, matching the single type 2 row,
        // 药.
        assertEquals("药品 (1)", ((TextView) types.getChildAt(2)).getText().toString());
        types.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("药"), shown());
        main.findViewById(R.id.expand_layput).performClick();
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.menu_rooms)).getChildAt(0).performClick();
        // The first child of the rooms section brings back the unfiltered first page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("电池", "牛奶"), shown());

        main.findViewById(R.id.moreLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raw_inventory_many).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The by-quantity sort orders by stock from high to low, 面包 (5) before 电池 (4), and stores
        // sortType 1 in the screen setting.
        assertEquals(List.of("面包", "电池"), shown());
        assertEquals(1, ScreenSettingDb.GetList(context).get(0).sortType);
        main.findViewById(R.id.moreLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_raw_endtime_near).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The near-end-date sort puts the expired 牛奶 (-3 days) ahead of 面包 (+5 days).
        assertEquals(List.of("牛奶", "面包"), shown());
        // Clearing the in-memory screen model and rebuilding the activity shows the sort comes
        // back from the stored setting, not from the old object.
        DataLoad.screenModel = new ScreenSettingModel();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("牛奶", "面包"), shown());
    }

    @Test
    public void signInFromAnOpenHomeShowsTheTabsEveryGoodsAndTheEmptyBlock() {
        // HToken is initialised before the home screen is built, while no member is signed in yet.
        HToken.getInstance(context);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        signInWithTwoRoomsAndThreeGoods("wx-open-home", "丙");
        // The network load copies the server's rows into the local store; waitFor polls until the
        // tabs and the first page reflect them.
        NetDB.loadNetWorKData(context);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() == 3 && shown().size() == 2);
        // One load-more adds the third goods row.
        more();
        assertEquals(List.of("大米", "酱油", "电池"), shown());
        assertEquals(View.GONE, main.findViewById(R.id.nodata_layout).getVisibility());
        main.findViewById(R.id.expand_layput).performClick();
        // The expired filter leaves an empty list for this account, and the empty-state block
        // becomes visible.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_time_expired).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), shown());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nodata_layout).getVisibility());
        // Keeps the first fragment so that, after recreate tears it down, the test can check it is
        // no longer an EventBus subscriber.
        Object index = main.getSupportFragmentManager().getFragments().get(0);
        home.recreate();
        assertFalse(EventBus.getDefault().isRegistered(index));
    }

    @Test
    public void rowsShowExpiryTextsAndColoursAndThePushIdIsBound() {
        fiveGoodsInTwoRooms();
        // After one load-more four rows are attached, including 面包 from the second page.
        more();
        // A past end date reads as days expired in red; 5 days ahead reads as plain days in
        // orange; 100 days ahead reads as plain days.
        assertEquals("已过期3天", rowTime("牛奶").getText().toString());
        assertEquals(Color.parseColor("#fffe4d42"), rowTime("牛奶").getCurrentTextColor());
        assertEquals("5天", rowTime("面包").getText().toString());
        assertEquals(Color.parseColor("#ffff8a06"), rowTime("面包").getCurrentTextColor());
        assertEquals("100天", rowTime("电池").getText().toString());
        // Four bare models bound straight into a new adapter: fresh and expiredNew created a day
        // ago, noEnd without an end date, farOff created 30 days ago and ending in 100.
        GoodsModel fresh = new GoodsModel(), expiredNew = new GoodsModel(), noEnd = new GoodsModel(), farOff = new GoodsModel();
        fresh.enddate = inDays(5);
        expiredNew.enddate = inDays(-2);
        farOff.enddate = inDays(100);
        fresh.createdate = expiredNew.createdate = noEnd.createdate = inDays(-1);
        farOff.createdate = inDays(-30);
        GoodsListAdapter adapter = new GoodsListAdapter(context, List.of(fresh, expiredNew, noEnd, farOff));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(context), 0);
        adapter.onBindViewHolder(row, 0);
        // The new badge shows for a day-old row that has not expired and hides for one that has.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.item_raw_new).getVisibility());
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.item_raw_new).getVisibility());
        adapter.onBindViewHolder(row, 2);
        // With no end date the time text is empty.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.item_raw_time)).getText().toString());
        adapter.onBindViewHolder(row, 1);
        // With firstshow set to 1, farOff shows its progress bar and first image; rebinding noEnd
        // into the same holder hides both first views, so a reused holder does not keep them.
        HSetting.getInstance(context).firstshow = 1;
        adapter.onBindViewHolder(row, 3);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.item_raw_progressbar).getVisibility());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.item_raw_first_img).getVisibility());
        adapter.onBindViewHolder(row, 2);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.item_raw_first_img).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.item_raw_first).getVisibility());
        ((android.view.View) rowTime("面包").getParent().getParent()).performClick();
        // Clicking the row, the time label's grandparent, opens GoodsDetailsActivity with the
        // goods uid; 面包 is g2.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("g2", details.getStringExtra("uid"));

        // Push registration finishes asynchronously; once the id is known it must also be on this
        // member's server row.
        waitFor(() -> !HToken.getMobregistrationId(context).isEmpty());
        assertEquals(HToken.getMobregistrationId(context), server.rows("member").stream()
                .filter(m -> m.get("uid").equals(HToken.getMemberUid(context))).findFirst().get().get("mobregistrationId"));
    }

    /**
     * Fires one load-more and idles the main looper; reflection exceptions are rethrown as
     * AssertionError so callers need no throws clause.
     */
    private void more() {
        try {
            OnLoadMoreListener more = (OnLoadMoreListener) listener("mLoadMoreListener");
            more.onLoadMore(main.findViewById(R.id.refreshLayout));
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
