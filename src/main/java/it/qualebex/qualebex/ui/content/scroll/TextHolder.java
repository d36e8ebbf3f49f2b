/*
 * Shows a block of possibly styled text in a LinkTextView, with line spacing set per item.
 * TextItem keeps the text and a spacing multiplier, where -1 means the multiplier the layout had
 * when the holder was created. Bind gives the text and a LinkRedirectCtrl to the view, then
 * applies the spacing. Items can grow through append and travel through a Parcel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.views.LinkTextView;

public class TextHolder extends ItemHolder {

  public final float defaultLineSpacing;
  public final LinkTextView textView;

  public static int TEXT_TYPE = newType();

  /**
   * @param parent parent view
   */
  public TextHolder(final ViewGroup parent) {
    super(parent, R.layout.item_content_text);
    textView = itemView.findViewById(R.id.content_text);
    // Captured before any bind changes it. A recycled holder that showed a custom multiplier can
    // then go back to the layout's own value for items with -1.
    defaultLineSpacing = textView.getLineSpacingMultiplier();
  }

  /**
   * binds data on layout
   *
   * @param textItem the text for the view
   */
  public void bind(final TextItem textItem, final LinkRedirectCtrl controller) {
    if (textItem == null) return;

    textView.setText(textItem.text, controller);
    // Keeps the current extra spacing and swaps only the multiplier. An item with 1.5 uses 1.5,
    // while an item with -1 uses the captured default.
    textView.setLineSpacing(textView.getLineSpacingExtra(), textItem.lineSpacing == -1 ? defaultLineSpacing : textItem.lineSpacing);
  }

  //////////////////////// INNER CLASS //////////////////////////

  public static class TextItem extends ScrollPresenter.ScrollItem implements Parcelable {
    public CharSequence text;
    public final float lineSpacing;

    /**
     * @param text             text/spanned/html to show
     */
    public TextItem(final CharSequence text) {
      this(text, -1);
    }

    /**
     * @param text       text/spanned/html to show
     * @param lineSpacing lineSpacing
     */
    public TextItem(final CharSequence text, float lineSpacing) {
      this.text = text;
      this.lineSpacing = lineSpacing;
    }

    public void append(final CharSequence text) {
      // TextUtils.concat keeps the spans of both parts; if no text is set yet, the new text is
      // used as it is.
      this.text = this.text != null ? TextUtils.concat(this.text, text) : text;
    }

    ///////////////////////////// PARCELABLE ////////////////////////////

    public TextItem(Parcel in) {
      // Reads in the order writeToParcel writes: the text first, then the spacing float.
      text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
      lineSpacing = in.readFloat();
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

    public static final Creator<TextItem> CREATOR = new Creator<TextItem>() {
      @Override
      public TextItem createFromParcel(Parcel in) {
        return new TextItem(in);
      }

      @Override
      public TextItem[] newArray(int size) {
        return new TextItem[size];
      }
    };
  }
}
