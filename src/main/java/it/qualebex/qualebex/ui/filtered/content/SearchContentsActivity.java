/*
 * Search screen built on FilteredActivity: start carries the query in the "SEARCH_TEXT" extra, and
 * onCreate reads it, builds a sticky search toolbar and pushes the text into the results fragment.
 * Each submitted search replaces searchText, closes the search field, reloads the fragment and
 * becomes the title. The fragment is created in getContentFragment and remembered in
 * contentFragment2, so every query load goes through that reference and is skipped while it is
 * null. Touches outside a focused text field drop focus and hide the keyboard.
 */
package it.qualebex.qualebex.ui.filtered.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FiltersCtrl;
import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.qualebex.ui.filtered.FilteredActivity;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.MultipleCoreRequests;

public class SearchContentsActivity extends FilteredActivity {

    public String searchText;
    public SearchContentsFragment contentFragment2;

    public static void start(String query, Context context) {
        Intent intent = new Intent(context, SearchContentsActivity.class);
        intent.putExtra("SEARCH_TEXT", query);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was started without the extra, and then null is passed on as the
        // query.
        searchText = getIntent().getStringExtra("SEARCH_TEXT");
        toolbar = CNToolbar.build(this)
                .enableStikySearch(R.string.search_an_argument)
                .setMinSearchLength(1)
                .setOnSearchListener(new CNToolbar.OnSearchListener() { @Override public void onSubmit(String query) {
                    searchText = query;
                    toolbar.endSearch();
                    if (contentFragment2 != null) {
                        contentFragment2.loadQuery(query);
                    }
                    setTitle(query);
                }})
                .setSearchValue(searchText, (EditText) findViewById(R.id.search_edit));
        // Closes the search field so the screen opens showing results under the query title rather
        // than an active editor.
        toolbar.endSearch();
        // If getContentFragment already ran, the fragment is loaded with the intent's query here
        // as well.
        if (contentFragment2 != null) {
            contentFragment2.loadQuery(searchText);
        }
        setTitle(searchText);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, so drags and releases pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // A touch inside the field's visible rectangle keeps focus and keyboard; anything
                // outside drops both.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        // The event is always passed on, so the tap still reaches whatever view was touched.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public FilteredActivity.FilteredContentFragment getContentFragment() {
        contentFragment2 = new SearchContentsFragment();
        // The fragment gets the current query right away, before it is returned.
        contentFragment2.loadQuery(searchText);
        return contentFragment2;
    }

    @Override
    public String getScreenTitle() {
        return "Latest";
    }

    @Override
    public MultipleCoreRequests.CtrlRequest<FiltersGroup> getFiltersRequest(FiltersCtrl filtersCtrl) {
        // The filters call is named by the string "getContentFilters" on filtersCtrl rather than
        // by a method reference.
        return new MultipleCoreRequests.CtrlRequest<>(filtersCtrl, "getContentFilters");
    }
}
