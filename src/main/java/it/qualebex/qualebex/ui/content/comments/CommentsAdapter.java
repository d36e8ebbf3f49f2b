/*
 * Feeds a CommentsPresenter's indented comments to a RecyclerView, making one CommentHolder per
 * row with the shared click listener and reply permission. Inserts, single-row changes and
 * whole-list swaps each send the matching notify call. One position can be flagged to play a
 * bounce animation the next time it binds.
 */
package it.qualebex.qualebex.ui.content.comments;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.comment.Comment;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;

import java.util.ArrayList;

public class CommentsAdapter extends RecyclerView.Adapter<CommentHolder>
{

    public final CommentHolder.OnClickListener clickListener;
    public final boolean canReply;
    public CommentsPresenter comments;
    public int animatedPosition = -1;
    public boolean needResizeForDensity;

    public CommentsAdapter(@Nullable final CommentsOptions options,
            final CommentHolder.OnClickListener clickListener)
    {
        // Replies need options that allow both answering and writing; null options mean no
        // replies.
        this.canReply = (options != null) && options.canAnswer() && options.canWrite();
        this.clickListener = clickListener;
        this.comments = new CommentsPresenter(new ArrayList<>());
    }

    public CommentsPresenter getComments()
    {
        return this.comments;
    }

    @Override public void onBindViewHolder(CommentHolder h, int i)
    {
        h.bind(this.comments.get(i), (i == 0));
        // The bounce plays once, because the flag is cleared right after the flagged row binds.
        if ((this.animatedPosition > -1) && (i == this.animatedPosition))
        {
            h.itemView.startAnimation(AnimationUtils.loadAnimation(h.itemView.getContext(), R.anim.soft_bounce));
            this.animatedPosition = -1;
        }
    }

    @Override
    public int getItemCount()
    { return ((this.comments != null) ? this.comments.getCount() : 0); }

    public int insertComment(Comment comment, @Nullable Comment parent)
    {
        // The presenter places the comment relative to its parent and returns that index, which
        // drives the insert notification.
        final int position = this.comments.insert(comment, parent);
        notifyItemInserted(position);
        return position;
    }

    @Override @NonNull public CommentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    { return new CommentHolder(viewGroup, this.clickListener, this.canReply, this.needResizeForDensity); }

    public void setAnimateItem(int position)
    {
        this.animatedPosition = position;
        // Rebinding the row through notifyItemChanged is what starts the animation in
        // onBindViewHolder.
        notifyItemChanged(position);
    }

    @SuppressLint ("NotifyDataSetChanged")
    public void setData(CommentsPresenter comments)
    {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void setNeedResizeForDensity(boolean needResizeForDensity)
    { this.needResizeForDensity = needResizeForDensity; }

    public void updateComment(int index)
    { notifyItemChanged(index); }
}
