/*
 * Sends app analytics hits into a hidden WebView that hosts a JavaScript tracker page, and also
 * acts as that WebView's Chrome client so the page's console output reaches the Android log. The
 * constructor builds and configures the WebView, picks either the logged-in user's token or a
 * guest token, and loads the tracker page with token, OS, app and device parameters in its query
 * string. The track methods turn integer category and label codes into names through two parallel
 * arrays, then call the page's tracker function through evaluateJavascript, escaping free-text
 * values first. The tracker object is looked up on window at every call, so it must exist in the
 * loaded page by the time a track method runs.
 */
package it.qualebex.qualebex.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.IntDef;
import androidx.annotation.RequiresApi;

import webanalytics.AnalyticsWebViewClient;

import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.ui.common.AdWebViewCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QualeBexWebAnalytics extends WebChromeClient {

    /**
     * Created once in the constructor and never replaced, so the null checks in the track methods
     * find it set on any fully constructed instance.
     */
    public final WebView webView;

    /**
     * Indexed by the WB_ANALYTICS_CAT_* constants, so each entry's position must equal its
     * constant's value, e.g. WB_ANALYTICS_CAT_FEED = 4 reads categoryNames[4] = "feed_general". A
     * new category is appended at index 17, given a constant with that value and listed in
     * AnalCatTypes.
     */
    public final String[] categoryNames = {
            "onboarding",				    //0
            "authenticate",					//1
            "generic_event",				//2
            "qualebex",					    //3
            "feed_general",					//4
            "UGC_engagements",				//5
            "feed_items_opened",			//6
            "subscription_general",	        //7
            "social_general",               //8
            "UGC_Creation_start",  		    //9
            "UGC_Creation_published",  	    //10
            "UGC_Creation_subcategories",  	//11
            "UGC_Creation_internal_error",  //12
            "UGC_Creation_external_error",  //13
            "forced_preferences",  	        //14
            "feed_wizard",  	            //15
            "temp_metrics",                 //16
    };

    /**
     * Indexed by the WB_ANALYTICS_LABEL_* constants, 53 entries at positions 0 to 52, e.g.
     * WB_ANALYTICS_LABEL_BLOCK_USER = 44 reads labelNames[44] = "block_user". Order matters:
     * inserting an entry in the middle shifts every later label's name.
     */
    public final String[] labelNames = {
            "run",						        //0
            "notifications",					//1
            "gps",							    //2
            "preferences",						//3
            "login",                            //4
            "signup",						    //5
            "signup_skip",						//6
            "signup_start",						//7
            "signup_complete",					//8
            "signup_optional",					//9
            "home_page_swipe",					//10
            "comment",				 			//11
            "item",				 	            //12
            "feed_pagination_requested",		//13
            "feed_update_requested",			//14
            "UGC_comments",			 			//15
            "UGC_likes",				 		//16
            "feed_discussions_opened", 			//17
            "feed_reports_opened",		 		//18
            "feed_events_opened",          		//19
            "feed_ads_and_deals_opened",        //20
            "feed_news_opened",      			//21
            "feed_news_loaded",     		    //22
            "subscription_follow",          	//23
            "subscription_unfollow",    		//24
            "social_follow_on_user",   		    //25
            "discussions_start",				//26
            "reports_start",					//27
            "ads_and_deals_start",				//28
            "events_start",					    //29
            "discussions_published",			//30
            "reports_published",				//31
            "ads_and_deals_published",			//32
            "events_published",					//33
            "discussions_internal_error",		//34
            "reports_internal_error",			//35
            "ads_and_deals_internal_error",		//36
            "events_internal_error",			//37
            "discussions_external_error",		//38
            "reports_external_error",			//39
            "ads_and_deals_external_error",		//40
            "events_external_error",			//41
            "forced_preferences_opened",        //42
            "forced_preferences_completed",     //43
            "block_user",			            //44
            "unblock_user",			            //45
            "feed_wizard_start",				//46
            "feed_wizard_page1_completed",		//47
            "feed_wizard_page2_completed",		//48
            "feed_wizard_page3_completed",		//49
            "feed_wizard_interruption",		    //50
            "feed_wizard_requested",            //51
            "user_zones_assignment"             //52
    };

    /**
     * The lint suppression covers enabling JavaScript below, which the tracker needs because every
     * hit is delivered as a script run by evaluateJavascript.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public QualeBexWebAnalytics(Context context){
        // The WebView is built on the application context so the long-lived hidden view does not
        // hold the caller's Activity; the caller's context is still used for the session and
        // device id lookups.
        Context c = context.getApplicationContext();

        webView = new WebView(c);
        QualeBexSession session = QualeBexSession.getInstance(context);

        // Registering this object as Chrome client routes the page's console messages to
        // onConsoleMessage at the end of the class.
        webView.setWebChromeClient(this);
        // JavaScript plus DOM storage and database support let the tracker script run and keep its
        // own state. The default user agent string is passed through AdWebViewCtrl.appendUserAgent
        // and the result replaces it for this view's requests.
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setUserAgentString(AdWebViewCtrl.appendUserAgent(settings.getUserAgentString()));
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // CookieManager is a process-wide singleton, but the third-party cookie switch applies
        // only to the WebView passed in, so other web views keep their own setting.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // A logged-in session sends the user's own token; otherwise the guest token stored in the
        // session is used, so the page always receives one of the two.
        String token; 
        if (session.isLoggedIn()){
            token = session.getUser().getToken();
        }else{
            token = session.getGuestToken();
        }
        String deviceId = GuestSessionCtrl.getDeviceId(context);
        // The query string is built by plain concatenation, so token and device id appear exactly
        // as given. os_version is the numeric API level, e.g. 30 on Android 11. App name and
        // version are fixed literals here and do not follow the build's own values.
        String url = "https://www.portal.example/~shared/do/api/mobile-app/analitycs/" + "?token=" + token + "&os_name=android";
        url += "&app_name=" + "com.example.portal";
        url += "&app_version=" + "7.0.5";
        url += "&os_version=" + String.valueOf(Build.VERSION.SDK_INT);
        url += "&device_id=" + deviceId;
        webView.loadUrl(url);
        webView.setWebViewClient(new AnalyticsWebViewClient());
    }

    /**
     * Category codes; each value is the index into categoryNames, and the trailing comment shows
     * the name it resolves to.
     */
    public final static int WB_ANALYTICS_CAT_ON_BOARDING = 0; //"onboarding"
    public final static int WB_ANALYTICS_CAT_AUTHENTICATE = 1; //"authenticate"
    public final static int WB_ANALYTICS_CAT_GENERIC_EVENT = 2; //"generic_event"
    public final static int WB_ANALYTICS_CAT_QUALEBEX_EVENT = 3; //"qualebex"
    public final static int WB_ANALYTICS_CAT_FEED = 4; //"feed_general"
    public final static int WB_ANALYTICS_CAT_UGC = 5; //"UGC_engagements"
    public final static int WB_ANALYTICS_CAT_FEED_ITEMS = 6; //"feed_items_opened"
    public final static int WB_ANALYTICS_CAT_SUBSCRIPTION = 7; //"subscription_general"
    public final static int WB_ANALYTICS_CAT_SOCIAL = 8; //"social_general"
    public final static int WB_ANALYTICS_CAT_CREATION_START = 9; //"UGC_Creation_start"
    public final static int WB_ANALYTICS_CAT_CREATION_PUBLISHED  = 10; //"UGC_Creation_published"
    public final static int WB_ANALYTICS_CAT_CREATION_SUBCATEGORIES = 11; //"UGC_Creation_subcategories"
    public final static int WB_ANALYTICS_CAT_CREATION_INT_ERROR = 12; //"UGC_Creation_internal_error"
    public final static int WB_ANALYTICS_CAT_CREATION_EXT_ERROR = 13; //"UGC_Creation_external_error"
    public final static int WB_ANALYTICS_CAT_FORCED_PREFERENCE = 14; //"forced_preferences"
    public static final int WB_ANALYTICS_CAT_FEED_WIZARD = 15; //"feed_wizard"
    public final static int WB_ANALYTICS_CAT_TEMP_METRICS = 16; //"temp_metrics"
    /**
     * AnalCatTypes lets lint flag a track call whose category argument is not one of these
     * constants; with SOURCE retention nothing is checked at runtime, so any int still reaches
     * categoryToString.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({WB_ANALYTICS_CAT_ON_BOARDING, WB_ANALYTICS_CAT_AUTHENTICATE,
            WB_ANALYTICS_CAT_GENERIC_EVENT, WB_ANALYTICS_CAT_QUALEBEX_EVENT,
            WB_ANALYTICS_CAT_FEED, WB_ANALYTICS_CAT_UGC, WB_ANALYTICS_CAT_FEED_ITEMS,
            WB_ANALYTICS_CAT_SUBSCRIPTION, WB_ANALYTICS_CAT_SOCIAL, WB_ANALYTICS_CAT_CREATION_START,
            WB_ANALYTICS_CAT_CREATION_PUBLISHED, WB_ANALYTICS_CAT_CREATION_SUBCATEGORIES,
            WB_ANALYTICS_CAT_CREATION_INT_ERROR, WB_ANALYTICS_CAT_CREATION_EXT_ERROR,
            WB_ANALYTICS_CAT_FORCED_PREFERENCE,
            WB_ANALYTICS_CAT_FEED_WIZARD,
            WB_ANALYTICS_CAT_TEMP_METRICS})
    public @interface AnalCatTypes {}

    /**
     * Label codes; each value is the index into labelNames, and the trailing comment shows the
     * name it resolves to.
     */
    public final static int WB_ANALYTICS_LABEL_RUN_ON_BOARDING= 0; //"run"
    public final static int WB_ANALYTICS_LABEL_NOTIFICATIONS = 1; //"notifications"
    public final static int WB_ANALYTICS_LABEL_GPS = 2; //"gps"
    public final static int WB_ANALYTICS_LABEL_PREFERENCES = 3; //"preferences"
    public final static int WB_ANALYTICS_LABEL_LOGIN = 4; //"login"
    public final static int WB_ANALYTICS_LABEL_SIGN_UP = 5; //"signup"
    public final static int WB_ANALYTICS_LABEL_SKIP = 6; //"signup_skip"
    public final static int WB_ANALYTICS_LABEL_START = 7; //"signup_start"
    public final static int WB_ANALYTICS_LABEL_SIGN_UP_COMPLETE = 8; //"signup_complete"
    public final static int WB_ANALYTICS_LABEL_SIGN_UP_OPTIONAL = 9; //"signup_optional"
    public final static int WB_ANALYTICS_LABEL_SWIPE = 10; //"home_page_swipe"
    public final static int WB_ANALYTICS_LABEL_COMMENT = 11; //"comment"
    public final static int WB_ANALYTICS_LABEL_ITEM = 12; //"item"
    public final static int WB_ANALYTICS_LABEL_PAGINATION = 13; //"feed_pagination_requested"
    public final static int WB_ANALYTICS_LABEL_REQUESTED = 14; //"feed_update_requested"
    public final static int WB_ANALYTICS_LABEL_UGC_COMMENTS = 15; //"UGC_comments"
    public final static int WB_ANALYTICS_LABEL_UGC_LIKES = 16; //"UGC_likes"
    public final static int WB_ANALYTICS_LABEL_DISCUSSION = 17; //"feed_discussions_opened"
    public final static int WB_ANALYTICS_LABEL_REPORTS = 18; //"feed_reports_opened"
    public final static int WB_ANALYTICS_LABEL_EVENTS = 19; //"feed_events_opened"
    public final static int WB_ANALYTICS_LABEL_ADS_DEALS = 20; //"feed_ads_and_deals_opened"
    public final static int WB_ANALYTICS_LABEL_NEWS = 21; //"feed_news_opened"
    public final static int WB_ANALYTICS_LABEL_NEWS_LOADED = 22; //"feed_news_loaded"
    public static final int WB_ANALYTICS_LABEL_FOLLOW = 23; //"subscription_follow"
    public static final int WB_ANALYTICS_LABEL_UNFOLLOW = 24; //"subscription_unfollow"
    public static final int WB_ANALYTICS_LABEL_USER_FOLLOW = 25; //"social_follow_on_user"
    public static final int WB_ANALYTICS_LABEL_DISCUSSION_START= 26; //"discussions_start"
    public static final int WB_ANALYTICS_LABEL_REPORT_START= 27; // "reports_start"
    public static final int WB_ANALYTICS_LABEL_ADS_DEALS_START = 28; // "ads_and_deals_start"
    public static final int WB_ANALYTICS_LABEL_EVENTS_START = 29; // "events_start"
    public static final int WB_ANALYTICS_LABEL_DISCUSSION_PUBLISHED = 30; // "discussions_published"
    public static final int WB_ANALYTICS_LABEL_REPORTS_PUBLISHED = 31; // "reports_published"
    public static final int WB_ANALYTICS_LABEL_DEALS_PUBLISHED = 32; // "ads_and_deals_published"
    public static final int WB_ANALYTICS_LABEL_EVENTS_PUBLISHED = 33; // "events_published"
    public static final int WB_ANALYTICS_LABEL_DISCUSSION_INT_ERROR = 34; // "discussions_internal_error"
    public static final int WB_ANALYTICS_LABEL_REPORTS_INT_ERROR = 35; // "reports_internal_error"
    public static final int WB_ANALYTICS_LABEL_ADS_DEALS_INT_ERROR = 36; // "ads_and_deals_internal_error"
    public static final int WB_ANALYTICS_LABEL_EVENTS_INT_ERROR = 37; // "events_internal_error"
    public static final int WB_ANALYTICS_LABEL_DISCUSSION_EXT_ERROR = 38; // "discussions_external_error"
    public static final int WB_ANALYTICS_LABEL_REPORTS_EXT_ERROR = 39; // "reports_external_error"
    public static final int WB_ANALYTICS_LABEL_ADS_DEALS_EXT_ERROR = 40; // "ads_and_deals_external_error"
    public static final int WB_ANALYTICS_LABEL_EVENTS_EXT_ERROR = 41; // "events_external_error"
    public static final int WB_ANALYTICS_LABEL_PREFERENCES_OPENED = 42; // "forced_preferences_opened"
    public static final int WB_ANALYTICS_LABEL_PREFERENCES_COMPLETED = 43; // "forced_preferences_completed"
    public static final int WB_ANALYTICS_LABEL_BLOCK_USER = 44; // "block_user"
    public static final int WB_ANALYTICS_LABEL_UNBLOCK_USER = 45; // "unblock_user"
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_START = 46; //"feed_wizard_start"
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_1 = 47; //"feed_wizard_page1_completed"
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_2 = 48; //"feed_wizard_page2_completed"
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_3 = 49; //"feed_wizard_page3_completed"
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_INTERRUPTION = 50; //"feed_wizard_interruption"
    public static final int WB_ANALYTICS_LABEL_FEED_WIZARD_REQUEST = 51; //"feed_wizard_requested"
    public static final int WB_ANALYTICS_LABEL_USER_ZONES_ASSIGNMENT= 52; //"user_zones_assignment"


    /**
     * Same lint-only guard as AnalCatTypes, for the label argument of track and trackEvent.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({WB_ANALYTICS_LABEL_RUN_ON_BOARDING, WB_ANALYTICS_LABEL_NOTIFICATIONS,
            WB_ANALYTICS_LABEL_GPS, WB_ANALYTICS_LABEL_PREFERENCES,
            WB_ANALYTICS_LABEL_LOGIN, WB_ANALYTICS_LABEL_SIGN_UP,
            WB_ANALYTICS_LABEL_SKIP, WB_ANALYTICS_LABEL_START,
            WB_ANALYTICS_LABEL_SIGN_UP_COMPLETE, WB_ANALYTICS_LABEL_SIGN_UP_OPTIONAL,
            WB_ANALYTICS_LABEL_SWIPE, WB_ANALYTICS_LABEL_COMMENT,
            WB_ANALYTICS_LABEL_ITEM, WB_ANALYTICS_LABEL_PAGINATION,
            WB_ANALYTICS_LABEL_REQUESTED, WB_ANALYTICS_LABEL_UGC_COMMENTS,
            WB_ANALYTICS_LABEL_UGC_LIKES, WB_ANALYTICS_LABEL_DISCUSSION,
            WB_ANALYTICS_LABEL_REPORTS, WB_ANALYTICS_LABEL_EVENTS,
            WB_ANALYTICS_LABEL_ADS_DEALS, WB_ANALYTICS_LABEL_NEWS,
            WB_ANALYTICS_LABEL_NEWS_LOADED, WB_ANALYTICS_LABEL_FOLLOW,
            WB_ANALYTICS_LABEL_UNFOLLOW, WB_ANALYTICS_LABEL_USER_FOLLOW,
            WB_ANALYTICS_LABEL_DISCUSSION_START, WB_ANALYTICS_LABEL_REPORT_START,
            WB_ANALYTICS_LABEL_ADS_DEALS_START, WB_ANALYTICS_LABEL_EVENTS_START,
            WB_ANALYTICS_LABEL_DISCUSSION_PUBLISHED, WB_ANALYTICS_LABEL_REPORTS_PUBLISHED,
            WB_ANALYTICS_LABEL_DEALS_PUBLISHED, WB_ANALYTICS_LABEL_EVENTS_PUBLISHED,
            WB_ANALYTICS_LABEL_DISCUSSION_INT_ERROR, WB_ANALYTICS_LABEL_REPORTS_INT_ERROR,
            WB_ANALYTICS_LABEL_ADS_DEALS_INT_ERROR, WB_ANALYTICS_LABEL_EVENTS_INT_ERROR,
            WB_ANALYTICS_LABEL_DISCUSSION_EXT_ERROR, WB_ANALYTICS_LABEL_REPORTS_EXT_ERROR,
            WB_ANALYTICS_LABEL_ADS_DEALS_EXT_ERROR, WB_ANALYTICS_LABEL_EVENTS_EXT_ERROR,
            WB_ANALYTICS_LABEL_PREFERENCES_OPENED, WB_ANALYTICS_LABEL_PREFERENCES_COMPLETED,
            WB_ANALYTICS_LABEL_BLOCK_USER, WB_ANALYTICS_LABEL_UNBLOCK_USER,
            WB_ANALYTICS_LABEL_FEED_WIZARD_START, WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_1,
            WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_2, WB_ANALYTICS_LABEL_FEED_WIZARD_COMPLETED_3,
            WB_ANALYTICS_LABEL_FEED_WIZARD_INTERRUPTION, WB_ANALYTICS_LABEL_FEED_WIZARD_REQUEST,
            WB_ANALYTICS_LABEL_USER_ZONES_ASSIGNMENT})
    public @interface AnalLabelTypes {}

    /**
     * Sends an 'object' hit whose second argument joins the category name and value with a hyphen,
     * e.g. category 5, label 16, value "123", key "k" runs tracker('object',
     * 'UGC_engagements-123','UGC_likes','k'). Value and key are escaped for the script, while the
     * log line shows them raw. A null value or key becomes the text null inside the quotes.
     * evaluateJavascript exists from API 19, hence the KITKAT requirement, and the result callback
     * ignores whatever the script returns.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void track(@AnalCatTypes int category, @AnalLabelTypes int label, String value, String key){
        if (webView != null) {
            Log.d("QualeBexWebAnalytics", "'" + categoryToString(category) + "-" + value + "','" + labelToString(label) + "','" + key + "'");
            webView.evaluateJavascript(
                    "javascript:window.__cn__analitycs__.tracker('object', '" + categoryToString(category) + "-" + escapeJs(value) +"',"
                            + "'" + labelToString(label)+ "'," + "'" + escapeJs(key) + "')",
                    result -> { });
        }
    }

    /**
     * Sends an 'event' hit with category, label and value as three separate strings, e.g.
     * WB_ANALYTICS_CAT_FEED_WIZARD, WB_ANALYTICS_LABEL_FEED_WIZARD_START and "x" run
     * tracker('event', 'feed_wizard','feed_wizard_start','x'). Only the value is escaped, since
     * the two names come from the fixed arrays.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void trackEvent(@AnalCatTypes int category, @AnalLabelTypes int label, String value){
        if (webView != null) {
            Log.d("QualeBexWebAnalytics", "'" + categoryToString(category) + "','" + labelToString(label) + "','" + value + "'");
            webView.evaluateJavascript(
                    "javascript:window.__cn__analitycs__.tracker('event', '" + categoryToString(category)
                            + "'," + "'" + labelToString(label) + "','" + escapeJs(value) + "')",
                    result -> { });
        }
    }

    /**
     * Sends a 'screen' hit with the escaped screen name as its only argument. An empty name sends
     * nothing; value must not be null, because isEmpty is called on it before anything else.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void trackScreen(String value){
        if (webView != null && !value.isEmpty()) {
            Log.d("QualeBexWebAnalytics", String.format("%s %s", "screen", value));
            webView.evaluateJavascript(
                    "javascript:window.__cn__analitycs__.tracker('screen', " + "'" + escapeJs(value) + "')",
                    result -> { });
        }
    }

    /**
     * Hands a token to the page through a 'token.set' hit after construction, in addition to the
     * one sent in the load URL. An empty token sends nothing and a null one fails on isEmpty; the
     * log line carries only a fixed marker, never the token.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void trackToken(String token){
        if (webView != null && !token.isEmpty()) {
            Log.d("QualeBexWebAnalytics", "token.set");
            webView.evaluateJavascript(
                    "javascript:window.__cn__analitycs__.tracker('token.set', " + "'" + escapeJs(token) + "')",
                    result -> { });
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // A null passes through unchanged, so the callers' string concatenation turns it into the
        // text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added afterwards for quotes and line
        // breaks are not doubled again: a'b becomes a\'b and a\ becomes a\\. Raw line breaks are
        // escaped because they would end the single-quoted literal and break the script.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * No bounds check: a category outside 0 to 16 throws ArrayIndexOutOfBoundsException, which the
     * IntDef guard catches only at lint time.
     */
    public String categoryToString(int category){
        return categoryNames[category];
    }

    /**
     * No bounds check: a label outside 0 to 52 throws ArrayIndexOutOfBoundsException in the
     * calling track method.
     */
    public String labelToString(int label){
        return labelNames[label];
    }

    /**
     * Each console message from the tracker page is logged under the class tag, and the superclass
     * result is returned so default console handling stays as it was.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("QualeBexWebAnalytics", consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
	}
}
