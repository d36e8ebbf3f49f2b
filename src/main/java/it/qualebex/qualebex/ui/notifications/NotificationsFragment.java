package it.qualebex.qualebex.ui.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.FabClickListener;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.core.RecyclerFragment;
import it.qualebex.network.CoreController;

import java.util.List;

public class NotificationsFragment extends RecyclerFragment {

  /**
   * This matches the holder's default type.
   */
  public static final int DEFAULT_TYPE = 0;
  public NotificationsCtrl notificationsCtrl;
  public NotificationsAdapter notificationsAdapter;
  /**
   * This is true from view creation until the first request for page 0.
   */
  public boolean awaitingFirstPage;

  public final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Any broadcast reloads from page 0, and a successful reload replaces the current list.
      requestFirstPage();
    }
  };

  public static NotificationsFragment getInstance() {
    return new NotificationsFragment();
  }

  @Override
  public RecyclerView.Adapter<?> getAdapter() {
    // The adapter is created lazily and then reused for as long as this fragment instance exists,
    // even if its view is recreated.
    if (notificationsAdapter == null) {
      notificationsAdapter = new NotificationsAdapter();
    }
    return notificationsAdapter;
  }

  @Override
  public boolean getPage(final int page) {
    if (page == 0 && awaitingFirstPage) {
      awaitingFirstPage = false;
    }
    // Only pages that are multiples of 10 are requested, for example 0, 10 and 20. For any other
    // page, or when there is no controller, false is returned and no request is made.
    if (notificationsCtrl == null || page % 10 != 0) {
      return false;
    }
    notificationsCtrl.getPage(page, new CoreController.ParsedResponse<List<Notification>>() {
      @Override
      public void onSuccess(List<Notification> response) {
        // Page 0 clears the list before adding, so a refresh replaces the items. An empty first
        // page shows the empty message and skips the adapter notification.
        if (page == 0) {
          notificationsAdapter.clear();
          if (response.size() == 0) {
            showEmptyMessage(R.string.no_notifications_description, R.string.no_notifications_to_show, null);
            return;
          }
        }
        notificationsAdapter.addAll(response);
        notifyAdapter();
      }

      @Override
      public void onError(String description) {
        // A failure on page 0 shows the full error. Later pages show a toast instead and keep the
        // items already loaded.
        if (page == 0) {
          showError();
        } else {
          Toast.makeText(getActivity(), R.string.error_loading, Toast.LENGTH_SHORT).show();
          notifyAdapter();
        }
      }
    });
    return true;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This throws if the fragment is hosted by any activity other than MainActivity.
    MainActivity mainActivity = (MainActivity) getActivity();
    if (mainActivity != null) {
      notificationsCtrl = mainActivity.getNotificationsCtrl();
    }
    ((MainAppLauncher) getActivity().getApplicationContext()).getAnalytics().trackScreen("NOTIFICATION LIST");
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_notifications, container, false);
    ImageView addButton = view.findViewById(R.id.icon_notifications);

    addButton.setOnClickListener(new FabClickListener(this, 5));

    initView(view);
    // This is set after initView.
    awaitingFirstPage = true;
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // This undoes the registration made in onViewCreated, so the receiver is only active while the
    // view exists.
    notificationsCtrl.removeNotificationReceiver(notificationReceiver);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This fallback controller is built from the fragment itself when the activity supplied none.
    if (notificationsCtrl == null) {
      notificationsCtrl = new NotificationsCtrl(this);
    }
    notificationsCtrl.addNotificationReceiver(notificationReceiver);
  }
}
