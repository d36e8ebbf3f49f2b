/*
 * Shows text collapsed to one line behind a plus or minus icon and animates the view's height when
 * tapped. Text set through setText with a controller has its URL spans swapped for
 * DetailTextLinkSpan. It then gets an icon prefix that is built once and cached in expandText.
 * onLayout restores the plain text when it fits on one line, and otherwise reapplies the prefix
 * while no animation runs. onClick computes start and end heights and runs a shared ValueAnimator
 * whose listeners are helper classes. The reversed flag, which flips on taps made during an
 * animation, decides whether the prefixed text is cut to its first line.
 */
package it.qualebex.qualebex.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import viewhelpers.DetailTextAnimatorListener;
import viewhelpers.DetailTextAnimatorUpdateListener;
import viewhelpers.DetailTextLinkSpan;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.fontstyles.ParagraphStyle;
import it.qualebex.qualebex.ui.utils.span.CharacterImageSpan;

public class QualeBexDetailTextView extends AppCompatTextView implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;

    public interface QualeBexDetailTextListener {
        void onDetailExpanded(boolean expanded);
    }

    public QualeBexDetailTextListener expandListener;
    public ValueAnimator animator;
    /**
     * Holds the text last passed through the overriding two-argument setText. Calls to
     * super.setText with an explicit buffer type bypass that override, so prefixed or cut text
     * never replaces this value.
     */
    public CharSequence fullText;
    public String fontPath;
    /**
     * Holds "@", two spaces and then the text. It is built once and reused until setText with a
     * controller clears it, and the icon span covers the "@" character.
     */
    public SpannableStringBuilder expandText;
    /**
     * Flipped on every tap while the animator runs. When it is true, setExpandText shows only the
     * first laid-out line.
     */
    public boolean reversed;

    public QualeBexDetailTextView(Context context) {
        super(context);
    }

    public String getFont() {
        return fontPath;
    }

    public QualeBexDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public QualeBexDetailTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    public final void init(AttributeSet attrs) {
        // Index 0 of the styleable holds the font asset path. A missing value leaves the current
        // typeface in place.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.QualeBexDetailTextView);
        String fontpath = a.getString(0);
        setFont(fontpath);
        setOnClickListener(this);
        a.recycle();

        // The -1 to -1 range is a placeholder; onClick sets the real heights before each start.
        // Each run lasts 450 ms.
        animator = ValueAnimator.ofInt(-1, -1).setDuration(450);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new DetailTextAnimatorUpdateListener(this));
        animator.addListener(new DetailTextAnimatorListener(this));
        // The view starts collapsed, because isCollapsed treats any max-lines value other than
        // Integer.MAX_VALUE as collapsed.
        setMaxLines(1);
    }

    public void setFont(@Nullable String font) {
        //if doesn't exist any font continue to use the original defined.
        if (font == null) return;
        this.fontPath = font;
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), font);
        setTypeface(typeface);
    }

    //set typography styles
    public void setTypographyStyle(ParagraphStyle paragraphStyle) {
        int style = paragraphStyle.getStyle(getContext());
        TypedArray a = getContext().obtainStyledAttributes(style, R.styleable.QualeBexDetailTextView);
        String fontpath = a.getString(0);
        setFont(fontpath);
        a.recycle();
    }

    public void setOnExpandListener(QualeBexDetailTextListener listener) {
        this.expandListener = listener;
    }

    //replaces every URLSpan with a span that redirects through the controller
    public void setText(CharSequence text, LinkRedirectCtrl controller) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (URLSpan span : builder.getSpans(0, text.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.setSpan(new DetailTextLinkSpan(this, controller, span), start, end, flags);
            builder.removeSpan(span);
        }
        // Clearing the cache makes setExpandText rebuild the prefix from the new text. Without
        // this, the old text would be kept and only its icon refreshed.
        expandText = null;
        setExpandText(builder);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.fullText = text;
        super.setText(text, type);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    /**
     * When the layout has at most one line, fullText is restored, which drops the icon prefix.
     * Otherwise the prefix and the current icon are reapplied, but not while the animator is
     * running.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //evitare controllare layout quando si fa reverse
        if (getLineCount() <= 1)
            super.setText(fullText);
        else if (!animator.isRunning()) setExpandText(getText());
    }

    //setta i simboli in + o in -
    private void setExpandText(CharSequence completeText) {
        // The argument is used only when no prefix is cached; later calls ignore it. Each call
        // places a fresh icon span over index 0: plus while collapsed, minus while expanded.
        if (expandText == null) {
            expandText = new SpannableStringBuilder();
            expandText.append("@");
            expandText.append("  ");
            expandText.append(completeText);
        }
        expandText.setSpan(new CharacterImageSpan(ContextCompat.getDrawable(getContext(), isCollapsed() ? R.drawable.plus_square : R.drawable.minus_square)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With reversed set, the prefixed text is cut at the end of the current layout's first
        // line; otherwise it is shown whole.
        if (reversed) setTextNoCaching(expandText);
        else setCompleteText(expandText);
    }

    public void setCompleteText(CharSequence text) {
        // Calls the superclass overload directly, so fullText keeps the text without the prefix.
        super.setText(text, BufferType.NORMAL);
    }

    public void setTextNoCaching(CharSequence text) {
        super.setText(text.subSequence(0, getLayout().getLineEnd(0)), BufferType.NORMAL);
    }

    public final boolean isCollapsed() {
        return Integer.MAX_VALUE != this.getMaxLines();
    }

    private int getPaddingHeight() {
        // Sums the top and bottom compound padding, which includes the space for compound
        // drawables as well as the view padding.
        return getCompoundPaddingBottom() + getCompoundPaddingTop();
    }

    @Override
    public void onClick(View v) {
        // A tap during an animation plays it backwards from its current value instead of starting
        // a new one.
        if (animator.isRunning()) {
            reversed = !reversed;
            animator.reverse();
            return;
        }

        int start, end;

        if (isCollapsed()) {
            // The listener gets false in this branch and true in the other, that is, whether the
            // view was expanded before this tap. It is called before the animation starts.
            if (expandListener != null)
                expandListener.onDetailExpanded(false);
            start = getHeight();
            // Expanding targets the full layout height plus paddings. With 8 px top and bottom
            // padding and a 120 px layout, end is 136.
            end = getLayout().getHeight() + getPaddingHeight();
        } else {
            if (expandListener != null)
                expandListener.onDetailExpanded(true);
            start = getHeight();
            end = getPaddingHeight() + getLayout().getLineBottom(0) + getLayout().getBottomPadding();
        }

        // Replaces the placeholder range, so the animation runs from the current height to the
        // target height.
        animator.setIntValues(start, end);
        animatorStart();
    }

    public void animatorStart() {
        animator.start();
    }

}
