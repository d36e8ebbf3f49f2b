package app.callbacks2;

import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

public final class BlockPagerLoadRunnable implements Runnable {
    public final BlockPagerFragment fragment;

    public BlockPagerLoadRunnable(BlockPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BlockPagerFragment this_ = fragment;

        this_.homeBlockCtrl.getHomeBlocks(this_.page, this_.responseCallback);
    }
}
