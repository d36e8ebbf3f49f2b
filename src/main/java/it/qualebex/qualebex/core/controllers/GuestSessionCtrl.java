/*
 * Obtains and caches a guest token tied to the device's Android ID. The token is kept in shared
 * preferences under "GUEST_TOKEN". Both getToken variants return the stored value. When nothing is
 * stored, they start fetchGuestToken and return null, so a first caller gets null and a later call
 * finds the token once the request has succeeded.
 */
package it.qualebex.qualebex.core.controllers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import org.json.JSONException;
import org.json.JSONObject;

public class GuestSessionCtrl extends CoreController<APICtrl> {

	public final Context context;
	public final PreferencesCtrl preferences;

	public GuestSessionCtrl(VolleyUi ui) {
		super(ui, APICtrl.class);
		this.context = ui.getContext();
		this.preferences = new PreferencesCtrl(ui);
	}

	@SuppressLint("HardwareIds")
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
			Settings.Secure.ANDROID_ID);
	}

	public static String getToken(VolleyUi ui) {
		// The static variant builds fresh PreferencesCtrl and GuestSessionCtrl instances on each
		// call instead of reusing an existing controller.
		PreferencesCtrl prefs = new PreferencesCtrl(ui);
		String token = prefs.getSharedPreferences().getString("GUEST_TOKEN", null);

		if (token == null) // start fetching a token; this call still returns null
			new GuestSessionCtrl(ui).fetchGuestToken(null);

		return token;
	}

	public void fetchGuestToken(@Nullable final ParsedResponse<String> callback) {
		// A null callback is replaced with a no-op, so the success and error paths below can call
		// it without null checks.
		final ParsedResponse<String> safeCallback =
			callback != null ? callback : new NoOpStringResponse();
		rest.getGuestToken(getDeviceId(context), new CoreDefaultErrorResponseListener(safeCallback) {

			@Override
			public final void onSuccess(Object response) throws JSONException {
				JSONObject res = (JSONObject)response;

				// Only a "code" of "OK" counts as success; getString and getJSONObject throw
				// JSONException if "code", "response" or "token" is missing.
				if ("OK".equals(res.getString("code"))) {
					String token = res.getJSONObject("response").getString("token");

					// commit writes synchronously, so the token is already stored when the
					// callback runs, and a getToken call made from it returns the token.
					preferences.getEditor().putString("GUEST_TOKEN", token).commit();
					safeCallback.onSuccess(token);
				} else {
					safeCallback.onError(context.getString(R.string.error_loading));
				}
			}
		});
	}

	public String getToken() {
		String token = preferences.getSharedPreferences().getString("GUEST_TOKEN", null);

		if (token == null) // start fetching a token; this call still returns null
			fetchGuestToken(null);

		return token;
	}
}
