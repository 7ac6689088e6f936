package app.pay;

import android.app.Activity;

import java.util.Map;

/**
 * Pays one order through a payment client, with the property map that getAliPayOrderInfo
 * returned.
 */
public abstract class PayProcessor {
    public final String orderSn;
    public final Activity activity;

    public PayProcessor(String orderSn, Activity activity) {
        this.orderSn = orderSn;
        this.activity = activity;
    }

    public abstract void startPayment(Map<String, String> propertyMap, PayCallback callback);
}
