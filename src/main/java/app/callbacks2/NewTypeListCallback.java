/*
 * Receives the type list for the new-type upload screen. On success it fills the adapter and hides
 * the loading overlay; on failure it hides the overlay and shows a server error toast.
 */
package app.callbacks2;

import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.NewTypeUploadFragment;
import it.qualebex.network.CoreController;

import java.util.List;

public final class NewTypeListCallback
  implements CoreController.ParsedResponse
{
  public final NewTypeUploadFragment fragment;
  
  public NewTypeListCallback(NewTypeUploadFragment newTypeUploadFragment)
  {
    this.fragment = newTypeUploadFragment;
  }
  
  @Override
  public void onError(String message)
  {
    // A reply that arrives after the fragment has left its activity is dropped, because the toast
    // needs the fragment's context.
    if ((!this.fragment.isAdded()) || (this.fragment.isDetached())) {
      return;
    }
    this.fragment.progressContainer.setVisibility(View.GONE);
    Toast.makeText(this.fragment.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
  }
  
  @Override
  public void onSuccess(Object response)
  {
    // The response must be a List. The cast runs before the attach check, so a response of another
    // type fails even for a detached fragment.
    List list = (List)response;
    if ((!this.fragment.isAdded()) || (this.fragment.isDetached())) {
      return;
    }
    this.fragment.adapter.setData(list);
    this.fragment.adapter.notifyItemRangeChanged(0, list.size());
    this.fragment.progressContainer.setVisibility(View.GONE);
  }
}
