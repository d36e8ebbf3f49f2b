/*
 * Handles a tap on a "started following you" notification row, treating the target as the row's
 * holder and the argument as its item view. It marks the notification at the holder's current
 * position as read, redraws that row and opens the public profile of the user who followed.
 */
package handlers;

import android.view.View;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="2">NotificationsAdapter.NotificationsHolder: notifica "ha iniziato a seguirti",
 *     la segna come letta e apre il profilo di chi segue</li>
 * </ol>
 */
public final class FollowClickListener implements View.OnClickListener {
    public final Object target;
    public final Object argument;
    public final int kind;

    public FollowClickListener(Object target, Object argument, int kind) {
        this.target = target;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: { // 2
                NotificationsAdapter.NotificationsHolder holder = (NotificationsAdapter.NotificationsHolder) target;
                View itemView = (View) argument;
                // The position is read at tap time, so the notification matches the row as it is
                // bound now, even after inserts or removals above it.
                Notification notification = holder.adapter.items.get(holder.getBindingAdapterPosition());
                notification.setRead(true);
                holder.adapter.notifyItemChanged(holder.getBindingAdapterPosition());
                PublicProfileActivity.startActivity(itemView.getContext(), notification.getSourceUserId());
                break;
            }
        }
    }
}
