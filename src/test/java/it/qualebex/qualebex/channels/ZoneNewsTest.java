/*
 * Robolectric test of the profile tab's zone news row for a signed-in user. It adds a user with a
 * zone to the server's store, issues a token for that user and writes the session through
 * QualeBexSession. It then opens the profile tab, clicks newsFromRow and builds the
 * ChannelActivity that this starts. It checks the title built from the zone, the items shown and
 * that the by_zone request carried the user's token.
 */
package it.qualebex.qualebex.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;
import it.qualebex.qualebex.utils.QualeBexSession;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The profile tab's "news from my zone" row opens the channel of the signed-in user's zone. */
public class ZoneNewsTest extends BackendTestCase {

    @Test
    public void theZoneRowOpensTheNewsOfMyZone() throws Exception {
        // The same user fields are stored on the server and, once a token is added, become the
        // app's session.
        JsonObject u = new JsonObject();
        u.addProperty("id", "u10");
        u.addProperty("type", "email");
        u.addProperty("email", "u10@example.org");
        u.addProperty("first_name", "Anna");
        u.addProperty("display_name", "Anna B.");
        u.addProperty("zone", "Centro");
        u.addProperty("year", "1985");
        u.addProperty("gender", "f");
        server.store().users.put("u10", u);
        // The copy gets the token, so the user record kept on the server has none.
        JsonObject session = u.deepCopy();
        // issueToken ties a token to user u10; its token is the value the zone request must carry.
        String token = server.store().issueToken("robolectric-device", "u10").token;
        session.addProperty("token", token);
        // The session is written before MainActivity is built, so the profile tab sees a signed-in
        // user.
        QualeBexSession.getInstance(app()).updateSessionDetails(() -> app(), new UserModel(new JSONObject(session.toString())), app());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        main.getBottomBarHandler().tabLayout.getTabAt(BottomBarHandler.PROFILE_INDEX).view.performClick();
        // newsFromRow is null until the settings view is built, so the test waits for it before
        // clicking.
        waitUntil("the profile tab", () -> main.getCurrentFragment() instanceof SettingsFragment
                && ((SettingsFragment) main.getCurrentFragment()).newsFromRow != null);
        ((SettingsFragment) main.getCurrentFragment()).newsFromRow.performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
        waitUntil("the zone's news", () -> !channel.loading);

        // The header is a fixed Italian prefix followed by the user's zone.
        assertEquals("Notizie da Centro", ((TextView) channel.findViewById(R.id.act1_header_title)).getText().toString());
        assertEquals(List.of("Incidente in viale Venezia", "Furto in centro storico"), ChannelPageTest.titles(channel));
        // pag=1 together with the user's own token shows that the zone query used the signed-in
        // session.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET item/list/by_zone/?pag=1&token=" + token)));
    }
}
