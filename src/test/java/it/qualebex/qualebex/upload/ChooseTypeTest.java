/*
 * Opens the report entry from the Feed's publish menu and checks that the category screen lists
 * the categories the backend sends, loaded by a request for the notifications content types.
 */
package it.qualebex.qualebex.upload;

import static org.junit.Assert.assertTrue;

import it.qualebex.qualebex.ui.activities.NewContentActivity;
import org.junit.Test;

/** The report screen lists the categories the server offers. */
public class ChooseTypeTest extends UploadTestCase {

    @Test
    public void theReportScreenListsTheServersCategories() throws Exception {
        NewContentActivity screen = openFromFeed("Segnalazione", NewContentActivity.class);
        // The categories arrive after the screen opens, so the test waits for one of them before
        // checking for another.
        waitUntil("the categories", () -> texts(screen.getWindow().getDecorView()).contains("Rifiuti abbandonati"));

        assertTrue(texts(screen.getWindow().getDecorView()).contains("Buche stradali"));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET user/content/types/?type=notifications")));
    }
}
