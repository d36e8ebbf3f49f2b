/*
 * Shows and edits the signed-in user's profile: names, gender, birth year, biography, three
 * visibility switches, a photo or avatar and an address. onCreateView binds the views, hands this
 * fragment to helper listener objects, starts the embedded map and asks UserCtrl for the user data
 * behind a progress overlay. Image and address changes set entries of the shared changedFlags
 * array, and updateConfirmButton recolours the confirm button from it. buildUserData gathers the
 * current values as string pairs. An address comes either from MapActivity through mapLauncher or
 * from one fused-location fix passed through Geocoder into showAddressOnMap.
 */
package it.qualebex.qualebex.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;

import app.callbacks2.AddressMapReadyCallback2;
import app.callbacks2.BiographyTextWatcher;
import app.callbacks2.CheckedChangeListener;
import app.callbacks2.FirstNameWatcher;
import app.callbacks2.GenderSpinnerListener;
import app.callbacks2.LastNameWatcher;
import app.callbacks2.MapReadyCallback;
import app.callbacks2.MapResultCallback;
import app.callbacks2.UserProfileDateListener;
import app.callbacks2.UserProfileLastNameListener;
import app.callbacks2.UserProfileLoadCallback;
import app.callbacks2.UserProfileTouchListener;
import app.callbacks2.UserProfileYearListener;
import app.ui.listeners.MultiActionClickListener;
import app.ui.listeners.MultiActionClickListener2;
import app.ui.listeners.NotificationClickListener;
import app.ui.listeners.SettingsClickListener;
import app.ui.listeners.ViewClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import clicks.AddressClickListener;
import clicks.AvatarClickListener;
import clicks.ImageUploadClickListener;

/**
 * Acts as the FilePicker callback, so onFileCreated receives the path that captureImage later
 * reads; the two calls must happen in that order for a camera photo to appear.
 */
public class UserProfileFragment extends CoreFragment implements FilePicker.NewFileCreated {

    /**
     * Created in onCreateView with this fragment as its owner; every field below is null until
     * onCreateView has run.
     */
    public UserCtrl userCtrl;
    public QualeBexSession session;
    /**
     * Remains null until the profile load assigns it. Every image and address branch checks it
     * before touching changedFlags, so edits made before loading finishes change no flags.
     */
    public UserModel userModel;

    public PermissionRequestListener permissionListener;
    public FilePicker filePicker;
    public Geocoder geocoder;
    public MapView mapView;

    /**
     * Read from the "profile.key" argument; it decides whether the delete-account row is shown and
     * whether the confirm button is forced active.
     */
    public boolean isProfileMode;
    public boolean isFromNavigation;
    /**
     * Set by applyLockedFields when any address part is locked; when true, onLocationPicker does
     * nothing.
     */
    public boolean hasStructuredAddress;

    public AppCompatImageView profileImage;
    public AppCompatEditText profileInfo;
    public EditText firstNameInput;
    public EditText lastNameInput;
    public Spinner genderSpinner;
    public EditText yearInput;
    public QualeBexTextView placeholderName;
    public EditText bioInput;
    public QualeBexTextView bioMaxWords;

    /**
     * Sent as-is by buildUserData; city is also the lookup key for the province.
     */
    public String city, street, streetNumber;

    public QualeBexTextView mapAddressError;
    public QualeBexTextView mapAddressText;
    public QualeBexTextView confirmButton;
    public SwitchCompat lastNameSwitch;
    public SwitchCompat birthYearSwitch;
    public SwitchCompat hideZoneSwitch;
    public View progressContainer;
    public ProgressBar progressBar;

    public LocationCallback locationCallback;
    public MarkerOptions markerOptions;
    public CityHelper cityHelper;

    /**
     * Holds either the path from onFileCreated or, after compression, the path of the compressed
     * copy; selectAvatar clears it so a chosen avatar replaces any local photo.
     */
    public String imagePath = null;
    /**
     * Sent as "1" or "0" under "has_password"; nothing here sets it false.
     */
    public boolean hasPassword = true;
    public String gender = "";
    /**
     * Only added to the request as "image" when an avatar was picked, so buildUserData leaves out
     * the key when it is null.
     */
    public String avatarId;

    /**
     * Returned unchanged by isUserAddress.
     */
    public boolean userAddressSet = true;
    public boolean isProfileSaved;

    public View addressContainer, mapContainer, mapButtonContainer;
    public View confirmContainer;

    /**
     * One dirty flag per editable item, ten in all; this code writes index 6 for the address and
     * index 9 for the image.
     */
    public final boolean[] changedFlags = new boolean[10];
    /**
     * Refers to the same array as changedFlags, so a write through either name is seen through
     * both.
     */
    public final boolean[] changedFields = changedFlags;

    public static final int DEFAULT_VALUE = 0;
    /**
     * Display labels for the gender spinner, in spinner order.
     */
    public final String[] genderOptions = {"Non mostrare", "Maschio", "Femmina"};

    /**
     * Registered as a field initializer because an activity result launcher has to be registered
     * before the fragment starts; MapResultCallback receives the MapActivity result.
     */
    public final ActivityResultLauncher<Intent> mapLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new MapResultCallback(this));


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);

        CNToolbar cnToolbar = CNToolbar.build(getActivity(), view);
        if (cnToolbar != null) {
            cnToolbar.showBack();
        }

        // The arguments are read before the views are bound, so isProfileMode and isFromNavigation
        // are already set when the delete row and divider visibility are decided below.
        if (getArguments() != null) {
            isFromNavigation = getArguments().getBoolean("navigation_key");
            isProfileMode = getArguments().getBoolean("profile.key");
        }

        userCtrl = new UserCtrl(this);
        session = QualeBexSession.getInstance(getContext());
        // Geocoder results use the Italian locale, which affects the address text shown in
        // showAddressOnMap.
        geocoder = new Geocoder(getContext(), Locale.ITALY);
        markerOptions = new MarkerOptions();

        // With no activity attached, cityHelper stays null, and buildUserData relies on it for the
        // province.
        if (getActivity() != null) {
            cityHelper = CityHelper.newInstance(getActivity());
        }

        profileImage = view.findViewById(R.id.user_profile_image);
        profileInfo = view.findViewById(R.id.user_profile_info);
        placeholderName = view.findViewById(R.id.profile_placeholder_name);
        firstNameInput = view.findViewById(R.id.profile_user_name);
        lastNameInput = view.findViewById(R.id.profile_user_last_name);
        genderSpinner = view.findViewById(R.id.profile_user_gender);
        yearInput = view.findViewById(R.id.profile_user_year);

        EditText addressInput = view.findViewById(R.id.user_profile_address);
        mapAddressText = view.findViewById(R.id.user_profile_map_address);
        addressContainer = view.findViewById(R.id.user_profile_address_container);
        mapContainer = view.findViewById(R.id.profile_map_container);
        mapButtonContainer = view.findViewById(R.id.user_profile_map_btn_container);
        mapView = view.findViewById(R.id.map_view);
        AppCompatImageView addressCloseButton = view.findViewById(R.id.user_profile_address_close_btn);

        bioInput = view.findViewById(R.id.profile_user_bio);
        bioMaxWords = view.findViewById(R.id.profile_user_bio_max_words);
        mapAddressError = view.findViewById(R.id.map_address_error);

        lastNameSwitch = view.findViewById(R.id.profile_user_last_ame_switch);
        birthYearSwitch = view.findViewById(R.id.profile_user_birth_switch);
        hideZoneSwitch = view.findViewById(R.id.profile_user_zone_switch);

        lastNameSwitch.setOnCheckedChangeListener(new UserProfileLastNameListener(this));
        birthYearSwitch.setOnCheckedChangeListener(new UserProfileYearListener(this));
        hideZoneSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));

        // The map is created and started by hand with an empty bundle, since a MapView only
        // delivers a map through getMapAsync after receiving these lifecycle calls.
        mapView.onCreate(new Bundle());
        mapView.onStart();
        mapView.getMapAsync(new MapReadyCallback(this, 1));

        // The info field only displays data and never takes input.
        profileInfo.setEnabled(false);
        addressInput.setOnClickListener(new AddressClickListener(this, 6));

        mapButtonContainer.setOnClickListener(new MultiActionClickListener2(this, 4));
        UserRowView deleteAccountRow = view.findViewById(R.id.row_delete_account);
        deleteAccountRow.setTitleColor(ContextCompat.getColor(view.getContext(), R.color.notification_alert));
        deleteAccountRow.setOnSectionClickListener(new MultiActionClickListener(this, 4));
        // The delete-account row is only available when editing an existing profile.
        deleteAccountRow.setVisibility(isProfileMode ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.profile_user_delete_div_line).setVisibility(isFromNavigation ? View.GONE : View.VISIBLE);

        progressContainer = view.findViewById(R.id.progress_container);
        progressBar = view.findViewById(R.id.progress);

        progressContainer.setOnTouchListener(new UserProfileTouchListener(this));

        // Starts the biography counter at 150.
        bioMaxWords.setText(String.valueOf(150));
        yearInput.setOnClickListener(new NotificationClickListener(this, 4));

        // The adapter order follows genderOptions, so position 0 is the first label.
        genderSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, genderOptions));
        genderSpinner.setOnItemSelectedListener(new GenderSpinnerListener(this));
        bioInput.addTextChangedListener(new BiographyTextWatcher(this));

        CardView bio = view.findViewById(R.id.profile_user_bio_bkg);
        bio.setOnClickListener(new SettingsClickListener(this, 5));

        // The font is loaded from assets once and shared by the five text fields below.
        Typeface avenirRoman = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Avenir-Roman.otf");
        firstNameInput.setTypeface(avenirRoman);
        lastNameInput.setTypeface(avenirRoman);
        yearInput.setTypeface(avenirRoman);
        mapAddressText.setTypeface(avenirRoman);
        bioInput.setTypeface(avenirRoman);

        firstNameInput.addTextChangedListener(new FirstNameWatcher(this));
        lastNameInput.addTextChangedListener(new LastNameWatcher(this));

        AppCompatImageView calendarButton = view.findViewById(R.id.profile_user_calendar_picker);
        calendarButton.setOnClickListener(new ViewClickListener(this, 3));

        confirmButton = view.findViewById(R.id.user_profile_confirm_btn);
        confirmContainer = view.findViewById(R.id.user_profile_confirm_btn_container);
        confirmContainer.setOnClickListener(new AvatarClickListener(this, 6));

        ImageView imageUpload = view.findViewById(R.id.user_profile_image_upload);
        imageUpload.setOnClickListener(new ImageUploadClickListener(this, 4));

        // The overlay goes up before the asynchronous load begins; the progressContainer touch
        // listener handles touches that reach the overlay.
        setProgressVisible(true);
        userCtrl.getUserData(new UserProfileLoadCallback(this));

        // Raises this view above its siblings when the launcher's feed wizard flag is set.
        if (MainAppLauncher.isShowFeedWizard()) {
            view.bringToFront();
        }
        return view;
    }

    // Disables every field whose key is in the given list
    public static void applyLockedFields(UserProfileFragment fragment, List<String> lockedFields) {
        fragment.firstNameInput.setEnabled(!lockedFields.contains("first_name"));
        fragment.lastNameInput.setEnabled(!lockedFields.contains("last_name"));
        fragment.yearInput.setEnabled(!lockedFields.contains("year"));
        fragment.genderSpinner.setEnabled(!lockedFields.contains("gender"));
        // Any one locked part among street, street number and city locks the whole address,
        // because address editing is a single map flow and not three separate inputs.
        fragment.hasStructuredAddress = lockedFields.contains("street") || lockedFields.contains("street_number") || lockedFields.contains("city");
        fragment.bioInput.setEnabled(!lockedFields.contains("biography"));
        fragment.lastNameSwitch.setEnabled(!lockedFields.contains("show_last_name"));
        fragment.birthYearSwitch.setEnabled(!lockedFields.contains("show_year"));
        fragment.hideZoneSwitch.setEnabled(!lockedFields.contains("hide_zone"));
    }

    /**
     * Active styling is chosen when any flag is true, or always when isProfileMode is false. For
     * example, in profile mode with all ten flags false, the button stays deactivated; setting
     * changedFlags[9] makes it active.
     */
    public final void updateConfirmButton(boolean[] changedFlags) {
        boolean hasChanged = false;

        // The loop goes on after a match, but the result is the same, since hasChanged only ever
        // turns true.
        for (Boolean flag : changedFlags) {
            if (flag || !isProfileMode) {
                hasChanged = true;
            }
        }

        if(hasChanged) {
            confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonActiveTextColor));
            confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(), R.drawable.button_active));
        }
        else {
            confirmButton.setTextColor(ContextCompat.getColor(confirmButton.getContext(), R.color.buttonDeactivatedTextColor));
            confirmContainer.setBackground(ContextCompat.getDrawable(confirmContainer.getContext(), R.drawable.button_deactivated));
        }
    }

    /**
     * Builds the update payload from the current widget state, not from the dirty flags, so every
     * field is sent whatever was edited.
     */
    public final HashMap<String, String> buildUserData() {
        HashMap<String, String> data = new HashMap<>();

        data.put("first_name", firstNameInput.getText().toString());
        data.put("last_name", lastNameInput.getText().toString());
        // Booleans are encoded as "1" or "0", the same as the three switches below.
        data.put("has_password", (hasPassword ? "1" : "0"));
        data.put("city", city);
        // The province is derived from the selected city through CityHelper and is not stored
        // separately.
        data.put("province", cityHelper.getProvinceForCity(city));
        data.put("street", street);
        data.put("street_number", streetNumber);
        data.put("show_last_name", lastNameSwitch.isChecked() ? "1" : "0");
        data.put("show_year", birthYearSwitch.isChecked() ? "1" : "0");
        data.put("hide_zone", hideZoneSwitch.isChecked() ? "1" : "0");
        data.put("gender", gender);
        data.put("year", yearInput.getText().toString());
        data.put("biography", bioInput.getText().toString());

        if (avatarId != null) {
            data.put("image", avatarId);
        }

        return data;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host activity only serves as permission listener if it implements
        // PermissionRequestListener; otherwise the failed cast leaves the listener null, and
        // onGpsLocation then does nothing.
        try {
            permissionListener = (PermissionRequestListener) context;
        }
        catch (Exception e) {
            permissionListener = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops any pending location request, so the callback cannot update views after the
        // fragment is destroyed.
        if (getContext() != null && locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }

        super.onDestroy();
    }

    @Override
    public void onFileCreated(String pathName) {
        // The path is only stored here; captureImage compresses and shows it later.
        imagePath = pathName;
    }

    public void captureImage() {
        // With a stored path, the image is compressed and the compressed path replaces the
        // original. With no path, the placeholder comes back.
        if (getContext() != null && imagePath != null) {
            imagePath = ImageLoader.compress(getContext(), Uri.parse(imagePath));
            ImageLoader.loadPathWithMask(imagePath, (ImageViewWithMask) profileImage);

            if (userModel != null) {
                // Index 9 marks the picture as changed.
                changedFlags[9] = true;
                updateConfirmButton(changedFlags);
            }

            placeholderName.setVisibility(View.GONE);
        }
        else {
            // After a cancelled pick, the image flag takes whatever the model reports for having
            // an image, and not simply false.
            if (userModel != null) {
                changedFlags[9] = userModel.isHasImage();
                updateConfirmButton(changedFlags);
            }

            placeholderName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as captureImage, but the source is the content URI carried in the picker result
     * intent.
     */
    public void photoPicker(Intent data) {
        if (getContext() != null && data != null && data.getData() != null) {
            imagePath = ImageLoader.compress(getContext(), data.getData());
            ImageLoader.loadPathWithMask(imagePath, (ImageViewWithMask) profileImage);

            if (userModel != null) {
                changedFlags[9] = true;
                updateConfirmButton(changedFlags);
            }

            placeholderName.setVisibility(View.GONE);
        }
        else {
            if (userModel != null) {
                changedFlags[9] = userModel.isHasImage();
                updateConfirmButton(changedFlags);
            }

            placeholderName.setVisibility(View.VISIBLE);
        }
    }

    public void selectAvatar(Intent data) {
        if (data != null) {
            // Clearing the local path and setting avatarId leaves the avatar as the only image
            // source sent.
            imagePath = null;
            avatarId = data.getStringExtra("AVATAR_ID");

            // The avatar is loaded from the link in the result, with placeholder_mask_80 shown
            // while loading and default_user on failure.
            ImageLoader.loadUrlWithMask(
                    data.getStringExtra("AVATAR_LINK"),
                    R.drawable.placeholder_mask_80,
                    R.drawable.default_user,
                    (ImageViewWithMask) profileImage);

            if (userModel != null) {
                changedFlags[9] = true;
                updateConfirmButton(changedFlags);
            }

            placeholderName.setVisibility(View.GONE);
        }
        else {
            if (userModel != null) {
                changedFlags[9] = userModel.isHasImage();
                updateConfirmButton(changedFlags);
            }

            placeholderName.setVisibility(View.VISIBLE);
        }
    }

    public final void showAddressOnMap(Address address) {
        // Swaps the manual address entry and map button for the map preview.
        addressContainer.setVisibility(View.GONE);
        mapButtonContainer.setVisibility(View.GONE);
        mapContainer.setVisibility(View.VISIBLE);
        mapAddressText.setText(MapUtil.getSingleLineAddress(mapAddressText.getContext(), address));

        if (userModel != null) {
            // The address counts as changed only when its single-line text differs from the
            // model's address, ignoring case; "Via Roma 1" against "via roma 1" leaves flag 6
            // false.
            changedFlags[6] = !mapAddressText.getText().toString().equalsIgnoreCase(userModel.getAddress());
            updateConfirmButton(changedFlags);
        }

        // Marker placement happens once the map is ready, in AddressMapReadyCallback2.
        mapView.getMapAsync(new AddressMapReadyCallback2(this, address));
    }

    public final void showYearPicker() {
        final Calendar c = Calendar.getInstance();
        // A year-only formatter is passed to the date listener, which receives the chosen date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy", Locale.getDefault());
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.YearDialog, new UserProfileDateListener(this, c, formatter), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)) {
            @Override
            public final void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The platform day and month spinners are looked up by resource name and hidden,
                // leaving only the year wheel; this needs the dialog's views, so it runs after
                // super.onCreate.
                getDatePicker().findViewById(getResources().getIdentifier("day", "id", "android")).setVisibility(View.GONE);
                getDatePicker().findViewById(getResources().getIdentifier("month", "id", "android")).setVisibility(View.GONE);
            }
        };
        dialog.show();
    }

    public void onGpsLocation() {
        if (permissionListener != null) {
            // Asks for fine location first. When it is granted with GPS off, a dialog can open the
            // app settings screen; when GPS is on, a single location fix is requested.
            permissionListener.requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{"android.permission.ACCESS_FINE_LOCATION"}) {
                @Override
                public void onPermissionsResult(boolean isGranted) {
                    if (isGranted) {
                        if (!permissionListener.isGpsEnabled()) {
                            permissionListener.showGpsPermissionDialog(new DialogActivity.DialogEventListener() {
                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:it.qualebex.udinetoday")));
                                }

                                @Override
                                public void onDismiss() {

                                }
                            });
                        }
                        else {
                            onLocationRequest();
                        }
                    }
                }
            });
        }
    }

    public void onLocationPicker() {
        // The map is opened only when the address fields are editable
        if (!hasStructuredAddress) {
            mapLauncher.launch(new Intent(getContext(), MapActivity.class));
        }
    }

    public void onLocationRequest() {
        // Asks for one high-accuracy fix: 60000 ms is the normal interval, 5000 ms the fastest,
        // and setNumUpdates(1) ends the request after the first result.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setInterval(60000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setNumUpdates(1);

        // An earlier callback is removed before being replaced, so repeated taps do not pile up
        // location listeners.
        if (getContext() != null && locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(getContext()).removeLocationUpdates(locationCallback);
        }

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {

                // A null result, or a null location in the list, falls through to the GPS alert
                // toast. Running through every location without a null returns without the toast.
                if (locationResult != null) {
                    Iterator<Location> iterator = locationResult.getLocations().iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        Location location = iterator.next();
                        // A missing location falls through to the GPS alert
                        if (location == null) {
                            break;
                        }

                        List<Address> addresses = null;

                        // A geocoding IOException is only logged; addresses stays null and the
                        // loop goes on to the next location.
                        try {
                            addresses = geocoder.getFromLocation(
                                    location.getLatitude(), location.getLongitude(), 1);
                        }
                        catch (IOException ioException) {
                            Log.d(this.getClass().getSimpleName(), String.format("Failed to get geocode position %s", ioException.getLocalizedMessage()));
                        }

                        // Only the first geocoded match is used, since at most one result was
                        // requested.
                        if (addresses != null && addresses.size() > 0) {
                            Address address = addresses.get(0);
                            Address currentAddress = addresses.get(0);

                            // An address with a locality is shown on the map. Otherwise the manual
                            // entry and map button come back and the map text is cleared.
                            if (currentAddress.getLocality() != null) {
                                showAddressOnMap(address);
                            }
                            else {
                                addressContainer.setVisibility(View.VISIBLE);
                                mapButtonContainer.setVisibility(View.VISIBLE);
                                mapContainer.setVisibility(View.GONE);
                                mapAddressText.setText("");
                            }
                        }
                    }
                }

                Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
            }
        };

        if (getContext() != null) {
            // Passing null as the looper makes the client deliver results on the calling thread's
            // looper.
            LocationServices.getFusedLocationProviderClient(getContext()).requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    public final void setProgressVisible(boolean visible) {
        // The overlay is hidden with GONE, so it takes no layout space.
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * True when any of the ten flags is set; unlike updateConfirmButton, this ignores
     * isProfileMode.
     */
    public boolean isDataUpdated() {
        for (Boolean isChanged : changedFlags) {
            if (isChanged) {
                return true;
            }
        }

        return false;
    }

    public boolean isUserAddress() {
        return userAddressSet;
    }

    public void showKeyboard() {
        if (getActivity() != null) {
            // Forces the soft keyboard to toggle; any failure here is ignored, and with no
            // activity attached nothing happens.
            try {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
            catch (Exception ignored) {

            }
        }
    }
}
