/*
 * Shows a table inside a scrolling content list. The holder inflates a layout with a nested
 * RecyclerView and wraps it once in a TableViewController. Each bind passes that controller the
 * cell map of a TableContentItem. The item holds its cells as a map from Integer to string lists
 * and travels through a Parcel as that one map.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.TableViewController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableContentHolder extends ItemHolder {
  public final TableViewController tableController;

  /**
   * View type id taken once from newType() when the class loads.
   */
  public static int TABLE_TEXT_TYPE = newType();

  /**
   * @param parent parent view
   */
  public TableContentHolder(final ViewGroup parent) {
    super(parent, R.layout.item_header_table);

    final RecyclerView tableView = itemView.findViewById(R.id.header_table);
    // The nested table list hides its horizontal scroll bar, and the controller built here is
    // reused on every later bind.
    tableView.setHorizontalScrollBarEnabled(false);
    tableController = new TableViewController(tableView);
  }

  /**
   * binds data on layout
   *
   * @param tableContentItem the table data for the view
   */
  public void bind(final TableContentItem tableContentItem) {
    // A null item leaves the table data from the previous bind in place.
    if (tableContentItem == null) return;
    tableController.setData(tableContentItem.cells);
  }

  //////////////////////// INNER CLASS //////////////////////////

  public static class TableContentItem extends ScrollPresenter.ScrollItem implements Parcelable {
    public Map<Integer, List<String>> cells = new HashMap<>();

    /**
     * @param cells table cells
     */
    public TableContentItem(Map<Integer, List<String>> cells) {
      this.cells = cells;
    }

    ///////////////////////////// PARCELABLE ////////////////////////////

    public TableContentItem(Parcel in) {
      // Fills the field's default empty HashMap in place with the entries that writeToParcel
      // wrote.
      in.readMap(cells, Map.class.getClassLoader());
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeMap(cells);
    }

    public static final Creator<TableContentItem> CREATOR = new Creator<TableContentItem>() {
      @Override
      public TableContentItem createFromParcel(Parcel in) {
        return new TableContentItem(in);
      }

      @Override
      public TableContentItem[] newArray(int size) {
        return new TableContentItem[size];
      }
    };
  }
}
