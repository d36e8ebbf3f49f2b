/*
 * Callbacks from a bottom sheet of feed actions: one action was chosen, or the sheet was closed.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.core.models.feed.Feed;

public interface BottomFeedSheetListener {
    void onItemSelect(Feed.ActionType actionType);

    void onItemClose();
}
