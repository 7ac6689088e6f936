/*
 * Shows an About screen with the app version, a registration line and a site link. It asks the
 * server for the latest version and shows either an update button or an up-to-date message.
 * onCreate inflates the layout, then initViews fills the fields that the version request's
 * callbacks later write to. A hidden log upload runs after five taps on one button: it checks the
 * local logs folder, fetches storage credentials first when they are not valid, then uploads each
 * file and deletes it once its upload succeeds.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

import app.http.CommonResult;
import app.http.HttpCallback;
import app.update.UpdateChecker;
import app.util2.LoadingDialog;
import app.util2.LogConfig;
import app.util2.ProgressListener;
import app.util2.ToastUtil;

import files.LogFile;

import app.net.AccountManager;
import app.net.HttpClient;

import upload.TosUploader;
import upload.UploadCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
    public TextView versionText;
    public Button updateButton;
    /**
     * Counts taps on the log upload button; it is reset to 0 in onCreate and each time it reaches
     * five.
     */
    public int logClickCount;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    public final void initViews() {
        TextView tv_version = findViewById(R.id.tv_version);
        TextView tv_icp = findViewById(R.id.tv_icp);
        TextView websiteButton = findViewById(R.id.url_text);
        versionText = findViewById(R.id.tv_update_info);
        updateButton = findViewById(R.id.btn_check_update);

        tv_version.setText(String.format("当前版本：%s", UpdateChecker.getInstance().getVersionName()));
        // 给备案号加下划线
        String icp = "闽ICP备2024031351号-2A";
        SpannableString icpStr = new SpannableString(icp);
        // The span runs from 0 to the full length, so the whole registration text is underlined.
        icpStr.setSpan(new UnderlineSpan(), 0, icp.length(), 0);
        tv_icp.setText(icpStr);
        SpannableString content = new SpannableString(getString(R.string.string_website));
        // getString is called again only to get the length, so the span covers the whole website
        // string.
        content.setSpan(new UnderlineSpan(), 0, getString(R.string.string_website).length(), 0);
        websiteButton.setText(content);
    }

    public final void checkLatestVersion() {
        Map<String,Object> params = new HashMap<>();
        params.put("osType",1);
        HttpClient.getInstance().request("https://www.appvendor.example/api/app/appVersion/getLatestVersion",
                params, new HttpCallback() {
                    @Override
                    public void onStart(Request request) {

                    }

                    @Override
                    public void onSuccess(CommonResult result) {
                        // Only the first element of the returned data array is read, and only when
                        // the result reports success and carries data.
                        if (result.isSuccess() && result.hasData()){
                            try {
                                JSONObject jo = result.getData().getJSONObject(0);
                                String appVersion = jo.optString("appVersion");
                                // A missing devVersion counts as 0. For example, installed code 12
                                // with devVersion 13 shows the button, while 12 or a missing field
                                // hides it.
                                int newVersion = jo.optInt("devVersion",0);
                                LogConfig.logDebug("newVersion:"+newVersion+"  currentVersion:"+UpdateChecker.getInstance().getVersionCode());
                                if (newVersion > UpdateChecker.getInstance().getVersionCode()){
                                    // 有新版本更新
                                    updateButton.setVisibility(View.VISIBLE);
                                    versionText.setText(String.format(Locale.getDefault(),"最新版本: %s",appVersion));
                                }else {
                                    // 已经是最新版本
                                    updateButton.setVisibility(View.GONE);
                                    versionText.setText("已是最新版本");
                                }
                            } catch (JSONException e) {
                                // On a JSON error the version text keeps whatever it showed
                                // before.
                                e.printStackTrace();
                            }
                        }else {
                            versionText.setText(String.format(Locale.getDefault(),"获取新版本失败: %s",result.getStatus().toString()));
                        }
                    }

                    @Override
                    public void onFailure(Request request, int errCode, CommonResult result) {
                        // Failure reports the numeric error code with the status message, while an
                        // unsuccessful success callback shows only the status text.
                        versionText.setText(String.format(Locale.getDefault(),
                                "获取新版本失败:%d %s",errCode,result.getStatus().message));

                    }
                });
    }

    public final void uploadLogs(){
        File dir = new File(getExternalFilesDir(null), "logs");
        if (!dir.exists()){
            ToastUtil.showToast(AboutActivity.this,"日志路径不存在1");
            return;
        }
        // listFiles returns null when the path is not a readable directory, and that case gets the
        // same message as an empty folder.
        File[] files = dir.listFiles();
        if (files == null || files.length == 0){
            ToastUtil.showToast(AboutActivity.this,"日志路径不存在2");
            return;
        }
        // The storage keys come with the STS credentials, which are otherwise fetched only before
        // a cloud phone opens: fetch them first.
        if (!AccountManager.getInstance().isStsValid()) {
            AccountManager.getInstance().requestSts(new ProgressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int code, String message) {
                    // A code of 0 re-enters uploadLogs, so the folder checks run again before any
                    // upload. Any other code shows the returned message.
                    if (code == 0) {
                        uploadLogs();
                    } else {
                        ToastUtil.showToast(AboutActivity.this, "日志上传失败:" + message);
                    }
                }
            });
            return;
        }
        // One dialog is shown for all files, and every upload callback dismisses it. With three
        // files, the first callback closes it and each callback shows its own toast.
        LoadingDialog.show(AboutActivity.this);
        for (File file :files){
            LogFile logFile = new LogFile(null,file.getName(),file,3);
            TosUploader.getInstance().upload("logs", logFile, new UploadCallback() {
                @Override
                public void onSuccess() {
                    // 删除本地文件
                    // 上传成功，清空日志
                    file.delete();

                    // 在UI线程上显示Toast消息
                    runOnUiThread(this::showUploadSuccess);
                }

                // A failed upload leaves its file on disk, so the next five-tap upload sends it
                // again.
                @Override
                public void onFailure(String code, String msg) {
                    // 在UI线程上显示Toast消息
                    runOnUiThread(() -> showUploadFailure(logFile));
                }

                // Upload callbacks are routed through runOnUiThread to reach these helpers, which
                // touch the dialog and toasts.
                private void showUploadSuccess() {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(AboutActivity.this, "日志上传成功");
                }

                private void showUploadFailure(LogFile logFile) {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(AboutActivity.this, "日志上传失败:"+logFile.getFileName());
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        logClickCount = 0;
        // initViews must run before checkLatestVersion, because the request callbacks write to
        // versionText and updateButton.
        initViews();
        checkLatestVersion();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) { // 检查是否是我们之前触发的请求
            // Below API level O this result is ignored. From O on, the install permission is read
            // again and the update dialog reopens only if it was granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    // 如果用户已经允许安装应用，安装APK
                    UpdateChecker.getInstance().showUpdateDialog(AboutActivity.this,false);
                } else {
                    // 如果用户未允许安装应用，提示用户
                    ToastUtil.showToast(AboutActivity.this,"授权失败，无法安装应用");
                }
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Handles clicks by view id; ids not listed here do nothing.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.url_text:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.appvendor.example"));
                startActivity(intent);
                break;
            case R.id.tv_icp:
                Intent icpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.mps.gov.cn/#/query/webSearch"));
                startActivity(icpIntent);
                break;
            case R.id.btn_check_update:
                UpdateChecker.getInstance().checkForUpdate(AboutActivity.this,true);
                break;
            case R.id.btn_upload_log:
                logClickCount ++;
                // Taps one to four only raise the count. The fifth resets it to 0 and starts the
                // upload, so each further upload needs five more taps.
                if (logClickCount >= 5){
                    logClickCount = 0;
                    uploadLogs();
                }
                break;
        }
    }

}
