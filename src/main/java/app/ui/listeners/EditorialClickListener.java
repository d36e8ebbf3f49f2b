/*
 * Dispatches a click to one of eight behaviours, chosen by an action code set at construction, and
 * casts the untyped target to the class that code expects. The behaviours are: picking a
 * discussion content type from the clicked view's tag, forwarding a click to another view, opening
 * the follow, content, change-password or sign-up-profile screens, and refreshing the selection
 * counter on the editorial preferences screen. If the target's type does not match the code, the
 * cast throws ClassCastException.
 */
package app.ui.listeners;

import android.view.View;

import app.adapters.ContentListAdapter;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ChangePasswordActivity;
import it.qualebex.qualebex.ui.activities.EditFollowActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;

public final class EditorialClickListener implements View.OnClickListener {

    public final Object target;
    public final int action;

    public EditorialClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // The selection comes from the clicked view's tag, which must hold a
            // NewContent.ContentType, not from the target.
            case 0:
                ((NewDiscussionAdapter.NewDiscussionFormListener) target).onItemSelected((NewContent.ContentType) view.getTag());
                return;
            // callOnClick runs the form button's own handler, so both clicks share one behaviour.
            case 1:
                ((NewProductAdapter.ContentFormHolder) target).formButton.callOnClick();
                return;
            case 2:
                EditFollowActivity.start((EditZoneActivity) target);
                return;
            case 3: {
                ContentListAdapter.ContentHolder holder = (ContentListAdapter.ContentHolder) target;
                // The holder's absolute adapter position indexes the adapter's items, so the row
                // opened is the one currently bound; it is tagged with the related-content
                // analytics category.
                ContentActivity.open(holder.adapter.items.get(holder.getAbsoluteAdapterPosition()), QualeBexAnalytics.CN_ANALYTICS_CAT_RELATED, holder.itemView.getContext());
                return;
            }
            case 4:
                ((FeedProfileCommentHolder) target).commentContainer.callOnClick();
                return;
            case 5: {
                CreatePasswordFragment fragment = (CreatePasswordFragment) target;
                String password = fragment.password;
                // Nothing happens until the fragment holds a password, and signEventListener must
                // be a SignActivity for the cast to succeed.
                if (password != null) {
                    ((SignActivity) fragment.signEventListener).showSignUpProfile(fragment.signUpType, fragment.data, fragment.pin, password);
                }
                return;
            }
            case 6:
                ChangePasswordActivity.start(((SettingsFragment) target).getContext());
                return;
            default: {
                EditorialPrefsActivity activity = (EditorialPrefsActivity) target;
                // The count of selected dislikes is read before the label changes.
                int size = activity.adapter.getSelectedDislike().size();
                activity.selectedView.startAnimation(activity.createAnimation(0, 1.0F, 0.5F));
                // With 3 selected, the plural resource is formatted with 3; with none, the plain
                // action name is shown instead.
                if (size > 0) {
                    activity.selectedView.setText(activity.getResources()
                            .getQuantityString(R.plurals.editorial_action_selected, size, Integer.valueOf(size)));
                } else {
                    activity.selectedView.setText(R.string.name_editorial_action);
                }
                activity.selectedView.startAnimation(activity.createAnimation(100, 0.5F, 1.0F));
            }
        }
    }
}
