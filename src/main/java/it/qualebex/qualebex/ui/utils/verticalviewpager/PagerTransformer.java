/*
 * Forwards ViewPager2's transformPage callback to the abstract onTransform, so subclasses supply
 * only onTransform, which is called for each page with its offset position.
 */
package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public abstract class PagerTransformer implements ViewPager2.PageTransformer {

    public abstract void onTransform(@NonNull View page, float position);

    @Override
    public void transformPage(@NonNull View page, float position) {
        onTransform(page, position);
    }
}
