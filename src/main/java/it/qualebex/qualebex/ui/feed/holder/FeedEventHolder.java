/*
 * Shows the where, when and website rows of an event in the feed scroll list, and serves map and
 * directions requests for it. A FeedEventItem carries the EventInfo and an optional LatLng through
 * a Parcel. bind stores the item in eventItem and shows or hides each row with its divider,
 * depending on whether data is present. onMapReady reads eventItem, so it relies on bind having
 * run first. openDirections builds a directions Intent from the coordinates or the address text
 * and starts it from the item view's context.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.ui.listeners.ContentClickListener;

import app.clicklisteners.ChannelEventClickListener;

import listeners.EditUnfollowRefreshListener;
import app.feed.listeners.FeedEventClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeedEventHolder extends ItemHolder implements OnMapReadyCallback {

    /**
     * Type id taken from ItemHolder.newType() once, when the class loads, and used to match
     * FeedEventItem entries to this holder.
     */
    public static final int FEED_EVENT_TYPE = ItemHolder.newType();

    public final LinkRedirectCtrl linkRedirectCtrl;

    public final View whereContainer;
    public final QualeBexTextView whereText;
    public final View whenContainer;
    public final QualeBexTextView whenText;
    public final View labelContainer;
    public final QualeBexTextView labelText;
    public final View mapButton;
    public final View whereDivider;
    public final View whenDivider;
    public final View labelDivider;

    /**
     * Loaded once per holder and applied only to the date part of the when row.
     */
    public final Typeface typeface;
    /**
     * Dates are parsed and then formatted again with this same day/month/year pattern, so the
     * shown text is normalised; for example, a single-digit day gains a leading zero.
     */
    public final SimpleDateFormat dateFormat;

    /**
     * The last item passed to bind; onMapReady uses its location for the marker and camera.
     */
    public FeedEventItem eventItem;

    public static class FeedEventItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public final EventInfo eventInfo;
        public final LatLng location;

        public static final Creator<FeedEventItem> CREATOR = new Creator<FeedEventItem>() {
            @Override
            public FeedEventItem createFromParcel(Parcel in) {
                return new FeedEventItem(in);
            }

            @Override
            public FeedEventItem[] newArray(int size) {
                return new FeedEventItem[size];
            }
        };

        public FeedEventItem(EventInfo eventInfo, LatLng location) {
            this.eventInfo = eventInfo;
            this.location = location;
        }

        /**
         * Reads in the order writeToParcel writes: eventInfo first, then location.
         */
        public FeedEventItem(Parcel in) {
            eventInfo = in.readParcelable(EventInfo.class.getClassLoader());
            location = in.readParcelable(LatLng.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(eventInfo, flags);
            dest.writeParcelable(location, flags);
        }
    }

    public FeedEventHolder(ViewGroup parent, LinkRedirectCtrl linkRedirectCtrl) {
        super(parent, R.layout.item_feed_content_event);

        this.linkRedirectCtrl = linkRedirectCtrl;
        whereContainer = itemView.findViewById(R.id.feed_content_event_where_container);
        whereText = itemView.findViewById(R.id.feed_content_event_where);
        whenContainer = itemView.findViewById(R.id.feed_content_event_when_container);
        whenText = itemView.findViewById(R.id.feed_content_event_when);
        labelContainer = itemView.findViewById(R.id.feed_content_event_label_container);
        labelText = itemView.findViewById(R.id.feed_content_event_label);
        mapButton = itemView.findViewById(R.id.feed_content_event_map_btn);
        whereDivider = itemView.findViewById(R.id.feed_content_event_where_divider);
        whenDivider = itemView.findViewById(R.id.feed_content_event_when_divider);
        labelDivider = itemView.findViewById(R.id.feed_content_event_label_divider);

        typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Avenir-Heavy.otf");
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
    }

    public void bind(FeedEventItem item) {
        eventItem = item;

        EventInfo eventInfo = item.eventInfo;

        // The where row shows when coordinates, location text or street is present. The street
        // wins over the location for the text, so an event with only coordinates shows the empty
        // location string.
        if (item.location != null || !eventInfo.getLocation().isEmpty() || !eventInfo.getStreet().isEmpty()) {

            whereText.setText(!eventInfo.getStreet().isEmpty() ? eventInfo.getStreet() : eventInfo.getLocation());

            whereContainer.setVisibility(View.VISIBLE);
            whereDivider.setVisibility(View.VISIBLE);
            // Both click handlers get this holder; the map button also gets index 5.
            whereContainer.setOnClickListener(new FeedEventClickListener(this, item, eventInfo));
            mapButton.setOnClickListener(new ContentClickListener(this, 5));
        } else {
            whereContainer.setVisibility(View.GONE);
            whereDivider.setVisibility(View.GONE);
        }
        // getDateFrom, getDateTo and getHours are called with isEmpty directly, so they must not
        // return null here.
        if (!eventInfo.getDateFrom().isEmpty() || !eventInfo.getDateTo().isEmpty() || !eventInfo.getHours().isEmpty()) {

            SpannableStringBuilder whenLabel = new SpannableStringBuilder();

            try {
                String timeLabel = "";
                // With both dates, the label reads "<from> first <to> second", using the localized
                // from and to strings.
                if (!eventInfo.getDateFrom().isEmpty() && !eventInfo.getDateTo().isEmpty()) {
                    Date dateFrom = dateFormat.parse(eventInfo.getDateFrom());
                    Date dateTo = dateFormat.parse(eventInfo.getDateTo());
                    if (dateFrom != null && dateTo != null) {
                        timeLabel = String.format("%s %s %s %s", itemView.getContext().getString(R.string.from),
                                dateFormat.format(dateFrom), itemView.getContext().getString(R.string.to), dateFormat.format(dateTo));
                    }
                } else {
                    // With one date, it is shown alone, and dateFrom is checked first.
                    Date date = null;
                    if (!eventInfo.getDateFrom().isEmpty()) {
                        date = dateFormat.parse(eventInfo.getDateFrom());
                        if (date != null)
                            timeLabel = dateFormat.format(date);
                    } else if (!eventInfo.getDateTo().isEmpty()) {
                        date = dateFormat.parse(eventInfo.getDateTo());
                        if (date != null)
                            timeLabel = dateFormat.format(date);
                    }
                }
                // When only hours exist, timeLabel stays empty, so the row text begins with a
                // newline before the hours.
                if (!timeLabel.isEmpty()) {
                    SpannableString timeLabelSpannable = new SpannableString(timeLabel);
                    timeLabelSpannable.setSpan(new CustomTypefaceSpan(typeface), 0, timeLabelSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    whenLabel.append(timeLabelSpannable);
                }
                if (eventInfo.getHours() != null && !eventInfo.getHours().isEmpty()) {
                    whenLabel.append("\n").append(eventInfo.getHours());
                }

                whenText.setText(whenLabel);
                whenContainer.setVisibility(View.VISIBLE);
                whenDivider.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                whenContainer.setVisibility(View.GONE);
                whenDivider.setVisibility(View.GONE);
            }
        } else {
            whenContainer.setVisibility(View.GONE);
            whenDivider.setVisibility(View.GONE);
        }
        // The website text is shown as given and made clickable; an empty value hides the row and
        // its divider.
        if (!eventInfo.getWebSite().isEmpty()) {
            labelText.setText(eventInfo.getWebSite());

            labelText.setOnClickListener(new ChannelEventClickListener(this, eventInfo, 1));

            labelContainer.setVisibility(View.VISIBLE);
            labelDivider.setVisibility(View.VISIBLE);
        } else {
            labelContainer.setVisibility(View.GONE);
            labelDivider.setVisibility(View.GONE);
        }
    }

    // Opens map directions to the coordinates, or else to the street or location text
    public final void openDirections(LatLng location, EventInfo eventInfo) {
        // Coordinates become "lat,lng"; for example, 45.46 and 9.19 give "45.46,9.19". Street or
        // location text is used as given, and if it is empty no activity is started.
        String url = "";

        if (location != null) {
            url = location.latitude + "," + location.longitude;
        } else if (!eventInfo.getStreet().isEmpty()) {
            url = eventInfo.getStreet();
        } else {
            url = eventInfo.getLocation();
        }

        if (!url.isEmpty()) {
            // The destination goes into the daddr query parameter; Uri.parse does not encode it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + url));
            itemView.getContext().startActivity(intent);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Marker and camera both centre on eventItem.location, with the camera at zoom 14.
        MarkerOptions opts = new MarkerOptions().position(eventItem.location);
        map.addMarker(opts);
        UiSettings settings = map.getUiSettings();
        // With every gesture off the map cannot be panned or zoomed, and a tap goes to the map
        // click listener set next.
        settings.setAllGesturesEnabled(false);
        map.setOnMapClickListener(new EditUnfollowRefreshListener(this));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(eventItem.location).zoom(14).build();
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

}
