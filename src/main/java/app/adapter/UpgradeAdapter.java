package app.adapter;

import app.base.BaseAdapter;
import app.device.ConfigDiff;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syravo.vephone.R;

import java.util.List;
import java.util.Locale;

/**
 * The configurations a device can be upgraded to, each with the price difference to pay. The
 * item layout holds TextViews tv_configName (name) and tv_diffP (difference).
 */
public class UpgradeAdapter extends BaseAdapter<ConfigDiff, BaseViewHolder> {

    public UpgradeAdapter(int layoutResId, List<ConfigDiff> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConfigDiff item) {
        holder.setText(R.id.tv_configName, item.getConfigName());
        holder.setText(R.id.tv_diffP, String.format(Locale.getDefault(), "¥%.2f", item.getDiffPrice()));
    }
}
