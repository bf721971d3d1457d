// Stand-in for the AdMob SDK (no network): a banner that shows the word AdMob once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    public void loadAd(AdRequest request) {
        setGravity(Gravity.CENTER);
        setText("AdMob");
    }
}
