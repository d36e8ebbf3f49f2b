/*
 * Handles clicks for five views selected by type: the map channel entry, a followed profile image,
 * a commented feed item, the reset-password email button and the dislike list of a liked content.
 * Target and argument are both untyped and cast per case, so a wrong pairing only surfaces as
 * ClassCastException when the view is tapped. Type values above 3 all reach the dislike branch.
 */
package app.clicklisteners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.ChannelsAdapter;
import it.qualebex.qualebex.dataHolder.ChannelMapHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.holder.EditFollowHolder;
import it.qualebex.qualebex.ui.feed.holder.FeedProfileCommentHolder;
import it.qualebex.qualebex.ui.fragments.EmailResetPasswordFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;

import java.util.List;
import java.util.Objects;

public final class MapEmailClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object argument;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            // Looks up the map channel in the argument list and hands it to the holder's listener.
            case 0:
                ((ChannelMapHolder) this.target).clickListener.onChannelClick(ChannelsAdapter.getChannel((List<Channel>) this.argument, Channel.ChannelTypes.MAP_CHANNEL));

                return;
            case 1:
                EditFollowHolder.ProfileImageListener imageListener = (EditFollowHolder.ProfileImageListener) this.target;

                // The image listener reaches the follow callback through its owner holder.
                imageListener.owner.followClickListener.onProfileClick(((FeedModel) this.argument).getDataId());

                return;
            case 2:
                ((FeedProfileCommentHolder) this.target).listener.onShowContent(((FeedModel) this.argument).getFeedApi(), ((FeedModel) this.argument).getFeedModel(), ((FeedModel) this.argument).getDomain(), ((FeedModel) this.argument).getObject().getId(), ((FeedModel) this.argument).getId());

                return;
            case 3:
                EmailResetPasswordFragment emailResetPasswordFragment = (EmailResetPasswordFragment) this.target;

                AppCompatEditText appCompatEditText = (AppCompatEditText) this.argument;


                Objects.requireNonNull(emailResetPasswordFragment);

                // Only non-empty text is sent, so an empty field ignores the tap. Text made only
                // of spaces still passes, since it is not trimmed.
                if (appCompatEditText.getText() != null && !appCompatEditText.getText().toString().isEmpty()) {
                    emailResetPasswordFragment.resetPasswordListener.emailUserGeneratedCode(appCompatEditText.getText().toString());
                }

                return;
            default:
                LikeViewCtrl likeViewCtrl = (LikeViewCtrl) this.target;

                View targetView = (View) this.argument;

                // Without a content id the tap does nothing, since the dislike screen is started
                // for that id.
                if (likeViewCtrl.contentId != null) {
                    DislikeActivity.start(likeViewCtrl.contentId, targetView.getContext());
                }

                return;
        }
    }

    public MapEmailClickListener(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
}
