// Stand-in for net.gotev uploadservice 4 (written from the app's callers, not the real library).
package net.gotev.uploadservice.data;

/** Plain data: what a notification would show in one state (no notification is posted). */
public final class UploadNotificationStatusConfig {
    private final String title;
    private final String message;
    private final int iconResourceID;

    public UploadNotificationStatusConfig(String title, String message, int iconResourceID) {
        this.title = title;
        this.message = message;
        this.iconResourceID = iconResourceID;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getIconResourceID() {
        return iconResourceID;
    }
}
