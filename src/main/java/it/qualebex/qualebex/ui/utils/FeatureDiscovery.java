/*
 * Decides whether to show the one-time home and block-page tooltips and the feed walkthrough.
 * Completed features are stored as tags in a string set in shared preferences. The static flags
 * stop a tooltip from starting twice in the same process. Each entry point casts the activity to
 * VolleyUi to build its preferences controller.
 */
package it.qualebex.qualebex.ui.utils;

import android.annotation.SuppressLint;
import android.view.View;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.FeedWalkthroughListener;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.tooltip.Tooltip;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashSet;
import java.util.Set;

public class FeatureDiscovery {
    public static final String HOME_TOOLTIP="HOME_TOOLTIP";
    public static final String FEATURES_PROPS_KEY = "FEATURES";
    public static final String DIALOG_TOOLTIP = "DIALOG_TOOLTIP";
    public static final String LAST_TIME_FEATURE_SHOWED = "last.app.starts.count";
    /**
     * Once set to true, nothing in this class sets these back to false.
     */
    public static boolean homeTooltipShown;
    public static  boolean blockTooltipShown;


    /**
     * Exits if AppInfo reports an updated app version or the dialog tooltip is already done.
     * Otherwise it starts the tooltip only when Tooltip.needToStart returns one and countAccess is
     * positive.
     */
    public static void onBlockPageSelected(int countAccess, LikeViewCtrl likeViewCtrl, MainActivity activity){
        PreferencesCtrl pref = new PreferencesCtrl((VolleyUi) activity);
        AppInfo info= new AppInfo(activity.getContext());

        if(info.isAppVersionUpdated()||isFeatureDone(pref,DIALOG_TOOLTIP))
            return;
        Tooltip  content = Tooltip.needToStart(activity, likeViewCtrl,pref);
        if(content != null && countAccess>0 && !blockTooltipShown && !isFeatureDone(pref, DIALOG_TOOLTIP) ) {
            blockTooltipShown = true;
            content.start(content, pref, activity );


        }
    }

    public static void onHomePageTooltip(LikeViewCtrl likeViewCtrl,final MainActivity activity) {
        AppInfo info= new AppInfo(activity);
        // Called before the early-return checks, so it runs on every call even when no tooltip is
        // shown.
        info.startsCount();
        PreferencesCtrl pref = new PreferencesCtrl((VolleyUi) activity);
        if(new AppInfo(activity.getContext()).isAppVersionUpdated()||isFeatureDone(pref,HOME_TOOLTIP))
            return;
        Tooltip content = Tooltip.needToStart(activity, likeViewCtrl, pref);

        if(content != null && !homeTooltipShown && !isFeatureDone(pref, HOME_TOOLTIP) ) {
            homeTooltipShown = true;
           content.start(content, pref, activity );

        }

    }
    public static void onFeedWalkThroughStep(MainActivity mainActivity, View drawerLayout, View  fabView) {
        PreferencesCtrl pref = new PreferencesCtrl((VolleyUi) mainActivity);
        // Defaults to false, so the walkthrough starts until this preference is stored as true.
        boolean isWalkThroughSkip = pref.getSharedPreferences().getBoolean("WALKTHROUGH_TOP_FEED",false);
        if(isWalkThroughSkip)
            return;
        WalkthroughDialog.fabWalkthroughDialogStart(mainActivity,  drawerLayout,pref ,
                new FeedWalkthroughListener(mainActivity,fabView , pref  ));
    }

    @SuppressLint("MutatingSharedPrefs")
    public static void setFeatureDone(PreferencesCtrl pref, String tag, int startsCount) {
        // Adds the tag to the stored set and writes it back along with startsCount; adding a tag
        // that is already present leaves the set unchanged.
        Set<String>set =pref.getSharedPreferences().getStringSet(FEATURES_PROPS_KEY,new HashSet<>());
        if(set == null)
            set = new HashSet<>();
        set.add(tag);
        pref.getEditor().putStringSet(FEATURES_PROPS_KEY, set).putInt(LAST_TIME_FEATURE_SHOWED,startsCount).apply();
    }
    public static boolean isFeatureDone(PreferencesCtrl pref, String tag) {
        // Reports false when no set has been stored yet.
        return pref.getSharedPreferences().getStringSet(FEATURES_PROPS_KEY,new HashSet<>()).contains(tag);

    }

}
