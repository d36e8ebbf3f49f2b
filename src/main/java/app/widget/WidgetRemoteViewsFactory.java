/*
 * Supplies the rows of the home news widget from news saved by WidgetNewsHelper, loading it at
 * construction and reloading it whenever the widget host reports a data change. Each row shows a
 * title, a date and a rounded thumbnail, and carries its news item in a fill-in intent that opens
 * MainActivity.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;
import it.qualebex.qualebex.ui.widget.WidgetNewsHelper;

import java.util.ArrayList;

public final class WidgetRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    public final Context context;

    public ArrayList<WidgetItemNews> items;


    public WidgetRemoteViewsFactory(Context context) {
        this.context = context;
        this.items = (ArrayList<WidgetItemNews>) WidgetNewsHelper.loadNews(this.context);
    }

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onDataSetChanged() {
        // Replaces the whole list; getCount reads it afresh, so a null result shows an empty
        // widget.
        items = (ArrayList<WidgetItemNews>) WidgetNewsHelper.loadNews(this.context);
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final RemoteViews getViewAt(int i) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_qualebex_widget);

        remoteViews.setTextViewText(R.id.widget_news_title, items.get(i).getTitle());
        // Swaps the typographic apostrophe for a plain one before display.
        remoteViews.setTextViewText(R.id.widget_news_subtitle, items.get(i).getDate().replaceAll("’", "\'"));

        try {
            // Blocks on Glide until the 150x150 bitmap is ready; on any failure the row is shown
            // without an image.
            FutureTarget<Bitmap> futureTarget = Glide.with(context).asBitmap().load(items.get(i).getImage()).submit(150, 150);
            Bitmap bitmap = futureTarget.get();
            bitmap = toRoundedBitmap(bitmap);
            remoteViews.setImageViewBitmap(R.id.widget_news_image, bitmap);
        } catch (Exception e) {
            Log.d("Widget", "error");
        }

        Intent openFromWidget = new Intent(context, MainActivity.class);
        // When the row is tapped, these fill-in extras are merged into the collection's pending
        // intent template.
        openFromWidget.putExtra("it.qualebex.qualebex.widget.data", items.get(i));
        remoteViews.setOnClickFillInIntent(R.id.item_widget_layout, openFromWidget);

        return remoteViews;
    }

    @Override
    public final RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final long getItemId(int i) {
        // Ids are just row positions, which is why hasStableIds reports false.
        return i;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }


    /**
     * Draws an opaque rounded rectangle of radius 28 as a mask, then paints the source with SRC_IN
     * so only pixels inside the mask remain. The mask and the source crop are fixed at 150x150,
     * matching the size requested from Glide; for a larger input only its top-left 150x150 region
     * is kept, and the rest of the output stays transparent.
     */
    public static Bitmap toRoundedBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, 150, 150);
        RectF rectF = new RectF(rect);
        float roundPx = 28;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
