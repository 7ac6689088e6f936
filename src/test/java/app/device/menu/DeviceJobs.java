package app.device.menu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syravo.vephone.AppSession;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.AccountPswActivity;
import com.syravo.vephone.activities.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.update.DeviceObserver;

/** What the device job tests do on the screens: read tiles, tap them, answer dialogs, wait. */
final class DeviceJobs {
    private DeviceJobs() {
    }

    /**
     * Stops the status watches that an earlier test's screens left in the process-wide
     * DeviceObserver, so that they don't reach this test's backend and list.
     */
    static void forgetWatches() {
        for (String id : new ArrayList<>(DeviceObserver.getInstance().observers.keySet())) {
            DeviceObserver.getInstance().stopObserving(id);
        }
    }

    /** Names on the tiles of a device list, in order; the placeholder tile reads "+". */
    static List<String> tiles(ViewGroup list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.device_item_name);
            names.add(name.getVisibility() == View.VISIBLE ? name.getText().toString() : "+");
        }
        return names;
    }

    /** The tile of the grid whose name is {@code name} ("+" for the placeholder). */
    static View tile(DeviceListFragment home, String name) {
        List<String> names = tiles(home.recyclerView);
        assertTrue(name + " in " + names, names.contains(name));
        return home.recyclerView.getChildAt(names.indexOf(name));
    }

    /** Text of a tile's view {@code id}, or null while it is hidden. */
    static String text(View tile, int id) {
        TextView view = tile.findViewById(id);
        View parent = view;
        while (parent != tile) {
            if (parent.getVisibility() != View.VISIBLE) {
                return null;
            }
            parent = (View) parent.getParent();
        }
        return view.getText().toString();
    }

    /** Opens the device menu of the tile named {@code name} and returns its content. */
    static View menu(DeviceListFragment home, String name) throws InterruptedException {
        tile(home, name).findViewById(R.id.device_item_more).performClick();
        AppSession.settle();
        return home.deviceMenu.popupDialog.getPopupWindow().getContentView();
    }

    /** Root view of the window added last (a popup or dialog that is showing). */
    static View topWindow() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<?> roots = (List<?>) views.get(instance);
            return (View) roots.get(roots.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dialog shown last, which must be showing. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Message of the confirm dialog shown last (the app's alert layout). */
    static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.tv_alert_content)).getText().toString();
    }

    /** Confirms the dialog shown last: the OK of the app's alert layout or a positive button. */
    static void confirm() throws InterruptedException {
        Dialog dialog = dialog();
        View ok = dialog.findViewById(R.id.btn_alert_ok);
        if (ok != null) {
            ok.performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppSession.settle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until {@code done} holds (at most 15 s of real time). */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            AppSession.settle();
        }
        assertTrue(what, done.getAsBoolean());
    }

    /** Lets {@code seconds} pass on the clock, then lets the answers come in. */
    static void pass(int seconds) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AppSession.settle();
    }

    /** From the splash, logs {@code mobile} in with an SMS code and returns the main screen. */
    static MainActivity loginAs(AppSession app, String mobile) throws Exception {
        AccountPswActivity login = app.agreeFromSplash();
        login.<EditText>findViewById(R.id.bpm_et_phone_number).setText(mobile);
        login.findViewById(R.id.bpm_cb_agree_with).performClick();
        login.findViewById(R.id.bpm_get_verification_code).performClick();
        AppSession.settle();
        login.<EditText>findViewById(R.id.bpm_et_verify_code).setText(app.server.sentCodes.get(mobile));
        login.findViewById(R.id.bpm_btn_confirm).performClick();
        AppSession.settle();
        return app.open(AppSession.next(login));
    }
}
