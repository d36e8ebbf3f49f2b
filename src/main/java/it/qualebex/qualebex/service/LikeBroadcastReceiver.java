package it.qualebex.qualebex.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Riceve (LocalBroadcast con action = nome della activity) gli aggiornamenti di like e commenti
 * fatti su un contenuto e li passa al feed ({@link OnFeedContentEvent}) o al footer del contenuto ({@link OnFeedReceiverEvent}).
 */
public class LikeBroadcastReceiver extends BroadcastReceiver {

    public final Activity activity;
    public final OnFeedContentEvent contentEvent;
    public final OnFeedReceiverEvent receiverEvent;

    /**
     * Il secondo e l'ultimo parametro sono sempre passati null dai chiamanti.
     */
    public LikeBroadcastReceiver(Activity activity, Object unused, OnFeedContentEvent contentEvent, OnFeedReceiverEvent receiverEvent, Object unused2) {
        this.activity = activity;
        this.contentEvent = contentEvent;
        this.receiverEvent = receiverEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String contentId = intent.getStringExtra("FOLLOW_CONTENT_ID");

        if (intent.getBooleanExtra("FEED_CONTENT_EVENT", false) && contentEvent != null) {
            if (intent.getBooleanExtra("FEED_LIKE_ACTION", false)) {
                contentEvent.onLike(contentId, intent.getBooleanExtra("FOLLOW_IS_REACTION", false), intent.getIntExtra("FOLLOW_REACTION", 0));
            }
            if (intent.getBooleanExtra("FEED_COMMENT_ACTION", false)) {
                contentEvent.onComment(contentId, intent.getIntExtra("COMMENT_COUNT", 0));
            }
        }

        if (intent.getBooleanExtra("FEED_FOOTER_EVENT", false) && receiverEvent != null) {
            if (intent.getBooleanExtra("FEED_LIKE_ACTION", false)) {
                receiverEvent.onLike(contentId, intent.getBooleanExtra("FOLLOW_IS_REACTION", false), intent.getIntExtra("FOLLOW_REACTION", 0));
            }
        }
    }

    /**
     * Like e commenti di un contenuto, per aggiornare la card nel feed.
     */
    public interface OnFeedContentEvent {
        void onLike(String objectId, boolean liked, int likesCount);

        void onComment(String objectId, int commentCount);
    }

    /**
     * Like di un contenuto, per aggiornare il footer.
     */
    public interface OnFeedReceiverEvent {
        void onLike(String contentId, boolean status, int likesCount);
    }
}
