/*
 * A recycler holder and its parcelable item for a feed content's body text: the item carries the
 * raw string and bind shows it as plain text.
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
 * Corpo (testo) di un contenuto del feed
 */
public class FeedTextBodyHolder extends ItemHolder
{
    public static int FEED_TEXT_TYPE = ItemHolder.newType();

    public final TextView bodyView;

    public FeedTextBodyHolder(final ViewGroup parent)
    {
        super(parent, R.layout.item_feed_content_body);

        bodyView = itemView.findViewById(R.id.feed_description);
    }

    public void bind(final FeedTextBodyItem item)
    {
        // Jsoup parses the body as HTML and wholeText keeps only its text, whitespace included:
        // "<p>Ciao <b>tutti</b></p>" shows "Ciao tutti". A null body sets an empty string, so a
        // recycled holder shows no old text.
        bodyView.setText(item.body == null ? "" : Jsoup.parse(item.body).wholeText());
    }

    public static class FeedTextBodyItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public static final Creator<FeedTextBodyItem> CREATOR =
            new Creator<FeedTextBodyItem>()
            {
                @Override
                public FeedTextBodyItem createFromParcel(final Parcel parcel) { return new FeedTextBodyItem(parcel); }

                @Override
                public FeedTextBodyItem[] newArray(final int size) { return new FeedTextBodyItem[size]; }
            };

        public final String body;

        public FeedTextBodyItem(final String body)
        {
            this.body = body;
        }

        public FeedTextBodyItem(final Parcel in)
        {
            // Parcel strings may be null, so a null body survives the round trip through
            // writeToParcel.
            body = in.readString();
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            dest.writeString(body);
        }
    }
}
