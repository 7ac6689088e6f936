/*
 * Hosts three tabs (device list, purchases and the user page) that take turns in one fragment
 * container. On creation it fetches device configs for engine type "1" and stores each parsed one
 * in ConfigRegistry by configId. Only after that succeeds does it show the first tab and check for
 * updates; on failure it shows the error dialog instead, and no fragment is placed. onResume keeps
 * login and token current, onActivityResult handles the install-permission return (10086) and a
 * payment result (10012), and onNewIntent goes back to the first tab and can reload the device
 * list.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.net.AccountManager;
import app.net.HttpClient;
import app.format.ConfigRegistry;
import app.format.PhoneGroupLoader;
import app.device.menu.DeviceListFragment;
import app.device.menu.MineFragment;
import app.device.menu.PurchaseListFragment;
import app.http.CommonResult;
import app.http.HttpCallback;
import app.device.DeviceConfig;
import app.util2.LoadingDialog;
import app.util2.LogConfig;
import app.util2.ToastUtil;
import app.update.UpdateChecker;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public TextView tabFirst;
    public TextView tabSecond;
    public TextView tabThird;
    /**
     * Each fragment is created on its first selection and reused afterwards; homeFragment is null
     * until tab 0 has been shown once.
     */
    public DeviceListFragment homeFragment;
    public PurchaseListFragment productFragment;
    public MineFragment serviceFragment;

    /**
     * needUpdate is read only in onNewIntent, so it takes effect when an existing MainActivity
     * receives the intent; onCreate ignores it.
     */
    public static void start(Activity activity, boolean needUpdate) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("needUpdate", needUpdate);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_container);
        tabFirst = findViewById(R.id.tab_home);
        tabSecond = findViewById(R.id.tab_product);
        tabThird = findViewById(R.id.tab_service);
        // The first tab is only marked here; its fragment is shown after loadDeviceConfig
        // succeeds.
        tabFirst.setSelected(true);
        PhoneGroupLoader.getInstance().reset();
        loadDeviceConfig();
    }

    public final void loadDeviceConfig() {
        Map<String,Object> params = new HashMap<>();
        params.put("engineType","1");
        HttpClient.getInstance().post("https://api.telribex.example/api/app/device/getDeviceConfigList", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
                LoadingDialog.showCancelable(MainActivity.this,false);
            }

            @Override
            public void onSuccess(CommonResult result) {
                // The dialog opened in onStart is closed in both outcomes.
                LoadingDialog.dismiss();
                if (result.isSuccess() && result.hasData()) {
                    JSONArray tagArray = result.getData();
                    for (int i = 0;i < tagArray.length(); i ++) {
                        // Entries for which parseVolc returns null are skipped and not registered.
                        DeviceConfig parsedConfig = DeviceConfig.parseVolc(tagArray.optJSONObject(i));
                        if (parsedConfig != null) {
                            ConfigRegistry.putConfig(parsedConfig.configId, parsedConfig);
                        }
                    }
                    // Tabs and the update check start only after every config is registered, so
                    // the device list first appears with the registry already filled.
                    selectTab(0);
                    UpdateChecker.getInstance().checkForUpdate(MainActivity.this, false);
                } else {
                    ToastUtil.showToast(MainActivity.this, result.getStatus().toString());
                    AccountManager.getInstance().showErrorDialog(MainActivity.this,result.getStatus().toString());
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(MainActivity.this, code + " " + result.getStatus().message);
                AccountManager.getInstance().showErrorDialog(MainActivity.this,result.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground. The login check and the token check are
        // separate, so both calls can happen in one pass.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().login(null);
        }
        if (!AccountManager.getInstance().hasValidToken()) {
            AccountManager.getInstance().refreshToken();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) {
            // canRequestPackageInstalls exists only from API 26, so on older versions this result
            // does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    UpdateChecker.getInstance().showUpdateDialog(this,false);
                } else {
                    ToastUtil.showToast(this, "授权失败，无法安装应用");
                }
            }
        } else if (requestCode == 10012 && resultCode == RESULT_OK) {
            // A missing errCode reads as -1.
            int errorCode = data.getIntExtra("errCode", -1);
            switch (errorCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // On success the loading dialog stays open. A new thread waits 2 s and then
                    // posts onPaySuccess to the UI thread, while every other branch closes the
                    // dialog, opens the order list and finishes this activity.
                    new Thread(this::waitForPayResult).start();
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(this, "支付失败:" + data.getStringExtra("errStr"));
                    OrderListActivity.start(this);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(this, "取消支付");
                    OrderListActivity.start(this);
                    finish();
                    break;
                default:
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(this, "请求微信支付失败");
                    OrderListActivity.start(this);
                    finish();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        @IdRes int id = view.getId();
        if (id == R.id.tab_home) {
            selectTab(0);
        } else if (id == R.id.tab_product) {
            selectTab(1);
        } else if (id == R.id.tab_service) {
            selectTab(2);
        }
    }

    private void waitForPayResult() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // The wait runs off the UI thread; the result is shown back on it.
        runOnUiThread(this::onPaySuccess);
    }

    private void onPaySuccess() {
        LoadingDialog.dismiss();
        ToastUtil.showToast(MainActivity.this, "支付成功");
        // Reloading makes the device list pick up what the payment added.
        homeFragment.reloadDeviceList();
    }

    /**
     * Valid indexes are 0 to 2. Any other value commits an empty transaction and leaves the tabs
     * and the container unchanged.
     */
    public final void selectTab(int i) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (i) {
            case 0:
                tabFirst.setSelected(true);
                tabSecond.setSelected(false);
                tabThird.setSelected(false);
                if (homeFragment == null) {
                    homeFragment = DeviceListFragment.newInstance(this);
                }
                // replace swaps out whatever fragment is in the container, and the instance kept
                // in the field is put back on the next selection.
                fragmentTransaction.replace(R.id.fragment_container, homeFragment, null);
                break;
            case 1:
                tabFirst.setSelected(false);
                tabSecond.setSelected(true);
                tabThird.setSelected(false);
                if (productFragment == null) {
                    productFragment = PurchaseListFragment.newInstance(this);
                }
                fragmentTransaction.replace(R.id.fragment_container, productFragment, null);
                break;
            case 2:
                tabFirst.setSelected(false);
                tabSecond.setSelected(false);
                tabThird.setSelected(true);
                if (serviceFragment == null) {
                    serviceFragment = new MineFragment();
                    // MineFragment is built with its constructor, so the activity is handed over
                    // with setActivity instead of newInstance.
                    serviceFragment.setActivity(this);
                }
                fragmentTransaction.replace(R.id.fragment_container, serviceFragment, null);
        }
        // commit only schedules the transaction; it runs later on the main thread.
        fragmentTransaction.commit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogConfig.logDebug("MainActivity onNewIntent");
        if (intent != null) {
            // The first tab is selected on every new intent, and shown before the device list
            // reloads (only when needUpdate was sent), so that the list hears the reload.
            selectTab(0);
            // Running the pending transaction now attaches homeFragment before reloadDeviceList is
            // called on it.
            getSupportFragmentManager().executePendingTransactions();
            if (intent.getBooleanExtra("needUpdate",false)) {
                if (homeFragment != null) {
                    homeFragment.reloadDeviceList();
                }
            }
        }
    }
}
