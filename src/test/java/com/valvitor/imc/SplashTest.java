/*
 * Checks the cold start path from the package's launch intent: Splash, after a delay, must open
 * Home and finish, and Home must rebuild its screen from the values saved in the "Preferencias"
 * preferences. The preferences are written first because Home reads them when it is set up, not
 * later. The second half builds Home from the exact intent Splash sent, so any extras Splash adds
 * are what Home sees.
 */
package com.valvitor.imc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherStartsSplashWhichOpensHomeWithTheSavedState() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit()
                .putInt("tab", 2).putBoolean("soyHombre", false).putString("anyos", "41")
                .putString("alturaFT", "5").putBoolean("editCM", false).commit();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The "desp" flag is set here so that the assertion on the started intent proves Splash
        // passes it on to Home.
        launch.putExtra("desp", true);
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, launch).setup();
        // The main looper is paused under Robolectric, so work Splash posts with a delay only runs
        // when the clock is moved on; the test passes only if that delay is at most five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent started = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(Home.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("desp", false));
        assertTrue(splash.get().isFinishing());

        Home home = Robolectric.buildActivity(Home.class, started).setup().get();
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        ShadowTabHost shadowTabs = shadowOf(tabs);
        // Tabs must carry the tags "1" to "5" in that order, and the saved tab index 2 is then
        // expected to be the selected one.
        for (int tab = 1; tab <= 5; tab++) {
            assertEquals(String.valueOf(tab), shadowTabs.getSpecByTag(String.valueOf(tab)).getTag());
        }
        assertEquals(2, tabs.getCurrentTab());
        // With soyHombre saved as false, the row with id rowCadera is expected to be shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rowCadera).getVisibility());
        assertEquals("41", ((EditText) home.findViewById(R.id.editAnyos_tab4)).getText().toString());
        // Saving editCM as false is expected to select spinner position 1, which shows the editFT
        // field filled with the saved alturaFT value "5".
        assertEquals(1, ((Spinner) home.findViewById(R.id.spiner_opciones_altura)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, home.findViewById(R.id.editFT).getVisibility());
        assertEquals("5", ((EditText) home.findViewById(R.id.editFT)).getText().toString());
    }
}
