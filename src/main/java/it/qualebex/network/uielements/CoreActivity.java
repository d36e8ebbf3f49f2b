/*
 * Activity base that acts as its own VolleyUi, so it is both the context for its requests and the
 * tag that cancelAllRequests cancels.
 */
package it.qualebex.network.uielements;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import it.qualebex.network.rest.CoreRest;

public class CoreActivity extends AppCompatActivity implements VolleyUi {

    @Override
    public Context getContext() {
        return this;
    }

    public void cancelAllRequests() {
        CoreRest.cancelAll(this);
    }
}
