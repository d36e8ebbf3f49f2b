/*
 * Maps the gender spinner choice to the fragment's gender code. It sets slot 3 of the changed
 * flags when that code differs from the loaded profile, then refreshes the confirm button.
 */
package app.callbacks2;

import android.view.View;
import android.widget.AdapterView;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class GenderSpinnerListener
  implements AdapterView.OnItemSelectedListener
{
  public final UserProfileFragment fragment;
  
  public GenderSpinnerListener(UserProfileFragment userProfileFragment)
  {
    this.fragment = userProfileFragment;
  }
  
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // Positions 0, 1 and 2 give "0", "m" and "f". Any other position keeps the previous code,
    // which is then still compared below.
    switch (position)
    {
    default: 
      break;
    case 2: 
      this.fragment.gender = "f";
      break;
    case 1: 
      this.fragment.gender = "m";
      break;
    case 0: 
      this.fragment.gender = "0";
    }
    if (this.fragment.userModel != null)
    {
      // An empty stored gender counts as "0". So picking position 0 for such a user is not a
      // change.
      if (this.fragment.userModel.getGender().isEmpty()) {
        this.fragment.changedFlags[3] = !this.fragment.gender.equalsIgnoreCase("0");
      } else {
        this.fragment.changedFlags[3] = !this.fragment.gender.equalsIgnoreCase(this.fragment.userModel.getGender());
      }
      this.fragment.updateConfirmButton(this.fragment.changedFlags);
    }
  }
  
  @Override
  public void onNothingSelected(AdapterView<?> parent) {}
}
