/*
 * Runs one-time app startup. It returns at once if UpdateChecker already holds a nonzero version
 * code. Otherwise it sets up crash capture and logging, reads device and version info, restores
 * the saved account from preferences, creates the IWXAPI handle, and initializes the player and
 * startup modules.
 */
package app.update;

import android.content.Context;

import crash.CrashInitializer;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.PrefsManager;
import app.util2.LogConfig;

import zennorio.player.PlayerManager;

import app.net.AccountManager;

import startup.StartupInitializer;

public class AppInitializer {

    public static IWXAPI wxApi;

    public static void init(Context context) {
        // versionCode stays 0 until loadDeviceInfo below reads the package info, so later calls
        // return here; if that lookup fails, the next call runs everything again.
        if (UpdateChecker.getInstance().getVersionCode() != 0) {
            return;
        }

        Context applicationContext = context.getApplicationContext();

        // 初始化崩溃捕获
        CrashInitializer.init(applicationContext, "YOUR_CRASH_APP_ID", false);

        // 初始化日志工具类
        LogConfig.init(applicationContext, false);

        UpdateChecker.getInstance().loadDeviceInfo(applicationContext);

        // 初始化登录信息
        AccountManager.getInstance().setAccount(
                PrefsManager.getInstance().getString("KEY_PHONE_NUMBER"),
                PrefsManager.getInstance().getString("KEY_USER_ID"),
                PrefsManager.getInstance().getString("KEY_TOKEN"),
                PrefsManager.getInstance().getString("KEY_AGENT_CODE"));


        // 初始化微信
        createWxApi(context);

        // 初始化播放器
        PlayerManager.getInstance().init(applicationContext);

        StartupInitializer.init(applicationContext);
    }


    /**
     * Uses the caller's context as given, unlike the application context passed to the other
     * steps.
     */
    public static void createWxApi(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

}
