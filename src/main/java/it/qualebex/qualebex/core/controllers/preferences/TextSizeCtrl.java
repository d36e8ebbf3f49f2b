/*
 * Stores the user's text-size choice as a float under the "TEXT_SIZE" key of the default
 * preferences file, and maps it back to one of the three TextSize constants.
 */
package it.qualebex.qualebex.core.controllers.preferences;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.network.uielements.VolleyUi;

import java.util.Arrays;
import java.util.List;

public class TextSizeCtrl extends UICtrl {

    public enum TextSize {
        SMALL(0.9f, R.string.small), NORMAL(1.0f, R.string.normal), LARGE(1.2f, R.string.large);

        public final float value;
        @StringRes
        public final int title;

        TextSize(float value, @StringRes int title) {
            this.value = value;
            this.title = title;
        }
    }

    public static final TextSize defaultSize = TextSize.NORMAL;
    public final PreferencesCtrl preferences;

    public TextSizeCtrl(@NonNull VolleyUi volleyUi) {
        super(volleyUi);
        preferences = new PreferencesCtrl(volleyUi);
    }

    public List<TextSize> getAll() {
        return Arrays.asList(TextSize.values());
    }

    public TextSize getSelectedSize() {
        // Exact float comparison works because saved values come from the same constants. A
        // missing key, or any other stored value such as 1.1f, falls back to NORMAL.
        float selectedSize = preferences.getSharedPreferences().getFloat("TEXT_SIZE", defaultSize.value);
        for (TextSize size : TextSize.values()) {
            if (selectedSize == size.value) {
                return size;
            }
        }
        return defaultSize;
    }

    public void setSelectedSize(TextSize size) {
        preferences.getEditor()
                .putFloat("TEXT_SIZE", size.value)
                .apply();
    }
}
