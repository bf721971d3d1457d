/*
 * Main gallery screen: it requests banner and interstitial loading through Common, then shows
 * ImageAdapter's pages in a ViewPager laid out so neighbouring pages show beside the current one.
 * Going back, by the back key or through volerSplash, finishes this activity and opens
 * SplashScreen.
 */
package com.albevel.laberintos;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;

public class Principal extends Activity {


    private Common c;

    private int pagina;


    int num_imagenes = 34;

    private String RUTA_FOTOS = Environment.getExternalStorageDirectory().getPath() + "/Laberintos";

    private String tipo = "miniatura";
    private String tipoImage = "fondo";




    @TargetApi( Build.VERSION_CODES.HONEYCOMB_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView or Android throws, which is
        // why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);

        c = new Common();


        c.cargarBannerOp(Principal.this);

        c.cargarInterstitialOp(Principal.this);


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);


        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        // Negative margin so neighbouring pages show beside the current one
        int marg;
        // Display.getSize only exists from API 13, so older devices use the deprecated getWidth;
        // both paths give the same quarter-width margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // On a display 1080 px wide the margin is -270, so each adjacent page overlaps the
            // current one by 270 pixels.
            marg = -(width / 4);
        }
        else
        {
            Display display = getWindowManager().getDefaultDisplay();
            int width = display.getWidth();
            marg = -(width / 4);
        }
        viewPager.setPageMargin(marg);

        // With clipToPadding false, pages are also drawn inside the 10 px side padding instead of
        // being cut off there.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(10,0,10,0);

        ImageAdapter adapter = new ImageAdapter(this);
        viewPager.setAdapter(adapter);

    }

    /**
     * Has the public void (View) signature that an android:onClick layout attribute requires, and
     * routes to onBackPressed so both ways back behave the same.
     */
    public void volerSplash(View v)
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {


        Intent inte = new Intent(Principal.this, SplashScreen.class);
        // startActivity still works after finish, and this activity is no longer on the back
        // stack, so SplashScreen does not return here.
        finish();
        startActivity(inte);
    }




}
