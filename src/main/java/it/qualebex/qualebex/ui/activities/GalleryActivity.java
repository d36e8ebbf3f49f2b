/*
 * Shows a list of ContentImage items full screen, one swipeable page per image, with a "current /
 * total" counter in the header. The static start overloads put the list and the start index into
 * the Intent, and onCreate reads them back. onCreate then attaches the adapter and registers the
 * counter callback, and only after that jumps to the start index. The adapter and the counter both
 * read the one images field, so the list must be set before either is used.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Galleria a schermo intero delle immagini di un contenuto.
 */
public class GalleryActivity extends CoreActivity {

    /**
     * Extra keys shared by start and onCreate; both sides must use the same constant or the list
     * and index are not found.
     */
    public static final String IMAGES_KEY = "gallery.images";
    public static final String POSITION_KEY = "gallery.position";

    public ArrayList<ContentImage> images;
    public ViewPager2 pager;
    public TextView counter;

    /**
     * Single-image shortcut: the image is wrapped in a one-element list opened at index 0, so the
     * counter reads "1 / 1".
     */
    public static void start(ContentImage image, Context context) {
        ArrayList<ContentImage> images = new ArrayList<>();
        images.add(image);
        start(images, 0, context);
    }

    public static void start(ArrayList<ContentImage> images, int position, Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        // putParcelableArrayListExtra takes a list of Parcelable items, so ContentImage has to
        // stay Parcelable for this line to compile.
        intent.putParcelableArrayListExtra(IMAGES_KEY, images);
        intent.putExtra(POSITION_KEY, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_gallery);

        // Read before setAdapter, because getItemCount, onBindViewHolder and the page callback all
        // read this list.
        images = getIntent().getParcelableArrayListExtra(IMAGES_KEY);
        findViewById(R.id.act1_header_back).setOnClickListener(v -> finish());
        counter = findViewById(R.id.act1_header_title);

        pager = findViewById(R.id.act1_gallery_pager);
        pager.setAdapter(new GalleryAdapter());
        // Registered before setCurrentItem so that the jump to the start page can update the
        // counter. The counter is 1-based: position 2 of 5 images shows "3 / 5".
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                counter.setText((position + 1) + " / " + images.size());
            }
        });
        // Index 0 is used when the extra is missing; false jumps directly without scrolling
        // through the pages in between.
        pager.setCurrentItem(getIntent().getIntExtra(POSITION_KEY, 0), false);
    }

    /**
     * Inner (non-static) class so it can read the activity's images field; it creates one page per
     * image.
     */
    public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageHolder> {

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // ViewPager2 requires every page to fill the whole pager, hence MATCH_PARENT in both
            // directions.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new ImageHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            // Holders are recycled, so every bind loads the image for the new position into the
            // reused ImageView.
            ImageLoader.load(images.get(position), holder.imageView);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        public class ImageHolder extends RecyclerView.ViewHolder {
            public final ImageView imageView;

            public ImageHolder(ImageView imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }
}
