package it.qualebex.qualebex.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.activities.ContactUserActivity;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 46, 66 and 67: users from my zone, a user's public profile, a private message to a user. */
public class PublicProfileTest extends ProfileTestCase {

    @Test
    public void theUsersOfMyZoneLeadToTheirPublicProfile() throws Exception {
        signIn();
        openProfileTab().getView().findViewById(R.id.users_from).performClick();
        UsersListActivity list = next(UsersListActivity.class);
        waitUntil("the users of Centro", () -> texts(list.getWindow().getDecorView()).contains("Mario R."));
        assertEquals(1, list.users.size());

        androidx.recyclerview.widget.RecyclerView recycler = list.findViewById(R.id.act2_users_list_recycler);
        recycler.getChildAt(0).performClick();
        PublicProfileActivity profile = next(PublicProfileActivity.class);
        waitUntil("Mario's profile and activity", () -> texts(profile.getWindow().getDecorView()).contains("Buca in via Roma"));
        assertTrue(texts(profile.getWindow().getDecorView()).contains("Mario R."));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET user/activity/?user=101")));
    }

    @Test
    public void aMessageReachesTheUser() throws Exception {
        signIn();
        android.content.Intent intent = new android.content.Intent(app(), ContactUserActivity.class)
                .putExtra(ContactUserActivity.USER_ID_KEY, "101").putExtra(ContactUserActivity.USER_NAME_KEY, "Mario R.")
                .putExtra(ContactUserActivity.OBJECT_ID_KEY, "3001");
        ContactUserActivity contact = Robolectric.buildActivity(ContactUserActivity.class, intent).setup().get();
        contact.messageInput.setText("La bici è ancora disponibile?");
        contact.findViewById(R.id.act1_send_btn).performClick();
        waitUntil("the message sent", contact::isFinishing);

        com.google.gson.JsonObject sent = server.store().seed().getAsJsonObject("profile").getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("7", sent.get("from").getAsString());
        assertEquals("101", sent.get("to").getAsString());
        assertEquals("La bici è ancora disponibile?", sent.get("text").getAsString());
    }
}
