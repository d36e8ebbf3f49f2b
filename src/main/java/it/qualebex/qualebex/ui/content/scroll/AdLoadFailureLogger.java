/*
 * Catches native ad load failures and writes the error message from the ad SDK to the Android
 * error log under the tag adLoader.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadFailureLogger extends AdListener {

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError error) {

        Log.e("adLoader","error :"+error.getMessage());
    }
}
