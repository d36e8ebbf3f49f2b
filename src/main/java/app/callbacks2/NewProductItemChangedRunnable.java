/*
 * Deferred task that redraws one row of the new-product list. The position is fixed when the task
 * is built, so whatever row sits there when it runs is the one refreshed.
 */
package app.callbacks2;

import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;

public final class NewProductItemChangedRunnable
  implements Runnable
{
  public final NewProductUploadFragment fragment;
  public final int position;
  
  public NewProductItemChangedRunnable(NewProductUploadFragment newProductUploadFragment, int position)
  {
    this.fragment = newProductUploadFragment;
    this.position = position;
  }
  
  @Override
  public void run()
  {
    this.fragment.getNewProductAdapter().notifyItemChanged(this.position);
  }
}
