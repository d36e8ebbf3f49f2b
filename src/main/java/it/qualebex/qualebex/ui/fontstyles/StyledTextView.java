/*
 * Applies the app's typography from the QualeBexTextView styleable attributes: a ParagraphStyle
 * preset picked by an integer, then a font asset, line-spacing multiplier, text colour, text size
 * and all-caps. applyAttributes reads these from XML. setTypographyStyle reads the same attributes
 * from a ParagraphStyle's style resource, and both paths share applyTypedArray. The view never
 * reports being able to scroll vertically.
 */
package it.qualebex.qualebex.ui.fontstyles;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import it.qualebex.qualebex.R;

public class StyledTextView extends AppCompatTextView {

    public String font;
    public boolean allCaps;

    /**
     * Without an AttributeSet no styling is applied; the view keeps platform defaults until a
     * setter is called.
     */
    public StyledTextView(Context context) {
        super(context);
    }

    public StyledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StyledTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // AppCompatTextView has no constructor taking defStyleRes
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    @SuppressLint("CustomViewStyleable")
    public final void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.QualeBexTextView);
        // Styleable values are read by position index (5 for the preset, 0 to 4 for the rest), so
        // these indexes depend on the attribute order in the QualeBexTextView declaration.
        int type = a.getInt(5, -1);
        if (type != -1) {
            ParagraphStyle style = ParagraphStyle.values()[type];
            // The preset is applied before the view's own attributes, so an explicit font, colour,
            // size, spacing or caps in XML overrides it.
            setTypographyStyle(style);
        }
        applyTypedArray(a);
        // Recycling returns the TypedArray to the pool, so it must not be read after this.
        a.recycle();
    }

    public final void applyTypedArray(TypedArray a) {
        // A missing font attribute gives null, which setFont ignores, keeping the current
        // typeface.
        setFont(a.getString(0));
        float lineSpacing = a.getFloat(1, -1);
        if (lineSpacing != -1) {
            // Keeps the current extra spacing and replaces only the multiplier.
            setLineSpacing(getLineSpacingExtra(), lineSpacing);
        }
        // Falling back to the current colour, and below to the stored allCaps value, means an
        // absent attribute leaves that property unchanged.
        setTextColor(a.getColor(2, getCurrentTextColor()));
        int textSize = a.getDimensionPixelSize(4, -1);
        if (textSize != -1){
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        setAllCaps(a.getBoolean(3, allCaps));
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        // Stored so applyTypedArray can reuse it as the default when the caps attribute is
        // missing.
        this.allCaps = allCaps;
        super.setAllCaps(allCaps);
    }

    public void setFont(@Nullable String value) {
        if (value == null) return;
        font = value;
        // The value is a path inside the app's assets; a new Typeface is created on every call.
        Typeface fontFace = Typeface.createFromAsset(getResources().getAssets(), value);
        setTypeface(fontFace);
    }

    public String getFont() {
        return font;
    }

    /**
     * Sets the typography style for the text in this view.
     */
    @SuppressLint("CustomViewStyleable")
    public void setTypographyStyle(ParagraphStyle style) {
        int resId = style.getStyle(getContext());
        TypedArray a = getContext().obtainStyledAttributes(resId, R.styleable.QualeBexTextView);
        applyTypedArray(a);
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Always false for both directions, so parents checking whether this child can scroll
        // treat it as unscrollable.
        return false;
    }
}
