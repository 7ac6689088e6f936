/*
 * Four flows, each started by logging in or by opening the splash, check what the support screens
 * hand on. The About screen uploads its log file to the server's storage only on the fifth tap.
 * The service screen opens web links for QQ and, with no WeChat app present, for WeChat. Every
 * legal link carries a page path the server serves. Web pages finish through their script bridge.
 * Helpers open the Mine tab after login, call the bridge by reflection and build the storage key a
 * log is stored under.
 */
package com.syravo.vephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.syravo.vephone.activities.AboutActivity;
import com.syravo.vephone.activities.AccountPswActivity;
import com.syravo.vephone.activities.CustomServiceActivity;
import com.syravo.vephone.activities.MainActivity;
import com.syravo.vephone.activities.SettingsActivity;
import com.syravo.vephone.activities.SplashActivity;
import com.syravo.vephone.activities.WebViewActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.net.AccountManager;
import app.update.AppInitializer;
import server.AppServer;

/**
 * The About screen's log upload, the customer-service screen and the web pages that the legal
 * links and the Mine tab open, each reached from the splash as a user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest {
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void fiveTapsOnAboutUploadTheLogsToTheAccountsBucket() throws Exception {
        // A fresh process holds no STS keys; an earlier test's keys were issued by another server.
        AccountManager.getInstance().stsExpireTime = 0;
        MainActivity main = openMine();
        main.findViewById(R.id.v_settings).performClick();
        SettingsActivity settings = app.open(AppSession.next(main));
        settings.findViewById(R.id.aboutLayout).performClick();
        AboutActivity about = app.open(AppSession.next(settings));
        // The About screen already has a logs directory under its external files dir; the test
        // needs at least one file there and keeps its content to compare with the upload.
        File[] logs = new File(about.getExternalFilesDir(null), "logs").listFiles();
        assertTrue(logs.length > 0);
        String written = Files.readString(logs[0].toPath());

        // Four taps must not upload anything: after settle the storage still lacks the first log's
        // key.
        for (int i = 0; i < 4; i++) {
            about.findViewById(R.id.btn_upload_log).performClick();
        }
        AppSession.settle();
        assertFalse(app.server.storage.containsKey(objectKey(logs[0])));
        // The fifth tap starts the upload; after settle the latest toast reports success.
        about.findViewById(R.id.btn_upload_log).performClick();
        AppSession.settle();

        assertEquals("日志上传成功", ShadowToast.getTextOfLatestToast());
        byte[] stored = app.server.storage.get(objectKey(logs[0]));
        assertNotNull(stored);
        // startsWith rather than equals allows for the log file having grown between the read
        // above and the upload.
        assertTrue(new String(stored).startsWith(written));
    }

    @Test
    public void customServiceOpensTheQqGroupAndWithoutWeChatItsWebChat() throws Exception {
        MainActivity main = openMine();
        main.findViewById(R.id.v_feedback).performClick();
        CustomServiceActivity service = app.open(AppSession.next(main));

        // The QQ button fires an ACTION_VIEW intent whose data is a qm.qq.com link.
        service.findViewById(R.id.btn_contact_qq_user).performClick();
        Intent qq = AppSession.next(service);
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertTrue(qq.getDataString().startsWith("https://qm.qq.com/"));

        // With WeChat absent, as asserted, wxChatRequest is null and the WeChat button has to open
        // the work.weixin.qq.com web link instead.
        assertFalse(AppInitializer.wxApi.isWXAppInstalled());
        assertNull(service.wxChatRequest);
        service.findViewById(R.id.btn_contact_wx_user).performClick();
        assertTrue(AppSession.next(service).getDataString().startsWith("https://work.weixin.qq.com/kfid/"));
    }

    @Test
    public void legalLinksOpenTheirPagesWhichCloseThroughTheBridge() throws Exception {
        // On this first start the splash shows the consent dialog; its message is a TextView whose
        // ClickableSpans are the legal links.
        SplashActivity splash = app.open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = (TextView) ((ShadowAlertDialog) Shadow.extract(consent)).getView();
        List<String> urls = new ArrayList<>();
        for (ClickableSpan link : ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)) {
            // Each span's click starts a web screen from the splash, and the url extra is
            // collected in span order.
            link.onClick(message);
            urls.add(AppSession.next(splash).getStringExtra("url"));
        }
        // Agreeing closes consent and leads to the login screen, whose two agreement links are
        // tried next.
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppSession.settle();
        AccountPswActivity login = app.open(AppSession.next(splash));
        for (int id : new int[]{R.id.bpm_tv_privacy_agreement, R.id.bpm_tv_user_agreement}) {
            login.findViewById(id).performClick();
            urls.add(AppSession.next(login).getStringExtra("url"));
        }
        // Settings is opened by a plain intent straight from login, without logging in, to try its
        // three legal links.
        SettingsActivity settings = app.open(new Intent(login, SettingsActivity.class));
        for (int id : new int[]{R.id.privacyPolicyTextView, R.id.disclaimerTextView, R.id.userAgreementTextView}) {
            settings.findViewById(id).performClick();
            urls.add(AppSession.next(settings).getStringExtra("url"));
        }
        List<String> pages = new ArrayList<>();
        for (String url : urls) {
            // Cutting each url at /webapp/ drops whatever origin precedes it so only the page
            // paths are compared; a url without /webapp/ would make indexOf return -1 and
            // substring throw.
            pages.add(url.substring(url.indexOf("/webapp/")));
        }
        // Seven paths in click order: two from consent, two from login, three from settings.
        assertEquals(List.of("/webapp/plain-text/privacy", "/webapp/plain-text/user-agreement",
                "/webapp/plain-text/privacy", "/webapp/plain-text/user-agreement",
                "/webapp/plain-text/privacy", "/webapp/plain-text/disclaimer", "/webapp/plain-text/user-agreement"), pages);

        // One page is then opened for real to check its title and the url its web view loads.
        settings.findViewById(R.id.disclaimerTextView).performClick();
        WebViewActivity page = app.open(AppSession.next(settings));
        assertEquals(settings.getString(R.string.disclaimer), page.<TextView>findViewById(R.id.titleTextView).getText().toString());
        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        assertEquals(app.server.origin + "/webapp/plain-text/disclaimer", loaded);
        // Fetching the loaded url over HTTP shows that the server answers with the disclaimer
        // page.
        try (InputStream in = new URL(loaded).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>disclaimer</h1>"));
        }
        closeThroughBridge(page);
    }

    @Test
    public void theAgentCentreOpensFullScreenWithTheAccountsToken() throws Exception {
        MainActivity main = openMine();
        // The invoice entry of the Mine tab opens the web screen with its title and back button
        // hidden.
        main.findViewById(R.id.v_invoice).performClick();
        WebViewActivity page = app.open(AppSession.next(main));

        assertEquals(View.GONE, page.findViewById(R.id.titleTextView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.backImageView).getVisibility());
        String url = shadowOf(page.webView).getLastLoadedUrl();
        // The url must carry a non-empty token; passing the url as the message shows it on
        // failure.
        assertTrue(url, url.contains("/webapp/agentCenter?token=") && !url.contains("token=null") && !url.contains("token=&"));
        closeThroughBridge(page);
    }

    /**
     * Logs in and taps the service tab, whose view holds the Mine entries the tests click.
     */
    private MainActivity openMine() throws Exception {
        MainActivity main = app.loginFromSplash();
        main.findViewById(R.id.tab_service).performClick();
        AppSession.settle();
        return main;
    }

    /** Calls {@code Android.closeActivity()} as the page's script does. */
    private static void closeThroughBridge(WebViewActivity page) throws Exception {
        // The shadow web view keeps the object registered under the name Android; its class is not
        // known here, so closeActivity is looked up and called by reflection.
        Object bridge = shadowOf(page.webView).getJavascriptInterface("Android");
        bridge.getClass().getMethod("closeActivity").invoke(bridge);
        assertTrue(page.isFinishing());
    }

    private static String objectKey(File log) {
        // Key under which the server's storage map holds an uploaded log: the seeded user's
        // cloud-files path plus the log's file name.
        return "/storage/cloud-files/user/" + AppServer.SEED_USER_ID + "/logs/" + log.getName();
    }
}
