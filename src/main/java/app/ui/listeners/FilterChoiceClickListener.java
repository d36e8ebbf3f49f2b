/*
 * Handles three kinds of click, chosen by an action code, with target and data cast to the types
 * each code expects. It can start an upload for a chosen content category, open the profile of a
 * feed item's source user, or return the selected filter from the filter choice screen as the
 * activity result.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.dataAdapters.NewTypeUploadAdapter;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.FeedCommentHolder;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;

import java.util.ArrayList;

public final class FilterChoiceClickListener implements View.OnClickListener {

    public final Object target;
    public final Object data;
    public final int action;

    public FilterChoiceClickListener(Object target, Object data, int action) {
        this.action = action;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ContentTypeCategoryModel category = (ContentTypeCategoryModel) data;
                ((NewTypeUploadAdapter.TypeUploadHolder) target).listener.uploadNewContent(category.getTitle(), category.getName());
                return;
            }
            case 1:
                ((FeedCommentHolder) target).clickListener.onShowProfile(((FeedModel) data).getSourceUserId());
                return;
            default: {
                FilterChoiceActivity activity = (FilterChoiceActivity) target;
                // data must be the filter list the activity shows, and selectedPosition indexes
                // into it; a position outside the list throws IndexOutOfBoundsException.
                Filter filter = ((ArrayList<Filter>) data).get(activity.selectedPosition);
                Intent intent = new Intent();
                intent.putExtra("selection", filter);
                intent.putExtra("selection_type", activity.selectionType);
                // -1 equals Activity.RESULT_OK; the intent carries the chosen Filter and the
                // activity's selectionType back under the two extras, and finish then closes the
                // screen.
                activity.setResult(-1, intent);
                activity.finish();
            }
        }
    }
}
