package app.callbacks2;

import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import it.qualebex.qualebex.utils.KeyboardUtil;

/**
 * Keeps track in {@link NewEventUploadFragment} of the soft keyboard being shown.
 */
public final class KeyboardActionListener implements KeyboardUtil.OnKeyboardActionListener {
    public final NewEventUploadFragment fragment;

    public KeyboardActionListener(NewEventUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboard(boolean visible, int height) {
        fragment.keyboardVisible = visible;
    }
}
