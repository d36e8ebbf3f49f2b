/*
 * Click listener that switches on an integer kind, but every kind takes the default branch: it
 * treats the target as a SettingsFragment and navigates the fragment's activity to the
 * neighborhood articles screen.
 */
package actions;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.utils.QualeBexNavigation;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="4">SettingsFragment: riga "notizie da &lt;zona&gt;"</li>
 * </ol>
 */
public final class AreaClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AreaClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: { // 4
                SettingsFragment fragment = (SettingsFragment) target;
                // getActivity returns null while the fragment is detached, so a click then does
                // nothing.
                if (fragment.getActivity() != null) {
                    QualeBexNavigation.navigate(fragment.getActivity(), QualeBexNavigation.NAVIGATION_NEIGHBORHOOD_ARTICLES);
                }
                break;
            }
        }
    }
}
