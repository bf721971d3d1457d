// Stand-in for the AdMob SDK (no network): only what IntelecAds calls.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
