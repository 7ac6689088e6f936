/*
 * Exchanges a typed redemption code through a single POST, raising the keyboard on open so the
 * code can be entered at once. On success a dialog either closes or opens the coupon list and
 * finishes this screen. On failure, status code 2 shows the server's message in a dialog, and any
 * other failure shows a toast with the HTTP code and message.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

import app.dialog.DialogHelper;
import app.http.CommonResult;
import app.http.HttpCallback;
import app.net.HttpClient;
import app.util2.LoadingDialog;
import app.util2.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class CDKActivity extends BaseActivity implements View.OnClickListener {
    public EditText codeInput;

    public static void start(Activity activity){
        Intent intent = new Intent(activity,CDKActivity.class);
        activity.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdk);

        codeInput = findViewById(R.id.cdk_label);
        // Focus is requested before `showSoftInput`, because the keyboard attaches to the focused
        // view. `SHOW_IMPLICIT` lets the system decline to show it.
        codeInput.requestFocus();
        // 弹出键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_btn:
                codeInput.setText("");
                break;
            case R.id.topbar_back:
                finish();
                break;
            case R.id.submit_btn:
                exchange();
                break;
        }
    }

    public final void exchange(){
        String code = codeInput.getText().toString();
        // Only an empty field is blocked. Whitespace is not trimmed, so a code of spaces is still
        // sent.
        if(TextUtils.isEmpty(code)){
            ToastUtil.showToast(this,"请输入cdk");
            return;
        }
        Map<String,Object> param = new HashMap<>();
        param.put("code",code);
        HttpClient.getInstance().post("https://www.service.example/api/app/cdkInfo/exchangeCdk", param, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                LoadingDialog.dismiss();
                // The first button, labelled confirm, only dismisses and leaves the user here. The
                // second opens the coupon list and finishes this screen.
                DialogHelper.showDialog(CDKActivity.this,  getString(R.string.title_info) ,"兑换成功，获得优惠券!", getString(R.string.confirm),
                        "去查看",true, (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                            dialog.dismiss();
                            CouponListActivity.start(CDKActivity.this);
                            CDKActivity.this.finish();
                                });
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                   LoadingDialog.dismiss();
                   // Status code 2 shows the message in a dialog whose first button is unlabelled
                   // and has no listener. All other failures are shown as a toast.
                   if(result.getStatus().code == 2){
                        String message = result.getStatus().message;
                       DialogHelper.showDialog(CDKActivity.this,  getString(R.string.title_info) ,message, "",
                                getString(R.string.confirm),true, null, (dialog, which) ->  dialog.dismiss());
                   }else {
                       ToastUtil.showToast(CDKActivity.this , code + " " + result.getStatus().message);
                   }

            }

            @Override
            public void onStart(Request request) {
                LoadingDialog.show(CDKActivity.this);
            }
        });
    }
}
