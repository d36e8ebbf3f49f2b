/*
 * Receives the parsed news response for the home widget, keeps the first news item of each block
 * and stores those items for the widget list.
 */
package app.widget;

import android.util.Log;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.widget.FetchNewsService;
import it.qualebex.qualebex.ui.widget.HomeNewsProvider;
import it.qualebex.qualebex.ui.widget.WidgetItemNews;
import it.qualebex.qualebex.ui.widget.WidgetNewsHelper;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

public final class WidgetNewsCallback implements CoreController.ParsedResponse {

    public final FetchNewsService service;

    public WidgetNewsCallback(FetchNewsService service) {
        this.service = service;
    }

    @Override
    public final void onError(String message) {
        Log.e(WidgetNewsCallback.class.getSimpleName(), message);
    }

    @Override
    public final void onSuccess(Object response) {
        List<Block> blocks = (List<Block>) response;
        ArrayList<WidgetItemNews> widgetItems = new ArrayList<>();

        for (Block block : blocks) {
            // Blocks with no news items are skipped; for example, three blocks with 2, 0 and 5
            // items give two widget entries.
            if (block.getNewsItems().size() != 0) {
                widgetItems.add(new WidgetItemNews((BlockItemNews) block.getNewsItems().get(0)));
            }
        }

        // Saving only a non-empty list keeps previously stored news when the response has none,
        // yet the widgets are refreshed either way.
        if (!widgetItems.isEmpty()) {
            WidgetNewsHelper.save(service.getContext(), widgetItems);
        }

        HomeNewsProvider.refreshWidgets(service.getContext());
    }
}
