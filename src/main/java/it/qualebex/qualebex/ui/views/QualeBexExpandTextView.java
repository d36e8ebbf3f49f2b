/*
 * Shows text cut to a set number of lines with a coloured ellipsis, and animates to full height
 * and back on tap. init reads the line count, ellipsis suffix and font from attributes and
 * configures a shared ValueAnimator whose listeners are helper classes. onLayout compares the
 * shown text with fullText to decide whether the view is clickable. While the view is collapsed
 * and idle, onLayout calls applyEllipsis, which writes the ellipsis over the end of the last
 * visible line and truncates the text there. onClick computes start and end heights, or reverses a
 * running animation.
 */
package it.qualebex.qualebex.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import viewhelpers.ExpandTextAnimatorListener;
import viewhelpers.ExpandTextAnimatorUpdateListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fontstyles.ParagraphStyle;

public class QualeBexExpandTextView extends AppCompatTextView implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public ValueAnimator animator;
    public CharSequence fullText;
    /**
     * Number of visible lines while collapsed, read from attribute index 1 with a default of 4.
     */
    public int collapsedLines = 4;
    public String ellipsis = "...";
    public boolean reversed;
    public String fontPath;

    public final void init(AttributeSet attrs) {
        //grab attrs
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.QualeBexExpandTextView);
        collapsedLines = a.getInt(1, 4);
        String customEllipsis = a.getString(2);
        if (customEllipsis != null) customEllipsis += " ";
        else customEllipsis = " ";
        // The ellipsis becomes "..." plus the custom text plus a space. For example, "more" gives
        // "...more ", and no attribute gives "... ".
        ellipsis += customEllipsis;
        String fontpath = a.getString(0);
        setFont(fontpath);
        a.recycle();

        animator = ValueAnimator.ofInt(-1, -1).setDuration(450);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ExpandTextAnimatorUpdateListener(this));
        animator.addListener(new ExpandTextAnimatorListener(this));
        // The view starts collapsed, because isCollapsed treats any value other than
        // Integer.MAX_VALUE as collapsed.
        setMaxLines(collapsedLines);
    }

    public QualeBexExpandTextView(Context context) {
        super(context);
    }

    public QualeBexExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public QualeBexExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.fullText = text;
        super.setText(text, type);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int currentLineCount = getLineCount();
        // This is true after applyEllipsis has truncated the text. setTextNoCaching bypasses the
        // override, so fullText still holds the whole text.
        boolean shortened = !TextUtils.equals(getText(), fullText);

        // Text that needs fewer lines, or exactly that many lines without truncation, is restored
        // in full and cannot be tapped. For example, with 4 collapsed lines, text of 3 lines or 4
        // untruncated lines never expands.
        if (currentLineCount < collapsedLines || (currentLineCount == collapsedLines && !shortened)) {
            super.setText(fullText);
            setClickable(false);
        } else {
            setClickable(true);
            // The ellipsis is applied only when the view is idle and collapsed and the layout has
            // more lines than are shown.
            if (!animator.isRunning() && isCollapsed() && currentLineCount > collapsedLines) applyEllipsis();
        }
    }

    public final void applyEllipsis() {
        // Index just past the last visible line. The same line's character count is computed next
        // from its start and end.
        int lastChar = getLayout().getLineEnd(collapsedLines - 1);
        CharSequence sequence = getText();
        int size = getLayout().getLineEnd(collapsedLines - 1) - getLayout().getLineStart(collapsedLines - 1);
        // Skips the ellipsis when the last visible line is more than four characters shorter than
        // the ellipsis.
        if ((size + 4) < ellipsis.length()) return;
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        // Replacing ellipsis.length() characters with the ellipsis keeps the length, so lastChar
        // still marks the end. For example, with "... " and lastChar 212, characters 208 to 212
        // become the coloured ellipsis.
        builder.replace(lastChar - ellipsis.length(), lastChar, ellipsis);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.light_blue)), lastChar - ellipsis.length(), lastChar, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTextNoCaching(builder);
    }

    public void setTextNoCaching(CharSequence text) {
        // The cut uses the layout as it stood before this text, whose visible end is still
        // lastChar. Using the superclass overload leaves fullText intact.
        super.setText(text.subSequence(0, getLayout().getLineEnd(collapsedLines - 1)), BufferType.NORMAL);
    }

    //setta custom font
    public void setFont(@Nullable String font) {
        //se non esiste nessun font devo continuare a mettere quello originario.
        if (font == null) return;
        this.fontPath = font;
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), font);
        setTypeface(typeface);
    }

    //set typography style
    public void setTypographyStyle(ParagraphStyle paragraphStyle) {
        int style = paragraphStyle.getStyle(getContext());
        TypedArray a = getContext().obtainStyledAttributes(style, R.styleable.QualeBexExpandTextView);
        String fontpath = a.getString(0);
        setFont(fontpath);
        a.recycle();
    }

    public String getFont() {
        return fontPath;
    }

    public final boolean isCollapsed() {
        return Integer.MAX_VALUE != this.getMaxLines();
    }

    private int getPaddingHeight() {
        return getCompoundPaddingBottom() + getCompoundPaddingTop();
    }

    @Override
    public void onClick(View v) {
        // A tap during an animation plays it backwards from its current value and flips reversed.
        if (animator.isRunning()) {
            reversed = !reversed;
            animator.reverse();
            return;
        }

        int start;
        int end;
        if (isCollapsed()) {
            start = getHeight();
            // Expanding targets the full layout height plus the top and bottom compound padding.
            end = getLayout().getHeight() + getPaddingHeight();
        } else {
            start = getHeight();
            end = getPaddingHeight() + getLayout().getLineBottom(collapsedLines - 1) + getLayout().getBottomPadding();
        }

        animator.setIntValues(start, end);
        animator.start();
    }

}
