/*
 * Shows the user's orders as a paged list on top of BaseListActivity, six to a page, fetched from
 * the order-list endpoint and parsed with Order.fromJson. Each row shows the duration with its
 * pay-type tag, the status in its colour, the order number, count, time, pay method and the amount
 * actually paid. Tapping an unpaid order (status 1) offers two payment methods and reopens the
 * purchase screen to pay again.
 */
package com.syravo.vephone.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.base.BaseListActivity;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.device.Order;
import app.pay.PayOrderManager;
import app.util2.CommonUtil;
import app.ui.dialog.MessageDialog;

public class OrderListActivity extends BaseListActivity<Order> {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OrderListActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.label_order_list));
        setPageSize(6);
    }

    @Override
    public void convert(BaseViewHolder holder, Order data) {
        holder.setText(R.id.name, data.getDurationLabel() + data.getPayTypeTag());
        holder.setText(R.id.order_status, data.getStatusText());
        holder.setTextColor(R.id.order_status, data.getStatusColor(this));
        holder.setText(R.id.order_number, "订单号：" + data.getOrderSn());
        holder.setText(R.id.order_count, String.format(Locale.getDefault(), "数量：%d份",data.getCount()));
        holder.setText(R.id.order_time, CommonUtil.formatDateTime(data.getCreateTime()));
        holder.setText(R.id.pay_method, data.getPayMethodName());
        // The refund line is visible only for statuses 7 and 8, but its text is filled on every
        // bind.
        holder.setVisible(R.id.refund_money, data.getStatus() == 7 || data.getStatus() == 8);
        TextView view = holder.findView(R.id.refund_money);
        if (view != null) {
            view.setText(String.format("支付:¥%s 已退款:¥%s",data.getTotalPrice(), data.getRefundMoney()));
            // OR-ing the flag keeps any existing paint flags; because rows are recycled, the
            // strike-through is added, never cleared.
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The amount shown is the total minus the refund; a total of 30 with 10 refunded shows 20.
        holder.setText(R.id.pay_money, "实付款：¥" + (data.getTotalPrice() - data.getRefundMoney()));
    }

    @Override
    public String buildUrl(Map<String, Object> params) {
        return "https://api.telribex.example/api/app/order/getOrderList";
    }

    @Override
    public Order parseItem(JSONObject jsonObject) {
        return Order.fromJson(jsonObject);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order;
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The position indexes getItems(), the list the adapter shows.
        Order order = getItems().get(position);
        // Only status 1 reacts to a tap; every other status ignores it.
        if (order.getStatus() == 1) {
            MessageDialog.showConfirmDialog(this,"继续支付","请选择支付方式","支付宝支付","微信支付",true, (dialog, which) -> onAlipayClick(order, dialog, which),
                    (dialog, which) -> onWechatPayClick(order, dialog, which));
        }
    }

    /**
     * Both handlers dismiss the dialog and set a pay method on the order object from the list,
     * changing it in place. They differ only in the PayOrderManager type they set before calling
     * PurchaseDetailActivity.startRepay.
     */
    private void onWechatPayClick(Order order, DialogInterface dialog, int which) {
        dialog.dismiss();
        order.setPayMethod(PayOrderManager.WECHAT_TYPE);
        PurchaseDetailActivity.startRepay(this, order);
    }

    private void onAlipayClick(Order order, DialogInterface dialog, int which) {
        dialog.dismiss();
        order.setPayMethod(PayOrderManager.ALIPAY_TYPE);
        PurchaseDetailActivity.startRepay(this, order);
    }
}
