/*
 * Builds and drives the bottom popup menu for one row of the device list. showMenu fills a shared
 * popup with the chosen device's details, wires every button, shows the popup and then checks for
 * a newer system image. Most actions either open another screen through page, or ask for
 * confirmation and then call a request method. Those methods post to the server through HttpClient
 * and, on success, change the Device object in place and ask page to redraw it. Reboot, reset and
 * image change then hand the device id to DeviceObserver, which keeps refreshing the row until the
 * device reports running. showMenu must run before the other members, because they read the
 * device, versionHint and popupDialog fields it sets.
 */
package app.device.menu;

import app.adapter.UpgradeAdapter;
import app.device.ConfigDiff;
import app.device.Device;
import app.device.DeviceConfig;
import app.dialog.DialogHelper;
import app.format.PhoneGroupLoader;
import app.http.CommonResult;
import app.http.HttpCallback;
import app.net.AccountManager;
import app.net.HttpClient;
import app.pay.PayCallback;
import app.pay.PayOrderManager;
import app.update.DeviceObserver;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.PopupHelper;
import app.util.ScreenUtil;
import app.util2.CommonUtil;
import app.util2.LoadingDialog;
import app.util2.LogConfig;
import app.util2.ToastUtil;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravo.vephone.R;
import com.syravo.vephone.activities.AccreditTransferActivity;
import com.syravo.vephone.activities.OrderListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.widget.PopupWindow.INPUT_METHOD_NEEDED;

/**
 * 设备列表菜单
 */
public class DeviceMenu {
    /**
     * page and activity stay fixed for the menu's lifetime. device and groupId are replaced on
     * every showMenu; request callbacks read device later, and groupId when the request is sent.
     */
    public final DeviceListFragment page;
    /**
     * Taken once from page in the constructor. Every dialog, toast, string lookup and popup in
     * this class uses it as its context.
     */
    public final Activity activity;

    public Device device;
    public int groupId;
    /**
     * Built lazily on the first showMenu call and reused after that, so its content view and
     * widgets persist between rows. The confirm handlers and detail, pay and transfer clicks
     * dismiss it before they act.
     */
    public PopupHelper popupDialog;
    /**
     * Replaced on each showMenu. hasNewVersion writes into it, so calling hasNewVersion before any
     * showMenu would dereference null.
     */
    public TextView versionHint;

    /**
     * Only stores the page and its host activity. No views are inflated until the first showMenu.
     */
    public DeviceMenu(DeviceListFragment page) {
        this.page = page;
        this.activity = page.getHostActivity();
    }

    /**
     * Stores the row's device and group, builds the popup if needed, and refills every text and
     * listener for this device. The listeners capture the device parameter, which is the same
     * object as the field at this moment. Because each call replaces every listener, the older
     * closures for a previous row stop being reachable from the buttons.
     */
    public void showMenu(Device device, int groupId) {
        this.device = device;
        this.groupId = groupId;

        // The popup is sized once, at 55 percent of the screen height. For example, a 2000 px tall
        // screen gives 2000 * 55 / 100 = 1100 px, and this is not recomputed on later calls.
        if (popupDialog == null) {
            View contentView = View.inflate(activity, R.layout.item_device_menu, null);
            popupDialog = new PopupHelper.Builder(this.activity)
                    .setDimBackground(true)
                    .setContentView(contentView)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(activity) * 55 / 100)
                    .create();
        }

        // The content view is read back from the popup window rather than from the local inflate
        // above, so the same lookups work on both the first call and any later call.
        View contentView = popupDialog.getPopupWindow().getContentView();
        TextView nameText = contentView.findViewById(R.id.text_device_title);
        nameText.setText(device.getConfig().configName);
        nameText.setBackgroundResource(DeviceConfig.getBackgroundRes(device.getConfig().configId));
        nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, DeviceConfig.getConfigItemIcon(activity, device.getConfig().configId), null);
        nameText.setSelected(true);

        TextView nickNameText = contentView.findViewById(R.id.text_nick_name);
        String deviceName = device.getDeviceName();
        // Only the shortened name, from CommonUtil.truncate with a limit of 8, is shown here. The
        // rename dialog is seeded with the full name from device.getDeviceName().
        deviceName = CommonUtil.truncate(deviceName, 8);
        nickNameText.setText(deviceName);
        String deviceID = device.getDeviceIdShort();
        TextView deviceIdText = contentView.findViewById(R.id.text_device_id);
        deviceIdText.setText(getString(R.string.text_device_id_sn, deviceID));

        TextView deviceExpireTime = contentView.findViewById(R.id.text_device_expire_time);
        // The remaining time is the expiry timestamp minus the current wall clock time in
        // milliseconds, so an expired device passes a negative value to formatRemaining.
        deviceExpireTime.setText(getString(R.string.item_device_expire_time, CommonUtil.formatRemaining(device.getExpireTime() - System.currentTimeMillis())));

        TextView deviceStatus = contentView.findViewById(R.id.text_device_status);
        deviceStatus.setText(String.format("状态：%s", device.getStatusStr()));

        // Stored in the field so that loadImageConfig and hasNewVersion, which may run after a
        // network round trip, can write into the hint.
        versionHint = contentView.findViewById(R.id.text_device_version_hint);

        TextView replaceText = contentView.findViewById(R.id.text_replace_times_today);
        TextView specsText = contentView.findViewById(R.id.text_device_top_specs);
        TextView accreditText = contentView.findViewById(R.id.text_accredit);
        TextView transferText = contentView.findViewById(R.id.text_transfer);

        // Locale.CHINA is passed to String.format so that the count is formatted with fixed digits
        // whatever the device locale is.
        replaceText.setText(String.format(Locale.CHINA, "剩余%d次", device.getReplaceableTimes()));
        Button renewBtn = contentView.findViewById(R.id.btn_renew);
        // Accredit status 2 hides the renew button. The same status makes cancelGrant remove the
        // row rather than clear its grant fields.
        renewBtn.setVisibility(device.getAccreditStatus() == 2 ? View.GONE : View.VISIBLE);
        // Status 0 shows the grant label, and any other status shows the revoke label.
        // onAccreditClick branches on the same test.
        accreditText.setText(device.getAccreditStatus() == 0 ? "授权他人" : "解除授权");

        specsText.setText(String.format(Locale.CHINA, "授权：%s", device.getAccreditStatusStr()));

        // 设备ID
        // The clipboard gets the same shortened id shown on screen, not the full device id.
        deviceIdText.setOnClickListener(v -> copyDeviceId(deviceID, v));
        // 重命名
        nickNameText.setOnClickListener(v -> onRenameClick(device, v));
        // 重启
        contentView.findViewById(R.id.btn_reboot).setOnClickListener(v -> onRebootClick(device, v));
        // 设备详情
        contentView.findViewById(R.id.btn_device_detail).setOnClickListener(v -> onDetailClick(device, v));
        // 授权相关
        accreditText.setOnClickListener(v -> onAccreditClick(device, v));
        // Transfer is refused unless the accredit status is 0 and the device is running. Those
        // checks happen on click, not here.
        transferText.setOnClickListener(v -> onTransferClick(device, v));
        // 续费
        renewBtn.setOnClickListener(v -> onPayClick(device, v));
        // 恢复出厂
        contentView.findViewById(R.id.btn_restore).setOnClickListener(v -> onResetClick(device, v));
        // 升级配置
        contentView.findViewById(R.id.btn_upgrade_config).setOnClickListener(new View.OnClickListener() {
            // Unlike the other buttons, this one does not dismiss the menu at once.
            // loadUpgradePrices dismisses it only after the price list arrives and its popup has
            // been built.
            @Override
            public void onClick(View v) {
                loadUpgradePrices(device);
            }
        });
        // 系统升级
        contentView.findViewById(R.id.btn_upgrade_system).setOnClickListener(v -> onSystemUpgradeClick(device, v));
        // 换机
        contentView.findViewById(R.id.btn_replace_device).setOnClickListener(v -> onReplaceClick(device, v));

        // The popup is anchored to the bottom of the page root view. loadImageConfig runs after
        // the popup is shown, so the version hint fills in, or is cleared, while the menu is
        // already visible.
        popupDialog.showAtLocation(page.getRootView(), Gravity.BOTTOM, 0, 0);

        loadImageConfig();
    }

    /**
     * The view argument is unused. Only the string passed from showMenu is copied.
     */
    private void copyDeviceId(String deviceId, View view) {
        CommonUtil.copyToClipboard(activity, deviceId);
    }

    /**
     * 重命名
     */
    private void onRenameClick(Device device, View v) {
        // The menu is closed first, so the rename dialog is the only popup on screen.
        popupDialog.dismissPopup();
        showRenameDialog(device, device.getDeviceName());
    }

    /**
     * Shows a separate rename popup, sized to a quarter of the screen height, with input method
     * mode enabled so the keyboard resizes it. The local popupDialog shadows the field, so the OK
     * handler closes this dialog and not the menu.
     */
    public final void showRenameDialog(Device device, String nickName) {
        View contentView = View.inflate(activity, R.layout.dialog_rename_device, null);
        PopupHelper popupDialog = new PopupHelper
                .Builder(this.activity)
                .setDimBackground(true)
                .setContentView(contentView)
                .setInputMethodMode(INPUT_METHOD_NEEDED)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(this.activity) / 4)
                .create();

        EditText nameEdit = contentView.findViewById(R.id.edit_device_name);
        nameEdit.setText(nickName);
        // The reset icon only clears the text. An empty field then makes OK do nothing.
        contentView.findViewById(R.id.img_reset).setOnClickListener(v -> nameEdit.setText(""));
        contentView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            String newDeviceName = nameEdit.getText().toString();
            // An empty name leaves the dialog open and sends nothing.
            if(TextUtils.isEmpty(newDeviceName)) return;
            popupDialog.dismissPopup();
            // An unchanged name closes the dialog without a request. Only a new, non-empty name
            // reaches modifyDeviceName. For example, seed "phone1" with input "phone1" closes the
            // dialog, while input "phone2" sends the rename request.
            if(newDeviceName.equals(nickName)) return;
            modifyDeviceName(device, newDeviceName);
        });

        popupDialog.showAtLocation(page.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 加载最新的系统映像ID
     */
    public final void loadImageConfig() {
        // The latest image id is cached on the AccountManager singleton. Once any earlier call has
        // stored a non-empty id, later menus compare against it directly and skip the request.
        if (!TextUtils.isEmpty(AccountManager.getInstance().latestImageId)) {
            hasNewVersion();
            return;
        }

        HttpClient.getInstance().request("https://www.vendor.example/api/app/common/getImageConfig", null, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                // The hint is cleared while the request is in flight. If the request fails, the
                // hint stays empty, because onFailure does nothing.
                versionHint.setText("");
            }

            @Override
            public void onSuccess(CommonResult result) {
                if (result.isSuccess() && result.hasData()) {
                    try {
                        JSONArray data = result.getData();
                        // Only the first element of the data array is read. If the array is empty,
                        // getJSONObject throws, the catch below logs it, and nothing is cached.
                        JSONObject image = data.getJSONObject(0);
                        if (image != null) {
                            // optString stores an empty string when the key is missing. The cache
                            // check above then treats it as not loaded, so the next menu asks
                            // again.
                            AccountManager.getInstance().latestImageId = image.optString("imageId");
                            LogConfig.logDebug("get last image:" + AccountManager.getInstance().latestImageId);
                            hasNewVersion();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogConfig.logDebug("parse Image config error!" + result.getData());
                    }
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {

            }
        });
    }

    /**
     * 重启设备
     */
    private void onRebootClick(Device device, View v) {
        // Reboot is offered only for a running device. Otherwise a single-button notice is shown
        // instead.
        if (!device.isRunning()) {
            showPowerOffTip();
        } else {
            DialogHelper.showDialog(activity,
                    getString(R.string.device_status_reboot),
                    "确定要重启云机吗？",
                    getString(R.string.btn_cancel),
                    getString(R.string.btn_ok),
                    true,
                    (dialog, which) -> dismissRebootDialog(dialog, which),
                    (dialog, which) -> onRebootConfirmed(device, dialog, which));
        }
    }

    /**
     * The order is: close the menu, send the request, then close the confirm dialog. The request's
     * own loading dialog appears in onStart.
     */
    private void onRebootConfirmed(Device device, DialogInterface dialog, int which) {
        popupDialog.dismissPopup();
        rebootDevices(device);
        dialog.dismiss();
    }

    /**
     * 恢复出厂设置
     */
    private void onResetClick(Device device, View v) {
        // Reset uses the same running check as reboot. A powered-off device gets the same notice.
        if (!device.isRunning()) {
            showPowerOffTip();
        } else {
            DialogHelper.showDialog(activity,
                    "恢复出厂",
                    "确定要恢复出厂吗，您在该设备上的所有数据都将丢失？",
                    getString(R.string.btn_cancel),
                    getString(R.string.btn_ok),
                    true,
                    (dialog, which) -> dismissRestoreDialog(dialog, which),
                    (dialog, which) -> onResetConfirmed(device, dialog, which));
        }
    }

    private void onResetConfirmed(Device device, DialogInterface dialog, int which) {
        popupDialog.dismissPopup();
        resetDevice(device);
        dialog.dismiss();
    }

    /**
     * 系统升级
     */
    private void onSystemUpgradeClick(Device device, View v) {
        // The upgrade check compares the device's image id with the cached latest id. It also
        // rewrites the hint as a side effect, so tapping this button refreshes the version label.
        if (!hasNewVersion()) {
            ToastUtil.showToast(activity, "该设已经是最新的系统");
        } else {
            DialogHelper.showDialog(activity,
                    "升级系统",
                    "系统升级需要重启设备，将花费几分钟的时间",
                    getString(R.string.btn_cancel),
                    getString(R.string.btn_ok),
                    true,
                    (dialog, which) -> dismissUpgradeDialog(dialog, which),
                    (dialog, which) -> onSystemUpgradeConfirmed(device, dialog, which));
        }
    }

    /**
     * changeImage sends whatever latest id is cached at this moment. This is the same id that made
     * hasNewVersion return true.
     */
    private void onSystemUpgradeConfirmed(Device device, DialogInterface dialog, int which) {
        popupDialog.dismissPopup();
        changeImage(device);
        dialog.dismiss();
    }

    /**
     * 换机
     */
    private void onReplaceClick(Device device, View v) {
        // Replace is allowed only while the device reports more than zero replaceable times.
        if (!canReplace(device)) {
            ToastUtil.showToast(activity, "今日换机机会已使用完毕");
        } else {
            DialogHelper.showDialog(activity,
                    "一键换机",
                    "换机后，这台设备将被销毁，所有数据都将丢失",
                    getString(R.string.btn_cancel),
                    getString(R.string.btn_ok),
                    true,
                    (dialog, which) -> dismissReplaceDialog(dialog, which),
                    (dialog, which) -> onReplaceConfirmed(device, dialog, which));
        }
    }

    private void onReplaceConfirmed(Device device, DialogInterface dialog, int which) {
        popupDialog.dismissPopup();
        replaceDevice(device);
        dialog.dismiss();
    }

    /**
     * 授权他人或解除授权
     */
    private void onAccreditClick(Device device, View v) {
        // Status 0 opens the grant screen in mode 0, with no confirmation. Any other status asks
        // for confirmation and then revokes through cancelGrant.
        if (device.getAccreditStatus() == 0) {
            popupDialog.dismissPopup();
            AccreditTransferActivity.start(device, activity, 0);
        } else {
            DialogHelper.showDialog(activity,
                    "解除授权",
                    "确定要解除授权吗？",
                    getString(R.string.btn_cancel),
                    getString(R.string.btn_ok),
                    true,
                    (dialog, which) -> dismissGrantDialog(dialog, which),
                    (dialog, which) -> onCancelGrantConfirmed(device, dialog, which));
        }
    }

    private void onCancelGrantConfirmed(Device device, DialogInterface dialog, int which) {
        popupDialog.dismissPopup();
        cancelGrant(device);
        dialog.dismiss();
    }

    /**
     * 设备转移
     */
    private void onTransferClick(Device device, View v) {
        // The accredit status is checked before the running state, so a device that is granted and
        // also powered off shows the first toast only.
        if (device.getAccreditStatus() != 0) {
            ToastUtil.showToast(activity, "当前设备不允许转移");
        } else if (!device.isRunning()) {
            ToastUtil.showToast(activity, "设备未开机");
        } else {
            popupDialog.dismissPopup();
            // The transfer path opens the same activity as granting, but passes mode 1.
            AccreditTransferActivity.start(device, activity, 1);
        }
    }

    /**
     * 详细信息
     */
    private void onDetailClick(Device device, View v) {
        popupDialog.dismissPopup();
        // Closes the menu and hands the device back to page, which decides what the detail view
        // shows.
        page.onDeviceClicked(device);
    }

    /**
     * 支付
     */
    private void onPayClick(Device device, View v) {
        popupDialog.dismissPopup();
        // Renewal is delegated to page's purchase screen. This class only closes the menu first.
        page.openPurchaseDetail(device);
    }


    /**
     * 检测是否有新的系统版本
     */
    public final boolean hasNewVersion() {
        if (!TextUtils.isEmpty(device.getSystemImageId()) && !TextUtils.isEmpty(AccountManager.getInstance().latestImageId)) {
            if (!device.getSystemImageId().equals(AccountManager.getInstance().latestImageId)) {
                versionHint.setText("有新版本");
                return true;
            }
        }
        versionHint.setText("");
        return false;
    }

    /**
     * Replacement is allowed only while the device's replaceable count is at least 1. A count of 0
     * or below refuses it.
     */
    public final boolean canReplace(Device device) {
        return device.getReplaceableTimes() > 0;
    }

    /**
     * The negative button text and listener are both null, which leaves only the OK button. Its
     * handler just dismisses the dialog.
     */
    public final void showPowerOffTip() {
        DialogHelper.showDialog(activity, getString(R.string.power_off), "设备未开机",
                null, getString(R.string.btn_ok), true,
                null, (dialog, which) -> dismissPowerOffTip(dialog, which));
    }

    /**
     * This and the following static helpers are the negative or OK handlers for the confirm
     * dialogs. Each only dismisses its dialog and starts no request.
     */
    private static void dismissPowerOffTip(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissRestoreDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissUpgradeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissReplaceDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissRebootDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void dismissGrantDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Forwards the varargs to the activity as format arguments. With no extra arguments it simply
     * looks up the plain resource string.
     */
    public final String getString(int res, Object... args) {
        return activity.getString(res, args);
    }

    /**
     * Sends a one-element deviceIdList, with changeIp set to false. The group id is copied into a
     * local before sending, so that the observer callback uses the group of the row the menu was
     * opened for.
     */
    public final void rebootDevices(Device dev) {
        Map<String, Object> params = new HashMap<>();
        JSONArray idList = new JSONArray();
        idList.put(dev.getDeviceId());
        params.put("deviceIdList", idList);
        params.put("changeIp", false);
        int loaderGroupId = groupId;

        HttpClient.getInstance().request("https://www.vendor.example/api/app/device/rebootDevices", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                // The loading dialog is shown as not cancelable, and each branch of the callback
                // dismisses it.
                LoadingDialog.showCancelable(activity, false);
            }

            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                if (result.isSuccess()) {
                    // The status is set to rebooting locally, before the server reports anything,
                    // so that the row changes at once.
                    dev.setStatus(Device.REBOOT_ING);
                    page.updateDevice(dev);
                    ToastUtil.showToast(activity, getString(R.string.msg_operation_success));

                    // Polling starts with arguments 3000 and 300000. Reset and image change pass
                    // 10000 as the first argument.
                    DeviceObserver.getInstance().scheduleObserve(dev.getDeviceId(), 3000, 300000, new DeviceObserver.DeviceInfoListener() {
                        @Override
                        public void onDeviceInfo(Device device) {
                            if (device.isRunning()) {
                                // This uses the group id captured when the request was sent, so a
                                // later showMenu for another row does not change which group gets
                                // refreshed.
                                PhoneGroupLoader.getInstance().getLoader(loaderGroupId).updateDevice(device);
                                DeviceObserver.getInstance().stopObserving(device.getDeviceId());
                            }
                            // The row is refreshed on every report, including the reports received
                            // while the device is still starting.
                            page.updateDevice(device);
                        }
                    });
                } else {
                    // A server reply that is not a success only shows its status text. The device
                    // status is left unchanged.
                    ToastUtil.showToast(activity, result.getStatus().toString());
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                LoadingDialog.dismiss();
                // The toast joins the HTTP code and the status message, for example "500 "
                // followed by the message text.
                ToastUtil.showToast(activity, code + " " + result.getStatus().message);
            }
        });
    }

    /**
     * Same flow as rebootDevices, except that no changeIp flag is sent and the row is first marked
     * as powering off.
     */
    public final void resetDevice(Device dev) {
        Map<String, Object> params = new HashMap<>();
        JSONArray idList = new JSONArray();
        idList.put(dev.getDeviceId());
        params.put("deviceIdList", idList);

        int loaderGroupId = groupId;
        HttpClient.getInstance().request("https://www.vendor.example/api/app/device/reset", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(activity, false);
            }

            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                if (result.isSuccess()) {
                    // The status is set to powering off locally, before the observer reports the
                    // real state.
                    dev.setStatus(Device.POWER_OFF_ING);
                    page.updateDevice(dev);
                    ToastUtil.showToast(activity, getString(R.string.msg_operation_success));

                    DeviceObserver.getInstance().scheduleObserve(dev.getDeviceId(), 10000, 300000, new DeviceObserver.DeviceInfoListener() {
                        @Override
                        public void onDeviceInfo(Device device) {
                            if (device.isRunning()) {
                                // As in rebootDevices, only a running report updates the group
                                // loader and stops further polling.
                                PhoneGroupLoader.getInstance().getLoader(loaderGroupId).updateDevice(device);
                                DeviceObserver.getInstance().stopObserving(device.getDeviceId());
                            }
                            page.updateDevice(device);
                        }
                    });
                } else {
                    ToastUtil.showToast(activity, result.getStatus().toString());
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(activity, code + " " + result.getStatus().message);
            }
        });
    }

    /**
     * Asks the server to move the device to the cached latest image id. The device id list has one
     * element.
     */
    public final void changeImage(Device dev) {
        Map<String, Object> params = new HashMap<>();
        JSONArray idList = new JSONArray();
        idList.put(dev.getDeviceId());
        params.put("deviceIdList", idList);
        params.put("imageId", AccountManager.getInstance().latestImageId);
        int loaderGroupId = groupId;

        HttpClient.getInstance().request("https://www.vendor.example/api/app/device/modifyDeviceImageId", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(activity, false);
            }

            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                if (result.isSuccess()) {
                    dev.setStatus(Device.REBOOT_ING);
                    // The local image id is set to the cached id, so a later hasNewVersion for
                    // this device returns false without a refetch.
                    dev.setSystemImageId(AccountManager.getInstance().latestImageId);
                    page.updateDevice(dev);
                    ToastUtil.showToast(activity, getString(R.string.msg_operation_success));

                    DeviceObserver.getInstance().scheduleObserve(dev.getDeviceId(), 10000, 300000, new DeviceObserver.DeviceInfoListener() {
                        @Override
                        public void onDeviceInfo(Device device) {
                            if (device.isRunning()) {
                                PhoneGroupLoader.getInstance().getLoader(loaderGroupId).updateDevice(device);
                                DeviceObserver.getInstance().stopObserving(device.getDeviceId());
                            }
                            page.updateDevice(device);
                        }
                    });
                } else {
                    ToastUtil.showToast(activity, result.getStatus().toString());
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(activity, code + " " + result.getStatus().message);
            }
        });
    }

    /**
     * Renames one device. The local name changes only after the server reports success, so a
     * failed request leaves the old name on the row.
     */
    public final void modifyDeviceName(Device dev, String name) {
        Map<String, Object> params = new HashMap<>();
        JSONArray idList = new JSONArray();
        idList.put(dev.getDeviceId());
        params.put("deviceIdList", idList);
        params.put("deviceName", name);

        HttpClient.getInstance().request("https://www.vendor.example/api/app/device/modifyDeviceName", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(activity, false);
            }

            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                if (result.isSuccess()) {
                    ToastUtil.showToast(activity, getString(R.string.msg_operation_success));
                    dev.setDeviceName(name);
                    page.updateDevice(dev);
                } else {
                    ToastUtil.showToast(activity, result.getStatus().toString());
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(activity, code + " " + result.getStatus().message);
            }
        });
    }

    /**
     * Fetches the upgrade options for one device. On success, it builds a popup listing them with
     * a pay type choice, and a tap on a row confirms and then creates an order.
     */
    public final void loadUpgradePrices(Device dev) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", dev.getDeviceId());

        HttpClient.getInstance().request("https://www.vendor.example/api/app/device/getUpgradePriceList", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(activity, false);
            }

            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                // Building the popup is skipped if the activity is finishing. A null activity also
                // skips it, in which case the toast in the else branch runs with a null activity.
                if (result.isSuccess() && activity != null && !activity.isFinishing()) {
                    Window window = activity.getWindow();
                    if (window == null) return;
                    List<ConfigDiff> configList = new ArrayList<>();
                    JSONArray configJson = result.getData();
                    // Entries that throw while parsing are logged and dropped. Entries for which
                    // fromJson returns null are also dropped, so the list may be shorter than the
                    // array.
                    for (int i = 0; i < configJson.length(); i++) {
                        ConfigDiff diff = null;
                        try {
                            diff = ConfigDiff.fromJson(configJson.getJSONObject(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (diff != null) {
                            configList.add(diff);
                        }
                    }

                    UpgradeAdapter adapter = new UpgradeAdapter(R.layout.item_upgrade_device_view, configList);
                    View contentView = View.inflate(activity, R.layout.popup_device_upgrade_list, null);
                    // The list popup takes 80 percent of the screen width and 45 percent of its
                    // height. For example, a 1080 x 2000 screen gives 864 x 900.
                    PopupHelper dialog = new PopupHelper.Builder(activity)
                            .setDimBackground(true)
                            .setContentView(contentView)
                            .setSize((ScreenUtil.getScreenWidth(activity) * 4) / 5, (ScreenUtil.getScreenHeight(activity) * 45) / 100)
                            .create();
                    // The menu is closed here, after the new popup has been built and before it is
                    // shown.
                    popupDialog.dismissPopup();
                    View emptyView = contentView.findViewById(R.id.text_empty);
                    // With no usable options, only the empty text is shown. No adapter is attached
                    // and no pay or row listeners are set, so the popup has nothing to tap.
                    if (configList.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_upgrade_table);
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                        recyclerView.setAdapter(adapter);

                        View wechatItem = contentView.findViewById(R.id.group_wechat);
                        View alipayItem = contentView.findViewById(R.id.group_alipay);
                        RadioButton wechatBtn = contentView.findViewById(R.id.radio_pay_wechat);
                        RadioButton alipayBtn = contentView.findViewById(R.id.radio_pay_alipay);
                        // One shared listener serves both rows. togglePayType uses the tapped
                        // view's id to check one button and clear the other.
                        View.OnClickListener clickLs = v -> togglePayType(wechatBtn, alipayBtn, v);
                        wechatItem.setOnClickListener(clickLs);
                        alipayItem.setOnClickListener(clickLs);

                        // position here is the adapter position. A payType
                        // of -1 means neither radio button is checked, and the tap only shows a
                        // toast.
                        adapter.setOnItemClickListener((clickedAdapter, v, position) -> {
                            int payType = -1;
                            if (wechatBtn.isChecked()) {
                                payType = PayOrderManager.WECHAT_TYPE;
                            } else if (alipayBtn.isChecked()) {
                                payType = PayOrderManager.ALIPAY_TYPE;
                            }
                            if (payType == -1) {
                                ToastUtil.showToast(activity, "请先选择一种支付方式");
                            } else {
                                ConfigDiff configDiff = configList.get(position);
                                // payType is reassigned above, so this copy is the effectively
                                // final value that the lambda below is allowed to capture.
                                int selectedPayType = payType;
                                // Cancel closes the upgrade list popup. Confirm creates the order
                                // with the chosen pay type, then closes both the confirm dialog
                                // and the list popup.
                                MessageDialog.showConfirmDialog(activity,
                                        "升级配置",
                                        "您将设备升级成:【" + configDiff.getConfigName() + "】\n需要支付差价:【" + configDiff.getDiffPrice() + "】\n" +
                                                "升级到新的设备后数据会全部消失！",
                                        getString(R.string.btn_cancel),
                                        "去支付",
                                        true, (confirmDialog, which) -> dialog.dismissPopup(),
                                        (confirmDialog, which) -> {
                                            createUpgradeOrder(dev, configDiff, selectedPayType);
                                            confirmDialog.dismiss();
                                            dialog.dismissPopup();
                                        });
                            }
                        });
                    }
                    // The popup is anchored to the window's decor view, not to page's root view,
                    // and is centered.
                    dialog.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);
                } else {
                    ToastUtil.showToast(activity, result.getStatus().toString());
                }
            }

            // Keeps the two radio buttons mutually exclusive. A view with any other id changes
            // neither button.
            private void togglePayType(RadioButton wechatBtn, RadioButton alipayBtn, View v) {
                if (v.getId() == R.id.group_wechat) {
                    wechatBtn.setChecked(true);
                    alipayBtn.setChecked(false);
                } else if (v.getId() == R.id.group_alipay) {
                    wechatBtn.setChecked(false);
                    alipayBtn.setChecked(true);
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(activity, code + " " + result.getStatus().message);
            }
        });
    }

    /**
     * Requests a replacement for one device. On success the row is marked powering off and the
     * whole list is reloaded, with no observer, since the list then needs the server's current
     * devices.
     */
    public final void replaceDevice(Device dev) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", dev.getDeviceId());

        HttpClient.getInstance().request("https://www.vendor.example/api/app/device/replace", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(activity, false);
            }

            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                if (result.isSuccess()) {
                    dev.setStatus(Device.POWER_OFF_ING);
                    page.updateDevice(dev);
                    ToastUtil.showToast(activity, getString(R.string.msg_operation_success));
                    page.reloadDeviceList();
                } else {
                    ToastUtil.showToast(activity, result.getStatus().toString());
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(activity, code + " " + result.getStatus().message);
            }
        });
    }

    /**
     * Revokes a grant on one device. This uses LoadingDialog.show rather than the non-cancelable
     * variant used by the other requests.
     */
    public final void cancelGrant(Device dev) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", dev.getDeviceId());

        HttpClient.getInstance().request("https://www.vendor.example/api/app/device/cancelGrant", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.show(activity);
            }

            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                if (result.isSuccess()) {
                    ToastUtil.showToast(activity, "解决授权成功");
                    // The row is removed when the status is 2. Otherwise the row stays and only
                    // its two grant fields are emptied.
                    if (dev.getAccreditStatus() == 2) {
                        // 直接移除授权的
                        page.removeDevice(dev);
                    } else {
                        // 清除授权信息
                        dev.setGrantUserId("");
                        // Both grant fields are cleared locally. getAccreditStatus is not changed
                        // here.
                        dev.setGrantUserKey("");
                        page.updateDevice(dev);
                    }
                } else {
                    ToastUtil.showToast(activity, result.getStatus().toString());
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(activity, code + " " + result.getStatus().message);
            }
        });
    }

    /**
     * Creates an upgrade order for the chosen config and hands its orderSn, together with the pay
     * type, to PayOrderManager. The loading dialog opened in onStart stays up through payment, and
     * is closed by the pay result handlers or by a failure branch below.
     */
    public final void createUpgradeOrder(Device dev, ConfigDiff configDiff, int payType) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", dev.getDeviceId());
        params.put("configId", configDiff.getConfigId());

        HttpClient.getInstance().request("https://www.vendor.example/api/app/order/createUpgradeOrder", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(activity, false);
            }

            @Override
            public void onSuccess(CommonResult result) {
                if (result.isSuccess()) {
                    String orderSn = "";
                    try {
                        JSONArray dataArr = result.getData();
                        // The order number comes from the first element of the data array. If
                        // reading it throws, orderSn keeps the empty default and the pay request
                        // still goes out.
                        orderSn = dataArr.getJSONObject(0).optString("orderSn");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PayOrderManager.requestPayOrder(activity, orderSn, payType, new PayCallback() {
                        @Override
                        public void onSuccess() {
                            LogConfig.logDebug("doPay onPaySuccess:" + payType);
                            // If the activity is finishing, the handler returns before marking the
                            // device and before touching the UI.
                            if (activity.isFinishing()) return;
                            // The device is marked as powering off locally before the pause, and
                            // the row is redrawn only in onPaySucceeded.
                            dev.setStatus(Device.POWER_OFF_ING);
                            try {
                                // The thread that delivers this callback sleeps for 3000 ms before
                                // the UI update is posted.
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // The UI work is posted through runOnUiThread, then the row is redrawn
                            // and the full list is reloaded.
                            activity.runOnUiThread(() -> this.onPaySucceeded(dev));
                        }

                        private void onPaySucceeded(Device dev) {
                            LoadingDialog.dismiss();
                            ToastUtil.showToast(activity, "支付成功");
                            page.updateDevice(dev);
                            page.reloadDeviceList();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            LogConfig.logInfo("doPay onError:" + payType + " code:" + code + " msg:" + msg);
                            if (activity.isFinishing()) return;
                            // On payment failure, the UI work is posted to the main thread as
                            // well. onPayFailed shows two toasts and then opens the order list.
                            activity.runOnUiThread(() -> this.onPayFailed(msg));
                        }

                        private void onPayFailed(String msg) {
                            LoadingDialog.dismiss();
                            ToastUtil.showToast(activity, "支付失败");
                            ToastUtil.showToast(activity, msg);
                            // Sends the user to the order list after a failed payment.
                            OrderListActivity.start(activity);
                        }
                    });
                } else {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(activity, result.getStatus().toString());
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                LoadingDialog.dismiss();
                // A status code of 99 is handed to AccountManager.handleServerError with the whole
                // result text. Any other code shows the usual code and message toast.
                if (result.getStatus().code == 99) {
                    AccountManager.getInstance().handleServerError(activity, result.toString());
                } else {
                    ToastUtil.showToast(activity, code + " " + result.getStatus().message);
                }
            }
        });
    }
}
