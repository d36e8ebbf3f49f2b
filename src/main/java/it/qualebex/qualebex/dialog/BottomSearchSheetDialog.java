/*
 * Shows a panel with a searchable list of strings over the screen and hands back the tapped value.
 * The constructor adds a RecyclerView and the search toolbar to the container, then hides it.
 * setData loads the list, typing filters it unless filtering is disabled, and a tap sends the
 * value to the listener and closes the panel. The container's visibility is the only open or
 * closed state, and showHide toggles it.
 */
package it.qualebex.qualebex.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import it.qualebex.qualebex.dataAdapters.BottomSheetSearchAdapter;
import it.qualebex.qualebex.ui.listener.BottomSearchSheetListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;

/**
 * Pannello dal basso con una lista di valori (prefissi, argomenti...) filtrabile dalla barra di ricerca:
 * il valore scelto va a {@link BottomSearchSheetListener#onSearchResult(String)}.
 */
public class BottomSearchSheetDialog implements BottomSheetSearchAdapter.OnDialogClickListener {

    public final FragmentActivity activity;
    public final View container;
    public final View parentView;
    public final BottomSearchSheetListener listener;
    public final BottomSheetSearchAdapter adapter;
    public final CNToolbar searchToolbar;
    /**
     * When true, typing leaves the list as set by setData, unfiltered.
     */
    public boolean isDisableSearchFilter;

    public BottomSearchSheetDialog(FragmentActivity activity, View container, @StringRes int searchHint, View parentView, BottomSearchSheetListener listener) {
        this.activity = activity;
        this.container = container;
        this.parentView = parentView;
        this.listener = listener;

        adapter = new BottomSheetSearchAdapter();
        adapter.setOnCategoryClickListener(this);

        RecyclerView recyclerView = new RecyclerView(container.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
        recyclerView.setAdapter(adapter);
        ((ViewGroup) container).addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        searchToolbar = CNToolbar.build(activity, container);
        // Without a toolbar the panel still works, but it has no back icon and no search
        // filtering.
        if (searchToolbar != null) {
            searchToolbar.showBack();
            // The back icon calls showHide, which closes the panel because the panel is visible
            // whenever the icon can be tapped.
            searchToolbar.setOnIconClickListener(v -> showHide());
            searchToolbar.enableStikySearch(searchHint)
                    .setOnSearchListener(new CNToolbar.OnSearchListener() {
                        @Override
                        public void onType(String text) {
                            if (!isDisableSearchFilter) {
                                // Runs on every keystroke; notifyDataSetChanged redraws the whole
                                // list each time.
                                adapter.filterData(text);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }

        // Starts closed, so the first showHide opens it.
        container.setVisibility(View.GONE);
    }

    public void setData(ArrayList<String> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    public void setIsDisableSearchFilter(boolean disable) {
        isDisableSearchFilter = disable;
    }

    /**
     * Apre il pannello partendo dalla view toccata, chiudendo prima la tastiera.
     */
    public void show(View view, Context context) {
        // Uses the tapped view's window token to drop the keyboard before the panel appears, so it
        // does not cover the list.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Only opens: a call while already visible does nothing, unlike showHide.
        if (container.getVisibility() != View.VISIBLE) {
            showHide();
        }
    }

    /**
     * Apre il pannello se è chiuso, lo chiude se è aperto.
     */
    public void showHide() {
        if (container.getVisibility() == View.VISIBLE) {
            // Closing also dismisses the keyboard that typing in the search bar may have opened.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            // bringToFront draws the container above its siblings in the parent.
            container.bringToFront();
        }
    }

    @Override
    public void onItemClick(String value) {
        // The listener gets the value before the panel closes.
        listener.onSearchResult(value);
        showHide();
    }
}
