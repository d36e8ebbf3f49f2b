/*
 * Owner of requests, which supplies the Context for the queue and serves as their cancel tag.
 */
package it.qualebex.network.uielements;

import android.content.Context;

public interface VolleyUi {
    Context getContext();
}
