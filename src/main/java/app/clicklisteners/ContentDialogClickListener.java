/*
 * Routes clicks to five actions chosen by kind: reporting the second channel of a list, opening
 * related content from a notification, and toggling a profile description between two layouts. The
 * others show a feed item's source profile and, for any other kind, close a zone dialog in the
 * product upload screen and write the chosen zone into its pop-up label. Target and data are cast
 * per kind, so each caller must supply matching objects.
 */
package app.clicklisteners;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.ChannelArticleHolder;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.holder.FeedHolder;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.List;

public final class ContentDialogClickListener implements View.OnClickListener {

    // Selects which click action onClick performs.
    public final int kind;
    public final Object target;
    public final Object data;

    public ContentDialogClickListener(Object target, Object tag, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = tag;
    }




    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ChannelArticleHolder articleHolder = (ChannelArticleHolder) this.target;
                List list = (List) this.data;
                // Index 1 is read, so the list must hold at least two channels.
                articleHolder.listener.onBlockChannelClick((Channel) list.get(1));
                return;
            }
            case 1: {
                ContentNotificationActivity notificationActivity = (ContentNotificationActivity) this.target;
                ContentId contentId = (ContentId) this.data;
                // Builds the content URL from the API base URL for the content's domain plus its
                // id, then opens it under the related-content analytics category.
                ContentActivity.openUrl(ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(contentId.getDomain()), contentId.getId()), QualeBexAnalytics.CN_ANALYTICS_CAT_RELATED, notificationActivity);
                return;
            }
            case 2: {
                PublicProfileActivity profileActivity = (PublicProfileActivity) this.target;
                QualeBexTextView qualeBexTextView = (QualeBexTextView) this.data;
                // The activity's shared LayoutParams object is changed in place by applyDescLayout
                // using the current flag, then assigned to the text view.
                RelativeLayout.LayoutParams layoutParams = profileActivity.descLayoutParams;
                profileActivity.applyDescLayout(layoutParams, profileActivity.visibleFlag);
                qualeBexTextView.setLayoutParams(layoutParams);
                // The arrow rotation also follows the flag before it flips: 180 degrees when
                // visibleFlag was true, 0 when it was false. The flip on the next line makes the
                // next click do the opposite.
                view.setRotation(profileActivity.visibleFlag ? 180.0f : 0.0f);
                profileActivity.visibleFlag = !profileActivity.visibleFlag;
                return;
            }
            case 3: {
                FeedHolder feedHolder = (FeedHolder) this.target;
                FeedModel feedModel = (FeedModel) this.data;
                feedHolder.clickListener.onShowProfile(feedModel.getSourceUserId());
                return;
            }
            default: {
                NewProductUploadFragment newProductUploadFragment = (NewProductUploadFragment) this.target;
                AlertDialog alertDialog = (AlertDialog) this.data;
                // The dialog is dismissed first, so it closes even if the label update below
                // throws; any exception there is swallowed.
                alertDialog.dismiss();
                try {
                    // Finds the label row by locating the view tagged POP_UP, then the holder that
                    // contains it. Nothing is updated when no holder results.
                    NewProductAdapter.ContentLabelHolder contentLabelHolder = (NewProductAdapter.ContentLabelHolder) newProductUploadFragment.newContentRecycler.findContainingViewHolder(newProductUploadFragment.newContentRecycler.findViewWithTag(NewContent.ContentType.POP_UP));
                    if (contentLabelHolder != null) {
                        String string;
                        // Only zone indices 0 and 1 set label text. Any other index leaves the
                        // label unchanged but still rechecks the confirm button.
                        switch (newProductUploadFragment.selectedZoneIndex.get()) {
                            case 0:
                                string = newProductUploadFragment.getString(R.string.upload_edit_zone_1);
                                contentLabelHolder.setFormEdit(string);
                                break;
                            case 1:
                                string = newProductUploadFragment.getString(R.string.upload_edit_zone_2);
                                contentLabelHolder.setFormEdit(string);
                                break;
                        }
                        // The confirm button state is checked again after the label may have
                        // changed.
                        newProductUploadFragment.checkEnableConfirmBtn();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
}
