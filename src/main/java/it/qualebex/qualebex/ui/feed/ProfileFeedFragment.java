/*
 * Shows the activity list of one user, whose id and personal-profile flag come from the fragment
 * arguments. onViewCreated requests that activity through ProfileUserListener. setFeedModels then
 * walks the items one at a time, fetching reactions through responseListener and advancing
 * itemIndex. An empty result is reported to the host through ProfileFeedEvent.onEmptyProfile.
 */
package it.qualebex.qualebex.ui.feed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.core.state.ProfileRefreshListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.adapter.ProfileFeedAdapter;
import it.qualebex.qualebex.ui.feed.controller.FeedDialogViewCtrl;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreFragment;

import java.util.List;

public class ProfileFeedFragment extends CoreFragment {

  /**
   * Callback for when a loaded activity list has no items.
   */
  public interface ProfileFeedEvent {
    void onEmptyProfile();
  }

  public RecyclerView recycler;
  public ProfileFeedAdapter adapter;
  public ProgressBar progress;
  public SwipeRefreshLayout swipeRefresh;
  public FeedCtrl feedCtrl;

  public String userId;
  public boolean isPersonalProfile;
  public List<FeedModel> feedModels;
  public FeedDialogViewCtrl dialogViewCtrl;
  /**
   * Null when the fragment is built with the no-argument constructor.
   */
  public final ProfileFeedEvent listener;

  public final int[] itemIndex = {0};

  /**
   * The framework uses this constructor when it recreates a fragment, so a recreated instance has
   * a null listener.
   */
  public ProfileFeedFragment() {
    this(null);
  }

  public ProfileFeedFragment(ProfileFeedEvent listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_profile_feed, container, false);
    swipeRefresh = view.findViewById(R.id.feed_swipe_refresh);
    recycler = view.findViewById(R.id.fragment_feed_recycler);

    // Without arguments, userId stays null and isPersonalProfile stays false.
    if (getArguments() != null) {
      userId = getArguments().getString("comment-author-id");
      isPersonalProfile = getArguments().getBoolean("personal-profile-key");
    }

    dialogViewCtrl = new FeedDialogViewCtrl(getActivity());

    recycler = (RecyclerView) view.findViewById(R.id.fragment_feed_recycler);
    progress = (ProgressBar) view.findViewById(R.id.progress);

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    feedCtrl = new FeedCtrl(this);

    Configuration configuration = getResources().getConfiguration();
    // Detects night mode with the same exact uiMode comparison as the main feed.
    boolean nightMode = (configuration.uiMode == Configuration.UI_MODE_NIGHT_YES || configuration.uiMode == (Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL));

    adapter = new ProfileFeedAdapter(isPersonalProfile, nightMode);
    adapter.setHasStableIds(true);
    adapter.setOnProfileFeedClickListener(dialogViewCtrl.onFeedClickListener);

    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recycler.setLayoutManager(layoutManager);
    recycler.setAdapter(adapter);

    swipeRefresh.setColorSchemeResources(R.color.light_blue);
    swipeRefresh.setOnRefreshListener(new ProfileRefreshListener(this));
    // The progress bar shows until ProfileUserListener hides it on success or on error.
    progress.setVisibility(View.VISIBLE);
    feedCtrl.getUserActivity(userId, new ProfileUserListener(this));
  }

  /**
   * Requires a non-empty list, because item 0 is read at once. It resets itemIndex and fetches the
   * first item's reactions. With exactly one item, the progress bar is hidden here.
   */
  public static void setFeedModels(ProfileFeedFragment fragment, List<FeedModel> feedModels) {
    fragment.feedModels = feedModels;
    fragment.itemIndex[0] = 0;
    fragment.feedCtrl.getProfileItemsReaction(feedModels.get(fragment.itemIndex[0]), fragment.responseListener);

    if (fragment.itemIndex[0] == (feedModels.size() - 1)) {
      fragment.progress.setVisibility(View.GONE);
    }
  }

  public void onFeedItemRemove(String contentId) {
    adapter.onFeedItemRemove(contentId);
  }

  public void onUpdateItemComment(String contentId, int pinned) {
    adapter.updateComment(contentId, pinned);
  }

  public void onUpdateItemLike(String contentId, boolean liked, int pinned) {
    adapter.updateLike(contentId, liked, pinned);
  }

  /**
   * Updates the adapter and refreshes row itemIndex, then requests the next item until the last
   * one. It hides nothing when the chain ends. A null model or an index past the end stops the
   * chain silently.
   */
  public final CoreResponseListener responseListener = new CoreResponseListener<FeedModel>() {
    @Override
    public void onSuccess(FeedModel feedModel) {
      if(feedModel == null || itemIndex[0] > feedModels.size() - 1) {
        return;
      }

      adapter.setData(feedModel);
      adapter.notifyItemChanged(itemIndex[0]);

      int newIndex = itemIndex[0] + 1;

      if (newIndex <= (feedModels.size() - 1)) {
        itemIndex[0]++;
        feedCtrl.getProfileItemsReaction(feedModels.get(itemIndex[0]), responseListener);
      }
    }

    @Override
    public void onError(VolleyError error) {
      // A failed reaction fetch shows a toast and ends the chain.
      Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
      progress.setVisibility(View.GONE);
    }
  };
}
