/*
 * Shows a video page. VideoPage carries the page text, a ContentVideo and a title through a
 * Parcel, and getFragment creates a VideoPageFragment that holds it in its arguments. When its
 * view is created, the fragment fills in the title and builds an AutoVideoPlayer from the SD URL
 * and the thumbnail. A FollowClickListener then handles play clicks. The player follows the
 * fragment lifecycle: it plays on resume, pauses on pause and is released on detach.
 */
package it.qualebex.qualebex.ui.content.pages;

import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.listeners.FollowClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

public class VideoPageFragment extends PageFragment {

    public static class VideoPage extends PageFragment.Page {
        public static final Creator<VideoPage> CREATOR = new Creator<VideoPage>() {
            @Override
            public VideoPage createFromParcel(final Parcel in) {
                return new VideoPage(in);
            }

            @Override
            public VideoPage[] newArray(final int size) {
                return new VideoPage[size];
            }
        };

        public final ContentVideo video;
        public final String title;

        /**
         * Reads the video and then the title, the order writeToParcel writes them after the
         * superclass fields.
         */
        public VideoPage(final android.os.Parcel in) {
            super(in);

            this.video = in.readParcelable(ContentVideo.class.getClassLoader());
            this.title = in.readString();
        }

        public VideoPage(final ContentActivity activity, final CharSequence text, final Video video) {
            super(activity, text);

            // The stored video is the ContentVideo returned by getVideoUrl, not the body Video
            // item.
            this.video = video.getVideoUrl();
            this.title = video.getTitle();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public PageFragment getFragment() {
            final PageFragment fragment = new VideoPageFragment();
            fragment.setArguments(PageFragment.getArguments(this));

            return fragment;
        }

        @Override
        public int getTryLayoutId() {
            return R.id.content_page_image;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);

            dest.writeParcelable(this.video, flags);
            dest.writeString(this.title);
        }

    }

    public static final int defaultFlag = 0;

    public AutoVideoPlayer player;

    @Override
    public int getLayoutId () {
        return R.layout.view_content_page_video;
    }

    @SuppressWarnings("ConstantConditions") @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final VideoPage page = (VideoPage) getPageArgs();

        // Only the SD quality URL is handed to the player.
        String url = page.video.getUrl(ContentVideo.Quality.SD);

        // Without a view no player is made, and the pause, resume and detach handlers then do
        // nothing.
        if (view != null) {
            ((TextView) view.findViewById(R.id.video_title)).setText(page.title);
            // An empty title hides the title view, so only a non-empty title shows.
            view.findViewById(R.id.video_title).setVisibility(page.title.isEmpty() ? View.GONE : View.VISIBLE);

            this.player = new AutoVideoPlayer(view.findViewById(R.id.video), url, page.video.getThumb(), 44);

            this.player.setOnPlayClickListener(new FollowClickListener(this, page, 2));
        }

        return view;
    }

    @Override
    public void onDetach() {
        // The player is released before the superclass detach runs.
        if (this.player != null) this.player.release();

        super.onDetach();
    }

    @Override
    public void onPause() {
        if (this.player != null) this.player.pause();

        super.onPause();
    }

    @Override
    public void onResume () {
        // Playback starts again each time the fragment resumes, before the superclass resume.
        if (this.player != null) this.player.play();

        super.onResume();
    }

}
