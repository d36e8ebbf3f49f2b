/*
 * Runs once the view has been measured. It crops the text to the measured width and height with
 * cropText, shows the result, and tells the optional listener whether anything was cut, passing
 * the shown text.
 */
package viewhelpers;

import android.text.TextUtils;

import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * QualeBexTextView.setCroppedText: misurata la vista, taglia il testo all'altezza disponibile e avvisa il listener.
 */
public final class CroppedTextMeasureCallback implements MeasureView.OnMeasureListener {

    public final QualeBexTextView textView;
    public final CharSequence text;
    public final QualeBexTextView.OnCroppedListener listener;

    public CroppedTextMeasureCallback(QualeBexTextView textView, CharSequence text, QualeBexTextView.OnCroppedListener listener) {
        this.textView = textView;
        this.text = text;
        this.listener = listener;
    }

    @Override
    public void onMeasure(int width, int height) {
        CharSequence cropped = textView.cropText(text, width, height);
        textView.setText(cropped);
        if (listener != null) {
            // TextUtils.equals compares characters, so a crop that returns equal text as a new
            // object still reports false (nothing cut).
            listener.onCrop(!TextUtils.equals(cropped, text), cropped);
        }
    }
}
