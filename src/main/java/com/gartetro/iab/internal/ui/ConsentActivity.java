/*
 * Shows the consent notice and saves the user's choice. onCreate reads the action and small-popup
 * extras set by newIntent. The "cp" action only opens the cookie policy and closes; any other
 * action builds one switch per purpose and wires the accept, reject, customize, save and
 * cookie-policy buttons. Accept and reject set every purpose to the same value, while save reads
 * the switches. All three go through saveConsent, which builds the json with
 * AcceptConsentTask.buildPreferencesJson, stores it and closes the screen.
 */
package com.gartetro.iab.internal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.internal.GartetroCMPInternal;
import com.gartetro.iab.internal.data.Preferences;
import com.gartetro.iab.internal.tasks.AcceptConsentTask;

import org.json.JSONObject;

import it.qualebex.qualebex.R;

/*
Consent notice.
Actions: "" first layer (accept / reject / customize) when smallPopup, otherwise the purposes page;
"tcf_pref" and "vendors" the purposes page; "cp" the cookie policy.
 */
public class ConsentActivity extends Activity {
    private static final String EXTRA_ACTION = "action";
    private static final String EXTRA_SMALL_POPUP = "small_popup";

    private LinearLayout purposesContainer;
    private Switch[] purposeSwitches;

    public static Intent newIntent(Context context, String action, boolean smallPopup) {
        Intent intent = new Intent(context, ConsentActivity.class);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_SMALL_POPUP, smallPopup);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra(EXTRA_ACTION);
        boolean smallPopup = getIntent().getBooleanExtra(EXTRA_SMALL_POPUP, false);
        Log.d(GartetroCMP.TAG, "ConsentActivity action=" + action + ", smallPopup=" + smallPopup);

        // The cookie policy action needs no layout, so it returns before setContentView.
        if ("cp".equals(action)) {
            openCookiePolicy();
            finish();
            return;
        }

        setContentView(R.layout.gartetro_consent_activity);
        purposesContainer = findViewById(R.id.consent_purposes);
        buildPurposes();

        findViewById(R.id.consent_accept).setOnClickListener(v -> save(true));
        findViewById(R.id.consent_reject).setOnClickListener(v -> save(false));
        findViewById(R.id.consent_customize).setOnClickListener(v -> showPurposes(true));
        findViewById(R.id.consent_save).setOnClickListener(v -> savePurposes());
        findViewById(R.id.consent_cookie_policy).setOnClickListener(v -> openCookiePolicy());

        // The purposes page is hidden only for a small popup with a null or empty action. For
        // example, smallPopup true with "vendors" still shows it, and smallPopup false always
        // shows it.
        showPurposes(!smallPopup || !(action == null || action.isEmpty()));
    }

    private void buildPurposes() {
        // The array needs at least PURPOSES_COUNT names, otherwise names[i] throws.
        String[] names = getResources().getStringArray(R.array.gartetro_consent_purposes);
        Preferences preferences = GartetroCMPInternal.getPreferencesObj();
        purposeSwitches = new Switch[AcceptConsentTask.PURPOSES_COUNT];
        for (int i = 0; i < purposeSwitches.length; i++) {
            Switch purposeSwitch = new Switch(this);
            purposeSwitch.setText(names[i]);
            // A switch starts on only if stored preferences hold TRUE under its key "1" to "10";
            // missing preferences or keys leave it off.
            purposeSwitch.setChecked(preferences != null && preferences.purposes != null
                    && Boolean.TRUE.equals(preferences.purposes.get(String.valueOf(i + 1))));
            purposesContainer.addView(purposeSwitch);
            purposeSwitches[i] = purposeSwitch;
        }
    }

    /**
     * Save appears together with the purposes list, while customize appears only on the first
     * layer.
     */
    private void showPurposes(boolean show) {
        purposesContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.consent_save).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.consent_customize).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Ignores the switches: accept grants every purpose, reject grants none.
     */
    private void save(boolean all) {
        boolean[] purposes = new boolean[purposeSwitches.length];
        for (int i = 0; i < purposes.length; i++)
            purposes[i] = all;
        saveConsent(purposes);
    }

    private void savePurposes() {
        boolean[] purposes = new boolean[purposeSwitches.length];
        for (int i = 0; i < purposes.length; i++)
            purposes[i] = purposeSwitches[i].isChecked();
        saveConsent(purposes);
    }

    private void saveConsent(boolean[] purposes) {
        GartetroCMPInternal.saveConsent(AcceptConsentTask.buildPreferencesJson(GartetroCMP.getConfig(), purposes),
                System.currentTimeMillis());
        // The screen closes after saving, whichever button triggered it.
        finish();
    }

    private void openCookiePolicy() {
        try {
            String jsonConfig = GartetroCMPInternal.getJsonConfig(GartetroCMP.getConfig());
            String url = jsonConfig != null && !jsonConfig.isEmpty()
                    ? new JSONObject(jsonConfig).optString("cookiePolicyUrl") : "";
            // An empty or missing cookiePolicyUrl does nothing. A parse failure or no app to
            // handle the view intent is caught and logged.
            if (!url.isEmpty())
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e(GartetroCMP.TAG, "Can't open the cookie policy", e);
        }
    }
}
