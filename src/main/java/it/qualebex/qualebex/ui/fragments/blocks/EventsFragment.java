/*
 * Fills the events block: a subtitle from the block data, the toolbar title and action, and up to
 * three event cards from the block's news items, each with an image, title, tag and click target.
 * The arrow gets a ListItemClickListener for the block, and the subtitle gets a
 * ForwardClickListener built around the arrow.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import listeners.ForwardClickListener;
import app.ui.listeners.ListItemClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;

public class EventsFragment extends BlockFragment {

    public ArrayList<BlockItemNews> items = new ArrayList<>();

    /**
     * Card slots in display order; their count caps how many items are shown.
     */
    public int[] eventViewIds = {
            R.id.head_event,
            R.id.event_one,
            R.id.event_two,
    };

    /**
     * Slot index that advances with the loop counter and is reset to DEFAULT_POSITION after the
     * loop, so a later bind starts again at the head slot.
     */
    public int currentIndex = DEFAULT_POSITION;

    public final static int DEFAULT_POSITION = 0;

    @Override
    public void bind(Block data) throws JSONException {
        items = data.getNewsItems();

        toolbar.setTitle(data.getTitle(), CNToolbar.GRAVITY_LEFT);

        setAction(data.getAction(), false);

        if (getView() != null) {
            View view = getView();

            // A missing subtitle is only logged, unlike the featured label below, whose absence
            // aborts bind.
            try {
                ((TextView)view.findViewById(R.id.events_block_subtitle)).setText(data.getData().getString("subtitle"));
            } catch (JSONException ex) {
                Log.d("EventsFragment", String.format("Failed to set subtitle text %s", ex.getLocalizedMessage()));
            }

            final ImageView arrow = view.findViewById(R.id.action_arrow);
            arrow.setOnClickListener(new ListItemClickListener(this, data, 6));
            view.findViewById(R.id.events_block_subtitle).setOnClickListener(new ForwardClickListener(arrow, 5));

            // Stops at whichever is shorter, the three slots or the item list. Five items fill
            // three cards; one item fills only the head card.
            for (int i = 0; i < eventViewIds.length && i < items.size(); i++) {

                BlockItemNews currentItem = items.get(i);

                if (currentItem.getImage() != null)
                    ImageLoader.load(currentItem.getImage(), view.findViewById(eventViewIds[currentIndex]).findViewById(R.id.event_header_image));

                ((QualeBexTextView) (view.findViewById(eventViewIds[currentIndex]).findViewById(R.id.event_title))).setText(currentItem.getTitle());

                String etichetta;

                // The head card takes the block's featured label. Other cards use the item's type,
                // which optString returns as an empty string when absent, or "Evento" when the
                // item has no data.
                if(data.getData() != null && currentIndex == 0)
                    etichetta = data.getData().getString("featured");
                else
                    etichetta = currentItem.getData() != null ? currentItem.getData().optString("type") : "Evento";

                bindClick(view.findViewById(eventViewIds[currentIndex]), currentItem);

                ((QualeBexTextView) (view.findViewById(eventViewIds[currentIndex]).findViewById(R.id.event_tag_tv)))
                        .setText(etichetta);

                if (currentIndex < eventViewIds.length) {
                    currentIndex++;
                }

            }
            currentIndex = DEFAULT_POSITION;
        }
    }

    public EventsFragment() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_events;
    }
}
