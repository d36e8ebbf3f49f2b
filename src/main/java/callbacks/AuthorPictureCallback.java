/*
 * Image load listener for a comment author's picture in a CommentHolder. Success shows the image
 * and hides the placeholder. Failure fills the placeholder with the text UserUtils derives from
 * the author's name, hides the image and shows the placeholder.
 */
package callbacks;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Caricamento della foto dell'autore di un commento: se fallisce mostra le iniziali.
 */
public final class AuthorPictureCallback implements ImageLoader.ImageLoadListener {
    public final CommentHolder holder;
    public final AppCompatImageView imageView;
    public final CommentAuthor author;

    public AuthorPictureCallback(CommentHolder holder, AppCompatImageView imageView, CommentAuthor author) {
        this.holder = holder;
        this.imageView = imageView;
        this.author = author;
    }

    @Override
    public final void onSuccess() {
        // Both outcomes set the visibility of both views, so a holder that got an earlier result
        // ends up consistent.
        this.holder.placeholderName.setVisibility(View.GONE);
        this.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError() {
        this.holder.placeholderName.setText(UserUtils.getAuthorPlaceholder(this.author.getName()));
        this.imageView.setVisibility(View.GONE);
        this.holder.placeholderName.setVisibility(View.VISIBLE);
    }
}
