/*
 * Handles the response to saving editorial preferences. On success it shows at most one error
 * toast if any item failed, stores 3 under "app.editorialprefsscreen.count" and closes the
 * activity. On error it shows a toast and keeps the activity open. Both paths call
 * animateContainer with true.
 */
package app.likedislike;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.likedislike.EditorialPrefsActivity;
import it.qualebex.network.CoreController;

import java.util.List;

public final class EditorialSaveCallback implements CoreController.ParsedResponse
{
    public final EditorialPrefsActivity prefsActivity;

    public EditorialSaveCallback(EditorialPrefsActivity prefsActivity)
    {
        this.prefsActivity = prefsActivity;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // Each Boolean is one item's save result; the loop stops at the first false, so several
        // failures still give one toast and an empty list gives none.
        List<Boolean> list = (List<Boolean>) obj;

        // Show a single error toast if any item failed
        for (Boolean b : list)
        {
            if (!b)
            {
                Toast.makeText(this.prefsActivity.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
                break;
            }
        }

        this.prefsActivity.prefsCtrl.getEditor().putInt("app.editorialprefsscreen.count", 3).apply();
        EditorialPrefsActivity.animateContainer(this.prefsActivity, true);
        this.prefsActivity.finish();
    }

    @Override
    public final void onError(String errorMessage)
    {
        EditorialPrefsActivity prefsActivity = this.prefsActivity;
        Toast.makeText(prefsActivity.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
        EditorialPrefsActivity.animateContainer(this.prefsActivity, true);
    }
}
