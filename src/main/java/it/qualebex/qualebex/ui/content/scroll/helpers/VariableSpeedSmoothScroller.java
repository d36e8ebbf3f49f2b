/*
 * Scales the time of RecyclerView smooth scrolls to the list's height, keeping the default timing
 * for very short distances.
 */
package it.qualebex.qualebex.ui.content.scroll.helpers;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class VariableSpeedSmoothScroller extends LinearSmoothScroller {

  public final RecyclerView recyclerView;

  public VariableSpeedSmoothScroller(Context context, RecyclerView recyclerView) {
    super(context);
    this.recyclerView = recyclerView;
  }

  // scales longer scrolls relative to half of the list height
  @Override
  public final int calculateTimeForScrolling(final int dx) {
    if (dx < 10) {
      return super.calculateTimeForScrolling(dx);
    }
    // For example, a list 1000 px tall with a default time of 50 ms gives 50*400/500+100 = 140 ms.
    return (int) ((super.calculateTimeForScrolling(dx) * 400) / (recyclerView.getHeight() / 2.0F) + 100.0F);
  }
}
