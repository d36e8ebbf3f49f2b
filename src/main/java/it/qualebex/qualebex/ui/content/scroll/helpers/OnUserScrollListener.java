/*
 * Reports each scroll step along with a flag that says whether the user drove it. Subclasses
 * override the four-argument onScrolled, because the standard one is final and forwards to it.
 */
package it.qualebex.qualebex.ui.content.scroll.helpers;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnUserScrollListener extends RecyclerView.OnScrollListener {

  public int scrollState;
  public boolean userScrolling = false;

  @Override
  public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
    super.onScrollStateChanged(recyclerView, newState);

    // Settling counts as user scrolling only right after a drag, as with a fling after a touch.
    // Settling that starts from idle, as with a programmatic smooth scroll, does not count.
    userScrolling = scrollState == RecyclerView.SCROLL_STATE_DRAGGING || newState != RecyclerView.SCROLL_STATE_SETTLING;
    scrollState = newState;
  }

  @Override
  public final void onScrolled(@NonNull final RecyclerView recyclerView, int dx, int dy) {
    onScrolled(recyclerView, dx, dy, userScrolling);
  }

  public void onScrolled(@NonNull final RecyclerView recyclerView, int dx, int dy, final boolean userScrolling) { }
}
