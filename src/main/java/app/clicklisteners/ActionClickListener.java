/*
 * Dispatches row clicks from several RecyclerView lists through one listener class, with the
 * behaviour chosen by an integer type fixed at construction. Each type expects a specific holder
 * class and data class and casts both on click, so a listener built with a mismatched pair fails
 * with ClassCastException when tapped. Types 0 to 3 handle the onboarding category toggle, trailer
 * playback and two profile callbacks; any other value is treated as a notification row.
 */
package app.clicklisteners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.VideoFullscreenActivity;
import it.qualebex.qualebex.ui.content.scroll.FilmTrailerHolder;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;
import it.qualebex.qualebex.ui.utils.AnimUtils;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the onClick branch; values outside 0 to 3 fall through to the notification branch.
     */
    public final int type;
    public final RecyclerView.ViewHolder holder;
    public final Object data;

    public ActionClickListener(RecyclerView.ViewHolder holder, Object data, int type) {
        this.type = type;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                FeedWizardHolder feedWizardHolder = (FeedWizardHolder) holder;
                FeedModel feedModel = (FeedModel) data;
                // Background and text colour are picked from subscribed before it is flipped at
                // the end, so a row that was unsubscribed gets card_category and the selected text
                // colour.
                feedWizardHolder.categoryContainer.setBackground(ContextCompat.getDrawable(feedWizardHolder.itemView.getContext(), feedWizardHolder.subscribed ? R.drawable.card_category_inverted : R.drawable.card_category));
                feedWizardHolder.titleLabel.setTextColor(ContextCompat.getColor(feedWizardHolder.itemView.getContext(), feedWizardHolder.subscribed ? R.color.onboarding_category_text_color : R.color.onboarding_category_text_color_selected));
                AnimUtils.bounce(feedWizardHolder.itemView);
                // The callback runs before the model and holder flags are toggled, so it sees the
                // model's previous isSubscribe value.
                feedWizardHolder.clickListener.onItemClick(feedModel);
                feedModel.setIsSubscribe(!feedModel.isSubscribe());
                feedWizardHolder.subscribed = !feedWizardHolder.subscribed;
                break;
            case 1:
                FilmTrailerHolder filmTrailerHolder = (FilmTrailerHolder) holder;
                FilmTrailerHolder.FilmTrailerItem filmTrailerItem = (FilmTrailerHolder.FilmTrailerItem) data;
                // Requires the holder's view context to be an Activity; any other context fails
                // this cast.
                Activity activity = (Activity) filmTrailerHolder.itemView.getContext();
                Intent intent = new Intent(filmTrailerHolder.itemView.getContext(), VideoFullscreenActivity.class);
                intent.putExtra("videoPath", filmTrailerItem.url);
                activity.startActivity(intent);
                break;
            case 2:
                EditUserDislikeHolder editUserDislikeHolder = (EditUserDislikeHolder) holder;
                User user = (User) data;
                editUserDislikeHolder.followClickListener.onProfileClick(user.getId());
                break;
            case 3:
                FeedProfileHolder feedProfileHolder = (FeedProfileHolder) holder;
                FeedModel feedData = (FeedModel) data;
                feedProfileHolder.listener.onShowProfile(feedData.getSourceUserId());
                break;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) holder;
                View view = (View) data;
                // The holder must still be bound, because getBindingAdapterPosition returns -1
                // otherwise and the list lookup throws.
                Notification notification = notificationsHolder.adapter.items.get(notificationsHolder.getBindingAdapterPosition());
                notification.setRead(true);
                // Rebinds only this row, so the adapter redraws it with the updated read flag
                // before the content screen opens.
                notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                ContentNotificationActivity.start(view.getContext(), notification.getTitle(), notification.getContentId(), notification.getDestinationCommentId(), R.string.like, notification.getLink());
        }
    }
}
