/*
 * Sets up a horizontal image gallery in a ViewPager, with neighbouring pages peeking in and a
 * "current/total" text indicator. The constructor looks up the pager and indicator in the given
 * view. loadGallery then sizes the margins from the screen, wires the indicator to page changes
 * and fills a FeedGalleryAdapter with the gallery's images.
 */
package it.qualebex.qualebex.ui.feed.controller;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentGallery;
import it.qualebex.qualebex.ui.feed.adapter.FeedGalleryAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class FeedGalleryViewController {

    public final QualeBexTextView indicatorText;
    public final ViewPager pager;

    public FeedGalleryViewController(View galleryView) {
        this.pager = galleryView.findViewById(R.id.pager);
        this.indicatorText = galleryView.findViewById(R.id.feed_gallery_indicators);
    }

    /**
     * The pager's context must be an Activity, since the screen width is read from its window
     * manager.
     */
    public void loadGallery(ContentGallery gallery) {

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.pager.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half of a tenth of the screen width: on a 1080 px wide screen, 108 / 2 = 54 px.
        int offsetX = (metrics.widthPixels / 10) / 2;

        this.pager.setOffscreenPageLimit(2);
        // Adds 8 units scaled by xdpi/160 to offsetX: with xdpi 420, 420/160 * 8 = 21, so the
        // margin is 54 + 21 = 75 px.
        this.pager.setPageMargin(offsetX + Math.round((this.pager.getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT) * 8));
        // With clipping off, pages beside the current one stay visible in the padding, and the
        // offscreen limit of 2 keeps two pages on each side built.
        this.pager.setClipToPadding(false);
        this.pager.setClipChildren(false);
        this.pager.setFadingEdgeLength(30);
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so the third page shows "3/N".
                indicatorText.setText(String.format("%s/%s", position + 1, gallery.getImages().size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.indicatorText.setText(String.format("%s/%s", 1, gallery.getImages().size()));
        FeedGalleryAdapter adapter = new FeedGalleryAdapter();
        this.pager.setAdapter(adapter);
        this.pager.setCurrentItem(0);
        // The adapter is attached empty and only then given the images.
        adapter.setImages(gallery.getImages());
    }
}
