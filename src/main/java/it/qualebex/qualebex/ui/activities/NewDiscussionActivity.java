package it.qualebex.qualebex.ui.activities;

import android.location.Address;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.utils.MapUtil;

/**
 * Nuova discussione: form di {@link NewDiscussionUploadFragment}.
 */
public class NewDiscussionActivity extends PermissionsActivity implements UploadListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2_activity_new_discussion);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act2_new_discussion_container, new NewDiscussionUploadFragment())
                    .commit();
        }
    }

    @Nullable
    public final NewDiscussionUploadFragment getUploadFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.act2_new_discussion_container);
        return fragment instanceof NewDiscussionUploadFragment ? (NewDiscussionUploadFragment) fragment : null;
    }

    @Override
    public void showProgress(boolean show) {
        NewDiscussionUploadFragment fragment = getUploadFragment();
        if (fragment != null) {
            fragment.showProgress(show);
        }
    }

    @Override
    public void onShowEditMedia(boolean isEmpty) {
        NewDiscussionUploadFragment fragment = getUploadFragment();
        if (fragment == null) {
            return;
        }
        View item = fragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.MEDIA);
        if (item != null) {
            ((NewDiscussionAdapter.ContentMediaHolder) fragment.getNewContentRecycler().getChildViewHolder(item)).onShowEditBtn(isEmpty);
        }
    }

    @Override
    public void onEditMediaType(boolean isEditing) {
        NewDiscussionUploadFragment fragment = getUploadFragment();
        if (fragment == null) {
            return;
        }
        View item = fragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.MEDIA);
        if (item != null) {
            ((NewDiscussionAdapter.ContentMediaHolder) fragment.getNewContentRecycler().getChildViewHolder(item)).onEditBtnAction(isEditing);
        }
    }

    @Override
    public void setPosition(Address address) {
        NewDiscussionUploadFragment fragment = getUploadFragment();
        if (fragment == null) {
            return;
        }
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        fragment.setCoordinates(latLng);
        View item = fragment.getNewContentRecycler().findViewWithTag(NewContent.ContentType.POSITION);
        if (item != null) {
            ((NewDiscussionAdapter.ContentMapHolder) fragment.getNewContentRecycler().getChildViewHolder(item))
                    .setFormEdit(NewContentActivity.buildAddressValue(this, address), MapUtil.getAddress(this, address), latLng);
        }
    }

    @Override
    public void checkIsFormError(NewContentError error) {
        NewDiscussionUploadFragment fragment = getUploadFragment();
        if (fragment != null) {
            fragment.checkIsFormError(error);
        }
    }
}
