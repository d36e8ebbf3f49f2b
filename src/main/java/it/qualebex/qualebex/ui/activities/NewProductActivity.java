/*
 * Sets up the shared UploadActivity flow for a new product listing. The first screen is the
 * type-choice fragment for UploadType.PRODUCT. When that screen reports a choice through
 * uploadNewContent, the form from newUploadFragment is opened. The remaining overrides are
 * one-line adapters between the generic base hooks and NewProductUploadFragment or the
 * NewProductAdapter holder types, so the base never needs to know the concrete classes.
 */
package it.qualebex.qualebex.ui.activities;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;

/**
 * Nuovo annuncio / offerta: scelta della categoria, poi il form di {@link NewProductUploadFragment}.
 */
public class NewProductActivity extends UploadActivity<NewProductUploadFragment> implements NewTypeUploadEventListener {

    public NewProductActivity() {
        // Layout, container id and fragment class for the product screen, handed to the base in
        // this order.
        super(R.layout.act2_activity_new_product, R.id.act2_new_product_container, NewProductUploadFragment.class);
    }

    @Override
    protected Fragment newFirstFragment() {
        // PRODUCT chooses the category list for this flow, as opposed to the CONTENT choice in
        // NewContentActivity.
        return newTypeUploadFragment(UploadFragment.UploadType.PRODUCT);
    }

    /**
     * Tipologia scelta: si apre il form di caricamento.
     */
    @Override
    public void uploadNewContent(String title, String name) {
        // The chosen title and name are passed on untouched; the base opens the form.
        openUploadFragment(title, name);
    }

    /**
     * A new fragment instance is returned on each call; the base decides when to call it.
     */
    @Override
    protected NewProductUploadFragment newUploadFragment() { return new NewProductUploadFragment(); }

    @Override
    protected RecyclerView getNewContentRecycler(NewProductUploadFragment fragment) { return fragment.getNewContentRecycler(); }

    @Override
    protected void showProgress(NewProductUploadFragment fragment, boolean show) { fragment.showProgress(show); }

    @Override
    protected void setCoordinates(NewProductUploadFragment fragment, LatLng latLng) { fragment.setCoordinates(latLng); }

    @Override
    protected void checkIsFormError(NewProductUploadFragment fragment, NewContentError error) { fragment.checkIsFormError(error); }

    @Override
    protected void onShowEditBtn(RecyclerView.ViewHolder mediaHolder, boolean isEmpty) {
        ((NewProductAdapter.ContentMediaHolder) mediaHolder).onShowEditBtn(isEmpty);
    }

    @Override
    protected void onEditBtnAction(RecyclerView.ViewHolder mediaHolder, boolean isEditing) {
        ((NewProductAdapter.ContentMediaHolder) mediaHolder).onEditBtnAction(isEditing);
    }

    @Override
    protected void setFormEdit(RecyclerView.ViewHolder mapHolder, String value, String address, LatLng latLng) {
        ((NewProductAdapter.ContentMapHolder) mapHolder).setFormEdit(value, address, latLng);
    }
}
