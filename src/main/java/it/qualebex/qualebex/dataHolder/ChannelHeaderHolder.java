/*
 * Header row for a Channel: it shows the latest item title and a landscape image, and marks the
 * header with a tinted ring and a looping fade animation. The constructor attaches one
 * ChannelHeaderClickListener with index 1. bind tags the row with its Channel and redraws
 * everything else.
 */
package it.qualebex.qualebex.dataHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import actions.ChannelHeaderClickListener;

public class ChannelHeaderHolder extends RecyclerView.ViewHolder {

    public static final int VIEW_TYPE = 0;

    public final ChannelsAdapter.OnChannelClickListener listener;

    public final ImageView headerImage;
    public final QualeBexTextView subtitleView;

    public ChannelHeaderHolder(@NonNull final ViewGroup parent, @NonNull final ChannelsAdapter.OnChannelClickListener listener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_channel_header, parent, false));
        this.listener = listener;
        this.headerImage = this.itemView.findViewById(R.id.channel_latest_header_image);
        this.subtitleView = this.itemView.findViewById(R.id.channel_header_subtitle);
        // Set once when the holder is made, so rebinding leaves the listener unchanged; only the
        // tag changes.
        this.itemView.setOnClickListener(new ChannelHeaderClickListener(this, 1));
    }

    public void bind(final Channel item) {
        this.itemView.setTag(item);
        this.subtitleView.setText(item.getLastItemTitle());

        // The icon views are looked up on each bind rather than cached in fields like headerImage.
        final Context context = this.itemView.getContext();
        final View headerContainer = this.itemView.findViewById(R.id.channel_header_icon_container);
        // Both icon views are made visible on every bind, so a recycled row shows them whatever
        // state they were left in.
        headerContainer.setVisibility(View.VISIBLE);
        final ImageView headerIcon = this.itemView.findViewById(R.id.channel_header_icon);
        headerIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.oval_stroke_white));
        headerIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));

        // A new Animation is loaded and started on each bind, so the fade restarts from its
        // beginning.
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_in_out_infinite);
        final ImageView headerAnim = this.itemView.findViewById(R.id.channel_header_icon_animated);
        headerAnim.setVisibility(View.VISIBLE);
        headerAnim.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
        headerAnim.startAnimation(animation);

        // The image is loaded last, in medium-quality landscape form.
        ImageLoader.load(new ContentImage(item.getImageUrl()).getLandscape(ContentImage.Quality.MID), this.headerImage);
    }

}
