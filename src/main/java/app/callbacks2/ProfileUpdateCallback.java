/*
 * First step of saving the profile form. On success it logs the reply, fills the progress bar and
 * asks for fresh user data, handing over to UpdatedUserDataCallback, which reaches the fragment
 * through this object. On failure it hides progress and shows the message.
 */
package app.callbacks2;

import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.CoreController;

public final class ProfileUpdateCallback
  implements CoreController.ParsedResponse
{
  public final UserProfileFragment fragment;
  
  public ProfileUpdateCallback(UserProfileFragment userProfileFragment)
  {
    this.fragment = userProfileFragment;
  }
  
  @Override
  public void onError(String message)
  {
    Log.d("UpdateProfile", message);
    this.fragment.setProgressVisible(false);
    this.fragment.progressBar.setProgress(100);
    Log.d(ProfileUpdateCallback.class.getSimpleName(), message);
    Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_SHORT).show();
  }
  
  @Override
  public void onSuccess(Object response)
  {
    // The success payload must be a String.
    String body = (String)response;
    Log.d(ProfileUpdateCallback.class.getSimpleName(), body);
    this.fragment.progressBar.setProgress(100);
    this.fragment.userCtrl.getUpdatedUserData(new UpdatedUserDataCallback(this));
  }
}
