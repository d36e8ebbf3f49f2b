package actions;

import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="4">SettingsFragment: bottone "accedi"</li>
 * </ol>
 */
public final class ItemClickListener2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ItemClickListener2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: { // 4
                SettingsFragment fragment = (SettingsFragment) target;
                if (fragment.getActivity() != null) {
                    // authenticate / login
                    ((MainAppLauncher) fragment.getActivity().getApplicationContext()).getAnalytics().trackEvent(1, 4, "");
                    SignActivity.openSign(fragment.getContext(), false, false);
                }
                break;
            }
        }
    }
}
