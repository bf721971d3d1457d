/*
 * Runs on its own thread to fetch a JSON ad description for one id, pick the entry for
 * IntelecAds.loc or the "all" fallback, and use a random draw to choose between its own banner and
 * IntelecAds.cargarBannerAdmob. For its own banner it downloads the image in the background, then
 * posts to the UI thread to put the bitmap in the ImageView and make a tap open the ad's url. The
 * fields urlBanner and mIcon_val carry those results from the worker into the posted Runnable. Any
 * exception thrown before that post is caught and printed, and the ImageView is left untouched.
 */
package com.albevel.laberintos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

class MyThreadBanner extends Thread {

    private ImageView banner;
    private Activity context;
    private String idBanner;
    private String urlBanner;
    private Bitmap mIcon_val;


    public MyThreadBanner(ImageView v1, Activity c, String id) {
        banner = v1;
        context = c;
        idBanner = id;
    }

    public void run() {

        try {
            URL url = new URL("http://adserver.example/ads/json/" + idBanner + ".json");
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
                // getJSONObject throws when the locale key is absent, which falls back to "all";
                // if "all" is missing too, the exception reaches the outer catch and no banner is
                // set.
                anuncio = idiomas.getJSONObject(IntelecAds.loc);
            }
            catch (Exception e)
            {
                anuncio = idiomas.getJSONObject("all");
            }


            String img = anuncio.getString("imgPequenya");
            urlBanner = anuncio.getString("url");

            int porcentaje = anuncio.getInt("porcentaje");


            // Own banner only in "porcentaje" percent of cases, otherwise AdMob
            double rand = (Math.random() * (100));
            // Math.random()*100 lies in [0,100), so with porcentaje 30 a draw of 45.2 goes to
            // AdMob while 12.7 keeps the own banner, about 30% of the time; a porcentaje of 100 or
            // more always keeps it.
            if (rand > porcentaje) {
                IntelecAds.cargarBannerAdmob(context, IntelecAds.root);
                return;
            }


            URL newurl = new URL(img);

            InputStream imagen = newurl.openConnection().getInputStream();
            mIcon_val = BitmapFactory.decodeStream(imagen);
            imagen.close();

            // Views may only be changed on the UI thread, so the bitmap and click handler are set
            // inside this posted Runnable rather than on the worker.
            context.runOnUiThread(new Runnable(){
                public void run(){
                    banner.setImageBitmap(mIcon_val);
                    banner.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(urlBanner));
                            context.startActivity(i);
                        }
                    });
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
