/*
 * Chain from, onGranted and onRejected to set the activity and callbacks, then call request. It
 * shows a rationale dialog whose only button launches the system permission request through the
 * activity's result registry. The returned map is split into granted and refused permissions, and
 * one of the two callbacks gets the outcome, so both should be set before the user answers.
 */
package ui.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Asks for runtime permissions after telling the user why: a dialog with the first title and
 * description, then the system request. All granted runs onGranted; otherwise onRejected gets the
 * permissions that were refused.
 */
public class PermissionHelper {
    /**
     * Shared by every helper, so each registration gets its own key, such as permission#1 then
     * permission#2.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private ComponentActivity activity;
    private Runnable onGranted;
    private Consumer<List<String>> onRejected;

    public PermissionHelper from(Activity activity) {
        // The activity must be a ComponentActivity, or this cast throws ClassCastException; launch
        // needs its result registry.
        this.activity = (ComponentActivity) activity;
        return this;
    }

    public PermissionHelper onGranted(Runnable onGranted) {
        this.onGranted = onGranted;
        return this;
    }

    public PermissionHelper onRejected(Consumer<List<String>> onRejected) {
        this.onRejected = onRejected;
        return this;
    }

    public void requestSingle(String permission, String title, String description) {
        request(new String[]{permission}, new String[]{title}, new String[]{description});
    }

    public void request(String[] permissions, String[] titles, String[] descriptions) {
        // Only the first title and description are shown, and an empty array leaves that part out;
        // the dialog can be left only through its button.
        new AlertDialog.Builder(activity)
                .setTitle(titles.length > 0 ? titles[0] : null)
                .setMessage(descriptions.length > 0 ? descriptions[0] : null)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> launch(permissions))
                .show();
    }

    private void launch(String[] permissions) {
        // The one-slot array lets the result callback reach the launcher that register is still
        // returning. A launcher registered without a lifecycle owner is not removed automatically,
        // so the callback unregisters it after its single result.
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = activity.getActivityResultRegistry().register("permission#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    holder[0].unregister();
                    onResult(result);
                });
        holder[0].launch(permissions);
    }

    private void onResult(Map<String, Boolean> result) {
        List<String> rejected = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
            if (!Boolean.TRUE.equals(entry.getValue())) {
                rejected.add(entry.getKey());
            }
        }
        // An empty result map counts as rejection and gives onRejected an empty list, so onGranted
        // runs only when at least one permission was asked and all were granted.
        if (rejected.isEmpty() && !result.isEmpty()) {
            if (onGranted != null) {
                onGranted.run();
            }
        } else if (onRejected != null) {
            onRejected.accept(rejected);
        }
    }

    /**
     * Tells the user that the feature stays off until the permission is granted in the system
     * settings.
     */
    public static void onPermissionDenied(Activity activity) {
        Toast.makeText(activity, "权限被拒绝，请在系统设置中开启后再使用该功能", Toast.LENGTH_LONG).show();
    }

    public static void onLocationPermissionDenied(Activity activity) {
        Toast.makeText(activity, "位置权限被拒绝，请在系统设置中开启后再同步位置", Toast.LENGTH_LONG).show();
    }
}
