/*
 * Shows up to four film posters from the block's items, loading each image in its server-given
 * format and binding a click on each poster. Items beyond four are ignored, and a poster with no
 * image still gets its click listener.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

public class FilmsFragment extends BlockFragment {

    public int[] filmViewIds = {
            R.id.film_one,
            R.id.film_two,
            R.id.film_three,
            R.id.film_four,
    };

    @Override
    public void bind(Block data) {

        // The toolbar action and title are set before the view check, so they apply even when
        // there is no view.
        setAction(data.getAction(), false);
        toolbar.setTitle(data.getTitle());

        ArrayList<BlockItemNews> newsList = data.getNewsItems();

        View view = getView();

        if(view != null) {
            for (int i = 0; i < filmViewIds.length && i < newsList.size(); i++) {
                if (newsList.get(i).getImage() != null)
                    ImageLoader.load(newsList.get(i).getImage().getFormatFromServer(), view.findViewById(filmViewIds[i]));

                BlockItemNews currentItem = newsList.get(i);
                bindClick(view.findViewById(filmViewIds[i]), currentItem);
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_films;
    }
}
