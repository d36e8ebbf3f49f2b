/*
 * Completion handler shared by two screens and chosen by kind. Kind 0 forwards three FeedModel
 * lists to EditFollowFragment.showFollowResults. Any other kind builds the ChannelsFragment's
 * single block from the latest news, the channel list and the featured channels. allSucceeded is
 * never read; each branch reads the three results itself.
 */
package responses;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.BlockChannel;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.qualebex.ui.fragments.ChannelsFragment;
import it.qualebex.network.MultipleCoreRequests;

import java.util.Collections;
import java.util.List;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="0">EditFollowFragment: iscrizioni dell'utente + suggerimenti (due domini)</li>
 *     <li value="1">ChannelsFragment: ultime notizie + canali + canali in evidenza</li>
 * </ol>
 */
public final class SubscriptionResponseListener implements MultipleCoreRequests.MultipleCoreRequestsResponse {

    public final Object target;
    public final MultipleCoreRequests.CtrlRequest request1;
    public final MultipleCoreRequests.CtrlRequest request2;
    public final MultipleCoreRequests.CtrlRequest request3;
    /**
     * 0 selects the EditFollowFragment branch; every other value takes the ChannelsFragment
     * branch.
     */
    public final int kind;

    public SubscriptionResponseListener(Object target, MultipleCoreRequests.CtrlRequest request1,
                                        MultipleCoreRequests.CtrlRequest request2,
                                        MultipleCoreRequests.CtrlRequest request3, int kind) {
        this.target = target;
        this.request1 = request1;
        this.request2 = request2;
        this.request3 = request3;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAllFinished(boolean allSucceeded) {
        switch (kind) {
            case 0: {
                EditFollowFragment fragment = (EditFollowFragment) target;
                fragment.showFollowResults((List<FeedModel>) request1.getResult(),
                        (List<FeedModel>) request2.getResult(),
                        (List<FeedModel>) request3.getResult());
                break;
            }
            default: { // 1
                ChannelsFragment fragment = (ChannelsFragment) target;
                List<Block> latest = (List<Block>) request1.getResult();
                List<Channel> channels = (List<Channel>) request2.getResult();
                List<Channel> featured = (List<Channel>) request3.getResult();

                // The loading UI is hidden before validation, so both the error return and the
                // success path leave the spinner and the refresh indicator off.
                fragment.progressContainer.setVisibility(android.view.View.GONE);
                fragment.refreshLayout.setRefreshing(false);

                // This needs a non-null channel list and a first block with at least one item;
                // featured may be null. Example: latest = [one block with no items] shows the
                // error toast and keeps the adapter's previous data.
                if (latest == null || channels == null || latest.isEmpty() || latest.get(0).items.isEmpty()) {
                    // A detached fragment has no context, so the toast is skipped in that case.
                    if (fragment.getContext() != null) {
                        Toast.makeText(fragment.getContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // Only the first item of the first block is used, and the cast requires it to be a
                // BlockItemNews.
                BlockItemNews lastItem = (BlockItemNews) latest.get(0).items.get(0);
                // The adapter gets exactly one BlockChannel, pairing that news item with the whole
                // channel list.
                fragment.adapter.setData(Collections.singletonList(new BlockChannel(lastItem, channels)));
                // A missing featured list doesn't block the rest; the adapter then keeps whatever
                // featured data it had.
                if (featured != null) {
                    fragment.adapter.setFeatureChannel(featured);
                }
                // One full redraw, done after both setters.
                fragment.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
