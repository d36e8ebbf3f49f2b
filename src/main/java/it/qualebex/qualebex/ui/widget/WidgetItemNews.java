/*
 * Flat, serializable snapshot of a news block for the widget. The constructor copies id, base URL
 * and title, and turns the date and image into ready-to-show strings, so the widget needs nothing
 * else from BlockItemNews.
 */
package it.qualebex.qualebex.ui.widget;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.utils.PrettyTimeConverter;

import java.io.Serializable;

/**
 * Notizia mostrata nel widget (salvata in locale da WidgetNewsHelper)
 */
public class WidgetItemNews implements Serializable {

    public final String id;
    public final String baseUrl;
    public final String title;
    public final String date;
    public final String image;

    public WidgetItemNews(BlockItemNews newsItem) {
        this.id = newsItem.getId();
        this.baseUrl = newsItem.getBaseUrl();
        this.title = newsItem.getTitle();
        // The relative time is computed once here, so a saved item keeps the text from when it was
        // built until the list is fetched again.
        this.date = PrettyTimeConverter.timeFromNow(newsItem.getDate()).toString();
        // Stores the medium-quality square image URL, or null when the news has no image.
        this.image = newsItem.getImage() == null ? null : newsItem.getImage().getSquare(ContentImage.Quality.MID);
    }

    public String getId() {
        return id;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }
}
