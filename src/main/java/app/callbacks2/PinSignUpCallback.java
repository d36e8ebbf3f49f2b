package app.callbacks2;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

/**
 * Upload observer of the phone number + pin sign-up with a profile picture ({@code UserController.signUpAndUpload})
 * started by {@link SignUpProfileFragment}: on success the session is saved and the thank-you page shown.
 * {@link SignUpWithCallbackHandler} (Facebook / Google) differs only in {@link #onProgress}.
 */
public class PinSignUpCallback implements RequestObserverDelegate {
    public final SignUpProfileFragment fragment;
    public final String[] imageName;

    public PinSignUpCallback(SignUpProfileFragment fragment, String[] imageName) {
        this.fragment = fragment;
        this.imageName = imageName;
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        ((Activity) context).runOnUiThread(new UploadProgressRunnable(this, uploadInfo, 0));
    }

    @Override
    public void onSuccess(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        Log.d(getClass().getSimpleName(), serverResponse.getBodyString());
        try {
            JSONObject json = new JSONObject(serverResponse.getBodyString());
            if (!json.optBoolean("success")) {
                fragment.showProgress(false);
                Toast.makeText(context, json.optString("code"), Toast.LENGTH_LONG).show();
                return;
            }
            // the reply holds only the token: as after a sign-up without a photo (UserLoginResponseListener), the user's
            // data is fetched with it, then SignUpLoginCallback stores the session and shows the thank-you page
            fragment.userController.getUserData(json.getJSONObject("response").getString("token"),
                    fragment.userController.getSignUpType(fragment.signUpType), new SignUpLoginCallback(fragment));
        } catch (JSONException e) {
            fragment.showProgress(false);
            Toast.makeText(context, R.string.server_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, Throwable exception) {
        fragment.showProgress(false);
        Toast.makeText(context, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onCompletedWhileNotObserving() {
    }
}
