/*
 * Turns ContentDetails items into event cards. Each holder inflates the event layout and wires the
 * card's click view. On bind it fills the title, date range, place, type label, free badge, rating
 * and landscape image. The contents list and the like/dislike binding come from LikeItemsAdapter,
 * and bind runs that base binding first.
 */
package it.qualebex.qualebex.ui.filtered.events;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.ui.listeners.AddressCloseClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.likedislike.LikeItemsAdapter;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

public class EventsAdapter extends LikeItemsAdapter<EventsAdapter.EventHolder>
{
    /**
     * Kept so each EventHolder can pass the activity to the base holder constructor.
     */
    public CoreActivity activity;

    public EventsAdapter(CoreActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public EventsAdapter.EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EventHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull EventHolder holder, int position) {
        // contents is the list held by LikeItemsAdapter, so positions index into it.
        holder.bind(contents.get(position));
    }

    public class EventHolder extends LikeItemsAdapter.LikeItemHolder
    {
        public final TextView titleView;
        public final TextView dateView;
        public final TextView whereView;
        public final TextView typeView;
        public final View freeView;
        public final RatingBar ratingBar;
        public final View whereLayout;
        public final ImageView imageView;

        public EventHolder(ViewGroup parent)
        {
            // Inflated without attaching to parent, because RecyclerView attaches item views
            // itself.
            super(ViewHolderInflater.inflate(parent, R.layout.item_event, parent, false), EventsAdapter.this.activity);

            titleView   = itemView.findViewById(R.id.event_title);
            dateView    = itemView.findViewById(R.id.event_date);
            whereView   = itemView.findViewById(R.id.event_where);
            typeView    = itemView.findViewById(R.id.event_type);
            freeView    = itemView.findViewById(R.id.event_free);
            ratingBar   = itemView.findViewById(R.id.event_filter_rating);
            whereLayout = itemView.findViewById(R.id.event_where_layout);
            imageView   = itemView.findViewById(R.id.item_event_image);

            // Clicks are taken on the click_view child that the layout provides, not on the root
            // item view.
            itemView.findViewById(R.id.click_view).setOnClickListener(new AddressCloseClickListener(this,6));
        }

        public void bind(@NonNull ContentDetails contentDetails) {

            // Base binding goes first so the like state is in place before the event fields are
            // filled.
            super.bind(contentDetails);

            titleView.setText(contentDetails.getTitle());

            EventInfo eventInfo = contentDetails.getEventInfo();

            // DateTime Label
            String eventDateTimeText = "";

            // The label stays empty when there is no start date, and an end date alone is never
            // shown. With a start of "12/05" and an end of "14/05" the text is the localized "from
            // 12/05 to 14/05". With only the start date it stops after "from 12/05".
            if (eventInfo.getDateFrom() != null && !eventInfo.getDateFrom().isEmpty()) {

                eventDateTimeText += itemView.getContext().getString(R.string.from) + " " + eventInfo.getDateFrom();

                if (eventInfo.getDateTo() != null && !eventInfo.getDateTo().isEmpty()){
                    eventDateTimeText += " " + itemView.getContext().getString(R.string.to) + " " + eventInfo.getDateTo();
                }
            }

            dateView.setText(eventDateTimeText);

            String location = eventInfo.getLocation();

            // A null location sets empty text. The whole where row is hidden when the location is
            // null or empty.
            whereView.setText(location != null ? location : "");
            whereLayout.setVisibility(location != null && !location.isEmpty() ? View.VISIBLE : View.GONE);

            // Type Label
            String typologyText = eventInfo.getTypology();

            // The typology shows upper-cased and is hidden when missing, so a recycled holder
            // never keeps an old label.
            if (typologyText != null && !typologyText.isEmpty()){
                typeView.setText(typologyText.toUpperCase());
                typeView.setVisibility(View.VISIBLE);
            }
            else{
                typeView.setVisibility(View.GONE);
            }

            // Price Label
            String price = eventInfo.getPrice();
            // The free badge is the inverse of the price: it shows when the price is null or empty
            // and hides for any price text.
            freeView.setVisibility(price != null && !price.isEmpty() ? View.GONE : View.VISIBLE);

            // Rating
            ratingBar.setRating((float) eventInfo.getRating() * 5);

            // Cleared first so a recycled holder doesn't keep the previous event's picture while
            // loading, or at all when this event has no image.
            imageView.setImageDrawable(null);
            // Loads the mid-quality landscape variant only when the item has an image. Otherwise
            // the view stays empty.
            if (contentDetails.getImage() != null)
                ImageLoader.load(contentDetails.getImage().getLandscape(ContentImage.Quality.MID), imageView);
        }
    }
}
