/*
 * Dispatches a click to one of five behaviours by action code; the largest sends or edits a
 * comment and then records analytics. For a comment, editPending decides between posting new text
 * and updating the comment held in editingComment, and the update's result reaches
 * CommentEditCallback with the text and the list index. Analytics then log a UGC event named after
 * the content model for feed content, or otherwise a generic comment event tagged by origin. The
 * other codes select a product content type, scroll to the comments, forward a click to the feed's
 * floating button, or open the contact screen.
 */
package app.ui.listeners;

import android.view.View;

import app.callbacks.CommentEditCallback;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.ContentAdapter;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.settings.ContactUsActivity;

public final class ProductClickHandler implements View.OnClickListener {

    public final Object target;
    public final int action;

    public ProductClickHandler(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // The content type comes from the clicked view's tag.
            case 0:
                ((NewProductAdapter.NewProductFormListener) target).onItemSelected((NewContent.ContentType) view.getTag());
                return;
            case 1: {
                ContentAdapter adapter = (ContentAdapter) target;
                // A null target passes the cast, and the scroll is then skipped.
                if (adapter != null) {
                    adapter.scrollToComments();
                }
                return;
            }
            case 2: {
                ScrollContentAndCommentsFragment fragment = (ScrollContentAndCommentsFragment) target;
                if (!fragment.editPending) {
                    fragment.sendComment(fragment.commentEditText.getText().toString());
                } else {
                    // Editing an existing comment: push the new text to the server
                    Comment comment = fragment.editingComment;
                    String text = fragment.commentEditText.getText().toString();
                    int position = fragment.editingCommentIndex;
                    ContentActivity activity = fragment.contentActivity;
                    // Without a content activity the edit is never sent and no progress is shown.
                    if (activity != null) {
                        // Progress is shown before the update starts; the callback receives the
                        // comment, the new text and its index.
                        activity.showProgress(true);
                        fragment.commentsCtrl.update(comment.getId(), fragment.commentsOptions, comment, text,
                                new CommentEditCallback(fragment, comment, text, position));
                    }
                }
                // Analytics is logged after both the send and the edit path, and only while the
                // fragment is attached.
                if (fragment.getContext() != null) {
                    // feedContent selects the per-model UGC event; otherwise a generic comment
                    // event is tagged "from_feed" or "from_general" according to fromFeed.
                    if (fragment.feedContent) {
                        QualeBexWebAnalytics analytics = ((MainAppLauncher) fragment.getContext().getApplicationContext())
                                .getAnalytics();
                        ContentDetails.Model model = fragment.contentModel;
                        String eventName;
                        // For example, a COMMUNITY_EVENT model logs "events_total_comments", and
                        // any model not listed falls back to "total_comments".
                        switch (model) {
                            case COMMUNITY_DISCUSSION:
                                eventName = "discussions_total_comments";
                                break;
                            case COMMUNITY_REPORTS:
                                eventName = "reports_total_comments";
                                break;
                            case COMMUNITY_PRODUCT:
                                eventName = "ads_and_deals_total_comments";
                                break;
                            case COMMUNITY_EVENT:
                                eventName = "events_total_comments";
                                break;
                            default:
                                eventName = "total_comments";
                                break;
                        }
                        analytics.trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_UGC, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_UGC_COMMENTS, eventName);
                    } else {
                        ((MainAppLauncher) fragment.getContext().getApplicationContext()).getAnalytics()
                                .trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_GENERIC_EVENT, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_COMMENT, fragment.fromFeed ? "from_feed" : "from_general");
                    }
                }
                return;
            }
            // callOnClick reuses the floating button's own click handling.
            case 3:
                ((FeedFragment) target).fab.callOnClick();
                return;
            default: {
                SettingsFragment fragment = (SettingsFragment) target;
                // The contact screen opens only while the fragment is attached.
                if (fragment.getContext() != null) {
                    ContactUsActivity.start(fragment.getContext());
                }
            }
        }
    }
}
