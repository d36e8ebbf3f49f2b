/*
 * Runs a three-step subscription wizard whose suggestions come from
 * FeedCtrl.getWizardSubscriptionSuggested. The step field picks domain, feed type and title, and
 * the adapter lets the user toggle suggestions into selectedFeeds. Each call to showStep first
 * follows every source selected so far, then either loads the suggestions for the current step or,
 * once step is past 2, marks the wizard as completed and closes. Only onCreate assigns step here;
 * the next and skip buttons get listener objects built from this activity and 2. The step survives
 * recreation through the saved state, but the selections do not.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.SwitchClickListener;
import app.ui.listeners.WizardClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.FollowResponseListener;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import com.android.volley.VolleyError;

/**
 * Wizard del feed in tre passi: fonti locali, fonti nazionali, zone.
 * Le fonti scelte a ogni passo vengono seguite; alla fine il wizard viene segnato come completato.
 */
public class FeedWizardActivity extends CoreActivity {

    /**
     * Bundle key under which onSaveInstanceState stores the current step.
     */
    private static final String STATE_STEP = "step";

    public int step;
    /**
     * Sources toggled on in the current step; showStep follows each one and then empties the list.
     */
    public final ArrayList<FeedModel> selectedFeeds = new ArrayList<>();
    /**
     * Grows by every source followed; entries are never removed here.
     */
    public final ArrayList<FeedModel> subscribedFeeds = new ArrayList<>();
    /**
     * Suggestions of the current step, used as the adapter's data and emptied before each new
     * request.
     */
    public final ArrayList<FeedModel> items = new ArrayList<>();

    public FeedCtrl feedCtrl;
    public TextView stepTitle;
    public View progressContainer;
    public RecyclerView recycler;

    public static void open(Context context) {
        context.startActivity(new Intent(context, FeedWizardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_feed_wizard);

        feedCtrl = new FeedCtrl(this);
        stepTitle = findViewById(R.id.act1_header_title);
        progressContainer = findViewById(R.id.progress_container);
        recycler = findViewById(R.id.act1_wizard_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new WizardAdapter());

        findViewById(R.id.act1_wizard_next_btn).setOnClickListener(new WizardClickListener(this, 2));
        findViewById(R.id.act1_wizard_skip_btn).setOnClickListener(new SwitchClickListener(this, 2));

        // After recreation the saved step is resumed and its suggestions reloaded; a fresh start
        // begins at step 0.
        step = savedInstanceState != null ? savedInstanceState.getInt(STATE_STEP, 0) : 0;
        showStep();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_STEP, step);
    }

    public void showStep() {
        // segue le fonti scelte nel passo appena chiuso
        for (FeedModel item : selectedFeeds) {
            feedCtrl.onFollowSubscription(item.getDomain(), item.getTypeName(), item.getObject().getId(), item.getObject().getName(), new FollowResponseListener());
            subscribedFeeds.add(item);
        }
        selectedFeeds.clear();

        // Steps 0, 1 and 2 show suggestions; any greater value ends the wizard, calling finish()
        // on success and on error alike.
        if (step > 2) {
            feedCtrl.completeSubscriptionWizard(new CoreResponseListener<Boolean>() {
                @Override
                public void onSuccess(Boolean completed) {
                    // needsWizard resta vero: al ritorno FeedFragment.onResume ricarica il feed
                    MainAppLauncher.setShowFeedWizard(false);
                    finish();
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(FeedWizardActivity.this, R.string.error_loading, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            // Returns so that no suggestion request starts for a step past the last one.
            return;
        }

        // Step 0 asks for domain "" and type TAG (local sources), step 1 for TODAY_DOMAIN and TAG
        // (national), and step 2 for "" and ZONE (zones); the title follows the same three cases.
        String domain = step == 1 ? APICtrl.TODAY_DOMAIN : "";
        String type = FeedModel.getFeedType(step == 2 ? FeedModel.FeedType.ZONE : FeedModel.FeedType.TAG);
        stepTitle.setText(step == 0 ? R.string.act1_wizard_step_local : step == 1 ? R.string.act1_wizard_step_national : R.string.act1_wizard_step_zones);

        // The old list is cleared and the adapter notified before the request, so the previous
        // step's rows vanish while the progress view shows.
        items.clear();
        recycler.getAdapter().notifyDataSetChanged();
        progressContainer.setVisibility(View.VISIBLE);
        feedCtrl.getWizardSubscriptionSuggested(domain, type, new CoreController.ParsedResponse<List<FeedModel>>() {
            @Override
            public void onSuccess(List<FeedModel> result) {
                progressContainer.setVisibility(View.GONE);
                items.addAll(result);
                recycler.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                progressContainer.setVisibility(View.GONE);
                Toast.makeText(FeedWizardActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class WizardAdapter extends RecyclerView.Adapter<WizardAdapter.WizardHolder> {

        @NonNull
        @Override
        public WizardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WizardHolder(getLayoutInflater().inflate(R.layout.act1_item_wizard_feed, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WizardHolder holder, int position) {
            FeedModel item = items.get(position);
            holder.title.setText(item.getTitle());
            // The check mark follows membership in selectedFeeds, so rebinding after a scroll
            // keeps the user's choice.
            holder.title.setChecked(selectedFeeds.contains(item));
            holder.title.setOnClickListener(v -> {
                // Toggle: remove returns false when the item wasn't selected, and only then is it
                // added, so a second tap unselects it.
                if (!selectedFeeds.remove(item)) {
                    selectedFeeds.add(item);
                }
                // Uses the holder's current position rather than the bound one, which may be stale
                // once the list has changed.
                notifyItemChanged(holder.getBindingAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class WizardHolder extends RecyclerView.ViewHolder {
            public final CheckedTextView title;

            public WizardHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.act1_wizard_item_title);
            }
        }
    }
}
