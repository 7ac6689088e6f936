/*
 * Lets callers decide which views count as tabs and which are selectable.
 */
package app.tabs.listener;

import android.view.View;

public interface ViewFilter {
    boolean isTabView(View view);

    boolean isSelectable(View view);
}
