/*
 * Drives the buy tab and the purchase screen, and also supplies the row and itemText helpers that
 * the other purchase tests import. Most tests log in, open a product with openProduct and change
 * plan, count, coupon or pay method. They then submit, settle, and check the toast and the next
 * started screen, often the order list. The WeChat tests play WeChat's part: they build the entry
 * activity from the request intent and swap its api for a proxy that records sendReq. They also
 * build WeChat's answer with the SDK's own sender, catching it instead of starting it, and pass
 * results to the purchase screen with receiveResult.
 */
package com.syravo.vephone.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syravo.vephone.AppSession;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.MainActivity;
import com.syravo.vephone.activities.OrderListActivity;
import com.syravo.vephone.activities.PurchaseDetailActivity;
import com.syravo.vephone.activities.WebViewActivity;
import com.syravo.vephone.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.format.PhoneGroupLoader;

/**
 * The buy tab and the purchase screen against the seeded backend: products, plans and count,
 * new purchase and renewal, and each way an order ends: unpaid with either pay method (no payment
 * client here pays), paid once the server reports it done, and free (a device coupon) at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * A fresh session per test, supplying login, the test backend and activity opening.
     */
    @Rule
    public final AppSession app = new AppSession();

    /** The row at {@code position} of a list, laid out. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080 x 1920 makes the RecyclerView bind the holders
        // that fit; before layout, findViewHolderForAdapterPosition returns null, and so does a
        // position not bound in that area, making the call below throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of view {@code id} in the row at {@code position} of a list. */
    static String itemText(RecyclerView list, int position, int id) {
        // The view at id must be a TextView; a row that is not bound throws through row.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Logs in and opens the buy tab's product at {@code position}. */
    private PurchaseDetailActivity openProduct(int position) throws Exception {
        MainActivity main = app.loginFromSplash();
        main.findViewById(R.id.tab_product).performClick();
        AppSession.settle();
        ListView list = main.findViewById(R.id.v_list);
        // performItemClick needs a row view, so one is built straight from the adapter; the
        // position also serves as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return app.open(AppSession.next(main));
    }

    @Test
    public void productsOpenThePurchaseScreenWithTheirPlans() throws Exception {
        MainActivity main = app.loginFromSplash();
        main.findViewById(R.id.tab_product).performClick();
        AppSession.settle();
        ListView list = main.findViewById(R.id.v_list);
        // The seeded backend offers three products.
        assertEquals(3, list.getAdapter().getCount());
        main.findViewById(R.id.v_custom).performClick();
        Intent web = AppSession.next(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The custom entry opens a web page whose url carries the session token.
        assertTrue(web.getStringExtra("url").contains("/webapp/purchaseCustomizationCode?token="));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        PurchaseDetailActivity purchase = app.open(AppSession.next(main));
        TabLayout tabs = purchase.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
        // Opening product 1 preselects its tab and that product's first plan, 2001.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(3, purchase.planAdapter.getData().size());
        assertEquals(2001, purchase.selectedPlan.getPriceId());
        assertEquals("¥2.0", purchase.priceText.getText().toString());

        // Switching to tab 2 selects that product's first plan, 3001; its plan list's row 2 is
        // plan 3030.
        tabs.getTabAt(2).select();
        AppSession.settle();
        assertEquals(3001, purchase.selectedPlan.getPriceId());
        row(purchase.planList, 2).findViewById(R.id.device_item_container).performClick();
        assertEquals(3030, purchase.selectedPlan.getPriceId());
        assertEquals("¥84.0", purchase.priceText.getText().toString());
        purchase.findViewById(R.id.plus).performClick();
        assertEquals("2", purchase.countEdit.getText().toString());
        // The total follows the count: 2 x 84.0 = 168.0.
        assertEquals("¥168.0", purchase.priceText.getText().toString());
        purchase.countEdit.setText("999");
        // 999 is the ceiling, so plus leaves it unchanged.
        purchase.findViewById(R.id.plus).performClick();
        assertEquals("999", purchase.countEdit.getText().toString());
        purchase.countEdit.setText("1000");
        // 1000 is over the ceiling and the field is cleared, so submitting reads a count of zero
        // and is refused.
        assertEquals("", purchase.countEdit.getText().toString());
        purchase.findViewById(R.id.submitOrder).performClick();
        assertEquals("设备数量为0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayPurchaseEndsUnpaidInTheOrderList() throws Exception {
        PurchaseDetailActivity purchase = openProduct(0);
        purchase.findViewById(R.id.plus).performClick();
        // Two presses from the default count of 1 give 3, which the order row confirms below.
        purchase.findViewById(R.id.plus).performClick();
        purchase.findViewById(R.id.submitOrder).performClick();
        // Submitting before a pay method is chosen is refused with a toast.
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());
        purchase.findViewById(R.id.payMethodAlipay).performClick();
        assertTrue(purchase.radioAlipay.isChecked());
        purchase.findViewById(R.id.submitOrder).performClick();
        AppSession.settle();

        // No Alipay client exists under Robolectric, so the screen finishes and the order list
        // shows the order unpaid with count 3.
        assertEquals("Alipay client not available", ShadowToast.getTextOfLatestToast());
        assertTrue(purchase.isFinishing());
        OrderListActivity orders = app.open(AppSession.next(purchase));
        assertEquals("待支付", itemText(orders.recyclerView, 0, R.id.order_status));
        assertEquals("支付方式：支付宝", itemText(orders.recyclerView, 0, R.id.pay_method));
        assertEquals("数量：3份", itemText(orders.recyclerView, 0, R.id.order_count));
    }

    @Test
    public void renewalOrdersOneUnitForTheDevice() throws Exception {
        MainActivity main = app.loginFromSplash();
        // A renewal starts from the first home device rather than from a product row.
        main.homeFragment.openPurchaseDetail(main.homeFragment.deviceRepository.getData().get(0));
        PurchaseDetailActivity purchase = app.open(AppSession.next(main));
        assertEquals(View.GONE, purchase.findViewById(R.id.topLine2Space).getVisibility());
        // The plus press leaves the order at 1 unit, as the order row shows: a renewal covers the
        // one device.
        purchase.findViewById(R.id.plus).performClick();
        purchase.findViewById(R.id.radioAlipay).performClick();
        purchase.findViewById(R.id.submitOrder).performClick();
        AppSession.settle();

        OrderListActivity orders = app.open(AppSession.next(purchase));
        assertEquals("数量：1份", itemText(orders.recyclerView, 0, R.id.order_count));
        assertTrue(itemText(orders.recyclerView, 0, R.id.name).endsWith("【续费】"));
    }

    /** Submits a WeChat purchase of the first product and returns the request for WeChat it starts. */
    private Intent wechatRequest(PurchaseDetailActivity purchase) throws Exception {
        purchase.findViewById(R.id.payMethodWechat).performClick();
        purchase.findViewById(R.id.submitOrder).performClick();
        AppSession.settle();
        Intent request = AppSession.next(purchase);
        assertEquals(WXPayEntryActivity.class.getName(), request.getComponent().getClassName());
        return request;
    }

    /**
     * WeChat's answer {@code resp} to the entry screen {@code pay}, as WeChat's SDK sends it; caught
     * rather than started, since Robolectric would file it in place of the request that the
     * purchase screen's result is matched to (both name the entry screen).
     */
    private static Intent wechatAnswer(WXPayEntryActivity pay, PayResp resp) {
        // toBundle writes the response fields, and the token pair added next marks the bundle the
        // way the SDK marks the messages it sends.
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pay.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = answer;
        // Launch mode 1 makes the SDK send a singleTop intent, which the caller checks through
        // AppSession.launchMode.
        args.launchMode = 1;
        List<Intent> sent = new ArrayList<>();
        // The wrapper's startActivity keeps the intent instead of starting it; send must report
        // success, and the first kept intent is the answer.
        assertTrue(MMessageActV2.send(new ContextWrapper(pay) {
            @Override
            public void startActivity(Intent intent) {
                sent.add(intent);
            }
        }, args));
        return sent.get(0);
    }

    @Test
    public void wechatPaymentSendsItsPayRequestAndEndsUnpaidWithoutWechat() throws Exception {
        PurchaseDetailActivity purchase = openProduct(0);
        Intent request = wechatRequest(purchase);
        // Taken through the full setup without WeChat installed, the entry screen finishes at once
        // with errCode -3 in its result.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, request).setup().get();
        assertTrue(pay.isFinishing());
        assertEquals(-3, shadowOf(pay).getResultIntent().getIntExtra("errCode", 0));

        List<BaseReq> sent = new ArrayList<>();
        // A dynamic proxy of IWXAPI records each request passed to sendReq; as add returns true,
        // sendReq reports success, and any other call yields false.
        pay.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0]));
        // launchPay builds one PayReq from the request extras: prepayId from orderString, nonceStr
        // and sign copied, and a fixed package value.
        pay.launchPay();
        PayReq req = (PayReq) sent.get(0);
        assertEquals("wx-app", req.appId);
        assertEquals("1900000000", req.partnerId);
        assertEquals(request.getStringExtra("orderString"), req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(request.getStringExtra("nonceStr"), req.nonceStr);
        assertEquals(request.getStringExtra("sign"), req.sign);

        // The entry screen's failure result is handed to the purchase screen as though that screen
        // had returned it, which shows a failure toast and opens the order list.
        shadowOf(purchase).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("errCode", -3));
        assertEquals("请求微信支付失败", ShadowToast.getTextOfLatestToast());
        OrderListActivity orders = app.open(AppSession.next(purchase));
        assertEquals("待支付", itemText(orders.recyclerView, 0, R.id.order_status));
        assertEquals("支付方式：微信", itemText(orders.recyclerView, 0, R.id.pay_method));
    }

    @Test
    public void wechatSuccessCountsOnceTheServerReportsThePaidOrder() throws Exception {
        PurchaseDetailActivity purchase = openProduct(0);
        Intent request = wechatRequest(purchase);
        // Only created here, not taken through the rest of setup, before the answer arrives.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, request).create().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // Under singleTop WeChat's answer reaches the entry screen on top, which sent the request.
        Intent answer = wechatAnswer(pay, resp);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, AppSession.launchMode(answer));
        // Delivers the answer as Android would to a singleTop activity already on top.
        pay.onNewIntent(answer);
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals(0, result.getIntExtra("errCode", -1));
        assertEquals(request.getStringExtra("orderSn"), result.getStringExtra("orderSn"));

        // The order is marked paid on the server before the purchase screen checks it, so the
        // success is counted only once the server reports the payment.
        app.server.pay(result.getStringExtra("orderSn"));
        shadowOf(purchase).receiveResult(request, Activity.RESULT_OK, result);
        AppSession.settle();
        assertEquals(purchase.getString(R.string.payed_add_phone_success), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), AppSession.next(purchase).getComponent().getClassName());
        // Two seeded devices plus the one just bought gives three.
        assertEquals(3, PhoneGroupLoader.getInstance().getLoader(0).getDataSize());
    }

    @Test
    public void mainScreenHearsTheWechatResult() throws Exception {
        MainActivity main = app.loginFromSplash();
        Intent request = new Intent(main, WXPayEntryActivity.class);
        // main reacts to a result under request code 10012, as the toast and the order list launch
        // below show.
        main.startActivityForResult(request, 10012);
        // errCode -2 is the WeChat SDK's user-cancel code; main answers it with a cancel toast and
        // opens the order list.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("errCode", -2));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderListActivity.class.getName(), AppSession.next(main).getComponent().getClassName());
    }

    @Test
    public void deviceCouponMakesAFreeOrderThatIsPaidAtOnce() throws Exception {
        PurchaseDetailActivity purchase = openProduct(0);
        // Picks plan row 2 of the first product, the plan the device coupon can be used on.
        row(purchase.planList, 2).findViewById(R.id.device_item_container).performClick();
        purchase.findViewById(R.id.couponValue).performClick();
        PopupWindow popup = purchase.couponPopup.getPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView coupons = popup.getContentView().findViewById(R.id.couponList);
        // Of the two seeded coupons only one is offered for this plan.
        assertEquals(1, coupons.getAdapter().getItemCount());
        row(coupons, 0).performClick();
        assertFalse(popup.isShowing());
        assertTrue(purchase.couponText.getText().toString().startsWith("设备券"));
        // With the device coupon the price drops to zero, so the order is paid at once even with
        // WeChat picked, and no WeChat request is started.
        assertEquals("¥0.0", purchase.presentPriceText.getText().toString());
        purchase.findViewById(R.id.radioWechat).performClick();
        purchase.findViewById(R.id.submitOrder).performClick();
        AppSession.settle();

        assertEquals(purchase.getString(R.string.payed_add_phone_success), ShadowToast.getTextOfLatestToast());
        Intent main = AppSession.next(purchase);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Two seeded devices plus the one from the free order gives three.
        assertEquals(3, PhoneGroupLoader.getInstance().getLoader(0).getDataSize());
    }
}
