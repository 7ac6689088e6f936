/*
 * Shows the devices of the selected group, either as a single-card pager (view type 1) or as a
 * refreshable grid with 2 to 4 columns, and keeps a placeholder tile at the end of the list for
 * purchase or a free trial. The group loader's init callback calls resumeData, which binds the
 * group's device loader, the session manager and the device observer to this fragment. Loaded
 * pages then arrive through the DataLoaderListener methods and flow into onDevicesLoaded, which
 * fills whichever adapter is active. Devices that are not running are polled until they report
 * running, and each update reaches the adapters through updateDevice. The view type and the
 * current group id are kept in preferences, so changing either re-runs applyViewType or
 * resumeData, and onPause stops the session that onResume restarts.
 */
package app.device.menu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import app.adapter.DeviceAdapter;
import app.adapter.DevicePagerAdapter;
import app.base.BaseFragment;
import app.data.DataLoader;
import app.data.DataLoaderListener;
import app.device.Device;
import app.device.DeviceConfig;
import app.device.DeviceGroup;
import app.dialog.DialogHelper;
import app.format.PhoneDeviceLoader;
import app.format.PhoneGroupLoader;
import app.http.CommonResult;
import app.http.HttpCallback;
import app.net.AccountManager;
import app.net.HttpClient;
import app.ui.dialog.PopupHelper;
import app.update.DeviceObserver;
import app.update.DeviceSessionManager;
import app.util.PrefsManager;
import app.util2.LoadingDialog;
import app.util2.LogConfig;
import app.util2.ProgressListener;
import app.util2.ToastUtil;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.syravo.vephone.activities.PhoneMgrActivity;
import com.syravo.vephone.activities.PhonePlayActivity;
import com.syravo.vephone.activities.PurchaseDetailActivity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

/**
 * 设备列表界面
 */

public class DeviceListFragment extends BaseFragment implements View.OnClickListener, DeviceSessionManager.SessionListener, DataLoaderListener<Device> {

    /**
     * Preference key for the chosen view type, 1 to 4, read into viewType when the fragment is
     * built and written in onViewTypeSelected.
     */
    private static final String KEY_VIEW_TYPE_INDEX = "KEY_VIEW_TYPE_INDEX";
    /**
     * Product id that marks the placeholder tile as a free-trial offer; the adapters compare
     * against the same value.
     */
    public static final String FREE_TRY_MARKER = "https://www.service.example/api/app/personality/queryFreeTry";
    /**
     * Layout resources: the page inflated once in onCreateView, and the per-tile layout handed to
     * the grid adapter.
     */
    private static final int LAYOUT_DEVICE_PAGER = 2131492942;
    private static final int LAYOUT_DEVICE_ITEM = 2131492954;

    /**
     * Inflated once and reused across view recreations, so every findViewById below works on the
     * same tree and the fields holding child views stay valid.
     */
    public View rootView;
    public String[] viewTypeNames;
    public TextView titleView;
    public TextView viewTypeText;
    public PopupMenu popupMenu;
    public PopupHelper viewTypePopup;
    public DeviceMenu deviceMenu;
    public ViewPager pager;
    public DevicePagerAdapter pagerAdapter;
    public ViewPager.PageTransformer pageTransformer;
    public View searchLayout;
    public EditText searchEditText;
    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public DeviceAdapter deviceAdapter;
    /**
     * Set by resumeData from the saved group id; updateTitle, showGroupMenu and the click handlers
     * dereference it, so they rely on resumeData having run first.
     */
    public DeviceGroup currentGroup;
    /**
     * 1 selects the pager; 2 to 4 become the grid's span count. The value must stay within 1 to 4
     * because viewTypeNames is indexed with viewType - 1.
     */
    public int viewType = PrefsManager.getInstance().getInt(KEY_VIEW_TYPE_INDEX, 3);  //视图类型，默认3排
    /**
     * Null until the first resumeData; onCreateView and onResume use that to tell whether the
     * groups have loaded yet.
     */
    public PhoneDeviceLoader deviceRepository;
    /**
     * Reused buffer for search results, cleared and refilled on every non-empty query.
     */
    public List<Device> filteredDevices;
    /**
     * One shared instance kept as the last entry of both adapters; queryFreeTry and
     * createFreeOrder switch its product id between the free-trial marker and an empty string, and
     * updateDevice then redraws it.
     */
    public final Device placeholderDevice = new Device();
    /**
     * Handed to both adapters, so the pager and the grid route taps the same way.
     */
    public final DeviceActionListener deviceListener = new DeviceActionListener() {

        @Override
        public void onDeviceClick(Device device) {
            // Tiles with an empty device id are treated as purchase entries. When the product id
            // is the free-trial marker, a free trial order is created; otherwise the purchase page
            // opens.
            if (TextUtils.isEmpty(device.getDeviceId())) {
                if (FREE_TRY_MARKER.equals(device.getProductId())) {
                    orderFreeTrial(DeviceListFragment.this);
                } else {
                    PurchaseDetailActivity.start(activity);
                }
            } else {
                onDeviceClicked(device);
            }
        }

        @Override
        public void onDeviceAction(Device device) {
            // The device menu is built on first use and reused afterwards; it receives the current
            // group id along with the device.
            if (getDeviceMenu(DeviceListFragment.this) == null) {
                setDeviceMenu(DeviceListFragment.this, new DeviceMenu(DeviceListFragment.this));
            }
            getDeviceMenu(DeviceListFragment.this).showMenu(device, getCurrentGroup(DeviceListFragment.this).getId());
        }

        @Override
        public void onDeviceDetailRequested(Device device) {
            openPurchaseDetail(device);
        }
    };

    /**
     * Registers a callback with the group loader before asking it to refresh, so resumeData(true)
     * runs once all groups are loaded; until then onCreateView shows the loading dialog that this
     * callback dismisses.
     */
    public DeviceListFragment() {
        PhoneGroupLoader.getInstance().addInitCallback(new PhoneGroupLoader.GroupLoadListener() {
            @Override
            public void onAllLoaded() {
                // 全部加载完成
                resumeDataFromCallback(DeviceListFragment.this, true);
                LoadingDialog.dismiss();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LoadingDialog.dismiss();
                // Error code 99 goes to the account manager's error display; any other code shows
                // a connection-failure toast.
                if (errorCode == 99) {
                    AccountManager.getInstance().showError(activity, errorMessage);
                } else {
                    ToastUtil.showToastWithDuration(activity, "连接失败，请检查网路连接是否正常", Toast.LENGTH_LONG);
                }
            }

        });

        PhoneGroupLoader.getInstance().refresh();

    }

    /**
     * Builds the fragment and stores the host activity, which every dialog, toast and activity
     * launch here uses.
     */
    public static DeviceListFragment newInstance(Activity activity) {
        DeviceListFragment fragment = new DeviceListFragment();
        fragment.setActivity(activity);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the view; later calls return the same tree, so
        // listeners are not attached twice.
        if (rootView == null) {
            rootView = inflater.inflate(LAYOUT_DEVICE_PAGER, container, false);
            View searchImage = rootView.findViewById(2131296372);
            searchImage.setOnClickListener(this);
            View closeImage = rootView.findViewById(2131296508);
            closeImage.setOnClickListener(this);

            titleView = rootView.findViewById(2131296886);
            popupMenu = new PopupMenu(this.activity, titleView);
            searchLayout = rootView.findViewById(2131296551);
            popupMenu.setForceShowIcon(true);
            popupMenu.setOnMenuItemClickListener(item -> onGroupMenuItemSelected(item));
            titleView.setOnClickListener(view -> onTitleClick(view));
            viewTypeText = rootView.findViewById(2131296861);
            viewTypeNames = getResources().getStringArray(2130903040);
            viewTypeText.setOnClickListener(this);
            // No repository yet means the group callback has not fired, so a loading dialog covers
            // the view until resumeData(true) runs applyViewType.
            if (deviceRepository == null) {
                LoadingDialog.show(this.activity);
            } else {
                applyViewType();
            }

        }
        return rootView;

    }

    @Override
    public void onDestroyView() {
        // Clears the pager listeners and detaches from the repository; onResume re-attaches
        // through resumeData.
        if (pager != null) {
            pager.clearOnPageChangeListeners();
        }
        if (deviceRepository != null) {
            deviceRepository.removeListener(this);
        }
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the groups have loaded there is nothing to resume. resumeData(false) re-registers
        // the listeners and restarts the session without reloading the list.
        if (deviceRepository != null) {
            resumeData(false);
        }

    }

    @Override
    public void onPause() {
        LogConfig.logDebug("VePhoneFragment onPause");
        // Dropping the listener before stopping the session keeps onSessionUpdated from firing
        // while the fragment is paused; onResume reverses both steps.
        DeviceSessionManager.getInstance().setListener(null);
        DeviceSessionManager.getInstance().stopSession();
        super.onPause();

    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onSessionUpdated() {
        // Called by the session manager. Pager mode refreshes every page.
        if (isSingleViewType()) {
            pagerAdapter.refreshAll();
        } else {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // Without a layout manager the whole list is refreshed; with one, only the visible
            // items, firstPosition to lastPosition, are notified.
            if (layoutManager == null) {
                deviceAdapter.notifyDataSetChanged();
            } else {
                // Example: with positions 4 through 11 on screen, the range starts at 4 and covers
                // 11 - 4 + 1 = 8 items.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                LogConfig.logDebug("onUpdateImageUrl :" + firstPosition + "  " + lastPosition);
                deviceAdapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1);

            }
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Routes the search icon, the clear icon and the view-type label; clicks from any other
        // view do nothing.
        switch (v.getId()) {
            case 2131296372:
                toggleSearchBar();
                break;
            case 2131296508:
                // Clearing the text fires the search TextWatcher, which restores the full device
                // list in grid mode.
                searchEditText.setText("");
                break;
            case 2131296861:
                showViewTypePopup();
                break;

        }
    }

    /**
     * Stopped devices only get a notice dialog. Running devices open the play screen with the
     * current group id, first fetching an STS token when the cached one is not valid.
     */
    public void onDeviceClicked(Device device) {
        if (device.isRunning()) {
            if (AccountManager.getInstance().isStsValid()) {
                PhonePlayActivity.launch(device, getCurrentGroup(this).getId(), activity);
            } else {
                // The loading dialog opens in onStart and closes on the result; a non-zero code
                // shows both a toast and the account error, zero launches the device.
                AccountManager.getInstance().requestSts(new ProgressListener() {
                    @Override
                    public void onProgress(int errorCode, String message) {
                        LoadingDialog.dismiss();
                        if (errorCode != 0) {
                            ToastUtil.showToast(activity, "STS Token无效");
                            AccountManager.getInstance().showError(activity, "STS Token无效");
                        } else {
                            PhonePlayActivity.launch(device, getCurrentGroup(DeviceListFragment.this).getId(), activity);
                        }
                    }

                    @Override
                    public void onStart() {
                        LoadingDialog.showCancelable(activity, false);
                    }
                });
            }
        } else {
            DialogHelper.showDialog(activity, getString(2131689739), "设备未开机", null, getString(2131689799), true, null, (dialog, which) -> dismissDialog(dialog, which));
        }
    }

    /**
     * Removes the device from whichever adapters exist and from the repository, then recounts the
     * title from the repository.
     */
    public void removeDevice(Device device) {
        if (pagerAdapter != null) {
            pagerAdapter.removeItem(device);
        }
        if (deviceAdapter != null) {
            deviceAdapter.remove(device);
        }
        deviceRepository.removeData(device);
        updateTitle();

    }

    /**
     * Opens purchase details only for a device with a config, passing a one-element list, start
     * index 0 and the device id; without a config nothing happens.
     */
    public void openPurchaseDetail(Device device) {
        ArrayList<DeviceConfig> configs = new ArrayList<>();
        DeviceConfig config = device.getConfig();
        if (config != null) {
            configs.add(config);
            PurchaseDetailActivity.startWithDevices(this.activity, configs, 0, device.getDeviceId());
        }

    }

    /**
     * Keeps the placeholder as the last item. A refresh clears the adapter; a later page first
     * takes the placeholder off, appends the devices and puts it back. Example in grid mode: [d1,
     * d2, P] plus page [d3] becomes [d1, d2], then [d1, d2, d3, P].
     */
    public synchronized void onDevicesLoaded(List<Device> devices, int pageNum, boolean isRefreshed) {
        if (isSingleViewType()) {
            if (devices != null) {
                if (isRefreshed) {
                    pagerAdapter.clearItems();
                } else {
                    pagerAdapter.removeItem(placeholderDevice);
                }
                pagerAdapter.updateItems(devices);
                pagerAdapter.addItem(placeholderDevice);
                initPagerView();
            }
        } else {
            if (devices != null) {
                if (isRefreshed) {
                    deviceAdapter.clearItems();
                } else {
                    // Relies on the last grid item being the placeholder, as every fill in this
                    // class appends it last.
                    deviceAdapter.removeAt(deviceAdapter.getItemCount() - 1);
                }
                deviceAdapter.addData(devices);
                deviceAdapter.addData(placeholderDevice);
            }
            // Page 1 ends the pull-to-refresh; later pages end the load-more footer. Pager mode
            // has no refresh layout to finish.
            if (pageNum == 1) {
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
        updateTitle();
        startStatusPolling(devices);
        // A refresh restarts the session for the current group only if one is already active.
        if (isRefreshed && DeviceSessionManager.getInstance().isSessionActive()) {
            DeviceSessionManager.getInstance().startSession(currentGroup.getId());
        }

    }

    @Override
    public void onDataLoaded(List<Device> data, int pageNum, boolean isRefreshing) {
        // Every page from the repository takes the same path as a manual refresh or a search
        // result.
        onDevicesLoaded(data, pageNum, isRefreshing);
    }

    @Override
    public void onLoadFinished(int pageNum) {
        // Called when the repository has no further pages: the matching indicator switches to its
        // no-more-data state, and an empty repository resets both adapters to the placeholder
        // alone.
        LogConfig.logDebug("onAllDataLoadComplete:" + pageNum + "  num:" + deviceRepository.getDataSize());
        if (refreshLayout != null) {
            if (pageNum == 1) {
                refreshLayout.finishRefreshWithNoMoreData();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

        if (deviceRepository.getDataSize() == 0) {
            LogConfig.logDebug("The user has no device");
            clearDeviceData();
        }
        updateTitle();
    }

    @Override
    public void onDataUpdated(List<Device> devices, int pageNumber) {
        // Replaces each device in the visible adapter, closes the grid's indicator by page as
        // onDevicesLoaded does, and schedules polling for devices still not running.
        for (Device device : devices) {
            updateDevice(device);
        }
        if (!isSingleViewType()) {
            if (pageNumber == 1) {
                refreshLayout.finishRefresh(true);
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }

        startStatusPolling(devices);
    }


    @Override
    public void onError(int errorCode, String message, int pageNumber) {
        // Code 99 is handed to the account manager only; other errors mark the grid's refresh or
        // load-more as failed and show the message.
        if (errorCode == 99) {
            AccountManager.getInstance().showError(activity, message);
        } else {
            if (!isSingleViewType()) {
                if (pageNumber == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
            ToastUtil.showToast(activity, message);
        }

    }

    /**
     * Hides the search bar first, which also clears an open query, then asks the repository for a
     * fresh first page; results arrive in onDataLoaded.
     */
    public void reloadDeviceList() {
        LogConfig.logDebug("需要重新加载设备列表");
        hideSearchBar();
        if (deviceRepository != null) {
            deviceRepository.refresh();
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * View type 1 is the pager; every other value is the grid.
     */
    public final boolean isSingleViewType() {
        return viewType == 1;
    }

    /**
     * Leaves each existing adapter with only the placeholder, so the purchase tile still shows for
     * a user with no devices.
     */
    public final void clearDeviceData() {
        LogConfig.logInfo("clearData!!!");
        if (pagerAdapter != null) {
            pagerAdapter.clearItems();
            pagerAdapter.addItem(placeholderDevice);
        }
        if (deviceAdapter != null) {
            deviceAdapter.clearItems();
            deviceAdapter.addData(placeholderDevice);
        }
    }

    /**
     * The grid and the pager replace the entry found by equals and change nothing when they hold
     * none (the device is in another group or filtered out).
     */
    public synchronized void updateDevice(Device device) {
        // Membership is tested with contains and indexOf, so Device equality decides which tile is
        // hit; the placeholder is found the same way.
        if (isSingleViewType()) {
            if (pagerAdapter.items.contains(device)) {
                pagerAdapter.addItem(device);
            }
        } else {
            int index = deviceAdapter.getData().indexOf(device);
            if (index >= 0) {
                deviceAdapter.setData(index, device);
            }
        }

    }

    /**
     * Also empties the search field, which resets the grid filter through the TextWatcher, before
     * hiding the soft keyboard from the given view's window.
     */
    public final void hideKeyboard(View view) {
        searchEditText.setText("");
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final void hideSearchBar() {
        // Does nothing when the bar is already hidden, so the query is cleared only if the bar was
        // open.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            hideKeyboard(searchEditText);
        }
    }

    /**
     * Runs on every switch to grid mode: the layout manager is rebuilt with viewType as its span
     * count, while the adapter and its data survive between calls.
     */
    public final void initDeviceListView() {
        refreshLayout = rootView.findViewById(2131296696);
        recyclerView = rootView.findViewById(2131296695);

        ClassicsHeader header = rootView.findViewById(2131296993);
        ClassicsFooter footer = rootView.findViewById(2131296992);

        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));

        GridLayoutManager layoutManager = new GridLayoutManager(activity, viewType);
        recyclerView.setLayoutManager(layoutManager);
        // Zero durations and no change animations stop tiles from flashing when onSessionUpdated
        // and updateDevice notify them.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // First creation seeds the adapter with only the placeholder, which applyViewType later
        // replaces with repository data.
        if (deviceAdapter == null) {
            deviceAdapter = new DeviceAdapter(this.activity, LAYOUT_DEVICE_ITEM, new ArrayList<>());
            deviceAdapter.setListener(deviceListener);
            deviceAdapter.addData(placeholderDevice);

        }
        // The adapter is given the current column count on every call, including when the adapter
        // already existed.
        deviceAdapter.setZoomLevel(viewType);
        recyclerView.setAdapter(deviceAdapter);
    }

    public final void initPagerView() {
        // Search applies only to the grid, so the bar is closed on entering pager mode.
        hideSearchBar();
        pager = rootView.findViewById(2131296991);
        // The transformer is built once, with the offset read from resources in px.
        if (pageTransformer == null) {
            Resources resources = this.activity.getResources();
            float rawOffset = resources.getDimension(2131165625);
            pageTransformer = (page, position) -> transformPage(rawOffset, page, position);
        }
        // The pager adapter is created once, with the placeholder as its only page.
        if (pagerAdapter == null) {
            pagerAdapter = new DevicePagerAdapter(this.activity);
            pagerAdapter.addItem(placeholderDevice);
            pagerAdapter.setListener(deviceListener);
            pager.setPageTransformer(false, pageTransformer);
            pager.setAdapter(pagerAdapter);
        }
        pager.setPageTransformer(false, pageTransformer);
        pager.setAdapter(pagerAdapter);
        // Posted so the height is computed after layout, when the pager's measured width is known.
        pager.post(() -> adjustPagerHeight());

    }

    /**
     * 切换视图类型后更新界面布局
     */
    public final void applyViewType() {
        LogConfig.logDebug("changeViewType:" + viewType);
        // The label comes from the names array at viewType - 1; viewType 3 reads index 2.
        viewTypeText.setText(viewTypeNames[viewType - 1]);
        // Pager mode hides the search icon and the grid's refresh layout and shows the pager; grid
        // mode does the reverse. deviceRepository must already be set, as it is dereferenced
        // below.
        if (isSingleViewType()) {
            rootView.findViewById(2131296372).setVisibility(View.GONE);
            rootView.findViewById(2131296696).setVisibility(View.GONE);

            rootView.findViewById(2131296991).setVisibility(View.VISIBLE);
            initPagerView();
        } else {
            rootView.findViewById(2131296372).setVisibility(View.VISIBLE);
            rootView.findViewById(2131296696).setVisibility(View.VISIBLE);

            rootView.findViewById(2131296991).setVisibility(View.GONE);
            initDeviceListView();
        }
        // With no data yet, a reload is requested unless the repository reports all pages loaded.
        // With data, an adapter holding only the placeholder (count 1) is filled: [P] becomes the
        // repository data followed by P; an adapter with more items keeps its contents.
        if (deviceRepository.getData().isEmpty()) {
            if (!deviceRepository.isAllLoaded()) {
                reloadDeviceList();
            }
        } else {
            if (isSingleViewType()) {
                if (pagerAdapter.getCount() == 1) {
                    pagerAdapter.removeItem(placeholderDevice);
                    pagerAdapter.updateItems(deviceRepository.getData());
                    pagerAdapter.addItem(placeholderDevice);
                }
            } else {
                if (deviceAdapter.getItemCount() == 1) {
                    deviceAdapter.removeAt(deviceAdapter.getItemCount() - 1);
                    deviceAdapter.addData(deviceRepository.getData());
                    deviceAdapter.addData(placeholderDevice);
                }
            }
        }
    }

    /**
     * Called with true when the groups finish loading or the group changes, and with false from
     * onResume.
     */
    public final synchronized void resumeData(boolean isRefresh) {
        // The saved group id defaults to 0; an id no longer among the loaded groups falls back to
        // group 0 and the preference is reset, so the next start does not miss again.
        int groupId = PrefsManager.getInstance().getInt("KEY_DEVICE_GROUP", 0);
        LogConfig.logDebug("==resumeData==:" + groupId + " refreshAll:" + isRefresh);
        currentGroup = PhoneGroupLoader.getInstance().findGroup(groupId);
        if (currentGroup == null) {
            LogConfig.logInfo("groupId is not exists:" + groupId + " , change to default");
            groupId = 0;
            currentGroup = PhoneGroupLoader.getInstance().findGroup(groupId);
            PrefsManager.getInstance().putInt("KEY_DEVICE_GROUP", 0);
        }

        deviceRepository = PhoneGroupLoader.getInstance().getLoader(currentGroup.getId());
        // Each call registers the fragment with the chosen group's repository; the group switch
        // and onDestroyView remove it again.
        deviceRepository.addListener(this);

        // Binds session updates to this fragment and starts the session for the group just chosen.
        DeviceSessionManager.getInstance().setListener(this);
        DeviceSessionManager.getInstance().startSession(currentGroup.getId());

        // Updates pushed by the device observer go through onDeviceUpdated.
        DeviceObserver.getInstance().attachListener(updatedDevice -> onDeviceUpdated(updatedDevice));

        // Only a refresh redraws: the view type is applied, the repository's current data is shown
        // as a fresh page 1, and the free-trial state is queried.
        if (isRefresh) {
            applyViewType();
            onDevicesLoaded(deviceRepository.getData(), 1, true);
            queryFreeTry();
        }
    }

    /**
     * A device that now runs is written back to the repository and its polling stops; the tile is
     * updated in either case.
     */
    private void onDeviceUpdated(Device updatedDevice) {
        if (updatedDevice.isRunning()) {
            deviceRepository.updateDevice(updatedDevice);
            DeviceObserver.getInstance().stopObserving(updatedDevice.getDeviceId());

        }

        updateDevice(updatedDevice);

    }

    /**
     * Schedules polling only for devices not running, passing 10 * 1000 and 60 * 10 * 1000, which
     * in milliseconds are the 10 s and 10 min of the comment below; each result goes to
     * refreshRunningDevice.
     */
    public final void startStatusPolling(List<Device> devices) {
        //开启定时请求设备状态，最多10分钟
        if (devices != null && !devices.isEmpty()) {
            for (Device device : devices) {
                if (!device.isRunning()) {
                    DeviceObserver.getInstance().scheduleObserve(device.getDeviceId(), 10 * 1000, 60 * 10 * 1000, updatedDevice -> refreshRunningDevice(updatedDevice));
                }
            }
        }

    }


    /**
     * Rebuilds the popup on every open so counts are current: one item per group, with the group
     * id as item id and order, titled with its name and device count, so a group X with 5 devices
     * reads X(5). The current group is checked and the icon depends on whether the id is 0, 1 or
     * another value.
     */
    public final void showGroupMenu() {
        Menu menu = popupMenu.getMenu();
        menu.clear();

        for (DeviceGroup group : PhoneGroupLoader.getInstance().getData()) {
            DataLoader loader = PhoneGroupLoader.getInstance().getLoader(group.getId());
            int groupCount = loader.getDataSize();
            MenuItem item = menu.add(0, group.getId(), group.getId(), String.format(Locale.getDefault(), "%s(%d)", group.getGroupName(), groupCount));
            item.setChecked(group.getId() == currentGroup.getId());
            if (group.getId() == 0) {
                item.setIcon(2131230896);
            } else if (group.getId() == 1) {
                item.setIcon(2131230865);
            } else {
                item.setIcon(2131230889);
            }
        }
        // The extra item with id 99999 opens group management in onGroupMenuItemSelected.
        MenuItem item = menu.add(0, 99999, 99999, "分组管理");
        item.setIcon(2131230887);
        popupMenu.show();
    }


    public final void toggleSearchBar() {
        // The TextWatcher is attached once, on the first opening of the search bar; later calls
        // only toggle visibility.
        if (searchEditText == null) {
            searchEditText = rootView.findViewById(2131296456);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Typing is ignored in pager mode.
                    if (isSingleViewType()) {
                        return;
                    }
                    String searchContent = s.toString();
                    // An empty query shows the whole repository list again as a refreshed page 1.
                    if (TextUtils.isEmpty(searchContent)) {
                        onDevicesLoaded(deviceRepository.getData(), 1, true);
                    } else {
                        if (filteredDevices == null) {
                            filteredDevices = new ArrayList<>();
                        }
                        filteredDevices.clear();
                        for (Device device : deviceRepository.getData()) {
                            // A device matches when its name contains the query; otherwise its id
                            // is checked, but only for queries of 3 or more characters. Example:
                            // "ab" matches names only, "ab1" also matches ids. Both checks are
                            // case-sensitive, and duplicates are skipped.
                            if (!TextUtils.isEmpty(device.getDeviceName()) && device.getDeviceName().contains(searchContent)) {
                                if (!filteredDevices.contains(device)) {
                                    filteredDevices.add(device);
                                }
                            } else {
                                if (s.length() >= 3 && device.getDeviceId().contains(s)) {
                                    if (!filteredDevices.contains(device)) {
                                        filteredDevices.add(device);
                                    }
                                }
                            }
                        }
                        // Results replace the grid as a refreshed page 1, so the placeholder
                        // follows them and the pull-to-refresh is finished.
                        onDevicesLoaded(filteredDevices, 1, true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            hideKeyboard(searchEditText);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void updateTitle() {
        // The count comes from the repository, not from what is shown, so a filtered grid still
        // reports the group's total.
        int dataSize = deviceRepository.getDataSize();
        LogConfig.logDebug("all data size:" + dataSize);
        titleView.setText(String.format(Locale.getDefault(), "%s (%d台)", currentGroup.getGroupName(), dataSize));

    }

    /**
     * Scales and shifts each page by its distance from the pager's center. Example: a page one
     * full pager width to the right gives offsetRate 0.38, scale 0.62 and a translation of -0.38 ×
     * rawOffset toward the center; the centered page gets scale 1 and no shift. The half-width
     * terms use integer division.
     */
    private void transformPage(float rawOffset, View page, float position) {
        float leftInScreen = page.getLeft() - pager.getScrollX() + page.getMeasuredWidth() / 2 - pager.getMeasuredWidth() / 2;

        float offsetRate = leftInScreen * 0.38f / pager.getMeasuredWidth();
        float scale = 1 - Math.abs(offsetRate);
        // Scale only reaches 0 or below beyond about 2.6 pager widths from the center; such pages
        // keep their previous transform.
        if (scale > 0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(-rawOffset * offsetRate);
        }
    }

    /**
     * Example: a measured width of 1080 px with 40 px padding leaves 1000 px; the height becomes
     * 1000 × 1.7777778 (16/9), about 1777 px, plus the extra dimension.
     */
    private void adjustPagerHeight() {
        float fixedPadding = activity.getResources().getDimension(2131165624);
        int pagerWidth = (int) (pager.getMeasuredWidth() - fixedPadding * 2);
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();

        layoutParams.height = (int) (pagerWidth * 1.7777778F + activity.getResources().getDimension(2131165629));
        pager.setLayoutParams(layoutParams);

    }

    public final void showViewTypePopup() {
        // The popup is built once; all four options share one click handler.
        if (viewTypePopup == null) {
            View popupView = View.inflate(activity, 2131493018, null);

            viewTypePopup = new PopupHelper.Builder(activity)
                    .setDimBackground(true)
                    .setContentView(popupView).create();
            updateViewTypeSelection();

            View.OnClickListener onClickListener = v -> onViewTypeSelected(v);
            popupView.findViewById(2131296842).setOnClickListener(onClickListener);
            popupView.findViewById(2131296843).setOnClickListener(onClickListener);
            popupView.findViewById(2131296844).setOnClickListener(onClickListener);
            popupView.findViewById(2131296845).setOnClickListener(onClickListener);
        }
        viewTypePopup.showAsDropDown(this.viewTypeText, 0, 0);

    }

    /**
     * Maps the tapped option to view type 1 to 4; a tap on the current type only closes the popup.
     * Otherwise the choice is saved, the label and selection are updated, and the layout is
     * switched.
     */
    private void onViewTypeSelected(View view) {
        if (viewTypePopup != null) {
            viewTypePopup.dismissPopup();
        }
        int index = viewType;
        switch (view.getId()) {
            case 2131296842:
                index = 1;
                break;
            case 2131296843:
                index = 2;
                break;
            case 2131296844:
                index = 3;
                break;
            case 2131296845:
                index = 4;
                break;
        }
        if (index == viewType) {
            return;
        }
        viewType = index;
        PrefsManager.getInstance().putInt(KEY_VIEW_TYPE_INDEX, viewType);
        updateViewTypeSelection();
        applyViewType();
    }

    public final void updateViewTypeSelection() {
        // viewTypePopup must already exist; both callers run after it is created. Exactly one of
        // the four options ends up selected.
        viewTypeText.setText(viewTypeNames[viewType - 1]);
        View popupContent = viewTypePopup.getPopupWindow().getContentView();
        if (popupContent == null) {
            return;
        }

        TextView option1 = popupContent.findViewById(2131296842);
        TextView option2 = popupContent.findViewById(2131296843);
        TextView option3 = popupContent.findViewById(2131296844);
        TextView option4 = popupContent.findViewById(2131296845);

        switch (viewType) {
            case 1:
                option1.setSelected(true);
                option2.setSelected(false);
                option3.setSelected(false);
                option4.setSelected(false);
                break;
            case 2:
                option2.setSelected(true);
                option1.setSelected(false);
                option3.setSelected(false);
                option4.setSelected(false);
                break;
            case 3:
                option3.setSelected(true);
                option1.setSelected(false);
                option2.setSelected(false);
                option4.setSelected(false);
                break;
            case 4:
                option4.setSelected(true);
                option1.setSelected(false);
                option2.setSelected(false);
                option3.setSelected(false);
                break;
        }

    }

    /**
     * Returns true in every branch so the menu treats the click as handled. Picking the current
     * group does nothing; item 99999 opens group management; any other id detaches from the old
     * repository, saves the id and reloads through resumeData(true).
     */
    private boolean onGroupMenuItemSelected(MenuItem item) {
        int groupId = item.getItemId();
        LogConfig.logDebug("newGroupId:" + groupId + " mGroup:" + currentGroup);
        if (currentGroup == null || groupId == currentGroup.getId()) {
            return true;
        }

        if (groupId == 99999) {
            PhoneMgrActivity.startWithTitle(activity, 0, getString(2131689715));
        } else {
            deviceRepository.removeListener(this);
            PrefsManager.getInstance().putInt("KEY_DEVICE_GROUP", groupId);
            resumeData(true);
        }
        return true;

    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads from page 1, while pulling up asks the repository for the next
        // page.
        reloadDeviceList();

    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        deviceRepository.loadMore();

    }

    private void onTitleClick(View view) {
        showGroupMenu();

    }

    /**
     * Polling callback: besides what onDeviceUpdated does, a device found running restarts the
     * session for the current group.
     */
    private void refreshRunningDevice(Device updatedDevice) {
        if (updatedDevice.isRunning()) {
            deviceRepository.updateDevice(updatedDevice);
            DeviceObserver.getInstance().stopObserving(updatedDevice.getDeviceId());
            DeviceSessionManager.getInstance().startSession(currentGroup.getId());
        }
        updateDevice(updatedDevice);
    }

    /**
     * Button handler for the stopped-device dialog; it only closes the dialog.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void orderFreeTrial(DeviceListFragment deviceListFragment) {
        deviceListFragment.createFreeOrder();
    }

    /**
     * Static pass-throughs that read or write one member of the given fragment; the setters also
     * return the value they set.
     */
    public static DeviceMenu getDeviceMenu(DeviceListFragment deviceListFragment) {
        return deviceListFragment.deviceMenu;
    }

    public static PhoneDeviceLoader getDeviceRepository(DeviceListFragment deviceListFragment) {
        return deviceListFragment.deviceRepository;
    }

    public static void resumeDataFromCallback(DeviceListFragment deviceListFragment, boolean isRefresh) {
        deviceListFragment.resumeData(isRefresh);
    }

    public static Device getPlaceholderDevice(DeviceListFragment deviceListFragment) {
        return deviceListFragment.placeholderDevice;
    }

    public static DeviceGroup getCurrentGroup(DeviceListFragment deviceListFragment) {
        return deviceListFragment.currentGroup;
    }

    public static boolean isSingleViewTypeOf(DeviceListFragment deviceListFragment) {
        return deviceListFragment.isSingleViewType();
    }

    public static DeviceMenu setDeviceMenu(DeviceListFragment deviceListFragment, DeviceMenu deviceMenu) {
        deviceListFragment.deviceMenu = deviceMenu;
        return deviceMenu;
    }

    public static List getFilteredDevices(DeviceListFragment deviceListFragment) {
        return deviceListFragment.filteredDevices;
    }

    public static List setFilteredDevices(DeviceListFragment deviceListFragment, List filteredDevices) {
        deviceListFragment.filteredDevices = filteredDevices;
        return filteredDevices;
    }

    /**
     * Tile callbacks from both adapters: a plain tap, an action-menu request and a detail request.
     */
    public interface DeviceActionListener {
        void onDeviceClick(Device device);

        void onDeviceAction(Device device);

        void onDeviceDetailRequested(Device device);
    }

    /**
     * Posts the free-order request behind a loading dialog; a failure shows the error code and the
     * status message.
     */
    public final void createFreeOrder() {
        HttpClient.getInstance().post("https://www.service.example/api/app/order/createFreeOrder", null, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(activity, false);
            }

            @Override
            public void onSuccess(CommonResult commonResult) {
                // Success waits on a background thread for group 0's loader to report devices,
                // keeping the sleeps off the UI thread; the result is then handled on the UI
                // thread.
                new Thread(() -> {
                    PhoneGroupLoader phoneGroupLoader = PhoneGroupLoader.getInstance();
                    DataLoader defaultDataLoader = phoneGroupLoader.getLoader(0);
                    int queryTime = 0;
                    // At most 4 refreshes, 2 s apart, while group 0 is still empty.
                    while (defaultDataLoader.getDataSize() == 0 && queryTime++ <= 3) {
                        defaultDataLoader.refresh();
                        LogConfig.logDebug("deviceNum:" + defaultDataLoader.getDataSize() + " queryTime:" + queryTime);
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException ignored) {
                        }
                    }
                    LogConfig.logDebug("wait deviceNum over:" + defaultDataLoader.getDataSize());

                    activity.runOnUiThread(() -> handleOrderResult(commonResult));
                }).start();
            }

            @Override
            public void onFailure(Request request, int errCode, CommonResult commonResult) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(activity, errCode + " " + commonResult.getStatus().message);
            }

            private void handleOrderResult(CommonResult commonResult) {
                LoadingDialog.dismiss();
                // On success the placeholder drops the free-trial marker, so the next tap on it
                // opens the purchase page.
                if (commonResult.isSuccess()) {
                    ToastUtil.showToast(
                            activity,
                            DeviceListFragment.this.getString(2131689545));
                    DeviceListFragment.getPlaceholderDevice(DeviceListFragment.this).setProductId("");
                    updateDevice(DeviceListFragment.getPlaceholderDevice(DeviceListFragment.this));
                } else {
                    ToastUtil.showToast(
                            activity,
                            commonResult.getStatus().toString());
                }
            }
        });

    }

    /**
     * Sets the placeholder to the free-trial marker only when the server reports hasFreeTry as
     * true; a failed request or a non-success result clears the product id.
     */
    public final void queryFreeTry() {
        HttpClient.getInstance().post("https://www.service.example/api/app/personality/queryFreeTry", null, new HttpCallback() {

            @Override
            public void onStart(Request request) {

            }

            @Override
            public void onSuccess(CommonResult commonResult) {
                if (commonResult.isSuccess()) {
                    try {
                        // Any exception here is caught and falls through to clearing the marker.
                        // Boolean.parseBoolean returns false for null (a missing property) or for
                        // any text other than "true" ignoring case.
                        String value = commonResult.getProperty().get("hasFreeTry");
                        boolean hasFreeTry = Boolean.parseBoolean(value);
                        // A false flag returns without touching the placeholder, leaving its
                        // product id as it was.
                        if (hasFreeTry) {
                            DeviceListFragment.getPlaceholderDevice(DeviceListFragment.this).setProductId(FREE_TRY_MARKER);
                            updateDevice(DeviceListFragment.getPlaceholderDevice(DeviceListFragment.this));
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DeviceListFragment.getPlaceholderDevice(DeviceListFragment.this).setProductId("");
                updateDevice(DeviceListFragment.getPlaceholderDevice(DeviceListFragment.this));
            }

            @Override
            public void onFailure(Request request, int errCode, CommonResult commonResult) {
                DeviceListFragment.getPlaceholderDevice(DeviceListFragment.this).setProductId("");
                updateDevice(DeviceListFragment.getPlaceholderDevice(DeviceListFragment.this));
            }

        });

    }
}
