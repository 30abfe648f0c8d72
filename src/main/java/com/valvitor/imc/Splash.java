package com.valvitor.imc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

/**
 * Launcher screen: shows the splash for a moment, then opens Home, handing on the "desp" extra
 * that MiDesp sets when the alarm started the app.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // Read before the delay so the value still reaches Home after this activity finishes. It
        // is false when the extra is absent.
        final boolean desp = getIntent().getBooleanExtra("desp", false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent homeIntent = new Intent(Splash.this, Home.class);
                homeIntent.putExtra("desp", desp);
                startActivity(homeIntent);
                // Finishing removes the splash from the back stack, so Back from Home does not
                // return here.
                finish();
            }
        }, 1500);
    }
}
