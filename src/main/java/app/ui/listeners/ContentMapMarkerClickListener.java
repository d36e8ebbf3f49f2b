/*
 * Handles a marker tap on a content form's map: it disables typing in the holder's value field and
 * forwards the row's content type, taken from the item view tag, to the form listener. Returning
 * true consumes the tap, so the map's default marker behavior does not run.
 */
package app.ui.listeners;

import android.text.InputType;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

public final class ContentMapMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    public ContentMapMarkerClickListener(NewContentAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    public final NewContentAdapter.ContentMapHolder holder;

    @Override
    public final boolean onMarkerClick(Marker marker) {
        holder.value.setInputType(InputType.TYPE_NULL);
        holder.formListener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
        return true;
    }
}
