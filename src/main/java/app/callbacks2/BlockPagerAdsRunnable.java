package app.callbacks2;

import android.util.Log;

import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;

public final class BlockPagerAdsRunnable implements Runnable {
    public final BlockPagerFragment fragment;

    public BlockPagerAdsRunnable(BlockPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BlockPagerFragment this_ = fragment;

        try {
            this_.homeBlockCtrl.getHomeBlocksWithAds(this_.responseCallback);
        } catch (Exception e) {

            Log.e(this_.getClass().getSimpleName(), "home no visible: " + e.getMessage());
        }
    }
}
