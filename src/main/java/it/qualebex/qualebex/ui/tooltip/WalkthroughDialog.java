/*
 * Shows a single-step walkthrough overlay for the feed, in one of two layouts chosen by the id of
 * the anchored view. Each start helper flags its step as done and saves the step's JSON record
 * before getInstance builds, shows and returns the dialog. The dismiss callback sits in a static
 * field shared by all instances. Home scrolling stays disabled from getInstance until onDetach.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;


import app.ui.listeners.AddressCloseClickListener;
import app.ui.listeners.ConfirmClickListener3;
import app.ui.listeners.ToolbarSkipClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class WalkthroughDialog extends DialogFragment {

    public static final String WALKTHROUGH_PROPS_KEY = "WALKTHROUGH";
    public static final String WALKTHROUGH_DATA_STEP_KEY = "WALKTHROUGH_DATA_STEP";
    /**
     * Bundle key for the step list; getInstance and onCreate must use this same value.
     */
    public static final String WALKTHROUGH_STEP = "WALKTHROUGH_STEEP";
    public static final String TOP_FEED = "TOP_FEED";
    public static final String BOTTOM_FEED = "BOTTOM_FEED";
    /**
     * Replaced by each getInstance call, so only the latest callback is held.
     */
    public static WalkthroughDialogEvent event;

    public TooltipStep step;

    /**
     * Saves the step's JSON record under WALKTHROUGH_DATA_STEP_<key>, for example
     * WALKTHROUGH_DATA_STEP_TOP_FEED.
     */
    public static void saveWalkthroughStep(PreferencesCtrl preferences, String tooltipKey, TooltipStep step) {
        String key = WALKTHROUGH_DATA_STEP_KEY + "_" + tooltipKey;
        preferences.getEditor().putString(key, TooltipStep.toJson(step)).apply();
    }

    /**
     * Sets WALKTHROUGH_<key>, for example WALKTHROUGH_TOP_FEED, synchronously through commit().
     */
    public static void markWalkthroughDone(PreferencesCtrl preferences, String key) {
        key = WALKTHROUGH_PROPS_KEY + "_" + key;
        preferences.getEditor().putBoolean(key, true).commit();
    }

    /**
     * Unlike Tooltip.getInstance, this also shows the dialog and turns off home scrolling. The
     * time-based tag gives each shown dialog its own tag.
     */
    public static WalkthroughDialog getInstance(MainActivity main, WalkthroughDialogEvent dialogEvent, TooltipStep... steps) {
        WalkthroughDialog fragment = new WalkthroughDialog();
        fragment.setCancelable(false);
        WalkthroughDialog.event = dialogEvent;
        Bundle args = new Bundle();
        args.putParcelableArrayList(WALKTHROUGH_STEP, new ArrayList<>(Arrays.asList(steps)));
        fragment.setArguments(args);
        main.setHomeScrollEnabled(false);
        fragment.show(main.getSupportFragmentManager(), "walkthrough_" + new Date().getTime());
        return fragment;
    }

    /**
     * Truncates toward zero: 6 dp at density 2.75 gives 16.5, returned as 16.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Flags the step as done before the dialog appears, so the flag is set whether or not the
     * dialog is later dismissed. This is the first of the two steps, under TOP_FEED with the
     * counter 1 / 2.
     */
    public static void fabWalkthroughDialogStart(MainActivity main, View topView, PreferencesCtrl preferences, WalkthroughDialogEvent dialogEvent) {
        markWalkthroughDone(preferences, TOP_FEED);
        TooltipStep step = new TooltipStep(TOP_FEED, topView, R.string.walkthrough_feed_title,
                R.string.walkthrough_feed_description, "1 / 2", "1");
        saveWalkthroughStep(preferences, TOP_FEED, step);
        WalkthroughDialog.getInstance(main, dialogEvent, step);
    }

    /**
     * Second walkthrough step, flagged and stored under BOTTOM_FEED with the counter 2 / 2.
     */
    public static void topWalkthroughDialogStart(MainActivity main, View feedActionBarView, PreferencesCtrl preferences, WalkthroughDialogEvent dialogEvent) {
        markWalkthroughDone(preferences, BOTTOM_FEED);
        TooltipStep topStep = new TooltipStep(BOTTOM_FEED, feedActionBarView, R.string.walkthrough_top_title,
                R.string.walkthrough_top_description, "2 / 2", "1");
        saveWalkthroughStep(preferences, BOTTOM_FEED, topStep);
        WalkthroughDialog.getInstance(main, dialogEvent, topStep);
    }

    public interface WalkthroughDialogEvent {
        void onDismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TooltipDialog);
        ArrayList<TooltipStep> rawData = null;
        if (getArguments() != null) {
            rawData = new ArrayList<>(getArguments().getParcelableArrayList(WALKTHROUGH_STEP));
        }

        // Only the first step passed in the arguments is shown
        if (rawData != null && !rawData.isEmpty()) {
            step = rawData.remove(0);
        }
    }

    /**
     * Chooses the layout by the anchor's view id: feed_toolbar_desc selects the top walkthrough
     * and toolbar_fab_btn the feed walkthrough. Any other id leaves view null, so the dialog gets
     * no content view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        if (step.anchor.viewId == R.id.feed_toolbar_desc) {
            view = inflater.inflate(R.layout.dialog_top_walkthrough, container, false);
            ((TextView) view.findViewById(R.id.walkthrough_title)).setText(step.title);
            ((TextView) view.findViewById(R.id.walkthrough_description)).setText(step.description);
            ((TextView) view.findViewById(R.id.walkthrough_info)).setText(step.info);
            view.setOnClickListener(new ConfirmClickListener3(this, 10));

            View anchor = view.findViewById(R.id.walkthrough_target);
            View actionBar = view.findViewById(R.id.anchor);

            // Measures the real anchor view without size limits, so getMeasuredWidth gives its
            // natural width.
            step.anchor.view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            ConstraintLayout.LayoutParams anchorLp = (ConstraintLayout.LayoutParams) anchor.getLayoutParams();

            // Places the target back from the anchor's right end by 10 dp per character of the
            // edit label. Example at density 2 with an 8-character label and a 600 px width: 600 -
            // 160 = 440, plus 12 px gives a left margin of 452.
            int leftPosition = step.anchor.view.getMeasuredWidth() - dpToPx(view.getContext().getString(R.string.edit).length() * 10);

            anchorLp.leftMargin = leftPosition + dpToPx(6);

            ConstraintLayout.LayoutParams actionBarLP = (ConstraintLayout.LayoutParams) actionBar.getLayoutParams();
            // The action bar sits after the target by dpToPx(dpToPx(length) + length); with the
            // same numbers, dpToPx(16 + 8) = 48, giving a margin of 500 px.
            actionBarLP.leftMargin = anchorLp.leftMargin + dpToPx(dpToPx(view.getContext().getString(R.string.edit).length()) + view.getContext().getString(R.string.edit).length());


        }

        if (step.anchor.viewId == R.id.toolbar_fab_btn) {
            view = inflater.inflate(R.layout.dialog_feed_walkthrough, container, false);
            ((TextView) view.findViewById(R.id.walkthrough_title)).setText(step.title);
            ((TextView) view.findViewById(R.id.walkthrough_description)).setText(step.description);
            ((TextView) view.findViewById(R.id.walkthrough_info)).setText(step.info);
            view.findViewById(R.id.toolbar_fab_btn).setOnClickListener(new AddressCloseClickListener(this, 9));
            view.setOnClickListener(new ToolbarSkipClickListener(this, 6));
        }

        return view;
    }

    /**
     * Turns home scrolling back on, undoing getInstance; this happens only when the host activity
     * is a MainActivity.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setHomeScrollEnabled(true);
        }
    }


}
