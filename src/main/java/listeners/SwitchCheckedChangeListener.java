/*
 * Switch handler for a new event's free-price row that keeps the price field and the stored
 * NewContent value in step with the switch.
 */
package listeners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

/**
 * Interruttore "gratuito" della riga prezzo di un nuovo evento: acceso salva "true" e blocca il prezzo,
 * spento torna al prezzo scritto.
 */
public final class SwitchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final NewEventAdapter.ContentSwitchHolder holder;
    public final NewContent content;

    public SwitchCheckedChangeListener(NewEventAdapter.ContentSwitchHolder holder, NewContent content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching on stores "true" in place of a price, clears the field and any error, and
        // hides the keyboard.
        if (isChecked) {
            holder.priceInput.setText("");
            holder.priceInput.setEnabled(false);
            content.setValue("true");
            content.setError("");
            holder.resetInputError();
            holder.listener.onHideKeyboard();
        } else {
            holder.priceInput.setEnabled(true);
            // The field was cleared when the switch was turned on, so turning it off right after
            // stores "" until a price is typed.
            content.setValue(holder.priceInput.getText().toString());
        }
    }
}
