/*
 * Runs the form for creating an event as a vertical RecyclerView of NewContent rows, and turns the
 * filled-in rows into a string map for upload. onCreateView must run first, because it builds the
 * shared contents list, the adapter, the handler, the bottom search sheet, the session and the
 * keyboard helper. Text watchers write each edit into contents and then call
 * checkEnableConfirmBtn, which enables the action row once the title, description, date and
 * position rows are filled with no error. sendData checks those same rows; if any fails it marks
 * them and redraws, otherwise it builds the map and the intent for uploadNewContent.
 * checkIsFormError later copies per-field server messages onto the rows.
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
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.datepicker.MaterialDatePicker;

import app.callbacks.ContentItemRefreshRunnable;
import app.callbacks2.DatePickerPositiveListener;
import app.callbacks2.KeyboardActionListener;
import app.ui.listeners.ConfirmClickListener;
import app.ui.listeners.FragmentClickListener;
import app.ui.listeners.ListItemClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.BottomSearchSheetDialog;
import it.qualebex.qualebex.ui.activities.ActivityRunnable;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.DateRangePicker;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the NewEventAdapter's form listener and as the receiver of the bottom search sheet's
 * results, so both the adapter and the sheet call back into this instance.
 */
public class NewEventUploadFragment extends UploadFragment implements NewEventAdapter.NewEventFormListener, BottomSearchSheetListener {

    public static final int DEFAULT_INDEX = 0;
    public ProgressBar progressBar;
    public View progressContainer;
    public RecyclerView newContentRecycler;
    /**
     * Read only in sendData's POSITION case; while null, no latitude or longitude keys are sent.
     */
    public LatLng coordinates;

    /**
     * One entry per form row, in display order, handed to the NewEventAdapter; watchers,
     * validation and sendData all read and write values and errors here.
     */
    public ArrayList<NewContent> contents;

    public QualeBexSession session;
    /**
     * Holds which zone row the popup pre-checks: 0 checks the first, 1 the second, 2 neither.
     */
    public AtomicInteger zoneSelection;
    public UserRowView zoneItemOne;
    public UserRowView zoneItemTwo;
    public KeyboardUtil keyboardUtil;
    /**
     * Set only by onShowKeyboard and cleared by onHideKeyboard, so a hide request does nothing
     * unless a show came first.
     */
    public boolean keyboardVisible;

    public BottomSearchSheetDialog bottomSearchSheetDialog;
    public Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_new_content_upload, container, false);

        // TOOLBAR
        // Get title
        String toolbarTitle = getString(R.string.new_event_upload_toolbar_title);

        // Set toolbar
        CNToolbar toolbar = CNToolbar.build(getActivity(), view);
        // build can return null, and then the screen has no title or back button.
        if (toolbar != null)
            toolbar.setTitle(toolbarTitle, CNToolbar.GRAVITY_CENTER).showBack();

        // Progress
        progressContainer = view.findViewById(R.id.progress_container);
        progressBar = view.findViewById(R.id.progress);

        // Recycler
        newContentRecycler = view.findViewById(R.id.new_content_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        newContentRecycler.setLayoutManager(layoutManager);

        // The list is created before the adapter so that the adapter and this fragment work on the
        // same rows.
        contents = NewContent.getEventsItemList(getContext());
        setNewEventAdapter(new NewEventAdapter(contents, this));
        newContentRecycler.setAdapter(getNewEventAdapter());

        // Bound to the main looper so posted runnables run on the UI thread after onCreateView
        // returns.
        handler = new Handler(Looper.getMainLooper());
        bottomSearchSheetDialog = new BottomSearchSheetDialog(
                getActivity(),
                view.findViewById(R.id.bottom_sheet_dialog_container),
                R.string.search_arguments,
                progressContainer,
                this
        );

        // Skipped when no context is attached, so the runnable is queued only for an attached
        // fragment.
        if (getContext() != null)
            handler.post(new ActivityRunnable(this, 1));

        // Starts at 0, so the first zone popup shows the first zone row as checked.
        zoneSelection = new AtomicInteger();

        // Without an activity, session and keyboardUtil stay null; the two keyboard handlers check
        // for that.
        if (getActivity() != null) {
            session = QualeBexSession.getInstance(getActivity());
            keyboardUtil = new KeyboardUtil(getActivity());
            keyboardUtil.addOnKeyboardActionListener(new KeyboardActionListener(this));
        }

        return view;
    }

    public RecyclerView getNewContentRecycler() {
        return newContentRecycler;
    }

    public BottomSearchSheetDialog getBottomSearchSheetDialog() {
        return bottomSearchSheetDialog;
    }

    @Override
    public void onTextChange(EditText editText, NewContent.ContentId contentId) {
        // Each call adds one more watcher, so calling it twice for the same EditText makes every
        // edit run twice.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the text into every row with the matching id, but never into a POSITION
                // row, so typing there leaves the stored position value unchanged.
                for (int i = 0; i < contents.size(); i++) {
                    if (contents.get(i).getContentId().equals(contentId)
                            && !contents.get(i).getContentId().equals(NewContent.ContentId.POSITION))
                        contents.get(i).setValue(s.toString());
                }
                // Runs after every edit, so the action row's enabled state follows the form as the
                // user types.
                checkEnableConfirmBtn();
            }
        });
    }

    @Override
    public void onHideKeyboard() {
        // Both a null helper and a false flag make this a no-op, so repeated hide requests are
        // harmless.
        if (keyboardUtil != null && keyboardVisible) {
            keyboardUtil.hideKeyboard();
            keyboardVisible = false;
        }
    }

    @Override
    public void onShowKeyboard() {
        if (keyboardUtil != null) {
            keyboardUtil.showKeyboard();
            keyboardVisible = true;
        }
    }

    @Override
    public void onItemSelected(NewContent.ContentType contentType) {
        switch (contentType) {

            case CALENDAR:
                // Builds a date picker with the custom DateRangePicker selector and the
                // MaterialCalendar theme.
                MaterialDatePicker materialDatePicker
                        = MaterialDatePicker.Builder.customDatePicker(new DateRangePicker())
                        .setTheme(R.style.MaterialCalendar).build();

                // The picker is shown only when an activity is attached; the positive listener is
                // added right after, before the user can tap, because taps arrive later on the
                // main thread.
                if (getActivity() != null)
                    materialDatePicker.show(getActivity().getSupportFragmentManager(), materialDatePicker.toString());

                materialDatePicker.addOnPositiveButtonClickListener(new DatePickerPositiveListener(this));
                break;

            case POSITION:
                keyboardUtil.hideKeyboard();
                onLocationPicker();
                break;

            case GPS:
                keyboardUtil.hideKeyboard();
                onGpsLocation();
                break;

            // The dialog is shown before its content is set; setting the window's content
            // afterwards replaces the default alert layout with the zone layout.
            case POP_UP:
                Dialog dialog = new AlertDialog.Builder(getContext()).create();
                dialog.show();

                // Create popup
                View view = getLayoutInflater().inflate(R.layout.view_zone_dialog, null);

                zoneItemOne = view.findViewById(R.id.edit_zone_item_1);
                zoneItemOne.setOnSectionClickListener(new FragmentClickListener(this, 4));

                zoneItemTwo = view.findViewById(R.id.edit_zone_item_2);
                zoneItemTwo.setOnSectionClickListener(new ConfirmClickListener(this, 5));

                // Any value other than 0, 1 or 2 leaves both radio rows as the layout sets them.
                switch (zoneSelection.get()) {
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

                // Put layout in dialog content
                dialog.getWindow().setContentView(view);

                // Instantiate popup ui component
                QualeBexTextView confirmBtn = view.findViewById(R.id.dialog_confirm_btn);

                // The confirm listener gets the dialog itself along with this fragment.
                confirmBtn.setOnClickListener(new ListItemClickListener(this, dialog, 5));

                break;

            case DROP_MENU:
                // Opens or closes the search sheet; a chosen result comes back through
                // onSearchResult.
                bottomSearchSheetDialog.showHide();
                break;

            case MEDIA:
                keyboardUtil.hideKeyboard();
                // Flips the media adapter between editing and normal mode on each tap.
                getNewContentMediaAdapter().setEditing(!getNewContentMediaAdapter().isEditing());
                break;
        }
    }

    @Override
    public NewContentMediaAdapter onContentMediaAdapter() {
        // Returns whatever setNewContentMediaAdapter(true) gives back.
        return setNewContentMediaAdapter(true);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void sendData() {
        // Ends up holding the type name of the last required row that failed; only whether it is
        // empty matters afterwards.
        String errorHolder = "";

        for (NewContent content : contents) {
            switch (content.getContentId()) {
                case TITLE:
                    if (content.getValue().isEmpty()) {
                        errorHolder = content.getContentType().toString();
                        content.setError(getString(R.string.new_content_title_missing));
                    } else {
                        content.setError("");
                    }
                    break;

                case DESCRIPTION:
                    if (content.getValue().isEmpty()) {
                        errorHolder = content.getContentType().toString();
                        content.setError(getString(R.string.new_content_desc_missing));
                    } else {
                        content.setError("");
                    }
                    break;

                case DATE:
                    if (content.getValue().isEmpty()) {
                        errorHolder = content.getContentType().toString();
                        content.setError(getString(R.string.new_event_upload_date_missing));
                    } else {
                        content.setError("");
                    }
                    break;

                case POSITION:
                    // Unlike the other required rows, POSITION is flagged only if it has no error
                    // yet, so an existing location error is kept, and a filled position never has
                    // its error cleared here.
                    if (content.getValue().isEmpty() && content.getError().isEmpty()) {
                        errorHolder = content.getContentType().toString();
                        content.setError(getString(R.string.new_content_location_missing));
                    }
                    break;
            }
        }

        // Any failed row stops the upload; redrawing the whole list shows each row's new error.
        if (!errorHolder.isEmpty()) {
            getNewEventAdapter().notifyDataSetChanged();
        } else {
            // Marks an upload as in progress in the session before the request starts.
            if (getContext() != null)
                session.saveUploadNewContentInProgress(true, getContext());

            Intent intent = new Intent(getContext(), NewContentUploadFragment.class);

            if (videoPath != null)
                intent.putExtra("video", videoPath);

            // The media list is attached even when it holds no items.
            intent.putParcelableArrayListExtra("media", getNewMediaList());

            HashMap<String, String> data = new HashMap<>();
            for (NewContent content : contents) {
                switch (content.getContentId()) {

                    case TITLE:
                        data.put("title", content.getValue());
                        break;

                    case DESCRIPTION:
                        data.put("description", content.getValue());
                        break;

                    case DATE:
                        try {
                            // The value is split on "-" into a start and an optional end, each
                            // parsed as dd/MM/yyyy in the device time zone and sent as whole
                            // seconds; for example 86,400,000 ms becomes "86400". With no "-",
                            // date_to repeats date_from. If parsing fails, both keys are left out
                            // and nothing is reported.
                            String[] dates = content.getValue().split("-");

                            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
                            Date fromDate = sdf.parse(dates[0]);

                            if (fromDate != null) {
                                data.put("date_from", String.valueOf(fromDate.getTime() / 1000));

                                if (dates.length >= 2) {
                                    Date toDate = sdf.parse(dates[1]);
                                    if (toDate != null)
                                        data.put("date_to", String.valueOf(toDate.getTime() / 1000));
                                } else {
                                    data.put("date_to", String.valueOf(fromDate.getTime() / 1000));
                                }
                            }
                        } catch (ParseException e) {

                        }
                        break;

                    case HOURS:
                        data.put("date_hours", content.getValue());
                        break;

                    case POSITION:
                        // Split on "-" into street, number, city and province, in that order; for
                        // example "S - 10, - C - (P)" yields street "S", number "10" (commas
                        // removed), city "C" and province "P" (parentheses removed). Parts that
                        // are missing leave their keys out of the map.
                        String[] position = content.getValue().split("-");
                        data.put("address_street_name", position[0].trim());

                        if (position.length >= 2) {
                            data.put("address_street_number", position[1].replace(",", "").trim());
                        }

                        if (position.length >= 3) {
                            data.put("address_city", position[2].trim());
                        }

                        if (position.length >= 4) {
                            data.put("address_province", position[3].replace("(", "").replace(")", "").trim());
                        }

                        if (coordinates != null) {
                            try {
                                data.put("address_latitude", String.valueOf(coordinates.latitude));
                                data.put("address_longitude", String.valueOf(coordinates.longitude));
                            } catch (Exception e) {

                            }
                        }
                        break;

                    case PRICE:
                        try {
                            // parseBoolean treats only "true", in any case, as free; for example
                            // "TRUE" sends price "0" and free "1", "12.50" sends price "12.50" and
                            // free "0", and an empty value sends price "0" and free "0".
                            boolean isFree = Boolean.parseBoolean(content.getValue());
                            if (isFree) {
                                data.put("price", "0");
                                data.put("free", "1");
                            } else {
                                if (content.getValue().isEmpty())
                                    data.put("price", "0");
                                else
                                    data.put("price", content.getValue());

                                data.put("free", "0");
                            }
                        } catch (Exception e) {
                            if (content.getValue().isEmpty())
                                data.put("price", "0");
                            else
                                data.put("price", content.getValue());

                            data.put("free", "1");
                        }
                        break;

                    case WEB_SITE:
                        data.put("website", content.getValue());
                        break;

                    case POP_UP:
                        Feed.FeedGeoVisibility geoVisibility;
                        // Only a value equal to the second zone string picks ZONE; any other
                        // value, even an empty one, picks CITY. The enum name is sent in
                        // lowercase, for example "zone".
                        if (content.getValue().equals(getString(R.string.upload_edit_zone_2))) {
                            geoVisibility = Feed.FeedGeoVisibility.ZONE;
                        } else {
                            getString(R.string.upload_edit_zone_1);
                            geoVisibility = Feed.FeedGeoVisibility.CITY;
                        }

                        data.put("geo_visibility", geoVisibility.name().toLowerCase(Locale.ROOT));
                        break;
                }
            }

            // The map, the intent and the EVENT type go to uploadNewContent together.
            uploadNewContent(data, intent, UploadType.EVENT);
        }
    }

    /**
     * Applies field messages from the server to matching rows and then redraws. Fields with no
     * message leave a row's current error unchanged, and a null error changes nothing but still
     * redraws.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void checkIsFormError(NewContentError error) {
        for (NewContent content : contents) {
            switch (content.getContentId()) {
                case TITLE:
                    if (error != null && error.getTitle() != null && !error.getTitle().isEmpty())
                        content.setError(error.getTitle());
                    break;

                case DESCRIPTION:
                    if (error != null && error.getDescription() != null && !error.getDescription().isEmpty())
                        content.setError(error.getDescription());
                    break;

                case DATE:
                    // When both date messages are present, the date_to message overwrites the
                    // date_from one.
                    if (error != null && error.getDateFrom() != null && !error.getDateFrom().isEmpty())
                        content.setError(error.getDateFrom());

                    if (error != null && error.getDateTo() != null && !error.getDateTo().isEmpty())
                        content.setError(error.getDateTo());
                    break;

                case HOURS:
                    if (error != null && error.getDateHours() != null && !error.getDateHours().isEmpty())
                        content.setError(error.getDateHours());
                    break;

                case POSITION:
                    // These checks run in order, so the last non-empty message among street name,
                    // number, city and province is the one shown.
                    if (error != null && error.getStreetName() != null && !error.getStreetName().isEmpty())
                        content.setError(error.getStreetName());

                    if (error != null && error.getStreetNumber() != null && !error.getStreetNumber().isEmpty())
                        content.setError(error.getStreetNumber());

                    if (error != null && error.getCity() != null && !error.getCity().isEmpty())
                        content.setError(error.getCity());

                    if (error != null && error.getProvince() != null && !error.getProvince().isEmpty())
                        content.setError(error.getProvince());
                    break;

                case PRICE:
                    if (error != null && error.getPrice() != null && !error.getPrice().isEmpty())
                        content.setError(error.getPrice());
                    break;

                case WEB_SITE:
                    if (error != null && error.getWebsite() != null && !error.getWebsite().isEmpty())
                        content.setError(error.getWebsite());
                    break;

                case MEDIA:
                    if (error != null && error.getMedia() != null && !error.getMedia().isEmpty())
                        content.setError(error.getMedia());
                    break;
            }
        }

        getNewEventAdapter().notifyDataSetChanged();
    }

    /**
     * For each ACTION row, enables it only if every TITLE, DESCRIPTION, DATE and POSITION row has
     * a non-empty value and an empty error. If none of those rows exist, the list stays empty and
     * the action is enabled.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void checkEnableConfirmBtn() {
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).getContentType().equals(NewContent.ContentType.ACTION)) {
                NewEventAdapter adapter = getNewEventAdapter();

                // Collects one pass/fail entry per required row; a single false disables the
                // action.
                ArrayList<Boolean> inputError = new ArrayList<>();
                for (NewContent newContent : contents) {
                    if ((newContent.getContentId().equals(NewContent.ContentId.TITLE)
                            || newContent.getContentId().equals(NewContent.ContentId.DESCRIPTION)
                            || newContent.getContentId().equals(NewContent.ContentId.DATE)
                            || newContent.getContentId().equals(NewContent.ContentId.POSITION))) {
                        inputError.add(!newContent.getValue().isEmpty() && newContent.getError().isEmpty());
                    }
                }

                boolean fieldsFilled = true;
                for (Boolean value : inputError) {
                    if (!value) {
                        fieldsFilled = false;
                        break;
                    }
                }

                // The enabled state is stored on the adapter, and then only the action row is
                // refreshed.
                adapter.setAction(fieldsFilled);
                // Posted to the recycler's queue so the refresh runs after the current callback,
                // such as a text watcher, has returned.
                newContentRecycler.post(new ContentItemRefreshRunnable(this, i, 1));
            }
        }
    }

    /**
     * Finds the DROP_MENU row by its view tag, writes the result into that row's holder, clears
     * its error and rechecks the action row. If no view has the tag, or any step throws, the
     * result is dropped without notice.
     */
    @Override
    public void onSearchResult(String result) {
        try {
            RecyclerView recyclerView = getNewContentRecycler();

            View itemView = recyclerView.findViewWithTag(NewContent.ContentType.DROP_MENU);
            NewEventAdapter.ContentFormHolder holder = (NewEventAdapter.ContentFormHolder) recyclerView.findContainingViewHolder(itemView);
            if (holder != null) {
                holder.setFormEdit(result);
                holder.resetInputError();

                checkEnableConfirmBtn();
            }
        } catch (Exception exception) { }
    }

    /**
     * Called from outside this file; sendData reads the value when it builds the position keys.
     */
    public void setCoordinates(LatLng coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * Both the container and the bar are toggled; GONE also removes them from the layout, so the
     * space they used is freed.
     */
    public void showProgress(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
