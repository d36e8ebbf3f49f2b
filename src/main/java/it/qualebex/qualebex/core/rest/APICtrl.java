/*
 * Builds and sends the app's REST calls to the mobile-app API, on top of the requestJSONObject,
 * requestJsonArray and requestText helpers it inherits from CoreRest, and the upload library's
 * MultipartUploadRequest. Most methods follow one path: gather arguments into a query string with
 * buildQueryString, or into a form body with encodeParams or passwordField. They then choose a
 * base URL through url, getBaseUrlFromDomain or a TODAY_DOMAIN check, and hand method, URL,
 * headers and listener to CoreRest. Many base URLs are fixed literals, so a domain argument only
 * changes the target where a method actually tests it. The instance holds the VolleyUi and the
 * session; the overridden onRefreshToken and isGuestTokenExpired replace an expired guest token
 * through getGuestToken and retry the failed request. Multipart uploads bypass CoreRest and report
 * through a RequestObserverDelegate bound to a LifecycleOwner.
 */
package it.qualebex.qualebex.core.rest;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RetryPolicy;

import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static helpers (URL building, query encoding, headers) work without an instance; the
 * endpoint methods need one because they call the inherited request methods and, for token
 * refresh, the session.
 */
public class APICtrl extends CoreRest {
    /**
     * Source of the Context used to look up the session and, in onRefreshToken, to store a
     * refreshed token or show the intro screen.
     */
    public final VolleyUi volleyUi;
    /**
     * Session for the VolleyUi's context, resolved once in the constructor; onRefreshToken reads
     * the login state, the stored guest token and the device id from it and writes new tokens
     * back.
     */
    public QualeBexSession session;
    /**
     * Domain identifier that, compared ignoring case, sends dislike and subscription calls to the
     * second fixed base URL instead of the default one. It is a non-final static, so changing it
     * affects every instance at once.
     */
    public static String TODAY_DOMAIN = "qualebex-today";

    /**
     * Resolves a relative endpoint against the default base by plain concatenation, so the
     * relative text, query included, follows the base's trailing slash directly.
     */
    public static String url(String relativeUrl) {
        return url("https://www.localnews.example/~shared/do/api/mobile-app/", relativeUrl);
    }

    /**
     * Joins base and relative path through getBaseUrlProtocol, which returns the base unchanged;
     * no slash is added or removed. A null base falls back to the default base, so url(null, x)
     * gives the same text as url(x).
     */
    public static String url(String baseUrl, String relativeUrl) {
        if (baseUrl == null)
            baseUrl = "https://www.localnews.example/~shared/do/api/mobile-app/";
        return APICtrl.getBaseUrlProtocol(baseUrl) + relativeUrl;
    }

    public static String getBaseUrl(String baseUrl) {
        if (baseUrl.split("api/mobile-app").length == 2){
            return baseUrl.split("api/mobile-app")[0] + "api/mobile-app/";
        }
        return null;
    }

    /**
     * Returns its argument as is, so every URL built through url keeps the scheme it was given.
     */
    public static String getBaseUrlProtocol(String baseUrl) {
        return baseUrl;
    }

    public static String getBaseUrlFromDomain(String domain){
        if(domain != null && (domain.contains("it/~shared/do/api/mobile-app/") || domain.startsWith("http"))){ // già un URL di base (anche .example)
            return domain;
        }
        else  if (domain == null || domain.isEmpty() || domain.equals(APICtrl.getDomain("https://www.localnews.example/~shared/do/api/mobile-app/"))) {
            return "https://www.localnews.example/~shared/do/api/mobile-app/";
        } else if(domain.equals(APICtrl.getDomain("https://www.nationalnews.example/~shared/do/api/mobile-app/"))) {
            return "https://www.nationalnews.example/~shared/do/api/mobile-app/";
        }
        // Takes the text after the first occurrence of the prefix, up to any second occurrence,
        // and rebuilds a www host under .it.
        return "https://www." + domain.split("qualebex-")[1] + ".it/~shared/do/api/mobile-app/";

    }

    public static String getDomain(String url) {
        String[] splitText;
        if (url.contains("www2")) {
            splitText = url.split("www2\\.");
        } else {
            splitText = url.split("www\\.");
        }

        // No www marker leaves a single piece, so there is no host text to read.
        if(splitText.length < 2) {
            return null;
        }
        splitText = splitText[1].split("\\.it");

        // A remainder that is exactly ".it" splits into two empty strings, which split then drops,
        // leaving an empty array; this check returns null for that case.
        if(splitText.length < 1) {
            return null;
        }

        return "qualebex-" + splitText[0];
    }

    /**
     * Expects a base URL ending in a slash, such as one from getBaseUrlFromDomain, because the
     * path is appended directly.
     */
    public static String getLatestUrl(String domain) {
        return domain + "item/list/latest/";
    }

    /**
     * Concatenates without encoding id; a null domain is written as the text "null" by Java string
     * concatenation. getId reads the id back out of such a URL.
     */
    public static String getArticleUrl(@Nullable String domain, String id) {
        return domain + "item/show/?id=" + id;
    }

    /**
     * Returns the text after the first "id=" and before any second one: "x/item/show/?id=42" gives
     * "42". Throws ArrayIndexOutOfBoundsException when "id=" is absent or ends the string, since
     * split then returns a single element.
     */
    public static String getId(String identifier) {
        return identifier.split("id=")[1];
    }

    /**
     * Builds the logo address from a fixed host through getBaseUrlProtocol, which leaves the host
     * unchanged.
     */
    public static String getDomainLogo() {
        return getBaseUrlProtocol("https://www.localnews.example") + "/images/v2015/brand/logo-inverse.png";
    }

    /**
     * Returns a new map on every call, so a caller may add or overwrite entries without affecting
     * other requests. The form content type matches the x-www-form-urlencoded bodies built by
     * passwordField and encodeParams.
     */
    public static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("User-Agent", buildUserAgent());

        return headers;
    }

    /**
     * Device model and SDK level are read from android.os.Build at call time while the app part is
     * fixed text. getDefaultHeaders builds a different User-Agent from manufacturer and release
     * name.
     */
    public static String buildUserAgent() {
        return "com.example.localnews/7.0.5 Device/" + Build.MODEL + " OS/Android_" + Build.VERSION.SDK_INT;
    }

    /**
     * Produces the password part of a form body, leading "&" included, so callers append it right
     * after "token=...". Null gives an empty string, so no password key is sent at all. URLEncoder
     * turns "a b&c" into "a+b%26c". UTF-8 is a charset every Java platform must support, so the
     * catch branch is not expected to run.
     */
    private static String passwordField(String password) {
        if (password == null) {
            return "";
        }
        try {
            return "&password=" + URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return "&password=";
        }
    }

    /**
     * Shared error callback handed to the guest-token listener created in onRefreshToken.
     */
    public final ParsedStringResponse errorHandler = new ParsedStringResponse();

    /**
     * Hands the VolleyUi to CoreRest first, then looks up the session for its Context; the session
     * is fetched once per controller and reused by onRefreshToken.
     */
    public APICtrl(VolleyUi _volleyUi) {
        super(_volleyUi);
        volleyUi = _volleyUi;
        session = QualeBexSession.getInstance(volleyUi.getContext());
    }

    /**
     * Standard object parameters for the like and dislike status calls, with the object type
     * always item. Null arguments are dropped by buildQueryString instead of being sent empty.
     */
    public final String buildItemParams(String id, String domain, String token) {
        return buildQueryString("token", token,
                "object_type", "item",
                "object_id", id,
                "object_domain", domain
        );
    }

    /**
     * Encodes alternating key/value arguments into a query string that starts with "?" and joins
     * pairs with "&". Only values are URL-encoded; keys are written raw. The argument count must
     * be even, because params[i+1] is read for every key. A null value drops its key entirely, and
     * values that are neither String, List nor HashMap are ignored, so numbers must be turned into
     * text first. With no surviving pair the result is the empty string, not "?".
     */
    public static String buildQueryString(Object... params) {
        List<List<String>> querys = new ArrayList<>();
        for (int i = 0; i < params.length; i += 2) {
            // Example: ("token", "t", "k", "a b") gives "?token=t&k=a+b", while ("token", null)
            // gives "".
            if(params[i+1] != null) {
                if(params[i + 1] instanceof  String){
                    querys.add(Arrays.asList((String)params[i], (String)params[i+1]));
                }
                // A list expands into one pair per non-null element, with _index_ in the key
                // replaced by the element's position. Positions count skipped nulls:
                // ("m[_index_]", ["x", null, "y"]) gives m[0]=x and m[2]=y.
                if(params[i+1] instanceof List<?>){
                    List<String> list = (List<String>)params[i+1];
                    for (int j = 0; j < list.size(); j++) {
                        if(list.get(j) != null){
                            querys.add(Arrays.asList(params[i].toString().replace("_index_", j+""), list.get(j)));
                        }
                    }
                } else if(params[i+1] instanceof HashMap<?,?>) {
                    // For a map, each entry's value is put into the key through _key_ and the
                    // entry's key becomes the query value. HashMap iteration order is not defined,
                    // so pair order can vary. The lookback below reads the last pair already
                    // built, so a map cannot supply the first pair: on an empty list get(-1)
                    // throws IndexOutOfBoundsException.
                    HashMap<String,String> ordered = (HashMap<String, String>) params[i + 1];
                    int j = 0;
                    for (Map.Entry<String, String> stringStringEntry : ordered.entrySet()) {
                        // the index moves on when the previous key already holds this value
                        if(!querys.get(querys.size() - 1).isEmpty() && querys.get(querys.size() - 1).get(0).contains(((Map.Entry<?, ?>) stringStringEntry).getValue().toString())) {
                            // Example: after a pair keyed "q", entries x to "a" and then y to "a"
                            // under "k[_key_][_index_]" give k[a][0]=x, since "q" holds no "a",
                            // then k[a][1]=y, since k[a][0] does. The test is a substring match,
                            // so a value such as "0" also matches the index digit of the previous
                            // key.
                            j++;
                        }
                       querys.add(Arrays.asList(params[i].toString().replace("_key_", ((Map.Entry<?, ?>) stringStringEntry).getValue().toString()).replace("_index_", j + ""), stringStringEntry.getKey()));

                    }
                }
            }
        }
        String query = "";
        String padding = "?";
        for (List<String> item : querys) {
            String value;
            try {
                // UTF-8 is always available, so the empty fallback is not expected; encoding maps
                // spaces to "+" and reserved characters such as "&" to "%26".
                value = URLEncoder.encode(item.get(1), "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                value = "";
            }

            // padding is "?" only for the first pair, so the result fits a path that has no query
            // yet; appended to a URL that already holds "?" it adds a second one.
            query += padding + item.get(0) + "=" + value;
            padding = "&";
        }

        return query;
    }

    /**
     * The argument order differs from that of addDislike, removeDislike and addFollow, which take
     * domain first and token last and reorder the values when calling. type is sent as object_type
     * and functionType as type.
     */
    public final String buildObjectParams(String token, String domain, String objectId, String type,  String id, String name , String functionType) {
        return buildQueryString(
                "token", token,
                "object_domain", domain,
                "object_type", type,
                "object_id", objectId,
                "name", name,
                "id", id,
                "type", functionType
        );
    }

    /**
     * offset is sent under the key page. token + "" turns a null token into the text "null", so
     * unlike the other calls the token key is never dropped.
     */
    public void getNotifications(int offset, int limit, String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "page", offset + "",
                "limit", limit + "",
                "token", token + ""
        );
        requestJSONObject(
                Method.GET,
                url("user/notification/list/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Always targets the default base. The token travels twice: in the query, where null drops it,
     * and unencoded in the form body, where null becomes "token=null". The reply reaches the
     * listener as text rather than parsed JSON.
     */
    public void getStart(@Nullable String token, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String appName, CoreResponseListener<String> responseListener) {
        String query = buildQueryString(
                "os_name", "android",
                "app_name", appName,
                "os_version", osVersion,
                "app_version", appVersion,
                "device_id", deviceId,
                "token", token
        );
        String body = "token="+token;
        requestText(
                Method.POST,
                url("https://www.localnews.example/~shared/do/api/mobile-app/", "start/" + query),
        buildHeaders(),
               body,
                responseListener
        );
    }
    /**
     * action becomes the path segment user/<action>/, inserted unencoded, and the phase is fixed
     * to start. The token is sent only in the form body, so a null token goes out as "token=null".
     */
    public void start(@Nullable String token, @NonNull String action, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String type, @NonNull String value, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "os_name", "android",
                "app_name", appName,
                "os_version", osVersion,
                "app_version", appVersion,
                "device_id", deviceId,
                "phase", "start",
                "type", type,
                "value", value
        );
        String body = "token="+token;
        requestJSONObject(
                Method.POST,
                url("https://www.localnews.example/~shared/do/api/mobile-app/", "user/"+ action+"/" + query),
                buildHeaders(),
                body,
                responseListener
        );
    }

    /**
     * Same path shape as start, but the caller picks the phase and may add a pin; a null pin is
     * left out of the query.
     */
    public void check(@Nullable String token, @NonNull String action, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String phase, @NonNull String type, @NonNull String value, String pin, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "os_name", "android",
                "app_name", appName,
                "os_version", osVersion,
                "app_version", appVersion,
                "device_id", deviceId,
                "phase", phase,
                "type", type,
                "value", value,
                "pin", pin
        );
        String body = "token="+token;
        requestJSONObject(
                Method.POST,
                url("https://www.localnews.example/~shared/do/api/mobile-app/", "user/"+ action+"/" + query),
                buildHeaders(),
                body,
                responseListener
        );
    }

    /**
     * Login step on user/authenticate/ with phase login: the identity (type and value) rides in
     * the query, while the password goes URL-encoded in the body through passwordField.
     */
    public void signIn(@Nullable String token, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String type, @NonNull String value, @NonNull String password, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "os_name", "android",
                "app_name", appName,
                "os_version", osVersion,
                "app_version", appVersion,
                "device_id", deviceId,
                "phase", "login",
                "type", type,
                "value", value
        );
        String body = "token="+token + passwordField(password);
        requestJSONObject(
                Method.POST,
                url("https://www.localnews.example/~shared/do/api/mobile-app/", "user/authenticate/" + query),
                buildHeaders(),
                body,
                responseListener
        );
    }

    /**
     * Commit step on the same authenticate path as signIn, carrying every profile field in the
     * query and the password in the body. image is sent as a plain string value here;
     * signUpAndUpload is the variant that uploads an image file.
     */
    public void signUp(@Nullable String token, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String type, @NonNull String value, String pin, @NonNull String firstName, @NonNull String lastName, @NonNull String province, @NonNull String city, @NonNull String street, @NonNull String streetNumber, @NonNull String password, @NonNull String image,  CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "os_name", "android",
                "app_name", appName,
                "os_version", osVersion,
                "app_version", appVersion,
                "device_id", deviceId,
                "phase", "commit",
                "type", type,
                "value", value,
                "pin", pin,
                "first_name", firstName,
                "last_name", lastName,
                "province", province,
                "city", city,
                "street", street,
                "image", image,
                "street_number", streetNumber
        );
        String body = "token="+token + passwordField(password);
        requestJSONObject(
                Method.POST,
                url("https://www.localnews.example/~shared/do/api/mobile-app/", "user/authenticate/" + query),
                buildHeaders(),
                body,
                responseListener
        );
    }


    /**
     * Multipart form of the commit step: the token stays in the URL query and every other field,
     * password included, becomes a multipart part. Fields are read from params by key, and a
     * missing key is sent as an empty string. If building the request throws
     * FileNotFoundException, only a debug line is logged and responseListener is never subscribed,
     * so the caller gets no callback.
     */
    public void signUpAndUpload(Context context, LifecycleOwner owner, @Nullable String token, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, HashMap<String, String> params, RequestObserverDelegate responseListener) {
        String query = "/user/authenticate/";
        // url puts the default base in front of the leading-slash path, and buildQueryString then
        // appends "?token=..." or nothing when the token is null.
        String url = url(query) + buildQueryString("token", token);

        String imageUrl = params.get("image");
        String type = params.get("type");
        String zipCode = params.get("value");
        String pin = params.get("pin");
        String first_name = params.get("first_name");
        String last_name = params.get("last_name");
        String province = params.get("province") ;
        String city = params.get("city");
        String street = params.get("street");
        String street_number = params.get("street_number");
        String pass = params.get("password");

        try {

            MultipartUploadRequest req = new MultipartUploadRequest(context, url)
                    .addHeader("User-Agent", buildUserAgent())
                    .addFileToUpload(imageUrl != null ? imageUrl : "", "image")
                    .addParameter("os_name", "android")
                    .addParameter("app_name", appName)
                    .addParameter("os_version", osVersion)
                    .addParameter("app_version", appVersion)
                    .addParameter("device_id", deviceId)
                    .addParameter("phase", "commit")
                    .addParameter("type", type != null ? type : "")
                    .addParameter("value", zipCode != null ? zipCode : "")
                    .addParameter("pin", pin != null ? pin : "")
                    .addParameter("first_name", first_name != null ? first_name : "")
                    .addParameter("last_name", last_name != null ? last_name : "")
                    .addParameter("province", province != null ? province : "")
                    .addParameter("city", city != null ? city : "")
                    .addParameter("street", street != null ? street : "")
                    .addParameter("street_number", street_number != null ? street_number : "")
                    .addParameter("password", pass != null ? pass : "");
            // subscribe ties the upload observer to the owner's lifecycle, so callbacks follow
            // that owner.
            req.subscribe(context, owner, responseListener);
        } catch (FileNotFoundException e) {
            Log.d("APICtrl", String.format("Failed to upload user data %s", e.getLocalizedMessage()));
        }
    }

    /**
     * Commit phase on user/recover/: the pin travels in the query and the new password URL-encoded
     * in the form body.
     */
    public void recoverPassword(@Nullable String token, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String type, @NonNull String value, @NonNull String pin, @NonNull String password, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "os_name", "android",
                "app_name", appName,
                "os_version", osVersion,
                "app_version", appVersion,
                "device_id", deviceId,
                "phase", "commit",
                "type", type,
                "value", value,
                "pin", pin
        );
        String body = "token="+token + passwordField(password);
        requestJSONObject(
                Method.POST,
                url("https://www.localnews.example/~shared/do/api/mobile-app/", "user/recover/" + query),
                buildHeaders(),
                body,
                responseListener
        );
    }

    /**
     * Phase delete on the profile delete path; identity in the query, token and password in the
     * form body.
     */
    public void deleteUser(@Nullable String token, @NonNull String appName, @NonNull String osVersion, @NonNull String appVersion, @NonNull String deviceId, @NonNull String type, @NonNull String value, @NonNull String password, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "os_name", "android",
                "app_name", appName,
                "os_version", osVersion,
                "app_version", appVersion,
                "device_id", deviceId,
                "phase", "delete",
                "type", type,
                "value", value
        );
        String body = "token="+token + passwordField(password);
        requestJSONObject(
                Method.POST,
                url("https://www.localnews.example/~shared/do/api/mobile-app/", "user/profile/edit/delete/" + query),
                buildHeaders(),
                body,
                responseListener
        );
    }
    /**
     * Has no path: url(query) appends "?_=notification_on&..." directly to the base, so the "_"
     * parameter names the action. The device model from Build is sent next to the push token and
     * the fixed service name.
     */
    public void enableNotifications(String token, String notificationToken, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "_", "notification_on",
                "token", token,
                "notification_token", notificationToken,
                "notification_device", Build.MODEL,
                "service", "gcm"
        );
        requestJSONObject(
                Method.GET,
                url(query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Mirror of enableNotifications with the action value notification_off and the same device
     * fields.
     */
    public void disableNotifications(String token, String notificationToken, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "_", "notification_off",
                "token", token,
                "notification_token", notificationToken,
                "notification_device", Build.MODEL,
                "service", "gcm"
        );
        requestJSONObject(
                Method.GET,
                url(query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * The query follows "preferences" with no slash, giving ".../preferences?token=...".
     */
    public void getNotificationPreferences(String token, String notificationToken, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "token", token,
                "notification_token", notificationToken,
                "notification_device", Build.MODEL
        );
        requestJSONObject(
                Method.GET,
                url("user/notification/preferences" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Sends one preference under the key preference[<name>], with the name inserted unencoded into
     * the key. The flag is inverted on the wire: value true sends "0" and false sends "1". POST
     * with a null body, so every field rides in the query.
     */
    public void editNotificationPreference(String token, String notificationToken, String preference, boolean value, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "token", token,
                "notification_token", notificationToken,
                "notification_device", Build.MODEL,
                "preference[" + preference + "]", value ? "0" : "1"
        );
        requestJSONObject(
            Method.POST,
            url("user/notification/preferences/edit" + query),
            buildHeaders(),
            null,
            responseListener
        );
    }

    /**
     * url is used exactly as given; no base, token or query is added.
     */
    public void getArticle(String url, CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                url,
                buildHeaders(),
                responseListener
        );
    }

    /**
     * HEAD request to url as given, with no body, delivered to a text listener.
     */
    public void getArticleId(final String url, CoreResponseListener<String> responseListener) {
        requestText(
                Method.HEAD,
                url,
                buildHeaders(),
                null,
                responseListener
        );
    }

    /**
     * Uses the "_" action parameter on the bare base, like enableNotifications, here with the
     * value show.
     */
    public void getCurrentUserDetails(String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "_", "show",
                "token", token
        );
        requestJSONObject(
                Method.GET,
                url(query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * The logged URL and the requested one are built the same way from the default base, so the
     * log line shows the exact address fetched.
     */
    public void getUserProfile(String userId, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "id",userId
        );
        Log.d("APICtrl", url("user/show/" + query));
        requestJSONObject(
                Method.GET,
                url("user/show/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Token-only GET on the profile path; a null token leaves no query at all, since
     * buildQueryString then returns an empty string.
     */
    public void getUserData(String token, CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                url("/user/profile/show" + buildQueryString("token", token)),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Pinned to the default base; user picks the profile and no token is sent.
     */
    public void getUserActivity(String user, CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                url("https://www.localnews.example/~shared/do/api/mobile-app/", "user/activity/" + buildQueryString("user", user)),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Pinned to the default base and takes a CoreDefaultErrorResponseListener rather than a plain
     * CoreResponseListener.
     */
    public void getAvatars(String token, CoreDefaultErrorResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token);
        requestJSONObject(
                Method.GET,
                url("https://www.localnews.example/~shared/do/api/mobile-app/", "user/profile/avatar/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Two ways to page. If channelLink already holds a query, page and token are appended raw
     * under the key page, and a null token becomes "token=null". Otherwise buildQueryString starts
     * a query under the key pag and drops a null token. Example: offset 2 on "x/list?c=1" with
     * token "t" gives "x/list?c=1&page=2&token=t".
     */
    public void getChannelItems(String channelLink, String token, int offset, CoreResponseListener<JSONObject> responseListener) {
        String query;
        if (channelLink.contains("?")) {
            query = "";
            query += "&page=" + offset;
            query += "&token=" + token;
        } else {
            query = buildQueryString(
                    "pag", "" + offset,
                    "token", token
            );
        }
        requestJSONObject(
                Method.GET,
                channelLink + query,
                buildHeaders(),
                responseListener
        );
    }

    /**
     * A null url falls back to the default channels path; a given url is used unchanged.
     */
    public void getChannels(@Nullable String url, CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                (url == null) ? url("channels/") : url,
                buildHeaders(),
                responseListener
        );
    }

    /**
     * domain plays two roles: getBaseUrlFromDomain turns it into the base URL, and buildItemParams
     * sends it as object_domain. It must therefore be a form getBaseUrlFromDomain accepts, such as
     * an identifier from getDomain.
     */
    public void getLike(String contentId, String domain, String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildItemParams(contentId, domain, token);
        requestJSONObject(
                Method.GET,
                url(getBaseUrlFromDomain(domain), "user/like/status/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Same routing and parameters as getLike; this call changes state yet uses GET with everything
     * in the query.
     */
    public void addLike(String contentId, String domain, String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildItemParams(contentId, domain, token);
        requestJSONObject(
                Method.GET,
                url(getBaseUrlFromDomain(domain), "user/like/add/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Counterpart of addLike on the remove path.
     */
    public void removeLike(String contentId, String domain, String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildItemParams(contentId, domain, token);
        requestJSONObject(
                Method.GET,
                url(getBaseUrlFromDomain(domain), "user/like/remove/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Status lookup on the dislike path with the same item parameters and routing as getLike.
     */
    public void getDislikes(String contentId, String domain, String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildItemParams(contentId, domain, token);
        requestJSONObject(
                Method.GET,
                url(getBaseUrlFromDomain(domain), "user/dislike/status/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * POST with a null body; all parameters, reordered into buildObjectParams' order, travel in
     * the query.
     */
    public void addDislike(String domain, String objectId, String type, String id, String name, String functionType, String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildObjectParams(token, domain, objectId, type, id, name, functionType);
        requestJSONObject(
                Method.POST,
                url(getBaseUrlFromDomain(domain), "user/dislike/add/" + query),
                buildHeaders(),
                null,
                responseListener
        );
    }

    /**
     * Same parameters and routing as addDislike, on the remove path.
     */
    public void removeDislike(String domain, String objectId, String type, String id, String name, String functionType, String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildObjectParams(token, domain, objectId, type, id, name, functionType);
        requestJSONObject(
                Method.POST,
                url(getBaseUrlFromDomain(domain), "user/dislike/remove/" + query),
                buildHeaders(),
                null,
                responseListener
        );
    }

    /**
     * Follow counterpart of addDislike, sharing its parameters and routing.
     */
    public void addFollow(String domain, String objectId, String type, String id, String name, String functionType, String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildObjectParams(token, domain, objectId, type, id, name, functionType);
        requestJSONObject(
                Method.POST,
                url(getBaseUrlFromDomain(domain), "user/follow/add/" + query),
                buildHeaders(),
                null,
                responseListener
        );
    }

    /**
     * Chooses between the two fixed bases only: TODAY_DOMAIN, ignoring case, goes to the second
     * base, and every other value, unknown ones included, to the default. domain must not be null,
     * since equalsIgnoreCase is called on it.
     */
    public void getUserDislikes(String token, String domain, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token);
        String baseUrl;
        if(domain.equalsIgnoreCase(TODAY_DOMAIN)) {
            baseUrl = "https://www.nationalnews.example/~shared/do/api/mobile-app/";
        } else {
            baseUrl = "https://www.localnews.example/~shared/do/api/mobile-app/";
        }
        requestJSONObject(
                Method.GET,
                url(baseUrl, "user/dislike/list/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * id names the commented object and is sent as object_id, while the reaction itself goes out
     * as id.
     */
    public void addReaction(String domain, String token, String id, String reaction, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "token", token,
                "object_id", id,
                "id",reaction
        );
        requestJSONObject(
                Method.GET,
                url(getBaseUrlFromDomain(domain), "comment/reaction/add/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Same parameters and routing as addReaction on the remove path, with a
     * CoreDefaultErrorResponseListener.
     */
    public void removeReaction(String domain, String token, String id, String reaction, final CoreDefaultErrorResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "token", token,
                "object_id", id,
                "id",reaction
        );
        requestJSONObject(
                Method.GET,
                url(getBaseUrlFromDomain(domain), "comment/reaction/remove/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Routes to the domain's base; buildIdParams adds the token and one id[] entry per id.
     */
    public void getReactions(String domain, List<String> ids, String token, CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                url(getBaseUrlFromDomain(domain), "comment/reaction/status/" + buildIdParams(ids, token)),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Same as the domain overload, always on the default base.
     */
    public void getReactions(List<String> ids, String token, CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                url("comment/reaction/status/" + buildIdParams(ids, token)),
                buildHeaders(),
                responseListener
        );
    }
    /**
     * Builds the query by hand with no encoding, so token and ids are written raw. ids ["1","2"]
     * with token "t" give "?token=t&&id[]=1&id[]=2", and an empty list gives "?token=t&". A null
     * token is written as "null", and a null list throws in the loop.
     */
    public static String buildIdParams(List<String> ids, String token) {
        String q = "?token=" + token + "&";
        for (String id: ids) {
            q += "&"+"id[]=" + id;
        }
        return  q;
    }
    /**
     * Builds three parallel lists so each id gets type item and the same domain under a shared
     * index. buildQueryString finishes one key before the next, so two ids give object[0][type],
     * object[1][type], then both ids, then both domains. A null id is skipped while its type and
     * domain entries stay. The request goes to the default base, not to the domain's own.
     */
    public void getLikes(List<String> ids, String domain,String token, CoreResponseListener<JSONObject> responseListener) {
        List<String> types = new ArrayList<>();
        List<String> domains = new ArrayList<>();
        for (String id: ids) {
            types.add("item");
            domains.add(domain);
        }
        String query = buildQueryString(
                "token", token,
                "object[_index_][type]", types,
                "object[_index_][id]", ids,
                "object[_index_][domain]", domains
        );
        requestJSONObject(
                Method.GET,
                url("user/like/status/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * offset is turned into text with toString and sent as page; a null offset throws
     * NullPointerException.
     */
    public void getLikes(Integer offset, String token, CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                url("user/like/list/" + buildQueryString("token", token, "page", offset.toString())),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Joins the ids with commas before encoding: ["a","b","c"] gives "a,b,c", sent as
     * time_stamp=a%2Cb%2Cc. An empty list gives an empty string, which is not null, so
     * "time_stamp=" is still sent.
     */
    public void getHomeBlocks(@Nullable String token, List<String> listId, CoreResponseListener<JSONObject> responseListener) {
        String timestamp = "";
        for (int i =0; i < listId.size(); i++){
            timestamp += listId.get(i);
            if(i < listId.size() - 1){
                timestamp +=",";
            }
        }
        requestJSONObject(
                Method.GET,
                url("home_page/v3.0/" + buildQueryString(
                        "token", token,
                        "time_stamp", timestamp
                )),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Paged variant on the scroll path; builds the same comma list and adds offset as pag, which
     * must not be null.
     */
    public void getHomeBlocks(@Nullable String token, List<String> listId, Integer offset, CoreResponseListener<JSONObject> responseListener) {
        String timestamp = "";
        for (int i =0; i < listId.size(); i++){
            timestamp += listId.get(i);
            if(i < listId.size() - 1){
                timestamp +=",";
            }
        }
        requestJSONObject(
                Method.GET,
                url("home_page/v3.0/scroll/" + buildQueryString(
                        "pag", offset.toString(),
                        "token", token,
                        "time_stamp", timestamp
                )),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * domain here is a full base URL ending in a slash, as from getBaseUrlFromDomain; id is
     * appended unencoded.
     */
    public void getRelated(String domain, String id, CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                domain + "item/list?related_by_item=" + id,
                buildHeaders(),
                responseListener
        );
    }

    /**
     * As in getRelated, domain is a full base URL; limit is turned into text because
     * buildQueryString ignores non-String values.
     */
    public void getComments(String token, String domain, String contentId, int limit, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token,
                "type", "item",
                "type_id", contentId,
                "limit", Integer.toString(limit)
        );

        requestJSONObject(
                Method.GET,
                domain + "comment/list/" + query,
                buildHeaders(),
                responseListener
        );
    }


    /**
     * Builds the query by hand, so contentId is not encoded and a null becomes "null".
     */
    public void getCommentsOption(String domain, String contentId, CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                domain + "comment/options?object_type=item" + "&object_id=" + contentId,
                buildHeaders(),
                responseListener
        );
    }

    /**
     * A limit of -1 means no limit parameter. limit is an Integer compared with an int, so a null
     * limit throws on unboxing. The log line uses the default base while the request goes to
     * domain, so the two can differ.
     */
    public void getUserComments(String domain, String user, Integer limit,  CoreResponseListener<JSONObject> responseListener) {
        String query;
        if(limit == -1){
            query = buildQueryString("user", user);
        } else {
            query = buildQueryString("user", user,
                    "limit", limit.toString());
        }
        Log.d("APICtrl", url("comment/list/" + query));
        requestJSONObject(
                Method.GET,
                domain + "comment/list/" + query,
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Without user, lists the caller's own items through the "_" action parameter plus the token.
     * With user, the path becomes item/list/ with only the user id, and no token is sent. Either
     * form is then resolved against the default base.
     */
    public void getUserArticles(String token, @Nullable String user,  CoreResponseListener<JSONObject> responseListener) {
        String userEndPoint = buildQueryString("_", "list", "token", token);
        if(user != null){
            userEndPoint = "item/list/" + buildQueryString("user", user);
        }
        userEndPoint = url(userEndPoint);
        requestJSONObject(
                Method.GET,
                userEndPoint,
                buildHeaders(),
                responseListener
        );
    }

    /**
     * A null repliedTo marks a top-level comment and is sent as parent_id 0. Headers and body are
     * both null here, unlike calls that pass buildHeaders(); the content travels in the query with
     * the rest.
     */
    public void postComment(String domain, String token, String parentId, @Nullable String repliedTo, String content, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token,
                "object_type", "item",
                "object_id", parentId,
                "parent_id", repliedTo == null ? "0" : repliedTo,
                "content", content
        );
        requestJSONObject(
                Method.POST,
                domain + "comment/post/" + query,
                null,
                null,
                responseListener
        );
    }

    /**
     * Edit counterpart of postComment: same parameters plus the comment id, and the same null
     * headers and body.
     */
    public void updateComment(String domain, String commentId, String token, String itemId, @Nullable String repliedTo, String content, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token,
                "object_type", "item",
                "object_id", itemId,
                "parent_id", repliedTo == null ? "0" : repliedTo,
                "id", commentId,
                "content", content
        );
        requestJSONObject(
                Method.POST,
                domain + "comment/edit/" + query,
                null,
                null,
                responseListener
        );
    }

    /**
     * The same query string, leading "?" included, is sent both after the path and as the form
     * body.
     */
    public void getIgnoreUserList(String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token);
        requestJSONObject(
                Method.POST,
                url("user/ignore/list/" + query),
                buildHeaders(),
                query,
                responseListener
        );
    }

    /**
     * Adds the user given by contentId; the query doubles as the body, as in getIgnoreUserList.
     */
    public void addIgnoreUserList(String token, String contentId, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token, "id", contentId);
        requestJSONObject(
                Method.POST,
                url("user/ignore/add/" + query),
                buildHeaders(),
                query,
                responseListener
        );
    }

    /**
     * Removes the user given by contentId; same shape as addIgnoreUserList.
     */
    public void removeIgnoreUserList(String token, String contentId, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token, "id", contentId);
        requestJSONObject(
                Method.POST,
                url("user/ignore/remove/" + query),
                buildHeaders(),
                query,
                responseListener
        );
    }

    /**
     * All four fields, message text included, go in the URL query and again as the body.
     */
    public void sendUserMessage(String token, String id, String objectId, String text, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token, "id", id, "object_id", objectId, "text", text);
        requestJSONObject(
                Method.POST,
                url("user/message/send/" + query),
                buildHeaders(),
                query,
                responseListener
        );
    }

    /**
     * Flags an item with a reason; domain must be a full base URL, and headers and body are null
     * as in postComment.
     */
    public void reportContent(String domain, String token, String id, String reason, final CoreDefaultErrorResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token, "id", id, "object_type", "item", "reason", reason);
        requestJSONObject(
                Method.POST,
                domain + "item/flag/" + query,
                null,
                null,
                responseListener
        );
    }

    /**
     * Sends both id and the comment id, the latter as object_id, with the object type fixed to
     * item.
     */
    public void reportComment(String domain, String token, String id, String commentId, String reason,  final CoreDefaultErrorResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token,
                "id", id,
                "object_type", "item",
                "object_id", commentId,
                "reason", reason);
        requestJSONObject(
                Method.POST,
                domain + "comment/flag/" + query,
                null,
                null,
                responseListener
        );
    }

    /**
     * Item reactions take token and id on the default base, with the query repeated as the body.
     */
    public void getReaction(String token, String id, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token, "id", id);
        requestJSONObject(
                Method.POST,
                url("item/reaction/status/" + query),
                buildHeaders(),
                query,
                responseListener
        );
    }

    /**
     * Same shape as getReaction on the add path.
     */
    public void addItemReaction(String token, String id, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token, "id", id);
        requestJSONObject(
                Method.POST,
                url("item/reaction/add/" + query),
                buildHeaders(),
                query,
                responseListener
        );
    }

    /**
     * Same shape as getReaction on the remove path.
     */
    public void removeItemReaction(String token, String id, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token, "id", id);
        requestJSONObject(
                Method.POST,
                url("item/reaction/remove/" + query),
                buildHeaders(),
                query,
                responseListener
        );
    }

    /**
     * Token and item id in the query and again as body, on the default base.
     */
    public void deleteUserItem(String token, String id, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token, "id", id);
        requestJSONObject(
                Method.POST,
                url("item/delete/" + query),
                buildHeaders(),
                query,
                responseListener
        );
    }

    /**
     * Token-only POST on the default base, with the query repeated as the body.
     */
    public void getSubscriptionWelcome(String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token);
        requestJSONObject(
                Method.POST,
                url("subscription/welcome/" + query),
                buildHeaders(),
                query,
                responseListener
        );
    }

    /**
     * Same shape as getSubscriptionWelcome on the wizard completion path.
     */
    public void completeSubscriptionWizard(String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token);
        requestJSONObject(
                Method.POST,
                url("subscription/welcome/wizard/completed/" + query),
                buildHeaders(),
                query,
                responseListener
        );
    }


    /**
     * Same shape as getSubscriptionWelcome on the wizard path.
     */
    public void getSubscriptionWizard(String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token);
        requestJSONObject(
                Method.POST,
                url("subscription/welcome/wizard/" + query),
                buildHeaders(),
                query,
                responseListener
        );
    }

    /**
     * Expects a JSON array reply, hence requestJsonArray; no slash separates the path from the
     * query.
     */
    public void getEditorialPrefs(String token, CoreResponseListener<JSONArray> responseListener) {
        String query = buildQueryString("token", token);
        requestJsonArray(
                Method.GET,
                url("user/dislike/wizard" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Same shape as getEditorialPrefs on the follow wizard path.
     */
    public void getFollowPrefs(String token, CoreResponseListener<JSONArray> responseListener) {
        String query = buildQueryString("token", token);
        requestJsonArray(
                Method.GET,
                url("user/follow/wizard" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * wizard=1 is added to the search. TODAY_DOMAIN, ignoring case, routes to the second base and
     * anything else to the default; domain must not be null. The same query string serves as URL
     * suffix and as body.
     */
    public void searchWizardSubscription(String token, String domain, String type, String query, CoreResponseListener<JSONObject> responseListener) {
        String queryStr = buildQueryString("token", token,
                "type", type,
                "query", query,
                "wizard", "1");
        if(domain.equalsIgnoreCase(TODAY_DOMAIN)){
            requestJSONObject(
                    Method.POST,
                    url("https://www.nationalnews.example/~shared/do/api/mobile-app/", "subscription/search/" + queryStr),
                    buildHeaders(),
                    queryStr,
                    responseListener
            );
        } else {
            requestJSONObject(
                    Method.POST,
                    url("subscription/search/" + queryStr),
                    buildHeaders(),
                    queryStr,
                    responseListener
            );
        }
    }

    /**
     * Same endpoint and routing as searchWizardSubscription, without a query term.
     */
    public void getWizardSubscriptionSuggested(String token, String domain, String type, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token,
                "type", type,
                "wizard", "1");
        if(domain.equalsIgnoreCase(TODAY_DOMAIN)){
          requestJSONObject(
                  Method.POST,
                  url("https://www.nationalnews.example/~shared/do/api/mobile-app/", "subscription/search/" + query),
                  buildHeaders(),
                  query,
                  responseListener
          );
        } else {
            requestJSONObject(
                    Method.POST,
                    url("subscription/search/" + query),
                    buildHeaders(),
                    query,
                    responseListener
            );
        }
    }

    /**
     * List of the user's subscriptions, routed by TODAY_DOMAIN like the search calls; domain must
     * not be null.
     */
    public void getUserSubscriptionList(String token, String domain, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token);
        if(domain.equalsIgnoreCase(TODAY_DOMAIN)) {
            requestJSONObject(
                    Method.POST,
                    url("https://www.nationalnews.example/~shared/do/api/mobile-app/", "subscription/list/" + query),
                    buildHeaders(),
                    query,
                    responseListener
            );
        } else {
            requestJSONObject(
                    Method.POST,
                    url("subscription/list/" + query),
                    buildHeaders(),
                    query,
                    responseListener
            );
        }
    }

    /**
     * Same as getUserSubscriptionList with wizard=1 added.
     */
    public void getUserWizardSubscriptionList(String token, String domain, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token, "wizard", "1");
        if(domain.equalsIgnoreCase(TODAY_DOMAIN)) {
            requestJSONObject(
                    Method.POST,
                    url("https://www.nationalnews.example/~shared/do/api/mobile-app/", "subscription/list/" + query),
                    buildHeaders(),
                    query,
                    responseListener
            );
        } else {
            requestJSONObject(
                    Method.POST,
                    url("subscription/list/" + query),
                    buildHeaders(),
                    query,
                    responseListener
            );
        }
    }

    /**
     * Search endpoint with only token and type, routed by TODAY_DOMAIN.
     */
    public void getSubscriptionSuggested(String token, String domain, String type, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token, "type", type);

        if(domain.equalsIgnoreCase(TODAY_DOMAIN)){
            requestJSONObject(
                    Method.POST,
                    url("https://www.nationalnews.example/~shared/do/api/mobile-app/", "subscription/search/" + query),
                    buildHeaders(),
                    query,
                    responseListener
            );
        } else {
            requestJSONObject(
                    Method.POST,
                    url("subscription/search/" + query),
                    buildHeaders(),
                    query,
                    responseListener
            );
        }
    }

    /**
     * page is sent as pag and sort as given; always on the default base.
     */
    public void getSubscriptionNews(int page, String sort, String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString("token", token, "sort", sort, "pag", Integer.toString(page));
       requestJSONObject(
               Method.POST,
               url("subscription/news/" + query),
               buildHeaders(),
               query,
               responseListener
       );
    }

    /**
     * The TODAY_DOMAIN branch writes the full URL as a literal instead of calling url, which gives
     * the same text since url only concatenates.
     */
    public void addSubscription(String token, String domain, String type, String id, String name, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "token", token,
                "type", type,
                "id", id,
                "name", name
        );
        if(domain.equalsIgnoreCase(TODAY_DOMAIN)){
            requestJSONObject(
                    Method.POST,
                    "https://www.nationalnews.example/~shared/do/api/mobile-app/subscription/subscribe/" + query,
                    buildHeaders(),
                    query,
                    responseListener
            );
        } else {
            requestJSONObject(
                    Method.POST,
                    url("subscription/subscribe/" + query),
                    buildHeaders(),
                    query,
                    responseListener
            );
        }
    }

    /**
     * Token-only POST for the sort options, on the default base.
     */
    public void getSubscriptionOptions(String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "token", token
        );
        requestJSONObject(
                Method.POST,
                url("subscription/options/sort/" + query),
                buildHeaders(),
                query,
                responseListener
        );
    }

    /**
     * Mirror of addSubscription on the unsubscribe path, with the same parameters and routing.
     */
    public void removeSubscription(String token, String domain, String type, String id, String name, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "token", token,
                "type", type,
                "id", id,
                "name", name
        );
        if(domain.equalsIgnoreCase(TODAY_DOMAIN)){
            requestJSONObject(
                    Method.POST,
                    "https://www.nationalnews.example/~shared/do/api/mobile-app/subscription/unsubscribe/" + query,
                    buildHeaders(),
                    query,
                    responseListener
            );
        } else {
            requestJSONObject(
                    Method.POST,
                    url("subscription/unsubscribe/" + query),
                    buildHeaders(),
                    query,
                    responseListener
            );
        }

    }

    /**
     * Sends token and subscription id to the track path, routed by TODAY_DOMAIN.
     */
    public void trackSubscription(String token, String domain, String id, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "token", token,
                "id", id
        );
        if(domain.equalsIgnoreCase(TODAY_DOMAIN)){
            requestJSONObject(
                    Method.POST,
                    "https://www.nationalnews.example/~shared/do/api/mobile-app/subscription/track/" + query,
                    buildHeaders(),
                    query,
                    responseListener
            );
        } else {
            requestJSONObject(
                    Method.POST,
                    url("subscription/track/" + query),
                    buildHeaders(),
                    query,
                    responseListener
            );
        }
    }

    /**
     * gategory is sent as object_id and type as object_type; routing follows TODAY_DOMAIN.
     */
    public void getListForObject(String token, String domain, String type, String gategory, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "token", token,
                "object_type", type,
                "object_id", gategory
        );
        if(domain.equalsIgnoreCase(TODAY_DOMAIN)) {
            requestJSONObject(
                    Method.POST,
                    "https://www.nationalnews.example/~shared/do/api/mobile-app/subscription/list_for_object/" + query,
                    buildHeaders(),
                    query,
                    responseListener
            );
        } else {
            requestJSONObject(
                    Method.POST,
                    url("subscription/list_for_object/" + query),
                    buildHeaders(),
                    query,
                    responseListener
            );
        }
    }

    /**
     * Pinned to the default base; type is the only parameter.
     */
    public void getContentTypes(String type, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "type", type
        );
        requestJSONObject(
                Method.GET,
                url("https://www.localnews.example/~shared/do/api/mobile-app/", "user/content/types/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Requests an ad description as text. section, type, id and page go in the query, where nulls
     * drop out, while token and env go in a form body. The caller supplies the headers map, which
     * this method also fills.
     */
    public void getAdDetails(String ad, String section, @Nullable String type, @Nullable String id, @Nullable String page, @Nullable String token, Map<String, String> headers, CoreResponseListener<String> responseListener, String env) {
        String query = buildQueryString(
                "section", section,
                "object_type", type,
                "object_id", id,
                "pag", page
        );

        // Ads use their own base literal, distinct from the default API base.
        String url = url("https://localnews.example/~vda/~shared/do/api/mobile-app/", "ad/v2/" + query);
        String enc = "";
        // A null env leaves enc empty, so the body ends with "env=". The catch falls back to the
        // single-argument encode, which uses the platform's default charset.
        if (env != null) {
            try {
                enc = URLEncoder.encode(env, "utf-8");
            } catch (UnsupportedEncodingException e) {
                enc = URLEncoder.encode(env);
            }
        }
        // token is not encoded, and a null token is written as "token=null".
        String body = "token="+token+"&env="+enc;
        // Writes into the caller's map, so it must be mutable, and any Content-Type or User-Agent
        // it held is overwritten.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("User-Agent", buildUserAgent());

        requestText(
                    Method.POST,
                    url,
                    headers,
                body,
                    responseListener);
    }

    /**
     * Fixed URL with a limit of 2; no token or domain is used.
     */
    public void getFeaturedList(CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                "https://www.nationalnews.example/~shared/do/api/mobile-app/item/featured/list?limit=2",
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Fixed URL on the default base with a model filter and a limit of 2.
     */
    public void getDossierList(CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                "https://www.localnews.example/~shared/do/api/mobile-app/item/list?model=approfondimento&limit=2",
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Token-only GET; the path's leading slash follows the base's trailing slash as written.
     */
    public void getNewsLetter(String token, CoreResponseListener<JSONObject> responseListener) {
        String query =  buildQueryString(
                "token", token
        );
        requestJSONObject(
        Method.GET,
        url( "/user/profile/privacy/newsletter/show" + query),
        buildHeaders(),
        responseListener
        );
    }

    /**
     * params become a URL-encoded form body through encodeParams while the token stays in the URL
     * query; the reply arrives as text.
     */
    public void setNewsLetter(String token, HashMap<String, String> params, CoreResponseListener<String> responseListener) {

        String body = encodeParams(params);

        String query = buildQueryString("token", token);

        String url = url("/user/profile/privacy/newsletter/edit") + query;
        requestText(
                Method.POST,
                url,
                buildHeaders(),
                body,
                responseListener
        );
    }

    /**
     * Same body and query shape as setNewsLetter, on the password edit path.
     */
    public void changePassword(String token, HashMap<String, String> params, CoreResponseListener<String> responseListener) {
        String body = encodeParams(params);

        String query = buildQueryString("token", token);

        String url = url("/user/profile/edit/password/") + query;
        requestText(
                Method.POST,
                url,
                buildHeaders(),
                body,
                responseListener
        );
    }


    /**
     * Encodes every key and value and joins pairs with "&", with no leading "?": {"a": "x y"}
     * gives "a=x+y". An empty map gives "", and a null key or value throws NullPointerException on
     * toString. Pair order follows the map's iteration order.
     */
    public final String encodeParams(Map<?, ?> params) {

        StringBuilder encodedParams = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (encodedParams.length() > 0) {
                encodedParams.append("&");
            }
            try {
                encodedParams.append(
                        String.format("%s=%s",
                                URLEncoder.encode(entry.getKey().toString(), "UTF-8"),
                                URLEncoder.encode(entry.getValue().toString(), "UTF-8")
                        )
                );
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this rethrow is not expected to happen.
                throw new UnsupportedOperationException(e);
            }
        }

        return encodedParams.toString();
    }

    /**
     * Non-wizard form of searchWizardSubscription: same routing by TODAY_DOMAIN, without the
     * wizard flag.
     */
    public void searchSubscription(String token, String domain, String type, String query, CoreResponseListener<JSONObject> responseListener) {
        String queryStr = buildQueryString("token", token,
                "type", type,
                "query", query
        );
        if(domain.equalsIgnoreCase(TODAY_DOMAIN)) {
            requestJSONObject(
                    Method.POST,
                    url("https://www.nationalnews.example/~shared/do/api/mobile-app/", "subscription/search/" + queryStr),
                    buildHeaders(),
                    queryStr,
                    responseListener
            );
        } else {
            requestJSONObject(
                    Method.POST,
                    url("subscription/search/" + queryStr),
                    buildHeaders(),
                    queryStr,
                    responseListener
            );
        }
    }

    /**
     * offset goes out as pag. models expands to model[0], model[1] and so on, and a null list
     * drops the key entirely.
     */
    public void searchContents(int offset, String sort, List<String> models, String text, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "pag", Integer.toString(offset),
                "sort", sort,
                "model[_index_]", models,
                "query", text
        );
        requestJSONObject(
                Method.GET,
                url("item/list/search/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Fixed path whose query text is written as a literal.
     */
    public void getContentsFilters(CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                url("item/list/search/filters/?adda"),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Double.toString gives text such as "45.0", or "1.0E-5" for very small values; no slash
     * separates map from the query.
     */
    public void getMap(double lat, double lon, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "latitude",Double.toString(lat),
                "longitude", Double.toString(lon)
        );
        requestJSONObject(
                Method.GET,
                url("item/list/map" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Uses the "_" action parameter on the bare base with the value cities.
     */
    public void getCities(CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                url("?_=cities"),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Token-only badge list; the overload below adds an id.
     */
    public void getBadges(String token, CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                url("/user/badge/list" + buildQueryString("token", token)),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * The listener comes before id here, unlike the other methods; id narrows the list, and a null
     * id is dropped.
     */
    public void getBadges(String token, CoreResponseListener<JSONObject> responseListener, String id) {
        String query = buildQueryString(
                "token", token,
                "id", id);
        requestJSONObject(
                Method.GET,
                url("/user/badge/list" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * offset goes out as pag, range under the key theater, and each category as type[n].
     */
    public void getFilms(int offset, String range, List<String> categories, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "pag", Integer.toString(offset),
                "theater", range,
                "type[_index_]", categories
        );
        requestJSONObject(
                Method.GET,
                url("item/list/films" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Fixed path with a literal query, like getContentsFilters.
     */
    public void getFilmsFilters(CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                url("item/list/films/filters/?adda"),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Like getFilms but range keeps its name and ad becomes children, "1" for true and "0" for
     * false.
     */
    public void getEvents(int offset, String range, List<String> categories, boolean ad, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "pag", Integer.toString(offset),
                "range", range,
                "type[_index_]", categories,
                "children", ad ? "1" : "0"
        );
        requestJSONObject(
                Method.GET,
                url("item/list/events" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * The limit is fixed at 250 users.
     */
    public void getUsersFromArea(String token, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "token", token,
                "limit", "250"
        );
        requestJSONObject(
                Method.GET,
                url("user/list/by_zone/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Fixed path with a literal query, like getFilmsFilters.
     */
    public void getEventsFilters(CoreResponseListener<JSONObject> responseListener) {
        requestJSONObject(
                Method.GET,
                url("item/list/events/filters/?adda"),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Needs no token, only the device id; onRefreshToken calls it to obtain a replacement guest
     * token.
     */
    public void getGuestToken(String deviceId, CoreResponseListener<JSONObject> responseListener) {
        String query = buildQueryString(
                "device_type", "android",
                "device_id", deviceId
        );

        requestJSONObject(
                Method.GET,
                url("user/signup/guest/" + query),
                buildHeaders(),
                responseListener
        );
    }

    /**
     * Gives every request a one-minute initial timeout with Volley's default retry count and
     * backoff multiplier.
     */
    @Override
    public RetryPolicy getDefaultRetryPolicy() {
        // DefaultRetryPolicy reads the first argument in milliseconds, so 60000 is one minute.
        int MAX_RETRIE_TIMEOUT = 60000;
        return new DefaultRetryPolicy(MAX_RETRIE_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    }

    /**
     * Starts from the superclass headers and overwrites two entries. This User-Agent uses the
     * manufacturer and release name, while buildUserAgent uses the model and SDK level.
     */
    @Override
    public Map<String, String> getDefaultHeaders() {
        Map<String, String> defaultHeaders = super.getDefaultHeaders();

        defaultHeaders.put("User-Agent", "LocalNews" + "/" + "7.0.5" + " (" + Build.MANUFACTURER + "; Android " + Build.VERSION.RELEASE + ")");
        defaultHeaders.put("Content-Type", "application/x-www-form-urlencoded");
        return defaultHeaders;
    }

    /**
     * Replaces an expired guest token. For a guest it cancels the failed request, fetches a fresh
     * guest token for the device, rewrites the old token in the request URL, stores the new one in
     * the session and retries. A logged-in user gets no new token here.
     */
    @Override
    public void onRefreshToken(Request<?> request) {

        //the guest token expired lets create another one
        if (!session.isLoggedIn()) {
            // Cancelling first keeps Volley from delivering the failed request while a replacement
            // token is fetched.
            request.cancel();

            // The old token is captured before the refresh so it can be found and replaced in the
            // request URL.
            final String oldToken = session.getLocalGuestToken(volleyUi);

            //get a new one guest
            if(oldToken != null){
                // With no stored guest token nothing is fetched, and the cancelled request is not
                // retried.
                getGuestToken(session.getDeviceId(volleyUi.getContext()), new CoreDefaultErrorResponseListener(errorHandler) {
                    @Override
                    public void onSuccess(Object data) throws JSONException {
                        // Reads response.token from the reply; a missing field throws
                        // JSONException out of onSuccess.
                        String response = ((JSONObject) data).getJSONObject("response").getString("token");
                        // replace url with new token
                        final String requestUrl = request.getUrl().replace(oldToken, response);
                        // replace swaps every occurrence of the old token, but only in the URL;
                        // the session gets the new token before the retry is sent.
                        session.refreshToken(response, volleyUi.getContext());
                        retry(request, requestUrl);
                    }
                });
            }
        } else {
            // For a logged-in user no new token is requested; the session shows its intro screen
            // and the request is not cancelled in this branch.
            session.showIntroFragment(volleyUi.getContext());
        }
    }

    /**
     * A reply counts as an expired guest token only when its code equals LOGIN_ERROR, ignoring
     * case; a missing code reads as "" and gives false.
     */
    @Override
    public boolean isGuestTokenExpired(JSONObject data) {
        return data.optString("code", "").equalsIgnoreCase("LOGIN_ERROR");
    }

    /**
     * Multipart profile edit: the token goes in the URL query and every field, plus the image
     * file, as parts. Missing keys are sent as empty strings. Unlike signUpAndUpload, no
     * User-Agent header is added. On FileNotFoundException only a debug line is logged and
     * responseListener gets no callback.
     */
    public void updateAndUploadUserData(Context context, LifecycleOwner owner, String token, HashMap<String, String> params, RequestObserverDelegate responseListener) {
        String query = buildQueryString("token", token);
        String url = url("/user/profile/edit") + query;

        String imageUrl = params.get("image");
        String first_name = params.get("first_name");
        String last_name = params.get("last_name");
        String gender = params.get("gender");
        String year = params.get("year");
        String street = params.get("street");
        String houseNumber = params.get("street_number");
        String city = params.get("city");
        String province = params.get("province");
        String bio = params.get("biography");
        String show_year = params.get("show_year");
        String show_last_name = params.get("show_last_name");
        String hide_zone = params.get("hide_zone");
        String has_password = params.get("has_password");

        try {
            MultipartUploadRequest req = new MultipartUploadRequest(context, url)
                    .addFileToUpload(imageUrl != null ? imageUrl : "", "image")
                    .addParameter("first_name", first_name != null ? first_name : "")
                    .addParameter("last_name", last_name != null ? last_name : "")
                    .addParameter("gender", gender != null ? gender : "")
                    .addParameter("year", year != null ? year : "")
                    .addParameter("street", street != null ? street : "")
                    .addParameter("street_number", houseNumber != null ? houseNumber : "")
                    .addParameter("city", city != null ? city : "")
                    .addParameter("province", province != null ? province : "")
                    .addParameter("biography", bio != null ? bio : "")
                    .addParameter("show_year", show_year != null ? show_year : "")
                    .addParameter("show_last_name", show_last_name != null ? show_last_name : "")
                    .addParameter("hide_zone", hide_zone != null ? hide_zone : "")
                    .addParameter("has_password", has_password != null ? has_password : "");
            req.subscribe(context, owner, responseListener);
        } catch (FileNotFoundException e) {
            Log.d("APICtrl", String.format("Failed to upload user data %s", e.getLocalizedMessage()));
        }
    }

    /**
     * Non-multipart profile edit: params become a form body through encodeParams and the token
     * stays in the URL query.
     */
    public void updateUserData(String token, HashMap<String ,String> params, CoreResponseListener<String> responseListener) {
        String body = encodeParams(params);

        String query = buildQueryString("token", token);

        String url = url("/user/profile/edit") + query;
        requestText(
                Method.POST,
                url,
                buildHeaders(),
                body,
                responseListener
        );
    }

    /**
     * Posts a new user item of object type notifications as a multipart upload, with each address
     * and text field taken from params by key and empty when missing. Media files are attached by
     * type, and config supplies the upload notification. On FileNotFoundException the stack trace
     * is printed and nothing is subscribed.
     */
    public void uploadNewContent(Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> listMedia, HashMap<String, String> params, UploadNotificationConfig config, RequestObserverDelegate responseListener) {
        String query = buildQueryString("token", token);
        String url = url("/user/content/post/") + query;

        String geo_visibility = params.get("geo_visibility");
        String type = params.get("type");
        String title = params.get("title");
        String description = params.get("description");
        String address_street_name = params.get("address_street_name");
        String address_street_number = params.get("address_street_number");
        String address_province = params.get("address_province");
        String address_city = params.get("address_city");
        String address_latitude = params.get("address_latitude");
        String address_longitude = params.get("address_longitude");


        try {
            MultipartUploadRequest req = new MultipartUploadRequest(context, url);
            req.addParameter("object_type", "notifications");
            req.addParameter("geo_visibility",geo_visibility != null ? geo_visibility : "");
            req.addParameter("type", type != null ? type : "");
            req.addParameter("title", title != null ? title : "");
            req.addParameter("description", description != null ? description : "");
            req.addParameter("address_street_name", address_street_name != null ? address_street_name : "");
            req.addParameter("address_street_number", address_street_number != null ? address_street_number : "");
            req.addParameter("address_province", address_province != null ? address_province : "");
            req.addParameter("address_city", address_city != null ? address_city : "");
            req.addParameter("address_latitude", address_latitude != null ? address_latitude : "");
            req.addParameter("address_longitude", address_longitude != null ? address_longitude : "");

            // type 1 goes to the video part and every other type to media_gallery[]; items with an
            // empty path are skipped, and a null path throws on isEmpty.
            for(NewContentMediaAdapter.NewMedia item : listMedia) {
                if (item.type == 1) {
                    if(item.path.isEmpty()) continue;
                    req.addFileToUpload(item.path, "video");
                } else {
                    if(item.path.isEmpty()) continue;
                    req.addFileToUpload(item.path, "media_gallery[]");
                }
            }
            // The lambda hands the same config back for every upload id this request creates.
            req.setNotificationConfig((ctx, uploadId) -> config);
            req.subscribe(context, owner, responseListener);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as uploadNewContent with object type events, adding dates, hours, price, free flag
     * and website, all taken from params and empty when missing.
     */
    public void uploadNewEvent(Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> listMedia, HashMap<String, String> params, UploadNotificationConfig config, RequestObserverDelegate responseListener) {
        String query = buildQueryString("token", token);
        String url = url("/user/content/post/") + query;

        String title = params.get("title");
        String description = params.get("description");
        String address_street_name = params.get("address_street_name");
        String address_street_number = params.get("address_street_number");
        String address_province = params.get("address_province");
        String address_city = params.get("address_city");
        String date_from = params.get("date_from");
        String date_to = params.get("date_to");
        String date_hours = params.get("date_hours");
        String price = params.get("price");
        String free = params.get("free");
        String website = params.get("website");
        String address_latitude = params.get("address_latitude");
        String address_longitude = params.get("address_longitude");

        try {
            MultipartUploadRequest req = new MultipartUploadRequest(context, url);
            req.addParameter("object_type", "events");
            req.addParameter("title", title != null ? title : "");
            req.addParameter("description", description != null ? description : "");
            req.addParameter("address_street_name", address_street_name != null ? address_street_name : "");
            req.addParameter("address_street_number", address_street_number != null ? address_street_number : "");
            req.addParameter("address_province", address_province != null ? address_province : "");
            req.addParameter("address_city", address_city != null ? address_city : "");
            req.addParameter("date_from", date_from != null ? date_from : "");
            req.addParameter("date_to", date_to != null ? date_to : "");
            req.addParameter("date_hours", date_hours != null ? date_hours : "");
            req.addParameter("price", price != null ? price : "");
            req.addParameter("free", free != null? free : "");
            req.addParameter("website", website != null ? website : "");
            req.addParameter("address_latitude", address_latitude != null ? address_latitude : "");
            req.addParameter("address_longitude", address_longitude != null ? address_longitude : "");

            for(NewContentMediaAdapter.NewMedia item : listMedia) {
                if (item.type == 1) {
                    if(item.path.isEmpty()) continue;
                    req.addFileToUpload(item.path, "video");
                } else {
                    if(item.path.isEmpty()) continue;
                    req.addFileToUpload(item.path, "media_gallery[]");
                }
            }
            req.setNotificationConfig((ctx, uploadId) -> config);
            req.subscribe(context, owner, responseListener);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow with object type ads-and-deals, plus price and free flag.
     */
    public void uploadNewProduct(Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> listMedia, HashMap<String, String> params, UploadNotificationConfig config, RequestObserverDelegate responseListener) {
        String query = buildQueryString("token", token);
        String url = url("/user/content/post/") + query;

        String type = params.get("type");
        String title = params.get("title");
        String description = params.get("description");
        String address_street_name = params.get("address_street_name");
        String address_street_number = params.get("address_street_number");
        String address_province = params.get("address_province");
        String address_city = params.get("address_city");
        String price = params.get("price");
        String free = params.get("free");
        String address_latitude = params.get("address_latitude");
        String address_longitude = params.get("address_longitude");

        try {
            MultipartUploadRequest req = new MultipartUploadRequest(context, url);
            req.addParameter("object_type", "ads-and-deals");
            req.addParameter("type", type != null ? type : "");
            req.addParameter("title", title != null ? title : "");
            req.addParameter("description", description != null ? description : "");
            req.addParameter("address_street_name", address_street_name != null ? address_street_name : "");
            req.addParameter("address_street_number", address_street_number != null ? address_street_number : "");
            req.addParameter("address_province", address_province != null ? address_province : "");
            req.addParameter("address_city", address_city != null ? address_city : "");
            req.addParameter("price", price != null ? price : "");
            req.addParameter("free", free != null ? free : "");
            req.addParameter("address_latitude", address_latitude != null ? address_latitude : "");
            req.addParameter("address_longitude", address_longitude != null ? address_longitude : "");


            for(NewContentMediaAdapter.NewMedia item : listMedia) {
                // Every media item goes to media_gallery[] whatever its type, so a video entry is
                // uploaded as a gallery file.
                if(item.path.isEmpty()) continue;
                req.addFileToUpload(item.path, "media_gallery[]");
            }
            req.setNotificationConfig((ctx, uploadId) -> config);
            req.subscribe(context, owner, responseListener);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as uploadNewContent with object type discussions, adding tags.
     */
    public void uploadNewDiscussion(Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> listMedia, HashMap<String, String> params, UploadNotificationConfig config, RequestObserverDelegate responseListener) {
        String query = buildQueryString("token", token);
        String url = url("/user/content/post/") + query;

        String geo_visibility = params.get("geo_visibility");
        String title = params.get("title");
        String description = params.get("description");
        String tags = params.get("tags");
        String address_street_name = params.get("address_street_name");
        String address_street_number = params.get("address_street_number");
        String address_province = params.get("address_province");
        String address_city = params.get("address_city");
        String address_latitude = params.get("address_latitude");
        String address_longitude = params.get("address_longitude");


        try {
            MultipartUploadRequest req = new MultipartUploadRequest(context, url);
            req.addParameter("object_type", "discussions");
            req.addParameter("geo_visibility",geo_visibility != null ? geo_visibility : "");
            req.addParameter("title", title != null ? title : "");
            req.addParameter("description", description != null ? description : "");
            // tags is sent as one tags[] part holding the whole string; it is not split into
            // several entries.
            req.addParameter("tags[]", tags != null ? tags : "");
            req.addParameter("address_street_name", address_street_name != null ? address_street_name : "");
            req.addParameter("address_street_number", address_street_number != null ? address_street_number : "");
            req.addParameter("address_province", address_province != null ? address_province : "");
            req.addParameter("address_city", address_city != null ? address_city : "");
            req.addParameter("address_latitude", address_latitude != null ? address_latitude : "");
            req.addParameter("address_longitude", address_longitude != null ? address_longitude : "");

            for(NewContentMediaAdapter.NewMedia item : listMedia) {
                if (item.type == 1) {
                    if(item.path.isEmpty()) continue;
                    req.addFileToUpload(item.path, "video");
                } else {
                    if(item.path.isEmpty()) continue;
                    req.addFileToUpload(item.path, "media_gallery[]");
                }
            }
            req.setNotificationConfig((ctx, uploadId) -> config);
            req.subscribe(context, owner, responseListener);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
