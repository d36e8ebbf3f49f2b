/*
 * Serves three click actions chosen by kind, casting the holder to whichever type that case needs.
 * Case 0 re-dispatches the click to a profile row's item view, case 1 opens bookmarks from the
 * settings screen, and any other value marks a notification as read and opens its content.
 */
package app.feed.listeners;

import android.view.View;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

public final class NotificationClickListener implements View.OnClickListener {
    // 0: forward click to the profile item, 1: open bookmarks, otherwise: open notification content
    public final int kind;
    public final Object holder;

    public NotificationClickListener(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                int i1 = FeedProfileHolder.DEFAULT_INDEX;
                ((FeedProfileHolder) this.holder).itemView.callOnClick();
                return;
            case 1:
                // Here holder must be a SettingsFragment; its context starts the bookmarks screen.
                BookmarksActivity.start(((SettingsFragment) this.holder).getContext());
                return;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.holder;
                Notification notification = (Notification) notificationsHolder.adapter.items.get(notificationsHolder.getBindingAdapterPosition());
                // The item is marked read and the adapter is told to rebind that row, so the
                // change is visible before the content opens.
                notification.setRead(true);
                notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());
                // The notification-list analytics category is passed along with the URL.
                ContentActivity.openUrl(notification.getContentId().getUrl(), QualeBexAnalytics.CN_ANALYTICS_CAT_NOTIFICATION_LIST, view.getContext());
                return;
        }
    }
}
