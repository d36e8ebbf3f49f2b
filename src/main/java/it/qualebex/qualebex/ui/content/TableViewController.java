/*
 * Lays out a string table as a vertical RecyclerView of rows, each row holding its own horizontal
 * RecyclerView of text cells. Table data is a map from row position to that row's cell texts.
 * TableAdapter.setData copies it into a map that every RowHolder holds a reference to, and also
 * fills a shared width map keyed by column. Each row's CellAdapter reads that width map when it
 * binds a cell, and TextCellHolder scales the width into pixels. Row 0 gets header colours when it
 * has cells.
 */
package it.qualebex.qualebex.ui.content;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import comparators.StringComparators;

public class TableViewController {

    public TableAdapter adapter;

    /**
     * A null RecyclerView returns early, so no adapter is created. IDs and view types both equal
     * the position.
     */
    public TableViewController(RecyclerView recyclerView) {

        if (recyclerView == null) return;

        adapter = new TableAdapter();
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Null input is ignored and the rows already shown stay on screen.
     */
    public void setData(Map<Integer, List<String>> data) {
        if (data != null)
            adapter.setData(data);
    }

    public static final class TableAdapter extends RecyclerView.Adapter<RowHolder> {

        /**
         * Keys are looked up by adapter position in RowHolder.bind, so they are expected to run
         * from 0 to size minus 1.
         */
        public Map<Integer, List<String>> data = new HashMap<>();
        /**
         * Maps a column index to a one-element list holding the measured width of that column's
         * longest text.
         */
        public final HashMap columnWidths = new HashMap<>();

        TableAdapter() {
        }

        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every holder gets the same two map objects, so content changes made to them in place
            // reach existing holders.
            return new RowHolder(parent, data, columnWidths);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() { return data.size(); }

        @Override
        public long getItemId(int position) { return position; }

        /**
         * Each position has its own view type, so a holder built for one row is never rebound to
         * another row.
         */
        @Override
        public int getItemViewType(int position) { return position; }

        public void setData(Map<Integer, List<String>> newData) {

            // The map is cleared and refilled rather than replaced, so the references held by the
            // RowHolders stay current.
            data.clear();
            data.putAll(newData);

            //Calcolo la larghezza
            HashMap dataTretta = new HashMap<>();
            Set tempset;
            
            int columns = 0;
            // The column count is the length of the longest row; a shorter row adds nothing for
            // columns it lacks.
            for (List<String> row : data.values()) columns = Math.max(columns, row.size());
            for (int counter = 0; counter < columns; counter++) {
                ArrayList<String> louo = new ArrayList<>();
                for (Iterator<Map.Entry<Integer, List<String>>> itero = data.entrySet().iterator(); itero.hasNext(); ) {
                    Map.Entry<Integer, List<String>> orderEntry = itero.next();
                    if (counter < orderEntry.getValue().size()) {
                        // Worked example: rows {0:["Id","Name"], 1:["7","Alice"]} give column 0 =
                        // ["Id","7"] and column 1 = ["Name","Alice"].
                        louo.add((!(orderEntry.getValue().isEmpty()) && !orderEntry.getValue().get(counter).isEmpty()) ? orderEntry.getValue().get(counter) : "");
                    }
                }
                dataTretta.put(counter, louo);
            }

            tempset = dataTretta.entrySet();
            
            int x=0;
            Iterator iterator = ((Set<?>) tempset).iterator();
            while (iterator.hasNext()) {
                
                Map.Entry<Integer, List<String>> columnMap = (Map.Entry<Integer, List<String>>) iterator.next();
                String[] a_values = columnMap.getValue().toArray(new String[0]);
                ArrayList<String> vs = new ArrayList<>();
                Collections.addAll(vs, a_values);
                // Sorting by character count and then reversing puts the longest string first.
                // Among strings of equal length, the stable sort and the reverse leave the last
                // one first, so for ["Id","7"] the result is ["Id","7"].
                Collections.sort(vs, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N 
                    ? Comparator.comparingInt(String::length) : StringComparators.LENGTH);
                Collections.reverse(vs);

                // Each column holds at least one string, because some row reaches every index
                // below the column count.
                if (!vs.isEmpty()) {
                    Integer index = x;
                    Paint tableItemPaint = new Paint();
                    // The text is measured with a fresh Paint at default settings, not with the
                    // cell's own text paint.
                    float realPerimeter = tableItemPaint.measureText(vs.get(0));
                    // Column widths are stored under x, which counts only the columns that were
                    // measured.
                    columnWidths.put(index, Collections.singletonList((int) realPerimeter));
                    x++;
                }

            }
            // Every row is rebound, because data and widths may both have changed.
            notifyDataSetChanged();
        }

    }

    public static final class RowHolder extends RecyclerView.ViewHolder {

        public final Map<Integer, List<String>> rows;
        public final Map<Integer, List<Integer>> widths;

        public final View headerDivider;
        public final CellAdapter cellAdapter;
        public final RecyclerView cellsView;

        RowHolder(ViewGroup parent, Map<Integer, List<String>> rows, Map<Integer, List<Integer>> wdict) {
            super(ViewHolderInflater.inflate(parent, R.layout.item_content_table, parent, false));
            cellsView = itemView.findViewById(R.id.items_table);
            cellsView.setHorizontalScrollBarEnabled(false);
            cellAdapter = new CellAdapter();
            cellAdapter.setHasStableIds(true);
            cellsView.setAdapter(cellAdapter);
            headerDivider = itemView.findViewById(R.id.table_header_divider);
            this.rows = rows;
            this.widths = wdict;
        }

        public void bind(int position) {

            // This is null when the map has no key for this position.
            List<String> currentTexts = this.rows.get(position);
            cellAdapter.setTexts(currentTexts, widths);

            // Only the first row, and only when it has cells, gets the header background and
            // divider colours. Every other row resets both colours, so a recycled view does not
            // keep header styling.
            if (position == 0 && !(currentTexts == null || currentTexts.isEmpty())) {
                cellsView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.dossier_ui_04));
                headerDivider.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.dossier_ui_03));
            } else {
                cellsView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.transparent));
                headerDivider.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.ui_04));
            }

        }

    }

    public static final class CellAdapter extends RecyclerView.Adapter<TextCellHolder> {

        public final ArrayList<String> texts;
        public Map<Integer, List<Integer>> widths;

        CellAdapter() {
            this.texts = new ArrayList<>();
            this.widths = new HashMap<>();
        }

        @Override
        public int getItemCount() { return texts.size(); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public int getItemViewType(int position) { return position; }

        @NonNull
        @Override
        public TextCellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TextCellHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull TextCellHolder holder, int position) {

            int zi = 0;
            // A column with no entry falls back to column 0's width, and to 0 when column 0 also
            // has none.
            List<Integer> arrayWidths = widths.get(position);
            if (arrayWidths == null || arrayWidths.isEmpty()) {
                arrayWidths = widths.get(0);
                if (!(arrayWidths == null || arrayWidths.isEmpty())) zi = arrayWidths.get(0);
            } else zi = arrayWidths.get(0);

            String text = this.texts.get(position);
            holder.bind(text, zi);

        }

        void setTexts(List<String> texts, Map<Integer, List<Integer>> widths) {
            this.texts.clear();
            this.texts.addAll(texts);

            // The widths map is shared by all rows, so it is replaced, never cleared
            this.widths = widths;
            notifyDataSetChanged();
        }

    }

    public static final class TextCellHolder extends RecyclerView.ViewHolder {

        public final QualeBexTextView textView;

        public TextCellHolder(ViewGroup parent) {
            super(ViewHolderInflater.inflate(parent, R.layout.item_table, parent, false));
            textView = itemView.findViewById(R.id.table);
        }

        public void bind(String text, int width) {
            textView.setText(text);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // Scales the measured width by 1.5 and by the screen density. For example, width 40 at
            // density 2.0 gives 120 pixels.
            int megaWidth = (int) (width * 1.5F * Resources.getSystem().getDisplayMetrics().density);
            layoutParams.width = megaWidth;
            textView.setLayoutParams(layoutParams);
        }

    }

}
