/*
 * Lists the feed's subscription options in a RecyclerView, fetched through FeedCtrl, and checks
 * the option stored in QualeBexSession. Two more rows have their clicks handled by shared listener
 * classes. Tapping an unchecked option saves it as the session choice, flags FeedFragment that the
 * change came from settings, and refreshes the list.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import app.ui.listeners.EditorialClickListener;
import app.ui.listeners.NotificationClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataAdapters.EditZoneAdapter;
import it.qualebex.qualebex.ui.feed.FeedFragment;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.uielements.CoreActivity;

import java.util.List;

/**
 * Impostazioni del feed: l'ordine del feed (le opzioni di iscrizione), cosa seguire (zona, canali, argomenti)
 * e gli utenti seguiti o bloccati.
 */
public class EditZoneActivity extends CoreActivity implements EditZoneAdapter.OnEdiZoneClickListener {

    public EditZoneAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditZoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_edit_zone);

        ((TextView) findViewById(R.id.act1_header_title)).setText(R.string.edit_zone_toolbar_title);
        findViewById(R.id.act1_header_back).setOnClickListener(v -> finish());
        findViewById(R.id.act1_edit_contents_row).setOnClickListener(new EditorialClickListener(this, 2));
        findViewById(R.id.act1_edit_users_row).setOnClickListener(new NotificationClickListener(this, 2));

        adapter = new EditZoneAdapter(this);
        RecyclerView recycler = findViewById(R.id.act1_edit_zone_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        new FeedCtrl(this).getSubscriptionOptions(new CoreResponseListener<List<SubscriptionOption>>() {
            @Override
            public void onSuccess(List<SubscriptionOption> options) {
                // l'opzione scelta in sessione resta selezionata
                SubscriptionOption current = QualeBexSession.getInstance(EditZoneActivity.this).getSubscriptionOptions(EditZoneActivity.this);
                // The fetched options are matched to the stored one by name, not by identity. For
                // example, a stored option named "X" checks only the fetched option named "X" and
                // unchecks the others. With no stored option, each checked state is left as
                // getSubscriptionOptions returned it.
                for (SubscriptionOption option : options)
                    if (current != null) option.setChecked(option.getName().equals(current.getName()));
                adapter.setData(options);
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(EditZoneActivity.this, R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRowClick(@NonNull SubscriptionOption subscriptionOption) {
        if (subscriptionOption.isChecked()) return; // già scelta: anche la riga che si ricollega la segnala
        // Saved through QualeBexSession, the same source that onCreate reads, so reopening the
        // screen shows this option checked.
        QualeBexSession.getInstance(this).setSubscriptionOptions(this, subscriptionOption);
        // Sets a static flag in FeedFragment so the feed can tell that the change came from the
        // settings screen.
        FeedFragment.setIsFromSettings(true);
        adapter.updateData(subscriptionOption);
        // A full notifyDataSetChanged after updateData redraws every row, so all rows reflect the
        // new selection.
        adapter.notifyDataSetChanged();
    }
}
