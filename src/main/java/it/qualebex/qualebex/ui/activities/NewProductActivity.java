package it.qualebex.qualebex.ui.activities;

import android.location.Address;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.MapUtil;

/**
 * Nuovo annuncio / offerta: scelta della categoria, poi il form di {@link NewProductUploadFragment}.
 */
public class NewProductActivity extends PermissionsActivity implements NewTypeUploadEventListener, UploadListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2_activity_new_product);

        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString(NewTypeUploadFragment.UPLOAD_TYPE, UploadFragment.UploadType.PRODUCT.name());
            NewTypeUploadFragment fragment = new NewTypeUploadFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act2_new_product_container, fragment)
                    .commit();
        }
    }

    /**
     * Tipologia scelta: si apre il form di caricamento.
     */
    @Override
    public void uploadNewContent(String title, String name) {
        Bundle bundle = new Bundle();
        bundle.putString(NewTypeUploadFragment.TITLE_KEY, title);
        bundle.putString(NewTypeUploadFragment.ID_KEY, name);
        NewProductUploadFragment fragment = new NewProductUploadFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act2_new_product_container, fragment)
                .addToBackStack(NewProductUploadFragment.class.getSimpleName())
                .commit();
    }

    @Nullable
    public final NewProductUploadFragment getUploadFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.act2_new_product_container);
        return fragment instanceof NewProductUploadFragment ? (NewProductUploadFragment) fragment : null;
    }

    @Override
    public void showProgress(boolean show) {
        NewProductUploadFragment fragment = getUploadFragment();
        if (fragment != null) {
            fragment.showProgress(show);
        }
    }

    @Override
    public void onShowEditMedia(boolean isEmpty) {
        NewProductUploadFragment fragment = getUploadFragment();
        if (fragment == null) {
            return;
        }
        View item = fragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.MEDIA);
        if (item != null) {
            ((NewProductAdapter.ContentMediaHolder) fragment.getNewContentRecycler().getChildViewHolder(item)).onShowEditBtn(isEmpty);
        }
    }

    @Override
    public void onEditMediaType(boolean isEditing) {
        NewProductUploadFragment fragment = getUploadFragment();
        if (fragment == null) {
            return;
        }
        View item = fragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.MEDIA);
        if (item != null) {
            ((NewProductAdapter.ContentMediaHolder) fragment.getNewContentRecycler().getChildViewHolder(item)).onEditBtnAction(isEditing);
        }
    }

    @Override
    public void setPosition(Address address) {
        NewProductUploadFragment fragment = getUploadFragment();
        if (fragment == null) {
            return;
        }
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        fragment.setCoordinates(latLng);
        View item = fragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.POSITION);
        if (item != null) {
            ((NewProductAdapter.ContentMapHolder) fragment.getNewContentRecycler().getChildViewHolder(item))
                    .setFormEdit(NewContentActivity.buildAddressValue(this, address), MapUtil.getAddress(this, address), latLng);
        }
    }

    @Override
    public void checkIsFormError(NewContentError error) {
        NewProductUploadFragment fragment = getUploadFragment();
        if (fragment != null) {
            fragment.checkIsFormError(error);
        }
    }
}
