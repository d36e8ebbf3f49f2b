/*
 * Handles the suggested topics of the new discussion screen: the list is kept in the fragment's
 * discussionSuggestions and shown in the bottom search sheet. An error is only logged.
 */
package callbacks;

import android.util.Log;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.network.CoreController;

import java.util.ArrayList;

/**
 * Argomenti proposti nel bottom sheet della nuova discussione; restano salvati per quando la ricerca e' vuota.
 */
public final class DiscussionSuggestedCallback implements CoreController.ParsedResponse<ArrayList<String>> {
    public final NewDiscussionUploadFragment fragment;

    public DiscussionSuggestedCallback(NewDiscussionUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ArrayList<String> suggestions) {
        this.fragment.discussionSuggestions = suggestions;
        this.fragment.bottomSearchSheetDialog.setData(suggestions);
    }

    @Override
    public final void onError(String error) {
        // String.valueOf turns a null message into the text "null", because Log.e rejects a null
        // message.
        Log.e(DiscussionSuggestedCallback.class.getSimpleName(), String.valueOf(error));
    }
}
