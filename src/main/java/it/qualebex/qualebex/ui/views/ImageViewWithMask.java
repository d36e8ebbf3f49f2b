/*
 * Draws its bitmap through an alpha mask once one is set, and otherwise draws like a plain image
 * view. The bitmap is wrapped in a shader on a shared paint, which setImageBitmap keeps current.
 * onDraw paints the ALPHA_8 mask with that paint, so the image shows only where the mask has
 * alpha.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewWithMask extends AppCompatImageView {

    public BitmapShader shader;
    public final Paint paint;
    public Bitmap mask;

    public void setImageMask(Bitmap mask) {
        // Copying into an ALPHA_8 bitmap keeps only the mask's alpha channel. When Android draws
        // such a bitmap, the colour comes from the paint's shader.
        Bitmap bmOut = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(bmOut);
        canvas.drawBitmap(mask, 0, 0, null);
        this.mask = bmOut;
    }

    public ImageViewWithMask(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Requires the XML to supply a BitmapDrawable as the image, because this cast and
        // getBitmap depend on it.
        Bitmap bm = ((BitmapDrawable) this.getDrawable()).getBitmap();
        shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The mask is drawn at the view's top-left corner with no matrix, so scale type and
        // padding do not affect masked drawing.
        if (this.mask != null)
            canvas.drawBitmap(mask, 0, 0, paint);
        else
            super.onDraw(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // CLAMP repeats the edge pixels beyond the bitmap's bounds.
        shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }
}
