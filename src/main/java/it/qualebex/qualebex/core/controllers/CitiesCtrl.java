/*
 * The constructor starts the lookup right away, with no callback. getAll parses the "response"
 * array into CityApp objects. getCurrent picks the entry whose lowercased id matches an id built
 * from the app bundle. The match is cached in a static field shared by every instance.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cities controller in charge to load the available city apps and to find
 * and keep the one of this application
 */
public class CitiesCtrl extends UICtrl {

    /**
     * Shared by all instances and null until a match is found; while it stays null, each
     * getCurrent call fetches the list again.
     */
    public static CityApp currentCity = null;

    public CitiesCtrl(VolleyUi view) {
        super(view);
        // Warms the cache; a failure here is silent because there is no callback.
        getCurrent(null);
    }

    public void getAll(final CoreController.ParsedResponse<List<CityApp>> callback) {
        rest.getCities(new CoreDefaultErrorResponseListener(callback) {
            @Override
            public void onSuccess(Object result) throws JSONException {
                JSONObject jsonMain = (JSONObject) result;

                List<CityApp> cities = new ArrayList<>();
                JSONArray jsonArray = jsonMain.getJSONArray("response");
                for (int i = 0; i < jsonArray.length(); i++) {
                    cities.add(new CityApp(jsonArray.getJSONObject(i)));
                }
                callback.onSuccess(cities);
            }
        });
    }

    /**
     * The callback is optional; when the cache is set, it gets the cached value synchronously
     * without a request.
     */
    public void getCurrent(@Nullable final CoreController.ParsedResponse<CityApp> callback) {
        if (currentCity != null) {
            if (callback != null) {
                callback.onSuccess(currentCity);
            }
        } else {
            this.getAll(new CoreController.ParsedResponse<List<CityApp>>() {
                @Override
                public void onSuccess(List<CityApp> cities) {
                    CityApp current = null;
                    // Takes the last dot-separated segment of the bundle and prefixes it:
                    // "it.qualebex.udinetoday" gives "qualebex-udinetoday".
                    String currentId = "qualebex-".concat("it.qualebex.udinetoday".split("\\.")["it.qualebex.udinetoday".split("\\.").length-1]);

                    for (CityApp app : cities) {
                        // Only the server id is lowercased, so currentId must already be lowercase
                        // to match.
                        if (currentId.equals(app.id.toLowerCase())) {
                            current = app;
                            break;
                        }
                    }
                    // Also assigns null when nothing matched, so the next call tries again.
                    currentCity = current;

                    if (callback != null) {
                        if (current != null) {
                            callback.onSuccess(current);
                        } else {
                            callback.onError("No application found");
                        }
                    };
                }

                @Override
                public void onError(String msg) {
                    if (callback != null) {
                        callback.onError(msg);
                    }
                }
            });
        }
    }
}
