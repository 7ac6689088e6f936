/*
 * Runs one long walk through the app with a single AppSession: log in from the splash, then fire
 * each screen's starter from the screen that normally calls it, hand the started intent to
 * app.open, and finally compare the opened class names with the activities the package manager
 * reports. Some screens are started from a screen opened just before rather than from main
 * (purchase result, local files, proxy detail and people), so the order of the steps matters.
 */
package com.syravo.vephone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.syravo.vephone.activities.AboutActivity;
import com.syravo.vephone.activities.AccreditTransferActivity;
import com.syravo.vephone.activities.CDKActivity;
import com.syravo.vephone.activities.CloudSpaceActivity;
import com.syravo.vephone.activities.CouponListActivity;
import com.syravo.vephone.activities.CustomServiceActivity;
import com.syravo.vephone.activities.DeviceSettingActivity;
import com.syravo.vephone.activities.LoginHistoryActivity;
import com.syravo.vephone.activities.MainActivity;
import com.syravo.vephone.activities.OrderListActivity;
import com.syravo.vephone.activities.PersonInfoActivity;
import com.syravo.vephone.activities.PhoneMgrActivity;
import com.syravo.vephone.activities.ProxyCenterActivity;
import com.syravo.vephone.activities.ProxyDetailActivity;
import com.syravo.vephone.activities.ProxyPeopleActivity;
import com.syravo.vephone.activities.PurchaseDetailActivity;
import com.syravo.vephone.activities.SettingsActivity;
import com.syravo.vephone.activities.WebViewActivity;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.Device;
import app.device.menu.DeviceListFragment;
import server.AppServer;

/**
 * Every screen of the manifest opens without an exception, reached as the program reaches it:
 * from the splash through consent and a code login of the seeded user to the main screen, and
 * from there by the starters its callers use, with the extras they pass. The backend is
 * {@link AppServer} on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * One AppSession per test supplies the loopback server, the open and next helpers, and the
     * opened set that the last assertion reads.
     */
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        // Every screen below is started from this logged-in main screen or from one opened off it;
        // each app.open(AppSession.next(x)) opens the screen whose intent x has just started.
        MainActivity main = app.loginFromSplash();

        DeviceListFragment home = main.homeFragment;
        // Takes the first device the home list holds, so the seeded server must supply at least
        // one or get(0) throws.
        Device device = home.deviceRepository.getData().get(0);
        home.onDeviceClicked(device);
        // settle comes before next so that the intent the device click starts is there to read.
        AppSession.settle();
        app.open(AppSession.next(main));
        home.openPurchaseDetail(device);
        PurchaseDetailActivity purchase = app.open(AppSession.next(main));
        // Pay method 1 and the preselected plan are submitted, and the result screen is started by
        // the purchase screen, not by main, so next reads purchase.
        purchase.selectPayMethod(1);
        purchase.submitOrder(purchase.selectedPlan);
        AppSession.settle();
        app.open(AppSession.next(purchase));
        AccreditTransferActivity.start(device, main, 0);
        app.open(AppSession.next(main));
        CloudSpaceActivity.start(main);
        CloudSpaceActivity cloud = app.open(AppSession.next(main));
        cloud.openLocalFiles();
        app.open(AppSession.next(cloud));
        AboutActivity.launch(main);
        app.open(AppSession.next(main));
        CDKActivity.start(main);
        app.open(AppSession.next(main));
        CouponListActivity.start(main);
        app.open(AppSession.next(main));
        CustomServiceActivity.start(main);
        app.open(AppSession.next(main));
        DeviceSettingActivity.start(main);
        app.open(AppSession.next(main));
        LoginHistoryActivity.start(main);
        app.open(AppSession.next(main));
        OrderListActivity.start(main);
        app.open(AppSession.next(main));
        PersonInfoActivity.start(main);
        app.open(AppSession.next(main));
        PhoneMgrActivity.startWithTitle(main, 0, main.getString(R.string.help_call));
        app.open(AppSession.next(main));
        // ProxyCenterActivity is opened by a plain intent, not a starter; its instance then acts
        // as the caller for the detail and people screens.
        ProxyCenterActivity proxy = app.open(new Intent(main, ProxyCenterActivity.class));
        ProxyDetailActivity.start(proxy, 0, System.currentTimeMillis());
        app.open(AppSession.next(proxy));
        ProxyPeopleActivity.start(proxy);
        app.open(AppSession.next(proxy));
        SettingsActivity.start(main);
        app.open(AppSession.next(main));
        // The page url is built from app.server.origin so the web screen loads the privacy page
        // from this run's server.
        WebViewActivity.start(main, main.getString(R.string.privacy_policy), app.server.origin + "/webapp/plain-text/privacy");
        app.open(AppSession.next(main));

        // Collects the activity names the manifest declares; the TreeSet keeps them sorted, so a
        // failure lists them in order.
        Set<String> manifest = new TreeSet<>();
        for (ActivityInfo info : main.getPackageManager().getPackageInfo(main.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            manifest.add(info.name);
        }
        // Set equality needs app.opened to hold exactly these names: any manifest activity never
        // passed to app.open, including during loginFromSplash, or any extra name makes the test
        // fail.
        assertEquals(manifest, app.opened);
    }
}
