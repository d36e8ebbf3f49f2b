/*
 * Shows a content item's header image: the constructor finds the image view, and load puts the
 * mid-quality landscape image in it and makes it clickable through an AvatarClickListener. With no
 * image, the view and its click listener are left as they were.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.view.View;
import android.widget.ImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import clicks.AvatarClickListener;

public class FeedImageViewController {

    public final ImageView headImage;

    public FeedImageViewController(View contentView) {
        this.headImage = contentView.findViewById(R.id.feed_head_image);
    }

    public void load(ContentDetails contentDetails) {
        if(contentDetails.getImage() != null) {
            ImageLoader.load(contentDetails.getImage().getLandscape(ContentImage.Quality.MID), this.headImage);
            this.headImage.setOnClickListener(new AvatarClickListener(contentDetails, 3));
        }
    }
}
