/*
 * Bound to an onboarding page position: position 0 continues and position 1 asks to enable
 * notifications through the adapter's listener, while any other position ignores the click.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.OnBoardingAdapter;

public final class OnBoardingClickListener implements View.OnClickListener {

    public final OnBoardingAdapter adapter;
    public final int position;

    public OnBoardingClickListener(OnBoardingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (position == 0) {
            adapter.listener.onContinue();
        } else if (position == 1) {
            adapter.listener.enableNotification();
        }
    }
}
