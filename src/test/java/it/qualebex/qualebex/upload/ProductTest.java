package it.qualebex.qualebex.upload;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.NewProductActivity;
import it.qualebex.qualebex.ui.fragments.NewProductUploadFragment;
import org.junit.Test;

/** Job 72: an ad in one of the server's categories, with a price. */
public class ProductTest extends UploadTestCase {

    @Test
    public void anAdWithAPriceIsStored() throws Exception {
        NewProductActivity screen = openFromFeed("Mercatino", NewProductActivity.class);
        waitUntil("the categories", () -> find(screen.getWindow().getDecorView(), "Regalo") != null);
        click(screen.getWindow().getDecorView(), "Vendo");
        waitUntil("the form", () -> screen.getUploadFragment() != null
                && screen.getUploadFragment().getNewContentRecycler().getChildCount() > 0);
        NewProductUploadFragment form = screen.getUploadFragment();
        RecyclerView list = form.getNewContentRecycler();

        type(list, NewContent.ContentType.INPUT, R.id.new_content_form, "Bicicletta da città");
        type(list, NewContent.ContentType.DESCRIPTION, R.id.new_content_desc, "Come nuova, con cestino");
        type(list, NewContent.ContentType.SWITCH, R.id.new_content_switch_price, "120");
        send(list, form);

        assertEquals(screen.getString(R.string.content_upload_ok), form.uploadDialog.messageView.getText().toString());
        JsonObject stored = storedContents().get(0).getAsJsonObject();
        assertEquals("ads-and-deals", stored.get("object_type").getAsString());
        assertEquals("vendo", stored.get("type").getAsString());
        assertEquals("120", stored.get("price").getAsString());
        assertEquals("0", stored.get("free").getAsString());
    }
}
