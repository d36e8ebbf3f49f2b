/*
 * Fade end callback: when a fade-out ends it hides the view but keeps its layout space, then
 * passes the end event on to an optional chained listener.
 */
package it.qualebex.qualebex.ui.content;

import android.view.View;
import android.view.animation.Animation;

import it.qualebex.qualebex.ui.utils.AnimationEndListener;

public final class FadeEndListener extends AnimationEndListener
{
	private final boolean               visible;
	private final View                  view;
	private final AnimationEndListener  listener;

	public FadeEndListener(boolean visible, View v, AnimationEndListener listener)
	{
		super();
		this.visible = visible;
		this.view = v;
		this.listener = listener;
	}

	@Override public void onAnimationEnd(Animation animation)
	{
		// A fade-in leaves visibility alone, because the caller already made the view visible
		// before starting.
		if (!this.visible)
		{ this.view.setVisibility(View.INVISIBLE); }
		if (this.listener != null)
		{ this.listener.onAnimationEnd(animation); }
	}
}
