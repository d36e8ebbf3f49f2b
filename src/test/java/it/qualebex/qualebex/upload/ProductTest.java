/*
 * Publishes market ads. openForm opens the market entry, waits for the server's categories, picks
 * "Vendo" and returns the upload form, and it keeps the screen in a field that the assertions read
 * later. One test types a title, a description and a price, then checks the stored ad's kind,
 * type, price and free flag. The other runs at phone size and repeats the flow twice, each time
 * picking a zone by finger taps, checking the POP_UP row's label and checking for a successful
 * send.
 */
package it.qualebex.qualebex.upload;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.NewProductActivity;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An ad in one of the server's categories, with a price. */
public class ProductTest extends UploadTestCase {

    /**
     * Set by openForm on each call, so during the zone loop it refers to the screen opened in the
     * current pass.
     */
    private NewProductActivity screen;

    /**
     * Must run before a test touches the form, because the returned fragment exists only after
     * "Vendo" is chosen.
     */
    private NewProductUploadFragment openForm() throws Exception {
        screen = openFromFeed("Mercatino", NewProductActivity.class);
        // Waits for "Regalo" and then clicks "Vendo": the presence of one category is taken to
        // mean that the list is shown.
        waitUntil("the categories", () -> find(screen.getWindow().getDecorView(), "Regalo") != null);
        click(screen.getWindow().getDecorView(), "Vendo");
        waitUntil("the form", () -> screen.getUploadFragment() != null
                && screen.getUploadFragment().getNewContentRecycler().getChildCount() > 0);
        return screen.getUploadFragment();
    }

    @Test
    public void anAdWithAPriceIsStored() throws Exception {
        NewProductUploadFragment form = openForm();
        RecyclerView list = form.getNewContentRecycler();

        type(list, NewContent.ContentType.INPUT, R.id.new_content_form, "Bicicletta da città");
        type(list, NewContent.ContentType.DESCRIPTION, R.id.new_content_desc, "Come nuova, con cestino");
        // The price is typed into the SWITCH row's price field; with a price given, the stored ad
        // carries free as "0".
        type(list, NewContent.ContentType.SWITCH, R.id.new_content_switch_price, "120");
        send(list, form);

        assertEquals(screen.getString(R.string.content_upload_ok), form.uploadDialog.messageView.getText().toString());
        JsonObject stored = storedContents().get(0).getAsJsonObject();
        assertEquals("ads-and-deals", stored.get("object_type").getAsString());
        // The category shown as "Vendo" is stored in lowercase as the type.
        assertEquals("vendo", stored.get("type").getAsString());
        assertEquals("120", stored.get("price").getAsString());
        assertEquals("0", stored.get("free").getAsString());
    }

    /** At phone size a finger picks the product's zone in the zone field's dialog: "La tua zona", then on a
     *  second product "Tutta la città", becomes the zone field's value, which sending reads for geo_visibility. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheZoneDialogSetsTheProductsZone() throws Exception {
        // Each pass calls openForm, which builds a new MainActivity and publish screen, and picks
        // one of the two zones, so each zone is sent once.
        for (int zone : new int[]{R.string.upload_edit_zone_2, R.string.upload_edit_zone_1}) {
            NewProductUploadFragment form = openForm();
            RecyclerView list = form.getNewContentRecycler();
            type(list, NewContent.ContentType.INPUT, R.id.new_content_form, "Bicicletta da città");
            type(list, NewContent.ContentType.DESCRIPTION, R.id.new_content_desc, "Come nuova, con cestino");
            // The zone dialog is opened by tapping the POP_UP row's label, and that label is then
            // read for the chosen zone.
            tap(row(list, NewContent.ContentType.POP_UP).findViewById(R.id.new_content_label_desc));
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The zone row is tapped by its visible text; find matches only views that are
            // visible.
            tap(find(dialog, screen.getString(zone)));
            tap(find(dialog, screen.getString(R.string.act1_confirm)));

            assertEquals(screen.getString(zone),
                    ((TextView) row(list, NewContent.ContentType.POP_UP).findViewById(R.id.new_content_label_desc)).getText().toString());
            send(list, form);
            // The result is checked on each pass, so a failure points to the zone being tried.
            assertEquals(screen.getString(R.string.content_upload_ok), form.uploadDialog.messageView.getText().toString());
        }
    }
}
