/*
 * Holds ad state shared across screens in static fields: the current activity, its language, the
 * banner slot and the app's own interstitial views. It also wraps the AdMob calls.
 * cargarBannerAdmob posts its work to the UI thread, because views may only be created and
 * attached there; it adds an AdView with the banner unit id to the given slot and loads it.
 * mostrarInterstitialAdmob calls show() from onAdLoaded, so the interstitial appears only after a
 * load succeeds.
 */
package com.albevel.laberintos;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class IntelecAds {

    // Set by Common for the screen that loads ads
    static Activity activity;
    public static String loc;
    public static ViewGroup root;

    // The own interstitial and its close button
    public static View interstitial;
    public static View cerrar;

    public static Activity getActivity() {
        return activity;
    }

    // Called off the UI thread by MyThreadBanner
    public static void cargarBannerAdmob(final Activity a, final ViewGroup slot) {
        a.runOnUiThread(new Runnable() {
            public void run() {
                AdView adView = new AdView(a);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(Common.ID_BANNER);
                slot.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    public static void mostrarInterstitialAdmob(Activity a, String id) {
        final InterstitialAd interstitial = new InterstitialAd(a);
        interstitial.setAdUnitId(id);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
