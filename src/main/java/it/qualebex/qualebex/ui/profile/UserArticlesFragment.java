/*
 * Lists a user's content items with UserArticleHolder rows, fetched through UserCtrl in a single
 * request. onCreate turns the author id argument into null when it names the logged-in user, and
 * getPage passes that id to getArticles. The empty-list message differs for one's own profile and
 * for another user's.
 */
package it.qualebex.qualebex.ui.profile;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentUtils;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.core.models.usercontent.UserContent;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.network.CoreController;

import java.util.ArrayList;
import java.util.List;

public class UserArticlesFragment extends RecyclerFragment {

    public static final int FIRST_PAGE = 0;
    public UserCtrl userCtrl;
    public ArticlesAdapter articlesAdapter;
    public String authorId;


    /**
     * The author id travels in the arguments under "AUTHOR_ID", which onCreate reads back.
     */
    public static UserArticlesFragment getInstance(String authorId) {
        Bundle bundle = FragmentUtils.bundleOf("AUTHOR_ID", authorId);

        UserArticlesFragment fra = new UserArticlesFragment();
        fra.setArguments(bundle);
        return fra;
    }

    @Override
    public RecyclerView.Adapter<UserArticleHolder> getAdapter() {
        if (articlesAdapter == null) {
            articlesAdapter = new ArticlesAdapter();
        }
        return articlesAdapter;
    }


    @Override
    public boolean getPage(int page) {

        // The page number is ignored: all items come back in one call, and the method returns
        // false.
        userCtrl.getArticles(new CoreController.ParsedResponse<List<UserContent>>() {
            @Override
            public void onSuccess(List<UserContent> elements) {
                // Clearing before adding keeps a reload from duplicating rows.
                articlesAdapter.clear();
                // An empty list on one's own profile shows the no-reports message; otherwise it
                // shows the no-content message.
                if (elements.isEmpty()) {
                    // a null author id stands for the logged-in user's own profile
                    if (userCtrl.getSession().isLoggedIn() && (authorId == null || authorId.equals(userCtrl.getSession().getUser().getId()))) {
                        showEmptyMessage(R.string.no_reports_desc, R.string.no_reports, R.drawable.no_user_content_placeholder);
                    } else {
                        showEmptyMessage(R.string.no_contents, R.string.no_content_desc, R.drawable.no_user_content_placeholder);
                    }
                } else {
                    articlesAdapter.addAll(elements);
                    notifyAdapter();
                }
            }

            @Override
            public void onError(String message) {
                // A failure shows the no-content message and leaves any earlier items in the
                // adapter.
                showEmptyMessage(R.string.no_contents, R.string.no_content_desc, R.drawable.no_user_content_placeholder);
            }
        }, authorId);

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCtrl = new UserCtrl(this);

        if (getArguments() != null) {
            if (userCtrl.getSession().isLoggedIn()) {
                authorId = getArguments().getString("AUTHOR_ID");
                // A missing argument returns early, leaving authorId null, which the fragment
                // treats as one's own profile.
                if (authorId == null) return;
                // An id equal to the session user's id becomes null, so one's own profile and a
                // null argument take the same path.
                authorId = authorId.equals(userCtrl.getSession().getUser().getId()) ? null : getArguments().getString("AUTHOR_ID");
            } else {
                // When not logged in, the argument is used as given, even if it is null.
                authorId = getArguments().getString("AUTHOR_ID");
            }
        }
    }

    // Adapter
    public static class ArticlesAdapter extends RecyclerView.Adapter<UserArticleHolder> {

        public final ArrayList<UserContent> items = new ArrayList<>();

        public void clear() {
            items.clear();
        }

        public void addAll(List<UserContent> content) {
            items.addAll(content);
        }

        @NonNull
        @Override
        public UserArticleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserArticleHolder(parent);
        }

        @Override
        public void onBindViewHolder(UserArticleHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
