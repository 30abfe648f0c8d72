/*
 * Drives Home's fifth tab and the three list screens under Robolectric to check the actions that
 * leave the app: the share chooser, the social-links dialog with the pages its rows open, and the
 * terms page. Each test taps a caption through Vistas.pulsar, then reads the intent that tap
 * started from the activity's shadow. The social dialog is reached through
 * ShadowAlertDialog.getLatestAlertDialog and tapped by row index.
 */
package com.valvitor.imc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccionesTest {

    /**
     * Each of these screens is expected to carry its own share and social buttons, tapped by
     * caption from the window's decor view.
     */
    private static final List<Class<? extends Activity>> LISTS =
            Arrays.asList(ListadoAlimentos.class, ListadoDietas.class, ListadoEjercicios.class);

    /**
     * JUnit makes a new instance for each test, so every test starts with a freshly set-up Home
     * and an empty queue of started intents.
     */
    private final Home home = Robolectric.buildActivity(Home.class).setup().get();

    /** Taps a tab-5 button of Home by its caption. */
    private void pulsarEnMas(int texto) {
        Vistas.pulsar(home.findViewById(R.id.tab5), home.getString(texto));
    }

    private static void assertChooserShares(Activity activity) {
        // getNextStartedActivity removes the next intent from the shadow's queue, so this reads
        // the intent started by the share tap.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser is expected to wrap the real ACTION_SEND intent in EXTRA_INTENT, and its
        // text must be the textoCompartir string.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.textoCompartir), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens the social dialog and taps its row; returns the page it opens. */
    private String abrirRedSocial(int fila) {
        pulsarEnMas(R.string.redes_sociales);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(fila);
        // Each row tap starts one intent, so the next one in the queue carries this row's page as
        // its data string.
        return shadowOf(home).getNextStartedActivity().getDataString();
    }

    @Test
    public void shareFromHomeAndFromEachListOpensTheChooser() {
        pulsarEnMas(R.string.compartir);
        assertChooserShares(home);

        for (Class<? extends Activity> screen : LISTS) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            Vistas.pulsar(list.getWindow().getDecorView(), list.getString(R.string.compartir));
            assertChooserShares(list);
        }
    }

    @Test
    public void eachListOpensItsSocialPages() {
        for (Class<? extends Activity> screen : LISTS) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            // The list screens are expected to open these addresses, not the ones Home's dialog
            // opens.
            String[] pages = {"https://www.facebook.com/example.app.page", "https://www.twitter.com/example_app_page"};
            for (int i = 0; i < 2; i++) {
                // The dialog is opened again for each row and the latest one is tapped, so rows 0
                // and 1 are each checked from their own dialog.
                Vistas.pulsar(list.getWindow().getDecorView(), list.getString(R.string.redes_sociales));
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
                assertEquals(pages[i], shadowOf(list).getNextStartedActivity().getDataString());
            }
        }
    }

    @Test
    public void socialDialogShowsBothLinksWithTheirIcons() {
        pulsarEnMas(R.string.redes_sociales);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.enterate_de_todo_en), shadowOf(dialog).getTitle().toString());
        ListAdapter rows = dialog.getListView().getAdapter();
        // Exactly two rows, each with the network name in R.id.red and an icon loaded from the
        // matching drawable.
        assertEquals(2, rows.getCount());
        String[] names = {"facebook.com/SamplePage", "twitter.com/SampleHandle"};
        int[] icons = {R.drawable.facebook, R.drawable.twitter};
        for (int i = 0; i < 2; i++) {
            View row = rows.getView(i, null, dialog.getListView());
            assertEquals(names[i], ((TextView) row.findViewById(R.id.red)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.icono)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void socialLinksOpenTheWebOrTheFacebookApp() {
        // Both web addresses are checked first, while no package for the Facebook app is
        // installed.
        assertEquals("https://www.twitter.com/SampleHandle", abrirRedSocial(1));
        assertEquals("https://www.facebook.com/SamplePage", abrirRedSocial(0));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once com.facebook.katana is known to the package manager, the same row 0 is expected to
        // switch from the web address to an fb page URI.
        shadowOf(home.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/FACEBOOK_PAGE_ID", abrirRedSocial(0));
    }

    @Test
    public void termsOpenTheTermsPage() {
        pulsarEnMas(R.string.boton_terminos);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.terms.example", view.getDataString());
    }
}
