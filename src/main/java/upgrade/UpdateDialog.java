/*
 * Builder collects the version, labels and flags, build wraps them, and show displays the dialog.
 * The confirm button leads to one of three paths in onConfirm: install a cached APK, download it
 * on a worker thread and then install, or open the version URL in a browser. Download and install
 * share apkFile, a cache path named by the version code, and the dialog, whose message shows any
 * failure; the button is disabled while downloading and shows progress.
 */
package upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;
import android.widget.Button;

import com.melterex.update.entity.VersionModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util2.LogConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Offers a new app version. Confirming downloads the APK into the app's cache, showing progress,
 * then hands it to the system installer, which asks the user to install it. A forced update can't
 * be dismissed.
 */
public class UpdateDialog {
    private final Builder builder;
    private AlertDialog dialog;
    private File apkFile;

    private UpdateDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        VersionModel version = builder.versionModel;
        Activity activity = builder.activity;
        // The same version code always maps to the same file, so versionCode 120 gives
        // update-120.apk, and a new download overwrites whatever is there.
        apkFile = new File(activity.getCacheDir(), "update-" + version.versionCode + ".apk");
        // A null listener still creates the positive button whose handler is replaced below; a
        // forced update is not cancellable and gets no negative button, so confirm is the only way
        // forward.
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setTitle(version.updateTitle + " " + version.versionName)
                .setMessage(version.content)
                .setPositiveButton(builder.confirmText, null)
                .setCancelable(!builder.forceUpdate);
        if (!builder.forceUpdate) {
            b.setNegativeButton(builder.statusText, null);
        }
        dialog = b.create();
        dialog.setOnDismissListener(builder.dismissListener);
        dialog.show();
        // Set after show so that a tap does not close the dialog while the download runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onConfirm());
    }

    private void onConfirm() {
        // Installing from cache needs both the caller's flag and the file on disk; if the flag is
        // set but the file is gone, control falls through to the download or browser choice.
        if (builder.downloaded && apkFile.exists()) {
            install();
        } else if (builder.updateNow) {
            download();
        } else {
            builder.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.versionModel.url)));
        }
    }

    private void download() {
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Disabling the button stops a second tap from starting another download into the same
        // file until success or failure re-enables it.
        confirm.setEnabled(false);
        new Thread(() -> {
            Request request = new Request.Builder().url(builder.versionModel.url).build();
            // execute blocks, hence the separate thread; try-with-resources closes the response,
            // and a non-2xx status becomes an IOException so it takes the same failure path as
            // network errors.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // contentLength is -1 when the server sends no length, which makes percent -1 and
                // the label an ellipsis for the whole download.
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Example: total 4,000,000 bytes and done 1,000,000 gives 25, shown as
                        // 25%; multiplying before dividing keeps integer division from rounding
                        // small fractions to 0. A UI update is posted for every chunk of up to
                        // 8192 bytes.
                        long percent = total > 0 ? done * 100 / total : -1;
                        builder.activity.runOnUiThread(() -> confirm.setText(percent >= 0 ? percent + "%" : "…"));
                    }
                }
                // Runs after both streams are closed, so the file is complete before install reads
                // it.
                builder.activity.runOnUiThread(() -> {
                    confirm.setEnabled(true);
                    confirm.setText(builder.confirmText);
                    install();
                });
            } catch (IOException | RuntimeException e) {
                LogConfig.logInfo("update download failed: " + e);
                // Removes the partial file, then the UI thread restores the button and shows the
                // error in the dialog message.
                apkFile.delete();
                builder.activity.runOnUiThread(() -> {
                    confirm.setEnabled(true);
                    confirm.setText(builder.confirmText);
                    dialog.setMessage("下载失败: " + e.getMessage());
                });
            }
        }).start();
    }

    /**
     * Writes the APK into a package installer session; the system answers with the install
     * confirmation intent, which is started.
     */
    private void install() {
        // The receiver is registered on the application context, which outlives the activity, so
        // it keeps listening for the install status.
        Context context = builder.activity.getApplicationContext();
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        String action = context.getPackageName() + ".UPDATE_INSTALL_STATUS";
        try {
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                // openWrite is given the exact file length, and fsync pushes the bytes to storage
                // before commit; a failed write abandons the session, then the outer catch reports
                // the error.
                try (InputStream in = new FileInputStream(apkFile); OutputStream out = session.openWrite("update.apk", 0, apkFile.length())) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    session.fsync(out);
                } catch (IOException | RuntimeException e) {
                    session.abandon();
                    throw e;
                }
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        // A broadcast without a status counts as failure. For
                        // STATUS_PENDING_USER_ACTION the extra intent is the system's confirmation
                        // screen, which needs FLAG_ACTIVITY_NEW_TASK when started from a
                        // non-activity context.
                        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                        Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION && confirm != null) {
                            c.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                        // The receiver removes itself after the first status broadcast, whatever
                        // the status.
                        c.unregisterReceiver(this);
                    }
                };
                // The exported flag exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps
                // from sending this action to the receiver.
                if (Build.VERSION.SDK_INT >= 33) {
                    context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, new IntentFilter(action));
                }
                // setPackage makes the broadcast explicit to this app, and FLAG_MUTABLE lets the
                // installer add EXTRA_STATUS and EXTRA_INTENT when it fires; sessionId as request
                // code keeps each session's PendingIntent apart.
                PendingIntent pending = PendingIntent.getBroadcast(context, sessionId,
                        new Intent(action).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                session.commit(pending.getIntentSender());
            }
        } catch (IOException | RuntimeException e) {
            LogConfig.logInfo("update install failed: " + e);
            // Install errors are logged and shown in the dialog, which stays open.
            dialog.setMessage("安装失败: " + e.getMessage());
        }
    }

    /**
     * The dialog keeps this builder and reads its fields at show and click time, so setters called
     * after build still take effect.
     */
    public static class Builder {
        private final Activity activity;
        private final DialogInterface.OnDismissListener dismissListener;
        private VersionModel versionModel;
        private String statusText;
        private String confirmText;
        private boolean forceUpdate;
        private boolean downloaded;
        /**
         * With downloaded and updateNow both left false, confirming opens the URL in a browser.
         */
        private boolean updateNow;

        /**
         * dismissListener, which may be null, runs when the dialog closes.
         */
        public Builder(Activity activity, DialogInterface.OnDismissListener dismissListener) {
            this.activity = activity;
            this.dismissListener = dismissListener;
        }

        public Builder setVersionModel(VersionModel versionModel) {
            this.versionModel = versionModel;
            return this;
        }

        /**
         * The label of the button that closes the dialog without updating.
         */
        public Builder setStatusText(String statusText) {
            this.statusText = statusText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        /**
         * Whether the caller checks again on each start; the dialog itself shows on every check.
         */
        public Builder setCheckEveryday(boolean checkEveryday) {
            return this;
        }

        /**
         * True when the APK is already in the cache, so confirming installs it at once.
         */
        public Builder setDownloaded(boolean downloaded) {
            this.downloaded = downloaded;
            return this;
        }

        /**
         * True to download in the app; false opens the APK URL in the browser.
         */
        public Builder setUpdateNow(boolean updateNow) {
            this.updateNow = updateNow;
            return this;
        }

        public UpdateDialog build() {
            return new UpdateDialog(this);
        }
    }
}
