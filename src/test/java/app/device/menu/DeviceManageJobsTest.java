/*
 * Robolectric tests for the group and device management screen in its modes, the group picker, and
 * the grant and transfer screen, run against the seeded backend. The helpers below read the
 * management rows, tick check boxes, fill in the group name window and reload the server's groups.
 * Tests then compare rows, toasts and server records. Screens started by a screen are taken with
 * AppSession.next and opened with app.open. A picker's result is handed back by hand through
 * receiveResult.
 */
package app.device.menu;

import static app.device.menu.DeviceJobs.confirm;
import static app.device.menu.DeviceJobs.menu;
import static app.device.menu.DeviceJobs.text;
import static app.device.menu.DeviceJobs.tile;
import static app.device.menu.DeviceJobs.tiles;
import static app.device.menu.DeviceJobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syravo.vephone.AppSession;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.AccreditTransferActivity;
import com.syravo.vephone.activities.MainActivity;
import com.syravo.vephone.activities.PhoneMgrActivity;
import com.syravo.vephone.activities.WebViewActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.device.Device;
import app.device.DeviceGroup;
import app.format.PhoneGroupLoader;
import server.AppServer;

/**
 * Group and device management (PhoneMgrActivity ops 0, 1 and 2, DeviceSelectDialog) and granting
 * or transferring devices (AccreditTransferActivity), against the seeded backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DeviceManageJobsTest {
    @Rule
    public final AppSession app = new AppSession();

    @After
    public void forgetWatches() {
        DeviceJobs.forgetWatches();
    }

    /** Rows of the management list: "name 共N台设备" for a group, the name for a device. */
    static List<String> rows(PhoneMgrActivity mgr) {
        List<String> rows = new ArrayList<>();
        // Only rows that are laid out are children, so the tall h1000dp screen in the class config
        // keeps every seeded row on screen.
        for (int i = 0; i < mgr.recyclerView.getChildCount(); i++) {
            View row = mgr.recyclerView.getChildAt(i);
            TextView group = row.findViewById(R.id.adapter_device_group_name);
            // Only group rows have the group name view, so null marks a device row. A group row
            // joins its name and count text with a space, giving rows such as "默认分组 共2台设备".
            rows.add(group != null ? group.getText() + " " + ((TextView) row.findViewById(R.id.adapter_device_group_num)).getText()
                    : ((TextView) row.findViewById(R.id.item_device_name)).getText().toString());
        }
        return rows;
    }

    /** Taps the check box of the row that starts with {@code name}; a disabled one ignores the tap. */
    static CheckBox check(PhoneMgrActivity mgr, String name) throws InterruptedException {
        for (int i = 0; i < mgr.recyclerView.getChildCount(); i++) {
            // Rows are read again on each pass, and row i is child i. The prefix test lets a bare
            // group name find its "name 共N台设备" row. The first row that matches wins.
            if (rows(mgr).get(i).startsWith(name)) {
                CheckBox box = mgr.recyclerView.getChildAt(i).findViewById(R.id.adapter_device_group_checkbox);
                if (box.isEnabled()) {
                    // The pressed state is set around the click, as a real touch would show it,
                    // and is cleared afterwards.
                    box.setPressed(true);
                    box.performClick();
                    box.setPressed(false);
                }
                // A disabled box is returned too, so callers can check that the tap left it
                // unchecked.
                AppSession.settle();
                return box;
            }
        }
        throw new AssertionError(name + " not in " + rows(mgr));
    }

    /** Types {@code name} into the group name dialog and confirms it. */
    static void nameGroup(String name) throws InterruptedException {
        // The group name window is read as the last window added rather than through ShadowDialog.
        View dialog = DeviceJobs.topWindow();
        dialog.<EditText>findViewById(R.id.add_or_modify_group_dialog_new_group_name_edit_text).setText(name);
        dialog.findViewById(R.id.add_or_modify_group_dialog_confirm_btn).performClick();
        AppSession.settle();
    }

    /** Names of the groups the server holds, as the group loader reloads them. */
    static List<String> serverGroups() throws InterruptedException {
        // The reload runs first, so the names reflect what the server holds after the operation.
        PhoneGroupLoader.getInstance().refresh();
        AppSession.settle();
        List<String> names = new ArrayList<>();
        for (DeviceGroup group : PhoneGroupLoader.getInstance().getData()) {
            names.add(group.getGroupName());
        }
        return names;
    }

    PhoneMgrActivity groupManagement(MainActivity main) throws Exception {
        // Group management is reached the same way as in the home tests: the title menu's 99999
        // entry.
        main.homeFragment.titleView.performClick();
        main.homeFragment.popupMenu.getMenu().performIdentifierAction(99999, 0);
        return app.open(AppSession.next(main));
    }

    @Test
    public void groupsAreAddedRenamedAndDeleted() throws Exception {
        PhoneMgrActivity mgr = groupManagement(app.loginFromSplash());
        // Each group row comes before the rows of its own devices.
        assertEquals(Arrays.asList("默认分组 共2台设备", "云手机001", "云手机002", "工作室 共1台设备", "云手机003"), rows(mgr));
        mgr.topButton.performClick();
        nameGroup("直播组");
        assertEquals("创建分组成功", toast());
        // The new group is appended after the five seeded rows, at index 5, with no devices.
        assertEquals("直播组 共0台设备", rows(mgr).get(5));

        // The manage button switches on selection. With nothing checked, the top button refuses to
        // rename and asks for a group other than the default one.
        mgr.findViewById(R.id.activity_device_group_phone_mgr_manage_btn_view).performClick();
        AppSession.settle();
        mgr.topButton.performClick();
        assertEquals("请选择除默认分组外的一个分组", toast());
        check(mgr, "直播组");
        mgr.topButton.performClick();
        nameGroup("游戏组");
        assertEquals("修改分组成功", toast());
        assertEquals("游戏组 共0台设备", rows(mgr).get(5));
        assertEquals(Arrays.asList("默认分组", "工作室", "游戏组"), serverGroups());

        mgr.findViewById(R.id.activity_device_group_phone_mgr_manage_btn_view).performClick();
        AppSession.settle();
        check(mgr, "游戏组");
        // The bottom button deletes the checked group only after the confirm dialog is accepted.
        mgr.bottomButton.performClick();
        confirm();
        assertEquals("删除分组成功", toast());
        assertFalse(rows(mgr).contains("游戏组 共0台设备"));
        assertEquals(Arrays.asList("默认分组", "工作室"), serverGroups());
    }

    @Test
    public void devicesMoveToTheGroupPickedInTheSelectDialog() throws Exception {
        PhoneMgrActivity mgr = groupManagement(app.loginFromSplash());
        // The bottom button switches to moving devices, and the top button then opens the group
        // list. Item 0 is the default group. With no device checked, the move is refused with a
        // toast.
        mgr.bottomButton.performClick();
        AppSession.settle();
        mgr.topButton.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals("请至少选择一台设备更换分组", toast());

        check(mgr, "云手机003");
        assertEquals("已选择(1)台", mgr.topButton.getText().toString());
        mgr.topButton.performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The move finishes asynchronously, so the rows are awaited. The server record is checked
        // as well.
        DeviceJobs.waitFor("moved", () -> rows(mgr).contains("默认分组 共3台设备"));
        assertEquals(Arrays.asList("默认分组 共3台设备", "云手机001", "云手机002", "云手机003", "工作室 共0台设备"), rows(mgr));
        assertEquals(0, app.server.device("d-10001-003").getInt("groupId"));
    }

    @Test
    public void multiControlPicksRunningDevicesLeavingOutTheExcludedOnes() throws Exception {
        MainActivity main = app.loginFromSplash();
        Device master = main.homeFragment.deviceRepository.getData().get(0);
        // Operate type 1 with the first device excluded: 云手机001 is left out, and the default group
        // counts 1.
        PhoneMgrActivity.startForResultWithExcludes(main, 1, "群控", new ArrayList<>(Arrays.asList(master)), 0);
        PhoneMgrActivity pick = app.open(AppSession.next(main));
        assertEquals(Arrays.asList("默认分组 共1台设备", "云手机002", "工作室 共1台设备", "云手机003"), rows(pick));
        assertEquals(View.GONE, pick.topButton.getVisibility());
        // 云手机002 is stopped, so its box ignores the tap and stays unchecked; this picker takes
        // running devices.
        assertFalse(check(pick, "云手机002").isChecked());
        check(pick, "云手机003");
        // The trailing space in this mode's label differs from the move label checked earlier.
        assertEquals("已选择(1)台 ", pick.topButton.getText().toString());
        pick.topButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        @SuppressWarnings("unchecked")
        List<Device> picked = (List<Device>) shadowOf(pick).getResultIntent().getSerializableExtra("selectedDevice");
        assertEquals("d-10001-003", picked.get(0).getDeviceId());
        assertEquals(1, picked.size());
    }

    @Test
    public void grantingPickedDevicesForSomeHours() throws Exception {
        // 云手机003 is already granted to the other account for an hour, so the grant picker
        // (operateType 2) leaves it out and group 1 counts 0.
        JSONObject lent = app.server.device("d-10001-003");
        lent.put("grantUserId", "10002").put("grantUserKey", AppServer.SEED_OTHER_MOBILE)
                .put("grantExpired", System.currentTimeMillis() + 3600 * 1000L);
        MainActivity main = app.loginFromSplash();
        main.findViewById(R.id.tab_service).performClick();
        AppSession.settle();
        main.serviceFragment.getView().findViewById(R.id.v_transfer).performClick();
        AccreditTransferActivity grant = app.open(AppSession.next(main));
        grant.findViewById(R.id.add_btn).performClick();
        Intent pickIntent = AppSession.next(grant);
        assertEquals(2, pickIntent.getIntExtra("operateType", -1));
        PhoneMgrActivity pick = app.open(pickIntent);
        assertEquals(Arrays.asList("默认分组 共2台设备", "云手机001", "云手机002", "工作室 共0台设备"), rows(pick));
        check(pick, "云手机001");
        pick.topButton.performClick();
        // Robolectric does not pass the picker's result back on its own, so it is handed to the
        // grant screen here.
        shadowOf(grant).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("1台", ((TextView) grant.findViewById(R.id.count_tv)).getText().toString());

        grant.<EditText>findViewById(R.id.account_edit).setText(AppServer.SEED_OTHER_MOBILE);
        grant.findViewById(R.id.right_btn).performClick();
        grant.findViewById(R.id.protocol_check).performClick();
        grant.findViewById(R.id.submit_btn).performClick();
        confirm();
        assertEquals("操作成功", toast());
        JSONObject granted = app.server.device("d-10001-001");
        assertEquals("10002", granted.getString("grantUserId"));
        // The expiry is turned into whole hours. Adding 60 s absorbs the time spent since the
        // grant, so 7,200,000 ms less 500 ms elapsed gives (7,199,500 + 60,000) / 3,600,000 = 2.
        long hours = (granted.getLong("grantExpired") - System.currentTimeMillis() + 60_000) / 3_600_000;
        assertEquals(2, hours);

        Intent back = AppSession.next(grant);
        // The returned intent asks the main screen to update, and after onNewIntent the tile shows
        // the grant.
        assertTrue(back.getBooleanExtra("needUpdate", false));
        main.onNewIntent(back);
        AppSession.settle();
        DeviceListFragment home = main.homeFragment;
        assertEquals("已授权", text(tile(home, "云手机001"), R.id.device_item_accredit_status));
    }

    @Test
    public void transferringADeviceAndTheMessagesOfRefusals() throws Exception {
        MainActivity main = app.loginFromSplash();
        DeviceListFragment home = main.homeFragment;
        // The transfer is opened from the device's menu. Three accounts are tried in turn: the
        // user's own number is refused before the server, an unknown number returns the server's
        // code and message, and the other seeded account succeeds.
        menu(home, "云手机001").findViewById(R.id.text_transfer).performClick();
        AccreditTransferActivity transfer = app.open(AppSession.next(main));
        EditText account = transfer.findViewById(R.id.account_edit);
        transfer.findViewById(R.id.protocol_check).performClick();
        account.setText(AppServer.SEED_MOBILE);
        transfer.findViewById(R.id.submit_btn).performClick();
        confirm();
        assertEquals("不能操作给自己", toast());
        account.setText("13700000000");
        transfer.findViewById(R.id.submit_btn).performClick();
        confirm();
        assertEquals("2 用户不存在", toast());

        account.setText(AppServer.SEED_OTHER_MOBILE);
        transfer.findViewById(R.id.submit_btn).performClick();
        confirm();
        assertEquals("操作成功", toast());
        // The owner changes on the server, and the list then drops the device.
        assertEquals("10002", app.server.device("d-10001-001").getString("userId"));
        // Under singleTask the intent reaches the one main screen below, and no second one starts.
        Intent back = AppSession.next(transfer);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, AppSession.launchMode(back));
        main.onNewIntent(back);
        AppSession.settle();
        assertEquals(Arrays.asList("云手机002", "+"), tiles(home.recyclerView));
    }

    @Test
    public void theAgreementPagesComeFromTheAssets() throws Exception {
        MainActivity main = app.loginFromSplash();
        // A null device and mode 0 open the page directly. Each mode's protocol link must open a
        // bundled asset that is HTML.
        AccreditTransferActivity.start(null, main, 0);
        AccreditTransferActivity page = app.open(AppSession.next(main));
        String[] files = {"accredit_privacy.html", "transfer_privacy.html"};
        for (int mode = 0; mode < 2; mode++) {
            page.findViewById(mode == 0 ? R.id.accredit_btn : R.id.transfer_btn).performClick();
            page.findViewById(R.id.accredit_protocol).performClick();
            Intent web = AppSession.next(page);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("file:///android_asset/" + files[mode], web.getStringExtra("url"));
            try (InputStream in = page.getAssets().open(files[mode])) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<html"));
            }
            app.open(web);
        }
        // The last mode tapped was transfer, so the title must follow it.
        assertEquals(page.getString(R.string.transfer), ((TextView) page.findViewById(R.id.titlebar_tv)).getText().toString());
    }
}
