/*
 * Handles clicks for four kinds of RecyclerView holder, where the constructor's type selects what
 * a tap does: forward a channel, open an event's website, toggle a dislike row's ignore state, or
 * open the profile of a notification's sender. The target is typed as a ViewHolder, but each case
 * still casts it to one concrete holder class. Type values other than 0 to 2 reach the
 * notification branch.
 */
package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.scroll.EventInfoHolder;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.Objects;

public final class DislikeNotificationClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.ViewHolder target;
    public final Object argument;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((ChannelMapHolder) this.target).clickListener.onChannelClick((Channel) this.argument);

                return;
            case 1:
                ((EventInfoHolder) this.target).linkRedirectCtrl.openLink(((EventInfo) this.argument).getWebSite());

                return;
            case 2:
                EditUserDislikeHolder editUserDislikeHolder = (EditUserDislikeHolder) this.target;

                DislikeAdapter.DislikeRow dislikeRow = (DislikeAdapter.DislikeRow) this.argument;

                // Acts only while the ignore container is showing. The buttons take the pre-tap
                // state, the listener receives the inverted one, and the flag is flipped last, so
                // true becomes false after one tap.
                if (editUserDislikeHolder.ignoreContainer.getVisibility() == View.VISIBLE) {
                    editUserDislikeHolder.setIgnoreButtonsVisible(editUserDislikeHolder.ignored);

                    EditFollowSearchAdapter.OnFollowClickListener onFollowClickListener = editUserDislikeHolder.followClickListener;

                    if (onFollowClickListener != null) {
                        onFollowClickListener.onDisableDislike(dislikeRow.getDislike(), !editUserDislikeHolder.ignored);
                    }

                    editUserDislikeHolder.ignored = !editUserDislikeHolder.ignored;
                }

                return;
            default:
                NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.target;

                View targetView = (View) this.argument;

                int i = NotificationsAdapter.NotificationsHolder.DEFAULT_TYPE;

                Objects.requireNonNull(notificationsHolder);

                // The row is found through the holder's current binding adapter position rather
                // than a stored item, so the profile opened belongs to whatever notification is
                // bound at the time of the tap.
                PublicProfileActivity.startActivity(targetView.getContext(), notificationsHolder.adapter.notifications.get(notificationsHolder.getBindingAdapterPosition()).getSourceUserId());

                return;
        }
    }

    public DislikeNotificationClickListener(RecyclerView.ViewHolder viewHolder, Object argument, int type) {
        this.type = type;
        this.target = viewHolder;
        this.argument = argument;
    }
}
