/*
 * View holder for one option row of the feed bottom sheet, showing a Feed item's title, optional
 * description and optional icon. The views are looked up once in the constructor. bind fills them
 * for each item and installs a click listener that receives this holder, which carries the dialog
 * click listener, and the item.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.clicklisteners.FeedFollowClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class BottomSheetFeedHolder extends RecyclerView.ViewHolder {
    public final AppCompatImageView icon;
    public final QualeBexTextView title;
    public final QualeBexTextView desc;

    public final BottomSheetFeedAdapter.OnDialogClickListener dialogClickListener;

    public BottomSheetFeedHolder(ViewGroup parent, @NonNull BottomSheetFeedAdapter.OnDialogClickListener dialogClickListener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_bottom_sheet_feed, parent, false));

        this.dialogClickListener = dialogClickListener;

        this.icon = itemView.findViewById(R.id.bottom_sheet_feed_icon);
        this.title = itemView.findViewById(R.id.bottom_sheet_feed_title);
        this.desc = itemView.findViewById(R.id.bottom_sheet_feed_desc);
    }

    public void bind(Feed feed) {
        title.setText(feed.getTitle());

        // A null or empty description hides the line with GONE so the row shrinks to the title.
        // VISIBLE is set again in the other case because a recycled holder may have been hidden by
        // an earlier item.
        if (feed.getDescription() != null && !feed.getDescription().isEmpty()) {
            desc.setText(feed.getDescription());
            desc.setVisibility(View.VISIBLE);

        } else {
            desc.setVisibility(View.GONE);
        }

        // A null icon leaves the image view's current drawable unchanged.
        if(feed.getIcon() != null) icon.setImageDrawable(feed.getIcon());

        // A new listener is made on each bind so a click refers to the item now bound, not to one
        // from an earlier use of this recycled view.
        itemView.setOnClickListener(new FeedFollowClickListener(this, feed, 2));
    }

}
