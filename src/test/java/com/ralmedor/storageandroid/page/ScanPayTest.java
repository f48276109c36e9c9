/*
 * Covers scanning a family code from the home screen, and a VIP purchase, against the test server.
 * scan() plays both sides of the activity-for-result round trip. It builds the scan page from the
 * intent the home screen started, feeds a code to the scan view, and hands the page's result code
 * and intent back to the home screen. The family test first checks the camera permission gate,
 * then scans a code the server rejects and one it issued to another member. The purchase test
 * checks that an unpaid order leaves the member without VIP.
 */
package com.ralmedor.storageandroid.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.RemoteView;
import com.ralmedor.storageandroid.AppTestBase;
import com.ralmedor.storageandroid.MainActivity;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.network.HFamily;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.page.index.DefinedActivity;
import com.ralmedor.storageandroid.page.mine.MemberPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Scanning a family code from the home screen, and a VIP purchase that stays unpaid.
 */
public class ScanPayTest extends AppTestBase {

    /** Scans the code from the home screen and hands the scan page's result back to it. */
    private void scan(MainActivity main, String code) {
        main.findViewById(R.id.takeLayout).performClick();
        // takeLayout starts the scan page for a result; its captured intent is used to build the
        // page.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        DefinedActivity page = Robolectric.buildActivity(DefinedActivity.class, started.intent).setup().get();
        ((RemoteView) page.findViewById(R.id.scan_camera)).seeCode(code);
        // Seeing a code finishes the scan page at once; its result is then delivered to main as a
        // real return would.
        assertTrue(page.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void memberScansAnotherMembersFamilyCode() {
        signIn("wx-family-a", "甲");
        // Member A creates a family code on the server; the app then signs in as B, so the code
        // belongs to someone else.
        String code = json(l -> HFamily.CreateCode(context, l)).optJSONObject("data").optString("code");
        signIn("wx-family-b", "乙");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.takeImg).performClick();
        // Without the camera grant, takeImg starts the system permission request instead of the
        // scan page.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Denying the request (code 1) must not start the scan page.
        main.getSupportFragmentManager().getFragments().get(0).onRequestPermissionsResult(1,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A code the server did not issue gets the invalid-code toast; the real code joins B to
        // the family, which then lists one entry.
        scan(main, "000000");
        waitFor(() -> "家庭码无效".equals(ShadowToast.getTextOfLatestToast()));
        scan(main, code);
        waitFor(() -> "加入家庭成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, json(l -> HFamily.GetList(context, l)).optJSONArray("data").length());

        main.findViewById(R.id.takeLayout).performClick();
        DefinedActivity page = Robolectric.buildActivity(DefinedActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // Backing out of the scan page leaves RESULT_CANCELED as its result.
        page.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void purchaseFromTheMenuStaysUnpaid() {
        signIn("wx-pay", "丙");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.expand_layput).performClick();
        // The VIP entry in the menu dialog opens MemberPayActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_vip).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        MemberPayActivity pay = Robolectric.buildActivity(MemberPayActivity.class, intent).setup().get();
        assertEquals("您还不是VIP会员", ((TextView) pay.findViewById(R.id.pay_vip_state)).getText().toString());

        // The yearly option creates an order that stays unpaid, so the page shows the unpaid
        // reason and the member stays non-VIP.
        pay.findViewById(R.id.pay_year).performClick();
        TextView state = pay.findViewById(R.id.pay_state);
        waitFor(() -> state.getText().toString().startsWith("支付未完成"));
        assertEquals("支付未完成: 订单未支付", state.getText().toString());
        assertFalse(HToken.isVip(context));
        // The order row is stored for this member with day "365" and paystate 0.
        assertTrue(server.rows("order").stream().anyMatch(o -> o.get("member_id").equals(HToken.getMemberUid(context))
                && o.get("day").equals("365") && o.get("paystate").equals(0)));
    }
}
