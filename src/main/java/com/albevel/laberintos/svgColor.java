/*
 * Colouring screen: it builds a DrawView sized to the display around the drawable named "trazo"
 * followed by the "imagen" extra. It then connects six colour buttons, an eraser, a trash button
 * and a stroke-width SeekBar to that view. color_seleccionado and goma_on hold the current tool:
 * every colour button stores its colour and clears goma_on, the eraser sets goma_on, and the
 * SeekBar paints white while goma_on is set. The selected colour is marked by hiding its "pad"
 * view after limpiarColores has shown all six. Back empties the DrawView's bitmap, finishes the
 * screen and opens Principal.
 */
package com.albevel.laberintos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;

public class svgColor extends Activity {

    private Context context;

    /**
     * Holds a colour value resolved from resources, not a resource id; it starts as black.
     */
    private int color_seleccionado = 0;
    private DrawView view;


    private int color_rojo;
    private int color_naranja;
    private int color_amarillo;
    private int color_verde;
    private int color_azul;
    private int color_negro;
    private int color_blanco;


    private ImageView rojo;
    private ImageView naranja;
    private ImageView amarillo;
    private ImageView verde;
    private ImageView azul;
    private ImageView negro;

    /**
     * Becomes true when the eraser is tapped, which makes the SeekBar handler force white; any
     * colour button sets it back to false.
     */
    private boolean goma_on;

    private float strokeSize = 8;

    private Common c;


    SeekBar seekbar;
    ImageView seek_punto;

    FrameLayout seek_contenedor;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svg_color);
        c = new Common();
        c.inicializar(svgColor.this);
        c.cargarBannerOp(svgColor.this);

        context = this;

        // This second Common replaces the one that received inicializar and cargarBannerOp above;
        // the trash button's cargarInterstitialOp later runs on this instance.
        c = new Common();


        color_negro = context.getResources().getColor(R.color.negro);
        color_amarillo = context.getResources().getColor(R.color.amarillo);
        color_naranja = context.getResources().getColor(R.color.naranja);
        color_rojo = context.getResources().getColor(R.color.rojo);
        color_azul = context.getResources().getColor(R.color.azul);
        color_verde = context.getResources().getColor(R.color.verde);
        color_blanco = context.getResources().getColor(R.color.blanco);


        color_seleccionado = color_negro;
        goma_on = false;
        LinearLayout contenido;



        contenido = findViewById(R.id.img_svg);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // On a 1080x1920 display the drawing area is 1050 by 1248 pixels, since 1920*0.65 is
        // truncated to an int.
        int contentWidth = displaymetrics.widthPixels-30;
        int contentHeight = (int)(displaymetrics.heightPixels*0.65f);


        // Without the extra, the default 1 selects the drawable "trazo1"; getIdentifier returns 0
        // when no drawable has the built name.
        int parametro = getIntent().getIntExtra("imagen", 1);

        int drawable = getResources().getIdentifier("trazo" +parametro, "drawable", getPackageName());
        view = new DrawView(this, contentWidth, contentHeight, drawable);

        contenido.addView(view);

        ImageView home = findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens SplashScreen without finishing this activity, unlike onBackPressed.
                Intent intent = new Intent(svgColor.this, SplashScreen.class);
                startActivity(intent);
            }
        });



        seekbar = findViewById(R.id.grosor);
        // Progress 10 becomes a stroke of 11 the first time the handler runs, because the handler
        // adds 1.
        seekbar.setProgress(10);
        seekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE changes the stroke, and it returns false so the SeekBar still
                // handles the move; every other action returns true and is consumed before the
                // SeekBar sees it. Since this listener runs before the SeekBar processes the
                // event, getProgress returns the value from the previous move.
                if(event.getAction()==MotionEvent.ACTION_MOVE) {
                    int percent = seekbar.getProgress();
                    // Adding 1 keeps the stroke at 1 or more when progress is 0.
                    float stroke = percent + 1;
                    view.setStrokeSize(stroke);
                    if(goma_on) {
                        // This overwrites the remembered colour with white, so after erasing, the
                        // earlier colour only comes back when a colour button is tapped.
                        color_seleccionado = color_blanco;
                    }
                    view.nuevoPaint(color_seleccionado);
                    return false;
                }
                return true;
            }
        });




        ImageView goma = findViewById(R.id.goma);
        goma.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The eraser paints with white but leaves color_seleccionado unchanged until the
                // SeekBar handler replaces it.
                view.nuevoPaint(color_blanco);
                goma_on = true;
                // With every pad showing, no colour appears selected while the eraser is active.
                limpiarColores();
            }
        });

        ImageView papelera = findViewById(R.id.papelera);
        papelera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                view.borrar();
                c.cargarInterstitialOp(svgColor.this);
            }
        });



        negro = findViewById(R.id.negro);
        negro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                color_seleccionado = color_negro;
                // limpiarColores must run before this button's pad is hidden; in the other order
                // it would show the pad again and no colour would appear selected.
                limpiarColores();
                view.nuevoPaint(color_negro);
                findViewById(R.id.negropad).setVisibility(View.GONE);
                goma_on = false;
            }
        });

        amarillo = findViewById(R.id.amarillo);
        amarillo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                color_seleccionado = color_amarillo;
                limpiarColores();
                view.nuevoPaint(color_amarillo);
                findViewById(R.id.amarillopad).setVisibility(View.GONE);
                goma_on = false;
            }
        });

        naranja = findViewById(R.id.naranja);
        naranja.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                color_seleccionado = color_naranja;
                limpiarColores();
                view.nuevoPaint(color_naranja);
                findViewById(R.id.naranjapad).setVisibility(View.GONE);
                goma_on = false;
            }
        });

        rojo = findViewById(R.id.rojo);
        rojo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                color_seleccionado = color_rojo;
                limpiarColores();
                view.nuevoPaint(color_rojo);
                findViewById(R.id.rojopad).setVisibility(View.GONE);
                goma_on = false;
            }
        });

        azul = findViewById(R.id.azul);
        azul.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                color_seleccionado = color_azul;
                limpiarColores();
                view.nuevoPaint(color_azul);
                findViewById(R.id.azulpad).setVisibility(View.GONE);
                goma_on = false;
            }
        });

        verde = findViewById(R.id.verde);
        verde.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                color_seleccionado = color_verde;
                limpiarColores();
                view.nuevoPaint(color_verde);
                findViewById(R.id.verdepad).setVisibility(View.GONE);
                goma_on = false;
            }
        });



    }





    /**
     * Resets the palette by making all six pad views visible; each colour button then hides its
     * own pad, and the eraser leaves all six showing.
     */
    private void limpiarColores()
    {
        View vnegro = findViewById(R.id.negropad);
        vnegro.setVisibility(View.VISIBLE);

        View vamarillo = findViewById(R.id.amarillopad);
        vamarillo.setVisibility(View.VISIBLE);

        View vnaranja = findViewById(R.id.naranjapad);
        vnaranja.setVisibility(View.VISIBLE);

        View vrojo = findViewById(R.id.rojopad);
        vrojo.setVisibility(View.VISIBLE);

        View vazul = findViewById(R.id.azulpad);
        vazul.setVisibility(View.VISIBLE);

        View vverde_clar = findViewById(R.id.verdepad);
        vverde_clar.setVisibility(View.VISIBLE);
    }



    @Override
    protected void onPause() {
        super.onPause();

    }



    @Override
    protected void onResume() {
        super.onResume();

    }



    /**
     * getIdentifier returns 0 when the system has no "status_bar_height" dimension, and the method
     * then returns 0; otherwise the size is converted to whole pixels.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }





    @Override
    public void onBackPressed() {


        // The DrawView's bitmap is emptied before finish, and System.gc only asks for a
        // collection; Principal is then started rather than returning to the previous screen.
        view.vaciarBMP();
        finish();
        System.gc();
        Intent intent = new Intent(svgColor.this, Principal.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 0 with RESULT_OK is handled: the path in the "archivo" extra is
        // deleted, and because the result of File.delete is not checked, a failed delete goes
        // unnoticed.
        if  (requestCode==0 && resultCode==Activity.RESULT_OK){
            String archivo=data.getStringExtra("archivo");
            File file = new File(archivo);
            file.delete();
        }
    }


}
