/*
 * Builds a form for creating a content item as a vertical list of NewContent rows, shown by a
 * NewContentAdapter that calls back into this fragment. Row callbacks route taps to onGpsLocation,
 * onLocationPicker, media editing or a zone dialog. Text edits are copied into the shared
 * contentList, and then the action row's enabled state is recomputed from the description and
 * position rows. sendData checks those same rows: if one is missing it marks errors and redraws,
 * and otherwise it packs row values, coordinates and media into a parameter map and intent for
 * uploadNewContent. Errors held in a NewContentError can be copied back onto the rows with
 * checkIsFormError.
 */
package it.qualebex.qualebex.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import app.ui.listeners.SwitchClickListener;
import app.ui.listeners.WizardClickListener;

import app.clicklisteners.EditZoneClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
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

import app.callbacks2.NewContentItemChangedRunnable;

public class NewContentUploadFragment extends UploadFragment implements NewContentAdapter.NewContentFormListener {

    /**
     * Rows of the form, shared with the adapter; text watchers, validation and sendData all read
     * and write the values and errors held in these items.
     */
    public ArrayList<NewContent> contentList;
    public RecyclerView          newContentRecycler;
    public View                  progressContainer;
    public ProgressBar           progressBar;
    /**
     * Set only through setCoordinates and read when sending; while it is null, the latitude and
     * longitude keys are left out.
     */
    public LatLng                coordinates;
    public UserRowView           zoneItem1;
    public UserRowView           zoneItem2;
    public KeyboardUtil          keyboardUtil;
    public QualeBexSession       session2;
    public String                typeId;
    /**
     * Read by the zone dialog to decide which radio row starts checked; it is created empty, so it
     * starts at 0.
     */
    public AtomicInteger         zoneSelection;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_content_upload, container, false);
        // getString on a bundle returns null for a missing key, so the typology fallback for title
        // and typeId applies only when there are no arguments at all.
        String title = getArguments() != null ? getArguments().getString("TITLE") : getString(R.string.typology);
        typeId = getArguments() != null ? getArguments().getString("ID_KEY") : getString(R.string.typology);

        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        if (toolbar != null) {
            toolbar.setTitle(title, CNToolbar.GRAVITY_CENTER)
                    .showBack();
        }
        progressContainer = view.findViewById(R.id.progress_container);
        progressBar = view.findViewById(R.id.progress);
        newContentRecycler = view.findViewById(R.id.new_content_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        newContentRecycler.setLayoutManager(layoutManager);

        contentList = NewContent.getContentItemList(getContext());
        setNewContentAdapter(new NewContentAdapter(contentList,this));
        newContentRecycler.setAdapter(getNewContentAdapter());
        // keyboardUtil and session2 are only created when an activity is present; onShowKeyboard
        // checks keyboardUtil for null before use.
        if (getActivity() != null) {
            session2 = QualeBexSession.getInstance(getActivity());
            keyboardUtil = new KeyboardUtil(getActivity());
        }
        zoneSelection = new AtomicInteger();
        MainAppLauncher app = ((MainAppLauncher) view.getContext().getApplicationContext());
        app.getAnalytics().trackScreen("UGC creation");
        return view;
    }

    @Override
    public NewContentMediaAdapter onContentMediaAdapter() {
        return setNewContentMediaAdapter(true);
    }

    public RecyclerView getNewContentRecycler() {
        return newContentRecycler;
    }

    @Override
    public void onItemSelected(NewContent.ContentType contentType) {
        switch (contentType) {
            case GPS: {
                keyboardUtil.hideKeyboard();
                onGpsLocation();
                break;
            }
            case POSITION: {
                keyboardUtil.hideKeyboard();
                onLocationPicker();
                break;
            }
            case MEDIA: {
                keyboardUtil.hideKeyboard();
                // Each tap flips the media adapter between editing and not editing.
                getNewContentMediaAdapter().setEditing(!getNewContentMediaAdapter().isEditing());
                break;
            }
            case POP_UP: {
                // show() runs before the window content is set because an AlertDialog installs its
                // own layout when it is first shown; setting the content afterwards replaces that
                // layout with the zone layout.
                final Dialog dialog = new AlertDialog.Builder(getContext()).create();
                dialog.show();
                View dialogLayout = getLayoutInflater().inflate(R.layout.view_zone_dialog, null);
                zoneItem1 = dialogLayout.findViewById(R.id.edit_zone_item_1);
                zoneItem1.setOnSectionClickListener(new SwitchClickListener(this, 5));
                zoneItem2 = dialogLayout.findViewById(R.id.edit_zone_item_2);
                zoneItem2.setOnSectionClickListener(new WizardClickListener(this, 4));
                // A value of 0 checks the first row and 1 checks the second; 2 only unchecks the
                // first and leaves the second as inflated; any other value leaves both rows as the
                // layout has them.
                switch (zoneSelection.get()) {
                    case 0: {
                        zoneItem1.setRadioChecked(true);
                        zoneItem2.setRadioChecked(false);
                        break;
                    }
                    case 1: {
                        zoneItem2.setRadioChecked(true);
                        zoneItem1.setRadioChecked(false);
                        break;
                    }
                    case 2: {
                        zoneItem1.setRadioChecked(false);
                        break;
                    }
                }
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setContentView(dialogLayout);
                QualeBexTextView selectBtn = dialogLayout.findViewById(R.id.dialog_confirm_btn);
                selectBtn.setOnClickListener(new EditZoneClickListener(this, dialog, 3));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onTextChange(EditText editText, NewContent.ContentType contentType) {
        // Each call adds one more watcher to the given field, and every attached watcher runs on
        // each edit.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                for (NewContent item : contentList) {
                    // Text goes to every item of the given type except the POSITION item, whose
                    // value is kept out of typed edits.
                    if (item.getContentType().equals(contentType) && !item.getContentId().equals(NewContent.ContentId.POSITION)) {
                        item.setValue(s.toString());
                    }
                }
                checkEnableConfirmBtn();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void checkEnableConfirmBtn() {
        // The loop looks for ACTION rows; for each one, validity is computed over all DESCRIPTION
        // and POSITION rows and the result is pushed to the adapter.
        for (int i = 0; i <contentList.size(); i++) {
            if(contentList.get(i).getContentType().equals(NewContent.ContentType.ACTION)) {
                boolean isValid = true;
                ArrayList<Boolean> validList = new ArrayList<>();
                for (NewContent item : contentList) {
                    if((item.getContentId().equals(NewContent.ContentId.DESCRIPTION) || item.getContentId().equals(NewContent.ContentId.POSITION))) {
                        // A row counts as valid when its value is non-empty and its error is
                        // empty; with no such rows the list is empty and the form counts as valid.
                        validList.add(!item.getValue().isEmpty() && item.getError().isEmpty());
                    }
                }
                for(boolean valid : validList) {
                    if(!valid) {
                        isValid = false;
                        break;
                    }
                }
                getNewContentAdapter().setAction(isValid);
                // The row refresh is posted to the recycler's queue rather than run at once, so it
                // happens after the current text event has finished; the runnable gets this
                // fragment and the row index i.
                newContentRecycler.post(new NewContentItemChangedRunnable(this, i));
            }
        }
    }

    @Override
    public void onShowKeyboard() {
        if (keyboardUtil != null) {
            keyboardUtil.showKeyboard();
        }
    }

    public void setCoordinates(LatLng coordinates) {
        this.coordinates = coordinates;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void sendData() {
        // Holds the type name of the last missing field, but only its emptiness is used, to choose
        // between redrawing errors and uploading.
        String missingField = "";
        for (NewContent content : contentList) {
            switch (content.getContentId()) {
                case DESCRIPTION :
                    // A filled description clears any earlier error, while a missing one sets the
                    // missing-description message.
                    if (content.getValue().isEmpty()) {
                        missingField = content.getContentType().toString();
                        content.setError(getString(R.string.new_content_desc_missing));
                    }  else {
                        content.setError("");
                    }
                    break;
                case POSITION:
                    // Position is marked missing only when it is empty and has no error yet, so an
                    // error already set, such as one from checkIsFormError, is kept; this branch
                    // never clears a position error.
                    if (content.getValue().isEmpty() && content.getError().isEmpty()) {
                        missingField = content.getContentType().toString();
                        content.setError(getString(R.string.new_content_location_missing));
                    }
                    break;
            }
        }
        if (!missingField.isEmpty()) {
            getNewContentAdapter().notifyDataSetChanged();
        } else {
            if (getContext() != null) {
                session2.saveUploadNewContentInProgress(true, getContext());
            }
            // The intent carries the video path, when set, and the new media list as extras
            // alongside the parameter map.
            Intent intent = new Intent(getContext(), NewContentUploadFragment.class);
            if (videoPath != null) {
                intent.putExtra("video", videoPath);
            }
            intent.putParcelableArrayListExtra("media", getNewMediaList());
            HashMap<String, String> params = new HashMap<>();
            params.put("type", typeId);
            for (NewContent content : contentList) {
                switch (content.getContentId()) {
                    case DESCRIPTION:
                        params.put("description", content.getValue());
                        break;
                    case TITLE:
                        params.put("title", content.getValue());
                        break;
                    case POP_UP:
                        // Only the exact text of upload_edit_zone_2 maps to zone; any other value,
                        // including empty, maps to city. Locale.ROOT keeps the lowercased name the
                        // same on any device locale.
                        params.put("geo_visibility", content.getValue().equals(getString(R.string.upload_edit_zone_2)) ? Feed.FeedGeoVisibility.ZONE.name().toLowerCase(Locale.ROOT) : Feed.FeedGeoVisibility.CITY.name().toLowerCase(Locale.ROOT));
                        break;
                    case POSITION:
                        // The address text holds street, number, city and province separated by "-"
                        String[] coords = content.getValue().split("-");
                        // Example: "Via Roma - 12, - Milano - (MI)" splits into four parts, giving
                        // street "Via Roma", number "12", city "Milano" and province "MI" after
                        // trimming and removing the comma and brackets. With fewer parts the later
                        // keys are simply left out, and each extra "-" starts a new part, so parts
                        // fill keys by position.
                        params.put("address_street_name", coords[0].trim());
                        if (coords.length >= 2) params.put("address_street_number", coords[1].replace(",", "").trim());
                        if (coords.length >= 3) params.put("address_city", coords[2].trim());
                        if (coords.length >= 4) params.put("address_province", coords[3].replace("(", "").replace(")", "").trim());
                        if (coordinates != null) {
                            try {
                                params.put("address_latitude", String.valueOf(coordinates.latitude));
                                params.put("address_longitude", String.valueOf(coordinates.longitude));
                            } catch (Exception ignored) {}
                        }
                        break;
                }
            }
            // Runs only when no description or position was found missing above, and hands the map
            // and intent on as a CONTENT upload.
            uploadNewContent(params, intent, UploadType.CONTENT);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void checkIsFormError(NewContentError error) {
        for (NewContent content : contentList) {
            switch (content.getContentId()) {
                case DESCRIPTION:
                    if (error != null && error.getDescription() != null && !error.getDescription().isEmpty()){
                        content.setError(error.getDescription());
                    }
                    break;
                case TITLE:
                    if (error != null && error.getTitle() != null && !error.getTitle().isEmpty()) {
                        content.setError(error.getTitle());
                    }
                    break;
                case MEDIA:
                    if (error != null && error.getMedia() != null && !error.getMedia().isEmpty()) {
                        content.setError(error.getMedia());
                    }
                    break;
                case POSITION:
                    // The four address checks run in order on the same row, so when several are
                    // set the last non-empty one wins, in the order province, city, number,
                    // street.
                    if (error != null && error.getStreetName() != null && !error.getStreetName().isEmpty()) {
                        content.setError(error.getStreetName());
                    }
                    if (error != null && error.getStreetNumber() != null && !error.getStreetNumber().isEmpty()) {
                        content.setError(error.getStreetNumber());
                    }
                    if (error != null && error.getCity() != null && !error.getCity().isEmpty()) {
                        content.setError(error.getCity());
                    }
                    if (error != null && error.getProvince() != null && !error.getProvince().isEmpty()) {
                        content.setError(error.getProvince());
                    }
                    break;
            }
        }
        getNewContentAdapter().notifyDataSetChanged();
    }

    public void showProgress(boolean show) {
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
