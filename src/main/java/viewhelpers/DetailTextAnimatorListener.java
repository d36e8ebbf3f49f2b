/*
 * Settles the line limit and height of a QualeBexDetailTextView around one height animation. The
 * direction is fixed at the start from isCollapsed, then corrected at the end by the view's
 * reversed flag.
 */
package viewhelpers;

import android.animation.Animator;
import android.view.ViewGroup;

import it.qualebex.qualebex.ui.views.QualeBexDetailTextView;

/**
 * Inizio / fine dell'animazione apri / chiudi: aprendo libera tutte le righe prima di animare,
 * chiudendo torna alle righe ridotte alla fine; poi l'altezza torna wrap_content.
 */
public final class DetailTextAnimatorListener implements Animator.AnimatorListener {

    public final QualeBexDetailTextView view;
    /**
     * Set in onAnimationStart and read in onAnimationEnd of the same run.
     */
    public boolean expanding;

    public DetailTextAnimatorListener(QualeBexDetailTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        expanding = view.isCollapsed();
        if (expanding) {
            // Lines open before the height grows, so the full text is laid out while the view
            // expands.
            view.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reversed flips the direction chosen at the start. For example, a run that starts
        // collapsed (expanding = true) and ends reversed leaves expanded = false, so the view goes
        // back to one line.
        boolean expanded = expanding != view.reversed;
        // Cleared so the next run starts with no reversal.
        view.reversed = false;
        if (!expanded) {
            view.setMaxLines(1);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Replaces the fixed pixel height left by the frame updates, so the view sizes to its
        // lines again.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
    }

    /**
     * A cancelled Animator still calls onAnimationEnd, where the state is settled.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
