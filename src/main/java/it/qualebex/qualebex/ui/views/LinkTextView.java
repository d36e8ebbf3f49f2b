/*
 * Shows text whose URL links are rerouted through a LinkRedirectCtrl. Each URLSpan is swapped for
 * a LinkTextSpan over the same range and with the same flags. Link movement is then enabled so
 * that touches on the spans are handled as link taps. The view also reports that it cannot scroll
 * in either direction.
 */
package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import viewhelpers.LinkTextSpan;

import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;

public class LinkTextView extends AppCompatTextView {
    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(CharSequence text, final LinkRedirectCtrl controller) {
        LinkTextSpan longLinkSpan;
        Spannable spannable = new SpannableStringBuilder(text);
        // getSpans returns an array snapshot, so removing spans inside the loop does not disturb
        // iteration. Text with no links gives an empty array and is set unchanged.
        Object[] spannableWrapper = spannable.getSpans(0, text.length(), URLSpan.class);

        for (Object anUrl : spannableWrapper) {
            URLSpan span = (URLSpan) anUrl;
            int start = spannable.getSpanStart(anUrl);
            int end = spannable.getSpanEnd(anUrl);
            int flags = spannable.getSpanFlags(anUrl);
            longLinkSpan = new LinkTextSpan(this, controller, span);
            // The new span is added before the old one is removed and reuses its start, end and
            // flags, so the link covers exactly the same characters.
            spannable.setSpan(longLinkSpan, start, end, flags);
            spannable.removeSpan(span);
        }

        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    //set scrolling to false to parent view
    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Horizontal scrolling is reported as impossible too, so parents never defer horizontal
        // gestures to this view.
        return false;
    }

}
