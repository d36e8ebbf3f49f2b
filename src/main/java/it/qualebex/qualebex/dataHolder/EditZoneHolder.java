/*
 * Shows one selectable zone in the zone-editing list. bind writes the option's title, checked
 * state and disabled overlay. It then attaches a click listener to the label and a checked-change
 * listener to the radio button, each built around that same option.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderInflater;

import app.clicklisteners.EditZoneClickListener;
import app.clicklisteners.EditZoneCheckedListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataAdapters.EditZoneAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * Holder della zone di un canale nella schermata di modifica zona
 */

public class EditZoneHolder extends RecyclerView.ViewHolder
{

    public static final int VIEW_TYPE = 0;

    public final EditZoneAdapter.OnEdiZoneClickListener    clickListener;
    public final QualeBexTextView                          zoneItem;
    public final AppCompatRadioButton                      radioButton;
    public final View                                      disabledOverlay;

    public EditZoneHolder(ViewGroup parent, @NonNull EditZoneAdapter.OnEdiZoneClickListener clickListener) {
        super(ViewHolderInflater.inflate(parent, R.layout.item_edit_zone, parent, false));
        this.zoneItem = this.itemView.findViewById(R.id.edit_zone_item);
        this.radioButton = this.itemView.findViewById(R.id.edit_zone_radio);
        this.disabledOverlay = this.itemView.findViewById(R.id.edit_zone_disabled);
        this.clickListener = clickListener;
    }

    public void bind(SubscriptionOption option) {
        this.zoneItem.setText(option.getTitle());
        // setChecked runs before the new checked-change listener is attached, so this call is not
        // delivered to the listener built for this option.
        this.radioButton.setChecked(option.isChecked());
        // The overlay is shown when the option is disabled and removed from layout otherwise, so
        // an enabled row takes no overlay space.
        this.disabledOverlay.setVisibility((option.isDisabled()) ? View.VISIBLE : View.GONE);

        this.zoneItem.setOnClickListener(new EditZoneClickListener(this, option, 0));
        this.radioButton.setOnCheckedChangeListener(new EditZoneCheckedListener(this, option, 0));
    }

}
