/*
 * Sets up the shared UploadActivity flow for a new event. It has no type-choice step of its own.
 * The base class's abstract hooks are routed to NewEventUploadFragment, while the media and map
 * row callbacks go to the NewEventAdapter holder types. The constructor arguments select this
 * screen's layout and fragment container.
 */
package it.qualebex.qualebex.ui.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

/**
 * Nuovo evento: form di {@link NewEventUploadFragment}.
 */
public class NewEventUploadActivity extends UploadActivity<NewEventUploadFragment> {

    public NewEventUploadActivity() {
        // Layout, container id and fragment class must match each other, because fragments are
        // placed in that container of this layout.
        super(R.layout.act2_activity_new_event_upload, R.id.act2_new_event_upload_container, NewEventUploadFragment.class);
    }

    @Override
    protected NewEventUploadFragment newUploadFragment() { return new NewEventUploadFragment(); }

    @Override
    protected RecyclerView getNewContentRecycler(NewEventUploadFragment fragment) { return fragment.getNewContentRecycler(); }

    @Override
    protected void showProgress(NewEventUploadFragment fragment, boolean show) { fragment.showProgress(show); }

    @Override
    protected void setCoordinates(NewEventUploadFragment fragment, LatLng latLng) { fragment.setCoordinates(latLng); }

    @Override
    protected void checkIsFormError(NewEventUploadFragment fragment, NewContentError error) { fragment.checkIsFormError(error); }

    @Override
    protected void onShowEditBtn(RecyclerView.ViewHolder mediaHolder, boolean isEmpty) {
        ((NewEventAdapter.ContentMediaHolder) mediaHolder).onShowEditBtn(isEmpty);
    }

    @Override
    protected void onEditBtnAction(RecyclerView.ViewHolder mediaHolder, boolean isEditing) {
        ((NewEventAdapter.ContentMediaHolder) mediaHolder).onEditBtnAction(isEditing);
    }

    @Override
    protected void setFormEdit(RecyclerView.ViewHolder mapHolder, String value, String address, LatLng latLng) {
        ((NewEventAdapter.ContentMapHolder) mapHolder).setFormEdit(value, address, latLng);
    }
}
