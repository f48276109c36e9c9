/*
 * Drives the goods screens with Robolectric and checks each change in the server's goods rows and
 * in the local database. Screens are built from started intents: MainActivity's add button opens
 * GoodsEditActivity. A GoodsDetailsActivity opened for a stored goods row leads to the editor and
 * to the count, throw-away and delete actions. add fills and saves the editor, then waits until it
 * finishes.
 */
package com.ralmedor.storageandroid.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmedor.storageandroid.AppTestBase;
import com.ralmedor.storageandroid.MainActivity;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.network.HRoom;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.page.index.GoodsDetailsActivity;
import com.ralmedor.storageandroid.page.index.GoodsEditActivity;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModelDb;
import com.ralmedor.storageandroid.sqlDb.NetDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Goods added through GoodsEditActivity, then edited, counted, thrown away and
 * deleted from GoodsDetailsActivity; each on the server, then locally.
 */
public class GoodsTest extends AppTestBase {

    /**
     * Built once per test on first use and reused, so each editor comes from the same home screen.
     */
    private MainActivity main;

    /** The home screen's add button opens the editor for an item. */
    private GoodsEditActivity editor() {
        if (main == null) main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.addBtn).performClick();
        // The intent the add button started is used to build the editor.
        return Robolectric.buildActivity(GoodsEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private Map<String, Object> onServer(String uid) {
        // Null when the server has no goods row with this uid.
        return server.rows("goods").stream().filter(g -> g.get("uid").equals(uid)).findFirst().orElse(null);
    }

    /**
     * room is a spinner position; num is always 2.
     */
    private void add(String title, String enddate, int room) {
        GoodsEditActivity edit = editor();
        ((EditText) edit.findViewById(R.id.edit_title)).setText(title);
        ((EditText) edit.findViewById(R.id.edit_num)).setText("2");
        ((EditText) edit.findViewById(R.id.edit_enddate)).setText(enddate);
        ((Spinner) edit.findViewById(R.id.spinner_room)).setSelection(room);
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
    }

    @Test
    public void addTwoGoodsWithAnEmptyTitleRefused() {
        signIn("wx-goods-add", "甲");
        json(l -> HRoom.AddRoom("厨房", "", "", 1, context, l));
        // Syncing first brings the new room into the local lists; the wait ends once goodsList is
        // set and one room is listed.
        NetDB.loadNetWorKData(context);
        waitFor(() -> DataLoad.goodsList != null && DataLoad.getRoomListNow(context).size() == 1);

        GoodsEditActivity empty = editor();
        assertEquals("添加物品", ((TextView) empty.findViewById(R.id.edit_page_title)).getText().toString());
        empty.findViewById(R.id.btn_save).performClick();
        // An empty title is refused with a toast before anything is sent.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        ((EditText) empty.findViewById(R.id.edit_title)).setText("酱油");
        ((EditText) empty.findViewById(R.id.edit_enddate)).setText("2031.05.20");
        empty.findViewById(R.id.btn_save).performClick();
        // A date with dots is refused too; neither try leaves the screen or reaches the server.
        assertEquals("请输入正确的到期日期", ShadowToast.getTextOfLatestToast());
        assertTrue(!empty.isFinishing() && server.rows("goods").stream().noneMatch(g -> g.get("member_id").equals(HToken.getMemberUid(context))));

        // Spinner position 1 stands for the first room, as the roomId check below shows.
        add("酱油", "2031-02-03", 1);
        add("醋", "", 0);
        GoodsModel soy = GoodsModelDb.GetList(context, "title='酱油'", "", "").get(0);
        // A date-only end date is stored with 00:00:00 added.
        assertEquals("2031-02-03 00:00:00", soy.enddate);
        assertEquals(DataLoad.getRoomListNow(context).get(0).id, soy.roomId);
        assertEquals(HToken.getMemberUid(context), soy.memberid);
        assertEquals(2, soy.num);
        assertEquals("酱油", onServer(soy.uid).get("title"));
        // The local row and the server row share the same id.
        assertEquals(soy.id, onServer(soy.uid).get("id"));
        assertEquals(2, DataLoad.LoadGoodsPage(context, 0, 10).size());
    }

    @Test
    public void detailsEditCountThrowAwayAndDelete() {
        signIn("wx-goods-details", "乙");
        // Local lists are loaded without a server sync, and this member has no rooms.
        DataLoad.LoadData(context);
        add("电池", "2030-01-01", 0);
        add("胶带", "", 0);
        GoodsModel battery = GoodsModelDb.GetList(context, "title='电池'", "", "").get(0);

        // start fills an intent from main for this goods row, read back here to build the details
        // screen.
        GoodsDetailsActivity.start(main, battery);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<GoodsDetailsActivity> screen = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup();
        GoodsDetailsActivity details = screen.get();
        assertEquals("电池", ((TextView) details.findViewById(R.id.details_title)).getText().toString());
        // The details screen shows the end date without its time.
        assertEquals("到期: 2030-01-01", ((TextView) details.findViewById(R.id.details_enddate)).getText().toString());

        details.findViewById(R.id.btn_edit).performClick();
        GoodsEditActivity edit = Robolectric.buildActivity(GoodsEditActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("电池", ((EditText) edit.findViewById(R.id.edit_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_title)).setText("5号电池");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        assertEquals("5号电池", GoodsModelDb.GetModel(context, battery.uid).title);
        assertEquals("5号电池", onServer(battery.uid).get("title"));
        // Saving the edited title keeps the stored end date.
        assertEquals("2030-01-01 00:00:00", GoodsModelDb.GetModel(context, battery.uid).enddate);

        // Pausing and resuming makes the screen show the edited title.
        screen.pause().resume();
        assertEquals("5号电池", ((TextView) details.findViewById(R.id.details_title)).getText().toString());
        ((EditText) details.findViewById(R.id.edit_count)).setText("7");
        details.findViewById(R.id.btn_count).performClick();
        // The count is set from the text field; the wait ends when the label shows 7.
        waitFor(() -> ((TextView) details.findViewById(R.id.details_num)).getText().toString().equals("数量: 7件"));
        assertEquals(7, GoodsModelDb.GetModel(context, battery.uid).num);
        assertEquals(7, onServer(battery.uid).get("num"));

        details.findViewById(R.id.btn_throw).performClick();
        waitFor(() -> ((TextView) details.findViewById(R.id.details_state)).getText().toString().equals("已扔掉"));
        // Throwing away sets state 2 on both sides and isfile 0 locally.
        assertEquals(2, onServer(battery.uid).get("state"));
        assertEquals(0, GoodsModelDb.GetModel(context, battery.uid).isfile);
        assertEquals(2, GoodsModelDb.GetModel(context, battery.uid).state);

        details.findViewById(R.id.btn_delete).performClick();
        waitFor(details::isFinishing);
        // Deletion removes the row on both sides, leaving only 胶带 locally.
        assertNull(onServer(battery.uid));
        assertNull(DataLoad.getGoodsById(battery.uid, context));
        assertEquals(1, GoodsModelDb.GetList(context, "", "", "").size());
    }
}
