/*
 * Fetches and shows a horizontal list of content related to one ContentDetails, and caches the
 * list so a later bind reuses it. setDetails and bindToLayout each store their input and call
 * loadRelateds, which waits until both are set. It then picks the normal or light container,
 * reuses or creates the adapter, shows the progress view, and either requests
 * ContentCtrl.getRelated with this object as callback or replays the cached list. unbindToLayout
 * drops the view references.
 */
package it.qualebex.qualebex.ui.content.relateds;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.CoreController;

import java.util.List;

import adapters.RelatedAdapter;

public class RelatedViewController implements CoreController.ParsedResponse<List<ContentDetails>> {

    public final ContentCtrl contentCtrl;
    public View layoutView;
    public View progressView;
    public ContentDetails details;
    public RelatedAdapter adapter;
    public List<ContentDetails> relatedDetails;

    public RelatedViewController(ContentCtrl contentCtrl) {
        this.contentCtrl = contentCtrl;
    }

    @Override
    public void onSuccess(List<ContentDetails> rsp) {
        relatedDetails = rsp;
        // A response can arrive after unbindToLayout; the list is still cached, so the next bind
        // shows it without a new request.
        if (layoutView != null) {
            progressView.setVisibility(View.GONE);
            adapter.items = rsp;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String details) {
        Log.e(getClass().getSimpleName(), details);
    }

    public final void loadRelateds() {
        if (details == null) return;
        if (layoutView == null) return;

        View view = layoutView.findViewById(R.id.view_relateds);
        boolean isLight = false;
        // A layout without view_relateds is treated as the light variant, and this choice sets the
        // adapter's style.
        if (view == null) {
            isLight = true;
            view = layoutView.findViewById(R.id.view_relateds_light);
        }

        RecyclerView relatedsRecycler = view.findViewById(R.id.relateds_recycler);
        // The adapter is stored in the recycler's tag so rebinding the same recycler reuses it;
        // the light flag only counts when the adapter is first created.
        if (relatedsRecycler.getTag() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(relatedsRecycler.getContext(), RecyclerView.HORIZONTAL, false);
            relatedsRecycler.setLayoutManager(linearLayoutManager);
            adapter = new RelatedAdapter(isLight);
            relatedsRecycler.setAdapter(adapter);
            relatedsRecycler.setTag(adapter);
        } else
            adapter = (RelatedAdapter) relatedsRecycler.getTag();

        progressView = view.findViewById(R.id.relateds_progress);
        progressView.setVisibility(View.VISIBLE);

        if (relatedDetails == null) {
            contentCtrl.getRelated(details, this);
        } else
            onSuccess(relatedDetails);
    }

    public void bindToLayout(View layout) {
        layoutView = layout;
        loadRelateds();
    }

    public void unbindToLayout() {
        progressView = null;
        adapter = null;
        layoutView = null;
    }

    public void setDetails(ContentDetails details) {
        this.details = details;
        loadRelateds();
    }
}
