package androidx.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * R8-outlined helper (not a library class): one-entry Bundle and button text colour.
 */
public final class FragmentUtils {
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * The colour is resolved through view's context, not textView's, so view may be any view that
     * has a context.
     */
    public static void setTextColorRes(View view, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
    }
}
