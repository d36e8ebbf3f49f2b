/*
 * Stores a product row's switch state in the content model and swaps the description field between
 * locked and editable. When checked, the typed text moves into the hint and becomes the content's
 * description. When unchecked, the hint text moves back into the field and editing resumes.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;

public final class ProductCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final NewProductAdapter.ContentSwitchHolder holder;
    public final NewContent content;

    public ProductCheckedListener(NewProductAdapter.ContentSwitchHolder holder, NewContent content) {
        this.holder = holder;
        this.content = content;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean set) {
        content.setValue(String.valueOf(set));
        if (set) {
            // Lock the input and keep its current text as hint
            holder.descriptionInput.setFocusable(false);
            holder.descriptionInput.setFocusableInTouchMode(false);
            holder.descriptionInput.setClickable(false);
            // The text becomes the hint before it is cleared, so getHint below returns what was
            // typed; e.g. typing "red" gives hint "red", empty text and description "red".
            holder.descriptionInput.setHint(holder.descriptionInput.getText());
            holder.descriptionInput.setText("");
            content.setValue("true");
            content.setDescription(holder.descriptionInput.getHint().toString());
            holder.listener.onHideKeyboard();
        } else {
            holder.descriptionInput.setFocusable(true);
            holder.descriptionInput.setFocusableInTouchMode(true);
            holder.descriptionInput.setClickable(true);
            holder.descriptionInput.setText(holder.descriptionInput.getHint());
            holder.descriptionInput.setHint("");
            holder.descriptionInput.addTextChangedListener(holder.errorListener);
            // onTextChange receives the restored input together with the content id.
            holder.listener.onTextChange(holder.descriptionInput, content.getContentId());
        }
    }
}
