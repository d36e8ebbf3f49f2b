/*
 * Second step of saving the profile. It receives the refreshed user and sends a sign-up analytics
 * event when not in profile mode. It then stores the user in the session and leaves the screen,
 * starting the main activity first outside profile mode. It reaches the fragment only through the
 * ProfileUpdateCallback that created it.
 */
package app.callbacks2;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.network.CoreController;

public final class UpdatedUserDataCallback
  implements CoreController.ParsedResponse
{
  public final ProfileUpdateCallback parent;
  
  public UpdatedUserDataCallback(ProfileUpdateCallback profileUpdateCallback)
  {
    this.parent = profileUpdateCallback;
  }
  
  @Override
  public void onError(String message)
  {
    Log.d("GetUserProfile", message);
    this.parent.fragment.setProgressVisible(false);
    this.parent.fragment.progressBar.setProgress(100);
    Log.d(UpdatedUserDataCallback.class.getSimpleName(), message);
    Toast.makeText(this.parent.fragment.getContext(), message, Toast.LENGTH_SHORT).show();
  }
  
  @Override
  public void onSuccess(Object response)
  {
    UserModel model = (UserModel)response;
    // A null model does nothing, so the progress indicator stays visible and the screen stays
    // open.
    if (model != null)
    {
      // The category depends on how the screen was reached: from navigation it is on-boarding,
      // otherwise it is authenticate. The user type is read from the session before the session is
      // updated below.
      if (this.parent.fragment.getContext() != null)
        if (!this.parent.fragment.isProfileMode) {
          ((MainAppLauncher)this.parent.fragment.getContext().getApplicationContext()).getAnalytics().trackEvent(!this.parent.fragment.isFromNavigation ? QualeBexWebAnalytics.WB_ANALYTICS_CAT_AUTHENTICATE : QualeBexWebAnalytics.WB_ANALYTICS_CAT_ON_BOARDING, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_SIGN_UP_OPTIONAL, this.parent.fragment.session.getUser().getType());
        }
      this.parent.fragment.setProgressVisible(false);
      this.parent.fragment.session.updateSessionDetails(this.parent.fragment, model, this.parent.fragment.getContext());
      if (this.parent.fragment.getActivity() != null)
      {
        if (!this.parent.fragment.isProfileMode)
        {
          Intent intent = new Intent(this.parent.fragment.getContext(), MainActivity.class);
          this.parent.fragment.startActivity(intent);
        }
        // Finishes the activity in both modes.
        this.parent.fragment.getActivity().finish();
      }
    }
  }
}
