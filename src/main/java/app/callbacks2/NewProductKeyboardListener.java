/*
 * Records on the new-product fragment whether the soft keyboard is showing, so the fragment can
 * tell later whether to bring it back. The reported height is ignored.
 */
package app.callbacks2;

import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.utils.KeyboardUtil;

public final class NewProductKeyboardListener
  implements KeyboardUtil.OnKeyboardActionListener
{
  public final NewProductUploadFragment fragment;
  
  public NewProductKeyboardListener(NewProductUploadFragment newProductUploadFragment)
  {
    this.fragment = newProductUploadFragment;
  }
  
  @Override
  public void onKeyboard(boolean visible, int height)
  {
    this.fragment.shouldRestoreKeyboard = visible;
  }
}
