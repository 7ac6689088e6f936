/*
 * Covers the order list reached from the mine tab: paging, retrying a page that failed to load,
 * and paying an unpaid order again. openAFullFirstPage adds six unpaid orders so that the seeded
 * paid order moves to the second page, which autoLoadMore then fetches. repay taps the newest
 * order, chooses a pay method by dialog button and opens the purchase screen that the choice
 * starts. The page size of six follows from the counts these tests expect.
 */
package com.syravo.vephone.purchase;

import static com.syravo.vephone.purchase.PurchaseTest.itemText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.syravo.vephone.AppSession;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.MainActivity;
import com.syravo.vephone.activities.OrderListActivity;
import com.syravo.vephone.activities.PurchaseDetailActivity;
import com.syravo.vephone.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/**
 * The order list from the mine tab: pages of six orders with their states, and an unpaid order
 * paid again with either method.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * A fresh session per test, supplying login, the test backend and activity opening.
     */
    @Rule
    public final AppSession app = new AppSession();

    /** Logs in and opens the order list from the mine tab. */
    private OrderListActivity openOrders() throws Exception {
        MainActivity main = app.loginFromSplash();
        main.findViewById(R.id.tab_service).performClick();
        AppSession.settle();
        main.serviceFragment.getView().findViewById(R.id.v_order).performClick();
        return app.open(AppSession.next(main));
    }

    /** Adds six unpaid orders beside the seeded paid one and opens the list at its full first page. */
    private OrderListActivity openAFullFirstPage() throws Exception {
        for (int i = 0; i < 6; i++) {
            // Counts 1 to 6 keep the orders distinguishable; the last added, count 6, heads the
            // list.
            app.server.order(AppServer.SEED_MOBILE, 1007, i + 1);
        }
        OrderListActivity orders = openOrders();
        // Six new orders fill the first page, pushing the seeded paid order onto the second.
        assertEquals(6, orders.getItems().size());
        return orders;
    }

    /** Taps the newest (unpaid) order and picks a method in the dialog; returns the repay screen. */
    private PurchaseDetailActivity repay(OrderListActivity orders, int button) throws Exception {
        PurchaseTest.row(orders.recyclerView, 0).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice dialog must close once a method is picked.
        assertFalse(choice.isShowing());
        return app.open(AppSession.next(orders));
    }

    @Test
    public void ordersArePagedWithTheirStates() throws Exception {
        OrderListActivity orders = openAFullFirstPage();
        assertEquals("待支付", itemText(orders.recyclerView, 0, R.id.order_status));
        assertEquals("数量：6份", itemText(orders.recyclerView, 0, R.id.order_count));
        assertEquals("支付方式：未支付", itemText(orders.recyclerView, 0, R.id.pay_method));

        // Loading more brings the seeded paid order in as the seventh row, index 6.
        orders.refreshLayout.autoLoadMore();
        AppSession.settle();
        assertEquals(7, orders.getItems().size());
        assertEquals("交易完成", itemText(orders.recyclerView, 6, R.id.order_status));
        assertEquals("标准版-月卡【新购】", itemText(orders.recyclerView, 6, R.id.name));

        // A paid order offers nothing.
        int dialogs = ShadowDialog.getShownDialogs().size();
        PurchaseTest.row(orders.recyclerView, 6).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aPageThatFailedToLoadIsRequestedAgain() throws Exception {
        OrderListActivity orders = openAFullFirstPage();
        String server = System.getProperty("vephone.server");
        // Points the client at a port with nothing listening so the next page request fails; the
        // saved value is put back straight after so later requests reach the test backend.
        System.setProperty("vephone.server", "http://127.0.0.1:1");
        orders.refreshLayout.autoLoadMore();
        AppSession.settle();
        System.setProperty("vephone.server", server);
        // The failed load keeps the six rows already shown.
        assertEquals(6, orders.getItems().size());

        // Loading again asks for the same page and now gets the seventh order.
        orders.refreshLayout.autoLoadMore();
        AppSession.settle();
        assertEquals(7, orders.getItems().size());
        assertEquals("交易完成", itemText(orders.recyclerView, 6, R.id.order_status));
    }

    @Test
    public void unpaidOrderIsPaidAgainWithAlipay() throws Exception {
        // Plan 2030 with count 1; as the only added order it is the newest and sits at row 0.
        String sn = app.server.order(AppServer.SEED_MOBILE, 2030, 1);
        // The negative button picks Alipay; the positive one picks WeChat.
        PurchaseDetailActivity purchase = repay(openOrders(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(purchase.radioAlipay.isChecked());
        assertFalse(purchase.radioWechat.isChecked());
        AppSession.settle();
        // With no Alipay client under Robolectric the payment fails and the order list opens,
        // still unpaid but now recording Alipay as its method.
        assertEquals("Alipay client not available", ShadowToast.getTextOfLatestToast());
        OrderListActivity orders = app.open(AppSession.next(purchase));
        assertEquals("订单号：" + sn, itemText(orders.recyclerView, 0, R.id.order_number));
        assertEquals("待支付", itemText(orders.recyclerView, 0, R.id.order_status));
        assertEquals("支付方式：支付宝", itemText(orders.recyclerView, 0, R.id.pay_method));
    }

    @Test
    public void unpaidOrderIsPaidAgainWithWechat() throws Exception {
        String sn = app.server.order(AppServer.SEED_MOBILE, 2030, 1);
        PurchaseDetailActivity purchase = repay(openOrders(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(purchase.radioWechat.isChecked());
        assertFalse(purchase.radioAlipay.isChecked());
        AppSession.settle();
        Intent pay = AppSession.next(purchase);
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        // The entry screen's request carries the same order sn and the app id it passes on to
        // WeChat.
        assertEquals(sn, pay.getStringExtra("orderSn"));
        assertEquals("wx-app", pay.getStringExtra("appId"));
    }
}
