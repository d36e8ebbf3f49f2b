package listeners;

import android.view.View;
import android.widget.ImageView;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="5">EventsFragment: il sottotitolo inoltra il click alla freccia del blocco</li>
 * </ol>
 */
public final class ForwardClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ForwardClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default: // 5
                ((ImageView) target).performClick();
                break;
        }
    }
}
