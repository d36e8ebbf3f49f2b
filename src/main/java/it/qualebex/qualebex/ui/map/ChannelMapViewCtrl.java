/*
 * Controls the card for one selected content on the channel map: bind fills the title and image
 * and shows the card, and hide drops the held content and hides it. Clicks on the card, on its
 * position button and on its close button go to listener objects built with this controller.
 */
package it.qualebex.qualebex.ui.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.listeners.ContentClickListener;
import app.ui.listeners.FilterContentClickListener;
import app.ui.listeners.FormClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.utils.ImageLoader;

/**
 * Scheda dell'articolo selezionato sulla mappa dei canali
 */
public class ChannelMapViewCtrl {

    public final View root;
    public final ImageView imageView;
    public final TextView titleView;

    public ContentDetails details;
    public ActionListener actionListener;

    public ChannelMapViewCtrl(View root, ActionListener actionListener) {
        this.root = root;
        this.actionListener = actionListener;
        imageView = root.findViewById(R.id.channel_map_article_image);
        titleView = root.findViewById(R.id.channel_map_article_title);

        // apre l'articolo
        root.setOnClickListener(new FilterContentClickListener(this, 4));
        // centra la mappa sull'articolo
        root.findViewById(R.id.channel_map_article_position).setOnClickListener(new ContentClickListener(this, 7));
        // chiude la scheda
        root.findViewById(R.id.channel_map_article_close).setOnClickListener(new FormClickListener(this, 5));
        // The card starts hidden until bind is called.
        root.setVisibility(View.GONE);
    }

    public void bind(ContentDetails details) {
        this.details = details;
        titleView.setText(details.getTitle());
        ImageLoader.load(details.getImage(), imageView, null);
        root.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // After hide, details is null while the card stays hidden.
        details = null;
        root.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return root.getVisibility() == View.VISIBLE;
    }

    /**
     * Receives requests to load a content, with or without its details, and to go back.
     */
    public interface ActionListener {
        void loadItem(ContentDetails details, boolean showDetails);

        void onBack();
    }
}
