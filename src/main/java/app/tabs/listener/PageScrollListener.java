/*
 * Callback reporting whether a page scroll is running and its direction.
 */
package app.tabs.listener;

public interface PageScrollListener {
    void onPageScrollStateChanged(boolean isScrolling, boolean directionLeft);
}
