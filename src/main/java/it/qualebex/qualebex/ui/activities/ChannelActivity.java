/*
 * Shows a channel's blocks in a vertical ViewPager2 and fetches them page by page through
 * ChannelCtrl.getItemsWithAds, starting from ChannelCtrl.PAGE_START. The adapter calls loadPages
 * when it needs more content, which leads to loadPage. The loading flag keeps one request in
 * flight at a time. The static start method sends events, films and map channels to their own
 * screens instead.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ChannelCtrl;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.adapters.LoadMoreBlockAdapter;
import it.qualebex.qualebex.ui.filtered.events.EventsActivity;
import it.qualebex.qualebex.ui.filtered.films.FilmsActivity;
import it.qualebex.qualebex.ui.map.ChannelMapActivity;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Pagina di un canale: i blocchi del canale in un pager verticale, caricati a pagine.
 */
public class ChannelActivity extends CoreActivity implements LikesViewCtrl.LikesContainer {

    public static final String CHANNEL_KEY = "channel.data";

    public Channel channel;
    public ChannelCtrl channelCtrl;
    public LikesViewCtrl likesViewCtrl;
    public ViewPager2 viewPager;
    public LoadMoreBlockAdapter adapter;
    public View progressContainer;
    /**
     * Next page to request. It moves forward only when a page arrives, never on error.
     */
    public int page = ChannelCtrl.PAGE_START;
    /**
     * True while a request is outstanding. loadPage returns at once while it is set, so repeated
     * adapter callbacks issue no duplicate or out-of-order page requests.
     */
    public boolean loading;

    public static void start(Channel channel, Context context) {
        // eventi, film e mappa hanno le loro pagine
        Class<?> screen = ChannelActivity.class;
        if (channel.getChannelType() == Channel.ChannelTypes.EVENTS_CHANNEL) {
            screen = EventsActivity.class;
        } else if (channel.getChannelType() == Channel.ChannelTypes.FILMS_CHANNEL) {
            screen = FilmsActivity.class;
        } else if (channel.getChannelType() == Channel.ChannelTypes.MAP_CHANNEL) {
            screen = ChannelMapActivity.class;
        }
        Intent intent = new Intent(context, screen);
        // The channel is sent as a Parcelable extra and read back with getParcelableExtra in
        // onCreate under the same key.
        intent.putExtra(CHANNEL_KEY, channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_channel);

        channel = getIntent().getParcelableExtra(CHANNEL_KEY);
        channelCtrl = new ChannelCtrl(this);
        likesViewCtrl = new LikesViewCtrl(this);

        ((TextView) findViewById(R.id.act1_header_title)).setText(channel.getTitle());
        findViewById(R.id.act1_header_back).setOnClickListener(v -> finish());
        progressContainer = findViewById(R.id.progress_container);

        viewPager = findViewById(R.id.act1_channel_pager);
        // loadPages ignores firstVisibleItemPosition, so pages are always fetched in order through
        // loadPage.
        adapter = new LoadMoreBlockAdapter(this, viewPager, false) {
            @Override
            public void loadPages(int firstVisibleItemPosition) {
                loadPage();
            }
        };
        adapter.setPreloadContainer(R.id.fragment_preload);
        // Starts from an empty list so that addBlocks can append each page as it arrives.
        adapter.setBlocks(new ArrayList<Block>());

        loadPage();
    }

    public void loadPage() {
        if (loading) {
            return;
        }
        loading = true;
        // The overlay appears only for the first page. Later pages load in the background while
        // the user scrolls.
        if (page == ChannelCtrl.PAGE_START) {
            progressContainer.setVisibility(View.VISIBLE);
        }
        channelCtrl.getItemsWithAds(channel, page, new CoreController.ParsedResponse<List<Block>>() {
            @Override
            public void onSuccess(List<Block> blocks) {
                loading = false;
                progressContainer.setVisibility(View.GONE);
                adapter.addBlocks(blocks);
                // An empty page is taken as the end of the channel and turns off further load-more
                // callbacks. For example, after a full first page, page points at the second; if
                // that one comes back empty, hasToLoadMore(false) stops any further requests.
                adapter.hasToLoadMore(!blocks.isEmpty());
                page++;
            }

            @Override
            public void onError(String error) {
                loading = false;
                progressContainer.setVisibility(View.GONE);
                // On error, paging stops instead of retrying, and the blocks already shown stay in
                // place.
                adapter.hasToLoadMore(false);
                Toast.makeText(ChannelActivity.this, R.string.error_loading, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public Channel getChannel() {
        return channel;
    }

    public void setScrollEnabled(boolean enabled) {
        viewPager.setUserInputEnabled(enabled);
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl() {
        return likesViewCtrl;
    }
}
