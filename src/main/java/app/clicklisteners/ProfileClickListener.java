/*
 * Dispatches a click on the integer type to one of four behaviours, casting the stored target and
 * extra to the types that branch expects. Type 0 toggles a follow state in a wizard holder, 1
 * passes a user's id to a profile callback, 2 asks a feed holder's listener to show a feed item's
 * content, and any other value opens the public profile of a notification's source user. Callers
 * must pair each type with matching objects, or the casts throw ClassCastException.
 */
package app.clicklisteners;

import android.view.View;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

public final class ProfileClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick; target and extra have no fixed meaning beyond what that
     * branch casts them to.
     */
    public final int type;
    public final Object target;
    public final Object extra;

    public ProfileClickListener(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                FeedWizardHolder feedWizardHolder = (FeedWizardHolder) target;
                FeedModel feedModel = (FeedModel) extra;
                // Clicks do nothing while the follow button container is hidden.
                if (feedWizardHolder.followButtonContainer.getVisibility() == View.VISIBLE) {
                    // The holder's flag is passed before it is flipped at the end of this block,
                    // and it flips even without a listener, while the model's flag flips only
                    // after the listener is told.
                    feedWizardHolder.updateFollowState(feedWizardHolder.subscribed);
                    if (feedWizardHolder.clickListener != null) {
                        feedWizardHolder.clickListener.onListClick(feedModel);
                        feedModel.setIsSubscribe(!feedModel.isSubscribe());
                    }
                    feedWizardHolder.subscribed = !feedWizardHolder.subscribed;
                }
                break;
            case 1:
                EditUserDislikeHolder.DislikeClickListener dislikeClickListener = (EditUserDislikeHolder.DislikeClickListener) target;
                User user = (User) extra;
                dislikeClickListener.owner.followClickListener.onProfileClick(user.getId());
                break;
            case 2:
                FeedProfileHolder feedProfileHolder = (FeedProfileHolder) target;
                FeedModel feedData = (FeedModel) extra;
                feedProfileHolder.listener.onShowContent(feedData.getFeedApi(), feedData.getFeedModel(), feedData.getDomain(), feedData.getContentId().getId(), feedData.getId());
                break;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) target;
                // The branch uses extra only for its Context.
                View view = (View) extra;
                // The position is read at click time, so the notification is the one currently
                // bound to this holder.
                Notification notification = notificationsHolder.adapter.items.get(notificationsHolder.getBindingAdapterPosition());
                PublicProfileActivity.startActivity(view.getContext(), notification.getSourceUserId());
        }
    }
}
