/*
 * Row holder showing one Channel's title in a QualeBexTextView, using the same item_channel layout
 * and view id as ChannelDetailHolder.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import clicks.AddressClickListener;

public class ChannelHolder extends RecyclerView.ViewHolder {

    /**
     * Same value as the VIEW_TYPE of the other channel holders.
     */
    public static final int VIEW_TYPE = 0;

    public final ChannelsAdapter.OnChannelClickListener listener;

    public final QualeBexTextView titleView;

    public ChannelHolder(@NonNull final ViewGroup parent, @NonNull final ChannelsAdapter.OnChannelClickListener listener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_channel, parent, false));
        this.listener = listener;
        this.titleView = this.itemView.findViewById(R.id.channel_list_item);
        // Attached once with this holder and index 2. bind only updates the tag and title, so the
        // listener stays the same across rebinds.
        this.itemView.setOnClickListener(new AddressClickListener(this, 2));
    }

    public void bind(final Channel item) {
        this.itemView.setTag(item);
        this.titleView.setText(item.getTitle());
    }

}
