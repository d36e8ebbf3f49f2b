/*
 * Settings screen with three rows (zone, channel and arguments), each wired to its own click
 * listener. The host activity may implement SettingsFollowListener; if it does not, listener stays
 * null.
 */
package it.qualebex.qualebex.ui.feed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.listeners.ConfirmClickListener;
import app.ui.listeners.FragmentClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.listener.SettingsFollowListener;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.UserRowView;
import it.qualebex.network.uielements.CoreFragment;

public class SettingsFollowFragment extends CoreFragment {

  public SettingsFollowListener listener;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // If the host does not implement SettingsFollowListener, the ClassCastException is caught and
    // listener is set to null, so callers must check for null.
    try {
      listener = (SettingsFollowListener)context;

    } catch (Exception e) {
      listener = null;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_settings_follow, container, false);

    CNToolbar toolbar = CNToolbar.build(getActivity(), view);
    // CNToolbar.build may return null, in which case no back button or title is set.
    if (toolbar != null) {
      toolbar.showBack();
      toolbar.setTitle(R.string.edit_contents, CNToolbar.GRAVITY_CENTER);
    }

    // These rows must exist in the layout, because findViewById is used without a null check.
    UserRowView zone = (UserRowView) view.findViewById(R.id.edit_zone_row);
    zone.setOnSectionClickListener(new FragmentClickListener(this, 2));

    UserRowView edit_channel_row = (UserRowView) view.findViewById(R.id.edit_channel_row);
    edit_channel_row.setOnSectionClickListener(new ConfirmClickListener(this, 3));

    UserRowView edit_arguments_row = (UserRowView) view.findViewById(R.id.edit_arguments_row);
    edit_arguments_row.setOnSectionClickListener(new ActivityClickListener(this, 1));

    return view;
  }
}
