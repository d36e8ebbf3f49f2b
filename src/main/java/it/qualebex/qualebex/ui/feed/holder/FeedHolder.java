/*
 * Fills one feed card from a FeedModel for a RecyclerView list. The constructor inflates the card
 * layout and caches its child views. bind then takes one of two paths. When the model has a source
 * user, it shows that user's avatar or initials plus any event, product and address details.
 * Otherwise it shows a fixed channel avatar and a styled channel label. Both paths then share the
 * steps for the main image, the HTML-stripped title and description, the like and comment counts
 * and the relative date, and click listeners are attached only when the holder was built with a
 * non-null listener.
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

import app.clicklisteners.SignInClickListener;
import app.clicklisteners.ChannelVideoClickListener;
import app.clicklisteners.TagFollowClickListener;
import app.clicklisteners.ContentDialogClickListener;
import app.clicklisteners.TagFeedClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.dataModels.FeedEventInfo;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.activities.ProfileClickListener;
import it.qualebex.qualebex.ui.activities.ButtonClickListener;
import it.qualebex.qualebex.ui.feed.adapter.FeedAdapter;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jsoup.Jsoup;

import app.feed.listeners.FeedAvatarLoadListener;
import app.feed.listeners.FeedDefaultAvatarLoadListener;

public class FeedHolder extends RecyclerView.ViewHolder
{
	/**
	 * Compared case-insensitively with the content id's domain in bind to pick both the avatar URL
	 * and the label suffix.
	 */
	public static final String TODAY_DOMAIN = "qualebex-today";
	public static final String TODAY_MAGAZINE_URL = "https://media.example/~shared/images/v2015/avatars/portal-today.png";
	/**
	 * Built once at class initialization by lowercasing the fixed channel name into the avatar
	 * file name.
	 */
	public static final String MAGAZINE_URL = "https://media.example/~shared/images/v2015/avatars/portal-" + "LakesideDaily".toLowerCase() + ".png";
	
    public final View profilePictureContainer;
    public final View userInfoContainer;
	public final QualeBexTextView profileName;
    public final QualeBexTextView profileZone;
	public final QualeBexTextView profilePlaceholderName;
    public final AppCompatImageView profileImage;
    public final View playButtonContainer;
    public final AppCompatImageView singleImage;
    public final View imageContainer;
	public final QualeBexTextView title;
	public final QualeBexTextView description;
	public final QualeBexTextView price;
    public final AppCompatImageView dateIcon;
	public final QualeBexTextView eventDate;
    public final AppCompatImageView positionIcon;
	public final QualeBexTextView eventPosition;
	public final QualeBexTextView date;
	public final QualeBexTextView commentCount;
	public final QualeBexTextView likeCount;
    public final AppCompatImageView topMenu;
    public final AppCompatImageView likeButton;
    public final AppCompatImageView commentButton;
	/**
	 * Checked for null in bind: when it is null, no click handlers are attached to the card at
	 * all.
	 */
	public final FeedAdapter.OnFeedClickListener clickListener;

	/**
	 * One formatter per holder, day/month/year in the Italian locale, used only for the event date
	 * range.
	 */
	public final SimpleDateFormat dateFormat;

	public FeedHolder(final ViewGroup parent, final FeedAdapter.OnFeedClickListener clickListener)
    {
		// Inflates without attaching to the parent, because RecyclerView adds the item view
		// itself.
		super(
            ViewHolderInflater.inflate(parent, R.layout.item_feed, parent, false)
        );

		final View feedContent = itemView.findViewById(R.id.feed_content);
		profilePictureContainer = itemView.findViewById(R.id.profile_picture_container);
		userInfoContainer = itemView.findViewById(R.id.user_info_container);
		profileName = itemView.findViewById(R.id.profile_name);
		profileZone = itemView.findViewById(R.id.profile_zone);
		profilePlaceholderName = itemView.findViewById(R.id.profile_placeholder_name);
		profileImage = itemView.findViewById(R.id.profile_image);
		final AppCompatImageView placeholderImage = itemView.findViewById(R.id.feed_placeholder_image);
		final View itemFeedCountContainer = itemView.findViewById(R.id.item_feed_image_count_container);
		final QualeBexTextView itemFeedCount = itemView.findViewById(R.id.item_feed_image_count);
        playButtonContainer = itemView.findViewById(R.id.play_button_container);
		singleImage = itemView.findViewById(R.id.feed_single_image);
        imageContainer = itemView.findViewById(R.id.image_container);
		final View feedGallery = itemView.findViewById(R.id.feed_gallery);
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
		this.clickListener = clickListener;

		dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
	}

	public void bind(FeedModel feedModel, boolean isChannel)
    {
        // Hides the optional detail rows first so a recycled holder doesn't keep a previous item's
        // price, date or address; later branches show each row again only when its data is
        // present.
        price.setVisibility(View.GONE);
        dateIcon.setVisibility(View.GONE);
        eventDate.setVisibility(View.GONE);
        positionIcon.setVisibility(View.GONE);
        eventPosition.setVisibility(View.GONE);

        if(feedModel.getSourceUser() != null)
        {
            User user = feedModel.getUser();
            if(user != null)
            {
                if(user.isHasPicture())
                {
	                String avatarURL = user.getImage();
	                String sourceUserName = feedModel.getSourceUserName();

	                // Loads the avatar through a 40-size mask drawable; the listener receives this
	                // holder and the source user name to handle the load result.
	                ImageLoader.loadUrlWithMask(
						avatarURL,
		                R.drawable.placeholder_mask_40,
		                (ImageViewWithMask) this.profileImage,
		                new FeedAvatarLoadListener(this, sourceUserName)
	                );
                }
                else
                {
                    // Without a picture, the avatar image is hidden and a text placeholder built
                    // from the user's name takes its place.
                    String placeholderName = UserUtils.getAuthorPlaceholder(user.getName());

                    profilePlaceholderName.setText(placeholderName);
                    profileImage.setVisibility(View.GONE);
                    profilePlaceholderName.setVisibility(View.VISIBLE);
                }

                profileName.setText(user.getName());
                // Appends the zone only when it is non-empty: city "Rome" with zone "North"
                // becomes "Rome - North", while a null or empty zone leaves just "Rome".
                String city = user.getZone() != null && !user.getZone().isEmpty() ? String.format("%s - %s", user.getCity(), user.getZone()) : user.getCity();
                profileZone.setText(city);
            }

            if(feedModel.getEventInfo() != null)
            {
                FeedEventInfo eventInfo = feedModel.getEventInfo();

	            // A video thumbnail is used only when the event video is a real value (not empty
	            // and not the literal text "null") and the item has neither attachments nor its
	            // own image, so an own image takes precedence.
	            if(
	            	eventInfo.getVideo() != null &&
		            !eventInfo.getVideo().isEmpty() &&
		            !eventInfo.getVideo().equalsIgnoreCase("null") &&
	                feedModel.getAttachments().isEmpty() &&
	                (feedModel.getImage() == null || feedModel.getImage().isEmpty() || feedModel.getImage().equalsIgnoreCase("null"))
		        )
	            {
		            // Loads a mid-quality portrait frame derived from the video value; the play
		            // overlay marks the image as a video.
		            ImageLoader.load(
			            new ContentImage(eventInfo.getVideo())
				            .getPortrait(ContentImage.Quality.MID),
				        singleImage
			        );

                    imageContainer.setVisibility(View.VISIBLE);
                    playButtonContainer.setVisibility(View.VISIBLE);
	            }
                else
                    playButtonContainer.setVisibility(View.GONE);

                if(feedModel.getFeedModel().equals(FeedModel.FeedModelType.PRODUCT))
                {
                    if(eventInfo.getPrice() != null && !eventInfo.getPrice().isEmpty())
                    {
                        try
                        {
                            // A whole positive number shows as a price, so "15" becomes "€15",
                            // while "0" or a negative value hides the row; %S upper-cases the
                            // value text.
                            if(Integer.parseInt(eventInfo.getPrice()) > 0)
                            {
                                price.setVisibility(View.VISIBLE);
                                price.setText(String.format("€%S", eventInfo.getPrice()));
                            }
                            else
                                price.setVisibility(View.GONE);
                        }
                        catch(Exception e)
                        {
                            // Text that doesn't parse as an int, such as "12,50", is still shown
                            // with the euro sign as "€12,50".
                            price.setText(String.format("€%S", eventInfo.getPrice()));
                            price.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                        price.setVisibility(View.GONE);

                    // A free flag of "si", in any case, is checked after the price logic and
                    // replaces whatever price text was set with the free label.
                    if(eventInfo.getFree() != null && !eventInfo.getFree().isEmpty())
                    {
                        if(eventInfo.getFree().equalsIgnoreCase("si"))
                        {
                            price.setVisibility(View.VISIBLE);
                            price.setText(itemView.getContext().getText(R.string.free));
                        }
                    }
                }

                // Event dates show when at least one end exists: both ends give "dd/MM/yyyy -
                // dd/MM/yyyy", and a single end is shown alone.
                if((feedModel.getFeedModel().equals(FeedModel.FeedModelType.EVENT)) && (eventInfo.getDateFrom() != null || eventInfo.getDateTo() != null))
                {
                    dateIcon.setVisibility(View.VISIBLE);
                    eventDate.setVisibility(View.VISIBLE);

					if(eventInfo.getDateFrom() != null)
					{
						if(eventInfo.getDateTo() != null)
							eventDate.setText(
								String.format("%s - %s",
									dateFormat.format(eventInfo.getDateFrom()),
									dateFormat.format(eventInfo.getDateTo())
								)
							);
						else
							eventDate.setText(dateFormat.format(eventInfo.getDateFrom()));
					}
                    else if(eventInfo.getDateTo() != null)
						eventDate.setText(dateFormat.format(eventInfo.getDateTo()));
                }

                // The address row applies to content and event items but not to products, and only
                // when the street is non-empty.
                if((feedModel.getFeedModel().equals(FeedModel.FeedModelType.CONTENT) || feedModel.getFeedModel().equals(FeedModel.FeedModelType.EVENT)) && eventInfo.getStreet() != null && !eventInfo.getStreet().isEmpty())
                {
                    positionIcon.setVisibility(View.VISIBLE);
                    eventPosition.setVisibility(View.VISIBLE);
                    eventPosition.setText(eventInfo.getStreet());
                }
            }
        }
        else
        {
        	// Items with no source user show a channel header instead of an author, and the domain
        	// decides between the two fixed avatars.
        	boolean isRedactionChannel = feedModel.getContentId().getDomain().equalsIgnoreCase(TODAY_DOMAIN);

	        ImageLoader.loadUrlWithMask(
				isRedactionChannel ? TODAY_MAGAZINE_URL : MAGAZINE_URL,
		        R.drawable.placeholder_mask_40,
		        (ImageViewWithMask) this.profileImage,
		        new FeedDefaultAvatarLoadListener(this)
	        );

	        // The font is loaded from assets on each bind that takes this path.
	        Typeface conferencedFace = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/NHaasGroteskTXPro-55Rg.otf");
	        SpannableString redaction = new SpannableString(itemView.getContext().getString(R.string.redaction));
	        redaction.setSpan(new CustomTypefaceSpan(conferencedFace), 0, redaction.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        // The prefix gets a fixed 14sp size converted to pixels, so it keeps that size
	        // whatever the text view's own size is.
	        redaction.setSpan(new AbsoluteSizeSpan(spToPx(14, itemView.getContext())), 0, redaction.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

	        SpannableStringBuilder sb = new SpannableStringBuilder();
	        sb.append(redaction);
	        sb.append(" ");
	        // The name is tinted with the primary color only on a channel screen and for the
	        // non-redaction channel; otherwise the plain suffix "Today" or the channel name is
	        // appended.
	        if(isChannel && !isRedactionChannel)
	        {
		        SpannableString colored = new SpannableString("LakesideDaily");
		        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));
		        colored.setSpan(span, 0, colored.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		        sb.append(colored);
	        }
	        else
		        sb.append(isRedactionChannel ? "Today" : "LakesideDaily");

	        ConstraintLayout.LayoutParams picLayoutParams = (ConstraintLayout.LayoutParams) profilePictureContainer.getLayoutParams();
	        LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) profileName.getLayoutParams();
	        // Sets the name's top margin to half the picture container's margin. The casts assume
	        // the picture container sits in a ConstraintLayout and the name in a LinearLayout,
	        // otherwise a ClassCastException is thrown.
	        contentLayoutParams.topMargin = picLayoutParams.topMargin / 2;
            profileName.setText(sb);

            // For these items, a model name of "video" in any case is enough to turn on the play
            // overlay; no thumbnail is loaded here.
            if(feedModel.getName().equalsIgnoreCase("video"))
            {
                imageContainer.setVisibility(View.VISIBLE);
                playButtonContainer.setVisibility(View.VISIBLE);
            }
            else
                playButtonContainer.setVisibility(View.GONE);
        }

        // An own image is loaded in high-quality landscape into the same view, replacing any video
        // frame loaded above. Without one, the container is hidden only when no play overlay is
        // shown, so a video item keeps its image area.
        if(feedModel.getImage() != null && !feedModel.getImage().isEmpty() && !feedModel.getImage().equals("null"))
        {
	        ImageLoader.load(
		        new ContentImage(feedModel.getImage())
			        .getLandscape(ContentImage.Quality.HIGH),
		        singleImage
	        );

            imageContainer.setVisibility(View.VISIBLE);
        }
        else if(playButtonContainer.getVisibility() == View.GONE)
            imageContainer.setVisibility(View.GONE);

        // Jsoup parses the text as HTML and wholeText keeps only its text content, so tags are
        // dropped; an empty result hides the view.
        title.setText(Jsoup.parse(feedModel.getTitle()).wholeText());
        title.setVisibility(title.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
	    description.setText(Jsoup.parse(feedModel.getDescription()).wholeText());
        description.setVisibility(description.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);

		// Without reaction data, the like button and its count are hidden entirely.
		if(feedModel.getReaction() == null)
        {
            likeButton.setVisibility(View.GONE);
            likeCount.setVisibility(View.GONE);
        }
		else
		{
			Reaction reaction = feedModel.getReaction();

			// The filled icon marks that a reaction is set. A zero like count is INVISIBLE rather
			// than GONE, so it keeps its space, while a zero comment count below is removed from
			// the layout.
			likeButton.setImageResource(reaction.isReaction() ? R.drawable.bitmap_comment_like_filled : R.drawable.bitmap_comment_like);
            likeButton.setVisibility(View.VISIBLE);
			likeCount.setText(String.valueOf(reaction.getReactions()));
			likeCount.setVisibility(reaction.getReactions() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		commentCount.setText(String.valueOf(feedModel.getCommentsCount()));
		commentCount.setVisibility(feedModel.getCommentsCount() > 0 ? View.VISIBLE : View.GONE);
		// Shows the time relative to now, for example "2 hours ago", computed from the date's
		// epoch milliseconds.
		date.setText(DateUtils.getRelativeTimeSpanString(feedModel.getDate().getTime()));

		if(this.clickListener != null)
        {
            // Each listener is given this holder, the bound model (for most of them) and a fixed
            // int code.
            topMenu.setOnClickListener(new SignInClickListener(this, feedModel, 1));

			if(feedModel.getUser() != null)
            {
	            profileImage.setOnClickListener(new ContentDialogClickListener(this, feedModel, 3));
                profilePictureContainer.setOnClickListener(new ProfileClickListener(this, feedModel, 1));
                userInfoContainer.setOnClickListener(new ChannelVideoClickListener(this, feedModel, 4));
                profilePlaceholderName.setOnClickListener(new TagFeedClickListener(this, feedModel, 2));
            }
			else
			{
				// Clearing a listener alone leaves the view clickable, so clickable is turned off
				// too, and a recycled card without a user doesn't react to taps on the author
				// area.
				profileImage.setOnClickListener(null);
				profileImage.setClickable(false);
				profilePictureContainer.setOnClickListener(null);
				profilePictureContainer.setClickable(false);
				userInfoContainer.setOnClickListener(null);
				userInfoContainer.setClickable(false);
				profilePlaceholderName.setOnClickListener(null);
				profilePlaceholderName.setClickable(false);
			}

	        itemView.setOnClickListener(new TagFollowClickListener(this, feedModel, 2));
            commentButton.setOnClickListener(new ButtonClickListener(this, 3));
        }
	}

	public int spToPx(float sp, Context context)
	{
		// Uses the display metrics, which include the user's font scale, and then truncates: 14sp
		// at a scaled density of 3.0 gives 42px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}
}
