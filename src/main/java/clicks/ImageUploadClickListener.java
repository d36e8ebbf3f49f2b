/*
 * Dispatches clicks from three kinds of views by the kind value. It closes a bottom sheet, checks
 * a filter's radio button, or, for the profile screen, shows a dialog to pick an avatar, take a
 * photo or choose one from the gallery. target is cast according to kind, so the two constructor
 * arguments must agree.
 */
package clicks;

import android.app.AlertDialog;
import android.view.View;

import app.callbacks2.AvatarDialogClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ProfileActivity;
import it.qualebex.qualebex.ui.feed.holder.BottomSheetCloseHolder;
import it.qualebex.qualebex.ui.filtered.holder.FilterRadioHolder;
import it.qualebex.qualebex.ui.fragments.UserProfileFragment;
import it.qualebex.qualebex.utils.FilePicker;

/**
 * Proxy for:
 *
 * <ol>
 *     <li value="1">BottomSheetCloseHolder: chiude il bottom sheet</li>
 *     <li value="2">FilterRadioHolder: il testo del filtro seleziona il radio button</li>
 *     <li value="4">UserProfileFragment: scelta avatar / foto / galleria per l'immagine del profilo</li>
 * </ol>
 */
public final class ImageUploadClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ImageUploadClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 1 and 2 takes the profile-image branch.
        switch (kind) {
            case 1:
                ((BottomSheetCloseHolder) target).dialogClickListener.onItemClose();
                break;
            case 2:
                ((FilterRadioHolder) target).radioButton.setChecked(true);
                break;
            default: { // 4
                UserProfileFragment fragment = (UserProfileFragment) target;
                // The FilePicker is created once and kept on the fragment, so later clicks reuse
                // it. The host activity must be a ProfileActivity for the cast.
                if (fragment.filePicker == null) {
                    fragment.filePicker = new FilePicker((ProfileActivity) fragment.getActivity(), fragment);
                }
                // AlertDialog passes the index of the tapped item to AvatarDialogClickListener, so
                // this order (avatar, camera, gallery, cancel) is what that listener sees.
                CharSequence[] options = {fragment.getString(R.string.choose_avatar), fragment.getString(R.string.take_photo),
                        fragment.getString(R.string.choose_photo_from_lib), fragment.getString(R.string.cancel)};
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                builder.setTitle(R.string.content_add_new_media);
                builder.setItems(options, new AvatarDialogClickListener(fragment));
                builder.show();
                break;
            }
        }
    }
}
