/*
 * Shows a list of content details, each row with its title and a mid-quality landscape image, and
 * opens the tapped item's content page under the related-articles analytics category. Binding and
 * the row click handler both index into the same items list that the adapter exposes. The isLight
 * flag only chooses which of two row layouts is inflated, and it stays fixed for the adapter's
 * lifetime.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lista orizzontale degli articoli correlati; la versione "light" e' quella su sfondo chiaro.
 */
public class RelatedAdapter extends RecyclerView.Adapter<RelatedAdapter.RelatedHolder> {

    public final boolean isLight;
    /**
     * Callers fill or replace this list directly, and the adapter issues no notify calls of its
     * own, so whoever changes it must notify before the next layout pass.
     */
    public List<ContentDetails> items = new ArrayList<>();

    public RelatedAdapter(boolean isLight) {
        this.isLight = isLight;
    }

    @NonNull
    @Override
    public RelatedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen once per adapter, not per view type, so every row of one adapter
        // uses the same layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(isLight ? R.layout.inv1_item_related_light : R.layout.inv1_item_related, parent, false);
        return new RelatedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RelatedHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RelatedHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;
        public final TextView titleView;

        public RelatedHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.related_image);
            // The click handler set below reads the adapter position at tap time instead of
            // capturing it now, because a holder is reused for different rows.
            titleView = itemView.findViewById(R.id.related_title);
            // 8: Related
            itemView.setOnClickListener(v -> ContentActivity.open(items.get(getBindingAdapterPosition()), QualeBexAnalytics.CN_ANALYTICS_CAT_RELATED, v.getContext()));
        }

        public void bind(ContentDetails details) {
            titleView.setText(details.getTitle());
            // The image is cleared first so that a recycled row whose new item has no image stops
            // showing the previous item's picture.
            imageView.setImageDrawable(null);
            if (details.getImage() != null) {
                ImageLoader.load(details.getImage().getLandscape(ContentImage.Quality.MID), imageView);
            }
        }
    }
}
