/*
 * Draws a drawable inline in text as a square whose side is the line height from the paint's font
 * metrics, bottom minus top. getSize returns that same side, so layout reserves exactly the width
 * that draw fills.
 */
package it.qualebex.qualebex.ui.utils.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CharacterImageSpan extends ImageSpan {

    public WeakReference<Drawable> cachedDrawable;

    public CharacterImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * draw the image as a square as tall as the line
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // The drawable is held only weakly, so getDrawable is called again whenever the reference
        // is missing or has been cleared.
        Drawable drawable = cachedDrawable != null ? cachedDrawable.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            cachedDrawable = new WeakReference<>(drawable);
        }

        // With top -40 and bottom 10 the square is 50 by 50 pixels.
        int transY = -paint.getFontMetricsInt().top + paint.getFontMetricsInt().bottom;
        drawable.setBounds(0, 0, transY, transY);

        // The save and restore keep the translation below from affecting later drawing on the same
        // canvas.
        canvas.save();

        float transX = x;

        // Puts the square's bottom on the line bottom, then shifts it by ascent plus descent. With
        // bottom 100, side 50, ascent -35 and descent 9, the offset is 50 - 26 = 24.
        transY = bottom - drawable.getBounds().bottom;

        transY = transY + paint.getFontMetricsInt().ascent + paint.getFontMetricsInt().descent;
        canvas.translate(transX, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * the span is as wide as the line is tall.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        return -paint.getFontMetricsInt().top + paint.getFontMetricsInt().bottom;
    }
}
