/*
 * Lists the other city apps and opens the store link of the one tapped. The adapter reads straight
 * from the cities field, which starts empty. When CitiesCtrl.getAll returns, the list is refilled
 * and the adapter notified. On error the progress view is hidden, a toast is shown and the list
 * stays empty.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CitiesCtrl;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Le altre citta' QualeBex: il tap apre l'app della citta' sullo store
 */
public class CitiesActivity extends CoreActivity {

    public CitiesCtrl citiesCtrl;
    public RecyclerView recyclerView;
    public View progressView;
    /**
     * Backing list for CitiesAdapter. It is refilled in place, so the adapter always reads the
     * same list instance.
     */
    public final List<CityApp> cities = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, CitiesActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);

        CNToolbar.build(this).showBack().setTitle(R.string.settings_cities_title);

        progressView = findViewById(R.id.settings_list_progress);
        recyclerView = findViewById(R.id.settings_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before any data arrives, so at first it reports zero items.
        recyclerView.setAdapter(new CitiesAdapter());

        citiesCtrl = new CitiesCtrl(this);
        citiesCtrl.getAll(new CoreController.ParsedResponse<List<CityApp>>() {
            @Override
            public void onSuccess(List<CityApp> response) {
                progressView.setVisibility(View.GONE);
                cities.clear();
                // Clearing first means a new response replaces the previous contents rather than
                // being appended to them.
                cities.addAll(response);
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                progressView.setVisibility(View.GONE);
                Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void openCity(CityApp city) {
        // Opens storeLink with ACTION_VIEW, so the system picks the app that handles that link.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(city.storeLink)));
    }

    public class CitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return cities.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The root of simple_selectable_list_item is a TextView, which onBindViewHolder relies
            // on when it casts itemView.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_selectable_list_item, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the view.
            return new RecyclerView.ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final CityApp city = cities.get(position);
            ((TextView) holder.itemView).setText(city.name);
            // Set on every bind, so a recycled row opens its current city and not the one it
            // showed before.
            holder.itemView.setOnClickListener(v -> openCity(city));
        }
    }
}
