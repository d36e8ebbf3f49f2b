/*
 * Forwards tag row clicks from the tags adapter to a TagsViewController. A tap on the tag and a
 * tap on follow both go to the same static handleFollowToggle, which follows or unfollows
 * depending on the tag's current subscription flag.
 */
package it.qualebex.qualebex.ui.content.tags;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.dataModels.FeedModel;

public final class TagClickRelay implements TagsAdapter.OnTagClickListener {
    public final TagsViewController controller;

    public TagClickRelay(final TagsViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void onTagClick(@NonNull final FeedModel tag) {
        TagsViewController.handleFollowToggle(controller, tag);
    }

    @Override
    public final void onFollow(@NonNull FeedModel tag) {
        TagsViewController.handleFollowToggle(controller, tag);
    }
}
