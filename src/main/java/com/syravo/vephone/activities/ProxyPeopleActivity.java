/*
 * Lists the users invited by the current account and filters them locally by phone number.
 * initData sets the page size to Integer.MAX_VALUE so that one request returns the whole list.
 * onPageLoaded copies the loaded items into peopleList, the unfiltered master copy. Each edit of
 * the search field rebuilds the adapter's contents from that copy. The clear button empties the
 * field, which fires the same watcher and restores the full list.
 */
package com.syravo.vephone.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syravo.vephone.R;
import com.syravo.vephone.activities.base.BaseListActivity;

import app.device.Order;
import app.util2.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProxyPeopleActivity extends BaseListActivity<Order> {

    public EditText searchInput;
    /**
     * This is the master copy of all loaded rows; the search filter reads it and never changes it.
     */
    public List<Order> peopleList;

    public static void start(final Activity activity) {
        Intent intent = new Intent(activity, ProxyPeopleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_proxy_people;
    }

    @Override
    public Order parseItem(JSONObject jsonObject) {
        return Order.fromJson(jsonObject);
    }

    @Override
    public void convert(BaseViewHolder helper, Order item) {
        helper.setText(R.id.phoneNumTextView, item.getUserMobile());
        helper.setText(R.id.usdtRevenueTextView, item.getTotalPrice() + "元");
        helper.setText(R.id.buyTimeTextView, CommonUtil.formatDateTime(item.getCreateTime()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.users_invite_me));
        initData();
        initView();
    }

    public final void initData() {
        peopleList = new ArrayList<>();
        // With this page size, a single page is expected to hold every invited user, so filtering
        // locally sees them all.
        setPageSize(Integer.MAX_VALUE);
    }

    private void initView() {
        showStubLayout(R.layout.layout_proxy_people_header);

        searchInput = findViewById(R.id.searchInput);

        findViewById(R.id.clearImageView).setOnClickListener(v -> onClearClicked(v));

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query puts the full master list back into the adapter.
                if (TextUtils.isEmpty(s)) {
                    adapter.setList(peopleList);
                    return;
                }

                List<Order> resultList = new ArrayList<>();
                for (Order orders : peopleList) {
                    // This is a plain substring match anywhere in the number; typing "138" keeps
                    // every number that contains 138.
                    if (orders.getUserMobile().contains(s)) {
                        resultList.add(orders);
                    }
                }
                adapter.setList(resultList);
            }
        });
    }

    private void onClearClicked(View v) {
        // Setting empty text fires afterTextChanged, which restores the full list.
        searchInput.setText("");
    }

    @Override
    public void onPageLoaded(final int page, final JSONArray items) {
        // The list is cleared before refilling, so each load replaces the master copy instead of
        // adding duplicates.
        peopleList.clear();
        peopleList.addAll(getItems());
    }

    @Override
    public String buildUrl(Map<String, Object> params) {
        // No query parameters are added; the server returns the list for the current account.
        return "https://www.service.example/api/app/order/getRecommendUserList";
    }

}
