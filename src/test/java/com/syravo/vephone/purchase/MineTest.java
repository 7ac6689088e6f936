/*
 * Checks the mine tab after a login, and the agent centre built from orders placed by a referred
 * account. The first test reads the account texts and copies the user id with a tap. It then
 * clicks each menu row in turn, pairing it by index with the activity class it must start. The
 * second test seeds the backend before logging in: it refers a second account to the logged-in
 * one, pays two of its orders and backdates one to yesterday noon. It then checks the totals and
 * opens the today, yesterday and user detail screens from the centre.
 */
package com.syravo.vephone.purchase;

import static com.syravo.vephone.purchase.PurchaseTest.itemText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syravo.vephone.AppSession;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.AccreditTransferActivity;
import com.syravo.vephone.activities.CDKActivity;
import com.syravo.vephone.activities.CloudSpaceActivity;
import com.syravo.vephone.activities.CouponListActivity;
import com.syravo.vephone.activities.CustomServiceActivity;
import com.syravo.vephone.activities.DeviceSettingActivity;
import com.syravo.vephone.activities.MainActivity;
import com.syravo.vephone.activities.OrderListActivity;
import com.syravo.vephone.activities.PersonInfoActivity;
import com.syravo.vephone.activities.PhoneMgrActivity;
import com.syravo.vephone.activities.ProxyCenterActivity;
import com.syravo.vephone.activities.ProxyDetailActivity;
import com.syravo.vephone.activities.ProxyPeopleActivity;
import com.syravo.vephone.activities.SettingsActivity;
import com.syravo.vephone.activities.WebViewActivity;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * The mine tab (account, coupon count, menu rows) and the agent centre, which shows the orders
 * and users that the logged-in user invited.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * A fresh session per test, supplying login, the test backend and activity opening.
     */
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void mineTabShowsTheAccountAndOpensEachRow() throws Exception {
        MainActivity main = app.loginFromSplash();
        main.findViewById(R.id.tab_service).performClick();
        AppSession.settle();
        View mine = main.serviceFragment.getView();
        assertEquals(AppServer.SEED_MOBILE, ((TextView) mine.findViewById(R.id.v_account)).getText().toString());
        TextView id = mine.findViewById(R.id.v_account_id);
        assertEquals("用户ID:" + AppServer.SEED_USER_ID, id.getText().toString());
        // Tapping the id copies only the raw id, without the label prefix, to the clipboard.
        id.performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppServer.SEED_USER_ID, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The count matches the two seeded coupons.
        assertEquals("2张可用 >", ((TextView) mine.findViewById(R.id.v_coupon_count)).getText().toString());

        // rows and screens are parallel arrays; the i-th row must start the i-th screen, so both
        // must keep the same length and order.
        int[] rows = {R.id.v_detail, R.id.v_order, R.id.v_feedback, R.id.v_invoice, R.id.v_service, R.id.v_coupon,
                R.id.v_capacity, R.id.v_help_call, R.id.v_transfer, R.id.v_settings, R.id.v_prize};
        Class<?>[] screens = {PersonInfoActivity.class, OrderListActivity.class, CustomServiceActivity.class,
                WebViewActivity.class, DeviceSettingActivity.class, CouponListActivity.class, CloudSpaceActivity.class,
                PhoneMgrActivity.class, AccreditTransferActivity.class, SettingsActivity.class, CDKActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            // Reads the intent that this row's click started, so each pass checks only its own
            // row.
            Intent next = AppSession.next(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (rows[i] == R.id.v_invoice) {
                // The invoice row opens a web page whose url carries the session token as a query
                // parameter.
                assertTrue(next.getStringExtra("url").contains("/webapp/agentCenter?token="));
            }
        }
    }

    @Test
    public void agentCentreShowsInvitedOrdersAndUsers() throws Exception {
        // Makes the other seeded account an invitee of the logged-in one, so its paid orders count
        // toward this user's centre.
        app.server.refer(AppServer.SEED_OTHER_MOBILE, AppServer.SEED_MOBILE);
        // order returns the new order's sn; this one, plan 2030 with count 2, is paid at once and
        // stays dated today.
        app.server.pay(app.server.order(AppServer.SEED_OTHER_MOBILE, 2030, 2));
        String earlier = app.server.order(AppServer.SEED_OTHER_MOBILE, 1007, 1);
        app.server.pay(earlier);
        // Moves the second order to noon yesterday in the local zone, so it falls in yesterday's
        // total at whatever hour the test runs.
        app.server.order(earlier).put("createTime", LocalDate.now().minusDays(1).atTime(12, 0)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        MainActivity main = app.loginFromSplash();
        ProxyCenterActivity centre = app.open(new Intent(main, ProxyCenterActivity.class));
        // Today's and yesterday's totals cover one paid order each; their sum, 96.0 + 6.3 = 102.3,
        // is the invitee's revenue checked below.
        assertEquals("96.0 元", ((TextView) centre.findViewById(R.id.orderUsdtNumTextView)).getText().toString());
        assertEquals("6.3 元", ((TextView) centre.findViewById(R.id.yesterdayUsdtOrderNumTextView)).getText().toString());
        assertEquals("1 人", ((TextView) centre.findViewById(R.id.userNumTextView)).getText().toString());

        centre.findViewById(R.id.todayProxyCenterLayout).performClick();
        ProxyDetailActivity today = app.open(AppSession.next(centre));
        assertEquals(1, today.getItems().size());
        assertEquals("用户手机：" + AppServer.SEED_OTHER_MOBILE, itemText(today.recyclerView, 0, R.id.payMobileTextView));
        assertEquals("数量：2份", itemText(today.recyclerView, 0, R.id.buyNumTextView));
        centre.findViewById(R.id.yesterdayProxyCenterLayout).performClick();
        ProxyDetailActivity yesterday = app.open(AppSession.next(centre));
        assertEquals(1, yesterday.getItems().size());
        assertEquals("数量：1份", itemText(yesterday.recyclerView, 0, R.id.buyNumTextView));

        centre.findViewById(R.id.userProxyCenterLayout).performClick();
        ProxyPeopleActivity people = app.open(AppSession.next(centre));
        assertEquals(1, people.getItems().size());
        assertEquals("102.3元", itemText(people.recyclerView, 0, R.id.usdtRevenueTextView));
        EditText search = people.searchInput;
        // The list filters as the text changes: the invitee's mobile does not contain 1380 but
        // does contain 0000.
        search.setText("1380");
        assertEquals(0, people.getItems().size());
        search.setText("0000");
        assertEquals(1, people.getItems().size());
        // Clearing empties the field and brings back the full list.
        people.findViewById(R.id.clearImageView).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(1, people.getItems().size());
    }
}
