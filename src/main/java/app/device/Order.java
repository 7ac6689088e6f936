/*
 * Represents one order parsed from JSON by fromJson and turns its coded fields into display text.
 * priceId becomes a configuration name plus a duration label, payMethod and status become Chinese
 * labels, and status also picks a colour. priceId packs two parts: the quotient by 1000 selects
 * the configuration name from ConfigRegistry, and the remainder is the day count.
 */
package app.device;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONObject;

import app.format.ConfigRegistry;

public class Order {
    public String orderSn;
    public int payMethod;
    public int priceId;
    public int count;
    public float totalPrice;    public int status;
    public long createTime;
    public long expireTime;
    public float refundMoney;
    public String userMobile;
    public int orderPayType;
    public String orderPayTypeName;

    public static Order fromJson(JSONObject jsonObject){
        Order order = new Order();
        order.setOrderSn(jsonObject.optString("orderSn"));
        order.setUserMobile(jsonObject.optString("userMobile"));
        order.setPayMethod(jsonObject.optInt("payMethod"));
        order.setPriceId(jsonObject.optInt("priceId"));
        order.setStatus(jsonObject.optInt("status"));
        order.setOrderPayType(jsonObject.optInt("orderPayType"));
        order.setOrderPayTypeName(jsonObject.optString("orderPayTypeName"));
        order.setCount(jsonObject.optInt("count"));
        // totalPrice and refundMoney default to 0 when missing.
        order.setTotalPrice((float)jsonObject.optDouble("totalPrice",0));
        order.setRefundMoney((float)jsonObject.optDouble("refundMoney",0));
        order.setCreateTime(jsonObject.optLong("createTime"));
        order.setExpireTime(jsonObject.optLong("expireTime"));
        return order;
    }

    public String getDurationLabel(){
        // For example, 12030 passes 12 to getConfigName and has remainder 30, giving "<name>-月卡".
        // The value 12007 has no matching case and gives "<name>-7天".
        String label = ConfigRegistry.getConfigName(priceId/1000);
        switch (priceId%1000){
            case 30:
                label+="-月卡";
                break;
            case 90:
                label+="-季卡";
                break;
            case 360:
            // Both 360 and 365 days are labelled as a yearly card (年卡).
            case 365:
                label+="-年卡";
                break;
            default:
                label+="-"+priceId%1000+"天";
        }
        return label;
    }

    public int getCount() {
        return count;
    }

    public long getCreateTime() {
        return createTime;
    }
    
    public String getPayTypeTag(){
        // A missing orderPayTypeName was parsed as an empty string, so the tag becomes "【】".
        return String.format("【%s】",orderPayTypeName);
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public String getPayMethodName(){
        switch (payMethod){
            case 1:
                return "支付方式：支付宝";
            case 2:
                return "支付方式：微信";
            case 3:
                return "支付方式：激活码兑换";
            // Any unlisted value falls here, including 0, which fromJson stores when payMethod is
            // missing.
            default:
                return "支付方式：未支付";
        }
    }

    public int getPriceId() {
        return priceId;
    }

    public float getRefundMoney() {
        return refundMoney;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusColor(Context context){
        // Statuses 1, 7 and 8 share one colour resource, and status 6 uses another. Any other
        // status, including 2, 3 and 4, is shown in Color.RED.
        switch (status){
            case 1:
            case 7:
            case 8:
                return context.getResources().getColor(2131099763);
            case 6:
                return context.getResources().getColor(2131099696);
        }
        return Color.RED;
    }

    public String getStatusText() {
        switch (status){
            case 1:
                return "待支付";
            case 2:
                return "已付款未分配";
            case 3:
                return "支付失败";
            case 4:
                return "订单超时";
            case 6:
                return "交易完成";
            case 7:
                return "部分退款";
            case 8:
                return "全额退款";
        }
        // Status 5, and any value not listed above, reads as 处理中 (processing).
        return "处理中";
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setOrderPayType(int orderPayType) {
        this.orderPayType = orderPayType;
    }

    public void setOrderPayTypeName(String orderPayTypeName) {
        this.orderPayTypeName = orderPayTypeName;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public void setRefundMoney(float refundMoney) {
        this.refundMoney = refundMoney;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

}
