/*
 * Decides whether a gesture counts as a horizontal scroll by comparing its horizontal total with
 * the device's paging touch slop. In low mode the horizontal motion must also clearly outweigh the
 * vertical. setLowSensibility separately writes 160 into a field of the pager's RecyclerView.
 */
package it.qualebex.qualebex.ui.utils.verticalviewpager;

import android.content.Context;
import android.util.Log;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

/**
 * This class is used to modify the sensitivity of the vertical viewpager.
 */
public class VerticalPageSensibility {
    public static final int SENSIBILITY_LOW = 0;
    public static final int SENSIBILITY_HIGH = 4;

    public static boolean calculateIfScroll(Context context, int appliedSensibility, float horizontalScrollTotal, float verticalScrollTotal) {
        int slop = ViewConfiguration.get(context).getScaledPagingTouchSlop();

        // Any value other than SENSIBILITY_LOW, not only SENSIBILITY_HIGH, takes the slop-only
        // rule below.
        if (appliedSensibility == SENSIBILITY_LOW) {
            // With slop 16 and horizontal 40, vertical 30 fails because 28 < 30, while vertical 20
            // passes.
            if (horizontalScrollTotal > slop && horizontalScrollTotal * .7f > verticalScrollTotal) {
                return true;
            }
        } else {
            return horizontalScrollTotal > slop;
        }
        return false;
    }

    public static void setLowSensibility(ViewPager2 viewPager2) {
        try {
            // sets a field of the pager's internal RecyclerView through reflection
            Field recyclerField = ViewPager2.class.getDeclaredField("j");
            recyclerField.setAccessible(true);
            RecyclerView rv = (RecyclerView) recyclerField.get(viewPager2);
            Field slopField = RecyclerView.class.getDeclaredField("U");
            slopField.setAccessible(true);
            slopField.set(rv, 160);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("VerticalPageSensibility", e.getMessage());
        }
    }
}
