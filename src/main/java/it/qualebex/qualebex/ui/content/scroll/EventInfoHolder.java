/*
 * Shows an event's details card in the content scroll list: rating, place with an optional map
 * preview, dates and hours, price, website and artist. bind reads an EventInfoItem, hides each
 * section or row whose data is empty, and stores the item in currentItem. onMapReady later reads
 * currentItem for the marker and the camera target. The map is requested only after bind has
 * stored an item with coordinates. openMaps builds a directions URI from the coordinates, the
 * street or the location name, and EventInfoItem crosses a Parcel by writing and reading its two
 * fields in the same order.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import maplisteners.MapClickListener;

import app.clicklisteners.DislikeNotificationClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.core.models.content.EventInfo;

import contentlisteners.OpenMapsClickListener;

public class EventInfoHolder extends ItemHolder implements OnMapReadyCallback {
    /**
     * View type id taken from newType() once, when the class is initialized.
     */
    public static final int EVENT_INFO_TYPE = newType();

    public final TextView locationText;
    public final TextView streetText;
    public final View placeLayout;

    public final RatingBar ratingBar;

    public final View whenLayout;
    public final TextView fromToText;
    public final TextView hoursText;

    public final View priceLayout;
    public final TextView priceText;

    public final View otherInfoLayout;
    public final View websiteLayout;
    public final TextView websiteText;
    public final View artistLayout;
    public final TextView artistText;

    public final LinkRedirectCtrl linkRedirectCtrl;

    /**
     * Item from the latest bind call; onMapReady reads its latLng, so it must be set before the
     * map is requested.
     */
    public EventInfoItem currentItem;

    /**
     * Inflates item_content_event_info through ItemHolder and looks up every section and text view
     * once, so bind only fills or hides them.
     */
    public EventInfoHolder(ViewGroup parent, LinkRedirectCtrl linkRedirectCtrl) {
        super(parent, R.layout.item_content_event_info);

        this.linkRedirectCtrl = linkRedirectCtrl;

        ratingBar = itemView.findViewById(R.id.rating_bar);

        placeLayout = itemView.findViewById(R.id.place_layout);
        locationText = itemView.findViewById(R.id.location_text);
        streetText = itemView.findViewById(R.id.street_text);

        whenLayout = itemView.findViewById(R.id.when_layout);
        fromToText = itemView.findViewById(R.id.from_to_text);
        hoursText = itemView.findViewById(R.id.hours_text);

        priceLayout = itemView.findViewById(R.id.price_layout);
        priceText = itemView.findViewById(R.id.price_text);

        otherInfoLayout = itemView.findViewById(R.id.other_info_layout);
        websiteLayout = itemView.findViewById(R.id.website_layout);
        websiteText = itemView.findViewById(R.id.website_text);
        artistLayout = itemView.findViewById(R.id.artist_layout);
        artistText = itemView.findViewById(R.id.artist_text);
    }

    public void bind(EventInfoItem item) {

        currentItem = item;

        EventInfo eventInfo = item.eventInfo;

        // The rating is scaled by five before display, e.g. a getRating() of 0.8 becomes 4.0 on
        // the bar.
        ratingBar.setRating((float) eventInfo.getRating() * 5);

        // The place section is dropped only when there are no coordinates and both location and
        // street are empty; any one of the three keeps it.
        if (item.latLng == null && eventInfo.getLocation().isEmpty() && eventInfo.getStreet().isEmpty()) {
            placeLayout.setVisibility(View.GONE);
        } else {
            setTextOrHide(eventInfo.getLocation(), locationText);
            setTextOrHide(eventInfo.getStreet(), streetText);

            // Without coordinates the map view is hidden; with them it is created with an empty
            // state bundle, asked for its GoogleMap with this holder as callback, and started.
            MapView mapView = itemView.findViewById(R.id.map_view);
            if (item.latLng != null) {
                mapView.onCreate(new Bundle());
                mapView.getMapAsync(this);
                mapView.onStart();
            } else {
                mapView.setVisibility(View.GONE);
            }

            // A tap anywhere in the place section goes to an OpenMapsClickListener built from this
            // holder, the item and the event info.
            placeLayout.setOnClickListener(new OpenMapsClickListener(this, item, eventInfo));
        }

        // The when section is hidden only when both dates and the hours are all empty.
        if (eventInfo.getDateFrom().isEmpty() && eventInfo.getDateTo().isEmpty() && eventInfo.getHours().isEmpty()) {
            whenLayout.setVisibility(View.GONE);
        } else {
            String dateString = "";
            // With both dates the row reads "<from> A <to> B", using localized words from
            // resources; with only one date that date is shown alone.
            if (!eventInfo.getDateFrom().isEmpty() && !eventInfo.getDateTo().isEmpty()) {
                dateString = itemView.getContext().getString(R.string.from) + " " +
                        eventInfo.getDateFrom() + " " + itemView.getContext().getString(R.string.to) + " " +
                        eventInfo.getDateTo();
            } else if (!eventInfo.getDateFrom().isEmpty()) {
                dateString = eventInfo.getDateFrom();
            } else if (!eventInfo.getDateTo().isEmpty()) {
                dateString = eventInfo.getDateTo();
            }
            // dateString stays empty only when both dates are empty but hours are not, and then
            // the date row is hidden while hours still show.
            setTextOrHide(dateString, fromToText);

            setTextOrHide(eventInfo.getHours(), hoursText);
        }

        if (eventInfo.getPrice().isEmpty()) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceText.setText(eventInfo.getPrice());
        }

        // The other-info block is hidden when website and artist are both empty; otherwise each of
        // the two rows is shown or hidden on its own.
        if (eventInfo.getArtist().isEmpty() && eventInfo.getWebSite().isEmpty()) {
            otherInfoLayout.setVisibility(View.GONE);
        } else {
            if (eventInfo.getWebSite().isEmpty()) {
                websiteLayout.setVisibility(View.GONE);
            } else {
                websiteText.setText(eventInfo.getWebSite());
                // Taps on the website row go to a DislikeNotificationClickListener built with this
                // holder, the event info and 1.
                websiteLayout.setOnClickListener(new DislikeNotificationClickListener(this, eventInfo, 1));
            }

            if (eventInfo.getArtist().isEmpty()) {
                artistLayout.setVisibility(View.GONE);
            } else {
                artistText.setText(eventInfo.getArtist());
            }
        }
    }

    /**
     * Hides the view when text is empty and otherwise sets the text, leaving its visibility as it
     * was.
     */
    public final void setTextOrHide(String text, TextView textView) {
        if (text.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    /**
     * Picks the destination in order: coordinates as "lat,lng" (latitude 45.5 and longitude 9.2
     * give "45.5,9.2"), else the street, else the location name.
     */
    public final void openMaps(LatLng latLng, EventInfo eventInfo) {
        String location;
        if (latLng != null) {
            location = latLng.latitude + "," + latLng.longitude;
        } else if (!eventInfo.getStreet().isEmpty()) {
            location = eventInfo.getStreet();
        } else {
            location = eventInfo.getLocation();
        }

        // When the chosen destination is empty, no activity is started.
        if (!location.isEmpty()) {
            // The destination goes into the daddr query parameter of a Google Maps URL, and
            // ACTION_VIEW lets the system pick an app that can open it.
            String strUri = "http://maps.google.com/maps?daddr=" + location;
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(strUri));
            itemView.getContext().startActivity(intent);
        }
    }

    @Override
    public void onMapReady(@Nullable GoogleMap googleMap) {
        // With a null map, a short toast shows the gps_dialog_alert text and the marker and camera
        // setup are skipped.
        if (googleMap == null) {
            Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.gps_dialog_alert), Toast.LENGTH_SHORT).show();
            return;
        }

        // The marker and the camera both use currentItem's coordinates, which are non-null because
        // the map is only requested for items that have them.
        MarkerOptions marker = new MarkerOptions().position(currentItem.latLng);
        googleMap.addMarker(marker);

        UiSettings uiSettings = googleMap.getUiSettings();
        // With every gesture off the map does not pan or zoom, and taps are handled by
        // MapClickListener instead.
        uiSettings.setAllGesturesEnabled(false);

        googleMap.setOnMapClickListener(new MapClickListener(this));
        // Centres at zoom 14 on the event coordinates; moveCamera applies the position at once,
        // without animation.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(currentItem.latLng).zoom(14).build();
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Scroll item holding an event's info and optional coordinates; a null latLng makes bind hide
     * the map.
     */
    public static class EventInfoItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public final EventInfo eventInfo;
        public final LatLng latLng;

        public static final Parcelable.Creator<EventInfoItem> CREATOR = new Parcelable.Creator<EventInfoItem>() {
            public EventInfoItem createFromParcel(Parcel in) {
                return new EventInfoItem(in);
            }

            public EventInfoItem[] newArray(int size) {
                return new EventInfoItem[size];
            }
        };

        public EventInfoItem(EventInfo eventInfo, LatLng latLng) {
            this.eventInfo = eventInfo;
            this.latLng = latLng;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: event info first, then
         * coordinates.
         */
        public EventInfoItem(Parcel in) {
            eventInfo = in.readParcelable(EventInfo.class.getClassLoader());
            latLng = in.readParcelable(LatLng.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(eventInfo, flags);
            dest.writeParcelable(latLng, flags);
        }

    }
}
