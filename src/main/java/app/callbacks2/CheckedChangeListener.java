package app.callbacks2;

import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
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
                UserProfileFragment this_ = (UserProfileFragment) target;

                if (this_.userModel != null) {
                    this_.changedFlags[2] = isChecked != this_.userModel.isHideZone();
                    this_.updateConfirmButton(this_.changedFlags);
                }
                break;
            }

            default: {
                // Set the state of this item
                DislikeAdapter.DislikeHolder this_ = (DislikeAdapter.DislikeHolder) target;
                DislikeAdapter adapter = this_.adapter;
                int position = this_.getBindingAdapterPosition();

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
                if (!this_.adapter.staticRows) {
                    this_.titleView.setTextColor(ContextCompat.getColor(this_.itemView.getContext(),
                            !isChecked ? R.color.black_1000 : R.color.lightTextColor));
                }
                break;
            }
        }
    }
}
