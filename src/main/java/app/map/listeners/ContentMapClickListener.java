/*
 * Turns a tap anywhere on a form row's map into a request to the form listener to select that
 * row's content type, which is read from the item view's tag.
 */
package app.map.listeners;

import android.text.InputType;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * Tap on the static map of {@link NewContentAdapter.ContentMapHolder}: opens the location picker.
 */
public final class ContentMapClickListener implements GoogleMap.OnMapClickListener {
    public final NewContentAdapter.ContentMapHolder holder;

    public ContentMapClickListener(NewContentAdapter.ContentMapHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        // The input type is set to none first so that the text field does not raise the soft
        // keyboard.
        holder.value.setInputType(InputType.TYPE_NULL);
        holder.formListener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
    }
}
