/*
 * Tracks the upload of the profile picture for the user profile screen. Progress updates are
 * posted to the activity's UI thread. A body that reports failure, or a body that is not JSON,
 * hides the progress and shows a toast. When the request completes, the user data is fetched
 * again, the session takes the new user, and the screen closes, opening the main screen first
 * outside profile mode. All shared state lives on the fragment: its progress views, session, user
 * controller and profile-mode flag.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.network.CoreController;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileImageUploadObserver
  implements RequestObserverDelegate
{
  public final UserProfileFragment fragment;
  
  public ProfileImageUploadObserver(UserProfileFragment userProfileFragment)
  {
    this.fragment = userProfileFragment;
  }
  
  @Override
  public void onCompleted(@NotNull Context context, @NotNull UploadInfo uploadInfo)
  {
    // Nothing here checks what onSuccess found in the body. The refetch runs on every completion
    // reported to this observer.
    this.fragment.userCtrl.getUpdatedUserData(new CoreController.ParsedResponse()
    {
      @Override
      public void onError(String message)
      {
        Log.d("GetUserProfile", message);
        ProfileImageUploadObserver.this.fragment.setProgressVisible(false);
        ProfileImageUploadObserver.this.fragment.progressBar.setProgress(100);
        Log.d(getClass().getSimpleName(), message);
        Toast.makeText(ProfileImageUploadObserver.this.fragment.getContext(), message, Toast.LENGTH_SHORT).show();
      }
      
      @Override
      public void onSuccess(Object response)
      {
        UserModel model = (UserModel)response;
        if (model != null)
        {
          // The session takes the fresh user model before the screen is left, using the context
          // passed to onCompleted.
          ProfileImageUploadObserver.this.fragment.session.updateSessionDetails(ProfileImageUploadObserver.this.fragment, model, context);
          ProfileImageUploadObserver.this.fragment.setProgressVisible(false);
          if (ProfileImageUploadObserver.this.fragment.getActivity() != null)
          {
            // In profile mode the current activity just closes. Otherwise the main activity starts
            // first, and then this one finishes.
            if (!ProfileImageUploadObserver.this.fragment.isProfileMode)
            {
              Intent intent = new Intent(ProfileImageUploadObserver.this.fragment.getContext(), MainActivity.class);
              ProfileImageUploadObserver.this.fragment.startActivity(intent);
            }
            ProfileImageUploadObserver.this.fragment.getActivity().finish();
          }
        }
      }
    });
  }
  
  @Override
  public void onCompletedWhileNotObserving() {}
  
  @Override
  public void onError(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull Throwable exception)
  {
    // This only shows a toast with the exception's message; the progress indicator is not hidden
    // here.
    Toast.makeText(context, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
  }
  
  /**
   * The context must be a ProfileActivity, or the cast throws. The progress update is posted to
   * that activity's UI thread.
   */
  @Override
  public void onProgress(@NotNull Context context, @NotNull UploadInfo uploadInfo)
  {
    ((ProfileActivity)context).runOnUiThread(new UploadProgressRunnable(this, uploadInfo, 1));
  }
  
  @Override
  public void onSuccess(@NotNull Context context, @NotNull UploadInfo uploadInfo, @NotNull ServerResponse serverResponse)
  {
    Log.d(ProfileImageUploadObserver.class.getSimpleName(), serverResponse.getBodyString());
    try
    {
      JSONObject json = new JSONObject(serverResponse.getBodyString());
      // optString gives "" for a missing key, so only an explicit "false" counts as failure. Any
      // other body passes silently here.
      String success = json.optString("success");
      String code = json.optString("code");
      if (success.equalsIgnoreCase("false"))
      {
        this.fragment.setProgressVisible(false);
        // The server's code string is shown as the message exactly as received.
        Toast.makeText(context, code, Toast.LENGTH_LONG).show();
        return;
      }
    }
    catch (JSONException e)
    {
      // A body that is not valid JSON gets the generic server error text.
      this.fragment.setProgressVisible(false);
      Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
    }
  }
}
