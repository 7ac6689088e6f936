/*
 * Drives a first launch of the splash screen under Robolectric. It resets the shared WeChat API
 * handle and the update checker's version code, then lets a second of main-looper time pass so the
 * consent dialog can appear. It then presses the dialog's positive button and checks four results:
 * the consent flag is stored, the WeChat API now exists, the login screen is started and the
 * splash is finishing.
 */
package com.syravo.vephone.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.update.AppInitializer;
import app.update.UpdateChecker;
import app.util.PrefsManager;

/**
 * The start job: a first launch asks for consent, and agreeing starts the app and opens the login
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstLaunchAsksConsentAndAgreeingInitsAndOpensLogin() {
        // Both values are static or held by a singleton, so they can outlive one test; a null
        // wxApi here lets the later assertNotNull show that agreeing is what creates it.
        AppInitializer.wxApi = null;
        UpdateChecker.getInstance().versionCode = 0;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is not up straight after setup; idling the main looper for one second runs
        // the work posted with a delay inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议与隐私政策", shadowOf(dialog).getTitle().toString());
        // Before the click the flag still reads as its default false, so consent has not been
        // recorded yet.
        assertFalse(PrefsManager.getInstance().getBoolean("KEY_PRIVACY_AGREEMENT_FIRST", false));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted before the stored flag and started activity are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrefsManager.getInstance().getBoolean("KEY_PRIVACY_AGREEMENT_FIRST", false));
        assertNotNull(AppInitializer.wxApi);
        assertEquals(AccountPswActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
