/*
 * Shows one media item chosen for a new post. The constructor finds the thumbnail, two labels and
 * the remove button. displayImage fills the thumbnail according to the media type and sets the
 * remove button's visibility, while the two label methods show or remove their label
 * independently.
 */
package it.qualebex.qualebex.dataHolder;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.ui.utils.ImageConverter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * hold the media list aligned with the media choosed to publish
 */

public class NewContentMediaHolder extends RecyclerView.ViewHolder
{

    public final ImageView             thumbnail;
    public final QualeBexTextView      headLabel, videoLabel;
    public final View                  removeButton;

    public NewContentMediaHolder(View itemView) {
        super(itemView);
        this.thumbnail = itemView.findViewById(R.id.item_new_content_media_img);
        this.headLabel = itemView.findViewById(R.id.item_new_content_head);
        this.videoLabel = itemView.findViewById(R.id.item_new_content_video);
        this.removeButton = itemView.findViewById(R.id.item_new_content_remove);
    }

    public void displayImage(@NonNull NewContentMediaAdapter.NewMedia media, boolean canRemove)
    {
        // Type 1 is treated as a video: a frame thumbnail is built from the file path and passed
        // through ImageConverter before display. Every other type is loaded as an image.
        if ( media.type == 1 ) {
            Bitmap source = ThumbnailUtils.createVideoThumbnail(media.path, 1);
            Bitmap bitmap = ImageConverter.getRoundedCornerBitmap(source, 100);
            this.thumbnail.setImageBitmap(bitmap);
        }
        else {
            Log.d("NewContentMedia", media.path);
            // An empty path shows the bundled placeholder drawable through Glide instead of
            // calling ImageLoader.
            if ( media.path.isEmpty() ) {
                Glide.with(this.itemView.getContext()).load(R.drawable.img_placeholder).into(this.thumbnail);
            }
            else {

                ImageLoader.load(media.path, this.thumbnail);
            }
        }
        // Set on every call, so a recycled row does not keep the previous item's remove-button
        // state.
        this.removeButton.setVisibility(canRemove ? View.VISIBLE : View.GONE);
    }

    public void displayHeadLabel(boolean headLabel) {
        this.headLabel.setVisibility(headLabel ? View.VISIBLE : View.GONE);
    }

    public void displayVideoLabel(boolean videoLabel) {
        this.videoLabel.setVisibility(videoLabel ? View.VISIBLE : View.GONE);
    }

}
