/*
 * Robolectric tests that drive each screen with clicks and touches, then check rendered pixels,
 * started intents and the view tree. Before each test an HTTP server is started on the shipped ads
 * folder, and it is stopped afterwards. servirSinPorcentaje swaps that server for one on a copy
 * with porcentaje set to 0, which the tests pair with AdMob ads appearing. Asynchronous ad work is
 * awaited by polling with esperar rather than by fixed delays, except in the test with no server.
 */
package com.albevel.laberintos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import adserver.AdServer;

// The screens and ads as the app joins them, with the ad server stand-in running as whenever the app runs here
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaberintosTest {

    /**
     * A fresh folder per test, deleted afterwards, holds the rewritten ad files.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    HttpServer servidor;

    @Before
    public void arrancarServidor() throws Exception {
        // IntelecAds.cerrar is static, so it is cleared here; otherwise a close button left by an
        // earlier test could satisfy esperarInterstitial.
        IntelecAds.cerrar = null;
        servidor = AdServer.start(new File("stubs/adserver/www"));
    }

    @After
    public void pararServidor() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        servidor.stop(0);
    }

    // The shipped ads with porcentaje 0
    void servirSinPorcentaje() throws Exception {
        // The image and both JSON files are copied under ads/ with the same relative paths, so the
        // request paths still match.
        for (String f : new String[] {"img/anuncio.png", "json/laberintos_banner.json", "json/laberintos_interstitial.json"}) {
            File destino = new File(carpeta.getRoot(), "ads/" + f);
            destino.getParentFile().mkdirs();
            // ISO-8859-1 maps every byte to one char and back, so the PNG's bytes pass through the
            // string round trip unchanged.
            String texto = new String(Files.readAllBytes(new File("stubs/adserver/www/ads/" + f).toPath()), "ISO-8859-1");
            // This is an exact text match: only the form "porcentaje": 100 with one space after
            // the colon is rewritten.
            Files.write(destino.toPath(), texto.replace("\"porcentaje\": 100", "\"porcentaje\": 0").getBytes("ISO-8859-1"));
        }
        servidor.stop(0);
        // AdServer.start also resets the proxy port system property to the new server's port, so
        // later requests reach the copy.
        servidor = AdServer.start(carpeta.getRoot());
    }

    static void esperar(Callable<Boolean> condicion) throws Exception {
        // At most 250 tries with 20 ms sleeps, about 5 s in total. Idling the main looper runs
        // tasks posted from worker threads, such as runOnUiThread bodies.
        for (int i = 0; i < 250 && !condicion.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final check after the loop, so a timeout fails the test instead of passing silently.
        assertTrue(condicion.call());
    }

    static View vista(Activity a, String texto) {
        ArrayList<View> vistas = new ArrayList<View>();
        // Collects views whose text contains the string, case-insensitively; get(0) throws if
        // nothing matches.
        a.getWindow().getDecorView().findViewsWithText(vistas, texto, View.FIND_VIEWS_WITH_TEXT);
        return vistas.get(0);
    }

    static Intent siguiente() {
        // Each call removes the intent it returns from the recorded queue, so successive calls
        // walk through the started activities; it returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent abre(Class<?> pantalla) {
        Intent i = siguiente();
        assertEquals(pantalla.getName(), i.getComponent().getClassName());
        return i;
    }

    static ImageView banner(Activity a) throws Exception {
        ImageView banner = a.findViewById(R.id.banner);
        // The banner counts as loaded once its ImageView holds a drawable.
        esperar(() -> banner.getDrawable() != null);
        return banner;
    }

    static void esperarInterstitial(Activity a) throws Exception {
        // The own interstitial counts as shown once its close button is attached directly to this
        // activity's content frame.
        esperar(() -> IntelecAds.cerrar != null && IntelecAds.cerrar.getParent() == a.findViewById(android.R.id.content));
    }

    static void tocar(View v, int accion, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event with down time and event time both set to now and meta state 0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, accion, x, y, 0));
    }

    static svgColor abrirLaberinto(int imagen) {
        // Opens svgColor with the same "imagen" extra that a gallery tap sends.
        return Robolectric.buildActivity(svgColor.class, new Intent().putExtra("imagen", imagen)).setup().get();
    }

    static View porNombre(svgColor s, String id) {
        // Resolves the id by resource name, so loops over colour names can reach each button and
        // its pad.
        return s.findViewById(s.getResources().getIdentifier(id, "id", s.getPackageName()));
    }

    static DrawView dibujo(svgColor s) {
        // The DrawView is the first child of img_svg.
        return (DrawView) ((ViewGroup) s.findViewById(R.id.img_svg)).getChildAt(0);
    }

    // A finger from (20, y) to (100, y) on the maze; what the view shows after it
    static Bitmap trazar(svgColor s, int y) {
        DrawView d = dibujo(s);
        // DOWN only records x 20; MOVE then draws from 20 to 60 and UP from 60 to 100, so the
        // stroke covers x 20 to 100 at height y.
        tocar(d, MotionEvent.ACTION_DOWN, 20, y);
        tocar(d, MotionEvent.ACTION_MOVE, 60, y);
        tocar(d, MotionEvent.ACTION_UP, 100, y);
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        // draw runs DrawView.onDraw, copying its off-screen bitmap into b.
        d.draw(new Canvas(b));
        return b;
    }

    @Test
    public void splashButtonOpensGallery() {
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        vista(splash, "Jugar").performClick();
        abre(Principal.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void galleryShowsMazesSmallerAwayFromCentreAndSwipes() {
        Principal p = Robolectric.setupActivity(Principal.class);
        ViewPager pager = p.findViewById(R.id.view_pager);
        assertEquals(34, pager.getAdapter().getCount());
        // The margin is minus a quarter of the window width, so neighbouring pages slide into
        // view; a 480 px wide window gives -120.
        assertEquals(-p.getWindow().getDecorView().getWidth() / 4, pager.getPageMargin());
        assertEquals(1f, pager.getChildAt(0).getScaleX(), 0.01f);
        // Child 1 is off-centre, so the transformer has scaled it below 1 and faded it.
        assertTrue(pager.getChildAt(1).getScaleX() < 1 && pager.getChildAt(1).getAlpha() < 1);

        // A drag from x 250 to x 50 in 20 px steps swipes left by one page.
        tocar(pager, MotionEvent.ACTION_DOWN, 250, 100);
        for (int x = 230; x >= 50; x -= 20) {
            tocar(pager, MotionEvent.ACTION_MOVE, x, 100);
        }
        tocar(pager, MotionEvent.ACTION_UP, 50, 100);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tappingAPageOpensThatMaze() {
        ViewPager pager = Robolectric.setupActivity(Principal.class).findViewById(R.id.view_pager);
        // Jumps to index 4 without animation; idling lets the pager settle before the tap at x 160
        // lands on that page, whose extra should be 4 + 1 = 5.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        tocar(pager, MotionEvent.ACTION_DOWN, 160, 100);
        tocar(pager, MotionEvent.ACTION_UP, 160, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, abre(svgColor.class).getIntExtra("imagen", 0));
    }

    @Test
    public void backKeyAndBackControlReturnToSplash() {
        Principal p = Robolectric.setupActivity(Principal.class);
        p.onBackPressed();
        abre(SplashScreen.class);
        assertTrue(p.isFinishing());
        // The Volver control, found by its text, must also lead back to the splash screen.
        vista(Robolectric.setupActivity(Principal.class), "Volver").performClick();
        abre(SplashScreen.class);
    }

    @Test
    public void fingerLeavesLineWhereItWent() {
        Bitmap b = trazar(abrirLaberinto(3), 50);
        // (60, 50) lies on the stroke; (60, 80) is 30 px away, past the 8 px default width, so it
        // is still white.
        assertEquals(Color.BLACK, b.getPixel(60, 50));
        assertEquals(Color.WHITE, b.getPixel(60, 80));
    }

    /**
     * Each swatch click must hide only its own "<colour>pad" view and leave the five others
     * visible; a stroke drawn afterwards must take the colour resource with the same name.
     */
    @Test
    public void eachSwatchSetsColourAndDropsOnlyItsPad() {
        svgColor s = abrirLaberinto(1);
        String[] colores = {"negro", "amarillo", "naranja", "rojo", "azul", "verde"};
        for (String color : colores) {
            porNombre(s, color).performClick();
            for (String otro : colores) {
                assertEquals(otro.equals(color) ? View.GONE : View.VISIBLE, porNombre(s, otro + "pad").getVisibility());
            }
            int valor = s.getResources().getColor(s.getResources().getIdentifier(color, "color", s.getPackageName()));
            assertEquals(valor, trazar(s, 50).getPixel(60, 50));
        }
    }

    /**
     * After goma, strokes must be white: the red pad stays visible, and even a touch on the grosor
     * bar does not bring red back. Picking verde afterwards must restore a coloured stroke.
     */
    @Test
    public void eraserDrawsWhiteEvenAfterTheBarUntilAColourIsChosen() {
        svgColor s = abrirLaberinto(1);
        s.findViewById(R.id.rojo).performClick();
        trazar(s, 50);
        s.findViewById(R.id.goma).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.rojopad).getVisibility());
        tocar(s.findViewById(R.id.grosor), MotionEvent.ACTION_MOVE, 50, 10);
        assertEquals(Color.WHITE, trazar(s, 50).getPixel(60, 50));

        s.findViewById(R.id.verde).performClick();
        assertEquals(s.getResources().getColor(R.color.verde), trazar(s, 50).getPixel(60, 50));
    }

    @Test
    public void movingTheBarSetsStrokeWidthToProgressPlusOne() {
        svgColor s = abrirLaberinto(1);
        // With the default 8 px width, (60, 60) lies 10 px from the line at y 50 and stays white.
        assertEquals(Color.WHITE, trazar(s, 50).getPixel(60, 60));
        SeekBar grosor = s.findViewById(R.id.grosor);
        grosor.setProgress(29);
        // After progress 29, the expected width is 29 + 1 = 30, so the edges sit 15 px either side
        // of y 150: y 164 must be inked and y 167 must not.
        tocar(grosor, MotionEvent.ACTION_MOVE, 50, 10);
        Bitmap b = trazar(s, 150);
        assertEquals(Color.BLACK, b.getPixel(60, 164));
        assertEquals(Color.WHITE, b.getPixel(60, 167));
    }

    @Test
    public void binClearsDrawingKeepsMazeAndAsksForInterstitial() {
        svgColor s = abrirLaberinto(1);
        // (200, 150) lies on a non-white part of the maze, away from the stroke at y 50.
        int laberinto = trazar(s, 50).getPixel(200, 150);
        ViewGroup content = (ViewGroup) s.findViewById(android.R.id.content);
        int hijos = content.getChildCount();
        s.findViewById(R.id.papelera).performClick();
        Bitmap b = trazar(s, 200);
        assertEquals(Color.WHITE, b.getPixel(60, 50));
        // The bin wipes the stroke at y 50 but redraws the maze, so the maze pixel is unchanged.
        assertTrue(laberinto != Color.WHITE && laberinto == b.getPixel(200, 150));
        // The bin also adds exactly one view to the content frame, as an interstitial request
        // does.
        assertEquals(hijos + 1, content.getChildCount());
    }

    @Test
    public void homeGoesToSplashAndBackFreesDrawingForGallery() {
        svgColor s = abrirLaberinto(1);
        s.findViewById(R.id.home).performClick();
        abre(SplashScreen.class);
        // Back must open the gallery and finish the screen; after that, the drawing view renders
        // nothing, so pixel (5, 5) stays 0 (transparent).
        s.onBackPressed();
        abre(Principal.class);
        assertTrue(s.isFinishing());
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        dibujo(s).draw(new Canvas(b));
        assertEquals(0, b.getPixel(5, 5));
    }

    @Test
    public void ownBannerShowsServedImageAndOpensItsUrl() throws Exception {
        banner(Robolectric.setupActivity(Principal.class)).performClick();
        assertEquals("http://adserver.example/laberintos", siguiente().getDataString());
    }

    @Test
    @Config(qualifiers = "es")
    public void deviceLanguageEntryIsUsedWhenPresent() throws Exception {
        banner(abrirLaberinto(1)).performClick();
        // Under the es qualifier, the banner link comes from the language entry, which adds /es to
        // the path.
        assertEquals("http://adserver.example/es/laberintos", siguiente().getDataString());
    }

    @Test
    public void admobBannerFillsTheSlotWhenPercentageIsZero() throws Exception {
        servirSinPorcentaje();
        for (Class<? extends Activity> pantalla : Arrays.asList(Principal.class, svgColor.class)) {
            ViewGroup slot = (ViewGroup) Robolectric.setupActivity(pantalla).findViewById(R.id.banner).getParent();
            // With porcentaje 0, the banner slot on each screen gains a second child, an AdView
            // showing "AdMob".
            esperar(() -> slot.getChildCount() == 2);
            assertEquals("AdMob", ((TextView) slot.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void ownInterstitialCoversScreenOpensUrlAndCloses() throws Exception {
        Principal p = Robolectric.setupActivity(Principal.class);
        esperarInterstitial(p);
        ImageView anuncio = (ImageView) IntelecAds.interstitial;
        View cerrar = IntelecAds.cerrar;
        // The own interstitial must fill the screen's height over a black background, with the
        // close button at the top-right.
        assertTrue(anuncio.getDrawable() != null && anuncio.getLayoutParams().height == FrameLayout.LayoutParams.MATCH_PARENT);
        assertEquals(Color.BLACK, ((ColorDrawable) anuncio.getBackground()).getColor());
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) cerrar.getLayoutParams()).gravity);
        anuncio.performClick();
        assertEquals("http://adserver.example/laberintos", siguiente().getDataString());
        cerrar.performClick();
        // Closing must detach both the ad and its close button.
        assertTrue(anuncio.getParent() == null && cerrar.getParent() == null);

        svgColor s = abrirLaberinto(1);
        // Cleared again, so only a close button added by this screen's bin can satisfy the wait.
        IntelecAds.cerrar = null;
        s.findViewById(R.id.papelera).performClick();
        esperarInterstitial(s);
    }

    @Test
    public void admobInterstitialUnlessOursIsForced() throws Exception {
        servirSinPorcentaje();
        Principal p = Robolectric.setupActivity(Principal.class);
        // A shown AdMob interstitial leaves a log entry under the tag AdMob, so the test waits for
        // that entry.
        esperar(() -> !ShadowLog.getLogsForTag("AdMob").isEmpty());
        assertEquals(2, ((ViewGroup) p.findViewById(android.R.id.content)).getChildCount());

        // Passing true as the fourth argument makes the own interstitial appear even though
        // porcentaje is 0.
        new MyThreadInterstitial(new ImageView(p), p, Common.ID_INTERSTITIAL, true).start();
        esperarInterstitial(p);
    }

    @Test
    public void screensWorkWithoutAdServer() throws Exception {
        // With no server listening, ad requests fail, yet both screens must still open and work.
        servidor.stop(0);
        Principal p = Robolectric.setupActivity(Principal.class);
        svgColor s = abrirLaberinto(1);
        s.findViewById(R.id.papelera).performClick();
        // A fixed wait, because in this case there is no ad view to poll for.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ImageView) p.findViewById(R.id.banner)).getDrawable() == null);
        // The banner slot keeps only its ImageView, with no AdView added.
        assertEquals(1, ((FrameLayout) s.findViewById(R.id.banner).getParent()).getChildCount());
        assertEquals(2, ((ViewGroup) s.findViewById(android.R.id.content)).getChildCount());
        vista(p, "Volver").performClick();
        abre(SplashScreen.class);
    }
}
