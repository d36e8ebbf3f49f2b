package handlers;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewProductAdapter;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="1">NewProductAdapter.NewProductFormListener: bottone di conferma del form prodotto</li>
 * </ol>
 */
public final class AddressClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AddressClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: // 1
                ((NewProductAdapter.NewProductFormListener) target).sendData();
                break;
        }
    }
}
