/*
 * Loads time-zone rules from a tzdb file in the app's assets and registers them with ThreeTen's
 * ZoneRulesProvider when the library asks this initializer to set up its providers. The asset is
 * opened, parsed into a TzdbZoneRulesProvider and closed before registration. A missing or
 * unreadable asset becomes an IllegalStateException, so no provider is registered from a failed
 * read.
 */
package app.timezone;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

/**
 * Implementation of {@link ZoneRulesInitializer} that loads a tzdb file from the app's assets.
 */
public final class TzdbZoneRulesInitializer extends ZoneRulesInitializer {

    public final Context context;
    public final String assetName;

    public TzdbZoneRulesInitializer(Context context, String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @Override public final void initializeProviders() {
        // Declared outside the try so the finally block can close it; it stays null if open fails,
        // which the null check below covers.
        InputStream is = null;
        TzdbZoneRulesProvider provider;
        try {
            is = context.getAssets().open(assetName);
            provider = new TzdbZoneRulesProvider(is);
        } catch (IOException e) {
            throw new IllegalStateException(assetName + " missing from assets", e);
        } finally {
            if (is != null) {
                // Errors on close are dropped because by this point either the provider is already
                // built from the stream or the open had failed.
                try {
                    is.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        // Reached only after the stream is closed and a provider was built; an IOException above
        // leaves the method by throwing before this line.
        ZoneRulesProvider.registerProvider(provider);
    }
};
