/*
 * Drives the Notifications tab of MainActivity, tab index 3, against the backend's seeded
 * notifications, signing in through NotificationsTestCase.signIn. The tests check the unread badge
 * and the listed texts; opening a notification, which marks it read and starts ContentActivity or
 * a profile; touches on a narrow phone layout, including a comment notification that leads to an
 * empty comments screen; a reload triggered by a push message; the tab restored after recreate;
 * and the empty message for a user without notifications. Extra notifications are appended to the
 * seed while synchronized on the store.
 */
package it.qualebex.qualebex.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.service.PushNotificationsService;
import it.qualebex.qualebex.ui.activities.ContentNotificationActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Notifications tab (list, unread badge, open a notification, a push reloads it); the empty list. */
public class NotificationsTabTest extends NotificationsTestCase {

    /**
     * Selecting the tab swaps the current fragment; the wait lasts until it is a
     * NotificationsFragment whose view exists, so callers can read its views at once.
     */
    private NotificationsFragment openTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(3).select();
        waitUntil("the notifications tab", () -> main.getCurrentFragment() instanceof NotificationsFragment
                && main.getCurrentFragment().getView() != null);
        return (NotificationsFragment) main.getCurrentFragment();
    }

    @Test
    public void theTabListsTheNotificationsAndOpeningOneMarksItRead() throws Exception {
        // The tests below expect user 101 to have two notifications, one of them unread.
        signIn("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        // The badge lives in the tab's custom view, so it is looked up there and not in the
        // fragment.
        View badgeTab = ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(3).getCustomView();
        waitUntil("the unread badge", () -> "1".contentEquals(
                ((android.widget.TextView) badgeTab.findViewById(R.id.notifications_count)).getText()));
        assertEquals("Notifiche", ((android.widget.TextView) badgeTab.findViewById(android.R.id.text1)).getText().toString()); // the tab's word

        NotificationsFragment tab = openTab(main);
        waitUntil("the notifications", () -> tab.notificationsAdapter.getItemCount() == 2);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // Measured and laid out by hand so the rows exist for collectTexts and
        // findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        assertTrue(texts.toString(), texts.contains("Buche in via Roma: il Comune interviene"));
        // The first page is requested with page 0 and a limit of 10.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET user/notification/list/?page=0&limit=10")));

        assertFalse(tab.notificationsAdapter.items.get(0).isRead());
        // The item is expected to be marked read at once, since the assertion runs without a wait.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_view).performClick();
        assertTrue(tab.notificationsAdapter.items.get(0).isRead());
        assertEquals(ContentActivity.class.getName(),
                shadowOf((Application) app()).getNextStartedActivity().getComponent().getClassName());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.click_view).performClick(); // Anna follows Mario
        PublicProfileActivity follower = Robolectric.buildActivity(PublicProfileActivity.class,
                shadowOf((Application) app()).getNextStartedActivity()).setup().get();
        // The profile fills in asynchronously, so the wait scans the whole window for the name.
        waitUntil("the follower's profile", () -> { List<String> shown = new ArrayList<>();
            collectTexts(follower.getWindow().getDecorView(), shown); return shown.contains("Anna Bianchi"); });
    }

    /** On a phone, a finger's tap on a notification's row opens it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneATapOnANotificationRowOpensIt() throws Exception {
        signIn("101");
        JsonObject comment = new JsonObject(); // Anna comments Mario's article 1003, which has no comments yet
        comment.addProperty("id", "n3");
        comment.addProperty("title", "Anna ha commentato");
        comment.addProperty("action", "item_comment");
        comment.addProperty("object_id", "1003");
        comment.addProperty("object_domain", "qualebex-localnews.example/~shared/do/api/mobile-app/");
        JsonObject anna = new JsonObject();
        anna.addProperty("title", "Anna B.");
        anna.addProperty("object_id", "102");
        comment.add("source", anna);
        // The append is synchronized on the store so it does not interleave with other code that
        // locks the same object.
        synchronized (server.store()) {
            server.store().seed().getAsJsonObject("notifications").getAsJsonArray("101").add(comment);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        // tap sends a touch to the tab's view instead of calling select(), so the phone layout's
        // own touch handling is used.
        tap(((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(3).view);
        waitUntil("the notifications tab", () -> main.getCurrentFragment() instanceof NotificationsFragment
                && main.getCurrentFragment().getView() != null);
        NotificationsFragment tab = (NotificationsFragment) main.getCurrentFragment();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // The first row only gets a view holder once the list has done its own first layout.
        waitUntil("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);

        // A tap on the whole itemView, and not on click_view, is what a finger on a phone does
        // here.
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(tab.notificationsAdapter.items.get(0).isRead());
        assertEquals(ContentActivity.class.getName(),
                shadowOf((Application) app()).getNextStartedActivity().getComponent().getClassName());

        // a comment's notification on an article without comments opens them, saying so until the first
        list.scrollToPosition(2);
        // After scrollToPosition a layout is pending; the row is taken only once no layout is
        // requested, so its holder belongs to the new layout.
        waitUntil("the third row", () -> !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(2) != null);
        tap(list.findViewHolderForAdapterPosition(2).itemView);
        ContentNotificationActivity comments = Robolectric.buildActivity(ContentNotificationActivity.class,
                shadowOf((Application) app()).getNextStartedActivity()).setup().get();
        waitUntil("the empty comments", () -> comments.findViewById(R.id.no_comments_message) != null
                && comments.findViewById(R.id.no_comments_message).isShown());
        assertEquals(app().getString(R.string.i34_no_comments),
                ((TextView) comments.findViewById(R.id.no_comments_message)).getText().toString());
        ((EditText) comments.findViewById(R.id.comment_edit)).setText("Primo!");
        // Sending the first comment is expected to hide the empty message.
        tap(comments.findViewById(R.id.comment_send_button));
        waitUntil("the first comment", () -> !comments.findViewById(R.id.no_comments_message).isShown());
    }

    @Test
    public void aPushReceivedWhileTheTabIsOpenReloadsTheList() throws Exception {
        signIn("101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);
        NotificationsFragment tab = openTab(main);
        waitUntil("the notifications", () -> tab.notificationsAdapter.getItemCount() == 2);

        // A third notification is stored before the push arrives, so a reload shows three items.
        JsonObject fresh = new JsonObject();
        fresh.addProperty("id", "n3");
        fresh.addProperty("title", "Nuovo articolo nella tua zona");
        fresh.addProperty("object_id", "1002");
        fresh.addProperty("object_domain", "qualebex-localnews.example/~shared/do/api/mobile-app/");
        synchronized (server.store()) {
            server.store().seed().getAsJsonObject("notifications").getAsJsonArray("101").add(fresh);
        }
        // The message carries no data; the test expects the reload from the receipt of the message
        // alone.
        Robolectric.buildService(PushNotificationsService.class).create().get().onMessageReceived(new RemoteMessage(new Bundle()));
        waitUntil("the reloaded list", () -> tab.notificationsAdapter.getItemCount() == 3);
    }

    @Test
    public void theTabRecreatedByARotationListsTheNotificationsAgain() throws Exception {
        signIn("101");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("the main screen", () -> controller.get().getBottomBarHandler() != null);
        // The home blocks are awaited so the recreate does not start while they are still loading.
        waitForTheHomeBlocks(controller.get());
        NotificationsFragment shown = openTab(controller.get());
        waitUntil("the notifications", () -> shown.notificationsAdapter.getItemCount() == 2);
        // recreate rebuilds the activity; the old fragment reference is dropped and the restored
        // one is looked up from the rebuilt activity.
        controller.recreate();
        MainActivity main = controller.get();
        waitUntil("the notifications tab", () -> main.getCurrentFragment() instanceof NotificationsFragment
                && main.getCurrentFragment().getView() != null);

        NotificationsFragment tab = (NotificationsFragment) main.getCurrentFragment();
        waitUntil("the notifications", () -> tab.notificationsAdapter.getItemCount() == 2);
    }

    @Test
    public void withoutNotificationsTheTabSaysSo() throws Exception {
        // This test expects user u9 to have no notifications.
        signIn("u9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.getBottomBarHandler() != null);

        NotificationsFragment tab = openTab(main);
        // The empty layout turns visible only after the list request has returned nothing, so it
        // is awaited before the texts are read.
        waitUntil("the empty message", () -> tab.getView().findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        List<String> texts = new ArrayList<>();
        collectTexts(tab.getView(), texts);
        assertTrue(texts.toString(), texts.contains(app().getString(R.string.no_notifications_to_show)));
    }
}
