/*
 * Shows the user's login records as a paged list on top of BaseListActivity, eight to a page,
 * fetched from the login-list endpoint and parsed with LoginDevice.parseJson. Each row shows the
 * device model, the OS version with the terminal kind, and a line of time, login type and IP
 * location. A location that resolves later refreshes only that row.
 */
package com.syravo.vephone.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.base.BaseListActivity;

import java.util.Map;

import org.json.JSONObject;

import app.util.IpLocator;
import app.device.LoginDevice;
import app.util2.CommonUtil;

public class LoginHistoryActivity extends BaseListActivity<LoginDevice> {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginHistoryActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.menu_login_history));
        setPageSize(8);
    }

    @Override
    public void convert(BaseViewHolder holder, LoginDevice data) {
        holder.setText(R.id.item_desc, data.getModel());
        String desc;
        StringBuilder builder = new StringBuilder();
        builder.append(data.getOsVersion()).append(" ");
        // Terminal types 1 and 2 both show as the app; any value outside 1 to 4 shows "Unknown".
        switch (data.getTerminalType()) {
            case 1:
            case 2:
                builder.append("APP端");
                break;
            case 3:
                builder.append("小程序端");
                break;
            case 4:
                builder.append("电脑端");
                break;
            default:
                builder.append("Unknown");
                holder.setText(R.id.item_desc2, "");
                break;
        }
        desc = builder.toString();
        holder.setText(R.id.item_desc2, desc);
        // The returned value is shown right away. The callback drops its location argument and
        // only rebinds the row, so convert runs again and calls getLocation a second time to fill
        // in the text.
        String location = IpLocator.getInstance().getLocation(data.getIpAddress(), (ip)->onLocationResolved(data,ip));
        holder.setText(R.id.item_extra2, CommonUtil.formatDateTime(data.getUpdateTime()) + " | " + data.getLoginTypeName() + " | " + location);
    }

    private void onLocationResolved(LoginDevice data, String location) {
        // The adapter is only touched on the UI thread, whatever thread the locator calls back on.
        runOnUiThread(()->showIpLocation(data));
    }

    private void showIpLocation(LoginDevice data) {
        // The row is found through indexOfItem by the same LoginDevice object, so only that row is
        // rebound.
        adapter.notifyItemChanged(indexOfItem(data));
    }

    @Override
    public String buildUrl(Map<String, Object> params) {
        return "https://api.telribex.example/api/app/user/getUserLoginList";
    }

    @Override
    public LoginDevice parseItem(JSONObject jsonObject) {
        return LoginDevice.parseJson(jsonObject);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_login_history;
    }
}
