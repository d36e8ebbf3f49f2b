/*
 * Shows a list of users from the user's area under the title passed by start. onCreate wires the
 * title and the back button, attaches a UsersAdapter over the shared users list, shows the
 * progress view and asks UserCtrl for the users. The callback hides the progress view in both
 * outcomes and then either refills the list and notifies the adapter or shows the error message. A
 * tap on a row opens PublicProfileActivity with that user's id.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Utenti della mia zona ("Utenti da &lt;zona&gt;"): il tocco apre il profilo pubblico.
 */
public class UsersListActivity extends CoreActivity {

    /**
     * Intent extra key read back in onCreate for the screen title.
     */
    public static final String TITLE_KEY = "users.list.title";

    /**
     * The adapter reads this list directly, so it is changed in place and followed by a notify
     * call.
     */
    public final List<User> users = new ArrayList<>();
    public View progressContainer;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, UsersListActivity.class);
        // A missing title extra gives null to setText, which leaves the title empty.
        intent.putExtra(TITLE_KEY, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2_activity_users_list);

        ((TextView) findViewById(R.id.act2_users_list_title)).setText(getIntent().getStringExtra(TITLE_KEY));
        findViewById(R.id.act2_users_list_back).setOnClickListener(v -> finish());
        progressContainer = findViewById(R.id.progress_container);

        RecyclerView recycler = findViewById(R.id.act2_users_list_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        UsersAdapter adapter = new UsersAdapter();
        recycler.setAdapter(adapter);

        // Shown before the request; both onSuccess and onError hide it.
        progressContainer.setVisibility(View.VISIBLE);
        new UserCtrl(this).getUsersFromArea(new CoreController.ParsedResponse<List<User>>() {
            @Override
            public void onSuccess(List<User> result) {
                progressContainer.setVisibility(View.GONE);
                // Clear then addAll keeps the same list instance the adapter reads from, and
                // notifyDataSetChanged then redraws every row.
                users.clear();
                users.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                progressContainer.setVisibility(View.GONE);
                // The server message is shown unchanged as a long toast.
                Toast.makeText(UsersListActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public final class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return users.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.act2_item_user, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            User user = users.get(position);
            ((TextView) holder.itemView.findViewById(R.id.act2_user_name)).setText(user.getName());
            ((TextView) holder.itemView.findViewById(R.id.act2_user_place)).setText(user.getZone() != null && !user.getZone().isEmpty() ? user.getZone() : user.getCity());
            ImageViewWithMask image = holder.itemView.findViewById(R.id.act2_user_image);
            // The avatar is preferred and image is the fallback; when both are null or the chosen
            // one is empty, the default user drawable is set.
            String picture = user.getAvatar() != null ? user.getAvatar() : user.getImage();
            if (picture != null && !picture.isEmpty()) {
                ImageLoader.loadUrlWithMask(picture, R.drawable.placeholder_mask_50, R.drawable.default_user, image);
            } else {
                image.setImageResource(R.drawable.default_user);
            }
            // Set again on every bind because rows are recycled; the lambda captures this
            // position's user.
            holder.itemView.setOnClickListener(v -> PublicProfileActivity.startActivity(v.getContext(), user.getId()));
        }
    }
}
