/*
 * Builds the form for creating a discussion as a list of NewContent rows shown in a RecyclerView,
 * checks the required rows, and passes their values as a string map to the inherited upload.
 * onCreateView builds the shared contentList and its adapter. It also wires a bottom search sheet
 * for picking arguments, fed by suggestions from FeedCtrl and by searches typed into its toolbar.
 * Adapter callbacks (onTextChange, onItemSelected, onSearchResult) write into contentList and call
 * checkEnableConfirmBtn, which recomputes whether the action row is enabled. sendData validates
 * the rows and uploads them, while checkIsFormError copies server field errors back onto the rows.
 */
package it.qualebex.qualebex.ui.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import app.clicklisteners.FormClickListener;
import callbacks.DiscussionSearchCallback;
import callbacks.DiscussionSuggestedCallback;
import app.callbacks2.NewDiscussionItemChangedRunnable;
import app.callbacks2.NewDiscussionItemRefreshRunnable;

import listeners.ItemClickListener2;
import rowlisteners.SectionClickListener;

import runnables.SearchRetryRunnable;

/**
 * Acts as the form listener for NewDiscussionAdapter and as the result listener for the bottom
 * search sheet, so row events and picked search values both come back to this fragment.
 */
public class NewDiscussionUploadFragment extends UploadFragment implements NewDiscussionAdapter.NewDiscussionFormListener, BottomSearchSheetListener {

    /**
     * Index of the first piece when DATE and POSITION values are split on "-" in sendData.
     */
    public static final int DEFAULT_INDEX = 0;

    public View                    progressContainer;
    public ProgressBar             progressBar;
    public RecyclerView            newContentRecycler;
    public ArrayList<NewContent>   contentList;
    public QualeBexSession         session3;
    public KeyboardUtil            keyboardUtil;
    public BottomSearchSheetDialog bottomSearchSheetDialog;
    public Handler                 handler;
    public ArrayList<String>       discussionSuggestions;
    public FeedCtrl                feedCtrl;
    /**
     * Set to true once a search request has been sent here; while it is true, further typing
     * schedules a retry instead of sending a second request.
     */
    public boolean                 searchInProgress;
    /**
     * Set through setCoordinates and read only by sendData, which adds latitude and longitude to
     * the POSITION fields only when this is non-null.
     */
    public LatLng                  coordinates;

    /**
     * Tells the zone dialog which radio to pre-check: 0 checks the first box, 1 the second, 2
     * neither, and any other value leaves both as the layout sets them.
     */
    public AtomicInteger zoneSelection;
    /**
     * Rows of the zone dialog, looked up again each time the dialog opens.
     */
    public UserRowView   zoneItemOne, zoneItemTwo;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's view is attached by the fragment system,
        // not by this inflate call.
        View view = inflater.inflate(R.layout.fragment_new_content_upload, container, false);

        String        title       = getString(R.string.feed_discussion_toolbar_title);
        CNToolbar     cnToolbar   = CNToolbar.build(getActivity(), view);
        // CNToolbar.build can return null, so the title and back button are set only when a
        // toolbar was built.
        if (cnToolbar != null) { cnToolbar.setTitle(title, CNToolbar.GRAVITY_CENTER).showBack(); }

        progressContainer = view.findViewById(R.id.progress_container);
        progressBar = view.findViewById(R.id.progress);

        newContentRecycler = view.findViewById(R.id.new_content_recycler);
        newContentRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The adapter gets this same list, so any setValue or setError made here is what the rows
        // show on their next bind.
        contentList = NewContent.getDiscussionItemList(getContext());
        setNewDiscussionAdapter(new NewDiscussionAdapter(contentList, this));
        newContentRecycler.setAdapter(getNewDiscussionAdapter());

        // Without an attached activity, session3 and keyboardUtil stay null.
        if (getActivity() != null) {
            session3 = QualeBexSession.getInstance(getActivity());
            keyboardUtil = new KeyboardUtil(getActivity());
        }

        // Bound to the main looper, so delayed search retries run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        feedCtrl = new FeedCtrl(this);
        // Starts at 0, so the first zone box is pre-checked the first time the dialog opens.
        zoneSelection = new AtomicInteger();

        LinearLayout bottomSheetContainer = view.findViewById(R.id.bottom_sheet_dialog_container);
        bottomSearchSheetDialog = new BottomSearchSheetDialog(getActivity(), bottomSheetContainer, R.string.search_arguments, progressContainer, this);
        bottomSearchSheetDialog.setIsDisableSearchFilter(true);
        // Requests the suggested arguments; DiscussionSuggestedCallback gets this fragment so the
        // result can be delivered back to it.
        feedCtrl.getDiscussionSuggested(new DiscussionSuggestedCallback(this));

        CNToolbar searchToolbar = CNToolbar.build(getActivity(), bottomSheetContainer.findViewById(R.id.toolbar));
        if (searchToolbar != null) {
            // A single character is enough to fire onType with a search.
            searchToolbar.setMinSearchLength(1);
            searchToolbar.enableStikySearch(R.string.search_arguments)
                         .setOnSearchListener(new CNToolbar.OnSearchListener() {
                             @Override
                             public void onType(String term) {
                                 // Each keystroke first calls cancelAllRequests. An empty term
                                 // then shows the cached suggestions, or leaves the sheet as it is
                                 // if none have been loaded yet.
                                 cancelAllRequests();
                                 if (term.isEmpty()) {
                                     if (discussionSuggestions != null) {
                                         bottomSearchSheetDialog.setData(discussionSuggestions);
                                     }
                                 }
                                 else if (!searchInProgress){
                                     // Sends the term with an empty first argument and the TAG
                                     // feed type, then marks a search as running so the next
                                     // keystrokes take the retry branch.
                                     feedCtrl.subscriptionDiscussionSearch("", term, FeedModel.getFeedType(FeedModel.FeedType.TAG), new DiscussionSearchCallback(NewDiscussionUploadFragment.this));
                                     searchInProgress = true;
                                 }
                                 else {
                                     // A search is already running, so the same term is tried
                                     // again after 50 ms through SearchRetryRunnable, which is
                                     // given this fragment, the term and the value 2.
                                     handler.postDelayed(new SearchRetryRunnable(NewDiscussionUploadFragment.this, term, 2), 50);
                                 }
                             }
                             @Override
                             public void onSubmit(String term) {
                                 // Submitting sends no search; it only clears the field and closes
                                 // the search mode.
                                 searchToolbar.setSearchValue("");
                                 searchToolbar.endSearch();
                             }
                         });

        }

        return view;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void sendData() {
        boolean isFormOk = true;
        for (NewContent content : contentList) {
            switch (content.getContentId()) {
                case TITLE:
                    if (content.getValue().isEmpty()) {
                        isFormOk = false;
                        content.setError(getString(R.string.new_content_title_missing));
                    }
                    else { content.setError(""); }
                    break;

                case DESCRIPTION:
                    if (content.getValue().isEmpty()) {
                        isFormOk = false;
                        content.setError(getString(R.string.new_content_desc_missing));
                    }
                    else { content.setError(""); }
                    break;

                case ARGUMENTS:
                    if (content.getValue().isEmpty()) {
                        isFormOk = false;
                        content.setError(getString(R.string.new_discussion_upload_missing));
                    }
                    else { content.setError(""); }
                    break;
            }
        }

        // The in-progress flag is stored only when a context is available. The intent carries the
        // video path when one is set, plus the media list.
        if (isFormOk) {
            if (getContext() != null) {
                session3.saveUploadNewContentInProgress(true, getContext());
            }

            Intent intent = new Intent(getContext(), NewContentUploadFragment.class);
            if (videoPath != null) {
                intent.putExtra("video", videoPath);
            }
            intent.putParcelableArrayListExtra("media", getNewMediaList());

            // Collects every row's value under the field name the upload uses; a row id not listed
            // below adds nothing.
            HashMap<String, String> map = new HashMap<>();

            for (NewContent content : contentList) {
                switch (content.getContentId()) {
                    case TITLE:
                        map.put("title", content.getValue());
                        break;

                    case DESCRIPTION:
                        map.put("description", content.getValue());
                        break;

                    case DATE:
                        // Split on "-" with no trim: "X-Y" gives date_from "X" and date_to "Y",
                        // while "X" alone gives "X" for both.
                        String[] data = content.getValue().split("-");
                        map.put("date_from", data[DEFAULT_INDEX]);
                        map.put("date_to", data.length >= 2 ? data[1] : data[DEFAULT_INDEX]);
                        break;

                    case HOURS:
                        map.put("date_hours", content.getValue());
                        break;

                    case POSITION:
                        // Reuses the array from DATE. "Main - 5, - Town - (AB)" gives street
                        // "Main", number "5", city "Town" and province "AB". Pieces that are
                        // missing are left out of the map.
                        data = content.getValue().split("-");
                        map.put("address_street_name", data[DEFAULT_INDEX].trim());
                        if (data.length >= 2) {
                            map.put("address_street_number", data[1].replace(",","").trim());
                        }
                        if (data.length >= 3) {
                            map.put("address_city", data[2].trim());
                        }
                        if (data.length >= 4) {
                            map.put("address_province", data[3].replace("(","").replace(")","").trim());
                        }
                        // Coordinates are sent as decimal strings and only with the POSITION row;
                        // if coordinates is null, only the typed address fields go.
                        if (coordinates != null) {
                            try {
                                map.put("address_latitude", String.valueOf(coordinates.latitude));
                                map.put("address_longitude", String.valueOf(coordinates.longitude));
                            }
                            catch (Exception ignored) {}
                        }
                        break;

                    case ARGUMENTS:
                        map.put("tags", content.getValue());
                        break;

                    case WEB_SITE:
                        map.put("website", content.getValue());
                        break;

                    case POP_UP:
                        // Defaults to CITY and switches to ZONE only when the row's text equals
                        // the upload_edit_zone_2 string. Locale.ROOT keeps the lowercase enum name
                        // the same on every device locale.
                        String        visibility      = Feed.FeedGeoVisibility.CITY.name();
                        String        geoVisibility2  = getString(R.string.upload_edit_zone_2);
                        if (content.getValue().equals(geoVisibility2)) { visibility = Feed.FeedGeoVisibility.ZONE.name(); }
                        map.put("geo_visibility", visibility.toLowerCase(Locale.ROOT));
                        break;
                }
            }

            // Hands the field map and the intent to the inherited upload as a DISCUSSION.
            uploadNewContent(map, intent, UploadType.DISCUSSION);
        }
        else {
            // Validation failed, so every row is redrawn to show the errors just set.
            getNewDiscussionAdapter().notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void checkIsFormError(NewContentError formError) {
        for (NewContent content : contentList) {
            switch (content.getContentId()) {
                case TITLE:
                    if (formError != null && formError.getTitle() != null && !formError.getTitle().isEmpty()) {
                        content.setError(formError.getTitle());
                    }
                    break;

                case DESCRIPTION:
                    if (formError != null && formError.getDescription() != null && !formError.getDescription().isEmpty()) {
                        content.setError(formError.getDescription());
                    }
                    break;

                case DATE:
                    if (formError != null && formError.getDateFrom() != null && !formError.getDateFrom().isEmpty()) {
                        content.setError(formError.getDateFrom());
                    }
                    if (formError != null && formError.getDateTo() != null && !formError.getDateTo().isEmpty()) {
                        content.setError(formError.getDateTo());
                    }
                    break;

                case HOURS:
                    if (formError != null && formError.getDateHours() != null && !formError.getDateHours().isEmpty()) {
                        content.setError(formError.getDateHours());
                    }
                    break;

                case POSITION:
                    if (formError != null && formError.getStreetName() != null && !formError.getStreetName().isEmpty()) {
                        content.setError(formError.getStreetName());
                    }
                    if (formError != null && formError.getStreetNumber() != null && !formError.getStreetNumber().isEmpty()) {
                        content.setError(formError.getStreetNumber());
                    }
                    if (formError != null && formError.getCity() != null && !formError.getCity().isEmpty()) {
                        content.setError(formError.getCity());
                    }
                    if (formError != null && formError.getProvince() != null && !formError.getProvince().isEmpty()) {
                        content.setError(formError.getProvince());
                    }
                    break;

                case ARGUMENTS:
                    if (formError != null && formError.getTags() != null && !formError.getTags().isEmpty()) {
                        content.setError(formError.getTags());
                    }
                    break;

                case WEB_SITE:
                    if (formError != null && formError.getWebsite() != null && !formError.getWebsite().isEmpty()) {
                        content.setError(formError.getWebsite());
                    }
                    break;

                case MEDIA:
                    if (formError != null && formError.getMedia() != null && !formError.getMedia().isEmpty()) {
                        content.setError(formError.getMedia());
                    }
                    break;
            }
        }

        getNewDiscussionAdapter().notifyDataSetChanged();
    }

    @Override
    public void onShowKeyboard(){
        if (keyboardUtil != null) {
            keyboardUtil.showKeyboard();
        }
    }

    @Override
    public void onItemSelected(NewContent.ContentType type) {
        switch (type){
            case POSITION:
                // limito il pop up della tastiera
                keyboardUtil.hideKeyboard();
                onLocationPicker();
                break;

            case GPS:
                // limito il pop up della tastiera
                keyboardUtil.hideKeyboard();
                onGpsLocation();
                break;

            case MEDIA:
                // limito il pop up della tastiera
                keyboardUtil.hideKeyboard();
                // Each tap on the media row flips the media adapter between editing and normal
                // mode.
                getNewContentMediaAdapter().setEditing(!getNewContentMediaAdapter().isEditing());
                break;

            case DROP_MENU:
                // Toggles the argument search sheet open or closed.
                bottomSearchSheetDialog.showHide();
                break;

            case POP_UP:
                // The dialog is shown first, and its window content is then replaced with the
                // custom zone layout further down.
                final Dialog zoneDialog = new AlertDialog.Builder(getContext()).create();
                zoneDialog.show();

                View zoneView = getLayoutInflater().inflate(R.layout.view_zone_dialog, null);

                // First box
                zoneItemOne = zoneView.findViewById(R.id.edit_zone_item_1);
                // Each box gets its own listener class, both built with this fragment and the
                // value 3.
                zoneItemOne.setOnSectionClickListener(new SectionClickListener(this, 3));

                // Second box
                zoneItemTwo = zoneView.findViewById(R.id.edit_zone_item_2);
                zoneItemTwo.setOnSectionClickListener(new ItemClickListener2(this, 3));

                switch (zoneSelection.get()){
                    case 0:
                        zoneItemOne.setRadioChecked(true);
                        zoneItemTwo.setRadioChecked(false);
                        break;

                    case 1:
                        zoneItemTwo.setRadioChecked(true);
                        zoneItemOne.setRadioChecked(false);
                        break;

                    case 2:
                        zoneItemTwo.setRadioChecked(false);
                        zoneItemOne.setRadioChecked(false);
                        break;
                }

                zoneDialog.getWindow().setContentView(zoneView);

                QualeBexTextView confirmButton = zoneView.findViewById(R.id.dialog_confirm_btn);
                // Confirm is handled by FormClickListener, given this fragment, the dialog so it
                // can be acted on, and the value 2.
                confirmButton.setOnClickListener(new FormClickListener(this, zoneDialog, 2));
                break;

        }
    }

    public BottomSearchSheetDialog getBottomSearchSheetDialog() { return bottomSearchSheetDialog; }

    public RecyclerView getNewContentRecycler() { return newContentRecycler; }

    /**
     * Stored until the next sendData, which sends it only with the POSITION fields.
     */
    public void setCoordinates(LatLng coordinates) { this.coordinates = coordinates; }

    @Override
    public void onTextChange(EditText editText, NewContent.ContentId contentId) {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                for (NewContent contentItem : contentList) {
                    if (contentItem.getContentId().equals(contentId) && !contentItem.getContentId().equals(NewContent.ContentId.POSITION)) {
                        contentItem.setValue(s.toString());
                    }
                }
                checkEnableConfirmBtn();
            }
        });
    }

    @Override
    public void onSearchResult(String value) {
        try {
            // cerco la view dentro al recycler
            View                          keywordsView   = newContentRecycler.findViewWithTag(NewContent.ContentType.DROP_MENU);
            NewDiscussionAdapter.ContentFormHolder holder = (NewDiscussionAdapter.ContentFormHolder) newContentRecycler.findContainingViewHolder(keywordsView);
            if (holder != null) {
                holder.setFormEdit(value);
                holder.resetInputError();
                checkEnableConfirmBtn();
            }
        }
        catch (Exception e) {
            // aggiorno il valore in contentList e aggiorno la riga nella lista
            for (int i = 0; i < contentList.size(); i++) {
                if (contentList.get(i).getContentType().equals(NewContent.ContentType.DROP_MENU)) {
                    contentList.get(i).setValue(value);
                    newContentRecycler.post(new NewDiscussionItemRefreshRunnable(this, i));
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void checkEnableConfirmBtn() {
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).getContentType().equals(NewContent.ContentType.ACTION)){
                ArrayList<Boolean> enableList = new ArrayList<>();

                for(NewContent contentItem : contentList){
                    if(contentItem.getContentId().equals(NewContent.ContentId.TITLE)){
                        enableList.add(!contentItem.getValue().isEmpty() && contentItem.getError().isEmpty());
                    }
                    if(contentItem.getContentId().equals(NewContent.ContentId.DESCRIPTION)){
                        enableList.add(!contentItem.getValue().isEmpty() && contentItem.getError().isEmpty());
                    }
                    if (contentItem.getContentId().equals(NewContent.ContentId.ARGUMENTS)){
                        enableList.add(!contentItem.getValue().isEmpty() && contentItem.getError().isEmpty());
                    }
                }

                boolean enableBtnConfirm = true;
                for (Boolean value : enableList) {
                    if (!value) {
                        enableBtnConfirm = false;
                        break;
                    }
                }
                getNewDiscussionAdapter().setAction(enableBtnConfirm);
                // The change notice is posted rather than sent at once, so it runs after the
                // current layout or input pass ends; RecyclerView rejects change notices made
                // during layout.
                newContentRecycler.post(new NewDiscussionItemChangedRunnable(this, i));
            }
        }
    }

    @Override
    public NewContentMediaAdapter onContentMediaAdapter() { return setNewContentMediaAdapter(true); }

    public void showProgress(boolean state) {
        // The container and the spinner are always shown or hidden together.
        progressContainer.setVisibility(state ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(state ? View.VISIBLE : View.GONE);
    }

}
