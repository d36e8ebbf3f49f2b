/*
 * Moves keyboard focus between single-character code fields. afterTextChanged keeps focus on
 * digitField when it holds one character, does nothing when the text is empty or whitespace, and
 * sends focus to nextField otherwise. beforeTextChanged also sends focus to nextField and resets
 * backspaceCount, but only when that count equals 67.
 */
package it.qualebex.qualebex.ui.utils.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import listener.BackspaceFocusListener;

import org.jsoup.internal.StringUtil;

public class UserCodeTextWatcher implements TextWatcher {

    public final AppCompatEditText digitField;
    public final AppCompatEditText nextField;
    public int backspaceCount = 0;

    public UserCodeTextWatcher(AppCompatEditText digitField, AppCompatEditText nextField) {
        this.digitField = digitField;
        this.nextField = nextField;
        // Installs a key listener on digitField that is given this watcher and both fields.
        this.digitField.setOnKeyListener(new BackspaceFocusListener(this, nextField, digitField));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 67 is the key code of the delete (backspace) key
        if (backspaceCount == 67) {
            nextField.requestFocus();
            backspaceCount = 0;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A single space has length 1, so it takes the first branch and never reaches the blank
        // check.
        if (s.toString().length() == 1) digitField.requestFocus();
        else if (StringUtil.isBlank(s.toString())) return;
        else nextField.requestFocus();

    }
}
