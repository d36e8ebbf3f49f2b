/*
 * Grid adapter for editorial preference cards. Each Dislike shows its title and an image loaded
 * through Glide. A check mark and an icon appear when the dislike is in selectedDislikes. The
 * selection lives in this adapter and is exposed through getSelectedDislike. Taps are handed to
 * EditorialItemClickListener, along with this adapter, the dislike, the holder and the bound
 * position.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.likedislike.EditorialItemClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;

import java.util.ArrayList;
import java.util.List;

/*
 * Shows editorial prefs
 * selectedDislikes is the list of dislikes chosen by the user
 */
public class EditorialAdapter extends RecyclerView.Adapter<EditorialAdapter.EditorialViewHolder> {
  public final View.OnClickListener clickListener;
  /**
   * Holds the caller's list reference directly, so item count follows that list.
   */
  public final List<Dislike> dislikes;

  /**
   * List of dislikes that were selected by user
   */
  public final ArrayList selectedDislikes;

  public EditorialAdapter(List<Dislike> dislikes, View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    this.dislikes = dislikes;
    this.selectedDislikes = new ArrayList<>();
  }

  @Override
  @NonNull
  public EditorialViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                int viewType) {
    final View view = ViewHolderInflater.inflate(parent, R.layout.item_filter_category, parent, false);
    return new EditorialViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull EditorialViewHolder holder, int position) {
    final Dislike dislike = dislikes.get(position);

    TextView categoryTitle = holder.itemView.findViewById(R.id.filter_type_label);
    categoryTitle.setText(dislike.getTitle());

    ImageView img = holder.itemView.findViewById(R.id.filter_item_pic);
    // Clears the recycled view first so it doesn't show the previous card's image while the new
    // one loads.
    img.setImageDrawable(null);
    // Load image via Glide
    Glide.with(holder.itemView.getContext()).load(dislike.getImage())
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .transition(new DrawableTransitionOptions().crossFade(300)).into(img);

    // Recomputed on every bind because holders are reused for other positions.
    holder.setChecked(selectedDislikes.contains(dislike));
    // The position is captured at bind time and passed into the click listener.
    holder.itemView.setOnClickListener(new EditorialItemClickListener(this, dislike, holder, position));

  }

  @Override
  public int getItemCount() {
    return dislikes.size();
  }

  public List<Dislike> getSelectedDislike() {
    // Returns the live selection list, so changes to it show on the next bind.
    return selectedDislikes;
  }

  /**
   * new holder that represents clickable item of editorial prefs screen
   */
  public static final class EditorialViewHolder extends RecyclerView.ViewHolder {

    public final View checkView;
    public final View iconView;

    public EditorialViewHolder(@NonNull View itemView) {
      super(itemView);
      checkView = itemView.findViewById(R.id.filter_type_check);
      iconView = itemView.findViewById(R.id.img_icon);
      // Cards start unchecked until bind applies the selection state.
      this.setChecked(false);
    }

    public final void setChecked(boolean checked) {
      checkView.setVisibility(checked ? View.VISIBLE : View.GONE);
      iconView.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
  }

}
