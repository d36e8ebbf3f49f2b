/*
 * Background job for the home widget. start enqueues work, and onHandleWork builds the latest-news
 * Channel on the fixed API base and asks ChannelCtrl for one page, handing the result to
 * WidgetNewsCallback. The service itself acts as the VolleyUi whose context the request uses.
 */
package it.qualebex.qualebex.ui.widget;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.widget.WidgetNewsCallback;

import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.network.uielements.VolleyUi;

/**
 * Scarica le ultime notizie (canale "ultime") per il widget; WidgetNewsCallback le salva e aggiorna i widget
 */
public class FetchNewsService extends JobIntentService implements VolleyUi {

    /**
     * JobIntentService requires every enqueue for the same service class to use the same job ID.
     */
    public static final int JOB_ID = 1001;
    public static final String BASE_URL = "https://www.localnews.example/~shared/do/api/mobile-app/";

    public static void start(Context context) {
        enqueueWork(context, FetchNewsService.class, JOB_ID, new Intent(context, FetchNewsService.class));
    }

    @Override
    public Context getContext() {
        // The application context is returned so the request does not depend on the service, which
        // can be stopped once onHandleWork returns.
        return getApplicationContext();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Channel latest = new Channel(BASE_URL, Channel.ChannelTypes.LATEST_CHANNEL, getContext());
        new ChannelCtrl(this).getItemsByPage(latest, new WidgetNewsCallback(this));
    }
}
