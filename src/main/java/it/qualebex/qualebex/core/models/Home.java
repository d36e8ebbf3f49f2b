/*
 * Builds a home screen model from JSON. Each entry in the required "objects" array becomes a
 * Block, which is kept only when BlockFragment.isSupported accepts it, so blocks may hold fewer
 * items than the input. The pages and elements counts are copied only when present; pages starts
 * at 0 and elements keeps Java's default 0.
 */
package it.qualebex.qualebex.core.models;

import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home {

    public int pages = 0;
    public int elements;
    public List<Block> blocks;

    public Home(JSONObject jsonObject) throws JSONException {
        JSONArray objects = jsonObject.getJSONArray("objects");
        this.blocks = new ArrayList<>();
        for (int i = 0; i < objects.length(); i++){
            Block block = new Block(objects.getJSONObject(i));
            if(BlockFragment.isSupported(block)) blocks.add(block);
        }
        if(jsonObject.has("pages")) this.pages = jsonObject.optInt("pages",0);
        if(jsonObject.has("elements")) this.elements = jsonObject.optInt("elements",0);
    }

    public int getPages() {
        return pages;
    }

    public int getElements() {
        return elements;
    }
}
