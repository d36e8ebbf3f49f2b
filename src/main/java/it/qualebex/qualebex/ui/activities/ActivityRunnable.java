/*
 * Requests the suggested discussion topics for the new-event upload fragment and hands the list to
 * its bottom search sheet. A failed request is ignored and leaves the sheet's data unchanged.
 */
package it.qualebex.qualebex.ui.activities;

import java.util.ArrayList;

import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.network.CoreController;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewEventUploadFragment</li>
 * </ol>
 */
public final class ActivityRunnable implements Runnable {
	public final Object target;
	public final int kind;

	public ActivityRunnable(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		// The switch has only a default branch, so every kind value takes this path.
		switch (kind) {
			default: { // NewEventUploadFragment: carica gli argomenti proposti nel bottom sheet
				final NewEventUploadFragment fragment = (NewEventUploadFragment) target;
				new FeedCtrl(fragment).getDiscussionSuggested(new CoreController.ParsedResponse<ArrayList<String>>() {
					@Override
					public void onSuccess(ArrayList<String> suggestions) {
						fragment.bottomSearchSheetDialog.setData(suggestions);
					}

					@Override
					public void onError(String error) {
					}
				});
				break;
			}
		}
	}
}
