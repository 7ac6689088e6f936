/*
 * Renders devices as cards in a list. convert shows a blank placeholder when a device has no name,
 * and otherwise a full card with name, preview, remaining time, reminder strip and authorisation
 * badge. Taps go to an optional DeviceActionListener. A zoomLevel above 3 shrinks the reminder
 * texts and hides the connect button. Each card's height is set after layout from its width.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseAdapter;
import app.device.Device;
import app.device.menu.DeviceListFragment;
import app.update.DeviceSessionManager;
import app.util2.CommonUtil;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syravo.vephone.R;

import java.util.List;

public class DeviceAdapter extends BaseAdapter<Device, BaseViewHolder> {
    /**
     * Pixel height added below the 16:9 action area. It is the item padding dimension plus the
     * common icon size, summed and truncated to int.
     */
    public final int extraHeight;
    /**
     * Read on each bind. Values above 3 shrink texts and hide the connect button; 3 or below draws
     * at full size.
     */
    public int zoomLevel = 3;
    public DeviceListFragment.DeviceActionListener listener;

    public DeviceAdapter(Context context, int layoutResId, List<Device> data) {
        super(layoutResId, data);
        extraHeight = (int) (context.getResources().getDimension(R.dimen.device_item_padding) + context.getResources().getDimension(R.dimen.common_icon_size));
    }

    /**
     * The reminder's renew button reports onDeviceDetailRequested and the menu icon reports
     * onDeviceAction. Each handler does nothing while listener is null.
     */
    private void onRenewClick(Device device, View view) {
        if (listener != null) {
            listener.onDeviceDetailRequested(device);
        }
    }

    private void onUnbindClick(Device device, View view) {
        if (listener != null) {
            listener.onDeviceAction(device);
        }
    }

    /**
     * The connect button and the card-area tap in onSelectClick both report onDeviceClick.
     */
    private void onDetailClick(Device device, View view) {
        if (listener != null) {
            listener.onDeviceClick(device);
        }
    }

    private void onSelectClick(Device device, View view) {
        if (listener != null) {
            listener.onDeviceClick(device);
        }
    }

    /**
     * Sizes the action view to a 9:16 portrait box from its measured width, then sets the
     * container to that height plus extraHeight. For example, a width of 360 px with an
     * extraHeight of 100 gives heights of 640 and 740.
     */
    private void adjustHeight(View actionView, View container) {
        int width = actionView.getMeasuredWidth();
        ViewGroup.LayoutParams params = actionView.getLayoutParams();
        params.height = (int) (width * (16 / 9f));
        actionView.setLayoutParams(params);
        ViewGroup.LayoutParams containerParams = container.getLayoutParams();
        containerParams.height = params.height + extraHeight;
        container.setLayoutParams(containerParams);
    }

    /**
     * Empties the adapter's data list in place and redraws every row.
     */
    public void clearItems() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, Device item) {
        View container = holder.getView(R.id.device_item_container);
        View actionView = holder.getView(R.id.device_item_action_view);
        TextView tvName = holder.getView(R.id.device_item_name);
        TextView tvTime = holder.getView(R.id.device_item_time);
        TextView tvConnect = holder.getView(R.id.device_item_connect);
        ImageView ivMenu = holder.getView(R.id.device_item_more);
        ImageView ivFace = holder.getView(R.id.device_item_face);
        TextView accreditStatus = holder.getView(R.id.device_item_accredit_status);

        final TextView remindTitle = holder.getView(R.id.device_item_remind_title);
        TextView remindDesc = holder.getView(R.id.device_item_remind_contend);
        TextView remindAction = holder.getView(R.id.device_item_renew);

        // Blank entries hide the content, reminders and the three texts. Both branches reset every
        // view they touch because holders are reused.
        if (TextUtils.isEmpty(item.getDeviceName())) {
            //空白项
            holder.setVisible(R.id.device_item_empty, true);
            holder.setVisible(R.id.device_item_content, false);
            holder.setVisible(R.id.device_item_remind_container, false);
            tvName.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
            tvConnect.setVisibility(View.GONE);
            // The free-trial badge shows only when the product id is the free-trial marker.
            boolean isFreeTry = DeviceListFragment.FREE_TRY_MARKER.equals(item.getProductId());
            holder.setVisible(R.id.device_item_free_try, isFreeTry);
        } else {
            holder.setVisible(R.id.device_item_empty, false);
            holder.setVisible(R.id.device_item_content, true);
            // A null result hides the reminder strip. Otherwise index 0 is the title and index 1
            // the description.
            String[] strings = Device.getReminderMsg(item);
            if (strings != null) {
                holder.setVisible(R.id.device_item_remind_container, true);
                remindTitle.setText(strings[0]);
                remindDesc.setText(strings[1]);

                // Milliseconds left until expiry. With 2 days left the value is 172800000, under
                // 259200000, so the renew button shows; with 4 days left it is hidden. An expired
                // device gives a negative value and also shows it.
                long remainTime = item.getExpireTime() - System.currentTimeMillis();
                // 剩余不足三天时显示续费按钮
                if (remainTime <= 259200000L) {
                    remindAction.setVisibility(View.VISIBLE);
                    remindAction.setOnClickListener(v -> onRenewClick(item, v));
                } else {
                    remindAction.setVisibility(View.GONE);
                }
            } else {
                holder.setVisible(R.id.device_item_remind_container, false);
                remindAction.setVisibility(View.GONE);
            }

            tvName.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            tvConnect.setVisibility(View.VISIBLE);
            tvName.setText(CommonUtil.truncate(item.getDeviceName(), 8));
            DeviceSessionManager.getInstance().loadPreview(item.getDeviceId(), ivFace, R.drawable.phone_frame);
            // The remaining time is taken from the clock at bind time, so it only changes when the
            // row is bound again.
            tvTime.setText(CommonUtil.formatRemaining(item.getExpireTime() - System.currentTimeMillis()));

            if (item.getAccreditStatus() == 1) {
                //已授权
                accreditStatus.setText("已授权");
                accreditStatus.setVisibility(View.VISIBLE);
            } else if (item.getAccreditStatus() == 2) {
                //被授权
                accreditStatus.setText("被授权");
                accreditStatus.setVisibility(View.VISIBLE);
                // Status 2 hides the connect button and shows the time left on the grant rather
                // than on the device.
                tvConnect.setVisibility(View.GONE);
                tvTime.setText(CommonUtil.formatRemaining(item.getGrantExpired() - System.currentTimeMillis()));
            } else {
                accreditStatus.setVisibility(View.GONE);
            }
            ivMenu.setOnClickListener(v -> onUnbindClick(item, v));
            tvConnect.setOnClickListener(v -> onDetailClick(item, v));
            // Skipped for status 2 so the zoom rule cannot make the connect button visible again
            // after it was hidden above.
            if (item.getAccreditStatus() != 2) setVisibilityByZoom(tvConnect);
        }
        // Applied to blank items too, so a reused holder never keeps an old scale.
        applyZoom(remindDesc);
        applyZoom(remindTitle);
        actionView.setOnClickListener(v -> onSelectClick(item, v));
        // Deferred with post so adjustHeight reads the width after layout. Read at once, a fresh
        // view would report 0 and get a height of 0.
        actionView.post(() -> adjustHeight(actionView, container));
    }

    public final void setVisibilityByZoom(View view) {
        if (zoomLevel > 3) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Scales the view by 3/zoomLevel above level 3, so 4 gives 0.75 and 6 gives 0.5. At 3 or below
     * it resets to 1 so reused rows are not left shrunk.
     */
    public final void applyZoom(View view) {
        if (zoomLevel > 3) {
            float scale = 3f / zoomLevel;
            view.setScaleY(scale);
            view.setScaleX(scale);
        } else {
            view.setScaleY(1f);
            view.setScaleX(1f);
        }
    }

    /**
     * Only stores the value; rows already bound keep their old zoom until they are bound again.
     */
    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setListener(DeviceListFragment.DeviceActionListener listener) {
        this.listener = listener;
    }
}
