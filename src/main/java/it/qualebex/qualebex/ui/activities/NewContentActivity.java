/*
 * Sets up the shared UploadActivity flow for a new content report. The layout, the container id
 * and the fragment class go to the base constructor. The first screen is the type-choice fragment
 * for UploadType.CONTENT, and when the listener callback uploadNewContent arrives the upload form
 * is opened with the chosen title and name. Every other override forwards a base-class hook either
 * to the typed NewContentUploadFragment or to the NewContentAdapter holder types, which is what
 * lets the generic base drive this specific form.
 */
package it.qualebex.qualebex.ui.activities;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;

/**
 * Nuova segnalazione: scelta della tipologia, poi il form di {@link NewContentUploadFragment}.
 */
public class NewContentActivity extends UploadActivity<NewContentUploadFragment> implements NewTypeUploadEventListener {

    public NewContentActivity() {
        // Layout to inflate, the container the fragments are placed in, and the fragment class the
        // base class works with; all three must belong to this screen.
        super(R.layout.act2_activity_new_content, R.id.act2_new_content_container, NewContentUploadFragment.class);
    }

    @Override
    protected Fragment newFirstFragment() {
        // The type-choice step comes before the form; CONTENT selects the list of types shown for
        // this flow.
        return newTypeUploadFragment(UploadFragment.UploadType.CONTENT);
    }

    /**
     * Tipologia scelta: si apre il form di caricamento.
     */
    @Override
    public void uploadNewContent(String title, String name) {
        // The title and name from the type choice are passed to the base unchanged; the base
        // builds the form from newUploadFragment.
        openUploadFragment(title, name);
    }

    @Override
    protected NewContentUploadFragment newUploadFragment() { return new NewContentUploadFragment(); }

    @Override
    protected RecyclerView getNewContentRecycler(NewContentUploadFragment fragment) { return fragment.getNewContentRecycler(); }

    @Override
    protected void showProgress(NewContentUploadFragment fragment, boolean show) { fragment.showProgress(show); }

    @Override
    protected void setCoordinates(NewContentUploadFragment fragment, LatLng latLng) { fragment.setCoordinates(latLng); }

    @Override
    protected void checkIsFormError(NewContentUploadFragment fragment, NewContentError error) { fragment.checkIsFormError(error); }

    @Override
    protected void onShowEditBtn(RecyclerView.ViewHolder mediaHolder, boolean isEmpty) {
        ((NewContentAdapter.ContentMediaHolder) mediaHolder).onShowEditBtn(isEmpty);
    }

    @Override
    protected void onEditBtnAction(RecyclerView.ViewHolder mediaHolder, boolean isEditing) {
        ((NewContentAdapter.ContentMediaHolder) mediaHolder).onEditBtnAction(isEditing);
    }

    @Override
    protected void setFormEdit(RecyclerView.ViewHolder mapHolder, String value, String address, LatLng latLng) {
        ((NewContentAdapter.ContentMapHolder) mapHolder).setFormEdit(value, address, latLng);
    }
}
