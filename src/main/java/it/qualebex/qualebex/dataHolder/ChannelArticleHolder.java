/*
 * Row holder that shows the first two entries of a channel list under a fixed title. The
 * constructor looks up the title, two images, two subtitles and a button container once. bind
 * fills these views from the first two list entries and gives each a different click listener.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.clicklisteners.ChannelEventClickListener;
import app.clicklisteners.BlockProfileClickListener;
import app.clicklisteners.ChannelSelectClickListener;
import app.clicklisteners.ContentDialogClickListener;
import app.clicklisteners.SignInClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

public class ChannelArticleHolder extends RecyclerView.ViewHolder {

    /**
     * The same value, 0, is declared by ChannelDetailHolder, ChannelHeaderHolder and
     * ChannelHolder.
     */
    public static final int VIEW_TYPE = 0;

    public final ChannelsAdapter.OnChannelClickListener listener;

    public final QualeBexTextView titleView;
    public final ImageView image1View, image2View;
    public final QualeBexTextView subtitle1View, subtitle2View;
    public final LinearLayout buttonContainer;

    public ChannelArticleHolder(@NonNull final ViewGroup parent, @NonNull final ChannelsAdapter.OnChannelClickListener listener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_channel_articles, parent, false));
        this.listener = listener;
        this.titleView = this.itemView.findViewById(R.id.channel_events_title);
        this.image1View = this.itemView.findViewById(R.id.channel_events_image_1);
        this.image2View = this.itemView.findViewById(R.id.channel_events_image_2);
        this.subtitle1View = this.itemView.findViewById(R.id.channel_events_subtitle_1);
        this.subtitle2View = this.itemView.findViewById(R.id.channel_events_subtitle_2);
        this.buttonContainer = this.itemView.findViewById(R.id.channel_events_btn_container);
    }

    /**
     * light supplies the two shown entries and most listeners; channels is handed only to the
     * button container's listener.
     */
    public void bind(@NonNull final List<Channel> light, @NonNull final List<Channel> channels) {
        // The title is always the nazionalNews string resource, whatever the lists hold.
        this.titleView.setText(R.string.nazionalNews);

        // With fewer than two entries, nothing but the title is set here.
        if (light.size() >= 2) {
            this.subtitle1View.setText(light.get(0).getTitle());
            this.subtitle2View.setText(light.get(1).getTitle());

            // Each image URL is wrapped in ContentImage and loaded in its medium-quality landscape
            // form.
            ImageLoader.load(new ContentImage(light.get(0).getImageUrl()).getLandscape(ContentImage.Quality.MID), this.image1View);
            ImageLoader.load(new ContentImage(light.get(1).getImageUrl()).getLandscape(ContentImage.Quality.MID), this.image2View);

            // Five listener types, each given this holder, a list and index 0. All but this one
            // receive light rather than channels.
            this.buttonContainer.setOnClickListener(new ChannelSelectClickListener(this, channels, 0));
            this.subtitle1View.setOnClickListener(new BlockProfileClickListener(this, light, 0));
            this.subtitle2View.setOnClickListener(new ChannelEventClickListener(this, light, 0));
            this.image1View.setOnClickListener(new SignInClickListener(this, light, 0));
            this.image2View.setOnClickListener(new ContentDialogClickListener(this, light, 0));
        }
    }

}
