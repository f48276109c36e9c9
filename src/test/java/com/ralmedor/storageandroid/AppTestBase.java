/*
 * Base for the Robolectric tests: one StorageServer per JVM, started by the first test and kept,
 * plus a reset before every test of the state the app keeps in statics. call and json turn a
 * listener-based request into a return value by pumping the main looper through waitFor until the
 * listener fires. signIn and the seeding helper build on them, and texts collects what a screen
 * shows.
 */
package com.ralmedor.storageandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ralmedor.baselibrary.net.HBaseNet;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.storageandroid.network.HConfig;
import com.ralmedor.storageandroid.network.HGoods;
import com.ralmedor.storageandroid.network.HRoom;
import com.ralmedor.storageandroid.network.HLogin;
import com.ralmedor.storageandroid.network.HSetting;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.sqlDb.DataLoad;
import com.ralmedor.storageandroid.sqlDb.Goods.GoodsModel;
import com.ralmedor.storageandroid.sqlDb.Setting.ScreenSettingModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import storageserver.StorageServer;

/**
 * Runs each test on a fresh app (its singletons and caches cleared) against the server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so its rows outlive each test; tests sign in with distinct open ids to keep their
     * data apart.
     */
    protected static StorageServer server;
    protected Context context;

    @Before
    public void freshApp() throws Exception {
        if (server == null) {
            server = new StorageServer(0).start();
        }
        // Set on every test because BaseLibraryTest points this property at its own short-lived
        // server.
        System.setProperty(HBaseNet.SERVER_PROPERTY, server.address());
        context = RuntimeEnvironment.getApplication();
        // Nulls each singleton's static instance field so the next getInstance call builds it
        // again; a class without that field throws here.
        for (Class<?> single : new Class<?>[]{HToken.class, HConfig.class, HSetting.class}) {
            java.lang.reflect.Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // A new default EventBus drops any subscribers left from earlier tests.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // null marks a list as not loaded; GoodsTest waits for goodsList to be non-null after a
        // sync.
        DataLoad.roomlist = null;
        DataLoad.labelList = null;
        DataLoad.typesList = new ArrayList<>();
        DataLoad.goodsList = null;
        DataLoad.searchList = new ArrayList<>();
        DataLoad.screenModel = new ScreenSettingModel();
        DataLoad.pagename = "";
    }

    /** Lets the main looper run until the condition holds (answers from the server arrive there). */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idle runs every task already posted to the main looper, where the answers are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // Lets other threads move on between looper passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Calls one network/ method and returns the JSON answer (or the failure) that its listener got. */
    protected static Object call(java.util.function.Consumer<DisposeDataListener> request) {
        AtomicReference<Object> got = new AtomicReference<>();
        request.accept(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                got.set(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A null failure reason is stored as failure, since waitFor below only stops on a
                // non-null value.
                got.set(reasonObj == null ? "failure" : reasonObj);
            }
        });
        waitFor(() -> got.get() != null);
        return got.get();
    }

    protected static JSONObject json(java.util.function.Consumer<DisposeDataListener> request) {
        // A failure whose reason is not a JSONObject makes this cast throw ClassCastException.
        return (JSONObject) call(request);
    }

    /** Signs in through HLogin.Login (WeChat) as a member with this open id. */
    protected void signIn(String openId, String nickname) {
        HToken.getInstance(context); // the home screen has read it before any sign-in
        // The answer must be Boolean.TRUE; a JSON object or a failure reason fails the sign-in.
        assertSignedIn(call(l -> HLogin.Login(2, openId, nickname, "http://img.example/" + openId + ".png", "", context, l)));
    }

    /** Signs in, then puts rooms 客厅 and 厨房 and goods 大米, 酱油 and 电池 on the server for this member. */
    protected void signInWithTwoRoomsAndThreeGoods(String openId, String nickname) {
        signIn(openId, nickname);
        json(l -> HRoom.AddRoom("客厅", "", "", 1, context, l));
        json(l -> HRoom.AddRoom("厨房", "", "", 2, context, l));
        for (String title : new String[]{"大米", "酱油", "电池"}) {
            GoodsModel goods = new GoodsModel();
            // Each goods row gets a uid from HToken.getGuid.
            goods.uid = HToken.getGuid(context);
            goods.title = title;
            json(l -> HGoods.AddGoods(goods, context, l));
        }
    }

    private static void assertSignedIn(Object result) {
        if (!Boolean.TRUE.equals(result)) throw new AssertionError("sign-in failed: " + result);
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A GONE or INVISIBLE view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Empty texts are skipped; children follow depth-first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
