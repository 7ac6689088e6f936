/*
 * Callback notified with the layout when a tab is selected.
 */
package app.tabs.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface TabSelectListener {
    void onTabSelected(RefreshLayout view);
}
