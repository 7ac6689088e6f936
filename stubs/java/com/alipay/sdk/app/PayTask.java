// Stand-in for the Alipay client SDK (com.alipay.sdk.app.PayTask), which no Maven Central artifact
// serves. There is no Alipay client here, so every payment ends unpaid: resultStatus 4000 (order
// payment failed). It never answers paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Returns resultStatus, memo and result, as the real client does.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay client not available");
        result.put("result", "");
        return result;
    }
}
