/*
 * Records the calling activity and its language code in IntelecAds' static fields, then starts a
 * worker thread that loads either a banner or an interstitial. The banner path reuses the layout's
 * banner ImageView and stores that view's parent as IntelecAds.root. The interstitial path first
 * lays a full-screen ImageView over the content frame. Both paths call inicializar first, so the
 * shared state points at the current activity before any thread starts.
 */
package com.albevel.laberintos;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Common {

    static final String ID_BANNER = "laberintos_banner";
    static final String ID_INTERSTITIAL = "laberintos_interstitial";

    public void inicializar(Activity a) {
        IntelecAds.activity = a;
        IntelecAds.loc = a.getResources().getConfiguration().locale.getLanguage();
    }

    public void cargarBannerOp(Activity a) {
        inicializar(a);
        ImageView banner = a.findViewById(R.id.banner);
        IntelecAds.root = (ViewGroup) banner.getParent();
        new MyThreadBanner(banner, a, ID_BANNER).start();
    }

    public void cargarInterstitialOp(Activity a) {
        inicializar(a);
        ImageView interstitial = new ImageView(a);
        FrameLayout content = a.findViewById(android.R.id.content);
        content.addView(interstitial, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        new MyThreadInterstitial(interstitial, a, ID_INTERSTITIAL).start();
    }
}
