/*
 * Lets the user pick the article text size from the sizes TextSizeCtrl offers. One radio button is
 * built for each size, the saved size is checked in advance, and every change is written back
 * through setSelectedSize.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.TextSizeCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.uielements.CoreActivity;

import java.util.List;

/**
 * Opzioni di lettura: dimensione del testo degli articoli
 */
public class PreferenceActivity extends CoreActivity {

    public TextSizeCtrl textSizeCtrl;
    public RadioGroup textSizeGroup;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PreferenceActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);

        CNToolbar.build(this).showBack().setTitle(R.string.settings_preferences_title);

        textSizeCtrl = new TextSizeCtrl(this);
        textSizeGroup = findViewById(R.id.preference_text_size_group);

        final List<TextSizeCtrl.TextSize> sizes = textSizeCtrl.getAll();
        TextSizeCtrl.TextSize selected = textSizeCtrl.getSelectedSize();
        for (int i = 0; i < sizes.size(); i++) {
            RadioButton button = new RadioButton(this);
            // Each button's id is its list index plus one, so the third size gets id 3, and the
            // change listener subtracts one to find the size again.
            button.setId(i + 1);
            button.setText(sizes.get(i).title);
            textSizeGroup.addView(button);
            // Compared by identity, so only the exact object returned by getSelectedSize is
            // checked in advance.
            if (sizes.get(i) == selected) {
                textSizeGroup.check(button.getId());
            }
        }
        // Attached after the loop, so checking the saved size in advance does not write it back.
        textSizeGroup.setOnCheckedChangeListener((group, checkedId) -> textSizeCtrl.setSelectedSize(sizes.get(checkedId - 1)));
    }
}
