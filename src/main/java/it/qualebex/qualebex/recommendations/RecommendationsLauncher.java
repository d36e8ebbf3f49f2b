/*
 * Opens a URL in whatever app handles ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK lets callers pass a
 * non-Activity context, and startActivity throws if no app matches.
 */
package it.qualebex.qualebex.recommendations;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RecommendationsLauncher {

    public static void openInExternalBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
