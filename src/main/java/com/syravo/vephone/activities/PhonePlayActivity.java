/*
 * Streams one remote device of a group and lets the user control it, switch to the neighbouring
 * devices, reboot it and run group control over other devices. onCreate reads the device and group
 * id from the launch intent, builds the views and then the player. initPlayer registers a
 * StreamCallback whose events drive the screen: the first frame swaps the loading animation for
 * the stream, errors go through a bounded retry path, and rotation events reorient the activity. A
 * Handler runs two loops keyed by message code: device-info polling every 30 seconds while
 * resumed, and a thumbnail refresh every 1.5 seconds once group control has started. The control
 * panel is built on first show; its switches and spinner store each choice in PrefsManager and
 * apply it to the player, and the multiControlling flag set by the HTTP callbacks blocks leaving
 * the screen until group control is stopped.
 */
package com.syravo.vephone.activities;

import app.adapter.ImageAdapter;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import zennorio.player.PlayerControl;
import zennorio.player.PlayerManager;
import zennorio.player.PlayerState;
import zennorio.player.StreamCallback;

import com.volcengine.androidcloud.common.pod.Rotation;
import com.volcengine.cloudcore.R;
import com.volcengine.cloudphone.apiservice.AudioService;
import com.volcengine.cloudphone.apiservice.VideoRenderModeManager;
import com.volcengine.phone.VePhoneEngine;
import com.syravo.vephone.activities.base.BasePlayActivity;
import com.syravo.vephone.views.FloatWaView;
import com.syravo.vephone.views.NavigateView;

import app.device.Device;
import app.device.DeviceGroup;
import app.dialog.DialogHelper;
import app.format.PhoneDeviceLoader;
import app.format.PhoneGroupLoader;
import app.http.CommonResult;
import app.http.HttpCallback;
import app.net.AccountManager;
import app.net.HttpClient;
import app.ui.dialog.DeviceInfoDialog;
import app.update.DeviceObserver;
import app.util.PrefsManager;
import app.util.ScreenUtil;
import app.util2.CommonUtil;
import app.util2.LoadingDialog;
import app.util2.LogConfig;
import app.util2.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhonePlayActivity
        extends BasePlayActivity {
    /**
     * Taken from PlayerManager in initPlayer; when none is available the activity returns to the
     * main screen and finishes, and the other handlers call it without a null check.
     */
    public PlayerControl player;
    /**
     * The device being streamed; changeDevice replaces it, and its id is used for polling, reboot
     * and as the master of group control.
     */
    public Device device;
    public DeviceGroup deviceGroup;
    /**
     * Ordered device list of the current group; getNextDevice and getPreviousDevice find the
     * current device in it with indexOf.
     */
    public PhoneDeviceLoader deviceGroupData;

    /**
     * Created on the first successful group-control start and kept afterwards; the message-1
     * refresh loop reschedules itself only while this is non-null.
     */
    public ImageAdapter deviceAdapter;
    /**
     * Screen image URLs of the controlled devices, one per element of the start response; the same
     * list instance is cleared and refilled on each start rather than replaced.
     */
    public ArrayList<String> downloadUrls;
    /**
     * True from a successful group-control start until a successful stop; while set, the exit
     * button and back press are refused with a toast.
     */
    public boolean multiControlling = false;

    /**
     * Retry counter for retryOrFail: 0 to 2 are plain retries and -1 means the agent restart has
     * already been tried. It is reset to 0 on the first frame, on pause and on the three error
     * codes handled by name.
     */
    public int retryCount;
    /**
     * Requested orientation captured in onCreate and restored in onDestroy, because onRotation
     * changes the requested orientation while streaming.
     */
    public int originalOrientation = 0;
    /**
     * Last Configuration.orientation seen by onConfigurationChanged, compared with
     * ORIENTATION_LANDSCAPE by the navigation and thumbnail calls.
     */
    public int orientation;
    /**
     * Set in onResume and cleared in onPause; onNetworkQuality drops updates while it is false.
     */
    public boolean resumed;

    // status
    public PlayerState streamStatus = PlayerState.STOP;
    /**
     * Time of the last back press that only showed the hint toast; a second press less than 1000
     * ms later leaves the screen.
     */
    public long lastBackPressTime;

    // views
    public View loadingView;
    /**
     * The player renders into this group; it is INVISIBLE while loading, so it keeps its size, and
     * showStreamView makes it visible again.
     */
    public ViewGroup streamContainer;
    public Spinner qualitySpinner;
    public TextView qualityText;
    public TextView prevDeviceButton;
    public TextView nextDeviceButton;
    public TextView groupControlButton;

    /**
     * Built by initControlPanel on first show; until then qualityText, qualitySpinner and the
     * prev, next and group-control buttons are also null.
     */
    public DeviceInfoDialog controlDialog;
    /**
     * Floating button that opens the control panel; it is hidden while loading and while the panel
     * is open.
     */
    public FloatWaView floatView;

    /**
     * Created in onCreate over handleMessage; it carries message 2 (polling), message 1 (thumbnail
     * refresh) and the posted stream retries, all cleared in onDestroy.
     */
    public Handler handler;
    /**
     * Local back, home and recent bar, shown only when the device's own navigation bar is turned
     * off.
     */
    public NavigateView navigateView;

    /**
     * Built in initPlayer and passed to every startStream call; onDestroy drops the reference.
     */
    public StreamCallback playerCallback;
    /**
     * Loading animation, inflated and bound to its target once on first use, then restarted on
     * each loading phase.
     */
    public AnimatorSet animatorSet;


    /**
     * Persists the switch and applies it to the player at once; initControlPanel reads the same
     * key, default true, when the panel is built.
     */
    private void onInputMethodChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_INPUTMETHOD", isChecked);
        player.enableLocalKeyboard(isChecked);
    }

    /**
     * NavigateView's indices 0 back, 1 home and 2 recent send the Android KeyEvent codes 4 (back),
     * 3 (home) and 187 (app switch); any other index sends nothing.
     */
    private void sendNavigationKey(int index) {
        switch (index) {
            case 0:
                // back
                player.sendKeyEvent(KeyEvent.KEYCODE_BACK);
                break;
            case 1:
                // home
                player.sendKeyEvent(KeyEvent.KEYCODE_HOME);
                break;
            case 2:
                // recent apps
                player.sendKeyEvent(KeyEvent.KEYCODE_APP_SWITCH);
                break;
            default:
                break;
        }
    }

    // 1: refresh the screens of the controlled devices, 2: poll the device info (the retries are
    // posted runnables, whose messages carry code 0)
    private boolean handleMessage(Message message) {
        // Always returns false, so the Handler's own handleMessage also runs; the plain Handler
        // built in onCreate does nothing there.
        switch (message.what) {
            case 2: {
                fetchDeviceInfo();

                // Removing before sending keeps at most one pending message 2, even when onResume
                // has just queued one; the next poll follows 30000 ms later.
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 30000L);
                break;
            }
            case 1: {
                // The loop reschedules only while an adapter exists, redrawing the thumbnails
                // every 1500 ms; startMultiControl and stopMultiControl remove the pending message
                // to restart or end it.
                handler.removeMessages(1);
                if (deviceAdapter != null) {
                    this.deviceAdapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(1, 1500L);
                }
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Puts the device as a serializable extra and the group id under the keys onCreate reads back;
     * a missing group id is read there as 0.
     */
    public static void launch(Device device, int groupId, Activity activity) {
        Intent intent = new Intent(activity, PhonePlayActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    /**
     * Positive action of the final connection-failure dialog from retryOrFail.
     */
    private void closeAndFinish(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        finish();
    }

    /**
     * Posted by retryOrFail 3000 ms after it asks the device to force-stop its agent; this is the
     * last stream attempt before the failure dialog.
     */
    private void retryStreamAfterDelay() {
        LogConfig.logInfo("重启推流后4秒再试");
        startStream();
    }

    /**
     * Refused while group control runs; otherwise the player is stopped and the screen finishes,
     * and finish stops the player once more.
     */
    private void onExitClicked(View v) {
        if (multiControlling) {
            ToastUtil.showToast(PhonePlayActivity.this, "当前正在群控，请先停止群控后退出");
            return;
        }
        player.stop();
        finish();
    }

    /**
     * The success toast appears right after the request is sent, without waiting for any result
     * from the player.
     */
    private void onScreenshotClicked(View v) {
        player.screenShot();
        ToastUtil.showToast(PhonePlayActivity.this, "截图成功，请进入图库查看");
    }

    /**
     * Opens the device picker with the current device in the exclude list so it cannot control
     * itself; both the prompt and the control panel are closed behind it, and the picked devices
     * come back through onActivityResult.
     */
    private void openControlledDevicePicker(DialogInterface dialogInterface, int i) {
        List<Device> ignore = new ArrayList<>();
        ignore.add(device);
        PhoneMgrActivity.startForResultWithExcludes(PhonePlayActivity.this, 1,
                "选择被控设备", ignore, 0);
        dialogInterface.dismiss();
        controlDialog.dismiss();
    }

    /**
     * Toggles group control: while it runs the button stops it and closes the panel; otherwise an
     * explanation dialog is shown whose positive action opens the device picker.
     */
    private void onGroupControlClicked(View v) {
        if (multiControlling) {
            stopMultiControl();
            controlDialog.dismiss();
        } else {
            showDialog(getString(2131689739), "您将本设备作为主控后，本设备的触摸指令将同步给选中的被控设备", getString(2131689530), "选择被控设备", false, (dialogInterface, i) -> dismissGroupDialog(dialogInterface, i), (dialogInterface, i) -> openControlledDevicePicker(dialogInterface, i));
        }
    }

    /**
     * Reboots the current device with changeIp set to true, then closes the confirmation dialog;
     * the request itself shows its own loading dialog.
     */
    private void onRebootConfirmed(DialogInterface dialogInterface, int i) {
        rebootDevice(device.getDeviceId(), true);
        dialogInterface.dismiss();
    }

    /**
     * Asks for confirmation first, so a single tap on the panel never reboots the device.
     */
    private void onRebootClicked(View v) {
        showDialog(getString(2131689735), "确定要重启云机吗？", getString(2131689530), getString(2131689799), false, (dialogInterface, i) -> dismissRestartDialog(dialogInterface, i), (dialogInterface, i) -> onRebootConfirmed(dialogInterface, i));
    }

    /**
     * Copies the short form of the device id, not the full id that the requests send.
     */
    private void onCopyPhoneNumberClicked(View v) {
        CommonUtil.copyToClipboard(this, this.device.getDeviceIdShort());
    }

    /**
     * Maps the two radio buttons to showNavigation's useNav flag: the first turns the device's
     * navigation bar on, the second turns it off; any other id does nothing.
     */
    private void onNavigationModeChanged(RadioGroup radioGroup, int checked) {
        switch (checked) {
            case 2131296691: {
                // this.orientation is set only in onConfigurationChanged, so before the first
                // change it is 0 and this passes portrait.
                showNavigation(true, this.orientation == Configuration.ORIENTATION_LANDSCAPE);
                break;
            }
            case 2131296692: {
                showNavigation(false, this.orientation == Configuration.ORIENTATION_LANDSCAPE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stores the switch state and passes its inverse to muteAudio, so a checked switch calls
     * muteAudio(false); startStream reads the same key and inverts it the same way.
     */
    private void onMuteChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_MUTE_AUDIO", isChecked);
        player.muteAudio(!isChecked);
    }

    /**
     * Turning sync on also pushes the current local clip at once, so the device receives what is
     * already copied locally.
     */
    private void onClipboardSyncChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_CLIPBOARD", isChecked);
        this.player.setClipboardSync(isChecked);
        if (isChecked) {
            sendLocalClipboard();
        }
    }

    /**
     * Besides the video render mode switch, this forces the navigation bar back on screen and stores
     * false under the navigation key.
     */
    private void onFullscreenChanged(CompoundButton compoundButton, boolean isChecked) {
        PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_FULLSCREEN", isChecked);
        player.setVideoRenderMode(isChecked);
        showNavigation(false, this.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Posts a reboot request for one device id. The loading dialog opens in onStart and closes in
     * both outcomes; on success DeviceObserver starts watching the device with the 3000 and 300000
     * ms arguments and the screen finishes, otherwise the status is shown as a toast.
     */
    public final void rebootDevice(final String deviceId, final boolean changeIp) {
        Map<String, Object> params = new HashMap<>();
        JSONArray deviceIdList = new JSONArray();
        deviceIdList.put(deviceId);
        params.put("deviceIdList", deviceIdList);
        params.put("changeIp", changeIp);
        HttpClient.getInstance().post("https://www.vendor.example/api/app/device/rebootDevices", params, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                if (result.isSuccess()) {
                    DeviceObserver.getInstance().observe(deviceId, 3000L, 300000L);
                    finish();
                } else {
                    ToastUtil.showToast(PhonePlayActivity.this, result.getStatus().toString());
                }
            }

            @Override
            public void onFailure(Request request, int i, CommonResult commonResult) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(PhonePlayActivity.this, i + " " + commonResult.getStatus().message);
            }

            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(PhonePlayActivity.this, false);
            }
        });
    }

    /**
     * Ignores a null or empty list. Only devices whose selected flag is set are sent, so a list
     * with none selected still posts an empty id list, with the current device as master.
     */
    public final void startMultiControl(List<Device> controlledDevices) {
        if (controlledDevices == null || controlledDevices.isEmpty()) return;
        // Stops any refresh loop left from an earlier start before the request; the success path
        // starts a new one.
        handler.removeMessages(1);
        final String masterDid = PrefsManager.getInstance().getString("KEY_IS_MULTI");
        LogConfig.logDebug("startMultiControl fileInfo:" + controlledDevices.size() + " masterDid:" + masterDid);

        // The loading dialog is shown before the request rather than in onStart, and both outcomes
        // dismiss it.
        LoadingDialog.show(this);
        Map<String, Object> params = new HashMap<>();
        JSONArray deviceIdList = new JSONArray();
        for (Device device : controlledDevices) {
            if (device.selected) {
                deviceIdList.put(device.getDeviceId());
            }
        }
        params.put("masterDeviceId", this.device.getDeviceId());
        params.put("deviceIdList", deviceIdList);
        HttpClient.getInstance().post("https://www.vendor.example/api/app/device/startMultiCtrl", params, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                if (result.isSuccess()) {
                    multiControlling = true;
                    LogConfig.logDebug("startMultiControl result:" + result.getData());
                    // stopMultiControl reads this key, not the device field, so the stop request
                    // still targets this master after changeDevice moved to another device.
                    PrefsManager.getInstance().putString("KEY_IS_MULTI", device.getDeviceId());
                    if (downloadUrls == null) {
                        downloadUrls = new ArrayList<>();
                    } else {
                        downloadUrls.clear();
                    }
                    // One entry per response element; an element that can't be read is logged and
                    // skipped, so the URL list can be shorter than the response array.
                    for (int i = 0; i < result.getData().length(); i++) {
                        try {
                            JSONObject obj = result.getData().getJSONObject(i);
                            // A missing DownloadUrl field still adds an entry, so positions stay
                            // aligned with the readable response elements.
                            downloadUrls.add(obj.optString("DownloadUrl"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    RecyclerView mRecyclerView = findViewById(2131296573);
                    // Layout manager, animator tuning and adapter are set up once; later starts
                    // reuse them with the refilled list.
                    if (deviceAdapter == null) {
                        deviceAdapter = new ImageAdapter(2131492948, downloadUrls);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                        // All item animation durations are zero and change animations are off, so
                        // each 1500 ms notifyDataSetChanged redraws the images without animating
                        // every refresh.
                        if (null != mRecyclerView.getItemAnimator()) {
                            mRecyclerView.getItemAnimator().setAddDuration(0L);
                            mRecyclerView.getItemAnimator().setChangeDuration(0L);
                            mRecyclerView.getItemAnimator().setMoveDuration(0L);
                            mRecyclerView.getItemAnimator().setRemoveDuration(0L);
                            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                        }
                        mRecyclerView.setAdapter(deviceAdapter);
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Thumbnails follow the current orientation; onOrientationChanged keeps this
                    // in step on later rotations.
                    deviceAdapter.setRotated(orientation == Configuration.ORIENTATION_LANDSCAPE);
                    handler.sendEmptyMessageDelayed(1, 1500L);
                } else {
                    ToastUtil.showToast(PhonePlayActivity.this, "发起群控失败:" + result.getStatus().message);
                }
            }

            @Override
            public void onFailure(Request request, int i, CommonResult commonResult) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(PhonePlayActivity.this, "发起群控失败:" + commonResult.getStatus().message);
            }

            @Override
            public void onStart(Request request) {
            }
        });
    }

    /**
     * The refresh loop is removed in both branches. With no stored master id only the local state
     * is cleared and no request is sent; otherwise the stop is requested for the stored master and
     * the thumbnail list stays visible until that succeeds.
     */
    public final void stopMultiControl() {
        final String masterDid = PrefsManager.getInstance().getString("KEY_IS_MULTI");
        LogConfig.logDebug("requestStopMultiControl masterDid:" + masterDid);
        handler.removeMessages(1);
        if (TextUtils.isEmpty(masterDid)) {
            multiControlling = false;
            RecyclerView mRecyclerView = findViewById(2131296573);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("masterDeviceId", masterDid);
            HttpClient.getInstance().post("https://www.vendor.example/api/app/device/stopMultiCtrl", params, new HttpCallback() {
                @Override
                public void onSuccess(CommonResult result) {
                    // Local multi-control state is cleared only on a successful result. After a failure
                    // multiControlling stays true, so exit and back stay blocked.
                    if (!result.isSuccess()) {
                        LoadingDialog.dismiss();
                        ToastUtil.showToast(PhonePlayActivity.this, "停止群控失败:" + result.getStatus());
                        return;
                    }
                    multiControlling = false;
                    // Clearing the stored master id makes a later stop take the local-only branch.
                    PrefsManager.getInstance().putString("KEY_IS_MULTI", "");
                    RecyclerView mRecyclerView = findViewById(2131296573);
                    mRecyclerView.setVisibility(View.GONE);
                    LoadingDialog.dismiss();
                }

                @Override
                public void onFailure(Request request, int i, CommonResult commonResult) {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(PhonePlayActivity.this, "停止群控失败:" + commonResult.getStatus());
                }

                @Override
                public void onStart(Request request) {
                    LoadingDialog.show(PhonePlayActivity.this);
                }
            });
        }
    }

    /**
     * Copies the local primary clip to the device; when the clipboard holds nothing the player is
     * not called.
     */
    public final void sendLocalClipboard() {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (!cm.hasPrimaryClip()) {
            return;
        }

        player.setClip(cm.getPrimaryClip());
    }

    /**
     * Builds the panel on first use and returns if it is already open; the group-control label is
     * refreshed on every show because multiControlling also changes outside the panel.
     */
    public final void showControlPanel() {
        if (controlDialog == null) {
            initControlPanel();
        }

        if (controlDialog.isShowing()) {
            return;
        }

        this.groupControlButton.setText(multiControlling ? "停止群控" : "开始群控");
        controlDialog.show();
    }

    /**
     * useNav true turns on the device's navigation bar and removes the local NavigateView; false
     * turns it off and shows the local bar laid out for isLand. The choice is stored under the
     * navigation key, which the panel, onOrientationChanged and the first frame read back with
     * default false.
     */
    public final void showNavigation(boolean useNav, boolean isLand) {
        LogConfig.logDebug("showVePhoneNavigation:" + useNav + " isLand:" + isLand);
        player.setNavBarStatus(useNav);

        if (useNav) {
            navigateView.removeFromParent();
        } else {
            navigateView.showForOrientation(isLand);
        }
        PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_NAVIGATION", useNav);
    }

    @SuppressLint("ResourceType")
    public final void showLoadingAnimation() {
        loadingView.setVisibility(View.VISIBLE);
        streamContainer.setVisibility(View.INVISIBLE);
        floatView.setVisibility(View.GONE);
        if (this.animatorSet == null) {
            this.animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.anim_jump);
            animatorSet.setTarget(findViewById(2131296523));
        }
        // Cancelling a running animation before start makes every call restart it from the first
        // frame.
        if (this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
        }
        this.animatorSet.start();
    }

    /**
     * Shows loading, then starts the stream for the current device into streamContainer with the
     * shared callback. The stored mute value defaults to true, so without a stored choice the
     * second argument is false.
     */
    public synchronized void startStream() {
        showLoadingAnimation();

        boolean mute = PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_MUTE_AUDIO", true);
        player.startStream(this.device, !mute, streamContainer, playerCallback);
    }

    /**
     * Reapplies the stored navigation choice for the new orientation and rotates the thumbnails
     * once group control has created the adapter.
     */
    public final void onOrientationChanged(boolean isLand) {
        showNavigation(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_NAVIGATION", false), isLand);
        if (deviceAdapter != null) deviceAdapter.setRotated(isLand);
    }

    /**
     * Switches to the given group's loader first, so the next and previous buttons that
     * changeDevice sets are computed within the new group.
     */
    public void bindGroupAndDevice(DeviceGroup group, Device targetDevice) {
        deviceGroupData = PhoneGroupLoader.getInstance().getLoader(group.getId());
        deviceGroup = group;
        changeDevice(targetDevice);
    }

    /**
     * Polls the server for the current device; message 2 calls it. A device that is not running
     * stops polling and offers only leaving the screen. A failure with status code 2 stops the
     * player and returns to the main screen, going there directly if showing the dialog throws.
     */
    public final void fetchDeviceInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", device.getDeviceId());
        HttpClient.getInstance().post("https://www.vendor.example/api/app/device/getDeviceInfo", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onSuccess(CommonResult commonResult) {
                if (commonResult.hasData()) {
                    JSONObject jObject = null;

                    try {
                        // If the first element can't be read, jObject stays null and is passed to
                        // parseVolc as it is; only a non-null parse result is checked.
                        jObject = commonResult.getData().getJSONObject(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Device rDevice = Device.parseVolc(jObject);
                    if (rDevice != null) {
                        // device not running
                        if (!rDevice.isRunning()) {
                            // Copies the fresh status to the local device and stops polling; the
                            // revoke check below still runs on the same response.
                            device.setStatus(rDevice.getStatus());
                            handler.removeMessages(2);
                            DialogHelper.showDialog(PhonePlayActivity.this, getString(2131689739), "设备不在运行状态，请退出重试", "", getString(2131689567), false, null, (dialogInterface, which) -> closeOnDismiss(dialogInterface, which));
                        }

                        // control revoked
                        if (device.getAccreditStatus() == 2 && (rDevice.getAccreditStatus() != 2 || !AccountManager.getInstance().userId.equals(rDevice.getGrantUserId()))) {
                            // Reached when this device had accredit status 2 and the fresh record
                            // lost that status or names a different grant user. Example: local 2,
                            // remote 2, same user keeps playing; remote 2 with another user, or
                            // remote status changed, stops polling and the player.
                            handler.removeMessages(2);
                            player.stop();
                            DialogHelper.showDialog(PhonePlayActivity.this, getString(2131689739), "您已失去了该设备的使用资格", "", getString(2131689567), false, null, (dialogInterface, which) -> leaveToHomeAfterRevoke(dialogInterface, which));
                        }
                    }

                }
            }

            @Override
            public void onFailure(Request request, int i, CommonResult commonResult) {
                if (commonResult.getStatus().code == 2) {
                    player.stop();
                    try {
                        DialogHelper.showDialog(PhonePlayActivity.this, getString(2131689739), commonResult.getStatus().message, "", getString(2131689567), false, null, (dialogInterface, which) -> leaveToHome(dialogInterface, which));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogConfig.logInfo("??????");
                        MainActivity.start(PhonePlayActivity.this, true);
                        finish();
                    }
                }
            }

            private void closeOnDismiss(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }

            private void leaveToHome(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                MainActivity.start(PhonePlayActivity.this, true);
                finish();
            }

            private void leaveToHomeAfterRevoke(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                MainActivity.start(PhonePlayActivity.this, true);
                finish();
            }
        });
    }

    /**
     * A null target, which prev or next return at the ends of the group, is ignored. Otherwise the
     * device, buttons and panel binding are updated, then the stream is stopped and restarted so
     * the player moves to the new device.
     */
    public final void changeDevice(Device targetDevice) {
        LogConfig.logDebug("doChangeDevice :" + targetDevice);
        if (targetDevice == null) {
            return;
        }

        this.device = targetDevice;
        // INVISIBLE keeps the button's space, so the layout does not shift at the ends of the
        // group.
        this.nextDeviceButton.setVisibility(getNextDevice() == null ? View.INVISIBLE : View.VISIBLE);
        this.prevDeviceButton.setVisibility(getPreviousDevice() == null ? View.INVISIBLE : View.VISIBLE);
        if (this.controlDialog != null) {
            this.controlDialog.bind(this.deviceGroup, this.device);
        }
        player.stop();
        startStream();
    }

    /**
     * Example: with the counter at 0, errors one and two move it to 1 and 2 and retry after 1500
     * ms; error three makes it 3, so it sets -1, requests an agent restart and retries once after
     * 3000 ms; a fourth error finds -1 and shows the final dialog.
     */
    public final void retryOrFail(int errCode) {
        LogConfig.logInfo("链接云机失败 doStreamRetry retryTime:" + this.retryCount + " errCode:" + errCode);
        if (this.retryCount == -1) {
            LogConfig.logInfo("实在连不上了");
            DialogHelper.showDialog(PhonePlayActivity.this, getString(2131689739), "连接云机失败，请重启云机试试:" + errCode, null, "退出", false, null, (dialogInterface, i) -> PhonePlayActivity.this.closeAndFinish(dialogInterface, i));
            return;
        }

        this.retryCount += 1;
        if (this.retryCount <= 2) {
            handler.postDelayed(() -> PhonePlayActivity.this.startStream(), 1500L);
            return;
        }

        // retries used up: restart the agent on the device and try once more
        this.retryCount = -1;
        // The counter is set to -1 before the request, so the next failure shows the final dialog
        // however the command request ends; its callbacks ignore the result.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceIdList", new String[]{this.device.getDeviceId()});
        params.put("adbShellCommand", "am force-stop com.android.agent");
        HttpClient.getInstance().post("https://www.vendor.example/api/app/device/runCmd", params, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
            }

            @Override
            public void onFailure(Request request, int i, CommonResult commonResult) {
            }

            @Override
            public void onStart(Request request) {
            }
        });
        handler.postDelayed(() -> PhonePlayActivity.this.retryStreamAfterDelay(), 3000L);
    }

    /**
     * Returns null when the current device is the last element. Example: with three devices,
     * current at index 2 gives null, current at index 0 gives the device at index 1.
     */
    public final Device getNextDevice() {
        int currIndex = this.deviceGroupData.getData().indexOf(this.device);
        if (currIndex == this.deviceGroupData.getDataSize() - 1) {
            return null;
        }
        return this.deviceGroupData.getData().get(currIndex + 1);
    }

    /**
     * Returns null when the current device is the first element; otherwise the element just before
     * it.
     */
    public final Device getPreviousDevice() {
        int currIndex = this.deviceGroupData.getData().indexOf(this.device);
        if (currIndex == 0) {
            return null;
        }
        return this.deviceGroupData.getData().get(currIndex - 1);
    }

    /**
     * Does nothing while finishing. Stops the loading animation and shows the stream; the floating
     * button appears only when the panel is closed, because the panel's show listener hid it.
     */
    public final void showStreamView() {
        if (isFinishing()) {
            return;
        }
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        streamContainer.setVisibility(View.VISIBLE);
        if (controlDialog == null || !controlDialog.isShowing()) {
            this.floatView.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Resets the retry counter and takes the shared player; without one it returns to the main
     * screen. Otherwise it builds the callback that routes stream events and starts the first
     * stream.
     */
    public final void initPlayer() {
        this.retryCount = 0;
        player = PlayerManager.getInstance().getPlayer();
        if (player == null) {
            LogConfig.logInfo("error!! mEngine is null");
            MainActivity.start(PhonePlayActivity.this, true);
            finish();
            return;
        }

        playerCallback = new StreamCallback() {
            @Override
            public void onCameraPermissionDenied() {
                DialogHelper.showDialog(PhonePlayActivity.this, "没有摄像头权限", "请在\"Demo云手机App-我的-云手机设置-摄像头数据同步\"中打开摄像头权限，否则将无法正常使用摄像头功能", getString(2131689530), "去打开", true, (dialogInterface, i) -> dismissDialog(dialogInterface, i), (dialogInterface, i) -> openDeviceSettings(dialogInterface, i));
            }

            @Override
            public void onFirstRemoteVideoFrame() {
                retryCount = 0;
                streamStatus = PlayerState.STREAMING;
                showStreamView();
                boolean useClipboard = PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_CLIPBOARD", true);
                player.setClipboardSync(useClipboard);

                if (useClipboard) {
                    sendLocalClipboard();
                }

                boolean useNav = PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_NAVIGATION", false);
                boolean isLandScape = ScreenUtil.getRotation(PhonePlayActivity.this) == Surface.ROTATION_90;
                showNavigation(useNav, isLandScape);
            }

            @Override
            public void onStreamPaused() {
                retryCount = 0;
                streamStatus = PlayerState.PAUSED;
            }

            @Override
            public void onError(int errCode, String errMsg) {
                showLoadingAnimation();
                LogConfig.logDebug("onStreamOver :" + errCode + " msg:" + errMsg);
                streamStatus = PlayerState.STOP;
                switch (errCode) {
                    case 11012: {
                        retryCount = 0;
                        DialogHelper.showDialog(PhonePlayActivity.this, getString(2131689739), "设备未开机，请确认是否过期？", null, getString(2131689799), false, null, (dialogInterface, i) -> dismissAndFinish(dialogInterface, i));
                        break;
                    }
                    case 40004: {
                        retryCount = 0;
                        DialogHelper.showDialog(PhonePlayActivity.this, getString(2131689739), "您长时间未操控，为了节约流量已暂停画面显示(云机依旧保持正常运行中)", getString(2131689567), getString(2131689549), false, (dialogInterface, i) -> finishActivity(dialogInterface, i), (dialogInterface, i) -> retryStreamLater(dialogInterface, i));
                        break;
                    }
                    case 40008: {
                        retryCount = 0;
                        handler.postDelayed(() -> restartStreamDelayed(), 1000L);
                        break;
                    }
                    default: {
                        retryOrFail(errCode);
                    }
                }

            }

            @Override
            public void onE2eDelay(long delay) {
            }

            @Override
            public void onRotation(int angle) {
                VideoRenderModeManager videoRenderModeManager = VePhoneEngine.getInstance().getVideoRenderModeManager();
                boolean useVolcV = videoRenderModeManager == null || videoRenderModeManager.getVideoRotationMode() == 0;
                if (useVolcV) {
                    switch (angle) {
                        case 0: {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            onOrientationChanged(false);
                            break;
                        }
                        case 90: {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            onOrientationChanged(true);
                            break;
                        }
                        case 180: {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            onOrientationChanged(false);
                            break;
                        }
                        case 270: {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            onOrientationChanged(true);
                            break;
                        }
                    }

                    Rotation v1Rotation = Rotation.from(angle);
                    VePhoneEngine.getInstance().rotate(v1Rotation.orientation);
                }
                floatView.scheduleSnap();
            }

            @Override
            public void onNetworkQuality(final int level) {
                if (!resumed) {
                    return;
                }
                runOnUiThread(() -> updateQualityText(level));
            }

            // Levels 4 and above show the stall label in red, lower levels the normal label in a
            // resource color; both the panel text, once built, and the floating label get it.
            // Example: level 3 shows normal, level 4 shows red.
            private void updateQualityText(int level) {
                String badString = "正常";
                int color = getColor(2131099763);
                if (level >= 4) {
                    badString = "卡顿";
                    color = Color.RED;
                }

                if (!isFinishing()) {
                    if (qualityText != null) {
                        qualityText.setTextColor(color);
                        qualityText.setText(badString);
                    }
                    if (floatView != null) {
                        floatView.setLabel(badString, color);
                    }
                }

            }

            @Override
            public void onClipChanged(ClipData clipData) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setPrimaryClip(clipData);
            }

            private void dismissDialog(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }

            private void openDeviceSettings(DialogInterface dialogInterface, int i) {
                startActivity(new Intent(PhonePlayActivity.this, DeviceSettingActivity.class));
                dialogInterface.dismiss();
            }

            private void dismissAndFinish(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }

            private void retryStreamLater(DialogInterface dialogInterface, int i) {
                // Skips reconnecting if the stream is already STREAMING again; otherwise the
                // restart is posted 1000 ms later.
                dialogInterface.dismiss();
                if (streamStatus == PlayerState.STREAMING) {
                    return;
                }
                handler.postDelayed(() -> restartStream(), 1000L);
            }

            private void restartStream() {
                startStream();
            }

            private void finishActivity(DialogInterface dialogInterface, int i) {
                finish();
            }

            private void restartStreamDelayed() {
                startStream();
            }
        };

        startStream();
    }

    @SuppressLint("NonConstantResourceId")
    public final void initControlPanel() {
        View viewDeviceDetail = LayoutInflater.from(this).inflate(2131492940, null);
        this.qualityText = viewDeviceDetail.findViewById(2131296894);
        this.prevDeviceButton = viewDeviceDetail.findViewById(2131296910);
        this.nextDeviceButton = viewDeviceDetail.findViewById(2131296901);
        SwitchCompat muteSwitch = viewDeviceDetail.findViewById(2131296784);
        SwitchCompat clipboardSwitch = viewDeviceDetail.findViewById(2131296774);
        SwitchCompat inputMethodSwitch = viewDeviceDetail.findViewById(2131296778);
        this.qualitySpinner = viewDeviceDetail.findViewById(2131296745);
        RadioGroup displayGroup = viewDeviceDetail.findViewById(2131296698);
        boolean useVePhone = PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_NAVIGATION", false);
        // The first radio button stands for the device's navigation bar on, matching
        // onNavigationModeChanged.
        displayGroup.check(useVePhone ? 2131296691 : 2131296692);
        viewDeviceDetail.findViewById(2131296875).setOnClickListener(v -> onCopyPhoneNumberClicked(v));
        displayGroup.setOnCheckedChangeListener((radioGroup, checkId) -> onNavigationModeChanged(radioGroup, checkId));

        SwitchCompat fullscreenSwitch = viewDeviceDetail.findViewById(2131296775);
        String[] qualityName = getResources().getStringArray(2130903044);
        ArrayAdapter<String> adapterQuality = new ArrayAdapter(this, 2131492961, qualityName);
        qualitySpinner.setAdapter(adapterQuality);
        // Spinner positions equal the stored quality index, which defaults to 1.
        int quality = PrefsManager.getInstance().getInt("KEY_CLOUD_PHONE_QUALITY", 1);
        qualitySpinner.setSelection(quality);
        qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int currQ = PrefsManager.getInstance().getInt("KEY_CLOUD_PHONE_QUALITY", 1);
                // Choosing position 0 from another level asks first; cancel restores the previous
                // level, confirm applies it. Example: stored 1, pick 0 shows the dialog; stored 0,
                // pick 0 applies directly.
                if (i == 0 && currQ != i) {
                    DialogHelper.showDialog(PhonePlayActivity.this, "流量警告", "超清清晰度会消耗大量网络流量，确认切换吗?", getString(2131689530), getString(2131689799), true, (dialogInterface, which) -> revertQuality(currQ, dialogInterface, which), (dialogInterface, which) -> confirmQuality(i, dialogInterface, which));
                } else {
                    applyQuality(i);
                }
            }

            // The reselect fires onItemSelected with currQ, which is never 0 here, so it takes the
            // direct branch and reapplies the stored level.
            private void revertQuality(int currQ, DialogInterface dialogInterface, int i) {
                qualitySpinner.setSelection(currQ);
                dialogInterface.dismiss();
            }

            private void confirmQuality(int i, DialogInterface dialogInterface, int i1) {
                applyQuality(i);
                dialogInterface.dismiss();
            }

            // The spinner already shows i; selecting it again from its own listener would re-enter
            // the listener where every setSelection is reported.
            private void applyQuality(int i) {
                // The level is stored before it is sent, together with the current device's config
                // id, to the player.
                PrefsManager.getInstance().putInt("KEY_CLOUD_PHONE_QUALITY", i);
                player.setQuality(i, device.getConfig().configId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        muteSwitch.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_MUTE_AUDIO", true));
        clipboardSwitch.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_CLIPBOARD", true));
        inputMethodSwitch.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_INPUTMETHOD", true));
        fullscreenSwitch.setChecked(PrefsManager.getInstance().getBoolean("KEY_CLOUD_PHONE_FULLSCREEN", false));
        muteSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onMuteChanged(compoundButton, isChecked));
        clipboardSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onClipboardSyncChanged(compoundButton, isChecked));
        fullscreenSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onFullscreenChanged(compoundButton, isChecked));
        inputMethodSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onInputMethodChanged(compoundButton, isChecked));

        // Prev and next buttons are hidden at the ends of the group, as changeDevice does after
        // each switch.
        this.prevDeviceButton.setOnClickListener(v -> onPrevDeviceClicked(v));
        this.prevDeviceButton.setVisibility(getPreviousDevice() == null ? View.INVISIBLE : View.VISIBLE);

        this.nextDeviceButton.setOnClickListener(v -> onNextDeviceClicked(v));
        this.nextDeviceButton.setVisibility(getNextDevice() == null ? View.INVISIBLE : View.VISIBLE);

        viewDeviceDetail.findViewById(2131296996).setOnClickListener(v -> onExitClicked(v));

        viewDeviceDetail.findViewById(2131296927).setOnClickListener(v -> onScreenshotClicked(v));

        viewDeviceDetail.findViewById(2131296951).setOnClickListener(v -> onCloudSpaceClicked(v));

        groupControlButton = viewDeviceDetail.findViewById(2131296896);
        groupControlButton.setOnClickListener(v -> onGroupControlClicked(v));

        viewDeviceDetail.findViewById(2131296920).setOnClickListener(v -> onRebootClicked(v));
        // Created after every control is wired; its show and dismiss listeners hide and show the
        // floating button, so it is hidden while the panel is open.
        this.controlDialog = new DeviceInfoDialog(this, viewDeviceDetail);

        controlDialog.setOnDismissListener(dialogInterface -> onControlDialogDismissed(dialogInterface));

        controlDialog.setOnShowListener(dialogInterface -> onControlDialogShown(dialogInterface));

        // Binds the panel to the current group and device; changeDevice rebinds it after each
        // switch.
        controlDialog.bind(this.deviceGroup, this.device);
    }

    private void onPrevDeviceClicked(View view) {
        changeDevice(getPreviousDevice());
    }

    private void onNextDeviceClicked(View view) {
        changeDevice(getNextDevice());
    }

    private void onCloudSpaceClicked(View view) {
        CloudSpaceActivity.start(this);
    }

    private void onControlDialogDismissed(DialogInterface dialogInterface) {
        this.floatView.setVisibility(View.VISIBLE);
    }

    private void onControlDialogShown(DialogInterface dialogInterface) {
        this.floatView.setVisibility(View.GONE);
    }

    public static void dismissRestartDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    public static void dismissGroupDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onFloatClick(View view) {
        showControlPanel();
    }

    /**
     * Looks up the layout views and creates the floating button and local navigation bar; it must
     * run before initPlayer, because the first startStream uses loadingView, streamContainer and
     * floatView.
     */
    public final void initViews() {
        loadingView = findViewById(2131296534);

        streamContainer = findViewById(R.id.container);
        findViewById(2131296507).setOnClickListener(view -> onBackClick(view));
        floatView = new FloatWaView(this);
        floatView.setClickListener(v -> onFloatClick(v));
        floatView.attach(this);

        RelativeLayout navLayout = findViewById(2131296705);
        // set navigate
        navigateView = new NavigateView(this, navLayout);
        // NavigateView reports indices 0 to 2, which sendNavigationKey turns into key events.
        navigateView.setListener(this::sendNavigationKey);
    }

    /**
     * Stops the player whenever the screen finishes, skipping the case where initPlayer found no
     * player.
     */
    @Override
    public void finish() {
        if (player != null) {
            player.stop();
        }
        super.finish();
    }

    /**
     * Only OK results carrying data are handled; request code 0 reads the chosen devices from the
     * selectedDevice extra and starts group control with them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    startMultiControl((List<Device>) data.getSerializableExtra("selectedDevice"));
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Closes the panel first, then refuses to leave during group control. Otherwise it leaves at
     * once when the player isn't playing or loading is shown; during playback the first press
     * shows a hint. Example: presses at 0 and 800 ms leave; at 0 and 1200 ms the second only shows
     * the hint again.
     */
    @Override
    public void onBackPressed() {
        if (controlDialog != null && controlDialog.isShowing()) {
            controlDialog.dismiss();
        }

        if (multiControlling) {
            ToastUtil.showToast(PhonePlayActivity.this, "当前正在群控，请先停止群控后退出");
            return;
        }

        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 1000L || !player.isPlaying() || loadingView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            ToastUtil.showToast(PhonePlayActivity.this, getString(2131689519));
            lastBackPressTime = now;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        VideoRenderModeManager videoRenderModeManager = VePhoneEngine.getInstance().getVideoRenderModeManager();
        boolean useVolcV = videoRenderModeManager == null || videoRenderModeManager.getVideoRotationMode() == 0;
        if (useVolcV) {
            VePhoneEngine.getInstance().rotate(configuration.orientation);
        }
        orientation = configuration.orientation;
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogConfig.logDebug("======PlayActivity onCreate======: " + this);
        super.onCreate(bundle);
        ScreenUtil.init(this);
        setContentView(2131492905);
        originalOrientation = this.getRequestedOrientation();
        handler = new Handler(msg -> handleMessage(msg));
        int groupId = getIntent().getIntExtra("groupId", 0);
        this.deviceGroupData = PhoneGroupLoader.getInstance().getLoader(groupId);
        this.deviceGroup = PhoneGroupLoader.getInstance().findGroup(groupId);
        this.device = (Device) getIntent().getSerializableExtra("device");
        initViews();
        initPlayer();
    }

    @Override
    public void onDestroy() {
        LogConfig.logInfo("======PlayActivity onDestroy======:" + this);
        // Message 2 was already removed in onPause. The refresh loop, pending stream retries and
        // view resources are released here.
        handler.removeCallbacksAndMessages(null);
        if (deviceAdapter != null) {
            this.deviceAdapter.recycle();
        }
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        if (floatView.isAttached()) {
            floatView.detach();
        }
        // Drops the callback reference, then restores the orientation requested before onRotation
        // changed it.
        playerCallback = null;
        setRequestedOrientation(originalOrientation);
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        LogConfig.logDebug("onKeyUp:" + i);
        if (i == KeyEvent.KEYCODE_VOLUME_DOWN) {
            player.volumeDown();
        } else if (i == KeyEvent.KEYCODE_VOLUME_UP) {
            player.volumeUp();
        }
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        VePhoneEngine.getInstance().muteVideo(true);
        VePhoneEngine.getInstance().setInterceptTouchEvent(true);
        AudioService audioService = VePhoneEngine.getInstance().getAudioService();
        if (audioService != null) {
            audioService.stopSendAudioStream();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ToastUtil.cancelToast();
        player.pause();
        handler.removeMessages(2);
    }

    @Override
    public void onResume() {
        LogConfig.logInfo("======PlayActivity onResume======");
        super.onResume();
        showLoadingAnimation();
        resumed = true;
        LogConfig.logDebug("onResume streamStatus:" + streamStatus + "  isPlaying:" + player.isPlaying());
        VePhoneEngine.getInstance().muteVideo(false);
        VePhoneEngine.getInstance().setInterceptTouchEvent(false);
        player.play();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Removing message 2 before sending it keeps a single polling loop alive across repeated
        // resumes.
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
    }
}
