package app.ui.listeners;

import android.view.View;

import it.qualebex.qualebex.dataAdapters.NewEventAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.qualebex.ui.feed.holder.FeedPriceHolder;
import it.qualebex.qualebex.ui.fragments.BlockPagerFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li>NewEventAdapter.NewEventFormListener (0)</li>
 *     <li>RecyclerFragment (2)</li>
 *     <li>FeedPriceHolder (3)</li>
 *     <li>BlockPagerFragment (4)</li>
 *     <li>SettingsFragment (5)</li>
 * </ol>
 */
public final class ContactIconClickListener implements View.OnClickListener {
	public final Object target;
	public final int kind;

	public ContactIconClickListener(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0: // NewEventAdapter.NewEventFormListener: pick photos / videos
				((NewEventAdapter.NewEventFormListener) target).onItemSelected(NewContent.ContentType.MEDIA);
				break;
			case 2: // RecyclerFragment: retry
				((RecyclerFragment) target).requestFirstPage();
				break;
			case 3: // FeedPriceHolder: the icon does what the contact text does
				((FeedPriceHolder) target).contactView.callOnClick();
				break;
			case 4: // BlockPagerFragment: retry
				((BlockPagerFragment) target).getHome();
				break;
			default: // SettingsFragment: profile / logout row
				SettingsFragment.showProfileDialog((SettingsFragment) target);
				break;
		}
	}
}
