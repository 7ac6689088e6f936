/*
 * Shows purchasable DeviceConfig entries in a ListView-style list, each as a two-line row built in
 * code rather than inflated from a layout. The first line joins the configuration name with its
 * lowest unit price, and the second shows the remark. setItems replaces the adapter's own list and
 * then triggers a redraw. getView reuses a recycled row when it is given one, so it creates views
 * only the first time a row is needed.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DeviceConfig;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The purchasable configurations on the buy tab: each row shows the configuration's name, its
 * remark and its lowest unit price.
 */
public class PurchaseAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<DeviceConfig> items = new ArrayList<>();

    public PurchaseAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<DeviceConfig> configs) {
        items.clear();
        items.addAll(configs);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DeviceConfig getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).configId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast straight to LinearLayout, and its first two children are taken to
        // be the name and remark TextViews built below.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = ScreenUtil.dpToPx(activity, 16f);
            // Vertical padding is half the horizontal: 16dp on the sides and 8dp on the top and
            // bottom.
            row.setPadding(padding, padding / 2, padding, padding / 2);
            TextView name = new TextView(activity);
            name.setTextSize(16f);
            row.addView(name);
            row.addView(new TextView(activity));
        }
        DeviceConfig config = items.get(position);
        ((TextView) row.getChildAt(0)).setText(String.format(Locale.getDefault(), "%s  ¥%.2f起", config.configName, config.minUnitPrice));
        ((TextView) row.getChildAt(1)).setText(config.remark);
        return row;
    }
}
