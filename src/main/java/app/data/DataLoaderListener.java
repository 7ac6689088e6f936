/*
 * Callbacks from DataLoader for errors, newly added items (null when nothing is new), changed
 * items and the end of paging.
 */
package app.data;

import java.util.List;

/**
 * 数据加载监听器
 */
public interface DataLoaderListener<T> {
    void onError(int errorCode, String errorMsg, int tryPageIndex);

    void onDataLoaded(List<T> newDataList, int nextPageIndex, boolean tryRefresh);

    void onLoadFinished(int tryPageIndex);

    void onDataUpdated(List<T> updateDataList, int nextPageIndex);
}
