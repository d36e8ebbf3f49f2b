/*
 * Handles clicks for five screens, dispatching on the constructor's type value: zone rows, the
 * user ignore toggle, opening a profile from a feed item, confirming a zone choice in the upload
 * form, and opening a notification's content. Target and argument arrive as Object and are cast
 * per case, so each caller must pair them as its case expects. Any type outside 0 to 3 is treated
 * as a notification holder with its clicked view.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataAdapters.NewContentAdapter;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileHolder;
import it.qualebex.qualebex.ui.fragments.NewContentUploadFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

import java.util.Objects;

public final class EditZoneClickListener implements View.OnClickListener {
  public final int type;
  public final Object target;
  public final Object argument;

  @Override
  public final void onClick(View view) {
    switch (this.type) {
      case 0:
        EditZoneHolder editZoneHolder = (EditZoneHolder) this.target;

        SubscriptionOption subscriptionOption = (SubscriptionOption) this.argument;


        Objects.requireNonNull(editZoneHolder);

        // Unlike the checked-change variant, a tap on an enabled row always reaches onRowClick; a
        // disabled row only shows the info toast.
        if (!subscriptionOption.isDisabled()) {
          editZoneHolder.clickListener.onRowClick(subscriptionOption);
        } else {
          Toast.makeText(editZoneHolder.itemView.getContext(), editZoneHolder.itemView.getContext().getString(R.string.edit_zone_dialog_info), Toast.LENGTH_SHORT).show();
        }

        return;
      case 1:
        EditUserDislikeHolder editUserDislikeHolder = (EditUserDislikeHolder) this.target;

        User user = (User) this.argument;

        if (editUserDislikeHolder.notIgnoreContainer.getVisibility() == View.VISIBLE) {
          // The pre-tap flag drives the buttons and the inverted flag goes to onUserIgnore before
          // the flag is flipped, so after a tap the stored flag equals the value the listener was
          // given.
          editUserDislikeHolder.setIgnoreButtonsVisible(editUserDislikeHolder.ignored);

          EditFollowSearchAdapter.OnFollowClickListener onFollowClickListener = editUserDislikeHolder.followClickListener;

          if (onFollowClickListener != null) {
            onFollowClickListener.onUserIgnore(user, !editUserDislikeHolder.ignored);
          }

          editUserDislikeHolder.ignored = !editUserDislikeHolder.ignored;
        }

        return;
      case 2:
        ((FeedProfileHolder) this.target).listener.onShowProfile(((FeedModel) this.argument).getSourceUserId());

        return;
      case 3:
        NewContentUploadFragment newContentUploadFragment = (NewContentUploadFragment) this.target;

        AlertDialog alertDialog = (AlertDialog) this.argument;

        int i2 = NewContentUploadFragment.DEFAULT_INDEX;

        Objects.requireNonNull(newContentUploadFragment);

        // The dialog is dismissed before the try block, so it closes even when the label lookup
        // throws.
        alertDialog.dismiss();

        try {
          // The label row is located through the view tagged with the pop-up content type and then
          // its holder. If no such row is bound, the label and the confirm button are left alone.
          NewContentAdapter.ContentLabelHolder contentLabelHolder = (NewContentAdapter.ContentLabelHolder) newContentUploadFragment.newContentRecycler.findContainingViewHolder(newContentUploadFragment.newContentRecycler.findViewWithTag(NewContent.ContentType.POP_UP));

          if (contentLabelHolder != null) {
            int selection = newContentUploadFragment.zoneSelection.get();

            // Selection 0 sets the first zone label and 1 sets the second. Any other value keeps
            // the current label but still rechecks the confirm button.
            if (selection != 0) {
              if (selection == 1) {
                contentLabelHolder.setFormEdit(newContentUploadFragment.getString(R.string.upload_edit_zone_2));
              }
            } else {
              contentLabelHolder.setFormEdit(newContentUploadFragment.getString(R.string.upload_edit_zone_1));
            }

            newContentUploadFragment.checkEnableConfirmBtn();
          }
        } catch (Exception e) {
        }

        return;
      default:
        NotificationsAdapter.NotificationsHolder notificationsHolder = (NotificationsAdapter.NotificationsHolder) this.target;

        View targetView = (View) this.argument;

        Notification notification = notificationsHolder.adapter.notifications.get(notificationsHolder.getBindingAdapterPosition());

        // The notification is marked read and its row rebound before the activity starts, so the
        // list shows it as read on return.
        notification.setRead(true);

        notificationsHolder.adapter.notifyItemChanged(notificationsHolder.getBindingAdapterPosition());

        ContentNotificationActivity.start(targetView.getContext(), notification.getTitle(), notification.getContentId(), notification.getDestinationCommentId(), R.string.response, notification.getLink());

        return;
    }
  }

  public EditZoneClickListener(Object target, Object argument, int type) {
    this.type = type;
    this.target = target;
    this.argument = argument;
  }
}
