/*
 * Turns a successful channel-page response into home blocks. Each entry of the objects array
 * becomes a ContentDetails built with the channel's base URL, wrapped in a BlockItemNews and a
 * single-news Block, and the list goes to the response callback. Errors are left to
 * CoreDefaultErrorResponseListener through the errorResponse passed to it.
 */
package listeners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pagina di un canale: ogni elemento di "objects" (ContentDetails) diventa un blocco a notizia singola.
 */
public final class ChannelItemsResponseListener extends CoreDefaultErrorResponseListener<JSONObject> {

    public final Channel channel;
    public final CoreController.ParsedResponse<List<Block>> response;

    public ChannelItemsResponseListener(CoreController.ParsedResponse<?> errorResponse, Channel channel,
                                        CoreController.ParsedResponse<List<Block>> response) {
        super(errorResponse);
        this.channel = channel;
        this.response = response;
    }

    @Override
    public void onSuccess(JSONObject json) throws JSONException {
        // getJSONArray throws JSONException when objects is missing or not an array, so no blocks
        // reach the callback in that case. An empty array yields an empty list.
        JSONArray objects = json.getJSONArray("objects");
        List<Block> blocks = new ArrayList<>();
        for (int i = 0; i < objects.length(); i++) {
            ContentDetails content = new ContentDetails(channel.getBaseUrl(), objects.getJSONObject(i));
            // The block type follows the image: an entry with an image followed by one without
            // gives [TYPE_NEWS_SINGLE_COVER, TYPE_NEWS_SINGLE].
            String type = content.getImage() != null ? Block.TYPE_NEWS_SINGLE_COVER : Block.TYPE_NEWS_SINGLE;
            blocks.add(new Block(type, new BlockItemNews(channel, content)));
        }
        response.onSuccess(blocks);
    }
}
