/*
 * Handles the reply to a reset-password request. A network error shows a message and goes back. A
 * reply with success "true" moves on to sign-in, and any other reply shows its description.
 */
package app.callbacks2;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.ResetPasswordFragment;
import it.qualebex.network.rest.CoreResponseListener;

import org.json.JSONObject;

public final class ResetPasswordResponseListener
  extends CoreResponseListener
{
  public final ResetPasswordFragment fragment;
  
  public ResetPasswordResponseListener(ResetPasswordFragment resetPasswordFragment)
  {
    this.fragment = resetPasswordFragment;
  }
  
  @Override
  public void onError(VolleyError error)
  {
    // Falls back to the generic server error text when the error has no message.
    if (error.getMessage() != null) {
      Toast.makeText(this.fragment.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    } else {
      Toast.makeText(this.fragment.getContext(), R.string.server_error, Toast.LENGTH_LONG).show();
    }
    // Navigates back after every network error, whichever toast was shown.
    this.fragment.eventListener.onBackPressed();
  }
  
  @Override
  public void onSuccess(Object response)
  {
    JSONObject json = (JSONObject)response;
    Log.d("SignUp", json.toString());
    String success = json.optString("success");
    // optString returns "" for a missing key. A reply without "success" therefore counts as
    // failure, and a reply without "description" shows an empty toast.
    String description = json.optString("description");
    if (success.equalsIgnoreCase("true"))
    {
      this.fragment.eventListener.signIn();
      return;
    }
    Toast.makeText(this.fragment.getContext(), description, Toast.LENGTH_LONG).show();
  }
}
