/*
 * Callback given the layout plus the previous and the new tab pages.
 */
package app.tabs.listener;

import app.policy.TabPage;
import widget.RefreshLayout;

public interface TabPairListener {
    void onTabPairChanged(RefreshLayout tabLayout, TabPage oldTabPage, TabPage newTabPage);
}
