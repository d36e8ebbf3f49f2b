/*
 * Fits text into a height limit. cropText lays the text out with the view's paint, width and
 * spacing, cuts it before the first line that passes the limit, and marks the cut with three dots.
 * The setCropped methods clear the current text and hand the new text to a measurement callback
 * through MeasureView.
 */
package it.qualebex.qualebex.ui.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import callbacks.ProfileResultCallback;

import viewhelpers.CroppedTextMeasureCallback;

import it.qualebex.qualebex.ui.fontstyles.StyledTextView;
import it.qualebex.qualebex.ui.utils.MeasureView;

/**
 * This class is used to crop the text in order to obtain the height set as max-height to crop text.
 */
public class QualeBexTextView extends StyledTextView {

    public interface OnCroppedListener {
        void onCrop(boolean isCropped, CharSequence text);
    }

    public static final int DEFAULT_VALUE = 0;

    public QualeBexTextView(Context context) {
        super(context);
    }

    public QualeBexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QualeBexTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QualeBexTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setCroppedText(CharSequence text) {
        setCroppedText(text, null);
    }

    public void setCroppedText(CharSequence text, @Nullable OnCroppedListener listener) {
        setText("");
        // The callback receives the text and the listener, which is null when the one-argument
        // overload is used.
        MeasureView.measureIfNeeded(this, new CroppedTextMeasureCallback(this, text, listener));
    }

    public void setCroppedTextAndWrapToContent(CharSequence text) {
        setText("");
        // Unlike setCroppedText, this always goes through MeasureView.measure and passes no
        // listener.
        MeasureView.measure(this, new ProfileResultCallback(this, text, 4));
    }

    //this method allows to truncate the text to a certain height.
    //text: is the text that we want to trunc
    //width: current control width in px
    //maxBottomHeight: height to which you want to truncate
    public final CharSequence cropText(CharSequence text, int width, int maxBottomHeight) {
        // The layout mirrors the view's paint, line spacing and font padding, so its lines match
        // what the view would draw at this width. width is the content width in px.
        StaticLayout layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());

        CharSequence cropped = null;
        int lineCount = layout.getLineCount();
        CharSequence layoutText = layout.getText();

        for (int i = 0; i < lineCount; i++) {
            int lineBottom = layout.getLineBottom(i);
            if (maxBottomHeight < lineBottom) {
                int lineStart = layout.getLineStart(i);
                cropped = layoutText.subSequence(0, lineStart);
                break;
            }
        }

        // If every line fits, the whole text is returned without dots.
        if (cropped == null)
            return layoutText;

        // The last three kept characters are replaced with "...", which keeps the length. A
        // shorter cut, including the empty result when the first line already passes the limit, is
        // returned as it is. TextUtils.concat keeps the spans of the kept part.
        if (cropped.length() >= 3) {
            try {
                cropped = TextUtils.concat(cropped.subSequence(0, cropped.length() - 3), "...");
            } catch (Exception e) {
                /*ignored*/
            }
        }

        return cropped;
    }
}
