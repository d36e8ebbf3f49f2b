/*
 * Hosts a profile screen for one author: the author id and a personal-profile flag come from the
 * arguments and are passed unchanged to a child ProfileFeedFragment, which holds the feed. The
 * child reports an empty profile back through onEmptyProfile, and the host toggles a blocked state
 * through setIsBlock. Both share the title view and the blocked and emptyProfile flags, so
 * whichever runs last still shows the right title. Each resume records the screen with two
 * analytics trackers.
 */
package it.qualebex.qualebex.ui.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.ui.activities.PublicProfileActivity;
import it.qualebex.qualebex.ui.feed.ProfileFeedFragment;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.uielements.CoreFragment;

public class PublicProfileFragment extends CoreFragment implements ProfileFeedFragment.ProfileFeedEvent {
    /**
     * Key shared by newInstance, onCreate and the child's bundle; the author id uses the literal
     * "comment-author-id" in the same three places, so each pair must match.
     */
    public static final String PERSONAL_PROFILE_KEY = "personal-profile-key";

    public String authorId;
    public boolean personalProfile;
    public QualeBexTextView titleView;
    public View container;
    public View topLine;
    public View titleContainer;
    public ProfileFeedFragment profileFeedFragment;
    public boolean blocked;
    public boolean emptyProfile;

    /**
     * Sets no arguments, so authorId stays null and personalProfile stays false.
     */
    public static PublicProfileFragment getInstance() {
        return new PublicProfileFragment();
    }

    public static PublicProfileFragment newInstance(String authorId, boolean isPersonalProfile) {
        Bundle bundle = new Bundle();
        bundle.putString("comment-author-id", authorId);
        bundle.putBoolean(PERSONAL_PROFILE_KEY, isPersonalProfile);

        PublicProfileFragment publicProfileFragment = new PublicProfileFragment();
        publicProfileFragment.setArguments(bundle);
        return publicProfileFragment;
    }

    public ProfileFeedFragment getProfileFeedFragment() {
        return this.profileFeedFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            authorId = getArguments().getString("comment-author-id");
            personalProfile = getArguments().getBoolean(PERSONAL_PROFILE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        topLine = view.findViewById(R.id.fragment_profile_top_line);
        this.container = view.findViewById(R.id.fragment_profile_container);
        this.titleContainer = view.findViewById(R.id.fragment_profile_block_title_container);
        this.titleView = view.findViewById(R.id.fragment_profile_block_title);
        // The child gets this fragment as its ProfileFeedEvent, which is how onEmptyProfile is
        // reached.
        this.profileFeedFragment = new ProfileFeedFragment(this);

        Bundle bundle = new Bundle();
        bundle.putString("comment-author-id", authorId);
        bundle.putBoolean(PERSONAL_PROFILE_KEY, personalProfile);
        profileFeedFragment.setArguments(bundle);

        // The child is attached through the activity's fragment manager, and only when the view's
        // context is a PublicProfileActivity; otherwise the container stays empty.
        if (view.getContext() instanceof PublicProfileActivity){
            ((PublicProfileActivity) view.getContext())
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(this.container.getId(), this.profileFeedFragment)
                    .commit();
        }
        return view;
    }

    @Override
    public void onEmptyProfile() {
        // The flag is stored even when the title cannot be shown yet, so setIsBlock can show it
        // after an unblock.
        emptyProfile = true;

        if (this.titleContainer != null && !blocked && getContext() != null) {
            this.titleView.setText(getContext().getString(R.string.profile_user_empty_title));
            this.titleContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            // The screen name depends on personalProfile: "Personal Profile" or "User Profile".
            QualeBexAnalytics.getInstance(getContext()).trackScreen(getActivity(), this.personalProfile ? "Personal Profile" : "User Profile");
            ((MainAppLauncher) getActivity().getApplicationContext()).getAnalytics().trackScreen(this.personalProfile ? "Personal Profile" : "User Profile");
        }
    }

    /**
     * Uses the views directly, so it must run after onCreateView.
     */
    public void setIsBlock(boolean isBlock) {
        this.blocked = isBlock;

        this.topLine.setVisibility(isBlock ? View.GONE : View.VISIBLE);
        this.container.setVisibility(isBlock ? View.GONE : View.VISIBLE);

        if (getContext() != null) {
            // The title text is always replaced with the block title, and the container is visible
            // only while blocked.
            this.titleView.setText(getContext().getString(R.string.profile_user_block_title));
            this.titleContainer.setVisibility(isBlock ? View.VISIBLE : View.GONE);
        }

        // Restores the empty-profile title that the step above overwrote once the profile is
        // unblocked.
        if (!isBlock && emptyProfile) {
            onEmptyProfile();
        }
    }



}
