/*
 * Shows three switches, for device push, global notifications and the newsletter, and sends each
 * change through PushNotificationCtrl. The push switch starts from local state. The global switch
 * is filled and made visible only after the server preferences load. The newsletter switch is
 * loaded only for a logged-in user, and its row is hidden otherwise. Every listener is attached
 * after the initial setChecked, so filling a switch never sends a request, and errors of any
 * request appear as a toast.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Impostazioni notifiche: notifiche push del dispositivo e newsletter (solo utenti registrati).
 */
public class NotificationSettingsActivity extends CoreActivity {

    public PushNotificationCtrl pushNotificationCtrl;
    public SwitchCompat pushSwitch;
    public SwitchCompat globalSwitch;
    public SwitchCompat newsletterSwitch;
    public View progressContainer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NotificationSettingsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2_activity_notification_settings);

        findViewById(R.id.act2_notification_settings_back).setOnClickListener(v -> finish());
        progressContainer = findViewById(R.id.progress_container);
        pushSwitch = findViewById(R.id.act2_notification_settings_push);
        globalSwitch = findViewById(R.id.act2_notification_settings_global);
        newsletterSwitch = findViewById(R.id.act2_notification_settings_newsletter);

        pushNotificationCtrl = new PushNotificationCtrl(this);

        // setChecked comes before the listener so the initial state doesn't trigger enable or
        // disable.
        pushSwitch.setChecked(pushNotificationCtrl.isEnabled());
        pushSwitch.setOnCheckedChangeListener(this::onPushChanged);

        // l'interruttore generale si mostra con le preferenze caricate dal server
        pushNotificationCtrl.fetchNotificationPreferences(new CoreController.ParsedResponse<Void>() {
            @Override
            public void onSuccess(Void result) {
                // If this request fails, the switch gets no listener and is not made visible here.
                globalSwitch.setChecked(pushNotificationCtrl.isGlobalEnabled());
                globalSwitch.setOnCheckedChangeListener(NotificationSettingsActivity.this::onGlobalChanged);
                globalSwitch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String message) {
                Toast.makeText(NotificationSettingsActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });

        if (QualeBexSession.getInstance(this).isLoggedIn()) {
            // The progress view covers only the newsletter request; the preferences request above
            // runs without it.
            progressContainer.setVisibility(View.VISIBLE);
            pushNotificationCtrl.getNewsLetter(new CoreController.ParsedResponse<Boolean>() {
                @Override
                public void onSuccess(Boolean enabled) {
                    progressContainer.setVisibility(View.GONE);
                    // The switch is wired only after the server value is in place; on error it
                    // gets no listener, so taps send nothing.
                    newsletterSwitch.setChecked(enabled);
                    newsletterSwitch.setOnCheckedChangeListener(NotificationSettingsActivity.this::onNewsletterChanged);
                }

                @Override
                public void onError(String message) {
                    progressContainer.setVisibility(View.GONE);
                    Toast.makeText(NotificationSettingsActivity.this, message, Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // Guests have no newsletter, so its whole row is hidden, not just the switch.
            findViewById(R.id.act2_notification_settings_newsletter_row).setVisibility(View.GONE);
        }
    }

    /**
     * Checked enables push and unchecked disables it. Success needs no action; on failure only a
     * toast appears, and the switch keeps its new position.
     */
    public final void onPushChanged(CompoundButton button, boolean checked) {
        CoreController.ParsedResponse<Void> completion = new CoreController.ParsedResponse<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onError(String message) {
                Toast.makeText(NotificationSettingsActivity.this, message, Toast.LENGTH_LONG).show();
            }
        };
        if (checked) {
            pushNotificationCtrl.enableNotifications(completion);
        } else {
            pushNotificationCtrl.disableNotifications(completion);
        }
    }

    public final void onGlobalChanged(CompoundButton button, boolean checked) {
        // Sends the new global value as is; both callbacks work as in onPushChanged.
        pushNotificationCtrl.enableGlobalNotifications(checked, new CoreController.ParsedResponse<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onError(String message) {
                Toast.makeText(NotificationSettingsActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void onNewsletterChanged(CompoundButton button, boolean checked) {
        // The newsletter flag goes to the server as 1 for on and 0 for off.
        pushNotificationCtrl.setNewsLetter(checked ? 1 : 0, new CoreController.ParsedResponse<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String message) {
                Toast.makeText(NotificationSettingsActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
