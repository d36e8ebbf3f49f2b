/*
 * Shows the topics the user has disliked and saves the ones whose state changed. The list is
 * loaded through DislikeCtrl, with the user id when logged in. On save, adapter rows are compared
 * by position with the loaded dislikes, and only those that differ are sent to toggleDislikes. The
 * activity then finishes, and a toast names any topic whose toggle failed.
 */
package it.qualebex.qualebex.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Argomenti disattivati dall'utente: si possono riattivare e salvare
 */
public class UserDislikesActivity extends CoreActivity implements View.OnClickListener {

    /**
     * Holds the dislikes as loaded, in the same order as the adapter's rows; onClick relies on
     * that order to spot changes.
     */
    public List<Dislike> dislikes = new ArrayList<>();
    public DislikeCtrl dislikeCtrl;
    public DislikeAdapter adapter;

    public RecyclerView recyclerView;
    public View progressView;
    public View saveButton;

    public static void open(Context context) {
        context.startActivity(new Intent(context, UserDislikesActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dislike);

        dislikeCtrl = new DislikeCtrl(this);

        adapter = new DislikeAdapter();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        progressView = findViewById(R.id.progress);
        saveButton = findViewById(R.id.save_button);

        findViewById(R.id.button_close).setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Save stays disabled until the list has loaded.
        setLoading(true);
        // The user id is sent only for a logged-in session.
        dislikeCtrl.getUserDislikes(QualeBexSession.getInstance(this).isLoggedIn() ? QualeBexSession.getInstance(this).getUser().getId() : "", new CoreController.ParsedResponse<List<Dislike>>() {
            @Override
            public void onSuccess(List<Dislike> response) {
                setLoading(false);
                dislikes = response;
                adapter.setDislikes(response);
            }

            @Override
            public void onError(String error) {
                setLoading(false);
                Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        });
    }

    public final void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Disabling save while loading stops a second submission during a save request.
        saveButton.setEnabled(!loading);
        // INVISIBLE rather than GONE keeps the list's space in the layout while loading.
        recyclerView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_close) {
            finish();
            return;
        }

        // salva solo gli argomenti cambiati
        final ArrayList<Dislike> changed = new ArrayList<>();
        List<DislikeAdapter.DislikeRow> rows = adapter.getDislikes();
        for (int i = 0; i < rows.size(); i++) {
            // Row i and dislike i must describe the same topic, and a difference in isEnabled
            // marks that topic as changed. Topics that did not change are not sent.
            if (rows.get(i).isEnabled() != dislikes.get(i).isEnabled()) {
                changed.add(dislikes.get(i));
            }
        }
        // With nothing changed, no request is made and the screen just closes.
        if (changed.isEmpty()) {
            finish();
            return;
        }

        setLoading(true);
        // changed holds the Dislike objects as originally loaded, not the adapter rows.
        dislikeCtrl.toggleDislikes(changed, new CoreController.ParsedResponse<List<Boolean>>() {
            @Override
            public void onSuccess(List<Boolean> results) {
                finish();
                StringBuilder errors = new StringBuilder();
                // Results are matched to changed by index. For example, with changed A, B, C and
                // results true, false, false, the toast lists "B, C".
                for (int i = 0; i < results.size(); i++) {
                    if (!results.get(i)) {
                        // The separator is skipped before the first title.
                        errors.append(errors.length() == 0 ? "" : ", ").append(changed.get(i).getTitle());
                    }
                }
                if (errors.length() != 0) {
                    Toast.makeText(getContext(), getString(R.string.error_saving) + " " + errors, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String error) {
                // On failure the screen stays open with save enabled again, so the user can retry.
                setLoading(false);
                Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
            }
        });
    }
}
