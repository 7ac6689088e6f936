/*
 * Lets the user either grant another account time-limited use of chosen devices or transfer them
 * permanently, depending on `mode`. The devices come from the start intent or from the picker's
 * result, and are held in the shared `devices` list that `DeviceAdapter` reads directly. Tab
 * clicks go through `setMode`, which relabels the screen and refreshes the list and count.
 * Submitting first asks for confirmation. It then validates the target account, the agreement
 * button and, in grant mode, the hours, before posting device ids to the grant or transfer
 * endpoint and returning to the main screen on success.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

import app.device.Device;
import app.device.DeviceConfig;
import app.dialog.DialogHelper;
import app.http.CommonResult;
import app.http.HttpCallback;
import app.net.AccountManager;
import app.net.HttpClient;
import app.util2.CommonUtil;
import app.util2.LoadingDialog;
import app.util2.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;

public class AccreditTransferActivity extends BaseActivity implements View.OnClickListener{
    public EditText hoursInput;
    public TextView deviceCountView, titleView;
    public TextView grantTab;
    public TextView transferTab;

    // 协议模式 0授权 1转移
    public int mode = 0;
    public DeviceAdapter adapter;

    public List<Device> devices;

    /**
     * Wraps the single device in an `ArrayList` so it travels as a Serializable extra, the same
     * form the picker returns. A null device gives an empty list, which makes `initViews` show the
     * add button and count.
     */
    public static void start(Device device,Activity activity, int mode){
        Intent intent = new Intent(activity, AccreditTransferActivity.class);
        ArrayList<Device> list = new ArrayList<>();
        if (device != null) list.add(device);
        intent.putExtra("selectedDevice", list);
        intent.putExtra("mode",mode);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit_transfer);
        Intent intent = getIntent();
        if(intent!=null){
            // If the extra is absent `devices` stays null, and `submit` and `updateDeviceCount`
            // both treat that as having no devices.
            devices = (List<Device>)intent.getSerializableExtra("selectedDevice");
            mode = intent.getIntExtra("mode",0);
        }
        initViews();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.topbar_back:
                finish();
                break;
            case R.id.add_btn:
                // The picker's answer is handled in `onActivityResult`, which only accepts request
                // code 1, and its title follows the current mode.
                PhoneMgrActivity.startForResultWithTitle(this,2, mode == 0? "授权设备":"转移设备",1);
                break;
            case R.id.submit_btn:
                String title = getString(mode == 0? R.string.accredit_title:R.string.transfer);
                String content = mode == 0? "是否确定授权设备?":"转移后您将永久失去这些设备，并且设备的数据会完全保留被他人使用，是否确定？";
                // `submit` only runs from the confirm button. Cancelling just closes the dialog,
                // so nothing is validated or sent.
                DialogHelper.showDialog(this, title,content, getString(R.string.cancel),
                        getString(R.string.confirm), true, (dialog, which) -> dialog.dismiss(),
                        (dialog, which) -> {
                            submit();
                            dialog.dismiss();
                        });

                break;
            case R.id.accredit_btn:
                setMode(0);
                break;
            case R.id.transfer_btn:
                setMode(1);
                break;
            case R.id.left_btn:
                adjustHours(false);
                break;
            case R.id.right_btn:
                adjustHours(true);
                break;
            case R.id.accredit_protocol:
                if(mode == 0){
                    WebViewActivity.start(this,getString(R.string.accredit_privacy),"file:///android_asset/accredit_privacy.html");
                }else{
                    WebViewActivity.start(this,getString(R.string.transfer_privacy),"file:///android_asset/transfer_privacy.html");
                }

                break;
        }
    }
    /**
     * Checks run in a fixed order and each failure shows a toast and returns before any request:
     * devices, then account, then self-target, then agreement, then (grant only) hours.
     */
    public final void submit(){
        if(devices == null || devices.isEmpty()){
            ToastUtil.showToast(this,"请选择一台设备");
            return;
        }
        EditText userInput = findViewById(R.id.account_edit);
        String usernameOrPhone = userInput.getText().toString();
        if(TextUtils.isEmpty(usernameOrPhone)){
            ToastUtil.showToast(this,"用户账号不能为空");
            return;
        }
        // The target is rejected if it matches either the logged-in username or phone. The input
        // is compared as typed, without trimming.
        if(usernameOrPhone.equals(AccountManager.getInstance().username) || usernameOrPhone.equals(AccountManager.getInstance().phone)){
            ToastUtil.showToast(this,"不能操作给自己");
            return;
        }
        RadioButton radioButton = findViewById(R.id.protocol_check);
        if(!radioButton.isChecked()){
            ToastUtil.showToast(this,"请阅读并同意协议");
            return;
        }
        Map<String,Object> param = new HashMap<>();

        JSONArray jsonArray = new JSONArray();
        // Only devices with a non-empty id that report running are added, so stopped devices in
        // the list are silently left out of the request.
        for (Device device: devices){
            if(!TextUtils.isEmpty(device.getDeviceId()) && device.isRunning()){
                jsonArray.put(device.getDeviceId());
            }
        }
        param.put("deviceIds",jsonArray);
        param.put("userKey",usernameOrPhone);
        if(mode == 0){
            // Text that does not parse leaves hours at 0, so "abc" or an empty field is rejected
            // like "0" or "-3". In transfer mode no hours are sent at all.
            int hours = 0;
            try {
                hours = Integer.parseInt(hoursInput.getText().toString());
            }catch (Exception e){
                e.printStackTrace();
            }
            if(hours <= 0){
                ToastUtil.showToast(this,"请输入有效的时长");
                return;
            }
            param.put("grantHours",hours);
        }

        String url = mode == 0? "https://www.service.example/api/app/device/grantUser":"https://www.service.example/api/app/device/transfer";
        // `onStart` shows the loading dialog, and both `onSuccess` and `onFailure` dismiss it
        // before reacting.
        HttpClient.getInstance().post(url, param, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                // A response that arrives but reports failure keeps the user on this screen with
                // the status text. Only success opens `MainActivity` and finishes.
                if(!result.isSuccess()){
                    ToastUtil.showToast(AccreditTransferActivity.this,result.getStatus().toString());
                }else{
                    ToastUtil.showToast(AccreditTransferActivity.this,"操作成功");
                    MainActivity.start(AccreditTransferActivity.this,true);
                    AccreditTransferActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Request request,int code, CommonResult result) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(AccreditTransferActivity.this , code + " " + result.getStatus().message);
            }

            @Override
            public void onStart(Request request) {
                LoadingDialog.show(AccreditTransferActivity.this);
            }
        });
    }

    // 增减授权时长
    public final void adjustHours(boolean toIncrease){
        // Unparseable text counts as 0, and the result is clamped at 0. Empty plus increase gives
        // "1"; "0" minus one gives -1, which becomes "0".
        int hours = 0;
        try {
            hours = Integer.parseInt(hoursInput.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(toIncrease){
            hours ++;
        }else{
            hours --;
        }
        if(hours < 0){
            hours = 0;
        }
        hoursInput.setText(String.valueOf(hours));
    }
    // 切换授权或者转移页面
    public final void setMode(int mode){
        // Re-selecting the current tab returns early, skipping the relabel and adapter refresh.
        if(this.mode == mode)return;
        this.mode = mode;
        updateTabs();
        updateDeviceCount();
    }


    public final void initViews(){
        deviceCountView = findViewById(R.id.count_tv);
        titleView = findViewById(R.id.titlebar_tv);
        grantTab = findViewById(R.id.accredit_btn);
        transferTab = findViewById(R.id.transfer_btn);
        RecyclerView rv = findViewById(R.id.phone_list);
        rv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        hoursInput = findViewById(R.id.hours_labe);
        adapter = new DeviceAdapter();
        rv.setAdapter(adapter);
        // Add button and count are shown only when no devices arrived with the intent. This
        // visibility is not changed again later, even after the picker returns devices.
        if(devices == null || devices.isEmpty()){
            findViewById(R.id.add_btn).setVisibility(View.VISIBLE);
            deviceCountView.setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.add_btn).setVisibility(View.GONE);
            deviceCountView.setVisibility(View.GONE);
        }

        updateTabs();
    }
    // 切换tab
    public final void updateTabs(){
        // Grant mode shows `bottom_part` and transfer mode hides it. The agreement link text and
        // submit label switch with the mode, and `onClick` opens the matching agreement page.
        TextView tv;
        if(mode == 0){
            grantTab.setAlpha(1.0f);
            transferTab.setAlpha(0.3f);
            findViewById(R.id.bottom_part).setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.accredit));
            tv = findViewById(R.id.accredit_protocol);
            tv.setText("《Wa云手机授权协议》");
            tv = findViewById(R.id.submit_tv);
            tv.setText(getString(R.string.accredit_submit));
        }else{
            grantTab.setAlpha(0.3f);
            transferTab.setAlpha(1.0f);
            findViewById(R.id.bottom_part).setVisibility(View.GONE);
            titleView.setText(getString(R.string.transfer));
            tv = findViewById(R.id.accredit_protocol);
            tv.setText("《Wa云手机转移协议》");
            tv = findViewById(R.id.submit_tv);
            tv.setText(getString(R.string.transfer_submit));
        }
    }
    // 更新选中设备数量
    @SuppressLint("NotifyDataSetChanged")
    public final void updateDeviceCount(){
        // The adapter has no copy of the data, so after `devices` is replaced or the mode changes
        // this is what makes the list redraw.
        adapter.notifyDataSetChanged();
        // A null list shows "0台" rather than failing.
        int count = devices == null? 0: devices.size();
        deviceCountView.setText(String.format(Locale.getDefault(),"%d台",count));
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, or any result code other than `RESULT_OK`, leaves the current devices
        // untouched.
        if(requestCode == 1 && data != null){
            if(resultCode == Activity.RESULT_OK){
                devices = (List<Device>)data.getSerializableExtra("selectedDevice");
                updateDeviceCount();
            }
        }
    }
    /**
     * Binds rows straight from the outer `devices` field. `getItemCount` calls `devices.size()`,
     * so `devices` must be non-null whenever the list is laid out.
     */
    public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>{
        public class DeviceViewHolder extends RecyclerView.ViewHolder{
             public TextView idView;
             public TextView nameView;
             public TextView configView;
             public TextView statusView;
             public TextView expireView;
             public CheckBox selectCheckBox;

            public DeviceViewHolder(@NonNull View itemView) {
                super(itemView);
                idView = itemView.findViewById(R.id.idShortTv);
                nameView = itemView.findViewById(R.id.item_label1);
                configView = itemView.findViewById(R.id.item_config);
                statusView = itemView.findViewById(R.id.run_status);
                expireView = itemView.findViewById(R.id.expire_time);
                selectCheckBox = itemView.findViewById(R.id.selectCheckBox);
            }
        }
        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_grant_transfer,parent,false);
            DeviceViewHolder viewHolder = new DeviceViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            Device device =  devices.get(position);
            holder.nameView.setText(device.getDeviceName());
            holder.idView.setText(String.format("ID：%s",device.getDeviceIdShort()));
            holder.configView.setText(device.getConfig().configName);
            holder.configView.setBackgroundResource(DeviceConfig.getBackgroundRes(device.getConfig().configId));
            holder.configView.setCompoundDrawablesWithIntrinsicBounds(null,null, DeviceConfig.getConfigItemIcon(AccreditTransferActivity.this,device.getConfig().configId),null);
            holder.configView.setSelected(true);
            // Selection is not done on this screen, so each row's checkbox is hidden.
            holder.selectCheckBox.setVisibility(View.GONE);
            holder.statusView.setText(device.getStatusStr());
            // Remaining time is expiry minus the current clock in milliseconds. A device expiring
            // one hour from now passes about 3,600,000 to `formatRemaining`.
            holder.expireView.setText(getString( R.string.expire_time,CommonUtil.formatRemaining(device.getExpireTime() - System.currentTimeMillis()) ));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }
}
