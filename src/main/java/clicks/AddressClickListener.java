package clicks;

import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataAdapters.NewProductAdapter;
import it.qualebex.qualebex.dataHolder.ChannelHolder;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.ui.settings.UserDislikesActivity;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="1">NewProductAdapter.NewProductFormListener: bottone di conferma del form prodotto</li>
 *     <li value="2">ChannelHolder: apre il canale della riga</li>
 *     <li value="5">SettingsFragment: riga "argomenti disattivati"</li>
 *     <li value="6">UserProfileFragment: il campo indirizzo apre la scelta sulla mappa</li>
 * </ol>
 */
public final class AddressClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AddressClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1:
                ((NewProductAdapter.NewProductFormListener) target).sendData();
                break;
            case 2: {
                ChannelHolder holder = (ChannelHolder) target;
                holder.listener.onChannelClick((Channel) holder.itemView.getTag());
                break;
            }
            case 5: {
                SettingsFragment fragment = (SettingsFragment) target;
                if (fragment.getContext() != null) {
                    UserDislikesActivity.open(fragment.getContext());
                }
                break;
            }
            default: // 6
                ((UserProfileFragment) target).onLocationPicker();
                break;
        }
    }
}
