/*
 * Starts the local ad server, resolves the launcher activity from the package's launch intent
 * rather than from a fixed class, and drives that activity through setup(). It then renders the
 * decor view into a bitmap of the window's size and prints the activity's class name with the
 * PNG's absolute path.
 */
package com.albevel.laberintos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import adserver.AdServer;

// The start (README): Robolectric hosts the launcher activity; its window is drawn into target/pantalla.png
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        // Started before the activity, so ad requests made during setup() can get answers.
        AdServer.start(new File("stubs/adserver/www"));
        Intent lanzar = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.albevel.laberintos");
        // The class name comes from the launch intent's component; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> clase = Class.forName(lanzar.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clase, lanzar).setup().get();

        View ventana = activity.getWindow().getDecorView();
        // The size comes from the layout pass done by setup(); Bitmap.createBitmap throws if
        // either dimension is zero.
        Bitmap pantalla = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
        ventana.draw(new Canvas(pantalla));
        File png = new File("target/pantalla.png");
        pantalla.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        System.out.println(activity.getClass().getName() + ": " + png.getAbsolutePath());
    }
}
