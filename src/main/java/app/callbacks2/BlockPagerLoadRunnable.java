/*
 * Requests the home blocks for the fragment's page, read when run executes, and sends them to the
 * fragment's response callback. Unlike the ads runnable, it does not catch exceptions.
 */
package app.callbacks2;

import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

public final class BlockPagerLoadRunnable implements Runnable {
    public final BlockPagerFragment fragment;

    public BlockPagerLoadRunnable(BlockPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        fragment.homeBlockCtrl.getHomeBlocks(fragment.page, fragment.responseCallback);
    }
}
