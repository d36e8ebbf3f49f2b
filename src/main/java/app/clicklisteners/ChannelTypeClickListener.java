/*
 * Handles clicks for four unrelated views, choosing the action from the integer type given at
 * construction. The target is the object the action works on, and the argument is the extra value
 * each case casts to its own type. Cases 0 to 2 each expect a fixed pair of runtime types. Any
 * other type value falls to the default case, which treats the pair as a price holder and its
 * item, so a mismatched pair fails with ClassCastException on click rather than at construction.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelEventHolder;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountActivity;
import it.qualebex.qualebex.ui.activities.DeleteAccountResponse;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;

import java.util.List;
import java.util.Objects;

public final class ChannelTypeClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            // Picks the events channel out of the list held in the argument and hands it to the
            // holder's channel listener.
            case 0:
                ((ChannelEventHolder) this.target).listener.onChannelClick(ChannelsAdapter.getChannel((List<Channel>) this.argument, Channel.ChannelTypes.EVENTS_CHANNEL));

                return;
            case 1:
                DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity) this.target;

                AlertDialog alertDialog = (AlertDialog) this.argument;


                // Throws NullPointerException for a null activity before the dialog is dismissed,
                // so a bad target leaves the dialog open.
                Objects.requireNonNull(deleteAccountActivity);

                alertDialog.dismiss();

                deleteAccountActivity.progressContainer.setVisibility(View.VISIBLE);

                // An account without a password sends an empty string instead of the input text,
                // and the response object is bound to the same activity.
                deleteAccountActivity.userController.deleteUser(deleteAccountActivity.userType, deleteAccountActivity.userName, deleteAccountActivity.hasPassword ? deleteAccountActivity.passwordInput.getText().toString() : "", new DeleteAccountResponse(deleteAccountActivity));

                return;
            case 2:
                EditDislikeHolder editDislikeHolder = (EditDislikeHolder) this.target;

                User user = (User) this.argument;

                if (editDislikeHolder.notIgnoreContainer.getVisibility() == View.VISIBLE) {
                    // The buttons are set from the state before the tap, the listener gets the new
                    // state, and then the flag flips: with ignored false this calls
                    // setIgnoreButtonsVisible(false), then onUserIgnore(user, true), and leaves
                    // ignored true.
                    editDislikeHolder.setIgnoreButtonsVisible(editDislikeHolder.ignored);

                    EditFollowSearchAdapter.OnFollowClickListener onFollowClickListener = editDislikeHolder.followClickListener;

                    if (onFollowClickListener != null) {
                        onFollowClickListener.onUserIgnore(user, !editDislikeHolder.ignored);
                    }

                    editDislikeHolder.ignored = !editDislikeHolder.ignored;
                }

                return;
            default:
                FeedPriceHolder.PriceItem priceItem = (FeedPriceHolder.PriceItem) this.argument;

                ContactUserActivity.open(((FeedPriceHolder) this.target).contactView.getContext(), priceItem.getUser().getId(), priceItem.getUser().getName(), priceItem.getObjectId());

                return;
        }
    }

    public ChannelTypeClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
}
