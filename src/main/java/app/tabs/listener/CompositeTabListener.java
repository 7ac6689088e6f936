/*
 * Combines the tab-added, selection and pairing callbacks with further hooks for animated
 * selection, reselection, unselection and visibility changes of tab items and pages. Most of these
 * hooks also receive the positions moved from and to.
 */
package app.tabs.listener;

import widget.TabItemView;
import widget.TabPageView;

public interface CompositeTabListener extends TabAddedListener, TabSelectListener, TabPairListener {

    void onTabSelectedAnimated(TabItemView tabItemView, boolean selected, final float fraction, int positionFrom, int positionTo, int animationType);

    void onTabUnselected(TabItemView tabItemView, int positionFrom, int positionTo);

    void onPageScrolledAnimated(TabPageView tabPageView, boolean selected, float fraction, int positionFrom, int positionTo, int animationType);

    void onTabReselected(TabItemView tabItemView, int positionFrom, int positionTo);

    void onTabVisibilityChanged(TabItemView tabItemView, boolean visible);

    void onPageVisibilityChanged(TabPageView tabPageView, boolean visible);

    void onPageSelected(TabPageView tabPageView, int positionFrom, int positionTo);

    void onPageUnselected(TabPageView tabPageView, int positionFrom, int positionTo);
}
