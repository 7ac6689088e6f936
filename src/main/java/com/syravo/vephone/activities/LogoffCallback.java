/*
 * Handles the log-off request that AccountPswActivity posts after the user confirms. It shows and
 * hides the loading dialog around the request and reports errors as toasts on the activity. On
 * success it shows a message and clears all stored preferences, including the phone number and
 * agreement flag the activity reads.
 */
package com.syravo.vephone.activities;

import app.http.CommonResult;
import app.http.HttpCallback;
import app.net.AccountManager;
import app.util.PrefsManager;
import app.util2.LoadingDialog;
import app.util2.ToastUtil;

import okhttp3.Request;

public class LogoffCallback implements HttpCallback {
    private final AccountPswActivity activity;

    public LogoffCallback(AccountPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Request request) {
        LoadingDialog.showCancelable(activity, false);
    }

    @Override
    public void onSuccess(CommonResult result) {
        LoadingDialog.dismiss();
        if (result.isSuccess()) {
            AccountManager.getInstance().showMessage(activity, "requestDestroyAccount");
            // Runs after showMessage, so the message is shown before the stored phone number,
            // agreement state and every other preference are erased.
            PrefsManager.getInstance().clearAll();
        } else {
            ToastUtil.showToast(activity, result.getStatus().toString());
        }
    }

    @Override
    public void onFailure(Request request, int code, CommonResult r) {
        LoadingDialog.dismiss();
        ToastUtil.showToast(activity, code + " " + r.getStatus().message);
    }
}
