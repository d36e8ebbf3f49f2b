package it.qualebex.qualebex.ui.notifications;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.NotificationClickListener;

import app.clicklisteners.DislikeNotificationClickListener;
import app.clicklisteners.ProfileLikeClickListener;
import app.clicklisteners.RecommendationClickListener;
import app.clicklisteners.EditZoneClickListener;
import app.clicklisteners.ProfileClickListener;

import app.clicklisteners.ActionClickListener;

import handlers.FollowClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.profile.UserUtils;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.feed.listeners.MultiActionClickListener;

/** Adapter for notifications */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationsHolder> {

    /**
     * Converts sp to whole pixels using the display's font scale, truncating toward zero. For
     * example, at a scale of 2.0, 14 sp gives 28 px.
     */
    public int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

  public final ArrayList<Notification> items = new ArrayList<>();
  /**
   * This is the same list object as items, not a copy, so a change made through either name shows
   * in both.
   */
  public final ArrayList<Notification> notifications = items;

  /**
   * These typefaces are shared by the whole adapter but are reassigned every time a holder is
   * created.
   */
  public Typeface boldTypeface;
  public Typeface romanTypeface;

  @NonNull
  @Override
  public NotificationsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The view type is passed in so the constructor can set listeners and the icon once.
    // RecyclerView only reuses a holder for items with the same type.
    return new NotificationsHolder(LayoutInflater.from(parent.getContext()).inflate(
        R.layout.item_notification, parent, false),
        viewType);
  }

  /**
   * This does not notify the adapter, so the caller must trigger a refresh after adding items.
   */
  public void addAll(List<Notification> notifications) {
    items.addAll(notifications);
  }

  /**
   * Like addAll, this does not notify the adapter.
   */
  public void clear() {
    items.clear();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    Notification notification = items.get(position);
    // The notification's own type is the view type. Types outside 0 to 5 get a holder with no
    // listeners or icon set.
    return notification.getType();
  }

  @Override
  public void onBindViewHolder(NotificationsHolder holder, int position) {
    holder.bind(items.get(position), getItemViewType(position));
  }

  public class NotificationsHolder extends RecyclerView.ViewHolder {
    public final NotificationsAdapter adapter = NotificationsAdapter.this;

    public static final int DEFAULT_TYPE = 0;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView distanceView;
    public final QualeBexTextView placeholderNameView;
    public final TextView infoView;
    public final AppCompatImageView imageView;
    public final View backgroundView;

    public NotificationsHolder(View itemView, int viewType) {
      super(itemView);

      titleView = itemView.findViewById(R.id.title);
      descriptionView = itemView.findViewById(R.id.description);
      infoView = itemView.findViewById(R.id.info);
      imageView = itemView.findViewById(R.id.image);
      // The icon is set only in the constructor because it depends only on the view type, which
      // stays fixed for the holder's lifetime.
      AppCompatImageView iconView = itemView.findViewById(R.id.notification_icon);
      backgroundView = itemView.findViewById(R.id.notification_background);
      distanceView = itemView.findViewById(R.id.distance);
      placeholderNameView = itemView.findViewById(R.id.profile_placeholder_name);

      // Each new holder reloads both fonts from assets and overwrites the adapter-wide fields.
      boldTypeface = Typeface.createFromAsset(itemView.getContext().getAssets(),
          "fonts/Avenir-Heavy.otf");

      romanTypeface = Typeface.createFromAsset(itemView.getContext().getAssets(),
          "fonts/Avenir-Roman.otf");

      // Listeners are set once per holder here rather than in bind, because a holder only ever
      // shows a single view type.
      if (viewType == DEFAULT_TYPE) {
        itemView.findViewById(R.id.click_view).setOnClickListener(new NotificationClickListener(this, 5));
        iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.rss_black));
        DrawableCompat.setTint(iconView.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));
      }
      // Reply to your comment
      if (viewType == 2) {
        itemView.findViewById(R.id.click_view).setOnClickListener(new RecommendationClickListener(this, itemView, 3));
        iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.corner_down_right_black));
        DrawableCompat.setTint(iconView.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.link_blue));
        imageView.setOnClickListener(new DislikeNotificationClickListener(this, itemView, 3));
      }
      // Comment reply addressed to you
      if (viewType == 5) {
        itemView.findViewById(R.id.click_view).setOnClickListener(new EditZoneClickListener(this, itemView, 4));
        iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.btn_popup_message));
        DrawableCompat.setTint(iconView.getDrawable(), ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
        imageView.setOnClickListener(new ActionClickListener(this, itemView, 4));
      }

      // Like on your comment
      if (viewType == 1) {
        itemView.findViewById(R.id.click_view).setOnClickListener(new ProfileClickListener(this, itemView, 4));
        iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.heart_filled_black));
        DrawableCompat.setTint(iconView.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.like_color));
        imageView.setOnClickListener(new ProfileLikeClickListener(this, itemView, 5));
      }
      // Like on your content
      if (viewType == 4) {
        itemView.findViewById(R.id.click_view).setOnClickListener(new app.feed.listeners.NotificationClickListener(this, 2));
        iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.heart_filled_black));
        DrawableCompat.setTint(iconView.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.like_color));
        imageView.setOnClickListener(new MultiActionClickListener(this, itemView, 2));
      }
      // User followed your account
      if (viewType == 3) {
        itemView.findViewById(R.id.click_view).setOnClickListener(new FollowClickListener(this, itemView, 2));
        ((MainAppLauncher) itemView.getContext().getApplicationContext()).getAnalytics().trackScreen("Notification Thread");
        iconView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.btn_popup_plus_user));
        DrawableCompat.setTint(iconView.getDrawable(), ContextCompat.getColor(itemView.getContext(), R.color.transparent));
        imageView.setOnClickListener(new ProfileLikeClickListener(this, itemView, 5));
      }
    }

    public void bind(Notification notification, int type) {

      if (type == DEFAULT_TYPE) {
        titleView.setText(notification.getTitle());
        ImageLoader.loadUrlWithMask(
            notification.getImage(),
            R.drawable.placeholder_mask_80,
            R.drawable.img_placeholder,
            (ImageViewWithMask) imageView);
        imageView.setVisibility(View.VISIBLE);

        // The description is split on "-". For example, "Via Roma - 2 km" gives a description of
        // "Via Roma " and a distance of "2 km". With more dashes, only the first two pieces are
        // used.
        if (notification.getDescription().contains("-")) {
          try {
            String[] split = notification.getDescription().split("-");
            descriptionView.setText(split[0]);
            // If nothing follows the dash, split drops the trailing empty piece, so this index
            // throws. The exception is caught after the description has already been set.
            distanceView.setText(split[1].trim());
          } catch (Exception e) {
            // no distance part after the dash
          }
        } else {
          descriptionView.setText(notification.getDescription());
        }
      }


      // Every non-default type builds its title the same way: the sender's name in bold, then a
      // phrase in the roman font.
      if (type == 1 || type == 2 || type == 4 ||
          type == 3 || type == 5) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        final Context context = itemView.getContext();
        SpannableString sss2;

        SpannableString sourceNameSpannable = new SpannableString(notification.getSourceUserName());
        sourceNameSpannable.setSpan(new CustomTypefaceSpan(boldTypeface), 0, sourceNameSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        switch (type) {
          case 1:
            sss2 = new SpannableString(context.getString(R.string.user_comment_like));
            break;
          case 4:
            sss2 = new SpannableString(context.getString(R.string.user_content_like));
            break;
          case 3:
            sss2 = new SpannableString(context.getString(R.string.follow_your_account));
            break;
          case 2:
            sss2 = new SpannableString(context.getString(R.string.replyed_to_your_comment));
            break;
          case 5:
            sss2 = new SpannableString(context.getString(R.string.user_comment_reply_you));
            break;
          // This branch is never reached, because the enclosing condition allows only types 1 to
          // 5.
          default:
            sss2 = null;
        }

        spannableStringBuilder.append(sourceNameSpannable);
        spannableStringBuilder.append(" ");
        if (sss2 != null) {
          sss2.setSpan(new CustomTypefaceSpan(romanTypeface), 0, sss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          // Only the phrase is fixed at 14 sp. The name keeps the text view's own size.
          sss2.setSpan(new AbsoluteSizeSpan(spToPx(14, context)),0, sss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          spannableStringBuilder.append(sss2);
        }
        titleView.setText(spannableStringBuilder);

        // The image is loaded only when the item is flagged as having a picture and has a
        // non-empty URL. Otherwise the initials placeholder is shown.
        if (notification.isHasPicture() && (notification.getImage() != null) && !notification.getImage().isEmpty()) {
          ImageLoader.loadUrlWithMask(notification.getImage(), R.drawable.placeholder_mask_80, (ImageViewWithMask) imageView, new ImageLoader.ImageLoadListener() {
            @Override
            public void onSuccess() {
              imageView.setVisibility(View.VISIBLE);
              placeholderNameView.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
              String placeholderText = UserUtils.getAuthorPlaceholder(notification.getSourceUserName());
              placeholderNameView.setText(placeholderText);
              placeholderNameView.setVisibility(View.VISIBLE);
              imageView.setVisibility(View.GONE);
            }
          });
          // The image is shown straight away. The error callback may later swap it for the
          // placeholder. Both views are set explicitly on every bind because holders are recycled.
          imageView.setVisibility(View.VISIBLE);
          placeholderNameView.setVisibility(View.GONE);
        } else {
          String placeholderText = UserUtils.getAuthorPlaceholder(notification.getSourceUserName());
          placeholderNameView.setText(placeholderText);
          placeholderNameView.setVisibility(View.VISIBLE);
          imageView.setVisibility(View.GONE);
        }

      }
      // Types 1, 2 and 5 show the destination description, and type 4 shows the title. Types 3 and
      // 0 are left untouched here; type 0 was set above.
      if (type == 1) {
        descriptionView.setText(notification.getDestinationDescription());
      } else if (type == 2) {
        descriptionView.setText(notification.getDestinationDescription());
      } else if (type == 5) {
        descriptionView.setText(notification.getDestinationDescription());
      } else if (type != 3 && type != DEFAULT_TYPE) {
        descriptionView.setText(notification.getTitle());
      }
      // The date must not be null. Right single quotation marks in the relative time are replaced
      // with plain apostrophes.
      infoView.setText(
          DateUtils.getRelativeTimeSpanString(notification.getDate().getTime())
              .toString()
              .replaceAll("\u2019", "'"));

      if (!notification.isRead()) {
        // link_blue with its opaque alpha replaced by a light one
        String replace = String.format("#%08x", ContextCompat.getColor(itemView.getContext(), R.color.link_blue))
            .replace("#ff", "#14");
        try {
          backgroundView.setBackgroundColor(Color.parseColor(replace));
        } catch (IllegalArgumentException e) {
          // If parsing fails, the background falls back to transparent.
          backgroundView.setBackgroundColor(
                  ContextCompat.getColor(backgroundView.getContext(), android.R.color.transparent));
        }
      } else {
        // Read items are reset to transparent so a recycled holder does not keep an unread tint.
        backgroundView.setBackgroundColor(
                ContextCompat.getColor(backgroundView.getContext(), android.R.color.transparent));
      }
    }
  }
}
