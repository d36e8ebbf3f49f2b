/*
 * Handles checked changes for two views, choosing its behaviour from the type value: 0 guards a
 * zone subscription checkbox, and any other value relays the change to a user row callback held as
 * the argument.
 */
package app.clicklisteners;

import android.widget.CompoundButton;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataHolder.EditZoneHolder;
import it.qualebex.qualebex.ui.views.UserRowView;

import java.util.Objects;

public final class EditZoneCheckedListener
    implements CompoundButton.OnCheckedChangeListener {
  public final int type;
  public final Object target;
  public final Object argument;

  @Override
  public final void onCheckedChanged(
      CompoundButton compoundButton, boolean isChecked) {
    switch (this.type) {
      case 0:
        EditZoneHolder editZoneHolder = (EditZoneHolder) this.target;

        SubscriptionOption subscriptionOption = (SubscriptionOption) this.argument;


        Objects.requireNonNull(editZoneHolder);

        // Enabled options report only a switch to checked; unchecking one does nothing here.
        if (!subscriptionOption.isDisabled()) {
          if (isChecked) {
            editZoneHolder.clickListener.onRowClick(subscriptionOption);
          }
        } else {
          // A disabled option has its button reset to the option's own checked state and shows a
          // short info toast, so the user's change is reverted.
          compoundButton.setChecked(subscriptionOption.isChecked());

          Toast.makeText(editZoneHolder.itemView.getContext(), editZoneHolder.itemView.getContext().getString(R.string.edit_zone_dialog_info), Toast.LENGTH_SHORT).show();
        }

        return;
      default:
        UserRowView userRowView = (UserRowView) this.target;

        UserRowView.OnUserRowViewChanged onUserRowViewChanged = (UserRowView.OnUserRowViewChanged) this.argument;

        int i2 = UserRowView.DEFAULT_VALUE;

        Objects.requireNonNull(userRowView);

        // Relays the user row itself, along with the button and the new checked value.
        onUserRowViewChanged.onUserRowViewChanged(userRowView, compoundButton, isChecked);

        return;
    }
  }

  public EditZoneCheckedListener(Object target, Object argument, int type) {
    this.type = type;
    this.target = target;
    this.argument = argument;
  }
}
