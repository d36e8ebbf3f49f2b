/*
 * Asks the fragment's home block controller for the home blocks with ads, with results going to
 * the fragment's response callback. Any exception is caught and logged under the fragment's class
 * name, so nothing escapes run.
 */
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

        try {
            fragment.homeBlockCtrl.getHomeBlocksWithAds(fragment.responseCallback);
        } catch (Exception e) {

            Log.e(fragment.getClass().getSimpleName(), "home no visible: " + e.getMessage());
        }
    }
}
