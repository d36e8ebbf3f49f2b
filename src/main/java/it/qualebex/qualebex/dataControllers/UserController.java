/*
 * Wraps the REST client inherited from UICtrl with the app's account operations: reading user
 * data, verification check and start, password recovery, sign-in and sign-up by email, phone,
 * Facebook or Google, account deletion, and a sign-up that uploads a file. Most requests carry the
 * same device details: a fixed app identifier, the device API level, a fixed version string and
 * the device id from GuestSessionCtrl. The token comes either from getToken with a callback or
 * from getToken()'s return value. Sign-in runs in two steps: the sign-in response becomes a
 * UserModel in the first slot of an array, then that model's token starts a user-data request
 * whose listener gets the sign-in callback object. The inner callback classes carry the caller's
 * callback, that array and a type, so the follow-up listeners can finish the flow.
 */
package it.qualebex.qualebex.dataControllers;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;

import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class UserController extends UICtrl {

    //region Enums

    public enum EndPoint {
        AUTH    ("authenticate"),
        RECOVER ("recover");

        private final String value;

        EndPoint(String value) {
            this.value = value;
        }

        /**
         * Static lookup of the wire string, for example getValue(AUTH) returns "authenticate"; a
         * null argument throws NullPointerException.
         */
        public static String getValue(EndPoint endPoint) { return endPoint.value; }
    }

    //endregion

    //region Variables

    public static String USER_ALREADY_REGISTERED           = "USER_ALREADY_REGISTERED";
    /**
     * These codes are compared against the "code" field of server replies; each one's value is the
     * same text as its name.
     */
    public static String USER_NOT_REGISTERED               = "USER_NOT_REGISTERED";
    public static String USER_ALREADY_REGISTERED_BY_OAUTH  = "USER_ALREADY_REGISTERED_BY_OAUTH";
    public static String INVALID_FIELDS                    = "INVALID_FIELDS";

    /**
     * Device API level as text, for example "30" on an Android 11 device, sent with every account
     * request.
     */
    public final String  sdkVersion        = String.valueOf(Build.VERSION.SDK_INT);

    /**
     * Taken from the view once at construction and used to read the device id for each request.
     */
    public final Context context;

    //endregion

    //region Constructors

    public UserController(VolleyUi view) {
        super(view);

        context = view.getContext();
    }

    //endregion

    //region User data

    public void getUserData(@NonNull final String token, @NonNull final String type, final ParsedResponse<UserModel> callback) {
        // Reads the session payload from the "response" object of the reply; a missing object or a
        // transport error both reach the caller as the localized server_error text.
        rest.getUserData(token, new CoreResponseListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onError(UserController.this.getView().getContext().getString(R.string.server_error));
            }

            @Override
            public void onSuccess(Object object) {
                JSONObject sessionUserData = ((JSONObject)object).optJSONObject("response");

                if (sessionUserData != null) {
                    try {
                        // Copies the token and type into the payload so the UserModel built from
                        // it keeps the credentials the server reply does not return.
                        sessionUserData.put("token", token);
                        sessionUserData.put("type", type);

                    } catch (JSONException e) {
                        // A failed put is only logged, and the model is still built from whatever
                        // the payload holds.
                        Log.d(getClass().getSimpleName(), String.format("Failed to update user session %s", e.getLocalizedMessage()));
                    }

                    callback.onSuccess(UserModel.fromJson(sessionUserData.toString()));
                }
                else {
                    callback.onError(UserController.this.getView().getContext().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Same request as the callback overload above, but the reply is handled by a
     * TokenUserListener, which receives the token, type and listener.
     */
    public void getUserData(@NonNull final String token, @NonNull final String type, @NonNull final CoreResponseListener<UserModel> listener) {
        rest.getUserData(token, new TokenUserListener(token, type, listener));
    }

    //endregion

    //region Public APIs

    public String getSignUpType(final SignActivity.SignUpType signUpViewMode) {
        // Turns the sign-up screen mode into the type string the server expects; any other mode
        // gives "", and a null mode throws NullPointerException at the switch.
        switch (signUpViewMode) {
            case EMAIL:
                return "e_mail";

            case MSISDN:
                return "msisdn";

            case FACEBOOK:
                return "oauth_facebook";

            case GOOGLE:
                return "oauth_google";

            default:
                return "";
        }
    }

    public void recoverPassword(@NonNull String recipient,
                                @NonNull String gcmToken,
                                @NonNull String secretKey,
                                String description,
                                final CoreResponseListener<JSONObject> listener) {
        // Read before the token request so the callback can use it once the token arrives.
        final String deviceId = GuestSessionCtrl.getDeviceId(context);

        getToken(new ParsedResponse<String>() {
            @Override
            public void onError(String message) {
                // A failed token fetch reaches the listener wrapped in a VolleyError, so the
                // caller handles one error type.
                listener.onError(new VolleyError(message));
            }

            @Override
            public void onSuccess(String token) {
                // Sends the recipient, push token, description and secret key together with the
                // shared device fields.
                rest.recoverPassword(getToken(),
                        "com.example.app",
                        sdkVersion,
                        "7.0.5",
                        deviceId,
                        recipient,
                        gcmToken,
                        description,
                        secretKey,
                        listener);
            }
        });
    }

    public void check(@NonNull String recipient,
                      @NonNull EndPoint endPoint,
                      @NonNull String gcmToken,
                      String description,
                      final CoreResponseListener<JSONObject> listener) {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);

        // Sends a fixed "check" action together with the endpoint path, so one method serves both
        // authentication and recovery checks.
        rest.check(getToken(),
                EndPoint.getValue(endPoint),
                "com.example.app",
                sdkVersion,
                "7.0.5",
                deviceId,
                "check",
                recipient,
                gcmToken,
                description,
                listener);
    }

    public void start(@NonNull String recipient,
                      @NonNull EndPoint endPoint,
                      @NonNull String gcmToken,
                      CoreResponseListener<JSONObject> listener) {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);

        // Like check, but with no action string and no description.
        rest.start(getToken(),
                EndPoint.getValue(endPoint),
                "com.example.app",
                sdkVersion,
                "7.0.5",
                deviceId,
                recipient,
                gcmToken,
                listener);
    }

    public void signInWithFacebook(@NonNull String facebookAccessToken,
                                   final ParsedResponse<UserModel> callback) {

        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        // A one-slot array lets the anonymous callback store the parsed model, because a local
        // variable captured by an inner class must stay effectively final.
        final UserModel[] models = new UserModel[1];

        // The Facebook access token takes the place of the password, and an empty string fills the
        // last credential field.
        rest.signIn(getToken(),
                "com.example.app",
                sdkVersion,
                "7.0.5",
                deviceId,
                "oauth_facebook",
                facebookAccessToken,
                "",
                new FacebookSessionCallback(callback, models){
            @Override
            public void onError(VolleyError error) {
                // Errors carrying a message pass it through as is; otherwise the caller gets the
                // localized server_error text.
                if(error.getMessage() != null) {
                    callback.onError(error.getMessage());
                }
                else {
                    callback.onError(getView().getContext().getString(R.string.server_error));
                }
            }

            @Override
            public void onSuccess(Object object) throws JSONException {
                JSONObject jsonResponse = (JSONObject)object;

                // A missing or false "success" flag counts as a failure, and the caller then gets
                // the "code" field, or "" if it is absent.
                if(jsonResponse.optBoolean("success")){
                    // getJSONObject throws JSONException when "response" is missing; onSuccess
                    // declares that exception instead of catching it.
                    models[0] = new UserModel(jsonResponse.getJSONObject("response"));

                    // Second step: the new session token loads the full profile, and passing this
                    // callback gives the listener its callback and models fields.
                    rest.getUserData(models[0].getToken(), new FacebookSessionListener(this));
                }
                else {
                    callback.onError(jsonResponse.optString("code"));
                }
            }
        });
    }

    public void signupWithFacebook(@NonNull final String token,
                                   @NonNull final String email,
                                   @NonNull final String firstname,
                                   @NonNull final String lastname,
                                   @NonNull final String birthday,
                                   @NonNull final String gender,
                                   @NonNull final String address,
                                   @NonNull final String city,
                                   @Nullable final String mobilephone,
                                   ParsedResponse<UserModel> callback) {

        // The Facebook login callback is built with no models array, so the array for the sign-up
        // result is created inside onSuccess after the token arrives.
        getToken(new FacebookLoginCallback(callback) {
            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(String accessToken) {
                final String deviceId = GuestSessionCtrl.getDeviceId(context);
                final UserModel[] models = new UserModel[1];

                // The Facebook token fills the credential field, an empty string fills the field
                // after it, and a null mobile phone is sent as "".
                rest.signUp(accessToken,
                        "com.example.app",
                        sdkVersion,
                        "7.0.5",
                        deviceId,
                        "oauth_facebook",
                        token,
                        "",
                        firstname,
                        lastname,
                        birthday,
                        gender,
                        address,
                        city,
                        email,
                        mobilephone == null ? "" : mobilephone,
                        new FacebookLoginListener(this, callback, models));
            }
        });
    }

    public void deleteUser(@NonNull String token,
                           @NonNull String phone,
                           @NonNull String msisdnAuthCode,
                           ParsedResponse<UserModel> callback){

        final String deviceId = GuestSessionCtrl.getDeviceId(context);

        // The session token passed by the caller identifies the account; the phone and MSISDN auth
        // code confirm the deletion.
        rest.deleteUser( getToken(),
                "com.example.app",
                sdkVersion,
                "7.0.5",
                deviceId,
                token,
                phone,
                msisdnAuthCode,
                new CoreDefaultErrorResponseListener(callback) {

                    @Override
                    public void onSuccess(Object object) {
                        JSONObject jsonResponse = (JSONObject)object;
                        if (jsonResponse.optBoolean("success")) {
                            // On success the caller gets the user still held in the session, not a
                            // model built from this reply.
                            callback.onSuccess(getSession().getUser());
                        }
                        else {
                            // Uses the server's "description" text when present, otherwise the
                            // localized error_loading text.
                            callback.onError(jsonResponse.optString("description", getView().getContext().getString(R.string.error_loading)));
                        }
                    }
                });
    }

    public void signupWithGoogle(@NonNull final String oauthtoken,
                                 @NonNull final String email,
                                 @NonNull final String firstname,
                                 @NonNull final String lastname,
                                 @NonNull final String birthday,
                                 @NonNull final String gender,
                                 @NonNull final String address,
                                 @NonNull final String city,
                                 @Nullable final String mobilephone,
                                 final ParsedResponse<UserModel> callback) {

        // Same flow as the Facebook sign-up, with the "oauth_google" type and a
        // GoogleLoginListener.
        getToken(new GoogleLoginCallback(callback) {
            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(String accessToken) {

                final String deviceId = GuestSessionCtrl.getDeviceId(context);
                final UserModel[] models = new UserModel[1];

                rest.signUp(accessToken,
                        "com.example.app",
                        sdkVersion,
                        "7.0.5",
                        deviceId,
                        "oauth_google",
                        oauthtoken,
                        "",
                        firstname,
                        lastname,
                        birthday,
                        gender,
                        address,
                        city,
                        email,
                        mobilephone == null ? "" : mobilephone,
                        new GoogleLoginListener(this, callback, models));
            }
        });
    }

    /**
     * Same two-step flow as the Facebook sign-in, with the "oauth_google" type and a
     * GoogleSessionListener for the profile request.
     */
    public void signInWithGoogle(@NonNull String googleAccessToken,
                                 final ParsedResponse<UserModel> callback) {

        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        final UserModel[] models = new UserModel[1];

        rest.signIn(getToken(),
                "com.example.app",
                sdkVersion,
                "7.0.5",
                deviceId,
                "oauth_google",
                googleAccessToken,
                "",
                new GoogleSessionCallback(callback, models){
            @Override
            public void onError(VolleyError error) {
                if(error.getMessage() != null) {
                    callback.onError(error.getMessage());
                }
                else {
                    callback.onError(getView().getContext().getString(R.string.server_error));
                }
            }

            @Override
            public void onSuccess(Object object) throws JSONException {
                JSONObject jsonResponse = (JSONObject)object;

                if(jsonResponse.optBoolean("success")){
                    models[0] = new UserModel(jsonResponse.getJSONObject("response"));

                    // The profile request uses the token from the sign-in reply, not the Google
                    // token.
                    rest.getUserData(models[0].getToken(), new GoogleSessionListener(this));
                }
                else {
                    callback.onError(jsonResponse.optString("code"));
                }
            }
        });
    }

    /**
     * Reloads the session user's data and hands the reply to a CityValidationListener; when nobody
     * is logged in no request is made and the listener is never called.
     */
    public void checkUserAddress(final CoreResponseListener<UserModel> listener) {
        if(getSession().isLoggedIn()){
            final UserModel user   = getSession().getUser();

            getUserData(user.getToken(),
                        user.getType(),
                        new CityValidationListener(listener));
        }
    }

    public void signInWithEmailAndPassword(@NonNull String username,
                                                    @NonNull String password,
                                                    @NonNull String eShopperId,
                                                    final ParsedResponse<UserModel> callback) {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        // Only the first slot is filled in this method.
        final UserModel[] models = new UserModel[2];

        // The username and password go in the credential fields and the shopper id in the last
        // field, unlike the OAuth sign-ins, which send "".
        rest.signIn(getToken(),
                "com.example.app",
                sdkVersion,
                "7.0.5",
                deviceId,
                username,
                password,
                eShopperId,
                new TypedSessionCallback(callback, models, username){
            @Override
            public void onError(VolleyError error) {
                if(error.getMessage() != null) {
                    callback.onError(error.getMessage());
                }
                else {
                    callback.onError(getView().getContext().getString(R.string.server_error));
                }
            }

            @Override
            public void onSuccess(Object object) throws JSONException {
                JSONObject jsonResponse = (JSONObject)object;

                if(jsonResponse.optBoolean("success")){
                    models[0] = new UserModel(jsonResponse.getJSONObject("response"));

                    rest.getUserData(models[0].getToken(), new TypedUserSessionListener(this));
                }
                else {

                    // Matches the code case-insensitively and reports the constant itself, so
                    // callers can compare the message against USER_NOT_REGISTERED to route the
                    // user to sign-up.
                    if(jsonResponse.optString("code").equalsIgnoreCase(USER_NOT_REGISTERED)){
                        callback.onError(USER_NOT_REGISTERED);
                        return;
                    }

                    // Other failures show the server's "description", or the localized
                    // server_error text when it is absent.
                    callback.onError(jsonResponse.optString("description", getView().getContext().getString(R.string.server_error)));
                }
            }
        });
    }

    public void signUp(@NonNull final String type,
                       @NonNull final String value,
                       final String pin,
                       @NonNull final String firstName,
                       @NonNull final String lastName,
                       @NonNull final String province,
                       @NonNull final String city,
                       @NonNull final String street,
                       @NonNull final String streetNumber,
                       @NonNull final String password,
                       final String image,
                       ParsedResponse<UserModel> callback) {

        final String deviceId = GuestSessionCtrl.getDeviceId(context);
        final UserModel[] models = new UserModel[1];

        // The token is fetched first; the sign-up type is saved in the callback so the listener
        // can keep it with the session user.
        getToken(new LoginCallback(callback, models, type) {
            @Override
            public void onError(String message) {
                callback.onError(message);
            }

            @Override
            public void onSuccess(String accessToken) {

                // Address fields go in the order province, city, street, number, then the
                // password, and a null image is sent as "".
                rest.signUp(accessToken,
                        "com.example.app",
                        sdkVersion,
                        "7.0.5",
                        deviceId,
                        type,
                        value,
                        pin,
                        firstName,
                        lastName,
                        province,
                        city,
                        street,
                        streetNumber,
                        password,
                        image != null ? image : "",
                        new UserLoginResponseListener(this, callback));
            }
        });
    }

    /**
     * Sends the form fields in params through the upload service; the lifecycle owner and
     * RequestObserverDelegate follow the upload's progress.
     */
    public void signUpAndUpload(LifecycleOwner lifecycle, final HashMap<String, String> params, RequestObserverDelegate listener) {
        final String deviceId = GuestSessionCtrl.getDeviceId(context);

        getToken(new ParsedResponse<String>() {
            @Override
            public void onError(String message) {
                // No upload has started yet, so null fills the upload-info argument and the token
                // error arrives as an Exception.
                listener.onError(getView().getContext(), null, new Exception(message));
            }

            @Override
            public void onSuccess(String token) {

                // The token from the callback is used here, not getToken()'s return value.
                rest.signUpAndUpload(getView().getContext(),
                        lifecycle,
                        token,
                        "com.example.app",
                        sdkVersion,
                        "7.0.5",
                        deviceId,
                        params,
                        listener);
            }
        });
    }

    //endregion

    //region Callbacks of the sign-in and sign-up calls, with what their listeners read

    public abstract class LoginCallback implements ParsedResponse<String> {
        /**
         * Gives listeners outside this class a way back to the controller that started the
         * request.
         */
        public final UserController userController = UserController.this;
        public final ParsedResponse<UserModel> callback;
        /**
         * Points to the same object as callback, set in the constructor.
         */
        public final ParsedResponse<UserModel> listener;
        public final UserModel[] models;
        // sign-up type sent with the request, saved in the session user
        public final String type;

        LoginCallback(ParsedResponse<UserModel> callback, UserModel[] models) {
            // Sign-ups that carry no type leave the field null.
            this(callback, models, null);
        }

        LoginCallback(ParsedResponse<UserModel> callback, UserModel[] models, String type) {
            this.callback = callback;
            this.listener = callback;
            this.models = models;
            this.type = type;
        }
    }

    public abstract class FacebookLoginCallback extends LoginCallback {
        FacebookLoginCallback(ParsedResponse<UserModel> callback) {
            // Passes null models, since the Facebook and Google sign-ups create their result array
            // inside onSuccess.
            super(callback, null);
        }
    }

    public abstract class GoogleLoginCallback extends LoginCallback {
        GoogleLoginCallback(ParsedResponse<UserModel> callback) {
            super(callback, null);
        }
    }

    /**
     * Base for sign-in reply handlers; the caller's callback also goes to
     * CoreDefaultErrorResponseListener for its default error handling.
     */
    public abstract class SessionCallback extends CoreDefaultErrorResponseListener {
        public final UserController userController = UserController.this;
        public final ParsedResponse<UserModel> callback;
        /**
         * Shared with the sign-in method: slot 0 receives the model parsed from the sign-in reply
         * before the profile request starts.
         */
        public final UserModel[] models;

        SessionCallback(ParsedResponse<UserModel> callback, UserModel[] models) {
            super(callback);
            this.callback = callback;
            this.models = models;
        }
    }

    public abstract class FacebookSessionCallback extends SessionCallback {
        FacebookSessionCallback(ParsedResponse<UserModel> callback, UserModel[] models) {
            super(callback, models);
        }
    }

    public abstract class GoogleSessionCallback extends SessionCallback {
        GoogleSessionCallback(ParsedResponse<UserModel> callback, UserModel[] models) {
            super(callback, models);
        }
    }

    public abstract class TypedSessionCallback extends SessionCallback {
        /**
         * Holds whatever the sign-in passed as type; the email sign-in passes the username.
         */
        public final String type;

        TypedSessionCallback(ParsedResponse<UserModel> callback, UserModel[] models, String type) {
            super(callback, models);
            this.type = type;
        }
    }

    //endregion
}
