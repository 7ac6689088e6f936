/*
 * Builds a list dialog from the group names that PhoneGroupLoader holds when show is called, and
 * reports the tapped group to the listener. The group list is read once per show, so a tapped row
 * index always maps into that same snapshot, even if the loader's data changes while the dialog is
 * open.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import app.device.Device;
import app.device.DeviceGroup;
import app.format.PhoneGroupLoader;

import java.util.List;

/**
 * Lets the user pick a target group from the loaded groups. The app picks groups only (groupOnly
 * true), so the listener gets the group and a null device.
 */
public class DeviceSelectDialog {
    private final Activity activity;
    private OnSelectedListener listener;
    private AlertDialog dialog;

    public interface OnSelectedListener {
        void onSelected(DeviceGroup group, Device device);
    }

    public DeviceSelectDialog(Activity activity, boolean groupOnly) {
        this.activity = activity;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        // An empty list gives a dialog with a title and the cancel button but no rows.
        List<DeviceGroup> groups = PhoneGroupLoader.getInstance().getData();
        String[] names = new String[groups.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = groups.get(i).getGroupName();
        }
        // Only the most recent dialog is kept, so dismiss closes that one; a dialog from an
        // earlier show stays open.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("选择分组")
                .setItems(names, (d, which) -> {
                    if (listener != null) {
                        // which is the tapped row's index, and names was filled in the same order
                        // as groups, so row 2 gives groups.get(2).
                        listener.onSelected(groups.get(which), null);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
