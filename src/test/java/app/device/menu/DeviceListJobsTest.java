/*
 * Robolectric tests that log in and then drive the home tab's device list through its views. They
 * check tile names read by DeviceJobs.tiles, view visibility, saved preferences and the intents
 * the screens start. Backend changes are made by editing records through app.server. The list is
 * then refreshed, or clock time is passed, so that it picks them up. After each test, the status
 * watches left in the process-wide DeviceObserver are stopped.
 */
package app.device.menu;

import static app.device.menu.DeviceJobs.pass;
import static app.device.menu.DeviceJobs.text;
import static app.device.menu.DeviceJobs.tile;
import static app.device.menu.DeviceJobs.tiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.syravo.vephone.AppSession;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.MainActivity;
import com.syravo.vephone.activities.PhoneMgrActivity;
import com.syravo.vephone.activities.PhonePlayActivity;
import com.syravo.vephone.activities.PurchaseDetailActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.device.Device;
import app.format.ConfigRegistry;
import app.net.AccountManager;
import app.update.DeviceSessionManager;
import app.util.PrefsManager;
import server.AppServer;

/**
 * The home tab's jobs, logged in against the seeded backend: configs and tabs, groups then
 * devices, view types, group picker, search, refresh, polling, the placeholder tile, opening a
 * device, and the refresh session.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobsTest {
    /**
     * The rule supplies the logged-in flows and the seeded server that app.server edits.
     */
    @Rule
    public final AppSession app = new AppSession();

    @After
    public void forgetWatches() {
        // The observer outlives the test, so a watch started here would keep polling into the next
        // test's backend and list.
        DeviceJobs.forgetWatches();
    }

    @Test
    public void mainLoadsTheConfigsAndShowsThreeTabs() throws Exception {
        MainActivity main = app.loginFromSplash();
        // The configs are expected to be loaded once login finishes; id 2 must be known by then.
        assertEquals("高配版", ConfigRegistry.getConfig(2).configName);
        assertSame(main.homeFragment, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        main.findViewById(R.id.tab_product).performClick();
        AppSession.settle();
        assertSame(main.productFragment, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        main.findViewById(R.id.tab_service).performClick();
        AppSession.settle();
        assertSame(main.serviceFragment, main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertTrue(main.findViewById(R.id.tab_service).isSelected());
    }

    @Test
    public void groupsThenDevicesAndTheGroupPicker() throws Exception {
        MainActivity main = app.loginFromSplash();
        DeviceListFragment home = main.homeFragment;
        // The title shows the group name with its device count, and the default group with its 2
        // seeded devices comes first. The "+" placeholder tile ends every list checked here.
        assertEquals("默认分组 (2台)", home.titleView.getText().toString());
        assertEquals(Arrays.asList("云手机001", "云手机002", "+"), tiles(home.recyclerView));

        home.titleView.performClick();
        AppSession.settle();
        // Menu item ids follow group ids, so item 1 is the second seeded group with its count in
        // brackets. Item 99999 is the fixed entry for group management.
        assertEquals("工作室(1)", home.popupMenu.getMenu().findItem(1).getTitle().toString());
        assertEquals("分组管理", home.popupMenu.getMenu().findItem(99999).getTitle().toString());
        home.popupMenu.getMenu().performIdentifierAction(1, 0);
        AppSession.settle();
        assertEquals("工作室 (1台)", home.titleView.getText().toString());
        assertEquals(Arrays.asList("云手机003", "+"), tiles(home.recyclerView));
        // The picked group id is stored, and the default of 0 stands for the default group.
        assertEquals(1, PrefsManager.getInstance().getInt("KEY_DEVICE_GROUP", 0));

        home.titleView.performClick();
        home.popupMenu.getMenu().performIdentifierAction(99999, 0);
        Intent next = AppSession.next(main);
        assertEquals(PhoneMgrActivity.class.getName(), next.getComponent().getClassName());
        // operateType 0 is the group management mode that DeviceManageJobsTest drives.
        assertEquals(0, next.getIntExtra("operateType", -1));
    }

    @Test
    public void theViewTypePopupPicksPagerOrTwoToFourColumnsAndKeepsIt() throws Exception {
        DeviceListFragment home = app.loginFromSplash().homeFragment;
        home.viewTypeText.performClick();
        View popup = home.viewTypePopup.getPopupWindow().getContentView();
        // tv_1 switches to the pager and hides the grid's refresh layout. The pager shows one page
        // per tile including the placeholder: 2 devices give 3 pages here, and the single device
        // of group 1 gives 2 pages in a later test.
        popup.findViewById(R.id.tv_1).performClick();
        AppSession.settle();
        assertEquals(View.VISIBLE, home.pager.getVisibility());
        assertEquals(View.GONE, home.getRootView().findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(3, home.pagerAdapter.getCount());
        // The stored index is 1 for the pager and the column count for the grid; 3 is the default
        // when nothing is stored.
        assertEquals(1, PrefsManager.getInstance().getInt("KEY_VIEW_TYPE_INDEX", 3));

        int[] options = {R.id.tv_2, R.id.tv_3, R.id.tv_4};
        // options[columns - 2] maps 2, 3 and 4 columns to tv_2, tv_3 and tv_4. The label index is
        // one less than the column count, because index 0 belongs to the pager. The popup's
        // content view is fetched once above and is reused each time the popup reopens.
        for (int columns = 2; columns <= 4; columns++) {
            home.viewTypeText.performClick();
            popup.findViewById(options[columns - 2]).performClick();
            AppSession.settle();
            assertEquals(View.VISIBLE, home.getRootView().findViewById(R.id.refreshLayout).getVisibility());
            assertEquals(columns, ((GridLayoutManager) home.recyclerView.getLayoutManager()).getSpanCount());
            assertEquals(home.viewTypeNames[columns - 1], home.viewTypeText.getText().toString());
            assertEquals(columns, PrefsManager.getInstance().getInt("KEY_VIEW_TYPE_INDEX", 3));
        }
        assertEquals(Arrays.asList("云手机001", "云手机002", "+"), tiles(home.recyclerView));
    }

    @Test
    public void searchMatchesTheNameOrThreeCharactersOfTheId() throws Exception {
        DeviceListFragment home = app.loginFromSplash().homeFragment;
        home.getRootView().findViewById(R.id.bt_search).performClick();
        EditText input = home.getRootView().findViewById(R.id.et_input);
        // "002" matches both the name 云手机002 and its id d-10001-002. "d-" has only two characters,
        // so it matches no id even though every id starts with it. "d-1" has three and matches
        // both ids.
        input.setText("002");
        AppSession.settle();
        assertEquals(Arrays.asList("云手机002", "+"), tiles(home.recyclerView));
        input.setText("d-");
        AppSession.settle();
        assertEquals(Arrays.asList("+"), tiles(home.recyclerView));
        input.setText("d-1");
        AppSession.settle();
        assertEquals(Arrays.asList("云手机001", "云手机002", "+"), tiles(home.recyclerView));
        // Pending text is dropped by the clear button, which brings back the whole group.
        input.setText("x");
        home.getRootView().findViewById(R.id.iv_clear).performClick();
        AppSession.settle();
        assertEquals(Arrays.asList("云手机001", "云手机002", "+"), tiles(home.recyclerView));
    }

    @Test
    public void pullToRefreshAndLoadMoreShowWhatTheServerHolds() throws Exception {
        DeviceListFragment home = app.loginFromSplash().homeFragment;
        // The rename is made only on the server, so the tile changes only after the refresh.
        // Loading more must not duplicate tiles and must leave the repository marked as fully
        // loaded.
        app.server.device("d-10001-002").getJSONObject("volcPodInfo").put("podName", "备用机");
        home.refreshLayout.autoRefresh();
        AppSession.settle();
        assertEquals(Arrays.asList("云手机001", "备用机", "+"), tiles(home.recyclerView));
        home.refreshLayout.autoLoadMore();
        AppSession.settle();
        assertEquals(Arrays.asList("云手机001", "备用机", "+"), tiles(home.recyclerView));
        assertTrue(home.deviceRepository.isAllLoaded());
    }

    @Test
    public void anEmptyGroupShowsOnlyThePlaceholder() throws Exception {
        DeviceListFragment home = app.loginFromSplash().homeFragment;
        // The only device of group 1 is moved to group 0, so after the refresh group 1 shows a
        // count of 0 and only the placeholder.
        app.server.device("d-10001-003").put("groupId", 0);
        home.titleView.performClick();
        home.popupMenu.getMenu().performIdentifierAction(1, 0);
        home.refreshLayout.autoRefresh();
        AppSession.settle();
        assertEquals("工作室 (0台)", home.titleView.getText().toString());
        assertEquals(Arrays.asList("+"), tiles(home.recyclerView));
    }

    @Test
    public void aStoppedDeviceIsPolledUntilItRuns() throws Exception {
        DeviceListFragment home = app.loginFromSplash().homeFragment;
        // 云手机002 is seeded as stopped. Marking it online on the server and passing 10 s lets the
        // poll see it running, and its remind text changes.
        assertEquals("已关机", text(tile(home, "云手机002"), R.id.device_item_remind_title));
        app.server.device("d-10001-002").getJSONObject("volcPodInfo").put("online", 1);
        pass(10);
        assertTrue(home.deviceRepository.getData().get(1).isRunning());
        assertEquals("请续费", text(tile(home, "云手机002"), R.id.device_item_remind_title));
    }

    @Test
    public void aStoppedDeviceIsStillPolledAfterACheckFails() throws Exception {
        DeviceListFragment home = app.loginFromSplash().homeFragment;
        // Reassigning the device to another user makes the checks during the first 10 s fail. The
        // device must still be polled, so restoring the owner and marking it online updates the
        // tile in the next 10 s.
        app.server.device("d-10001-002").put("userId", "10009");
        pass(10);
        app.server.device("d-10001-002").put("userId", AppServer.SEED_USER_ID);
        app.server.device("d-10001-002").getJSONObject("volcPodInfo").put("online", 1);
        pass(10);
        assertEquals("请续费", text(tile(home, "云手机002"), R.id.device_item_remind_title));
    }

    @Test
    public void inThePagerADeviceOfAnotherGroupThatStartsAddsNoPage() throws Exception {
        DeviceListFragment home = app.loginFromSplash().homeFragment;
        home.viewTypeText.performClick();
        home.viewTypePopup.getPopupWindow().getContentView().findViewById(R.id.tv_1).performClick();
        home.titleView.performClick();
        home.popupMenu.getMenu().performIdentifierAction(1, 0);
        AppSession.settle();
        // Group 1 in the pager has 2 pages: its one device and the placeholder. The device that
        // starts belongs to group 0, so the count must stay 2.
        assertEquals(2, home.pagerAdapter.getCount());
        app.server.device("d-10001-002").getJSONObject("volcPodInfo").put("online", 1);
        pass(10);
        assertEquals(2, home.pagerAdapter.getCount());
    }

    @Test
    public void thePlaceholderOffersTheFreeTrialToANewUserAndThenBuying() throws Exception {
        // The other seeded account owns no device, so only the placeholder shows and it offers the
        // free trial. A tap claims the trial, which is awaited by its success toast. After that
        // the list has a device plus the placeholder, the trial label is hidden, and the next tap
        // opens the purchase screen.
        MainActivity main = DeviceJobs.loginAs(app, AppServer.SEED_OTHER_MOBILE);
        DeviceListFragment home = main.homeFragment;
        assertEquals(Arrays.asList("+"), tiles(home.recyclerView));
        assertEquals("免费试用", text(tile(home, "+"), R.id.device_item_free_try));

        tile(home, "+").findViewById(R.id.device_item_action_view).performClick();
        String done = main.getString(R.string.congratulations_successful_exchange);
        DeviceJobs.waitFor("free trial taken", () -> done.equals(DeviceJobs.toast()));
        assertEquals(2, tiles(home.recyclerView).size());
        assertNull(text(tile(home, "+"), R.id.device_item_free_try));

        tile(home, "+").findViewById(R.id.device_item_action_view).performClick();
        assertEquals(PurchaseDetailActivity.class.getName(), AppSession.next(main).getComponent().getClassName());
    }

    @Test
    public void aRunningDeviceOpensAfterTheStsCheckAndAStoppedOneShowsItsDialog() throws Exception {
        MainActivity main = app.loginFromSplash();
        DeviceListFragment home = main.homeFragment;
        // The STS check is not valid before the first connect. Tapping connect obtains it, and
        // only then does the play screen start with the device passed as a serializable extra.
        assertFalse(AccountManager.getInstance().isStsValid());
        assertEquals("连接", text(tile(home, "云手机001"), R.id.device_item_connect));
        tile(home, "云手机001").findViewById(R.id.device_item_connect).performClick();
        AppSession.settle();
        assertTrue(AccountManager.getInstance().isStsValid());
        Intent play = AppSession.next(main);
        assertEquals(PhonePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("d-10001-001", ((Device) play.getSerializableExtra("device")).getDeviceId());

        tile(home, "云手机002").findViewById(R.id.device_item_action_view).performClick();
        AppSession.settle();
        // A tap on a stopped device shows the dialog instead of starting any screen.
        assertEquals("设备未开机", DeviceJobs.dialogText());
        assertNull(AppSession.next(main));
    }

    @Test
    public void theSessionRedrawsTheTilesWithTheirPreviewsWhileTheListShows() throws Exception {
        MainActivity main = app.loginFromSplash();
        DeviceListFragment home = main.homeFragment;
        ImageView face = tile(home, "云手机001").findViewById(R.id.device_item_face);
        // The preview starts as the frame drawable. While the list shows, the session is active:
        // moving the expiry 40 days ahead changes the time text after 10 s. onPause ends the
        // session.
        assertEquals(R.drawable.phone_frame, shadowOf(face.getDrawable()).getCreatedFromResId());
        assertTrue(DeviceSessionManager.getInstance().isSessionActive());
        String before = text(tile(home, "云手机001"), R.id.device_item_time);
        home.deviceRepository.getData().get(0).setExpireTime(System.currentTimeMillis() + 40L * 24 * 3600 * 1000);
        pass(10);
        assertFalse(before.equals(text(tile(home, "云手机001"), R.id.device_item_time)));
        home.onPause();
        assertFalse(DeviceSessionManager.getInstance().isSessionActive());
    }
}
