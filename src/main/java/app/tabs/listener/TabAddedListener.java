/*
 * Callback notified with the layout when a tab has been added.
 */
package app.tabs.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface TabAddedListener {
    void onTabAdded(RefreshLayout tabLayout);
}
