/*
 * A recycler holder and its parcelable item for a feed content's title, carrying the text and an
 * optional line spacing multiplier that bind applies together with the text.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.TextView;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;

import org.jsoup.Jsoup;

/**
 * Titolo di un contenuto del feed
 */
public class FeedTextHolder extends ItemHolder
{
    public static int FEED_TEXT_TYPE = ItemHolder.newType();

    public final TextView textView;
    public final float defaultLineSpacing;

    public FeedTextHolder(final ViewGroup parent)
    {
        super(parent, R.layout.item_feed_content_title);

        textView = itemView.findViewById(R.id.feed_title);
        // Captured from the inflated layout before any bind changes it, so the -1 case can restore
        // the layout value on a recycled holder.
        defaultLineSpacing = textView.getLineSpacingMultiplier();
    }

    public void bind(final FeedTextItem item)
    {
        // HTML markup is stripped to its text; null shows an empty title instead of the previous
        // item's one.
        textView.setText(item.text == null ? "" : Jsoup.parse(item.text).wholeText());
        // Only the multiplier changes and the extra spacing is kept: an item with -1 gets the
        // layout multiplier, one with 1.2 gets 1.2.
        textView.setLineSpacing(textView.getLineSpacingExtra(), item.lineSpacing == -1 ? defaultLineSpacing : item.lineSpacing);
    }

    public static class FeedTextItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public static final Creator<FeedTextItem> CREATOR =
            new Creator<FeedTextItem>()
            {
                @Override
                public FeedTextItem createFromParcel(final Parcel parcel) { return new FeedTextItem(parcel); }

                @Override
                public FeedTextItem[] newArray(final int size) { return new FeedTextItem[size]; }
            };

        public final String text;
        /**
         * -1 means keep the layout's default multiplier.
         */
        public final float lineSpacing;

        public FeedTextItem(final String text, final float lineSpacing)
        {
            this.text = text;
            this.lineSpacing = lineSpacing;
        }

        public FeedTextItem(final Parcel in)
        {
            // Read in the order writeToParcel writes: the text first, then the float.
            text = in.readString();
            lineSpacing = in.readFloat();
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            dest.writeString(text);
            dest.writeFloat(lineSpacing);
        }
    }
}
