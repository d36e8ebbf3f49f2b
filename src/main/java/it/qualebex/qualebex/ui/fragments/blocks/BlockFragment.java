/*
 * Base class for content blocks. It maps a block's type string to a fragment subclass, passes the
 * Block through arguments, and, once the view exists, builds the shared toolbar and calls the
 * subclass's bind. Subclasses supply a layout and bind, and use the helpers here to set the
 * toolbar action, attach item click listeners and attach like controllers. The host activity is
 * reached through instanceof checks against MainActivity, ToolbarActivity and
 * LikesViewCtrl.LikesContainer, so each of those features does nothing under other hosts.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.listeners.ConfirmClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;

import org.json.JSONException;

import app.ui.listeners2.ApiBaseUrlClickListener;
import app.ui.listeners2.BaseUrlClickListener;
import actions.ChannelActionClickListener;

public abstract class BlockFragment extends CoreFragment {

    /**
     * Theme codes for the bottom bar handler; onScrollFinished applies THEME_LIGHT.
     */
    public static final int THEME_DARK = 1;

    public static final int THEME_LIGHT = 2;

    public static final int THEME_TODAY = 3;

    public Block data;

    public CNToolbar toolbar;

    /**
     * The most recently bound like controller, used by onSelect and showFeatureDiscover. Every
     * controller created is also kept in likeViewCtrls so onDestroyView can unbind it.
     */
    public LikeViewCtrl likeViewCtrl;

    public final ArrayList<LikeViewCtrl> likeViewCtrls = new ArrayList<>();

    public LikesViewCtrl likesViewCtrl;

    /**
     * Returns a new fragment without arguments for a known type, or null for anything else. Some
     * types share a class: news-single-light and news-double-native-ad both give
     * NewsSingleFragment. The type must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public static BlockFragment createForType(String type) {
        switch (type) {
            case "custom-html":
                return new CustomWebViewFragment();
            case "video-single":
                return new SingleVideoFragment();
            case "video-triple":
                return new VideoGalleryFragment();
            case "events":
                return new EventsFragment();
            case "photos":
                return new ImageGalleryFragment();
            case "news-double":
                return new NewsDoubleFragment();
            case "headlines":
                return new HeadlineFragment();
            case "news-single-light":
            case "news-double-native-ad":
                return new NewsSingleFragment();
            case "films":
                return new FilmsFragment();
            case "news-single":
                return new NewsSingleCoverFragment();
            case "news-triple":
                return new NewsTripleFragment();
            case "news-five":
                return new LatestNewsFragment();
            case "blog-double":
                return new BlogFragment();
            case "reports":
                return new ReportsFragment();
            case "social-image":
            case "social-video":
                return new SocialFragment();
            case "ADVERT":
                return new AdvertFragment();
        }

        return null;
    }

    public static BlockFragment getInstance(Block data, boolean noToolbar)
    {
        // An unsupported type gives null, which skips setArguments and is returned as is.
        BlockFragment fragment = createForType(data.getType());

        Bundle args = new Bundle();
        // This key is read back in onViewCreated. An AdvertFragment made this way gets no AD_KEY,
        // so it takes its ad from this block in bind.
        args.putParcelable("fragment.headline.data", data);
        args.putBoolean("fragment.no.toolbar", noToolbar);

        if(fragment != null)
            fragment.setArguments(args);

        return fragment;
    }


    /**
     * Tests support by building a fragment of the type and discarding it.
     */
    public static boolean isSupported(Block data) {
        return BlockFragment.createForType(data.getType()) != null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout comes from the subclass and is inflated without attaching it to the
        // container.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    public abstract void bind(Block data) throws JSONException;

    public void onHide()
    {
    }

    public void onShow() {
        if (getContext() instanceof ToolbarActivity) {
            ((ToolbarActivity) getContext()).setToolbarVisibility(true);
        }
    }

    public abstract int getLayoutResource();

    public void onScrollFinished() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getBottomBarHandler().setTheme(THEME_LIGHT);
        }
    }

    public void onSelect(int oldIndex, int newIndex) {
        if(likeViewCtrl != null && newIndex != oldIndex && getActivity() instanceof MainActivity)
            FeatureDiscovery.onBlockPageSelected(oldIndex, likeViewCtrl, (MainActivity)getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fetched before bind so that bindLike, called from subclass binds, has a likes controller
        // to use.
        if (getActivity() instanceof LikesViewCtrl.LikesContainer)
            likesViewCtrl = ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl();

        if(getArguments() != null) {
            data = getArguments().getParcelable("fragment.headline.data");
        }

        // The toolbar must exist before bind, because subclasses set its title and action there.
        toolbar = CNToolbar.build(getActivity(), view);

        // A JSONException from bind is logged and swallowed. Fields bound before the failure stay
        // on screen, and the toolbar steps below still run.
        try {
            bind(data);
        } catch (JSONException ex) {
            Log.e("Block JSONException", ex.getLocalizedMessage());

        }

        // Without a ToolbarActivity host, the padding reserved for its toolbar is removed.
        if(!(getActivity() instanceof ToolbarActivity) && view.findViewById(R.id.toolbar_padding) != null) {
            view.findViewById(R.id.toolbar_padding).setVisibility(View.GONE);
        }

        if(toolbar != null && getArguments() != null && getArguments().getBoolean("fragment.no.toolbar")) {
            // INVISIBLE rather than GONE, so the toolbar keeps its space in the layout.
            toolbar.setVisibility(View.INVISIBLE);
        }
    }

    public CNToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (LikeViewCtrl ctrl : likeViewCtrls)
            ctrl.unbind();
    }

    /**
     * A null channel clears the action text. Otherwise the text is the channel title when title is
     * true, or empty when false, and clicks go to a ChannelActionClickListener for that channel.
     */
    public void setAction(@Nullable Channel action, boolean title) {
        if (toolbar != null) {
            if (action == null)
                toolbar.setActionText(null);
            else
                toolbar.setActionText(title ? action.getTitle() : "").setAction(new ChannelActionClickListener(this, action, 2));
        }
    }

    public void openFeed() {
        if (getContext() instanceof MainActivity && getActivity() != null && toolbar != null)
            toolbar.setActionText("").setAction(new ConfirmClickListener(this, 8));
    }

    public void openChannel(Channel action) {
        if (getContext() instanceof MainActivity && getActivity() != null)
            ((MainActivity) getActivity()).openChannel(action);
    }

    public void bindLike(View advertView, BlockItemNews item, boolean hasLike, boolean hasBookmark) {
        // Returns without binding when the view has no content footer, or when onViewCreated got
        // no likes controller.
        if (advertView.findViewById(R.id.content_footer) == null || likesViewCtrl == null)
            return;

        LikeViewCtrl likeViewCtrl = new LikeViewCtrl(likesViewCtrl, advertView, hasLike, hasBookmark, getActivity());
        likeViewCtrl.bind(item);
        this.likeViewCtrl = likeViewCtrl;
        likeViewCtrls.add(this.likeViewCtrl);
    }

    public void bindClick(View toBeClicked, BlockItemNews clickableItem) {
        // An item counts as video when its model equals "video" in any letter case, or when it
        // carries a video. The listener gets 1 for video and 0 otherwise; for example, model
        // "Video" gives 1.
        boolean isVideo = clickableItem.getModel().equalsIgnoreCase("video") || clickableItem.getVideo() != null;
        toBeClicked.setOnClickListener(new BaseUrlClickListener(clickableItem, isVideo ? 1:0, toBeClicked));
    }

    public void bindBlogClick(View toBeClicked, BlockItemNews clickableItem) {
        // Same video test as bindClick, but uses ApiBaseUrlClickListener, which BlogFragment uses
        // for its items.
        boolean isVideo = clickableItem.getModel().equalsIgnoreCase("video") || clickableItem.getVideo() != null;
        toBeClicked.setOnClickListener(new ApiBaseUrlClickListener(clickableItem, isVideo ? 1:0, toBeClicked));
    }

    public void showFeatureDiscover() {
        // Passes the latest like controller, which is null if bindLike never bound one.
        if (getActivity() instanceof MainActivity)
            FeatureDiscovery.onHomePageTooltip(likeViewCtrl, (MainActivity)getActivity());
    }

    /**
     * Implemented by activities whose toolbar a block may hide and restore.
     */
    public interface ToolbarActivity {
        void setToolbarVisibility(boolean visible);
    }
}
