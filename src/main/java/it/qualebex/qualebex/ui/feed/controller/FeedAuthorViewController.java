/*
 * Fills the author header of a feed item. bind takes the author from the content details and asks
 * UserCtrl for that author's profile. When the profile arrives, it writes the name, the place
 * line, the picture or a text placeholder, and the click handlers. The response callback is an
 * AuthorHolder, whose controller field lets the click listeners built inside it reach this
 * controller and its views. No view is touched until the profile request reports success.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import callbacks.PlaceholderImageCallback;
import app.clicklisteners.BlockProfileClickListener;
import app.ui.listeners.AddressCloseClickListener;
import app.ui.listeners.ConfirmClickListener3;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.comment.CommentAuthor;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

public class FeedAuthorViewController {

    /**
     * Each bind call replaces this, and the profile callback reads it again for the magazine and
     * author URLs.
     */
    public Author author;

    public final View view;

    // UI refs
    public final View userContainer;
    public final AppCompatImageView topMenu;
    public final QualeBexTextView nameView;
    public final QualeBexTextView zoneView;
    public final QualeBexTextView placeholderNameView;
    public final AppCompatImageView imageView;

    public FeedDialogViewCtrl dialogViewCtrl;
    public final UserCtrl userCtrl;

    /**
     * Views are looked up once from the item layout, and the profile image view must be an
     * ImageViewWithMask for the masked load in bind to work.
     */
    public FeedAuthorViewController(View itemView, UserCtrl userCtrl, FeedDialogViewCtrl dialogViewCtrl) {
        view = itemView;
        userContainer = itemView.findViewById(R.id.feed_content_user_container);
        topMenu = itemView.findViewById(R.id.profile_top_menu);
        View pictureContainer = itemView.findViewById(R.id.profile_picture_container);
        View infoUser = itemView.findViewById(R.id.user_info_container);
        nameView = itemView.findViewById(R.id.profile_name);
        zoneView = itemView.findViewById(R.id.profile_zone);
        placeholderNameView = itemView.findViewById(R.id.profile_placeholder_name);
        imageView = itemView.findViewById(R.id.profile_image);
        AppCompatImageView placeholderImageView = itemView.findViewById(R.id.feed_placeholder_image);

        this.dialogViewCtrl = dialogViewCtrl;
        this.userCtrl = userCtrl;
    }

    public void bind(ContentDetails contentDetails) {
        author = contentDetails.getAuthor();
        // All view updates happen inside this callback, and a null profile leaves every view
        // unchanged except the top menu listener.
        userCtrl.getAuthorProfile(author.getId(), new AuthorHolder() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to CommentAuthor, so a response of any other type throws
                // here.
                CommentAuthor commentAuthor = (CommentAuthor) response;
                if (commentAuthor != null) {
                    nameView.setText(commentAuthor.getName());

                    // With no zone, the line shows only the city; otherwise city and zone are
                    // joined, so "Roma" and "Centro" give "Roma - Centro".
                    if (commentAuthor.getZone() == null || commentAuthor.getZone().isEmpty()) {
                        zoneView.setText(commentAuthor.getCity());
                    } else {
                        zoneView.setText(String.format("%s - %s", commentAuthor.getCity(), commentAuthor.getZone()));
                    }

                    // A magazine URL on the content author takes priority, and only without one is
                    // the profile picture or placeholder used.
                    if (author.getMagazineUrl() != null) {
                        ImageLoader.load(author.getMagazineUrl(), imageView);
                    } else {
                        if (commentAuthor.isHasPicture()) {
                            ImageLoader.loadUrlWithMask(commentAuthor.getPictureUrl(), R.drawable.placeholder_mask_40, (ImageViewWithMask) imageView, new PlaceholderImageCallback(FeedAuthorViewController.this, commentAuthor.getTitle()));
                        } else {
                            // no image
                            String text = UserUtils.getAuthorPlaceholder(commentAuthor.getTitle());
                            placeholderNameView.setText(text);
                            imageView.setVisibility(View.GONE);
                            placeholderNameView.setVisibility(View.VISIBLE);

                        }
                    }

                    // Profile clicks need a non-empty profile id; otherwise an author URL, if
                    // present, gets a different listener, and with neither the container keeps
                    // whatever listener it had before.
                    if (commentAuthor.getId() != null && !commentAuthor.getId().isEmpty()) {
                        userContainer.setOnClickListener(new BlockProfileClickListener(this, commentAuthor, 1));
                    } else {
                        if (author.getAuthorUrl() != null && !author.getAuthorUrl().isEmpty())
                            userContainer.setOnClickListener(new ConfirmClickListener3(this, 5));
                    }
                }

                // This sits outside the null check, so the top menu gets its listener on every
                // successful response, even one with a null profile.
                topMenu.setOnClickListener(new AddressCloseClickListener(this, 5));
            }

            // A failure leaves every view as it was before bind.
            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Callback del profilo autore: tiene il riferimento al controller per i click sull'autore
     */
    public abstract class AuthorHolder implements CoreController.ParsedResponse {
        /**
         * Holds the outer controller so that listeners given this callback as their context in
         * onSuccess can reach the author views.
         */
        public final FeedAuthorViewController controller = FeedAuthorViewController.this;
    }

}
