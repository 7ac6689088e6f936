/*
 * Holds device and version identity and drives the in-app update flow. loadDeviceInfo fills
 * deviceId, versionCode and versionName. checkForUpdate asks the server for the latest version; if
 * it is newer than versionCode, it builds pendingVersion and then either asks for install
 * permission or shows the update dialog. A failure with status code 97 takes the forced path
 * through applyForcedUpdate. showUpdateDialog reads pendingVersion and forceUpdate, so both must
 * be set first.
 */
package app.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.http.CommonResult;
import app.http.HttpCallback;
import app.ui.dialog.MessageDialog;
import app.util2.LogConfig;
import app.util2.ToastUtil;

import com.melterex.update.entity.VersionModel;

import app.net.HttpClient;

import core.AppContext;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import upgrade.UpdateDialog;

public class UpdateChecker {

    public static final UpdateChecker instance = new UpdateChecker();

    public static UpdateChecker getInstance() { return instance; }

    public String deviceId;
    /**
     * Stays 0 until loadDeviceInfo succeeds; AppInitializer treats a nonzero value as already
     * initialized.
     */
    public int versionCode = 0;
    public String versionName;
    public boolean forceUpdate; //强制更新
    /**
     * Written by both the success path and applyForcedUpdate; the latest response overwrites it.
     */
    public VersionModel pendingVersion;


    public String getDeviceId() {
        return deviceId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName(){
        return versionName;
    }




    public void checkForUpdate(Activity activity, boolean checkEveryday) {
        Map<String, Object> params = new HashMap<>();
        params.put("osType", 1);
        HttpClient.getInstance().request("https://www.vendor.example/api/app/appVersion/getLatestVersion", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onSuccess(CommonResult result) {
                if (result.isSuccess() && result.hasData()) {
                    JSONObject data;
                    try {
                        // Only the first element of the data array is read, and a parse error ends
                        // the check without a dialog.
                        data = result.getData().getJSONObject(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    int devVersion = data.optInt("devVersion", 0);
                    // The check continues only for a strictly greater devVersion: with 12
                    // installed, a server 12 stops here and 13 continues; a missing devVersion
                    // reads as 0.
                    if (devVersion <= getVersionCode()) {
                        return;
                    }

                    String appVersion = data.optString("appVersion");
                    String appDownloadUrl = data.optString("appDownloadUrl");
                    String releaseNotes = data.optString("releaseNotes");
                    // Only the value 1 forces the update; a missing or other value leaves it
                    // optional.
                    forceUpdate = data.optInt("forceUpdate", 0) == 1;

                    pendingVersion = new VersionModel();
                    pendingVersion.setVersionCode(devVersion);
                    pendingVersion.setVersionName(appVersion);
                    pendingVersion.setContent(releaseNotes);
                    pendingVersion.setUrl(appDownloadUrl);
                    pendingVersion.setUpdateTitle("发现新版本");
                    // canInstallPackages asks the system on API 26 and above and reports true on
                    // older versions.
                    boolean hasPermission = canInstallPackages(activity);
                    LogConfig.logDebug("checkUpdate hasPermission :" + hasPermission);

                    if( hasPermission== false){
                        // Without permission, the update dialog is not shown here; the grant
                        // button only opens settings, and nothing here shows the dialog
                        // afterwards.
                        MessageDialog.showConfirmDialog(activity, "发现新版本", "App有新版本，您需要授权同意App安装权限才能更新",
                                "拒绝", "去授权",true, (dialog, which) -> {
                                    dialog.dismiss();
                                    ToastUtil.showToast(activity, "无法安装更新");
                                }, (dialog, which) -> {
                                    // 去授权安装
                                    openInstallSettings(activity);
                                    dialog.dismiss();
                                });
                    }else {
                        // The dialog's flag is true only when checkEveryday and forceUpdate are
                        // both false; any other combination passes false.
                        showUpdateDialog(activity, checkEveryday == false && forceUpdate == false);
                    }

                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                // A failure with status code 97 whose data parses becomes a mandatory update;
                // other failure codes are ignored.
                if(result.getStatus().code == 97) {
                    JSONObject versionJson;
                    try {
                        versionJson = result.getData().getJSONObject(0);
                        applyForcedUpdate(activity, versionJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Unlike the success path, this compares no versions and checks no install permission before
     * showing the dialog with forceUpdate true.
     */
    public final void applyForcedUpdate(Activity activity, JSONObject data) {
        int devVersion = data.optInt("devVersion", 0);
        String appVersion = data.optString("appVersion");
        String appDownloadUrl = data.optString("appDownloadUrl");
        String releaseNotes = data.optString("releaseNotes");
        pendingVersion = new VersionModel();
        pendingVersion.setVersionCode(devVersion);
        pendingVersion.setVersionName(appVersion);
        pendingVersion.setContent(releaseNotes);
        pendingVersion.setUrl(appDownloadUrl);
        pendingVersion.setUpdateTitle("强制更新");
        forceUpdate = true;
        showUpdateDialog(activity, false);
    }


    /**
     * 获取设备标识和版本信息
     */
    @SuppressLint("HardwareIds")
    public void loadDeviceInfo(Context context) {
        // 设备标识获取
        deviceId = Build.SERIAL;
        // The id falls back from the serial number to ANDROID_ID when the serial is empty or
        // "unknown" in any case, then to the device model when ANDROID_ID is also empty.
        if (TextUtils.isEmpty(deviceId) || "unknown".equalsIgnoreCase(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Build.MODEL;
        }

        // 获取版本号和版本名称
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, both version fields keep their previous values.
            versionCode = pi.versionCode;
            versionName = pi.versionName;

            LogConfig.logDebug("versionCode:" + versionCode + "  versionName:" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void openInstallSettings(Activity activity){
        // API 26 and above open this app's unknown-sources page for a result; older versions open
        // the general security settings, with a toast if no activity handles it.
        if (Build.VERSION.SDK_INT >= 26) {
            // 跳转到本应用的安装未知应用权限页面
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            intent.setData(Uri.parse("package:" + AppContext.getPackageName()));
            activity.startActivityForResult(intent, 10086);
        } else {
            // 打开系统安全设置页面
            try {
                Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(activity, "请在系统设置中开启“未知来源”安装权限");
            }
        }
    }

    /**
     * The parameter goes to setCheckEveryday; the dialog's content comes from pendingVersion and
     * its force flag from the forceUpdate field.
     */
    public void showUpdateDialog(Activity activity, boolean checkEveryday) {
        LogConfig.logDebug("startUpdate checkEveryday:" + checkEveryday);
        UpdateDialog dialog = new UpdateDialog.Builder(activity, null)
                .setVersionModel(pendingVersion)
                .setStatusText(activity.getString(2131689530))
                .setConfirmText("立即升级")
                .setForceUpdate(forceUpdate) // 强制更新
                .setCheckEveryday(checkEveryday)
                .setDownloaded(false)
                .setUpdateNow(true)
                .build();

        dialog.show();
    }

    public final boolean canInstallPackages(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            // Reports whether the user has allowed this app to request package installs.
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }
}
