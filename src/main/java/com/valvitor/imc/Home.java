/*
 * Runs a five-tab screen with four body-measurement calculators: a body-mass index (kg over height
 * squared), a waist-to-height ratio, a body-fat percentage from girths and height, and a daily
 * energy estimate in kcal. The private "Preferencias" SharedPreferences store holds the shared
 * state. Each calcular* method reads the visible fields, queues the raw strings in an editor,
 * commits, and then calls restoreSavedValues, so age, height, weight and girths appear in every
 * tab that has them. The same store also keeps each tab's unit choice, the sex, the activity level
 * and the last open tab. onCreate builds the tabs and spinner adapters first, restores values next
 * and applies the saved sex last. The show*Diagnosis methods match a result against age- and
 * sex-specific band tables from resources, and the recalcular* methods switch back to the input
 * form.
 */
package com.valvitor.imc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitor.imc.adapter.SocialNetworkAdapter;
import com.valvitor.imc.model.SocialLink;

import java.util.ArrayList;

/**
 * The public methods that take a single View have the signature Android requires for handlers
 * named in a layout's onClick attribute. Keep that signature if one of them is renamed or changed.
 */
public class Home extends Activity {

    /**
     * Set in setupTabs. ayuda reads its current tab index to pick the help text, and the
     * tab-change listener uses it to fade in the content that has just become visible.
     */
    TabHost tabHost;
    /**
     * One custom indicator view per tab, inflated in setupTabs. The tab-change listener gives
     * every indicator the unpressed background except the selected one, so all five must exist
     * before the first change event.
     */
    private View tabIndicator1;
    private View tabIndicator2;
    private View tabIndicator3;
    private View tabIndicator4;
    private View tabIndicator5;

    /**
     * Selected sex, read by every formula, by the diagnosis table names and by the tab-3 neck
     * listener. It starts true and changes only through soyHombre/soyMujer. onCreate runs all
     * setup methods before it applies the saved sex, so this is still true while they run.
     */
    boolean male = true;
    /**
     * One flag per calculator tab, true until that tab's spinners report their first selection.
     * While a flag is true and a unit for that spinner is already stored, the listener ignores the
     * event, so the restored unit and stored flags stay as they are. Tab 1 is cleared by its
     * weight listener, tab 2 by waist, tab 3 by hip (or by neck for men) and tab 4 by weight. The
     * height listeners never clear a flag.
     */
    boolean firstLoadTab1 = true;
    boolean firstLoadTab2 = true;
    boolean firstLoadTab3 = true;
    boolean firstLoadTab4 = true;

    /**
     * Runs the normal back handling and then ends the whole app process, so nothing held in memory
     * survives. Anything that must persist has to be committed to the preferences store before
     * this point, as every calculator and the sex buttons already do.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Removing the title bar has to be requested before any content is set, or the framework
        // throws; that is why this comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        getIntent().getBooleanExtra("desp", false);

        // setupTabs runs first and also restores the last open tab. The four setupTab*Spinners
        // calls then give every spinner its adapter and listener. They must come before
        // restoreSavedValues, which calls setSelection on those spinners and needs their items in
        // place for positions 1 and 2 to exist.
        setupTabs();
        setupTab1Spinners();
        setupTab2Spinners();
        setupTab3Spinners();
        setupTab4Spinners();
        // Fills every tab's fields and unit views from the store. The sex is applied after this so
        // the check marks, figure icons and the hip row match the saved choice; a missing key
        // defaults to man.
        restoreSavedValues();

        /** Comprobar sexo elegido */
        if (getSharedPreferences("Preferencias", Context.MODE_PRIVATE).getBoolean("soyHombre", true))
            soyHombre(null);
        else
            soyMujer(null);
    }

    /**
     * Funcion para configurar los diferentes spinners de la tab1
     */
    private void setupTab1Spinners() {
        // Callback al cambio de altura
        Spinner spinnerAltura = (Spinner) findViewById(R.id.spiner_opciones_altura);
        // The listener maps position 0 to the centimetre field and position 1 to the feet and
        // inches fields. The string array must keep that order, and restoreSavedValues selects the
        // same positions.
        spinnerAltura.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_altura)));
        spinnerAltura.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The store and its editor are fields of this listener, created once when
            // setupTab1Spinners runs, and the same editor is reused and committed on every
            // selection. The other listeners fetch a fresh editor on each call; either way the
            // stored flags end up the same.
            SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignorar la primera carga si hay datos guardados
                if (firstLoadTab1 && prefs.contains("editCM"))
                    i = -1;

                // A first-load event is forced to -1, so the default branch returns before commit
                // and neither visibility nor the stored flags change. Choosing position 1 shows
                // feet and inches, hides centimetres and stores editCM=false, editFT=true,
                // editIN=true. restoreSavedValues later tests only editCM to decide between
                // positions 0 and 1.
                switch (i) {
                    case 0: // Centimetros
                        findViewById(R.id.editCM).setVisibility(View.VISIBLE);
                        findViewById(R.id.editFT).setVisibility(View.GONE);
                        findViewById(R.id.editIN).setVisibility(View.GONE);
                        prefsEditor.putBoolean("editCM", true);
                        prefsEditor.putBoolean("editFT", false);
                        prefsEditor.putBoolean("editIN", false);
                        break;
                    case 1:  // Pies / pulgadas
                        findViewById(R.id.editCM).setVisibility(View.GONE);
                        findViewById(R.id.editFT).setVisibility(View.VISIBLE);
                        findViewById(R.id.editIN).setVisibility(View.VISIBLE);
                        prefsEditor.putBoolean("editCM", false);
                        prefsEditor.putBoolean("editFT", true);
                        prefsEditor.putBoolean("editIN", true);
                        break;
                    default:
                        return;
                }
                // This listener never clears firstLoadTab1. Until the weight spinner has reported
                // once, later height events are still skipped whenever a height unit is stored.
                prefsEditor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Callback al cambio de unidad del peso
        Spinner spinnerPeso = (Spinner) findViewById(R.id.spiner_opciones_peso);
        // Weight positions: 0 shows kilograms, 1 pounds alone (editLB_Solo), 2 stone plus pounds
        // (editST and editLB). restoreSavedValues maps the stored flags back to these same three
        // positions.
        spinnerPeso.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_peso)));
        spinnerPeso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The store is fetched on each event. On a first-load event i becomes -1, which
                // matches no case, so nothing is shown or written, but the flag is still cleared
                // at the end.
                SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                if (firstLoadTab1 && prefs.contains("editKG"))
                    i = -1;
                switch (i) {
                    case 0:
                        findViewById(R.id.editKG).setVisibility(View.VISIBLE);
                        findViewById(R.id.editST).setVisibility(View.GONE);
                        findViewById(R.id.editLB_Solo).setVisibility(View.GONE);
                        findViewById(R.id.editLB).setVisibility(View.GONE);
                        // All four flags are written on every choice so they always describe
                        // exactly one layout. restoreSavedValues tests editKG first and then
                        // editLB_Solo to tell position 1 from position 2.
                        prefsEditor.putBoolean("editKG", true);
                        prefsEditor.putBoolean("editST", false);
                        prefsEditor.putBoolean("editLB_Solo", false);
                        prefsEditor.putBoolean("editLB", false);
                        prefsEditor.commit();
                        break;
                    case 1:
                        findViewById(R.id.editKG).setVisibility(View.GONE);
                        findViewById(R.id.editLB_Solo).setVisibility(View.VISIBLE);
                        findViewById(R.id.editST).setVisibility(View.GONE);
                        findViewById(R.id.editLB).setVisibility(View.GONE);
                        prefsEditor.putBoolean("editKG", false);
                        prefsEditor.putBoolean("editST", false);
                        prefsEditor.putBoolean("editLB_Solo", true);
                        prefsEditor.putBoolean("editLB", false);
                        prefsEditor.commit();
                        break;
                    case 2:
                        findViewById(R.id.editKG).setVisibility(View.GONE);
                        findViewById(R.id.editLB_Solo).setVisibility(View.GONE);
                        findViewById(R.id.editST).setVisibility(View.VISIBLE);
                        findViewById(R.id.editLB).setVisibility(View.VISIBLE);
                        prefsEditor.putBoolean("editKG", false);
                        prefsEditor.putBoolean("editST", true);
                        prefsEditor.putBoolean("editLB_Solo", false);
                        prefsEditor.putBoolean("editLB", true);
                        prefsEditor.commit();
                        break;
                }

                // Cleared after any event, skipped or not, so from now on both tab-1 unit
                // listeners act on every selection. This also ends the skipping in the height
                // listener, which shares the flag.
                firstLoadTab1 = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // La edad no necesita callback
        Spinner spinnerEdad = (Spinner) findViewById(R.id.spiner_opciones_edad);
        // Age has no unit switch; the adapter only supplies the spinner's entries.
        spinnerEdad.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_edad)));

    }

    /**
     * Funcion para configurar los diferentes spinners de la tab2
     */
    private void setupTab2Spinners() {
        // Callback al cambio de altura
        Spinner spinnerAltura = (Spinner) findViewById(R.id.spiner_opciones_altura_tab2);
        // Same height scheme as tab 1 but under keys with a _tab2 suffix, so each tab keeps its
        // own height unit. The height value itself is shared through alturaCM, alturaFT and
        // alturaIN.
        spinnerAltura.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_altura)));
        spinnerAltura.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // Skipped while firstLoadTab2 is set and a tab-2 height unit is stored. This
                // listener does not clear the flag; the waist listener does.
                if (firstLoadTab2 && prefs.contains("editCM_tab2"))
                    i = -1;
                switch (i) {
                    case 0:
                        findViewById(R.id.editCM_tab2).setVisibility(View.VISIBLE);
                        findViewById(R.id.editFT_tab2).setVisibility(View.GONE);
                        findViewById(R.id.editIN_tab2).setVisibility(View.GONE);
                        prefsEditor.putBoolean("editCM_tab2", true);
                        prefsEditor.putBoolean("editFT_tab2", false);
                        prefsEditor.putBoolean("editIN_tab2", false);
                        break;
                    case 1:
                        findViewById(R.id.editCM_tab2).setVisibility(View.GONE);
                        findViewById(R.id.editFT_tab2).setVisibility(View.VISIBLE);
                        findViewById(R.id.editIN_tab2).setVisibility(View.VISIBLE);
                        prefsEditor.putBoolean("editCM_tab2", false);
                        prefsEditor.putBoolean("editFT_tab2", true);
                        prefsEditor.putBoolean("editIN_tab2", true);
                        break;
                    default:
                        return;
                }
                prefsEditor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Callback al cambio de unidad de la cintura
        Spinner spinnerCintura = (Spinner) findViewById(R.id.spiner_opciones_cintura_tab2);
        // Position 0 shows the centimetre waist field, 1 the inch field. calcularPCA converts
        // inches with 2.54, so 32 in becomes 81.28 cm.
        spinnerCintura.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_cintura)));
        spinnerCintura.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // Same first-load skip as the tab-2 height listener. With i = -1 no case matches,
                // so only the flag is cleared below.
                if (firstLoadTab2 && prefs.contains("editCinturaCM_tab2"))
                    i = -1;
                switch (i) {
                    case 0: // Centimetros
                        findViewById(R.id.editCinturaCM_tab2).setVisibility(View.VISIBLE);
                        findViewById(R.id.editCinturaIN_tab2).setVisibility(View.GONE);
                        prefsEditor.putBoolean("editCinturaCM_tab2", true);
                        prefsEditor.putBoolean("editCinturaIN_tab2", false);
                        prefsEditor.commit();
                        break;
                    case 1: // Pulgadas
                        findViewById(R.id.editCinturaCM_tab2).setVisibility(View.GONE);
                        findViewById(R.id.editCinturaIN_tab2).setVisibility(View.VISIBLE);
                        prefsEditor.putBoolean("editCinturaCM_tab2", false);
                        prefsEditor.putBoolean("editCinturaIN_tab2", true);
                        prefsEditor.commit();
                        break;
                }

                // Ends the first-load phase for both tab-2 unit listeners, whichever event arrived
                // first.
                firstLoadTab2 = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // La edad no necesita callback
        Spinner spinnerEdad = (Spinner) findViewById(R.id.spiner_opciones_edad_tab2);
        // Age for tab 2, with no unit switch.
        spinnerEdad.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_edad)));
    }

    /**
     * Funcion para configurar los diferentes spinners de la tab3
     */
    private void setupTab3Spinners() {
        // Callback al cambio de unidad de la altura
        Spinner spinnerAltura = (Spinner) findViewById(R.id.spiner_opciones_altura_tab3);
        // Tab 3 has four unit spinners (height, waist, neck and hip) stored under _tab3 keys. Neck
        // and hip reuse the waist array, so all three girths share the same order: 0 centimetres,
        // 1 inches.
        spinnerAltura.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_altura)));
        spinnerAltura.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // Skipped on first load when a tab-3 height unit is stored. The neck or hip
                // listener clears the flag; this one does not.
                if (firstLoadTab3 && prefs.contains("editCM_tab3"))
                    i = -1;
                switch (i) {
                    case 0:
                        findViewById(R.id.editCM_tab3).setVisibility(View.VISIBLE);
                        findViewById(R.id.editFT_tab3).setVisibility(View.GONE);
                        findViewById(R.id.editIN_tab3).setVisibility(View.GONE);
                        prefsEditor.putBoolean("editCM_tab3", true);
                        prefsEditor.putBoolean("editFT_tab3", false);
                        prefsEditor.putBoolean("editIN_tab3", false);
                        break;
                    case 1:
                        findViewById(R.id.editCM_tab3).setVisibility(View.GONE);
                        findViewById(R.id.editFT_tab3).setVisibility(View.VISIBLE);
                        findViewById(R.id.editIN_tab3).setVisibility(View.VISIBLE);
                        prefsEditor.putBoolean("editCM_tab3", false);
                        prefsEditor.putBoolean("editFT_tab3", true);
                        prefsEditor.putBoolean("editIN_tab3", true);
                        break;
                    default:
                        return;
                }
                prefsEditor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Callback al cambio de unidad del cintura
        Spinner spinnerCintura = (Spinner) findViewById(R.id.spiner_opciones_cintura_tab3);
        // Same two-way cm/inch switch as tab 2's waist, stored under editCinturaCM_tab3 and
        // editCinturaIN_tab3. It uses the same first-load skip and does not clear the flag either.
        spinnerCintura.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_cintura)));
        spinnerCintura.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                if (firstLoadTab3 && prefs.contains("editCinturaCM_tab3"))
                    i = -1;
                switch (i) {
                    case 0:
                        findViewById(R.id.editCinturaCM_tab3).setVisibility(View.VISIBLE);
                        findViewById(R.id.editCinturaIN_tab3).setVisibility(View.GONE);
                        prefsEditor.putBoolean("editCinturaCM_tab3", true);
                        prefsEditor.putBoolean("editCinturaIN_tab3", false);
                        break;
                    case 1:
                        findViewById(R.id.editCinturaCM_tab3).setVisibility(View.GONE);
                        findViewById(R.id.editCinturaIN_tab3).setVisibility(View.VISIBLE);
                        prefsEditor.putBoolean("editCinturaCM_tab3", false);
                        prefsEditor.putBoolean("editCinturaIN_tab3", true);
                        break;
                    default:
                        return;
                }
                prefsEditor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Callback al cambio de unidad del cuello
        Spinner spinnerCuello = (Spinner) findViewById(R.id.spiner_opciones_cuello_tab3);
        // Neck unit switch. calcularPGC subtracts the neck from the waist, so both must end up in
        // centimetres after conversion.
        spinnerCuello.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_cintura)));
        spinnerCuello.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // First-load skip for the neck unit, under the tab-3 neck key.
                if (firstLoadTab3 && prefs.contains("editCuelloCM_tab3"))
                    i = -1;
                switch (i) {
                    case 0:
                        findViewById(R.id.editCuelloCM_tab3).setVisibility(View.VISIBLE);
                        findViewById(R.id.editCuelloIN_tab3).setVisibility(View.GONE);
                        prefsEditor.putBoolean("editCuelloCM_tab3", true);
                        prefsEditor.putBoolean("editCuelloIN_tab3", false);
                        prefsEditor.commit();
                        break;
                    case 1:
                        findViewById(R.id.editCuelloCM_tab3).setVisibility(View.GONE);
                        findViewById(R.id.editCuelloIN_tab3).setVisibility(View.VISIBLE);
                        prefsEditor.putBoolean("editCuelloCM_tab3", false);
                        prefsEditor.putBoolean("editCuelloIN_tab3", true);
                        prefsEditor.commit();
                        break;
                }

                // For men the first-load phase ends here, since their body-fat formula has no hip
                // term and the hip row is hidden. For women the flag stays set, so the hip
                // spinner's first event is skipped too, and the hip listener clears it.
                if (male)
                    firstLoadTab3 = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Callback al cambio de unidad del cadera
        Spinner spinnerCadera = (Spinner) findViewById(R.id.spiner_opciones_cadera_tab3);
        // Hip values feed only the women's body-fat formula. The code below hides the hip row, and
        // since male is always still true at this point in onCreate, the row is always hidden
        // here; soyMujer shows it again.
        spinnerCadera.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_cintura)));
        spinnerCadera.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // First-load skip for the hip unit. Like the other tab-3 listeners, it leaves the
                // hip fields' visibility to restoreSavedValues when a unit is stored.
                if (firstLoadTab3 && prefs.contains("editCaderaCM_tab3"))
                    i = -1;
                switch (i) {
                    case 0:
                        findViewById(R.id.editCaderaCM_tab3).setVisibility(View.VISIBLE);
                        findViewById(R.id.editCaderaIN_tab3).setVisibility(View.GONE);
                        prefsEditor.putBoolean("editCaderaCM_tab3", true);
                        prefsEditor.putBoolean("editCaderaIN_tab3", false);
                        prefsEditor.commit();
                        break;
                    case 1:
                        findViewById(R.id.editCaderaCM_tab3).setVisibility(View.GONE);
                        findViewById(R.id.editCaderaIN_tab3).setVisibility(View.VISIBLE);
                        prefsEditor.putBoolean("editCaderaCM_tab3", false);
                        prefsEditor.putBoolean("editCaderaIN_tab3", true);
                        prefsEditor.commit();
                        break;
                }

                // Always clears the tab-3 flag, for either sex.
                firstLoadTab3 = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // La edad no necesita callback
        Spinner spinnerEdad = (Spinner) findViewById(R.id.spiner_opciones_edad_tab3);
        // Age for tab 3, with no unit switch.
        spinnerEdad.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_edad)));

        // Para hombres no se muestra la cadera
        if (male)
            findViewById(R.id.rowCadera).setVisibility(View.GONE);
    }

    /**
     * Funcion para configurar los diferentes spinners de la tab4
     */
    private void setupTab4Spinners() {
        // Callback al cambio de unidad de la altura
        Spinner spinnerAltura = (Spinner) findViewById(R.id.spiner_opciones_altura_tab4);
        // Height units for tab 4: same positions, same first-load skip and same stored flags as
        // the other tabs, under _tab4 keys.
        spinnerAltura.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_altura)));
        spinnerAltura.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                if (firstLoadTab4 && prefs.contains("editCM_tab4"))
                    i = -1;
                switch (i) {
                    case 0:
                        findViewById(R.id.editCM_tab4).setVisibility(View.VISIBLE);
                        findViewById(R.id.editFT_tab4).setVisibility(View.GONE);
                        findViewById(R.id.editIN_tab4).setVisibility(View.GONE);
                        prefsEditor.putBoolean("editCM_tab4", true);
                        prefsEditor.putBoolean("editFT_tab4", false);
                        prefsEditor.putBoolean("editIN_tab4", false);
                        break;
                    case 1:
                        findViewById(R.id.editCM_tab4).setVisibility(View.GONE);
                        findViewById(R.id.editFT_tab4).setVisibility(View.VISIBLE);
                        findViewById(R.id.editIN_tab4).setVisibility(View.VISIBLE);
                        prefsEditor.putBoolean("editCM_tab4", false);
                        prefsEditor.putBoolean("editFT_tab4", true);
                        prefsEditor.putBoolean("editIN_tab4", true);
                        break;
                    default:
                        return;
                }
                prefsEditor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Callback al cambio de unidad del peso
        Spinner spinnerPeso = (Spinner) findViewById(R.id.spiner_opciones_peso_tab4);
        // Weight units for tab 4 mirror tab 1's three positions under _tab4 keys. calcularGE
        // converts whichever weight fields are visible.
        spinnerPeso.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_peso)));
        spinnerPeso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // Skipped on first load when a tab-4 weight unit is stored. The flag is cleared
                // after this switch, ending the phase for the tab-4 height listener too.
                if (firstLoadTab4 && prefs.contains("editKG_tab4"))
                    i = -1;
                switch (i) {
                    case 0:
                        findViewById(R.id.editKG_tab4).setVisibility(View.VISIBLE);
                        findViewById(R.id.editST_tab4).setVisibility(View.GONE);
                        findViewById(R.id.editLB_Solo_tab4).setVisibility(View.GONE);
                        findViewById(R.id.editLB_tab4).setVisibility(View.GONE);
                        prefsEditor.putBoolean("editKG_tab4", true);
                        prefsEditor.putBoolean("editST_tab4", false);
                        prefsEditor.putBoolean("editLB_Solo_tab4", false);
                        prefsEditor.putBoolean("editLB_tab4", false);
                        prefsEditor.commit();
                        break;
                    case 1:
                        findViewById(R.id.editKG_tab4).setVisibility(View.GONE);
                        findViewById(R.id.editLB_Solo_tab4).setVisibility(View.VISIBLE);
                        findViewById(R.id.editST_tab4).setVisibility(View.GONE);
                        findViewById(R.id.editLB_tab4).setVisibility(View.GONE);
                        prefsEditor.putBoolean("editKG_tab4", false);
                        prefsEditor.putBoolean("editST_tab4", false);
                        prefsEditor.putBoolean("editLB_Solo_tab4", true);
                        prefsEditor.putBoolean("editLB_tab4", false);
                        prefsEditor.commit();
                        break;
                    case 2:
                        findViewById(R.id.editKG_tab4).setVisibility(View.GONE);
                        findViewById(R.id.editLB_Solo_tab4).setVisibility(View.GONE);
                        findViewById(R.id.editST_tab4).setVisibility(View.VISIBLE);
                        findViewById(R.id.editLB_tab4).setVisibility(View.VISIBLE);
                        prefsEditor.putBoolean("editKG_tab4", false);
                        prefsEditor.putBoolean("editST_tab4", true);
                        prefsEditor.putBoolean("editLB_Solo_tab4", false);
                        prefsEditor.putBoolean("editLB_tab4", true);
                        prefsEditor.commit();
                        break;
                }

                firstLoadTab4 = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // La edad no necesita callback
        Spinner spinnerEdad = (Spinner) findViewById(R.id.spiner_opciones_edad_tab4);
        spinnerEdad.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_edad)));

        // La actividad no necesita callback
        Spinner spinnerActividad = (Spinner) findViewById(R.id.spiner_opciones_actividad_tab4);
        // Activity positions 0 to 4 select the multiplier in calcularGE, which stores the index,
        // and restoreSavedValues selects it again. The array order must stay aligned with that
        // switch.
        spinnerActividad.setAdapter(new ArrayAdapter(getApplicationContext(), R.layout.texto_spinner, getApplicationContext().getResources().getStringArray(R.array.opciones_actividad)));

    }

    /**
     * Funcion para configurar las tabs de la actividad principal
     */
    private void setupTabs() {
        // Shared preferences
        SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
        // This editor is captured by the tab-change listener below and reused for every commit of
        // the selected tab index.
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // Tabulador de secciones superior
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found with findViewById needs setup() before tabs can be added.
        tabHost.setup();

        // Tabs
        TabHost.TabSpec spec = tabHost.newTabSpec("1");
        spec.setContent(R.id.tab1);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each indicator is a fresh copy of the tab layout, with an icon, a label and a
        // background. Only the first starts with the pressed background, matching the tab the host
        // shows before any change event.
        tabIndicator1 = inflater.inflate(R.layout.tab, null);
        ImageView iv = (ImageView) tabIndicator1.findViewById(R.id.tabIV);
        iv.setImageResource(android.R.drawable.ic_menu_recent_history);
        tabIndicator1.setBackgroundResource(R.drawable.fondo_tabs_pulsado);
        TextView tv = (TextView) tabIndicator1.findViewById(R.id.tabTV);
        tv.setText(getResources().getString(R.string.textoTab1));
        spec.setIndicator(tabIndicator1);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("2");
        spec.setContent(R.id.tab2);
        tabIndicator2 = inflater.inflate(R.layout.tab, null);
        iv = (ImageView) tabIndicator2.findViewById(R.id.tabIV);
        iv.setImageResource(android.R.drawable.ic_menu_myplaces);
        tabIndicator2.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
        tv = (TextView) tabIndicator2.findViewById(R.id.tabTV);
        tv.setText(getResources().getString(R.string.textoTab2));
        spec.setIndicator(tabIndicator2);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("3");
        spec.setContent(R.id.tab3);
        tabIndicator3 = inflater.inflate(R.layout.tab, null);
        iv = (ImageView) tabIndicator3.findViewById(R.id.tabIV);
        iv.setImageResource(R.drawable.porcentaje);
        tabIndicator3.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
        tv = (TextView) tabIndicator3.findViewById(R.id.tabTV);
        tv.setText(getResources().getString(R.string.textoTab3));
        spec.setIndicator(tabIndicator3);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("4");
        spec.setContent(R.id.tab4);
        tabIndicator4 = inflater.inflate(R.layout.tab, null);
        iv = (ImageView) tabIndicator4.findViewById(R.id.tabIV);
        iv.setImageResource(android.R.drawable.ic_menu_agenda);
        tabIndicator4.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
        tv = (TextView) tabIndicator4.findViewById(R.id.tabTV);
        tv.setText(getResources().getString(R.string.textoTab4));
        spec.setIndicator(tabIndicator4);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("5");
        spec.setContent(R.id.tab5);
        tabIndicator5 = inflater.inflate(R.layout.tab, null);
        iv = (ImageView) tabIndicator5.findViewById(R.id.tabIV);
        iv.setImageResource(android.R.drawable.ic_menu_info_details);
        tabIndicator5.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
        tv = (TextView) tabIndicator5.findViewById(R.id.tabTV);
        tv.setText(getResources().getString(R.string.textoTab5));
        spec.setIndicator(tabIndicator5);
        tabHost.addTab(spec);

        // The title above the tabs starts with tab 1's title; the change listener replaces it for
        // the other tabs.
        TextView t = (TextView) findViewById(R.id.tituloTabs);
        t.setText(getResources().getString(R.string.tituloTab1));
        // On each change, every indicator gets the unpressed background except the selected one,
        // which also fades in. The title is updated and the zero-based index is committed under
        // "tab". For example, tag "3" stores 2, which setCurrentTab reads on the next start.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // A new animation instance is loaded for each change. It is applied to the
                // selected indicator and, after the switch, to the tab's content view.
                Animation animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                TextView t = (TextView) findViewById(R.id.tituloTabs);
                int i = Integer.parseInt(tabId);
                switch (i) {
                    case 1:
                        tabIndicator1.setBackgroundResource(R.drawable.fondo_tabs_pulsado);
                        tabIndicator2.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator3.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator4.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator5.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator1.startAnimation(animationFadeIn);
                        t.setText(getResources().getString(R.string.tituloTab1));
                        prefsEditor.putInt("tab", 0);
                        prefsEditor.commit();
                        break;
                    case 2:
                        tabIndicator1.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator2.setBackgroundResource(R.drawable.fondo_tabs_pulsado);
                        tabIndicator3.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator4.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator5.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator2.startAnimation(animationFadeIn);
                        t.setText(getResources().getString(R.string.tituloTab2));
                        prefsEditor.putInt("tab", 1);
                        prefsEditor.commit();
                        break;
                    case 3:
                        tabIndicator1.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator2.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator3.setBackgroundResource(R.drawable.fondo_tabs_pulsado);
                        tabIndicator4.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator5.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator3.startAnimation(animationFadeIn);
                        t.setText(getResources().getString(R.string.tituloTab3));
                        prefsEditor.putInt("tab", 2);
                        prefsEditor.commit();
                        break;
                    case 4:
                        tabIndicator1.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator2.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator3.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator4.setBackgroundResource(R.drawable.fondo_tabs_pulsado);
                        tabIndicator5.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator4.startAnimation(animationFadeIn);
                        t.setText(getResources().getString(R.string.tituloTab4));
                        prefsEditor.putInt("tab", 3);
                        prefsEditor.commit();
                        break;
                    case 5:
                        tabIndicator1.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator2.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator3.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator4.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator5.setBackgroundResource(R.drawable.fondo_tabs_pulsado);
                        tabIndicator5.startAnimation(animationFadeIn);
                        t.setText(getResources().getString(R.string.tituloTab5));
                        prefsEditor.putInt("tab", 4);
                        prefsEditor.commit();
                        break;
                    case 6:
                        tabIndicator1.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator2.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator3.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator4.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        tabIndicator5.setBackgroundResource(R.drawable.fondo_tabs_no_pulsado);
                        t.setText(getResources().getString(R.string.tituloTab6));
                        prefsEditor.putInt("tab", 5);
                        prefsEditor.commit();
                        break;
                }
                // Runs for every tag, so the content that just became visible fades in together
                // with its indicator.
                tabHost.getCurrentView().setAnimation(animationFadeIn);
            }
        });
        // Restores the last selected tab after the listener is in place, so a saved index above 0
        // goes through the same highlight, title and save code. Index 0 relies on the backgrounds
        // and title set directly above.
        tabHost.setCurrentTab(prefs.getInt("tab", 0));
    }

    /**
     * Funcion comun para restaurar los datos guardados por el usuario
     */
    private void restoreSavedValues() {
        // Only reads the store. Values are the raw strings saved by the calcular* methods and may
        // be empty. A key is applied only if present, so on a first run the layout defaults stay
        // untouched.
        SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);

        // Valores comunes para todas las tabs
        if (prefs.contains("anyos")) {
            ((EditText) findViewById(R.id.editAnyos)).setText(prefs.getString("anyos", ""));
            ((EditText) findViewById(R.id.editAnyos_tab2)).setText(prefs.getString("anyos", ""));
            ((EditText) findViewById(R.id.editAnyos_tab3)).setText(prefs.getString("anyos", ""));
            ((EditText) findViewById(R.id.editAnyos_tab4)).setText(prefs.getString("anyos", ""));
        }

        // Height is one shared value kept in three keys: centimetres, feet and inches. Every tab
        // gets every key that is present, whatever unit it shows, so switching a tab's unit later
        // shows the last value entered in that unit.
        if (prefs.contains("alturaCM")) {
            ((EditText) findViewById(R.id.editCM)).setText(prefs.getString("alturaCM", ""));
            ((EditText) findViewById(R.id.editCM_tab2)).setText(prefs.getString("alturaCM", ""));
            ((EditText) findViewById(R.id.editCM_tab3)).setText(prefs.getString("alturaCM", ""));
            ((EditText) findViewById(R.id.editCM_tab4)).setText(prefs.getString("alturaCM", ""));
        }
        if (prefs.contains("alturaFT")) {
            ((EditText) findViewById(R.id.editFT)).setText(prefs.getString("alturaFT", ""));
            ((EditText) findViewById(R.id.editFT_tab2)).setText(prefs.getString("alturaFT", ""));
            ((EditText) findViewById(R.id.editFT_tab3)).setText(prefs.getString("alturaFT", ""));
            ((EditText) findViewById(R.id.editFT_tab4)).setText(prefs.getString("alturaFT", ""));
        }
        if (prefs.contains("alturaIN")) {
            ((EditText) findViewById(R.id.editIN)).setText(prefs.getString("alturaIN", ""));
            ((EditText) findViewById(R.id.editIN_tab2)).setText(prefs.getString("alturaIN", ""));
            ((EditText) findViewById(R.id.editIN_tab3)).setText(prefs.getString("alturaIN", ""));
            ((EditText) findViewById(R.id.editIN_tab4)).setText(prefs.getString("alturaIN", ""));
        }

        // Weight is used only by tabs 1 and 4, again with one key per field: kilograms, pounds
        // with stone, stone, and pounds alone.
        if (prefs.contains("pesoKG")) {
            ((EditText) findViewById(R.id.editKG)).setText(prefs.getString("pesoKG", ""));
            ((EditText) findViewById(R.id.editKG_tab4)).setText(prefs.getString("pesoKG", ""));
        }
        if (prefs.contains("pesoLB")) {
            ((EditText) findViewById(R.id.editLB)).setText(prefs.getString("pesoLB", ""));
            ((EditText) findViewById(R.id.editLB_tab4)).setText(prefs.getString("pesoLB", ""));
        }
        if (prefs.contains("pesoST")) {
            ((EditText) findViewById(R.id.editST)).setText(prefs.getString("pesoST", ""));
            ((EditText) findViewById(R.id.editST_tab4)).setText(prefs.getString("pesoST", ""));
        }
        if (prefs.contains("pesoLB_Solo")) {
            ((EditText) findViewById(R.id.editLB_Solo)).setText(prefs.getString("pesoLB_Solo", ""));
            ((EditText) findViewById(R.id.editLB_Solo_tab4)).setText(prefs.getString("pesoLB_Solo", ""));
        }

        // Waist feeds tabs 2 and 3, while neck and hip exist only on tab 3. Each unit has its own
        // key, so a value in centimetres and one in inches can both be kept.
        if (prefs.contains("cinturaCM")) {
            ((EditText) findViewById(R.id.editCinturaCM_tab2)).setText(prefs.getString("cinturaCM", ""));
            ((EditText) findViewById(R.id.editCinturaCM_tab3)).setText(prefs.getString("cinturaCM", ""));
        }
        if (prefs.contains("cinturaIN")) {
            ((EditText) findViewById(R.id.editCinturaIN_tab2)).setText(prefs.getString("cinturaIN", ""));
            ((EditText) findViewById(R.id.editCinturaIN_tab3)).setText(prefs.getString("cinturaIN", ""));
        }

        if (prefs.contains("cuelloCM")) {
            ((EditText) findViewById(R.id.editCuelloCM_tab3)).setText(prefs.getString("cuelloCM", ""));
        }
        if (prefs.contains("cuelloIN")) {
            ((EditText) findViewById(R.id.editCuelloIN_tab3)).setText(prefs.getString("cuelloIN", ""));
        }

        if (prefs.contains("caderaCM")) {
            ((EditText) findViewById(R.id.editCaderaCM_tab3)).setText(prefs.getString("caderaCM", ""));
        }
        if (prefs.contains("caderaIN")) {
            ((EditText) findViewById(R.id.editCaderaIN_tab3)).setText(prefs.getString("caderaIN", ""));
        }

        // Unidades
        if (prefs.contains("editCM")) {
            // Each tab's units are restored from the flag of the spinner's first option: true
            // selects position 0, false position 1. Visibility is also set here directly, because
            // the first selection event is skipped while a stored unit exists, so the listeners
            // would not set it.
            Spinner spinner = (Spinner) findViewById(R.id.spiner_opciones_altura);
            if (prefs.getBoolean("editCM", true)) {
                spinner.setSelection(0);
                findViewById(R.id.editCM).setVisibility(View.VISIBLE);
                findViewById(R.id.editFT).setVisibility(View.GONE);
                findViewById(R.id.editIN).setVisibility(View.GONE);
            } else {
                spinner.setSelection(1);
                findViewById(R.id.editCM).setVisibility(View.GONE);
                findViewById(R.id.editFT).setVisibility(View.VISIBLE);
                findViewById(R.id.editIN).setVisibility(View.VISIBLE);
            }
        }
        // Weight has three positions. editKG true gives 0; otherwise editLB_Solo decides, true
        // giving 1 (pounds only) and false giving 2 (stone and pounds). A missing editLB_Solo
        // defaults to true and so to position 1.
        if (prefs.contains("editKG")) {
            Spinner spinner = (Spinner) findViewById(R.id.spiner_opciones_peso);
            if (prefs.getBoolean("editKG", true)) {
                spinner.setSelection(0);
                findViewById(R.id.editKG).setVisibility(View.VISIBLE);
                findViewById(R.id.editLB_Solo).setVisibility(View.GONE);
                findViewById(R.id.editLB).setVisibility(View.GONE);
                findViewById(R.id.editST).setVisibility(View.GONE);
            } else {
                if (prefs.getBoolean("editLB_Solo", true)) {
                    spinner.setSelection(1);
                    findViewById(R.id.editKG).setVisibility(View.GONE);
                    findViewById(R.id.editLB_Solo).setVisibility(View.VISIBLE);
                    findViewById(R.id.editLB).setVisibility(View.GONE);
                    findViewById(R.id.editST).setVisibility(View.GONE);
                } else {
                    spinner.setSelection(2);
                    findViewById(R.id.editKG).setVisibility(View.GONE);
                    findViewById(R.id.editLB_Solo).setVisibility(View.GONE);
                    findViewById(R.id.editLB).setVisibility(View.VISIBLE);
                    findViewById(R.id.editST).setVisibility(View.VISIBLE);
                }
            }
        }

        // Tab 2 restores its height and waist units, independently of the units chosen on other
        // tabs.
        if (prefs.contains("editCM_tab2")) {
            Spinner spinner = (Spinner) findViewById(R.id.spiner_opciones_altura_tab2);
            if (prefs.getBoolean("editCM_tab2", true)) {
                spinner.setSelection(0);
                findViewById(R.id.editCM_tab2).setVisibility(View.VISIBLE);
                findViewById(R.id.editFT_tab2).setVisibility(View.GONE);
                findViewById(R.id.editIN_tab2).setVisibility(View.GONE);
            } else {
                spinner.setSelection(1);
                findViewById(R.id.editCM_tab2).setVisibility(View.GONE);
                findViewById(R.id.editFT_tab2).setVisibility(View.VISIBLE);
                findViewById(R.id.editIN_tab2).setVisibility(View.VISIBLE);
            }
        }
        // Waist unit for tab 2, from its own flag, so tab 3 can show a different waist unit.
        if (prefs.contains("editCinturaCM_tab2")) {
            Spinner spinner = (Spinner) findViewById(R.id.spiner_opciones_cintura_tab2);
            if (prefs.getBoolean("editCinturaCM_tab2", true)) {
                spinner.setSelection(0);
                findViewById(R.id.editCinturaCM_tab2).setVisibility(View.VISIBLE);
                findViewById(R.id.editCinturaIN_tab2).setVisibility(View.GONE);
            } else {
                spinner.setSelection(1);
                findViewById(R.id.editCinturaCM_tab2).setVisibility(View.GONE);
                findViewById(R.id.editCinturaIN_tab2).setVisibility(View.VISIBLE);
            }
        }

        // Tab 3 restores height, waist, neck and hip units, each from its own _tab3 flag.
        if (prefs.contains("editCM_tab3")) {
            Spinner spinner = (Spinner) findViewById(R.id.spiner_opciones_altura_tab3);
            if (prefs.getBoolean("editCM_tab3", true)) {
                spinner.setSelection(0);
                findViewById(R.id.editCM_tab3).setVisibility(View.VISIBLE);
                findViewById(R.id.editFT_tab3).setVisibility(View.GONE);
                findViewById(R.id.editIN_tab3).setVisibility(View.GONE);
            } else {
                spinner.setSelection(1);
                findViewById(R.id.editCM_tab3).setVisibility(View.GONE);
                findViewById(R.id.editFT_tab3).setVisibility(View.VISIBLE);
                findViewById(R.id.editIN_tab3).setVisibility(View.VISIBLE);
            }
        }
        if (prefs.contains("editCinturaCM_tab3")) {
            Spinner spinner = (Spinner) findViewById(R.id.spiner_opciones_cintura_tab3);
            if (prefs.getBoolean("editCinturaCM_tab3", true)) {
                spinner.setSelection(0);
                findViewById(R.id.editCinturaCM_tab3).setVisibility(View.VISIBLE);
                findViewById(R.id.editCinturaIN_tab3).setVisibility(View.GONE);
            } else {
                spinner.setSelection(1);
                findViewById(R.id.editCinturaCM_tab3).setVisibility(View.GONE);
                findViewById(R.id.editCinturaIN_tab3).setVisibility(View.VISIBLE);
            }
        }
        if (prefs.contains("editCuelloCM_tab3")) {
            Spinner spinner = (Spinner) findViewById(R.id.spiner_opciones_cuello_tab3);
            if (prefs.getBoolean("editCuelloCM_tab3", true)) {
                spinner.setSelection(0);
                findViewById(R.id.editCuelloCM_tab3).setVisibility(View.VISIBLE);
                findViewById(R.id.editCuelloIN_tab3).setVisibility(View.GONE);
            } else {
                spinner.setSelection(1);
                findViewById(R.id.editCuelloCM_tab3).setVisibility(View.GONE);
                findViewById(R.id.editCuelloIN_tab3).setVisibility(View.VISIBLE);
            }
        }
        if (prefs.contains("editCaderaCM_tab3")) {
            Spinner spinner = (Spinner) findViewById(R.id.spiner_opciones_cadera_tab3);
            if (prefs.getBoolean("editCaderaCM_tab3", true)) {
                spinner.setSelection(0);
                findViewById(R.id.editCaderaCM_tab3).setVisibility(View.VISIBLE);
                findViewById(R.id.editCaderaIN_tab3).setVisibility(View.GONE);
            } else {
                spinner.setSelection(1);
                findViewById(R.id.editCaderaCM_tab3).setVisibility(View.GONE);
                findViewById(R.id.editCaderaIN_tab3).setVisibility(View.VISIBLE);
            }
        }

        // Tab 4 restores height and the same three-way weight choice as tab 1, read from the _tab4
        // flags.
        if (prefs.contains("editCM_tab4")) {
            Spinner spinner = (Spinner) findViewById(R.id.spiner_opciones_altura_tab4);
            if (prefs.getBoolean("editCM_tab4", true)) {
                spinner.setSelection(0);
                findViewById(R.id.editCM_tab4).setVisibility(View.VISIBLE);
                findViewById(R.id.editFT_tab4).setVisibility(View.GONE);
                findViewById(R.id.editIN_tab4).setVisibility(View.GONE);
            } else {
                spinner.setSelection(1);
                findViewById(R.id.editCM_tab4).setVisibility(View.GONE);
                findViewById(R.id.editFT_tab4).setVisibility(View.VISIBLE);
                findViewById(R.id.editIN_tab4).setVisibility(View.VISIBLE);
            }
        }
        if (prefs.contains("editKG_tab4")) {
            Spinner spinner = (Spinner) findViewById(R.id.spiner_opciones_peso_tab4);
            if (prefs.getBoolean("editKG_tab4", true)) {
                spinner.setSelection(0);
                findViewById(R.id.editKG_tab4).setVisibility(View.VISIBLE);
                findViewById(R.id.editLB_Solo_tab4).setVisibility(View.GONE);
                findViewById(R.id.editLB_tab4).setVisibility(View.GONE);
                findViewById(R.id.editST_tab4).setVisibility(View.GONE);
            } else {
                if (prefs.getBoolean("editLB_Solo_tab4", true)) {
                    spinner.setSelection(1);
                    findViewById(R.id.editKG_tab4).setVisibility(View.GONE);
                    findViewById(R.id.editLB_Solo_tab4).setVisibility(View.VISIBLE);
                    findViewById(R.id.editLB_tab4).setVisibility(View.GONE);
                    findViewById(R.id.editST_tab4).setVisibility(View.GONE);
                } else {
                    spinner.setSelection(2);
                    findViewById(R.id.editKG_tab4).setVisibility(View.GONE);
                    findViewById(R.id.editLB_Solo_tab4).setVisibility(View.GONE);
                    findViewById(R.id.editLB_tab4).setVisibility(View.VISIBLE);
                    findViewById(R.id.editST_tab4).setVisibility(View.VISIBLE);
                }
            }
        }

        // The activity position saved by calcularGE. Skipped when none was stored, including runs
        // where the spinner had no valid position.
        if (prefs.contains("spiner_opciones_actividad_tab4")) {
            Spinner spinner = (Spinner) findViewById(R.id.spiner_opciones_actividad_tab4);
            spinner.setSelection(prefs.getInt("spiner_opciones_actividad_tab4", 0));
        }

    }

    //
    // Calculadora IMC
    //

    /**
     * Funcion para mostrar un diagnostico del IMC calculado
     *
     * @param imc imc calculado
     */
    private void showBmiDiagnosis(float imc) {
        // Hay que buscar en el array correspondiente
        EditText edad = (EditText) findViewById(R.id.editAnyos);
        // Age comes from the tab-1 field as a whole number. Empty text leaves 0, which selects the
        // youngest table below.
        int edadNumerica = 0;
        if (edad.getText().toString() != null && !edad.getText().toString().equalsIgnoreCase(""))
            edadNumerica = Integer.parseInt(edad.getText().toString());
        String nombreTabla = "";
        // Table names are a sex prefix plus an age suffix, resolved at run time. getIdentifier
        // returns 0 for a name that does not exist, and getStringArray(0) then throws, so every
        // name this code can build must exist as an array resource.
        if (male)
            nombreTabla = "ratios_hombre_";
        else
            nombreTabla = "ratios_mujer_";

        // Age suffix: under 7 uses 0, 7 to 19 use the age itself, and 20 or more use 19. For
        // example, a 12-year-old girl reads ratios_mujer_12 and a 45-year-old man reads
        // ratios_hombre_19.
        int id = 0;
        if (edadNumerica < 7) {
            id = getResources().getIdentifier(nombreTabla + 0, "array", getPackageName());
        } else if (edadNumerica >= 7 && edadNumerica < 20) {
            id = getResources().getIdentifier(nombreTabla + edadNumerica, "array", getPackageName());
        } else if (edadNumerica >= 20) {
            id = getResources().getIdentifier(nombreTabla + 19, "array", getPackageName());
        }
        // Each array needs at least five entries, one per band from lowest to highest. Entries 0
        // to 3 must end with a space-separated number, the band's upper limit; entry 4 is only
        // displayed.
        String[] franjas = getResources().getStringArray(id);

        ((TextView) findViewById(R.id.ratioPesoBajo)).setText(franjas[0]);
        // The first band whose upper limit is at least the index is highlighted, and encontrado
        // stops later bands from matching. If entry 0 ended in 18.5 and entry 1 in 24.9, an index
        // of 22.86 would skip band 0 and land in band 1.
        String[] tmp = franjas[0].split(" ");
        boolean encontrado = false;
        if (imc <= Float.parseFloat(tmp[tmp.length - 1])) {
            findViewById(R.id.textoRatioPesoBajo).setBackgroundColor(getResources().getColor(R.color.azul));
            findViewById(R.id.ratioPesoBajo).setBackgroundColor(getResources().getColor(R.color.azul));
            encontrado = true;
        }
        ((TextView) findViewById(R.id.ratioPesoNormal)).setText(franjas[1]);
        // colorResultado starts at 0, which is the lowest band's result. Band 0 never assigns it,
        // so an index that matched there keeps 0.
        int colorResultado = 0;
        tmp = franjas[1].split(" ");
        if (imc <= Float.parseFloat(tmp[tmp.length - 1]) && !encontrado) {
            findViewById(R.id.textoRatioPesoNormal).setBackgroundColor(getResources().getColor(R.color.verde));
            findViewById(R.id.ratioPesoNormal).setBackgroundColor(getResources().getColor(R.color.verde));
            encontrado = true;
            colorResultado = 1;
        }
        ((TextView) findViewById(R.id.ratioPesoSobrepeso)).setText(franjas[2]);
        tmp = franjas[2].split(" ");
        if (imc <= Float.parseFloat(tmp[tmp.length - 1]) && !encontrado) {
            findViewById(R.id.textoRatioPesoSobrepeso).setBackgroundColor(getResources().getColor(R.color.amarillo));
            findViewById(R.id.ratioPesoSobrepeso).setBackgroundColor(getResources().getColor(R.color.amarillo));
            encontrado = true;
            colorResultado = 2;
        }
        ((TextView) findViewById(R.id.ratioPesoObeso)).setText(franjas[3]);
        tmp = franjas[3].split(" ");
        if (imc <= Float.parseFloat(tmp[tmp.length - 1]) && !encontrado) {
            findViewById(R.id.textoRatioPesoObeso).setBackgroundColor(getResources().getColor(R.color.naranja));
            findViewById(R.id.ratioPesoObeso).setBackgroundColor(getResources().getColor(R.color.naranja));
            encontrado = true;
            colorResultado = 3;
        }
        ((TextView) findViewById(R.id.ratioPesoObesidadMorbida)).setText(franjas[4]);
        // Any index above band 3's limit falls into band 4, the last entry, which has no limit of
        // its own.
        if (!encontrado) {
            findViewById(R.id.textoRatioPesoObesidadMorbida).setBackgroundColor(getResources().getColor(R.color.rojo));
            findViewById(R.id.ratioPesoObesidadMorbida).setBackgroundColor(getResources().getColor(R.color.rojo));
            colorResultado = 4;
        }

        ((TextView) findViewById(R.id.normalParaLaEdad)).setText(franjas[1]);

        // colorResultado picks the matching diagnosis text and face image. Highlights set above
        // are not removed here; recalcularIMC resets them to transparent before the next
        // calculation.
        TextView tvDiag = (TextView) findViewById(R.id.diagnosticoIMC);
        ImageView iv = (ImageView) findViewById(R.id.cara);
        switch (colorResultado) {
            case 0:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_bajo));
                iv.setImageResource(R.drawable.cara_bajo);
                break;
            case 1:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_normal));
                iv.setImageResource(R.drawable.cara_normal);
                break;
            case 2:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_sobrepeso));
                iv.setImageResource(R.drawable.cara_sobrepeso);
                break;
            case 3:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_obeso));
                iv.setImageResource(R.drawable.cara_obeso);
                break;
            case 4:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_obesidad_morbida));
                iv.setImageResource(R.drawable.cara_morbida);
                break;
        }
    }

    /**
     * Funcion para calcular el IMC
     */
    public void calcularIMC(View user) {
        // Obtencion de los valores
        EditText altura_cm = (EditText) findViewById(R.id.editCM);
        EditText altura_ft = (EditText) findViewById(R.id.editFT);
        EditText altura_in = (EditText) findViewById(R.id.editIN);
        EditText peso_kg = (EditText) findViewById(R.id.editKG);
        EditText peso_lb = (EditText) findViewById(R.id.editLB_Solo);
        EditText peso_lb_st = (EditText) findViewById(R.id.editLB);
        EditText peso_st = (EditText) findViewById(R.id.editST);
        TextView t_resultado = (TextView) findViewById(R.id.textoresultado);
        TextView peso_pequenya = (TextView) findViewById(R.id.complexionPequenya);
        TextView peso_grande = (TextView) findViewById(R.id.complexionGrande);
        TextView peso_medida = (TextView) findViewById(R.id.medida);
        EditText edad_anyos = (EditText) findViewById(R.id.editAnyos);

        // Values are queued in this editor while being read and written only by the commit near
        // the end. Any return before that commit leaves the store exactly as it was.
        SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // Empty inputs leave their value at 0. An empty or zero height is refused below, before the
        // division, with a message and the form shown again.
        float peso = 0.0f, altura = 0.0f, edad = 0.0f;
        // Age is parsed as a float and its text queued under "anyos". A value of 6 or less,
        // including the 0 left by empty text, shows the age message and keeps the input form, and
        // the editor is never committed on that path.
        if (!edad_anyos.getText().toString().equalsIgnoreCase("") && edad_anyos.getText().toString() != null) {
            edad = Float.parseFloat(edad_anyos.getText().toString());
            prefsEditor.putString("anyos", edad_anyos.getText().toString());
        } else
            prefsEditor.putString("anyos", "");
        if (edad <= 6)
            Toast.makeText(this, getResources().getString(R.string.error_edad), Toast.LENGTH_LONG).show();
        else {
            // From here the result panel replaces the form. A height refused further down switches
            // back through recalcularIMC.
            findViewById(R.id.datos).setVisibility(View.GONE);
            findViewById(R.id.resultado).setVisibility(View.VISIBLE);

            // The chart is shown only from 19 years on. The image depends on whether the localized
            // pais string matches the literal checked here, ignoring case.
            if (edad < 19)
                findViewById(R.id.relativeGrafica).setVisibility(View.GONE);
            else {
                findViewById(R.id.relativeGrafica).setVisibility(View.VISIBLE);
                // Grafica segun el pais
                if (getApplicationContext().getResources().getString(R.string.pais).equalsIgnoreCase("espanya")) {
                    ImageView iv = (ImageView) findViewById(R.id.graficaIMC);
                    iv.setImageResource(R.drawable.grafica_es);
                } else {
                    ImageView iv = (ImageView) findViewById(R.id.graficaIMC);
                    iv.setImageResource(R.drawable.grafica);
                }
            }

            // Height ends up in centimetres. The cm field is used when it is visible; otherwise
            // feet and inches are combined, and either may be empty. For example, 5 ft 9 in gives
            // 5 × 30.48 + 9 × 2.54 = 152.4 + 22.86 = 175.26 cm, and 70 in alone gives 177.8 cm.
            if (altura_cm.getVisibility() == View.VISIBLE) {
                if (!altura_cm.getText().toString().equalsIgnoreCase("")) {
                    altura = Float.parseFloat(altura_cm.getText().toString());
                    prefsEditor.putString("alturaCM", altura_cm.getText().toString());
                } else {
                    prefsEditor.putString("alturaCM", "");
                    altura = 0;
                }
            } else {
                if (altura_ft.getText().toString().equalsIgnoreCase("") && altura_in.getText().toString().equalsIgnoreCase("")) {
                    prefsEditor.putString("alturaFT", "");
                    prefsEditor.putString("alturaIN", "");
                    altura = 0;
                } else {
                    if (altura_in.getText().toString().equalsIgnoreCase("")) {
                        altura = Float.parseFloat(altura_ft.getText().toString()) * 30.48f;
                        prefsEditor.putString("alturaFT", altura_ft.getText().toString());
                        prefsEditor.putString("alturaIN", "");
                    } else if (altura_ft.getText().toString().equalsIgnoreCase("")) {
                        altura = Float.parseFloat(altura_in.getText().toString()) * 2.54f;
                        prefsEditor.putString("alturaIN", altura_in.getText().toString());
                        prefsEditor.putString("alturaFT", "");
                    } else {
                        altura = Float.parseFloat(altura_ft.getText().toString()) * 30.48f + Float.parseFloat(altura_in.getText().toString()) * 2.54f;
                        prefsEditor.putString("alturaFT", altura_ft.getText().toString());
                        prefsEditor.putString("alturaIN", altura_in.getText().toString());
                    }
                }
            }


            // Weight ends up in kilograms: kg as typed, pounds × 0.4535, or pounds × 0.4535 plus
            // stone × 6.3502. For 11 st 4 lb that is 69.85 + 1.81 = 71.67 kg. An empty field
            // leaves 0 and stores an empty string.
            if (peso_kg.getVisibility() == View.VISIBLE) {
                if (peso_kg.getText().toString().equalsIgnoreCase("")) {
                    prefsEditor.putString("pesoKG", "");
                    peso = 0;
                } else {
                    peso = Float.parseFloat(peso_kg.getText().toString());
                    prefsEditor.putString("pesoKG", peso_kg.getText().toString());
                    // h is the height in inches (0.3937 per cm). The two frame figures are fixed
                    // factors times h², converted with 0.4535 and labelled KG on this path. For a
                    // man of 175 cm, h = 68.90 and h² ≈ 4746.9, so 0.0285 × 4746.9 × 0.4535 ≈ 61
                    // and 0.035 × 4746.9 × 0.4535 ≈ 75.
                    float h = 0.3937f * altura;
                    if (male) {
                        peso_pequenya.setText(String.valueOf(Math.round(0.0285f * h * h * 0.4535f)) + " (KG)");
                        peso_grande.setText(String.valueOf(Math.round(0.035f * h * h * 0.4535f)) + " (KG)");
                    } else {
                        peso_pequenya.setText(String.valueOf(Math.round((0.02632f * h * h * 0.4535f))) + " (KG)");
                        peso_grande.setText(String.valueOf(Math.round(0.033f * h * h * 0.4535f)) + " (KG)");
                    }
                    peso_medida.setText("(KG)");
                }
            } else {
                if (peso_lb.getVisibility() == View.VISIBLE) {
                    if (peso_lb.getText().toString().equalsIgnoreCase("")) {
                        prefsEditor.putString("pesoLB_Solo", "");
                        peso = 0;
                    } else {
                        // Pounds only: the weight is converted to kg for the index, while the
                        // frame figures stay in pounds. For a man of 175 cm they show 135 and 166
                        // (LB).
                        peso = Float.parseFloat(peso_lb.getText().toString()) * 0.4535f;
                        prefsEditor.putString("pesoLB_Solo", peso_lb.getText().toString());
                        float h = 0.3937f * altura;
                        if (male) {
                            peso_pequenya.setText(String.valueOf(Math.round(0.0285f * h * h)) + " (LB)");
                            peso_grande.setText(String.valueOf(Math.round(0.035f * h * h)) + " (LB)");
                        } else {
                            peso_pequenya.setText(String.valueOf(Math.round((0.02632f * h * h))) + " (LB)");
                            peso_grande.setText(String.valueOf(Math.round(0.033f * h * h)) + " (LB)");
                        }
                        peso_medida.setText("(LB)");
                    }
                } else {
                    // Stone and pounds: either field may be empty and then counts as 0. The stone
                    // text is stored as typed, while empty pounds text is stored as an empty
                    // string.
                    float lb = 0, st = 0;
                    if (peso_lb_st.getText().toString().equalsIgnoreCase("")) {
                        prefsEditor.putString("pesoLB", "");
                        lb = 0;
                    } else {
                        lb = Float.parseFloat(peso_lb_st.getText().toString());
                        prefsEditor.putString("pesoLB", peso_lb_st.getText().toString());
                    }
                    if (peso_st.getText().toString().equalsIgnoreCase("")) {
                        st = 0;
                    } else {
                        st = Float.parseFloat(peso_st.getText().toString());
                    }
                    prefsEditor.putString("pesoST", peso_st.getText().toString());
                    peso = lb * 0.4535f + st * 6.3502f;
                    float h = 0.3937f * altura;
                    if (male) {
                        peso_pequenya.setText(String.valueOf(Math.round(0.0285f * h * h)) + " (LB)");
                        peso_grande.setText(String.valueOf(Math.round(0.035f * h * h)) + " (LB)");
                    } else {
                        peso_pequenya.setText(String.valueOf(Math.round((0.02632f * h * h))) + " (LB)");
                        peso_grande.setText(String.valueOf(Math.round(0.033f * h * h)) + " (LB)");
                    }
                    peso_medida.setText("(LB)");
                }
            }

            // Checked only after all fields have been read and queued. Because it returns before
            // commit, nothing typed in this attempt is saved.
            if (altura <= 0) {
                Toast.makeText(this, getResources().getString(R.string.error_altura), Toast.LENGTH_LONG).show();
                recalcularIMC(user);
                return;
            }
            // The index uses height in centimetres: kg ÷ cm² × 10000, kept to two decimals by
            // scaling by 100, rounding and dividing by 100. For 70 kg at 175 cm: 70 ÷ 30625 ×
            // 10000 = 22.857, × 100 = 2285.7, rounded to 2286, shown as 22.86.
            float imc = Math.round(((peso / (altura * altura)) * 10000) * 100f) / 100f;
            t_resultado.setText(String.valueOf(imc));
            // Commit first; restoreSavedValues then copies the values just saved into the other
            // tabs' fields and re-applies every tab's unit view. showBmiDiagnosis runs last and
            // reads the age back from the tab-1 field, which restore has just rewritten with the
            // same text.
            prefsEditor.commit();
            restoreSavedValues();

            showBmiDiagnosis(imc);
        }
    }

    /**
     * Funcion para recalcular el IMC
     */
    public void recalcularIMC(View user) {
        // Returns tab 1 to its form and clears the five band highlights, so the next diagnosis
        // starts from transparent rows. Field contents are kept. calcularIMC also calls this when
        // the height is refused.
        findViewById(R.id.datos).setVisibility(View.VISIBLE);
        findViewById(R.id.resultado).setVisibility(View.GONE);
        findViewById(R.id.textoRatioPesoBajo).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoBajo).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textoRatioPesoNormal).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoNormal).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textoRatioPesoSobrepeso).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoSobrepeso).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textoRatioPesoObeso).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoObeso).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textoRatioPesoObesidadMorbida).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoObesidadMorbida).setBackgroundColor(Color.TRANSPARENT);
    }

    //
    // Calculadora PCA
    //

    /**
     * Funcion para mostrar un diagnostico del PCA calculado
     *
     * @param pca pca calculado
     */
    private void showPcaDiagnosis(float pca) {
        // Hay que buscar en el array correspondiente
        EditText edad = (EditText) findViewById(R.id.editAnyos_tab2);
        // Age from the tab-2 field as a whole number, 0 when empty.
        int edadNumerica = 0;
        if (edad.getText().toString() != null && !edad.getText().toString().equalsIgnoreCase(""))
            edadNumerica = Integer.parseInt(edad.getText().toString());
        String nombreTabla = "";
        // The ratio table changes with age only at one point: its name is the sex prefix ending in
        // _tab2, with "0" appended under 7 years. Both names for each sex must exist as array
        // resources with the same five-band layout used in showBmiDiagnosis.
        if (male)
            nombreTabla = "ratios_hombre_tab2";
        else
            nombreTabla = "ratios_mujer_tab2";
        if (edadNumerica < 7)
            nombreTabla += "0";

        int id = getResources().getIdentifier(nombreTabla, "array", getPackageName());
        String[] franjas = getResources().getStringArray(id);

        ((TextView) findViewById(R.id.ratioPesoBajo_tab2)).setText(franjas[0]);
        String[] tmp = franjas[0].split(" ");
        boolean encontrado = false;
        // Same first-match band search as showBmiDiagnosis. Each limit is the last space-separated
        // token of entries 0 to 3, and a ratio above all four lands in band 4.
        if (pca <= Float.parseFloat(tmp[tmp.length - 1])) {
            findViewById(R.id.textoRatioPesoBajo_tab2).setBackgroundColor(getResources().getColor(R.color.azul));
            findViewById(R.id.ratioPesoBajo_tab2).setBackgroundColor(getResources().getColor(R.color.azul));
            encontrado = true;
        }
        ((TextView) findViewById(R.id.ratioPesoNormal_tab2)).setText(franjas[1]);
        int colorResultado = 0;
        tmp = franjas[1].split(" ");
        if (pca <= Float.parseFloat(tmp[tmp.length - 1]) && !encontrado) {
            findViewById(R.id.textoRatioPesoNormal_tab2).setBackgroundColor(getResources().getColor(R.color.verde));
            findViewById(R.id.ratioPesoNormal_tab2).setBackgroundColor(getResources().getColor(R.color.verde));
            encontrado = true;
            colorResultado = 1;
        }
        ((TextView) findViewById(R.id.ratioPesoSobrepeso_tab2)).setText(franjas[2]);
        tmp = franjas[2].split(" ");
        if (pca <= Float.parseFloat(tmp[tmp.length - 1]) && !encontrado) {
            findViewById(R.id.textoRatioPesoSobrepeso_tab2).setBackgroundColor(getResources().getColor(R.color.amarillo));
            findViewById(R.id.ratioPesoSobrepeso_tab2).setBackgroundColor(getResources().getColor(R.color.amarillo));
            encontrado = true;
            colorResultado = 2;
        }
        ((TextView) findViewById(R.id.ratioPesoObeso_tab2)).setText(franjas[3]);
        tmp = franjas[3].split(" ");
        if (pca <= Float.parseFloat(tmp[tmp.length - 1]) && !encontrado) {
            findViewById(R.id.textoRatioPesoObeso_tab2).setBackgroundColor(getResources().getColor(R.color.naranja));
            findViewById(R.id.ratioPesoObeso_tab2).setBackgroundColor(getResources().getColor(R.color.naranja));
            encontrado = true;
            colorResultado = 3;
        }
        ((TextView) findViewById(R.id.ratioPesoObesidadMorbida_tab2)).setText(franjas[4]);
        if (!encontrado) {
            findViewById(R.id.textoRatioPesoObesidadMorbida_tab2).setBackgroundColor(getResources().getColor(R.color.rojo));
            findViewById(R.id.ratioPesoObesidadMorbida_tab2).setBackgroundColor(getResources().getColor(R.color.rojo));
            colorResultado = 4;
        }


        // Buscar en el array string el valor correspondiente a la normal para la edad
        String nombreDato;
        // The age-normal text is a string resource, not a band. Its suffix is 0 under 7, 1 from 7
        // to 19 and 19 from 20 up, so a 35-year-old man reads normal_edad_hombre_tab2_19. A name
        // that does not exist yields id 0, and getString then throws.
        if (male)
            nombreDato = "normal_edad_hombre_tab2_";
        else
            nombreDato = "normal_edad_mujer_tab2_";
        if (edadNumerica < 7) {
            nombreDato += "0";
            id = getResources().getIdentifier(nombreDato, "string", getPackageName());
        } else if (edadNumerica >= 7 && edadNumerica < 20) {
            nombreDato += "1";
            id = getResources().getIdentifier(nombreDato, "string", getPackageName());
        } else if (edadNumerica >= 20) {
            nombreDato += "19";
            id = getResources().getIdentifier(nombreDato, "string", getPackageName());
        }
        String normal = getResources().getString(id);
        ((TextView) findViewById(R.id.normalParaLaEdad_tab2)).setText(normal);

        // Diagnosis text and face follow the matched band, with the same texts and images as the
        // index result on tab 1.
        TextView tvDiag = (TextView) findViewById(R.id.diagnosticoPCA_tab2);
        ImageView iv = (ImageView) findViewById(R.id.cara_tab2);
        switch (colorResultado) {
            case 0:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_bajo));
                iv.setImageResource(R.drawable.cara_bajo);
                break;
            case 1:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_normal));
                iv.setImageResource(R.drawable.cara_normal);
                break;
            case 2:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_sobrepeso));
                iv.setImageResource(R.drawable.cara_sobrepeso);
                break;
            case 3:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_obeso));
                iv.setImageResource(R.drawable.cara_obeso);
                break;
            case 4:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_obesidad_morbida));
                iv.setImageResource(R.drawable.cara_morbida);
                break;
        }
    }

    /**
     * Funcion para calcular el PCA
     */
    public void calcularPCA(View user) {
        // The editor queues every value read below and is committed only after the ratio has been
        // computed and shown.
        SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // Obtencion de los valores
        EditText altura_cm = (EditText) findViewById(R.id.editCM_tab2);
        EditText altura_ft = (EditText) findViewById(R.id.editFT_tab2);
        EditText altura_in = (EditText) findViewById(R.id.editIN_tab2);
        EditText cintura_cm = (EditText) findViewById(R.id.editCinturaCM_tab2);
        EditText cintura_in = (EditText) findViewById(R.id.editCinturaIN_tab2);
        TextView t_resultado = (TextView) findViewById(R.id.textoresultado_tab2);
        EditText edad_anyos = (EditText) findViewById(R.id.editAnyos_tab2);


        float cintura = 0.0f, altura = 0.0f, edad = 0.0f;
        // Age is parsed as an integer and its text queued for all tabs. A value of 6 or less,
        // including empty text, shows the age message and keeps the form without committing
        // anything.
        if (edad_anyos.getText().toString() != null && !edad_anyos.getText().toString().equalsIgnoreCase("")) {
            edad = Integer.parseInt(edad_anyos.getText().toString());
            prefsEditor.putString("anyos", edad_anyos.getText().toString());
        } else
            prefsEditor.putString("anyos", "");
        if (edad <= 6)
            Toast.makeText(this, getResources().getString(R.string.error_edad), Toast.LENGTH_LONG).show();
        else {
            findViewById(R.id.datos_tab2).setVisibility(View.GONE);
            findViewById(R.id.resultado_tab2).setVisibility(View.VISIBLE);

            // Height in cm from whichever unit fields are visible, using the same conversion as
            // calcularIMC. When only inches are given, an empty feet string is stored alongside
            // them.
            if (altura_cm.getVisibility() == View.VISIBLE) {
                if (!altura_cm.getText().toString().equalsIgnoreCase("")) {
                    altura = Float.parseFloat(altura_cm.getText().toString());
                    prefsEditor.putString("alturaCM", altura_cm.getText().toString());
                } else {
                    prefsEditor.putString("alturaCM", "");
                    altura = 0;
                }
            } else {
                if (altura_ft.getText().toString().equalsIgnoreCase("") && altura_in.getText().toString().equalsIgnoreCase("")) {
                    prefsEditor.putString("alturaFT", "");
                    prefsEditor.putString("alturaIN", "");
                    altura = 0;
                } else {
                    if (altura_in.getText().toString().equalsIgnoreCase("")) {
                        altura = Float.parseFloat(altura_ft.getText().toString()) * 30.48f;
                        prefsEditor.putString("alturaFT", altura_ft.getText().toString());
                        prefsEditor.putString("alturaIN", "");
                    } else {
                        if (altura_ft.getText().toString().equalsIgnoreCase("")) {
                            altura = Float.parseFloat(altura_in.getText().toString()) * 2.54f;
                            prefsEditor.putString("alturaFT", "");
                        } else {
                            altura = Float.parseFloat(altura_ft.getText().toString()) * 30.48f + Float.parseFloat(altura_in.getText().toString()) * 2.54f;
                            prefsEditor.putString("alturaFT", altura_ft.getText().toString());
                        }
                        prefsEditor.putString("alturaIN", altura_in.getText().toString());
                    }
                }
            }
            // Waist in cm: the cm field as typed, or inches × 2.54. An empty waist leaves 0, which
            // gives a ratio of 0 and so the lowest band.
            if (cintura_cm.getVisibility() == View.VISIBLE) {
                if (!cintura_cm.getText().toString().equalsIgnoreCase("")) {
                    cintura = Float.parseFloat(cintura_cm.getText().toString());
                    prefsEditor.putString("cinturaCM", cintura_cm.getText().toString());
                } else
                    prefsEditor.putString("cinturaCM", "");
            } else if (cintura_in.getVisibility() == View.VISIBLE) {
                if (!cintura_in.getText().toString().equalsIgnoreCase("")) {
                    cintura = Float.parseFloat(cintura_in.getText().toString()) * 2.54f;
                    prefsEditor.putString("cinturaIN", cintura_in.getText().toString());
                } else
                    prefsEditor.putString("cinturaIN", "");
            }

            // Refuses a zero or empty height before the division and returns before commit, so
            // nothing from this attempt is stored.
            if (altura <= 0) {
                Toast.makeText(this, getResources().getString(R.string.error_altura), Toast.LENGTH_LONG).show();
                recalcularPCA(user);
                return;
            }
            // Waist over height, kept to two decimals: 90 cm over 175 cm is 0.5143, × 100 = 51.43,
            // rounded to 51, shown as 0.51.
            float pcaFloat = Math.round((cintura / altura) * 100) / 100f;
            t_resultado.setText(String.valueOf(pcaFloat));
            // The reference waist shown is half the height, minus 10 cm for women, given in inches
            // (× 0.393) when the waist is entered in inches. For 170 cm a man gets 85CM or
            // round(85 × 0.393) = 33IN, and a woman gets 75CM or 29IN.
            if (male && cintura_in.getVisibility() == View.VISIBLE) {
                ((TextView) findViewById(R.id.pesoIdeal_tab2)).setText(String.valueOf(Math.round((altura / 2) * 0.393f)) + "IN");
            } else if (male)
                ((TextView) findViewById(R.id.pesoIdeal_tab2)).setText(String.valueOf(Math.round(altura / 2)) + "CM");
            else if (cintura_in.getVisibility() == View.VISIBLE) {
                ((TextView) findViewById(R.id.pesoIdeal_tab2)).setText(String.valueOf(Math.round(((altura / 2) - 10) * 0.393f)) + "IN");
            } else
                ((TextView) findViewById(R.id.pesoIdeal_tab2)).setText(String.valueOf(Math.round((altura / 2) - 10)) + "CM");


            // Commit, bring the other tabs up to date through restoreSavedValues, then diagnose
            // the rounded ratio.
            prefsEditor.commit();
            restoreSavedValues();
            showPcaDiagnosis(pcaFloat);
        }
    }

    /**
     * Funcion para recalcular el PCA
     */
    public void recalcularPCA(View user) {
        // Returns tab 2 to its form and clears the five band highlights. calcularPCA also calls
        // this when the height is refused.
        findViewById(R.id.datos_tab2).setVisibility(View.VISIBLE);
        findViewById(R.id.resultado_tab2).setVisibility(View.GONE);
        findViewById(R.id.textoRatioPesoBajo_tab2).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoBajo_tab2).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textoRatioPesoNormal_tab2).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoNormal_tab2).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textoRatioPesoSobrepeso_tab2).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoSobrepeso_tab2).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textoRatioPesoObeso_tab2).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoObeso_tab2).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textoRatioPesoObesidadMorbida_tab2).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoObesidadMorbida_tab2).setBackgroundColor(Color.TRANSPARENT);
    }

    //
    // Calculadora PGC
    //

    /**
     * Funcion para mostrar un diagnostico del PGC calculado
     *
     * @param pgc pgc calculado
     */
    private void showPgcDiagnosis(float pgc) {
        // Hay que buscar en el array correspondiente
        EditText edad = (EditText) findViewById(R.id.editAnyos_tab3);
        // Age from the tab-3 field as a whole number, 0 when empty.
        int edadNumerica = 0;
        if (edad.getText().toString() != null && !edad.getText().toString().equalsIgnoreCase(""))
            edadNumerica = Integer.parseInt(edad.getText().toString());
        String nombreTabla = "";
        if (male)
            nombreTabla = "ratios_hombre_tab3_";
        else
            nombreTabla = "ratios_mujer_tab3_";

        // Five age groups, each with its own array per sex: under 7 gives suffix 0, 7 to 19 gives
        // 7, 20 to 39 gives 20, 40 to 59 gives 40, and 60 or more gives 60. For example, a
        // 45-year-old woman reads ratios_mujer_tab3_40. All ten names must exist.
        int id = 0;
        if (edadNumerica < 7) {
            id = getResources().getIdentifier(nombreTabla + 0, "array", getPackageName());
        } else if (edadNumerica >= 7 && edadNumerica < 20) {
            id = getResources().getIdentifier(nombreTabla + 7, "array", getPackageName());
        } else if (edadNumerica >= 20 && edadNumerica < 40) {
            id = getResources().getIdentifier(nombreTabla + 20, "array", getPackageName());
        } else if (edadNumerica >= 40 && edadNumerica < 60) {
            id = getResources().getIdentifier(nombreTabla + 40, "array", getPackageName());
        } else if (edadNumerica >= 60) {
            id = getResources().getIdentifier(nombreTabla + 60, "array", getPackageName());
        }
        // These arrays need at least four entries. Entries 0 to 2 end with an upper limit, and
        // entry 3 is the top band.
        String[] franjas = getResources().getStringArray(id);

        ((TextView) findViewById(R.id.ratioPesoBajo_tab3)).setText(franjas[0]);
        String[] tmp = franjas[0].split(" ");
        boolean encontrado = false;
        // The first band whose limit is at least the percentage is highlighted, as in the other
        // diagnoses; encontrado blocks later matches.
        if (pgc <= Float.parseFloat(tmp[tmp.length - 1])) {
            findViewById(R.id.textoRatioPesoBajo_tab3).setBackgroundColor(getResources().getColor(R.color.azul));
            findViewById(R.id.ratioPesoBajo_tab3).setBackgroundColor(getResources().getColor(R.color.azul));
            encontrado = true;
        }
        ((TextView) findViewById(R.id.ratioPesoNormal_tab3)).setText(franjas[1]);
        int colorResultado = 0;
        tmp = franjas[1].split(" ");
        if (pgc <= Float.parseFloat(tmp[tmp.length - 1]) && !encontrado) {
            findViewById(R.id.textoRatioPesoNormal_tab3).setBackgroundColor(getResources().getColor(R.color.verde));
            findViewById(R.id.ratioPesoNormal_tab3).setBackgroundColor(getResources().getColor(R.color.verde));
            encontrado = true;
            colorResultado = 1;
        }
        ((TextView) findViewById(R.id.ratioPesoSobrepeso_tab3)).setText(franjas[2]);
        tmp = franjas[2].split(" ");
        if (pgc <= Float.parseFloat(tmp[tmp.length - 1]) && !encontrado) {
            findViewById(R.id.textoRatioPesoSobrepeso_tab3).setBackgroundColor(getResources().getColor(R.color.amarillo));
            findViewById(R.id.ratioPesoSobrepeso_tab3).setBackgroundColor(getResources().getColor(R.color.amarillo));
            encontrado = true;
            colorResultado = 2;
        }
        ((TextView) findViewById(R.id.ratioPesoObeso_tab3)).setText(franjas[3]);
        tmp = franjas[3].split(" ");
        Float.parseFloat(tmp[tmp.length - 1]);
        // Ultima franja: todo lo que no cae en las anteriores
        if (!encontrado) {
            // The top band uses red and result 4, so it shows the highest diagnosis text and face.
            findViewById(R.id.textoRatioPesoObeso_tab3).setBackgroundColor(getResources().getColor(R.color.rojo));
            findViewById(R.id.ratioPesoObeso_tab3).setBackgroundColor(getResources().getColor(R.color.rojo));
            colorResultado = 4;
        }

        ((TextView) findViewById(R.id.normalParaLaEdad_tab3)).setText(franjas[1]);

        // Diagnosis text and face for the matched band. The ids still carry the PCA name although
        // they sit on tab 3.
        TextView tvDiag = (TextView) findViewById(R.id.diagnosticoPCA_tab3);
        ImageView iv = (ImageView) findViewById(R.id.cara_tab3);
        switch (colorResultado) {
            case 0:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_bajo));
                iv.setImageResource(R.drawable.cara_bajo);
                break;
            case 1:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_normal));
                iv.setImageResource(R.drawable.cara_normal);
                break;
            case 2:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_sobrepeso));
                iv.setImageResource(R.drawable.cara_sobrepeso);
                break;
            case 3:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_obeso));
                iv.setImageResource(R.drawable.cara_obeso);
                break;
            case 4:
                tvDiag.setText(getResources().getString(R.string.diagnostico_peso_obesidad_morbida));
                iv.setImageResource(R.drawable.cara_morbida);
                break;
        }
    }

    /**
     * Funcion para calcular el PGC
     */
    public void calcularPGC(View user) {
        // Obtencion de los valores
        EditText altura_cm = (EditText) findViewById(R.id.editCM_tab3);
        EditText altura_ft = (EditText) findViewById(R.id.editFT_tab3);
        EditText altura_in = (EditText) findViewById(R.id.editIN_tab3);
        EditText cintura_cm = (EditText) findViewById(R.id.editCinturaCM_tab3);
        EditText cintura_in = (EditText) findViewById(R.id.editCinturaIN_tab3);
        EditText cuello_cm = (EditText) findViewById(R.id.editCuelloCM_tab3);
        EditText cuello_in = (EditText) findViewById(R.id.editCuelloIN_tab3);
        EditText cadera_cm = (EditText) findViewById(R.id.editCaderaCM_tab3);
        EditText cadera_in = (EditText) findViewById(R.id.editCaderaIN_tab3);
        TextView t_resultado = (TextView) findViewById(R.id.textoresultado_tab3);
        EditText edad_anyos = (EditText) findViewById(R.id.editAnyos_tab3);
        // Unlike tabs 1 and 2 there is no age check, and the result panel is shown before any
        // value is read. A refused height switches back to the form through recalcularPGC.
        findViewById(R.id.datos_tab3).setVisibility(View.GONE);
        findViewById(R.id.resultado_tab3).setVisibility(View.VISIBLE);

        SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        float cintura = 0.0f, altura = 0.0f;
        // The age text is stored for the other tabs. showPgcDiagnosis reads the age from the field
        // itself when it chooses the table.
        if (edad_anyos.getText().toString() != null && !edad_anyos.getText().toString().equalsIgnoreCase("")) {
            Integer.parseInt(edad_anyos.getText().toString());
            prefsEditor.putString("anyos", edad_anyos.getText().toString());
        } else
            prefsEditor.putString("anyos", "");

        // Same height conversion as the other calculators; empty fields leave 0.
        if (altura_cm.getVisibility() == View.VISIBLE) {
            if (!altura_cm.getText().toString().equalsIgnoreCase("")) {
                altura = Float.parseFloat(altura_cm.getText().toString());
                prefsEditor.putString("alturaCM", altura_cm.getText().toString());
            } else {
                prefsEditor.putString("alturaCM", "");
                altura = 0;
            }
        } else {
            if (altura_ft.getText().toString().equalsIgnoreCase("") && altura_in.getText().toString().equalsIgnoreCase("")) {
                prefsEditor.putString("alturaFT", "");
                prefsEditor.putString("alturaIN", "");
                altura = 0;
            } else {
                if (altura_in.getText().toString().equalsIgnoreCase("")) {
                    altura = Float.parseFloat(altura_ft.getText().toString()) * 30.48f;
                    prefsEditor.putString("alturaFT", altura_ft.getText().toString());
                    prefsEditor.putString("alturaIN", "");
                } else {
                    if (altura_ft.getText().toString().equalsIgnoreCase("")) {
                        altura = Float.parseFloat(altura_in.getText().toString()) * 2.54f;
                        prefsEditor.putString("alturaFT", "");
                    } else {
                        altura = Float.parseFloat(altura_ft.getText().toString()) * 30.48f + Float.parseFloat(altura_in.getText().toString()) * 2.54f;
                        prefsEditor.putString("alturaFT", altura_ft.getText().toString());
                    }
                    prefsEditor.putString("alturaIN", altura_in.getText().toString());
                }
            }
        }
        // Waist in cm from whichever waist field is visible; empty text leaves 0 and stores an
        // empty string.
        if (cintura_cm.getVisibility() == View.VISIBLE) {
            if (!cintura_cm.getText().toString().equalsIgnoreCase("")) {
                cintura = Float.parseFloat(cintura_cm.getText().toString());
                prefsEditor.putString("cinturaCM", cintura_cm.getText().toString());
            } else {
                prefsEditor.putString("cinturaCM", "");
                cintura = 0.0f;
            }
        } else if (cintura_in.getVisibility() == View.VISIBLE) {
            if (!cintura_in.getText().toString().equalsIgnoreCase("")) {
                cintura = Float.parseFloat(cintura_in.getText().toString()) * 2.54f;
                prefsEditor.putString("cinturaIN", cintura_in.getText().toString());
            } else {
                prefsEditor.putString("cinturaIN", "");
                cintura = 0.0f;
            }
        }

        // Neck and hip follow the same cm/inch rule and stay 0 when empty. The hip is read for
        // either sex, but only the women's formula uses it.
        float cuello = 0.0f, cadera = 0.0f;
        if (cuello_cm.getVisibility() == View.VISIBLE) {
            if (!cuello_cm.getText().toString().equalsIgnoreCase("")) {
                cuello = Float.parseFloat(cuello_cm.getText().toString());
                prefsEditor.putString("cuelloCM", cuello_cm.getText().toString());
            } else {
                prefsEditor.putString("cuelloCM", "");
            }
        } else if (cuello_in.getVisibility() == View.VISIBLE) {
            if (!cuello_in.getText().toString().equalsIgnoreCase("")) {
                cuello = Float.parseFloat(cuello_in.getText().toString()) * 2.54f;
                prefsEditor.putString("cuelloIN", cuello_in.getText().toString());
            } else {
                prefsEditor.putString("cuelloIN", cuello_in.getText().toString());
            }
        }
        if (cadera_cm.getVisibility() == View.VISIBLE) {
            if (!cadera_cm.getText().toString().equalsIgnoreCase("")) {
                cadera = Float.parseFloat(cadera_cm.getText().toString());
                prefsEditor.putString("caderaCM", cadera_cm.getText().toString());
            } else {
                prefsEditor.putString("caderaCM", "");
            }
        } else if (cadera_in.getVisibility() == View.VISIBLE) {
            if (!cadera_in.getText().toString().equalsIgnoreCase("")) {
                cadera = Float.parseFloat(cadera_in.getText().toString()) * 2.54f;
                prefsEditor.putString("caderaIN", cadera_in.getText().toString());
            } else {
                prefsEditor.putString("caderaIN", "");
            }
        }

        // A zero or empty height is refused before the logarithms. Returning before commit leaves
        // the store unchanged.
        if (altura <= 0) {
            Toast.makeText(this, getResources().getString(R.string.error_altura), Toast.LENGTH_LONG).show();
            recalcularPGC(user);
            return;
        }
        // Body-fat percentage from base-10 logs of girths and height, all in cm: men use waist
        // minus neck, women use waist plus hip minus neck, each with its own coefficients. For a
        // man with waist 90, neck 40 and height 180: log10(50) × 0.19077 = 0.3241 and log10(180) ×
        // 0.15456 = 0.3486, so 495 ÷ (1.0324 − 0.3241 + 0.3486) − 450 = 495 ÷ 1.0569 − 450 ≈
        // 18.37.
        float pgc = 0.0f;
        if (male) {
            // If the girth difference is 0, log10 gives −Infinity, the divisor becomes infinite
            // and the result is −450. A negative difference gives NaN, which the rounding below
            // turns into 0.
            pgc = (float) (495.0 / (1.0324 - Math.log10(cintura - cuello) * 0.19077 + Math.log10(altura) * 0.15456) - 450.0);
        } else {
            pgc = (float) (495.0 / (1.29579 - Math.log10(cintura + cadera - cuello) * 0.35004 + Math.log10(altura) * 0.221) - 450.0);
        }
        // Two decimals, the same way as the other results, then shown with a percent sign.
        pgc = Math.round(pgc * 100f) / 100f;
        t_resultado.setText(String.valueOf(pgc) + "%");


        // Commit, bring the other tabs up to date, then diagnose the rounded percentage.
        prefsEditor.commit();
        restoreSavedValues();
        showPgcDiagnosis(pgc);
    }

    /**
     * Funcion para recalcular el PGC
     */
    public void recalcularPGC(View user) {
        // Returns tab 3 to its form. This tab has four band rows, and all four are cleared here.
        findViewById(R.id.datos_tab3).setVisibility(View.VISIBLE);
        findViewById(R.id.resultado_tab3).setVisibility(View.GONE);
        findViewById(R.id.textoRatioPesoBajo_tab3).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoBajo_tab3).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textoRatioPesoNormal_tab3).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoNormal_tab3).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textoRatioPesoSobrepeso_tab3).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoSobrepeso_tab3).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.textoRatioPesoObeso_tab3).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.ratioPesoObeso_tab3).setBackgroundColor(Color.TRANSPARENT);
    }

    //
    // Calculadora GE
    //

    /**
     * Funcion para calcular el GE
     */
    public void calcularGE(View view) {
        // The energy calculator has no refusal path: empty age, height or weight count as 0 in the
        // formula, so a figure is always produced.
        SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // The result panel is shown before any value is read; recalcularGE switches back.
        findViewById(R.id.datos_tab4).setVisibility(View.GONE);
        findViewById(R.id.resultado_tab4).setVisibility(View.VISIBLE);

        EditText edad_anyos = (EditText) findViewById(R.id.editAnyos_tab4);
        EditText altura_cm = (EditText) findViewById(R.id.editCM_tab4);
        EditText altura_ft = (EditText) findViewById(R.id.editFT_tab4);
        EditText altura_in = (EditText) findViewById(R.id.editIN_tab4);
        EditText peso_kg = (EditText) findViewById(R.id.editKG_tab4);
        EditText peso_lb = (EditText) findViewById(R.id.editLB_Solo_tab4);
        EditText peso_lb_st = (EditText) findViewById(R.id.editLB_tab4);
        EditText peso_st = (EditText) findViewById(R.id.editST_tab4);
        TextView t_resultado1 = (TextView) findViewById(R.id.textoresultado1_tab4);
        TextView t_resultado2 = (TextView) findViewById(R.id.textoresultado2_tab4);

        String textoActividad = "";

        float edad = 0.0f, altura = 0.0f, peso = 0.0f;
        // Age is parsed as an integer and its text queued for all tabs; empty text leaves 0.
        if (edad_anyos.getText().toString() != null && !edad_anyos.getText().toString().equalsIgnoreCase("")) {
            edad = Integer.parseInt(edad_anyos.getText().toString());
            prefsEditor.putString("anyos", edad_anyos.getText().toString());
        } else
            prefsEditor.putString("anyos", "");

        // Same height conversion to centimetres as the other calculators.
        if (altura_cm.getVisibility() == View.VISIBLE) {
            if (!altura_cm.getText().toString().equalsIgnoreCase("")) {
                altura = Float.parseFloat(altura_cm.getText().toString());
                prefsEditor.putString("alturaCM", altura_cm.getText().toString());
            } else {
                prefsEditor.putString("alturaCM", "");
                altura = 0;
            }
        } else {
            if (altura_ft.getText().toString().equalsIgnoreCase("") && altura_in.getText().toString().equalsIgnoreCase("")) {
                prefsEditor.putString("alturaFT", "");
                prefsEditor.putString("alturaIN", "");
                altura = 0;
            } else {
                if (altura_in.getText().toString().equalsIgnoreCase("")) {
                    altura = Float.parseFloat(altura_ft.getText().toString()) * 30.48f;
                    prefsEditor.putString("alturaFT", altura_ft.getText().toString());
                    prefsEditor.putString("alturaIN", "");
                } else if (altura_ft.getText().toString().equalsIgnoreCase("")) {
                    altura = Float.parseFloat(altura_in.getText().toString()) * 2.54f;
                    prefsEditor.putString("alturaIN", altura_in.getText().toString());
                    prefsEditor.putString("alturaFT", "");
                } else {
                    altura = Float.parseFloat(altura_ft.getText().toString()) * 30.48f + Float.parseFloat(altura_in.getText().toString()) * 2.54f;
                    prefsEditor.putString("alturaFT", altura_ft.getText().toString());
                    prefsEditor.putString("alturaIN", altura_in.getText().toString());
                }
            }
        }
        // Same weight conversion to kilograms as calcularIMC, without the frame figures.
        if (peso_kg.getVisibility() == View.VISIBLE) {
            if (peso_kg.getText().toString().equalsIgnoreCase("")) {
                prefsEditor.putString("pesoKG", "");
                peso = 0.0f;
            } else {
                peso = Float.parseFloat(peso_kg.getText().toString());
                prefsEditor.putString("pesoKG", peso_kg.getText().toString());
            }
        } else {
            if (peso_lb.getVisibility() == View.VISIBLE) {
                if (!peso_lb.getText().toString().equalsIgnoreCase("")) {
                    peso = Float.parseFloat(peso_lb.getText().toString()) * 0.4535f;
                    prefsEditor.putString("pesoLB_Solo", peso_lb.getText().toString());
                } else {
                    prefsEditor.putString("pesoLB_Solo", "");
                    peso = 0.0f;
                }
            } else {
                float lb = 0, st = 0;
                if (peso_lb_st.getText().toString().equalsIgnoreCase("")) {
                    prefsEditor.putString("pesoLB", "");
                    lb = 0;
                } else {
                    lb = Float.parseFloat(peso_lb_st.getText().toString());
                    prefsEditor.putString("pesoLB", peso_lb_st.getText().toString());
                }
                if (peso_st.getText().toString().equalsIgnoreCase("")) {
                    st = 0;
                } else {
                    st = Float.parseFloat(peso_st.getText().toString());
                }
                prefsEditor.putString("pesoST", peso_st.getText().toString());
                peso = lb * 0.4535f + st * 6.3502f;
            }
        }

        float metabolismoFloat = 0.0f;
        // Mifflin–St Jeor: 10·kg + 6.25·cm − 5·age, with +5 for men and −161 for women. A man of
        // 70 kg, 175 cm and 30 years: 700 + 1093.75 − 150 + 5 = 1648.75, rounded to 1649 kcal.
        if (male) {
            metabolismoFloat = (10 * peso) + (6.25f * altura) - (5 * edad) + 5f;
        } else
            metabolismoFloat = (10 * peso) + (6.25f * altura) - (5 * edad) - 161f;
        // Rounded to a whole number before the activity multipliers are applied, so the ranges
        // below start from the rounded value. For a woman of 60 kg, 165 cm and 40 years: 600 +
        // 1031.25 − 200 − 161 = 1270.25, rounded to 1270.
        metabolismoFloat = Math.round(metabolismoFloat);
        t_resultado1.setText(String.valueOf((int) metabolismoFloat) + " kcal");

        // The spinner position selects the multiplier, not its label. indice copies the position
        // and is stored only for positions 0 to 4.
        Spinner spinnerActividad = (Spinner) findViewById(R.id.spiner_opciones_actividad_tab4);
        int indice = 0;
        // Positions 0 to 4 multiply by 1.2, 1.375, 1.55, 1.725 and 1.9. The middle levels show ±86
        // kcal around the product. For example, 1649 × 1.375 = 2267 (truncated) gives "2181 - 2353
        // kcal". The extremes show "<" or ">".
        switch (spinnerActividad.getSelectedItemPosition()) {
            case 0:
                // Lowest level shows only an upper figure: 1649 × 1.2 = 1978.8, truncated to 1978,
                // gives "< 1978 kcal".
                textoActividad = "< " + (int) (metabolismoFloat * 1.200f) + " kcal";
                indice = 0;
                break;
            case 1:
                textoActividad = ((int) (metabolismoFloat * 1.375f) - 86) + " - " + ((int) (metabolismoFloat * 1.375f) + 86) + " kcal";
                indice = 1;
                break;
            case 2:
                textoActividad = ((int) (metabolismoFloat * 1.550f) - 86) + " - " + ((int) (metabolismoFloat * 1.550f) + 86) + " kcal";
                indice = 2;
                break;
            case 3:
                textoActividad = ((int) (metabolismoFloat * 1.725f) - 86) + " - " + ((int) (metabolismoFloat * 1.725f) + 86) + " kcal";
                indice = 3;
                break;
            case 4:
                // Highest level shows only a lower figure: 1649 × 1.9 = 3133.1, truncated, gives
                // "> 3133 kcal".
                textoActividad = "> " + (int) ((metabolismoFloat * 1.900f)) + " kcal";
                indice = 4;
                break;
            // With no valid selection, textoActividad is still empty, so the second result is cleared.
            default:
                // Sin actividad seleccionada no se guarda el indice
                t_resultado2.setText(textoActividad);
                prefsEditor.commit();
                restoreSavedValues();
                return;
        }
        // The stored index is what restoreSavedValues passes back to setSelection, so the next
        // start shows the same activity level.
        prefsEditor.putInt("spiner_opciones_actividad_tab4", indice);
        t_resultado2.setText(textoActividad);

        // Commit, then bring the other tabs' fields up to date with the values just saved.
        prefsEditor.commit();
        restoreSavedValues();
    }

    /**
     * Funcion para recalcular el GE
     */
    public void recalcularGE(View user) {
        // Returns tab 4 to its form. This tab highlights no bands, so nothing else needs
        // resetting.
        findViewById(R.id.datos_tab4).setVisibility(View.VISIBLE);
        findViewById(R.id.resultado_tab4).setVisibility(View.GONE);
    }


    /**
     * Funcion para compartir la app
     */
    public void compartir(View user) {
        // Shares the localized share text as plain text through the system chooser, whose title
        // comes from compartirTitulo.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        setResult(0, sendIntent);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getString(R.string.textoCompartir));
        startActivity(Intent.createChooser(sendIntent, getApplicationContext().getString(R.string.compartirTitulo)));
    }

    /**
     * Callback al boton de hombre
     */
    public void soyHombre(View user) {
        // Sets the sex for all calculators at once: ticks the man marks on every tab, clears the
        // woman marks, switches the figure icons, hides the hip row and saves the choice. Results
        // already shown are not recomputed. The view argument is not read, so onCreate can pass
        // null.
        male = true;
        ((ImageView) findViewById(R.id.hombre)).setImageResource(R.drawable.check);
        ((ImageView) findViewById(R.id.hombre_tab2)).setImageResource(R.drawable.check);
        ((ImageView) findViewById(R.id.hombre_tab3)).setImageResource(R.drawable.check);
        ((ImageView) findViewById(R.id.hombre_tab4)).setImageResource(R.drawable.check);
        ((ImageView) findViewById(R.id.mujer)).setImageBitmap(null);
        ((ImageView) findViewById(R.id.mujer_tab2)).setImageBitmap(null);
        ((ImageView) findViewById(R.id.mujer_tab3)).setImageBitmap(null);
        ((ImageView) findViewById(R.id.mujer_tab4)).setImageBitmap(null);
        ((ImageView) findViewById(R.id.iconoAltura)).setImageResource(R.drawable.altura_hombre);
        ((ImageView) findViewById(R.id.iconoAltura_tab2)).setImageResource(R.drawable.altura_hombre);
        ((ImageView) findViewById(R.id.iconoCintura_tab2)).setImageResource(R.drawable.cintura_hombre);
        ((ImageView) findViewById(R.id.iconoAltura_tab3)).setImageResource(R.drawable.altura_hombre);
        ((ImageView) findViewById(R.id.iconoCintura_tab3)).setImageResource(R.drawable.cintura_hombre);
        ((ImageView) findViewById(R.id.iconoCuello_tab3)).setImageResource(R.drawable.cuello_hombre);
        ((ImageView) findViewById(R.id.iconoAltura_tab4)).setImageResource(R.drawable.altura_hombre);

        // Hip is only part of the women's body-fat formula, so the row is hidden for men.
        findViewById(R.id.rowCadera).setVisibility(View.GONE);

        SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Committed right away so the next onCreate applies the same choice.
        prefsEditor.putBoolean("soyHombre", true);
        prefsEditor.commit();
    }

    /**
     * Callback al boton de mujer
     */
    public void soyMujer(View user) {
        // Counterpart of soyHombre for women, using the neutral figure icons. The view argument is
        // not read either, so onCreate can pass null.
        male = false;
        ((ImageView) findViewById(R.id.mujer)).setImageResource(R.drawable.check);
        ((ImageView) findViewById(R.id.mujer_tab2)).setImageResource(R.drawable.check);
        ((ImageView) findViewById(R.id.mujer_tab3)).setImageResource(R.drawable.check);
        ((ImageView) findViewById(R.id.mujer_tab4)).setImageResource(R.drawable.check);
        ((ImageView) findViewById(R.id.hombre)).setImageBitmap(null);
        ((ImageView) findViewById(R.id.hombre_tab2)).setImageBitmap(null);
        ((ImageView) findViewById(R.id.hombre_tab3)).setImageBitmap(null);
        ((ImageView) findViewById(R.id.hombre_tab4)).setImageBitmap(null);
        ((ImageView) findViewById(R.id.iconoAltura)).setImageResource(R.drawable.altura);
        ((ImageView) findViewById(R.id.iconoAltura_tab2)).setImageResource(R.drawable.altura);
        ((ImageView) findViewById(R.id.iconoCintura_tab2)).setImageResource(R.drawable.cintura);
        ((ImageView) findViewById(R.id.iconoAltura_tab3)).setImageResource(R.drawable.altura);
        ((ImageView) findViewById(R.id.iconoCintura_tab3)).setImageResource(R.drawable.cintura);
        ((ImageView) findViewById(R.id.iconoCuello_tab3)).setImageResource(R.drawable.cuello);
        ((ImageView) findViewById(R.id.iconoAltura_tab4)).setImageResource(R.drawable.altura);

        // Needed because setupTab3Spinners hides this row on every start.
        findViewById(R.id.rowCadera).setVisibility(View.VISIBLE);

        SharedPreferences prefs = getSharedPreferences("Preferencias", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Saved so onCreate calls soyMujer on the next start.
        prefsEditor.putBoolean("soyHombre", false);
        prefsEditor.commit();
    }

    /**
     * Funcion para redireccionar al listado de dietas
     */
    public void irADietas(View view) {
        // Starts the diet list on top of this activity.
        startActivity(new Intent(this, ListadoDietas.class));
    }

    /**
     * Funcion para redireccionar al listado de ejercicios
     */
    public void irAEjercicios(View view) {
        // Starts the exercise list on top of this activity.
        startActivity(new Intent(this, ListadoEjercicios.class));
    }

    /**
     * Funcion para redireccionar al listado de alimentos con KCalories
     */
    public void irAKCal(View view) {
        // Starts the food calorie list on top of this activity.
        startActivity(new Intent(this, ListadoAlimentos.class));
    }

    /**
     * Funcion para mostrar un mensaje de ayuda contextual
     */
    public void ayuda(View v) {
        // The help button's parent must be a RelativeLayout whose second child (index 1) is a
        // TextView; that text becomes the dialog title.
        RelativeLayout v_padre = (RelativeLayout) v.getParent();
        String titulo = ((TextView) v_padre.getChildAt(1)).getText().toString();
        // The message is the string named texto_tab_ plus the zero-based current tab, for example
        // texto_tab_2 on the third tab. Each tab index needs such a string, or getString throws.
        int indice = tabHost.getCurrentTab();
        int id = getResources().getIdentifier("texto_tab_" + indice, "string", getPackageName());
        String mensaje = getResources().getString(id);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so only the OK button closes it; its listener adds nothing beyond the
        // dialog's own dismissal.
        builder.setIcon(R.drawable.icono_dialog).setMessage(mensaje).setCancelable(false).setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setTitle(titulo).create().show();
    }


    public void redesSociales(View v) {
        // Two entries, drawn by SocialNetworkAdapter with the icon given as a drawable path
        // string. Their list positions 0 and 1 are the item numbers the click listener below
        // switches on.
        ArrayList<SocialLink> socialLinks = new ArrayList<SocialLink>();
        socialLinks.add(new SocialLink("facebook.com/SamplePage", "drawable/facebook", 0L));
        socialLinks.add(new SocialLink("twitter.com/SampleHandle", "drawable/twitter", 1L));

        SocialNetworkAdapter adapter = new SocialNetworkAdapter(this, socialLinks);
        new AlertDialog.Builder(this).setIcon(R.drawable.ft).setTitle(getResources().getString(R.string.enterate_de_todo_en)).setAdapter(adapter
            ,
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int item) {

                    Intent intent;
                    // item is the position tapped in the list, so reordering socialLinks requires
                    // changing these cases to match.
                    switch (item) {
                        // Position 1 always opens the web profile in a browser.
                        case 1:
                            intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse("https://www.twitter.com/SampleHandle"));
                            startActivity(intent);
                            break;
                        case 0:

                            // For position 0, getPackageInfo throws when the named app package is
                            // not installed. In that case, or if starting the app link fails, the
                            // catch opens the web page in a browser instead, because it catches
                            // Exception.
                            try {

                                getPackageManager().getPackageInfo(
                                        "com.facebook.katana", 0);
                                intent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("fb://page/FACEBOOK_PAGE_ID"));
                                startActivity(intent);

                            } catch (Exception e) {
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setData(Uri.parse("https://www.facebook.com/SamplePage"));
                                startActivity(intent);
                            }

                            break;
                        default:
                            break;
                    }
                }
            }).create().show();

    }

    public void terms(View view) {
        // Opens the fixed terms address in whichever app handles web links.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("http://www.terms.example"));
        startActivity(browserIntent);

    }

    /**
     * Has the click-handler signature and does nothing.
     */
    public void vacio(View view) {
    }
}
