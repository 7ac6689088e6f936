/*
 * Shows a paged list fetched over HTTP: subclasses supply the request URL, item layout,
 * JSON-to-item parsing and row binding, and this class wires a pull-to-refresh layout and a
 * RecyclerView to them. onCreate inflates the shared layout and runs initViews, which has to
 * happen before onResume because onResume reads the adapter. Pull-to-refresh and onResume's
 * empty-list check restart at page 1 and load-more advances pageIndex, and all of them go through
 * loadPage, whose callback appends parsed items to the adapter and switches between the list and
 * the empty view. An edit mode, toggled by the status text or the back key, is kept in editMode
 * next to a separate dataList managed by addItem and removeItem.
 */
package com.syravo.vephone.activities.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melterex.update.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syravo.wabase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.util2.ToastUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.net.HttpClient;

import app.http.CommonResult;
import app.http.HttpCallback;

import app.util2.LoadingDialog;

public abstract class BaseListActivity<T> extends BaseActivity implements View.OnClickListener, OnItemClickListener {

    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    public View emptyView;
    public TextView statusText;
    public ViewGroup contentView;
    public ViewGroup topContainer;
    /**
     * Stays null until resetState runs, so addItem and removeItem do nothing and containsItem
     * returns false before then; it is separate from the adapter's rows returned by getItems.
     */
    public List<T> dataList;
    public BaseAdapter<T, BaseViewHolder> adapter;
    /**
     * Page last requested; pages are 1-based, since reload and refresh set it to 1 and loadPage
     * clears the adapter only for page 1.
     */
    public int pageIndex;
    /**
     * Sent as the pageSize request parameter; it stays 5 unless setPageSize is called before the
     * first load.
     */
    public int pageSize = 5;
    /**
     * Both enterEditMode and exitEditMode call notifyDataSetChanged after changing this, so every
     * row is rebound through convert with the new value.
     */
    public boolean editMode = false;

    /**
     * Looks the title view up on each call, so it only works once a layout containing title_text
     * is set.
     */
    public void setTitleText(String text) {
        TextView title = findViewById(R.id.title_text);
        title.setText(text);
    }

    /**
     * Must run after setContentView, because every lookup here targets ids in activity_base_list.
     */
    public final void initViews() {
        statusText = findViewById(R.id.status_text);
        topContainer = findViewById(R.id.top_container);
        contentView = findViewById(R.id.content);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_root);

        refreshLayout.setRefreshHeader(findViewById(R.id.header_pullover));
        refreshLayout.setRefreshFooter(findViewById(R.id.header_translate));

        refreshLayout.setOnRefreshListener(layout -> {
            refreshData(layout);
        });

        refreshLayout.setOnLoadMoreListener(layout -> {
            loadNextPage(layout);
        });

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The anonymous adapter forwards each row bind to this activity's abstract convert, so
        // subclasses bind rows without writing an adapter.
        adapter = new BaseAdapter<T, BaseViewHolder>(getItemLayoutId()) {
            @Override
            public void convert(BaseViewHolder viewHolder, T item) {
                BaseListActivity.this.convert(viewHolder, item);
            }
        };
        adapter.setAnimationEnable(true);

        // Item clicks go to onItemClick, which does nothing unless a subclass overrides it.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_list);
        initViews();

    }

    /**
     * Call at most once: inflate replaces the stub in the hierarchy, so a later findViewById for
     * top_stub returns null.
     */
    public void inflateStubLayout(int res) {
        ViewStub stub = findViewById(R.id.top_stub);
        stub.setLayoutResource(res);
        stub.inflate();
    }

    /**
     * Same one-shot rule as inflateStubLayout, applied to bottom_stub.
     */
    public void showStubLayout(int res) {
        ViewStub stub = findViewById(R.id.bottom_stub);
        stub.setLayoutResource(res);
        stub.inflate();
        stub.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the pageIndex and pageSize map from loadPage; the same map is also passed to the
     * HTTP client as request parameters.
     */
    public abstract String buildUrl(Map<String, Object> params);

    public abstract int getItemLayoutId();

    /**
     * Returning null skips that entry; a JSONException on one entry is logged and the remaining
     * entries still load.
     */
    public abstract T parseItem(JSONObject object);

    public abstract void convert(BaseViewHolder viewHolder, T item);

    public void addItem(T item) {
        if (dataList != null) {
            dataList.add(item);
        }
    }

    public boolean containsItem(T item) {
        return dataList != null && dataList.contains(item);
    }

    public void removeItem(T item) {
        if (dataList != null) {
            dataList.remove(item);
        }
    }

    /**
     * Searches the adapter's rows, not dataList, so the result is a row position, or -1 when
     * absent.
     */
    public int indexOfItem(T item) {
        return adapter.getData().indexOf(item);
    }

    public List<T> getItems() {
        return adapter.getData();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void enterEditMode() {
        editMode = true;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        statusText.setText(R.string.string_done);
    }

    /**
     * Clears dataList before rebinding, so entries added during editing are dropped on exit;
     * dataList must already exist, which requires resetState to have run.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void exitEditMode() {
        editMode = false;
        dataList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        statusText.setText(R.string.string_go_back);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

    }

    /**
     * Back first leaves edit mode and consumes the press; only outside edit mode does the activity
     * close.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            exitEditMode();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Only back_icon (closes the activity) and status_text (toggles edit mode) are handled; other
     * ids are ignored.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_icon) {
            finish();
        } else if (v.getId() == R.id.status_text) {
            if (editMode) {
                exitEditMode();
            } else {
                enterEditMode();
            }
        }
    }

    public void reloadData() {
        this.pageIndex = 1;
        loadPage(pageIndex);
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so returning to a filled screen keeps its rows; the
        // loading dialog is dismissed in both loadPage callbacks.
        if (adapter.getData().isEmpty()) {
            LoadingDialog.showCancelable(this, false);
            reloadData();
        }
    }

    /**
     * Example: with page 2 loaded, pulling up requests page 3; if that fails, pageIndex returns to
     * 2 and the next pull retries page 3.
     */
    private void loadNextPage(RefreshLayout refreshLayout) {
        // The index is advanced before the request and stepped back if that request fails.
        pageIndex += 1;
        loadPage(pageIndex);
    }

    private void refreshData(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    /**
     * Hook run after a page is appended and views are updated; it gets the raw array, including
     * entries parseItem rejected, and is not called for status code 3.
     */
    public void onPageLoaded(int page, JSONArray array) {

    }

    @SuppressLint("NotifyDataSetChanged")
    public final void loadPage(final int page) {
        if (page == 1) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", page);
        params.put("pageSize", pageSize);

        String url = buildUrl(params);

        // Each callback captures page, so a late response still finishes the refresh or load-more
        // it was issued for.
        HttpClient.getInstance().request(url, params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onFailure(Request request, int status, CommonResult commonResult) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(BaseListActivity.this, status + " " + commonResult.getStatus().message);
                if (page == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                    // Rolls back only if no other request has moved pageIndex since: page 3
                    // failing while pageIndex is still 3 sets it to 2, but after a refresh has
                    // reset it to 1 it stays 1.
                    if (pageIndex == page) {
                        pageIndex = page - 1;
                    }
                }
            }

            @Override
            @SuppressLint("NotifyDataSetChanged")
            public void onSuccess(CommonResult commonResult) {
                LoadingDialog.dismiss();
                // status code 3: no more data for this page
                if (commonResult.getStatus().code == 3) {
                    // On page 1 this means there is nothing to show, so the empty view replaces
                    // the list; on later pages the rows already loaded stay and load-more reports
                    // no more data.
                    if (page == 1) {
                        refreshLayout.finishRefreshWithNoMoreData();
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }

                JSONArray data = commonResult.getData();
                int count = data.length();
                for (int i = 0; i < count; i++) {
                    try {
                        T t = parseItem(data.getJSONObject(i));
                        if (t != null) {
                            adapter.addData(t);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (page == 1) {
                    refreshLayout.finishRefresh(true);
                } else {
                    refreshLayout.finishLoadMore(true);
                }

                // Decided by the adapter's total, so a later page that adds nothing still leaves
                // earlier rows visible.
                if (adapter.getData().isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
                onPageLoaded(page, data);
            }
        });
    }

    /**
     * Replaces dataList with an empty list, dropping earlier entries, and shows the status text
     * with its back label.
     */
    public void resetState() {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.string_go_back);
        dataList = new ArrayList<>();
    }
}
