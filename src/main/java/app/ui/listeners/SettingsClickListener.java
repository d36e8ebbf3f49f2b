/*
 * Dispatches a click to one of six behaviours by action code, casting the target for each. It can
 * select a discussion or product form type from the row's tag, start sign-in from the feed, open
 * city settings, open the location picker during sign-up, or focus the profile bio for editing.
 */
package app.ui.listeners;

import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewDiscussionAdapter;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.SignUpProfileFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.settings.CitiesActivity;

public final class SettingsClickListener implements View.OnClickListener {

    public final Object target;
    public final int action;

    public SettingsClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                NewDiscussionAdapter.ContentFormHolder holder = (NewDiscussionAdapter.ContentFormHolder) target;
                // TYPE_NULL keeps the keyboard off this input before the row's tagged content type
                // is reported.
                holder.input.setInputType(InputType.TYPE_NULL);
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                return;
            }
            case 1: {
                NewProductAdapter.ContentLabelHolder holder = (NewProductAdapter.ContentLabelHolder) target;
                holder.listener.onItemSelected((NewContent.ContentType) holder.itemView.getTag());
                return;
            }
            case 2: {
                FeedFragment fragment = (FeedFragment) target;
                // Runs only while the fragment has an activity: it logs a login event with an
                // empty value, opens sign-in with both flags false, then clears needsReload and
                // sets the class-level from-settings flag.
                if (fragment.getActivity() != null) {
                    ((MainAppLauncher) fragment.getActivity().getApplicationContext()).getAnalytics().trackEvent(QualeBexWebAnalytics.WB_ANALYTICS_CAT_AUTHENTICATE, QualeBexWebAnalytics.WB_ANALYTICS_LABEL_LOGIN, "");
                    SignActivity.openSign(fragment.getContext(), false, false);
                    fragment.needsReload = false;
                    FeedFragment.setIsFromSettings(true);
                }
                return;
            }
            case 3: {
                SettingsFragment fragment = (SettingsFragment) target;
                if (fragment.getContext() != null) {
                    CitiesActivity.start(fragment.getContext());
                }
                return;
            }
            case 4:
                ((SignUpProfileFragment) target).onLocationPicker();
                return;
            default: {
                UserProfileFragment fragment = (UserProfileFragment) target;
                // Only an enabled bio field takes focus and raises the keyboard; while it is
                // disabled the click does nothing.
                if (fragment.bioInput.isEnabled()) {
                    fragment.bioInput.requestFocus();
                    fragment.showKeyboard();
                }
            }
        }
    }

}
