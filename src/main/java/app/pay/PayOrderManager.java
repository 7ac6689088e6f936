/*
 * Starts payment for an order. requestPayOrder posts the order number and method to the server and
 * shows a loading dialog while the request runs. On a successful reply it either reports success
 * at once or hands the returned properties to the processor chosen by payMethod. Error replies and
 * failures dismiss the dialog and show a toast.
 */
package app.pay;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;


import okhttp3.Request;

import app.http.CommonResult;
import app.http.HttpCallback;

import app.net.HttpClient;

import app.util2.LoadingDialog;
import app.util2.ToastUtil;

public class PayOrderManager {

    /**
     * Sent to the server as payMethod and matched in selectPayProcessor.
     */
    public static int ALIPAY_TYPE = 1;
    public static int WECHAT_TYPE = 2;

    public static PayProcessor selectPayProcessor(int payMethod, String orderSn, Activity activity) {
        if (payMethod == ALIPAY_TYPE) {
            return new AlipayPayProcessor(orderSn, activity);
        } else if (payMethod == WECHAT_TYPE) {
            return new WechatPayProcessor(orderSn, activity);
        } else {
            // Any value other than the two type constants falls back to the same processor as
            // ALIPAY_TYPE.
            return new AlipayPayProcessor(orderSn, activity);
        }
    }

    public static void requestPayOrder(Activity activity, String orderSn, int payMethod, PayCallback callback) {

        // A null or empty order number stops before any request, and the dialog is dismissed as on
        // the failure paths below.
        if (TextUtils.isEmpty(orderSn)) {
            LoadingDialog.dismiss();
            ToastUtil.showToast(activity, "orderSn异常，请联系客服");
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderSn", orderSn);
        params.put("payMethod", payMethod);

        HttpClient.getInstance().post("https://www.vendor.example/api/app/alipay/getAliPayOrderInfo", params, new HttpCallback() {

            @Override
            public void onStart(Request request) {
                LoadingDialog.show(activity);
            }

            @Override
            public void onSuccess(CommonResult result) {
                if (!result.isSuccess()) {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(activity, result.getStatus().toString());
                    return;
                }
                // Holds the server's payment data, which is passed whole to the processor.
                HashMap<String, String> propertyMap = result.getProperty();
                String dataString = result.getProperty().get("orderString");
                // When the server returns the order number itself as orderString, the callback
                // reports success directly and no processor is started.
                if (orderSn.equals(dataString)) {
                    callback.onSuccess();
                    return;
                }
                PayOrderManager.createPayProcessor(payMethod, orderSn, activity).startPayment(propertyMap, callback);
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                LoadingDialog.dismiss();
                // Shows the HTTP code followed by the status message, so a code of 500 gives a
                // toast starting with "500 ".
                ToastUtil.showToast(activity, code + " " + result.getStatus().message);
            }
        });
    }

    public static PayProcessor createPayProcessor(int payMethod, String orderSn, Activity activity) {
        return selectPayProcessor(payMethod, orderSn, activity);
    }

}
