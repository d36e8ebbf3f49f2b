/*
 * Editorial preferences screen. It counts how often it has been opened under
 * "app.editorialprefsscreen.count" in SharedPreferences, and needsToStart reports whether that
 * count is still below 3. onCreate raises the count once per fresh launch and picks the dismiss
 * text. It then sets up a three-column grid, fades in the progress view, and requests preferences
 * from DislikeCtrl through EditorialLoadCallback. animateToggle shows loading, and the static
 * animateContainer reveals the content and fades the progress view out.
 */
package it.qualebex.qualebex.ui.likedislike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.likedislike.EditorialLoadCallback;
import app.ui.listeners.MultiActionClickListener2;
import app.ui.listeners.MultiActionClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.DislikeCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.network.uielements.CoreActivity;

public class EditorialPrefsActivity extends CoreActivity {

  public PreferencesCtrl prefsCtrl;
  public RecyclerView recycler;
  public View progressView;
  public View container;
  public EditorialAdapter adapter;
  public DislikeCtrl dislikeCtrl;
  /**
   * The open count after this launch, used for the dismiss text and for analytics on back.
   */
  public int count;
  public TextView selectedView;
  public QualeBexAnalytics analytics;


  public static boolean needsToStart(PreferencesCtrl prefs)
  {
    final int COUNTER_LIMIT = 3;

    int startCount = prefs
        .getSharedPreferences()
        .getInt("app.editorialprefsscreen.count", 0);

    // Counts 0, 1 and 2 return true; after the third opening the count is 3 and the screen is no
    // longer needed.
    return (startCount < COUNTER_LIMIT);
  }

  public static void start(CoreActivity activity, int startReqStatusCode) {

    Intent startIntent = new Intent(activity, EditorialPrefsActivity.class);
    ActivityCompat.startActivityForResult(activity,
        startIntent,
        startReqStatusCode,
        new Bundle());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_editorial_prefs);
    analytics = QualeBexAnalytics.getInstance(this);
    analytics.trackPreferences(false);
    dislikeCtrl = new DislikeCtrl(this);
    prefsCtrl = new PreferencesCtrl(getContext());
    count = prefsCtrl.getSharedPreferences().getInt("app.editorialprefsscreen.count", 0);
    // savedInstanceState is null only on a fresh launch, so re-creating the activity does not
    // raise the count.
    if (savedInstanceState == null) {
      count++;
      prefsCtrl.getSharedPreferences().edit().putInt("app.editorialprefsscreen.count", count).apply();
    }
    selectedView = findViewById(R.id.editorialSectedView);
    TextView editorialContinue =findViewById(R.id.editContinueTv);
    // Example: on the third opening the count goes from 2 to 3, so the text switches to
    // no_show_anymore.
    editorialContinue.setText(count >= 3 ? R.string.no_show_anymore : R.string.not_now);
    editorialContinue.setOnClickListener(new MultiActionClickListener2(this, 5));
    selectedView.setOnClickListener(new MultiActionClickListener(this, 5));
    recycler = findViewById(R.id.recycler_prefs);
    recycler.setLayoutManager(new GridLayoutManager(this, 3));

    progressView = findViewById(R.id.progress);
    container = findViewById(R.id.container_prefs);
    // Called with false, so the container is left alone and only the progress view fades in.
    animateToggle(false);

    dislikeCtrl.getDislikePrefs(new EditorialLoadCallback(this));
  }
  @Override public void onBackPressed() {
    // Reports the count and whether this was the final showing (count at least 3).
    analytics.trackPreferencesSkip(count,count>=3);
    super.onBackPressed();
  }

  public final void animateToggle(boolean isAnimated) {
    if (isAnimated) container.startAnimation(createAnimation(0, 1f, 0f));
    progressView.setVisibility(View.VISIBLE);
    progressView.startAnimation(createAnimation(0, 0f, 1f));
  }

  /**
   * The container fades and scales in 150 ms after the start, while the progress view fades out
   * and is marked INVISIBLE.
   */
  public static void animateContainer(EditorialPrefsActivity eca, boolean isAnimated) {
    if (isAnimated) eca.container.startAnimation(eca.createAnimation(150, 0f, 1f));
    eca.progressView.setVisibility(View.INVISIBLE);
    eca.progressView.startAnimation(eca.createAnimation(0, 1f, 0f));
  }

  public final Animation createAnimation(int offset, float from, float to) {
    AnimationSet set = new AnimationSet(true);
    // The scale is clamped at 0.9, so createAnimation(150, 0f, 1f) scales from 0.9 to 1.0 while
    // alpha goes from 0 to 1, running 300 ms after a 150 ms delay.
    float scale_from = Math.max(from, 0.9f);
    float scale_to = Math.max(to, 0.9f);
    ScaleAnimation animation = new ScaleAnimation(scale_from, scale_to, scale_from, scale_to,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    AlphaAnimation alphaAnimation = new AlphaAnimation(from, to);
    set.addAnimation(animation);
    set.addAnimation(alphaAnimation);
    set.setDuration(300);
    // Fill before and after hold the start and end states, so a faded-out view stays at alpha 0.
    set.setFillAfter(true);
    set.setFillBefore(true);
    set.setStartOffset(offset);
    return set;
  }

}
