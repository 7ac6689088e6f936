/*
 * Lists the user's devices grouped by device group, and either manages those groups or lets the
 * caller pick devices, depending on the operateType extra. Groups and devices come from the shared
 * PhoneGroupLoader cache. reloadGroups copies them into the groups list, filters them and hands
 * that list to DeviceGroupAdapter. With operateType 0 the buttons create, rename and delete
 * groups, move selected devices to another group, or renew a device with a coupon through two
 * chained HTTP requests; any other operateType returns the selected devices to the caller as the
 * activity result. onCreate must run bindViews before readIntentExtras, and nothing may touch
 * groups or adapter before readIntentExtras has built them.
 */
package com.syravo.vephone.activities;

import app.adapter.DeviceGroupAdapter;
import app.device.Coupon;
import app.device.Device;
import app.device.DeviceConfig;
import app.device.DeviceGroup;
import app.format.CouponLoader;
import app.format.PhoneGroupLoader;
import app.group.GroupedAdapter.GroupEntry;
import app.net.AccountManager;
import app.net.HttpClient;
import app.http.CommonResult;
import app.http.HttpCallback;
import app.pay.PayOrderManager;
import app.ui.dialog.DeviceSelectDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.PopupHelper;
import app.util.ScreenUtil;
import app.util2.LoadingDialog;
import app.util2.ToastUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneMgrActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list of the adapter, one entry per group with its filtered devices. reloadGroups
     * clears and refills it in place, so the adapter keeps the same list instance; it is null
     * until readIntentExtras runs.
     */
    public List<GroupEntry<DeviceGroup, Device>> groups;
    /**
     * 0 is the group management screen; any other value makes this a pick screen that returns
     * selected devices, and 2 also hides devices whose accredit status is not 0. It defaults to 0
     * when the extra is missing.
     */
    public int operateType;
    /**
     * Set only when started through startWithCoupon. With operateType 0 the list then shows only
     * devices the coupon's price ids fit, and renewDevice pays with the coupon instead of opening
     * the purchase screen.
     */
    public Coupon coupon;
    /**
     * Devices passed by the caller that reloadGroups removes from every group, matched by
     * Device.equals; null when the extra was not given.
     */
    public List<Device> excludedDevices;
    public DeviceGroupAdapter adapter;
    public RecyclerView recyclerView;
    public Button topButton;
    public Button bottomButton;
    /**
     * True while groups, not devices, are being selected for rename or delete. reloadGroups sets
     * it to true on pick screens and false on the management screen, but only when at least one
     * group is loaded.
     */
    public boolean manageMode;
    /**
     * True while devices are being selected for a move to another group; reloadGroups always
     * clears it.
     */
    public boolean selectMode;

    /**
     * Created on the first successful move and reused for later ones. It is registered with
     * PhoneGroupLoader for a single refresh at a time.
     */
    public PhoneGroupLoader.GroupLoadListener syncListener;

    /**
     * Opens the screen with a coupon; with operateType 0 the list is then filtered to devices that
     * coupon can renew. startActivity is used, so no result comes back.
     */
    public static void startWithCoupon(Activity activity,int operateType,Coupon coupon,String title){
        Intent intent = new Intent(activity,PhoneMgrActivity.class);
        intent.putExtra("operateType",operateType);
        intent.putExtra("couponInfo",coupon);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }
    /**
     * Opens the screen without coupon or excludes. startActivity is used, so a result set by
     * finishWithResult does not reach the caller.
     */
    public static void startWithTitle(Activity activity,int operateType,String title){
        Intent intent = new Intent(activity,PhoneMgrActivity.class);
        intent.putExtra("operateType",operateType);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }

    /**
     * Pick-screen entry: the selected devices come back in onActivityResult under the
     * selectedDevice extra with the given request code.
     */
    public static void startForResultWithTitle(Activity activity,int operateType,String title,int code){
        Intent intent = new Intent(activity,PhoneMgrActivity.class);
        intent.putExtra("operateType",operateType);
        intent.putExtra("title",title);
        activity.startActivityForResult(intent,code);
    }

    /**
     * Like startForResultWithTitle, but the given devices are left out of every group. The list is
     * cast to Serializable, so the caller must pass a serializable List implementation such as
     * ArrayList.
     */
    public static void startForResultWithExcludes(Activity activity, int operateType, String title, List<Device> devices, int code){
        Intent intent = new Intent(activity,PhoneMgrActivity.class);
        intent.putExtra("operateType",operateType);
        intent.putExtra("title",title);
        intent.putExtra("excludeList",(Serializable) devices);
        activity.startActivityForResult(intent,code);
    }

    /**
     * Called when a target group is picked in the move dialog; the device argument from the picker
     * is not used.
     */
    private void onGroupSelected(DeviceSelectDialog dialog, DeviceGroup group, Device device) {
        dialog.dismiss();
        moveSelectedDevicesToGroup(group);
    }

    /**
     * Runs after the user confirms renewal in the dialog shown by renewDevice.
     */
    private void renewDeviceConfirmed(Device device, DialogInterface dialog, int w) {
        dialog.dismiss();
        payRenewal(device);
    }

    /**
     * Sends one delete request per group. Each request shows and dismisses the loading dialog on
     * its own, and each success leads to its own reload.
     */
    private void deleteGroupsConfirmed(List<DeviceGroup> selectedGroups, DialogInterface dialog, int w) {
        dialog.dismiss();
        for (DeviceGroup group : selectedGroups) {
            deleteGroup(group);
        }
    }

    /**
     * An empty name returns early and leaves the popup open so a name can be typed. Otherwise the
     * popup closes first: a null group means create, and an unchanged name sends no request.
     */
    private void saveGroupName(EditText nameText, PopupHelper popupHelper, DeviceGroup group, View v) {
        String name = nameText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        popupHelper.dismissPopup();
        if (group == null) {
            addGroup(name);
            return;
        }
        if (name.equals(group.getGroupName())) {
            return;
        }
        renameGroup(group, name);
    }

    /**
     * A device with no config does nothing. With a coupon the user confirms and payRenewal pays
     * with it; without one, the purchase screen opens with this device's config and id.
     */
    public void renewDevice(Device device) {
        ArrayList<DeviceConfig> configList = new ArrayList<>();
        DeviceConfig config = device.getConfig();
        if (config != null) {
            if (coupon != null) {
                MessageDialog.showConfirmDialog(this, "续费设备", "对设备【" + device.getDeviceName() + "】进行续费吗？", "取消", "确定", true, (dialog, w) -> {
                    dismissDialogOnCancel(dialog, w);
                }, (dialog, w) -> {
                    renewDeviceConfirmed(device, dialog, w);
                });
            } else {
                configList.add(config);
                PurchaseDetailActivity.startWithDevices(this, configList,  0, device.getDeviceId());
            }
        }
    }
    /**
     * Creates a group on the server, caches the group parsed from the first element of the
     * response data array, and reloads the list. The success toast also shows when parsing yields
     * null; an exception while parsing or reloading shows the failure toast instead.
     */
    public final void addGroup(String groupName) {
        Map<String,Object > data = new HashMap<>();
        data.put("groupName",groupName);
        HttpClient.getInstance().post("https://api.example/api/app/userGroupInfo/addGroup", data, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                if(result.isSuccess()) {
                    try {
                        JSONObject response  = result.getDataArray().getJSONObject(0);
                        DeviceGroup group  = DeviceGroup.parseVolc(response);
                        if(group !=null) {
                            PhoneGroupLoader.getInstance().updateGroup(group);
                            reloadGroups();
                        }

                        ToastUtil.showToast(PhoneMgrActivity.this,"创建分组成功");

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(PhoneMgrActivity.this,"创建分组失败");
                    }
                }else{
                    ToastUtil.showToast(PhoneMgrActivity.this,result.getStatus().toString());
                }

            }

            @Override
            public void onStart(Request request) {
                // Non-cancelable loading dialog; both onSuccess and onFailure dismiss it.
                LoadingDialog.showCancelable(PhoneMgrActivity.this,false);
            }

            @Override
            public void onFailure(Request request, int statusCode, CommonResult result) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(PhoneMgrActivity.this,statusCode + " "+result.getStatus().message);
            }
        });
    }

    /**
     * Deletes one group on the server. On success it leaves manage mode, which clears the
     * selection, refreshes the loader for group id 0 and drops the group from the loader cache.
     */
    public final void deleteGroup(final DeviceGroup group) {
        Map<String,Object > data = new HashMap<>();
        data.put("id",group.getId());
        HttpClient.getInstance().post("https://api.example/api/app/userGroupInfo/deleteGroup", data, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                if(result.isSuccess()) {
                    setManageMode(false);
                    PhoneGroupLoader.getInstance().getLoader(0).refresh();
                    PhoneGroupLoader.getInstance().removeGroup(group);
                    // The toast and reload happen only when the deleted group's id is in the shown
                    // list. After a reload the removed group is no longer there, because
                    // reloadGroups rebuilds from the cache it was just removed from.
                    for (GroupEntry<DeviceGroup, Device> groupEntry:groups){
                        if(groupEntry.group.getId() == group.getId()){
                            ToastUtil.showToast(PhoneMgrActivity.this,"删除分组成功");
                            reloadGroups();
                            break;
                        }
                    }

                }else{
                    ToastUtil.showToast(PhoneMgrActivity.this,result.getStatus().toString());
                }

            }

            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(PhoneMgrActivity.this,false);
            }

            @Override
            public void onFailure(Request request, int statusCode, CommonResult result) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(PhoneMgrActivity.this,statusCode + " "+result.getStatus().message);
            }
        });
    }

    /**
     * Renews a device with the coupon in two steps. generateOrder makes an order for one unit of
     * the matching price id and returns its orderSn; a second request then fetches pay info for
     * that orderSn. The expire time is extended locally only when that second reply's orderString
     * equals the same orderSn.
     */
    public final void payRenewal(Device device) {
        int priceId  = -1;
        if(coupon == null) {
            ToastUtil.showToast(this, "优惠券信息异常");
            return;
        }
        Map<String,Object> param= new HashMap<>();

        // a price id is the config id times 1000 plus the number of days
        for (int temp:coupon.getAdapterPriceIdList()){
            // Only the first price id whose config part matches the device's configId is used. If
            // no id matches, priceId stays −1 and the check below stops before any request is
            // sent.
            if((temp/1000)==device.getConfig().configId){
                priceId = temp;
                break;
            }
        }

        // For example, with coupon price ids {3007, 5030} and a device whose configId is 5:
        // 3007/1000 is 3, so no match; 5030/1000 is 5, so payPriceId is 5030.
        int payPriceId = priceId;
        if(payPriceId == -1){
            ToastUtil.showToast(this,"优惠券信息解析失败");
            return;
        }
        param.put("priceId",payPriceId);
        param.put("count",1);
        param.put("deviceId",device.getDeviceId());
        param.put("voucherId",coupon.getId());

        // The coupon is dropped from the local coupon list only once the order is made with it.
        HttpClient.getInstance().post("https://api.example/api/app/order/generateOrder", param, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                if(result.isSuccess()) {
                    CouponLoader.getInstance().removeCoupon(coupon);
                    String orderString = "";
                    try {
                        JSONObject object = result.getDataArray().getJSONObject(0);
                        orderString = object.optString("orderSn");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    // A missing or empty orderSn ends the flow here with a toast and sends no
                    // second request.
                    if(TextUtils.isEmpty(orderString)){
                        LoadingDialog.dismiss();
                        ToastUtil.showToast(PhoneMgrActivity.this,"orderSn异常，请联系客服");
                        return;
                    }
                    Map<String,Object> orderParam =  new HashMap<>();
                    orderParam.put("orderSn",orderString);
                    orderParam.put("payMethod",PayOrderManager.ALIPAY_TYPE);
                    // Copied to an effectively final local so the inner callback can compare
                    // against it.
                    String finalOrderString = orderString;
                    HttpClient.getInstance().post("https://api.example/api/app/alipay/getAliPayOrderInfo", orderParam, new HttpCallback() {
                        @Override
                        public void onSuccess(CommonResult result) {
                            LoadingDialog.dismiss();
                            if(result.isSuccess()){
                                Map<String, String> map = result.getDataMap();
                                String order = map.get("orderString");
                                if(finalOrderString.equals(order)){
                                    ToastUtil.showToast(PhoneMgrActivity.this,"续费成功");
                                    // Adds the day count held in the last three digits, in
                                    // milliseconds. With payPriceId 5030 that is 30 × 86,400,000 =
                                    // 2,592,000,000 ms. The 24L makes the product a long before it
                                    // could overflow int.
                                    device.setExpireTime(device.getExpireTime() + payPriceId % 1000 * 24L * 60L * 60L * 1000L);
                                    adapter.notifyDataSetChanged();
                                }else{
                                    ToastUtil.showToast(PhoneMgrActivity.this,"续费异常");
                                }
                            }else{
                                ToastUtil.showToast(PhoneMgrActivity.this,result.getStatus().toString());
                            }
                        }

                        // Shows nothing: the dialog opened by the outer request's onStart is still
                        // up, and this request's onSuccess or onFailure dismisses it.
                        @Override
                        public void onStart(Request request) {

                        }

                        @Override
                        public void onFailure(Request request, int statusCode, CommonResult result) {
                            LoadingDialog.dismiss();
                            ToastUtil.showToast(PhoneMgrActivity.this,statusCode + " "+result.getStatus().message);
                        }
                    });
                }else{
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(PhoneMgrActivity.this,result.getStatus().toString());
                }
            }

            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(PhoneMgrActivity.this,false);
            }

            @Override
            public void onFailure(Request request, int statusCode, CommonResult result) {
                LoadingDialog.dismiss();
                // Status code 99 is handed to AccountManager.handleResultError instead of being
                // shown as a toast.
                if(result.getStatus().code == 99){
                    AccountManager.getInstance().handleResultError(PhoneMgrActivity.this,result.toString());
                }else{
                    ToastUtil.showToast(PhoneMgrActivity.this,statusCode + " "+result.getStatus().message);
                }
            }
        });
    }

    /**
     * Renames a group on the server, and only on success on the local object and in the loader
     * cache. Manage mode ends either way, which clears the group selection. The list is not
     * reloaded; the redraw comes from setManageMode's notifyDataSetChanged.
     */
    public final void renameGroup(DeviceGroup group, String newName) {
        Map<String,Object > data = new HashMap<>();
        data.put("id",group.getId());
        data.put("groupName",newName);
        HttpClient.getInstance().post("https://api.example/api/app/userGroupInfo/updateGroup", data, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                if(result.isSuccess()) {
                    group.setGroupName(newName);
                    PhoneGroupLoader.getInstance().updateGroup(group);
                    ToastUtil.showToast(PhoneMgrActivity.this,"修改分组成功");
                }else{
                    ToastUtil.showToast(PhoneMgrActivity.this,result.getStatus().toString());
                }
                setManageMode(false);
                LoadingDialog.dismiss();

            }

            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(PhoneMgrActivity.this,false);
            }

            @Override
            public void onFailure(Request request, int statusCode, CommonResult result) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(PhoneMgrActivity.this,statusCode + " "+result.getStatus().message);
            }
        });
    }

    /**
     * Moves all selected devices to newGroup in one request, sending their ids as a JSON array. On
     * success the whole loader is refreshed, and syncListener rebuilds the list and leaves select
     * mode once loading ends.
     */
    public final void moveSelectedDevicesToGroup(DeviceGroup newGroup) {
        List<Device> selectedDevices = getSelectedDevices();
        if (selectedDevices.isEmpty()) {
            ToastUtil.showToast(this,"请至少选择一台设备更换分组");
            return;
        }
        Map<String,Object> data = new HashMap<>();
        JSONArray ids = new JSONArray();
        for (Device d:selectedDevices){
            ids.put(d.getDeviceId());
        }
        data.put("deviceIdList",ids);
        data.put("groupId",newGroup.getId());
        HttpClient.getInstance().post("https://api.example/api/app/userGroupInfo/modifyDeviceGroup", data, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                if(syncListener == null) {
                    syncListener = new PhoneGroupLoader.GroupLoadListener() {
                        @Override
                        public void onAllLoaded() {
                            reloadGroups();
                            setSelectMode(false);
                            LoadingDialog.dismiss();
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            // Unregisters itself here because reloadGroups, which removes it after
                            // a successful load, does not run on error.
                            PhoneGroupLoader.getInstance().removeInitCallback(this);
                            LoadingDialog.dismiss();
                            ToastUtil.showToastWithDuration(PhoneMgrActivity.this,"更新数据失败",Toast.LENGTH_LONG);
                        }
                    };
                }
                // The loading dialog stays up until the loader reports back. onAllLoaded or onError
                // dismisses it, not this callback.
                PhoneGroupLoader.getInstance().addInitCallback(syncListener);
                PhoneGroupLoader.getInstance().refresh();
            }

            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(PhoneMgrActivity.this,false);
            }

            @Override
            public void onFailure(Request request, int statusCode, CommonResult result) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(PhoneMgrActivity.this,statusCode + " "+result.getStatus().message);
            }
        });

    }

    /**
     * Asks for confirmation before deleting the selected groups. The group with id 0 is never
     * among them, because getSelectedGroups skips it.
     */
    public final void confirmDeleteGroups() {
        List<DeviceGroup> selectedGroups = getSelectedGroups();
        if (selectedGroups.isEmpty()) {
            ToastUtil.showToast(this, "至少选择除默认分组外的一个分组");
            return;
        }
        MessageDialog.showConfirmDialog(this, "删除分组", "删除分组后，该组内设备会进入默认分组", "取消", "确定", true, (dialog, w) -> {
            dismissDeleteGroupsDialog(dialog, w);
        }, (dialog, w) -> {
            deleteGroupsConfirmed(selectedGroups, dialog, w);
        });
    }

    /**
     * Bottom popup, a quarter of the screen tall, used to create a group when group is null and to
     * rename it otherwise; the soft input mode resizes it when the keyboard opens. The confirm
     * button passes the same group to saveGroupName, which chooses between addGroup and
     * renameGroup.
     */
    public final void showGroupDialog(DeviceGroup group) {
        View dialogView  = View.inflate(this,R.layout.add_or_modify_group_dlg,null);
        final PopupHelper popupHelper  =   new PopupHelper.Builder(this)
                .setDimBackground(true)
                .setContentView(dialogView)
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight(this)/4)
                .create();
        EditText groupNameEditText  = dialogView.findViewById(R.id.add_or_modify_group_dialog_new_group_name_edit_text);
        groupNameEditText.setHint("分组名称不能为空");
        dialogView.findViewById(R.id.add_or_modify_group_dialog_clear_btn).setOnClickListener((v)->{
            groupNameEditText.setText("");
        });
        if(group != null){
            TextView titleTextView  = dialogView.findViewById(R.id.title_view);
            titleTextView.setText("修改分组");
            groupNameEditText.setText(group.getGroupName());
        }else{
            TextView titleTextView  = dialogView.findViewById(R.id.title_view);
            titleTextView.setText("新建分组");
        }
        dialogView.findViewById(R.id.add_or_modify_group_dialog_confirm_btn).setOnClickListener((v)->{
            saveGroupName(groupNameEditText,popupHelper,group,v);
        });
        popupHelper.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
    }

    /**
     * Sets button texts and visibility from operateType and the two mode flags. On the management
     * screen, select mode hides the bottom button and shows the selected device count on the top
     * one.
     */
    public void updateBottomBar() {
        int count;
        String confirmText;
        if (operateType == 0) {
            topButton.setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.VISIBLE);
            if (selectMode) {
                bottomButton.setVisibility(View.GONE);
                count = 0;
                for (GroupEntry<DeviceGroup, Device> entry:groups) {
                    for (Device device : entry.devices) {
                        if (device.selected) {
                            count++;
                        }
                    }
                }
                topButton.setText(String.format(Locale.getDefault(), "已选择(%d)台", count));
            } else if (manageMode) {
                topButton.setText("修改分组");
                bottomButton.setText("删除分组-");
            } else {
                topButton.setText("添加分组+");
                bottomButton.setText("移动设备");
            }
        } else {
            count = 0;
            for (GroupEntry<DeviceGroup, Device> entry: groups) {
                for (Device dev : entry.devices) {
                    if (dev.selected) {
                        count++;
                    }
                }
            }
            // On pick screens the top button stays hidden until at least one device is selected.
            if (count == 0) {
                topButton.setVisibility(View.GONE);
                return;
            }
            topButton.setVisibility(View.VISIBLE);
            // For example, 3 selected devices with operateType 2 show the count 3 followed by the
            // confirm word, while operateType 1 leaves that word empty.
            if (operateType == 1) {
                confirmText = "";
            } else {
                confirmText = "确定";
            }
            topButton.setText(String.format(Locale.getDefault(), "已选择(%d)台 %s", count, confirmText));
        }
    }

    /**
     * Entering manage mode expands every group and makes devices not checkable, so only groups are
     * picked; leaving it clears all selection flags. Needs groups and adapter, so it must not run
     * before readIntentExtras.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void setManageMode(boolean enabled) {
        manageMode = enabled;
        ((TextView) findViewById(R.id.activity_device_group_phone_mgr_manage_btn_view)).setText(manageMode ? "取消" : "管理分组");
        if (!manageMode) {
            clearSelection();
        } else {
            for (int i = 0; i < groups.size(); i++) {
                adapter.setGroupExpanded(true,i);
            }
        }
        adapter.setDeviceCheckable(!enabled);
        adapter.notifyDataSetChanged();
        updateBottomBar();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setSelectMode(boolean enabled) {
        selectMode = enabled;
        findViewById(R.id.activity_device_group_phone_mgr_manage_btn_view).setVisibility(selectMode ? View.GONE : View.VISIBLE);
        if (!selectMode) {
            clearSelection();
        }
        adapter.notifyDataSetChanged();
        updateBottomBar();
    }

    /**
     * Only resets the selected flags on devices and groups and does not redraw, so callers notify
     * the adapter afterwards.
     */
    public final void clearSelection() {
        for (GroupEntry<DeviceGroup, Device> entry :groups){
            for (Device device:entry.devices){
                device.selected = false;
            }
            entry.group.selected = false;
        }
    }

    /**
     * Returns the currently selected devices as a Serializable ArrayList under selectedDevice with
     * the given result code, then closes the screen.
     */
    public final void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("selectedDevice", (Serializable) getSelectedDevices());
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Collects selected devices in group order, which is by group id after reloadGroups, and in
     * device order within each group. Returns an empty list when nothing is selected.
     */
    public final List<Device> getSelectedDevices() {
        List<Device> arrayList = new ArrayList<>();
        for (GroupEntry<DeviceGroup, Device> entry : groups) {
            for (Device dev : entry.devices) {
                if (dev.selected) {
                    arrayList.add(dev);
                }
            }
        }
        return arrayList;
    }

    /**
     * Selected groups except the one with id 0, which this screen never renames or deletes.
     */
    public final List<DeviceGroup> getSelectedGroups() {
        List<DeviceGroup> arrayList = new ArrayList<>();
        for (GroupEntry<DeviceGroup, Device> group :groups){
            if (group.group.selected && group.group.getId()!=0) {
                arrayList.add(group.group);
            }
        }
        return arrayList;
    }

    /**
     * Reads the start extras and sets the title and visibility, then builds the empty groups list
     * and adapter and fills them through reloadGroups. recyclerView must already be bound, which
     * is why onCreate calls bindViews first.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        operateType = intent.getIntExtra("operateType", 0);
        coupon  = (Coupon) intent.getSerializableExtra("couponInfo");

        // Unchecked cast: the extra is the list put in by startForResultWithExcludes, or null when
        // the screen was started another way.
        excludedDevices = (List<Device>) intent.getSerializableExtra("excludeList");

        // A coupon on the management screen hides the manage button and the content view; without
        // one, both are shown.
        if(operateType == 0){
            if(coupon != null){
                findViewById(R.id.activity_device_group_phone_mgr_manage_btn_view).setVisibility(View.GONE);
                findViewById(R.id.activity_device_group_phone_mgr_content_view).setVisibility(View.GONE);
            }else{
                findViewById(R.id.activity_device_group_phone_mgr_manage_btn_view).setVisibility(View.VISIBLE);
                findViewById(R.id.activity_device_group_phone_mgr_content_view).setVisibility(View.VISIBLE);
            }
        }

        String title = intent.getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            TextView titleTextView  = findViewById(R.id.title_view);
            titleTextView.setText(title);
        }

        groups = new ArrayList<>();

        adapter = new DeviceGroupAdapter(this, R.layout.device_group_list_item_view, R.layout.device_manager_list_item_view, groups);
        recyclerView.setAdapter(adapter);
        reloadGroups();
    }

    /**
     * Binds the two buttons and the device list; the list scrolls vertically.
     */
    public final void bindViews() {
        topButton = findViewById(R.id.activity_device_group_phone_mgr_top_btn_view);
        bottomButton = findViewById(R.id.activity_device_group_phone_mgr_start_folder_btn_view);
        recyclerView = findViewById(R.id.activity_device_group_phone_mgr_device_group_grid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
    }

    public boolean isManageMode() {
        return manageMode;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    @Override 
    public void onBackPressed() {
        // On the management screen, back first leaves manage mode, then select mode, and closes
        // the screen only when neither is on.
        if (operateType == 0) {
            if (manageMode) {
                setManageMode(false);
                return;
            } else if (selectMode) {
                setSelectMode(false);
                return;
            }
            super.onBackPressed();
            return;
        }
        // On a pick screen, back returns RESULT_CANCELED. The current selection is still
        // attached to the result.
        finishWithResult(RESULT_CANCELED);
    }

    @SuppressLint("NonConstantResourceId")
    @Override 
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_device_group_phone_mgr_top_btn_view:
                // Top button on the management screen: in manage mode it renames the selected
                // group, in select mode it opens the group picker to move the selected devices,
                // otherwise it opens the create-group popup.
                if (operateType == 0) {
                    if (manageMode) {
                        List<DeviceGroup> selectedGroups = getSelectedGroups();
                        // Exactly one non-default group must be selected, since the rename popup
                        // edits one name.
                        if (selectedGroups.size() != 1) {
                            ToastUtil.showToast(this, "请选择除默认分组外的一个分组");
                            return;
                        }
                        showGroupDialog(selectedGroups.get(0));
                        return;
                    } else if (selectMode) {
                        final DeviceSelectDialog selectDialog = new DeviceSelectDialog(this, true);
                        selectDialog.setOnSelectedListener((group, device) -> {
                            onGroupSelected(selectDialog, group, device);
                        });
                        selectDialog.show();
                        return;
                    } else {
                        showGroupDialog(null);
                        return;
                    }
                }
                // On a pick screen the top button returns RESULT_OK with the selected devices
                // attached.
                finishWithResult(RESULT_OK);
                return;
            case R.id.activity_device_group_phone_mgr_manage_btn_view:
                setManageMode(!manageMode);
                return;
            case R.id.activity_device_group_phone_mgr_start_folder_btn_view:
                // The bottom button acts only on the management screen: in manage mode it deletes
                // the selected groups, otherwise it toggles device selection. On pick screens it
                // does nothing.
                if (operateType == 0) {
                    if (manageMode) {
                        confirmDeleteGroups();
                        return;
                    } else {
                        setSelectMode(!selectMode);
                        return;
                    }
                }
                return;
            // The back button view closes the screen with RESULT_CANCELED, attaching the current
            // selection as onBackPressed does.
            case R.id.activity_system_utils_back_btn:
                finishWithResult(RESULT_CANCELED);
                return;
            default:

        }
    }

    /**
     * bindViews must run before readIntentExtras, which attaches the adapter to recyclerView and
     * loads the list.
     */
    @Override 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_group_phone_mgr);
        bindViews();
        readIntentExtras();
    }

    /**
     * Sort key that orders group entries by ascending group id.
     */
    private static int groupIdOf(GroupEntry<DeviceGroup, Device> entry) {
        return entry.group.getId();
    }

    private static void dismissDialogOnCancel(DialogInterface dialog, int w) {
        dialog.dismiss();
    }

    private static void dismissDeleteGroupsDialog(DialogInterface dialog, int w) {
        dialog.dismiss();
    }

    /**
     * Rebuilds groups from the PhoneGroupLoader cache, filters devices by operateType, coupon and
     * excludes, and clears every selection flag. It then sorts groups by id and refreshes the
     * adapter and buttons. A group stays in the list even when all its devices are filtered out.
     */
    public final void reloadGroups() {
        groups.clear();
        // onAllLoaded calls this method, so the listener added in moveSelectedDevicesToGroup is
        // unregistered after one refresh and does not fire on later ones.
        if (syncListener != null) {
            PhoneGroupLoader.getInstance().removeInitCallback(syncListener);
        }
        List<DeviceGroup> list = PhoneGroupLoader.getInstance().getData();
        for (DeviceGroup dev: list){
            // A copy, so the removeAll calls below leave the loader's own list intact; the Device
            // objects themselves are shared.
            List<Device> devices  = new ArrayList<>(PhoneGroupLoader.getInstance().getLoader(dev.getId()).getData());
            if(operateType == 0){
                int groupID  = dev.getId();
                int filters[] = null;

                // The coupon filter keeps a device only when its configId equals price id / 1000
                // for some coupon price id. With price ids {3007, 4030} the filters are {3, 4}: a
                // device with configId 4 stays, while one with configId 5 or with no config is
                // removed. An empty price id array applies no filter.
                if(coupon != null) {
                    filters = new int[coupon.getAdapterPriceIdList().length];
                    for (int i = 0; i < filters.length; i++) {
                        filters[i] = coupon.getAdapterPriceIdList()[i] / 1000;
                    }
                }
                if(filters != null && filters.length > 0) {
                        List<Device> needremove = new ArrayList<>();
                        for (Device temp : devices) {
                            boolean find = false;
                            for (int groupType : filters) {
                                if (temp.getConfig() != null && groupType == temp.getConfig().configId) {
                                    find = true;
                                    break;
                                }
                            }
                            if (!find) {
                                needremove.add(temp);
                            }
                        }
                        devices.removeAll(needremove);
                }

            }else if(operateType == 2){
                // For operateType 2, only devices whose accredit status is 0 are kept.
                List<Device> needremove = new ArrayList<>();
                for(Device temp:devices){
                    if(temp.getAccreditStatus() != 0){
                        needremove.add(temp);
                    }
                }
                devices.removeAll(needremove);
            }

            if(excludedDevices!= null) {
                devices.removeAll(excludedDevices);
            }

            for (Device device:devices){
                device.selected = false;
            }
            dev.selected = false;
            // Set inside the loop, so when no groups are loaded manageMode keeps its previous
            // value.
            manageMode = operateType != 0;
            // The last argument is true only when no coupon was passed.
            groups.add(new GroupEntry(dev,devices,coupon == null));
        }
        selectMode = false;
        // Sorted once all groups are added, so the shown order does not depend on the loader's
        // order.
        groups.sort(Comparator.comparingInt(PhoneMgrActivity::groupIdOf));
        adapter.refreshGroups();
        updateBottomBar();
    }

}
