package com.syravo.vephone;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.syravo.vephone.activities.AccountPswActivity;
import com.syravo.vephone.activities.MainActivity;
import com.syravo.vephone.activities.SplashActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.OkHttpClient;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.net.HttpClient;
import app.update.UpdateChecker;
import server.AppServer;

/**
 * Test rule: the seeded backend {@link AppServer} on loopback with {@code vephone.server} pointing
 * at it, and the steps a user takes through the screens (consent, code login, opening what a
 * screen starts).
 */
public class AppSession extends ExternalResource {
    public AppServer server;
    /** Class names of every activity opened through {@link #open}. */
    public final Set<String> opened = new TreeSet<>();

    @Override
    protected void before() throws Exception {
        // A new process: the next start runs AppInitializer again (it runs once per version code).
        UpdateChecker.getInstance().versionCode = 0;
        server = new AppServer(0);
        server.seed();
        System.setProperty("vephone.server", server.origin);
    }

    @Override
    protected void after() {
        System.clearProperty("vephone.server");
        server.stop();
    }

    /** From the splash, agrees to the privacy dialog and returns the login screen it opens. */
    public AccountPswActivity agreeFromSplash() throws Exception {
        SplashActivity splash = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return open(next(splash));
    }

    /** From the splash, logs the seeded user in with an SMS code and returns the main screen. */
    public MainActivity loginFromSplash() throws Exception {
        AccountPswActivity login = agreeFromSplash();
        login.<EditText>findViewById(R.id.bpm_et_phone_number).setText(AppServer.SEED_MOBILE);
        login.findViewById(R.id.bpm_cb_agree_with).performClick();
        login.findViewById(R.id.bpm_get_verification_code).performClick();
        settle();
        login.<EditText>findViewById(R.id.bpm_et_verify_code).setText(server.sentCodes.get(AppServer.SEED_MOBILE));
        login.findViewById(R.id.bpm_btn_confirm).performClick();
        settle();
        return open(next(login));
    }

    /** Creates, starts and resumes the activity of {@code intent}, and lets the server answer. */
    public <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull(intent);
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        opened.add(type.getName());
        return activity;
    }

    /**
     * The launch mode that the manifest gives the screen {@code intent} starts, as the package
     * manager reads it (Robolectric does not route intents by it).
     */
    public static int launchMode(Intent intent) throws PackageManager.NameNotFoundException {
        return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
    }

    /** The next activity {@code activity} started, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the main looper for 1 s of its clock while the server's answers come in, then (without
     * moving the clock) until the app's HttpClient has no request out, for at most 10 s.
     */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        OkHttpClient client;
        try {
            Field field = HttpClient.class.getDeclaredField("client");
            field.setAccessible(true);
            client = (OkHttpClient) field.get(HttpClient.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < 1000 && client.dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
