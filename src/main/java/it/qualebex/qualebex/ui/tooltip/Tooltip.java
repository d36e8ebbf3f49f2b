/*
 * Shows a chain of full-screen tooltip dialogs, each highlighting one on-screen view, and records
 * progress in shared preferences. needToStart or getInstance builds a fragment whose arguments
 * carry the steps. onCreate takes the first step as current and keeps the rest, and onCreateView
 * places a highlight box and texts over that step's anchor. dismiss then saves the step and shows
 * a new Tooltip holding only the remaining steps. Preference prefixes split the work: DISCOVER_
 * gates a whole chain, TOOLTIP_ flags single steps, and the TOOLTIP_DATA_ prefixes hold JSON
 * completion records.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;


import app.ui.listeners.ContentClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Tooltip extends DialogFragment {
    /**
     * Last fragment built by getInstance; onDetach clears it only while it still refers to the
     * detaching fragment.
     */
    public static Tooltip instance;
    public ConstraintLayout rootLayout;
    public String tooltipKey;
    public TooltipStep currentStep;
    /**
     * Steps still to show after currentStep; an empty array means this dialog is the last of its
     * chain.
     */
    public TooltipStep[] remainingSteps;
    /**
     * Either injected by start(Tooltip, ...) before showing, or built from the context in onCreate
     * when still null.
     */
    public PreferencesCtrl preferences;
    public View targetView;

    /**
     * Stays true until dismiss on a chain's last step writes DISCOVER_<key>; a missing preference
     * counts as not yet discovered. markDone writes the TOOLTIP_ prefix, so it does not change
     * this result.
     */
    public static boolean needsDiscovery(PreferencesCtrl preferences, String tooltipKey) {
        String discoverKey = "DISCOVER_" + tooltipKey;
        return !preferences.getSharedPreferences().getBoolean(discoverKey, false);
    }

    /**
     * Stores the record from TooltipStep.toJson under TOOLTIP_DATA_SINGLE_<key>; apply() writes
     * asynchronously, unlike the commit() in markDone.
     */
    public static void saveSingleStepData(PreferencesCtrl preferences, String tooltipKey, TooltipStep step) {
        String discoverKey = "TOOLTIP_DATA_SINGLE_" + tooltipKey;
        preferences.getEditor().putString(discoverKey, TooltipStep.toJson(step)).apply();
    }

    /**
     * Same record, stored under TOOLTIP_DATA_STEP_<key>; dismiss writes it for the HOME_TOOLTIP
     * and DIALOG_TOOLTIP follow-ups.
     */
    public static void saveStepData(PreferencesCtrl preferences, String tooltipKey, TooltipStep step) {
        String discoverKey = "TOOLTIP_DATA_STEP_" + tooltipKey;
        preferences.getEditor().putString(discoverKey, TooltipStep.toJson(step)).apply();
    }

    /**
     * TOOLTIP_<key> = true is the flag onCreate checks to skip a step already seen. commit()
     * writes synchronously, so the flag is in place before the next fragment in the chain reads
     * it.
     */
    public static void markDone(PreferencesCtrl preferences, String tooltipKey) {
        String discoverKey = "TOOLTIP_" + tooltipKey;
        preferences.getEditor().putBoolean(discoverKey, true).commit();
    }

    /**
     * Reads back the record saved by saveSingleStepData. Returns null when nothing is stored or
     * the text is not valid JSON. Valid JSON without the nameValuePairs wrapper still yields a
     * TooltipData, with null fields.
     */
    public static TooltipStep.TooltipData getTooltipSessionData(PreferencesCtrl preferences, String tooltipKey) {
        String key = "TOOLTIP_DATA_SINGLE_" + tooltipKey;
        String jsonData = preferences.getSharedPreferences().getString(key, null);

        TooltipStep.TooltipData data = null;
        if (jsonData != null) {
            JSONObject json;
            try {
                json = new JSONObject(jsonData);
                data = new TooltipStep.TooltipData(json);
            } catch (JSONException e) { return null; }
        }

        return data;
    }

    /**
     * Counterpart of getTooltipSessionData for the TOOLTIP_DATA_STEP_ record written by
     * saveStepData.
     */
    public static TooltipStep.TooltipData getTooltipSessionStepData(PreferencesCtrl preferences, String tooltipKey) {
        String key = "TOOLTIP_DATA_STEP_" + tooltipKey;
        String jsonData = preferences.getSharedPreferences().getString(key, null);

        TooltipStep.TooltipData data = null;
        if (jsonData != null) {
            JSONObject json;
            try {
                json = new JSONObject(jsonData);
                data = new TooltipStep.TooltipData(json);
            } catch (JSONException e) { return null; }
        }

        return data;
    }

    /**
     * Advances the chain. With steps left, it flags the current step, saves its record, and shows
     * a fresh Tooltip built from the remaining steps under the same key, so each dialog shows
     * exactly one step. On the last step, it sets DISCOVER_<key> so needsDiscovery turns false for
     * this chain.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(remainingSteps.length == 0) {
            PreferencesCtrl preferencesCtrl = preferences;
            preferencesCtrl.getEditor().putBoolean("DISCOVER_" + this.tooltipKey, true).commit();
            String str = this.currentStep.id;
            // NOTIFICATION_ARCHIVE_TIP, the last step of the HOME_TIP chain, also completes
            // HOME_TOOLTIP; NOTIFICATION_TIP completes DIALOG_TOOLTIP. Any other last step returns
            // here with nothing further saved.
            if(str.equals("NOTIFICATION_ARCHIVE_TIP")) {
                preferencesCtrl = this.preferences;
                str = "HOME_TOOLTIP";
            } else if(str.equals("NOTIFICATION_TIP")) {
                preferencesCtrl = this.preferences;
                str = "DIALOG_TOOLTIP";
            } else {
                return;
            }
            FeatureDiscovery.setFeatureDone(preferencesCtrl, str, 0);
            saveStepData(preferences, str, currentStep);
        }else {
            markDone(preferences, currentStep.id);
            saveSingleStepData(preferences, currentStep.id, currentStep);
            // getInstance also points the static instance at the new fragment, which is why
            // onDetach compares before clearing it.
            getInstance(tooltipKey, remainingSteps).show(getParentFragmentManager(), getTag());
        }
    }

    /**
     * Steps and key come from the arguments rather than the fields, so the split into current and
     * remaining steps is redone after the fragment is recreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TooltipDialog);

        ArrayList<TooltipStep> rawSteps = null;
        if (getArguments() != null) {
            rawSteps = new ArrayList<>(getArguments().getParcelableArrayList("STEP"));
            tooltipKey = getArguments().getString("KEY");
        }

        // The first step is shown now, the others follow one by one on dismiss
        if (rawSteps != null && !rawSteps.isEmpty()) {
            currentStep = rawSteps.remove(0);
            remainingSteps = rawSteps.toArray(new TooltipStep[rawSteps.size()]);
        }

        if (preferences == null) {
            // A controller injected through start(Tooltip, ...) is kept; otherwise one is built
            // from the fragment's context.
            preferences = new PreferencesCtrl(getContext());
        }
        // A step whose TOOLTIP_<id> flag is already set is not recorded again. If more steps
        // follow, dismiss() moves straight on to the next tooltip in the chain.
        if (currentStep != null && currentStep.id != null &&
                preferences.getSharedPreferences().getBoolean("TOOLTIP_" + currentStep.id, false)) {
            if(remainingSteps != null && remainingSteps.length != 0) {
                dismiss();
            }
            return;
        }

        // First display of this step: flags TOOLTIP_<key> and stores the step's record under the
        // chain key; for HOME_TIP, the first step's id equals the key.
        markDone(preferences, tooltipKey);
        saveSingleStepData(preferences, tooltipKey, currentStep);
    }

    /**
     * Inflates the overlay, moves the target box onto the anchor's recorded bounds and fills the
     * texts from the current step. Without an activity, the vertical repositioning is skipped, but
     * the box and texts are still set.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tooltip, container, false);
        targetView = view.findViewById(R.id.target_view);
        rootLayout = view.findViewById(R.id.rootLayout);
        TooltipAnchor anchor = this.currentStep.anchor;
        if (anchor != null) {
            int anchorYPosition = anchor.y;
            if (getActivity() != null) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenHeight = size.y;
                Log.d("Tooltip", "screenHeight "+screenHeight+ " positiony "+anchorYPosition);
                // Anchor in the top third of the screen: place the tooltip below it
                if (anchorYPosition < screenHeight / 3) {
                    // Example: on a display 1920 px tall the threshold is 640, so an anchor at y =
                    // 200 moves view7 and the text container below the target box instead of above
                    // it.
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(rootLayout);
                    constraintSet.clear(R.id.view7, ConstraintSet.BOTTOM);
                    constraintSet.clear(R.id.container, ConstraintSet.BOTTOM);
                    constraintSet.connect(R.id.view7, ConstraintSet.TOP, targetView.getId(), ConstraintSet.BOTTOM);
                    constraintSet.connect(R.id.container, ConstraintSet.TOP, R.id.view7, ConstraintSet.BOTTOM);


                    // Applica i vincoli al layout
                    constraintSet.applyTo(rootLayout);
                }
            }
            // The target box copies the anchor's x and y as margins and its width and height as
            // size, all in pixels.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) targetView.getLayoutParams();

            // Anchors with viewId -1 get a box 15 dp taller, using the system density; at density
            // 3 that adds 45 px.
            if (currentStep.anchor.viewId == -1) {
                params.leftMargin = currentStep.anchor.x;
                params.topMargin = currentStep.anchor.y;
                params.width = currentStep.anchor.width;
                params.height = currentStep.anchor.height + (int) (15 * Resources.getSystem().getDisplayMetrics().density);
            } else {
                params.leftMargin = currentStep.anchor.x;
                params.topMargin = currentStep.anchor.y;
                params.width = currentStep.anchor.width;
                params.height = currentStep.anchor.height;
            }

            ((TextView) view.findViewById(R.id.tooltip_title)).setText(currentStep.title);

            ((TextView) view.findViewById(R.id.tooltip_subtitle)).setText(currentStep.info);

            ((TextView) view.findViewById(R.id.tooltip_description)).setText(currentStep.description);
        }

        view.setOnClickListener(new ContentClickListener(this, 8));
        return view;
    }

    /**
     * Disables home scrolling while the tooltip is attached; onDetach turns it back on. The tag
     * embeds the current time in milliseconds, so each shown tooltip gets its own tag.
     */
    public void start(MainActivity main) {
        main.setHomeScrollEnabled(false);
        this.show(main.getSupportFragmentManager(), "tooltip_" + new Date().getTime());
    }

    /**
     * Stores the controller on this fragment, then starts the tooltip passed in, which may be a
     * different instance.
     */
    public void start(Tooltip tooltip, PreferencesCtrl preferencesCtrl, MainActivity activity) {
        this.preferences = preferencesCtrl;
        tooltip.start(activity);
    }

    /**
     * Only builds the fragment; the caller must show it. The key goes both into the field and into
     * the arguments so onCreate can restore it. setCancelable(false) stops back presses and
     * outside taps from closing the dialog.
     */
    public static Tooltip getInstance(String tooltipKey, TooltipStep... steps) {
        Tooltip fragment = new Tooltip();
        instance = fragment;
        instance.tooltipKey = tooltipKey;
        instance.setCancelable(false);
        Bundle args = new Bundle();
        args.putParcelableArrayList("STEP", new ArrayList<>(Arrays.asList(steps)));
        args.putString("KEY", tooltipKey);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Picks the first chain still undiscovered. That is the four-step bottom-bar tour under
     * HOME_TIP, using tabs 0 to 3; otherwise the one-step bookmark tip under LIKE_TIP, when a
     * LikeViewCtrl is given; otherwise null.
     */
    public static Tooltip needToStart(MainActivity main, LikeViewCtrl likeViewCtrl, PreferencesCtrl preferences) {
        BottomBarHandler handler = main.getBottomBarHandler();

        if (Tooltip.needsDiscovery(preferences, "HOME_TIP")) {
            return Tooltip.getInstance("HOME_TIP",
                    new TooltipStep("HOME_TIP", handler.getTabView(0), R.string.home_tooltip_title, R.string.home_tooltip_desc, "1 / 4", "1"),
                    new TooltipStep("FEED_TIP", handler.getTabView(1), R.string.feed_tooltip_title, R.string.feed_tooltip_desc, "2 / 4", "1"),
                    new TooltipStep("CHANNEL_TIP", handler.getTabView(2), R.string.channel_tooltip_title, R.string.channel_tooltip_desc, "3 / 4", "1"),
                    new TooltipStep("NOTIFICATION_ARCHIVE_TIP", handler.getTabView(3), R.string.notification_archive, R.string.notification_archive_desc, "4 / 4", "1"));
        } else if (Tooltip.needsDiscovery(preferences, "LIKE_TIP") && likeViewCtrl != null) {
            return Tooltip.getInstance("LIKE_TIP",
                    new TooltipStep("LIKE_TIP", likeViewCtrl.getBookmarkView(), R.string.save_your_favourite_items, R.string.save_your_favourite_items_desc, "1 / 1", "1"));
        }
        return null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismissing an earlier step builds the next fragment before this one detaches, so
        // instance may already point at the newer one; clearing only on a match keeps that
        // reference.
        if(this == instance) {
            instance = null;
        }

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setHomeScrollEnabled(true);
        }
    }

}
