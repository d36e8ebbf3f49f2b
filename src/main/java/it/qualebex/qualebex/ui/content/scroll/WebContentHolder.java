/*
 * Shows HTML content through a WebContentController that is made once per holder on its view. Bind
 * passes the item's HTML and integer type to the controller's load. WebContentItem copies both
 * values from a WebContent model and travels through a Parcel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.ui.content.WebContentController;

public class WebContentHolder extends ItemHolder {
  public final WebContentController controller;

  public static int WEB_CONTENT_TYPE = newType();

  /**
   * @param parent Parent view
   */
  public WebContentHolder(ViewGroup parent) {
    super(parent, R.layout.item_content_web);
    // Built once with the inflated view, so every bind reuses the same controller instead of
    // making a new one.
    controller = new WebContentController(itemView);
  }

  /**
   * binds data on layout
   *
   * @param webContentItem the content model to show
   */
  public void bind(final WebContentItem webContentItem) {
    controller.load(webContentItem.html, webContentItem.type);
  }

  //////////////////////// INNER CLASS //////////////////////////

  public static class WebContentItem extends ScrollPresenter.ScrollItem implements Parcelable {
    public final int type;
    public final String html;

    public WebContentItem(WebContent webContent) {
      html = webContent.getHtml();
      type = webContent.getType();
    }

    ////////////////////////////// PARCELABLE ///////////////////////////////////

    public WebContentItem(Parcel in) {
      // Reads the HTML and then the type, the order writeToParcel writes them; changing the order
      // on only one side would mix up the two fields.
      html = in.readString();
      type = in.readInt();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(html);
      dest.writeInt(type);
    }

    public static final Creator<WebContentItem> CREATOR = new Creator<WebContentItem>() {
      @Override
      public WebContentItem createFromParcel(Parcel in) {
        return new WebContentItem(in);
      }

      @Override
      public WebContentItem[] newArray(int size) {
        return new WebContentItem[size];
      }
    };
  }
}
