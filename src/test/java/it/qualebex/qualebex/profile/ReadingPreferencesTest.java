/*
 * Drives the Profile tab's preference and contact rows through the ProfileTestCase helpers. Each
 * test opens the tab, clicks one row and takes the screen that row starts. The first test checks
 * that the text size picked by radio button is the one TextSizeCtrl reads back. The second waits
 * for the contact screen's WhatsApp button and expects a non-empty number.
 */
package it.qualebex.qualebex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.TextSizeCtrl;
import it.qualebex.qualebex.ui.settings.ContactUsActivity;
import it.qualebex.qualebex.ui.settings.PreferenceActivity;
import org.junit.Test;

/** Reading preferences (text size) and contact us, from the Profile tab. */
public class ReadingPreferencesTest extends ProfileTestCase {

    @Test
    public void theChosenTextSizeIsKept() {
        openProfileTab().getView().findViewById(R.id.row_ui_options).performClick();
        PreferenceActivity prefs = next(PreferenceActivity.class);
        // Takes the last radio in the group, whatever the number of sizes, so the test names no
        // particular size.
        RadioButton last = (RadioButton) prefs.textSizeGroup.getChildAt(prefs.textSizeGroup.getChildCount() - 1);
        last.performClick();
        // A new TextSizeCtrl over the same activity reads the selection back, and its title
        // resource must carry the clicked radio's label.
        TextSizeCtrl.TextSize chosen = new TextSizeCtrl(prefs).getSelectedSize();
        assertEquals(last.getText().toString(), prefs.getString(chosen.title));
    }

    @Test
    public void contactUsOffersTheCityWhatsApp() {
        openProfileTab().getView().findViewById(R.id.row_contact_us).performClick();
        ContactUsActivity contact = next(ContactUsActivity.class);
        // Waits rather than asserting at once, so the check allows the button to become visible
        // after the screen is created.
        waitUntil("the WhatsApp button", () -> contact.whatsappButton.getVisibility() == View.VISIBLE);
        assertTrue(contact.waNumber.length() > 0);
    }
}
