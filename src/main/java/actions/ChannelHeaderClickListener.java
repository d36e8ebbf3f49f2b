package actions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.dataHolder.ChannelHeaderHolder;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.fragments.SettingsFragment;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="1">ChannelHeaderHolder: apre il canale in testa alla lista</li>
 *     <li value="2">CommentsFragment: la barra "rispondi a" annulla la risposta</li>
 *     <li value="3">SettingsFragment: riga "supporto", apre la pagina di supporto nel browser</li>
 * </ol>
 */
public final class ChannelHeaderClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ChannelHeaderClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                ChannelHeaderHolder holder = (ChannelHeaderHolder) target;
                holder.listener.onChannelClick((Channel) holder.itemView.getTag());
                break;
            }
            case 2: // CommentsFragment: la barra "rispondi a" annulla la risposta
                ((CommentsFragment) target).onReplyClick(null);
                break;
            default: { // 3
                SettingsFragment fragment = (SettingsFragment) target;
                if (fragment.getContext() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://newsportal.example/supporto-applicazioni"));
                    fragment.startActivity(intent);
                }
                break;
            }
        }
    }
}
