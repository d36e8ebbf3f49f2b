/*
 * Sends a click to one of two actions by kind. Kind 0 gives an article holder's listener the
 * second channel of a list. Any other kind opens an event's web site through the feed event
 * holder's link controller. The holder is kept as a RecyclerView.ViewHolder and cast to the
 * concrete type each kind needs.
 */
package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedEventHolder;

import java.util.List;

public final class ChannelEventClickListener implements View.OnClickListener {

    // Selects which click action onClick performs.
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    /**
     * A List of channels for kind 0, an EventInfo otherwise.
     */
    public final Object data;

    /**
     * The argument named page becomes kind, and tag becomes the payload.
     */
    public ChannelEventClickListener(RecyclerView.ViewHolder viewHolder, Object tag, int page) {
        this.kind = page;
        this.holder = viewHolder;
        this.data = tag;
    }




    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                ChannelArticleHolder articleHolder = (ChannelArticleHolder) this.holder;
                List list = (List) this.data;
                // Reads index 1, so the list needs at least two entries.
                articleHolder.listener.onBlockChannelClick((Channel) list.get(1));
                return;
            }
            default: {
                FeedEventHolder eventHolder = (FeedEventHolder) this.holder;
                EventInfo info = (EventInfo) this.data;
                // Only the event's web site value is passed on; the link controller decides how to
                // open it.
                eventHolder.linkRedirectCtrl.openLink(info.getWebSite());
                return;
            }
        }
    }
}
