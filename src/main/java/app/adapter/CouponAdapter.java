/*
 * Fills each coupon row with the coupon's title, its value text and an expiry line built from its
 * expiry time, and hides the price-unit label.
 */
package app.adapter;

import app.base.BaseAdapter;
import app.device.Coupon;

import app.util2.CommonUtil;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syravo.vephone.R;

import java.util.List;

public class CouponAdapter extends BaseAdapter<Coupon, BaseViewHolder> {
    public CouponAdapter(int layoutResId, List<Coupon> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, Coupon item) {
        holder.setText(R.id.adapter_item_coupon_name,item.getTitleStr());
        holder.setText(R.id.adapter_item_price,item.getValueStr());
        // This runs on every bind whatever the coupon, so a reused row never shows the unit label.
        holder.setVisible(R.id.adapter_item_price_unit,false);
        holder.setText(R.id.adapter_item_date,"有效期:"+ CommonUtil.formatDateTime(item.getExpiredTime()));
    }
}
