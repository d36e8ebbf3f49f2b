package listener;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.qualebex.qualebex.ui.utils.textwatcher.UserCodeTextWatcher;

/**
 * Tasto "cancella" (keyCode 67) in una cifra del codice: lo segnala al watcher e, se la cifra e' vuota,
 * riporta il focus sulla cifra precedente.
 */
public final class BackspaceFocusListener implements View.OnKeyListener {

    public final UserCodeTextWatcher watcher;
    public final AppCompatEditText previousField;
    public final AppCompatEditText field;

    public BackspaceFocusListener(UserCodeTextWatcher watcher, AppCompatEditText previousField, AppCompatEditText field) {
        this.watcher = watcher;
        this.previousField = previousField;
        this.field = field;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            watcher.backspaceCount = keyCode;
            if (field.getText() == null || field.getText().length() == 0) {
                previousField.requestFocus();
            }
        }
        return false;
    }
}
