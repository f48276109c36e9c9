/*
 * Exercises the two login screens against the test server and ShareSDK platforms that the tests
 * script with signInAs and cancelNext. The test itself subscribes to UserInfoEvent and counts each
 * successful sync, so it can wait for the sync after each sign-in. The main flow signs out of an
 * account with server data, signs in a new QQ account with no data, then signs back into the first
 * WeChat account. It then checks that the rooms and goods reach both DataLoad and a home list
 * opened earlier. The last test checks that a network sync replaces only this member's local goods
 * and does not store a server row whose num is not a number.
 */
package com.ralmedor.storageandroid.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmedor.baselibrary.page.WebViewActivity;
import com.ralmedor.storageandroid.AppTestBase;
import com.ralmedor.storageandroid.MainActivity;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.network.HGoods;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModelDb;
import com.ralmedor.storageandroid.sqlDb.NetDB;

import com.ralmedor.storageandroid.event.UserInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Sign-in from LoginActivity's own buttons, and the member's data synced after it.
 */
public class LoginTest extends AppTestBase {
    /**
     * Count of successful sync events since registering; waits compare it with 1 and 2 to tell the
     * two sign-ins apart.
     */
    private int synced;

    /**
     * Called by EventBus on each UserInfoEvent; only a res of "success" counts, and any other
     * result leaves the count unchanged.
     */
    @Subscribe
    public void onSynced(UserInfoEvent event) {
        if (event.res.equals("success")) synced++;
    }

    /** The server holds two rooms and three goods for the WeChat account; the app is signed out. */
    private void serverHoldsFirstAccount() {
        // Creates the WeChat account's server rows through a signed-in session, then clearing and
        // saving the token signs the app out while the server keeps the data.
        signInWithTwoRoomsAndThreeGoods("wx-first", "甲");
        HToken.getInstance(context).token = "";
        HToken.Save(context);
    }

    @Test
    public void signInWithQqThenWechatShowsTheFirstAccountsGoods() {
        serverHoldsFirstAccount();
        // The home screen is built before any login so a later check can see its list update in
        // place.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registers this test so onSynced receives the sync results.
        EventBus.getDefault().register(this);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Without the agreement box ticked, a sign-in tap only shows this toast.
        login.findViewById(R.id.wechat_layout).performClick();
        assertEquals("请同意底部的协议,需要打上勾引", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btnlimitcheck).performClick();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Removing the active network makes the QQ tap fail with the network toast; the saved
        // network info is put back right after.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        login.findViewById(R.id.txtqq).performClick();
        assertEquals("网络异常,请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A new LoginActivity starts with the box unticked, so it is ticked again.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnlimitcheck).performClick();
        // cancelNext makes the next QQ authorisation end as cancelled, which the screen reports
        // with a toast.
        ShareSDK.getPlatform(QQ.NAME).cancelNext();
        login.findViewById(R.id.qq_layout).performClick();
        waitFor(() -> "您取消了登录".equals(ShadowToast.getTextOfLatestToast()));

        // QQ now signs in as a new account; the login screen finishing marks that sign-in is done.
        ShareSDK.getPlatform(QQ.NAME).signInAs("qq-second", "乙", "http://img.example/b.png");
        login.findViewById(R.id.imgqq).performClick();
        LoginActivity qqLogin = login;
        waitFor(qqLogin::isFinishing);
        assertEquals("乙", HToken.getNickname(context));
        String second = HToken.getMemberUid(context);
        waitFor(() -> synced == 1);
        // The first counted sync belongs to the new QQ account, which has no goods.
        assertTrue(DataLoad.getGoodsListNow(context, 1, 100).isEmpty());

        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // After a QQ sign-in the next login screen shows the QQ tip and hides the WeChat tip.
        assertEquals(View.VISIBLE, login.findViewById(R.id.txtqqtip).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.txtwechattip).getVisibility());
        login.findViewById(R.id.btnlimitcheck).performClick();
        ShareSDK.getPlatform(Wechat.NAME).signInAs("wx-first", "甲", "http://img.example/a.png");
        login.findViewById(R.id.txtwechat).performClick();
        LoginActivity wxLogin = login;
        waitFor(wxLogin::isFinishing);
        // Signing back into wx-first switches to a member uid different from the QQ account's.
        assertFalse(second.equals(HToken.getMemberUid(context)));
        waitFor(() -> synced == 2);
        assertEquals(2, DataLoad.getRoomListNow(context).size());
        // The second sync brought the server's two rooms and three goods into local data.
        assertEquals(3, DataLoad.getGoodsListNow(context, 1, 100).size());

        List<String> titles = new ArrayList<>();
        // Loading from offset 0 with size 100 returns all three goods in this order.
        for (GoodsModel goods : DataLoad.LoadGoodsPage(context, 0, 100)) titles.add(goods.title);
        assertEquals(List.of("大米", "酱油", "电池"), titles);
        RecyclerView list = main.findViewById(R.id.goodsListView);
        // The home screen built at the start now shows a first page of two rows without being
        // rebuilt.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, main.findViewById(R.id.nodata_layout).getVisibility());

        ActivityController<LoginActivity> links = Robolectric.buildActivity(LoginActivity.class).setup();
        login = links.get();
        // The agreement and privacy links each open WebViewActivity, titled by the page.
        login.findViewById(R.id.txtagreement).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
        login.findViewById(R.id.txtprivacy).performClick();
        assertEquals("隐私协议", shadowOf(login).getNextStartedActivity().getStringExtra("title"));
        // Destroying the screen must leave it unregistered from EventBus.
        links.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(login));
    }

    /**
     * LoginActivity1 follows the same rules: the agreement toast first, then a WeChat sign-in.
     */
    @Test
    public void secondLoginScreenSignsInToo() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<LoginActivity1> screen = Robolectric.buildActivity(LoginActivity1.class).setup();
        LoginActivity1 login = screen.get();
        login.findViewById(R.id.imgwechat).performClick();
        assertEquals("请同意底部的协议,需要打上勾引", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.btnlimitcheck).performClick();
        ShareSDK.getPlatform(Wechat.NAME).signInAs("wx-screen-1", "丁", "http://img.example/d.png");
        // Tapping the WeChat tip text also starts the WeChat sign-in.
        login.findViewById(R.id.txtwechattip).performClick();
        waitFor(login::isFinishing);
        assertEquals("丁", HToken.getNickname(context));
        assertTrue(HToken.isLogin(context));
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(login));
    }

    @Test
    public void syncReplacesOnlyTheMembersOldLocalRows() {
        signIn("wx-sync", "丙");
        DataLoad.LoadData(context);
        // stale belongs to this member and others to a different member; only stale may be removed
        // by the sync.
        GoodsModel stale = new GoodsModel();
        stale.uid = "stale";
        stale.memberid = HToken.getMemberUid(context);
        GoodsModel others = new GoodsModel();
        others.uid = "others";
        others.memberid = "someone-else";
        GoodsModelDb.Insert(context, stale, null);
        GoodsModelDb.Insert(context, others, null);
        GoodsModel fresh = new GoodsModel();
        fresh.uid = "fresh";
        fresh.title = "面粉";
        // fresh is added on the server through HGoods, so it exists only there for now.
        json(l -> HGoods.AddGoods(fresh, context, l));
        // broken copies fresh's server row with a new uid and a non-numeric num.
        Map<String, Object> broken = new HashMap<>(server.rows("goods").stream().filter(g -> "fresh".equals(g.get("uid"))).findFirst().get());
        broken.put("uid", "broken");
        broken.put("num", "几个");
        server.rows("goods").add(broken);

        NetDB.loadNetWorKData(context);
        // fresh appearing locally shows that the sync has written its rows.
        waitFor(() -> DataLoad.getGoodsById("fresh", context) != null);
        assertEquals(null, DataLoad.getGoodsById("stale", context));
        assertEquals(null, DataLoad.getGoodsById("broken", context));
        // Exactly fresh and others remain: stale was replaced and broken was never stored.
        assertEquals(2, GoodsModelDb.GetList(context, "", "", "").size());
        assertEquals("面粉", GoodsModelDb.GetModel(context, "fresh").title);
    }
}
