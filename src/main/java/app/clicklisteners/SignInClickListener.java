/*
 * Dispatches three click actions by kind. Kind 0 reports the first channel of a list. Kind 1
 * forwards a feed item's top-menu action with a content id. Any other kind signs in with the
 * stored user and the password typed into an edit text, handing the result to a
 * SignInPasswordResponseListener built on the fragment.
 */
package app.clicklisteners;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.callbacks2.SignInPasswordResponseListener;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;

import java.util.List;

public final class SignInClickListener implements View.OnClickListener {

    // Selects which click action onClick performs.
    public final int kind;
    public final Object target;
    public final Object data;

    /**
     * The argument named page is the payload, stored as data.
     */
    public SignInClickListener(Object target, Object page, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = page;
    }




    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ChannelArticleHolder articleHolder = (ChannelArticleHolder) this.target;
                List list = (List) this.data;
                // Element 0 is used here, so the list must not be empty.
                articleHolder.listener.onBlockChannelClick((Channel) list.get(0));
                return;
            }
            case 1: {
                FeedHolder feedHolder = (FeedHolder) this.target;
                FeedModel model = (FeedModel) this.data;
                // For PUBLISH the content id is rebuilt from the source user id and the original
                // id. Every other action passes the model's ContentId unchanged.
                if (model.getFeedAction().equals(FeedModel.FeedAction.PUBLISH)) {
                    feedHolder.clickListener.onTopMenuClick(model.getFeedAction(), new ContentId(model.getSourceUserId(), model.getContentId().getId()));
                    return;
                }
                feedHolder.clickListener.onTopMenuClick(model.getFeedAction(), model.getContentId());
                return;
            }
            default: {
                SignInWithPasswordFragment signInWithPasswordFragment = (SignInWithPasswordFragment) this.target;
                AppCompatEditText appCompatEditText = (AppCompatEditText) this.data;
                String str = signInWithPasswordFragment.passedUser;
                // Sign-in only starts when both the stored user and the typed password are
                // non-empty; otherwise the click does nothing.
                if (str != null && !str.isEmpty() && appCompatEditText.getText() != null && !appCompatEditText.getText().toString().isEmpty()) {
                    String user = signInWithPasswordFragment.passedUser;
                    String password = appCompatEditText.getText().toString();
                    // The progress view is shown and the keyboard hidden before the request
                    // starts.
                    signInWithPasswordFragment.progressContainer.setVisibility(View.VISIBLE);
                    signInWithPasswordFragment.keyboardUtil.hideKeyboard();
                    UserController userController = signInWithPasswordFragment.userController;
                    // The sign-up type passed is the one the user controller returns for MSISDN.
                    userController.signInWithEmailAndPassword(userController.getSignUpType(SignActivity.SignUpType.MSISDN), user, password, new SignInPasswordResponseListener(signInWithPasswordFragment));
                }
            }
        }
    }
}
