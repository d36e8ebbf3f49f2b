package it.qualebex.qualebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.facebook.login.LoginManager;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataModels.Gps;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.service.PushNotificationsSendingTokenService;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * The QualeBexSession is a class that stores user and his session data.
 */
public class QualeBexSession {
    /**
     * Lazily created singleton; see getInstance.
     */
    public static QualeBexSession sharedInstance = null;

    public final PreferencesCtrl preferencesCtrl;

    public UserModel user;
    public Gps position;

    public static final String SESSION_PREFERENCES = "qualebex.session.preferences";
    public static final String SESSION_PREFERENCES_USER = "qualebex.session.preferences.user";
    public static final String SESSION_PREFERENCES_UPLOAD = "qualebex.session.preferences.upload";
    public static final String SESSION_PREFERENCES_GPS = "qualebex.session.preferences.gps";
    public static final String SESSION_PREFERENCES_DMP = "qualebex.session.preferences.dmp";
    public static final String HOME_SESSION_SET = "qualebex.session.preferences.home_sessions";
    public static final String SESSION_PREFERENCES_IS_ZONE_REASSIGNED = "qualebex.session.preferences.user.zone.reassigned";
    public static final String SESSION_PREFERENCES_LAST_USER = "qualebex.session.preferences.last.user";
    public static final String SESSION_PREFERENCES_LAST_TYPE = "qualebex.session.preferences.last.type";
    public static final String GUEST_TOKEN_KEY = "GUEST_TOKEN";
    public static final String SUBSCRIPTION_OPTIONS = "qualebex.session.preferences.subscription_options";

    /**
     * Restores the user and the last position from the session preferences. A missing key leaves
     * the field null, and a null user means nobody is logged in.
     */
    public QualeBexSession(final @NonNull Context context) {
        this.preferencesCtrl = new PreferencesCtrl(context);
        SharedPreferences preferences = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);

        if (preferences != null) {
            String encodedUser = preferences.getString(SESSION_PREFERENCES_USER, null);
            if (encodedUser != null) {
                this.user = UserModel.fromJson(encodedUser);
            }

            String encodedGps = preferences.getString(SESSION_PREFERENCES_GPS, null);
            if (encodedGps != null) {
                this.position = Gps.fromJson(encodedGps);
            }
        }
    }

    public static @NonNull
    QualeBexSession getInstance(final @NonNull Context context) {
        // Built once from the first context passed in; later contexts do not rebuild it.
        if (QualeBexSession.sharedInstance == null) {
            QualeBexSession.sharedInstance = new QualeBexSession(context);
        }

        return QualeBexSession.sharedInstance;
    }

    /**
     * @return the current logged in user.
     */
    public @Nullable
    UserModel getUser() {
        return this.user;
    }

    /**
     * @return Returns the last registered position.
     */
    public @Nullable
    Gps getPosition() {
        return this.position;
    }

    /**
     * @return Returns the deviceId used to identify the app.
     */
    public @NonNull String getDeviceId(final @NonNull Context context) {
        return GuestSessionCtrl.getDeviceId(context);
    }


    /**
     * @return Returns if the User has uploading new content operation in progress.
     */
    public boolean uploadingNewContent(final @NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getBoolean(SESSION_PREFERENCES_UPLOAD, false);
    }

    /**
     * Sets the user position storing it in preferences.
     *
     * @param position the user position.
     */
    public void setUserPosition(final @NonNull Gps position, final @NonNull Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(SESSION_PREFERENCES_GPS, position.toJson());
        editor.apply();

        this.position = position;
    }

    /**
     * saveDmp the DMP key associated to latest position
     *
     * @param dmpKey new DMP
     */
    public void saveDmp(final @NonNull String dmpKey, final @NonNull Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(SESSION_PREFERENCES_DMP, dmpKey);
        editor.apply();
    }

    /**
     * @return the latest DMP.
     */
    public String getDmp(final @NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        // Returns an empty string when no DMP has been saved.
        return prefs.getString(SESSION_PREFERENCES_DMP, "");
    }

    /**
     * Deletes stored the DMP
     */
    public void deleteDmp(final @NonNull Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.remove(SESSION_PREFERENCES_DMP);
        editor.apply();
    }

    /**
     * Logout the current logged in user, remembering the last login data when the user has an email.
     */

    public void logout(final @NonNull Context context) {
        // Requires a logged-in user, because this.user is read below without a check.
        QualeBexAnalytics.getInstance(context).trackUserLoggedOut(this.user);

        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.remove(SESSION_PREFERENCES_USER);
        editor.remove(SESSION_PREFERENCES_LAST_USER);
        editor.remove(SESSION_PREFERENCES_LAST_TYPE);
        editor.remove(SUBSCRIPTION_OPTIONS);

        // Within one editor a later put replaces an earlier remove of the same key. The last-login
        // data therefore survives only when the user has an email. Accounts without a password
        // store an empty email but keep their type.
        if (this.user.getEmail() != null && !this.user.getEmail().isEmpty()) {
            editor.putString(SESSION_PREFERENCES_LAST_USER, this.user.isHasPassword() ? this.user.getEmail() : "");
            editor.putString(SESSION_PREFERENCES_LAST_TYPE, this.user.getType());
        }

        editor.apply();

        // The token is read before user is cleared, then passed to analytics and to the push token
        // service.
        String token = this.user.getToken();
        this.user = null;

        // Analytics failures are swallowed so logout goes on. This includes an application class
        // that is not MainAppLauncher.
        try {
            ((MainAppLauncher) context.getApplicationContext())
                    .getAnalytics()
                    .trackToken(token);
        } catch (Exception e){}

        PushNotificationsSendingTokenService.switchTokenIfNeeded(context, token);
        LoginManager.getInstance().logOut();
    }

    /**
     * Removes the current logged in user without keeping the last login data.
     */
    public void delete(final @NonNull Context context) {
        // Unlike logout, this keeps no last-login data and leaves the subscription options stored.
        // It also does not pass the token to analytics. Requires a logged-in user.
        QualeBexAnalytics.getInstance(context).trackUserLoggedOut(this.user);

        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.remove(SESSION_PREFERENCES_USER);
        editor.remove(SESSION_PREFERENCES_LAST_USER);
        editor.remove(SESSION_PREFERENCES_LAST_TYPE);
        editor.apply();

        String token = this.user.getToken();
        this.user = null;

        PushNotificationsSendingTokenService.switchTokenIfNeeded(context, token);
        LoginManager.getInstance().logOut();
    }

    /**
     * Method launched during App start
     */
    public void onAppStart(final @NonNull Context context) {
        // Check last executed app version
        int versionCode = new AppInfo(context).lastRunningVersionCode();

        // If code is lower than 84 user has to re-login
        if (versionCode < 84) {
            if (this.isLoggedIn()) {
                this.logout(context);
            }
        }
    }

    /**
     * @return <code>true</code> if a user is actually logged in, <code>false</code> otherwise.
     */
    public boolean isLoggedIn() {
        // Being logged in means only that a user object is held in memory.
        return null != this.user;
    }

    /**
     * @param userId the id of the user to check.
     * @return <code>true</code> if a user is actually logged in and the id corresponds to that of the logged in user,
     * <code>false</code> otherwise.
     */
    public boolean isMe(final @NonNull String userId) {
        if (!this.isLoggedIn()) {
            return false;
        }

        return this.getUser().getId().equals(userId);
    }

    /**
     * Logs the user out and shows the session intro.
     */
    public void showIntroFragment(Context context) {
        // logout reads this.user, so this also requires a logged-in user.
        this.logout(context);
        SignActivity.openSign(context, true, false);
    }

    /**
     * Adds an element in the HomeSessions array preference, used to remember last user sessions.
     *
     * @param idSession identifier used to identify the user specific session
     */
    public void saveUserHomeSession(long idSession, final @NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Copied because the set returned by getStringSet must not be modified.
        Set<String> homeSessions = new HashSet<>(prefs.getStringSet(HOME_SESSION_SET, new HashSet<>()));
        // Caps the stored sessions at 50. With 50 entries, subList(1, 50) keeps 49 and the new id
        // makes 50. Which entries are dropped follows the set's iteration order, not the order
        // they were saved in.
        if (homeSessions.size() >= 50) {
            LinkedList sortedList = new LinkedList(homeSessions);
            homeSessions = new HashSet<>(sortedList.subList(homeSessions.size() - 49, sortedList.size()));
        }

        homeSessions.add(String.valueOf(idSession));
        editor.putStringSet(HOME_SESSION_SET, homeSessions);

        editor.apply();
    }

    /**
     * Updates the session details.
     */
    public void updateSessionDetails(final @NonNull VolleyUi volleyUi, final @NonNull UserModel user, final @NonNull Context context) {
        // The guest token is read before the new user is stored and is then passed to the push
        // token service.
        String oldToken = GuestSessionCtrl.getToken(volleyUi);
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(SESSION_PREFERENCES_USER, user.toJson());
        editor.apply();

        this.user = user;

        PushNotificationsSendingTokenService.switchTokenIfNeeded(context, oldToken);
    }

    /**
     * Saves if user has been reassigned from Zone
     */
    public void setUserZoneReassigned(final @NonNull Context context, final @NonNull String zone) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        // Copied because the set returned by getStringSet must not be modified.
        Set<String> zoneReassignedSet = new HashSet<>(getUserZoneReassignedSet(context));
        zoneReassignedSet.add(zone);
        editor.putStringSet(SESSION_PREFERENCES_IS_ZONE_REASSIGNED, zoneReassignedSet);
        editor.apply();
    }

    /**
     * @return the stored set of zone reassignments
     */
    public Set<String> getUserZoneReassignedSet(final @NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getStringSet(SESSION_PREFERENCES_IS_ZONE_REASSIGNED, new HashSet<>());
    }

    public String getLastUser(final @NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(SESSION_PREFERENCES_LAST_USER, "");
    }

    public String getLastType(final @NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(SESSION_PREFERENCES_LAST_TYPE, "");
    }


    /**
     * Returns the favorite guest token stored in the preferences otherwise empty value.
     *
     * @return guestToken the guest token.
     */
    public @NonNull String getGuestToken() {
        // Read from the PreferencesCtrl preferences, not the session file; refreshToken writes to
        // the same place.
        return preferencesCtrl.getSharedPreferences().getString(GUEST_TOKEN_KEY, "");
    }

    /**
     * Returns the token obtained from the guestSessionCtrl.
     *
     * @return token the guest token.
     */
    public String getLocalGuestToken(final @NonNull VolleyUi volleyUi) {
        return GuestSessionCtrl.getToken(volleyUi);
    }

    /**
     * Stores the guest token and passes it on to analytics and to the push notification service.
     *
     * @param newToken   the token to store.
     * @param appContext the context of the application.
     */
    public void refreshToken(final String newToken, final @NonNull Context appContext) {
        // commit writes synchronously, unlike the apply calls elsewhere, so the token is stored
        // before it is passed on.
        preferencesCtrl.getEditor().putString(GUEST_TOKEN_KEY, newToken).commit();

        Log.d("REFRESH TOKEN", "guest token updated");

        try {
            ((MainAppLauncher) appContext.getApplicationContext())
                    .getAnalytics()
                    .trackToken(newToken);
        } catch (Exception e){}

        PushNotificationsSendingTokenService.switchTokenIfNeeded(appContext, newToken);
    }

    /**
     * Save Flag of User Uploading content
     *
     * @param uploadingNewContent uploading flag
     */
    public void saveUploadNewContentInProgress(boolean uploadingNewContent, final @NonNull Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SESSION_PREFERENCES_UPLOAD, uploadingNewContent);
        editor.apply();
    }

    /**
     * Get My Sessions List
     *
     * @return Session's List
     */
    public Set<String> getHomeSessionSet(final @NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getStringSet(HOME_SESSION_SET, new HashSet<>());
    }

    /**
     * Try to get CMP from Shared Preferences
     *
     * @return Returns the value of "IABConsent_CMPPresent" as boolean -> default value for this key res.getBoolean("IABConsent_CMPPresent", false)
     */
    public boolean getCMP(final @NonNull Context context) {
        // Obtain it from preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read from the default shared preferences, not from the session file.
        return prefs.getBoolean("IABConsent_CMPPresent", false);
    }

    /**
     * Get Subscription Options Object
     *
     * @return Subscription Object
     */
    public SubscriptionOption getSubscriptionOptions(final @NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        String encodedOption = preferences.getString(SUBSCRIPTION_OPTIONS, null);

        SubscriptionOption option = SubscriptionOption.fromJson(encodedOption);
        return option;
    }

    /**
     * Save Subscription Options Object
     *
     * @param option subscription option
     */
    public void setSubscriptionOptions(final @NonNull Context context, SubscriptionOption option) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(SUBSCRIPTION_OPTIONS, option.toJson());
        editor.apply();
    }
}
