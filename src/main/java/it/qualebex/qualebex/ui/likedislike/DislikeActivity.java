/*
 * Lets the user review dislikes and switch them on or off. The list can be scoped to one content
 * id passed as the "CONTENT" extra. onCreate asks DislikeCtrl for the dislikes while showing
 * progress, then hands the list to DislikeAdapter. The adapter wraps each dislike in a row holding
 * an editable enabled flag. On save, the code compares each row's flag with the matching original
 * Dislike. It sends only the ones that differ to toggleDislikes, along with a
 * DislikeResponseCallback.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.likedislike.DislikeResponseCallback;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

import java.util.ArrayList;
import java.util.List;

public class DislikeActivity extends CoreActivity implements View.OnClickListener {

  public static final int DEFAULT_INDEX = 0;

  /**
   * Holds the list as loaded from the server. The adapter's rows are built from this same list in
   * the same order, which the save loop relies on.
   */
  public List<Dislike> dislikes = new ArrayList<>();
  public DislikeCtrl dislikeCtrl;
  public DislikeAdapter adapter;

  public RecyclerView recyclerView;
  public View progressView;
  public QualeBexTextView saveButton;


  /**
   * Without the extra, getParcelableExtra returns null, so getDislikes receives a null content id.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, DislikeActivity.class));
  }

  public static void start(ContentId contentId, Context context) {
    Intent intent = new Intent(context, DislikeActivity.class);
    intent.putExtra("CONTENT", contentId);
    context.startActivity(intent);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_dislike);
    dislikeCtrl = new DislikeCtrl(this);

    ContentId contentId = getIntent().getParcelableExtra("CONTENT");

    adapter = new DislikeAdapter();
    recyclerView = findViewById(R.id.recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);

    progressView = findViewById(R.id.progress);

    saveButton = findViewById(R.id.save_button);

    findViewById(R.id.button_close).setOnClickListener(this);
    // Setting a listener makes the progress overlay clickable so it consumes taps while loading.
    // onClick has no case for its id, so those taps do nothing.
    progressView.setOnClickListener(this);
    saveButton.setOnClickListener(this);

    setLoading(true);
    // The list stays invisible and saving stays disabled until this returns. On error only a toast
    // is shown.
    dislikeCtrl.getDislikes(contentId, new CoreController.ParsedResponse<List<Dislike>>() {
      @Override public void onSuccess(List<Dislike> dislikes) {
        setLoading(false);
        DislikeActivity.this.dislikes = dislikes;
        adapter.setDislikes(dislikes);
      }

      @Override public void onError(String error) {
        Toast.makeText(getContext(), R.string.error_loading, Toast.LENGTH_LONG).show();
      }
    });
  }

  /**
   * Hides the list with INVISIBLE rather than GONE so it keeps its layout, and disables save while
   * loading.
   */
  public final void setLoading(boolean loading) {
    progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    saveButton.setEnabled(!loading);
    recyclerView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.button_close:
        finish();
        break;

      case R.id.save_button:
        setLoading(true);
        ArrayList<Dislike> oldSelect = new ArrayList<>();
        List<DislikeAdapter.DislikeRow> newDislikes = adapter.getDislikes();
        // Example: loaded [A on, B off, C on]; the user flips B, so row B reads true against the
        // original false, and oldSelect becomes [B]. The original Dislike objects are collected,
        // so they still carry their pre-edit state.
        for (int i = 0; i < newDislikes.size(); i++) {
          DislikeAdapter.DislikeRow newDislike = newDislikes.get(i);
          if (newDislike.isEnabled() != dislikes.get(i).isEnabled()) oldSelect.add(dislikes.get(i));
        }
        // DEFAULT_INDEX is 0 here, so this is the no-changes case.
        if (oldSelect.size() == DEFAULT_INDEX) finish();
        dislikeCtrl.toggleDislikes(oldSelect, new DislikeResponseCallback(this, oldSelect));
        break;
    }
  }
}
