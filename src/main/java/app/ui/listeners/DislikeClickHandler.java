/*
 * Handles clicks for three unrelated rows, choosing one by the action code fixed at construction.
 * Holder and data are kept untyped, and each branch casts them to the types its code expects, so
 * the creator must pass a matching pair or the cast throws ClassCastException. Code 0 leaves media
 * editing mode and opens the media picker, code 1 toggles a dislike row's ignored state, and any
 * other code opens the commenting user's profile.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

public final class DislikeClickHandler implements View.OnClickListener {

    public final RecyclerView.ViewHolder holder;
    public final Object data;
    public final int action;

    public DislikeClickHandler(RecyclerView.ViewHolder holder, Object data, int action) {
        this.action = action;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                NewContentMediaAdapter.AddMediaHolder mediaHolder = (NewContentMediaAdapter.AddMediaHolder) holder;
                NewContentMediaAdapter.NewContentUploadListener listener = (NewContentMediaAdapter.NewContentUploadListener) data;
                // Editing is switched off before the picker opens, and the adapter's multiSelect
                // flag is handed to onDialogPicker.
                mediaHolder.adapter.setEditing(false);
                listener.onDialogPicker(mediaHolder.adapter.multiSelect);
                return;
            }
            case 1: {
                EditDislikeHolder dislikeHolder = (EditDislikeHolder) holder;
                DislikeAdapter.DislikeRow row = (DislikeAdapter.DislikeRow) data;
                // The toggle runs only while the ignore container is visible; a click at any other
                // time does nothing.
                if (dislikeHolder.ignoreContainer.getVisibility() == View.VISIBLE) {
                    // The buttons are set from the old ignored value and the listener gets its
                    // negation, both before the flag flips; e.g. ignored false makes the listener
                    // get true, then ignored becomes true.
                    dislikeHolder.setIgnoreButtonsVisible(dislikeHolder.ignored);
                    EditFollowSearchAdapter.OnFollowClickListener listener = dislikeHolder.followClickListener;
                    if (listener != null) {
                        listener.onDisableDislike(row.getDislike(), !dislikeHolder.ignored);
                    }
                    // The flag flips even when no listener is set, so local state can change
                    // without any listener seeing it.
                    dislikeHolder.ignored = !dislikeHolder.ignored;
                }
                return;
            }
            default: {
                FeedProfileCommentHolder commentHolder = (FeedProfileCommentHolder) holder;
                FeedModel model = (FeedModel) data;
                // Both the object and its user are checked, so a feed item with no author ignores
                // the click.
                if (model.getObject() != null && model.getObject().getUser() != null) {
                    commentHolder.listener.onShowProfile(model.getObject().getUser().getId());
                }
            }
        }
    }
}
