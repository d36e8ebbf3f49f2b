/*
 * Shows a privacy screen with a back header and two rows: the privacy policy and the cookie
 * preferences. Their clicks are handled by shared listener classes selected by kind numbers, and
 * the cookie row's listener also receives the analytics singleton.
 */
package it.qualebex.qualebex.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import app.clicklisteners.ChannelVideoClickListener;
import app.ui.listeners.NavigationClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Impostazioni privacy: informativa e preferenze dei cookie (CMP).
 */
public class CookiesPrivacyActivity extends CoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_cookies_privacy);

        ((TextView) findViewById(R.id.act1_header_title)).setText(R.string.act1_privacy_title);
        findViewById(R.id.act1_header_back).setOnClickListener(v -> finish());
        findViewById(R.id.act1_privacy_policy_row).setOnClickListener(new NavigationClickListener(this, 3));
        findViewById(R.id.act1_cookie_preferences_row).setOnClickListener(
                new ChannelVideoClickListener(this, QualeBexAnalytics.getInstance(this), 1));
    }
}
