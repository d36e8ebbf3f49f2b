/*
 * Fills a reports block: the toolbar takes the block's title, and up to three item rows are bound
 * in the order of the IDs. Each row reads a JSON payload from its item to show an optional user
 * row, an optional zone row for report and event models, and an image taken from the attachments
 * or the item image, together with the title and click handling. The item list is kept in a public
 * field between calls.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.imageview.ShapeableImageView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.listeners2.ImageLoadStateListener;

public class ReportsFragment extends BlockFragment {

    /**
     * Row view IDs in display order; their count caps how many items are shown.
     */
    public final int[] IDS = {R.id.item_reports_1, R.id.item_reports_2, R.id.item_reports_3};
    public ArrayList<BlockItemNews> items;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_reports;
    }

    @Override
    public void bind(Block block) {
        toolbar.setTitle(block.getTitle());

        openFeed();

        // parte dinamica
        items = block.getNewsItems();

        // The loop stops at whichever is smaller, the three rows or the item count, so extra items
        // are ignored.
        for (int i = 0; i < IDS.length && i < items.size(); i++) {
            BlockItemNews blockItemNews = items.get(i);

            // A missing root view or row skips only that item, and the loop carries on with the
            // next one.
            if (getView() == null) continue;
            View view = getView().findViewById(IDS[i]);
            if (view == null) continue;

            View divider = view.findViewById(R.id.divider);
            View userRow = view.findViewById(R.id.user_row);
            View locationRow = view.findViewById(R.id.location_row);
            View imageContainer = view.findViewById(R.id.item_article_image_container);
            QualeBexTextView description = view.findViewById(R.id.item_article_description);
            QualeBexTextView featured = view.findViewById(R.id.featured_text);

            // The featured label is tinted with the primary colour without mutate(), so the tint
            // applies to the drawable state as it is shared.
            DrawableCompat.setTint(featured.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.colorPrimary));

            JSONObject blockItemNewsData = blockItemNews.getData();

            // When the item has no JSON data, the user, location and image parts keep the
            // visibility they had; only the title, divider and click handling are set below.
            if (blockItemNewsData != null) {
                //userRow
                JSONObject jsonUser = blockItemNewsData.optJSONObject("user");
                if (jsonUser != null) {
                    ShapeableImageView userImage = view.findViewById(R.id.item_article_userimage);
                    // Missing "image" or "title" keys fall back to an empty string rather than
                    // null.
                    String userUrl = jsonUser.optString("image", "");
                    ImageLoader.load(userUrl, userImage);

                    TextView userTitle = view.findViewById(R.id.item_article_username);
                    userTitle.setText(jsonUser.optString("title", ""));

                    userRow.setVisibility(View.VISIBLE);
                } else {
                    userRow.setVisibility(View.GONE);
                }

                // location row
                JSONObject jsonLocation = blockItemNewsData.optJSONObject("location");
                // The zone row needs one of the four report or event models and a "zone" key with
                // a non-empty value; any other case hides it.
                if ((blockItemNews.getItemModel().equals(BlockItemNews.ItemModel.REPORTS) || blockItemNews.getItemModel().equals(BlockItemNews.ItemModel.COMMUNITY_REPORTS) || blockItemNews.getItemModel().equals(BlockItemNews.ItemModel.EVENT) || blockItemNews.getItemModel().equals(BlockItemNews.ItemModel.COMMUNITY_EVENT))
                        && jsonLocation != null && jsonLocation.has("zone") && !jsonLocation.optString("zone").isEmpty()) {
                    TextView locationTitle = view.findViewById(R.id.item_article_location);
                    locationTitle.setText(jsonLocation.optString("zone"));
                    locationRow.setVisibility(View.VISIBLE);
                } else {
                    locationRow.setVisibility(View.GONE);
                }

                // image
                JSONArray attachmentsArray = blockItemNewsData.optJSONArray("attachments");
                ArrayList<NewContentMediaAdapter.NewMedia> media = new ArrayList<>();
                // Add all attachments
                if (attachmentsArray != null) {
                    for (int j = 0; j < attachmentsArray.length(); j++) {
                        String path = attachmentsArray.optString(j);
                        if (path != null) {
                            media.add(new NewContentMediaAdapter.NewMedia(path, 0));
                        }
                    }
                }
                // Add image as the last attachment
                String imageAttachment = blockItemNews.getImage() != null ? blockItemNews.getImage().getFormatFromServer() : "";
                // The item's image is always appended last, as an empty string when the item has
                // none, so the list is never empty and the first attachment, if there is one,
                // wins.
                media.add(new NewContentMediaAdapter.NewMedia(imageAttachment, 0));

                if (media.size() != 0) {
                    // The first entry is wrapped as a ContentImage and loaded in landscape mid
                    // quality; the state listener is given the image container, the description
                    // and the item.
                    ImageLoader.load(new ContentImage(media.get(0).path).getLandscape(ContentImage.Quality.MID), (ImageView) view.findViewById(R.id.item_article_image), new ImageLoadStateListener(imageContainer, description, blockItemNews));
                } else {
                    imageContainer.setVisibility(View.GONE);
                    description.setText(blockItemNews.getDescription());
                    description.setVisibility(View.VISIBLE);
                }
            }

            // title
            QualeBexTextView title = view.findViewById(R.id.item_article_title);
            title.setText(blockItemNews.getTitle());

            // Only a row whose index is the last index of the whole list loses its divider. Two
            // items hide the second row's divider, while five items hide none, because the loop
            // ends at index 2.
            if (i == items.size() - 1) {
                divider.setVisibility(View.GONE);
            }

            bindClick(view, blockItemNews);
        }
    }
}
