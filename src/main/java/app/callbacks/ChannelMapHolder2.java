package app.callbacks;

import it.qualebex.qualebex.ui.map.ChannelMapActivity;

/**
 * Map listener of the channel map fragment, held by {@link ChannelMapActivity}
 * (the marker click of the fragment shows the article in the activity).
 */
public class ChannelMapHolder2 {
    public final ChannelMapActivity target;

    public ChannelMapHolder2(ChannelMapActivity target) {
        this.target = target;
    }
}
