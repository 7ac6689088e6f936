/*
 * Lists price plans as selectable cards, with the first plan selected on construction. A tap makes
 * that plan the selection, redraws all cards so only it is highlighted, and reports it with its
 * index to the SelectListener. Each card shows the card type, the day count for plans of 30 days
 * or more, and the present price. When the original price differs, it also shows the
 * struck-through original price and a discount tag.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import app.base.BaseAdapter;
import app.device.PricePlan;
import app.util2.CommonUtil;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syravo.vephone.R;

import java.util.List;
import java.util.Locale;

public class PlanAdapter extends BaseAdapter<PricePlan, BaseViewHolder> {
    /**
     * Null if the list was empty at construction, until selectFirst or a tap sets it.
     */
    public PricePlan selected;
    public final SelectListener listener;

    public PlanAdapter(int layoutResId, List<PricePlan> data, SelectListener listener) {
        super(layoutResId, data);
        this.listener = listener;
        selectFirst();
    }

    /**
     * Leaves selected unchanged when the list is empty.
     */
    public void selectFirst() {
        if (!getData().isEmpty()) {
            selected = getData().get(0);
        }
    }

    private void onItemClick(PricePlan data, View view) {
        selected = data;
        notifyDataSetChanged();
        if (listener != null) {
            // The position comes from indexOf, so it is the index of the first equal plan, or -1
            // if the plan is no longer in the list.
            listener.onSelect(data, getData().indexOf(data));
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void convert(BaseViewHolder holder, PricePlan item) {
        View container = holder.getView(R.id.device_item_container);

        // For example, a 90-day plan shows the card type followed by (90天), while a 7-day plan
        // shows the card type alone.
        if (item.getPurchaseDuration() >= 30) {
            holder.setText(R.id.device_item_time, String.format(Locale.getDefault(), "%s(%d天)",
                    CommonUtil.describeCardType(item.getPriceId()), item.getPurchaseDuration()));
        } else {
            holder.setText(R.id.device_item_time, CommonUtil.describeCardType(item.getPriceId()));
        }

        holder.setText(R.id.adapter_item_plan_price, "¥" + item.getPresentPrice());

        TextView originPrice = container.findViewById(R.id.adapter_item_price_tv);
        TextView tvDiscount = container.findViewById(R.id.adapter_offer_discount);
        // When getOriginalPrice equals getPresentPrice the struck-through price is hidden. INVISIBLE keeps
        // its space so the row does not shift.
        if (item.getOriginalPrice() == item.getPresentPrice()) {
            originPrice.setVisibility(View.INVISIBLE);
            tvDiscount.setVisibility(View.GONE);
        } else {
            originPrice.setVisibility(View.VISIBLE);
            originPrice.setText(String.format("原价 ¥%s", item.getOriginalPrice()));
            originPrice.setPaintFlags(originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvDiscount.setVisibility(View.VISIBLE);
            // getDiscount is multiplied by 10 for the 折 figure, so 0.85 shows 8.50折特惠.
            tvDiscount.setText(String.format(Locale.getDefault(), "%.2f折特惠", item.getDiscount() * 10));
        }

        // Matched by getPriceId rather than identity, so a rebuilt PricePlan with the same price id
        // stays highlighted.
        container.setSelected(selected != null && selected.getPriceId() == item.getPriceId());
        container.setOnClickListener(v -> onItemClick(item, v));
    }

    /**
     * Called after the selection has changed and the cards have been redrawn.
     */
    public interface SelectListener {
        void onSelect(PricePlan data, int position);
    }
}
