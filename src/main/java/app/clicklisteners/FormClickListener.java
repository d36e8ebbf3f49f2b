/*
 * Handles clicks for an unfollow control in the onboarding list, a profile link reached through a
 * dislike listener, and the confirm button of a zone selection dialog, chosen by the type fixed at
 * construction. Target and extra are untyped and cast per branch, so each type must be built with
 * the matching pair of objects.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataHolder.FeedWizardHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

public final class FormClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;
    public final Object extra;

    public FormClickListener(Object target, Object extra, int type) {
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
                // Acts only while the unfollow button is shown; a click while that container is
                // hidden does nothing.
                if (feedWizardHolder.unfollowButtonContainer.getVisibility() == View.VISIBLE) {
                    feedWizardHolder.updateFollowState(feedWizardHolder.subscribed);
                    if (feedWizardHolder.clickListener != null) {
                        feedWizardHolder.clickListener.onListClick(feedModel);
                        // The model flag is flipped only when a callback exists, while the holder
                        // flag below is flipped in every case.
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
            default:
                NewDiscussionUploadFragment uploadFragment = (NewDiscussionUploadFragment) target;
                AlertDialog alertDialog = (AlertDialog) extra;

                // Dismissed before the lookup, so the dialog closes even if the label update below
                // fails.
                alertDialog.dismiss();
                try {
                    // Finds the form row by its POP_UP tag and then its holder; any exception in
                    // this lookup or the update is swallowed and the label stays as it was.
                    NewDiscussionAdapter.ContentLabelHolder contentLabelHolder = ((NewDiscussionAdapter.ContentLabelHolder) uploadFragment.newContentRecycler.findContainingViewHolder(uploadFragment.newContentRecycler.findViewWithTag(NewContent.ContentType.POP_UP)));
                    if (contentLabelHolder != null) {
                        // Selections 0 and 1 set the matching zone text; any other value leaves
                        // the label unchanged, but the confirm button state is still rechecked.
                        switch (uploadFragment.zoneSelection.get()) {
                            case 0:
                                contentLabelHolder.setFormEdit(uploadFragment.getString(R.string.upload_edit_zone_1));
                                break;
                            case 1:
                                contentLabelHolder.setFormEdit(uploadFragment.getString(R.string.upload_edit_zone_2));
                                break;
                        }

                        uploadFragment.checkEnableConfirmBtn();
                    }
                } catch (Exception ignored) {
                }
        }
    }
}
