/*
 * Toggles the tag list between full height and a fixed collapsed height on each click. It keeps
 * the expanded flag on the shared TagsViewController and the button label in step with that flag.
 */
package tagactions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * "Mostra tutti / Mostra meno" della sezione tag: apre o richiude la lista (chiusa mostra 3 tag, 185dp).
 */
public final class ShowMoreClickListener implements View.OnClickListener {

    public final TagsViewController controller;
    public final FrameLayout.LayoutParams tagParams;
    public final RecyclerView tagsRecycler;
    public final QualeBexTextView showMoreButton;

    public ShowMoreClickListener(TagsViewController controller, FrameLayout.LayoutParams tagParams,
                                 RecyclerView tagsRecycler, QualeBexTextView showMoreButton) {
        this.controller = controller;
        this.tagParams = tagParams;
        this.tagsRecycler = tagsRecycler;
        this.showMoreButton = showMoreButton;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first and its new value picks the layout, so a click on a collapsed
        // list expands it.
        controller.expanded = !controller.expanded;
        if (controller.expanded) {
            // WRAP_CONTENT lets the recycler grow to show all its rows.
            tagParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            showMoreButton.setText(R.string.tags_show_less);
        } else {
            // 185 dp is converted to pixels for the collapsed height.
            tagParams.height = TagsViewController.dpToPx(185);
            showMoreButton.setText(R.string.tags_show_more);
        }
        // The params object is set again so the recycler is laid out with the new height; changing
        // the field alone does not do that.
        tagsRecycler.setLayoutParams(tagParams);
    }
}
