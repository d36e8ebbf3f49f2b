/*
 * Lets the user pick one of the avatars the server offers and returns that choice to the caller.
 * onCreate shows a progress view, asks UserCtrl for the list and fills the avatars list, which
 * AvatarAdapter reads directly to bind each grid cell to an image and a click. A tap calls
 * onAvatarSelected, which returns the id and image link as extras with RESULT_OK and closes. The
 * back button finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package it.qualebex.qualebex.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import it.qualebex.network.CoreController;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.UserCtrl;
import it.qualebex.qualebex.dataModels.Avatar;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Scelta di un avatar proposto dal server; restituisce "AVATAR_ID" e "AVATAR_LINK".
 */
public class SelectAvatarActivity extends CoreActivity {

    public static final String AVATAR_ID = "AVATAR_ID";
    public static final String AVATAR_LINK = "AVATAR_LINK";
    /**
     * Number of columns in the avatar grid.
     */
    public static final int COLUMNS = 3;

    /**
     * One list shared by the response callback and the adapter. It is filled in place and never
     * replaced, so the adapter always reads the current contents.
     */
    public final List<Avatar> avatars = new ArrayList<>();
    public View progressContainer;

    /**
     * Needs startActivityForResult so the caller receives AVATAR_ID and AVATAR_LINK in its
     * onActivityResult under the same requestCode.
     */
    public static void start(FragmentActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectAvatarActivity.class), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2_activity_select_avatar);

        findViewById(R.id.act2_select_avatar_back).setOnClickListener(v -> finish());
        progressContainer = findViewById(R.id.progress_container);

        RecyclerView recycler = findViewById(R.id.act2_select_avatar_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        AvatarAdapter adapter = new AvatarAdapter();
        recycler.setAdapter(adapter);

        // The progress view covers loading and is hidden again on both success and error.
        progressContainer.setVisibility(View.VISIBLE);
        new UserCtrl(this).getAvatars(new CoreController.ParsedResponse<List<Avatar>>() {
            @Override
            public void onSuccess(List<Avatar> result) {
                progressContainer.setVisibility(View.GONE);
                // Clearing before adding makes a second response replace the list instead of
                // extending it. notifyDataSetChanged then redraws every cell, and an empty result
                // gives an empty grid.
                avatars.clear();
                avatars.addAll(result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(SelectAvatarActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void onAvatarSelected(Avatar avatar) {
        Intent data = new Intent();
        data.putExtra(AVATAR_ID, avatar.getId());
        data.putExtra(AVATAR_LINK, avatar.getImage());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public final class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return avatars.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.act2_item_avatar, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough,
            // because binding looks up views on itemView directly.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Avatar avatar = avatars.get(position);
            ImageLoader.loadUrlWithMask(avatar.getImage(), R.drawable.placeholder_mask_80, R.drawable.default_user, (ImageViewWithMask) holder.itemView.findViewById(R.id.act2_avatar_image));
            // The listener is set on every bind, so a recycled cell always reports the avatar it
            // now shows.
            holder.itemView.setOnClickListener(v -> onAvatarSelected(avatar));
        }
    }
}
