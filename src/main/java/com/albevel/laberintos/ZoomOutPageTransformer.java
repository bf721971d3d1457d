/*
 * Shrinks and fades each page by its distance from the centre, with the distance capped at one
 * page. Position 0 gives scale 1 and alpha 1, ±0.5 gives scale 0.875 and alpha 0.75, and ±1 or
 * beyond gives scale 0.75 and alpha 0.5.
 */
package com.albevel.laberintos;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float distancia = Math.min(Math.abs(position), 1);
        float scale = 1 - distancia * (1 - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - distancia * (1 - MIN_ALPHA));
    }
}
