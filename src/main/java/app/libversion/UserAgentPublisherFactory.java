/*
 * Builds the user-agent publisher by handing the same container to the factory of
 * DefaultUserAgentPublisher's own component.
 */
package app.libversion;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class UserAgentPublisherFactory implements ComponentFactory {
    /**
     * The factory holds no state, so one shared instance is enough.
     */
    public static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

    @Override
    public Object create(ComponentContainer container) {
        return DefaultUserAgentPublisher.component().getFactory().create(container);
    }
}
