/*
 * Holds one slide of the head pager: the image it shows, an optional video or web address, and the
 * click listener that gets the item back. While the slide is on screen, HeadPagerAdapter fills in
 * playerView and player.
 */
package it.qualebex.qualebex.ui.content.head;

import android.view.View;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

public final class HeadItem {
    public final ItemClickListener listener;

    public View playerView;
    public AutoVideoPlayer player;

    public ContentImage image;
    public ContentVideo video;
    public String webUrl;

    public HeadItem(ItemClickListener clickListener, String webUrl, ContentImage image) {
        listener = clickListener;
        this.image = image;
        this.webUrl = webUrl;
    }

    public HeadItem(ItemClickListener clickListener, ContentMedia contentMedia) {
        this.listener = clickListener;

        // A media object that is neither a ContentImage nor a ContentVideo leaves both image and
        // video null.
        if (contentMedia instanceof ContentImage)
            this.image = (ContentImage) contentMedia;
        else if (contentMedia instanceof ContentVideo) {
            this.video = (ContentVideo) contentMedia;
            // A video item also keeps its thumbnail in image, and instantiateItem passes it to the
            // player with the SD video address.
            this.image = this.video.getThumb();
        }
    }

    public interface ItemClickListener {
        void onClick(HeadItem headItem);
    }
}
