package app.compat;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Arrays;

import content.PermissionChecker;

/**
 * Helper for accessing features in {@link Activity}.
 */
public class ActivityHelper extends PermissionChecker {

    /**
     * Implemented by an activity that wants to be told the request code before
     * permissions are requested from it.
     */
    public interface PermissionRequestListener {

        /**
         * @param requestCode the requestCode that the permission request is being made with
         */
        void onPermissionRequest(int requestCode);
    }

    /**
     * Implement this interface to intercept permission requests.
     */
    public interface PermissionRequestHandler {

        /**
         * @param activity An activity that is requesting the permissions.
         * @param permissions The requested permissions.
         * @param requestCode Application specific request code.
         * @return {@code true} if the request was handled and must not be made by the activity.
         */
        boolean handle(Activity activity, String[] permissions, int requestCode);
    }

    /**
     * Consulted first by requestPermissions. When handle returns true, no validation, listener
     * call or request follows.
     */
    public static PermissionRequestHandler requestHandler;

    /**
     * Calls {@link Activity#recreate()}. Before Android P the call is posted to the
     * main thread and only made while the activity is not finishing.
     *
     * @param activity the Activity instance to recreate
     * @see Activity#recreate()
     */
    public static void recreate(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.recreate();
        } else {
            // Posting defers the recreate until the main looper reaches it. By then the activity
            // may be finishing, which recreateIfVisible checks.
            Handler handler = new Handler(activity.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    recreateIfVisible(activity);
                }
            });
        }
    }

    public static void recreateIfVisible(Activity activity) {
        // Recreate only if the activity is not finishing and the helper did not take over
        if (!activity.isFinishing() && !ActivityRecreateHelper.tryRecreate(activity)) {
            activity.recreate();
        }
    }

    /**
     * @see android.app.Activity#finishAffinity()
     */
    public static void finishAffinity(Activity activity) {
        ActivityApi.finishAffinity(activity);
    }

    /**
     * @see Activity#startActivityForResult(Intent, int, Bundle)
     */
    public static void startActivityForResult(Activity activity, Intent intent,
        int requestCode, Bundle options) {
        ActivityApi.startActivityForResult(activity, intent, requestCode, options);
    }

    /**
     * @see Activity#startIntentSenderForResult(
     * IntentSender, int, Intent, int, int, int, Bundle)
     */
    public static void startIntentSenderForResult(Activity activity, IntentSender intent,
        int requestCode, Intent fillInIntent, int flagsMask, int flagsValues,
        int extraFlags, Bundle options)
        throws IntentSender.SendIntentException {
        ActivityApi.startIntentSenderForResult(activity, intent, requestCode, fillInIntent,
            flagsMask, flagsValues, extraFlags, options);
    }

    /**
     * Requests the permissions from the activity unless {@link #requestHandler} handles them.
     * Null or empty permission names are rejected.
     */
    public static void requestPermissions(final Activity activity,
        final String[] permissions, final int requestCode) {
        // The handler sees the raw array before validation, so it may receive null or empty names.
        if (requestHandler != null && requestHandler.handle(activity, permissions, requestCode)) {
            return;
        }

        // A null array throws NullPointerException here. An empty name throws before the listener
        // hears anything or a request is made.
        for (String permission : permissions) {
            if (TextUtils.isEmpty(permission)) {
                throw new IllegalArgumentException("Permission request for permissions "
                    + Arrays.toString(permissions) + " must not contain null or empty values");
            }
        }

        // The activity learns the request code before the request is issued.
        if (activity instanceof PermissionRequestListener) {
            ((PermissionRequestListener) activity).onPermissionRequest(requestCode);
        }

        PermissionHelper.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * @see Activity#shouldShowRequestPermissionRationale(String)
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return PermissionHelper.shouldShowRationale(activity, permission);
    }

    /**
     * Encapsulated {@link Activity} methods.
     */
    public static class ActivityApi {

        public static void finishAffinity(Activity activity) {
            activity.finishAffinity();
        }

        public static void startActivityForResult(Activity activity,
            Intent intent, int requestCode, Bundle options) {
            activity.startActivityForResult(intent, requestCode, options);
        }

        public static void startIntentSenderForResult(Activity activity, IntentSender intent,
            int requestCode, Intent fillInIntent, int flagsMask, int flagsValues,
            int extraFlags, Bundle options)
            throws IntentSender.SendIntentException {
            activity.startIntentSenderForResult(
                intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
        }
    }

    /**
     * Encapsulated permission and {@link android.app.SharedElementCallback} methods.
     */
    public static class PermissionHelper {

        /**
         * callback must be an OnSharedElementsReadyListener, or the cast throws
         * ClassCastException.
         */
        public static void notifySharedElementsReady(Object callback) {
            ((SharedElementCallback.OnSharedElementsReadyListener) callback).onSharedElementsReady();
        }

        public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
            // Activity.requestPermissions exists from API 23 on.
            activity.requestPermissions(permissions, requestCode);
        }

        public static boolean shouldShowRationale(Activity activity, String permission) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }
}
