/*
 * Payment processor for WECHAT_TYPE orders: startPayment hands the activity, order number, server
 * properties and a fixed request code to WXPayEntryActivity.startPay.
 */
package app.pay;

import android.app.Activity;

import com.syravo.vephone.wxapi.WXPayEntryActivity;

import java.util.Map;


public class WechatPayProcessor extends PayProcessor {

    public WechatPayProcessor(String orderSn, Activity activity) {
        super(orderSn, activity);
    }

    @Override
    public void startPayment(Map<String, String> propertyMap, PayCallback callback) {
        WXPayEntryActivity.startPay(activity, orderSn, propertyMap, 10012);
    }

}
