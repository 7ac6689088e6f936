/*
 * Exercises the coupon list and the CDK screen, both reached from the mine tab after a login
 * against the backend held by the AppSession rule. openFromMine logs in, switches to the tab,
 * clicks one row and opens whatever activity that click started. Tests then tap rows or dialog
 * buttons and call AppSession.settle so pending work lands before they assert. The main field is
 * only set by openFromMine and is used later to reload the home device list. The seeded data puts
 * a device coupon at row 0 and a discount coupon at row 1.
 */
package com.syravo.vephone.purchase;

import static com.syravo.vephone.purchase.PurchaseTest.itemText;
import static com.syravo.vephone.purchase.PurchaseTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syravo.vephone.AppSession;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.CDKActivity;
import com.syravo.vephone.activities.CouponListActivity;
import com.syravo.vephone.activities.MainActivity;
import com.syravo.vephone.activities.PhoneMgrActivity;
import com.syravo.vephone.activities.PurchaseDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.device.Device;
import app.format.PhoneGroupLoader;
import server.AppServer;

/**
 * Coupons and CDK codes from the mine tab: a device coupon renews a device or becomes a new one,
 * other coupons go to the purchase screen, edit mode exchanges several, and a CDK code becomes a
 * coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * A fresh session per test, supplying login, the test backend and the opening of started
     * activities.
     */
    @Rule
    public final AppSession app = new AppSession();

    /**
     * Assigned by openFromMine; tests that reload the home list depend on that helper having run
     * first.
     */
    private MainActivity main;

    /** Logs in and opens the mine tab's row {@code id}. */
    private <T extends Activity> T openFromMine(int id) throws Exception {
        main = app.loginFromSplash();
        // The mine rows live in serviceFragment's view, so that tab is selected and settled before
        // the row is looked up.
        main.findViewById(R.id.tab_service).performClick();
        AppSession.settle();
        main.serviceFragment.getView().findViewById(id).performClick();
        // The row's click only records a started intent; app.open builds the activity from it, and
        // T must match the screen that row starts.
        return app.open(AppSession.next(main));
    }

    /** Taps the device coupon (row 0) and presses {@code button} of its dialog. */
    private void chooseForDeviceCoupon(CouponListActivity coupons, int button) {
        row(coupons.recyclerView, 0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read from the first child of the dialog's custom view rather than a
        // standard message field.
        TextView message = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("这是一张时长为 30 天的 标准版 设备券，您可以使用它续费或者兑换设备", message.getText().toString());
        dialog.getButton(button).performClick();
        // Lets the work the button posted run before the caller checks the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void couponsAreListed() throws Exception {
        CouponListActivity coupons = openFromMine(R.id.v_coupon);
        assertEquals(2, coupons.getItems().size());
        assertEquals("设备券(标准版)", itemText(coupons.recyclerView, 0, R.id.tvTitle));
        assertEquals("折扣券(限定)", itemText(coupons.recyclerView, 1, R.id.tvTitle));
        assertEquals("8.0折", itemText(coupons.recyclerView, 1, R.id.tvName));
    }

    @Test
    public void deviceCouponRenewsADevice() throws Exception {
        CouponListActivity coupons = openFromMine(R.id.v_coupon);
        chooseForDeviceCoupon(coupons, DialogInterface.BUTTON_NEGATIVE);
        Intent renew = AppSession.next(coupons);
        assertEquals(PhoneMgrActivity.class.getName(), renew.getComponent().getClassName());
        // The negative button takes the renew path: the device manager receives operate type 0 and
        // the chosen coupon.
        assertEquals(0, renew.getIntExtra("operateType", -1));
        assertEquals(coupons.getItems().get(0), renew.getSerializableExtra("couponInfo"));
        assertTrue(coupons.isFinishing());

        // The first device of group 0 and its expiry are kept so the renewal can be checked
        // against that same device.
        Device device = PhoneGroupLoader.getInstance().getLoader(0).getData().get(0);
        long expiry = device.getExpireTime();
        PhoneMgrActivity mgr = app.open(renew);
        // Picks the device in row 0, then presses the connect control in row 1, which brings up
        // the confirmation dialog whose positive button is pressed next.
        row(mgr.recyclerView, 0).performClick();
        row(mgr.recyclerView, 1).findViewById(R.id.device_item_connect).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.settle();
        assertEquals("续费成功", ShadowToast.getTextOfLatestToast());
        // Reloads the home device list through main so group 0 holds the server's updated expiry
        // before it is read.
        main.homeFragment.reloadDeviceList();
        AppSession.settle();
        assertEquals(device, PhoneGroupLoader.getInstance().getLoader(0).getData().get(0));
        // The coupon adds 30 days: 30 * 24 * 3600 = 2,592,000 seconds, times 1000L gives
        // 2,592,000,000 ms as a long; the 5000 ms delta absorbs timing slack.
        assertEquals(expiry + 30 * 24 * 3600 * 1000L, PhoneGroupLoader.getInstance().getLoader(0).getData().get(0).getExpireTime(), 5000d);
    }

    @Test
    public void deviceCouponBecomesANewDevice() throws Exception {
        CouponListActivity coupons = openFromMine(R.id.v_coupon);
        // The positive button exchanges the device coupon for a new device instead of renewing
        // one.
        chooseForDeviceCoupon(coupons, DialogInterface.BUTTON_POSITIVE);
        AppSession.settle();
        assertEquals(coupons.getString(R.string.info_exchange_device_success_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), AppSession.next(coupons).getComponent().getClassName());
        // Group 0 holds two seeded devices, so the exchanged one becomes the third, at index 2.
        assertEquals(3, PhoneGroupLoader.getInstance().getLoader(0).getDataSize());
        // The new device runs 30 days from now; 60 s of slack covers the time between the server
        // stamping it and this read.
        assertEquals(System.currentTimeMillis() + 30 * 24 * 3600 * 1000L,
                PhoneGroupLoader.getInstance().getLoader(0).getData().get(2).getExpireTime(), 60000d);
    }

    @Test
    public void discountCouponOpensThePurchaseScreenWithIt() throws Exception {
        CouponListActivity coupons = openFromMine(R.id.v_coupon);
        row(coupons.recyclerView, 1).performClick();
        Intent buy = AppSession.next(coupons);
        assertEquals(PurchaseDetailActivity.class.getName(), buy.getComponent().getClassName());
        PurchaseDetailActivity purchase = app.open(buy);
        // The purchase screen arrives with the discount coupon already applied, shown in both the
        // coupon text and the reduced price.
        assertEquals("折扣券(限定)  8.0折", purchase.couponText.getText().toString());
        assertEquals("¥0.8", purchase.presentPriceText.getText().toString());
    }

    @Test
    public void cdkCodeBecomesACouponAndEditModeExchangesSeveral() throws Exception {
        CDKActivity cdk = openFromMine(R.id.v_prize);
        EditText code = cdk.findViewById(R.id.cdk_label);
        // SEED_CDK is the code the test backend accepts; redeeming it adds a third coupon to the
        // two seeded ones.
        code.setText(AppServer.SEED_CDK);
        cdk.findViewById(R.id.submit_btn).performClick();
        AppSession.settle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("兑换成功，获得优惠券!", ((TextView) done.findViewById(R.id.tv_alert_content)).getText().toString());
        done.findViewById(R.id.btn_alert_ok).performClick();
        CouponListActivity coupons = app.open(AppSession.next(cdk));
        assertEquals(3, coupons.getItems().size());

        // Tapping the status text switches the list to edit mode, which shows selectButton.
        coupons.findViewById(R.id.status_text).performClick();
        assertEquals(View.VISIBLE, coupons.selectButton.getVisibility());
        for (int i : new int[]{0, 1, 2}) {
            CheckBox box = row(coupons.recyclerView, i).findViewById(R.id.chkBox);
            // The box is marked pressed before the click, as a real touch would leave it.
            box.setPressed(true);
            box.performClick();
        }
        // One of the three ticks is refused with a toast, so the selection holds only two coupons.
        assertEquals("多选只能使用设备券类型", ShadowToast.getTextOfLatestToast());
        assertEquals("已选择(2)张优惠券", coupons.selectButton.getText().toString());
        coupons.selectButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.settle();
        assertEquals(MainActivity.class.getName(), AppSession.next(coupons).getComponent().getClassName());
        main.homeFragment.reloadDeviceList();
        AppSession.settle();
        // Two seeded devices plus one per exchanged coupon gives 2 + 2 = 4.
        assertEquals(4, PhoneGroupLoader.getInstance().getLoader(0).getDataSize());
    }

    @Test
    public void cdkRefusesAnEmptyFieldAndShowsTheServersMessage() throws Exception {
        CDKActivity cdk = openFromMine(R.id.v_prize);
        // With the field empty the submit is refused on the device with a toast, before any
        // request is made.
        cdk.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入cdk", ShadowToast.getTextOfLatestToast());
        ((EditText) cdk.findViewById(R.id.cdk_label)).setText("NO-SUCH-CODE");
        cdk.findViewById(R.id.submit_btn).performClick();
        AppSession.settle();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("兑换码无效或已使用", ((TextView) refused.findViewById(R.id.tv_alert_content)).getText().toString());
        // A code the server rejects starts no screen and leaves the CDK screen open.
        assertNull(AppSession.next(cdk));
        assertFalse(cdk.isFinishing());
    }
}
