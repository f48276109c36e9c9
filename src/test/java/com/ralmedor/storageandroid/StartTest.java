/*
 * Drives app start on Robolectric's paused main looper clock: the splash must not open anything at
 * 500 ms, and must have opened the next screen and be finishing by 1100 ms. That intent then
 * builds MainActivity, whose two tabs are checked. A splash that is not the task root finishes
 * without starting anything.
 */
package com.ralmedor.storageandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralmedor.storageandroid.page.SplashActivity;
import com.ralmedor.storageandroid.page.index.IndexFragment;
import com.ralmedor.storageandroid.page.statistics.StatisticsFragment;
import com.ralmedor.storageandroid.sqlDb.DataLoad;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * The README's start: the launcher intent starts the splash; a second later the home
 * screen shows. It prints which screen shows and its visible texts.
 */
public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensHomeAfterOneSecond() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Checking at 500 ms and again 600 ms later pins the switch between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // A condition that is already true makes waitFor idle the main looper once and return.
        waitFor(() -> true);
        List<String> texts = texts(main);
        System.out.println("screen: " + main.getClass().getSimpleName());
        System.out.println("texts: " + texts);
        // A fresh app with no sign-in shows the search hint and the empty-list message.
        assertTrue(texts.contains("搜索物品"));
        assertTrue(texts.contains("还没有物品"));
        assertEquals("index", DataLoad.pagename);

        // The index fragment is expected first in the manager's list and the statistics one
        // second.
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        assertTrue(tabs.get(0) instanceof IndexFragment && tabs.get(0).isVisible());
        assertTrue(tabs.get(1) instanceof StatisticsFragment && tabs.get(1).isHidden());
        main.findViewById(R.id.main_tabs);
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        assertTrue(tabs.get(1).isVisible());
        assertEquals("statistics", DataLoad.pagename);
        assertTrue(texts(main).contains("统计"));
        // The hidden index tab's view is GONE, so texts skips it.
        assertEquals(View.GONE, tabs.get(0).getView().getVisibility());
    }

    @Test
    public void launcherStartOverAnOpenTaskOpensNoSecondHome() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher);
        // Set before setup so the splash is already not the task root when it is created.
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(splash.get().isFinishing());
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
    }
}
