package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.device.Device;
import app.device.DeviceGroup;

import com.syravo.vephone.R;

/**
 * The play screen's control panel: a dialog around the panel view that the activity built, with
 * the current group and device shown in it.
 */
public class DeviceInfoDialog extends Dialog {
    private final View content;

    public DeviceInfoDialog(Activity activity, View content) {
        super(activity);
        this.content = content;
        setContentView(content);
    }

    /**
     * Shows which group and device the panel controls.
     */
    public void bind(DeviceGroup group, Device device) {
        TextView deviceText = content.findViewById(R.id.tv_deviceId);
        if (deviceText != null && device != null) {
            String groupName = group == null ? "" : group.getGroupName() + " · ";
            deviceText.setText(groupName + device.getDeviceName() + " (" + device.getDeviceIdShort() + ")");
        }
    }
}
