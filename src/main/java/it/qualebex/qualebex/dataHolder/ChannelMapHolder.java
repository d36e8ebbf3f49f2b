/*
 * Binds the channel-map row. The constructor looks up two image containers, two subtitles and two
 * descriptions once. bind picks a "neighborhood" channel from the list and wires each of the six
 * views to a click listener: three are built from the full channel list and three from the picked
 * channel.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.ui.listeners.FollowClickListener;

import app.clicklisteners.MapChannelClickListener;
import app.clicklisteners.DislikeNotificationClickListener;
import app.clicklisteners.ProfileLikeClickListener;
import app.clicklisteners.MapEmailClickListener;
import app.clicklisteners.RecommendationClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.List;

/**
 * Data holder per la mappa dei canali
 */

public class ChannelMapHolder extends RecyclerView.ViewHolder
{

    /**
     * Views are looked up once in the constructor, so bind only attaches listeners and does no
     * view lookups.
     */
    public final View                      container1, container2;
    public final QualeBexTextView          subtitle1, subtitle2, desc1, desc2;
    public final ChannelsAdapter.OnChannelClickListener clickListener;

    public ChannelMapHolder(ViewGroup parent, @NonNull ChannelsAdapter.OnChannelClickListener clickListener)
    {
        super(ViewHolderInflater.inflate(parent, R.layout.item_channel_map, parent, false));
        this.container1 = this.itemView.findViewById(R.id.channel_map_image_container_1);
        this.container2 = this.itemView.findViewById(R.id.channel_map_image_container_2);
        this.subtitle1 = this.itemView.findViewById(R.id.channel_map_subtitle_1);
        this.subtitle2 = this.itemView.findViewById(R.id.channel_map_subtitle_2);
        this.desc1 = this.itemView.findViewById(R.id.channel_map_desc_1);
        this.desc2 = this.itemView.findViewById(R.id.channel_map_desc_2);
        this.clickListener = clickListener;
    }

    public void bind(List<Channel> channels)
    {
        // Starts from an empty Channel so the three map listeners still get an object when no
        // channel in the list has type "neighborhood".
        Channel map = new Channel();
        // The loop does not stop at a match, so with several "neighborhood" channels the last one
        // wins; the comparison ignores letter case.
        for ( Channel c : channels ) {
            if (c.getType().equalsIgnoreCase("neighborhood"))
                map = c;
        }
        final Channel map2 = map;
        // Listeners are replaced on every bind, so a recycled row never keeps references to the
        // previous list or channel.
        this.container1.setOnClickListener(new FollowClickListener(this, channels, 1));
        this.container2.setOnClickListener(new MapChannelClickListener(this, map2, 0));
        this.subtitle1.setOnClickListener(new MapEmailClickListener(this, channels, 0));
        this.subtitle2.setOnClickListener(new ProfileLikeClickListener(this, map2, 0));
        this.desc1.setOnClickListener(new RecommendationClickListener(this, channels, 0));
        this.desc2.setOnClickListener(new DislikeNotificationClickListener(this, map2, 0));
    }
}
