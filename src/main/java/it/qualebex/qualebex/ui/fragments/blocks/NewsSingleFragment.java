/*
 * Fills a single-news block layout from the first news item of a Block: its title, a tinted
 * category label, the HTML description, the image, the relative date with comment count, and, for
 * event items, dates, rating, place and a free-entry badge. bind() looks up every view on each
 * call and keeps some of them in public fields, which resetLayouts() and the image layout listener
 * then work with. Because of that, bind() must run before resetLayouts(), and onCreate() must run
 * before bind(), since it creates the date format that bind() uses to parse and format event
 * dates.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.callbacks.ObjectListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.listeners2.ImageLayoutChangeListener;

public class NewsSingleFragment extends BlockFragment {

    /**
     * Used by resetLayouts() as the body's weight (0) and, plus one, as the image layout's weight
     * (1).
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Like the other view fields below, this is assigned in bind() and read by resetLayouts(), so
     * it is null until bind() has found the view.
     */
    public View imageContainer;
    public ConstraintLayout imageLayout;
    public AppCompatImageView image;
    public SimpleDateFormat dateFormat;
    public QualeBexTextView body;
    public View infoContainer;
    public String previousValue;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_single;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Day/month/year pattern in the Italian locale, shared by every parse and format call for
        // event dates.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
    }

    @Override
    public void bind(Block block) {
        previousValue = null;
        // Without an inflated view there is nothing to look up, so the whole bind is skipped.
        if (getView() == null) return;

        image = getView().findViewById(R.id.block_single_image);
        TextView title = getView().findViewById(R.id.block_single_title);
        TextView category = getView().findViewById(R.id.block_single_category);
        final TextView info = getView().findViewById(R.id.block_single_info);
        body = getView().findViewById(R.id.block_single_body);
        infoContainer = getView().findViewById(R.id.info_container);
        imageContainer = getView().findViewById(R.id.image_percent_container);
        imageLayout = getView().findViewById(R.id.image_percent_layout);
        ConstraintLayout eventContainer = getView().findViewById(R.id.block_single_event_container);
        RatingBar rating = getView().findViewById(R.id.block_single_rating_bar);
        QualeBexTextView eventDate = getView().findViewById(R.id.block_single_event_date);
        AppCompatImageView dateIcon = getView().findViewById(R.id.block_single_date_icon);

        AppCompatImageView positionIcon = getView().findViewById(R.id.block_single_position_icon);
        QualeBexTextView eventPosition = getView().findViewById(R.id.block_event_position);
        View containerFree = getView().findViewById(R.id.block_free_event_container);


        // With no items, the views are found and stored in the fields but none are filled.
        if (block.getNewsItems().size() == 0) {
            return;
        }

        // Only the first item is shown, even when the block holds more.
        final BlockItemNews singleItem = block.getNewsItems().get(0);

        if (singleItem.getTitle() != null) {
            title.setText(singleItem.getTitle());
        }

        if (singleItem.getCategory() != null) {
            if (singleItem.isPremium()) {
                // mutate() gives this view its own copy of the background state, so the tint does
                // not spread to other views that share the same drawable; premium items get a
                // different colour from the primary one.
                DrawableCompat.setTint(category.getBackground().mutate(), ContextCompat.getColor(getView().getContext(), R.color.dossier_ui_03));
            } else {
                DrawableCompat.setTint(category.getBackground().mutate(), ContextCompat.getColor(getView().getContext(), R.color.colorPrimary));
            }
            category.setText(singleItem.getCategory());
        }

        // Null and empty descriptions both take the else branch; the crop callback does nothing.
        if (singleItem.getDescription() != null && !singleItem.getDescription().isEmpty()) {
            body.setCroppedText(Html.fromHtml(singleItem.getDescription()), new QualeBexTextView.OnCroppedListener() {
                @Override
                public void onCrop(boolean isCropped, CharSequence text) {
                    // No layout change needed once the text is cropped
                }
            });
            body.setVisibility(View.VISIBLE);
        } else {
            body.setVisibility(View.GONE);
            // With no body text, the body shrinks to its content and the image layout gets weight
            // 1 so it fills the space left over.
            resetLayouts();
        }

        if (block.isToday() && getContext() != null) {
            // This runs after the tint above and replaces the tinted background, so today blocks
            // show this drawable as it is.
            category.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.feature_today_radius));
        }

        final ContentImage contentImage = singleItem.getImage();
        if (contentImage != null) {
            // The listener receives this fragment and the image; addOnLayoutChangeListener keeps
            // every listener it is given, so each bind adds one more.
            image.addOnLayoutChangeListener(new ImageLayoutChangeListener(this, contentImage));
        }

        if (getView() != null) {
            bindClick(getView(), singleItem);
        }

        // The model name is compared without regard to case; items that are not events, or have no
        // event info, go to the else branch and hide the date views.
        if (singleItem.getModel().equalsIgnoreCase("event") && singleItem.getEventInfo() != null) {
            EventInfo eventInfo = singleItem.getEventInfo();
            // When both dates are null, this whole section is skipped and the event views keep
            // their current visibility.
            if (eventInfo.getDateFrom() != null || eventInfo.getDateTo() != null) {
                eventContainer.setVisibility(View.VISIBLE);
                dateIcon.setVisibility(View.VISIBLE);
                eventDate.setVisibility(View.VISIBLE);
                // The stored rating is multiplied by five for the bar, so a value of 0.6 fills 3.0
                // stars.
                rating.setRating((float) eventInfo.getRating() * 5);
                rating.setVisibility(View.VISIBLE);

                try {
                    String date = null;
                    // Two non-empty dates produce a range built from the "from" and "to" strings;
                    // otherwise only the one non-empty date is shown, and with both empty the text
                    // is left unchanged.
                    if (!eventInfo.getDateFrom().isEmpty() && !eventInfo.getDateTo().isEmpty()
                    ) {
                        // Each date is parsed and then formatted again, so the text shown always
                        // follows the pattern. SimpleDateFormat is lenient by default, so an
                        // out-of-range day rolls over instead of failing, and only text that
                        // cannot be read as a date throws.
                        Date from = dateFormat.parse(eventInfo.getDateFrom());
                        Date to = dateFormat.parse(eventInfo.getDateTo());
                        if (from != null && to != null) {
                            date = String.format("%s %s %s %s", getView().getContext().getString(R.string.from), dateFormat.format(from), getView().getContext().getString(R.string.to), dateFormat.format(to));
                            if (!date.isEmpty()) {
                                eventDate.setText(date);
                            }
                        }
                    } else if (!eventInfo.getDateFrom().isEmpty()) {
                        Date from = dateFormat.parse(eventInfo.getDateFrom());
                        if (from != null) {
                            date = dateFormat.format(from);
                            if (!date.isEmpty()) {
                                eventDate.setText(date);
                            }
                        }
                    } else if (!eventInfo.getDateTo().isEmpty()) {
                        Date to = dateFormat.parse(eventInfo.getDateTo());
                        if (to != null) {
                            date = dateFormat.format(to);
                            if (!date.isEmpty()) {
                                eventDate.setText(date);
                            }
                        }
                    }

                } catch (ParseException e) {
                    // A parse failure hides only the date views; the code after the catch still
                    // sets the position and free-entry rows.
                    eventContainer.setVisibility(View.GONE);
                    dateIcon.setVisibility(View.GONE);
                    eventDate.setVisibility(View.GONE);
                }

                // The position row is hidden only when both location and street are null or empty;
                // when it is shown, its text is the street.
                if ((eventInfo.getLocation() == null || eventInfo.getLocation().isEmpty())
                        && (eventInfo.getStreet() == null || eventInfo.getStreet().isEmpty()) ) {
                    positionIcon.setVisibility(View.GONE);
                    eventPosition.setVisibility(View.GONE);
                } else {
                    positionIcon.setVisibility(View.VISIBLE);
                    eventPosition.setVisibility(View.VISIBLE);
                    eventPosition.setText(eventInfo.getStreet());
                }

                // Only the value "si", compared without regard to case, shows the free badge;
                // null, empty or any other value hides it.
                if (eventInfo.getFree() != null && !eventInfo.getFree().isEmpty() && eventInfo.getFree().equalsIgnoreCase("si")) {
                    containerFree.setVisibility(View.VISIBLE);
                } else {
                    containerFree.setVisibility(View.GONE);

                }
            }
        } else {
            eventContainer.setVisibility(View.GONE);
            dateIcon.setVisibility(View.GONE);
            eventDate.setVisibility(View.GONE);
        }

        String itemDate = DateUtils.getRelativeTimeSpanString(singleItem.getDate());
        int commentsCount = singleItem.getCommentsCount();
        String commentsString = "";
        if (commentsCount != 0) {
            commentsString = commentsCount + " " + getString(R.string.comments).toLowerCase();
        }
        // Three spaces separate the date from the comment count, and trim() removes them when
        // there are no comments. For example, 4 comments gives the relative date, three spaces,
        // then "4 " and the lowercased comments string.
        String finalString = String.format("%s   %s", itemDate, commentsString);
        info.setText(finalString.trim());
        bindLike(getView(), singleItem, false, false);
    }

    /**
     * Resets the body, the info area and the image to their base sizes so the image layout takes
     * the space left over. The casts require the body, info container and image layout to sit in
     * LinearLayouts and the image container in a ConstraintLayout.
     */
    public final void resetLayouts() {
        LinearLayout.LayoutParams bodyLayoutParams = (LinearLayout.LayoutParams) body.getLayoutParams();
        bodyLayoutParams.weight = DEFAULT_VALUE;
        bodyLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        body .setLayoutParams(bodyLayoutParams);

        LinearLayout.LayoutParams bottomSheetLayoutParams = (LinearLayout.LayoutParams) infoContainer.getLayoutParams();
        bottomSheetLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        infoContainer.setLayoutParams(bottomSheetLayoutParams);

        ConstraintLayout.LayoutParams imageContainerLayoutParams = (ConstraintLayout.LayoutParams) imageContainer.getLayoutParams();
        // MATCH_PARENT is a constant of the shared ViewGroup.LayoutParams base class, so using it
        // through LinearLayout on constraint parameters gives the same value.
        imageContainerLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        imageContainerLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        imageContainer.setLayoutParams(imageContainerLayoutParams);

        LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        imageLayoutParams.weight = DEFAULT_VALUE + 1;
        imageLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        imageLayout.setLayoutParams(imageLayoutParams);
    }
}
