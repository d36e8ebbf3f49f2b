/*
 * Keeps the biography counter and its changed flag in step with the bio input. The counter shows
 * how many characters are left, and the flag tells the fragment whether to enable its confirm
 * button.
 */
package app.callbacks2;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

public final class BiographyTextWatcher
  implements TextWatcher
{
  public final UserProfileFragment fragment;
  
  public BiographyTextWatcher(UserProfileFragment userProfileFragment)
  {
    this.fragment = userProfileFragment;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    // This counts characters, not words, against 150. For example, 30 typed characters show "120",
    // and past 150 the value goes negative.
    this.fragment.bioMaxWords.setText(String.valueOf(150 - editable.length()));
  }
  
  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // Until the profile is loaded there is no stored biography to compare with, so the flag is
    // left alone. The comparison ignores case.
    if (this.fragment.userModel != null)
    {
      this.fragment.changedFlags[4] = !this.fragment.bioInput.getText().toString().equalsIgnoreCase(this.fragment.userModel.getBiography());
      this.fragment.updateConfirmButton(this.fragment.changedFlags);
    }
  }
}
