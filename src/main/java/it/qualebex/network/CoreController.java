/*
 * Base for controllers that pair a UI with a rest client built by reflection from the given class,
 * passing the same UI to it.
 */
package it.qualebex.network;

import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

public class CoreController<R extends CoreRest> {

    public final R rest;
    private final VolleyUi view;

    public CoreController(VolleyUi view, Class<R> restClass) {
        this.view = view;
        try {
            // The rest class must have a public constructor taking VolleyUi; any reflection
            // failure becomes an IllegalStateException naming the class.
            this.rest = restClass.getConstructor(VolleyUi.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + restClass.getName(), e);
        }
    }

    public VolleyUi getView() {
        return view;
    }

    public interface ParsedResponse<T> {
        void onSuccess(T response);

        void onError(String error);
    }
}
