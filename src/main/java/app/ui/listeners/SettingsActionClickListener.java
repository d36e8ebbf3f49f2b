/*
 * Dispatches one click to one of three actions by the type code fixed at construction, casting the
 * untyped target to match. Code 0 disables typing in a product form field and reports the row's
 * content type. Code 1 forwards the click to a text view. Every other code opens the users list
 * from the settings screen, with a title built from the user's zone when one is known.
 */
package app.ui.listeners;

import android.text.InputType;
import android.view.View;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.UsersListActivity;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public final class SettingsActionClickListener implements View.OnClickListener {

    public SettingsActionClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final int type;
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (type) {
            // Same effect as the marker click in ChannelMapMarkerAndLocationListener, so tapping
            // this view and tapping the map marker act alike.
            case 0: {
                final NewProductAdapter.ContentMapHolder callback = (NewProductAdapter.ContentMapHolder) this.target;
                callback.formInput.setInputType(InputType.TYPE_NULL);
                callback.listener.onItemSelected((NewContent.ContentType) callback.itemView.getTag());
                break;
            }

            case 1: {
                final QualeBexTextView wizard = (QualeBexTextView) this.target;
                wizard.callOnClick();
                break;
            }

            default: {
                final SettingsFragment usersListListener = (SettingsFragment) this.target;
                // The fixed default title stays unless session, user and zone are all non-null; in
                // that case the zone is appended to the other prefix.
                String title = "Utenti dalla tua zona";
                if (usersListListener.session != null && usersListListener.session.getUser() != null && usersListListener.session.getUser().getZone() != null) {
                    title = new StringBuilder().append("Utenti da ").append(usersListListener.session.getUser().getZone()).toString();
                }

                // Both the analytics call and the activity start need a context, so when
                // getContext returns null the click is ignored.
                if (usersListListener.getContext() != null) {
                    ((MainAppLauncher) usersListListener.getContext().getApplicationContext()).getAnalytics().trackScreen("channel neighborhood");
                    UsersListActivity.start(usersListListener.getContext(), title);
                }

                break;
            }
        }
    }
}
