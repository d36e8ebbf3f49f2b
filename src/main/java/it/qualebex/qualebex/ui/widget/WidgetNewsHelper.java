/*
 * Persists the widget's news list as one Gson JSON string in a private SharedPreferences file.
 * save overwrites the whole list, and loadNews reads it back and never returns null.
 */
package it.qualebex.qualebex.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Salva e rilegge le ultime notizie del widget
 */
public class WidgetNewsHelper {

    public static final String PREFERENCES_NAME = "it.qualebex.qualebex.widget";
    public static final String NEWS_KEY = "widget.news";

    public static void save(Context context, ArrayList<WidgetItemNews> news) {
        getPreferences(context).edit()
                .putString(NEWS_KEY, new Gson().toJson(news))
                .apply();
    }

    public static ArrayList<WidgetItemNews> loadNews(Context context) {
        String json = getPreferences(context).getString(NEWS_KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken carries the generic element type so Gson builds WidgetItemNews objects. A
        // stored "null" parses to null and becomes an empty list below.
        ArrayList<WidgetItemNews> news = new Gson().fromJson(json, new TypeToken<ArrayList<WidgetItemNews>>() {}.getType());
        return news == null ? new ArrayList<>() : news;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
