/*
 * Callbacks driving sign-in and sign-up: navigation, choosing an email, Facebook or Google
 * sign-up, requesting a code, creating a password with that code, and reporting sign-in tracking
 * data.
 */
package it.qualebex.qualebex.ui.listener;

import it.qualebex.qualebex.ui.activities.SignActivity;

public interface SignEventListener {
    void onBackPressed();

    void onComplete();

    void signIn();

    void signUp();

    void signUpWithEmail();

    void signUpWithFacebook();

    void signUpWithGoogle();

    void signInWithPassword(String phone);

    void userGeneratedCode(String contact, SignActivity.SignUpType signUpType);

    void createPassword(String contactData, String code, SignActivity.SignUpType signUpType);

    void onSignInTracking(String signUpType, String token);
}
