/*
 * One View.OnClickListener shared by several screens: kind selects how target is cast and what the
 * click does. Kind 2 opens an ImageHolder.ImageItem's image full screen. Kind 3 selects the second
 * zone option of a NewDiscussionUploadFragment. Any other kind is treated as the SettingsFragment
 * login button.
 */
package listeners;

import android.view.View;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.content.scroll.ImageHolder;
import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="2">ImageHolder.ImageItem</li>
 *     <li value="3">NewDiscussionUploadFragment</li>
 *     <li value="4">SettingsFragment: bottone "accedi"</li>
 * </ol>
 */
public final class ItemClickListener2 implements View.OnClickListener {
    public final Object target;
    /**
     * Chooses the switch branch; any value other than 2 or 3 falls into the SettingsFragment
     * branch.
     */
    public final int kind;

    public ItemClickListener2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: // ImageHolder.ImageItem: apre l'immagine a tutto schermo
                GalleryActivity.start(((ImageHolder.ImageItem) target).image, view.getContext());
                break;
            case 3: { // NewDiscussionUploadFragment: seconda scelta del dialogo zona
                NewDiscussionUploadFragment fragment = (NewDiscussionUploadFragment) target;
                // Index 1 records the second zone choice.
                fragment.zoneSelection.set(1);
                // Both radios are cleared first, so exactly one, the second, ends up checked.
                fragment.zoneItemOne.setRadioChecked(false);
                fragment.zoneItemTwo.setRadioChecked(false);
                fragment.zoneItemTwo.setRadioChecked(true);
                break;
            }
            default: { // 4
                SettingsFragment fragment = (SettingsFragment) target;
                // A detached fragment has no activity, and then the click does nothing: no event
                // is tracked and no sign-in screen opens.
                if (fragment.getActivity() != null) {
                    // authenticate / login
                    ((MainAppLauncher) fragment.getActivity().getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_AUTHENTICATE, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_LOGIN, "");
                    SignActivity.openSign(fragment.getContext(), false, false);
                }
                break;
            }
        }
    }
}
