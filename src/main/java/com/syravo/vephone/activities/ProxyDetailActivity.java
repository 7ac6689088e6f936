/*
 * Lists referral orders placed between two dates, using BaseListActivity for paging. The base
 * class calls buildUrl to get the endpoint and its parameters, parseItem for each JSON object and
 * convert for each row. start() passes the range as millisecond extras, and onCreate turns them
 * into calendarStart and calendarEnd before initView shows them in the header. Picking a new date
 * updates the calendar and its label, then calls reloadData, so buildUrl runs again with the new
 * day bounds. onPageLoaded fills in an unset start date from the first loaded order.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.base.BaseListActivity;

import app.device.Order;
import app.util2.CommonUtil;
import app.util2.TimeUtil;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProxyDetailActivity extends BaseListActivity<Order> {

    public TextView startDateTextView;
    public TextView endDateTextView;

    /**
     * These two calendars are the query range shared by the header labels, the pickers and
     * buildUrl. The pickers change only the date fields; buildUrl expands each calendar to a whole
     * day.
     */
    public Calendar calendarStart;
    public Calendar calendarEnd;

    /**
     * The extra keys must match the ones readIntentExtras reads.
     */
    public static void start(final Activity activity, final long startTime, final long endTime) {
        Intent intent = new Intent(activity, ProxyDetailActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        activity.startActivity(intent);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_my_proxy_order;
    }

    @Override
    public Order parseItem(JSONObject jsonObject) {
        return Order.fromJson(jsonObject);
    }

    @Override
    public void convert(BaseViewHolder helper, Order item) {
        // The first line joins the duration label and the pay-type tag with no separator.
        helper.setText(R.id.serialnumberTextView, item.getDurationLabel() + item.getPayTypeTag());
        helper.setTextColor(R.id.orderStatusView, item.getStatusColor(this));
        helper.setText(R.id.payMobileTextView, "用户手机：" + item.getUserMobile());
        helper.setTextColor(R.id.payMobileTextView, getColor(com.melterex.update.R.color.black));
        helper.setText(R.id.buyTimeTextView, CommonUtil.formatDateTime(item.getCreateTime()));
        helper.setText(R.id.buyNumTextView, String.format(Locale.getDefault(), "数量：%d份", item.getCount()));

        // Only orders with status 7 or 8 show the struck-through paid/refunded line.
        helper.setVisible(R.id.deleteStatusTextView, item.getStatus() == 7 || item.getStatus() == 8);

        // The text is written even when the view is hidden, so a recycled row never keeps another
        // order's amounts.
        TextView deleteStatusTextView = helper.findView(R.id.deleteStatusTextView);
        if (deleteStatusTextView != null) {
            deleteStatusTextView.setText(String.format("支付:¥%s 已退款:¥%s", item.getTotalPrice(), item.getRefundMoney()));
            // The strike-through flag is OR-ed in, so the view's other paint flags are kept.
            deleteStatusTextView.setPaintFlags(deleteStatusTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The amount shown is the total minus the refund; for example, a total of 30 with 10
        // refunded shows 20.
        helper.setText(R.id.totalPriceTextView, "实付款：¥" + (item.getTotalPrice() - item.getRefundMoney()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.proxy_center_taday_order));
        // This must run before initView, because initView formats both calendars and they are
        // created here.
        readIntentExtras();
        initView();
    }

    /**
     * Calendar.MONTH is zero-based, so month index 0 prints as 1月.
     */
    public final String formatDate(Calendar calendar) {
        return String.format(Locale.CHINA, "%d年%d月%d日", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void initView() {
        // The header stub must be inflated before its date views can be found.
        showStubLayout(R.layout.layout_my_proxy_order_header);

        startDateTextView = findViewById(R.id.startDateTextView);
        endDateTextView = findViewById(R.id.endDateTextView);

        startDateTextView.setText(formatDate(calendarStart));
        endDateTextView.setText(formatDate(calendarEnd));

        startDateTextView.setOnClickListener(this);
        endDateTextView.setOnClickListener(this);
    }

    /**
     * Both calendars start at the current time. They stay there if there is no intent. A missing
     * extra reads as 0, which is the epoch.
     */
    public final void readIntentExtras() {
        calendarStart = Calendar.getInstance(Locale.CHINA);
        calendarEnd = Calendar.getInstance(Locale.CHINA);

        Intent intent = getIntent();
        if (null == intent) {
            return;
        }

        final long startTime = intent.getLongExtra("startTime", 0);
        // Only negative values are ignored, so an explicit 0 sets the start to 1970, which
        // onPageLoaded later replaces.
        if (startTime >= 0) {
            calendarStart.setTimeInMillis(startTime);
        }
        final long endTime = intent.getLongExtra("endTime", 0);
        if (endTime >= 0) {
            calendarEnd.setTimeInMillis(endTime);
        }
    }

    @Override
    public void onPageLoaded(final int page, final JSONArray items) {
        // 起始年份不晚于2000年时，用第一条订单的时间作为起始日期
        if (calendarStart.get(Calendar.YEAR) <= 2000 && !adapter.getData().isEmpty()) {
            // The date comes from the first row in the adapter, not necessarily from this page.
            // After the swap the year is past 2000, so the replacement happens only once.
            Order liveOrder = adapter.getItem(0);
            if (null != liveOrder) {
                calendarStart.setTimeInMillis(liveOrder.getCreateTime());
                startDateTextView.setText(formatDate(calendarStart));
            }
        }
    }

    @Override
    public String buildUrl(Map<String, Object> params) {
        // The range is widened to the start of the first day and the end of the last day; choosing
        // the same date for both covers that whole day.
        params.put("queryStartTime", TimeUtil.startOfDay(calendarStart));
        params.put("queryEndTime", TimeUtil.endOfDay(calendarEnd));
        return "https://www.service.example/api/app/order/getRecommendOrderList";
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // The base class handles its own views first; only the two date labels are handled here.
        super.onClick(v);

        int id = v.getId();
        switch (id) {
            case R.id.startDateTextView:
                // The dialog opens on the date currently held by calendarStart.
                new DatePickerDialog(this, (view, year, month, dayOfMonth) -> onStartDateSet(view, year, month, dayOfMonth), calendarStart.get(Calendar.YEAR),
                        calendarStart.get(Calendar.MONTH), calendarStart.get(Calendar.DAY_OF_MONTH)).show();
                break;

            case R.id.endDateTextView:
                new DatePickerDialog(this, (view, year, month, dayOfMonth) -> onEndDateSet(view, year, month, dayOfMonth), calendarEnd.get(Calendar.YEAR),
                        calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }

    /**
     * Hour, minute and second are left unchanged; buildUrl normalises them to day bounds before
     * the reload.
     */
    private void onStartDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        calendarStart.set(Calendar.YEAR, year);
        calendarStart.set(Calendar.MONTH, month);
        calendarStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        startDateTextView.setText(formatDate(calendarStart));
        reloadData();
    }

    private void onEndDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        calendarEnd.set(Calendar.YEAR, year);
        calendarEnd.set(Calendar.MONTH, month);
        calendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        endDateTextView.setText(formatDate(calendarEnd));
        reloadData();
    }

}
