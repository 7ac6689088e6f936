/*
 * Lists a device config's labels as chips whose background and text colour both come from the
 * config's id.
 */
package app.adapter;

import android.widget.TextView;

import app.base.BaseAdapter;
import app.device.DeviceConfig;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syravo.vephone.R;

import java.util.Arrays;

/**
 * 专门用于展示label列表
 */
public class LabelAdapter extends BaseAdapter<String, BaseViewHolder> {

    public final DeviceConfig config;

    public LabelAdapter(int layoutResId, DeviceConfig config) {
        // Arrays.asList gives a fixed-size list backed by labelList, so adding or removing rows
        // through the adapter's data throws UnsupportedOperationException.
        super(layoutResId, Arrays.asList(config.labelList));
        this.config = config;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String s) {
        TextView label = baseViewHolder.findView(R.id.device_label);
        label.setText(s);
        label.setBackgroundResource(DeviceConfig.getConfigItemBgRes(config.configId));
        label.setTextColor(getContext().getColor(DeviceConfig.getConfigItemTextColor(config.configId)));
    }
}
