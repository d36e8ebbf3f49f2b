/*
 * Shows an animated placeholder while a channel block loads, with a dark variant for the channel
 * named exactly "video". It only shows when hosted in a ChannelActivity and has a view. The
 * placeholder is drawn over the root view of an empty layout and hidden again in onDestroyView().
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.ui.activities.ChannelActivity;

public class SkeletonBlock extends BlockFragment {

    /**
     * Stays null when bind() runs outside a ChannelActivity, which is why onDestroyView() checks
     * it.
     */
    public ViewSkeletonScreen skeletonScreen;

    @Override
    public int getLayoutResource() {
        return R.layout.empty;
    }

    @Override
    public void bind(Block block) {
        if (getActivity() instanceof ChannelActivity) {
            if (getView() == null) return;

            int layoutResource = R.layout.fragment_block_skeleton;

            // This uses case-sensitive equals, unlike the case-insensitive check in
            // SingleVideoFragment.
            if (((ChannelActivity) getActivity()).getChannel().getName().equals("video")) {
                layoutResource = R.layout.fragment_block_skeleton_dark;

            }
            // A shimmer with no angle, a cycle of 1500 ms and the shimmer colour.
            skeletonScreen = Skeleton.bind((View) getView().findViewById(R.id.root))
                    .load(layoutResource)
                    .angle(0)
                    .duration(1500)
                    .color(R.color.shimmerColor)
                    .show();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }
}
