/*
 * Forwards a click on an event's place to the holder's openMaps, with the item's coordinates and
 * the event info captured at construction.
 */
package contentlisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;

/**
 * Il luogo dell'evento apre le indicazioni stradali in Maps.
 */
public final class OpenMapsClickListener implements View.OnClickListener {
    /**
     * Fields are final, so pointing at another event needs a new listener.
     */
    public final EventInfoHolder holder;
    public final EventInfoHolder.EventInfoItem item;
    public final EventInfo eventInfo;

    public OpenMapsClickListener(EventInfoHolder holder, EventInfoHolder.EventInfoItem item, EventInfo eventInfo) {
        this.holder = holder;
        this.item = item;
        this.eventInfo = eventInfo;
    }

    @Override
    public final void onClick(View view) {
        this.holder.openMaps(this.item.latLng, this.eventInfo);
    }
}
