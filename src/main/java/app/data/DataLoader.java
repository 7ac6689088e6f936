/*
 * Loads a paged list from a server and keeps the accumulated items. refresh and loadMore pick a
 * page and call requestData, which posts the page index, page size and subclass parameters to url;
 * the asynchronous callback parses each JSON object with parseItem, appends new items, reports
 * changed ones through needsUpdate and notifies every listener. The processing flag lets only one
 * request run at a time and is cleared when the callback finishes, while allLoaded stops further
 * paging once the server returns an empty page or loadedCount reaches the reported total.
 */
package app.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.CommonResult;
import app.http.HttpCallback;
import app.net.HttpClient;

import app.util2.LogConfig;

/**
 * 数据加载类
 */
public abstract class DataLoader<T> {

    /**
     * 网络请求器
     */
    public HttpClient requester;

    /**
     * Number of raw JSON entries received since the last page-1 request, compared against the
     * server's page total; entries that failed to parse or were already known are counted too.
     */
    public int loadedCount;

    /**
     * Volatile because it is set under the lock in requestData but cleared inside the HTTP
     * callback, outside that lock.
     */
    public volatile boolean processing;

    /**
     * 日志tag
     */
    public String tag = "<<BaseDataLoader>> ";

    public String url;

    public int pageSize;

    /**
     * 数据
     */
    public final List<T> dataList;

    /**
     * 数据加载监听器
     */
    public final List<DataLoaderListener<T>> listeners;

    public boolean allLoaded;

    /**
     * Last page that was requested; 0 means none yet, so the first loadMore asks for page 1.
     */
    public int pageIndex;

    public DataLoader(String url, int pageSize) {
        this.url = url;
        this.pageSize = pageSize;
        // Synchronized lists because callbacks and callers may touch them from different threads;
        // listeners may also remove themselves while they are being notified.
        dataList = Collections.synchronizedList(new ArrayList<T>());
        listeners = new CopyOnWriteArrayList<>();

        allLoaded = false;
        pageIndex = 0;
    }

    /**
     * 往列表中压入数据监听器
     */
    public void addListener(DataLoaderListener<T> listener) {
        // Duplicates by equals are ignored, so a listener is notified at most once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 设置请求器
     */
    public void setRequester(HttpClient requester) {
        this.requester = requester;
    }

    /**
     * 请求数据
     *
     * @param pageIndex  页码
     * @param tryRefresh 是否刷新
     * @return true表示正常请求，false表示已有并发请求在处理
     */
    public synchronized boolean requestData(final int pageIndex, final boolean tryRefresh) {

        // 判断当前能否重复请求
        if (processing) {
            LogConfig.logInfo(tag + "requestData isProcessing!!!!!!!:");

            return false;
        }
        // Set before the request is sent; both onFailure and onSuccess reset it, so a second call
        // made meanwhile returns false.
        processing = true;

        // 若是刷新操作则清除所有数据，已加载计数归零
        if (pageIndex == 1) {
            // Page 1 starts the list over, whether it is reached by refresh or by the first
            // loadMore from pageIndex 0.
            dataList.clear();
            loadedCount = 0;
        }

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // Subclasses add their parameters after the paging ones, so putting the same keys there
        // replaces pageIndex or pageSize.
        putRequestParams(params);

        // 保证网络请求器一定存在
        if (requester == null) {
            // Created on demand when setRequester was never called.
            requester = new HttpClient(10, 10, 30);
        }

        requester.post(url,
                params,
                new HttpCallback() {

                    @Override
                    public void onFailure(okhttp3.Request request, int errorNo, CommonResult result) {
                        // 错误码97不通知监听器
                        if (result.getStatus().code == 97) {
                            processing = false;
                            return;
                        }

                        for (DataLoaderListener<T> listener : listeners) {
                            listener.onError(result.getStatus().code, result.getStatus().message, pageIndex);
                        }

                        processing = false;
                    }

                    @Override
                    public void onSuccess(CommonResult result) {
                        final JSONArray jsonArray = result.getData();

                        // An empty or missing array means the server has no more data, so paging
                        // stops even without a page total.
                        if (jsonArray == null || jsonArray.length() == 0) {
                            allLoaded = true;

                            for (DataLoaderListener<T> listener : listeners) {
                                listener.onLoadFinished(pageIndex);
                            }
                        } else {
                            int len = jsonArray.length();
                            // Counts every entry before parsing, so the total check below advances
                            // even when items are dropped.
                            loadedCount += len;

                            List<T> newDataList = new ArrayList<>();
                            List<T> updateDataList = new ArrayList<>();

                            T item;
                            for (int i = 0; i < len; ++i) {
                                try {
                                    item = parseItem(jsonArray.getJSONObject(i));

                                    if (item != null) {
                                        // Membership uses T's equals, so subclasses decide
                                        // identity; a known item is only reported when needsUpdate
                                        // says it changed, and the stored element is not replaced.
                                        if (dataList.contains(item)) {
                                            if (needsUpdate(item)) {
                                                updateDataList.add(item);
                                            }
                                        } else {
                                            newDataList.add(item);
                                        }
                                    } else {
                                        LogConfig.logInfo(tag + "Data parse error is null. Index:" + i + "  data:" + jsonArray.getJSONObject(i));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogConfig.logInfo(tag + "Data loader parse error!!");
                                }
                            }

                            LogConfig.logDebug(tag + "requestData totalSum:" + len + "， newDataList:" + newDataList.size() + " updateDataList:" + updateDataList);

                            // When the page held only known, unchanged or unparseable entries,
                            // listeners still receive onDataLoaded, with a null list.
                            if (newDataList.isEmpty() && updateDataList.isEmpty()) {
                                LogConfig.logInfo(tag + "requestData nothing to update");
                                for (DataLoaderListener<T> listener : listeners) {
                                    listener.onDataLoaded(null, pageIndex, tryRefresh);
                                }
                            } else {
                                if (!newDataList.isEmpty()) {
                                    dataList.addAll(newDataList);

                                    for (DataLoaderListener<T> listener : listeners) {
                                        listener.onDataLoaded(newDataList, pageIndex, tryRefresh);
                                    }
                                }

                                if (!updateDataList.isEmpty()) {
                                    for (DataLoaderListener<T> listener : listeners) {
                                        listener.onDataUpdated(updateDataList, pageIndex);
                                    }
                                }
                            }

                            // Example: page size 20 and a total of 45; after pages 1 to 3
                            // loadedCount is 20 + 20 + 5 = 45, which reaches the total and fires
                            // onLoadFinished.
                            if (result.getPage() != null && loadedCount >= result.getPage().total) {
                                allLoaded = true;

                                for (DataLoaderListener<T> listener : listeners) {
                                    listener.onLoadFinished(pageIndex);
                                }
                            }
                        }

                        processing = false;
                    }

                    @Override
                    public void onStart(okhttp3.Request request) {

                    }
                });

        return true;
    }

    /**
     * 请求更多数据
     */
    public synchronized void loadMore() {
        if (allLoaded) {
            LogConfig.logInfo(tag + "requestLoadMoreData: All data has loaded finish, dataSize:" + dataList.size() + " mDataPageIndex:" + pageIndex);
            for (DataLoaderListener<T> listener : listeners) {
                listener.onLoadFinished(pageIndex);
            }
        } else {
            int thisPageIndex = pageIndex + 1;
            // pageIndex advances only when the request was accepted; a call rejected by the
            // processing flag leaves it unchanged, so the same page is tried next time.
            if (requestData(thisPageIndex, false)) {
                pageIndex = thisPageIndex;
            }
        }
    }

    /**
     * 下拉刷新
     *
     * @return true表示可以正常适用下拉刷新
     */
    public synchronized boolean refresh() {
        // Set before the request, so it changes even when requestData returns false because
        // another request is running.
        pageIndex = 1;
        allLoaded = false;
        return requestData(1, true);
    }

    /**
     * 重置所有状态
     */
    public void reset() {
        // Listeners are dropped as well and must be added again; with pageIndex back at 0 the next
        // loadMore requests page 1.
        dataList.clear();
        listeners.clear();
        allLoaded = false;
        pageIndex = 0;
    }

    /**
     * 设置请求的其他参数
     */
    public void putRequestParams(Map<String, Object> params) {

    }

    public List<T> getData() {
        return dataList;
    }

    public int getDataSize() {
        return dataList.size();
    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    /**
     * 判断该数据对象是否需要更新
     */
    public abstract boolean needsUpdate(T newItem);

    /**
     * 解析数据
     */
    public abstract T parseItem(JSONObject json);

    /**
     * 删除对应的数据
     */
    public void removeData(T data) {
        // Null is ignored; otherwise the first element equal to data is removed.
        if (data != null) {
            dataList.remove(data);
        }
    }

    /**
     * 删除对应的监听器
     */
    public void removeListener(DataLoaderListener<T> listener) {
        listeners.remove(listener);
    }
}
