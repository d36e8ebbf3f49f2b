/*
 * Abstract FragmentStateAdapter that owns the list of blocks, attaches itself to the given
 * ViewPager2 and, while loadMore is true, adds one trailing skeleton page. Each page selection
 * goes to onPageScrolled, which calls onHide on the previously selected BlockFragment, onShow and
 * onSelect on the new one, and loadPages when the trailing page is reached. A subclass implements
 * loadPages and then reports results through addBlocks and hasToLoadMore. Page fragments are
 * looked up through the tag FragmentStateAdapter gives them, "f" followed by the item id, in the
 * manager of the enclosing fragment if there is one, otherwise in the activity's manager.
 */
package it.qualebex.qualebex.ui.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.SkeletonBlock;

/**
 * Pager verticale dei blocchi della home: dopo l'ultimo blocco, finché ci sono altre pagine, c'è una pagina
 * "carica altro" (skeleton) che, quando diventa visibile, chiede la pagina successiva con {@link #loadPages(int)}.
 */
public abstract class LoadMoreBlockAdapter extends FragmentStateAdapter {

    public final FragmentActivity activity;
    public final FragmentManager fragments;
    public final ViewPager2 viewPager;
    public final boolean noToolbar;
    /**
     * One page per element; the skeleton page, when present, sits at index blocks.size().
     */
    public final ArrayList<Block> blocks = new ArrayList<>();
    public boolean loadMore;
    /**
     * -1 means no page has been selected yet; findFragment(-1) returns null, so the first
     * selection hides nothing.
     */
    public int currentPosition = -1;
    public int preloadContainer = View.NO_ID;

    public LoadMoreBlockAdapter(FragmentActivity activity, ViewPager2 viewPager, boolean noToolbar) {
        // The owner is looked up from the pager's view tree, so one constructor serves pagers
        // inside fragments and inside activities.
        this(activity, host(viewPager), viewPager, noToolbar);
    }

    // in un fragment (BlockPagerFragment) le pagine sono sue figlie, come con FragmentStateAdapter(Fragment)
    LoadMoreBlockAdapter(FragmentActivity activity, Fragment host, ViewPager2 viewPager, boolean noToolbar) {
        // The manager and the lifecycle must come from the same owner, and the fragments field
        // below must repeat the same choice, or findFragment would search a manager that holds no
        // pages.
        super(host == null ? activity.getSupportFragmentManager() : host.getChildFragmentManager(),
                host == null ? activity.getLifecycle() : host.getLifecycle());
        this.activity = activity;
        fragments = host == null ? activity.getSupportFragmentManager() : host.getChildFragmentManager();
        this.viewPager = viewPager;
        this.noToolbar = noToolbar;

        // Building the adapter is enough to wire the pager: it installs itself as the adapter and
        // adds the selection callback.
        viewPager.setAdapter(this);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                LoadMoreBlockAdapter.this.onPageScrolled(position);
            }
        });
    }

    static Fragment host(View viewPager) {
        try {
            // findFragment throws IllegalStateException when the view is not inside any fragment;
            // that case returns null and selects the activity's manager.
            return FragmentManager.findFragment(viewPager);
        } catch (IllegalStateException e) {
            return null; // il pager di una activity (ChannelActivity)
        }
    }

    public abstract void loadPages(int firstVisibleItemPosition);

    /**
     * La pagina visibile è cambiata: nasconde il blocco precedente, mostra il nuovo e, se si è arrivati
     * alla pagina "carica altro", chiede i blocchi successivi.
     */
    public void onPageScrolled(int position) {
        // Saved before currentPosition is overwritten so that onSelect gets the old and the new
        // index; it is -1 on the first selection.
        int oldPosition = currentPosition;
        if (currentPosition != position) {
            Fragment previous = findFragment(currentPosition);
            if (previous instanceof BlockFragment) {
                ((BlockFragment) previous).onHide();
            }
            currentPosition = position;
        }
        // onShow and onSelect run even if the position did not change, for example when the same
        // page is selected again after a reload.
        Fragment current = findFragment(position);
        if (current instanceof BlockFragment) {
            ((BlockFragment) current).onShow();
            ((BlockFragment) current).onSelect(oldPosition, position);
        }
        // Example: 3 blocks with loadMore true give 4 pages, and selecting position 3 calls
        // loadPages(3).
        if (isLoadMore(position)) {
            loadPages(position);
        }
    }

    public final Fragment findFragment(int position) {
        // Out-of-range positions, including -1, return null instead of failing in getItemId.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return fragments.findFragmentByTag("f" + getItemId(position));
    }

    /**
     * Id della view in cui si prepara il blocco successivo: il pager tiene pronta anche la pagina seguente.
     */
    public void setPreloadContainer(int preloadContainer) {
        this.preloadContainer = preloadContainer;
        // An offscreen limit of 1 keeps the neighbouring page built, so the next block is ready
        // before it is swiped in.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * Replaces the whole list as given, without the isSupported filter used in addBlocks, and
     * resets both the trailing page and the selection.
     */
    public void setBlocks(ArrayList<Block> blocks) {
        this.blocks.clear();
        this.blocks.addAll(blocks);
        loadMore = false;
        currentPosition = -1;
        notifyDataSetChanged();
    }

    public void addBlocks(List<Block> newBlocks) {
        // Unsupported blocks are dropped without notice; loadMore is not changed, so the caller
        // must also call hasToLoadMore.
        for (Block block : newBlocks) {
            if (BlockFragment.isSupported(block)) {
                blocks.add(block);
            }
        }
        notifyDataSetChanged();
    }

    public void hasToLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        notifyDataSetChanged();
    }

    public boolean isLoadMore(int position) {
        // True only for the slot one past the last block, and only while loadMore is set.
        return loadMore && position == blocks.size();
    }

    @Override
    public int getItemCount() {
        return blocks.size() + (loadMore ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // The skeleton uses Long.MAX_VALUE; blocks use their hashCode widened to long, so a block
        // keeps its page fragment across notifyDataSetChanged while its hashCode does not change.
        return isLoadMore(position) ? Long.MAX_VALUE : blocks.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // Must agree with getItemId: the skeleton id counts as present only while loadMore is
        // true, so after hasToLoadMore(false) its fragment is removed.
        if (itemId == Long.MAX_VALUE) {
            return loadMore;
        }
        // A linear scan on each call, comparing the same hashCode-based ids that getItemId
        // returns.
        for (Block block : blocks) {
            if (block.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if (isLoadMore(position)) {
            // The trailing page is a SkeletonBlock; every other position gets the BlockFragment
            // built for its block.
            return new SkeletonBlock();
        }
        return BlockFragment.getInstance(blocks.get(position), noToolbar);
    }
}
