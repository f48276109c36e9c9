/*
 * Calls the network classes' request methods one by one through json and checks the answers, each
 * test signing in as its own member. The areas are sign-in and tokens; rooms, labels and types;
 * goods; and then settings, family groups, messages, error reports, uploads and payment orders.
 * Several steps sign in a second member to show that data and actions stay with the member that
 * owns them.
 */
package com.ralmedor.storageandroid.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ralmedor.storageandroid.AppTestBase;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsChildrenModel;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModelDb;
import com.ralmedor.storageandroid.sqlDb.Label.LabelModelDb;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModel;
import com.ralmedor.storageandroid.sqlDb.Room.RoomModelDb;
import com.ralmedor.storageandroid.sqlDb.Types.TypesModelDb;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/**
 * Every public method of network/ against the server stand-in, an area a test.
 */
public class NetworkTest extends AppTestBase {

    @Test
    public void membersSignInGetNewTokensBindPushAndLogOff() throws Exception {
        assertTrue(AjaxRequest.LoginUrl.startsWith("https://") && AjaxRequest.MsgListUrl.startsWith("https://"));
        signIn("wx-members", "甲");
        // Kept to test it again after a second sign-in.
        String firstToken = HToken.getToken(context);
        assertEquals("wechat", HConfig.getLoginType(context));
        assertFalse(HToken.isVip(context));
        // A new member's IsShowFile setting reads 1.
        assertEquals(1, HSetting.getIsShowFile(context));

        JSONObject me = json(l -> HLogin.LoginToken(context, l));
        assertEquals(HToken.getMemberUid(context), me.getJSONObject("data").getString("uid"));
        // LoginToken after a sign-in answers with the same member uid and isNewUser false.
        assertFalse(me.getJSONObject("data").getBoolean("isNewUser"));

        JSONObject bound = json(l -> HLogin.BingMob("mob-1", context, l));
        assertEquals("mob-1", bound.getJSONObject("data").getString("mobregistrationId"));

        // Signing in again issues a new token; putting the first one back shows it is no longer
        // accepted.
        signIn("wx-members", "甲");
        assertNotEquals(firstToken, HToken.getToken(context));
        String old = firstToken;
        HToken.getInstance(context).token = old;
        assertFalse(json(l -> HLogin.LoginToken(context, l)).getBoolean("status"));

        signIn("wx-members", "甲");
        // After LogOff the current token is refused as well.
        assertTrue(json(l -> HLogin.LogOff(HToken.getMemberUid(context), context, l)).getBoolean("status"));
        assertFalse(json(l -> HLogin.LoginToken(context, l)).getBoolean("status"));
    }

    @Test
    public void roomsLabelsAndTypesAreTheMembersOwnAndKeepTheirOrder() throws Exception {
        // Another member's room, which must not show up in the count of 2 below.
        signIn("wx-other", "乙");
        assertTrue(json(l -> HRoom.AddRoom("别人的房间", "", "", 1, context, l)).getBoolean("status"));
        signIn("wx-rooms", "丙");
        String a = json(l -> HRoom.AddRoom("客厅", "", "沙发", 2, context, l)).getJSONObject("data").getString("id");
        String b = json(l -> HRoom.AddRoom("卧室", "", "", 1, context, l)).getJSONObject("data").getString("id");
        assertTrue(json(l -> HRoom.EditRoom(b, "主卧", "", "床", context, l)).getBoolean("status"));
        // Rows come in sort order: 主卧 with sort 1 before 客厅 with 2.
        JSONArray rooms = json(l -> HRoom.GetDataList(context, l)).getJSONArray("data");
        assertEquals(2, rooms.length());
        RoomModel first = RoomModelDb.NetToModel(rooms.getJSONObject(0));
        assertEquals("主卧", first.title);
        assertEquals("床", first.remarks);
        assertEquals(HToken.getMemberUid(context), first.memberid);
        // SortRoom takes comma-separated id:sort pairs; giving 卧室 5 and 客厅 1 puts 客厅 first.
        assertTrue(json(l -> HRoom.SortRoom(b + ":5," + a + ":1", context, l)).getBoolean("status"));
        assertEquals("客厅", json(l -> HRoom.GetDataList(context, l)).getJSONArray("data").getJSONObject(0).getString("title"));
        assertTrue(json(l -> HRoom.DelRoom(a, context, l)).getBoolean("status"));
        assertEquals(1, json(l -> HRoom.GetDataList(context, l)).getJSONArray("data").length());

        String label = json(l -> HLabel.AddLabel("食品", "", 1, context, l)).getJSONObject("data").getString("id");
        json(l -> HLabel.EditLabel(label, "零食", "", context, l));
        assertTrue(json(l -> HLabel.SortLabel(label + ":3", context, l)).getBoolean("status"));
        assertEquals("零食", LabelModelDb.NetToModel(json(l -> HLabel.GetDataList(context, l)).getJSONArray("data").getJSONObject(0)).title);
        json(l -> HLabel.DelLabel(label, context, l));
        assertEquals(0, json(l -> HLabel.GetDataList(context, l)).getJSONArray("data").length());

        String types = json(l -> HTypes.AddTypes("厨具", "", 1, context, l)).getJSONObject("data").getString("id");
        json(l -> HTypes.EditTypes(types, "餐具", "", context, l));
        assertTrue(json(l -> HTypes.SortTypes(types + ":2", context, l)).getBoolean("status"));
        // An id that doesn't exist makes the sort fail with status false.
        assertFalse(json(l -> HTypes.SortTypes("nope:2", context, l)).getBoolean("status"));
        // The added type reads back with parentid 0.
        assertEquals("0", TypesModelDb.NetToModel(json(l -> HTypes.GetDataList(context, l)).getJSONArray("data").getJSONObject(0)).parentid);
        json(l -> HTypes.DelTypes(types, context, l));
        assertEquals(0, json(l -> HTypes.GetDataList(context, l)).getJSONArray("data").length());
    }

    @Test
    public void goodsAreAddedFilteredPagedChangedAndDeleted() throws Exception {
        signIn("wx-goods", "丁");
        // Three goods: g1 and g2 in room r1, g3 in r2, with num 1 to 3 and end dates 2030-01-01 to
        // 2030-01-03.
        for (int i = 1; i <= 3; i++) {
            GoodsModel goods = new GoodsModel();
            goods.uid = "g" + i;
            goods.title = "牛奶" + i;
            goods.num = i;
            goods.roomId = i == 3 ? "r2" : "r1";
            goods.enddate = "2030-01-0" + i + " 00:00:00";
            goods.colordesc = "白";
            assertTrue(json(l -> HGoods.AddGoods(goods, context, l)).getBoolean("status"));
        }
        GoodsModel read = GoodsModelDb.NetToModel(json(l -> HGoods.DetailsByUidGoodsUrl("g2", context, l)).getJSONObject("data"));
        assertEquals("牛奶2", read.title);
        assertEquals("r1", read.roomId);
        assertEquals(2, read.num);
        assertEquals("白", read.colordesc);
        // Reading by the row's id returns the same goods, g2.
        assertEquals("g2", GoodsModelDb.NetToModel(json(l -> HGoods.GetDetailslById(read.id, context, l)).getJSONObject("data")).uid);

        // Filtering by room r1 returns g1 and g2.
        assertEquals(2, json(l -> HGoods.GetList("r1", "", "", -1, -1, "", -1, context, l)).getJSONArray("data").length());
        // The sixth argument 3 matches just one of the three.
        assertEquals(1, json(l -> HGoods.GetList("", "", "", -1, -1, "3", -1, context, l)).getJSONArray("data").length());
        // This argument set yields a one-row page holding g1.
        JSONArray page = json(l -> HGoods.GetDataList("", 0, "", -1, -1, "", 1, 1, 2, context, l)).getJSONArray("data");
        assertEquals(1, page.length());
        assertEquals("g1", page.getJSONObject(0).getString("uid"));
        // With bounds 2000-01-01 and 2999-01-01 the export lists all three.
        assertEquals(3, json(l -> HGoods.GetExportList("", "", "", "", -1, "2000-01-01", "2999-01-01", context, l)).getJSONArray("data").length());

        read.title = "酸奶";
        assertTrue(json(l -> HGoods.EditGoods(read, context, l)).getBoolean("status"));
        json(l -> HGoods.EditNumGoods("g2", 9, context, l));
        // EditStateGoods takes no state value; the detail read below shows it sets state 2.
        json(l -> HGoods.EditStateGoods("g2", context, l));
        assertTrue(json(l -> HGoods.SortGoods("g2:7", context, l)).getBoolean("status"));
        JSONObject changed = json(l -> HGoods.DetailsByUidGoodsUrl("g2", context, l)).getJSONObject("data");
        assertEquals("酸奶", changed.getString("title"));
        assertEquals(9, changed.getInt("num"));
        assertEquals(2, changed.getInt("state"));

        GoodsChildrenModel child = new GoodsChildrenModel();
        child.uid = "c1";
        child.parentUid = "g2";
        // A child row under g2 is added before g2 is deleted, and the deletion still succeeds; g2
        // then can't be read.
        assertTrue(json(l -> HGoods.AddGoodsChildren(child, context, l)).getBoolean("status"));
        assertTrue(json(l -> HGoods.DelGoods("g2", context, l)).getBoolean("status"));
        assertFalse(json(l -> HGoods.DetailsByUidGoodsUrl("g2", context, l)).getBoolean("status"));

        // A second member sees none of these goods and can't delete g1.
        signIn("wx-goods-2", "戊");
        assertEquals(0, json(l -> HGoods.GetList("", "", "", -1, -1, "", -1, context, l)).getJSONArray("data").length());
        assertFalse(json(l -> HGoods.DelGoods("g1", context, l)).getBoolean("status"));
    }

    @Test
    public void settingsFamiliesMessagesErrorsUploadsAndPay() throws Exception {
        signIn("wx-rest", "己");
        // EditSetting stores the values first; addSetting with zeros then answers with the stored
        // pattern 1 and surplustime 2, not its own zeros.
        assertTrue(json(l -> HSetting.EditSetting(5, 1, 1, 0, 2, 1, context, l)).getBoolean("status"));
        JSONObject setting = json(l -> HSetting.addSetting(5, 0, 0, 0, 0, 0, context, l)).getJSONObject("data");
        assertEquals(1, setting.getInt("pattern"));
        assertEquals(2, setting.getInt("surplustime"));
        assertEquals(5, setting.getInt("pushdate"));

        // The code is created by this member and used by a second one; an unknown code such as
        // 000000 is refused.
        String code = json(l -> HFamily.CreateCode(context, l)).getJSONObject("data").getString("code");
        signIn("qq-rest", "庚");
        assertFalse(json(l -> HFamily.AddGroup("000000", context, l)).getBoolean("status"));
        assertTrue(json(l -> HFamily.AddGroup(code, context, l)).getBoolean("status"));
        // The joined member's group list then has one entry.
        assertEquals(1, json(l -> HFamily.GetList(context, l)).getJSONArray("data").length());

        // A new message counts as unread once; ReadMsg brings the count to 0.
        json(l -> HMsg.AddMsg("柜子满了", "qq", "", context, l));
        assertEquals("柜子满了", json(l -> HMsg.MyMsgList(context, l)).getJSONArray("data").getJSONObject(0).getString("msginfo"));
        assertEquals(1, json(l -> HMsg.NoReadMsgCount(context, l)).getInt("data"));
        json(l -> HMsg.ReadMsg(context, l));
        assertEquals(0, json(l -> HMsg.NoReadMsgCount(context, l)).getInt("data"));

        // AddError takes no listener, so the test polls the server's error rows until the code
        // appears.
        HError.AddError(context, "p", "E_TEST", "info");
        waitFor(() -> server.rows("error").stream().anyMatch(e -> "E_TEST".equals(e.get("errcode"))));
        // HBaseData's list is empty for this member.
        assertEquals(0, json(l -> HBaseData.GetList(context, l)).getJSONArray("data").length());

        File picture = File.createTempFile("box", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // The answer's data is the stored file's address under the server's /files/ path.
        String address = json(l -> HUploadFiles.uploadFile(picture.getPath(), l)).getString("data");
        assertTrue(address.startsWith(server.address() + "/files/"));

        String orderid = json(l -> HPay.WechatOrder(1, 1, 30, "android", context, l)).getJSONObject("data").getString("orderid");
        // A just-created order reads back as status false from the order search.
        assertFalse(json(l -> PayNet.WechatOrderSearch(orderid, context, l)).getBoolean("status"));

        // With a wrong token the request still gets an answer, with status false, rather than a
        // failure.
        HToken.getInstance(context).token = "wrong";
        assertFalse(json(l -> HRoom.GetDataList(context, l)).getBoolean("status"));
    }
}
