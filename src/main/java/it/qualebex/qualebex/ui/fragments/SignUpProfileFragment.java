/*
 * Runs the profile step of sign-up. It fills the form from the fragment arguments (email, PIN,
 * password and sign-up type), and for Facebook or Google sign-ups it starts a profile fetch or a
 * sign-in flow at once. Many listener and callback objects receive the fragment itself, so the
 * views and state they touch are public fields. The address comes either from a map-picker
 * activity or from one GPS fix that is reverse-geocoded into city, street and street number and
 * then shown by showAddress. buildSignUpParams gathers the photo, names, address parts, province
 * and password into one map. Location updates are tracked in two fields so that onDestroyView can
 * cancel them.
 */
package it.qualebex.qualebex.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.MarkerOptions;

import app.ui.listeners.MultiActionClickListener;
import app.ui.listeners.MultiActionClickListener2;
import app.ui.listeners.SettingsClickListener;
import app.ui.listeners.SwitchClickListener;
import app.ui.listeners.WizardClickListener;

import handlers.FacebookProfileCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dialog.DialogActivity;
import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.listener.PermissionRequestListener;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.qualebex.ui.map.MapActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.CityHelper;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.GCloudApp;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.KeyboardUtil;
import it.qualebex.qualebex.utils.MapUtil;
import it.qualebex.network.uielements.CoreFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.callbacks2.SignUpProfileTouchListener;
import app.callbacks2.GoogleSignInResultCallback;
import app.callbacks2.LocationPickerResultCallback;
import app.callbacks2.MapReadyCallback;
import app.callbacks2.AddressMapReadyCallback;
import callbacks.SignUpUserNameWatcher;
import app.callbacks2.SignUpInitialsWatcher;

public class SignUpProfileFragment extends CoreFragment implements FilePicker.NewFileCreated {

	public static final int DEFAULT_VALUE = 0;

	// sign up
	public ProfileEventListener profileEventListener;

	/**
	 * Set in onAttach from the host context, and null when the host does not implement every
	 * interface cast there; onGpsLocation then does nothing.
	 */
	public PermissionRequestListener permissionRequestListener;

	public boolean locationDetected;

	// strings
	public String image = null, email, streetNumber, street, city, address;

	public String imageBackgroundId;

	// selected avatar
	public String avatarId;

	// layout
	public AppCompatImageView avatarView;

	/**
	 * Shows the name placeholder over the avatar. It is hidden once a photo or avatar loads and
	 * shown again when a pick returns no data; initialsView refers to the same view.
	 */
	public TextView placeholderName;

	public AppCompatEditText emailField;
	public EditText firstNameField, lastNameField;

	// same views under the names the listeners and callbacks use
	public EditText firstNameInput, lastNameInput;
	/**
	 * These alias fields are assigned in onCreateView to the very same view objects as the fields
	 * above, so code may use either name. Assigning a new value to one field later does not change
	 * the other.
	 */
	public TextView initialsView;
	public QualeBexTextView addressText;

	/**
	 * The manual-entry container. The address handling shows either it or mapCon, not both at
	 * once.
	 */
	public View adressCon;

	// map info address
	public View mapCon, mapAdressBtn, adressInfo;
	/**
	 * errorAdress shows warnings about a missing street or street number, and addressText aliases
	 * it.
	 */
	public QualeBexTextView errorAdress, mapAdress;

	public EditText addressField;
	public View progressCon;
	public ProgressBar progressBar;

	// location
	public MapView mapView;
	public Geocoder geocoder;
	public MarkerOptions markerOptions;
	/**
	 * Together with activeLocationCallback, identifies the single pending GPS request so that
	 * stopLocationUpdates can remove it.
	 */
	private FusedLocationProviderClient locationClient;
	private LocationCallback activeLocationCallback;

	// file picker
	public FilePicker filePicker;

	// signUp params
	public SignActivity.SignUpType signUpType;
	public String pin_pass, password;
	public String googleToken;

	// host activity: sign-in tracking and thank-you page
	public SignActivity signUpView;

	// analytics and network
	public QualeBexAnalytics analytics;
	public QualeBexSession session;
	public UserController userController;
	public CityHelper cityHelper;

	// keyboard
	public KeyboardUtil keyboardUtil;

	// launchers
	public final ActivityResultLauncher<Intent> googleSignInLauncher = registerForActivityResult(
		new ActivityResultContracts.StartActivityForResult(),
		new GoogleSignInResultCallback(SignUpProfileFragment.this));

	/**
	 * Result launchers must be registered before the fragment is created, which is why they are
	 * set up as field initialisers and not inside a method.
	 */
	public final ActivityResultLauncher<Intent> locationPickerLauncher = registerForActivityResult(
		new ActivityResultContracts.StartActivityForResult(),
		new LocationPickerResultCallback(SignUpProfileFragment.this));

	/**
	 * Finds the views first, then sets the aliases, reads the arguments, builds the helpers and
	 * controllers, and only then attaches the watchers and starts the social sign-in flows that
	 * depend on them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// layout
		View view = inflater.inflate(R.layout.fragment_sign_up_profile, container, false);

		// build may return null, so the title and back button are only set when a toolbar exists.
		final CNToolbar cnToolbar = CNToolbar.build(getActivity(), view);
		if (cnToolbar != null) {
			cnToolbar.setTitle(R.string.profile, CNToolbar.GRAVITY_CENTER).showBack();
		}

		avatarView = view.findViewById(R.id.profile_image);
		placeholderName = view.findViewById(R.id.profile_placeholder_name);
		emailField = view.findViewById(R.id.profile_email);
		firstNameField = view.findViewById(R.id.profile_user_name);
		lastNameField = view.findViewById(R.id.profile_user_last_name);

		addressField = view.findViewById(R.id.profile_user_address);
		mapAdressBtn = view.findViewById(R.id.profile_map_btn_container);
		mapAdress = view.findViewById(R.id.map_address);

		adressCon = view.findViewById(R.id.profile_user_address_container);
		adressInfo = view.findViewById(R.id.profile_address_info);
		mapCon = view.findViewById(R.id.profile_user_map_container);
		AppCompatImageView mapCloseBtn = view.findViewById(R.id.map_address_close_btn);
		errorAdress = view.findViewById(R.id.map_address_error);
		mapView = view.findViewById(R.id.map_view);

		progressCon = view.findViewById(R.id.progress_container);
		progressBar = view.findViewById(R.id.progress);

		// The aliases are set before the text watchers are added, so the watchers can already read
		// them.
		firstNameInput = firstNameField;
		lastNameInput = lastNameField;
		initialsView = placeholderName;
		addressText = errorAdress;

		// The email comes from the arguments and is shown read-only.
		emailField.setEnabled(false);

		addressField.setOnClickListener(new SettingsClickListener(this, 4));

		mapAdressBtn.setOnClickListener(new SwitchClickListener(this, 7));

		mapCon.setOnClickListener(new WizardClickListener(this, 6));
		// The map stays hidden until an address has been resolved.
		mapCon.setVisibility(View.GONE);

		// A MapView needs its lifecycle calls forwarded before getMapAsync can deliver a map. An
		// empty Bundle is passed here, so no saved map state is restored.
		mapView.onCreate(new Bundle());
		mapView.onStart();
		mapView.getMapAsync(new MapReadyCallback(this, 0));

		progressCon.setOnTouchListener(new SignUpProfileTouchListener(this));

		Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Avenir-Roman.otf");
		firstNameField.setTypeface(typeface);
		lastNameField.setTypeface(typeface);
		addressField.setTypeface(typeface);

		// get bundle arguments
		if (getArguments() != null) {
			email = getArguments().getString("data.key");
			pin_pass = getArguments().getString("pin.key");
			password = getArguments().getString("pass.key");
			// valueOf throws if the stored string is not an exact enum constant name. Without
			// arguments, signUpType stays null and neither of the social branches below runs.
			signUpType = SignActivity.SignUpType.valueOf(getArguments().getString("data.type.key"));
		}

		// init vars
		analytics = QualeBexAnalytics.getInstance(getContext());
		session = QualeBexSession.getInstance(getContext());
		userController = new UserController(this);

		// init map
		geocoder = new Geocoder(getContext(), Locale.ITALY);
		markerOptions = new MarkerOptions();
		// These helpers are built only while an activity is attached; buildSignUpParams depends on
		// cityHelper being set.
		if (getActivity() != null) {
			keyboardUtil = new KeyboardUtil(getActivity());
			cityHelper = CityHelper.newInstance(getActivity());
		}

		// textWatcher
		firstNameField.addTextChangedListener(new SignUpUserNameWatcher(this));
		lastNameField.addTextChangedListener(new SignUpInitialsWatcher(this));

		if (email != null) emailField.setText(email);

		ImageView openPhotos = view.findViewById(R.id.profile_image_upload);
		openPhotos.setOnClickListener(new MultiActionClickListener2(this, 3));

		View btnConf = view.findViewById(R.id.profile_confirm_btn_container);
		btnConf.setOnClickListener(new MultiActionClickListener(this, 3));

		// The Facebook branch runs only when a current profile exists. It asks for the id, email
		// and name fields, and FacebookProfileCallback receives the response asynchronously.
		if (signUpType == SignActivity.SignUpType.FACEBOOK) {

			if (Profile.getCurrentProfile() != null) {
				// access facebook profile data using a GraphRequest
				GraphRequest request = GraphRequest.newMeRequest(
						AccessToken.getCurrentAccessToken(),
						new FacebookProfileCallback(SignUpProfileFragment.this, 4));

				Bundle parameters = new Bundle();
				parameters.putString("fields", "id, email, name");
				request.setParameters(parameters);
				request.executeAsync();
			}

		} else if (signUpType == SignActivity.SignUpType.GOOGLE) {
			// Requests an ID token for the server client id plus the profile, id and email, then
			// starts the sign-in screen. The result reaches GoogleSignInResultCallback through
			// googleSignInLauncher.
			if (getContext() != null) {
				// configure sign-in to request the user's ID, email address, and basic profile. ID and basic profile are included in DEFAULT_SIGN_IN
				GoogleSignInOptions googleOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestIdToken(GCloudApp.getServerClientId(getContext()))
					.requestProfile()
					.requestId()
					.requestEmail()
					.build();

				// build a GoogleSignInClient with the options specified above
				GoogleSignInClient gsc = GoogleSignIn.getClient(getContext(), googleOptions);

				Intent signInIntent = gsc.getSignInIntent();
				googleSignInLauncher.launch(signInIntent);
			}
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() != null) {
			// Logs a screen view on every resume, not just the first one.
			analytics.trackScreen(getActivity(), "Registration");
		}
	}

	@Override
	public void onDestroyView() {
		// The GPS request is removed before the view goes away, so its callback cannot update
		// destroyed views.
		stopLocationUpdates();
		super.onDestroyView();
	}

	/**
	 * Calling this repeatedly is harmless: after the first call the callback field is null and the
	 * removal is skipped.
	 */
	private void stopLocationUpdates() {
		if (locationClient != null && activeLocationCallback != null) {
			locationClient.removeLocationUpdates(activeLocationCallback);
		}
		activeLocationCallback = null;
	}

	@Override
	public void onFileCreated(String path) {
		// FilePicker reports the path of a newly created photo file. captureImage later compresses
		// that path.
		image = path;
	}

	/**
	 * Compresses the picked content URI into a new path, stores it in image and shows it masked in
	 * the avatar. If the intent or its data is null, image is left as it was and the placeholder
	 * is shown again.
	 */
	public void photoPicker(Intent fileUri) {
		if (getContext() != null && fileUri != null && fileUri.getData() != null) {
			image = ImageLoader.compress(getContext(), fileUri.getData());
			// The cast requires the layout's profile_image to be an ImageViewWithMask; otherwise
			// it throws ClassCastException.
			ImageLoader.loadPathWithMask(image, (ImageViewWithMask) avatarView);
			placeholderName.setVisibility(View.GONE);
		} else {
			placeholderName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Depends on image already holding the path from onFileCreated. That path is parsed as a Uri,
	 * compressed, and replaced in image by the compressed result.
	 */
	public void captureImage() {
		if (getContext() != null && image != null) {
			image = ImageLoader.compress(getContext(), Uri.parse(image));
			ImageLoader.loadPathWithMask(image, (ImageViewWithMask) avatarView);
			placeholderName.setVisibility(View.GONE);
		} else {
			placeholderName.setVisibility(View.VISIBLE);
		}
	}

	public void selectAvatar(Intent data) {
		if (data != null) {
			// Clearing image means that choosing an avatar discards any photo taken or picked
			// earlier.
			image = null;
			avatarId = data.getStringExtra("AVATAR_ID");
			ImageLoader.loadUrlWithMask(data.getStringExtra("AVATAR_LINK"), R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask) avatarView);
			placeholderName.setVisibility(View.GONE);
		} else {
			placeholderName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * sign up params
	 */
	public final HashMap<String, String> buildSignUpParams() {
		// Values may be null, for example city, street or streetNumber before any address is
		// found, and HashMap keeps null values. The province is derived from city through
		// cityHelper.
		HashMap<String, String> params = new HashMap<>();
		params.put("image", image);
		params.put("type", userController.getSignUpType(signUpType));
		params.put("first_name", firstNameField.getText().toString());
		params.put("last_name", lastNameField.getText().toString());
		params.put("city", city);
		params.put("street", street);
		params.put("street_number", streetNumber);
		params.put("province", cityHelper.getProvinceForCity(city));
		params.put("password", password);
		return params;
	}

	/**
	 * Swaps the manual-entry views for the map container, writes the address as one line, and
	 * leaves the marker to AddressMapReadyCallback once the map is ready.
	 */
	public final void showAddress(Address address) {
		adressCon.setVisibility(View.GONE);
		adressInfo.setVisibility(View.GONE);
		mapAdressBtn.setVisibility(View.GONE);
		mapCon.setVisibility(View.VISIBLE);
		mapAdress.setText(MapUtil.getSingleLineAddress(addressField.getContext(), address));
		mapView.getMapAsync(new AddressMapReadyCallback(this, address));
	}

	public final void showProgress(boolean show) {
		progressCon.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Has the same effect as showProgress.
	 */
	public final void setProgressVisible(boolean visible) {
		showProgress(visible);
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		try {
			profileEventListener = (ProfileEventListener) context;
			permissionRequestListener = (PermissionRequestListener) context;
			signUpView = (SignActivity) context;
		} catch (Exception e) {
			profileEventListener = null;
			permissionRequestListener = null;
			signUpView = null;
		}
	}

	public void onLocationPicker() {
		locationPickerLauncher.launch(new Intent(getContext(), MapActivity.class));
	}

	/**
	 * Asks for fine location first. When it is granted and GPS is on, a fix is requested; when GPS
	 * is off, a dialog is offered; when it is denied, nothing happens.
	 */
	public void onGpsLocation() {
		if (permissionRequestListener != null) {
			permissionRequestListener.requestPermissionCallback(new PermissionsActivity.PermissionRequest(new String[]{"android.permission.ACCESS_FINE_LOCATION"}) {
				@Override
				public void onPermissionsResult(boolean granted) {
					if (granted) {
						if (permissionRequestListener.isGpsEnabled()) {
							onLocationRequest();
						} else {
							permissionRequestListener.showGpsDialog(new DialogActivity.DialogEventListener() {
								@Override
								public void onConfirm() {
									// Opens the system location-source settings; no location
									// request is started from here.
									Intent settingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
									startActivity(settingsIntent);
								}

								@Override
								public void onDismiss() {
									// do nothing
								}
							});
						}
					}
				}
			});
		}
	}

	/**
	 * Asks for one high-accuracy fix. Because setNumUpdates(1) limits it to a single update, the
	 * interval values hardly matter.
	 */
	public void onLocationRequest() {
		LocationRequest locationRequest = LocationRequest.create();
		locationRequest.setInterval(60000);// 1min
		locationRequest.setFastestInterval(5000);// 5sec
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);// high accuracy
		locationRequest.setNumUpdates(1);

		LocationCallback locationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				if (locationResult != null) {
					for (Location location : locationResult.getLocations()) {
						if (location != null) {
							List<Address> geocode = null;
							try {
								// Asks for at most one result. On IOException, geocode stays null
								// and nothing is shown for that location.
								geocode = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
							} catch (IOException e) {
								Log.d(getClass().getSimpleName(), String.format("Failed to get geocode position %s", e.getLocalizedMessage()));
							}

							if (geocode != null && geocode.size() > 0) {
								Address item = geocode.get(0);

								if (item != null) {
									city = item.getLocality();
									street = item.getThoroughfare();
									streetNumber = item.getSubThoroughfare();

									// The warning is cleared first. If both parts are missing, the
									// street-number message overwrites the street message, so only
									// "street code missing" is shown.
									errorAdress.setText("");

									if (street == null || street.isEmpty()) {
										errorAdress.setText(getString(R.string.new_content_street_missing));
									}

									if (streetNumber == null || streetNumber.isEmpty()) {
										errorAdress.setText(getString(R.string.new_content_street_code_missing));
									}

									// the city is the locality of the address
									if (city != null) {
										showAddress(item);
									} else {
										Toast.makeText(getContext(), getString(R.string.new_content_location_missing), Toast.LENGTH_SHORT).show();

										adressCon.setVisibility(View.VISIBLE);
										adressInfo.setVisibility(View.VISIBLE);
										mapAdressBtn.setVisibility(View.VISIBLE);
										mapCon.setVisibility(View.GONE);

										mapAdress.setText("");
									}
								}
							}
						} else {
							// a missing location stops the scan with the GPS alert
							Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
							// A null entry ends the loop, so any later locations in the same
							// result are skipped.
							return;
						}
					}
				} else {
					Toast.makeText(getContext(), getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
				}
			}
		};

		if (getContext() != null) {
			// The previous request is cancelled first so that only one callback is ever active.
			// The fields are stored only after the new request has been made.
			stopLocationUpdates();
			FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());

			// With a null Looper, the callback is delivered on the calling thread's looper.
			fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
			locationClient = fusedLocationProviderClient;
			activeLocationCallback = locationCallback;
		}
	}
}
