/*
 * Handles the reply to an edit of one of the user's comments in a
 * ScrollContentAndCommentsFragment. On success it hides the progress indicator, writes the new
 * text into the held Comment, refreshes that comment's row and resets the reply state. On error it
 * hides the progress and shows a generic error toast, and the comment keeps its old text.
 */
package app.callbacks;

import android.widget.Toast;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;

/**
 * Response of the edit of a comment of the user in {@link ScrollContentAndCommentsFragment}:
 * updates the comment text in the list and leaves the edit mode.
 */
public final class CommentEditCallback implements CoreController.ParsedResponse<Comment> {
    public final ScrollContentAndCommentsFragment fragment;
    public final Comment comment;
    public final String text;
    public final int position;

    public CommentEditCallback(ScrollContentAndCommentsFragment fragment, Comment comment, String text, int position) {
        this.fragment = fragment;
        this.comment = comment;
        this.text = text;
        this.position = position;
    }

    @Override
    public void onSuccess(Comment response) {
        // The progress indicator is hidden only when the fragment has a content activity; the
        // callback still runs without one.
        if (fragment.contentActivity != null)
            fragment.contentActivity.showProgress(false);
        // The text goes into the model first, so the row refreshed at position binds the edited
        // text.
        comment.setContent(text);
        fragment.commentsAdapter.updateComment(position);
        ScrollContentAndCommentsFragment.resetReplyState(fragment);
    }

    @Override
    public void onError(String message) {
        if (fragment.contentActivity != null)
            fragment.contentActivity.showProgress(false);
        Toast.makeText(fragment.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }
}
