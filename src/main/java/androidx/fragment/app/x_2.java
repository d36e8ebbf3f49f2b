package androidx.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * R8-outlined helper (not a library class): one-entry Bundle and button text colour.
 */
public final class x_2 {
    public static Bundle a(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString(str, str2);
        return bundle;
    }

    public static void c(View view, int i, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(view.getContext(), i));
    }
}
