/*
 * Collects media and a location for a new post (a report, event, product or discussion), uploads
 * it through ContentController, and shows and tracks the outcome. Picked images enter newMediaList
 * through addMedia, and the media adapter reads and edits that list through the data provider
 * built in setNewContentMediaAdapter. uploadNewContent creates resultIntent and an upload
 * observer; onSuccess parses the server reply, then onCompleted or onError calls finishUpload to
 * write the outcome extras, and handleUploadResult shows them and sends analytics. onStart must
 * run before an upload, because it builds the dialog, session, analytics, controller and geocoder
 * these steps use. onGpsLocation checks permission and GPS state before onLocationRequest asks for
 * a single fix and geocodes it into an address for the host.
 */
package it.qualebex.qualebex.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataControllers.ContentController;
import it.qualebex.qualebex.dataModels.NewContentError;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.dialog.DialogUpload;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.listener.UploadListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.network.uielements.CoreFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import handlers.ActivityResultHandler;

import app.callbacks2.UploadOptionsClickListener;
import app.callbacks2.ImagePickResultCallback;
import app.callbacks2.VideoPickResultCallback;
import app.callbacks2.LocationPickResultCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Base upload fragment.
 */
public class UploadFragment extends CoreFragment implements NewContentMediaAdapter.NewContentUploadListener, FilePicker.NewFileCreated {

    /**
     * The interface Upload listener.
     */
    public UploadListener uploadListener;
    /**
     * Set in onAttach from the host context; it handles the location permission request and the
     * GPS dialogs in onGpsLocation.
     */
    public PermissionRequestListener permissionListener;

    /**
     * The Media adapter.
     */
    public NewContentMediaAdapter mediaAdapter;
    /**
     * The Content adapter.
     */
    public NewContentAdapter contentAdapter;
    /**
     * The Product adapter.
     */
    public NewProductAdapter productAdapter;
    /**
     * The Event adapter.
     */
    public NewEventAdapter eventAdapter;
    /**
     * The Discussion adapter.
     */
    public NewDiscussionAdapter discussionAdapter;

    /**
     * The New media list.
     */
    public final ArrayList<NewContentMediaAdapter.NewMedia> newMediaList = new ArrayList<>();
    /**
     * The Content controller.
     */
    public ContentController contentController;
    /**
     * The City news analytics.
     */
    public QualeBexAnalytics analytics;
    /**
     * The Result intent.
     */
    public Intent resultIntent = null;
    /**
     * The Upload dialog.
     */
    public DialogUpload uploadDialog;
    /**
     * Built in onStart with the Italian locale; onLocationRequest uses it to turn a GPS fix into
     * an address.
     */
    public Geocoder geocoder;
    /**
     * Holds the current single-fix callback, so onLocationRequest and onDestroy can remove it from
     * the fused location client.
     */
    public LocationCallback locationCallback;

    /**
     * Set by onSuccess when the server reports INVALID_FIELDS; on failure it chooses the
     * external-error analytics rather than the internal-error ones.
     */
    public boolean hasInvalidFields;
    /**
     * The Session.
     */
    public QualeBexSession session;
    /**
     * The Content category.
     */
    public String contentCategory;
    /**
     * The Upload type.
     */
    public UploadType uploadType;

    /**
     * Written by onSuccess and read by onCompleted to choose between the success and failure
     * outcome; onError does not change it.
     */
    public boolean uploadSucceeded;
    /**
     * Created on the first onDialogPicker call and reused afterwards.
     */
    public FilePicker filePicker = null;
    /**
     * Set through the onFileCreated callback, which the FilePicker is given by passing this
     * fragment to its constructor.
     */
    public String createdFilePath;

    /**
     * Reloaded from string resources on every onDialogPicker call.
     */
    public String takePhotoLabel, choosePhotoLabel, chooseVideoLabel, cancelLabel;
    /**
     * Cleared in the media provider's remove when a video entry leaves the list.
     */
    public String videoPath;
    /**
     * Intent extra keys named for the latitude and longitude of a picked location.
     */
    public static final String LOCATION_PICK_LATITUDE = "activity.loc.picker.latitude", LOCATION_PICK_LONGITUDE = "activity.loc.picker.longitude";
    /**
     * All four launchers are final and assigned in the instance initializer, so they exist before
     * the fragment is created.
     */
    public final ActivityResultLauncher<Intent> mapLauncher;
    public final ActivityResultLauncher<Intent> galleryLauncher;
    public final ActivityResultLauncher<Intent> cameraLauncher;
    public final ActivityResultLauncher<Intent> videoLauncher;

    {
        // Runs during construction, because registerForActivityResult has to be called before the
        // fragment reaches its created state.
        mapLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new LocationPickResultCallback(this)
        );
        // The results of the gallery, camera and video activities go to the callback objects built
        // here, each given this fragment.
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ImagePickResultCallback(this));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new VideoPickResultCallback(this));
        videoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 2));
    }

    /**
     * Shows the upload outcome, or the progress while uploading, and tracks the outcome.
     */
    public static void handleUploadResult(UploadFragment fragment) {
        // Acts only while the fragment is resumed and an upload has left a result; otherwise
        // nothing is shown and resultIntent is kept as it is.
        if (fragment.isResumed() && fragment.resultIntent != null) {
            // The success extra is written only by finishUpload, so its presence tells a finished
            // upload from one still in progress.
            if (fragment.resultIntent.hasExtra("success")) {
                // Label stays 0 and value stays "published" when uploadType is null, since every
                // switch below is skipped then.
                int label = 0;
                int category = 0;
                String value = "published";
                // The default true never applies, because hasExtra was checked above.
                if (fragment.resultIntent.getBooleanExtra("success", true)) {
                    fragment.uploadDialog.showDialogSuccess(fragment.getString(R.string.content_upload_ok));
                    if (fragment.getContext() != null) {
                        // Assumes the application object is a MainAppLauncher, which supplies the
                        // web analytics instance.
                        QualeBexWebAnalytics analytics = ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics();
                        category = QualeBexWebAnalytics.WB_ANALYTICS_CAT_CREATION_PUBLISHED;
                        if (fragment.uploadType != null) {
                            switch (fragment.uploadType) {
                                case CONTENT:
                                    label = QualeBexWebAnalytics.WB_ANALYTICS_LABEL_REPORTS_PUBLISHED;
                                    break;
                                case EVENT:
                                    label = QualeBexWebAnalytics.WB_ANALYTICS_LABEL_EVENTS_PUBLISHED;
                                    break;
                                case PRODUCT:
                                    label = QualeBexWebAnalytics.WB_ANALYTICS_LABEL_DEALS_PUBLISHED;
                                    break;
                                case DISCUSSION:
                                    label = QualeBexWebAnalytics.WB_ANALYTICS_LABEL_DISCUSSION_PUBLISHED;
                                    break;
                            }
                        }
                        // For CONTENT and PRODUCT the value is built from contentCategory, which
                        // uploadNewContent set from the "type" parameter; events and discussions
                        // use fixed values.
                        if (fragment.uploadType != null) {
                            switch (fragment.uploadType) {
                                case CONTENT:
                                    // Lowercases the category and turns spaces into underscores,
                                    // so a category "Lost Pets" gives
                                    // "lost_pets_reports_published".
                                    value = String.format("%s_reports_published", fragment.contentCategory.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
                                    break;
                                case PRODUCT:
                                    value = String.format("%s_ads_and_deals_published", fragment.contentCategory.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
                                    break;
                                case EVENT:
                                    value = "general_events_published";
                                    break;
                                case DISCUSSION:
                                    value = "general_discussion_published";
                                    break;
                            }
                        }
                        // After tracking, the host activity is given RESULT_OK with an empty
                        // intent; this cast assumes the context is an Activity.
                        analytics.trackEvent(category, label, value);
                        ((Activity)fragment.getContext()).setResult(Activity.RESULT_OK, new Intent());
                    }
                } else {
                    // The reason extra comes from finishUpload: the server description, a fallback
                    // string or the exception message.
                    fragment.uploadDialog.showDialogError(fragment.resultIntent.getStringExtra("reason"));
                    if (fragment.getContext() != null) {
                        QualeBexWebAnalytics analytics = ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics();
                        // Invalid fields reported by the server are counted as external errors;
                        // any other failure, including transport errors from onError, as internal
                        // errors.
                        if (fragment.hasInvalidFields) {
                            category = QualeBexWebAnalytics.WB_ANALYTICS_CAT_CREATION_EXT_ERROR;
                            if (fragment.uploadType != null) {
                                switch (fragment.uploadType) {
                                    case CONTENT:
                                        label = QualeBexWebAnalytics.WB_ANALYTICS_LABEL_REPORTS_EXT_ERROR;
                                        break;
                                    case EVENT:
                                        label = QualeBexWebAnalytics.WB_ANALYTICS_LABEL_EVENTS_EXT_ERROR;
                                        break;
                                    case PRODUCT:
                                        label = QualeBexWebAnalytics.WB_ANALYTICS_LABEL_ADS_DEALS_EXT_ERROR;
                                        break;
                                    case DISCUSSION:
                                        label = QualeBexWebAnalytics.WB_ANALYTICS_LABEL_DISCUSSION_EXT_ERROR;
                                        break;
                                }
                            }
                            if (fragment.uploadType != null) {
                                switch (fragment.uploadType) {
                                    case CONTENT:
                                        value = String.format("%s_reports_external_errors", fragment.contentCategory.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
                                        break;
                                    case PRODUCT:
                                        value = String.format("%s_ads_and_deals_external_errors", fragment.contentCategory.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
                                        break;
                                    case EVENT:
                                        value = "general_events_external_errors";
                                        break;
                                    case DISCUSSION:
                                        value = "general_discussions_external_errors";
                                        break;
                                }
                            }
                        } else {
                            // Same label and value scheme as the external branch, with
                            // internal-error constants and suffixes.
                            category = QualeBexWebAnalytics.WB_ANALYTICS_CAT_CREATION_INT_ERROR;
                            if (fragment.uploadType != null) {
                                switch (fragment.uploadType) {
                                    case CONTENT:
                                        label = QualeBexWebAnalytics.WB_ANALYTICS_LABEL_REPORTS_INT_ERROR;
                                        break;
                                    case EVENT:
                                        label = QualeBexWebAnalytics.WB_ANALYTICS_LABEL_EVENTS_INT_ERROR;
                                        break;
                                    case PRODUCT:
                                        label = QualeBexWebAnalytics.WB_ANALYTICS_LABEL_ADS_DEALS_INT_ERROR;
                                        break;
                                    case DISCUSSION:
                                        label = QualeBexWebAnalytics.WB_ANALYTICS_LABEL_DISCUSSION_INT_ERROR;
                                        break;
                                }
                            }
                            if (fragment.uploadType != null) {
                                switch (fragment.uploadType) {
                                    case CONTENT:
                                        value = String.format("%s_reports_internal_errors", fragment.contentCategory.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
                                        break;
                                    case PRODUCT:
                                        value = String.format("%s_ads_and_deals_internal_errors", fragment.contentCategory.toLowerCase(Locale.ROOT).replaceAll(" ", "_"));
                                        break;
                                    case EVENT:
                                        value = "general_events_internal_errors";
                                        break;
                                    case DISCUSSION:
                                        value = "general_discussions_internal_errors";
                                        break;
                                }
                            }
                        }
                        analytics.trackEvent(category, label, value);
                    }
                }
                // Clearing the result lets onCompleted return early when onError has already
                // reported the same upload.
                fragment.resultIntent = null;
            } else {
                // No success extra means an upload in progress, so this branch only updates the
                // progress bar.
                long written = fragment.resultIntent.getLongExtra("written", 0);
                long total = fragment.resultIntent.getLongExtra("total", 0);
                // Integer percentage: 250 written out of 1000 gives 25000 / 1000 = 25.
                final long progress = (written * 100) / total;

                fragment.uploadDialog.setProgress(progress);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Deletes the whole app-specific external files directory, the directory itself included.
        if (getContext() != null) {
            deleteRecursively(getContext().getExternalFilesDir(null));
        }
        // Stops any pending location request so its callback cannot reach this fragment after it
        // is destroyed.
        if (getContext() != null && locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * Deletes depth-first, because File.delete on a directory only succeeds once it is empty; a
     * null argument is ignored.
     */
    public final void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }
        // listFiles returns null for a plain file or when the directory cannot be read, and the
        // children loop is then skipped.
        File[] files = fileOrDirectory.listFiles();
        if (files != null && fileOrDirectory.isDirectory()) {
            for (File child : files) {
                deleteRecursively(child);
            }
        }
        // The boolean result of delete is ignored, so a file that cannot be removed is silently
        // left in place.
        fileOrDirectory.delete();
    }

    /**
     * Records the outcome of an upload in resultIntent, which uploadNewContent must have created;
     * handleUploadResult reads it next.
     */
    public static void finishUpload(UploadFragment fragment, String outcome, boolean success) {
        if (fragment.getContext() != null) {
            // Clears the session flag that marks an upload as in progress, but only while a
            // context is attached.
            fragment.session.saveUploadNewContentInProgress(false, fragment.getContext());
        }
        // The success extra is what handleUploadResult uses to tell a finished upload from
        // progress.
        fragment.resultIntent.putExtra("success", success);
        if (!success) {
            fragment.resultIntent.putExtra("reason", outcome);
        }
    }

    /**
     * Appends the picked paths as images, keeping at most five type 0 entries in newMediaList.
     */
    public final void addMedia(List<String> medias) {
        int mediaNumber = 0;
        // Counts only type 0 entries, so a video already in the list does not use up an image
        // slot.
        for(int i = 0; i < newMediaList.size(); i++) {
            if(newMediaList.get(i).type == 0) {
                mediaNumber++;
            }
        }
        // at most 5 images; once the limit is hit the edit-media state is left as it was
        boolean limitReached = false;
        // With three images already present and four paths given, two are added, the count reaches
        // 5, and the toast shows on the third path.
        for(int i = 0; i < medias.size(); i++) {
            if (mediaNumber == 5) {
                Toast.makeText(getContext(), R.string.max_images_upload, Toast.LENGTH_LONG).show();
                limitReached = true;
                break;
            }
            mediaNumber++;
            newMediaList.add(new NewContentMediaAdapter.NewMedia(medias.get(i)));
        }
        // Once the limit is hit the host is not told to refresh its edit-media state, but the
        // adapter is still refreshed below.
        if (!limitReached) {
            uploadListener.onShowEditMedia(newMediaList.isEmpty());
        }
        // Redraws the whole grid, because entries may have been appended anywhere past the old
        // end.
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Gets new content adapter.
     *
     * @return the new content adapter
     */
    public NewContentAdapter getNewContentAdapter() {
        return contentAdapter;
    }

    /**
     * Sets new content adapter.
     *
     * @param newContentAdapter the new content adapter
     */
    public void setNewContentAdapter(NewContentAdapter newContentAdapter) {
        this.contentAdapter = newContentAdapter;
    }

    /**
     * Gets new content media adapter.
     *
     * @return the new content media adapter
     */
    public NewContentMediaAdapter getNewContentMediaAdapter() {
        return mediaAdapter;
    }

    /**
     * Sets new content media adapter.
     *
     * @param coverFlag true if first image will be a cover picture
     * @return the new content media adapter
     */
    public NewContentMediaAdapter setNewContentMediaAdapter(final boolean coverFlag){
        // The provider works on newMediaList in place, so the adapter and this fragment always
        // share one list.
        mediaAdapter = new NewContentMediaAdapter(new NewContentMediaAdapter.NewContentMediaDataProvider() {
            @Override
            public int getSize() {
                return newMediaList.size();
            }

            @Override
            public NewContentMediaAdapter.NewMedia getImagePath(int position) {
                // Clears every cover flag first, so at most one entry is a cover after each
                // lookup.
                for(int i = 0; i < newMediaList.size(); i++) {
                    newMediaList.get(i).setCover(false);
                }
                // Because all flags were just cleared, the toggle makes the first image a cover:
                // for [video, image A, image B], A becomes the cover.
                for(int i = 0; i < newMediaList.size(); i++) {
                    if (newMediaList.get(i).type == 0) {
                        newMediaList.get(i).setCover(!newMediaList.get(i).isCover);
                        break;
                    }
                }
                // Recomputes cover flags on every lookup, so after a reorder or removal the
                // current first image becomes the cover.
                return newMediaList.get(position);
            }

            @Override
            public void move(int from_pos, int to_pos) {
                // Swaps the two entries rather than shifting: moving 0 to 2 in [A, B, C] gives [C,
                // B, A].
                NewContentMediaAdapter.NewMedia media = newMediaList.get(from_pos);
                NewContentMediaAdapter.NewMedia media2 = newMediaList.get(to_pos);
                newMediaList.set(from_pos, media2);
                newMediaList.set(to_pos, media);
            }

            @Override
            public void remove(int position) {
                // ArrayList.remove(int) returns the removed entry and throws on an index out of
                // range.
                NewContentMediaAdapter.NewMedia media = newMediaList.remove(position);
                if(media != null) {
                    // type 1 is a video
                    if(media.type == 1) {
                        videoPath = null;
                    }
                }
                // Tells the host whether the list is now empty so it can switch its edit-media
                // view.
                uploadListener.onShowEditMedia(newMediaList.isEmpty());
            }
        }, this, coverFlag, true);
        return mediaAdapter;
    }

    /**
     * Gets new product adapter.
     *
     * @return the new product adapter
     */
    public NewProductAdapter getNewProductAdapter() {
        return productAdapter;
    }

    /**
     * Sets new product adapter.
     *
     * @param newProductAdapter the new product adapter
     */
    public void setNewProductAdapter(NewProductAdapter newProductAdapter) {
        this.productAdapter = newProductAdapter;
    }

    /**
     * Gets new event adapter.
     *
     * @return the new event adapter
     */
    public NewEventAdapter getNewEventAdapter() {
        return eventAdapter;
    }

    /**
     * Sets new event adapter.
     *
     * @param newEventAdapter the new event adapter
     */
    public void setNewEventAdapter(NewEventAdapter newEventAdapter) {
        this.eventAdapter = newEventAdapter;
    }

    /**
     * Gets new discussion adapter.
     *
     * @return the new discussion adapter
     */
    public NewDiscussionAdapter getNewDiscussionAdapter() {
        return discussionAdapter;
    }

    /**
     * Sets new discussion adapter.
     *
     * @param newDiscussionAdapter the new discussion adapter
     */
    public void setNewDiscussionAdapter(NewDiscussionAdapter newDiscussionAdapter) {
        this.discussionAdapter = newDiscussionAdapter;
    }

    /**
     * Gets new media list.
     *
     * @return the new media list
     */
    public ArrayList<NewContentMediaAdapter.NewMedia> getNewMediaList() {
        return newMediaList;
    }



    /**
     * Upload new content.
     *
     * @param params the parameters
     */
    public void uploadNewContent(HashMap<String, String> params, Intent data, UploadType uploadType){
        // A new result intent for each upload; finishUpload and handleUploadResult read and clear
        // it.
        resultIntent = new Intent("it.qualebex.app.upload.content");
        this.uploadType = uploadType;

        // One-element arrays let onSuccess hand the description and form errors to onCompleted,
        // since the anonymous observer can only capture final locals.
        final String[] description = new String[1];
        final NewContentError[] errors = new NewContentError[1];
        uploadDialog.showDialog(getString(R.string.content_uploading));

        // The upload service calls onProgress during the transfer and onSuccess on a server reply;
        // onCompleted or onError then reports the outcome.
        RequestObserverDelegate delegate = new RequestObserverDelegate() {

            @Override
            public void onCompleted(@NotNull Context context, @NotNull UploadInfo uploadInfo) {
                // handleUploadResult sets resultIntent to null after showing an outcome, which is
                // how a report already made by onError is detected here.
                if (resultIntent == null) return; // already reported by onError
                // Read after onSuccess has parsed the reply; if the reply never arrived it is
                // still false and the failure path is taken.
                if (uploadSucceeded) {
                    finishUpload(UploadFragment.this, "OK", true);
                } else {
                    // errors[0] holds a NewContentError only when onSuccess saw INVALID_FIELDS
                    // with an errors object; otherwise it is null.
                    if (errors != null) {
                        uploadListener.checkIsFormError(errors[0]);
                    }
                    // Uses the server description when it is non-empty, else the generic upload
                    // error string.
                    String message = description[0];
                    if (message == null || message.isEmpty()) {
                        message = getString(R.string.content_upload_error);
                    }
                    finishUpload(UploadFragment.this, message, false);
                }
                handleUploadResult(UploadFragment.this);
            }

            @Override
            public void onCompletedWhileNotObserving() {

            }

            @Override
            public void onError(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull Throwable throwable) {
                // With no context attached the error is neither recorded nor shown.
                if (getContext() != null) {
                    String message = throwable.getMessage() != null ? throwable.getMessage() : getContext().getString(R.string.unknown_error);
                    finishUpload(UploadFragment.this, message, false);
                    handleUploadResult(UploadFragment.this);
                }
            }

            @Override
            public void onProgress(@NotNull Context context, @NotNull UploadInfo uploadInfo) {
                Log.d("PROGRESS!!", uploadInfo.getUploadedBytes() + "/" + uploadInfo.getTotalBytes());
                // Stores the written byte count in resultIntent for handleUploadResult's progress
                // branch.
                resultIntent.putExtra("written", uploadInfo.getUploadedBytes());
                resultIntent.getLongExtra("total", uploadInfo.getTotalBytes());
                // Integer percentage of bytes sent: 512 of 2048 gives 25.
                final long progress = uploadInfo.getUploadedBytes() * 100 / uploadInfo.getTotalBytes();

                uploadDialog.setProgress(progress);
            }

            @Override
            public void onSuccess(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull ServerResponse serverResponse) {
                // The raw body is logged before parsing.
                Log.d(getClass().getSimpleName(), serverResponse.getBodyString());

                // Counts a created report for every server reply, before the body is checked for
                // success.
                analytics.trackReportCreated();

                // A body that is not JSON makes the upload count as failed and leaves the
                // description and errors unset.
                JSONObject serverResponseJson = null;
                try {
                    serverResponseJson = new JSONObject(serverResponse.getBodyString());
                } catch (JSONException e) {
                    uploadSucceeded = false;
                }

                if (serverResponseJson != null) {
                    String jsonSuccess = serverResponseJson.optString("success");
                    String jsonCode = serverResponseJson.optString("code");
                    description[0] = serverResponseJson.optString("description");
                    JSONObject jsonErrors = serverResponseJson.optJSONObject("errors");
                    // Only the INVALID_FIELDS code together with an errors object marks form
                    // errors; any other failure clears the flag.
                    if ((jsonCode.equalsIgnoreCase("INVALID_FIELDS")) && (jsonErrors != null)) {
                        hasInvalidFields = true;
                        errors[0] = new NewContentError(jsonErrors);
                    } else {
                        hasInvalidFields = false;
                    }
                    // Any success value other than "false" counts as success, so a reply without a
                    // success key gives "" and is treated as success.
                    uploadSucceeded = !jsonSuccess.equalsIgnoreCase("false");
                }
            }
        };

        // Each type goes to its own controller method with the media list from the intent's
        // "media" extra and the same observer.
        switch (this.uploadType) {
            case CONTENT:
                contentController.uploadNewContent(this, data.getParcelableArrayListExtra("media"), params, delegate);
                // Kept for analytics, where CONTENT and PRODUCT values are built from this
                // category.
                contentCategory = params.get("type");
                break;
            case EVENT:
                contentController.uploadNewEvent(this, data.getParcelableArrayListExtra("media"), params, delegate);
                break;
            case PRODUCT:
                contentController.uploadNewProduct(this, data.getParcelableArrayListExtra("media"), params, delegate);
                contentCategory = params.get("type");
                break;
            case DISCUSSION:
                contentController.uploadNewDiscussion(this, data.getParcelableArrayListExtra("media"), params, delegate);
                break;
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both listeners come from the host; if either cast fails both are set to null, so the
        // fragment never keeps just one of them.
        try {
            uploadListener = (UploadListener) context;
            permissionListener = (PermissionRequestListener) context;
        } catch (Exception ex) {
            uploadListener = null;
            permissionListener = null;
        }
    }

    @Override
    public void onDialogPicker(boolean editAsCover) {
        // Created lazily once with this fragment as the NewFileCreated receiver and the camera,
        // video and gallery launchers.
        if(filePicker == null) {
            filePicker = new FilePicker(this, this, cameraLauncher, videoLauncher, galleryLauncher);
        }
        takePhotoLabel = getString(R.string.take_photo);
        choosePhotoLabel = getString(R.string.choose_photo_from_lib);
        chooseVideoLabel = getString(R.string.choose_video_from_gal);
        cancelLabel = getString(R.string.cancel);
        // The video choice is offered only when editAsCover is true, giving four items instead of
        // three.
        CharSequence[] actions = editAsCover
                ? new CharSequence[] {takePhotoLabel, choosePhotoLabel, chooseVideoLabel, cancelLabel}
                : new CharSequence[] {takePhotoLabel, choosePhotoLabel, cancelLabel};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.content_add_new_media);
        // The click listener is handed the same array the dialog lists, together with this
        // fragment.
        builder.setItems(actions, new UploadOptionsClickListener(this, actions));
        builder.show();
    }

    @Override
    public void onEditContent(boolean isCover) {
        uploadListener.onEditMediaType(isCover);
    }

    @Override
    public void onFileCreated(String createdFilePath) {
        this.createdFilePath = createdFilePath;
    }

    /**
     * On gps location.
     */
    public void onGpsLocation() {
        // Asks the host for the fine location permission; the result arrives in
        // onPermissionsResult below.
        permissionListener.requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
            @Override
            public void onPermissionsResult(boolean granted) {
                // With permission and a context, a fix is requested if GPS is on; otherwise the
                // user is offered the location settings.
                if (granted && getContext() != null) {
                    if (permissionListener.isGpsEnabled()) {
                        onLocationRequest();
                    } else {
                        permissionListener.showGpsDialog(new DialogActivity.DialogEventListener() {
                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onConfirm() {
                                // Opens the system location source settings so the user can turn
                                // GPS on.
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        });
                    }
                } else {
                    // Reached when permission is denied or the fragment has no context; the dialog
                    // offers the app details settings screen.
                    permissionListener.showGpsPermissionDialog(new DialogActivity.DialogEventListener() {
                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:it.qualebex.udinetoday")));
                        }
                    });
                }
            }

        });
    }

    /**
     * On location picker.
     */
    public void onLocationPicker() {
        // The picked location comes back through the map launcher's LocationPickResultCallback.
        mapLauncher.launch(new Intent(getContext(), MapActivity.class));
    }

    /**
     * On location request.
     */
    public void onLocationRequest() {
        // Asks for one high-accuracy fix, with intervals of 60 s and 5 s; with one update the
        // request ends after the first result.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(60000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Limits the request to one update, so the callback runs at most once per call.
        locationRequest.setNumUpdates(1);
        // Removes the previous callback first, so repeated calls keep only one request active.
        if (getContext() != null && locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }
        // Geocodes each location into one address and passes it to the host only when it has a
        // locality.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // A null result, or a null entry in its list, ends in the GPS alert toast below.
                if (locationResult != null) {
                    // the alert is shown only when a location is missing
                    boolean missingLocation = false;
                    // Stops at the first null location; entries before it have already been
                    // geocoded and forwarded.
                    for (Location location : locationResult.getLocations()) {
                        if (location == null) {
                            missingLocation = true;
                            break;
                        }
                        List<Address> addresses = null;
                        try {
                            // Asks for at most one address; an IOException is logged and that
                            // location is skipped without the alert.
                            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        } catch (IOException e) {
                            Log.d(getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
                        }
                        // An empty list or an address without a locality is skipped silently.
                        if ((addresses != null) && (addresses.size() > 0)) {
                            Address address = addresses.get(0);
                            if (addresses.get(0).getLocality() != null) {
                                uploadListener.setPosition(address);
                            }
                        }
                    }
                    // Without a missing location the method returns here, so the toast shows only
                    // for a null result or a null entry.
                    if (!missingLocation) {
                        return;
                    }
                }
                // Shown when a null result arrived or the loop stopped at a null location.
                Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
            }
        };
        // A null looper makes the client deliver results on the calling thread's looper.
        if (getContext() != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The upload dialog is built only when the view exists; uploadNewContent and
        // handleUploadResult use it.
        if (getView() != null) {
            uploadDialog = new DialogUpload(this.getView());
        }
        session = QualeBexSession.getInstance(getActivity());
        analytics = QualeBexAnalytics.getInstance(this.getContext());
        contentController = new ContentController(this);
        // These objects are rebuilt on every start, so a new ContentController replaces the
        // previous one each time.
        geocoder = new Geocoder(getContext(), Locale.ITALY);
    }

    @Override
    public void onStop() {
        // Cancels the base fragment's requests before the fragment stops.
        cancelAllRequests();
        super.onStop();
    }


    /**
     * The enum Upload type.
     */
    public enum UploadType {
        /**
         * Event upload type.
         */
        EVENT,
        /**
         * Content upload type.
         */
        CONTENT,
        /**
         * Product upload type.
         */
        PRODUCT,
        /**
         * Discussion upload type.
         */
        DISCUSSION;
    }

}
