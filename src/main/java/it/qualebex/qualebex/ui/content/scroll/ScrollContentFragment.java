/*
 * Shows a vertical list of scroll items in a RecyclerView and snaps the list onto an advertising
 * item when scrolling stops. The items arrive through the fragment arguments, are read in onCreate
 * and are handed to the adapter in onCreateView. When the list goes idle, the scroll listener
 * looks for the first visible ad item that sits less than half its own height from the top of the
 * screen. It smooth-scrolls to that item and marks it selected in the adapter. Dragging clears the
 * selection again, and the nested layout manager scales how long these smooth scrolls take.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.network.uielements.CoreFragment;

public class ScrollContentFragment extends CoreFragment {
    /**
     * Holds the list data; the scroll listener looks items up by adapter position to find the ad
     * entries.
     */
    public ScrollPresenter.ScrollItems items;

    public RecyclerView recyclerView;

    public RecyclerContentAdapter adapter;

    /* creazione fragment */

    public static ScrollContentFragment getInstance(ScrollPresenter.ScrollItems scrollItems) {
        // The key must match the one read back in onCreate, or the items are lost.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ITEMS_KEY", scrollItems);

        ScrollContentFragment fragment = new ScrollContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /* override */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When no arguments were set, an empty ScrollItems is used, so items is not left null.
        items = getArguments() != null ? getArguments().getParcelable("ITEMS_KEY") : new ScrollPresenter.ScrollItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scroll_content, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        // Installing this layout manager is what makes the smoothScrollToPosition call in the
        // listener use the variable-speed scroller.
        recyclerView.setLayoutManager(new VariableScrollSpeedLinearLayoutManager(getActivity()));

        if (getActivity() instanceof ContentActivity) {
            adapter = new RecyclerContentAdapter((ContentActivity) getActivity(), items, recyclerView);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        /* fine scroll */

                        RecyclerView.LayoutManager mLayoutManager = ScrollContentFragment.this.recyclerView.getLayoutManager();
                        if (mLayoutManager != null) {
                            // Walks only the children currently attached to the layout manager,
                            // meaning the rows on screen or laid out near it.
                            for (int i = 0; i < mLayoutManager.getChildCount(); i++) {
                                View currentView = mLayoutManager.getChildAt(i);
                                // A null child gets position 0, but the check below rejects null
                                // children anyway.
                                int position = currentView != null ? mLayoutManager.getPosition(currentView) : 0;
                                if (currentView != null && items.get(position) instanceof AdvHolder.AdvItem) {
                                    int location[] = new int[2];

                                    currentView.getLocationOnScreen(location);
                                    int y = location[1];

                                    // The row's top is read in screen coordinates. With a row
                                    // 600px high and a top at -200, abs 200 is below 300, so the
                                    // list snaps to that row. A top of exactly 0 never triggers a
                                    // snap.
                                    if (Math.abs(y) > 0 && Math.abs(y) < (currentView.getHeight() * 0.5f)) {
                                        ScrollContentFragment.this.recyclerView.smoothScrollToPosition(position);

                                        adapter.selectAd(position);
                                        // This leaves the for loop, so only the first qualifying
                                        // ad is selected.
                                        break;
                                    }
                                }
                            }
                        }
                        break;

                    // A new drag clears any ad selected at the end of the previous scroll.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        /* inizio scroll */

                        adapter.unselectedAd();
                        break;

                    default:
                        /* nulla da fare */
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        return view;
    }

    public static class VariableScrollSpeedLinearLayoutManager extends LinearLayoutManager {
        public VariableScrollSpeedLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // The RecyclerView is passed in so the scroller can read the list's height when it
            // computes each duration.
            RecyclerView.SmoothScroller smoothScroller = new VariableSpeedSmoothScroller(recyclerView.getContext(), recyclerView);
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private static final class VariableSpeedSmoothScroller extends LinearSmoothScroller {
            private final RecyclerView recyclerView;

            VariableSpeedSmoothScroller(Context context, RecyclerView recyclerView) {
                super(context);
                this.recyclerView = recyclerView;
            }

            @Override
            public int calculateTimeForScrolling(int dx) {
                // For dx of 10 or more, the result is proposedTime × 400 divided by half the list
                // height, plus 100. For example, 50 ms on an 800px list gives 50 × 400 / 400 + 100
                // = 150 ms.
                int proposedTime = super.calculateTimeForScrolling(dx);

                /* per dx < 10px si usa la durata proposta */
                if (dx < 10) {
                    return proposedTime;
                } else {
                    /* altrimenti la durata viene scalata rispetto a metà altezza della lista, più 100 */
                    return (int) (proposedTime * 400 / (recyclerView.getHeight() / 2f) + 100);
                }
            }
        }
    }
}
