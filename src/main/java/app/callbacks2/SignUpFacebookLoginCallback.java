/*
 * Finishes a Facebook sign-in on the sign-up profile screen. It records the Facebook registration
 * event, hides progress, stores the user in the session, reports the sign-in with its type and
 * token, and shows the thank-you page. An error hides progress and shows the message.
 */
package app.callbacks2;

import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.network.CoreController;

public final class SignUpFacebookLoginCallback
  implements CoreController.ParsedResponse
{
  public final SignUpProfileFragment fragment;
  
  public SignUpFacebookLoginCallback(SignUpProfileFragment signUpProfileFragment)
  {
    this.fragment = signUpProfileFragment;
  }
  
  @Override
  public void onError(String message)
  {
    this.fragment.setProgressVisible(false);
    Toast.makeText(this.fragment.getContext(), message, Toast.LENGTH_LONG).show();
  }
  
  @Override
  public void onSuccess(Object response)
  {
    UserModel model = (UserModel)response;
    if (this.fragment.getActivity() != null) {
      // Analytics and the session update are skipped when the fragment has no activity or context.
      // The tracking and thank-you page below still run in that case.
      QualeBexAnalytics.getInstance(this.fragment.getActivity().getApplicationContext()).trackUserRegisteredWithFacebook(this.fragment.getActivity(), model);
    }
    this.fragment.setProgressVisible(false);
    if (this.fragment.getContext() != null) {
      this.fragment.session.updateSessionDetails(this.fragment, model, this.fragment.getContext());
    }
    // The model must be non-null here, because its token is read without a check.
    this.fragment.signUpView.onSignInTracking(this.fragment.userController.getSignUpType(this.fragment.signUpType), model.getToken());
    this.fragment.signUpView.showThankYouPage();
  }
}
