/*
 * A row of the map content list inflated from item_map_list. bind stores the content, shows its
 * title and image, and gives the row a MapChannelClickListener built from this holder, the
 * OnClickListener and kind 2. ChannelMapActivity implements OnClickListener and is passed in from
 * its adapter.
 */
package it.qualebex.qualebex.ui.map;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.clicklisteners.MapChannelClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Riga della lista dei contenuti della mappa
 */
public class MapListHolder extends RecyclerView.ViewHolder {

    public final ImageView imageView;
    public final TextView titleView;

    /**
     * Kept on the holder, which is handed to the click listener, so the current item can be
     * reached from there.
     */
    public ContentDetails content;

    public MapListHolder(ViewGroup parent) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_map_list, parent, false));
        imageView = itemView.findViewById(R.id.map_list_image);
        titleView = itemView.findViewById(R.id.map_list_title);
    }

    public void bind(ContentDetails content, OnClickListener listener) {
        this.content = content;
        titleView.setText(content.getTitle());
        ImageLoader.load(content.getImage(), imageView, null);
        // A new listener is created on each bind, so a recycled row never keeps a stale content.
        itemView.setOnClickListener(new MapChannelClickListener(this, listener, 2));
    }

    public interface OnClickListener {
        void onClick(ContentDetails content);
    }
}
