/*
 * Builds the pages of an onboarding pager, one page per OnBoarding item, filling the title,
 * description and confirm text from the item at that position. Page 0 is built from one layout and
 * every later page from another. Page 0 also shows the item's skip text in its logo description.
 * Page 1 alone gets a skip link and an optional image. Each page view is added to the container
 * and returned as its own key, so isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package it.qualebex.qualebex.dataAdapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.ui.listeners.ConfirmClickListener;
import app.ui.listeners.OnBoardingClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.OnBoarding;
import it.qualebex.qualebex.ui.listener.OnBoardingEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;

public class OnBoardingAdapter extends PagerAdapter {

    //region Variables

    public final ArrayList<OnBoarding> items;

    /**
     * Not read anywhere in this class; it is exposed through the public field.
     */
    public final OnBoardingEventListener listener;

    //endregion

    //region Constructor

    public OnBoardingAdapter(ArrayList<OnBoarding> items, @NonNull OnBoardingEventListener listener) {
        this.items      = items;
        this.listener   = listener;
    }

    //endregion

    //region PagerAdapter

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, since that view is the page key.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 0 inflates view_onboarding and any other position inflates
        // view_notification_onboarding. With a null root, the XML root's layout params are not
        // resolved against the container.
        final View view = LayoutInflater.from(container.getContext()).inflate(position == 0 ? R.layout.view_onboarding : R.layout.view_notification_onboarding, null);

        // The pager expects instantiateItem to attach the page itself. The returned view is only a
        // key, so without this call the page would never show.
        container.addView(view);

        final QualeBexTextView onBoardingTitle      = view.findViewById(R.id.onboarding_title);
        final QualeBexTextView onBoardingDescr      = view.findViewById(R.id.onboarding_desc);
        final LinearLayout     onBoardingConfirmBtn = view.findViewById(R.id.onboarding_confirm_btn_container);

        onBoardingTitle.setText(items.get(position).getTitle());
        onBoardingDescr.setText(items.get(position).getDescription());

        // The listener gets the adapter and the position, which lets one listener class serve
        // every page.
        onBoardingConfirmBtn.setOnClickListener(new OnBoardingClickListener(this, position));

        final QualeBexTextView onBoardingConfirmBtnTxt = view.findViewById(R.id.onboarding_confirm_btn);

        onBoardingConfirmBtnTxt.setText(items.get(position).getConfirmBtnText());

        // On the first page the skip-button text of the item is shown as the logo description, not
        // as a button.
        if(position == 0){
            final QualeBexTextView onBoardingLogoDscr = view.findViewById(R.id.onboarding_logo_desc);

            onBoardingLogoDscr.setText(items.get(position).getSkipBtnText());
        }

        // Only page 1 gets the skip link and the image. Pages 2 and beyond show just the title,
        // description and confirm button.
        if(position == 1){
            final QualeBexTextView onBoardingSkip = view.findViewById(R.id.onboarding_skip);

            onBoardingSkip.setText(items.get(position).getSkipBtnText());
            onBoardingSkip.setOnClickListener(new ConfirmClickListener(this, position));

            final ImageView onBoardingImage = view.findViewById(R.id.onboarding_img);
            final Drawable  onBoardingDrawable = items.get(position).getImage();

            // With a null drawable the image keeps whatever visibility its layout sets, and no
            // drawable is set on it.
            if(onBoardingDrawable != null) {
                onBoardingImage.setVisibility(View.VISIBLE);
                onBoardingImage.setImageDrawable(onBoardingDrawable);
            }
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    //endregion
}
