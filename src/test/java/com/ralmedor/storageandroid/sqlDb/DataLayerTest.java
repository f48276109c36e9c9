package com.ralmedor.storageandroid.sqlDb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralmedor.baselibrary.utils.dateUtils;
import com.ralmedor.storageandroid.AppTestBase;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.sort.GoodsModelSort;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModelDb;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsSql;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsTotalModel;
import com.ralmedor.storageandroid.sqlDb.Goods.SearchModelDb;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModel;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModelDb;
import com.ralmedor.storageandroid.sqlDb.Label.LabelSql;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModel;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModelDb;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSettingModel;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSetting_Helper;
import com.ralmedor.storageandroid.sqlDb.Setting.SettingModel;
import com.ralmedor.storageandroid.sqlDb.Setting.SettingModel_Helper;
import com.ralmedor.storageandroid.sqlDb.Types.TypesModel;
import com.ralmedor.storageandroid.sqlDb.Types.TypesModelDb;
import com.ralmedor.storageandroid.sqlDb.Types.TypesSql;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The local data layer on rows of two members: filters, counts, search, per-member getters, and
 * writes that keep DataLoad's cache in step.
 */
public class DataLayerTest extends AppTestBase {
    private String me;

    private static GoodsModel goods(String uid, String title, int type, String room, int days, int num, String member) {
        GoodsModel g = new GoodsModel();
        g.uid = uid;
        g.title = title;
        g.type = type;
        g.roomId = room;
        g.num = num;
        g.memberid = member;
        g.enddate = days == 0 ? "" : new SimpleDateFormat(dateUtils.STORED).format(new Date(System.currentTimeMillis() + days * 86400000L + 3600000L));
        return g;
    }

    private static List<String> titles(List<GoodsModel> list) {
        List<String> out = new ArrayList<>();
        for (GoodsModel g : list) out.add(g.title);
        return out;
    }

    @Before
    public void twoMembers() {
        HToken.getInstance(context).uid = "member-me";
        me = HToken.getMemberUid(context);
        DataLoad.LoadData(context);
        GoodsModelDb.Insert(context, goods("a", "Tom's 米", 0, "r1", 30, 3, me), null);
        GoodsModelDb.Insert(context, goods("b", "药片", 2, "r1", -2, 1, me), null);
        GoodsModelDb.Insert(context, goods("c", "面", 0, "r2", 3, 5, me), null);
        GoodsModelDb.Insert(context, goods("d", "盐", 0, "r2", 0, 2, me), null);
        GoodsModelDb.Insert(context, goods("e", "别人的米", 0, "r9", 30, 9, "member-other"), null);
    }

    @Test
    public void listFiltersSortAndPages() {
        GoodsSql sql = new GoodsSql();
        assertEquals(List.of("Tom's 米", "药片"), titles(sql.getSql(context, 0, 2)));
        assertEquals(List.of("别人的米"), titles(sql.getSql(context, 2, 2)));
        assertEquals(0, sql.getSql(context, 3, 2).size());

        DataLoad.screenModel.roomId = "r1";
        DataLoad.screenModel.types = 2;
        assertEquals(List.of("药片"), titles(sql.getSql(context, 0, 10)));
        DataLoad.screenModel.roomId = "Tom's";
        assertEquals(0, sql.getSql(context, 0, 10).size());
        DataLoad.screenModel = new ScreenSettingModel();
        DataLoad.screenModel.state = 0;
        assertEquals(List.of("Tom's 米", "面", "别人的米"), titles(sql.getSql(context, 0, 10)));
        DataLoad.screenModel.state = 1;
        assertEquals(List.of("药片"), titles(sql.getSql(context, 0, 10)));
        DataLoad.screenModel.state = 2;
        assertEquals(List.of("面"), titles(sql.getSql(context, 0, 10)));
        DataLoad.screenModel.state = -1;
        GoodsModelDb.editState(context, "b", null);
        DataLoad.screenModel.isPlace = 0;
        assertEquals(List.of("药片"), titles(sql.getSql(context, 0, 10)));
        DataLoad.screenModel.isPlace = -1;
        DataLoad.screenModel.sortType = 1;
        assertEquals(List.of("别人的米", "面", "Tom's 米"), titles(sql.getSql(context, 0, 3)));
        DataLoad.screenModel.sortType = 2;
        assertEquals("盐", sql.getSql(context, 0, 1).get(0).title);

        GoodsTotalModel total = sql.getDataSql(context);
        assertEquals(5, total.totalCount);
        assertEquals(3, total.normalCount);
        assertEquals(1, total.expireCount);
        assertEquals(1, total.toCount);
        assertEquals(4, sql.getBindGoodsList(context).typesList.get(0).goodsList.size());
        assertEquals("药片", sql.getBindGoodsList(context).typesList.get(2).goodsList.get(0).title);
        assertTrue(sql.getBindGoodsList(context).goodsEx);
    }

    @Test
    public void searchMatchesTitlesAndAnyLabelColumn() {
        GoodsModel labelled = goods("f", "酱", 0, "r1", 0, 1, me);
        labelled.labelId2 = "L7";
        GoodsModelDb.Insert(context, labelled, null);
        assertEquals(List.of("Tom's 米", "别人的米"), titles(DataLoad.LoadGoodsSearch(context, "米", "")).stream().sorted().toList());
        assertEquals(List.of("Tom's 米"), titles(DataLoad.LoadGoodsSearch(context, "Tom's", "")));
        assertEquals(List.of("酱"), titles(DataLoad.LoadGoodsSearch(context, "", "L7")));

        LabelModel label = new LabelModel();
        label.id = "1";
        label.title = "厨房's";
        LabelModelDb.Insert(context, label, null);
        assertEquals(1, new LabelSql().getSearchSql(context, "房'").size());
        TypesModel type = new TypesModel();
        type.title = "工具";
        TypesModelDb.Insert(context, type, null);
        assertEquals(1, new TypesSql().getSearchSql(context, "工").size());
        assertEquals(0, new TypesSql().getSearchSql(context, "书").size());

        SearchModelDb.Insert(context, "米", null);
        SearchModelDb.Insert(context, "面", null);
        assertEquals("米", SearchModelDb.GetModel("米", context));
        assertTrue(SearchModelDb.Delete(context, "米", null));
        assertEquals(List.of("面"), SearchModelDb.GetList(context));
        assertEquals("", SearchModelDb.GetModel("米", context));
    }

    @Test
    public void gettersReturnTheMembersOwnRowsInSortOrder() {
        String[] members = {me, "member-other", me, me};
        int[] sorts = {3, 0, 1, 2};
        for (int i = 0; i < 4; i++) {
            RoomModel room = new RoomModel();
            LabelModel label = new LabelModel();
            TypesModel type = new TypesModel();
            room.id = label.id = type.id = "x" + i;
            room.memberid = label.memberid = type.memberid = members[i];
            room.sort = label.sort = type.sort = sorts[i];
            room.title = label.title = type.title = "t" + sorts[i];
            RoomModelDb.Insert(context, room, null);
            LabelModelDb.Insert(context, label, null);
            TypesModelDb.Insert(context, type, null);
        }
        DataLoad.typesList = new ArrayList<>(DataLoad.typesList);
        List<String> want = List.of("t1", "t2", "t3");
        List<String> rooms = new ArrayList<>(), labels = new ArrayList<>(), types = new ArrayList<>();
        DataLoad.getRoomListNow(context).forEach(r -> rooms.add(r.title));
        DataLoad.getLabelListNow(context).forEach(r -> labels.add(r.title));
        DataLoad.getTypesListNow(context).forEach(r -> types.add(r.title));
        assertEquals(want, rooms);
        assertEquals(want, labels);
        assertEquals(want, types);

        assertEquals("t3", DataLoad.getRoomById("x0", context).title);
        assertNull(DataLoad.getRoomById("x1", context));
        assertNull(DataLoad.getLabelById("x1", context));
        assertEquals("t2", DataLoad.getTypesById("x3", context).title);
        assertNull(DataLoad.getGoodsById("e", context));
        assertEquals("面", DataLoad.getGoodsById("c", context).title);
        assertEquals(1, DataLoad.getGoodsListNow(context, 1, 2).size());
        assertEquals(0, DataLoad.getGoodsHistoryList(context).size());

        List<GoodsModel> goods = new ArrayList<>(DataLoad.goodsList);
        goods.get(0).sort = 5;
        new GoodsModelSort().sortBySort(goods);
        assertEquals(5, goods.get(goods.size() - 1).sort);
    }

    @Test
    public void writesKeepTheCacheInStep() {
        GoodsModel changed = goods("c", "细面", 0, "r1", 3, 6, me);
        assertTrue(GoodsModelDb.Update(context, changed, null));
        assertEquals("细面", GoodsModelDb.GetModel(context, "c").title);
        assertEquals("细面", DataLoad.getGoodsById("c", context).title);
        assertTrue(GoodsModelDb.editGoodsNum(context, "c", 8, null));
        assertEquals(8, GoodsModelDb.GetModel(context, "c").num);
        assertEquals(8, DataLoad.getGoodsById("c", context).num);
        assertTrue(GoodsModelDb.editState(context, "c", null));
        assertEquals(List.of("细面"), titles(DataLoad.getGoodsHistoryList(context)));
        assertTrue(GoodsModelDb.Delete(context, "c", null));
        assertNull(DataLoad.getGoodsById("c", context));
        assertNull(GoodsModelDb.GetModel(context, "c"));
        assertNull(GoodsModelDb.GetModelById(context, "404"));
        assertFalse(GoodsModelDb.Delete(context, "c", null));
        assertFalse(GoodsModelDb.Update(context, goods("zz", "", 0, "", 0, 0, me), null));

        RoomModel room = new RoomModel();
        room.id = "9";
        room.uid = "ru";
        room.memberid = me;
        RoomModelDb.Insert(context, room, null);
        room.title = "阳台";
        room.type = 3;
        RoomModelDb.Update(context, room, null);
        assertEquals("阳台", RoomModelDb.GetModel(context, 9).title);
        assertEquals(3, RoomModelDb.GetModel(context, 9).type);
        assertEquals("阳台", DataLoad.getRoomById("9", context).title);
        RoomModelDb.Delete(context, "9", null);
        assertNull(DataLoad.getRoomById("9", context));
        assertNull(RoomModelDb.GetModel(context, 9));

        LabelModel label = new LabelModel();
        label.id = "8";
        label.uid = "lu";
        label.memberid = me;
        LabelModelDb.Insert(context, label, null);
        label.title = "零食";
        label.type = 3;
        LabelModelDb.Update(context, label, null);
        assertEquals("零食", LabelModelDb.GetModel(context, 8).title);
        assertEquals(3, LabelModelDb.GetModel(context, 8).type);
        LabelModelDb.Delete(context, "8", null);
        assertNull(DataLoad.getLabelById("8", context));

        TypesModel type = new TypesModel();
        type.id = "7";
        type.uid = "tu";
        type.memberid = me;
        TypesModelDb.Insert(context, type, null);
        type.title = "工具";
        type.type = 3;
        TypesModelDb.Update(context, type, null);
        assertEquals("工具", TypesModelDb.GetModel(context, 7).title);
        assertEquals(3, TypesModelDb.GetModel(context, 7).type);
        assertEquals("工具", DataLoad.getTypesById("7", context).title);
        TypesModelDb.Delete(context, "7", null);
        assertNull(DataLoad.getTypesById("7", context));

        SettingModel_Helper settings = new SettingModel_Helper(context);
        SettingModel setting = new SettingModel();
        setting.id = "2";
        setting.uid = "su";
        settings.Insert(setting, null);
        setting.pattern = 1;
        assertTrue(settings.Update(setting, null));
        assertEquals(1, settings.GetListWhere("", null).get(0).pattern);
        assertTrue(settings.Delete("2", null));

        ScreenSetting_Helper screens = new ScreenSetting_Helper(context);
        ScreenSettingModel screen = new ScreenSettingModel();
        screen.uid = "1";
        screen.roomIds = new ArrayList<>(List.of("r1", "r2"));
        screens.Insert(screen, null);
        assertEquals(List.of("r1", "r2"), screens.GetListWhere("", null).get(0).roomIds);
        assertTrue(screens.Delete("1", null));
        assertEquals(0, screens.GetListWhere("", null).size());
    }
}
