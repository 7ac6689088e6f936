package com.syravo.vephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.syravo.vephone.activities.AboutActivity;
import com.syravo.vephone.activities.AccountPswActivity;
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
import com.syravo.vephone.activities.SplashActivity;
import com.syravo.vephone.activities.WebViewActivity;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
    private AppServer server;
    private final Set<String> opened = new TreeSet<>();

    @After
    public void stopServer() {
        System.clearProperty("vephone.server");
        server.stop();
    }

    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        server = new AppServer(0);
        server.seed();
        System.setProperty("vephone.server", server.origin);

        SplashActivity splash = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        AccountPswActivity login = open(next(splash));
        login.<EditText>findViewById(R.id.bpm_et_phone_number).setText(AppServer.SEED_MOBILE);
        login.findViewById(R.id.bpm_cb_agree_with).performClick();
        login.findViewById(R.id.bpm_get_verification_code).performClick();
        settle();
        login.<EditText>findViewById(R.id.bpm_et_verify_code).setText(server.sentCodes.get(AppServer.SEED_MOBILE));
        login.findViewById(R.id.bpm_btn_confirm).performClick();
        settle();
        MainActivity main = open(next(login));

        DeviceListFragment home = main.homeFragment;
        Device device = home.deviceRepository.getData().get(0);
        home.onDeviceClicked(device);
        settle();
        open(next(main));
        home.openPurchaseDetail(device);
        PurchaseDetailActivity purchase = open(next(main));
        purchase.selectPayMethod(1);
        purchase.submitOrder(purchase.selectedPlan);
        settle();
        open(next(purchase));
        AccreditTransferActivity.start(device, main, 0);
        open(next(main));
        CloudSpaceActivity.start(main);
        CloudSpaceActivity cloud = open(next(main));
        cloud.openLocalFiles();
        open(next(cloud));
        AboutActivity.launch(main);
        open(next(main));
        CDKActivity.start(main);
        open(next(main));
        CouponListActivity.start(main);
        open(next(main));
        CustomServiceActivity.start(main);
        open(next(main));
        DeviceSettingActivity.start(main);
        open(next(main));
        LoginHistoryActivity.start(main);
        open(next(main));
        OrderListActivity.start(main);
        open(next(main));
        PersonInfoActivity.start(main);
        open(next(main));
        PhoneMgrActivity.startWithTitle(main, 0, main.getString(R.string.help_call));
        open(next(main));
        ProxyCenterActivity proxy = open(new Intent(main, ProxyCenterActivity.class));
        ProxyDetailActivity.start(proxy, 0, System.currentTimeMillis());
        open(next(proxy));
        ProxyPeopleActivity.start(proxy);
        open(next(proxy));
        SettingsActivity.start(main);
        open(next(main));
        WebViewActivity.start(main, main.getString(R.string.privacy_policy), server.origin + "/webapp/plain-text/privacy");
        open(next(main));

        Set<String> manifest = new TreeSet<>();
        for (ActivityInfo info : main.getPackageManager().getPackageInfo(main.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            manifest.add(info.name);
        }
        assertEquals(manifest, opened);
    }

    /** Creates, starts and resumes the activity of {@code intent}, and lets the server answer. */
    private <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull(intent);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        opened.add(type.getName());
        return activity;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper for 1 s of its clock while the server's answers come in. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
