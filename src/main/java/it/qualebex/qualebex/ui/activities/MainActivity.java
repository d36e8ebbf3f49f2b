/*
 * Hosts the app's five bottom-bar tabs after a start check. onCreate detaches any tab fragments
 * restored by the FragmentManager and runs AppStartCtrl; success calls showMainScreen, and an
 * error goes to showUpdatePrompt, which can itself lead to showMainScreen or close the app. Tab
 * fragments are created on first selection by selectTab, stored in tabFragments under the tag
 * "tab_" plus their index, and from then on only hidden or shown, so each keeps its state.
 * showMainScreen builds the helpers that the fragments reach through the getters and registers
 * feedReceiver, which onDestroy unregisters.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gartetro.iab.GartetroCMP;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONException;
import org.json.JSONObject;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.AppStartCtrl;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Activity di avvio e contenitore dell'app: controllo versione, poi la bottom bar con le tab
 * News / Feed / Canali / Notifiche / Profilo.
 */
public class MainActivity extends CoreActivity implements BottomBarHandler.OnBottomBarSelectListener, LikesViewCtrl.LikesContainer {

    /**
     * One slot per BottomBarHandler index; a slot stays null until its tab is first selected or
     * restored after recreation.
     */
    public final Fragment[] tabFragments = new Fragment[5];
    /**
     * The tab on screen; selectTab hides it before showing another.
     */
    public Fragment currentFragment;
    public BottomBarHandler bottomBarHandler;
    public NotificationsCtrl notificationsCtrl;
    public BottomFeedSheetDialog feedSheetDialog;
    public LikesViewCtrl likesViewCtrl;
    /**
     * Stored and returned by getHomeScrollEnabled; setHomeScrollEnabled also forwards it to the
     * home tab if that tab exists.
     */
    public boolean homeScrollEnabled = true;

    // "Blocca utente" dalla pagina contenuto o dal profilo: aggiorna il feed
    public final BroadcastReceiver feedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only when the feed tab has been created; a block broadcast that arrives before
            // that is ignored.
            if (intent.getBooleanExtra("FEED_BLOCK_USER", false) && tabFragments[BottomBarHandler.FEED_INDEX] instanceof FeedFragment) {
                ((FeedFragment) tabFragments[BottomBarHandler.FEED_INDEX]).onFeedBlockUser(intent.getStringExtra("FOLLOW_CONTENT_ID"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ricreata: le tab ripristinate dal FragmentManager restano senza vista fino alla schermata principale
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            // The tag matches the one selectTab gives, so only tab fragments are found; a slot
            // stays null when its tab was never opened.
            tabFragments[i] = getSupportFragmentManager().findFragmentByTag("tab_" + i);
            if (tabFragments[i] != null) restored.detach(tabFragments[i]);
        }
        // commitNow applies the detach at once, before the start check's callbacks may run
        // showMainScreen and attach the fragments again.
        restored.commitNow();
        // ricreata: il walkthrough del feed in corso prosegue su questa activity
        if (WalkthroughDialog.event instanceof FeedWalkthroughListener) ((FeedWalkthroughListener) WalkthroughDialog.event).activity = this;

        // The main screen appears only after this check: directly on success, or through
        // showUpdatePrompt on error.
        new AppStartCtrl(this).start(new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String response) {
                showMainScreen();
            }

            @Override
            public void onError(String body) {
                showUpdatePrompt(body);
            }
        });
    }

    public void showMainScreen() {
        // These helpers are created only here, so getLikesViewCtrl and getFeedSheetDialog return
        // null until the main screen is shown.
        likesViewCtrl = new LikesViewCtrl(this);
        feedSheetDialog = new BottomFeedSheetDialog(this, (LinearLayout) findViewById(R.id.bottom_sheet_dialog_container));

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomBarHandler = new BottomBarHandler(getNotificationsCtrl(), bottomNavigationView, findViewById(R.id.main_root), this);

        // Registered here rather than in onCreate, so feedReceiver only listens once the tabs can
        // exist; it receives local broadcasts whose action is "MainActivity".
        LocalBroadcastManager.getInstance(this).registerReceiver(feedReceiver, new IntentFilter("MainActivity"));

        // ricreata: le tab ripristinate tornano, con quella che era aperta
        int open = BottomBarHandler.HOME_INDEX;
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            if (tabFragments[i] == null) continue;
            restored.attach(tabFragments[i]);
            // The open tab is the last restored one that is not hidden. For example, with tabs 0
            // and 1 restored and tab 0 hidden, open becomes 1; with nothing restored it stays at
            // the home index.
            if (!tabFragments[i].isHidden()) open = i;
        }
        // AllowingStateLoss because showMainScreen can also run from the update dialog's Later
        // button, possibly after the state has been saved.
        restored.commitNowAllowingStateLoss();
        // Home goes straight to selectTab, which also creates it on a first start; any other
        // restored tab is selected through the bar's tab layout instead.
        if (open == BottomBarHandler.HOME_INDEX) selectTab(open);
        else bottomBarHandler.tabLayout.getTabAt(open).select();
        // le preferenze editoriali dell'utente registrato, finché needsToStart lo chiede
        if (QualeBexSession.getInstance(this).isLoggedIn() && EditorialPrefsActivity.needsToStart(new PreferencesCtrl(getContext()))) {
            EditorialPrefsActivity.start(this, 0);
        }
        GartetroCMP.askConsent(this);

        // riga del widget toccata: apre la sua notizia
        WidgetItemNews widgetItem = (WidgetItemNews) getIntent().getSerializableExtra("it.qualebex.qualebex.widget.data");
        // Set when the activity is started from a widget row; the news opens only after the main
        // screen is ready, with the home-page analytics category.
        if (widgetItem != null) {
            ContentActivity.openUrl(ContentCtrl.getContentUrl(widgetItem.getBaseUrl(), widgetItem.getId()), QualeBexAnalytics.CN_ANALYTICS_CAT_HOME_PAGE, this);
        }
    }

    /**
     * A body that is not JSON means the start failed, so a toast appears and the main screen is
     * not shown. A JSON body is a version reply whose description fills a dialog that Back and
     * outside taps cannot dismiss.
     */
    public void showUpdatePrompt(String body) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            // not a version reply: the start failed
            Toast.makeText(this, R.string.all_failed_try_again_msg, Toast.LENGTH_LONG).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.act1_update_title)
                .setMessage(json.optString("description"))
                .setCancelable(false)
                .setPositiveButton(R.string.act1_update_button, (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                    finish();
                });
        // a warning only suggests the update
        if ("WARNING".equalsIgnoreCase(json.optString("severty"))) {
            // A Later button exists only when severty is WARNING, compared ignoring case, and it
            // continues to the main screen. Any other value, or none, leaves the update as the
            // only way on.
            builder.setNegativeButton(R.string.act1_update_later, (dialog, which) -> showMainScreen());
        }
        builder.show();
    }

    // Le fragment delle tab vengono create solo qui
    public Fragment createTabFragment(int index) {
        // PROFILE_INDEX falls into default, as does any unknown index, giving a SettingsFragment.
        switch (index) {
            case BottomBarHandler.HOME_INDEX:
                return BlockPagerFragment.getInstance();
            case BottomBarHandler.FEED_INDEX:
                return FeedFragment.getInstance();
            case BottomBarHandler.CHANNEL_INDEX:
                return ChannelsFragment.getInstance();
            case BottomBarHandler.NOTIFICATIONS_INDEX:
                return NotificationsFragment.getInstance();
            default:
                return SettingsFragment.getInstance();
        }
    }

    /**
     * Hide and show happen in one transaction; a new fragment is added to main_container with the
     * tag "tab_" + index that onCreate looks up after recreation.
     */
    public void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        Fragment fragment = tabFragments[index];
        if (fragment == null) {
            fragment = createTabFragment(index);
            tabFragments[index] = fragment;
            transaction.add(R.id.main_container, fragment, "tab_" + index);
        } else {
            transaction.show(fragment);
        }
        currentFragment = fragment;
        transaction.commitAllowingStateLoss();
    }

    public BottomBarHandler getBottomBarHandler() {
        return bottomBarHandler;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public NotificationsCtrl getNotificationsCtrl() {
        // made on first use: a tab restored with the activity asks for it before the start check
        if (notificationsCtrl == null) notificationsCtrl = new NotificationsCtrl(this);
        return notificationsCtrl;
    }

    public BottomFeedSheetDialog getFeedSheetDialog() {
        return feedSheetDialog;
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl() {
        return likesViewCtrl;
    }

    public void openChannel(Channel channel) {
        ChannelActivity.start(channel, this);
    }

    public boolean getHomeScrollEnabled() {
        return homeScrollEnabled;
    }

    public void setHomeScrollEnabled(boolean enabled) {
        homeScrollEnabled = enabled;
        // The home tab may not exist yet, in which case only the flag is stored.
        if (tabFragments[BottomBarHandler.HOME_INDEX] instanceof BlockPagerFragment) {
            ((BlockPagerFragment) tabFragments[BottomBarHandler.HOME_INDEX]).setScrollEnabled(enabled);
        }
    }

    @Override
    public void onNewsClick() {
        selectTab(BottomBarHandler.HOME_INDEX);
    }

    @Override
    public void onNewsReClick() {
        // A re-click acts only if the current tab is of the expected type.
        if (currentFragment instanceof BlockPagerFragment) {
            ((BlockPagerFragment) currentFragment).goToFirstItem();
        }
    }

    @Override
    public void onFeedClick() {
        selectTab(BottomBarHandler.FEED_INDEX);
    }

    @Override
    public void onFeedReClick() {
        if (currentFragment instanceof FeedFragment) {
            ((FeedFragment) currentFragment).scrollToTop();
        }
    }

    @Override
    public void onChannelClick() {
        selectTab(BottomBarHandler.CHANNEL_INDEX);
    }

    @Override
    public void onNotificationsClick() {
        selectTab(BottomBarHandler.NOTIFICATIONS_INDEX);
    }

    @Override
    public void onProfileClick() {
        selectTab(BottomBarHandler.PROFILE_INDEX);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null until showMainScreen has run, for instance while the start check is still pending.
        if (bottomBarHandler != null) {
            bottomBarHandler.onStart();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(feedReceiver);
        super.onDestroy();
    }
}
