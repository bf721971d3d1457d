/*
 * Runs on its own thread to fetch a JSON ad description for one id, pick the entry for
 * IntelecAds.loc or the "all" fallback, and choose between its own full-screen ad and
 * IntelecAds.mostrarInterstitialAdmob. The four-argument constructor can force the own ad and skip
 * the random draw. For the own ad it downloads the image in the background, then on the UI thread
 * fills the ImageView it was given and stores that view in IntelecAds.interstitial. It also
 * creates a close button, stores it in IntelecAds.cerrar and adds it to the activity's content
 * frame. Tapping the button later removes whatever views those static fields hold. Exceptions
 * before the UI post are caught and printed, and no ad appears.
 */
package com.albevel.laberintos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

class MyThreadInterstitial extends Thread {

    private ImageView interstitial;
    private Activity context;
    private String idInterstitial;
    private String urlInterstitial;
    private Bitmap mIcon_val;
    /**
     * When true, the own ad is shown whatever porcentaje says; the three-argument constructor
     * leaves it false.
     */
    private boolean forzarNuestro = false;


    public MyThreadInterstitial(ImageView v1, Activity c, String id) {
        interstitial = v1;
        context = c;
        idInterstitial = id;
    }



    public MyThreadInterstitial(ImageView v1, Activity c, String id, boolean fn) {
        this(v1, c, id);
        forzarNuestro = fn;
    }

    public void run() {

        try {
            URL url = new URL("http://adserver.example/ads/json/" + idInterstitial + ".json");
            URLConnection conn = url.openConnection();

            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();

            JSONObject datos = new JSONObject(builder.toString());


            JSONObject idiomas = datos.getJSONObject("lang");
            JSONObject anuncio = null;
            try {
                // A missing locale key throws and falls back to "all"; if "all" is also missing,
                // the exception reaches the outer catch.
                anuncio = idiomas.getJSONObject(IntelecAds.loc);
            }
            catch (Exception e)
            {
                anuncio = idiomas.getJSONObject("all");
            }


            String img = anuncio.getString("imgPequenya");
            urlInterstitial = anuncio.getString("url");

            int porcentaje = anuncio.getInt("porcentaje");


            // Own interstitial only in "porcentaje" percent of cases (or when forced), otherwise AdMob
            double rand = (Math.random() * (100));
            // The draw lies in [0,100): with porcentaje 40, a draw of 72.5 goes to AdMob unless
            // forzarNuestro is set, and a draw of 18.3 keeps the own ad. The AdMob call is posted
            // to the UI thread and receives IntelecAds.getActivity(), not this thread's context.
            if (rand > porcentaje && !forzarNuestro) {
                context.runOnUiThread(new Runnable(){
                    public void run(){
                        IntelecAds.mostrarInterstitialAdmob(IntelecAds.getActivity(), idInterstitial);
                    }
                });
                return;
            }


            URL newurl = new URL(img);

            InputStream imagen = newurl.openConnection().getInputStream();
            mIcon_val = BitmapFactory.decodeStream(imagen);
            imagen.close();

            context.runOnUiThread(new Runnable(){
                public void run(){
                    interstitial.setBackgroundColor(Color.BLACK);
                    interstitial.setImageBitmap(mIcon_val);
                    // Stored statically so the close handler, which runs later, can find this view
                    // to remove it.
                    IntelecAds.interstitial = interstitial;
                    interstitial.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(urlInterstitial));
                            context.startActivity(i);
                        }
                    });
                    // Only this close button is added to the content frame here; the ImageView
                    // passed in is configured, but this class does not add it to any layout.
                    ImageView cerrar = new ImageView(context);
                    cerrar.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                    int pixels = 100;
                    // The button is 100 raw pixels square, not scaled by screen density, and sits
                    // in the top-right corner of the FrameLayout.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pixels, pixels , Gravity.TOP|Gravity.RIGHT);
                    cerrar.setLayoutParams(params);
                    IntelecAds.cerrar = cerrar;
                    FrameLayout fl = context.findViewById(android.R.id.content);
                    fl.addView(cerrar);

                    cerrar.setOnClickListener(new View.OnClickListener()
                    {
                        // Both views are looked up through the static fields at click time, so
                        // this removes whichever interstitial and close button were stored most
                        // recently.
                        public void onClick(View v)
                        {
                            ((FrameLayout)context.findViewById(android.R.id.content)).removeView(IntelecAds.interstitial);
                            ((FrameLayout)context.findViewById(android.R.id.content)).removeView(IntelecAds.cerrar);
                        }
                    });
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
