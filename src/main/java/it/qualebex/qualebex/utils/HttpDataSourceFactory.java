/*
 * Adapts a configured DefaultHttpDataSource.Factory to the DataSource.Factory interface and hands
 * every source creation to it.
 */
package it.qualebex.qualebex.utils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

public final class HttpDataSourceFactory implements DataSource.Factory {

    public final DefaultHttpDataSource.Factory factory;

    public HttpDataSourceFactory(DefaultHttpDataSource.Factory factory) {
        this.factory = factory;
    }

    @Override
    @NonNull
    public final DataSource createDataSource() {
        // Settings made on the wrapped factory apply to each source it returns here.
        return this.factory.createDataSource();
    }

}
