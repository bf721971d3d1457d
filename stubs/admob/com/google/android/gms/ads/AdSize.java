// Stand-in for the AdMob SDK (no network): only what IntelecAds calls.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();
}
