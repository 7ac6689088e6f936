/*
 * Feeds a pager with one pre-inflated page per device, keeping items and views as parallel lists
 * where views[i] is the page for items[i]. addItem and updateItems either append a device with a
 * new page or, when an equal device is present, replace it and rebind. removeItem and clearItems
 * change both lists together. instantiateItem attaches the stored view and binds it through
 * bindPage, which draws a blank placeholder for a device without an id and a full card otherwise.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.Device;
import app.device.menu.DeviceListFragment;
import app.pager.BasePagerAdapter;
import app.update.DeviceSessionManager;
import app.util.ScreenUtil;
import app.util2.CommonUtil;
import app.util2.LogConfig;

import com.syravo.vephone.R;

import java.util.ArrayList;
import java.util.List;

public class DevicePagerAdapter extends BasePagerAdapter {
    public final Context context;
    public final Resources resources;
    /**
     * Parallel to views. Every change to one list is made to the other at the same index;
     * otherwise bindPage would pair a device with the wrong page.
     */
    public final List<Device> items;
    public final List<View> views;
    public DeviceListFragment.DeviceActionListener listener;

    public DevicePagerAdapter(Context context) {
        this.context = context;
        this.resources = context.getResources();
        items = new ArrayList<>();
        views = new ArrayList<>();
    }

    /**
     * The renew button reports onDeviceDetailRequested and the menu icon onDeviceAction. The card
     * area and the connect text both report onDeviceClick. Each handler does nothing while
     * listener is null.
     */
    private void onRenewClick(Device data, View view) {
        if (listener != null) {
            listener.onDeviceDetailRequested(data);
        }
    }

    private void onUnbindClick(Device data, View view) {
        if (listener != null) {
            listener.onDeviceAction(data);
        }
    }

    private void onSelectClick(Device data, View view) {
        if (listener != null) {
            listener.onDeviceClick(data);
        }
    }

    private void onDetailClick(Device data, View view) {
        if (listener != null) {
            listener.onDeviceClick(data);
        }
    }

    /**
     * Devices are matched with contains and indexOf, so Device.equals decides whether one is new.
     * New devices are appended with a freshly inflated page. Known devices keep their position and
     * page and are rebound at once. An empty list adds nothing but still notifies.
     */
    public void updateItems(List<Device> newData) {
        for (Device device : newData) {
            if (!items.contains(device)) {
                items.add(device);
                views.add(View.inflate(context, R.layout.adapter_device_item, null));
            } else {
                int index = items.indexOf(device);
                if (index >= 0) {
                    items.set(index, device);
                    bindPage(index);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        views.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebinds every page, for example to bring the remaining-time texts up to the current clock.
     */
    public void refreshAll() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            bindPage(i);
        }
    }

    /**
     * Rebuilds one page from items[position]; position must be valid in both lists. Each branch
     * sets every view it touches because the same page view is rebound over time.
     */
    public final void bindPage(int position) {
        View itemView = views.get(position);
        Device data = items.get(position);
        View firstPage = itemView.findViewById(R.id.device_item_empty);
        View contentPage = itemView.findViewById(R.id.device_item_content);
        View actionView = itemView.findViewById(R.id.device_item_action_view);
        ImageView icon = itemView.findViewById(R.id.device_item_more);
        TextView tvName = itemView.findViewById(R.id.device_item_name);
        TextView tvTime = itemView.findViewById(R.id.device_item_time);
        TextView remindAction = itemView.findViewById(R.id.device_item_renew);
        TextView remindDesc = itemView.findViewById(R.id.device_item_remind_contend);
        TextView remindTitle = itemView.findViewById(R.id.device_item_remind_title);
        TextView accreditText = itemView.findViewById(R.id.device_item_accredit_status);
        View remindContainer = itemView.findViewById(R.id.device_item_remind_container);
        TextView actionText = itemView.findViewById(R.id.device_item_connect);
        ImageView ivFace = itemView.findViewById(R.id.device_item_face);


        // setTextSize(float) takes sp, so the pixel dimension is converted first. Passing pixels
        // would scale the text a second time.
        float sp = ScreenUtil.pxToSp(context, resources.getDimension(R.dimen.common_text_size));
        tvName.setTextSize(sp);
        tvTime.setTextSize(sp);
        actionText.setTextSize(sp);

        // Pages without a device id are placeholders with the content, labels, menu icon, reminder
        // and badge all hidden.
        if (TextUtils.isEmpty(data.getDeviceId())) {
            //空白页
            contentPage.setVisibility(View.GONE);
            firstPage.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            actionText.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            remindContainer.setVisibility(View.GONE);
            accreditText.setVisibility(View.GONE);
            // The free-trial badge shows only when the product id is the free-trial marker.
            boolean isFreeTry = DeviceListFragment.FREE_TRY_MARKER.equals(data.getProductId());
            firstPage.findViewById(R.id.device_item_free_try).setVisibility(isFreeTry ? View.VISIBLE : View.GONE);
        } else {
            contentPage.setVisibility(View.VISIBLE);
            firstPage.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            actionText.setVisibility(View.VISIBLE);
            tvName.setText(CommonUtil.truncate(data.getDeviceName(), 8));
            icon.setVisibility(View.VISIBLE);
            tvTime.setText(CommonUtil.formatRemaining(data.getExpireTime() - System.currentTimeMillis()));
            DeviceSessionManager.getInstance().loadPreview(data.getDeviceId(), ivFace, R.drawable.phone_frame);

            // A non-null result shows the reminder, with the title at index 0 and the description
            // at index 1. The renew button shows whenever a reminder does.
            String[] reminders = Device.getReminderMsg(data);
            if (reminders != null) {
                remindContainer.setVisibility(View.VISIBLE);
                remindTitle.setText(reminders[0]);
                remindDesc.setText(reminders[1]);
                remindAction.setVisibility(View.VISIBLE);
                remindAction.setOnClickListener(v -> onRenewClick(data, v));
            } else {
                remindContainer.setVisibility(View.GONE);
                remindAction.setVisibility(View.GONE);
            }

            // Status 1 only adds a badge. Status 2 also hides the connect text and shows the time
            // left on the grant rather than on the device.
            if (data.getAccreditStatus() == 1) {
                //已授权
                accreditText.setText("已授权");
                accreditText.setVisibility(View.VISIBLE);
            } else if (data.getAccreditStatus() == 2) {
                //被授权
                accreditText.setText("被授权");
                accreditText.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.GONE);
                tvTime.setText(CommonUtil.formatRemaining(data.getGrantExpired() - System.currentTimeMillis()));
            } else {
                accreditText.setVisibility(View.GONE);
            }
        }
        // Listeners are set on blank pages too, so a tap on a placeholder reaches the listener
        // with its empty-id device.
        icon.setOnClickListener(v -> onUnbindClick(data, v));
        actionView.setOnClickListener(v -> onSelectClick(data, v));
        actionText.setOnClickListener(v -> onDetailClick(data, v));
    }

    /**
     * An index of -1 is logged and leaves both lists untouched. Otherwise the device and its page
     * are removed at the same index, and later pages shift down by one.
     */
    public void removeItem(Device data) {
        int index = items.indexOf(data);
        LogConfig.logDebug("PhonePageAdapter removeData index:" + index);
        if (index >= 0) {
            items.remove(index);
            views.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, which instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After removeItem or clearItems the pager may destroy a position that views no longer
        // holds, so the view is taken from object rather than looked up by position.
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view comes from the list rather than being inflated here, so a page keeps its view
        // across destroy and re-create and is rebound each time.
        View view = views.get(position);
        container.addView(view);
        bindPage(position);
        return view;
    }

    /**
     * Single-device form of updateItems, with the same append-or-replace rule.
     */
    public void addItem(Device data) {
        if (!items.contains(data)) {
            items.add(data);
            views.add(View.inflate(context, R.layout.adapter_device_item, null));
        } else {
            int index = items.indexOf(data);
            if (index >= 0) {
                items.set(index, data);
                bindPage(index);
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(DeviceListFragment.DeviceActionListener listener) {
        this.listener = listener;
    }
}
