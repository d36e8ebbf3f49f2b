package app.callbacks2;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Digit change listener attached for every digit EditText field of the 6-digit OTP code.
 *
 * <p>When more than one character lands in a field, the characters are spread over the digit fields.
 */
public final class OtpDigitWatcher implements TextWatcher {
    public final int index;
    public final AppCompatEditText[] digits;

    // Set the digit index
    public OtpDigitWatcher(int index, AppCompatEditText[] digits) {
        this.index = index;
        this.digits = digits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Single characters are left alone. A longer text, e.g. "123456" landing in field 0, is spread
     * one character per field starting at field 0, and characters beyond digits.length are
     * dropped. Each field then holds one character, so its own watcher does nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 1) {
            if (index + 1 < digits.length && index + 1 < s.length() && !String.valueOf(s.charAt(index + 1)).isEmpty()) {
                for (int i = 0; i < s.length(); i++) {
                    if (i < digits.length) {
                        digits[i].clearFocus();
                        digits[i].setText(String.valueOf(s.charAt(i)));
                    }
                }
            }
        }
    }
}
