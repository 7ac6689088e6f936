/*
 * Checks the device settings screen reached through the service tab. Clicking the sensor switches
 * and picking an auto-recycle time stores them in PrefsManager, and a freshly built screen shows
 * them again. After an STS request, the CloudConfig that TelriBexEngine builds for the first
 * listed device carries the same values. A second test answers a runtime permission request with a
 * denial and expects the switch off and false stored. openSettings holds the navigation to the
 * screen.
 */
package app.device.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import com.syravo.vephone.AppSession;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.DeviceSettingActivity;
import com.syravo.vephone.activities.MainActivity;
import com.volcengine.cloudphone.base.CloudConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.net.AccountManager;
import app.telribex.TelriBexEngine;
import app.util.PrefsManager;
import app.util2.ProgressListener;
import zennorio.player.PlayerManager;

/**
 * The sync settings (Mine → device settings): each switch and the auto-recycle choice are stored,
 * shown again, and read by the play config that the engine builds for a device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingJobsTest {
    /**
     * Gives each test its own freshly seeded server.
     */
    @Rule
    public final AppSession app = new AppSession();

    @After
    public void forgetWatches() {
        DeviceJobs.forgetWatches();
    }

    /**
     * These switches are clicked once in the first test and must read checked afterwards. The
     * vibration switch is clicked separately and must read unchecked.
     */
    static final int[] TURNED_ON = {R.id.switch_mock_location, R.id.switch_mock_accelerometer, R.id.switch_mock_spirit_level,
            R.id.switch_mock_angular_velocity, R.id.switch_mock_magnetometer, R.id.switch_mock_orientation};

    /**
     * The settle lets the service tab load before its settings entry is clicked. app.open then
     * builds the started screen and settles again.
     */
    DeviceSettingActivity openSettings(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_service).performClick();
        AppSession.settle();
        main.serviceFragment.getView().findViewById(R.id.v_service).performClick();
        return app.open(AppSession.next(main));
    }

    @Test
    public void eachSwitchAndTheRecycleTimeAreStoredShownAgainAndReadByThePlayConfig() throws Exception {
        MainActivity main = app.loginFromSplash();
        // Location is granted up front, so clicking the location switch can turn it on without a
        // permission dialog.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        DeviceSettingActivity settings = openSettings(main);
        for (int id : TURNED_ON) {
            settings.findViewById(id).performClick();
        }
        settings.findViewById(R.id.switch_mock_vibration).performClick();
        // Spinner position 3 stores 1800 under KEY_CLOUD_PHONE_RECYCLE_TIME_A. It is read here
        // with 300 as the fallback, so 1800 proves a value was written.
        settings.<AppCompatSpinner>findViewById(R.id.spinner_recycle_time).setSelection(3);
        AppSession.settle();
        assertEquals(1800, PrefsManager.getInstance().getInt("KEY_CLOUD_PHONE_RECYCLE_TIME_A", 300));

        // A second screen built from a plain intent reads the stored values back.
        DeviceSettingActivity again = app.open(new Intent(main, DeviceSettingActivity.class));
        for (int id : TURNED_ON) {
            assertTrue(again.<SwitchCompat>findViewById(id).isChecked());
        }
        assertFalse(again.<SwitchCompat>findViewById(R.id.switch_mock_vibration).isChecked());
        assertEquals(3, again.<AppCompatSpinner>findViewById(R.id.spinner_recycle_time).getSelectedItemPosition());

        // Requests STS credentials and waits for the answer with settle before the engine builds a
        // config. The listener's callbacks do nothing.
        AccountManager.getInstance().requestSts(new ProgressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int code, String message) {
            }
        });
        AppSession.settle();
        TelriBexEngine engine = (TelriBexEngine) PlayerManager.getInstance().getPlayer();
        // configureStream fills configBuilder for the first device in the home list. The built
        // CloudConfig's flags follow the switches, with 1800 as its auto-recycle time.
        engine.configureStream(main.homeFragment.deviceRepository.getData().get(0), new FrameLayout(main));
        CloudConfig config = engine.configBuilder.build().getCloudConfig();
        assertTrue(config.isEnableLocationService());
        assertTrue(config.isEnableAccelSensor());
        assertTrue(config.isEnableGravitySensor());
        assertTrue(config.isEnableGyroscopeSensor());
        assertTrue(config.isEnableMagneticSensor());
        assertTrue(config.isEnableOrientationSensor());
        assertFalse(config.isEnableVibrator());
        assertEquals(1800, config.getAutoRecycleTime());
    }

    @Test
    public void aRefusedPermissionTurnsItsSwitchBackOff() throws Exception {
        DeviceSettingActivity settings = openSettings(app.loginFromSplash());
        SwitchCompat camera = settings.findViewById(R.id.switch_mock_camera);
        // Turning the camera on goes through a confirm dialog and then a permission request. The
        // request is answered by hand with PERMISSION_DENIED, since the shadow only records it.
        camera.performClick();
        DeviceJobs.confirm();
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AppSession.settle();
        assertFalse(camera.isChecked());
        // Reading with true as the default shows that an explicit false was stored.
        assertFalse(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_CAMERA", true));
        assertEquals("权限被拒绝，请在系统设置中开启后再使用该功能", DeviceJobs.toast());
    }
}
