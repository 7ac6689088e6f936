/*
 * Runs the phone play screen end to end under Robolectric: each test logs in through AppSession,
 * taps a device in the DeviceListFragment list, builds PhonePlayActivity from the intent that tap
 * started, and then checks what the pod records held by CloudServer received, such as the start
 * request, keys, nav bar state, clipboard, screenshots and close reason. The fields cloud and
 * podSide are set by pods() before each test, while main, controller and play are filled by tap(),
 * so tap() or playFirst() must run before any helper that reads play. Two wait helpers drive the
 * main looper: waitFor sleeps real time in step with the clock, and settleUntil advances the
 * looper through AppSession.settle. leave() stops the engine after every test.
 */
package com.syravo.vephone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ss.bytertc.engine.PodSide;
import com.syravo.vephone.AppSession;
import com.syravo.vephone.R;
import com.volcengine.cloudphone.apiservice.AudioService;
import com.volcengine.phone.VePhoneEngine;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.device.menu.DeviceListFragment;
import app.net.AccountManager;
import app.util.PrefsManager;
import app.update.DeviceObserver;
import server.CloudPodSide;
import server.CloudServer;

/**
 * Playing a cloud phone as a user does: logged in, a running device tapped in the device list,
 * its stream in PhonePlayActivity through PlayerManager, TelriBexEngine and VePhoneEngine, on the
 * app's backend and the cloud's stand-ins on one loopback origin. The seeded devices' pods are
 * product-CONFIGID / DEVICEID.
 */
@RunWith(RobolectricTestRunner.class)
public class PhonePlayJobsTest {
    /**
     * Device ids of the pods seeded under product-1 and product-2; the tests rely on the list's
     * first entry being FIRST, since tap(0) yields a start request for product-1.
     */
    private static final String FIRST = "d-10001-001";
    private static final String SECOND = "d-10001-002";
    @Rule
    public final AppSession app = new AppSession();
    private CloudServer cloud;
    private CloudPodSide podSide;
    private MainActivity main;
    private ActivityController<PhonePlayActivity> controller;
    private PhonePlayActivity play;

    /**
     * Runs before each test, so every test starts with the same three pods and no start failures
     * queued.
     */
    @Before
    public void pods() {
        cloud = CloudServer.attach(app.server);
        podSide = CloudPodSide.install(cloud);
        cloud.addPod("product-1", FIRST);
        cloud.addPod("product-2", SECOND);
        cloud.addPod("product-3", "d-10001-003");
    }

    /** Ends what a test left playing (Robolectric's back press finishes without the screen's finish). */
    @After
    public void leave() throws Exception {
        // Stops whatever session a test left running, then settles the looper so the stop's
        // callbacks run before the next test.
        VePhoneEngine.getInstance().stop();
        AppSession.settle();
        // Resets PodSide with null, the same call that the no-first-frame test makes before
        // tapping, so no pod behaviour carries into the next test.
        PodSide.install(null);
    }

    /** Logs in (once) and taps the index-th device of the list; returns the play screen it opens. */
    private PhonePlayActivity tap(int index) throws Exception {
        // Logs in only on the first tap of a test; a later tap reuses the same main screen and its
        // device list.
        if (main == null) {
            main = app.loginFromSplash();
        }
        // Waits until the list holds more than index entries, so index 0 needs at least one device
        // before the tap.
        assertTrue(waitFor(() -> main.homeFragment != null && main.homeFragment.deviceRepository != null
                && main.homeFragment.deviceRepository.getDataSize() > index, 5));
        DeviceListFragment home = main.homeFragment;
        // The click starts the play screen's intent; AppSession.next(main) picks up that intent
        // and setup() takes the activity through create, start and resume.
        home.onDeviceClicked(home.deviceRepository.getData().get(index));
        AppSession.settle();
        controller = Robolectric.buildActivity(PhonePlayActivity.class, AppSession.next(main)).setup();
        play = controller.get();
        return play;
    }

    /** Taps the first device and waits for its first frame. */
    private PhonePlayActivity playFirst() throws Exception {
        tap(0);
        // Nine seconds of looper steps are allowed for the first frame; streaming() is the signal.
        assertTrue("no first frame", waitFor(this::streaming, 9));
        return play;
    }

    /**
     * The loading view turning GONE is taken as the first frame having arrived.
     */
    private boolean streaming() {
        return play.loadingView.getVisibility() == View.GONE;
    }

    /**
     * Runs the main looper in step with the clock while the threads answer (so that the SDK's
     * watchdogs see real time), until the condition holds or seconds passed.
     */
    private static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Each step sleeps 100 ms and advances the looper clock by 100 ms, so seconds = 5 allows
        // at most 50 steps; the condition is checked once more after the loop so a result arriving
        // in the last step still counts.
        for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.getAsBoolean();
    }

    /** Runs the looper 1 s of its clock per 0.3 s (for waits on the screen's own timers) until the condition holds. */
    private static boolean settleUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Here seconds counts settle calls, each one second of looper clock per the comment above,
        // so 60 allows up to 60 settles, about 18 s of real time.
        for (int i = 0; i < seconds && !condition.getAsBoolean(); i++) {
            AppSession.settle();
        }
        return condition.getAsBoolean();
    }

    private CloudServer.Pod pod(String id) {
        return cloud.pods.get(id);
    }

    /** The newest shown confirm dialog (of DialogHelper or BasePlayActivity), or null. */
    private static Dialog confirmDialog() {
        // Walks the shown dialogs newest first and skips dismissed ones, so a closed earlier
        // dialog never masks the current one.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && (shown.get(i).findViewById(R.id.tv_alert_content) != null
                    || shown.get(i).findViewById(R.id.confirm_content) != null)) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static String dialogText() {
        Dialog dialog = confirmDialog();
        // Prefers the tv_alert_content text and falls back to confirm_content; with no dialog
        // shown the result is "", so settleUntil keeps waiting on equals or startsWith checks
        // instead of throwing.
        TextView text = dialog == null ? null : dialog.findViewById(R.id.tv_alert_content);
        text = text != null || dialog == null ? text : dialog.findViewById(R.id.confirm_content);
        return text == null ? "" : String.valueOf(text.getText());
    }

    private static void clickInDialog(int id) {
        // Throws a NullPointerException, failing the test, when no matching dialog is showing.
        confirmDialog().findViewById(id).performClick();
    }

    /** Opens the control panel with the floating button and returns its view. */
    private View panel() {
        // Clicking the floating button must show controlDialog; the root view found through
        // view_exit is then used to look up all panel controls.
        play.floatView.clickTarget.performClick();
        assertTrue(play.controlDialog.isShowing());
        return play.controlDialog.findViewById(R.id.view_exit).getRootView();
    }

    /** Whether the last key that the pod got has this key code. */
    private static boolean lastKeyIs(CloudServer.Pod pod, int keyCode) {
        // The leading space keeps the match exact: for KEYCODE_BACK (4) the suffix is " 4", which
        // an entry ending in " 24" does not match.
        return !pod.keys.isEmpty() && pod.keys.get(pod.keys.size() - 1).endsWith(" " + keyCode);
    }

    // ---- the stream ------------------------------------------------------------------------------

    @Test
    public void theStreamStartsWithTheAccountTheDeviceAndTheSettingsAfterARetry() throws Exception {
        // Logs in first so the settings screen can be opened before any device is tapped.
        main = app.loginFromSplash();
        DeviceSettingActivity.start(main);
        DeviceSettingActivity settings = app.open(AppSession.next(main));
        // Toggling this switch is what the Gravity flag of InnerExtra reflects in the start
        // request below.
        settings.findViewById(R.id.switch_mock_spirit_level).performClick();
        ((Spinner) settings.findViewById(R.id.spinner_recycle_time)).setSelection(2);
        // The recycle time expected in AutoRecycleTime is the value at the spinner's selected
        // position 2 of second_values.
        int recycle = settings.getResources().getIntArray(R.array.second_values)[2];
        settings.finish();
        // The first pod start fails with code 50000, so the screen has to go through its retry
        // path before streaming.
        cloud.failNextPodStart(50000, "pod busy");

        tap(0);
        // Before the first frame the loading view is shown and the stream container is kept
        // invisible, not gone.
        assertEquals(View.VISIBLE, play.loadingView.getVisibility());
        assertEquals(View.INVISIBLE, play.streamContainer.getVisibility());
        assertTrue("no first frame after the retry: retry " + play.retryCount + ", " + cloud.requests,
                waitFor(this::streaming, 15));
        assertEquals(View.VISIBLE, play.streamContainer.getVisibility());
        assertTrue(play.streamContainer.getChildCount() > 0);
        // After a successful retry the retry counter is back at 0.
        assertEquals(0, play.retryCount);

        JSONObject start = pod(FIRST).startRequest;
        // ClientUserId carries an Android- prefix, and AccountId is the logged-in account's access
        // key.
        assertTrue(start.getString("ClientUserId").startsWith("Android-"));
        assertEquals(AccountManager.getInstance().accessKey, start.getString("AccountId"));
        assertEquals("product-1", start.getString("ProductId"));
        assertEquals(15302, start.getInt("VideoStreamProfileId"));
        assertEquals(recycle, start.getInt("AutoRecycleTime"));
        assertEquals("true", start.getJSONObject("InnerExtra").getString("Gravity"));
        assertEquals("false", start.getJSONObject("InnerExtra").getString("Location"));
        assertTrue(start.getBoolean("EnableLocalKeyboard"));
    }

    @Test
    public void aRetryPendingWhenTheScreenIsLeftReachesThePodAfterReturning() throws Exception {
        // Queues one start failure so the screen schedules a retry; retryCount reaching 1 shows
        // the retry is pending and the pod has not started yet.
        cloud.failNextPodStart(50000, "pod busy");
        tap(0);
        assertTrue(waitFor(() -> play.retryCount == 1, 5));
        assertFalse(pod(FIRST).started);
        // Stops and restarts the same activity; the pending retry must still reach the pod after
        // resume.
        controller.pause().stop();
        controller.restart().resume();
        assertTrue("no first frame after the retry: " + cloud.requests,
                waitFor(() -> pod(FIRST).started && streaming(), 15));
    }

    @Test
    public void withoutAFirstFrameTheScreenRetriesRestartsTheAgentAndGivesUp() throws Exception {
        // With PodSide reset to null the pod never produces a first frame, driving the screen
        // through every retry.
        PodSide.install(null);
        tap(0);
        // retryCount of -1 marks that the screen gave up; on the way it asks the backend to
        // force-stop the agent on the device.
        assertTrue(settleUntil(() -> play.retryCount == -1, 60));
        assertTrue(app.server.deviceCommands.contains(FIRST + " am force-stop com.android.agent"));
        assertTrue(settleUntil(() -> dialogText().startsWith("连接云机失败"), 20));
        // The loading view stays up behind the failure dialog; confirming that dialog finishes the
        // screen.
        assertEquals(View.VISIBLE, play.loadingView.getVisibility());
        clickInDialog(R.id.btn_alert_ok);
        assertTrue(play.isFinishing());
    }

    // ---- the control panel -----------------------------------------------------------------------

    @Test
    public void panelSwitchesReachThePod() throws Exception {
        playFirst();
        View panel = panel();
        CloudServer.Pod pod = pod(FIRST);

        Spinner quality = panel.findViewById(R.id.spinner_quality);
        // Quality position 2 changes the pod's stream profile and is stored under
        // KEY_CLOUD_PHONE_QUALITY, whose default when unset is 1.
        quality.setSelection(2);
        assertTrue(waitFor(() -> pod.videoStreamProfileId == 12115, 3));
        assertEquals(2, PrefsManager.getInstance().getInt("KEY_CLOUD_PHONE_QUALITY", 1));

        SwitchCompat voice = panel.findViewById(R.id.sw_voice);
        assertEquals("声音", String.valueOf(voice.getText()));
        // Sound starts on; clicking the switch mutes the engine's audio.
        assertTrue(voice.isChecked());
        assertFalse(VePhoneEngine.getInstance().isAudioMuted());
        voice.performClick();
        assertTrue(VePhoneEngine.getInstance().isAudioMuted());

        // The inner radio button sets the pod's nav bar status to 1 and the outside one sets it
        // back to 0.
        panel.findViewById(R.id.rb_inner).performClick();
        assertTrue(waitFor(() -> pod.navBarStatus == 1, 3));
        panel.findViewById(R.id.rb_outside).performClick();
        assertTrue(waitFor(() -> pod.navBarStatus == 0, 3));

        // Turning local input off leaves the engine's keyboard type at 0.
        panel.findViewById(R.id.sw_localInput).performClick();
        assertEquals(0, VePhoneEngine.getInstance().getLocalInputManager().getKeyboardType());
        panel.findViewById(R.id.rb_inner).performClick();
        assertTrue(waitFor(() -> pod.navBarStatus == 1, 3));
        // Fullscreen sets the nav bar status back to 0 and attaches the screen's own navigateView,
        // whose three buttons then send back, home and recent-apps keys to the pod.
        panel.findViewById(R.id.sw_fullscreen).performClick();
        assertTrue(waitFor(() -> pod.navBarStatus == 0, 3));
        assertTrue(play.navigateView.getParent() != null);

        play.navigateView.backButton.performClick();
        assertTrue(waitFor(() -> lastKeyIs(pod, KeyEvent.KEYCODE_BACK), 3));
        play.navigateView.homeButton.performClick();
        assertTrue(waitFor(() -> lastKeyIs(pod, KeyEvent.KEYCODE_HOME), 3));
        play.navigateView.recentButton.performClick();
        assertTrue(waitFor(() -> lastKeyIs(pod, KeyEvent.KEYCODE_APP_SWITCH), 3));
    }

    @Test
    public void clipboardSyncsBothWays() throws Exception {
        playFirst();
        ClipboardManager local = (ClipboardManager) play.getSystemService(Context.CLIPBOARD_SERVICE);
        local.setPrimaryClip(ClipData.newPlainText("t", "from phone"));
        View panel = panel();
        // The test expects the local clip to reach the pod after the switch has been toggled off
        // and on again.
        panel.findViewById(R.id.sw_clipBoard).performClick();
        panel.findViewById(R.id.sw_clipBoard).performClick();
        CloudServer.Pod pod = pod(FIRST);
        assertTrue(waitFor(() -> pod.clipboard.contains("from phone"), 3));

        // A clipboard change on the pod must show up as the phone's primary clip.
        podSide.setClipboard(pod, "from pod");
        assertTrue(waitFor(() -> "from pod".contentEquals(local.getPrimaryClip().getItemAt(0).getText()), 3));
    }

    @Test
    public void screenshotIsTakenOnThePod() throws Exception {
        playFirst();
        panel().findViewById(R.id.tv_screenshot).performClick();
        assertTrue(waitFor(() -> !pod(FIRST).screenshots.isEmpty(), 3));
        // A screenshot taken on the pod is confirmed to the user by a toast.
        assertEquals("截图成功，请进入图库查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rebootGoesThroughTheBackendAndLeaves() throws Exception {
        playFirst();
        // Online status 3 is set before the reboot; the backend reboot path leaves it at 1, the
        // screen finishes, DeviceObserver watches the device, and the pod session is closed.
        app.server.device(FIRST).getJSONObject("volcPodInfo").put("online", 3);
        panel().findViewById(R.id.tv_reboot).performClick();
        clickInDialog(R.id.btn_confirm);
        assertTrue(waitFor(play::isFinishing, 3));
        assertEquals(1, app.server.device(FIRST).getJSONObject("volcPodInfo").getInt("online"));
        assertTrue(DeviceObserver.getInstance().observers.containsKey(FIRST));
        assertTrue(waitFor(() -> pod(FIRST).closeReason >= 0, 10));
    }

    @Test
    public void nextAndPreviousDeviceOfTheGroup() throws Exception {
        playFirst();
        View panel = panel();
        // On the first device of the group the previous button is invisible; moving to SECOND
        // hides the next button and leaves getNextDevice() null.
        assertEquals(View.INVISIBLE, play.prevDeviceButton.getVisibility());
        play.nextDeviceButton.performClick();
        assertTrue(waitFor(() -> pod(SECOND).started && streaming(), 10));
        assertEquals(SECOND, play.device.getDeviceId());
        assertEquals(View.INVISIBLE, play.nextDeviceButton.getVisibility());
        assertNull(play.getNextDevice());
        // The panel's device id label follows the switch to the second device.
        assertTrue(String.valueOf(((TextView) panel.findViewById(R.id.tv_deviceId)).getText()).contains("002"));

        play.prevDeviceButton.performClick();
        assertTrue(waitFor(() -> FIRST.equals(play.device.getDeviceId()) && streaming(), 10));
    }

    @Test
    public void cloudSpaceOpensFromThePanel() throws Exception {
        playFirst();
        panel().findViewById(R.id.tv_uploadFile).performClick();
        // The cloud space entry starts CloudSpaceActivity as the next intent from the play screen.
        assertEquals(CloudSpaceActivity.class.getName(), AppSession.next(play).getComponent().getClassName());
    }

    // ---- the screen ------------------------------------------------------------------------------

    @Test
    public void rotationFollowsThePodVolumeKeysReachItAndBackTwiceLeaves() throws Exception {
        // with the phone's own keyboard on, the SDK asks a pod in landscape back to portrait
        PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_INPUTMETHOD", false);
        // Rotating the pod by 90 degrees makes the screen request sensor landscape.
        playFirst();
        CloudServer.Pod pod = pod(FIRST);
        podSide.rotate(pod, 90);
        assertTrue(waitFor(() -> play.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, 3));
        // Switches the resources to landscape and delivers a configuration change; assertSame
        // shows the activity is kept rather than recreated, with the stream still shown.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(play, controller.get());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, play.orientation);
        assertTrue(streaming());
        assertEquals(View.VISIBLE, play.streamContainer.getVisibility());
        assertTrue(play.streamContainer.getChildCount() > 0);

        // Volume up is KEYCODE_VOLUME_UP, 24, which is the suffix checked in the pod's key log.
        play.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(waitFor(() -> pod.keys.toString().contains(" 24"), 3));

        // The first back press does not finish the screen; the second one does.
        play.onBackPressed();
        assertFalse(play.isFinishing());
        play.onBackPressed();
        assertTrue(play.isFinishing());
    }

    @Test
    public void deviceStoppedWhilePlayingEndsTheSession() throws Exception {
        playFirst();
        // Online status 2 on the backend makes the screen report the device as not running within
        // 35 looper seconds; confirming ends the screen and closes the pod session.
        app.server.device(FIRST).getJSONObject("volcPodInfo").put("online", 2);
        assertTrue(settleUntil(() -> "设备不在运行状态，请退出重试".equals(dialogText()), 35));
        clickInDialog(R.id.btn_alert_ok);
        assertTrue(play.isFinishing());
        assertTrue(waitFor(() -> pod(FIRST).closeReason >= 0, 10));
    }

    @Test
    public void deviceTakenAwayWhilePlayingEndsTheSessionWithTheServersMessage() throws Exception {
        playFirst();
        // Giving the device to another user makes the screen show the server's message, and
        // confirming returns to MainActivity.
        app.server.device(FIRST).put("userId", "10002");
        assertTrue(settleUntil(() -> "设备不存在或已失去使用资格".equals(dialogText()), 35));
        clickInDialog(R.id.btn_alert_ok);
        assertTrue(play.isFinishing());
        assertEquals(MainActivity.class.getName(), AppSession.next(play).getComponent().getClassName());
    }

    @Test
    public void expiredCredentialsAreRenewedBeforePlaying() throws Exception {
        main = app.loginFromSplash();
        // Sets the STS expiry into the past so playing must fetch new credentials, which must be
        // valid and carry a new token.
        AccountManager.getInstance().stsExpireTime = System.currentTimeMillis() - 1;
        String oldToken = AccountManager.getInstance().stsToken;
        playFirst();
        assertTrue(AccountManager.getInstance().isStsValid());
        assertFalse(AccountManager.getInstance().stsToken.equals(oldToken));
    }

    /**
     * Plays the first device, starts group control from its panel and picks group 1's first device
     * on the pick screen, whose result goes back to the play screen; returns the pick screen.
     */
    private PhoneMgrActivity startGroupControl() throws Exception {
        playFirst();
        // Group control asks for confirmation first, then starts the pick screen whose intent is
        // kept to match the result below.
        panel().findViewById(R.id.tv_multiCtrl).performClick();
        clickInDialog(R.id.btn_confirm);
        Intent pick = AppSession.next(play);
        PhoneMgrActivity mgr = app.open(pick);
        // Marks group 1's first device as selected directly, then the top button sets the pick
        // screen's result.
        mgr.groups.get(1).devices.get(0).selected = true;
        mgr.findViewById(R.id.activity_device_group_phone_mgr_top_btn_view).performClick();
        // Delivers the pick screen's result code and intent to the play screen as the answer to
        // that same intent, then settles so it is handled.
        shadowOf(play).receiveResult(pick, shadowOf(mgr).getResultCode(), shadowOf(mgr).getResultIntent());
        AppSession.settle();
        return mgr;
    }

    @Test
    public void groupControlWithThisDeviceAsMaster() throws Exception {
        // operateType 1 is what the pick screen reports here; the play screen then controls one
        // device in its preview list.
        assertEquals(1, startGroupControl().operateType);
        assertTrue(play.multiControlling);
        assertEquals(1, play.deviceAdapter.getItemCount());
        assertEquals(View.VISIBLE, play.findViewById(R.id.list_preview).getVisibility());

        // While group control is on, back does not finish the screen; the multi-control entry in
        // the panel turns it off.
        play.onBackPressed();
        assertFalse(play.isFinishing());
        panel().findViewById(R.id.tv_multiCtrl).performClick();
        AppSession.settle();
        assertFalse(play.multiControlling);
    }

    @Test
    public void groupControlStopsAfterSwitchingToTheNextDevice() throws Exception {
        startGroupControl();
        assertTrue(play.multiControlling);

        // The panel view is fetched before switching devices and reused after it, so its
        // multi-control entry must still end group control.
        View panel = panel();
        play.nextDeviceButton.performClick();
        assertTrue(waitFor(() -> pod(SECOND).started && streaming(), 10));
        panel.findViewById(R.id.tv_multiCtrl).performClick();
        AppSession.settle();
        assertFalse(play.multiControlling);
    }

    @Test
    public void pauseStopsSendingAudioAndLeavingStopsTheSession() throws Exception {
        playFirst();
        AudioService audio = VePhoneEngine.getInstance().getAudioService();
        // Pausing the activity must stop an audio stream being sent.
        audio.startSendAudioStream();
        assertTrue(audio.isSendingAudioStream());
        controller.pause();
        assertFalse(audio.isSendingAudioStream());
        controller.resume();
        // The exit entry finishes the screen; driving the rest of its lifecycle to destroy closes
        // the pod session and stops the engine.
        panel().findViewById(R.id.view_exit).performClick();
        assertTrue(play.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(waitFor(() -> pod(FIRST).closeReason >= 0, 10));
        assertFalse(VePhoneEngine.getInstance().isPlaying());
    }

    @Test
    public void thePodsCameraAndMicrophoneRequestsFollowTheSyncSwitches() throws Exception {
        playFirst();
        CloudServer.Pod pod = pod(FIRST);
        // With only the mic switch on, the camera request publishes nothing: clientMedia ends up
        // holding just the two audio entries.
        PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_MIC", true);
        podSide.requestCamera(pod, 1, 720, 1280);
        podSide.requestMicrophone(pod, true);
        assertTrue(waitFor(() -> pod.clientMedia.contains("publish audio"), 5));
        podSide.requestMicrophone(pod, false);
        assertTrue(waitFor(() -> pod.clientMedia.contains("unpublish audio"), 5));
        assertEquals(List.of("publish audio", "unpublish audio"), pod.clientMedia);

        PrefsManager.getInstance().putBoolean("KEY_CLOUD_PHONE_CAMERA", true);
        // Once the camera switch is on, the same request publishes video, recorded as 1280x720 at
        // 30.
        podSide.requestCamera(pod, 1, 720, 1280);
        assertTrue(waitFor(() -> pod.clientMedia.contains("publish video 1280x720@30"), 5));
    }

    @Test
    public void aLlamaPodsStreamShowsAgainAfterPauseAndResume() throws Exception {
        // Adds FIRST again under the LLAMA provider before playing, so this pod's stream is the
        // one checked.
        cloud.addPod("product-1", FIRST, CloudServer.PROVIDER_LLAMA);
        playFirst();
        // After pause and resume the loading view is shown again until a new first frame arrives.
        controller.pause();
        controller.resume();
        assertEquals(View.VISIBLE, play.loadingView.getVisibility());
        assertTrue("no first frame after resume", waitFor(this::streaming, 9));
    }
}
