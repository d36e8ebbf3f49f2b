package app.callbacks2;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.network.CoreController;

/**
 * A response listener for handling server responses received from the {@link it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment}.
 */
public final class SignInPasswordResponseListener implements CoreController.ParsedResponse {
    public final SignInWithPasswordFragment fragment;

    public SignInPasswordResponseListener(SignInWithPasswordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * When the server sends back a successful response and a user object we update the session to reflect current user
     * state.
     *
     * @param response The response from the server aka the user object
     */
    @Override
    public void onSuccess(Object response) {
        // The response must be a UserModel; anything else throws ClassCastException here.
        final UserModel model = (UserModel) response;

        // Analytics is skipped when the fragment is detached, but the session update and
        // completion below still run.
        if(fragment.getActivity() != null) {
            final QualeBexAnalytics analytics = QualeBexAnalytics.getInstance(fragment.getActivity().getApplicationContext());
            analytics.trackUserLoggedInWithUserPass(model);
            analytics.trackSubscribedProperties("loggedUser", "true");
        }

        fragment.progressContainer.setVisibility(View.GONE);
        // The session holds the new model before onSignInTracking and onComplete are called.
        fragment.session.updateSessionDetails(fragment, model, fragment.progressContainer.getContext());
        // Tracking uses the MSISDN sign-up type; the email listener differs only by using EMAIL.
        fragment.signEventListener.onSignInTracking(fragment.userController.getSignUpType(SignActivity.SignUpType.MSISDN), model.getToken());
        fragment.signEventListener.onComplete();
    }

    /**
     * When a response fails we proceed to sign up if the user is not registered, else we show the error message.
     *
     * @param error The error message from the server.
     */
    @Override
    public void onError(String error) {
        fragment.progressContainer.setVisibility(View.GONE);
        // USER_NOT_REGISTERED, compared ignoring case, switches to sign-up instead of showing a
        // toast. Any other error text is shown as is.
        if (error.equalsIgnoreCase(UserController.USER_NOT_REGISTERED)) {
            fragment.signEventListener.signUp();
        } else {
            Toast.makeText(fragment.getContext(), error, Toast.LENGTH_LONG).show();
        }
    }
}
