/*
 * Dispatches a click to one of six behaviours by action code, casting the target for each. These
 * cover discussion and product form fields, navigation to followed users and notification
 * settings, the profile year picker, and opening a notification from the list. The last branch
 * marks the notification read, redraws its row and then opens its content URL.
 */
package app.ui.listeners;

import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

public final class NotificationClickListener implements View.OnClickListener {

    public final Object target;
    public final int action;

    public NotificationClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ((NewDiscussionAdapter.ContentFormHolder) target).formButton.callOnClick();
                return;
            case 1: {
                NewProductAdapter.ContentFormHolder holder = (NewProductAdapter.ContentFormHolder) target;
                // TYPE_NULL keeps the soft keyboard off this input, so the tap acts as a selection
                // of the row's tagged content type.
                holder.formInput.setInputType(InputType.TYPE_NULL);
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                return;
            }
            case 2:
                // The target must be an EditZoneActivity, which also serves as the Context for
                // starting the screen.
                EditUserFollowActivity.start((EditZoneActivity) target);
                return;
            case 3: {
                SettingsFragment fragment = (SettingsFragment) target;
                // Skipped while the fragment has no activity.
                if (fragment.getActivity() != null) {
                    NotificationSettingsActivity.start(fragment.getActivity());
                }
                return;
            }
            case 4:
                ((UserProfileFragment) target).showYearPicker();
                return;
            default: {
                NotificationsAdapter.NotificationsHolder holder = (NotificationsAdapter.NotificationsHolder) target;
                // The row's binding position indexes the adapter's notifications, and the element
                // is cast to Notification.
                Notification notification = (Notification) holder.adapter.notifications.get(holder.getBindingAdapterPosition());
                String url = notification.getContentId().getUrl();
                // The URL is read first, and the read flag is set on the model before
                // notifyItemChanged, so the redrawn row shows it as read; the content then opens
                // under the notification-list analytics category.
                notification.setRead(true);
                holder.adapter.notifyItemChanged(holder.getBindingAdapterPosition());
                ContentActivity.openUrl(url, QualeBexAnalytics.CN_ANALYTICS_CAT_NOTIFICATION_LIST, view.getContext());
            }
        }
    }
}
