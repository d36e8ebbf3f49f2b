/*
 * Offers a WhatsApp chat with the current city's number. The button stays hidden until
 * CitiesCtrl.getCurrent returns a city with a non-empty waNumber, which the click handler then
 * uses.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Contatta la redazione: scrive su WhatsApp al numero della citta' corrente
 */
public class ContactUsActivity extends CoreActivity {

    public CitiesCtrl citiesCtrl;
    public View whatsappButton;
    public String waNumber;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        CNToolbar.build(this).showBack().setTitle(R.string.settings_contact_us_title);

        whatsappButton = findViewById(R.id.contact_us_whatsapp);
        // Hidden at start, so the button cannot be tapped while waNumber is still unset.
        whatsappButton.setVisibility(View.GONE);
        // Characters other than digits are stripped before the wa.me link is built; for example,
        // "+1 (2) 3" becomes "123".
        whatsappButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + waNumber.replaceAll("[^0-9]", "")))));

        citiesCtrl = new CitiesCtrl(this);
        citiesCtrl.getCurrent(new CoreController.ParsedResponse<CityApp>() {
            @Override
            public void onSuccess(CityApp city) {
                // Stored before the button can become visible.
                waNumber = city.waNumber;
                whatsappButton.setVisibility(waNumber == null || waNumber.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String error) {
                // On failure the button stays hidden and no message is shown.
                whatsappButton.setVisibility(View.GONE);
            }
        });
    }
}
