/*
 * Shows a content list and its comments section in one RecyclerView. The first
 * super.getItemCount() rows come from the parent adapter and the next row is the comments header.
 * After the header comes either one loading or empty row, or the comments from the
 * CommentsPresenter, followed by a footer when commenting is not allowed. The position arithmetic
 * in the item count, view type, bind and focus methods assumes this layout. A scroll listener
 * slides an external input view in as the comments reach the screen, and smooth scrollers bring a
 * chosen comment to the top.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.content.comments.CommentHolder;
import it.qualebex.qualebex.ui.content.comments.CommentsPresenter;
import it.qualebex.qualebex.ui.content.scroll.helpers.OnUserScrollListener;

import java.util.ArrayList;

public class ScrollContentAndCommentsAdapter extends RecyclerContentAdapter {

    public static final int TYPE_COMMENT = ItemHolder.newType();
    public static final int TYPE_HEADER = ItemHolder.newType();
    public static final int TYPE_EMPTY = ItemHolder.newType();
    public static final int TYPE_LOADING = ItemHolder.newType();
    public static final int TYPE_FOOTER = ItemHolder.newType();

    /**
     * True only when the options allow both writing and answering; when false, a footer row
     * follows the comments.
     */
    public final boolean canComment;
    public final boolean isFeed;
    public final CommentHolder.OnClickListener commentClickListener;
    public final LinearLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    public CommentsPresenter commentsPresenter;
    public boolean inputEnabled;
    public View commentsHeader;
    public View inputView;
    public TextView commentsCountView;
    public int commentsCount;
    public boolean needResizeForDensity;
    public CommentSelectionListener commentSelectionListener;
    /**
     * Starts true, so a single loading row shows after the header until setupCommentsPresenter
     * replaces the presenter.
     */
    public boolean isLoading = true;
    /**
     * Accumulated vertical scroll used to slide the input in; it is reset whenever the comments
     * are scrolled fully out of view.
     */
    public int scrollOffset = 0;
    public int loadingHeight;
    /**
     * Adapter position to bounce on its next bind; -1 means none.
     */
    public int animatePosition = -1;

    public ScrollContentAndCommentsAdapter(ContentActivity activity, ScrollPresenter.ScrollItems items, RecyclerView recyclerView,
                                           CommentHolder.OnClickListener commentClickListener, CommentsOptions options, boolean isFeed) {
        super(activity, items, recyclerView);
        canComment = options.canWrite() && options.canAnswer();
        this.commentClickListener = commentClickListener;
        this.isFeed = isFeed;
        commentsPresenter = new CommentsPresenter(new ArrayList<>());
        this.recyclerView = recyclerView;
        // The cast requires the RecyclerView to already have a LinearLayoutManager, which the
        // scroll and visibility lookups below depend on.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setAdapter(this);
    }

    public final void setCountText(TextView commentsCountView, int commentsCount) {
        // The feed header has no count view, so a null view is skipped.
        if (commentsCountView != null) {
            String commentText = String.valueOf(commentsCount);
            commentsCountView.setText(commentText);
        }
    }

    public void enableInput(boolean enabled) {
        inputEnabled = enabled;
        // Enabling recomputes visibility from the current scroll position with a zero delta
        // instead of simply showing the input; this needs setCommentsHeaderAndInput to have run
        // first.
        if (inputEnabled) {
            updateInputOnScroll(0);
        } else {
            inputView.setVisibility(View.GONE);
        }
    }

    public void focusComments(@Nullable Comment comment, boolean animate) {
        int commentPosition = 0;

        // When the header is on screen, or when jumping without animation, the target is the
        // comment itself: base + 1 + index. If the header is hidden during an animated scroll, the
        // header row at base is targeted instead. Example: with 3 content rows and a comment at
        // index 2, the target is 3 + 1 + 2 = 6.
        if (commentsHeader.getVisibility() == View.VISIBLE || !animate) {
            if (comment != null) {
                commentPosition = super.getItemCount() + 1 + commentsPresenter.indexOf(comment);
            }
        } else {
            commentPosition = super.getItemCount();
        }

        if (animate) {
            CommentSmoothScroller smoothScroller = new CommentSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(commentPosition);
            layoutManager.startSmoothScroll(smoothScroller);
        } else {
            // Without a comment, the jump lands on the header row rather than position 0.
            layoutManager.scrollToPositionWithOffset(comment == null ? super.getItemCount() : commentPosition, 0);
        }
    }

    public void setupCommentsPresenter(CommentsPresenter presenter, String commentAuthorId, boolean editComment) {
        commentsPresenter = presenter;
        isLoading = false;
        // The count is cached here because getItemViewType uses commentsCount to place the footer.
        commentsCount = presenter.getCount();
        activity.updateCommentsCount(commentsCount);
        setCountText(commentsCountView, commentsCount);
        notifyDataSetChanged();
    }

    public CommentsPresenter getComments() {
        return commentsPresenter;
    }

    @Override
    public int getItemCount() {
        // Header row, then either a single loading/empty row or the comments (plus footer when commenting is disabled)
        return super.getItemCount() + 1 + (isLoading || commentsPresenter.getCount() == 0 ? 1 : (commentsPresenter.getCount() + (canComment ? 0 : 1)));
    }

    @Override
    public int getItemViewType(int position) {
        // The header slot becomes the footer only when commenting is off and there are no
        // comments.
        if (position == super.getItemCount()) {
            if (canComment || commentsPresenter.getCount() != 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_FOOTER;
            }
        } else if (!canComment && commentsPresenter.getCount() > 0 && position - (super.getItemCount() + 1) - commentsCount == 0) {
            return TYPE_FOOTER;
        } else if (position > super.getItemCount()) {
            return isLoading ? TYPE_LOADING : (commentsPresenter.getCount() == 0 ? TYPE_EMPTY : TYPE_COMMENT);
        }

        return super.getItemViewType(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final int insertComment(Comment comment, @Nullable Comment parent) {
        // The presenter's index is shifted by the content rows only, not by the header row, before
        // it is returned.
        int commentPosition = commentsPresenter.insert(comment, parent);
        commentsCount = commentsPresenter.getCount();
        activity.updateCommentsCount(commentsCount);
        setCountText(commentsCountView, commentsCount);
        notifyDataSetChanged();
        return commentPosition + super.getItemCount();
    }

    @Override
    public boolean isAd(int position) {
        // Rows from the header onward belong to the comments section and are never ads.
        if (position >= super.getItemCount()) {
            return false;
        }

        return super.isAd(position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void onBlockComment(String userId, boolean ignored) {
        // Only the first match is updated before returning. If no author id matches, the indented
        // list is searched next, comparing each comment's id with userId.
        for (Comment comment : commentsPresenter.getComments()) {
            if (comment.getAuthor().getId().equalsIgnoreCase(userId)) {
                comment.setIgnored(ignored);
                notifyDataSetChanged();
                return;
            }
        }

        for (CommentsPresenter.IndentedComment indentedComment : commentsPresenter.getIndentedComments()) {
            if (indentedComment.comment.getId().equalsIgnoreCase(userId)) {
                indentedComment.comment.setIgnored(ignored);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_COMMENT) {
            return new CommentHolder(parent, commentClickListener, canComment, needResizeForDensity);
        } else if (viewType == TYPE_EMPTY) {
            return new EmptyHolder(parent);
        } else if (viewType == TYPE_HEADER) {
            return new HeaderHolder(parent);
        } else if (viewType == TYPE_LOADING) {
            return new LoadingHolder(parent);
        } else if (viewType == TYPE_FOOTER) {
            return new FooterHolder(parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public void onFocusComment(@Nullable Comment toReply) {
        int targetPosition = 0;

        if (toReply != null) {
            // The +1 skips the header row; with no comment, the scroll goes to the very top of the
            // list.
            int offsetPosition = super.getItemCount() + 1;
            targetPosition = commentsPresenter.indexOf(toReply) + offsetPosition;
        }

        CommentFocusSmoothScroller smoothScroller = new CommentFocusSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);

        final int finalTargetPos = targetPosition;
        // The delay gives the smooth scroll time to bring the row on screen. If the row is not
        // laid out by then, the lookup returns null and no focus happens.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            CommentHolder holder = (CommentHolder) recyclerView.findViewHolderForAdapterPosition(finalTargetPos);

            if (holder != null) {
                holder.focus();
            }
        }, 1800);
    }

    public int onFocusEditComment(@Nullable Comment toEdit) {
        int targetPosition = 0;

        if (toEdit != null) {
            int offsetPosition = super.getItemCount() + 1;
            // Same position rule as onFocusComment. The position is returned so the caller can act
            // on the row once the scroll ends.
            targetPosition = commentsPresenter.indexOf(toEdit) + offsetPosition;
        }

        EditCommentSmoothScroller smoothScroller = new EditCommentSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(smoothScroller);
        return targetPosition;
    }

    public void setAnimateItem(int commentPosition) {
        animatePosition = commentPosition;
        // Rebinding that row lets onBindViewHolder play the bounce once.
        notifyItemChanged(commentPosition);
    }

    public void setCommentSelectionListener(CommentSelectionListener commentSelectionListener) {
        this.commentSelectionListener = commentSelectionListener;
    }

    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
        setCountText(commentsCountView, this.commentsCount);
        // The header row sits at the first position after the content rows, so this rebinds only
        // the count shown in the header.
        notifyItemChanged(super.getItemCount());
    }

    public void setCommentsHeaderAndInput(View commentsHeader, View inputView) {
        this.commentsHeader = commentsHeader;
        this.inputView = inputView;
        // Must run before enableInput, focusComments or any bind of the loading row, since those
        // read inputView or commentsHeader.
        commentsCountView = commentsHeader.findViewById(R.id.comments_count);
        recyclerView.addOnScrollListener(new OnUserScrollListener() {
            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy, boolean dragging) {
                updateInputOnScroll(dy);
            }
        });
        updateInputOnScroll(0);
    }

    public void setNeedResizeForDensity(boolean needResizeForDensity) {
        this.needResizeForDensity = needResizeForDensity;
    }

    public final void updateInputOnScroll(int dY) {
        float translationY;
        int inputVisibility;

        // When the first visible row is the header or a later row, the comments fill the screen,
        // so the input is shown fully with no translation.
        if (layoutManager.findFirstVisibleItemPosition() >= super.getItemCount()) {
            translationY = 0;
            inputVisibility = View.VISIBLE;
        } else if (layoutManager.findLastVisibleItemPosition() <= super.getItemCount()) {
            translationY = inputView.getTranslationY();
            inputVisibility = View.INVISIBLE;
            scrollOffset = 0;
        } else {
            // Slide the input in as the comments section scrolls into view
            inputVisibility = View.VISIBLE;
            scrollOffset += dY;
            int height = inputView.getHeight();
            // Example: with an input 120 px tall, 50 px of scrolling into the comments gives a
            // translation of 70. From 120 px on, it is 0 and the input is fully in.
            translationY = Math.max(height - scrollOffset, 0);
        }

        if (inputView.getVisibility() != inputVisibility) {
            // When input is disabled, the view keeps its visibility, but the listener is still
            // told the view's current state.
            if (inputEnabled) {
                inputView.setVisibility(inputVisibility);
            }

            if (commentSelectionListener != null) {
                commentSelectionListener.onSelectionVisibilityChanged(inputView.getVisibility() == View.VISIBLE);
            }
        }

        if (inputView.getTranslationY() != translationY) {
            inputView.setTranslationY(translationY);
        }

        if (commentsHeader.getVisibility() != View.INVISIBLE) {
            // The external header view is kept invisible in every scroll state; the in-list header
            // row shows the count instead.
            commentsHeader.setVisibility(View.INVISIBLE);
        }
    }

    public void updateComment(int position) {
        notifyItemChanged(position);
    }

    public static final class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_empty, parent, false));
        }

        void bind() {
            // The empty state layout is static, nothing to bind
        }
    }

    public static final class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_footer, parent, false));
        }
    }

    public final class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView commentsCountText;

        public HeaderHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(isFeed ? R.layout.item_feed_comments_header : R.layout.item_comments_header, parent, false));

            if (!isFeed) {
                commentsCountText = itemView.findViewById(R.id.comments_count);
            }
        }

        void bind(int commentsCount) {
            if (!isFeed) {
                setCountText(commentsCountText, commentsCount);
            }
        }
    }

    public final class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments_loading, parent, false));
        }

        void bind() {
            // The loading row fills the list height left above the input
            if (loadingHeight == 0) {
                // Computed once and cached, so later changes to the list or input height are not
                // picked up. Example: a 1000 px list with a 120 px input and 40 px bottom padding
                // gives 840.
                loadingHeight = recyclerView.getHeight() - inputView.getHeight() - recyclerView.getPaddingBottom();
            }

            if (itemView.getLayoutParams().height != loadingHeight) {
                itemView.getLayoutParams().height = loadingHeight;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reset after one use, so the bounce does not repeat when the row is rebound.
        if (animatePosition > -1 && position == animatePosition) {
            holder.itemView.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.soft_bounce));
            animatePosition = -1;
        }

        if (holder instanceof CommentHolder) {
            ((CommentHolder) holder).bind(commentsPresenter.get(position - super.getItemCount() - 1), position == super.getItemCount() + 1);
        } else if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind(commentsCount);
        } else if (holder instanceof EmptyHolder) {
            ((EmptyHolder) holder).bind();
        } else if (holder instanceof LoadingHolder) {
            ((LoadingHolder) holder).bind();
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public interface CommentSelectionListener {
        void onSelectionVisibilityChanged(boolean visible);
    }
}
