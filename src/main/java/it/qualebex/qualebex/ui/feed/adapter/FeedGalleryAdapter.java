/*
 * Pages through a list of content images, one image per page, each loaded from its high-quality
 * landscape URL. setImages replaces the list and refreshes the pager. Each image's click handler
 * receives this adapter and the page position.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import listeners.GalleryImageClickListener;

public class FeedGalleryAdapter extends PagerAdapter {

    public final ArrayList<ContentImage> images;

    public FeedGalleryAdapter(){
        this.images = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // The page count follows the list directly, so an empty list gives no pages.
        return this.images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The inflated page view is itself the key returned by instantiateItem.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final LayoutInflater inflater = LayoutInflater.from(container.getContext());
        final View page = inflater.inflate(R.layout.view_gallery_item_feed, null);
        container.addView(page);
        // Every page uses the high-quality landscape variant of its image.
        final String imageUrl = this.images.get(position).getLandscape(ContentImage.Quality.HIGH);
        final AppCompatImageView image = page.findViewById(R.id.image_gallery);
        ImageLoader.load(imageUrl, image);
        // The position lets the listener know which image was tapped.
        image.setOnClickListener(new GalleryImageClickListener(this, position));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    /**
     * Copies the given images, so later changes to the caller's list do not affect the pager until
     * setImages is called again.
     */
    public void setImages(ArrayList<ContentImage> images){
        this.images.clear();
        this.images.addAll(images);
        this.notifyDataSetChanged();
    }
}
