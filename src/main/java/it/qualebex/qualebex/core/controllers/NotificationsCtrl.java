/*
 * Pages through the user's notifications, counts unread ones and relays push arrivals inside the
 * app. onPushNotificationReceived sends a local broadcast with the NEW_NOTIFICATION action. That
 * broadcast reaches receivers registered through addNotificationReceiver, and each receiver stays
 * registered until removeNotificationReceiver is called.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class NotificationsCtrl extends UICtrl {

    /**
     * Page length sent with every request, and the divisor that turns offsets into page indexes.
     */
    public static final int PAGE_SIZE = 10;

    public NotificationsCtrl(VolleyUi v) {
        super(v);
    }

    public void getPage(int offset, CoreController.ParsedResponse<List<Notification>> listener) {
        // Integer division rounds down: offset 0 gives page 0 and offset 25 gives page 2, so an
        // offset inside a page returns that whole page from its first item.
        int index = offset / PAGE_SIZE;
        rest.getNotifications(index, PAGE_SIZE, getToken(), new NotificationsPageListener(listener, listener));
    }

    public void haveUnreadNotifications(CoreController.ParsedResponse<Integer> listener) {
        // Controllo se ci sono notifiche non lette (solo sulla prima pagina)
        getPage(0, new UnreadCountListener(listener));
    }

    public static void onPushNotificationReceived(Context context) {
        QualeBexSession session = QualeBexSession.getInstance(context);
        // Logged-out sessions get no broadcast, so no screen reacts to pushes for them.
        if (!session.isLoggedIn()) {
            return;
        }

        Intent intent = new Intent("NEW_NOTIFICATION");

        // notify the receivers registered in this app
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void addNotificationReceiver(BroadcastReceiver receiver) {
        // The action string must match the one sent in onPushNotificationReceived, or the receiver
        // never fires.
        LocalBroadcastManager.getInstance(getView().getContext()).registerReceiver(receiver, new IntentFilter("NEW_NOTIFICATION"));
    }

    public void removeNotificationReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getView().getContext()).unregisterReceiver(receiver);
    }
}
