package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;

/**
 * Nuova segnalazione: scelta della tipologia, poi il form di {@link NewContentUploadFragment}.
 */
public class NewContentActivity extends PermissionsActivity implements NewTypeUploadEventListener, UploadListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2_activity_new_content);

        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString(NewTypeUploadFragment.UPLOAD_TYPE, UploadFragment.UploadType.CONTENT.name());
            NewTypeUploadFragment fragment = new NewTypeUploadFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act2_new_content_container, fragment)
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
        NewContentUploadFragment fragment = new NewContentUploadFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act2_new_content_container, fragment)
                .addToBackStack(NewContentUploadFragment.class.getSimpleName())
                .commit();
    }

    @Nullable
    public final NewContentUploadFragment getUploadFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.act2_new_content_container);
        return fragment instanceof NewContentUploadFragment ? (NewContentUploadFragment) fragment : null;
    }

    @Override
    public void showProgress(boolean show) {
        NewContentUploadFragment fragment = getUploadFragment();
        if (fragment != null) {
            fragment.showProgress(show);
        }
    }

    @Override
    public void onShowEditMedia(boolean isEmpty) {
        NewContentUploadFragment fragment = getUploadFragment();
        if (fragment == null) {
            return;
        }
        View item = fragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.MEDIA);
        if (item != null) {
            ((NewContentAdapter.ContentMediaHolder) fragment.getNewContentRecycler().getChildViewHolder(item)).onShowEditBtn(isEmpty);
        }
    }

    @Override
    public void onEditMediaType(boolean isEditing) {
        NewContentUploadFragment fragment = getUploadFragment();
        if (fragment == null) {
            return;
        }
        View item = fragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.MEDIA);
        if (item != null) {
            ((NewContentAdapter.ContentMediaHolder) fragment.getNewContentRecycler().getChildViewHolder(item)).onEditBtnAction(isEditing);
        }
    }

    @Override
    public void setPosition(Address address) {
        NewContentUploadFragment fragment = getUploadFragment();
        if (fragment == null) {
            return;
        }
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        fragment.setCoordinates(latLng);
        View item = fragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.POSITION);
        if (item != null) {
            ((NewContentAdapter.ContentMapHolder) fragment.getNewContentRecycler().getChildViewHolder(item))
                    .setFormEdit(buildAddressValue(this, address), MapUtil.getAddress(this, address), latLng);
        }
    }

    @Override
    public void checkIsFormError(NewContentError error) {
        NewContentUploadFragment fragment = getUploadFragment();
        if (fragment != null) {
            fragment.checkIsFormError(error);
        }
    }

    /**
     * Valore del campo posizione nel formato letto dai form al momento dell'invio:
     * "via -numero, -città -(provincia)".
     */
    public static String buildAddressValue(Context context, Address address) {
        String street = address.getThoroughfare() != null ? address.getThoroughfare() : "";
        String number = address.getSubThoroughfare() != null ? address.getSubThoroughfare() : "";
        String city = address.getLocality() != null ? address.getLocality() : "";
        CityHelper cityHelper = CityHelper.newInstance(context);
        String province = cityHelper != null ? cityHelper.getProvinceForCity(city) : "";
        return String.format("%s -%s, -%s -(%s)", street, number, city, province);
    }
}
