/*
 * Hosts the upload form of type F in a layout container and relays every UploadListener callback
 * to it. The subclass constructor supplies the layout, the container id and the form's class.
 * onCreate places the first fragment, and openUploadFragment later swaps in the form on the back
 * stack. Each callback first looks up the fragment currently in the container through
 * getUploadFragment and does nothing while no form of type F is there. When a form is present, the
 * callback delegates to the abstract hooks, which reach either the fragment or one row ViewHolder
 * of its RecyclerView.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.qualebex.ui.fragments.UploadFragment;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.MapUtil;

/**
 * Base delle activity di caricamento (segnalazione, annuncio, evento, discussione): ospita il form
 * (un {@link UploadFragment} di tipo F) nel contenitore del layout e gli inoltra le chiamate di {@link UploadListener}.
 * Le sottoclassi danno solo gli accessi tipizzati al proprio fragment e ai ViewHolder del proprio adapter.
 */
public abstract class UploadActivity<F extends UploadFragment> extends PermissionsActivity implements UploadListener {

    /**
     * Layout passed to setContentView in onCreate.
     */
    private final int layoutId;
    /**
     * The single container that holds first the first fragment and then the form, so
     * getUploadFragment looks only here.
     */
    private final int containerId;
    /**
     * Used to type-check whatever sits in the container and as the back-stack entry name.
     */
    private final Class<F> fragmentClass;

    protected UploadActivity(int layoutId, int containerId, Class<F> fragmentClass) {
        this.layoutId = layoutId;
        this.containerId = containerId;
        this.fragmentClass = fragmentClass;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        // On recreation the fragment manager restores the fragment by itself, and a second replace
        // here would drop the restored fragment and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(containerId, newFirstFragment())
                    .commit();
        }
    }

    /**
     * Primo fragment mostrato: di norma direttamente il form.
     */
    protected Fragment newFirstFragment() {
        // Default start goes straight to the form; a subclass can override this to return
        // newTypeUploadFragment instead.
        return newUploadFragment();
    }

    /**
     * Scelta della tipologia ({@link NewTypeUploadFragment}) per il tipo di caricamento dato.
     */
    protected static Fragment newTypeUploadFragment(UploadFragment.UploadType uploadType) {
        Bundle bundle = new Bundle();
        // The enum travels as its name() string under NewTypeUploadFragment.UPLOAD_TYPE.
        bundle.putString(NewTypeUploadFragment.UPLOAD_TYPE, uploadType.name());
        NewTypeUploadFragment fragment = new NewTypeUploadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Tipologia scelta: si apre il form di caricamento.
     */
    protected final void openUploadFragment(String title, String name) {
        // setArguments below replaces any arguments newUploadFragment may have set, so the form
        // receives only the title and id given here.
        Bundle bundle = new Bundle();
        bundle.putString(NewTypeUploadFragment.TITLE_KEY, title);
        bundle.putString(NewTypeUploadFragment.ID_KEY, name);
        F fragment = newUploadFragment();
        fragment.setArguments(bundle);
        // Added to the back stack, so Back restores the fragment shown before the form, such as
        // the type chooser.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(fragmentClass.getSimpleName())
                .commit();
    }

    @Nullable
    public final F getUploadFragment() {
        // Null when the container is empty or holds another fragment type such as the type
        // chooser; every callback below checks for this null.
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        return fragmentClass.isInstance(fragment) ? fragmentClass.cast(fragment) : null;
    }

    protected abstract F newUploadFragment();

    /**
     * Recycler whose rows are tagged with NewContent.ContentType; findFormHolder searches it by
     * tag.
     */
    protected abstract RecyclerView getNewContentRecycler(F fragment);

    protected abstract void showProgress(F fragment, boolean show);

    protected abstract void setCoordinates(F fragment, LatLng latLng);

    protected abstract void checkIsFormError(F fragment, NewContentError error);

    /**
     * Receives the MEDIA row's holder and whether the media list is empty.
     */
    protected abstract void onShowEditBtn(RecyclerView.ViewHolder mediaHolder, boolean isEmpty);

    protected abstract void onEditBtnAction(RecyclerView.ViewHolder mediaHolder, boolean isEditing);

    /**
     * Receives the POSITION row's holder, the formatted value from buildAddressValue, the display
     * address from MapUtil and the coordinates.
     */
    protected abstract void setFormEdit(RecyclerView.ViewHolder mapHolder, String value, String address, LatLng latLng);

    /**
     * ViewHolder della riga del form con il tag dato, o null se il form o la riga non sono a video.
     */
    @Nullable
    private RecyclerView.ViewHolder findFormHolder(@Nullable F fragment, NewContent.ContentType tag) {
        // A missing form and a missing row both give null, and callers treat both by skipping the
        // update.
        if (fragment == null) {
            return null;
        }
        RecyclerView recycler = getNewContentRecycler(fragment);
        // Only attached children are searched, so a row scrolled off screen and recycled is not
        // found and the result is null.
        View item = recycler.findViewWithTag(tag);
        return item != null ? recycler.getChildViewHolder(item) : null;
    }

    @Override
    public void showProgress(boolean show) {
        F fragment = getUploadFragment();
        if (fragment != null) {
            showProgress(fragment, show);
        }
    }

    @Override
    public void onShowEditMedia(boolean isEmpty) {
        RecyclerView.ViewHolder holder = findFormHolder(getUploadFragment(), NewContent.ContentType.MEDIA);
        if (holder != null) {
            onShowEditBtn(holder, isEmpty);
        }
    }

    @Override
    public void onEditMediaType(boolean isEditing) {
        RecyclerView.ViewHolder holder = findFormHolder(getUploadFragment(), NewContent.ContentType.MEDIA);
        if (holder != null) {
            onEditBtnAction(holder, isEditing);
        }
    }

    @Override
    public void setPosition(Address address) {
        F fragment = getUploadFragment();
        if (fragment == null) {
            return;
        }
        // Coordinates go to the fragment even when the position row is off screen; only the row's
        // text update depends on the holder.
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        setCoordinates(fragment, latLng);
        RecyclerView.ViewHolder holder = findFormHolder(fragment, NewContent.ContentType.POSITION);
        if (holder != null) {
            setFormEdit(holder, buildAddressValue(this, address), MapUtil.getAddress(this, address), latLng);
        }
    }

    @Override
    public void checkIsFormError(NewContentError error) {
        F fragment = getUploadFragment();
        if (fragment != null) {
            checkIsFormError(fragment, error);
        }
    }

    /**
     * Valore del campo posizione nel formato letto dai form al momento dell'invio:
     * "via -numero, -città -(provincia)".
     */
    public static String buildAddressValue(Context context, Address address) {
        // Missing address parts become empty strings, so the format never prints null for them.
        String street = address.getThoroughfare() != null ? address.getThoroughfare() : "";
        String number = address.getSubThoroughfare() != null ? address.getSubThoroughfare() : "";
        String city = address.getLocality() != null ? address.getLocality() : "";
        CityHelper cityHelper = CityHelper.newInstance(context);
        // Without a CityHelper the province is empty; with thoroughfare "Via Roma", number "12",
        // locality "Milano" and province "MI" the result is "Via Roma -12, -Milano -(MI)".
        String province = cityHelper != null ? cityHelper.getProvinceForCity(city) : "";
        return String.format("%s -%s, -%s -(%s)", street, number, city, province);
    }
}
