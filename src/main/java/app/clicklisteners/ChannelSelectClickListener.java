/*
 * Handles two click actions chosen by kind. Kind 0 sets the base URL of the second channel in a
 * list from its content URL's API base, then reports that channel as a channel click. Any other
 * kind opens a channel from a headline block.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.HeadlineFragment;

import java.util.List;

public final class ChannelSelectClickListener implements View.OnClickListener {

    // Selects which click action onClick performs.
    public final int kind;
    public final Object target;
    public final Object data;

    /**
     * The argument named page is stored as data, the payload, not as kind.
     */
    public ChannelSelectClickListener(Object target, Object page, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = page;
    }




    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ChannelArticleHolder articleHolder = (ChannelArticleHolder) this.target;
                // The base URL is set before onChannelClick so the listener receives the channel
                // already updated; element 1 must exist.
                List list = (List) this.data;
                ((Channel) list.get(1)).setBaseUrl(((Channel) list.get(1)).getContentUrl().getApiBaseURL());
                articleHolder.listener.onChannelClick((Channel) list.get(1));
                return;
            }
            default: {
                // The target must be a HeadlineFragment for the downcast to succeed.
                BlockFragment blockFragment = (BlockFragment) this.target;
                Channel channel = (Channel) this.data;
                ((HeadlineFragment) blockFragment).openChannel(channel);
            }
        }
    }
}
