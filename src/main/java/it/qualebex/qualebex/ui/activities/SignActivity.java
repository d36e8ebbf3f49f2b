/*
 * Hosts the whole sign-in and sign-up flow as fragments swapped in one container, with an optional
 * two-page intro pager on top. Fragments call back through the SignEventListener,
 * ProfileEventListener and OnBoardingEventListener methods, and each call builds the next fragment
 * with string arguments and puts it on the back stack. Facebook and Google tokens go to
 * UserController: a known user is stored in the session and tracked, and the flow closes with
 * RESULT_OK, while an unregistered Facebook user is sent to the profile step. onActivityResult
 * relays Facebook results, and the photo, camera and avatar results, to the profile fragment.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;
import it.qualebex.qualebex.dataControllers.UserController;
import it.qualebex.qualebex.dataModels.OnBoarding;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.fragments.CreatePasswordFragment;
import it.qualebex.qualebex.ui.fragments.ProfileThankYouFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.SignInWithPasswordFragment;
import it.qualebex.qualebex.ui.fragments.SignUpFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.SignUpUserCodeFragment;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.listener.OnBoardingEventListener;
import it.qualebex.qualebex.ui.listener.ProfileEventListener;
import it.qualebex.qualebex.ui.listener.SignEventListener;
import it.qualebex.qualebex.utils.FilePicker;
import it.qualebex.qualebex.utils.QualeBexSession;

/**
 * Flusso di accesso / registrazione: scelta del metodo, email o telefono con codice,
 * password, profilo e pagina di ringraziamento.
 */
public class SignActivity extends PermissionsActivity implements SignEventListener, ProfileEventListener, OnBoardingEventListener {

    /**
     * Used both as an intent extra and as a fragment argument; true when the flow starts from the
     * intro.
     */
    public static final String NAVIGATION_KEY = "navigation_key";
    /**
     * Used both as an intent extra and as a fragment argument; it chooses sign-in mode over
     * sign-up.
     */
    public static final String LOGIN_KEY = "login_key";
    /**
     * Request code for SelectAvatarActivity. It must differ from FilePicker's request codes,
     * because all three are told apart in one switch.
     */
    public static final int SELECT_AVATAR_REQUEST = 103;

    public boolean navigationKey;
    public boolean loginMode;
    /**
     * Receives Facebook login results. onActivityResult must forward to it, or the callback
     * registered in onCreate never fires.
     */
    public CallbackManager callbackManager;
    public UserController userController;
    /**
     * Set only by showOnBoarding, so onContinue and enableNotification expect the intro to have
     * been shown.
     */
    public ViewPager onBoardingPager;

    /**
     * @param navigation true quando il flusso parte dall'intro (mostra "salta" in fondo)
     * @param login      true per aprire in modalità accesso, false in modalità registrazione
     */
    public static void openSign(Context context, boolean navigation, boolean login) {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra(NAVIGATION_KEY, navigation);
        intent.putExtra(LOGIN_KEY, login);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2_activity_sign);

        // Both flags default to false when the extras are absent.
        navigationKey = getIntent().getBooleanExtra(NAVIGATION_KEY, false);
        loginMode = getIntent().getBooleanExtra(LOGIN_KEY, false);
        userController = new UserController(this);

        callbackManager = CallbackManager.Factory.create();
        // Registered on every onCreate, so the current callbackManager has a callback before
        // signUpWithFacebook starts a login. A cancel is ignored and leaves the user on the
        // current screen.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                signInWithFacebook(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(SignActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });

        // The first sign-up screen and the intro are created only on a fresh start; after
        // recreation the fragment manager restores the current step. The first screen is not on
        // the back stack, so Back from it closes the activity.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(NAVIGATION_KEY, navigationKey);
            bundle.putBoolean(LOGIN_KEY, loginMode);
            SignUpFragment fragment = new SignUpFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act2_sign_container, fragment)
                    .commit();
            if (navigationKey) {
                showOnBoarding();
            }
        }
    }

    /**
     * Intro: la pagina di benvenuto e quella delle notifiche, sopra la registrazione.
     */
    public final void showOnBoarding() {
        // Two pages, each with a title, a description and two button texts from resources, and
        // null as the last argument.
        ArrayList<OnBoarding> pages = new ArrayList<>();
        pages.add(new OnBoarding(getString(R.string.sign_onboarding_title), getString(R.string.sign_onboarding_desc),
                getString(R.string.sign_onboarding_continue), getString(R.string.sign_onboarding_logo_desc), null));
        pages.add(new OnBoarding(getString(R.string.sign_onboarding_notification_title), getString(R.string.sign_onboarding_notification_desc),
                getString(R.string.sign_onboarding_notification_enable), getString(R.string.sign_onboarding_notification_skip), null));
        onBoardingPager = findViewById(R.id.sign_onboarding_pager);
        onBoardingPager.setAdapter(new OnBoardingAdapter(pages, this));
        onBoardingPager.setVisibility(View.VISIBLE);
    }

    /**
     * Pagina successiva dell'intro; dopo l'ultima resta la registrazione.
     */
    @Override
    public void onContinue() {
        // Example: on page 0 of 2, next is 1, so the pager moves on. On page 1, next is 2, equal
        // to the count, so the pager is hidden and the sign-up screen underneath is shown.
        int next = onBoardingPager.getCurrentItem() + 1;
        if (next < onBoardingPager.getAdapter().getCount()) {
            onBoardingPager.setCurrentItem(next);
        } else {
            onBoardingPager.setVisibility(View.GONE);
        }
    }

    /**
     * Attiva le notifiche push del dispositivo (come l'interruttore delle impostazioni) e prosegue.
     */
    @Override
    public void enableNotification() {
        // The request is not awaited. onContinue runs at once, and a failure only shows a toast
        // over whatever page follows.
        new PushNotificationCtrl(this).enableNotifications(new CoreController.ParsedResponse<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onError(String message) {
                Toast.makeText(SignActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
        onContinue();
    }

    public final void showFragment(Fragment fragment) {
        // Each step goes on the back stack under its class simple name, so Back returns to the
        // previous step.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act2_sign_container, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    public final Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.act2_sign_container);
    }

    /**
     * Il login Facebook è andato a buon fine: se l'utente esiste si entra, altrimenti si completa il profilo.
     */
    public final void signInWithFacebook(String facebookToken) {
        userController.signInWithFacebook(facebookToken, new CoreController.ParsedResponse<UserModel>() {
            @Override
            public void onSuccess(UserModel model) {
                // Only the Facebook path sends this extra login event; both paths otherwise store
                // the session, track the login and close.
                QualeBexAnalytics.getInstance(getApplicationContext()).trackUserLoggedInWithFacebook(model);
                QualeBexSession.getInstance(SignActivity.this).updateSessionDetails(SignActivity.this, model, SignActivity.this);
                onSignInTracking(userController.getSignUpType(SignUpType.FACEBOOK), model.getToken());
                onComplete();
            }

            @Override
            public void onError(String message) {
                // The not-registered message, matched ignoring case, leads to the profile step
                // with only the type set. Any other error is shown as a toast.
                if (UserController.USER_NOT_REGISTERED.equalsIgnoreCase(message)) {
                    showSignUpProfile(SignUpType.FACEBOOK, null, null, null);
                } else {
                    Toast.makeText(SignActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Google ha risposto: se l'utente esiste si entra, altrimenti resta il profilo da completare.
     */
    public final void signInWithGoogle(String googleToken) {
        userController.signInWithGoogle(googleToken, new CoreController.ParsedResponse<UserModel>() {
            @Override
            public void onSuccess(UserModel model) {
                QualeBexSession.getInstance(SignActivity.this).updateSessionDetails(SignActivity.this, model, SignActivity.this);
                onSignInTracking(userController.getSignUpType(SignUpType.GOOGLE), model.getToken());
                onComplete();
            }

            @Override
            public void onError(String message) {
                // An unregistered user gets no message; any other error is shown as a toast.
                if (!UserController.USER_NOT_REGISTERED.equalsIgnoreCase(message)) {
                    Toast.makeText(SignActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * These literal keys are the only link to the arguments SignUpProfileFragment reads. Null
     * values are stored as null, and the type travels as its enum name.
     */
    public final void showSignUpProfile(SignUpType signUpType, String data, String pin, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("data.key", data);
        bundle.putString("pin.key", pin);
        bundle.putString("pass.key", password);
        bundle.putString("data.type.key", signUpType.name());
        SignUpProfileFragment fragment = new SignUpProfileFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @Override
    public void onComplete() {
        // RESULT_OK tells the caller that the flow ended with a signed-in or registered user.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void signIn() {
        showFragment(new SignInWithEmailFragment());
    }

    @Override
    public void signUp() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(NAVIGATION_KEY, navigationKey);
        // Switching to sign-up always clears login mode but keeps the intro flag.
        bundle.putBoolean(LOGIN_KEY, false);
        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @Override
    public void signUpWithEmail() {
        showFragment(new SignUpWithEmailFragment());
    }

    @Override
    public void signUpWithFacebook() {
        // Starts the Facebook login. The outcome comes back through callbackManager to the
        // callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, callbackManager, Arrays.asList("email", "public_profile"));
    }

    @Override
    public void signUpWithGoogle() {
        // il fragment del profilo avvia da sé l'accesso Google
        showSignUpProfile(SignUpType.GOOGLE, null, null, null);
    }

    @Override
    public void signInWithPassword(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString("data.key", phone);
        SignInWithPasswordFragment fragment = new SignInWithPasswordFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @Override
    public void userGeneratedCode(String contact, SignUpType signUpType) {
        Bundle bundle = new Bundle();
        bundle.putString("data.key", contact);
        bundle.putString("data.type.key", signUpType.name());
        SignUpUserCodeFragment fragment = new SignUpUserCodeFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @Override
    public void createPassword(String contactData, String code, SignUpType signUpType) {
        Bundle bundle = new Bundle();
        bundle.putString("data.key", contactData);
        bundle.putString("pin.key", code);
        bundle.putString("data.type.key", signUpType.name());
        CreatePasswordFragment fragment = new CreatePasswordFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @Override
    public void onSignInTracking(String signUpType, String token) {
        // Requires the application object to be a MainAppLauncher, or this cast throws
        // ClassCastException.
        QualeBexWebAnalytics analytics = ((MainAppLauncher) getApplicationContext()).getAnalytics();
        analytics.trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_AUTHENTICATE, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_LOGIN, signUpType);
        analytics.trackToken(token);
    }

    /**
     * Dalla pagina di ringraziamento (skip): il profilo è completo, si chiude il flusso.
     */
    @Override
    public void onProfileCompleted() {
        onComplete();
    }

    /**
     * Prima configurazione del profilo completata dall'intro: si torna alla home.
     */
    @Override
    public void onFirstProfileConfigurationCompleted() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and removes the activities above
        // it in the task; onComplete then finishes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        onComplete();
    }

    public final void showThankYouPage() {
        Bundle bundle = new Bundle();
        // The thank-you page receives the opposite of the intro flag.
        bundle.putBoolean(NAVIGATION_KEY, !navigationKey);
        ProfileThankYouFragment fragment = new ProfileThankYouFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook results are forwarded first and unconditionally, before the checks below can
        // return.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getCurrentFragment();
        // Photo, camera and avatar results are used only when the user confirmed and the profile
        // step is the fragment on screen. Otherwise they are dropped.
        if (resultCode != Activity.RESULT_OK || !(fragment instanceof SignUpProfileFragment)) {
            return;
        }
        SignUpProfileFragment profileFragment = (SignUpProfileFragment) fragment;
        switch (requestCode) {
            case FilePicker.REQUEST_PHOTO_PICKER_ID:
                profileFragment.photoPicker(data);
                break;
            case FilePicker.REQUEST_CODE_CAPTURE_IMAGE:
                // Unlike the other two cases, the camera case passes no intent to the fragment.
                profileFragment.captureImage();
                break;
            case SELECT_AVATAR_REQUEST:
                profileFragment.selectAvatar(data);
                break;
        }
    }

    /**
     * Modalità di registrazione / accesso.
     */
    public enum SignUpType {
        /**
         * These constants travel between fragments as name() strings, so renaming one changes the
         * value stored in every bundle built here.
         */
        EMAIL,
        MSISDN,
        FACEBOOK,
        GOOGLE
    }
}
