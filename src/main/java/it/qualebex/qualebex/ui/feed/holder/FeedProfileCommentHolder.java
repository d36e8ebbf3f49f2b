/*
 * Binds a feed entry that carries a comment into the item_feed_comment layout, looking up every
 * child view once in the constructor and filling them in bind. bind picks the avatar from the
 * entry's user, or from a default image chosen by whether the domain is "qualebex-today". It then
 * either shows a plain label for UB_USER entries or builds a styled header (author, reply phrase,
 * target name) and a preview card of the commented entry taken from getObject(). Click listeners
 * are attached only when an OnFeedClickListener was supplied, and each receives this holder. The
 * relative creation date is set last for every feed type.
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

import commentlisteners.ReplyClickListener;
import app.ui.listeners.MultiActionClickListener;
import app.ui.listeners.ViewActionClickListener;
import app.ui.listeners.DislikeClickHandler;
import app.ui.listeners.EditorialClickListener;
import app.ui.listeners.SwitchClickListener;

import app.clicklisteners.MapEmailClickListener;
import app.clicklisteners.ProfileLikeClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.details.Author;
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

import app.feed.listeners.ProfileCommentAvatarLoadListener;
import app.feed.listeners.ProfileCommentDefaultAvatarLoadListener;

public class FeedProfileCommentHolder extends RecyclerView.ViewHolder {

    /**
     * Start offset for every span set in bind; each span then runs from here to the end of its
     * string.
     */
    public static final int DEFAULT_INDEX = 0;

    public final QualeBexTextView profileName;
    public final QualeBexTextView placeholderName;
    public final AppCompatImageView profileImage;

    public final View imageContainer;
    public final AppCompatImageView contentImage;

    public final QualeBexExpandTextView userComment;

    public final View contentContainer;
    public final View playButtonContainer;
    public final View content;
    public final AppCompatImageView topMenu;
    public final QualeBexTextView contentTitle;
    public final QualeBexTextView contentDescription;
    public final QualeBexTextView date;
    public final View commentContainer;

    /**
     * May be null; bind then attaches no click handlers to any view.
     */
    public final FeedAdapter.OnFeedClickListener listener;

    public FeedProfileCommentHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener listener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_feed_comment, parent, false));
        profileName = itemView.findViewById(R.id.profile_name);
        placeholderName = itemView.findViewById(R.id.profile_placeholder_name);
        profileImage = itemView.findViewById(R.id.profile_image);
        imageContainer = itemView.findViewById(R.id.feed_comment_image_container);
        contentImage = itemView.findViewById(R.id.feed_comment_content_image);
        userComment = itemView.findViewById(R.id.feed_user_comment);
        contentContainer = itemView.findViewById(R.id.feed_content_container);
        playButtonContainer = itemView.findViewById(R.id.play_button_container);
        content = itemView.findViewById(R.id.feed_content);
        topMenu = itemView.findViewById(R.id.profile_top_menu);
        date = itemView.findViewById(R.id.feed_date);
        commentContainer = itemView.findViewById(R.id.comment_container);
        // Looked up inside content rather than itemView, so these are the title and description of
        // the preview card.
        contentTitle = content.findViewById(R.id.feed_comment_content_title);
        contentDescription = content.findViewById(R.id.feed_comment_content_description);
        this.listener = listener;
    }

    public void bind(FeedModel item, boolean isPrivateProfile, boolean showMagazine) {
        // Computed once because both the default avatar and the header label depend on it; the
        // comparison ignores case.
        boolean isTodayComment = item.getDomain().equalsIgnoreCase("qualebex-today");

        if (item.getUser() != null) {
            User user = item.getUser();
            if (user.isHasPicture()) {
                String imageUrl = user.getAvatar();
                String name = item.getAuthor();
                // The avatar URL comes from the user, but the name handed to the load listener
                // comes from the entry's author text.
                ImageLoader.loadUrlWithMask(imageUrl,
                        R.drawable.placeholder_mask_40,
                        (ImageViewWithMask) profileImage,
                        new ProfileCommentAvatarLoadListener(this, name));
            } else {
                // Without a picture, the placeholder text built from the author replaces the image
                // view, which is hidden.
                String placeholderNameValue = UserUtils.getAuthorPlaceholder(item.getAuthor());
                placeholderName.setText(placeholderNameValue);
                profileImage.setVisibility(View.GONE);
                placeholderName.setVisibility(View.VISIBLE);
            }
        } else {
            // Entries without a user get the daily avatar when isTodayComment is true and
            // Author.MAGAZINE_URL otherwise.
            ImageLoader.loadUrlWithMask(isTodayComment ?
                            "https://static.example/~shared/images/v2015/avatars/daily-avatar.png" : Author.MAGAZINE_URL,
                    R.drawable.placeholder_mask_40,
                    (ImageViewWithMask) profileImage,
                    new ProfileCommentDefaultAvatarLoadListener(this));
        }

        // UB_USER entries show only the source user name and the label; the preview card is hidden
        // and this branch sets no click handlers.
        if (item.getFeedType().equals(FeedModel.FeedType.UB_USER)) {
            profileName.setText(item.getSourceUserName());
            userComment.setText(item.getLabel());
            contentContainer.setVisibility(View.GONE);
        } else {
            // The reply phrase gets a regular-weight font loaded from assets on each bind, plus a
            // fixed 14sp size converted through spToPx.
            Typeface rgTypeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskTXPro-55Rg.otf");
            SpannableString writeCommentSpannableString = new SpannableString(itemView.getContext().getString(R.string.user_comment_reply));
            CustomTypefaceSpan lineSpan = new CustomTypefaceSpan(rgTypeface);
            writeCommentSpannableString.setSpan(lineSpan, 0, writeCommentSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            writeCommentSpannableString.setSpan(new AbsoluteSizeSpan(spToPx(14, itemView.getContext())), DEFAULT_INDEX, writeCommentSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // getObject holds the commented parent entry; the header and the whole preview card
            // are filled only when it exists.
            if (item.getObject() != null) {
                FeedModel parentItem = item.getObject();

                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(item.getAuthor());
                builder.append(" ");
                builder.append(writeCommentSpannableString);
                builder.append(" ");
                CharSequence title;
                // Target name: the parent's user name when present; otherwise the magazine label,
                // coloured with colorPrimary only when showMagazine is true and the entry is not a
                // today entry, or "Daily" for today entries.
                if (parentItem.getUser() != null && parentItem.getUser().getName() != null) {
                    title = parentItem.getUser().getName();
                    builder.append(title);
                } else {
                    if (showMagazine && !isTodayComment) {
                        title = new SpannableString("MetroDaily");
                        ((SpannableString) title).setSpan(new ForegroundColorSpan(
                                ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary)),
                                DEFAULT_INDEX,
                                title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(title);
                    } else {
                        builder.append(isTodayComment ? "Daily" : "MetroDaily");
                    }
                }

                profileName.setText(builder);

                // Jsoup drops the HTML markup and keeps the text, e.g. "<b>Hi</b> there" becomes
                // "Hi there".
                contentTitle.setText(Jsoup.parse(parentItem.getTitle()).wholeText());

                if (parentItem.getImage() != null && !parentItem.getImage().isEmpty()) {
                    ContentImage image = new ContentImage(parentItem.getImage());
                    ImageLoader.load(image.getLandscape(ContentImage.Quality.HIGH), contentImage);
                    imageContainer.setVisibility(View.VISIBLE);
                } else {
                    imageContainer.setVisibility(View.GONE);
                }

                // Runs after the image block, so a video poster replaces the parent image in
                // contentImage and makes the container visible even when the parent had no image;
                // the literal text "null" counts as no video.
                if (item.getVideo() != null && !item.getVideo().isEmpty() &&
                        !item.getVideo().equalsIgnoreCase("null")) {
                    ContentImage image = new ContentImage(item.getVideo());
                    ImageLoader.load(image.getPortrait(ContentImage.Quality.MID), contentImage);
                    playButtonContainer.setVisibility(View.VISIBLE);
                    imageContainer.setVisibility(View.VISIBLE);
                } else {
                    playButtonContainer.setVisibility(View.GONE);
                }

                // Description falls back from the entry's own description to the parent's
                // description, then the parent's content, then empty text. The rule after this
                // chain hides it when, for example, the title has 41 or more characters and the
                // image container is visible.
                if (item.getDescription() != null && !item.getDescription().isEmpty()) {
                    contentDescription.setText(Jsoup.parse(item.getDescription()).wholeText());
                } else if (parentItem.getDescription() != null && !parentItem.getDescription().isEmpty()) {
                    contentDescription.setText(Jsoup.parse(parentItem.getDescription()).wholeText());
                } else if (parentItem.getContent() != null && !parentItem.getContent().isEmpty()) {
                    contentDescription.setText(Jsoup.parse(parentItem.getContent()).wholeText());
                } else {
                    contentDescription.setText("");
                }

                // A long title next to an image leaves no room for the description
                contentDescription.setVisibility(contentTitle.getText().length() > 40 && imageContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            } else {
                // Without a parent, only the entry's own description is used, and the image and
                // play-button visibility are left as they were.
                if (item.getDescription() != null && !item.getDescription().isEmpty()) {
                    contentDescription.setText(Jsoup.parse(item.getDescription()).wholeText());
                } else {
                    contentDescription.setText("");
                }
            }

            // The comment text is set as received, without the HTML stripping applied to the
            // preview texts.
            userComment.setText(item.getContent());

            contentContainer.setVisibility(View.VISIBLE);

            if (listener != null) {
                // On a private profile the name also gets a handler; on a public one only the top
                // menu does, with a different listener class. The integer arguments are passed to
                // the listeners unchanged.
                if (isPrivateProfile) {
                    topMenu.setOnClickListener(new ViewActionClickListener(this, item, 2));
                    profileName.setOnClickListener(new DislikeClickHandler(this, item, 2));
                } else {
                    topMenu.setOnClickListener(new ReplyClickListener(this, item, 2));
                }
                profileImage.setOnClickListener(new MultiActionClickListener(this, 1));
                placeholderName.setOnClickListener(new EditorialClickListener(this, 4));
                content.setOnClickListener(new MapEmailClickListener(this, item, 2));
                commentContainer.setOnClickListener(new ProfileLikeClickListener(this, item, 3));
                userComment.setOnClickListener(new SwitchClickListener(this, 4));
            }
        }

        // getCreated() must be non-null; DateUtils renders the time relative to now, e.g. "5
        // minutes ago".
        date.setText(DateUtils.getRelativeTimeSpanString(item.getCreated().getTime()));
    }

    /**
     * Scales sp by the display's font scaling and truncates, e.g. 14sp at a scaled density of 2.0
     * gives 28 px.
     */
    public int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
