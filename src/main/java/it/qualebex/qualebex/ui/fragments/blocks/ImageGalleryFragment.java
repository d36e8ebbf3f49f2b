/*
 * Shows a gallery block: a title, an image count and a toolbar title, then up to four image slots
 * laid out by a rule based on imageIds.length % images.size(). The field images keeps only the
 * news items that have an image, and its size picks the layout. The images themselves are read
 * straight from the news items by index. Each filled slot gets a click listener carrying that
 * index. An optional action button opens the block profile. rootView is cached during bind for use
 * by hideView.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import app.clicklisteners.BlockProfileClickListener;
import app.ui.listeners2.GalleryImageClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;

public class ImageGalleryFragment extends BlockFragment {

    public final static int DEFAULT_POSITION = 0;

    /**
     * Set at the start of bind; hideView reads it, so hideView only works after bind has run.
     */
    public View rootView;

    /**
     * Slot views in display order; an index into this array is the slot number.
     */
    public int[] imageIds = new int[]{
            R.id.image_one,
            R.id.image_two,
            R.id.image_three,
            R.id.image_four
    };

    /**
     * Holds only the non-null images; its size drives the slot layout below.
     */
    public ArrayList<ContentImage> images;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_gallery_images;
    }

    @Override
    public void bind(Block data) throws JSONException {

            final int IMAGE_ONE = 0;
            final int IMAGE_TWO = 1;

            rootView = getView();

            BlockItemNews news = data.getNewsItems().isEmpty() ? null : data.getNewsItems().get(DEFAULT_POSITION);

            QualeBexTextView galleryBlockTitle;
            galleryBlockTitle = rootView.findViewById(R.id.gallery_block_title);
            // getString throws JSONException if the block data has no "title".
            galleryBlockTitle.setText(data.getData().getString("title"));

            // The count uses every news item, including those without an image, for example "5 "
            // plus the images string.
            String numberImages = data.getNewsItems().size() + " " + getString(R.string.images);
            QualeBexTextView galleryBlockImagesCount = rootView.findViewById(R.id.gallery_block_images_count);
            galleryBlockImagesCount.setText(numberImages);

        toolbar.setTitle(data.getTitle());
        toolbar.setTitleColor(R.color.light_white);

        ArrayList<BlockItemNews> tmp = data.getNewsItems();
        ArrayList<ContentImage> tmpArrayList = new ArrayList<>();
        for (BlockItemNews nw : tmp) {
            if (nw.getImage() != null)
                tmpArrayList.add(nw.getImage());
        }
        images = tmpArrayList;

        try {

                // Integer remainder stored as a float: 1, 2 or 4 images give 0, 3 images give 1,
                // and 5 or more give 4. Zero images divide by zero and throw ArithmeticException,
                // which is caught below.
                float ratio = imageIds.length % images.size();

                // First image
                ImageLoader.load(data.getNewsItems().get(IMAGE_ONE).getImage(), (ImageView) rootView.findViewById(imageIds[IMAGE_ONE]));
                setImageClickListener(rootView.findViewById(imageIds[IMAGE_ONE]), IMAGE_ONE);

                // Second image
                if (ratio >= 1 && ratio < 1.5f) {
                    // Reached only when ratio is exactly 1, meaning three images.
                    hideView(R.id.image_two_container);
                    ImageLoader.load(data.getNewsItems().get(IMAGE_TWO).getImage(), (ImageView) rootView.findViewById(imageIds[IMAGE_TWO]));
                    setImageClickListener(rootView.findViewById(imageIds[IMAGE_TWO]), IMAGE_TWO);
                }

                // Third and fourth images
                if (ratio == 0 && imageIds.length > images.size()) {
                    // With two images (ratio 0, 4 > 2) the second and fourth containers are hidden
                    // and item 1 goes into the third slot. With a single news item, get(1) throws
                    // and only the first slot stays filled.
                    hideView(R.id.image_two_container);
                    hideView(R.id.image_four_container);

                    ImageLoader.load(data.getNewsItems().get(IMAGE_TWO).getImage(), (ImageView) rootView.findViewById(imageIds[2]));
                    setImageClickListener(rootView.findViewById(imageIds[2]), IMAGE_TWO);
                } else if (ratio == 1) {

                    // Third image
                    ImageLoader.load(data.getNewsItems().get(IMAGE_TWO).getImage(), (ImageView) rootView.findViewById(imageIds[2]));
                    setImageClickListener(rootView.findViewById(imageIds[2]), IMAGE_TWO);

                    // Fourth image
                    ImageLoader.load(data.getNewsItems().get(2).getImage(), (ImageView) rootView.findViewById(imageIds[3]));
                    setImageClickListener(rootView.findViewById(imageIds[3]), 2);
                } else { //In case there are 4 images....

                    // Four images (ratio 0 but not fewer than four slots) or five or more (ratio
                    // 4): items 1 to 3 fill slots two to four.
                    for (int i = IMAGE_TWO; i < imageIds.length; i++) {
                        ImageLoader.load(data.getNewsItems().get(i).getImage(), (ImageView) rootView.findViewById(imageIds[i]));
                        setImageClickListener(rootView.findViewById(imageIds[i]), i);
                    }
                }
            }catch (IndexOutOfBoundsException | ArithmeticException e){
                // Views loaded before the exception keep their images; the rest of bind still
                // runs.
                Log.e("GalleryException", e.getMessage());
            }


        //click listener on images button
        if (data.getAction() != null) {
            // The button is shown only when the block has an action, and its label is the action
            // title.
            rootView.findViewById(R.id.gallery_block_images_button).setVisibility(View.VISIBLE);

            QualeBexTextView galleryBlockImagesButton = rootView.findViewById(R.id.gallery_block_images_button);
            galleryBlockImagesButton.setText(data.getAction().getTitle());

            rootView.findViewById(R.id.gallery_block_images_button).setOnClickListener(new BlockProfileClickListener(this, data, 2));
        }
    }

    public final void hideView(@IdRes int viewId) {
        rootView.findViewById(viewId).setVisibility(View.GONE);
    }

    public final void setImageClickListener(View view, int index) {
         // The index is the news item position whose image was loaded into this view.
         view.setOnClickListener(new GalleryImageClickListener(this, index));
    }
}
