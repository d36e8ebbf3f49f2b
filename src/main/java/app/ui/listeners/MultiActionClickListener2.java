/*
 * Dispatches a click to one of six behaviours by action code, casting the target for each. It can
 * send a discussion form, open the channel stored in a list row's tag, open the followed-users
 * editor from settings, offer avatar sources during sign-up, start GPS location on the profile, or
 * leave the editorial preferences screen after logging analytics.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.callbacks2.AvatarChoiceListener;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataHolder.ChannelListHolder;
import it.qualebex.qualebex.ui.activities.EditUserFollowActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.utils.FilePicker;

public final class MultiActionClickListener2 implements View.OnClickListener {

    public final Object target;
    public final int action;

    public MultiActionClickListener2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ((NewDiscussionAdapter.NewDiscussionFormListener) target).sendData();
                return;
            case 1: {
                ChannelListHolder holder = (ChannelListHolder) target;
                // The row's itemView tag must hold the Channel bound to that row.
                Channel channel = (Channel) holder.itemView.getTag();
                holder.clickListener.onChannelClick(channel);
                return;
            }
            case 2: {
                SettingsFragment fragment = (SettingsFragment) target;
                // getContext is null while the fragment is detached, and the click is then
                // dropped.
                if (fragment.getContext() != null) {
                    EditUserFollowActivity.start(fragment.getContext());
                }
                return;
            }
            case 3: {
                SignUpProfileFragment fragment = (SignUpProfileFragment) target;
                // The FilePicker is created on the first click and reused on later clicks; it
                // needs the hosting activity to be a SignActivity.
                if (fragment.filePicker == null) {
                    fragment.filePicker = new FilePicker((SignActivity) fragment.getActivity(), fragment);
                }
                // The dialog reports the tapped option to AvatarChoiceListener by its index, so
                // the order of this array decides which action each index runs.
                CharSequence[] options = {fragment.getString(R.string.choose_avatar), fragment.getString(R.string.take_photo),
                        fragment.getString(R.string.choose_photo_from_lib), fragment.getString(R.string.cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                builder.setTitle(R.string.content_add_new_media);
                builder.setItems(options, new AvatarChoiceListener(fragment));
                builder.show();
                return;
            }
            case 4:
                ((UserProfileFragment) target).onGpsLocation();
                return;
            default: {
                EditorialPrefsActivity activity = (EditorialPrefsActivity) target;
                QualeBexAnalytics analytics = activity.analytics;
                // The skip is logged with the count and whether it reached at least 3, e.g. count
                // 2 gives false and count 3 gives true, before the screen finishes.
                int selectedCount = activity.count;
                analytics.trackPreferencesSkip(selectedCount, selectedCount >= 3);
                activity.finish();
            }
        }
    }
}
