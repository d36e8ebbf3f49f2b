/*
 * Builds the media header of a content page and labels it with a category and a tag. load turns
 * ContentDetails into HeadItems, fills the ViewPager through HeadPagerAdapter and then either
 * binds labels with bindDetails or hides parts of the view. The controller is the click listener
 * of every item it creates, so taps open a web page in the browser, a fullscreen video or the
 * gallery. The adapter's items hold the players, so release must run when the header goes away.
 * setHeight sizes the root in dp.
 */
package it.qualebex.qualebex.ui.content.head;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.recommendations.RecommendationsLauncher;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class HeadViewController implements HeadItem.ItemClickListener {

    public final View root;
    public final View contentContainer;
    public final View indicatorsContainer;
    public final ViewPager pager;
    public final PageIndicatorView indicators;
    public final View categoryTagLayout;
    public final TextView categoryText;
    public final TextView tagText;

    public HeadPagerAdapter adapter;
    public ArrayList<ContentImage> galleryImages;

    public HeadViewController(View root) {
        this.root = root;
        contentContainer = root.findViewById(R.id.head_content_pager_container);
        pager = root.findViewById(R.id.pager);
        indicators = root.findViewById(R.id.indicators);
        // The indicators are linked to the pager before any adapter exists. They stay hidden until
        // load has more than one item.
        indicators.setViewPager(pager);
        indicatorsContainer = root.findViewById(R.id.indicators_container);
        indicatorsContainer.setVisibility(View.GONE);
        categoryTagLayout = root.findViewById(R.id.head_category_tag_layout);
        categoryText = root.findViewById(R.id.head_category_text);
        tagText = root.findViewById(R.id.head_tag_text);
    }

    /**
     * Upper-cases only the first character and leaves the rest untouched, so "milano rossa"
     * becomes "Milano rossa". The first branch returns an empty string unchanged.
     */
    public String capitalize(String string) {
        return (string.length() == 0) ? string.toUpperCase() : string.substring(0, 1).toUpperCase() + string.subSequence(1, string.length());
    }

    /**
     * A missing tag is never distinct. With no category, any present tag counts as distinct.
     * Otherwise the titles are compared ignoring case.
     */
    public boolean isDistinctTag(@Nullable Tag tag, @Nullable String tag2) {
        if (tag == null)
            return false;
        if (tag2 == null)
            return true;

        return !tag.getTitle().equalsIgnoreCase(tag2);
    }

    /**
     * Chooses the secondary label in this order of priority: zone, person, the first tag that
     * differs from the category, and then the city. The category label is the title of the first
     * category.
     */
    public void bindDetails(ContentDetails details) {
        // category2 is null when the content has no categories. In that case every present zone,
        // person or tag passes isDistinctTag.
        String category2 = (details.getCategories().size() != 0) ? details.getCategories().get(0).getTitle() : null;
        String tmp = null;

        if (isDistinctTag(details.getZone(), category2))
            tmp = details.getZone().getTitle();
        else if (isDistinctTag(details.getPerson(), category2))
            tmp = details.getPerson().getTitle();
        else {
            if (details.getTags().size() != 0)
                for (Tag tag : details.getTags()) {
                    if (isDistinctTag(tag, category2)) {
                        tmp = tag.getTitle();
                        break;
                    }

                    // The city check runs only for tags that match the category, and the loop
                    // keeps going. A later distinct tag therefore overrides the city. Example:
                    // with tags ["Sport", "Calcio"], category "sport" and city "Roma", the first
                    // pass sets "Roma" and the second pass replaces it with "Calcio". The city is
                    // never considered when there are no tags.
                    if (details.getCity() != null &&
                            (category2 == null || !details.getCity().equalsIgnoreCase(category2) && !details.getCity().isEmpty())) {
                        tmp = details.getCity();
                    }
                }
        }

        // The tag view is hidden when no label was found. An empty city is caught here too.
        if (tmp == null || tmp.isEmpty())
            tagText.setVisibility(View.GONE);
        else
            tagText.setText(capitalize(tmp));

        // The separator goes at the end of the category text so that the two views read as one
        // label. Example: category "sport" and tag "roma" give "Sport / " and "Roma".
        if (category2 != null) {
            categoryText.setText(capitalize(new StringBuilder(category2)
                    .append((tmp == null || tmp.isEmpty()) ? "" : " / ")
                    .toString()));

            if (details.isToday())
                categoryText.setTextColor(ContextCompat.getColor(categoryText.getContext(), R.color.todayBlue));
        } else categoryText.setVisibility(View.GONE);
    }

    /**
     * Frees the player of every item and drops its view reference. The items themselves stay in
     * the adapter.
     */
    public void release() {
        if (adapter == null)
            return;

        for (HeadItem item : adapter.items) {
            if (item.player != null)
                item.player.release();
            item.playerView = null;
        }
    }

    /**
     * The order matters. Items are built first. The gallery is derived from them, and the pager,
     * labels and visibility are decided last.
     */
    public void load(ContentDetails details) {
        // 1. build a list of items to show

        List<HeadItem> items = new ArrayList<>();

        // Exactly one item is added. A video object becomes a video item. Content marked as video
        // but holding only an image becomes a web item that opens the web page. A plain image
        // becomes an image item, and with no image at all an empty ContentImage stands in as the
        // slide.
        if (details.getVideo() != null)
            items.add(new HeadItem(this, details.getVideo()));
        else if (details.isVideo() && details.getImage() != null)
            items.add(new HeadItem(this, details.getWebPageUrl(), details.getImage()));
        else if (details.getImage() != null)
            items.add(new HeadItem(this, details.getImage()));
        else
            items.add(new HeadItem(this, new ContentImage("")));

        // 2. build a list of images (gallery)

        galleryImages = new ArrayList<>();

        // Only plain image items go into the gallery, which keeps the indexOf lookup in onClick in
        // step with the slides that reach that branch.
        for (HeadItem item : items)
            if (item.video == null && item.webUrl == null)
                galleryImages.add(item.image);

        // 3. populate the pager or hide it

        View rootToHide = root;

        if (items.size() != 0) {
            adapter = new HeadPagerAdapter(items);
            pager.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // With a single slide the labels are bound and the root stays visible.
            if (items.size() <= 1) { // no indicators
                bindDetails(details);
                return;
            }

            // With several slides the indicators are shown and only the category/tag row is
            // hidden, without binding labels.
            indicators.setCount(items.size());
            indicatorsContainer.setVisibility(View.VISIBLE);
            rootToHide = categoryTagLayout;
        } else if (details.getCategories().isEmpty() || !details.getModel().name().equalsIgnoreCase("REPORTS"))
            rootToHide = root;
        else {
            // This branch is reached only with no items, at least one category and a model named
            // REPORTS, ignoring case. The labels are bound and the root is forced visible.
            bindDetails(details);
            root.setVisibility(View.VISIBLE);
            return;
        }

        rootToHide.setVisibility(View.GONE);
    }

    /**
     * Positive values are converted from dp to pixels. For example, 56 dp at density 3 gives 168
     * px. Zero and negative values, such as MATCH_PARENT or WRAP_CONTENT, pass through unchanged,
     * and MATCH_PARENT inside a LinearLayout also gets weight 1.
     */
    public void setHeight(int dpHeight) {
        ViewGroup.LayoutParams params = root.getLayoutParams();
        params.height = (dpHeight > 0)
                ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight, root.getResources().getDisplayMetrics()))
                : dpHeight;

        if (params instanceof LinearLayout.LayoutParams && dpHeight == ViewGroup.LayoutParams.MATCH_PARENT)
            ((LinearLayout.LayoutParams) params).weight = 1;

        root.setLayoutParams(params);

        // The parent of contentContainer must be a ConstraintLayout, otherwise this cast throws.
        // The container is made to fill the root at its new size.
        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
        params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentContainer.setLayoutParams(params2);
    }

    @Override
    public void onClick(HeadItem item) {
        if (item.webUrl != null)
            RecommendationsLauncher.openInExternalBrowser(root.getContext(), item.webUrl);
        else if (item.video != null)
            ((Activity) root.getContext()).startActivity(new Intent(root.getContext(), VideoFullscreenActivity.class)
                    .putExtra("videoPath", item.video.getUrl(ContentVideo.Quality.HD)));
        else
            GalleryActivity.start(galleryImages, galleryImages.indexOf(item.image), root.getContext());
    }

    /**
     * Uses each HeadItem as its own page key, with the inflated player view stored on the item as
     * that page's view.
     */
    public static final class HeadPagerAdapter extends PagerAdapter {

        public List<HeadItem> items;

        public HeadPagerAdapter(List<HeadItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are matched through the view stored on the item. An item whose view was
            // destroyed matches no view.
            return object instanceof HeadItem && ((HeadItem) object).playerView != null && ((HeadItem) object).playerView.equals(view);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Objects that are not HeadItems are ignored. The player is released before the view
            // is removed, and the reference is then cleared so that isViewFromObject stops
            // matching.
            if (!(object instanceof HeadItem))
                return;

            if (((HeadItem) object).player != null)
                ((HeadItem) object).player.release();
            if (((HeadItem) object).playerView != null)
                container.removeView(((HeadItem) object).playerView);

            ((HeadItem) object).playerView = null;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            HeadItem item = items.get(position);

            // The view is inflated without a parent and then added by hand to the pager container.
            item.playerView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.view_player, null);
            container.addView(item.playerView);

            // The player receives the SD address only for video items, plus the image. Its last
            // argument is 44 for video or web items and 0 for plain images.
            item.player = new AutoVideoPlayer(item.playerView,
                    (item.video != null) ? item.video.getUrl(ContentVideo.Quality.SD) : null, item.image, ((item.video != null || item.webUrl != null) ? 44 : 0));

            item.player.play();
            // Playback starts as soon as the page is created. A tap on play forwards the item to
            // its listener.
            item.player.setOnPlayClickListener(v -> item.listener.onClick(item));

            return item;
        }
    }
}
