/*
 * On click, asks the captured FeedEventHolder to open directions to the captured item's location,
 * passing the event info along. All three references are fixed at construction, so the listener
 * acts on the item it was created with.
 */
package app.feed.listeners;

import android.view.View;

import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;

import java.util.Objects;

public final class FeedEventClickListener implements View.OnClickListener {
    public final FeedEventHolder holder;
    public final FeedEventHolder.FeedEventItem item;
    public final EventInfo info;

    public FeedEventClickListener(FeedEventHolder feedEventHolder, FeedEventHolder.FeedEventItem feedEventItem, EventInfo eventInfo) {
        this.holder = feedEventHolder;
        this.item = feedEventItem;
        this.info = eventInfo;
    }

    @Override
    public final void onClick(View view) {
        FeedEventHolder feedEventHolder = this.holder;
        FeedEventHolder.FeedEventItem feedEventItem = this.item;
        EventInfo eventInfo = this.info;
        // Throws NullPointerException here, before openDirections runs, if the holder is null.
        Objects.requireNonNull(feedEventHolder);
        feedEventHolder.openDirections(feedEventItem.location, eventInfo);
    }
}
