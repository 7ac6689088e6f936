package app.tabs.listener;

import widget.RefreshLayout;

public interface TabAddedListener {
    /**
     * Gets the RefreshLayout once a tab has been added.
     */
    void onTabAdded(RefreshLayout tabLayout);
}
