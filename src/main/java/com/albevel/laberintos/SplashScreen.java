/*
 * The start screen. onCreate hides the title bar, which must be requested before setContentView,
 * and fills IntelecAds' shared state for this activity. jugar runs when the Jugar button is
 * tapped; it finishes this screen and opens Principal.
 */
package com.albevel.laberintos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Common().inicializar(SplashScreen.this);
    }

    public void jugar(View v)
    {
        Intent intent = new Intent(SplashScreen.this, Principal.class);
        finish();
        startActivity(intent);
    }
}
