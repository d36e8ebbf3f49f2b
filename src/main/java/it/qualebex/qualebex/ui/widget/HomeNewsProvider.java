/*
 * App widget that shows saved news in a list. onUpdate binds each widget's list to
 * NewsRemoteViewsService, sets the empty view and a click template that opens MainActivity, then
 * starts FetchNewsService to download fresh items. refreshWidgets tells every placed widget that
 * the list data changed, which makes their factories reload the rows.
 */
package it.qualebex.qualebex.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.widget.WidgetRemoteViewsFactory;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;

/**
 * Widget "ultime notizie" della home: lista delle notizie salvate, il tap apre l'app
 */
public class HomeNewsProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            Intent serviceIntent = new Intent(context, NewsRemoteViewsService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Extras are ignored when the system compares intents, so the intent's own URI is set
            // as data to make each widget's service intent distinct. Without it, widgets would
            // share one factory binding.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_home_news);
            views.setRemoteAdapter(R.id.widget_news_list, serviceIntent);
            // widget_news_empty is shown in place of the list while the adapter has no rows.
            views.setEmptyView(R.id.widget_news_list, R.id.widget_news_empty);

            // il fill-in intent di ogni riga (WidgetRemoteViewsFactory) completa questo template
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            // Request code 0 and the same intent for every widget yield one shared PendingIntent,
            // updated in place by FLAG_UPDATE_CURRENT. On Android 12 and later it must be mutable
            // so that row fill-in intents can be merged into it.
            PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), flags);
            views.setPendingIntentTemplate(R.id.widget_news_list, openApp);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

        // Runs once per update batch, not once per widget, since all widgets show the same stored
        // list.
        FetchNewsService.start(context);
    }

    public static void refreshWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, HomeNewsProvider.class));
        // If no widget is placed, the id array is empty and no view is notified.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_news_list);
    }

    /**
     * Servizio che fornisce le righe della lista del widget
     */
    public static class NewsRemoteViewsService extends RemoteViewsService {
        @Override
        public RemoteViewsFactory onGetViewFactory(Intent intent) {
            // The incoming intent, including its widget id, is not read, so every widget gets an
            // identically built factory.
            return new WidgetRemoteViewsFactory(getApplicationContext());
        }
    }
}
