/*
 * Shows the current account's referral summary: the account number, four totals fetched from the
 * server, and tiles that open order lists for today, yesterday or all time, or the list of invited
 * users. onCreate inflates the layout and wires the click targets through initViews. onResume
 * calls loadStatistics on every return to the foreground, so the totals refresh after the user
 * comes back from a detail screen. The request callback hands a successful result's property map
 * to showStatistics, and any error becomes a toast.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

import app.http.CommonResult;
import app.http.HttpCallback;
import app.util2.CommonUtil;
import app.util2.TimeUtil;
import app.util2.ToastUtil;

import app.net.AccountManager;
import app.net.HttpClient;

import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Request;

public class ProxyCenterActivity extends BaseActivity implements View.OnClickListener {

    public final void initViews() {
        TextView accountIdView = findViewById(R.id.orderNumTextView);
        accountIdView.setText(String.format("编号：%s", AccountManager.getInstance().accountId));
        accountIdView.setOnClickListener(this);

        findViewById(R.id.todayProxyCenterLayout).setOnClickListener(this);
        findViewById(R.id.yesterdayProxyCenterLayout).setOnClickListener(this);
        findViewById(R.id.userProxyCenterLayout).setOnClickListener(this);
        findViewById(R.id.allProxyCenterLayout).setOnClickListener(this);
    }

    /**
     * A null map leaves the previous figures on screen. A key missing from the map is formatted by
     * %s as the text "null".
     */
    public final void showStatistics(HashMap<String, String> statistics) {
        if (statistics == null) {
            return;
        }

        TextView orderUsdtNumView = findViewById(R.id.orderUsdtNumTextView);
        orderUsdtNumView.setText(String.format("%s 元", statistics.get("currentTotalPrice")));

        TextView yesterdayUsdtOrderNumView = findViewById(R.id.yesterdayUsdtOrderNumTextView);
        yesterdayUsdtOrderNumView.setText(String.format("%s 元", statistics.get("yesterdayTotalPrice")));

        TextView usdtRevenueView = findViewById(R.id.usdtRevenueTextView);
        usdtRevenueView.setText(String.format("%s 元", statistics.get("totalRevenue")));

        TextView userNumView = findViewById(R.id.userNumTextView);
        userNumView.setText(String.format("%s 人", statistics.get("registerUserNum")));
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backImageView:
                finish();
                break;

            case R.id.orderNumTextView:
                // Tapping the account number copies the same id that initViews displays.
                CommonUtil.copyToClipboard(this, AccountManager.getInstance().accountId);
                break;

            case R.id.todayProxyCenterLayout:
                // Today's range is from the start to the end of the current day, as computed by
                // TimeUtil.
                ProxyDetailActivity.start(this, TimeUtil.startOfDay(Calendar.getInstance()),
                        TimeUtil.endOfDay(Calendar.getInstance()));
                break;

            case R.id.yesterdayProxyCenterLayout:
                // Yesterday's range is today's bounds shifted back by 24 * 60 * 60 * 1000 =
                // 86,400,000 ms.
                ProxyDetailActivity.start(this,
                        TimeUtil.startOfDay(Calendar.getInstance()) - 24 * 60 * 60 * 1000L,
                        TimeUtil.endOfDay(Calendar.getInstance()) - 24 * 60 * 60 * 1000L);
                break;

            case R.id.userProxyCenterLayout:
                ProxyPeopleActivity.start(this);
                break;

            case R.id.allProxyCenterLayout:
                // A start of 0 falls in 1970, which ProxyDetailActivity treats as "no start date"
                // and replaces with the first loaded order's date.
                ProxyDetailActivity.start(this, 0, System.currentTimeMillis());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy_center);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the load here rather than in onCreate refreshes the totals each time the screen
        // is shown again.
        loadStatistics();
    }

    public final void loadStatistics() {
        // The request has a null body; the server works out the statistics itself.
        HttpClient.getInstance().post("https://www.service.example/api/app/order/getOrderStatisticInfo", null, new HttpCallback() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onSuccess(CommonResult result) {
                if (result.isSuccess()) {
                    HashMap<String, String> statistics = result.getProperty();
                    showStatistics(statistics);
                } else {
                    // A completed call that reports failure shows only the server's status
                    // message.
                    ToastUtil.showToast(ProxyCenterActivity.this, result.getStatus().message);
                }
            }

            @Override
            public void onFailure(Request request, int httpCode, CommonResult result) {
                // A transport or HTTP failure shows the code before the message, for example "500
                // " followed by the message text.
                ToastUtil.showToast(ProxyCenterActivity.this, httpCode + " " + result.getStatus().message);
            }
        });
    }
}
