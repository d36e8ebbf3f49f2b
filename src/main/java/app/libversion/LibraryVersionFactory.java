/*
 * Firebase component factory for a LibraryVersion. It gets the Context from the container, passes
 * it to the extractor to read the version string, and pairs that with the fixed library name.
 */
package app.libversion;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;

/**
 * Creates a {@link LibraryVersion} whose version is read from the context by the given extractor.
 */
public final class LibraryVersionFactory implements ComponentFactory {
    public final String libraryName;
    public final LibraryVersionComponent.VersionExtractor extractor;

    public LibraryVersionFactory(String libraryName, LibraryVersionComponent.VersionExtractor extractor) {
        this.libraryName = libraryName;
        this.extractor = extractor;
    }

    @Override
    public Object create(ComponentContainer container) {
        LibraryVersion version =
                new LibraryVersionValue(libraryName,
                        extractor.extract(container.get(Context.class)));
        return version;
    }
}
