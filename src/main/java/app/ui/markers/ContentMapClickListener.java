/*
 * A marker tap does the same as a map tap: it turns off text input on the holder's field and
 * passes the row's content type tag to the holder's listener.
 */
package app.ui.markers;

import android.text.InputType;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * Tap on the marker of the static map of {@link NewEventAdapter.ContentMapHolder}: opens the location picker.
 */
public final class ContentMapClickListener implements GoogleMap.OnMarkerClickListener {
    public final NewEventAdapter.ContentMapHolder holder;

    public ContentMapClickListener(NewEventAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        holder.input.setInputType(InputType.TYPE_NULL);
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
        // Returning true consumes the click, so the map skips its default marker handling, which
        // centers the camera and opens the info window.
        return true;
    }
}
