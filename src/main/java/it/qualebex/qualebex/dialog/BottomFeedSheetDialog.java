/*
 * Turns a LinearLayout inside a CoordinatorLayout into a bottom-sheet action menu for a feed item.
 * The constructor places a RecyclerView with the adapter into the container and starts the sheet
 * hidden. setData fills the actions, while showHide, onOpenDialog and onCloseDialog move the
 * sheet. A tapped action goes to the listener and then closes the sheet, so
 * setOnBottomFeedListener must be called before any item can be tapped.
 */
package it.qualebex.qualebex.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.ui.feed.adapter.BottomSheetFeedAdapter;
import it.qualebex.qualebex.ui.listener.BottomFeedSheetListener;

/**
 * Menu dal basso con le azioni su un elemento del feed (segui, blocca, segnala, elimina...).
 * Il contenitore deve essere figlio di un CoordinatorLayout con il behavior di bottom sheet.
 */
public class BottomFeedSheetDialog implements BottomSheetFeedAdapter.OnDialogClickListener {

    public final Activity activity;
    public final LinearLayout container;
    public final BottomSheetFeedAdapter adapter;
    public final BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    /**
     * Null until setOnBottomFeedListener is called; both adapter callbacks use it without a check.
     */
    public BottomFeedSheetListener listener;

    public BottomFeedSheetDialog(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;

        adapter = new BottomSheetFeedAdapter(this);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // WRAP_CONTENT height lets the sheet size itself to its action list.
        container.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // BottomSheetBehavior.from throws IllegalArgumentException unless the container's layout
        // params are CoordinatorLayout params carrying a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(container);
        bottomSheetBehavior.setHideable(true);
        // Hideable plus skipCollapsed keeps the sheet moving between expanded and hidden, so
        // showHide has two states to toggle.
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public BottomSheetBehavior<LinearLayout> getBottomSheetBehavior() {
        return bottomSheetBehavior;
    }

    /**
     * Lo sfondo scuro dietro al menu è visibile solo quando il menu è aperto.
     */
    public void onBottomSheetBehavior(final View background) {
        // Starts hidden to match the sheet, which the constructor already set to STATE_HIDDEN.
        background.setVisibility(View.GONE);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                background.setVisibility(newState == BottomSheetBehavior.STATE_HIDDEN ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Below the collapsed position the offset runs from 0 to -1 as the sheet hides, so
                // the background fades with it; for example, -0.25 gives alpha 0.75, and max keeps
                // the result from going negative.
                background.setAlpha(Math.max(0f, 1f + slideOffset));
            }
        });
    }

    public void setOnBottomFeedListener(BottomFeedSheetListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<Feed> feeds) {
        adapter.setData(feeds);
        adapter.notifyDataSetChanged();
    }

    public void onOpenDialog() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void onCloseDialog() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void showHide() {
        // Any state other than hidden counts as open, so a sheet that is dragging or settling gets
        // closed on toggle.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
            onOpenDialog();
        } else {
            onCloseDialog();
        }
    }

    @Override
    public void onItemClick(Feed.ActionType action) {
        // The listener is told before the sheet closes.
        listener.onItemSelect(action);
        // una scelta chiude il menu: le conferme lo riaprono alla chiusura (BottomSheetStateCallback)
        onCloseDialog();
    }

    @Override
    public void onItemClose() {
        listener.onItemClose();
    }
}
