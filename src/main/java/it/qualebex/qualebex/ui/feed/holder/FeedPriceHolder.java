/*
 * Shows a product's price and a contact action on a content page. PriceItem holds the price text,
 * the free flag, the user and the object id, and can round-trip through a Parcel. bind turns these
 * into the price text and shows the contact controls only when a user is present.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.listeners.ContactIconClickListener;

import app.clicklisteners.ChannelTypeClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class FeedPriceHolder extends ItemHolder
{
    /**
     * Allocated at class load from ItemHolder.newType(), like the other item holder types.
     */
    public static int FEED_PRICE_TYPE = ItemHolder.newType();

    public final QualeBexTextView priceView;
    public final QualeBexTextView contactView;
    public final AppCompatImageView contactIconView;

    public FeedPriceHolder(final ViewGroup parent)
    {
        super(parent, R.layout.item_feed_content_price);

        priceView = itemView.findViewById(R.id.feed_page_price);
        contactView = itemView.findViewById(R.id.feed_page_contact);
        contactIconView = itemView.findViewById(R.id.feed_page_contact_icon);
    }

    public void bind(final PriceItem item)
    {
        try
        {
            // "15" shows as "€15", while zero or a negative value hides the price; %S upper-cases
            // the value text.
            if(Integer.parseInt(item.price) > 0)
            {
                priceView.setText(String.format("€%S", item.price));
                priceView.setVisibility(View.VISIBLE);
            }
            else
                priceView.setVisibility(View.GONE);
        }
        catch(Exception e)
        {
            // Text that isn't a whole number, such as "12,50", is shown with the euro sign;
            // visibility is not changed in this branch.
            priceView.setText(String.format("€%S", item.price));
        }

        // A "si" flag in any case wins over the price, forcing the row visible with the free
        // label.
        if(item.free != null && item.free.equalsIgnoreCase("si"))
        {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(itemView.getContext().getString(R.string.free));
        }

        if(item.user != null)
        {
            contactView.setVisibility(View.VISIBLE);
            contactIconView.setVisibility(View.VISIBLE);
            // Both contact views get listeners tied to this holder. The text view's listener also
            // receives the item, which exposes the user and object id through its getters.
            contactView.setOnClickListener(new ChannelTypeClickListener(this, item, 3));
            contactIconView.setOnClickListener(new ContactIconClickListener(this, 3));
        }
        else
        {
            contactView.setVisibility(View.GONE);
            contactIconView.setVisibility(View.GONE);
        }
    }

    public static class PriceItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public static final Creator<PriceItem> CREATOR =
            new Creator<PriceItem>()
            {
                @Override
                public PriceItem createFromParcel(final Parcel parcel) { return new PriceItem(parcel); }

                @Override
                public PriceItem[] newArray(final int size) { return new PriceItem[size]; }
            };

        public final String price;
        public final String free;
        public final User user;
        public final String objectId;

        public PriceItem(final String price, final String free, final User user, final String objectId)
        {
            this.price = price;
            this.free = free;
            this.user = user;
            this.objectId = objectId;
        }

        public PriceItem(final Parcel parcel)
        {
            // Fields are read in the same order writeToParcel writes them: price, free, user,
            // object id. Changing one side without the other scrambles the values.
            price = parcel.readString();
            free = parcel.readString();
            user = parcel.readParcelable(User.class.getClassLoader());
            objectId = parcel.readString();
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            dest.writeString(price);
            dest.writeString(free);
            dest.writeParcelable(user, flags);
            dest.writeString(objectId);
        }

        public User getUser() { return user; }

        public String getObjectId() { return objectId; }
    }
}
