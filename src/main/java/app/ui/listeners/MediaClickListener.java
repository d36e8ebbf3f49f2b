/*
 * One click listener is reused across several screens: the kind code given at construction picks
 * one of five overloads, and target is cast to that overload's type, so a kind paired with the
 * wrong target type throws ClassCastException on click. The actions swap a discussion holder's map
 * for its form, replay a product form button click, open the gallery or the zone editor, or show
 * the public profile.
 */
package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.ui.activities.EditZoneActivity;
import it.qualebex.qualebex.ui.activities.GalleryActivity;
import it.qualebex.qualebex.ui.content.scroll.FeedImageHolder;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

public final class MediaClickListener implements View.OnClickListener {
	// selects which action runs on click; target is cast to the matching type
	public final int kind;
	public final Object target;

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0:
				MapUiListener((NewDiscussionAdapter.ContentMapHolder)this.target, v);
				return;
			case 1:
				MapUiListener((NewProductAdapter.ContentMapHolder)this.target, v);
				return;
			case 2:
				MapUiListener((FeedImageHolder.ImageItem)this.target, v);
				return;
			case 3:
				MapUiListener((FeedFragment)this.target, v);
				return;
			// Any kind other than 0 to 3 lands here and expects a SettingsFragment.
			default:
				MapUiListener((SettingsFragment)this.target, v);
				return;
		}
	}

	private final void MapUiListener(SettingsFragment settingsFragment, View v) {
		settingsFragment.openPublicProfile();
	}

	private final void MapUiListener(FeedFragment feedFragment, View v) {
		// Clears the loading flag and marks the navigation as coming from settings before the zone
		// editor is started.
		feedFragment.isLoading = false;
		FeedFragment.setIsFromSettings(true);
		EditZoneActivity.start(v.getContext());
	}

	private final void MapUiListener(FeedImageHolder.ImageItem imageItem, View view) {
		GalleryActivity.start(imageItem.contentImage, view.getContext());
	}

	private final void MapUiListener(NewProductAdapter.ContentMapHolder contentMapHolder, View v) {
		// Delegates to the form button's own click listener.
		contentMapHolder.formButton.callOnClick();
	}

	private final void MapUiListener(NewDiscussionAdapter.ContentMapHolder contentMapHolder, View v) {
		// GONE takes the map out of the layout so the now visible form occupies its space; the
		// content value and form fields are then reset to empty.
		contentMapHolder.formContainer.setVisibility(View.VISIBLE);
		contentMapHolder.mapContainer.setVisibility(View.GONE);
		contentMapHolder.formButton.setVisibility(View.VISIBLE);
		contentMapHolder.content.setValue("");
		contentMapHolder.setFormEdit("", "", null);
	}


	public MediaClickListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
}
