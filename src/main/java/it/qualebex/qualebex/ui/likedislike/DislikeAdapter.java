/*
 * Adapter that shows dislikes as title and switch rows. Each Dislike is wrapped in a DislikeRow,
 * which copies its enabled flag so edits change only the row. DislikeActivity compares rows
 * against the original Dislike objects to find changes. In static mode every switch is drawn off
 * and every title is black, whatever the row state. remove finds a row by Dislike.equals and
 * animates its removal.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.callbacks2.CheckedChangeListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;

import java.util.ArrayList;
import java.util.List;

public class DislikeAdapter extends RecyclerView.Adapter<DislikeAdapter.DislikeHolder> {
  public final ArrayList<DislikeRow> rows = new ArrayList<>();
  public OnDislikeSelect listener;
  /**
   * Read at bind time only; setting it does not rebind rows already on screen.
   */
  public boolean staticRows = false;

  public void setStaticRows(boolean staticRows) {
    this.staticRows = staticRows;
  }

  public List<DislikeRow> getDislikes() {
    // Returns the live row list, not a copy, in the same order as the list given to setDislikes.
    return rows;
  }

  public void setDislikeSelectListener(OnDislikeSelect listener) {
    this.listener = listener;
  }

  @SuppressLint("NotifyDataSetChanged")
  public void setDislikes(List<Dislike> dislikes) {
    // Rows are rebuilt from scratch and the whole list is refreshed, so any unsaved toggles are
    // discarded.
    rows.clear();
    for (Dislike dl : dislikes) {
      rows.add(new DislikeRow(dl));
    }
    notifyDataSetChanged();
  }

  public void remove(Dislike dislike) {
    DislikeRow row = null;
    for (DislikeRow checkRow : rows) {
      // Matches by equals and stops at the first hit; if nothing matches, remove returns without
      // change.
      if (checkRow.dislike.equals(dislike)) {
        row = checkRow;
        break;
      }
    }

    if (row == null) return;

    // The index is taken before removal so notifyItemRemoved reports the row's former position.
    int index = rows.indexOf(row);
    rows.remove(row);
    notifyItemRemoved(index);
  }

  @Override public int getItemCount() {
    return rows.size();
  }

  @Override @NonNull public DislikeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new DislikeHolder(parent);
  }

  @Override public void onBindViewHolder(DislikeHolder holder, int position) {
    holder.bind(rows.get(position));
  }

  public class DislikeHolder extends RecyclerView.ViewHolder {
    /**
     * Gives the holder, and the listener built with it, a reference to the enclosing adapter.
     */
    public final DislikeAdapter adapter = DislikeAdapter.this;
    public final SwitchCompat switchView;
    public final TextView titleView;

    public DislikeHolder(ViewGroup parent) {
      super(ViewHolderInflater.inflate(parent, R.layout.item_dislike, parent, false));
      switchView = itemView.findViewById(R.id.dislike_switch);
      titleView = itemView.findViewById(R.id.dislike_title);
      // The listener stays attached, so setChecked in bind fires it whenever the switch state
      // actually changes.
      switchView.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
    }

    public void bind(DislikeRow row) {
      titleView.setText(row.getTitle());
      if (staticRows) {
        titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_1000));
        switchView.setChecked(false);
      } else {
        titleView.setTextColor(ContextCompat.getColor(itemView.getContext(),
            row.isEnabled() ? R.color.lightTextColor : R.color.black_1000));
        switchView.setChecked(row.isEnabled());
      }
    }
  }

  public static class DislikeRow {
    public final Dislike dislike;
    /**
     * Not final, because the switch listener updates it through toggle.
     */
    public boolean enabled;
    public final String title;

    public DislikeRow(Dislike dislike) {
      // The flag is copied once here, so later toggles leave the wrapped Dislike unchanged.
      this.enabled = dislike.isEnabled();
      this.title = dislike.getTitle();
      this.dislike = dislike;
    }

    public Dislike getDislike() {
      return dislike;
    }

    public String getTitle() {
      return title;
    }

    public boolean isEnabled() {
      return enabled;
    }

    public void toggle(boolean enable) {
      // Sets the given value rather than inverting the current one.
      this.enabled = enable;
    }
  }

  public interface OnDislikeSelect {
    void onSelect(Dislike dislike);
  }
}
