/*
 * Shows a text block in a list row, with an optional shadow view over it. bind sets the item's
 * text through the LinkRedirectCtrl and applies the item's line spacing multiplier, or the
 * layout's own when the item holds -1. It shows the shadow only when the caller passes
 * partialEncrypted. EncryptedTextItem holds text that append can extend before binding, plus the
 * spacing value, and writes both to a Parcel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.LinkTextView;

public class EncryptedTextHolder extends ItemHolder {
    public static int ENCRYPT_TEXT_TYPE = newType();
    public final LinkTextView textView;
    public final View shadowView;
    public final float defaultLineSpacing;

    public EncryptedTextHolder(ViewGroup parent) {
        super(parent, R.layout.item_encrypted_text);

        textView = itemView.findViewById(R.id.content_text);
        shadowView = itemView.findViewById(R.id.content_text_shadow);
        // The multiplier the inflated layout had, used for items whose lineSpacing is -1.
        defaultLineSpacing = textView.getLineSpacingMultiplier();
    }

    public void bind(EncryptedTextItem item, LinkRedirectCtrl redirectCtrl, boolean partialEncrypted) {
        if (item == null) return;

        textView.setText(item.text, redirectCtrl);
        // An item built with text only has -1 and gets defaultLineSpacing; one built with 1.5f
        // gets 1.5. The extra spacing stays as the view already has it.
        textView.setLineSpacing(textView.getLineSpacingExtra(), item.lineSpacing == -1 ? defaultLineSpacing : item.lineSpacing);
        shadowView.setVisibility(partialEncrypted ? View.VISIBLE : View.GONE);
    }

    public static class EncryptedTextItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<EncryptedTextItem> CREATOR = new Creator<EncryptedTextItem>() {
            @Override
            public EncryptedTextItem createFromParcel(Parcel in) {
                return new EncryptedTextItem(in);
            }

            @Override
            public EncryptedTextItem[] newArray(int size) {
                return new EncryptedTextItem[size];
            }
        };

        public CharSequence text;
        public final float lineSpacing;

        public EncryptedTextItem(CharSequence text) {
            // -1 is the marker that makes bind fall back to the layout's multiplier.
            this(text, -1);
        }

        public EncryptedTextItem(CharSequence text, float lineSpacing) {
            super();
            this.text = text;
            this.lineSpacing = lineSpacing;
        }

        public EncryptedTextItem(Parcel in) {
            super();
            // Reads the text, then the spacing, in the order writeToParcel writes them.
            this.text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            lineSpacing = in.readFloat();
        }

        /**
         * TextUtils.concat keeps spans such as links, so "ab" followed by append("cd") gives
         * "abcd" with both parts' styling. When the text is still null, the argument becomes the
         * text.
         */
        public void append(CharSequence text) {
            if (this.text != null) this.text = TextUtils.concat(this.text, text);
            else this.text = text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            TextUtils.writeToParcel(text, dest, flags);
            dest.writeFloat(lineSpacing);
        }
    }
}
