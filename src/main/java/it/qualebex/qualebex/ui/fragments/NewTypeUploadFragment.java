/*
 * Shows a two-column grid of upload types for either general content or products. The type is
 * chosen by the UPLOAD_TYPE argument. It picks a content-type key and toolbar title, asks
 * ContentController for the matching types through NewTypeListCallback, and shows the progress
 * overlay while the request runs. Taps on an item reach the host activity through the listener
 * given to the adapter.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.NewTypeListCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewTypeUploadAdapter;
import it.qualebex.qualebex.dataControllers.ContentController;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreFragment;

public class NewTypeUploadFragment extends CoreFragment {

    public static final String TITLE_KEY = "TITLE";
    public static final String UPLOAD_TYPE = "TYPE_KEY";
    public static final String ID_KEY = "ID_KEY";

    public UploadFragment.UploadType uploadType;
    public String contentTypesKey;
    public NewTypeUploadAdapter adapter;
    public NewTypeUploadEventListener listener;
    public View progressContainer;
    public ContentController contentController;

    /**
     * The host context must implement NewTypeUploadEventListener. If it does not, the cast fails
     * and the listener is left null, and that null is passed to the adapter.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            listener = (NewTypeUploadEventListener) context;
        } catch (Exception e) {
            listener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_upload_type, container, false);

        if (getArguments() != null) {
            // valueOf needs an exact UploadType constant name. A missing or unknown value throws
            // instead of falling back to a default.
            uploadType = UploadFragment.UploadType.valueOf(getArguments().getString(UPLOAD_TYPE));
        }

        final CNToolbar toolbar = CNToolbar.build(getActivity(), root);

        // The content-type key is set only inside this block, so without a toolbar the key sent to
        // getContentTypes stays null.
        if (toolbar != null) {

            if (uploadType.equals(UploadFragment.UploadType.CONTENT)) {
                contentTypesKey = "notifications";
                toolbar.setTitle(R.string.typology, CNToolbar.GRAVITY_CENTER).showBack();
            }

            if (uploadType.equals(UploadFragment.UploadType.PRODUCT)) {
                contentTypesKey = "ads-and-deals";
                toolbar.setTitle(R.string.feed_bottom_menu_title_3, CNToolbar.GRAVITY_CENTER).showBack();
            }
        }

        progressContainer = root.findViewById(R.id.progress_container);

        adapter = new NewTypeUploadAdapter(listener);
        RecyclerView newTypeRecycler = root.findViewById(R.id.upload_type_recycler);
        newTypeRecycler.setAdapter(adapter);

        final GridLayoutManager layoutManager = new GridLayoutManager(newTypeRecycler.getContext(), 2);
        newTypeRecycler.setLayoutManager(layoutManager);

        contentController = new ContentController(this);
        // Shown before the request starts so the overlay covers the grid while the types load.
        progressContainer.setVisibility(View.VISIBLE);
        contentController.getContentTypes(contentTypesKey, new NewTypeListCallback(this));

        return root;
    }
}
