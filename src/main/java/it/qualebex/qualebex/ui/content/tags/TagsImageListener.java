/*
 * Switches a tag row between its loaded avatar and its placeholder once the image loader reports
 * the outcome.
 */
package it.qualebex.qualebex.ui.content.tags;

import android.view.View;

import it.qualebex.qualebex.utils.ImageLoader;

public final class TagsImageListener implements ImageLoader.ImageLoadListener {
    public final TagsAdapter.TagViewHolder holder;

    public TagsImageListener(TagsAdapter.TagViewHolder vh) {
        holder = vh;
    }

    @Override
    public final void onSuccess() {
        holder.profileImage.setVisibility(View.VISIBLE);
        holder.placeholderImage.setVisibility(View.GONE);
    }

    @Override
    public final void onError() {
        // The avatar becomes INVISIBLE rather than GONE, so it keeps its layout space while the
        // placeholder shows.
        holder.profileImage.setVisibility(View.INVISIBLE);
        holder.placeholderImage.setVisibility(View.VISIBLE);
    }
}
