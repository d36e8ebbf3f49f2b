/*
 * Builds and submits the product-upload form. The form rows are a list of NewContent items that
 * back the recycler adapter, and both the text watchers and sendData read and write that same
 * list. onItemSelected sends row taps to the location picker, GPS, media editing, or a zone
 * dialog. Text edits copy into the list and re-run checkEnableConfirmBtn to toggle the action row.
 * sendData checks the title and description, maps every row into a string map, and passes it to
 * uploadNewContent. checkIsFormError then places per-field errors back on the rows.
 */
package it.qualebex.qualebex.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import app.callbacks2.NewProductItemChangedRunnable;
import app.callbacks2.NewProductKeyboardListener;
import app.clicklisteners.ContentDialogClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Form rows call back into this class through NewProductAdapter.NewProductFormListener. The media,
 * price, location and zone state used by sendData is kept in the fields below.
 */
public class NewProductUploadFragment extends UploadFragment implements NewProductAdapter.NewProductFormListener {

    public static final String TITLE_KEY = "TITLE";
    public static final String ID_KEY = "ID_KEY";

    public View progressContainer;
    public ProgressBar progressBar;
    public RecyclerView newContentRecycler;

    public QualeBexSession session;
    public KeyboardUtil keyboardUtil;

    public boolean shouldRestoreKeyboard;

    public String typeId;

    public UserRowView cityZoneRow;
    public UserRowView zoneRow;
    /**
     * Zone choice made in the pop-up dialog: 0 means the city-zone row is checked, 1 means the
     * zone row is checked, and 2 means neither. It is created in onCreateView and starts at 0.
     */
    public AtomicInteger selectedZoneIndex;

    /**
     * Shared model for the whole form. It is filled in onCreateView from
     * NewContent.getProductItemList, then changed in place by the text watchers, sendData and
     * checkIsFormError.
     */
    public ArrayList<NewContent> contents;

    /**
     * Set from outside through setCoordinates. sendData adds latitude and longitude only when this
     * is non-null.
     */
    public LatLng coordinates;

    @Override
    public void onItemSelected(NewContent.ContentType contentType) {
        switch (contentType) {
            case POSITION:
                keyboardUtil.hideKeyboard();
                onLocationPicker();
                break;
            case GPS:
                keyboardUtil.hideKeyboard();
                onGpsLocation();
                break;
            case MEDIA:
                keyboardUtil.hideKeyboard();
                // Tapping the media row switches the media adapter's editing mode on or off.
                getNewContentMediaAdapter().setEditing(!getNewContentMediaAdapter().isEditing());
                break;
            case POP_UP:
                // The dialog is shown before its window content is set, so the custom layout
                // replaces the default alert content.
                AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                dialog.show();

                final View layout = getLayoutInflater().inflate(R.layout.view_zone_dialog, null);
                cityZoneRow = layout.findViewById(R.id.edit_zone_item_1);
                // The two row listeners make the rows behave as a pair of exclusive radio buttons:
                // checking one unchecks the other.
                cityZoneRow.setOnSectionClickListener(v -> { cityZoneRow.setRadioChecked(true); zoneRow.setRadioChecked(false); });

                zoneRow = layout.findViewById(R.id.edit_zone_item_2);
                zoneRow.setOnSectionClickListener(v -> { zoneRow.setRadioChecked(true); cityZoneRow.setRadioChecked(false); });

                // Restores the last confirmed choice. Index 2 leaves both rows unchecked.
                switch (selectedZoneIndex.get()) {
                    case 0:
                        cityZoneRow.setRadioChecked(true);
                        zoneRow.setRadioChecked(false);
                        break;
                    case 1:
                        zoneRow.setRadioChecked(true);
                        cityZoneRow.setRadioChecked(false);
                        break;
                    case 2:
                        cityZoneRow.setRadioChecked(false);
                        zoneRow.setRadioChecked(false);
                        break;
                }

                dialog.getWindow().setContentView(layout);

                QualeBexTextView button = layout.findViewById(R.id.dialog_confirm_btn);
                button.setOnClickListener(view -> {
                    dialog.dismiss();

                    // Turns the radio state back into an index. For example, zone row checked and
                    // city row unchecked gives 1, and both unchecked gives 2.
                    selectedZoneIndex.set(cityZoneRow.isRadioChecked() ? 0 : zoneRow.isRadioChecked() ? 1 : 2);
                    new ContentDialogClickListener(this, dialog, 4).onClick(view);
                    // Refreshes every row so the pop-up row can show the new zone choice.
                    getNewProductAdapter().notifyDataSetChanged();
                });
                break;
        }
    }

    @Override
    public void onTextChange(EditText editText, NewContent.ContentId contentId) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                for (NewContent content: contents) {
                    if (content.getContentId().equals(contentId) && !content.getContentId().equals(NewContent.ContentId.POSITION)) {
                        content.setValue(editable.toString());
                    }
                }

                checkEnableConfirmBtn();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void checkEnableConfirmBtn() {
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).getContentType().equals(NewContent.ContentType.ACTION)) {
                ArrayList<Boolean> values = new ArrayList<>();
                for (NewContent content: contents) {
                    if (content.getContentId().equals(NewContent.ContentId.TITLE) || content.getContentId().equals(NewContent.ContentId.DESCRIPTION)) {
                        values.add(!content.getValue().isEmpty() && content.getError().isEmpty());
                    }
                }

                boolean action = true;
                for (boolean value: values) {
                    if (!value) {
                        action = false;
                        break;
                    }
                }

                getNewProductAdapter().setAction(action);
                getNewContentRecycler().post(new NewProductItemChangedRunnable(this, i));
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void sendData() {

        // Holds the content type of the last missing required field. A non-empty value stops the
        // submission.
        String type = "";
        for (NewContent content: contents) {
            String error = "";
            switch (content.getContentId()) {
                case TITLE:
                    if (content.getValue().isEmpty()) {
                        error = getString(R.string.new_content_title_missing);
                        type = content.getContentType().toString();
                    }
                    break;
                case DESCRIPTION:
                    if (content.getValue().isEmpty()){
                        error = getString(R.string.new_content_desc_missing);
                        type = content.getContentType().toString();
                    }
                    break;
                // Rows other than title and description skip setError, so any error they already
                // show stays.
                default:
                    continue;
            }
            // Title and description always get their error reset here, so a field that is now
            // filled loses its earlier "missing" message.
            content.setError(error);
        }

        if (!type.isEmpty()) {
            // Refreshes the rows so the new error messages appear, then stops before any upload
            // state is saved.
            getNewProductAdapter().notifyDataSetChanged();
            return;
        }

        if (getContext() != null) {
            // Marks an upload as in progress in the session before the request is built.
            session.saveUploadNewContentInProgress(true, getContext());
        }

        final Intent in = new Intent(getContext(), NewContentUploadFragment.class);
        if (videoPath != null)
            in.putExtra("video", videoPath);

        in.putParcelableArrayListExtra("media", getNewMediaList());

        HashMap<String, String> data = new HashMap<>();
        data.put("type", typeId);

        for (NewContent content: contents) {
            switch (content.getContentId()) {
                case TITLE:
                    data.put("title", content.getValue());
                    break;
                case DESCRIPTION:
                    data.put("description", content.getValue());
                    break;
                case PRICE:
                    try {
                        // The value "true" (any case) means the item is free, so the price is sent
                        // as "0" with free "1". Otherwise an empty value becomes "0" and any other
                        // text is sent as typed with free "0". For example, "12.50" gives price
                        // "12.50" and free "0".
                        if (Boolean.parseBoolean(content.getValue())) {
                            data.put("price", "0");
                            data.put("free", "1");
                        } else {
                            if (content.getValue().isEmpty()) {
                                data.put("price", "0");
                            } else {
                                data.put("price", content.getValue());
                            }
                            data.put("free", "0");
                        }
                    } catch (Exception e) {
                        if (content.getValue().isEmpty()) {
                            data.put("price", "0");
                        } else {
                            data.put("price", content.getValue());
                        }
                        data.put("free", "1");
                    }
                    break;
                case GPS:
                    break;
                case POSITION:
                    // Reads the address by position from the hyphen-separated text: street name,
                    // number (commas removed), city, and province (parentheses removed). For
                    // example, "Street - 12, - Town - (PR)" gives "Street", "12", "Town", "PR".
                    // With fewer parts, the trailing keys are left out.
                    String[] addressComponents = content.getValue().split("-");
                    data.put("address_street_name", addressComponents[0].trim());
                    if (addressComponents.length >= 2)
                        data.put("address_street_number", addressComponents[1].replace(",", "").trim());

                    if (addressComponents.length >= 3)
                        data.put("address_city", addressComponents[2].trim());

                    if (addressComponents.length >= 4)
                        data.put("address_province", addressComponents[3].replace("(", "").replace(")", "").trim());

                    if (coordinates != null) {
                        try {
                            data.put("address_latitude", String.valueOf(coordinates.latitude));
                            data.put("address_longitude", String.valueOf(coordinates.longitude));
                        } catch (Exception e) {
                        }
                    }
                    break;
                case VIDEO:
                    break;
                case MEDIA:
                    break;
                case POP_UP:
                    Feed.FeedGeoVisibility geoVisibility;
                    // Only a value equal to the upload_edit_zone_2 string gives ZONE. Any other
                    // value, including an empty one, gives CITY.
                    if (content.getValue().equals(getString(R.string.upload_edit_zone_2))) {
                        geoVisibility = Feed.FeedGeoVisibility.ZONE;
                    } else {
                        getString(R.string.upload_edit_zone_1);
                        geoVisibility = Feed.FeedGeoVisibility.CITY;
                    }

                    // Sends the enum name in lower case using Locale.ROOT, for example "zone" or
                    // "city".
                    data.put("geo_visibility", geoVisibility.name().toLowerCase(Locale.ROOT));
                    break;
            }
        }

        uploadNewContent(data, in, UploadType.PRODUCT);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void checkIsFormError(NewContentError error) {

        for (NewContent content: contents) {
            String err = "";
            switch (content.getContentId()) {
                case TITLE:
                    if (error != null && error.getTitle() != null && !error.getTitle().isEmpty())
                        err = error.getTitle();
                    else
                        continue;
                    break;
                case DESCRIPTION:
                    if (error != null && error.getDescription() != null && !error.getDescription().isEmpty())
                        err = error.getDescription();
                    else
                        continue;
                    break;
                case PRICE:
                    if (error != null && error.getPrice() != null && !error.getPrice().isEmpty())
                        err = error.getPrice();
                    else
                        continue;
                    break;
                case GPS:
                    continue;
                // Street name, street number and city each call setError in turn, so the last
                // non-empty one of them is shown. A non-empty province then replaces it through
                // err. Otherwise continue keeps the one set here.
                case POSITION:
                    if (error != null && error.getStreetName() != null && !error.getStreetName().isEmpty())
                        content.setError(error.getStreetName());
                    if (error != null && error.getStreetNumber() != null && !error.getStreetNumber().isEmpty())
                        content.setError(error.getStreetNumber());
                    if (error != null && error.getCity() != null && !error.getCity().isEmpty())
                        content.setError(error.getCity());
                    if (error != null && error.getProvince() != null && !error.getProvince().isEmpty()) {
                        err = error.getProvince();
                    } else
                        continue;

                    break;
                case VIDEO:
                    continue;
                case MEDIA:
                    if (error != null && error.getMedia() != null && !error.getMedia().isEmpty())
                        err = error.getMedia();
                    else
                        continue;
                    break;
                case POP_UP:
                    continue;
            }
            content.setError(err);
        }

        getNewProductAdapter().notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_new_content_upload, container, false);
        // Without arguments, both the toolbar title and typeId fall back to the typology string.
        final String title = getArguments() != null ? getArguments().getString(TITLE_KEY) : getString(R.string.typology);
        typeId = getArguments() != null ? getArguments().getString(ID_KEY) : getString(R.string.typology);

        CNToolbar toolbar = CNToolbar.build(getActivity(), root);
        if (toolbar != null) {
            toolbar.setTitle(title, CNToolbar.GRAVITY_CENTER).showBack();
        }

        progressContainer = root.findViewById(R.id.progress_container);
        progressBar = root.findViewById(R.id.progress);

        newContentRecycler = root.findViewById(R.id.new_content_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        newContentRecycler.setLayoutManager(layoutManager);

        // The same list instance goes to the adapter and to the contents field, so changes made to
        // the model show in the recycler after a notify.
        contents = NewContent.getProductItemList(getContext());
        setNewProductAdapter(new NewProductAdapter(contents, this));
        newContentRecycler.setAdapter(getNewProductAdapter());

        // Starts at 0, so the dialog first opens with the city-zone row checked.
        selectedZoneIndex = new AtomicInteger();

        if (getActivity() != null) {
            // The session and keyboard helper exist only when an activity is attached. The
            // keyboard callbacks below check for null before using the helper.
            session = QualeBexSession.getInstance(getActivity());
            keyboardUtil = new KeyboardUtil(getActivity());
            keyboardUtil.addOnKeyboardActionListener(new NewProductKeyboardListener(this));
        }

        ((MainAppLauncher) root.getContext().getApplicationContext()).getAnalytics().trackScreen("UGC creation");

        return root;
    }

    @Override
    public NewContentMediaAdapter onContentMediaAdapter() {
        // Supplies the media adapter used by the base upload flow.
        return setNewContentMediaAdapter(false);
    }

    public void setCoordinates(LatLng coordinates) {
        this.coordinates = coordinates;
    }

    public RecyclerView getNewContentRecycler() {
        return newContentRecycler;
    }

    public void showProgress(boolean isLoading) {
        // The container and the bar are shown or hidden together.
        progressContainer.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onShowKeyboard() {
        if (keyboardUtil != null) {
            keyboardUtil.showKeyboard();
        }
    }

    @Override
    public void onHideKeyboard() {
        if (keyboardUtil != null && shouldRestoreKeyboard) {
            keyboardUtil.showKeyboard();
        }
    }
}
