/*
 * Shows a list of LikeStatus entries fetched from LikesViewCtrl, each drawn with its title, masked
 * image and relative date. getPage asks for server pages only on every tenth list page. Every
 * LikeStatus in the adapter has this fragment registered as its listener while the view exists, so
 * a status that finishes loading triggers a reload from the first page. The host activity's bottom
 * sheet offers a remove action, which toggles likeStatus and then closes the sheet. The host must
 * be a BookmarksActivity that also implements LikesViewCtrl.LikesContainer.
 */
package it.qualebex.qualebex.ui.profile;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import callbacks.LikeToggleCallback;
import app.ui.listeners.SkipClickListener;
import app.ui.listeners.FragmentClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.feed.Feed;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.activities.BookmarksActivity;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.listener.BottomFeedSheetListener;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LikesFragment extends RecyclerFragment implements BottomFeedSheetListener, LikeStatus.Listener {

    /**
     * Page index that onError treats as the initial load: failing there calls showError instead of
     * showing a toast.
     */
    public static final int FIRST_PAGE = 0;
    /**
     * Owned by the host activity; this fragment only sets its data and listener in onCreate.
     */
    public BottomFeedSheetDialog feedSheetDialog;

    public LikesAdapter likesAdapter;
    public LikesViewCtrl likesViewCtrl;
    /**
     * The status the sheet's action applies to; onItemSelect skips the toggle when it is null or
     * haveLike() is false.
     */
    public LikeStatus likeStatus;
    /**
     * Set when a page request starts and cleared in the callbacks; while it is true, onChange
     * ignores status updates so a reload cannot begin during a load.
     */
    public boolean      pageLoading = false;

    @Override
    public void onItemSelect(Feed.ActionType type) {
        if (likeStatus != null && likeStatus.haveLike()) {
            if (likesViewCtrl != null && getView() != null) {
                BookmarksActivity mainActivity = (BookmarksActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.showProgress(true);
                    // The toggle runs asynchronously after the progress indicator is shown, and
                    // LikeToggleCallback receives both this fragment and the activity that shows
                    // the progress.
                    likesViewCtrl.toggle(likeStatus, new LikeToggleCallback(this, mainActivity));
                }
            }
        }

        // The sheet closes whether or not a toggle was started.
        if (feedSheetDialog != null) {
            feedSheetDialog.onCloseDialog();
        }
    }

    @Override
    public void onItemClose() {
        if (feedSheetDialog != null) {
            feedSheetDialog.onCloseDialog();
        }
    }

    @Override
    public LikesAdapter getAdapter() {
        // Created once and reused, so onViewCreated, onDestroyView and the page callbacks all work
        // on the same instance.
        if (likesAdapter == null) {
            likesAdapter = new LikesAdapter();
        }
        return likesAdapter;
    }

    // Endless Scroll
    @Override
    public boolean getPage(final int page) {
        // Only multiples of 10 start a request, and the server page is page / 10: page 20 asks for
        // server page 2, while page 15 returns false and sends nothing.
        boolean canClamp = (page % 10) == 0;

        if (canClamp) {
            pageLoading = true;
            if (likesViewCtrl != null) {
                // When likesViewCtrl is null no request is made, yet the method still returns true
                // and pageLoading stays set.
                likesViewCtrl.retriveUserLikes(page / 10, new CoreController.ParsedResponse<List<LikeStatus>>() {
                    @Override
                    public void onSuccess(List<LikeStatus> elements) {
                        // Page 0 is a fresh load, so old items and their listeners are dropped
                        // first, and an empty first page shows the no-favourites message instead
                        // of the list.
                        if (page == 0) {
                            likesAdapter.clear();
                            if (elements.isEmpty()) {
                                showEmptyMessage(R.string.no_favourites_to_show, R.string.no_favourites, null);
                                return;
                            }
                        }
                        likesAdapter.addAll(elements);
                        notifyAdapter();
                        pageLoading = false;
                    }

                    @Override
                    public void onError(String message) {
                        if (page == FIRST_PAGE) {
                            showError();
                        } else {
                            // A failed later page keeps the items already shown and only reports
                            // the error in a short toast.
                            Toast.makeText(getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                            notifyAdapter();
                        }
                        pageLoading = false;
                    }
                });
            }
            return true;
        }

        return false;
    }

    @Override
    public void onChange(LikeStatus status) {
        if (pageLoading) return;
        // A change is handled only once the status has finished loading; the whole list is then
        // requested again from the first page.
        if (!status.isLoading()) requestFirstPage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            // The cast throws ClassCastException if the activity does not implement
            // LikesViewCtrl.LikesContainer.
            likesViewCtrl = ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl();
        }

        if (savedInstanceState != null) {
            // On recreation from saved state the list is reloaded at once.
            requestFirstPage();
        }

        BookmarksActivity mainActivity = (BookmarksActivity) getActivity();
        feedSheetDialog = mainActivity.getFeedSheetDialog();

        if (feedSheetDialog != null) {
            // The sheet's entries become the remove-bookmark items, and this fragment becomes
            // their listener, so onItemSelect and onItemClose receive its events.
            feedSheetDialog.setData(Feed.getRemoveBookmarkItemList(getContext()));
            feedSheetDialog.setOnBottomFeedListener(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers this fragment again on items kept from an earlier view; paired with
        // unbindListener in onDestroyView.
        getAdapter().bindListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        likesAdapter.unbindListener();
    }

    // Adapter
    public class LikesAdapter extends RecyclerView.Adapter<LikesAdapter.LikeHolder> {

        public final LikesFragment fragment = LikesFragment.this;
        public final ArrayList<LikeStatus> items = new ArrayList<>();

        public final class LikeHolder extends RecyclerView.ViewHolder {
            public final LikesAdapter likesAdapter = LikesAdapter.this;

            public final TextView titleView;
            public final TextView infoView;
            public final ImageView imageView;

            public LikeHolder(ViewGroup parent) {
                super(ViewHolderInflater.inflate(parent, R.layout.item_like, parent, false));

                titleView = itemView.findViewById(R.id.title);
                infoView = itemView.findViewById(R.id.info);
                imageView = itemView.findViewById(R.id.image);

                itemView.findViewById(R.id.click_view).setOnClickListener(new SkipClickListener(this, 4));
                itemView.findViewById(R.id.action_bookmark_btn).setOnClickListener(new FragmentClickListener(this, 6));
            }
        }

        /**
         * Listeners are removed before the items are dropped, so a discarded status no longer
         * calls onChange.
         */
        public void clear() {
            for (LikeStatus status : items) {
                status.removeListener(LikesFragment.this);
            }
            items.clear();
        }

        /**
         * Each new status gets this fragment as listener before it is stored, matching what clear
         * later removes.
         */
        public void addAll(List<LikeStatus> status) {
            for (LikeStatus st : status) {
                st.addListener(LikesFragment.this);
            }
            items.addAll(status);
        }

        public void bindListener() {
            for (final LikeStatus status : items) {
                status.addListener(LikesFragment.this);
            }
        }

        public void unbindListener() {
            for (final LikeStatus status : items) {
                status.removeListener(LikesFragment.this);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            likesAdapter.unbindListener();
        }

        @Override
        @NonNull
        public LikeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LikeHolder(parent);
        }

        @Override
        public void onBindViewHolder(LikeHolder holder, int position) {
            Like content = items.get(position).getLike();

            holder.titleView.setText(content.getTitle());

            // Clearing the drawable first stops a recycled row from showing the previous item's
            // image while the new one loads.
            holder.imageView.setImageDrawable(null);
            ImageLoader.loadUrlWithMask(
                    content.getImage(),
                    R.drawable.placeholder_mask_80,
                    R.drawable.img_placeholder,
                    (ImageViewWithMask) holder.imageView
            );

            Date date = content.getDate();
            // A null date gives empty info text; otherwise DateUtils gives a relative span such as
            // "3 hours ago".
            String info = date != null ? DateUtils.getRelativeTimeSpanString(content.getDate().getTime()).toString() : "";
            // Typographic apostrophes in the formatted text are replaced with plain ones.
            String cleaned = info.replaceAll("’", "'");

            holder.infoView.setText(cleaned);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

}
