/*
 * Shows a row of tags for a content item. TagsItem builds a filtered copy of the feed models it is
 * given. Bind hands that copy, the holder's view and a FeedCtrl to a TagsViewController supplied
 * from outside. Because the controller is passed in rather than made here, bind detaches it from
 * any earlier layout before binding it again. The item travels through a Parcel as a typed list of
 * FeedModel.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;

import java.util.ArrayList;
import java.util.List;

public class TagsHolder extends ItemHolder {

  public static int TAGS_TYPE = newType();

  public final TagsViewController tagsController;
  public final FeedCtrl feedController;

  /**
   * @param controller TagsView controller
   * @param parent     parent view
   */
  public TagsHolder(final TagsViewController controller, final FeedCtrl feedCtrl, final ViewGroup parent) {
    super(parent, R.layout.view_tags);
    tagsController = controller;
    feedController = feedCtrl;
  }

  /**
   * binds data on layout
   *
   * @param tagsItem the tags
   */
  public void bind(TagsItem tagsItem) {
    // Unbinding first means a recycled holder does not leave the controller tied to the layout
    // from an earlier bind.
    tagsController.unbindToLayout();
    tagsController.bindToLayout(itemView, feedController, tagsItem.models);
  }

  //////////////////////// INNER CLASS //////////////////////////

  public static class TagsItem extends ScrollPresenter.ScrollItem implements Parcelable {
    public final List<FeedModel> models;

    /**
     * @param feedModels list of feed models
     */
    public TagsItem(final List<FeedModel> feedModels) {
      models = new ArrayList<>();
      // Drops every model whose type name is attribute-street, ignoring case. For example, a list
      // of three models with one ATTRIBUTE-STREET entry keeps two.
      for (FeedModel item : feedModels)
        if (!item.getTypeName().equalsIgnoreCase("attribute-street"))
          models.add(item);
    }

    ///////////////////////////// PARCELABLE ////////////////////////////////

    public TagsItem(Parcel in) {
      // Reads back the list that was already filtered before it was written, so no filtering
      // happens here.
      models = in.createTypedArrayList(FeedModel.CREATOR);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeTypedList(models);
    }

    public static final Creator<TagsItem> CREATOR = new Creator<TagsItem>() {
      @Override
      public TagsItem createFromParcel(Parcel in) {
        return new TagsItem(in);
      }

      @Override
      public TagsItem[] newArray(int size) {
        return new TagsItem[size];
      }
    };
  }
}
