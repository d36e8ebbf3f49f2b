/*
 * Click handler whose only branch, taken for every kind, selects the first zone option in
 * NewDiscussionUploadFragment. It stores index 0 in zoneSelection and moves the radio check onto
 * zoneItemOne.
 */
package rowlisteners;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="3">NewDiscussionUploadFragment</li>
 * </ol>
 */
public final class SectionClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public SectionClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: { // 3, NewDiscussionUploadFragment: prima scelta del dialogo zona
                NewDiscussionUploadFragment fragment = (NewDiscussionUploadFragment) target;
                fragment.zoneSelection.set(0);
                // Both radios are cleared before zoneItemOne is checked again, so it ends checked
                // and zoneItemTwo unchecked whatever the prior state.
                fragment.zoneItemOne.setRadioChecked(false);
                fragment.zoneItemTwo.setRadioChecked(false);
                fragment.zoneItemOne.setRadioChecked(true);
                break;
            }
        }
    }
}
