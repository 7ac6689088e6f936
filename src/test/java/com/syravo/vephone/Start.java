package com.syravo.vephone;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.syravo.vephone.activities.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.config.ConfigurationRegistry;

import server.AppServer;

/**
 * Starts the program with Robolectric as its host: the app's backend ({@link AppServer}, seeded)
 * on a free loopback port, {@code vephone.server} pointing at it, {@link WaPhoneApp} built from
 * the manifest and {@link SplashActivity} launched. For 5 s of the main looper's clock it prints
 * each window that shows (screen or dialog, its activity and visible texts), and where
 * Robolectric's native graphics run (-Drobolectric.graphicsMode=NATIVE), saves it as
 * target/start/N.png. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer(0);
        server.seed();
        System.setProperty("vephone.server", server.origin);
        System.out.println("app server on " + server.origin + ", user " + AppServer.SEED_MOBILE + " / " + AppServer.SEED_PASSWORD);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Set<String> shown = new HashSet<>();
        for (int ms = 0; ms < 5000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                String title = params.getTitle().toString();
                String window = (params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? "screen " : "dialog over ")
                        + title.substring(title.lastIndexOf('.') + 1) + texts(root);
                if (root.isShown() && shown.add(window)) {
                    System.out.println("window " + shown.size() + " at " + ms + " ms: " + window);
                    savePng(root, shown.size());
                }
            }
        }
        server.stop();
    }

    /** The visible texts of a window, one per line. */
    private static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return "\n    " + ((TextView) view).getText();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    private static void savePng(View root, int n) throws Exception {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE || root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + n + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    saved " + file);
    }
}
