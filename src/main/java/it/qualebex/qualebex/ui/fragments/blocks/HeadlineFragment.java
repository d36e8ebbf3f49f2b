/*
 * Fills a headline block from the block's first news item and its JSON data: the domain logo, a
 * zooming image, a title that slides up, and a featured label. The label shows the news category
 * when there is one, with its background tinted by the premium flag. When the data has a
 * "shortcuts" key, two shortcut rows are wired up. The first comes from the first shortcut object,
 * and the second is always a latest-news channel with a pulsing red icon. Without that key the
 * shortcut strip is hidden. Binding ends by attaching the news click to the root view and calling
 * showFeatureDiscover.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.clicklisteners.CategoryChannelClickListener;
import app.clicklisteners.ChannelSelectClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadlineFragment extends BlockFragment {

    public final static int DEFAULT_POSITION = 0;

    @Override
    public int getLayoutResource() {

        return R.layout.fragment_block_headline;
    }

    @Override
    public void bind(Block data) throws JSONException {

        // Only index 0 is used, and an empty news list throws IndexOutOfBoundsException here
        // before any view is touched.
        BlockItemNews news = data.getNewsItems().get(DEFAULT_POSITION);

        JSONObject blockData = data.getData();

        if (getView() != null) {

            ImageLoader.load(APICtrl.getDomainLogo(), (ImageView) getView().findViewById(R.id.headline_logo));

            ImageView imageView = getView().findViewById(R.id.headline_image);

            ImageLoader.load(news.getImage(), imageView);

            AnimUtils.zoom(imageView);

            TextView title = getView().findViewById(R.id.title);

            title.setText(news.getTitle());

            AnimUtils.bottomToTop(title);

            QualeBexTextView featuredText = getView().findViewById(R.id.featured_text);

            // optString with a "" default leaves an empty label instead of throwing when
            // "featured" is absent; a non-null category replaces this text below.
            featuredText.setText(blockData.optString("featured", ""));

            if (news.getCategory() != null) {
                if (news.isPremium()) {
                    // mutate() gives this view its own drawable state, so the tint does not spread
                    // to other views sharing the same background resource.
                    DrawableCompat.setTint(featuredText.getBackground().mutate(), ContextCompat.getColor(getView().getContext(), R.color.dossier_ui_03));
                } else {
                    DrawableCompat.setTint(featuredText.getBackground().mutate(), ContextCompat.getColor(getView().getContext(), R.color.colorPrimary));
                }

                featuredText.setText(news.getCategory());
            }
        }

        // Bind shortcuts

        if (blockData.has("shortcuts")) {

            // getJSONArray throws JSONException if "shortcuts" exists but is not an array; bind
            // passes that to its caller.
            JSONArray shortcuts = blockData.getJSONArray("shortcuts");

            String baseUrl = news.getBaseUrl();

            if (getView() != null) {

                View view = getView().findViewById(R.id.one_argument);

                // An empty shortcuts array hides only the first row; the second row is still bound
                // below.
                if (shortcuts.length() > 0) {

                    // Only the first shortcut object is read; any further entries are ignored.
                    Channel channel = new Channel(baseUrl, shortcuts.getJSONObject(0), false);

                    TextView text = view.findViewById(R.id.text);

                    text.setText(channel.getTitle());

                    view.findViewById(R.id.icon_container).setVisibility(View.VISIBLE);

                    ImageView icon = view.findViewById(R.id.img_icon);

                    // Only latest and events channel types get the events icon; any other type
                    // keeps the icon the layout declares.
                    switch (channel.getChannelType()) {
                        case LATEST_CHANNEL:
                        case EVENTS_CHANNEL:

                            if (getContext() != null) {
                                icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.events));
                            }

                            break;
                    }

                    view.setOnClickListener(new ChannelSelectClickListener(this, channel, 1));
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            baseUrl = news.getBaseUrl();

            if (getView() != null) {

                View view = getView().findViewById(R.id.two_argument);

                // The second row does not depend on the shortcuts content: it is always a latest
                // channel built from the news base URL.
                Channel category = new Channel(baseUrl, Channel.ChannelTypes.LATEST_CHANNEL, getActivity());

                TextView text = view.findViewById(R.id.text);

                text.setText(category.getTitle());

                view.findViewById(R.id.icon_container).setVisibility(View.VISIBLE);

                ImageView icon = view.findViewById(R.id.img_icon);

                if (getContext() != null) {
                    icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oval_stroke_white));
                }

                if (getActivity() != null) {
                    icon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.red_accent));
                }

                // The overlay icon repeats the fade animation endlessly and gets the same red
                // filter as the static icon beneath it.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out_infinite);

                ImageView icon_animated = view.findViewById(R.id.img_icon_animated);

                icon_animated.setVisibility(View.VISIBLE);
                icon_animated.setColorFilter(ContextCompat.getColor(getActivity(), R.color.red_accent));
                icon_animated.startAnimation(animation);

                view.setOnClickListener(new CategoryChannelClickListener(this, category, 1));
            }
        } else {
            if (getView() != null) {
                // With no shortcuts, both strokes and the handle are removed so no empty strip is
                // left in the layout.
                getView().findViewById(R.id.top_stroke).setVisibility(View.GONE);
                getView().findViewById(R.id.linear_handle).setVisibility(View.GONE);
                getView().findViewById(R.id.bottom_stroke).setVisibility(View.GONE);
            }
        }

        bindClick(getView(), news);

        showFeatureDiscover();
    }
}
