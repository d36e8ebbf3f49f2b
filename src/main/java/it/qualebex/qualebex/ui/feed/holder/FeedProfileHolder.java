/*
 * Binds a general feed entry into the item_feed layout: header, media, title and body,
 * type-specific extras, reaction and comment counts, and click handlers. bind first fills the
 * header from the entry's user (avatar or placeholder, name, city and zone), or, when there is no
 * user, from a default avatar and a styled label built from R.string.redaction and the magazine or
 * daily name. Later blocks then decide image and play-button visibility in order, so a later block
 * can override an earlier one. PRODUCT entries may show a price, EVENT entries a date or range,
 * and CONTENT or EVENT entries a position, each read from named attributes. One dd/MM/yyyy
 * formatter per holder serves every bind.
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
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.clicklisteners.EditZoneClickListener;
import app.clicklisteners.ActionClickListener;
import app.clicklisteners.ProfileClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.content.details.Attributes;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import medialisteners.FeedMediaClickListener;

import org.jsoup.Jsoup;

import app.feed.listeners.NotificationClickListener;
import app.feed.listeners.FeedProfileClickListener;
import app.feed.listeners.ProfileFeedAvatarLoadListener;
import app.feed.listeners.ProfileDefaultAvatarLoadListener;

public class FeedProfileHolder extends RecyclerView.ViewHolder {

    /**
     * Start offset for the spans in bind; also passed as the index argument of the comment-button
     * listener.
     */
    public static final int DEFAULT_INDEX = 0;

    public final View userInfoContainer;

    public final QualeBexTextView name;
    public final QualeBexTextView zone;
    public final QualeBexTextView placeholderName;
    public final AppCompatImageView profileImage;
    public final View pictureContainer;

    public final AppCompatImageView singleImage;
    public final View imageContainer;
    public final View playButtonContainer;

    public final QualeBexTextView title;
    public final QualeBexTextView description;
    public final QualeBexTextView price;
    public final QualeBexTextView eventDate;
    public final QualeBexTextView eventPosition;
    public final QualeBexTextView date;
    public final QualeBexTextView commentCount;

    public final AppCompatImageView topMenu;
    public final AppCompatImageView likeButton;
    public final AppCompatImageView commentButton;
    public final QualeBexTextView likeCount;

    public final AppCompatImageView dateIcon;
    public final AppCompatImageView positionIcon;

    /**
     * May be null; bind then skips the whole handler block, so neither handlers nor clearing are
     * applied.
     */
    public final FeedAdapter.OnFeedClickListener listener;

    /**
     * Uses Locale.ITALY and the dd/MM/yyyy pattern, both to parse the Dal/Al attributes and to
     * format the dates shown.
     */
    public final SimpleDateFormat dateFormat;

    public FeedProfileHolder(ViewGroup parent, FeedAdapter.OnFeedClickListener listener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_feed, parent, false));
        itemView.findViewById(R.id.feed_content);
        pictureContainer = itemView.findViewById(R.id.profile_picture_container);
        userInfoContainer = itemView.findViewById(R.id.user_info_container);
        name = itemView.findViewById(R.id.profile_name);
        zone = itemView.findViewById(R.id.profile_zone);
        placeholderName = itemView.findViewById(R.id.profile_placeholder_name);
        profileImage = itemView.findViewById(R.id.profile_image);
        AppCompatImageView placeholderImage = itemView.findViewById(R.id.feed_placeholder_image);
        itemView.findViewById(R.id.item_feed_image_count_container);
        playButtonContainer = itemView.findViewById(R.id.play_button_container);
        QualeBexTextView imageCountContainer = itemView.findViewById(R.id.item_feed_image_count);
        singleImage = itemView.findViewById(R.id.feed_single_image);
        imageContainer = itemView.findViewById(R.id.image_container);
        itemView.findViewById(R.id.feed_gallery);

        title = itemView.findViewById(R.id.feed_title);
        description = itemView.findViewById(R.id.feed_description);
        price = itemView.findViewById(R.id.feed_price);
        dateIcon = itemView.findViewById(R.id.feed_date_icon);
        eventDate = itemView.findViewById(R.id.feed_event_date);
        positionIcon = itemView.findViewById(R.id.feed_position_icon);
        eventPosition = itemView.findViewById(R.id.feed_event_position);
        date = itemView.findViewById(R.id.feed_date);
        commentCount = itemView.findViewById(R.id.feed_comment_count);
        likeCount = itemView.findViewById(R.id.feed_like_count);
        topMenu = itemView.findViewById(R.id.profile_top_menu);
        likeButton = itemView.findViewById(R.id.feed_like_btn);
        commentButton = itemView.findViewById(R.id.feed_comment_btn);
        this.listener = listener;
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
    }

    public void bind(FeedModel item, boolean isPrivateProfile, boolean showMagazine) {
        if (item.getUser() != null) {
            User user = item.getUser();
            if (user.isHasPicture()) {
                // Uses the user's image URL, and the user's name goes to the load listener.
                String imageUrl = user.getImage();
                String name = user.getName();
                ImageLoader.loadUrlWithMask(imageUrl, R.drawable.placeholder_mask_40, (ImageViewWithMask) profileImage, new ProfileFeedAvatarLoadListener(this, name));
            } else {
                String placeholderNameValue = UserUtils.getAuthorPlaceholder(user.getName());
                placeholderName.setText(placeholderNameValue);
                profileImage.setVisibility(View.GONE);
                placeholderName.setVisibility(View.VISIBLE);
            }
            // The name's top margin becomes half the picture container's top margin by integer
            // division, e.g. 16 px gives 8 and 15 gives 7. The casts require those parent layout
            // types; any other layout throws ClassCastException.
            ConstraintLayout.LayoutParams imageLP = (ConstraintLayout.LayoutParams) pictureContainer.getLayoutParams();
            LinearLayout.LayoutParams nameLP = (LinearLayout.LayoutParams) name.getLayoutParams();
            nameLP.topMargin = imageLP.topMargin / 2;
            name.setText(user.getName());
            // With a zone, city "A" and zone "B" show as "A - B"; a null or empty zone leaves the
            // city alone.
            if (user.getZone() != null && !user.getZone().isEmpty()) {
                zone.setText(String.format("%s - %s", user.getCity(), user.getZone()));
            } else {
                zone.setText(user.getCity());
            }
        } else {
            boolean isTodayComment = item.getDomain().equalsIgnoreCase("qualebex-today");

            ImageLoader.loadUrlWithMask(isTodayComment ?
                            "https://static.example/~shared/images/v2015/avatars/daily-avatar.png" : Author.MAGAZINE_URL,
                    R.drawable.placeholder_mask_40,
                    (ImageViewWithMask) profileImage,
                    new ProfileDefaultAvatarLoadListener(this));

            // The redaction label gets a regular font from assets and a fixed 14sp size, then a
            // space separates it from the magazine or daily name.
            Typeface rgTypeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskTXPro-55Rg.otf");
            SpannableString redactionName = new SpannableString(itemView.getContext().getString(R.string.redaction));
            CustomTypefaceSpan lineSpan = new CustomTypefaceSpan(rgTypeface);
            redactionName.setSpan(lineSpan, 0, redactionName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            redactionName.setSpan(new AbsoluteSizeSpan(spToPx(14, itemView.getContext())), DEFAULT_INDEX, redactionName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(redactionName);
            builder.append(" ");

            // The magazine name is coloured with colorPrimary only when showMagazine is true and
            // the entry is not a today entry; otherwise plain text is appended.
            if (showMagazine && !isTodayComment) {
                SpannableString magazineName = new SpannableString("MetroDaily");
                magazineName.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary)),
                        DEFAULT_INDEX,
                        magazineName.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(magazineName);
            } else {
                builder.append(isTodayComment ? "Daily" : "MetroDaily");
            }

            name.setText(builder);
            // Cleared so a recycled holder does not keep an earlier user's city.
            zone.setText("");

            // Entries named "video" (case ignored) show the container and play button here; the
            // image block below still decides the container's final state.
            if (item.getName().equalsIgnoreCase("video")) {
                imageContainer.setVisibility(View.VISIBLE);
                playButtonContainer.setVisibility(View.VISIBLE);
            } else {
                playButtonContainer.setVisibility(View.GONE);
            }
        }

        // An image counts only when it is non-null, non-empty and not the literal "null", compared
        // case-sensitively here.
        if (item.getImage() != null && !item.getImage().isEmpty() && !item.getImage().equals("null")) {
            ContentImage image = new ContentImage(item.getImage());
            ImageLoader.load(image.getLandscape(ContentImage.Quality.HIGH), singleImage);

            imageContainer.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.GONE);
        }

        title.setText(Jsoup.parse(item.getTitle()).wholeText());
        // Title and body are stripped of HTML by Jsoup and hidden when the resulting text is
        // empty.
        title.setVisibility(title.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        description.setText(Jsoup.parse(item.getContent()).wholeText());
        description.setVisibility(description.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

        // Every extra is hidden first, so a recycled holder shows only what the type blocks below
        // turn back on.
        price.setVisibility(View.GONE);
        dateIcon.setVisibility(View.GONE);
        eventDate.setVisibility(View.GONE);
        positionIcon.setVisibility(View.GONE);
        eventPosition.setVisibility(View.GONE);
        if (item.getAttributes() != null) {
            Attributes attributes = item.getAttributes();

            // A poster is shown only when the Video attribute is non-empty and not "null", the
            // media count is 0, and no usable image exists. The poster is then loaded from
            // getVideo() in portrait MID quality.
            if (attributes.getStringByName("Video") != null && !attributes.getStringByName("Video").equalsIgnoreCase("null") &&
                    !attributes.getStringByName("Video").isEmpty() && item.getMediaCount() == 0 &&
                    (item.getImage() == null || item.getImage().equalsIgnoreCase("null") || item.getImage().isEmpty())) {
                ContentImage image = new ContentImage(item.getVideo());
                ImageLoader.load(image.getPortrait(ContentImage.Quality.MID), singleImage);

                imageContainer.setVisibility(View.VISIBLE);
                playButtonContainer.setVisibility(View.VISIBLE);
            } else {
                playButtonContainer.setVisibility(View.GONE);
            }

            if (item.getFeedModel().equals(FeedModel.FeedModelType.PRODUCT)) {
                // Prezzo "25" shows "€25" and "0" hides the price. A non-integer value such as
                // "12.50" makes parseInt throw, and the raw text is shown uppercased by %S, e.g.
                // "€12.50".
                if (attributes.getStringByName("Prezzo") != null && !attributes.getStringByName("Prezzo").isEmpty()) {
                    try {
                        if (Integer.parseInt(attributes.getStringByName("Prezzo")) > 0) {
                            price.setText(String.format("€%S", Integer.parseInt(attributes.getStringByName("Prezzo"))));
                            price.setVisibility(View.VISIBLE);
                        } else {
                            price.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        price.setText(String.format("€%S", attributes.getStringByName("Prezzo")));
                        price.setVisibility(View.VISIBLE);
                    }
                } else {
                    price.setVisibility(View.GONE);
                }

                // Gratis "si" (case ignored) replaces whatever Prezzo produced with R.string.free
                // and shows it.
                if (attributes.getStringByName("Gratis") != null && !attributes.getStringByName("Gratis").isEmpty()) {
                    if (attributes.getStringByName("Gratis").equalsIgnoreCase("si")) {
                        price.setText(itemView.getContext().getText(R.string.free));
                        price.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (item.getFeedModel().equals(FeedModel.FeedModelType.EVENT)) {
                // The condition amounts to at least one of Dal and Al being non-empty; the icon
                // and the date text are shown before parsing starts.
                if ((attributes.getStringByName("Dal") != null || attributes.getStringByName("Al") != null) &&
                        ((attributes.getStringByName("Dal") != null && !attributes.getStringByName("Dal").isEmpty())
                                || (attributes.getStringByName("Al") != null && !attributes.getStringByName("Al").isEmpty()))) {
                    dateIcon.setVisibility(View.VISIBLE);
                    eventDate.setVisibility(View.VISIBLE);

                    try {
                        // Both dates give "start - end" re-formatted in the same pattern; Dal
                        // alone gives a time relative to now; Al alone gives that date formatted.
                        // A ParseException hides the icon and the text again.
                        if (attributes.getStringByName("Dal") != null && !attributes.getStringByName("Dal").isEmpty()) {
                            Date dateStart = dateFormat.parse(attributes.getStringByName("Dal"));

                            if (attributes.getStringByName("Al") != null && !attributes.getStringByName("Al").isEmpty()) {
                                Date dateStop = dateFormat.parse(attributes.getStringByName("Al"));

                                if (dateStart != null && dateStop != null) {
                                    eventDate.setText(String.format("%s - %s", dateFormat.format(dateStart), dateFormat.format(dateStop)));
                                }
                            } else {
                                if (dateStart != null) {
                                    eventDate.setText(DateUtils.getRelativeTimeSpanString(dateStart.getTime()));
                                }
                            }
                        } else if (attributes.getStringByName("Al") != null && !attributes.getStringByName("Al").isEmpty()) {
                            Date dateStop = dateFormat.parse(attributes.getStringByName("Al"));

                            if (dateStop != null) {
                                eventDate.setText(dateFormat.format(dateStop));
                            }
                        }
                    } catch (ParseException e) {
                        dateIcon.setVisibility(View.GONE);
                        eventDate.setVisibility(View.GONE);
                    }
                }
            }

            // A non-empty Via attribute shows the position for CONTENT and EVENT entries; the
            // earlier reset keeps it hidden for other types.
            if ((item.getFeedModel().equals(FeedModel.FeedModelType.CONTENT) ||
                    item.getFeedModel().equals(FeedModel.FeedModelType.EVENT)) && attributes.getStringByName("Via") != null && !attributes.getStringByName("Via").isEmpty()) {
                positionIcon.setVisibility(View.VISIBLE);
                eventPosition.setVisibility(View.VISIBLE);
                eventPosition.setText(attributes.getStringByName("Via"));
            }
        }

        // With no reaction, both like views are removed. A zero count uses INVISIBLE, which keeps
        // the count's space in the layout, whereas a missing reaction uses GONE.
        if (item.getReaction() == null) {
            likeButton.setVisibility(View.GONE);
            likeCount.setVisibility(View.GONE);
        } else {
            Reaction reaction = item.getReaction();
            likeButton.setImageResource(reaction.isReaction() ? R.drawable.bitmap_comment_like_filled : R.drawable.bitmap_comment_like);
            likeButton.setVisibility(View.VISIBLE);

            likeCount.setText(String.valueOf(reaction.getReactions()));
            likeCount.setVisibility(reaction.getReactions() > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        // A zero comment count is hidden with GONE.
        commentCount.setText(String.valueOf(item.getCommentsCount()));
        commentCount.setVisibility(item.getCommentsCount() > 0 ? View.VISIBLE : View.GONE);

        date.setText(DateUtils.getRelativeTimeSpanString(item.getCreated().getTime()));

        if (listener != null) {
            // The top menu listener also receives isPrivateProfile, so a single listener class
            // serves both profile kinds.
            topMenu.setOnClickListener(new FeedProfileClickListener(this, item, isPrivateProfile));

            if (item.getUser() != null) {
                profileImage.setOnClickListener(new EditZoneClickListener(this, item, 2));
                pictureContainer.setOnClickListener(new FeedMediaClickListener(this, item, 2));
                userInfoContainer.setOnClickListener(new ActionClickListener(this, item, 3));
            } else {
                // setOnClickListener(null) leaves a view clickable, so setClickable(false)
                // follows. Together they keep a recycled holder from reacting with an earlier
                // entry's handlers.
                profileImage.setOnClickListener(null);
                profileImage.setClickable(false);
                pictureContainer.setOnClickListener(null);
                pictureContainer.setClickable(false);
                userInfoContainer.setOnClickListener(null);
                userInfoContainer.setClickable(false);
            }

            // The whole row opens the entry, and the comment button gets DEFAULT_INDEX as its
            // index argument.
            itemView.setOnClickListener(new ProfileClickListener(this, item, 2));
            commentButton.setOnClickListener(new NotificationClickListener(this, DEFAULT_INDEX));
        }
    }

    /**
     * Scales sp by the display's font scaling and truncates, e.g. 14sp at a scaled density of 3.0
     * gives 42 px.
     */
    public int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

}
