/*
 * Row holder that attaches click handling to six views: two image containers, two subtitles and
 * two descriptions. bind gives every one of them a listener of a different type, each built with
 * this holder, the same channel list and index 0. bind sets no text or images itself.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.clicklisteners.TagFeedClickListener;
import app.clicklisteners.FollowIgnoreClickListener;
import app.clicklisteners.FeedFollowClickListener;
import app.clicklisteners.ChannelVideoClickListener;
import app.clicklisteners.ChannelTypeClickListener;
import app.clicklisteners.TagFollowClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.List;

public class ChannelEventHolder extends RecyclerView.ViewHolder {

    public final ChannelsAdapter.OnChannelClickListener listener;

    /**
     * The image containers are kept as plain Views; only their click listeners change here.
     */
    public final View imageContainer1, imageContainer2;
    public final QualeBexTextView subtitle1View, subtitle2View;
    /**
     * All six views must exist in item_channel_events, because the findViewById results are used
     * without a null check.
     */
    public final QualeBexTextView desc1View, desc2View;

    public ChannelEventHolder(@NonNull final ViewGroup parent, @NonNull final ChannelsAdapter.OnChannelClickListener listener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_channel_events, parent, false));
        this.listener = listener;
        this.imageContainer1 = this.itemView.findViewById(R.id.channel_events_image_container_1);
        this.imageContainer2 = this.itemView.findViewById(R.id.channel_events_image_container_2);
        this.subtitle1View = this.itemView.findViewById(R.id.channel_events_subtitle_1);
        this.subtitle2View = this.itemView.findViewById(R.id.channel_events_subtitle_2);
        this.desc1View = this.itemView.findViewById(R.id.channel_events_desc_1);
        this.desc2View = this.itemView.findViewById(R.id.channel_events_desc_2);
    }

    /**
     * Each call creates six new listeners and replaces those set by any earlier bind of this
     * holder.
     */
    public void bind(@NonNull final List<Channel> channels) {
        this.subtitle1View.setOnClickListener(new ChannelVideoClickListener(this, channels, 0));
        this.subtitle2View.setOnClickListener(new TagFeedClickListener(this, channels, 0));
        this.desc1View.setOnClickListener(new TagFollowClickListener(this, channels, 0));
        this.desc2View.setOnClickListener(new FeedFollowClickListener(this, channels, 0));
        this.imageContainer1.setOnClickListener(new ChannelTypeClickListener(this, channels, 0));
        this.imageContainer2.setOnClickListener(new FollowIgnoreClickListener(this, channels, 0));
    }

}
