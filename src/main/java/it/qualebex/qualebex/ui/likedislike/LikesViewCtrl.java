/*
 * Keeps one LikeStatus per ContentId in a list, fills them from LikeCtrl requests, and pushes each
 * change to that status's listeners and, through a local "LIKES_CHANGE" broadcast, to other
 * LikesViewCtrl instances. Each broadcast carries the sender's controllerId so a controller skips
 * its own messages, and receivers only update ids they already track. updateFromLike is where
 * fetched, listed and toggled likes end the loading state. destroy drops listeners and unregisters
 * the receiver.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import it.qualebex.qualebex.core.controllers.LikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Like;
import it.qualebex.qualebex.core.models.Reaction;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

public class LikesViewCtrl {
    public interface LikesContainer {
        // Override by activity where this class will be used
        LikesViewCtrl getLikesViewCtrl();
    }

    /**
     * Static counter incremented before each assignment, so the first controller gets id 2 and no
     * id equals the -1 the receiver uses for a missing extra.
     */
    public static int instanceCount = 1;
    public final int controllerId = ++instanceCount;
    public final LikeCtrl likeCtrl;
    public final ArrayList<LikeStatus> statuses = new ArrayList<>();

    public final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcasts from this same controller are skipped; their change is already applied
            // locally.
            if (controllerId == intent.getIntExtra("controllerId", -1)) {
                return;
            }
            // ensure having this status
            final ContentId id = intent.getParcelableExtra("id");
            final LikeStatus status = findStatus(id);
            // Ids this controller never tracked are ignored rather than added.
            if(status == null) {
                return;
            }
            final Like like = intent.getParcelableExtra("like");
            // Loading is copied as sent; a null like is applied too, clearing the stored like,
            // while a non-null like is applied only when its id matches this status.
            status.loading = intent.getBooleanExtra("loading", false);
            // We should ignore a different incoming like,
            // we could be in a retrive status for a derived content specific like
            if (like == null || like.getId().equals(status.content)) {
                status.like = like;
            }
            status.notifyListeners();
        }
    };

    public LikesViewCtrl(CoreActivity activity) {
        likeCtrl = new LikeCtrl(activity);

        LocalBroadcastManager.getInstance(activity).registerReceiver(changeReceiver,
                new IntentFilter("LIKES_CHANGE"));
    }

    /**
     * Listeners are emptied before the list so views bound to dropped statuses get no further
     * onChange calls.
     */
    public void clear() {
        for (final LikeStatus s : statuses) {
            s.listeners.clear();
        }

        statuses.clear();
    }

    /**
     * Already-loading ids are skipped and left out of the request. Known ids are marked loading,
     * notified and broadcast, while new ids are added as loading without a notify. The remaining
     * ids go in one fetchIds call, e.g. [A loading, B known, C new] requests [B, C]; an error is
     * only logged.
     */
    public void fetchAll(final List<ContentId> ids) {
        final ArrayList<ContentId> idList = new ArrayList<>();

        for (final ContentId id : ids) {
            final LikeStatus status = findStatus(id);

            if (status != null) {
                if (status.isLoading()) {
                    continue;
                }
                // set status as loading
                final LikeStatus loadingStatus = findStatus(id);
                if(loadingStatus != null) {
                    loadingStatus.loading = true;
                    loadingStatus.notifyListeners();
                    broadcastChange(loadingStatus);
                }
            } else {
                final LikeStatus newStatus = new LikeStatus(id);
                newStatus.loading = true;
                statuses.add(newStatus);
            }
            idList.add(id);
        }

        likeCtrl.fetchIds(idList, new CoreController.ParsedResponse<List<Like>>() {
            @Override
            public final void onSuccess(List<Like> response) {
                for (final Like like : response) {
                    updateFromLike(LikesViewCtrl.this, like);
                }
            }

            @Override
            public final void onError(String error) {
                Log.e("LikesViewCtrl", "Error fetching ids ... :  " + error);
            }
        });
    }

    /**
     * Find-or-create: a new status starts loading, so the first call for an id fetches it; any
     * status still loading, even one created by fetchAll, triggers another fetchId, while a loaded
     * status returns without a request.
     */
    public LikeStatus retriveStatus(final ContentId id) {
        // ensure having this status
        LikeStatus status = findStatus(id);
        if (status == null) {
            status = new LikeStatus(id);
            status.loading = true;
            statuses.add(status);
        }
        if (status.isLoading()) {
            likeCtrl.fetchId(id, new CoreController.ParsedResponse<Like>() {
                @Override
                public final void onSuccess(Like like) {
                    updateFromLike(LikesViewCtrl.this, like);
                }

                @Override
                public final void onError(String error) {
                    Log.e("LikesViewCtrl", new StringBuilder().append("Error fetching id ... ")
                            .append(id.getId()).append(" :  ").append(error).toString());
                }
            });
        }
        return status;
    }

    /**
     * Static so anonymous callbacks can pass their owning controller. Creates a status for unseen
     * ids, always clears loading, then notifies local listeners and broadcasts, so each completed
     * request updates this controller and the others.
     */
    public static LikeStatus updateFromLike(final LikesViewCtrl likesViewCtrl, final Like like){

        // ensure having this status
        LikeStatus status = likesViewCtrl.findStatus(like.getId());
        if (status == null) {
            status = new LikeStatus(like.getId());
            likesViewCtrl.statuses.add(status);
        }
        status.loading = false;
        // We should ignore a different incoming like,
        // we could be in a retrive status for a derived content specific like
        if (like.getId().equals(status.content)) {
            status.like = like;
        }
        status.notifyListeners();
        likesViewCtrl.broadcastChange(status);
        return status;
    }

    /**
     * clear drops all listeners first, then the receiver registered in the constructor is removed.
     */
    public void destroy() {
        clear();

        LocalBroadcastManager.getInstance(likeCtrl.getView().getContext())
                .unregisterReceiver(changeReceiver);
    }

    /**
     * The reaction calls wrap the caller's listener in a forwarding class and leave the tracked
     * statuses untouched.
     */
    public void getReaction(final String reactionId, final CoreController.ParsedResponse<Reaction> response) {
        likeCtrl.getReaction(reactionId, new ReactionResponse(response));
    }

    public void addItemReaction(String id, CoreResponseListener<String> listener) {
        likeCtrl.addItemReaction(id, new AddReactionListener(listener));
    }

    public void removeItemReaction(final String id, final CoreResponseListener<String> listener) {
        likeCtrl.removeItemReaction(id, new RemoveReactionListener(listener));
    }

    /**
     * Same find-or-create and fetch as the ContentId overload, but the status is discarded.
     */
    public void retriveStatus(final ContentDetails content) {
        retriveStatus(new ContentId(content));
    }

    /**
     * Each returned like is merged through updateFromLike, so tracked statuses and other
     * controllers update before the caller gets the statuses in response order; errors pass
     * through unchanged.
     */
    public void retriveUserLikes(int userId, final CoreController.ParsedResponse<List<LikeStatus>> response) {
        likeCtrl.getUserLikes(userId, new CoreController.ParsedResponse<List<Like>>() {
            @Override
            public final void onSuccess(List<Like> response1) {
                List<LikeStatus> likeStatuses = new ArrayList<>();
                for (final Like like: response1) {
                    LikeStatus status = updateFromLike(LikesViewCtrl.this, like);
                    likeStatuses.add(status);
                }
                response.onSuccess(likeStatuses);
            }

            @Override
            public final void onError(String error) {
                response.onError(error);
            }
        });
    }

    /**
     * These extra names must match those read in changeReceiver.
     */
    public final void broadcastChange(final LikeStatus status) {
        final Intent intent = new Intent("LIKES_CHANGE");
        intent.putExtra("controllerId", controllerId);
        intent.putExtra("id", status.getContent());
        intent.putExtra("like", status.getLike());
        intent.putExtra("loading", status.isLoading());

        LocalBroadcastManager.getInstance(likeCtrl.getView().getContext()).sendBroadcast(intent);
    }

    /**
     * Linear scan with equals, returning the first match or null.
     */
    @Nullable
    public final LikeStatus findStatus(final ContentId id) {
        for (final LikeStatus s : statuses) {
            if (s.getContent().equals(id)) {
                return s;
            }
        }

        return null;
    }

    /**
     * Leaves the status untouched while a request is already in flight or when this controller
     * does not track it.
     */
    public void toggle(final LikeStatus status, @Nullable final CoreController.ParsedResponse<Like> listener) {

        if (status.isLoading()) {
            // we are already intercepting this like in this ctrl
            return;
        }

        // ensure having this status
        if(findStatus(status.getContent()) == null) {
            return;
        }
        // set status as loading
        final LikeStatus loadingStatus = findStatus(status.getContent());
        // Marking loading before the request dims the bookmark and, through the broadcast, makes
        // other controllers' toggle return early on the same id.
        if(loadingStatus != null) {
            loadingStatus.loading = true;
            loadingStatus.notifyListeners();
            broadcastChange(loadingStatus);
        }

        // The caller's listener runs before updateFromLike, so on success it is called while the
        // status is still loading.
        final CoreController.ParsedResponse<Like> response = new CoreController.ParsedResponse<Like>() {
            @Override
            public final void onSuccess(Like like) {
                if (listener != null) {
                    listener.onSuccess(like);
                }
                updateFromLike(LikesViewCtrl.this, like);
            }

            @Override
            public final void onError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
                Log.e("LikesViewCtrl", new StringBuilder().append("Error fetching id ... ")
                        .append(status.getContent().getId()).append(" :  ").append(error).toString());
            }
        };

        // No current like means add, otherwise remove; both pass the stored like object.
        if (!status.haveLike()) {
            likeCtrl.addLike(status.getLike(), response);
        } else {
            likeCtrl.removeLike(status.getLike(), response);
        }
    }
}
