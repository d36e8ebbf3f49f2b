/*
 * Rebuilds the initials badge on the sign-up screen from the trimmed first-name input and the
 * trimmed watched text, taking the first upper-cased character of each.
 */
package app.callbacks2;

import android.text.Editable;
import android.text.TextWatcher;

import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class SignUpInitialsWatcher
  implements TextWatcher
{
  public final SignUpProfileFragment fragment;
  
  public SignUpInitialsWatcher(SignUpProfileFragment signUpProfileFragment)
  {
    this.fragment = signUpProfileFragment;
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    // This branch is reached when either part is blank. A first name alone gives one letter, both
    // blank give an empty badge, and otherwise the letter from the last-name input is shown.
    if ((editable.toString().trim().isEmpty()) || (this.fragment.firstNameInput.getText().toString().trim().isEmpty()))
    {
      if (!this.fragment.firstNameInput.getText().toString().trim().isEmpty())
      {
        this.fragment.initialsView.setText(String.valueOf(this.fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0)));
        return;
      }
      if (editable.toString().trim().isEmpty())
      {
        this.fragment.initialsView.setText("");
        return;
      }
      this.fragment.initialsView.setText(String.valueOf(this.fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)));
      return;
    }
    // Both parts are present here. For example, first name " jo" and last name "ng" give "JN";
    // trimming first means a leading space never becomes the initial.
    this.fragment.initialsView.setText(String.format("%s%s", new Object[] { Character.valueOf(this.fragment.firstNameInput.getText().toString().trim().toUpperCase().charAt(0)), Character.valueOf(this.fragment.lastNameInput.getText().toString().trim().toUpperCase().charAt(0)) }));
  }
  
  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
  
  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {}
}
