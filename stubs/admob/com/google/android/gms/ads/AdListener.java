// Stand-in for the AdMob SDK (no network): only what IntelecAds calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
