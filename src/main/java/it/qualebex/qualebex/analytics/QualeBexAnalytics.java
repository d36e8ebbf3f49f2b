/*
 * Sends the app's analytics to Comscore, Firebase Analytics and Flurry, and gates every send on
 * consent purposes read from GartetroCMP. A shared instance is built through getInstance or
 * createInstance. Its constructor starts the SDKs, sets Firebase consent and records user
 * properties only when purpose 1 is enabled. The many track methods turn integer category and
 * action codes into display names. They then funnel through the four-argument sendEvent, which
 * adds a login flag and hands a string map to Flurry. The session and firebaseAnalytics fields are
 * filled only by the constructor's consent branch, and most tracking methods read them.
 */
package it.qualebex.qualebex.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartetro.iab.GartetroCMP;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class QualeBexAnalytics
{
    /**
     * Shared instance, set by createInstance. createInstance replaces it on every call, while
     * getInstance creates it only when it is still null.
     */
    public static QualeBexAnalytics instance;

    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Assigned only in the constructor's purpose-1 branch; stays null when that consent was
     * missing at construction time.
     */
    public QualeBexSession session;

    /**
     * Source-retention marker, so only lint checks that callers pass one of these codes; at
     * runtime any int reaches categoryToString.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CN_ANALYTICS_CAT_HOME_PAGE, CN_ANALYTICS_CAT_LIST, CN_ANALYTICS_CAT_COMMENT, CN_ANALYTICS_CAT_USER, CN_ANALYTICS_CAT_RELATED, CN_ANALYTICS_CAT_APPLICATION, CN_ANALYTICS_CAT_REPORT, CN_ANALYTICS_CAT_NOTIFICATION, CN_ANALYTICS_CAT_NOTIFICATION_LIST, CN_ANALYTICS_CAT_MAP, CN_ANALYTICS_CAT_PROFILE_LIKES, CN_ANALYTICS_CAT_ON_FEED, CN_ANALYTICS_CAT_PREFERENCES})
    public @interface AnalCatTypes {}

    /**
     * Category codes are indices into categoryNames and are not declared in index order; for
     * example COMMENT = 5 selects categoryNames[5] = "Comment" and MAP = 3 selects "Map".
     */
    public static final int CN_ANALYTICS_CAT_HOME_PAGE = 0;
    public static final int CN_ANALYTICS_CAT_LIST = 1;
    public static final int CN_ANALYTICS_CAT_COMMENT = 5;
    public static final int CN_ANALYTICS_CAT_USER = 6;
    public static final int CN_ANALYTICS_CAT_RELATED = 8;
    public static final int CN_ANALYTICS_CAT_APPLICATION = 7;
    public static final int CN_ANALYTICS_CAT_REPORT = 4;
    public static final int CN_ANALYTICS_CAT_NOTIFICATION = 2;
    public static final int CN_ANALYTICS_CAT_NOTIFICATION_LIST = 9;
    public static final int CN_ANALYTICS_CAT_MAP = 3;
    public static final int CN_ANALYTICS_CAT_PROFILE_LIKES = 10;
    public static final int CN_ANALYTICS_CAT_ON_FEED = 11;
    public static final int CN_ANALYTICS_CAT_PREFERENCES = 12;

    /**
     * Position must match the codes above: index 2 is "Notification", 9 "Notification List", 12
     * "Preferences". Reordering entries silently relabels events.
     */
    public final String[] categoryNames = {"Home Page", "List", "Notification", "Map", "Report", "Comment", "User", "Application", "Related", "Notification List", "Profile Likes List", "Feed", "Preferences"};

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CN_ANALYTICS_ACTION_OPEN_NEWS, CN_ANALYTICS_ACTION_EDIT_PROFILE, CN_ANALYTICS_ACTION_LOGOUT, CN_ANALYTICS_ACTION_NOTIF_ON, CN_ANALYTICS_ACTION_NOTIF_OFF, CN_ANALYTICS_ACTION_LOGIN_FACEBOOK, CN_ANALYTICS_ACTION_SIGNUP_FACEBOOK, CN_ANALYTICS_ACTION_LOGIN_USER_PASS, CN_ANALYTICS_ACTION_HOME_SCROLL, CN_ANALYTICS_ACTION_FIRST_NOTIF_ON, CN_ANALYTICS_ACTION_FIRST_NOTIF_OFF, CN_ANALYTICS_ACTION_FACEBOOK_CONNECT, CN_ANALYTICS_ACTION_SEND_REPORT, CN_ANALYTICS_ACTION_RUN, CN_ANALYTICS_ACTION_FIRST_RUN, CN_ANALYTICS_ACTION_ONB_SHOW, CN_ANALYTICS_ACTION_ONB_ACCEPT, CN_ANALYTICS_ACTION_ONB_LOGINSHOW, CN_ANALYTICS_ACTION_ONB_LOGINSKIP, CN_ANALYTICS_ACTION_ONB_SKIP, CN_ANALYTICS_ACTION_ONB_HIDE, CN_ANALYTICS_ACTION_PREFS_SHOW, CN_ANALYTICS_ACTION_PREFS_SAVE,  CN_ANALYTICS_ACTION_PREFS_SKIP, CN_ANALYTICS_ACTION_PREFS_HIDE})
    public @interface AnalActionTypes {}

    public static final int CN_ANALYTICS_ACTION_OPEN_NEWS = 0;
    public static final int CN_ANALYTICS_ACTION_LOGIN_FACEBOOK = 1;
    public static final int CN_ANALYTICS_ACTION_LOGOUT = 2;
    public static final int CN_ANALYTICS_ACTION_SIGNUP_FACEBOOK = 3;
    public static final int CN_ANALYTICS_ACTION_EDIT_PROFILE = 4;
    public static final int CN_ANALYTICS_ACTION_NOTIF_ON = 5;
    public static final int CN_ANALYTICS_ACTION_NOTIF_OFF = 6;
    public static final int CN_ANALYTICS_ACTION_HOME_SCROLL = 7;
    public static final int CN_ANALYTICS_ACTION_LOGIN_USER_PASS = 8;
    public static final int CN_ANALYTICS_ACTION_FIRST_NOTIF_ON = 9;
    public static final int CN_ANALYTICS_ACTION_FIRST_NOTIF_OFF = 10;
    public static final int CN_ANALYTICS_ACTION_FACEBOOK_CONNECT = 11;
    public static final int CN_ANALYTICS_ACTION_SEND_REPORT = 12;
    public static final int CN_ANALYTICS_ACTION_FIRST_RUN = 13;
    public static final int CN_ANALYTICS_ACTION_RUN = 14;
    public static final int CN_ANALYTICS_ACTION_ONB_SHOW = 15;
    public static final int CN_ANALYTICS_ACTION_ONB_ACCEPT = 16;
    public static final int CN_ANALYTICS_ACTION_ONB_LOGINSHOW = 17;
    public static final int CN_ANALYTICS_ACTION_ONB_LOGINSKIP = 18;
    public static final int CN_ANALYTICS_ACTION_ONB_SKIP = 19;
    public static final int CN_ANALYTICS_ACTION_ONB_HIDE = 20;
    public static final int CN_ANALYTICS_ACTION_PREFS_SHOW = 21;
    public static final int CN_ANALYTICS_ACTION_PREFS_SAVE = 22;
    public static final int CN_ANALYTICS_ACTION_PREFS_SKIP = 23;
    public static final int CN_ANALYTICS_ACTION_PREFS_HIDE = 24;

    /**
     * Indexed by the action codes 0 to 24. Several names repeat, such as "Show" at 15 (ONB_SHOW)
     * and 21 (PREFS_SHOW), so only the category tells those events apart.
     */
    public final String[] actionNames = {"Item Show", "Login Facebook", "Logout", "Signup Facebook", "Edit Profile", "Notification On", "Notification Off", "Scroll", "Login UserPass", "First Notification On", "First Notification Off", "Facebook Connect", "Send Report", "First Run", "Run", "Show", "Accept", "LoginSignup-Show", "LoginSignup-Skip", "Skip", "Hide", "Show", "Save", "Skip", "Hide"};

    public static QualeBexAnalytics getInstance(Context context) {
        if (null == instance)
            createInstance(context);
        return instance;
    }

    /**
     * Always builds a new instance, which re-runs the whole SDK and consent setup in the
     * constructor.
     */
    public static QualeBexAnalytics createInstance(Context context) {
        instance = new QualeBexAnalytics(context);
        return instance;
    }

    public QualeBexAnalytics(Context context) {
        // Everything below runs only with purpose 1 enabled. Otherwise firebaseAnalytics and
        // session stay null and no SDK is started here.
        if (GartetroCMP.isPurposeEnabled(1)) {
            PublisherConfiguration myPublisherConfig = new PublisherConfiguration.Builder()
                    .publisherId("YOUR_COMSCORE_PUBLISHER_ID")
                    .build();

            // Registers the publisher configuration before Analytics.start so the started Comscore
            // session reports for that client.
            Analytics.getConfiguration().addClient(myPublisherConfig);
            Analytics.start(context);

            Log.d("QualeBexAnalytics", "Comscore started: " + Analytics.getVersion());

            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Log.d("QualeBexAnalytics", "Firebase analytics started");


            // Purpose 4 decides both Firebase storage consents together. Granted sets
            // ANALYTICS_STORAGE and AD_STORAGE to GRANTED, turns collection on and sets
            // allow_personalized_ads to "true"; denied does the opposite for all four.
            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> firebaseConsents = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            if (GartetroCMP.isPurposeEnabled(4)) {
                firebaseConsents.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
                firebaseConsents.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
                firebaseAnalytics.setUserProperty("allow_personalized_ads", "true");
                firebaseAnalytics.setAnalyticsCollectionEnabled(true);
            }
            else {
                firebaseConsents.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
                firebaseConsents.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.DENIED);
                firebaseAnalytics.setUserProperty("allow_personalized_ads", "false");
                firebaseAnalytics.setAnalyticsCollectionEnabled(false);
            }

            Log.d("QualeBexAnalytics", "Firebase consents: " + firebaseConsents);

            firebaseAnalytics.setConsent(firebaseConsents);

            // Copies the current push-notification state into the Flurry PUSH_ENABLED user
            // property at start-up.
            setPushEnabledProperty(PushNotificationCtrl.isEnabled(context));

            String loggedKey = "loggedUser";

            session = QualeBexSession.getInstance(context);
            // A logged-in user with a non-null id becomes the Flurry user id; the Flurry property
            // loggedUser is "true" or "false" either way.
            if (session.isLoggedIn()) {
                UserModel uModel = session.getUser();
                if (uModel != null && uModel.getId() != null) FlurryAgent.setUserId(uModel.getId());
                trackSubscribedProperties(loggedKey, "true");
            } else {
                trackSubscribedProperties(loggedKey, "false");
            }

        } else {
            Log.d("QualeBexAnalytics", "Consent denied");
        }
    }

    /**
     * Returns "First Last" only when both parts are non-null and non-empty, otherwise whichever
     * single part is usable, otherwise "". Example: first "Ada", last "" gives "Ada"; a null model
     * gives "".
     */
    public final String buildUserName(@Nullable UserModel uModel) {
        String userName = "";
        if (uModel != null) {
            if (uModel.getFirstName() != null && uModel.getLastName() != null && !uModel.getFirstName().isEmpty() && !uModel.getLastName().isEmpty()) {
                userName = String.format("%s %s", uModel.getFirstName(), uModel.getLastName());
            } else if (uModel.getFirstName() != null && !uModel.getFirstName().isEmpty()) {
                userName = uModel.getFirstName();
            } else if (uModel.getLastName() != null && !uModel.getLastName().isEmpty()) {
                userName = uModel.getLastName();
            }
        }

        return userName;
    }

    /**
     * Firebase-only path: logs the event under screenName with the given bundle, and does nothing
     * if purpose 1 is off or Firebase was never started.
     */
    public void sendEvent(String screenName, Bundle bundle) {
        if (GartetroCMP.isPurposeEnabled(1) &&
            firebaseAnalytics != null)
            firebaseAnalytics.logEvent(screenName, bundle);
    }

    /**
     * Needs both purposes 1 and 4. Sends the action, label, value and login flag as one string map
     * to the Flurry overload, with catName as the event name. Example: value -1 is sent as "-1",
     * and a logged-in session adds logged = "yes".
     */
    public void sendEvent(String catName, @NonNull String actionName, @NonNull String label, long value) {
        if (GartetroCMP.isPurposeEnabled(1) &&
            GartetroCMP.isPurposeEnabled(4)) {
            Log.d("QualeBexAnalytics", "category: " + catName + ", action: " + actionName);

            HashMap<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("action", actionName);
            eventParams.put("label", label);
            eventParams.put("value", String.valueOf(value));
            // Dereferences session, which the constructor sets only when purpose 1 was enabled at
            // construction.
            eventParams.put("logged", ((session.isLoggedIn()) ? "yes" : "no"));

            sendEvent(catName, eventParams);
        }
    }

    /**
     * Records ad timing as the Flurry event "AD". The milliseconds become "value", the ad id
     * "variable" and the page number "label"; unlike the four-argument sendEvent, purpose 4 is not
     * required.
     */
    public void trackAdvTime(long ms, String adId, int page) {
        if (GartetroCMP.isPurposeEnabled(1)) {
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("value", String.valueOf(ms));
            eventParams.put("variable", adId);
            eventParams.put("label", String.valueOf(page));
            eventParams.put("logged", ((session.isLoggedIn()) ? "yes" : "no"));

            // The cast is needed because the Flurry overload of sendEvent is declared with HashMap
            // rather than Map.
            sendEvent("AD", (HashMap<String, String>) eventParams);
        }
    }

    /**
     * Sets a Flurry user property as given, only under purpose 1.
     */
    public void trackSubscribedProperties(String key, String value) {
        if (GartetroCMP.isPurposeEnabled(1)) {
            Log.d("QualeBexAnalytics", "key: " + key + ", value: " + value);

            FlurryAgent.UserProperties.set(key, value);
        }
    }

    /**
     * Encodes the flag as "1" for true and "0" for false under the Flurry key PUSH_ENABLED.
     */
    public final void setPushEnabledProperty(boolean value) {
        String key = "PUSH_ENABLED";
        String stringValue = value ? "1" : "0";

        if (GartetroCMP.isPurposeEnabled(1)) {
            Log.d("QualeBexAnalytics", "key: " + key + ", value: " + stringValue);

            FlurryAgent.UserProperties.set(key, stringValue);
        }
    }

    /**
     * Plain array lookup: a code outside 0 to 12 throws ArrayIndexOutOfBoundsException.
     */
    public String categoryToString(@AnalCatTypes int catName) {
        return categoryNames[catName];
    }

    /**
     * Same lookup for actions; valid codes are 0 to 24.
     */
    public String actionToString(@AnalActionTypes int actionName) {
        return actionNames[actionName];
    }

    /**
     * Reports one screen view to all three SDKs under purpose 1. Comscore and Flurry share the
     * same logged map, Flurry names the event "Screen " plus screenName, and Firebase gets a
     * screen_view carrying the activity's simple class name.
     */
    public void trackScreen(Activity activity, String screenName) {
        if (GartetroCMP.isPurposeEnabled(1)) {
            HashMap<String, String> eventParams = new HashMap<>();

            String logged = (session.isLoggedIn()) ? "yes" : "no";
            eventParams.put("logged", logged);
            Analytics.notifyViewEvent(eventParams);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

            FlurryAgent.logEvent("Screen " + screenName, eventParams);
        }
    }

    /**
     * This and the two privacy methods below log fixed Flurry privacy events with empty
     * parameters, only when purpose 1 is enabled.
     */
    public void trackPrivacyPromptDisplayed() {
        if (GartetroCMP.isPurposeEnabled(1)) {
            Log.d("QualeBexAnalytics", "TRACK_PRIVACY_PROMPT_DISPLAYED");
            FlurryAgent.logEvent(FlurryEvent.PRIVACY_PROMPT_DISPLAYED, new FlurryEvent.Params());
        }
    }

    public void trackPrivacyOptIn() {
        if (GartetroCMP.isPurposeEnabled(1)) {
            Log.d("QualeBexAnalytics", "TRACK_PRIVACY_OPT_IN");
            FlurryAgent.logEvent(FlurryEvent.PRIVACY_OPT_IN, new FlurryEvent.Params());
        }
    }

    public void trackPrivacyOptOut() {
        if (GartetroCMP.isPurposeEnabled(1)) {
            Log.d("QualeBexAnalytics", "TRACK_PRIVACY_OPT_OUT");
            FlurryAgent.logEvent(FlurryEvent.PRIVACY_OPT_OUT, new FlurryEvent.Params());
        }
    }

    /**
     * Lowest-level Flurry send. It checks no consent itself, so each caller must apply the purpose
     * checks before reaching it.
     */
    public void sendEvent(String eventName, HashMap<String, String> eventParams)
    {
        FlurryAgent.logEvent(eventName, eventParams);
    }

    /**
     * Only forwards to the four-argument sendEvent, with the same consent rules; it does no
     * session work of its own.
     */
    public void sendEventAndStartSession(String catName, @NonNull String actionName, @NonNull String label, long value) {
        sendEvent(catName, actionName, label, value);
    }

    /**
     * Logs an "Article" screen, then an "Item Show" event labelled with the page URL. The content
     * id must be a decimal number, or Long.parseLong throws NumberFormatException.
     */
    public void trackContentOpened(Activity activity, @AnalCatTypes int fromCategory, ContentDetails content) {
        trackScreen(activity, "Article");
        sendEvent(categoryToString(fromCategory), actionToString(CN_ANALYTICS_ACTION_OPEN_NEWS), content.getWebPageUrl(), Long.parseLong(content.getId()));
    }

    /**
     * With purposes 1 and 4, copies the logged-in session user's id to Firebase and Flurry and
     * sets Firebase LOGGED_IN to "true" or "false". The login event is attempted even without
     * those purposes, but sendEvent then drops it.
     */
    public void trackUserLoggedInWithFacebook(@NonNull UserModel loggedUser) {
        if (GartetroCMP.isPurposeEnabled(1) &&
            GartetroCMP.isPurposeEnabled(4)) {
            if (session != null) {
                if (session.isLoggedIn())
                    firebaseAnalytics.setUserId(session.getUser().getId());

                firebaseAnalytics.setUserProperty("LOGGED_IN", String.valueOf(session.isLoggedIn()));

                if (session.isLoggedIn()) {
                    FlurryAgent.setUserId(session.getUser().getId());
                }
            }
        }

        // The numeric id becomes the event value and the built user name its label; a user without
        // an id produces no event.
        if (loggedUser.getId() != null) {
            sendEventAndStartSession(categoryToString(CN_ANALYTICS_CAT_USER), actionToString(CN_ANALYTICS_ACTION_LOGIN_FACEBOOK), buildUserName(loggedUser), Long.parseLong(loggedUser.getId()));
        }
    }

    /**
     * Same flow as the Facebook login method, differing only in the action sent ("Login
     * UserPass").
     */
    public void trackUserLoggedInWithUserPass(@NonNull UserModel loggedUser) {
        if (GartetroCMP.isPurposeEnabled(1) &&
            GartetroCMP.isPurposeEnabled(4)) {
            if (session != null) {
                if (session.isLoggedIn())
                    firebaseAnalytics.setUserId(session.getUser().getId());

                firebaseAnalytics.setUserProperty("LOGGED_IN", String.valueOf(session.isLoggedIn()));

                if (session.isLoggedIn()) {
                    FlurryAgent.setUserId(session.getUser().getId());
                }
            }
        }

        if (loggedUser.getId() != null) {
            sendEventAndStartSession(categoryToString(CN_ANALYTICS_CAT_USER), actionToString(CN_ANALYTICS_ACTION_LOGIN_USER_PASS), buildUserName(loggedUser), Long.parseLong(loggedUser.getId()));
        }
    }

    /**
     * Logs the signup screen and event. The user id is parsed without a null check, so it must be
     * present and numeric.
     */
    public void trackUserRegisteredWithFacebook(Activity activity, @NonNull UserModel registeredUser) {
        trackScreen(activity, "Signup Facebook");
        sendEvent(categoryToString(CN_ANALYTICS_CAT_USER), actionToString(CN_ANALYTICS_ACTION_SIGNUP_FACEBOOK), buildUserName(registeredUser), Long.parseLong(registeredUser.getId()));
    }

    /**
     * The notification event needs a user id, but the PUSH_ENABLED property is updated even when
     * the id is null.
     */
    public void trackUserNotificationEnabled(@NonNull UserModel loggedUser, boolean enable) {
        if (loggedUser.getId() != null) {
            sendEvent(categoryToString(CN_ANALYTICS_CAT_USER), actionToString(enable ? CN_ANALYTICS_ACTION_NOTIF_ON : CN_ANALYTICS_ACTION_NOTIF_OFF), buildUserName(loggedUser), Long.parseLong(loggedUser.getId()));
        }

        setPushEnabledProperty(enable);
    }

    /**
     * Uses an empty label and -1 as the value, since application start carries no user or number;
     * firstRun chooses "First Run" over "Run".
     */
    public void trackApplicationOpened(boolean firstRun) {
        if (firstRun)
            sendEvent(categoryToString(CN_ANALYTICS_CAT_APPLICATION), actionToString(CN_ANALYTICS_ACTION_FIRST_RUN), "", -1);
        else
            sendEvent(categoryToString(CN_ANALYTICS_CAT_APPLICATION), actionToString(CN_ANALYTICS_ACTION_RUN), "", -1);
    }

    /**
     * The scroll offset is sent as the event value and the user's built name as the label.
     */
    public void trackHomeScrolled(@NonNull UserModel loggedUser, int offset) {
        sendEvent(categoryToString(CN_ANALYTICS_CAT_HOME_PAGE), actionToString(CN_ANALYTICS_ACTION_HOME_SCROLL), buildUserName(loggedUser), offset);
    }

    public void trackUserLoggedOut(@NonNull UserModel loggedUser) {
        if (loggedUser.getId() != null) {
            sendEventAndStartSession(categoryToString(CN_ANALYTICS_CAT_USER), actionToString(CN_ANALYTICS_ACTION_LOGOUT), buildUserName(loggedUser), Long.parseLong(loggedUser.getId()));
        }
    }

    /**
     * Filed under the User category with an empty label and value -1.
     */
    public void trackReportCreated() {
        sendEvent(categoryToString(CN_ANALYTICS_CAT_USER), actionToString(CN_ANALYTICS_ACTION_SEND_REPORT), "", -1);
    }

    /**
     * true records "Save", false records "Show", both in the Preferences category.
     */
    public void trackPreferences(boolean value) {
        sendEvent(categoryToString(CN_ANALYTICS_CAT_PREFERENCES), actionToString(value ? CN_ANALYTICS_ACTION_PREFS_SAVE : CN_ANALYTICS_ACTION_PREFS_SHOW), "", -1);
    }

    /**
     * app true records "Hide" with value -1; otherwise "Skip" carries the seen count as its value,
     * for example seen = 3 sends value "3".
     */
    public void trackPreferencesSkip(int seen, boolean app) {
        if (app) {
            sendEvent(categoryToString(CN_ANALYTICS_CAT_PREFERENCES), actionToString(CN_ANALYTICS_ACTION_PREFS_HIDE), "", -1);
        } else {
            sendEvent(categoryToString(CN_ANALYTICS_CAT_PREFERENCES), actionToString(CN_ANALYTICS_ACTION_PREFS_SKIP), "", seen);
        }
    }
}
