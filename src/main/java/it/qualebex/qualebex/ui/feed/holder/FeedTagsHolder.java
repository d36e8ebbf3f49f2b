/*
 * A recycler holder and its parcelable item for a content's tag list: the item keeps the feed
 * models, and bind hands them, with the holder's view, to the TagsViewController and FeedCtrl
 * given at construction.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * Argomenti (tag) seguibili di un contenuto del feed
 */
public class FeedTagsHolder extends ItemHolder
{
    public static int FEED_TAGS_TYPE = ItemHolder.newType();

    public final TagsViewController tagsController;
    public final FeedCtrl feedController;

    public FeedTagsHolder(final TagsViewController controller, final FeedCtrl feedCtrl, final ViewGroup parent)
    {
        super(parent, R.layout.view_tags);

        tagsController = controller;
        feedController = feedCtrl;
    }

    public void bind(final FeedTagsItem item)
    {
        // The same controller instance serves every bind of this holder, so the previous binding
        // is undone before the new models are bound.
        tagsController.unbindToLayout();
        tagsController.bindToLayout(itemView, feedController, item.models);
    }

    public static class FeedTagsItem extends ScrollPresenter.ScrollItem implements Parcelable
    {
        public static final Creator<FeedTagsItem> CREATOR =
            new Creator<FeedTagsItem>()
            {
                @Override
                public FeedTagsItem createFromParcel(final Parcel parcel) { return new FeedTagsItem(parcel); }

                @Override
                public FeedTagsItem[] newArray(final int size) { return new FeedTagsItem[size]; }
            };

        public final List<FeedModel> models;

        public FeedTagsItem(final List<FeedModel> feedModels)
        {
            // Models whose type name equals "attribute-street", ignoring case, are dropped: [city,
            // Attribute-Street, topic] keeps city and topic.
            models = new ArrayList<>();
            for (FeedModel item : feedModels)
                if (!item.getTypeName().equalsIgnoreCase("attribute-street"))
                    models.add(item);
        }

        public FeedTagsItem(final Parcel in)
        {
            // Rebuilt from the list writeToParcel wrote, which is already filtered, so no
            // filtering is repeated here.
            models = in.createTypedArrayList(FeedModel.CREATOR);
        }

        @Override
        public int describeContents() { return 0; }

        @Override
        public void writeToParcel(final Parcel dest, final int flags)
        {
            dest.writeTypedList(models);
        }
    }
}
