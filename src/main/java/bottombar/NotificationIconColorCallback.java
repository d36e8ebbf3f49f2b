/*
 * Lottie value callback that colors the notifications tab animation. It uses the white text color
 * when dark is set and the black text color otherwise, resolved from the tab layout's context on
 * each request.
 */
package bottombar;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.utils.BottomBarHandler;

/**
 * Colore dell'animazione Lottie della tab notifiche: chiaro sulla barra scura, scuro sulla barra chiara.
 */
public final class NotificationIconColorCallback implements SimpleLottieValueCallback<ColorFilter> {
    public final BottomBarHandler handler;
    public final boolean dark;

    public NotificationIconColorCallback(BottomBarHandler handler, boolean dark) {
        this.handler = handler;
        this.dark = dark;
    }

    @Override
    public final ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
        int color = ContextCompat.getColor(this.handler.tabLayout.getContext(), this.dark ? R.color.color_text_white : R.color.blackTextColor);
        // SRC_ATOP keeps the drawing's alpha and replaces its color, so transparent parts stay
        // transparent.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
