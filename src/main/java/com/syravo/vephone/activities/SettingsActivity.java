/*
 * A settings menu that sends taps to sub-screens, in-app pages for three legal texts, and logout.
 * logout posts to the server and shows a loading dialog from the moment the request starts; both
 * result callbacks dismiss it. A success, or a failure whose status code is 99, is passed to
 * AccountManager.showMessage with a logged-out message. Any other result becomes a toast.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

import app.net.AccountManager;
import app.net.HttpClient;

import okhttp3.Request;

import app.http.CommonResult;
import app.http.HttpCallback;
import app.util2.LoadingDialog;
import app.util2.ToastUtil;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    public static void start(final Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backImageView:
                finish();
                break;

            case R.id.loginHistoryLayout:
                LoginHistoryActivity.start(this);
                break;

            case R.id.aboutLayout:
                AboutActivity.launch(this);
                break;

            case R.id.privacyPolicyTextView:
                // WebViewActivity sends network URLs like these through HttpClient.resolve before
                // loading them.
                WebViewActivity.start(this, getString(R.string.privacy_policy), "https://www.service.example/webapp/plain-text/privacy");
                break;

            case R.id.disclaimerTextView:
                WebViewActivity.start(this, getString(R.string.disclaimer), "https://www.service.example/webapp/plain-text/disclaimer");
                break;

            case R.id.userAgreementTextView:
                WebViewActivity.start(this, getString(R.string.user_agreement), "https://www.service.example/webapp/plain-text/user-agreement");
                break;

            case R.id.logoutButton:
                // There is no confirmation step; the request is sent as soon as the button is
                // tapped.
                logout();
                break;

            case R.id.userInfoSetLayout:
                PersonInfoActivity.start(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

    }

    public final void logout() {
        HttpClient.getInstance().post("https://www.service.example/api/app/user/logout", null, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                // The dialog appears as soon as the request begins, and each callback below
                // dismisses it before doing anything else.
                LoadingDialog.showCancelable(SettingsActivity.this, false);
            }

            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                if (result.isSuccess()) {
                    AccountManager.getInstance().showMessage(SettingsActivity.this, "登出成功");
                } else {
                    // This branch toasts the status object's string form, while the failure branch
                    // uses its message field.
                    ToastUtil.showToast(SettingsActivity.this, result.getStatus().toString());
                }
            }

            @Override
            public void onFailure(Request request, int httpCode, CommonResult result) {
                LoadingDialog.dismiss();
                // A failure whose status code is 99 is handled exactly like a successful logout.
                if (99 == result.getStatus().code) {
                    AccountManager.getInstance().showMessage(SettingsActivity.this, "登出成功");
                } else {
                    ToastUtil.showToast(SettingsActivity.this, httpCode + " " + result.getStatus().message);
                }
            }
        });
    }

}
