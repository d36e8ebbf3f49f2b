/*
 * Builds a five-tab bottom bar in a TabLayout, sends taps to a listener and handles an
 * unread-notification badge, a light/dark swap and a progress strip. Tabs are created in
 * icon-array order, so the index constants are tab positions. setSelectedIndex and the tab
 * listener share ignoreNextSelect to keep programmatic selections from the listener. setTheme and
 * updateTabIcons share currentTheme to swap icon sets and cross-fade backgrounds. progress uses -2
 * for idle, 0 to 100 for showing, and 101 or -1 for finished.
 */
package it.qualebex.qualebex.ui.utils;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import bottombar.NotificationIconColorCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.network.CoreController;

public class BottomBarHandler {


    /**
     * Light icon selectors in tab order. The index constants and darkTabIcons rely on this same
     * order.
     */
    public static final int[] tabIcons = {
            R.drawable.tab_selector_home,
            R.drawable.tab_selector_feed,
            R.drawable.tab_selector_channels,
            R.drawable.tab_selector_notification,
            R.drawable.tab_selector_user,
    };

    public static final int[] darkTabIcons = {
            R.drawable.tab_selector_home_dark,
            R.drawable.tab_selector_feed_dark,
            R.drawable.tab_selector_channels_dark,
            R.drawable.tab_selector_notification_dark,
            R.drawable.tab_selector_user_dark,
    };

    public static final int HOME_INDEX = 0;
    public static final int FEED_INDEX = 1;
    public static final int CHANNEL_INDEX = 2;
    public static final int NOTIFICATIONS_INDEX = 3;
    public static final int PROFILE_INDEX = 4;

    public interface OnBottomBarSelectListener {
        void onNewsClick();

        void onNewsReClick();

        void onFeedClick();

        void onFeedReClick();

        void onChannelClick();

        void onNotificationsClick();

        void onProfileClick();
    }

    /**
     * Read on every tap, so assigning a new listener redirects later callbacks.
     */
    public OnBottomBarSelectListener listener;

    public final TabLayout tabLayout;

    public final BottomNavigationView bottomNavigationView;

    public final View progressBar;

    public final View progressContainer;

    /**
     * Updated by the selection callback; starts as the first tab.
     */
    public TabLayout.Tab selectedTab;

    /**
     * When set, the next selected or reselected event clears it instead of notifying the listener.
     */
    public boolean ignoreNextSelect;

    /**
     * 1 means dark icons with backgrounds transitioned forward, 2 means light icons with
     * backgrounds reversed. It starts at 2, so setTheme(2) does nothing until another theme has
     * been applied.
     */
    public int currentTheme = 2;

    /**
     * -2 idle, 0 to 100 drawn by onStart, 101 or -1 finished and hidden by hideProgress.
     */
    public double progress = -2;

    public BottomBarHandler(NotificationsCtrl notificationsCtrl, BottomNavigationView bottomNavigationView, @NonNull final View rootView, @NonNull final OnBottomBarSelectListener listener) {
        this.listener = listener;
        tabLayout = rootView.findViewById(R.id.bottom_tab_layout);
        this.bottomNavigationView = bottomNavigationView;

        progressContainer = rootView.findViewById(R.id.bottom_progress_container);
        progressBar = rootView.findViewById(R.id.bottom_progress_view);

        String[] tabTitles = new String[]{
                "Home",
                "Feed",
                "Canali",
                "Notifiche",
                "Profilo"
        };

        // A tab is added only when its custom layout inflates, each with the next icon from
        // tabIcons.
        for (int icon : tabIcons) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(R.layout.bottom_custom_tab);
            View customTab = tab.getCustomView();
            if (customTab != null) {
                ((ImageView) customTab.findViewById(R.id.custom_tab_icon)).setImageResource(icon);
                tabLayout.addTab(tab);
            }
        }

        // Titles are matched to tabs by position in the same order as the icons.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                tab.setText(tabTitles[i]);
            }
            if (i != HOME_INDEX) {
                TabLayout.Tab tab1 = tabLayout.getTabAt(i);
            }
        }
        selectedTab = tabLayout.getTabAt(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Only home and feed report reselection to the listener; other tabs ignore it.
            @Override
            public final void onTabReselected(@NonNull final TabLayout.Tab tab) {
                if (ignoreNextSelect) {
                    ignoreNextSelect = false;
                } else {
                    int position = tab.getPosition();
                    if (position == HOME_INDEX) {
                        BottomBarHandler.this.listener.onNewsReClick();
                    }
                    if (position == FEED_INDEX) {
                        BottomBarHandler.this.listener.onFeedReClick();
                    }
                }
            }

            @Override
            public final void onTabSelected(@NonNull final TabLayout.Tab tab) {
                // Any selection, user or programmatic, returns the bar to the light state unless
                // night mode is forced.
                setTheme(2);
                TabLayout.Tab previousTab = selectedTab;
                selectedTab = tab;

                // Opening notifications hides the badge animation and restores the plain icon,
                // even when the listener call below is suppressed.
                if (tab.getPosition() == NOTIFICATIONS_INDEX) {
                    final TabLayout.Tab current = selectedTab;
                    if (current != null && current.getCustomView() != null) {
                        current.getCustomView().findViewById(R.id.animation_container).setVisibility(View.GONE);
                        current.getCustomView().findViewById(R.id.custom_tab_icon).setVisibility(View.VISIBLE);
                        ((ImageView) current.getCustomView().findViewById(R.id.custom_tab_icon)).setImageResource(tabIcons[NOTIFICATIONS_INDEX]);
                    }
                }
                // A selection made through setSelectedIndex with b false is consumed here without
                // calling the listener.
                if (ignoreNextSelect) {
                    ignoreNextSelect = false;
                } else {
                    int position = tab.getPosition();
                    switch (position) {
                        case HOME_INDEX:
                            BottomBarHandler.this.listener.onNewsClick();
                            break;
                        case FEED_INDEX:
                            BottomBarHandler.this.listener.onFeedClick();
                            break;
                        case CHANNEL_INDEX:
                            BottomBarHandler.this.listener.onChannelClick();
                            break;
                        case NOTIFICATIONS_INDEX:
                            BottomBarHandler.this.listener.onNotificationsClick();
                            break;
                        case PROFILE_INDEX:
                            BottomBarHandler.this.listener.onProfileClick();
                            break;
                    }
                }
            }

            @Override
            public final void onTabUnselected(@NonNull final TabLayout.Tab tab) {
            }
        });

        // The result is cast to Integer. A positive count fills the badge text and shows the
        // animation container in place of the icon; errors leave the tab as it is.
        notificationsCtrl.haveUnreadNotifications(new CoreController.ParsedResponse() {
            @Override
            public final void onSuccess(Object result) {
                Integer count = (Integer) result;
                if (count > 0) {
                    TabLayout.Tab tab = tabLayout.getTabAt(NOTIFICATIONS_INDEX);
                    if (tab != null) {
                        View customTab = tab.getCustomView();
                        if (customTab != null) {
                            ((AppCompatTextView) customTab.findViewById(R.id.notifications_count)).setText(String.valueOf(count));
                        }
                        tab.getCustomView().findViewById(R.id.animation_container).setVisibility(View.VISIBLE);
                        tab.getCustomView().findViewById(R.id.custom_tab_icon).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public final void onError(String s) {

            }
        });
    }

    /**
     * b true uses the dark array and false the light one. The bound of 5 matches both arrays'
     * length.
     */
    public final void updateTabIcons(boolean b) {
        int[] array = b ? darkTabIcons : tabIcons;

        for (int i = 0; i < 5; i++) {
            if (i == 3) {
                // the notifications tab shows a Lottie animation, tinted through a color filter callback
                final TabLayout.Tab tab = this.tabLayout.getTabAt(i);

                if (tab != null && tab.getCustomView() != null) {
                    LottieAnimationView lottieAnimationView = tab.getCustomView().findViewById(R.id.animation_view);
                    lottieAnimationView.invalidate();

                    // The "**" key path matches every layer, so the callback covers the whole
                    // animation.
                    lottieAnimationView.addValueCallback(
                            new KeyPath("**"),
                            LottieProperty.COLOR_FILTER,
                            new NotificationIconColorCallback(this, b)
                    );
                }
            } else {
                final TabLayout.Tab tab = this.tabLayout.getTabAt(i);
                final int n = array[i];
                if (tab != null && tab.getCustomView() != null) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.custom_tab_icon)).setImageResource(n);
                }
            }
        }
    }

    public int getSelectedIndex() {
        return this.tabLayout.getSelectedTabPosition();
    }

    /**
     * Tries the TabLayout's inner strip child at n first, then the tab's custom view. With neither
     * available it returns a new empty TabLayout instead of null.
     */
    public View getTabView(final int n) {
        if (this.tabLayout.getChildCount() > 0 && this.tabLayout.getChildAt(0) instanceof LinearLayout) {
            final LinearLayout linearLayout = (LinearLayout) this.tabLayout.getChildAt(0);
            if (linearLayout.getChildCount() > n) {
                return linearLayout.getChildAt(n);
            }
        }
        final TabLayout.Tab tabAt = this.tabLayout.getTabAt(n);
        if (tabAt != null) {
            return tabAt.getCustomView();
        }
        return new TabLayout(this.tabLayout.getContext());
    }

    /**
     * Acts only in the finished states 101 and -1. It resets progress to idle, restores the light
     * blue strip colour and hides the container.
     */
    public void hideProgress() {
        if (this.progress == 101.0 || this.progress == -1.0) {
            this.progress = -2.0;
            this.progressBar.setBackgroundColor(this.tabLayout.getContext().getResources().getColor(R.color.light_blue));
            this.progressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies the progress state to the views. Values 0 to 100 set the bar width to container
     * width × min(1, progress), so 0.25 on a 400 px container gives 100 px and any value of 1 or
     * more fills it. A finished state is shown and then hidden at once.
     */
    public void onStart() {
        if (this.progressContainer.getContext() != null) {
            final double progress = this.progress;
            if (progress >= 0.0 && progress <= 100.0) {
                this.progressContainer.setVisibility(View.VISIBLE);
                // getWidth is 0 before layout, which gives the bar a width of 0.
                final double n2 = this.progressContainer.getWidth();
                final ViewGroup.LayoutParams layoutParams = this.progressBar.getLayoutParams();
                layoutParams.width = (int) (n2 * Math.min(1.0, this.progress));
                this.progressBar.setLayoutParams(layoutParams);
            } else if (this.progress == 101.0 || this.progress == -1.0) {
                this.progressContainer.setVisibility(View.VISIBLE);
                this.hideProgress();
            }
        }
    }

    /**
     * With b false the selection reaches no listener. If no tab exists at n the flag stays set and
     * swallows the next user selection instead.
     */
    public void setSelectedIndex(final int n, final boolean b) {
        this.ignoreNextSelect = !b;
        final TabLayout.Tab tabAt = this.tabLayout.getTabAt(n);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    /**
     * Returns early under forced night mode. Work is done only when the mapped state changes: from
     * 2, setTheme(1) switches to dark icons and runs both background transitions forward over 200
     * ms, and a later setTheme(2) reverses them.
     */
    public void setTheme(int theme) {
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            return;
        }
        // themes 2 and 3 map to 2, every other theme maps to 1
        final int theme1 = theme == 2 || theme == 3 ? 2 : 1;
        if (theme1 == currentTheme) {
            return;
        }
        this.currentTheme = (theme == 2 || theme == 3) ? 2 : 1;

        // Both backgrounds must be TransitionDrawables or these casts throw ClassCastException.
        final TransitionDrawable transitionDrawable = (TransitionDrawable) this.bottomNavigationView.getBackground();
        transitionDrawable.setCrossFadeEnabled(true);
        final TransitionDrawable transitionDrawable2 = (TransitionDrawable) this.tabLayout.getBackground();
        transitionDrawable2.setCrossFadeEnabled(true);

        final int currentTheme = this.currentTheme;
        if (currentTheme == 1) {
            this.updateTabIcons(true);
            transitionDrawable.startTransition(200);
            transitionDrawable2.startTransition(200);
        } else {
            this.updateTabIcons(false);
            transitionDrawable.reverseTransition(200);
            transitionDrawable2.reverseTransition(200);
        }
    }


}
