// Stand-in for com.google.android.gms:play-services-ads (com.google.ads.mediation.admob.AdMobAdapter), not served here.
// Written from the app's callers: only used as the key of AdRequest.Builder.addNetworkExtrasBundle (the "npa" extra).
package com.google.ads.mediation.admob;

/**
 * Empty, unlike the library's adapter class.
 */
public final class AdMobAdapter {
}
