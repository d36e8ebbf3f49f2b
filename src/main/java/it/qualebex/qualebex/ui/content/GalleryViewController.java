/*
 * Shows a content gallery as a horizontal strip of images under an optional title. The constructor
 * finds the gallery container inside a parent view and gives its recycler a horizontal layout.
 * loadGallery then fills the title and attaches a fresh ImageAdapter over the gallery's image
 * list. Each image cell loads the mid-quality landscape version of its image and reports clicks
 * through HolderClickListener.
 */
package it.qualebex.qualebex.ui.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import listeners.HolderClickListener;

public class GalleryViewController {

    public final RecyclerView recyclerView;
    public final TextView title;

    /**
     * The parent must contain a view_gallery container that holds both the recycler and the title
     * view; items are laid out from start to end, not reversed.
     */
    public GalleryViewController(View parent) {
        View root = parent.findViewById(R.id.view_gallery);
        recyclerView = root.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false));
        title = root.findViewById(R.id.title);
    }

    /**
     * A null or empty gallery title leaves whatever text the title view already shows. A new
     * adapter is built on every call, so loading another gallery replaces the whole strip.
     */
    public void loadGallery(ContentGallery gallery) {
        if (gallery.getTitle() != null && !gallery.getTitle().isEmpty())
            title.setText(gallery.getTitle());
        recyclerView.setAdapter(new ImageAdapter(gallery.getImages()));
    }


    public static final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

        /**
         * The list passed in is kept by reference, and both the item count and binding read from
         * it directly.
         */
        public final ArrayList<ContentImage> images;

        public ImageAdapter(ArrayList<ContentImage> images) {
            this.images = images;
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            ContentImage image = this.images.get(position);
            holder.bind(image);
        }

        public final class ImageHolder extends RecyclerView.ViewHolder {

            public final ImageView imageView;

            public ImageHolder(ViewGroup parent) {
                super(ViewHolderInflater.inflate(parent, R.layout.view_gallery_item_small, parent, false));
                imageView = itemView.findViewById(R.id.image);
                // The listener is set on the image view rather than the whole item, and it
                // receives this holder together with the value 2.
                imageView.setOnClickListener(new HolderClickListener(this, 2));
            }

            public void bind(ContentImage image) {
                ImageLoader.load(image.getLandscape(ContentImage.Quality.MID), imageView);
            }

        }

    }

}
