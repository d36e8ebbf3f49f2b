/*
 * Shows content type categories as rows of an image and a title in a RecyclerView. The adapter
 * owns its list and refills it only through setData. Each row uses one layout. When bound, it
 * loads the image with ImageLoader and sets the title, and clicks go to a
 * FilterChoiceClickListener that gets the holder and that row's model. The holder keeps the
 * NewTypeUploadEventListener given to the adapter.
 */
package it.qualebex.qualebex.dataAdapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.FilterChoiceClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.ContentTypeCategoryModel;
import it.qualebex.qualebex.ui.listener.NewTypeUploadEventListener;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewTypeUploadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final NewTypeUploadEventListener listener;
    /**
     * Created empty in the constructor, so the list shows no rows until setData is called.
     */
    public final ArrayList<ContentTypeCategoryModel> items;

    public NewTypeUploadAdapter(NewTypeUploadEventListener listener) {
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TypeUploadHolder) holder).bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TypeUploadHolder(parent, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the contents but does not notify the adapter, so the caller must call a notify
     * method afterwards for the list to redraw.
     */
    public void setData(List<ContentTypeCategoryModel> data) {
        items.clear();
        items.addAll(data);
    }

    /* HOLDER */
    public static final class TypeUploadHolder extends RecyclerView.ViewHolder{

        public final NewTypeUploadEventListener listener;
        public final QualeBexTextView title;
        public final AppCompatImageView image;

        public TypeUploadHolder(ViewGroup parent, NewTypeUploadEventListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_upload, parent , false));

            this.listener = listener;
            image = itemView.findViewById(R.id.new_product_image);
            title = itemView.findViewById(R.id.new_product_title);
        }

        public void bind(ContentTypeCategoryModel data) {
            ImageLoader.load(data.getImage(), image);
            title.setText(data.getTitle());
            // A new click listener is set on each bind, so a reused row passes on the model it was
            // last bound to.
            itemView.setOnClickListener(new FilterChoiceClickListener(this, data, 0));
        }
    }

}
