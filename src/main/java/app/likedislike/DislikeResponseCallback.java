/*
 * Handles the server reply to saving a list of dislikes. On success it closes DislikeActivity and
 * reports, in one long toast, the titles of items the server did not save. On error it leaves the
 * activity open, clears its loading state and shows a generic loading error.
 */
package app.likedislike;

import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.network.CoreController;

import java.util.List;

public final class DislikeResponseCallback implements CoreController.ParsedResponse
{
    public final List dislikes;
    public final DislikeActivity dislikeActivity;

    public DislikeResponseCallback(DislikeActivity dislikeActivity, List dislikes)
    {
        this.dislikeActivity = dislikeActivity;
        this.dislikes = dislikes;
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // results is matched to dislikes by index, so both lists must be in the same order and
        // dislikes at least as long.
        List<Boolean> results = (List<Boolean>) obj;

        this.dislikeActivity.finish();

        StringBuilder errors = new StringBuilder();

        // Collect the titles of the items that could not be saved
        for (int i = 0; i < results.size(); ++i)
        {
            if (!results.get(i))
            {
                Dislike item = (Dislike) this.dislikes.get(i);
                errors.append(item.getTitle());
                // Example: results [true, false, false] with titles A, B, C appends B, then ", ",
                // then C, giving "B, C".
                errors.append((i == results.size() - 1) ? "" : ", ");
            }
        }

        if (errors.length() != 0)
        {
            Toast.makeText(this.dislikeActivity.getContext(), this.dislikeActivity.getString(R.string.error_saving) + " " + errors, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onError(String errorMessage)
    {
        DislikeActivity dislikeActivity = this.dislikeActivity;
        dislikeActivity.setLoading(false);
        Toast.makeText(dislikeActivity.getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
    }
}
