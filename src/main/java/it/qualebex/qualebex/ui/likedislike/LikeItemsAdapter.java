/*
 * Base adapter for lists of ContentDetails with like controls. addAll passes the content ids to a
 * single LikesViewCtrl to fetch like state, then appends the items. Holders build a LikeViewCtrl
 * on that shared controller. clear empties both, and detaching from the RecyclerView destroys the
 * controller. Neither addAll nor clear notifies the adapter, so callers refresh the view
 * themselves.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class LikeItemsAdapter<T extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<T> {

  public final LikesViewCtrl likesCtrl;
  /**
   * Appended by addAll and emptied by clear; getItemCount reads its size.
   */
  public List<ContentDetails> contents = new ArrayList<>();

  public LikeItemsAdapter(CoreActivity activity) {
    this.likesCtrl = new LikesViewCtrl(activity);
  }

  public void addAll(List<ContentDetails> contents) {
    ArrayList<ContentId> ids = new ArrayList<>();
    for (ContentDetails details : contents) {
      ids.add(new ContentId(details));
    }
    // Like fetching starts before the items are added, for exactly the ids in this batch.
    likesCtrl.fetchAll(ids);
    this.contents.addAll(contents);
  }

  public void clear() {
    likesCtrl.clear();
    contents.clear();
  }

  @Override public int getItemCount() {
    return contents.size();
  }

  @Override public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    likesCtrl.destroy();
  }

  public abstract class LikeItemHolder extends RecyclerView.ViewHolder {
    public final LikeViewCtrl likeCtrl;

    public LikeItemHolder(View itemView, Activity activity) {
      super(itemView);
      // Each holder's LikeViewCtrl shares the adapter's likesCtrl and is created with false.
      this.likeCtrl = new LikeViewCtrl(likesCtrl, itemView, false, activity);
    }

    public void bind(ContentDetails content) {
      this.likeCtrl.bind(content);
    }
  }
}
