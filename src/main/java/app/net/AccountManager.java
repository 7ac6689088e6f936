package app.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

import app.http.CommonResult;
import app.http.HttpCallback;
import app.util.PrefsManager;
import app.util2.ProgressListener;

import okhttp3.Request;

/**
 * The logged-in account: its login state (kept in prefs), the temporary object-storage and
 * cloud-phone credentials (STS) that the server hands out, and the dialogs that end a session.
 */
public class AccountManager {
    /** The login screen, started by class name when a session ends. */
    private static final String LOGIN_ACTIVITY = "com.syravo.vephone.activities.AccountPswActivity";
    /** Hands out the STS credentials of the logged-in user. */
    private static final String STS_URL = "https://www.service.example/api/app/user/getStsToken";
    private static final AccountManager INSTANCE = new AccountManager();

    /** Mobile number of the account; the account's name is its mobile number. */
    public String phone = "";
    public String username = "";
    public String userName = "";
    /** User id of the account, under the names the screens read it by. */
    public String userId = "";
    public String accountId = "";
    public String accountNo = "";
    /** Login token, sent as the "Authorization" header. */
    public String token = "";
    public String agentCode = "";
    public String appChannel = "official";
    /** Newest system image id, cached by the device menu. */
    public String latestImageId;

    /** STS credentials and the object-storage place they are valid for. */
    public String accessKey;
    public String secretKey;
    public String stsToken;
    public long stsExpireTime;
    public String endpoint;
    public String region;
    public String bucket;
    public String keyPrefix;

    /** Set when the server answered status 99 to the current token. */
    volatile boolean tokenRejected;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the account into memory (from prefs at start, or after a login).
     */
    public void setAccount(String phone, String userId, String token, String agentCode) {
        this.phone = phone == null ? "" : phone;
        this.username = this.phone;
        this.userName = this.phone;
        this.userId = userId == null ? "" : userId;
        this.accountId = this.userId;
        this.accountNo = this.userId;
        this.token = token == null ? "" : token;
        this.agentCode = agentCode == null ? "" : agentCode;
        this.tokenRejected = false;
    }

    /**
     * Takes the account into memory and stores it in prefs.
     */
    public void saveLogin(String phone, String userId, String token, String agentCode) {
        setAccount(phone, userId, token, agentCode);
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.putString("KEY_PHONE_NUMBER", this.phone);
        prefs.putString("KEY_USER_ID", this.userId);
        prefs.putString("KEY_TOKEN", this.token);
        prefs.putString("KEY_AGENT_CODE", this.agentCode);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * True while logged in and the server has not refused the token.
     */
    public boolean hasValidToken() {
        return isLoggedIn() && !tokenRejected;
    }

    /**
     * The server issues tokens only at login, so a refused token ends the session and opens the
     * login screen.
     */
    public void refreshToken() {
        if (isLoggedIn() && tokenRejected) {
            clearLogin();
            login(null);
        }
    }

    /**
     * Opens the login screen as a new task; {@code from} (may be null) is finished.
     */
    public void login(Activity from) {
        Context context = from != null ? from : PrefsManager.getInstance().getContext();
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (from != null) {
            from.finish();
        }
    }

    /**
     * Forgets the login (a stored mobile number stays, for the login screen; prefs cleared on log
     * off stay cleared) and the STS credentials.
     */
    private void clearLogin() {
        saveLogin(PrefsManager.getInstance().getString("KEY_PHONE_NUMBER"), "", "", "");
        accessKey = null;
        secretKey = null;
        stsToken = null;
        stsExpireTime = 0;
    }

    public boolean isStsValid() {
        return !TextUtils.isEmpty(accessKey) && System.currentTimeMillis() < stsExpireTime;
    }

    /**
     * Fetches STS credentials; the listener gets onStart, then onProgress(0, "") on success or
     * onProgress(code, message) on failure.
     */
    public void requestSts(final ProgressListener listener) {
        listener.onStart();
        HttpClient.getInstance().post(STS_URL, null, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                JSONObject sts = result.getData().optJSONObject(0);
                if (sts == null) {
                    listener.onProgress(3, "no STS credentials");
                    return;
                }
                accessKey = sts.optString("accessKey");
                secretKey = sts.optString("secretKey");
                stsToken = sts.optString("token");
                stsExpireTime = sts.optLong("expireTime");
                endpoint = sts.optString("endpoint");
                region = sts.optString("region");
                bucket = sts.optString("bucket");
                keyPrefix = sts.optString("keyPrefix");
                listener.onProgress(0, "");
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                listener.onProgress(code, result.getStatus().message);
            }
        });
    }

    /**
     * Shows {@code message}; confirming it ends the session (used after logout, logoff and a
     * password change).
     */
    public void showMessage(Activity activity, String message) {
        showDialog(activity, "提示", message, true);
    }

    /**
     * Shows {@code message} as an error; confirming it ends the session.
     */
    public void showError(Activity activity, String message) {
        showDialog(activity, "错误", message, true);
    }

    /**
     * Shows {@code message} as an error; confirming it ends the session only if the server has
     * refused the token.
     */
    public void showErrorDialog(Activity activity, String message) {
        showDialog(activity, "错误", message, false);
    }

    /** Status 99: the login has expired. */
    public void handleLoginExpired(Activity activity, String detail) {
        showError(activity, "登录已过期，请重新登录\n" + detail);
    }

    /** Status 99 answered to a request. */
    public void handleResultError(Activity activity, String detail) {
        handleLoginExpired(activity, detail);
    }

    /** Status 99 answered to a request. */
    public void handleServerError(Activity activity, String detail) {
        handleLoginExpired(activity, detail);
    }

    private void showDialog(Activity activity, String title, String message, boolean endSession) {
        Runnable end = () -> {
            if (endSession || tokenRejected) {
                clearLogin();
                login(activity);
            }
        };
        if (activity == null || activity.isFinishing()) {
            end.run();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    end.run();
                })
                .show();
    }
}
