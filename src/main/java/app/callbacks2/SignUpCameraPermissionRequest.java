/*
 * Permission request for the sign-up photo. Once the requested permissions are granted, it starts
 * camera capture through the fragment's file picker. A refusal does nothing.
 */
package app.callbacks2;

import it.qualebex.qualebex.ui.activities.PermissionsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;

public final class SignUpCameraPermissionRequest
  extends PermissionsActivity.PermissionRequest
{
  public final SignUpProfileFragment fragment;
  
  public SignUpCameraPermissionRequest(SignUpProfileFragment signUpProfileFragment, String[] permissions)
  {
    super(permissions);
    this.fragment = signUpProfileFragment;
  }
  
  @Override
  public void onPermissionsResult(boolean granted)
  {
    if (granted) {
      this.fragment.filePicker.startPhotoShoot();
    }
  }
}
