/*
 * Settings screen with switches for location, camera, microphone, WiFi and several sensors and
 * vibration, plus a spinner that picks a recycle time. Each switch is stored as a boolean under
 * its own PrefsManager key. Turning on location, camera, microphone or WiFi also requests the
 * matching runtime permissions through PermissionHelper; a rejection writes false back and unticks
 * the switch. onResume reloads the spinner options and then rebuilds every switch and the spinner
 * from the stored values, so loadRecycleOptions must run before initSwitches.
 */
package com.syravo.vephone.activities;

import static app.util2.LogConfig.logDebug;
import static app.util2.LogConfig.logInfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.net.AccountManager;
import app.util.PrefsManager;
import ui.permission.PermissionHelper;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Both listener interfaces dispatch on the view id; onCheckedChanged handles every switch.
 */
@SuppressLint("NonConstantResourceId")
public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Parallel arrays: a spinner position indexes both the label shown and the value stored under
     * KEY_CLOUD_PHONE_RECYCLE_TIME_A.
     */
    public int[] spinnerValues;
    public String[] spinnerLabels;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DeviceSettingActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
    }

    /**
     * Returns at once when both location permissions are held; otherwise asks for both. Only a
     * rejection has an effect here.
     */
    public final void checkLocationPermission() {
        boolean fineLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
        boolean coarseLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;

        logDebug("checkLocationPermission :" + (fineLocationGranted && coarseLocationGranted));
        if (fineLocationGranted && coarseLocationGranted) return;

        new PermissionHelper().from(this)
                .onGranted(DeviceSettingActivity::onLocationPermissionGranted)
                .onRejected(this::onLocationPermissionRejected)
                .request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        new String[]{"位置信息权限使用说明"}, new String[]{"用于将定位信息同步到云手机中"});
    }

    /**
     * Requests the camera permission only when it is not yet held; a rejection turns the camera
     * switch and its key off.
     */
    public final void checkCameraPermission() {
        boolean cameraGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;

        logDebug("checkCameraPermission :" + cameraGranted);
        if (cameraGranted) return;

        new PermissionHelper().from(this)
                .onGranted(DeviceSettingActivity::onCameraPermissionGranted)
                .onRejected(this::onCameraPermissionRejected)
                .requestSingle(Manifest.permission.CAMERA, "访问相机权限",
                        "用于将相机捕捉到的画面同步到云手机中");
    }

    public final void checkAudioPermission() {
        boolean recordGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED;
        boolean modifyAudioSettingsGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) ==
                PackageManager.PERMISSION_GRANTED;

        logDebug("checkAudioPermission :" + recordGranted + " " + " " + modifyAudioSettingsGranted);
        if (recordGranted && modifyAudioSettingsGranted) return;

        new PermissionHelper().from(this)
                .onGranted(DeviceSettingActivity::onAudioPermissionGranted)
                .onRejected(this::onMicPermissionRejected)
                .request(new String[]{Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.MODIFY_AUDIO_SETTINGS},
                        new String[]{"录音机权限使用说明"}, new String[]{"用于将麦克风中的数据同步到云手机中"});
    }

    /**
     * Builds the permission list to match the running platform: fine and coarse location and WiFi
     * state always, BLUETOOTH_SCAN from API 31 (S) and NEARBY_WIFI_DEVICES from API 33 (Tiramisu).
     * On API 30 the list has 3 entries; on API 33 it has 5.
     */
    public final void checkWifiPermission() {
        List<String> allPermissions = new ArrayList<>();
        allPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        allPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        allPermissions.add(Manifest.permission.ACCESS_WIFI_STATE);

        boolean fineLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
        boolean coarseLocationGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
        boolean accessWifiGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) ==
                PackageManager.PERMISSION_GRANTED;
        // Both start true so that on older platforms, where the permission is not added to the
        // list, they never block the early return.
        boolean scanBluetoothGranted = true;
        boolean accessNearbyWifi = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            allPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
            scanBluetoothGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) ==
                    PackageManager.PERMISSION_GRANTED;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            allPermissions.add(Manifest.permission.NEARBY_WIFI_DEVICES);
            accessNearbyWifi = ContextCompat.checkSelfPermission(this, Manifest.permission.NEARBY_WIFI_DEVICES) ==
                    PackageManager.PERMISSION_GRANTED;
        }

        logDebug("checkWiFiPermission :" + fineLocationGranted + " " + coarseLocationGranted + " " +
                accessWifiGranted + " " + scanBluetoothGranted + "  " + accessNearbyWifi);
        if (coarseLocationGranted && fineLocationGranted && accessWifiGranted &&
                scanBluetoothGranted && accessNearbyWifi) return;

        // When any one of them is missing, the whole list is requested together, including
        // permissions already granted.
        new PermissionHelper().from(this)
                .onGranted(DeviceSettingActivity::onWifiPermissionGranted)
                .onRejected((List<String> rejectPermission) -> {
                    logInfo("rejectPermissionList:" + rejectPermission);
                    onWifiPermissionRejected(rejectPermission);
                })
                .request(allPermissions.toArray(new String[0]),
                        new String[]{"WiFi权限使用说明"}, new String[]{"用于将WiFi和附近设备的数据同步到云手机中"});
    }

    /**
     * No action on grant: the switch and its stored key are left as the caller set them.
     */
    private static void onLocationPermissionGranted() {
    }

    /**
     * A location rejection stores false, unticks the switch, passes control to PermissionHelper's
     * location-specific denied handling and closes the screen. Unticking goes through
     * onCheckedChanged once listeners are attached, but that only stores false again, because
     * permission checks run only for a true state.
     */
    private void onLocationPermissionRejected(List<String> rejectPermissionList) {
        PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_LOCATION", false);
        ((SwitchCompat) findViewById(R.id.switch_mock_location)).setChecked(false);
        PermissionHelper.onLocationPermissionDenied(DeviceSettingActivity.this);
        finish();
    }

    private static void onCameraPermissionGranted() {
    }

    /**
     * Unlike the location, microphone and WiFi rejections, a camera rejection leaves the screen
     * open.
     */
    private void onCameraPermissionRejected(List<String> rejectPermissionList) {
        PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_CAMERA", false);
        ((SwitchCompat) findViewById(R.id.switch_mock_camera)).setChecked(false);
        PermissionHelper.onPermissionDenied(DeviceSettingActivity.this);
    }

    private static void onAudioPermissionGranted() {
    }

    private void onMicPermissionRejected(List<String> rejectPermissionList) {
        PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_MIC", false);
        ((SwitchCompat) findViewById(R.id.switch_mock_mic)).setChecked(false);
        PermissionHelper.onPermissionDenied(DeviceSettingActivity.this);
        finish();
    }

    private static void onWifiPermissionGranted() {

    }

    /**
     * The rejected list is only logged by the caller; any rejection turns WiFi off as a whole and
     * closes the screen.
     */
    private void onWifiPermissionRejected(List<String> rejectPermissionList) {
        PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_WIFI", false);
        ((SwitchCompat) findViewById(R.id.switch_mock_wifi)).setChecked(false);
        PermissionHelper.onPermissionDenied(DeviceSettingActivity.this);
        finish();
    }

    /**
     * For the four permission-backed switches, the check is started first and the key is written
     * true right after. If the request is then rejected, the rejection handler writes false over
     * it.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (button.getId()) {
            case R.id.switch_mock_location:
                if (isChecked) {
                    checkLocationPermission();
                }
                PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_LOCATION", isChecked);
                break;
            case R.id.switch_mock_camera:
                if (isChecked) {
                    checkCameraPermission();
                }
                PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_CAMERA", isChecked);
                break;
            case R.id.switch_mock_mic:
                if (isChecked) {
                    checkAudioPermission();
                }
                PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_MIC", isChecked);
                break;
            case R.id.switch_mock_wifi:
                if (isChecked) {
                    checkWifiPermission();
                }
                PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_WIFI", isChecked);
                break;
            // Sensor and vibration switches have no permission step and only store the new state.
            case R.id.switch_mock_accelerometer:
                PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_ACCEL", isChecked);
                break;
            case R.id.switch_mock_spirit_level:
                // 重力加速度
                PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_GRAVITY", isChecked);
                break;
            case R.id.switch_mock_angular_velocity:
                // 角速度-陀螺仪
                PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_GYRO", isChecked);
                break;
            case R.id.switch_mock_magnetometer:
                PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_MAGNETIC", isChecked);
                break;
            case R.id.switch_mock_orientation:
                PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_ORIENTATION", isChecked);
                break;
            case R.id.switch_mock_vibration:
                PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_VIBRATOR", isChecked);
                break;
        }
    }

    /**
     * Loads the spinner labels and values from resources. For two specific account numbers, the
     * last option is relabelled and its value set to 180 * 60 = 10800.
     */
    public final void loadRecycleOptions() {
        spinnerLabels = getResources().getStringArray(R.array.second_options);
        spinnerValues = getResources().getIntArray(R.array.second_values);

        // 特定账号的最后一个回收时间选项改为永久
        if ("10000001".equals(AccountManager.getInstance().accountNo) || "10000002".equals(AccountManager.getInstance().accountNo)) {
            spinnerLabels[spinnerLabels.length - 1] = "永久";
            spinnerValues[spinnerValues.length - 1] = 180 * 60;
        }
    }

    /**
     * Rebuilds the spinner and switch state from PrefsManager. On the first call, switch states
     * are restored before any listener is set, so restoring writes nothing back. On later calls
     * from onResume, the listener set earlier is still attached and fires for any switch whose
     * stored state differs from what it shows. Each permission-backed switch that is on runs its
     * permission check again.
     */
    public final void initSwitches() {
        SwitchCompat switchLocation = findViewById(R.id.switch_mock_location);
        SwitchCompat switchCamera = findViewById(R.id.switch_mock_camera);
        SwitchCompat switchMic = findViewById(R.id.switch_mock_mic);
        SwitchCompat switchWifi = findViewById(R.id.switch_mock_wifi);
        SwitchCompat switchAccelerometer = findViewById(R.id.switch_mock_accelerometer);
        SwitchCompat switchSpiritLevel = findViewById(R.id.switch_mock_spirit_level);
        SwitchCompat switchAngularVelocity = findViewById(R.id.switch_mock_angular_velocity);
        SwitchCompat switchOrientation = findViewById(R.id.switch_mock_orientation);
        SwitchCompat switchMagnetometer = findViewById(R.id.switch_mock_magnetometer);
        SwitchCompat switchVibration = findViewById(R.id.switch_mock_vibration);
        AppCompatSpinner spinnerRecycleTime = findViewById(R.id.spinner_recycle_time);
        // Relies on loadRecycleOptions having filled both arrays; the labels feed the adapter and
        // the values feed the lookups below.
        spinnerRecycleTime.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item_layout_simple, spinnerLabels));
        // An unset stored time defaults to 300. A value above the last option's value is replaced
        // by it and saved: with a stored 1000 and a last option of 600, 600 would be stored and
        // selected.
        int recycleDelay = PrefsManager.getInstance().getInt("KEY_CLOUD_PHONE_RECYCLE_TIME_A", 300);
        int max = spinnerValues[spinnerValues.length - 1];
        if (recycleDelay > max) {
            // 超出可选范围时回落到最大值并保存
            recycleDelay = max;
            PrefsManager.getInstance().putInt("KEY_CLOUD_PHONE_RECYCLE_TIME_A", recycleDelay);
        }
        // A stored value that matches no option selects position 1 (see indexOfRecycleValue).
        spinnerRecycleTime.setSelection(indexOfRecycleValue(recycleDelay));
        spinnerRecycleTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The value at the chosen position is stored, not its label.
                PrefsManager.getInstance().putInt("KEY_CLOUD_PHONE_RECYCLE_TIME_A", spinnerValues[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        switchLocation.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_LOCATION", false));
        if (switchLocation.isChecked()) {
            checkLocationPermission();
        }
        switchCamera.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_CAMERA", false));
        if (switchCamera.isChecked()) {
            checkCameraPermission();
        }
        switchMic.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_MIC", false));
        if (switchMic.isChecked()) {
            checkAudioPermission();
        }
        switchWifi.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_WIFI", false));
        if (switchWifi.isChecked()) {
            checkWifiPermission();
        }
        switchAccelerometer.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_ACCEL", false)); // 默认不开
        switchSpiritLevel.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_GRAVITY", false)); // 默认不开
        switchAngularVelocity.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_GYRO", false)); // 默认不开
        switchOrientation.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_ORIENTATION", false)); // 默认不开
        switchMagnetometer.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_MAGNETIC", false)); // 默认不开
        switchVibration.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_VIBRATOR", true)); // 默认开
        switchLocation.setOnCheckedChangeListener(this);
        switchCamera.setOnCheckedChangeListener(this);
        switchMic.setOnCheckedChangeListener(this);
        switchWifi.setOnCheckedChangeListener(this);
        switchAccelerometer.setOnCheckedChangeListener(this);
        switchSpiritLevel.setOnCheckedChangeListener(this);
        switchAngularVelocity.setOnCheckedChangeListener(this);
        switchOrientation.setOnCheckedChangeListener(this);
        switchMagnetometer.setOnCheckedChangeListener(this);
        switchVibration.setOnCheckedChangeListener(this);
    }

    /**
     * Linear search for the option holding exactly this value. Returns its position, or 1 when no
     * option matches, so an unmatched stored value shows the second option.
     */
    public final int indexOfRecycleValue(int recycleDelay) {
        int i;
        for (i = 0; i < spinnerValues.length; ++i) {
            if (spinnerValues[i] == recycleDelay) return i;
        }
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The options must be reloaded before initSwitches, which reads both arrays and indexes
        // the last entry.
        loadRecycleOptions();
        // update switches every time the page is shown
        initSwitches();
    }
}
