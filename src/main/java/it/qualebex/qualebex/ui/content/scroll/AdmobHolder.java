/*
 * Shows a native ad in a list row. The constructor inflates the ad layout and registers each asset
 * subview with the NativeAdView once. bind reads those views back through the view's getters,
 * fills them from the ad's assets and attaches the ad last. AdmobItem is the list entry that
 * carries the ad, and it can go through a Parcel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import it.qualebex.qualebex.R;

public class AdmobHolder extends ItemHolder {
    /**
     * Row view type for ad rows, taken from newType when the class loads.
     */
    public static final int ADMOB_TYPE = newType();
    public final NativeAdView adView;

    public AdmobHolder(final ViewGroup parent) {
        super(parent, R.layout.ad_unified);

        adView = itemView.findViewById(R.id.ad_view);

        // Registering the subviews lets the ad view know which view shows which asset; bind finds
        // them only through these getters.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    public void bind(AdmobItem item) {
        NativeAd adData = item.getUnifiedNativeAd();
        // Each getter returns what findViewById found, so a layout that lacks an id leaves that
        // asset view null and bind skips it.
        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(adData.getHeadline());
        }

        if (adView.getBodyView() != null) {
            ((TextView) adView.getBodyView()).setText(adData.getBody());
        }

        if (adView.getCallToActionView() != null) {
            ((Button) adView.getCallToActionView()).setText(adData.getCallToAction());
        }

        NativeAd.Image icon = adData.getIcon();
        if (adView.getIconView() != null) {
            // A missing optional asset is made INVISIBLE rather than GONE, so it keeps its space
            // and the row layout does not shift between ads.
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getPriceView() != null) {
            if (adData.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(adData.getPrice());
            }
        }

        if (adView.getStoreView() != null) {
            if (adData.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(adData.getStore());
            }
        }

        if (adView.getStarRatingView() != null) {
            if (adData.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(adData.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        }

        if (adView.getAdvertiserView() != null) {
            if (adData.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(adData.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }
        }

        // The ad is attached only after every asset view holds its content.
        adView.setNativeAd(adData);
    }

    /**
     * List entry that holds the NativeAd that bind displays.
     */
    public static class AdmobItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public static final Creator<AdmobItem> CREATOR = new Creator<AdmobItem>() {
            @Override
            public AdmobItem createFromParcel(Parcel in) {
                return new AdmobItem(in);
            }

            @Override
            public AdmobItem[] newArray(int size) {
                return new AdmobItem[size];
            }
        };
        public final NativeAd unifiedNativeAd;

        public AdmobItem(NativeAd ad) {
            super();
            unifiedNativeAd = ad;
        }

        public AdmobItem(Parcel in) {
            super();
            // Reads back one Parcelable using the NativeAdView class loader.
            unifiedNativeAd = in.readParcelable(NativeAdView.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public NativeAd getUnifiedNativeAd() {
            return unifiedNativeAd;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the ad's extras Bundle is written to the Parcel.
            dest.writeParcelable(unifiedNativeAd.getExtras(), flags);
        }
    }
}
