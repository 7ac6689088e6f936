package app.tabs.listener;

import widget.RefreshLayout;

public interface TabSelectListener {
    /**
     * Gets the RefreshLayout of the newly selected tab.
     */
    void onTabSelected(RefreshLayout view);
}
