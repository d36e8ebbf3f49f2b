// Stand-in for com.google.android.gms:play-services-ads (com.google.android.gms.ads.nativead.NativeAdOptions), not served here.
// Written from the app's callers: default options only.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    /**
     * No option setters here, unlike the library's Builder.
     */
    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
