/*
 * Runs the startup handshake: it first obtains a token, then calls the start endpoint with the
 * device's SDK level, a fixed app version string, the device id and the app bundle.
 * AppVersionCheckResponseListener receives the StartupCallback and the caller's response, and it
 * handles the reply to the version check. A token failure only shows a toast.
 */
package it.qualebex.qualebex.core.controllers;

import android.content.Context;
import android.widget.Toast;

import it.qualebex.qualebex.R;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

public class AppStartCtrl extends UICtrl {

    public static final String WARNING = "WARNING";
    public static final String UNSUPPORTED_VERSION = "UNSUPPORTED_VERSION";

    public final Context context;

    public AppStartCtrl(VolleyUi view) {
        super(view);
        context = view.getContext();
    }

    public void start(final CoreController.ParsedResponse<String> response) {

        String sdk_version  = String.valueOf(android.os.Build.VERSION.SDK_INT);
        String app_bundle = "it.qualebex.udinetoday";

        String device_id = GuestSessionCtrl.getDeviceId(context);

        getToken(new StartupCallback(response) {
            @Override
            public void onSuccess(String result) {

                // Passing this hands the listener the StartupCallback, through which it reaches
                // the controller and the caller's callback.
                rest.getStart(result,
                                sdk_version,
                                "7.0.5",
                                device_id,
                                app_bundle,
                                new AppVersionCheckResponseListener(this, response));

            }

            @Override
            public void onError(String msg) {
                // The caller's response is never called on this path, so callers waiting on it get
                // no error.
                Toast.makeText(
                        getView().getContext(),
                        getView().getContext().getString(R.string.all_failed_try_again_msg),
                        Toast.LENGTH_LONG
                ).show();
            }

        });
    }

    // The start's token callback: the version check reports to its callback.
    public abstract class StartupCallback implements CoreController.ParsedResponse<String> {
        /**
         * Gives subclasses direct access to the enclosing controller instance.
         */
        public final AppStartCtrl controller = AppStartCtrl.this;
        public final CoreController.ParsedResponse<String> callback;

        StartupCallback(CoreController.ParsedResponse<String> callback) {
            this.callback = callback;
        }
    }
}
