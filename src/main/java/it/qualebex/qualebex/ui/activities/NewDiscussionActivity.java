/*
 * Sets up the shared UploadActivity flow for a new discussion. Unlike NewContentActivity it does
 * not override newFirstFragment or implement the type-choice listener, so whatever start the base
 * class defines applies. The remaining overrides route each base hook to
 * NewDiscussionUploadFragment or to the NewDiscussionAdapter holder types.
 */
package it.qualebex.qualebex.ui.activities;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

/**
 * Nuova discussione: form di {@link NewDiscussionUploadFragment}.
 */
public class NewDiscussionActivity extends UploadActivity<NewDiscussionUploadFragment> {

    public NewDiscussionActivity() {
        // Layout, fragment container id and fragment class for this screen are handed to the base
        // constructor.
        super(R.layout.act2_activity_new_discussion, R.id.act2_new_discussion_container, NewDiscussionUploadFragment.class);
    }

    /**
     * Called by the base whenever it needs a fresh form fragment; a new instance is returned each
     * time.
     */
    @Override
    protected NewDiscussionUploadFragment newUploadFragment() { return new NewDiscussionUploadFragment(); }

    @Override
    protected RecyclerView getNewContentRecycler(NewDiscussionUploadFragment fragment) { return fragment.getNewContentRecycler(); }

    @Override
    protected void showProgress(NewDiscussionUploadFragment fragment, boolean show) { fragment.showProgress(show); }

    @Override
    protected void setCoordinates(NewDiscussionUploadFragment fragment, LatLng latLng) { fragment.setCoordinates(latLng); }

    @Override
    protected void checkIsFormError(NewDiscussionUploadFragment fragment, NewContentError error) { fragment.checkIsFormError(error); }

    @Override
    protected void onShowEditBtn(RecyclerView.ViewHolder mediaHolder, boolean isEmpty) {
        ((NewDiscussionAdapter.ContentMediaHolder) mediaHolder).onShowEditBtn(isEmpty);
    }

    @Override
    protected void onEditBtnAction(RecyclerView.ViewHolder mediaHolder, boolean isEditing) {
        ((NewDiscussionAdapter.ContentMediaHolder) mediaHolder).onEditBtnAction(isEditing);
    }

    @Override
    protected void setFormEdit(RecyclerView.ViewHolder mapHolder, String value, String address, LatLng latLng) {
        ((NewDiscussionAdapter.ContentMapHolder) mapHolder).setFormEdit(value, address, latLng);
    }
}
