/*
 * Shows films as image cells in a grid. Items live in a plain list that FilmsFragment fills with
 * addAll and empties with clear. On bind the title is hidden. It shows again when the film has no
 * image, or when FilmImageListener reports that the image failed to load for the same film.
 */
package it.qualebex.qualebex.ui.filtered.films;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.ui.listeners.ToolbarSkipClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FilmsAdapter extends RecyclerView.Adapter<FilmsAdapter.FilmHolder>
{
    /**
     * Raw list: every element must be a ContentDetails, since onBindViewHolder casts each one.
     */
    public ArrayList items = new ArrayList();

    /**
     * Neither addAll nor clear notifies RecyclerView. FilmsFragment calls notifyAdapter after
     * adding.
     */
    public void addAll(List<ContentDetails> contents) {
        items.addAll(contents);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public FilmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilmHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FilmHolder holder, int position)
    {
        ContentDetails item = (ContentDetails) items.get(position);
        // The tag records which film this holder now shows. FilmImageListener reads it to ignore
        // stale load errors.
        holder.itemView.setTag(item);

        // Title
        holder.titleView.setVisibility(View.GONE);
        // The text is set even while the title is hidden, so it is ready if the image later fails.
        holder.titleView.setText(item.getTitle());

        // Image
        holder.imageView.setImageDrawable(null);
        // Loads the mid-quality original-ratio image with a listener tied to this holder and item.
        // With no image, the title is shown right away.
        if (item.getImage() != null)
        {
            FilmImageListener listener = new FilmImageListener(holder, item);
            ImageLoader.load(item.getImage().getOriginal(ContentImage.Quality.MID), holder.imageView, listener);
        }
        else{
            holder.titleView.setVisibility(View.VISIBLE);
        }
    }

    public final class FilmHolder extends RecyclerView.ViewHolder
    {
        public final ImageView imageView;
        public final TextView titleView;

        public FilmHolder(ViewGroup parent)
        {
            super(ViewHolderInflater.inflate(parent, R.layout.item_film, parent, false));
            // Clicks are taken on the click_view child of the inflated layout.
            itemView.findViewById(R.id.click_view).setOnClickListener(new ToolbarSkipClickListener(this, 3));
            imageView = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.film_title);
        }
    }
}
