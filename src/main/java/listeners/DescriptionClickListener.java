/*
 * Click handler that moves focus to a product form's description field and then asks the form
 * listener to show the keyboard.
 */
package listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="0">NewProductAdapter.ContentDescHolder</li>
 * </ol>
 */
public final class DescriptionClickListener implements View.OnClickListener {
    public final Object target;
    public final Object listener;
    public final int kind;

    public DescriptionClickListener(Object target, Object listener, int kind) {
        this.target = target;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Every kind value falls into default, so kind is never checked. target and listener are
        // cast to the holder and form-listener types, and objects of other types throw
        // ClassCastException.
        switch (kind) {
            default: // 0, NewProductAdapter.ContentDescHolder: il riquadro porta il focus sulla descrizione
                ((NewProductAdapter.ContentDescHolder) target).descInput.requestFocus();
                ((NewProductAdapter.NewProductFormListener) listener).onShowKeyboard();
                break;
        }
    }
}
