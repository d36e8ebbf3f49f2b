package actions;

import android.view.View;

import it.qualebex.qualebex.ui.fragments.ResetUserCodeFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="4">ResetUserCodeFragment: "invia di nuovo" il codice di recupero</li>
 * </ol>
 */
public final class ItemClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ItemClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: { // 4
                ResetUserCodeFragment fragment = (ResetUserCodeFragment) target;
                if (!fragment.requestInProgress) {
                    fragment.sendRecoveryCode(true);
                }
                break;
            }
        }
    }
}
