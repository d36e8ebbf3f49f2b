package it.qualebex.qualebex.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

/**
 * <code>DisplayUtil</code> is an utility class that is useful to manage differences between different devices, screen sizes and
 * resolutions.
 */
public class DisplayUtil {

    public final Resources resources;
    public final Context context;

    //Used for resizing the horizontal items
    public float displayWidthScale;

    /**
     * Return Display Util
     *
     * @param resources the resources interface.
     */
    public DisplayUtil(Resources resources, Context context) {
        this.resources = resources;
        this.context = context;

        // The metrics from resources are refilled from the default display. scaledDensity is then
        // recomputed from the context's font scale, e.g. density 2.0 × fontScale 1.15 = 2.3.
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        Configuration configuration = context.getResources().getConfiguration();
        displayMetrics.scaledDensity = displayMetrics.density * configuration.fontScale;

        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);

        this.displayWidthScale = (size.x) / (resources.getDisplayMetrics().density + resources.getConfiguration().fontScale);

        Log.d(getClass().getSimpleName(), String.format("%s %s", "Display width: ", size.x));
        Log.d(getClass().getSimpleName(), String.format("%s %s", "Display scale: ", displayMetrics.scaledDensity));
        Log.d(getClass().getSimpleName(), String.format("%s %s", "Font scale: ", resources.getConfiguration().fontScale));
        Log.d(getClass().getSimpleName(), String.format("%s %s", "Display width scale: ", this.displayWidthScale));
    }


    public Boolean isNeedResizeForDensity() {
        return this.displayWidthScale <= 278 ? true : false;
    }

    /**
     * Set Display scale and font to device default value
     */
    public void setDefaultDensityScale() {

        //NB = the following code work only on Android 7.0 (N) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DisplayMetrics metrics = new DisplayMetrics();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f; //set default font scale

            configuration.densityDpi = (int) resources.getDisplayMetrics().xdpi;

            //modify em, px a etc to default (to match the font scaling change)
            metrics.scaledDensity = configuration.fontScale * (metrics.density = ((float) DisplayMetrics.DENSITY_DEVICE_STABLE / DisplayMetrics.DENSITY_DEFAULT));
            // With the line above, a stable 480 dpi gives density 480 / 160 = 3.0. At font scale
            // 1.0 scaledDensity is also 3.0, and densityDpi is set to the same stable value.
            metrics.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;

            //update values
            context.getApplicationContext().createConfigurationContext(configuration);
            // The new metrics are copied into the context's resources first, so
            // updateConfiguration applies the reset font scale together with them.
            context.getResources().getDisplayMetrics().setTo(metrics);
            context.getResources().updateConfiguration(configuration, metrics);
        }
    }
}
