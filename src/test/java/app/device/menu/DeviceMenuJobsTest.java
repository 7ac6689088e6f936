/*
 * Exercises the device menu on the home list under Robolectric. A test logs in (as the seeded
 * user, or once as the other seeded mobile), opens the menu of a tile found by its shown name,
 * presses a button and confirms the dialog. It then checks both the device's JSON record in
 * AppServer and what the app shows: the tile list, a reopened menu, a toast or the next started
 * intent. The static DeviceJobs helpers find views, press dialogs and let time pass.
 * AppSession.settle runs the main looper until the app's HTTP calls are answered. Some tests write
 * a state straight into the server record, such as an online value or a grant, before the app
 * reads it.
 */
package app.device.menu;

import static app.device.menu.DeviceJobs.confirm;
import static app.device.menu.DeviceJobs.dialogText;
import static app.device.menu.DeviceJobs.menu;
import static app.device.menu.DeviceJobs.pass;
import static app.device.menu.DeviceJobs.text;
import static app.device.menu.DeviceJobs.tile;
import static app.device.menu.DeviceJobs.tiles;
import static app.device.menu.DeviceJobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syravo.vephone.AppSession;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.AccreditTransferActivity;
import com.syravo.vephone.activities.MainActivity;
import com.syravo.vephone.activities.OrderListActivity;
import com.syravo.vephone.activities.PurchaseDetailActivity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.Device;
import app.update.DeviceObserver;
import server.AppServer;

/**
 * The device menu's jobs on the seeded user's devices: each changes the device on the server, and
 * the list (or the menu opened again) shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceMenuJobsTest {
    /**
     * Gives each test its own freshly seeded AppServer, with the vephone.server property pointing
     * at it. Changes one test makes to device records therefore do not reach the next test.
     */
    @Rule
    public final AppSession app = new AppSession();

    /**
     * Runs after every test so that anything set up through the static DeviceJobs helpers does not
     * carry into the next test.
     */
    @After
    public void forgetWatches() {
        DeviceJobs.forgetWatches();
    }

    /**
     * Looks the view up under root and casts it to TextView. An id with no view gives a null, and
     * the getText call then throws a NullPointerException.
     */
    static String label(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The popup shown last (rename dialog, upgrade list). */
    static View popup() {
        return DeviceJobs.topWindow();
    }

    @Test
    public void copyTheIdAndRename() throws Exception {
        MainActivity main = app.loginFromSplash();
        DeviceListFragment home = main.homeFragment;
        // menu finds the tile by its shown name and opens its menu. The menu's title line shows
        // the config name, the standard edition for the seeded first device.
        View menu = menu(home, "云手机001");
        assertEquals("标准版", label(menu, R.id.text_device_title));
        // Clicking the id copies it to the system clipboard, so the primary clip's first item
        // holds the device id.
        menu.findViewById(R.id.text_device_id).performClick();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("d-10001-001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The name field sits in the rename popup. That is why popup() is looked up again after
        // the click instead of being held from before it.
        menu.findViewById(R.id.text_nick_name).performClick();
        popup().<EditText>findViewById(R.id.edit_device_name).setText("工作机");
        popup().findViewById(R.id.btn_ok).performClick();
        // The rename goes to the server asynchronously. The settle lets it answer before the
        // record and the list are read.
        AppSession.settle();
        // The new name is stored as volcPodInfo.podName on the server. The list shows it where
        // 云手机001 was, and the order is kept.
        assertEquals("工作机", app.server.device("d-10001-001").getJSONObject("volcPodInfo").getString("podName"));
        assertEquals(Arrays.asList("工作机", "云手机002", "+"), tiles(home.recyclerView));
    }

    @Test
    public void rebootAndFactoryResetShowTheDeviceBusyUntilItRunsAgain() throws Exception {
        DeviceListFragment home = app.loginFromSplash().homeFragment;
        // Sets online to 3 before the reboot. Confirming the reboot changes the server value to 1,
        // as the next check shows.
        app.server.device("d-10001-001").getJSONObject("volcPodInfo").put("online", 3);
        menu(home, "云手机001").findViewById(R.id.btn_reboot).performClick();
        // The reboot button must bring up this confirm dialog before confirm() can press it.
        assertEquals("确定要重启云机吗？", dialogText());
        confirm();
        assertEquals(1, app.server.device("d-10001-001").getJSONObject("volcPodInfo").getInt("online"));
        // Just after confirming, the tile carries the rebooting hint. Once pass(3) has let time
        // run on, the hint is gone.
        assertEquals("重启中", text(tile(home, "云手机001"), R.id.device_item_remind_title));
        pass(3);
        assertNull(text(tile(home, "云手机001"), R.id.device_item_remind_title));

        // Factory reset shows the shutting-down hint instead, and it only clears after pass(10),
        // not pass(3).
        menu(home, "云手机001").findViewById(R.id.btn_restore).performClick();
        confirm();
        assertEquals("关机中", text(tile(home, "云手机001"), R.id.device_item_remind_title));
        pass(10);
        assertNull(text(tile(home, "云手机001"), R.id.device_item_remind_title));

        // The second device was not given online 3, so its reboot button shows the not-powered-on
        // text rather than the reboot question.
        menu(home, "云手机002").findViewById(R.id.btn_reboot).performClick();
        assertEquals("设备未开机", dialogText());
    }

    /**
     * The reboot is confirmed while group 0 shows, then group 1 is shown while the busy time
     * passes. Back in group 0 the tile has no hint, so the finished reboot still reached a device
     * whose tile was off screen.
     */
    @Test
    public void aRebootReportedWhileAnotherGroupShowsReachesTheDeviceWhenItsGroupShowsAgain() throws Exception {
        DeviceListFragment home = app.loginFromSplash().homeFragment;
        app.server.device("d-10001-001").getJSONObject("volcPodInfo").put("online", 3);
        menu(home, "云手机001").findViewById(R.id.btn_reboot).performClick();
        confirm();
        home.titleView.performClick();
        // Item 1 of the title popup menu switches the list to the second group, which holds only
        // 云手机003.
        home.popupMenu.getMenu().performIdentifierAction(1, 0);
        AppSession.settle();
        pass(3);
        assertEquals(Arrays.asList("云手机003", "+"), tiles(home.recyclerView));

        home.titleView.performClick();
        // Item 0 switches back to the first group.
        home.popupMenu.getMenu().performIdentifierAction(0, 0);
        AppSession.settle();
        assertEquals(Arrays.asList("云手机001", "云手机002", "+"), tiles(home.recyclerView));
        assertNull(text(tile(home, "云手机001"), R.id.device_item_remind_title));
    }

    @Test
    public void systemImageUpgradeMovesTheDeviceToTheLatestImage() throws Exception {
        DeviceListFragment home = app.loginFromSplash().homeFragment;
        View menu = menu(home, "云手机001");
        // Before the upgrade the menu hints that a new version exists. After it, the device's
        // imageId equals latestImageId and the hint is empty.
        assertEquals("有新版本", label(menu, R.id.text_device_version_hint));
        menu.findViewById(R.id.btn_upgrade_system).performClick();
        confirm();
        assertEquals(app.server.latestImageId, app.server.device("d-10001-001").getJSONObject("volcPodInfo").getString("imageId"));
        // The image upgrade also marks the tile as rebooting.
        assertEquals("重启中", text(tile(home, "云手机001"), R.id.device_item_remind_title));

        menu = menu(home, "云手机001");
        assertEquals("", label(menu, R.id.text_device_version_hint));
        menu.findViewById(R.id.btn_upgrade_system).performClick();
        // Pressing upgrade again on the latest image only toasts that the system is up to date.
        assertEquals("该设已经是最新的系统", toast());
    }

    @Test
    public void configUpgradeOrdersThePriceDifferenceAndAPaidOrderUpgrades() throws Exception {
        MainActivity main = app.loginFromSplash();
        DeviceListFragment home = main.homeFragment;
        menu(home, "云手机001").findViewById(R.id.btn_upgrade_config).performClick();
        // The upgrade popup fetches its config choices, so the settle comes before its list is
        // read.
        AppSession.settle();
        RecyclerView choices = popup().findViewById(R.id.recycler_upgrade_table);
        assertEquals("高配版", label(choices.getChildAt(0), R.id.tv_configName));
        // The payment option is chosen in the popup before the first config row is clicked.
        popup().findViewById(R.id.group_alipay).performClick();
        choices.getChildAt(0).performClick();
        confirm();
        // The order list may open after confirm returns. waitFor polls with
        // peekNextStartedActivity, which leaves the intent in the queue instead of taking it.
        DeviceJobs.waitFor("order list opened", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(OrderListActivity.class.getName());
        });
        List<String> orders = app.server.orderSns(AppServer.SEED_USER_ID);
        // The seeded user's newest order is the last serial in orderSns, and that order is paid
        // below.
        String sn = orders.get(orders.size() - 1);
        // Ordering alone leaves the device's configId at 1. Only the paid order plus a refresh
        // shows the higher config in the menu.
        assertEquals("1", app.server.device("d-10001-001").getString("configId"));

        app.server.pay(sn);
        // A pull-to-refresh reloads the list from the server after the payment.
        home.refreshLayout.autoRefresh();
        AppSession.settle();
        assertEquals("高配版", label(menu(home, "云手机001"), R.id.text_device_title));
    }

    @Test
    public void oneKeyReplaceGivesANewDeviceOnceItsCountAllows() throws Exception {
        DeviceListFragment home = app.loginFromSplash().homeFragment;
        View menu = menu(home, "云手机001");
        assertEquals("剩余1次", label(menu, R.id.text_replace_times_today));
        menu.findViewById(R.id.btn_replace_device).performClick();
        confirm();
        AppSession.settle();
        // Replacing removes the old record from the server. The new device keeps the name 云手机001,
        // but it now lists after 云手机002 and has another id.
        assertNull(app.server.device("d-10001-001"));
        assertEquals(Arrays.asList("云手机002", "云手机001", "+"), tiles(home.recyclerView));
        Device replaced = home.deviceRepository.getData().get(1);
        assertFalse(replaced.getDeviceId().equals("d-10001-001"));

        menu = menu(home, "云手机001");
        // The remaining count drops from 1 to 0. A second press then only toasts that today's
        // replacements are used up.
        assertEquals("剩余0次", label(menu, R.id.text_replace_times_today));
        menu.findViewById(R.id.btn_replace_device).performClick();
        assertEquals("今日换机机会已使用完毕", toast());
    }

    @Test
    public void grantOpensTheGrantPageAndCancellingAGrantClearsIt() throws Exception {
        MainActivity main = app.loginFromSplash();
        DeviceListFragment home = main.homeFragment;
        View menu = menu(home, "云手机001");
        assertEquals("授权他人", label(menu, R.id.text_accredit));
        menu.findViewById(R.id.text_accredit).performClick();
        // AppSession.next takes the started intent off the queue. The grant page opens with mode
        // 0, while transfer opens the same activity with mode 1.
        Intent grant = AppSession.next(main);
        assertEquals(AccreditTransferActivity.class.getName(), grant.getComponent().getClassName());
        assertEquals(0, grant.getIntExtra("mode", -1));

        // The grant is written straight into the server record: the grantee's id and mobile, and
        // an expiry one hour ahead in milliseconds. A refresh then lets the app read it.
        JSONObject device = app.server.device("d-10001-001");
        device.put("grantUserId", "10002").put("grantUserKey", AppServer.SEED_OTHER_MOBILE)
                .put("grantExpired", System.currentTimeMillis() + 3600 * 1000L);
        home.refreshLayout.autoRefresh();
        AppSession.settle();
        assertEquals("已授权", text(tile(home, "云手机001"), R.id.device_item_accredit_status));
        menu = menu(home, "云手机001");
        assertEquals("解除授权", label(menu, R.id.text_accredit));
        // With a grant in place the same menu entry cancels it after a confirm dialog. The server
        // leaves grantUserId as an empty string, and the tile loses its granted label.
        menu.findViewById(R.id.text_accredit).performClick();
        assertEquals("确定要解除授权吗？", dialogText());
        confirm();
        assertEquals("", device.getString("grantUserId"));
        assertNull(text(tile(home, "云手机001"), R.id.device_item_accredit_status));
    }

    @Test
    public void theBorrowerCancelsAGrantMadeToIt() throws Exception {
        JSONObject device = app.server.device("d-10001-001");
        device.put("grantUserId", "10002").put("grantUserKey", AppServer.SEED_OTHER_MOBILE)
                .put("grantExpired", System.currentTimeMillis() + 3600 * 1000L);
        // Logs in as the user the device was granted to, so that user's list shows the borrowed
        // device.
        DeviceListFragment home = DeviceJobs.loginAs(app, AppServer.SEED_OTHER_MOBILE).homeFragment;
        View menu = menu(home, "云手机001");
        assertEquals("解除授权", label(menu, R.id.text_accredit));
        menu.findViewById(R.id.text_accredit).performClick();
        confirm();
        // After the borrower cancels, its list keeps only the "+" tile. The device stays owned by
        // the seeded user, and grantUserId is empty.
        assertEquals(Arrays.asList("+"), tiles(home.recyclerView));
        assertEquals(AppServer.SEED_USER_ID, device.getString("userId"));
        assertEquals("", device.getString("grantUserId"));
    }

    @Test
    public void transferAndRenewOpenTheirPagesForTheDevice() throws Exception {
        MainActivity main = app.loginFromSplash();
        DeviceListFragment home = main.homeFragment;
        menu(home, "云手机001").findViewById(R.id.text_transfer).performClick();
        Intent transfer = AppSession.next(main);
        assertEquals(AccreditTransferActivity.class.getName(), transfer.getComponent().getClassName());
        assertEquals(1, transfer.getIntExtra("mode", -1));

        menu(home, "云手机001").findViewById(R.id.btn_renew).performClick();
        Intent renew = AppSession.next(main);
        assertEquals(PurchaseDetailActivity.class.getName(), renew.getComponent().getClassName());
        // Renew hands the device id to the purchase page as the deviceId extra.
        assertEquals("d-10001-001", renew.getStringExtra("deviceId"));

        // The second device is not powered on, so transfer only toasts and queues no new activity.
        menu(home, "云手机002").findViewById(R.id.text_transfer).performClick();
        assertEquals("设备未开机", toast());
        assertNull(AppSession.next(main));
    }

    @Test
    public void aRefusedRequestShowsTheServersMessage() throws Exception {
        DeviceListFragment home = app.loginFromSplash().homeFragment;
        // Giving the device to another user makes the server refuse the rename. The toast shows
        // the server's refusal text, and the list keeps the old name.
        app.server.device("d-10001-001").put("userId", "10002");
        menu(home, "云手机001").findViewById(R.id.text_nick_name).performClick();
        popup().<EditText>findViewById(R.id.edit_device_name).setText("工作机");
        popup().findViewById(R.id.btn_ok).performClick();
        AppSession.settle();
        assertEquals("2 设备不存在", toast());
        assertEquals(Arrays.asList("云手机001", "云手机002", "+"), tiles(home.recyclerView));
        assertTrue(RuntimeEnvironment.getApplication() != null);
    }
}
