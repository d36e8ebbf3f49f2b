/*
 * Fills the user profile form from the loaded profile JSON. It first locks the fields listed as
 * read-only. It then builds a UserModel and stores it on the fragment before writing any input, so
 * the fragment's text and spinner listeners compare each new value against it and see no change.
 * The address section shows a map when a full address and parseable coordinates exist, and the
 * manual address entry otherwise. Last come the switches, gender, biography, and either the
 * profile photo or letter initials. An error toast closes the screen.
 */
package app.callbacks2;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfileLoadCallback
  implements CoreController.ParsedResponse
{
  public final UserProfileFragment fragment;
  
  public UserProfileLoadCallback(UserProfileFragment userProfileFragment)
  {
    this.fragment = userProfileFragment;
  }
  
  @Override
  public void onError(String message)
  {
    this.fragment.setProgressVisible(false);
    Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    if (this.fragment.getActivity() != null) {
      this.fragment.getActivity().finish();
    }
  }
  
  @Override
  public void onSuccess(Object response)
  {
    JSONObject json = (JSONObject)response;
    this.fragment.setProgressVisible(false);
    ArrayList readOnlyFields = new ArrayList();
    try
    {
      // getJSONArray throws when the key is missing or is not an array. Each entry is turned into
      // its string form for applyLockedFields.
      JSONArray fieldsArray = json.getJSONArray("read_only_fields");
      int i = 0;
      while (i < fieldsArray.length())
      {
        readOnlyFields.add(String.valueOf(fieldsArray.get(i)));
        i += 1;
      }
      UserProfileFragment.applyLockedFields(this.fragment, readOnlyFields);
    }
    catch (JSONException e)
    {
      // Without a read-only field list all fields keep their state
    }
    UserModel model = UserModel.fromJson(json.toString());
    // This is assigned before the inputs are set. BiographyTextWatcher and GenderSpinnerListener
    // skip their checks while userModel is null and otherwise compare against it.
    this.fragment.userModel = model;
    this.fragment.profileInfo.setText(model.getUserName());
    this.fragment.firstNameInput.setText(model.getFirstName());
    this.fragment.lastNameInput.setText(model.getLastName());
    String city = model.getCity();
    String initials = "";
    // City, street, street number and province must all be non-empty before the map is tried.
    if ((city != null) && (!model.getCity().isEmpty()) && (model.getAddress() != null) && (!model.getAddress().isEmpty()) && (model.getStreetNumber() != null) && (!model.getStreetNumber().isEmpty()) && (model.getProvince() != null) && (!model.getProvince().isEmpty()))
    {
      try
      {
        // A null GPS object, or a latitude or longitude that is null or not a number, throws here.
        // Control then lands in the catch that falls back to manual entry.
        LatLng position = new LatLng(Double.parseDouble(model.getGps().getLatitude()), Double.parseDouble(model.getGps().getLongitude()));
        this.fragment.addressContainer.setVisibility(View.GONE);
        this.fragment.mapButtonContainer.setVisibility(View.GONE);
        this.fragment.mapContainer.setVisibility(View.VISIBLE);
        this.fragment.mapView.getMapAsync(new MapReadyListener(this.fragment, position));
        this.fragment.mapContainer.setVisibility(View.VISIBLE);
        this.fragment.addressContainer.setVisibility(View.GONE);
        this.fragment.mapButtonContainer.setVisibility(View.GONE);
        this.fragment.city = model.getCity();
        this.fragment.street = model.getAddress();
        this.fragment.streetNumber = model.getStreetNumber();
        // For example, address "Via Roma", number "5", city "Milano" and province "MI" read "Via
        // Roma 5 Milano (MI)".
        this.fragment.mapAddressText.setText(String.format("%s %s %s (%s)", new Object[] { model.getAddress(), model.getStreetNumber(), model.getCity(), model.getProvince() }));
      }
      catch (Exception e)
      {
        // This fallback shows manual entry but, unlike the branch below, neither clears
        // userAddressSet nor opens the address dialog.
        this.fragment.mapContainer.setVisibility(View.GONE);
        this.fragment.addressContainer.setVisibility(View.VISIBLE);
        this.fragment.mapButtonContainer.setVisibility(View.VISIBLE);
        this.fragment.mapAddressText.setText("");
      }
    }
    else
    {
      this.fragment.mapContainer.setVisibility(View.GONE);
      this.fragment.addressContainer.setVisibility(View.VISIBLE);
      this.fragment.mapButtonContainer.setVisibility(View.VISIBLE);
      this.fragment.mapAddressText.setText("");
      // An incomplete address marks the user's address as unset. The edit-address dialog opens
      // only when the host activity is a ProfileActivity.
      this.fragment.userAddressSet = false;
      if ((this.fragment.getActivity() instanceof ProfileActivity)) {
        ((ProfileActivity)this.fragment.getActivity()).showEditAddressDialog();
      }
    }
    // A stored year of "0" means no year and leaves the field empty.
    this.fragment.yearInput.setText(model.getYear().equals("0") ? "" : model.getYear());
    this.fragment.lastNameSwitch.setChecked(model.isShowLastName());
    this.fragment.birthYearSwitch.setChecked(model.isShowYear());
    this.fragment.hideZoneSwitch.setChecked(model.isHideZone());
    // These positions match GenderSpinnerListener: 0 for "0", 1 for "m" and 2 for "f". Any other
    // value leaves the spinner where it is.
    if (model.getGender().equalsIgnoreCase("0")) {
      this.fragment.genderSpinner.setSelection(0);
    } else if (model.getGender().equalsIgnoreCase("m")) {
      this.fragment.genderSpinner.setSelection(1);
    } else if (model.getGender().equalsIgnoreCase("f")) {
      this.fragment.genderSpinner.setSelection(2);
    }
    this.fragment.gender = model.getGender();
    this.fragment.hasPassword = model.isHasPassword();
    // isProfileSaved takes the show-last-name setting, which decides below whether the last
    // initial is shown.
    this.fragment.isProfileSaved = model.isShowLastName();
    this.fragment.bioInput.setText(model.getBiography());
    // Without an image, and with either name null, neither branch runs and the placeholder is left
    // untouched.
    if (model.isHasImage())
    {
      ImageLoader.loadUrlWithMask(model.getImage(), R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask)this.fragment.profileImage);
      this.fragment.placeholderName.setVisibility(View.GONE);
    }
    else if ((model.getFirstName() != null) && (model.getLastName() != null))
    {
      try
      {
        // For example, "luca" and "bianchi" give "LB", or just "L" when isProfileSaved is false.
        // An empty first name, or an empty last name with the flag on, throws and leaves the
        // initials empty.
        initials = String.valueOf(model.getFirstName().toUpperCase().charAt(0)) + (this.fragment.isProfileSaved ? Character.valueOf(model.getLastName().toUpperCase().charAt(0)) : "");
      }
      catch (Exception e)
      {
        // Empty names leave the initials blank
      }
      this.fragment.placeholderName.setText(initials);
      this.fragment.placeholderName.setVisibility(View.VISIBLE);
    }
  }
}
