package tagactions;

import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;

/**
 * Rimozione dell'iscrizione al tag riuscita: il tag non risulta piu' seguito.
 */
public final class RemoveSubscriptionCallback extends FollowSubscriptionCallback {

    public RemoveSubscriptionCallback(TagsViewController controller, FeedModel tag) {
        super(controller, tag, false);
    }
}
