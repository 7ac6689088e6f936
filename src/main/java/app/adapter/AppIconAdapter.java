/*
 * Binds each app entry to a row by loading its icon URL into the row's image view with Glide.
 */
package app.adapter;

import android.widget.ImageView;

import app.base.BaseAdapter;
import app.device.DeviceConfig;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syravo.vephone.R;

import java.util.List;

public class AppIconAdapter extends BaseAdapter<DeviceConfig.AdapterApp, BaseViewHolder> {
    public AppIconAdapter(int layoutResId, List<DeviceConfig.AdapterApp> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DeviceConfig.AdapterApp item) {
        // Glide.with(imageView) ties the request to this view, so a reused row gets the new icon
        // in place of its earlier one.
        ImageView imageView = helper.getView(R.id.adapter_item_icon);
        Glide.with(imageView).load(item.appIconUrl).into(imageView);
    }
}
