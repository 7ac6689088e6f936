/*
 * Runs one WeChat Pay request and reports its outcome to the activity that started it. startPay
 * packs the order number and the payment fields into the launch intent. onCreate builds the SDK
 * API, and a fresh launch that the SDK does not claim as a callback calls launchPay to send the
 * PayReq. The SDK's answer reaches onResp through handleIntent in onCreate or onNewIntent. onResp,
 * a failed send and the back key all set RESULT_OK and finish, so callers must read the errCode
 * extra to tell success from failure.
 */
package com.syravo.vephone.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import app.util2.LogConfig;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api = null;

    public String orderSn = null;

    /***
     * @param activity 当前activity
     * @param orderSn  订单编号
     * @param params   参数 appId partnerId orderString packageValue nonceStr timeStamp sign
     */
    public static void startPay(Activity activity, String orderSn, Map<String, String> params, int requestCode) {
        Intent intent = new Intent(activity, WXPayEntryActivity.class);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // The order number travels as its own extra beside the bundle. onCreate and launchPay read
        // it back by this key, and onResp returns it to the caller.
        intent.putExtra("orderSn", orderSn);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public final void launchPay() {
        Intent i = getIntent();
        orderSn = i.getStringExtra("orderSn");
        Bundle bundle = i.getExtras();
        // With no extras there is nothing to send, and the activity stays open until a response
        // arrives or back is pressed.
        if (bundle == null) {
            return;
        }
        PayReq req = new PayReq();
        req.appId = bundle.getString("appId");
        req.partnerId = bundle.getString("partnerId");
        // The SDK's prepayId is read from the "orderString" key, so callers of startPay must put
        // the prepay id under that name.
        req.prepayId = bundle.getString("orderString");
        req.packageValue = bundle.getString("packageValue");
        req.nonceStr = bundle.getString("nonceStr");
        req.timeStamp = bundle.getString("timeStamp");
        req.sign = bundle.getString("sign");
        LogConfig.logDebug("PayWeChat start:" + req.appId + "  partnerId:" + req.partnerId + "  prepayId:" + req.prepayId + "  packageValue:" + req.packageValue
                + "  nonceStr:" + req.nonceStr + "  timeStamp:" + req.timeStamp + "  sign:" + req.sign);
        boolean result = api.sendReq(req);
        LogConfig.logDebug("PayWeChat result:" + result);
        // A false result means no request went out and no onResp will follow, so the activity
        // finishes here with ERR_SENT_FAILED.
        if (!result) {
            Intent intent = new Intent();
            intent.putExtra("errCode", BaseResp.ErrCode.ERR_SENT_FAILED);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public final void cancelPay() {
        Intent intent = new Intent();
        // -100 is the code this class reports when the user leaves with back before any response,
        // with a cancel message in errStr.
        intent.putExtra("errCode", -100);
        intent.putExtra("errStr", "支付取消");
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        orderSn = getIntent().getStringExtra("orderSn");
        boolean handled = api.handleIntent(getIntent(), this);
        // A non-null savedInstanceState means the activity is being recreated, so the payment is
        // not sent a second time. A true handled means this intent is the SDK's callback rather
        // than a start request.
        if (savedInstanceState == null && !handled) {
            launchPay();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, which is the one the SDK
        // callback arrived in.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogConfig.logInfo("PayWeChat onResp---> " + resp.errCode);
        // Responses of any other command type are ignored and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent();
            intent.putExtra("errCode", resp.errCode);
            intent.putExtra("errStr", resp.errStr);
            intent.putExtra("orderSn", orderSn);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        cancelPay();
    }

}
