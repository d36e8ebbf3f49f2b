/*
 * Maps each named text style to up to three style resources, one per screen-width class, and picks
 * one at runtime. readScreenType sorts the display width in dp into small, medium or large.
 * getStyle caches that class in a static field on first use and returns the matching resource.
 * Constants built with one resource use it for all three sizes, and StyledTextView turns an XML
 * integer into a constant by position.
 */
package it.qualebex.qualebex.ui.fontstyles;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

import it.qualebex.qualebex.R;

/**
 * Enum for all paragraph style
 */
public enum  ParagraphStyle {
    /**
     * Ordinals matter: StyledTextView looks up values()[type], so inserting or reordering
     * constants changes which style an XML value selects.
     */
    LARGE_TITLE(R.style.LargeTitle_Small, R.style.LargeTitle_Medium, R.style.LargeTitle_Large),
    TITLE_1(R.style.Title1_Small, R.style.Title1_Medium, R.style.Title1_Large),
    TITLE_2(R.style.Title2_Small, R.style.Title2_Medium, R.style.Title2_Large),
    SUMMARY(R.style.Summary),
    BODY(R.style.Body),
    BODY_TITLE_1(R.style.BodyTitle1),
    BODY_TITLE_2(R.style.BodyTitle2),
    CAPTION(R.style.Caption),
    SUBHEAD(R.style.Subhead),
    FOOTNOTE(R.style.Footnote),
    CALLOUT(R.style.Callout),
    HEADLINE(R.style.Headline),
    ITEM_TITLE(R.style.ItemTitle_Small, R.style.ItemTitle_Medium, R.style.ItemTitle_Large),
    SUBTITLE(R.style.Subtitle),
    HEADLINE_LARGE(R.style.HeadlineLarge_Small, R.style.HeadlineLarge_Medium, R.style.HeadlineLarge_Large),
    HEADLINE_SMALL(R.style.HeadlineSmall_Small, R.style.HeadlineSmall_Medium, R.style.HeadlineSmall_Large),
    SECTION_TITLE(R.style.SectionTitle),
    SERVICE_TITLE(R.style.ServiceTitle),
    STORY_SUMMARY(R.style.StorySummary),
    ITEM_SUMMARY(R.style.ItemSummary_Small, R.style.ItemSummary_Medium, R.style.ItemSummary_Large),
    BODY_COPY(R.style.BodyCopy),
    AUTHOR_BYLINE(R.style.AuthorByline),
    TIMESTAMP(R.style.Timestamp),
    BLOCKQUOTE_TEXT(R.style.BlockquoteText),
    BODY_H2(R.style.BodyH2),
    BODY_H13456(R.style.BodyH13456),
    HILIGHTED(R.style.Hilighted),
    HEADLINE_SMALL_SERIF(R.style.HeadlineSmallSerif_Small, R.style.HeadlineSmallSerif_Medium, R.style.HeadlineSmallSerif_Large),
    SERVICE_TITLE_SMALL(R.style.ServiceTitleSmall);

    public static final int SCREEN_SMALL = 1;
    public static final int SCREEN_MEDIUM = 2;
    public static final int SCREEN_LARGE = 3;

    /**
     * Shared by all constants and filled once by the first getStyle call; later calls reuse it
     * even if the width changes, for example on rotation.
     */
    public static Integer cachedScreenType = null;

    @StyleRes
    private final int small;
    @StyleRes
    private final int medium;
    @StyleRes
    private final int large;

    /**
     * Single-resource styles don't vary with screen size, so all three fields hold the same
     * resource.
     */
    ParagraphStyle(@StyleRes int small) {
        this.small = small;
        this.medium = small;
        this.large = small;
    }

    ParagraphStyle(@StyleRes int small, @StyleRes int medium, @StyleRes int large) {
        this.small = small;
        this.large = large;
        this.medium = medium;
    }

    /**
     * Get the screen type
     * 1 - small screen
     * 2 - medium screen
     * 3 - large screen
     * @return (int) screen type
     */
    public static int readScreenType(Context context) {
        int screenType;
        Point screenSize = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
        // Converts the width from pixels to dp; for example 1080 px at density 3.0 gives 360 dp,
        // which falls in the medium band.
        float screenDp = (float) screenSize.x / context.getResources().getDisplayMetrics().density;
        // Bands: up to 340 dp is small, above 340 up to 430 is medium, anything wider is large.
        if (screenDp <= 340) {
            screenType = SCREEN_SMALL;
        } else if (screenDp <= 430) {
            screenType = SCREEN_MEDIUM;
        } else {
            screenType = SCREEN_LARGE;
        }
        return screenType;
    }

    @StyleRes
    public int getStyle(Context context) {
        if (cachedScreenType == null) {
            cachedScreenType = readScreenType(context);
        }
        switch (cachedScreenType) {
            case SCREEN_SMALL:
                return small;
            case SCREEN_MEDIUM:
                return medium;
            // Also covers SCREEN_LARGE, so any cached value other than small or medium yields the
            // large resource.
            default:
                return large;
        }
    }

}
