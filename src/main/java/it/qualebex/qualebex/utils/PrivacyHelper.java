/*
 * Turns two phrases inside the sign-up privacy string into tappable links, each opening a web page
 * through a VIEW intent. Both spans open the same address. When no activity can handle the intent,
 * they show the server error toast instead.
 */
package it.qualebex.qualebex.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.R;

public class PrivacyHelper {

    public static void setSignPrivacyLink(TextView textView) {
        String str = textView.getContext().getString(R.string.sign_up_privacy);

        SpannableStringBuilder spanTxt = new SpannableStringBuilder(str);
        // The resource text must contain this exact phrase; its length, 19 characters, sets the
        // span end.
        int index = str.indexOf("Termini di Servizio");
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge stays
        // outside the link.
        spanTxt.setSpan(new ClickableSpan() {
            // Calling only super keeps the default link colour and underline.
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }

            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://portal.example/privacy-applicazioni"));
                    textView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(textView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, index, index + 19, 33);
        // Likewise, this phrase is 25 characters long and must appear verbatim.
        int index2 = str.indexOf("Informativa sulla Privacy");
        spanTxt.setSpan(new ClickableSpan() {
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
            }

            public void onClick(@NonNull View widget) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://portal.example/privacy-applicazioni"));
                    textView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(textView.getContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, index2, index2 + 25, 33);
        textView.setText(spanTxt);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
