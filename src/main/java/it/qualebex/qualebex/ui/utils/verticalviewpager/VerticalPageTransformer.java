/*
 * Moves pages and the images inside them as a ViewPager2 scrolls. onTransform fixes how pages at
 * or before the current one sit. transformPage computes one offset from the page width and scroll
 * position, then applies a fraction of it to each image, placeholder or player view it finds.
 * Views missing from a page's layout are skipped, so one transformer serves many layouts.
 */
package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import it.qualebex.qualebex.R;

public class VerticalPageTransformer extends PagerTransformer {

    /**
     * Scales by xdpi over the default density of 160 rather than by the display density. With xdpi
     * 320, 20 dp becomes 40 px.
     */
    public final int dpToPx(int dp, Context ctx) {
        return Math.round(dp * (ctx.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onTransform(@NonNull View page, float position) {
        // For any position at or below 0, the page ends with no X or Y offset and elevation 1.
        // Pages with a positive position are left untouched.
        if (position <= 0f) {
            page.setTranslationX(0f);

            page.setTranslationY(position < 0 ? 0f : -page.getHeight() * position);
            page.setElevation(position <= 0 ? 1f : 0f);
        }
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // All lookups are repeated on every call. Each one may be null when the page layout lacks
        // that id.
        ImageView headlinePlaceholder = page.findViewById(R.id.headline_placeholder);
        ImageView headlineImage = page.findViewById(R.id.headline_image);
        AppCompatImageView blockSinglePlaceholder = page.findViewById(R.id.block_single_placeholder);
        AppCompatImageView blockSingleImage = page.findViewById(R.id.block_single_image);
        AppCompatImageView itemSinglePlaceholder = page.findViewById(R.id.item_single_placeholder);
        AppCompatImageView itemSingleImage = page.findViewById(R.id.item_single_image);
        ImageView largeItemPlaceholder = page.findViewById(R.id.large_item_placeholder);
        ImageView largeItemImage = page.findViewById(R.id.large_item_image);

        View playerView = page.findViewById(R.id.player_view);
        View playerViewContainer = page.findViewById(R.id.player_view_container);

        ImageView imageOnePlaceholder = page.findViewById(R.id.image_one_placeholder);
        ImageView imageOne = page.findViewById(R.id.image_one);

        ImageView imageTwoPlaceholder = page.findViewById(R.id.image_two_placeholder);
        ImageView imageTwo = page.findViewById(R.id.image_two);

        ImageView imageThreePlaceholder = page.findViewById(R.id.image_three_placeholder);
        ImageView imageThree = page.findViewById(R.id.image_three);

        ImageView imageFourPlaceholder = page.findViewById(R.id.image_four_placeholder);
        ImageView imageFour = page.findViewById(R.id.image_four);

        View latestNewsFirst = page.findViewById(R.id.latest_news_first);
        View latestNewsTwo = page.findViewById(R.id.latest_news_two);
        View latestNewsThree = page.findViewById(R.id.latest_news_three);

        View itemReports1 = page.findViewById(R.id.item_reports_1);
        View itemReports2 = page.findViewById(R.id.item_reports_2);
        View itemReports3 = page.findViewById(R.id.item_reports_3);

        View headEvent = page.findViewById(R.id.head_event);
        View eventOne = page.findViewById(R.id.event_one);
        View eventTwo = page.findViewById(R.id.event_two);

        // A position above 1 leaves transTop at 0. The page width, not its height, sets the size.
        float transTop = 0.0f;

        // Pages leaving move at half rate, and pages entering move at an eighth. With width 1080,
        // position -0.5 gives 270 and position 0.5 gives -67.5.
        if (position <= 0.0f) {
            transTop = -(page.getWidth() * position) / 2;
        } else if (position <= 1.0f) {
            transTop = -(page.getWidth() * position) / 8;
        }

        // The four large image pairs get the full offset, and each placeholder moves with its
        // image so the two stay aligned.
        if (headlinePlaceholder != null && headlineImage != null) {
            headlinePlaceholder.setTranslationY(transTop);
            headlineImage.setTranslationY(transTop);
        }

        if (blockSinglePlaceholder != null && blockSingleImage != null) {
            blockSinglePlaceholder.setTranslationY(transTop);
            blockSingleImage.setTranslationY(transTop);
        }

        if (itemSinglePlaceholder != null && itemSingleImage != null) {
            itemSinglePlaceholder.setTranslationY(transTop);
            itemSingleImage.setTranslationY(transTop);
        }

        if (largeItemPlaceholder != null && largeItemImage != null) {
            largeItemPlaceholder.setTranslationY(transTop);
            largeItemImage.setTranslationY(transTop);
        }

        // The player views add a fixed 20 dp and 16 dp on top of the shared offset, converted
        // through dpToPx on every call.
        if (playerView != null) {
            playerView.setTranslationY(transTop + dpToPx(20, playerView.getContext()));
        }

        if (playerViewContainer != null) {
            playerViewContainer.setTranslationY(transTop + dpToPx(16, playerViewContainer.getContext()));
        }

        // The grid images move an eighth as far; a transTop of 270 gives 33.75.
        if (imageOnePlaceholder != null && imageOne != null) {
            imageOnePlaceholder.setTranslationY(transTop / 8);
            imageOne.setTranslationY(transTop / 8);
        }

        if (imageTwoPlaceholder != null && imageTwo != null) {
            imageTwoPlaceholder.setTranslationY(transTop / 8);
            imageTwo.setTranslationY(transTop / 8);
        }

        if (imageThreePlaceholder != null && imageThree != null) {
            imageThreePlaceholder.setTranslationY(transTop / 8);
            imageThree.setTranslationY(transTop / 8);
        }

        if (imageFourPlaceholder != null && imageFour != null) {
            imageFourPlaceholder.setTranslationY(transTop / 8);
            imageFour.setTranslationY(transTop / 8);
        }

        // In the first latest-news item, the placeholder and image both move a quarter as far.
        if (latestNewsFirst != null) {
            ImageView image = latestNewsFirst.findViewById(R.id.latest_news_image);
            ImageView placeholder = latestNewsFirst.findViewById(R.id.latest_news_placeholder);
            if (placeholder != null && image != null) {
                placeholder.setTranslationY(transTop / 4);
                image.setTranslationY(transTop / 4);
            }
        }

        // In the second and third latest-news items, the placeholder moves by a quarter but the
        // image by a twenty-fourth. With transTop 270, that is 67.5 against 11.25.
        if (latestNewsTwo != null) {
            ImageView image = latestNewsTwo.findViewById(R.id.latest_news_image);
            ImageView placeholder = latestNewsTwo.findViewById(R.id.latest_news_placeholder);
            if (placeholder != null && image != null) {
                placeholder.setTranslationY(transTop / 4);
                image.setTranslationY(transTop / 24);
            }
        }

        if (latestNewsThree != null) {
            ImageView image = latestNewsThree.findViewById(R.id.latest_news_image);
            ImageView placeholder = latestNewsThree.findViewById(R.id.latest_news_placeholder);
            if (placeholder != null && image != null) {
                placeholder.setTranslationY(transTop / 4);
                image.setTranslationY(transTop / 24);
            }
        }

        // The three report images use twenty-fourth, sixteenth and twelfth fractions, so lower
        // items shift more.
        if (itemReports1 != null) {
            ImageView image = itemReports1.findViewById(R.id.item_article_image);
            if (image != null) {
                image.setTranslationY(transTop / 24);
            }
        }

        if (itemReports2 != null) {
            ImageView image = itemReports2.findViewById(R.id.item_article_image);
            if (image != null) {
                image.setTranslationY(transTop / 16);
            }
        }

        if (itemReports3 != null) {
            ImageView image = itemReports3.findViewById(R.id.item_article_image);
            if (image != null) {
                image.setTranslationY(transTop / 12);
            }
        }

        // The header event's placeholder and image both move by an eighth, and the two events
        // below by a twenty-fourth.
        if (headEvent != null) {
            ImageView image = headEvent.findViewById(R.id.event_header_image);
            View placeholder = headEvent.findViewById(R.id.event_header_placeholder);
            if (placeholder != null && image != null) {
                placeholder.setTranslationY(transTop / 8);
                image.setTranslationY(transTop / 8);
            }
        }

        if (eventOne != null) {
            ImageView image = eventOne.findViewById(R.id.event_header_image);
            View placeholder = eventOne.findViewById(R.id.event_header_placeholder);
            if (placeholder != null && image != null) {
                placeholder.setTranslationY(transTop / 24);
                image.setTranslationY(transTop / 24);
            }
        }

        if (eventTwo != null) {
            ImageView image = eventTwo.findViewById(R.id.event_header_image);
            View placeholder = eventTwo.findViewById(R.id.event_header_placeholder);
            if (placeholder != null && image != null) {
                placeholder.setTranslationY(transTop / 24);
                image.setTranslationY(transTop / 24);
            }
        }
    }
}
