/*
 * navigate switches on the public key constants. Every case except login starts its screen through
 * that screen's own static helper and returns early. The login fallbacks instead share one exit
 * that starts the sign-in activity for a result. The context must be an Activity, because it is
 * cast before the switch for every destination. The session singleton is read only to check login
 * state and user details.
 */
package it.qualebex.qualebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;

import java.util.Objects;

/**
 * The class <code>QualeBexNavigation</code> performs the navigation to different destinations.
 * Destinations that need a logged in user open the sign in screen when nobody is logged in.
 */
public class QualeBexNavigation {

    /**
     * Keys accepted by navigate; any other string falls into the default case and does nothing.
     */
    public static final String NAVIGATION_PUBLIC_PROFILE = "public_profile";
    public static final String NAVIGATION_NEIGHBORHOOD_ARTICLES = "neighborhood_articles";
    public static final String NAVIGATION_NOTIFICATION_SETTINGS = "notification_settings";
    public static final String NAVIGATION_PROFILE_SETTINGS = "profile_settings";
    public static final String NAVIGATION_SAVED_ARTICLES = "saved_articles";
    public static final String NAVIGATION_DISABLED_ARGUMENTS = "disabled_arguments";
    public static final String NAVIGATION_LOGIN = "login";

    public static void navigate(final Context context,
                                final String destination) {
        final QualeBexSession session = QualeBexSession.getInstance(context);
        final Activity activity = (Activity) context;
        // Built before the switch so every login fallback branch can reuse it.
        final Intent loginIntent = new Intent(activity, SignActivity.class);
        // A null destination fails with NullPointerException before any screen starts.
        Objects.requireNonNull(destination);
        Intent intent;
        Bundle options;
        switch (destination) {
            case NAVIGATION_PUBLIC_PROFILE:
                if (session.isLoggedIn()) {
                    // Opens the public profile of the logged-in user, identified by the session
                    // user's id.
                    PublicProfileActivity.startActivity(context, session.getUser().getId());
                    return;
                }

                intent = loginIntent;
                options = new Bundle();
                break;
            case NAVIGATION_NEIGHBORHOOD_ARTICLES:
                if (session.isLoggedIn()) {
                    // Builds the zone channel on the fly. The base endpoint and the by_zone list
                    // URL are fixed, while the name and title come from the logged-in user's zone.
                    // For example, zone Centro gives the title "Notizie da Centro".
                    Channel channel = new Channel("https://www.newsportal.example/~shared/do/api/mobile-app/",
                            Channel.ChannelTypes.NORMAL_CHANNEL,
                            context);
                    channel.setChannelType(Channel.ChannelTypes.NORMAL_CHANNEL);
                    ApiURL contentUrl = new ApiURL("https://www.newsportal.example/~shared/do/api/mobile-app//item/list/by_zone/");
                    channel.setContentUrl(contentUrl);
                    channel.setName("Notizie da " + session.getUser().getZone());
                    channel.setTitle("Notizie da " + session.getUser().getZone());

                    ChannelActivity.start(channel, context);

                    return;
                }

                intent = loginIntent;
                options = new Bundle();
                break;
            // Notification settings open without any login check.
            case NAVIGATION_NOTIFICATION_SETTINGS:
                NotificationSettingsActivity.start(context);
                return;
            case NAVIGATION_PROFILE_SETTINGS:
                if (session.isLoggedIn()) {
                    ProfileActivity.editProfile(context);
                    return;
                }

                intent = loginIntent;
                options = new Bundle();
                break;
            case NAVIGATION_SAVED_ARTICLES:
                if (session.isLoggedIn()) {
                    BookmarksActivity.start(context);
                    return;
                }

                intent = loginIntent;
                options = new Bundle();
                break;
            case NAVIGATION_DISABLED_ARGUMENTS:
                if (session.isLoggedIn()) {
                    UserDislikesActivity.open(context);
                    return;
                }

                intent = loginIntent;
                options = new Bundle();
                break;
            // An explicit login request always goes to the sign-in screen, even when a user is
            // already logged in.
            case NAVIGATION_LOGIN:
                intent = loginIntent;
                options = new Bundle();
                break;
            default:
                return;
        }

        // Reached only by the login branches. It starts sign-in for a result with request code
        // 1234 and an empty options bundle, so the calling activity receives the outcome in
        // onActivityResult under that code.
        ActivityCompat.startActivityForResult(activity, intent, 1234, options);
    }
}
