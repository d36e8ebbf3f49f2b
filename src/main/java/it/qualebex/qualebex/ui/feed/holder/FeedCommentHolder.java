/*
 * Renders one feed entry about a user comment in a RecyclerView. The constructor inflates
 * item_feed_comment and looks up every view once, and bind fills those views from a FeedModel.
 * bind sets the avatar or a text placeholder, then builds a header of the form source, styled
 * reply word, target. UB_USER entries then show a plain label; other entries show the commented
 * content's image, play badge, title and description. Click listeners are attached only when an
 * OnFeedClickListener was supplied, and the relative date is set last.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.ui.listeners.CalendarHolderClickListener;
import app.ui.listeners.ConfirmClickListener2;
import app.ui.listeners.FilterChoiceClickListener;
import app.ui.listeners.ListItemClickListener;
import app.feed.listeners.CommentAvatarLoadListener;
import app.feed.listeners.MultiActionClickListener;
import app.feed.listeners.SettingsActionClickListener;
import actions.ChannelActionClickListener;
import channellisteners.ProfileClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexExpandTextView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import org.jsoup.Jsoup;

public class FeedCommentHolder extends RecyclerView.ViewHolder {

    /**
     * Index passed to several listener constructors; other listeners in bind get 1, 3 or 4
     * instead.
     */
    public static final int defaultValue = 0;
    /**
     * When null, bind attaches no click listeners at all.
     */
    public final FeedAdapter.OnFeedClickListener clickListener;
    public final View profilePictureContainer;
    public final QualeBexTextView profileName;
    public final QualeBexTextView profilePlaceholderName;
    public final AppCompatImageView profileImage;
    public final View feedCommentImageContainer;
    public final AppCompatImageView feedCommentContentImage;
    public final View playButtonContainer;
    public final QualeBexExpandTextView feedUserComment;
    public final View commentContainer;
    public final View feedContentContainer;
    public final View feedContent;
    public final AppCompatImageView profileTopMenu;
    public final QualeBexTextView feedDate;
    public final QualeBexTextView feedCommentContentTitle;
    public final QualeBexTextView feedCommentContentDescription;

    public FeedCommentHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener clickListener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_feed_comment, parent, false));
        profilePictureContainer = itemView.findViewById(R.id.profile_picture_container);
        profileName = itemView.findViewById(R.id.profile_name);
        profilePlaceholderName = itemView.findViewById(R.id.profile_placeholder_name);
        profileImage = itemView.findViewById(R.id.profile_image);
        feedCommentImageContainer = itemView.findViewById(R.id.feed_comment_image_container);
        feedCommentContentImage = itemView.findViewById(R.id.feed_comment_content_image);
        playButtonContainer = itemView.findViewById(R.id.play_button_container);
        feedUserComment = itemView.findViewById(R.id.feed_user_comment);
        commentContainer = itemView.findViewById(R.id.comment_container);
        feedContentContainer = itemView.findViewById(R.id.feed_content_container);
        feedContent = itemView.findViewById(R.id.feed_content);
        profileTopMenu = itemView.findViewById(R.id.profile_top_menu);
        feedDate = itemView.findViewById(R.id.feed_date);
        // Title and description are looked up inside feedContent rather than itemView, so the
        // layout must nest them under that view.
        feedCommentContentTitle = feedContent.findViewById(R.id.feed_comment_content_title);
        feedCommentContentDescription = feedContent.findViewById(R.id.feed_comment_content_description);
        this.clickListener = clickListener;
    }

    public void bind(FeedModel feedModel, boolean comment) {
        // Becomes true only in the no-target-user branch below, when comment is true and the
        // domain is not "qualebex-today".
        boolean isToday = false;
        User user = feedModel.getSourceUser();
        // With no source user, the avatar views are not touched and keep whatever state an earlier
        // bind of this recycled holder gave them.
        if (user != null) {
            User sourceUser = feedModel.getSourceUser();
            boolean hasPicture = sourceUser.isHasPicture();
            // This branch does not itself set the visibility of profileImage or
            // profilePlaceholderName.
            if (hasPicture) {
                String image = sourceUser.getImage();
                final String sourceUserName = feedModel.getSourceUserName();
                ImageLoader.loadUrlWithMask(image, R.drawable.placeholder_mask_40, (ImageViewWithMask) profileImage, new CommentAvatarLoadListener(this, sourceUserName));
            } else {
                // Without a picture, the placeholder text from UserUtils takes the image view's
                // place.
                String author = UserUtils.getAuthorPlaceholder(feedModel.getSourceUserName());
                profilePlaceholderName.setText(author);
                profileImage.setVisibility(View.GONE);
                profilePlaceholderName.setVisibility(View.VISIBLE);
            }
        }

        SpannableString replyText = new SpannableString(itemView.getContext().getString(R.string.user_comment_reply));
        // The font is loaded from assets on every bind; the spans below apply it and a fixed size
        // to the whole reply word.
        Typeface typefaceOTF = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskTXPro-55Rg.otf");
        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan(typefaceOTF);
        replyText.setSpan(customTypefaceSpan, 0, replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // AbsoluteSizeSpan takes pixels here, so 14sp goes through spToPx; at a scaled density of
        // 2.0 that gives 28px.
        replyText.setSpan(new AbsoluteSizeSpan(spToPx(14, itemView.getContext())), 0, replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With a target user, the header reads "<source> <reply> <target name>".
        if (feedModel.getUser() != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(feedModel.getSourceUserName()).append(" ").append(replyText).append(" ").append(feedModel.getUser().getName());
            profileName.setText(builder);
        } else {
            // Otherwise the target is a fixed channel label chosen from the content domain,
            // compared without regard to case.
            boolean isTodaySource = feedModel.getContentId().getDomain().equalsIgnoreCase("qualebex-today");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(feedModel.getSourceUserName())
                    .append(" ")
                    .append(replyText)
                    .append(" ");
            // Domain "qualebex-today" gives plain "Today". Any other domain gives "CityDaily",
            // coloured with colorPrimary when comment is true and plain when it is false.
            if (comment && !isTodaySource) {
                isToday = true;
            }
            if (isToday) {
                SpannableString city = new SpannableString("CityDaily");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));
                city.setSpan(colorSpan, 0, city.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(city);
            } else {
                builder.append(isTodaySource ? "Today" : "CityDaily");
            }
            profileName.setText(builder);
        }

        // UB_USER entries replace the header just built with the bare source name and hide the
        // content preview.
        if (feedModel.getFeedType().equals(FeedModel.FeedType.UB_USER)) {
            profileName.setText(feedModel.getSourceUserName());
            feedUserComment.setText(feedModel.getLabel());
            feedContentContainer.setVisibility(View.GONE);
        } else {
            feedUserComment.setText(feedModel.getDestinationDescription());

            // The image is shown only for a non-null, non-empty value, loaded as ContentImage's
            // mid-quality landscape variant.
            if (null != feedModel.getImage() && !feedModel.getImage().isEmpty()) {
                ContentImage contentImage = new ContentImage(feedModel.getImage());
                ImageLoader.load(contentImage.getLandscape(ContentImage.Quality.MID), feedCommentContentImage);
                feedCommentImageContainer.setVisibility(View.VISIBLE);
            } else {
                feedCommentImageContainer.setVisibility(View.GONE);
            }

            // The text "null", in any case, counts as no video, the same as null or empty.
            if (null != feedModel.getVideo() && !feedModel.getVideo().isEmpty() && !feedModel.getVideo().equalsIgnoreCase("null")) {
                playButtonContainer.setVisibility(View.VISIBLE);
            } else {
                playButtonContainer.setVisibility(View.GONE);
            }

            // Jsoup strips HTML markup, and wholeText keeps the text's own whitespace; getTitle
            // and getDescription must be non-null.
            String mTitle = Jsoup.parse(feedModel.getTitle()).wholeText();
            feedCommentContentTitle.setText(mTitle);
            String mDescription = Jsoup.parse(feedModel.getDescription()).wholeText();
            feedCommentContentDescription.setText(mDescription);
            // A long title next to an image leaves no room for the description
            feedCommentContentDescription.setVisibility((feedCommentContentTitle.getText().length() > 20) && (feedCommentImageContainer.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            feedContentContainer.setVisibility(View.VISIBLE);
        }

        // With no listener, setOnClickListener is never called, so listeners set by an earlier
        // bind stay attached.
        if (clickListener != null) {
            profileTopMenu.setOnClickListener(new MultiActionClickListener(this, feedModel, defaultValue));

            // Profile views become clickable only when the entry has a source user id.
            if (feedModel.getSourceUserId() != null) {
                profileName.setOnClickListener(new ProfileClickListener(this, feedModel, 1));
                profileImage.setOnClickListener(new ChannelActionClickListener(this, feedModel, 1));
                profilePictureContainer.setOnClickListener(new FilterChoiceClickListener(this, feedModel, 1));

                profilePlaceholderName.setOnClickListener(new SettingsActionClickListener(this, feedModel, defaultValue));
            }

            // Content clicks are wired only for non-UB_USER entries, the same ones whose preview
            // is shown above.
            if (!feedModel.getFeedType().equals(FeedModel.FeedType.UB_USER)) {
                feedContent.setOnClickListener(new CalendarHolderClickListener(this, feedModel, 1));
                commentContainer.setOnClickListener(new ListItemClickListener(this, feedModel, 4));
                feedUserComment.setOnClickListener(new ConfirmClickListener2(this, 3));
            }
        }

        // Shows the date relative to the time of binding, such as "5 minutes ago"; getDate must be
        // non-null.
        feedDate.setText(DateUtils.getRelativeTimeSpanString(feedModel.getDate().getTime()));
    }

    /**
     * Converts scaled pixels using the device display metrics and drops the fraction; for example,
     * 14sp at scale 2.625 is 36.75 and returns 36.
     */
    public int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

}
