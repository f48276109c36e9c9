/*
 * Shows whether the user is VIP and offers a 30-day and a 365-day plan. Tapping a plan calls
 * order, which requests a new WeChat order through HPay.WechatOrder. If that reply's status is
 * positive, the returned order id goes to search, which asks PayNet for the payment state of that
 * order. Each step writes its outcome into pay_state. The VIP line is read once from HToken in
 * onCreate, and neither step updates it.
 */
package com.ralmedor.storageandroid.page.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralmedor.baselibrary.basepage.BaseActivity;
import com.ralmedor.baselibrary.net.listener.DisposeDataListener;
import com.ralmedor.storageandroid.R;
import com.ralmedor.storageandroid.network.HError;
import com.ralmedor.storageandroid.network.HPay;
import com.ralmedor.storageandroid.network.HToken;
import com.ralmedor.storageandroid.network.PayNet;

import org.json.JSONObject;

/**
 * 会员开通: the member's VIP state and the plans; a plan is ordered, paid in WeChat, and the order
 * is then asked for its payment. Only the server's word makes a member VIP.
 */
public class MemberPayActivity extends BaseActivity {
    private TextView payState;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MemberPayActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_pay);
        super.loadwindow();
        payState = findViewById(R.id.pay_state);
        ((TextView) findViewById(R.id.pay_vip_state)).setText(HToken.isVip(this)
                ? "VIP会员，到期 " + HToken.getVipDate(this) : "您还不是VIP会员");
        // The argument is the plan length in days, passed on as the order's day count.
        findViewById(R.id.pay_month).setOnClickListener(v -> order(30));
        findViewById(R.id.pay_year).setOnClickListener(v -> order(365));
    }

    private void order(int day) {
        payState.setText("正在下单...");
        HPay.WechatOrder(1, 1, day, "android", this, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject res = (JSONObject) responseObj;
                try {
                    // Failures are logged under two codes: a failed request as _01, and a reply
                    // that cannot be read (such as one missing data.orderid) as _02.
                    if (res.getBoolean("status")) {
                        // search runs once per order, straight after the order is created. Nothing
                        // on this page asks about the order again later.
                        search(res.getJSONObject("data").getString("orderid"));
                    } else {
                        payState.setText(res.getString("message"));
                    }
                } catch (Exception ex) {
                    payState.setText("下单失败");
                    HError.AddError(MemberPayActivity.this, "", "MemberPay_Order_Error_02", ex.toString());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                payState.setText("下单失败");
                HError.AddError(MemberPayActivity.this, "", "MemberPay_Order_Error_01", String.valueOf(reasonObj));
            }
        });
    }

    /**
     * 查询支付结果
     */
    private void search(String orderid) {
        PayNet.WechatOrderSearch(orderid, this, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject res = (JSONObject) responseObj;
                try {
                    // A reply that cannot be read shows as not completed, and unlike in order,
                    // nothing is logged.
                    payState.setText(res.getBoolean("status") ? "支付成功" : "支付未完成: " + res.getString("message"));
                } catch (Exception ex) {
                    payState.setText("支付未完成");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                payState.setText("支付未完成");
            }
        });
    }
}
