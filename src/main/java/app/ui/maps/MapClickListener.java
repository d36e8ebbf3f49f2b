/*
 * A tap anywhere on the static map turns off text input on the holder's field, then asks the
 * holder's listener to open the picker for the content type stored as the row's tag.
 */
package app.ui.maps;

import android.text.InputType;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * Tap on the static map of {@link NewEventAdapter.ContentMapHolder}: opens the location picker.
 */
public final class MapClickListener implements GoogleMap.OnMapClickListener {
    public final NewEventAdapter.ContentMapHolder holder;

    public MapClickListener(NewEventAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        holder.input.setInputType(InputType.TYPE_NULL);
        // The item view tag must hold a NewContent.ContentType or be null, otherwise the cast
        // fails.
        holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
    }
}
