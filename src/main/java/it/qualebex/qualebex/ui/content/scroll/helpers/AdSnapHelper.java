/*
 * Makes a RecyclerView settle on ad rows after scrolling. The constructor installs a layout
 * manager whose smooth scrolls run through VariableSpeedSmoothScroller. listenSnap then stores the
 * adapter and adds a scroll listener. That listener clears the ad selection when a drag starts
 * and, once scrolling stops, looks for an ad to snap to and select. listenSnap must run first,
 * because that lookup asks the adapter which positions are ads.
 */
package it.qualebex.qualebex.ui.content.scroll.helpers;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsAdapter;

public class AdSnapHelper {
  public final VariableScrollSpeedLinearLayoutManager layoutManager;
  public final RecyclerView recyclerView;
  public ScrollContentAndCommentsAdapter adapter;

  public AdSnapHelper(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
    this.layoutManager = new VariableScrollSpeedLinearLayoutManager(recyclerView.getContext());
    recyclerView.setLayoutManager(layoutManager);
  }

  public VariableScrollSpeedLinearLayoutManager getLayoutManager() {
    return layoutManager;
  }

  /**
   * Each call adds one more listener, while the adapter field keeps only the adapter from the last
   * call.
   */
  public void listenSnap(ScrollContentAndCommentsAdapter adapter) {
    this.adapter = adapter;
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }

      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // A drag starting clears the selection, and coming to rest is the only state that tries a
        // snap.
        switch (newState) {
          case RecyclerView.SCROLL_STATE_IDLE:
            scrollToAd();
            break;
          case RecyclerView.SCROLL_STATE_DRAGGING:
            adapter.unselectedAd();
            break;
        }
      }
    });
  }

  // snaps to the first visible ad that is scrolled less than half of its height off screen
  private void scrollToAd() {
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

    if (layoutManager == null) return;

    for (int i = 0; i < layoutManager.getChildCount(); i++) {
      View child = layoutManager.getChildAt(i);

      if (child == null) continue;

      int position = layoutManager.getPosition(child);

      if (adapter.isAd(position)) {
        int location[] = new int[2];
        child.getLocationOnScreen(location);
        // The absolute screen y must be above 0 and below half the child's height. With a 400 px
        // tall ad at y -150, y becomes 150, which is under 200, so the list snaps. At y 0 or y
        // -250 it does not.
        int y = Math.abs(location[1]);
        if (y > 0 && y < child.getHeight() * .5f) {
          // Goes through the layout manager override, so the duration comes from
          // VariableSpeedSmoothScroller; the loop stops at the first matching ad.
          recyclerView.smoothScrollToPosition(position);
          adapter.selectAd(position);
          break;
        }
      }
    }
  }

  public static class VariableScrollSpeedLinearLayoutManager extends LinearLayoutManager {
    public VariableScrollSpeedLinearLayoutManager(Context context) {
      super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

      VariableSpeedSmoothScroller scroller = new VariableSpeedSmoothScroller(recyclerView.getContext(), recyclerView);

      scroller.setTargetPosition(position);

      startSmoothScroll(scroller);
    }
  }
}
