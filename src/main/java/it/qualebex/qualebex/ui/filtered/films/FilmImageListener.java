/*
 * Handles image loads for film grid cells. When a load fails, it shows the film's title on the
 * holder, but only if the holder still displays the same film.
 */
package it.qualebex.qualebex.ui.filtered.films;

import android.view.View;

import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.utils.ImageLoader;

public final class FilmImageListener implements ImageLoader.ImageLoadListener
{
    public final ContentDetails details;
    public final FilmsAdapter.FilmHolder holder;

    public FilmImageListener(FilmsAdapter.FilmHolder holder, ContentDetails contentDetails) {
        this.holder = holder;
        this.details = contentDetails;
    }

    @Override
    public void onSuccess()
    { }

    @Override
    public void onError() {
        // Holders are recycled, and onBindViewHolder tags each one with its current item.
        // Comparing ids drops a late failure from a film this holder no longer shows.
        if (!details.getId().equals(((ContentDetails) holder.itemView.getTag()).getId()))
            return;

        holder.titleView.setVisibility(View.VISIBLE);
    }
}
