package app.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import app.util2.LogConfig;

/**
 * Pays through the Alipay client with the signed "orderString". The client blocks, so it runs on
 * a background thread; the callback runs on the UI thread. resultStatus 9000 is success.
 */
public class AlipayPayProcessor extends PayProcessor {

    public AlipayPayProcessor(String orderSn, Activity activity) {
        super(orderSn, activity);
    }

    @Override
    public void startPayment(Map<String, String> propertyMap, PayCallback callback) {
        String orderString = propertyMap.get("orderString");
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderString, true);
            String status = result.get("resultStatus");
            LogConfig.logDebug("alipay result: " + result);
            activity.runOnUiThread(() -> {
                if ("9000".equals(status)) {
                    callback.onSuccess();
                } else {
                    int code;
                    try {
                        code = Integer.parseInt(status);
                    } catch (NumberFormatException e) {
                        code = -1;
                    }
                    callback.onError(code, result.get("memo"));
                }
            });
        }).start();
    }
}
