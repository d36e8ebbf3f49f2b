package it.qualebex.qualebex.notifications;

import com.google.gson.JsonObject;

import it.qualebex.qualebex.BackendTestCase;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.utils.QualeBexSession;
import org.json.JSONObject;

/** A signed-in user, put in place as the sign-in does. */
public abstract class NotificationsTestCase extends BackendTestCase {

    /** Creates the user in the stand-in, issues its token and stores the session as after a sign-in. */
    protected JsonObject signIn(String id) throws Exception {
        JsonObject u = new JsonObject();
        u.addProperty("id", id);
        u.addProperty("type", "email");
        u.addProperty("email", id + "@example.org");
        u.addProperty("first_name", "Mario");
        u.addProperty("last_name", "Rossi");
        u.addProperty("display_name", "Mario R.");
        u.addProperty("year", "1980");
        u.addProperty("gender", "m");
        u.addProperty("password", "secret");
        server.store().users.put(id, u);
        // The session is a copy without the password, plus a token issued for this user; the user
        // stored on the server keeps the password.
        JsonObject session = u.deepCopy();
        session.remove("password");
        session.addProperty("token", server.store().issueToken("robolectric-device", id).token);
        // Saved through the same session call the sign-in uses, so the app starts as signed in
        // without showing the sign-in screen.
        QualeBexSession.getInstance(app()).updateSessionDetails(() -> app(), new UserModel(new JSONObject(session.toString())), app());
        return session;
    }

    /** The push registrations the stand-in holds: push token → {token, user, notification_device, service}. */
    protected JsonObject pushDevices() {
        synchronized (server.store()) {
            // Copied under the lock so callers can read it while the server thread changes the
            // registrations.
            return server.store().seed().getAsJsonObject("pushDevices").deepCopy();
        }
    }
}
