/*
 * Turns a list of notifications into a count of those not yet read, for
 * NotificationsCtrl.haveUnreadNotifications, which feeds it the first page only. Errors pass
 * through unchanged.
 */
package it.qualebex.qualebex.core.controllers;

import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.network.CoreController;

import java.util.List;

public final class UnreadCountListener implements CoreController.ParsedResponse<List<Notification>> {

    private final CoreController.ParsedResponse<Integer> response;

    public UnreadCountListener(CoreController.ParsedResponse<Integer> response) {
        this.response = response;
    }

    @Override
    public final void onError(String error) {
        response.onError(error);
    }

    @Override
    public final void onSuccess(List<Notification> object) {
        // Counts only the entries in the list given: three notifications of which one is read
        // yield 2, and an empty list yields 0.
        int unread = 0;
        for (Notification notification : object) {
            if (!notification.isRead()) {
                unread++;
            }
        }
        response.onSuccess(unread);
    }

}
