/*
 * Handles checked changes for two kinds of target, chosen by kind. Kind 0 treats the target as the
 * user profile fragment and tracks the hide-zone switch. Any other kind treats the target as a
 * dislike row holder: it toggles the row, notifies the adapter's listener and recolors the title.
 * The cast depends on kind, so a mismatched pair throws ClassCastException.
 */
package app.callbacks2;

import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 selects the profile fragment branch; every other value selects the dislike holder branch.
     */
    public final int kind;
    public final Object target;

    public CheckedChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0: {
                UserProfileFragment profileFragment = (UserProfileFragment) target;

                if (profileFragment.userModel != null) {
                    // Flag 2 is true only while the switch differs from the saved model value, so
                    // switching back clears it again.
                    profileFragment.changedFlags[2] = isChecked != profileFragment.userModel.isHideZone();
                    profileFragment.updateConfirmButton(profileFragment.changedFlags);
                }
                break;
            }

            default: {
                // Set the state of this item
                DislikeAdapter.DislikeHolder holder = (DislikeAdapter.DislikeHolder) target;
                DislikeAdapter adapter = holder.adapter;
                // The position is read at event time, so it reflects where the holder currently
                // sits in the list.
                int position = holder.getBindingAdapterPosition();

                DislikeAdapter.DislikeRow dislikeRow = adapter.rows.get(position);

                // Don't toggle static rows
                if (!adapter.staticRows) {
                    dislikeRow.toggle(isChecked);
                }

                // Call back
                if (adapter.listener != null) {
                    adapter.listener.onSelect(dislikeRow.getDislike());
                }

                // Colorize row
                if (!holder.adapter.staticRows) {
                    holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                            !isChecked ? R.color.black_1000 : R.color.lightTextColor));
                }
                break;
            }
        }
    }
}
