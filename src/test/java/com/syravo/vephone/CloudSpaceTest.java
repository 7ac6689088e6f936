/*
 * Covers the cloud space screen opened from the service tab after a code login. Tests read the
 * shown quota and file rows, delete in edit mode and deploy files to a device chosen on
 * PhoneMgrActivity. They also upload, through LocalFilesActivity, either an installed app or a
 * file returned by the system picker. Results are compared with AppServer's storage,
 * deviceCommands and uploadReports. Screen-to-screen results are passed by hand: AppSession.next
 * takes the started intent, app.open builds the child screen, and receiveResult feeds its result
 * back, as backTo does for the upload screen.
 */
package com.syravo.vephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syravo.vephone.activities.CloudSpaceActivity;
import com.syravo.vephone.activities.LocalFilesActivity;
import com.syravo.vephone.activities.MainActivity;
import com.syravo.vephone.activities.PhoneMgrActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util2.FileMd5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The cloud space reached from the Mine tab: its quota and files from the backend, deleting in
 * edit mode, deploying to chosen devices, and uploading an installed app or a picked file, with the
 * quota refusal and a failed transfer.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSpaceTest {
    /**
     * Gives each test its own freshly seeded server, whose storage starts with demo.apk.
     */
    @Rule
    public final AppSession app = new AppSession();

    @Test
    public void showsTheQuotaAndTheUsersFiles() throws Exception {
        // 4L << 20 is 4194304 bytes. The total shows 0.00390625GB because 4 MiB / 1024 MiB =
        // 0.00390625. The seeded file's few bytes leave the remaining share shown as 99%.
        app.server.fileSpaceLimit = 4L << 20;
        CloudSpaceActivity cloud = openCloudSpace();

        assertEquals("总:0.00390625GB", text(cloud, R.id.tv_total_space));
        assertEquals("已使用0.0MB", text(cloud, R.id.tv_used_space));
        assertEquals("剩余:4.00 MB(99%)", text(cloud, R.id.tv_remain_space));
        assertEquals(List.of("demo.apk"), shownFiles(cloud));
        // An apk row shows install (安装) in its deploy column.
        assertEquals("安装", text(row(cloud, 0), R.id.tv_deploy));
    }

    @Test
    public void editModeDeletesTheCheckedFiles() throws Exception {
        CloudSpaceActivity cloud = openCloudSpace();
        // Keeps the key of the single stored object so its removal can be checked after the
        // delete.
        String stored = onlyStoredPath();

        // Follows the same sequence as the deploy test: tv_select_all, a settle, then the row
        // checkboxes, before the action button.
        cloud.findViewById(R.id.tv_select_all).performClick();
        AppSession.settle();
        row(cloud, 0).findViewById(R.id.cb_select).performClick();
        cloud.findViewById(R.id.tv_delete).performClick();
        confirm();
        AppSession.settle();

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), shownFiles(cloud));
        // The delete removes the object from the server's storage, not only the row from the list.
        assertFalse(app.server.storage.containsKey(stored));
    }

    @Test
    public void deployInstallsApksAndPushesOtherFilesToTheChosenDevice() throws Exception {
        CloudSpaceActivity cloud = openCloudSpace();
        // Adds a second, non-apk file so the deploy yields both an install and a push.
        uploadPicked(cloud, file("note.txt", "hello"));
        assertEquals(List.of("demo.apk", "note.txt"), shownFiles(cloud));

        cloud.findViewById(R.id.tv_select_all).performClick();
        AppSession.settle();
        row(cloud, 0).findViewById(R.id.cb_select).performClick();
        row(cloud, 1).findViewById(R.id.cb_select).performClick();
        cloud.findViewById(R.id.layout_edit).findViewById(R.id.tv_deploy).performClick();
        Intent pick = AppSession.next(cloud);
        // The device picker is started with operateType 1.
        assertEquals(1, pick.getIntExtra("operateType", -1));
        PhoneMgrActivity devices = app.open(pick);
        CheckBox box = deviceCheckBox(devices, "d-10001-001");
        // The box is marked pressed before the click, as a touch would leave it.
        box.setPressed(true);
        box.performClick();
        devices.findViewById(R.id.activity_device_group_phone_mgr_top_btn_view).performClick();
        // The picker's result is handed to the cloud space by hand, then a settle lets the deploy
        // requests finish.
        shadowOf(cloud).receiveResult(pick, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        AppSession.settle();

        List<String> commands = new ArrayList<>();
        // Each command ends with a URL after its last space. The parts before it are compared
        // after sorting, so the order of the two commands does not matter.
        for (String command : app.server.deviceCommands) {
            commands.add(command.substring(0, command.lastIndexOf(' ')));
        }
        Collections.sort(commands);
        // The apk is installed under the hex MD5 of "PK demo apk", while the text file is pushed
        // by its name.
        assertEquals(List.of("d-10001-001 install " + FileMd5.toHex(MessageDigest.getInstance("MD5").digest("PK demo apk".getBytes(StandardCharsets.UTF_8))), "d-10001-001 push note.txt"), commands);
        // Every command's URL path must be a key of storage, so each command points at a stored
        // file.
        for (String command : app.server.deviceCommands) {
            String url = command.substring(command.lastIndexOf(' ') + 1);
            assertNotNull(app.server.storage.get(Uri.parse(url).getPath()));
        }
    }

    @Test
    public void anInstalledAppIsUploadedFromTheGrid() throws Exception {
        // The app's sourceDir is this file, so its bytes are what gets uploaded and later found by
        // storedBytes.
        File apk = file("notes.apk", "PK notes app");
        installLaunchableApp("com.example.notes", "Notes", apk);
        CloudSpaceActivity cloud = openCloudSpace();
        cloud.findViewById(R.id.tv_upload).performClick();
        Intent started = AppSession.next(cloud);
        LocalFilesActivity local = app.open(started);

        RecyclerView grid = local.findViewById(R.id.recyclerView);
        View tile = null;
        // Takes the last child labelled Notes. tile stays null when none matches.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.name).equals("Notes")) {
                tile = grid.getChildAt(i);
            }
        }
        tile.findViewById(R.id.icon).performClick();
        confirm();
        AppSession.settle();
        // The uploaded name is the app label plus .apk.
        assertEquals("文件上传成功:Notes.apk", ShadowToast.getTextOfLatestToast());
        backTo(cloud, started, local);

        assertEquals(List.of("demo.apk", "Notes.apk"), shownFiles(cloud));
        assertEquals("安装", text(row(cloud, 1), R.id.tv_deploy));
        // The second space-separated field of a report is its code: 2 after this success, 3 after
        // the failed transfer.
        assertTrue(app.server.uploadReports.get(0).endsWith(" 2 "));
        assertTrue(storedBytes().contains("PK notes app"));
    }

    @Test
    public void aPickedFileBeyondTheFreeSpaceIsRefused() throws Exception {
        // A 1024-byte limit, less the seeded file, leaves less room than the 1024-byte pick. The
        // app refuses before uploading, so storage keeps one object and nothing is reported.
        app.server.fileSpaceLimit = 1024;
        CloudSpaceActivity cloud = openCloudSpace();
        cloud.findViewById(R.id.tv_upload).performClick();
        LocalFilesActivity local = app.open(AppSession.next(cloud));

        pick(local, file("big.bin", "x".repeat(1024)));

        assertEquals("云空间可用存储不足，无法上传", ShadowToast.getTextOfLatestToast());
        assertEquals(1, app.server.storage.size());
        assertTrue(app.server.uploadReports.isEmpty());
    }

    @Test
    public void aFailedTransferIsReportedAsCode3() throws Exception {
        CloudSpaceActivity cloud = openCloudSpace();
        cloud.findViewById(R.id.tv_upload).performClick();
        Intent started = AppSession.next(cloud);
        LocalFilesActivity local = app.open(started);
        File gone = file("gone.txt", "soon removed");

        // The file is deleted between picking and confirming, so the confirmed transfer fails. One
        // report with code 3 is made, and the list is unchanged.
        pickWithoutConfirming(local, gone);
        assertTrue(gone.delete());
        confirm();
        AppSession.settle();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件上传失败:"));
        assertEquals(1, app.server.uploadReports.size());
        assertEquals("3", app.server.uploadReports.get(0).split(" ")[1]);
        backTo(cloud, started, local);
        assertEquals(List.of("demo.apk"), shownFiles(cloud));
    }

    /**
     * Logs in, opens the service tab and settles, then opens the screen that the capacity entry
     * starts.
     */
    private CloudSpaceActivity openCloudSpace() throws Exception {
        MainActivity main = app.loginFromSplash();
        main.findViewById(R.id.tab_service).performClick();
        AppSession.settle();
        main.findViewById(R.id.v_capacity).performClick();
        return app.open(AppSession.next(main));
    }

    /** Upload screen → system picker → confirm → back to the cloud space, which reloads. */
    private void uploadPicked(CloudSpaceActivity cloud, File file) throws Exception {
        cloud.findViewById(R.id.tv_upload).performClick();
        Intent started = AppSession.next(cloud);
        LocalFilesActivity local = app.open(started);
        pick(local, file);
        // The success toast must name the picked file before going back.
        assertEquals("文件上传成功:" + file.getName(), ShadowToast.getTextOfLatestToast());
        backTo(cloud, started, local);
    }

    private void pick(LocalFilesActivity local, File file) throws Exception {
        pickWithoutConfirming(local, file);
        confirm();
        AppSession.settle();
    }

    /**
     * Adds an external dir and grants MANAGE_EXTERNAL_STORAGE so the open-file button starts a
     * GET_CONTENT picker. That intent is answered with the file's Uri as if the user chose it, and
     * the confirm dialog is left open.
     */
    private void pickWithoutConfirming(LocalFilesActivity local, File file) {
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        local.findViewById(R.id.btnOpenFileDialog).performClick();
        Intent picker = AppSession.next(local);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(local).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Presses back on the upload screen and hands its result to the cloud space. The settle lets
     * the cloud space reload its list.
     */
    private static void backTo(CloudSpaceActivity cloud, Intent started, LocalFilesActivity local) throws Exception {
        local.findViewById(R.id.btnGoBack).performClick();
        shadowOf(cloud).receiveResult(started, shadowOf(local).getResultCode(), shadowOf(local).getResultIntent());
        AppSession.settle();
    }

    /** Presses the confirming button of the dialog on top. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ok button's id comes from the dialog library's R class, not the app's.
        dialog.findViewById(com.mumu.dialog.R.id.btn_alert_ok).performClick();
    }

    /**
     * Installs the package and adds a MAIN/LAUNCHER resolve entry for it, so it is offered among
     * launchable apps. sourceDir points at the file whose bytes are uploaded.
     */
    private static void installLaunchableApp(String pkg, String label, File apk) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.nonLocalizedLabel = label;
        info.sourceDir = apk.getPath();
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info;
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        launcher.activityInfo.applicationInfo = info;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    /**
     * Writes the content as UTF-8 under files/picked, creating the directory on first use and
     * overwriting a file of the same name.
     */
    private static File file(String name, String content) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked");
        dir.mkdirs();
        File file = new File(dir, name);
        Files.writeString(file.toPath(), content);
        return file;
    }

    /**
     * Matches the row whose id label ends with the device id, and throws when no laid-out row
     * shows it.
     */
    private static CheckBox deviceCheckBox(PhoneMgrActivity screen, String deviceId) {
        RecyclerView list = screen.findViewById(R.id.activity_device_group_phone_mgr_device_group_grid);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView id = list.getChildAt(i).findViewById(R.id.adapter_device_item_id);
            if (id != null && id.getText().toString().endsWith(deviceId)) {
                return list.getChildAt(i).findViewById(R.id.adapter_device_group_checkbox);
            }
        }
        throw new AssertionError("no row for " + deviceId);
    }

    /**
     * Asserts that storage holds exactly one object and returns its key.
     */
    private String onlyStoredPath() {
        assertEquals(1, app.server.storage.size());
        return app.server.storage.keySet().iterator().next();
    }

    /**
     * Decodes every stored object as UTF-8 and joins them with newlines for contains checks.
     */
    private String storedBytes() {
        StringBuilder all = new StringBuilder();
        for (byte[] bytes : app.server.storage.values()) {
            all.append(new String(bytes, StandardCharsets.UTF_8)).append('\n');
        }
        return all.toString();
    }

    /**
     * getChildAt reaches only rows currently attached to the RecyclerView, which shownFiles also
     * relies on.
     */
    private static View row(CloudSpaceActivity cloud, int index) {
        return cloud.<RecyclerView>findViewById(R.id.file_list_view).getChildAt(index);
    }

    private static List<String> shownFiles(CloudSpaceActivity cloud) {
        RecyclerView list = cloud.findViewById(R.id.file_list_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_name));
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return activity.<TextView>findViewById(id).getText().toString();
    }

    private static String text(View view, int id) {
        return view.<TextView>findViewById(id).getText().toString();
    }
}
