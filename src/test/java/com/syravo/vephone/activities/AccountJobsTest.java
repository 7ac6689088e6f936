/*
 * Exercises each account flow through the real screens. A shared AppSession logs in or agrees from
 * the splash, helpers fill an AccountPswActivity field and press confirm, and results are checked
 * in three places: toasts and dialogs on screen, the next started intent, and the server's own
 * records of sent codes, user rows and version answer. Direct HTTP calls with a stored token act
 * as a second client, showing whether the server still accepts that token. Some tests reset fields
 * of the AccountManager and UpdateChecker instances before they start.
 */
package com.syravo.vephone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syravo.vephone.AppSession;
import com.syravo.vephone.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.net.AccountManager;
import app.update.UpdateChecker;
import app.util.PrefsManager;
import server.AppServer;

/**
 * The account jobs, run from the splash through the screens against {@link AppServer} on
 * loopback: code and password login, setting and resetting the password, log off, log out, the
 * login history, the about screen's update check, and a stored login across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A number the seeded server has no user for, so a code login with it creates one.
     */
    private static final String NEW_MOBILE = "13700000000";

    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void codeLoginOfNewNumberCountsDownRefusesWrongCodeAndSetsPassword() throws Exception {
        AccountPswActivity login = app.agreeFromSplash();
        // agreeFromSplash lands in mode 1, code login; the tests below also see 2 for password
        // login, 3 for setting a new number's password, 4 for reset and 5 for log off.
        assertEquals(1, login.uiType);
        login.<EditText>findViewById(R.id.bpm_et_phone_number).setText(NEW_MOBILE);
        login.findViewById(R.id.bpm_cb_agree_with).performClick();
        TextView send = login.findViewById(R.id.bpm_get_verification_code);
        send.performClick();
        AppSession.settle();
        assertFalse(send.isEnabled());
        // After settle the countdown may already have ticked once, so both 60(s) and 59(s) pass;
        // idling the main looper 60 s then runs it out and re-enables the button.
        assertTrue(send.getText().toString().matches("(60|59)\\(s\\)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals(login.getString(R.string.get_verification_code), send.getText().toString());

        // The server records each code it sends, so the test reads the real code from there.
        String code = app.server.sentCodes.get(NEW_MOBILE);
        // Picks a code that cannot match: for a sent 000000 it types 111111, for anything else
        // 000000.
        confirm(login, R.id.bpm_et_verify_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code starts no screen and creates no user on the server.
        assertNull(AppSession.next(login));
        assertNull(app.server.user(NEW_MOBILE));

        confirm(login, R.id.bpm_et_verify_code, code);
        // A new number's first login moves to mode 3, and the server stores the user with an empty
        // password.
        assertEquals(3, login.uiType);
        assertEquals("", app.server.user(NEW_MOBILE).getString("password"));
        // abc is refused for its length and abcdef/abcdeg for mismatch; neither reaches the
        // server, whose password stays empty.
        confirmPasswords(login, "abc", "abc");
        assertEquals(login.getString(R.string.password_length_error), ShadowToast.getTextOfLatestToast());
        confirmPasswords(login, "abcdef", "abcdeg");
        assertEquals(login.getString(R.string.password_is_not_same), ShadowToast.getTextOfLatestToast());
        assertEquals("", app.server.user(NEW_MOBILE).getString("password"));

        // Matching passwords reach the server, start MainActivity and leave the number in prefs.
        confirmPasswords(login, "abcdef", "abcdef");
        assertEquals(MainActivity.class.getName(), AppSession.next(login).getComponent().getClassName());
        assertEquals("abcdef", app.server.user(NEW_MOBILE).getString("password"));
        assertEquals(NEW_MOBILE, PrefsManager.getInstance().getString("KEY_PHONE_NUMBER"));
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenOpensMain() throws Exception {
        AccountPswActivity login = app.agreeFromSplash();
        // The mode toggle switches the screen to password login, mode 2.
        login.findViewById(R.id.bpm_login_mode).performClick();
        assertEquals(2, login.uiType);
        login.<EditText>findViewById(R.id.bpm_et_phone_number).setText(AppServer.SEED_MOBILE);
        login.findViewById(R.id.bpm_cb_agree_with).performClick();

        // A wrong password shows the server's refusal and starts nothing.
        confirm(login, R.id.bpm_et_password1, "wrong-password");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AppSession.next(login));

        confirm(login, R.id.bpm_et_password1, AppServer.SEED_PASSWORD);
        MainActivity main = app.open(AppSession.next(login));
        assertEquals(AppServer.SEED_USER_ID, PrefsManager.getInstance().getString("KEY_USER_ID"));
        // The token stored in prefs is accepted by a direct request, which answers status 0.
        assertEquals(0, call("device/getDeviceConfigList", PrefsManager.getInstance().getString("KEY_TOKEN")));
        assertTrue(main.homeFragment != null);
    }

    @Test
    public void resetPasswordFromPersonInfoChangesItAndEndsTheSession() throws Exception {
        PersonInfoActivity info = openPersonInfo(app.loginFromSplash());
        // Tapping the phone number opens reset mode, 4, with the logged-in number already filled
        // in.
        info.findViewById(R.id.phonenum).performClick();
        AccountPswActivity reset = app.open(AppSession.next(info));
        assertEquals(4, reset.uiType);
        assertEquals(AppServer.SEED_MOBILE, reset.phoneInput.getText().toString());
        reset.findViewById(R.id.bpm_get_verification_code).performClick();
        AppSession.settle();
        // The code sent to the seeded number is typed in from the server's record.
        reset.<EditText>findViewById(R.id.bpm_et_verify_code).setText(app.server.sentCodes.get(AppServer.SEED_MOBILE));

        confirmPasswords(reset, "654321", "654320");
        assertEquals(reset.getString(R.string.password_is_not_same), ShadowToast.getTextOfLatestToast());
        confirmPasswords(reset, "654321", "654321");
        assertEquals("654321", app.server.user(AppServer.SEED_MOBILE).getString("password"));
        // After the change a dialog confirms it; agreeing clears the stored token and starts the
        // login screen, so the old session is over.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(reset.getString(R.string.success_change_pwd), shadowOf(dialog).getMessage().toString());
        agree(dialog);
        assertLoginScreen(AppSession.next(reset));
        assertEquals("", PrefsManager.getInstance().getString("KEY_TOKEN"));

        // The info screen behind it still closes with its back button.
        info.findViewById(R.id.imgBtn_Back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void logoffRefusesWrongCodeThenDeletesAccountClearsPrefsAndShowsLogin() throws Exception {
        PersonInfoActivity info = openPersonInfo(app.loginFromSplash());
        // The name-modify entry opens log-off mode, 5.
        info.findViewById(R.id.tv_namemodify).performClick();
        AccountPswActivity logoff = app.open(AppSession.next(info));
        assertEquals(5, logoff.uiType);
        logoff.findViewById(R.id.bpm_get_verification_code).performClick();
        AppSession.settle();
        String code = app.server.sentCodes.get(AppServer.SEED_MOBILE);

        confirm(logoff, R.id.bpm_et_verify_code, code.equals("000000") ? "111111" : "000000");
        // In log-off mode confirm shows a custom dialog, and the request's outcome appears only
        // after its OK button and a settle.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
        AppSession.settle();
        // The wrong code is reported with the server's message, and the user still exists.
        assertEquals("2 验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(app.server.user(AppServer.SEED_MOBILE) != null);

        confirm(logoff, R.id.bpm_et_verify_code, code);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
        AppSession.settle();
        // With the right code the user is deleted; agreeing then starts the login screen and
        // clears the number, the token and the privacy-agreement flag in prefs.
        assertNull(app.server.user(AppServer.SEED_MOBILE));
        agree(ShadowAlertDialog.getLatestAlertDialog());
        assertLoginScreen(AppSession.next(logoff));
        assertEquals("", PrefsManager.getInstance().getString("KEY_PHONE_NUMBER"));
        assertEquals("", PrefsManager.getInstance().getString("KEY_TOKEN"));
        assertFalse(PrefsManager.getInstance().getBoolean("KEY_PRIVACY_AGREEMENT_FIRST", false));
    }

    @Test
    public void logoutFromSettingsEndsSessionAlsoWhenServerAnswers99() throws Exception {
        SettingsActivity settings = openSettings(app.loginFromSplash());
        // The token is kept before logout so it can be tried against the server afterwards.
        String token = AccountManager.getInstance().token;
        settings.findViewById(R.id.logoutButton).performClick();
        AppSession.settle();
        assertLoggedOut(settings);
        // The server now rejects the old token with status 99.
        assertEquals(99, call("device/getDeviceConfigList", token));

        AccountPswActivity login = app.open(AppSession.next(settings));
        // After logout the login screen opens in password mode; only the password is typed, and
        // the login still leads to main.
        assertEquals(2, login.uiType);
        login.<EditText>findViewById(R.id.bpm_et_password1).setText(AppServer.SEED_PASSWORD);
        login.findViewById(R.id.bpm_btn_confirm).performClick();
        AppSession.settle();
        settings = openSettings(app.open(AppSession.next(login)));
        // With every token expired the logout request is answered 99, yet the app ends the session
        // the same way.
        app.server.expireTokens();
        settings.findViewById(R.id.logoutButton).performClick();
        AppSession.settle();
        assertLoggedOut(settings);
    }

    @Test
    public void loginHistoryPagesTheServersLoginsWithTheirPlaces() throws Exception {
        SettingsActivity settings = openSettings(app.loginFromSplash());
        // Nine password logins made straight to the server, on top of the code login from the
        // splash, give ten history entries.
        for (int i = 0; i < 9; i++) {
            assertEquals(0, call("user/login", null, new JSONObject().put("mobile", AppServer.SEED_MOBILE)
                    .put("password", AppServer.SEED_PASSWORD)));
        }
        settings.findViewById(R.id.loginHistoryLayout).performClick();
        LoginHistoryActivity history = app.open(AppSession.next(settings));
        // The first page holds 8 of the 10, and the newest row ends with the password login type
        // and place.
        assertEquals(8, history.getItems().size());
        String row = history.recyclerView.getChildAt(0).<TextView>findViewById(R.id.item_extra2).getText().toString();
        assertTrue(row, row.endsWith(" | 密码登录 | 本机"));

        // Loading more brings all 10, with the oldest entry, the splash's code login, last; a
        // further load adds nothing.
        history.refreshLayout.autoLoadMore();
        AppSession.settle();
        assertEquals(10, history.getItems().size());
        assertEquals("验证码登录", history.getItems().get(9).getLoginTypeName());
        history.refreshLayout.autoLoadMore();
        AppSession.settle();
        assertEquals(10, history.getItems().size());
    }

    @Test
    public void aboutShowsVersionAndOffersOptionalAndForcedUpdates() throws Exception {
        SettingsActivity settings = openSettings(app.loginFromSplash());
        settings.findViewById(R.id.aboutLayout).performClick();
        AboutActivity about = app.open(AppSession.next(settings));
        // The installed version is 1.0.0 and the server's default answer offers nothing newer, so
        // the update button is hidden.
        assertEquals("当前版本：1.0.0", about.<TextView>findViewById(R.id.tv_version).getText().toString());
        assertEquals("已是最新版本", about.versionText.getText().toString());
        assertEquals(View.GONE, about.updateButton.getVisibility());

        // Raising the server's devVersion to 2 and appVersion to 1.1.0 makes the next About screen
        // offer the update.
        app.server.version.put("devVersion", 2).put("appVersion", "1.1.0");
        settings.findViewById(R.id.aboutLayout).performClick();
        about = app.open(AppSession.next(settings));
        assertEquals("最新版本: 1.1.0", about.versionText.getText().toString());
        assertEquals(View.VISIBLE, about.updateButton.getVisibility());
        // Robolectric's package manager is set to allow install requests before the update click.
        shadowOf(about.getPackageManager()).setCanRequestPackageInstalls(true);
        about.updateButton.performClick();
        AppSession.settle();
        // Without forceUpdate the dialog is cancelable and keeps its negative button.
        assertUpdateDialog("发现新版本 1.1.0", false);

        // forceUpdate 1 makes the same click show a dialog that cannot be cancelled and has no
        // negative button.
        app.server.version.put("forceUpdate", 1);
        about.updateButton.performClick();
        AppSession.settle();
        assertUpdateDialog("发现新版本 1.1.0", true);
    }

    @Test
    public void status97AtStartForcesTheUpdate() throws Exception {
        // The UpdateChecker instance outlives a single screen, so its force flag is cleared first;
        // a forced dialog must then come from the server's versionRequired answer during the
        // splash.
        UpdateChecker.getInstance().forceUpdate = false;
        app.server.version.put("devVersion", 2).put("appVersion", "1.1.0");
        app.server.versionRequired = true;
        app.loginFromSplash();
        assertUpdateDialog("强制更新 1.1.0", true);
    }

    @Test
    public void storedLoginSurvivesRestartAndExpiredTokenSendsToLogin() throws Exception {
        // After a login, a restart goes straight to main and builds the home fragment.
        app.loginFromSplash();
        MainActivity main = app.open(restart());
        assertTrue(main.homeFragment != null);

        // With expired tokens the restarted main screen builds no home fragment and shows a
        // dialog; agreeing starts login with the token cleared.
        app.server.expireTokens();
        main = app.open(restart());
        assertNull(main.homeFragment);
        agree(ShadowAlertDialog.getLatestAlertDialog());
        assertLoginScreen(AppSession.next(main));
        assertEquals("", PrefsManager.getInstance().getString("KEY_TOKEN"));
    }

    /** Starts the app again as a new process would, and returns what the splash opens. */
    private Intent restart() throws Exception {
        // Clearing the account and the cached version code acts as a new process would; prefs are
        // left as they are, and the splash must start main.
        AccountManager.getInstance().setAccount(null, null, null, null);
        UpdateChecker.getInstance().versionCode = 0;
        SplashActivity splash = app.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Intent next = AppSession.next(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private PersonInfoActivity openPersonInfo(MainActivity main) throws Exception {
        // The service tab's view holds both the info and the settings entries.
        main.findViewById(R.id.tab_service).performClick();
        AppSession.settle();
        main.serviceFragment.getView().findViewById(R.id.v_detail).performClick();
        return app.open(AppSession.next(main));
    }

    private SettingsActivity openSettings(MainActivity main) throws Exception {
        main.findViewById(R.id.tab_service).performClick();
        AppSession.settle();
        main.serviceFragment.getView().findViewById(R.id.v_settings).performClick();
        return app.open(AppSession.next(main));
    }

    /**
     * Types into one field, presses confirm and lets the resulting work settle.
     */
    private static void confirm(AccountPswActivity screen, int field, String text) throws Exception {
        screen.<EditText>findViewById(field).setText(text);
        screen.findViewById(R.id.bpm_btn_confirm).performClick();
        AppSession.settle();
    }

    /**
     * Sets the second password field first, then confirm fills the first field and presses
     * confirm.
     */
    private static void confirmPasswords(AccountPswActivity screen, String first, String second) throws Exception {
        screen.<EditText>findViewById(R.id.bpm_et_password2).setText(second);
        confirm(screen, R.id.bpm_et_password1, first);
    }

    private static void assertLoginScreen(Intent intent) {
        assertEquals(AccountPswActivity.class.getName(), intent.getComponent().getClassName());
    }

    private static void assertLoggedOut(Activity settings) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登出成功", shadowOf(dialog).getMessage().toString());
        agree(dialog);
        assertEquals("", PrefsManager.getInstance().getString("KEY_TOKEN"));
        // peek leaves the started intent in place, so a caller can still read it with next.
        assertLoginScreen(shadowOf(settings).peekNextStartedActivity());
    }

    private static void agree(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the work the button posts runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertUpdateDialog(String title, boolean forced) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(!forced, shadowOf(dialog).isCancelable());
        // Forced means not cancelable and the negative button gone; optional means the reverse.
        assertEquals(forced ? View.GONE : View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    /** Status code of a request made straight to the server, as another client would. */
    private int call(String path, String token) throws Exception {
        return call(path, token, new JSONObject());
    }

    /**
     * Posts the JSON body to /api/app/ plus the path, with the token as Authorization when it is
     * given, and returns status.code from the reply.
     */
    private int call(String path, String token, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.origin + "/api/app/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(answer).getJSONObject("status").getInt("code");
    }
}
