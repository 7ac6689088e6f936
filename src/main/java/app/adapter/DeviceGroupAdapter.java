/*
 * Renders devices grouped under expandable headers, binding header and child rows in one convert
 * chosen by holder type. Headers show the group name, device count and an expand arrow. Children
 * show the id, config label, power status and remaining time. In manage or select mode, checkboxes
 * replace the detail button. Checkbox taps write selected flags on the group and device objects,
 * then ask the activity to refresh its bottom bar.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.Device;
import app.device.DeviceConfig;
import app.device.DeviceGroup;
import app.group.GroupedAdapter;
import app.util2.CommonUtil;

import com.syravo.vephone.R;
import com.syravo.vephone.activities.PhoneMgrActivity;

import java.util.List;
import java.util.Locale;

public class DeviceGroupAdapter extends GroupedAdapter<DeviceGroup, Device> {
    /**
     * Host activity. It is read for manage and select mode and told to refresh the bottom bar or
     * to renew a device.
     */
    public final PhoneMgrActivity activity;

    public DeviceGroupAdapter(PhoneMgrActivity context, int headLayoutId, int childLayoutId,
                              List<GroupedAdapter.GroupEntry<DeviceGroup, Device>> groupList) {
        super(context, headLayoutId, childLayoutId, groupList);
        this.activity = context;
    }

    /**
     * Ticking a group copies its state to every device in it, then redraws all rows so the child
     * checkboxes follow.
     */
    private void onGroupCheckChanged(GroupedAdapter.GroupEntry<DeviceGroup, Device> group, CompoundButton buttonView, boolean isChecked) {
        // isPressed is false when setChecked runs during binding, so only a user tap changes
        // selection. An old listener on a reused checkbox firing from setChecked is ignored.
        if (!buttonView.isPressed()) {
            return;
        }
        group.group.selected = isChecked;
        for (Device device : group.devices) {
            device.selected = isChecked;
        }
        notifyDataSetChanged();
        activity.updateBottomBar();
    }

    private void onDeviceCheckChanged(Device device, CompoundButton buttonView, boolean isChecked) {
        if (!buttonView.isPressed()) {
            return;
        }
        // No redraw is needed because the tapped checkbox already shows the new state; only the
        // bottom bar is refreshed.
        device.selected = isChecked;
        activity.updateBottomBar();
    }

    @Override
    public void convert(GroupedAdapter.GroupViewHolder holder, int position) {
        if (holder instanceof GroupedAdapter.HeaderViewHolder) {
            GroupedAdapter.GroupEntry<DeviceGroup, Device> group = getGroup(position);
            // A position that getGroup cannot resolve leaves the header as it was.
            if (group == null) {
                return;
            }

            DeviceGroup g = group.group;

            TextView tvName = holder.getView(R.id.adapter_device_group_name);
            TextView tvCount = holder.getView(R.id.adapter_device_group_num);
            CheckBox checkBox = holder.getView(R.id.adapter_device_group_checkbox);
            // Set before the new listener is attached. Any old listener still on a reused checkbox
            // sees this change and is stopped by its isPressed check.
            checkBox.setChecked(g.selected);
            ImageView ivExpand = holder.getView(R.id.adapter_device_group_expand);

            tvName.setText(g.getGroupName());
            // For example, a group of 5 devices shows 共5台设备.
            tvCount.setText(String.format(Locale.getDefault(), "共%d台设备", group.devices.size()));
            ivExpand.setImageResource(group.expanded ? R.drawable.ic_up_arrow : R.drawable.ic_arrow_down);
            // Group checkboxes show only in manage mode outside select mode, while child
            // checkboxes show in either mode.
            if (activity.isManageMode() && !activity.isSelectMode()) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                        onGroupCheckChanged(group, buttonView, isChecked));
            } else {
                checkBox.setVisibility(View.GONE);
            }
        } else if (holder instanceof GroupedAdapter.ChildViewHolder) {
            TextView tvId = holder.getView(R.id.adapter_device_item_id);
            TextView tvName = holder.getView(R.id.item_device_name);
            TextView tvFunc = holder.getView(R.id.adapter_device_item_desc);
            TextView tvStatus = holder.getView(R.id.adapter_device_item_status);
            TextView tvTime = holder.getView(R.id.device_item_time);
            CheckBox checkBox = holder.getView(R.id.adapter_device_group_checkbox);
            View btnDetail = holder.getView(R.id.device_item_connect);
            Device device = getChild(position);

            tvName.setText(device.getDeviceName());
            tvId.setText(String.format("ID：%s", device.getDeviceIdShort()));
            tvFunc.setText(device.getConfig().configName);
            tvFunc.setBackgroundResource(DeviceConfig.getBackgroundRes(device.getConfig().configId));
            Drawable icon = DeviceConfig.getConfigItemIcon(context, device.getConfig().configId);
            tvFunc.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            tvFunc.setSelected(true);

            // Only POWER_ON_DONE devices can be ticked. Any other status draws the status in red
            // and disables the checkbox.
            if (device.getStatus() == Device.POWER_ON_DONE) {
                tvStatus.setTextColor(context.getColor(R.color.color_cn));
                checkBox.setEnabled(true);
            } else {
                tvStatus.setTextColor(Color.RED);
                checkBox.setEnabled(false);
            }
            tvStatus.setText(device.getStatusStr());

            // The remaining time is measured against the clock at bind time.
            tvTime.setText(context.getString(R.string.adapter_device_item_expired_time,
                    CommonUtil.formatRemaining(device.getExpireTime() - System.currentTimeMillis())));

            //管理模式或选择模式下显示复选框，否则显示详情按钮
            if (activity.isManageMode() || activity.isSelectMode()) {
                btnDetail.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(device.selected);
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                        onDeviceCheckChanged(device, buttonView, isChecked));
            } else {
                btnDetail.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                btnDetail.setOnClickListener(v -> openDetail(device, v));
            }
        }
    }

    private void openDetail(Device data, View view) {
        activity.renewDevice(data);
    }
}
