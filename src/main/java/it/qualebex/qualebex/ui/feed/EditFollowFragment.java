/*
 * Shows a two-tab pager (follow, block) for editing the subscriptions and dislikes of one feed
 * type, taken from the "type.key" argument. onCreateView sets feedType and builds the tabs.
 * onViewCreated creates the adapter, FeedCtrl and main-thread handler, and links tab and page
 * selection both ways. Every onResume shows progress and batches the subscription, suggestion and
 * dislike loads, plus ignored users for USER feeds. showFollowResults merges result lists into the
 * adapter, and the adapter's callbacks send search, follow, ignore and dislike changes to
 * FeedCtrl.
 */
package it.qualebex.qualebex.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.adapter.EditFollowSearchAdapter;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.MultipleCoreRequests;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.List;

import tasks.SearchRunnable;

import responses.DislikesResponseListener;
import responses.SearchResponseListener;
import responses.SubscriptionResponseListener;
import responses.ZoneSubscriptionResponseListener;

public class EditFollowFragment extends CoreFragment implements EditFollowSearchAdapter.OnSearchFollowClickListener
{
    public static final int DEFAULT_FLAGS = 0;

    /**
     * String resources for the tabs in page order; the array length also sets the adapter's page
     * count.
     */
    public final int tabTitles[] = {R.string.edit_dislike_tab_follow,R.string.edit_dislike_tab_block};

    public TabLayout tabLayout;
    public ViewPager pager;

    public EditFollowEventListener listener;
    public EditFollowSearchAdapter searchAdapter;
    /**
     * Parsed from the "type.key" argument in onCreateView and used in every request built here.
     */
    public FeedModel.FeedType feedType;

    public FeedCtrl feedCtrl;

    /**
     * Bound to the main looper, so delayed searches posted in onSearch run on the UI thread.
     */
    public Handler handler;
    /**
     * Set after the first non-empty query; while it is true, later queries are posted with a delay
     * instead of being sent at once.
     */
    public boolean searching;
    /**
     * Each CtrlRequest pairs feedCtrl with a method name string and its argument array. req1 gets
     * the user's subscriptions, req2 and req3 get suggestions for the empty domain and
     * TODAY_DOMAIN, and req4 and req5 repeat the suggestions for AREA.
     */
    public final void loadFollowData()
    {
        MultipleCoreRequests.CtrlRequest req1  = new MultipleCoreRequests.CtrlRequest(feedCtrl,"getUserSubscriptionList",new Object[]{"",FeedModel.getFeedType(feedType)});
        MultipleCoreRequests.CtrlRequest req2  = new MultipleCoreRequests.CtrlRequest(feedCtrl,"getSubscriptionSuggested",new Object[]{"",FeedModel.getFeedType(feedType)});
        MultipleCoreRequests.CtrlRequest req3  = new MultipleCoreRequests.CtrlRequest(feedCtrl,"getSubscriptionSuggested",new Object[]{APICtrl.TODAY_DOMAIN,FeedModel.getFeedType(feedType)});
        MultipleCoreRequests.CtrlRequest req4  = new MultipleCoreRequests.CtrlRequest(feedCtrl,"getSubscriptionSuggested",new Object[]{"",FeedModel.getFeedType(FeedModel.FeedType.AREA)});
        MultipleCoreRequests.CtrlRequest req5  = new MultipleCoreRequests.CtrlRequest(feedCtrl,"getSubscriptionSuggested",new Object[]{APICtrl.TODAY_DOMAIN,FeedModel.getFeedType(FeedModel.FeedType.AREA)});

        // Compares the string forms of the types ignoring case; only ZONE sends all five requests,
        // so AREA suggestions are never loaded for other types.
        if(FeedModel.getFeedType(feedType).equalsIgnoreCase(FeedModel.getFeedType(FeedModel.FeedType.ZONE)))
            new MultipleCoreRequests(req1,req2,req3,req4, req5).start(new ZoneSubscriptionResponseListener(this, req1, req2, req3, req4, req5));
        else
            new MultipleCoreRequests(req1,req2,req3).start(new SubscriptionResponseListener(this, req1, req2, req3, 0));
    }

    /**
     * Concatenates the lists in argument order and skips null entries, so a list of 2, a null and
     * a list of 3 give 5 items. Before onViewCreated the adapter is null and the results are
     * dropped.
     */
    @SafeVarargs
    public final void showFollowResults(List<FeedModel>... results)
    {
        List<FeedModel> resultList = new ArrayList<>();
        for(List<FeedModel> result : results)
        {
            if(result != null)
            {
                resultList.addAll(result);
            }

        }

        if(searchAdapter!=null) {
            searchAdapter.setFollowData(resultList);
            searchAdapter.notifyDataSetChanged();
            // Hides the spinner that onResume turned on.
            searchAdapter.showFollowProgress(false);
        }
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Keeps the host as listener only if it implements EditFollowEventListener; any other host
        // leaves it null.
        try
        {
            listener = (EditFollowEventListener)context;
        }
        catch (Exception e)
        {
            listener = null;
        }
    }

    @Override
    public void onBack()
    {
        // Hands back navigation to the host activity.
        listener.onBack();
    }

    /**
     * Implemented by the host activity to receive back navigation from this fragment.
     */
    public interface EditFollowEventListener
    {
        void onBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable  ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View   v       = inflater.inflate(R.layout.fragment_edit_follow, container, false);
        CNToolbar currToolbar = CNToolbar.build( getActivity(), v);
        // build may return null, so the toolbar is set up only when one exists.
        if (currToolbar != null)
        {
            currToolbar.showBack();
            currToolbar.setTitle(R.string.edit_contents, CNToolbar.GRAVITY_CENTER);
        }

        if (getArguments() != null)
        {
            String pType = getArguments().getString("type.key");
            // valueOf needs the exact enum constant name and throws IllegalArgumentException for
            // any other string.
            feedType = FeedModel.FeedType.valueOf(pType);
            ((MainAppLauncher)v.getContext().getApplicationContext()).getAnalytics().trackScreen(String.format("Settings %s",feedType.name()));
        }

        tabLayout = v.findViewById(R.id.edit_follow_tab_layout);

        // Tabs are added in array order, so tab index i matches pager page i.
        for(int tabTitle : tabTitles)
        {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitle);
            tabLayout.addTab(tab);
        }

        pager = v.findViewById(R.id.edit_follow_pager);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        //Search and Follow
        searchAdapter = new EditFollowSearchAdapter(getActivity(), tabTitles.length,false);
        searchAdapter.setOnSearchFollowClickListener(this);

        //Controller
        feedCtrl = new FeedCtrl(this);
        handler  = new Handler(Looper.getMainLooper());

        pager.setAdapter(searchAdapter);

        // Selecting a page selects the matching tab.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if(tab != null)
                    tab.select();
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });

        // Selecting a tab moves the pager, which completes the two-way link with the page
        // listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                pager.setCurrentItem( tab.getPosition() );
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab){}
            @Override
            public void onTabReselected(TabLayout.Tab tab){}

        });

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The adapter exists by now because onViewCreated runs before onResume.
        if(searchAdapter !=null) searchAdapter.showFollowProgress(true);
        // Reloading on each resume picks up subscription changes made since the fragment was last
        // shown.
        loadFollowData();

        // The dislikes load is separate from the follow batch and has its own listener.
        MultipleCoreRequests.CtrlRequest req1  = new MultipleCoreRequests.CtrlRequest(feedCtrl,"getUserDislikes", new Object[]{"", FeedModel.getFeedType(feedType)});
        new MultipleCoreRequests(req1).start(new DislikesResponseListener(this,req1));
        // The ignored-user list is requested only for USER feeds.
        if(feedType == FeedModel.FeedType.USER) feedCtrl.getIgnoreUserList(new responses.IgnoreUserListResponseListener(this));

    }

    //Follow Search
    @Override
    public void onSearch(String text)
    {
        // Runs before every branch, including the reload for empty text.
        cancelAllRequests();
        if (text.isEmpty())
        {
            // Clearing the query brings back the full subscription and suggestion list.
            loadFollowData();
        }
        else if(!searching)
        {
            searchSubscriptions(text);
            searching = true;
        }
        else
        {
            // Later queries go through SearchRunnable after 50 ms, with the query text and the
            // value 3.
            handler.postDelayed(new SearchRunnable(this,text,3),50);
        }
    }

    /**
     * Searches the same text in the empty domain and in TODAY_DOMAIN, and SearchResponseListener
     * gets both requests.
     */
    public final void searchSubscriptions(String text)
    {
        MultipleCoreRequests.CtrlRequest req1  = new MultipleCoreRequests.CtrlRequest(feedCtrl,"subscriptionSearch",new Object[]{"",text,FeedModel.getFeedType(feedType)});
        MultipleCoreRequests.CtrlRequest req2  = new MultipleCoreRequests.CtrlRequest(feedCtrl,"subscriptionSearch",new Object[]{APICtrl.TODAY_DOMAIN,text,FeedModel.getFeedType(feedType)});

        new MultipleCoreRequests(req1,req2).start(new SearchResponseListener(this,req1,req2));
    }

    @Override
    public void onProfileClick(String user)
    {

    }

    @Override
    public void onFollow(FeedModel item)
    {
        // The item's current state picks the toggle: an unsubscribed item is followed, a
        // subscribed one is removed, using its domain, type name, object id and name.
        if(!item.isSubscribe())
        {
            feedCtrl.onFollowSubscription(item.getDomain(),item.getTypeName(), item.getObject().getId(),item.getObject().getName(), new FollowResponseListener());
        }
        else
        {
            feedCtrl.onRemoveSubscription(item.getDomain(),item.getTypeName(), item.getObject().getId(),item.getObject().getName(), new UnfollowResponseListener());
        }
    }

    @Override
    public void onUserIgnore(User user, boolean unignore)
    {
        // unignore true removes the user from the ignore list, and false adds them; the listener
        // gets the opposite flag.
        if(unignore) feedCtrl.removeIgnoreUserList(user.getId(), new responses.IgnoreUserResponseListener(this, user, false));
        else feedCtrl.addIgnoreUserList(user.getId(), new responses.IgnoreUserResponseListener(this, user, true));

    }

    @Override
    public void onDisableDislike(Dislike dislike, boolean unignore)
    {
        // unignore true calls disableDislike and false calls enableDislike; both show the same
        // error toast.
        if(unignore)
        {
            feedCtrl.disableDislike(dislike, new CoreController.ParsedResponse()
            {
                @Override
                public void onSuccess(Object object)
                {
                    Dislike dislike = (Dislike) object;

                }

                @Override
                public void onError(String message)
                {
                    // getContext is null once the fragment is detached, so the toast is shown only
                    // while it is attached.
                    if (getContext() != null) Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
                }
            });
        }
        else
        {
            feedCtrl.enableDislike(dislike, new CoreController.ParsedResponse()
            {
                @Override
                public void onSuccess(Object object)
                {
                    Dislike dislike = (Dislike) object;

                }

                @Override
                public void onError(String message)
                {
                    if (getContext() != null) Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
