/*
 * Callback asking to show follow editing for a given feed type.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.dataModels.FeedModel;

public interface SettingsFollowListener {
    void showEditFollow(FeedModel.FeedType feedType);
}
