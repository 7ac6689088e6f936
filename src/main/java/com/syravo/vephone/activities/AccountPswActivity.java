/*
 * Drives one screen through five modes held in uiType: code login, password login, set password,
 * reset password and log off. readUiType picks the mode from the launch intent or the stored phone
 * number, and setupViews shows or hides rows to match it; onClick sends the confirm button to the
 * matching action. Each action checks the fields, then posts a form map through HttpClient,
 * showing a loading dialog from onStart and dismissing it in both result callbacks. A successful
 * login can switch this same screen to mode 3 by re-running setupViews, and a sent code starts a
 * one-second countdown on countdownHandler that keeps sendCodeButton disabled.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

import app.dialog.DialogHelper;
import app.http.CommonResult;
import app.http.HttpCallback;
import app.net.AccountManager;
import app.net.HttpClient;
import app.util.PrefsManager;
import app.util2.CommonUtil;
import app.util2.LoadingDialog;
import app.util2.LogConfig;
import app.util2.ToastUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPswActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * View references set by setupViews and read by the request methods; setupViews looks them up
     * again each time it runs.
     */
    public TextView sendCodeButton;
    public CheckBox agreementCheckBox;
    public EditText phoneInput;

    // 1: code login, 2: password login, 3: set password, 4: reset password, 5: log off
    public int uiType = -1;
    /**
     * Seconds left before the code button is enabled again; sendCode's success callback sets it to
     * 60, its failure callback sets it to 0, and countdownHandler decrements it.
     */
    public int countdown = 0;
    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity. Each
     * message 0 shows the current value and then decrements it. Starting from 60, the ticks show
     * 60, 59 … 0 one second apart; after "0(s)" the count is -1, so the button is enabled and its
     * label is restored. Returning false lets the Handler's own handleMessage run as well.
     */
    public final Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                sendCodeButton.setText(String.format(Locale.getDefault(), "%d(s)", countdown--));
                if (countdown < 0) {
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(R.string.get_verification_code);
                    // Drops any tick that is still queued so the finished countdown cannot restart
                    // itself.
                    countdownHandler.removeMessages(0);
                } else {
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
            return false;
        }
    });

    /**
     * Puts the mode under "ui_type"; readUiType reads it back with the same key.
     */
    public static void start(Activity activity, int type) {
        LogConfig.logDebug("startIntent to AccountPswActivity :" + type);
        Intent intent = new Intent(activity, AccountPswActivity.class);
        intent.putExtra("ui_type", type);
        activity.startActivity(intent);
    }

    /**
     * Any mode passed in the intent wins. With no extra the value stays -1 and falls back on the
     * stored phone number: empty gives 1 (code login), anything else gives 2 (password login).
     */
    public final void readUiType() {
        if (getIntent() != null) {
            uiType = getIntent().getIntExtra("ui_type", -1);
        }
        if (uiType == -1) {
            String phoneNumber = PrefsManager.getInstance().getString("KEY_PHONE_NUMBER");
            uiType = TextUtils.isEmpty(phoneNumber) ? 1 : 2;
        }
    }

    /**
     * Only code-login mode (1) demands the agreement checkbox before a code is sent; the other
     * modes send without it.
     */
    public final void sendCode() {
        if (uiType == 1 && !agreementCheckBox.isChecked()) {
            ToastUtil.showToast(this, getString(R.string.must_agree));
            return;
        }
        Map<String, Object> parameters = new HashMap<>();
        String phoneNumber = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber) || !CommonUtil.isPhoneNumber(phoneNumber)) {
            ToastUtil.showToast(this, getString(R.string.must_input_correct_phone_number));
            return;
        }
        parameters.put("mobile", phoneNumber);
        // Disabled before the request so repeated taps cannot send more codes; the failure
        // callback enables it again, and on success the countdown enables it when it ends.
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(false);
        }
        HttpClient.getInstance().post("https://www.app-service.example/api/app/checkCode/send", parameters, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(AccountPswActivity.this, false);
            }

            @Override
            public void onSuccess(CommonResult r) {
                // Starts the 60-second countdown, whose first tick shows at once.
                countdown = 60;
                countdownHandler.sendEmptyMessage(0);
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Request request, int code, CommonResult r) {
                // Clears the count so a failed send leaves no countdown value behind.
                countdown = 0;
                LoadingDialog.dismiss();
                ToastUtil.showToast(AccountPswActivity.this, code + " " + r.getStatus().message);
                if (sendCodeButton != null) {
                    sendCodeButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Serves modes 1 and 2 and always requires the agreement checkbox. Mode 1 sends "mobile" with
     * "code", and every other mode sends "mobile" with "password".
     */
    public final void login() {
        if (!agreementCheckBox.isChecked()) {
            ToastUtil.showToast(this, getString(R.string.must_agree));
            return;
        }
        Map<String, Object> parameters = new HashMap<>();
        String phoneNumber = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber) || !CommonUtil.isPhoneNumber(phoneNumber)) {
            ToastUtil.showToast(this, getString(R.string.must_input_correct_phone_number));
            return;
        }
        parameters.put("mobile", phoneNumber);
        if (uiType == 1) {
            EditText code = findViewById(R.id.bpm_et_verify_code);
            String codeText = code.getText().toString();
            if (TextUtils.isEmpty(codeText)) {
                ToastUtil.showToast(this, getString(R.string.verification_code_is_empty));
                return;
            }
            parameters.put("code", codeText);
        } else {
            EditText newPassword = findViewById(R.id.bpm_et_password1);
            String password = newPassword.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast(this, getString(R.string.password_is_empty));
                return;
            }
            parameters.put("password", password);
        }

        HttpClient.getInstance().post("https://www.app-service.example/api/app/user/login", parameters, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(AccountPswActivity.this, false);
            }

            @Override
            public void onSuccess(CommonResult r) {
                // The token comes from the response property "Authorization", not from the JSON
                // body, and is stored through saveLogin.
                String token = r.getProperty().get("Authorization");
                LoadingDialog.dismiss();
                String phoneNumber = "";
                String userId = "";
                String agentCode = "";
                boolean isFirst = false;
                if (r.hasData()) {
                    try {
                        // Only the first element of the data array is read; a missing "id" gives
                        // "Unknown" and a missing "agentCode" gives an empty string.
                        JSONObject object = r.getData().getJSONObject(0);
                        userId = object.optString("id", "Unknown");
                        phoneNumber = object.optString("mobile");
                        isFirst = object.optBoolean("isFirst");
                        agentCode = object.optString("agentCode", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Without a phone number from the response, nothing is saved and the screen stays
                // where it is, with only a toast.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.showToast(AccountPswActivity.this, "账号获取异常");
                    return;
                }
                AccountManager.getInstance().saveLogin(phoneNumber, userId, token, agentCode);
                // A first login keeps this activity open and changes it to mode 3, so the user
                // sets a password before going on; setupViews also clears both password fields.
                if (isFirst) {
                    uiType = 3;
                    setupViews();
                } else {
                    startActivity(new Intent(AccountPswActivity.this, MainActivity.class));
                    AccountPswActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult r) {
                LoadingDialog.dismiss();
                // 状态码 2 表示不匹配
                if (r.getStatus().code == 2) {
                    ToastUtil.showToast(AccountPswActivity.this,
                            uiType == 1 ?
                                    "验证码错误"
                                    : "用户名或密码错误");
                } else {
                    ToastUtil.showToast(AccountPswActivity.this, code + " " + r.getStatus().message);
                }
            }
        });
    }

    /**
     * Checks run in this order and stop at the first that fails: empty, shorter than 6, not equal.
     * For example "abc12" and "abc12" pass the empty check but fail on length 5. Only the two
     * password values are sent, with no phone number.
     */
    public final void setPassword() {
        EditText editText1 = findViewById(R.id.bpm_et_password1);
        EditText editText2 = findViewById(R.id.bpm_et_password2);
        String password = editText1.getText().toString();
        String password2 = editText2.getText().toString();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)) {
            ToastUtil.showToast(this, getString(R.string.password_is_empty));
            return;
        }
        if (password.length() < 6 || password2.length() < 6) {
            ToastUtil.showToast(this, getString(R.string.password_length_error));
            return;
        }
        if (!password.equals(password2)) {
            ToastUtil.showToast(this, getString(R.string.password_is_not_same));
            return;
        }
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("password", password);
        parameters.put("confirmPwd", password2);
        HttpClient.getInstance().post("https://www.app-service.example/api/app/user/setPwd", parameters, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(AccountPswActivity.this, false);
            }

            @Override
            public void onSuccess(CommonResult r) {
                LoadingDialog.dismiss();
                // onSuccess can still carry a failed status, so isSuccess decides between going to
                // MainActivity and showing the status text.
                if (r.isSuccess()) {
                    ToastUtil.showToast(AccountPswActivity.this, getString(R.string.account_pwd_success));
                    startActivity(new Intent(AccountPswActivity.this, MainActivity.class));
                    AccountPswActivity.this.finish();
                } else {
                    ToastUtil.showToast(AccountPswActivity.this, r.getStatus().toString());
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult r) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(AccountPswActivity.this, code + " " + r.getStatus().message);
            }
        });
    }

    /**
     * Needs all of phone, code and both passwords, checked in that order, before posting all four
     * values; the password rules are the same as setPassword's.
     */
    public final void resetPassword() {
        Map<String, Object> parameters = new HashMap<>();
        String phoneNumber = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber) || !CommonUtil.isPhoneNumber(phoneNumber)) {
            ToastUtil.showToast(this, getString(R.string.must_input_correct_phone_number));
            return;
        }
        parameters.put("mobile", phoneNumber);
        EditText code = findViewById(R.id.bpm_et_verify_code);
        String codeText = code.getText().toString();
        if (TextUtils.isEmpty(codeText)) {
            ToastUtil.showToast(this, getString(R.string.verification_code_is_empty));
            return;
        }
        parameters.put("code", codeText);
        EditText editText1 = findViewById(R.id.bpm_et_password1);
        EditText editText2 = findViewById(R.id.bpm_et_password2);
        String password = editText1.getText().toString();
        String password2 = editText2.getText().toString();
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password2)) {
            ToastUtil.showToast(this, getString(R.string.password_is_empty));
            return;
        }
        if (password.length() < 6 || password2.length() < 6) {
            ToastUtil.showToast(this, getString(R.string.password_length_error));
            return;
        }
        if (!password.equals(password2)) {
            ToastUtil.showToast(this, getString(R.string.password_is_not_same));
            return;
        }
        parameters.put("password", password);
        parameters.put("confirmPwd", password2);
        HttpClient.getInstance().post("https://www.app-service.example/api/app/user/resetPwd", parameters, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(AccountPswActivity.this, false);
            }

            @Override
            public void onSuccess(CommonResult r) {
                LoadingDialog.dismiss();
                if (r.isSuccess()) {
                    // On success the message goes through AccountManager.showMessage rather than a
                    // toast, and this activity is not finished here.
                    AccountManager.getInstance().showMessage(AccountPswActivity.this,
                            getString(R.string.success_change_pwd));
                } else {
                    ToastUtil.showToast(AccountPswActivity.this, r.getStatus().toString());
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult r) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(AccountPswActivity.this, code + " " + r.getStatus().message);
            }
        });
    }

    /**
     * Only the verification code is checked before the confirm dialog opens; the request goes out
     * only when the user confirms, and LogoffCallback handles the result.
     */
    public final void showLogoffConfirm() {
        EditText code = findViewById(R.id.bpm_et_verify_code);
        String codeText = code.getText().toString();
        if (TextUtils.isEmpty(codeText)) {
            ToastUtil.showToast(this, getString(R.string.verification_code_is_empty));
            return;
        }
        // Final because the confirm lambda captures it and posts it later, when the dialog is
        // confirmed.
        final Map<String, Object> parameters = new HashMap<>();
        parameters.put("smsCode", codeText);
        DialogHelper.showDialog(this, getString(R.string.logoff_account),
                "注销后，您将失去有数据，是否继续?",
                getString(R.string.cancel),
                getString(R.string.ok),
                true,
                AccountPswActivity::dismissDialog,
                (dialog, which) -> {
                    dialog.dismiss();
                    HttpClient.getInstance().post("https://www.app-service.example/api/app/user/logoff", parameters,
                            new LogoffCallback(this));
                });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bpm_btn_confirm:
                // The confirm button's action depends on the current mode; -1 or an unknown value
                // does nothing.
                switch (uiType) {
                    case 1:
                    case 2:
                        login();
                        break;
                    case 3:
                        setPassword();
                        break;
                    case 4:
                        resetPassword();
                        break;
                    case 5:
                        showLogoffConfirm();
                    default:
                        break;
                }
                break;
            case R.id.bpm_login_mode:
                // Toggles between the two login modes; any mode other than 1 becomes 1.
                uiType = uiType == 1 ? 2 : 1;
                setupViews();
                break;
            case R.id.bpm_tv_user_agreement:
                WebViewActivity.start(this,
                        getString(R.string.user_privacy_agreement),
                        "https://www.app-service.example/webapp/plain-text/user-agreement");
                break;
            case R.id.bpm_tv_privacy_agreement:
                WebViewActivity.start(this,
                        getString(R.string.privacy_agreement),
                        "https://www.app-service.example/webapp/plain-text/privacy");
                break;
            case R.id.bpm_get_verification_code:
                // Clears a queued countdown tick before a new send, so a running countdown and a
                // new one cannot both tick the same button.
                countdownHandler.removeMessages(0);
                sendCode();
                break;
            default:
                break;
        }
    }

    /**
     * Safe to call again after a mode change: it looks up the views again, sets visibility and
     * texts for the current uiType, and leaves the layout as it is for values outside 1 to 5.
     * Modes 1 and 2 accept an editable phone number, while modes 3 to 5 lock it.
     */
    public final void setupViews() {
        sendCodeButton = findViewById(R.id.bpm_get_verification_code);
        agreementCheckBox = findViewById(R.id.bpm_cb_agree_with);
        phoneInput = findViewById(R.id.bpm_et_phone_number);
        TextView modeView = findViewById(R.id.bpm_login_mode);
        TextView titleView = findViewById(R.id.bpm_tv_login);
        Button actionBtn = findViewById(R.id.bpm_btn_confirm);
        View phoneRow = findViewById(R.id.bpm_row_phone_number);
        View psw1Row = findViewById(R.id.bpm_row_password1);
        View psw2Row = findViewById(R.id.bpm_row_password2);
        View ckRow = findViewById(R.id.bpm_row_code);
        View agreementRow = findViewById(R.id.bpm_row_agreement);
        switch (uiType) {
            case 1:
                phoneInput.setEnabled(true);
                phoneRow.setVisibility(View.VISIBLE);
                ckRow.setVisibility(View.VISIBLE);
                psw1Row.setVisibility(View.GONE);
                psw2Row.setVisibility(View.GONE);
                agreementRow.setVisibility(View.VISIBLE);
                modeView.setVisibility(View.VISIBLE);
                modeView.setText(getString(R.string.to_forget_password));
                actionBtn.setText(getString(R.string.to_login));
                break;
            case 2:
                phoneInput.setEnabled(true);
                phoneRow.setVisibility(View.VISIBLE);
                ckRow.setVisibility(View.GONE);
                psw1Row.setVisibility(View.VISIBLE);
                psw2Row.setVisibility(View.GONE);
                agreementRow.setVisibility(View.VISIBLE);
                titleView.setText(getString(R.string.forget_password));
                modeView.setText(getString(R.string.back_to_login));
                modeView.setVisibility(View.VISIBLE);
                actionBtn.setText(getString(R.string.to_verify_password));
                break;
            case 3:
                phoneInput.setEnabled(false);
                phoneRow.setVisibility(View.GONE);
                ckRow.setVisibility(View.GONE);
                psw1Row.setVisibility(View.VISIBLE);
                psw2Row.setVisibility(View.VISIBLE);
                agreementRow.setVisibility(View.INVISIBLE);
                titleView.setText(String.format("注册成功-%s", getString(R.string.bind_phone_number)));
                modeView.setVisibility(View.GONE);
                actionBtn.setText(getString(R.string.to_set_password));
                break;
            case 4:
                phoneInput.setEnabled(false);
                phoneRow.setVisibility(View.VISIBLE);
                ckRow.setVisibility(View.VISIBLE);
                psw1Row.setVisibility(View.VISIBLE);
                psw2Row.setVisibility(View.VISIBLE);
                agreementRow.setVisibility(View.INVISIBLE);
                modeView.setVisibility(View.GONE);
                titleView.setText(getString(R.string.bind_phone_number));
                actionBtn.setText(getString(R.string.to_bind));
                break;
            case 5:
                phoneInput.setEnabled(false);
                phoneRow.setVisibility(View.VISIBLE);
                ckRow.setVisibility(View.VISIBLE);
                psw1Row.setVisibility(View.GONE);
                psw2Row.setVisibility(View.GONE);
                agreementRow.setVisibility(View.INVISIBLE);
                modeView.setVisibility(View.GONE);
                actionBtn.setText(getString(R.string.ok));
                break;
            default:
                break;
        }
        // Any stored phone number overwrites the phone field on every call, in every mode.
        String phoneNumber = PrefsManager.getInstance().getString("KEY_PHONE_NUMBER");
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneInput.setText(phoneNumber);
        }

        // The saved agreement state is applied before this call attaches its listener; after that,
        // every toggle is written back to the same preference key.
        boolean checked = PrefsManager.getInstance().getBoolean("KEY_PRIVACY_AGREEMENT", false);
        agreementCheckBox.setChecked(checked);

        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                PrefsManager.getInstance().putBoolean("KEY_PRIVACY_AGREEMENT", isChecked));

        //清空编辑框
        ((EditText) findViewById(R.id.bpm_et_password1)).setText("");
        ((EditText) findViewById(R.id.bpm_et_password2)).setText("");
    }

    /**
     * setContentView has to come before setupViews, which finds its views in this layout, and
     * readUiType has to come before it because the visible rows depend on uiType.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_number);
        // Pan mode moves the window up instead of resizing it, so the focused field stays in view
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        readUiType();
        setupViews();
    }

    /**
     * Passed as the cancel button's listener in showLogoffConfirm, where it only closes the
     * dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
