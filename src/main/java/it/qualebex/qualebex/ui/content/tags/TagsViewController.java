/*
 * Binds the tags section of a layout. It sets up the tags recycler and its adapter and feeds it
 * the tag list; when there are more than three tags it caps the list height behind a show more
 * button. Follow and unfollow taps on rows come back through TagClickRelay to handleFollowToggle,
 * which calls the FeedCtrl kept from the last bind. bindToLayout must therefore run before any row
 * click, and unbindToLayout drops the view references.
 */
package it.qualebex.qualebex.ui.content.tags;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.List;

import tagactions.FollowSubscriptionCallback;
import tagactions.RemoveSubscriptionCallback;
import tagactions.ShowMoreClickListener;

/**
 * ViewController of the section of the tags;
 */

public class TagsViewController {

    public View rootView;
    public TagsAdapter adapter;
    public View progressView;

    public FeedCtrl feedCtrl;

    public List<FeedModel> tags;

    public boolean expanded;

    public void bindToLayout(final View view, final FeedCtrl feedCtrl, final List<FeedModel> tags) {

        this.rootView = view;
        this.feedCtrl = feedCtrl;
        // Fields are stored before the null check, so a bind with null tags or a null view still
        // replaces the previous controller, list and root.
        this.tags = tags;
        if ((tags == null || view == null))
            return;

        View item_view_tags = view.findViewById(R.id.view_tags);
        if (item_view_tags == null)
            item_view_tags = rootView.findViewById(R.id.view_tags);

        final RecyclerView tagsRecycler = item_view_tags.findViewById(R.id.tags_recycler);
        // The recycler's tag caches its adapter, so binding the same layout again reuses that
        // adapter; only the first bind sets the layout manager, stable ids and click relay.
        if (tagsRecycler.getTag() == null) {
            tagsRecycler.setLayoutManager(new LinearLayoutManager(tagsRecycler.getContext()));

            adapter = new TagsAdapter(this.feedCtrl.getSession().isLoggedIn());
            adapter.setHasStableIds(true);
            adapter.setOnClickListener(new TagClickRelay(this));

            tagsRecycler.setAdapter(adapter);
            tagsRecycler.setTag(adapter);
        } else {
            adapter = (TagsAdapter) tagsRecycler.getTag();
        }

        progressView = item_view_tags.findViewById(R.id.tags_progress);
        progressView.setVisibility(View.GONE);

        // The adapter keeps a reference to this list, not a copy.
        adapter.setItems(this.tags);

        final FrameLayout.LayoutParams tagParams =
                (FrameLayout.LayoutParams) tagsRecycler.getLayoutParams();

        final View showMoreButtonContainer = item_view_tags.findViewById(R.id.tags_show_more_btn_container);
        final QualeBexTextView showMoreButton = item_view_tags.findViewById(R.id.tags_show_more_btn);
        // With four or more tags the recycler is fixed at 185 dp, for example 370 px at density
        // 2.0. The show more container then gets a listener built from this controller, those
        // params, the recycler and the button.
        if (this.tags.size() > 3) {
            showMoreButtonContainer.setVisibility(View.VISIBLE);

            tagParams.height = dpToPx(185);
            tagsRecycler.setLayoutParams(tagParams);

            showMoreButtonContainer.setOnClickListener(
                    new ShowMoreClickListener(this, tagParams, tagsRecycler, showMoreButton));
        } else {
            showMoreButtonContainer.setVisibility(View.GONE);
        }
    }

    public void unbindToLayout() {
        // Only the view-related references are cleared; feedCtrl and tags stay set.
        adapter = null;

        progressView = null;

        rootView = null;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, so no context is needed; the result is truncated, for
        // example 185 dp at density 1.5 gives 277 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void handleFollowToggle(TagsViewController controller, @NonNull FeedModel tag) {
        // An unsubscribed tag is followed and a subscribed one is unsubscribed. Both calls pass
        // the domain, type name, object id and object name, with a callback that carries the
        // controller and the tag.
        if (!tag.isSubscribe()) {
            controller.feedCtrl.onFollowSubscription(tag.getDomain(), tag.getTypeName(), tag.getObject().getId(), tag.getObject().getName(),
                    new FollowSubscriptionCallback(controller, tag));
        } else {
            controller.feedCtrl.onRemoveSubscription(tag.getDomain(), tag.getTypeName(), tag.getObject().getId(), tag.getObject().getName(),
                    new RemoveSubscriptionCallback(controller, tag));
        }
    }
}
