/*
 * Handles two click actions by kind. Kind 0 passes a search string to a bottom sheet's item
 * listener. Any other kind opens a comment author's profile when the author has an id.
 */
package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.dataHolder.BottomSheetSearchHolder;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;

public final class SearchAndProfileClickListener implements View.OnClickListener {

    // Selects which click action onClick performs.
    public final int kind;
    /**
     * A String for kind 0, a CommentAuthor otherwise.
     */
    public final Object data;
    /**
     * A BottomSheetSearchHolder for kind 0, a CommentHolder otherwise.
     */
    public final RecyclerView.ViewHolder holder;

    public SearchAndProfileClickListener(RecyclerView.ViewHolder viewHolder, Object obj, int page) {
        this.kind = page;
        this.holder = viewHolder;
        this.data = obj;
    }




    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                BottomSheetSearchHolder viewHolder = (BottomSheetSearchHolder) this.holder;
                String tag = (String) this.data;
                viewHolder.listener.onItemClick(tag);
                return;
            }
            default: {
                CommentHolder commentHolder = (CommentHolder) this.holder;
                CommentAuthor author = (CommentAuthor) this.data;
                // An author whose id is null or empty produces no call.
                if (author.getId() != null && !author.getId().isEmpty()) {
                    commentHolder.clickListener.onProfileClick(author);
                    return;
                }
                return;
            }
        }
    }
}
