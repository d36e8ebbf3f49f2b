/*
 * Row holder for a list of Dislike items shown as category badges. The constructor inflates the
 * category layout and gives every holder the inverted card background and the category text color
 * once. bind then tags the row with its item, sets the title and attaches a
 * CategoryChannelClickListener built with the item and index 0.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.clicklisteners.CategoryChannelClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataAdapters.CategoryAdapter;

public class CategoryHolder extends RecyclerView.ViewHolder {

    public final CategoryAdapter.OnCategoryClickListener listener;

    public final LinearLayout container;
    public final TextView titleView;
    public boolean selected;

    public CategoryHolder(@NonNull final ViewGroup parent, @NonNull final CategoryAdapter.OnCategoryClickListener listener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_category, parent, false));
        this.container = this.itemView.findViewById(R.id.badge_category_container);
        this.titleView = this.itemView.findViewById(R.id.onboarding_badge_category);
        this.container.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.card_category_inverted));
        this.titleView.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.onboarding_category_text_color));
        this.listener = listener;
    }


    public void bind(final Dislike category) {
        this.itemView.setTag(category);
        final String noCategory = " ";
        // A title of exactly one space gets a transparent container instead of the card
        // background. A null title throws here, so getTitle must return a value.
        if (category.getTitle().equalsIgnoreCase(noCategory)){
            this.container.setBackgroundColor(ContextCompat.getColor(this.itemView.getContext(), android.R.color.transparent));
        }
        this.titleView.setText(category.getTitle());

        this.itemView.setOnClickListener(new CategoryChannelClickListener(this, category, 0));

    }

}
