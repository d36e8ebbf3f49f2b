/*
 * Fills the opinion block with one or two blog items and sets a toolbar action that opens a fixed
 * blog channel titled Opinioni. For each item it sets the title, abstract and author from the
 * item's JSON, loads a masked author image, shows the date as relative time and binds the blog
 * click listener. The second item and its divider appear only when the block has exactly two
 * items. A missing author or image field throws a JSONException out of bind, which the base class
 * logs.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import org.json.JSONException;

public class BlogFragment extends BlockFragment {

    public BlogFragment() {

    }

    @Override
    public void bind(Block data) throws JSONException {
        toolbar.setTitle(data.getTitle(), CNToolbar.GRAVITY_LEFT);

        // The channel is built from fixed URLs, with its content list filtered by model Blog,
        // rather than taken from the block.
        Channel blogChannel = new Channel("https://www.news-portal.example/~shared/do/api/mobile-app/", Channel.ChannelTypes.NORMAL_CHANNEL, getContext());
        blogChannel.setChannelType(Channel.ChannelTypes.NORMAL_CHANNEL);
        blogChannel.setContentUrl(new ApiURL("https://www.news-portal.example/~shared/do/api/mobile-app//item/list/", new ApiURL.Parameter("model", "Blog")));
        blogChannel.setName("blog");
        blogChannel.setTitle("Opinioni");

        // Set without title text, and before the view check, so the action exists even when there
        // is no view.
        setAction(blogChannel, false);
        if (this.getView() == null)
            return;


        View firstItem = getView().findViewById(R.id.first_item_opinion);
        View secondItem = getView().findViewById(R.id.second_item_opinion);
        View divider = getView().findViewById(R.id.second_item_divider);
        // At least one item is required here, and only items 0 and 1 are ever read.
        BlockItemNews firstNews = data.getNewsItems().get(0);

        ((QualeBexTextView) firstItem.findViewById(R.id.blog_article_title)).setText(firstNews.getTitle());
        ((QualeBexTextView) firstItem.findViewById(R.id.blog_article_abstract)).setText(firstNews.getDescription());
        ((QualeBexTextView) firstItem.findViewById(R.id.blog_author_name)).setText(firstNews.getData().getString("author"));
        ContentImage contentImage = new ContentImage(firstNews.getData().getString("image"));
        ImageLoader.loadUrlWithFilterMask(contentImage.getMedia(), R.drawable.placeholder_mask_80, R.drawable.com_facebook_profile_picture_blank_square, (ImageViewWithMask) firstItem.findViewById(R.id.blog_author_image));

        try {
            // The date is shown relative to now, for example "3 hours ago" for a date three hours
            // back, with typographic apostrophes turned into plain ones. A failure here is only
            // logged and leaves the info field unset.
            String blogInfo = DateUtils.getRelativeTimeSpanString(firstNews.getDate().getTime()).toString().replaceAll("’", "'");
            ((QualeBexTextView) firstItem.findViewById(R.id.blog_article_info)).setText(blogInfo);
        }
        catch (Exception e) {
            Log.e(this.getClass().getName(), e.getMessage());
        }

        bindBlogClick(firstItem, firstNews);

        // Exactly two items shows the second slot; one item, or three or more, hides it and its
        // divider.
        if (data.getNewsItems().size() == 2) {
            divider.setVisibility(View.VISIBLE);
            secondItem.setVisibility(View.VISIBLE);
            BlockItemNews secondNews = data.getNewsItems().get(1);
            ((QualeBexTextView) secondItem.findViewById(R.id.blog_article_title)).setText(secondNews.getTitle());
            ((QualeBexTextView) secondItem.findViewById(R.id.blog_article_abstract)).setText(secondNews.getDescription());
            ((QualeBexTextView) secondItem.findViewById(R.id.blog_author_name)).setText(secondNews.getData().getString("author"));
            contentImage = new ContentImage(secondNews.getData().getString("image"));
            ImageLoader.loadUrlWithFilterMask(contentImage.getMedia(), R.drawable.placeholder_mask_80, R.drawable.com_facebook_profile_picture_blank_square, (ImageViewWithMask) secondItem.findViewById(R.id.blog_author_image));

            try {
                String blogInfo = DateUtils.getRelativeTimeSpanString(secondNews.getDate().getTime()).toString().replaceAll("’", "'");
                ((QualeBexTextView) secondItem.findViewById(R.id.blog_article_info)).setText(blogInfo);
            }
            catch (Exception e) {
                Log.e(this.getClass().getName(), e.getMessage());
            }

            bindBlogClick(secondItem, secondNews);
        }
        else {
            secondItem.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_opinion;
    }
}
