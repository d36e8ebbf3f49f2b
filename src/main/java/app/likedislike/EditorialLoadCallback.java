/*
 * Handles the response to loading editorial dislike choices. On success it builds a fresh
 * EditorialAdapter over the returned list, stores it on EditorialPrefsActivity and attaches it to
 * the recycler; on error it shows a loading toast. Both paths first call animateContainer with
 * false.
 */
package app.likedislike;

import android.widget.Toast;

import app.ui.listeners.EditorialClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.likedislike.EditorialAdapter;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.network.CoreController;

import java.util.List;
import java.util.Objects;

public final class EditorialLoadCallback implements CoreController.ParsedResponse
{
    public final EditorialPrefsActivity prefsActivity;

    public EditorialLoadCallback(EditorialPrefsActivity prefsActivity)
    {
        this.prefsActivity = prefsActivity;
    }

    @Override
    public final void onSuccess(Object result)
    {
        List dislikes = (List) result;
        EditorialPrefsActivity.animateContainer(this.prefsActivity, false);
        EditorialPrefsActivity prefsActivity = this.prefsActivity;
        Objects.requireNonNull(prefsActivity);
        // Each load replaces any previous adapter, so selections held by the old adapter are not
        // carried over.
        EditorialAdapter adapter = new EditorialAdapter(dislikes, new EditorialClickListener(prefsActivity, 7));
        prefsActivity.adapter = adapter;
        prefsActivity.recycler.setAdapter(adapter);

        // An empty list skips scrolling.
        if (dislikes.size() > 0)
        {
            prefsActivity.recycler.scrollToPosition(0);
        }
    }

    @Override
    public final void onError(String errorMessage)
    {
        EditorialPrefsActivity.animateContainer(this.prefsActivity, false);
        Toast.makeText(this.prefsActivity.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
    }
}
