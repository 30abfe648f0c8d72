/*
 * Checks Home's four calculators under Robolectric: body mass index on tab 1, waist over height on
 * tab 2, body fat from circumferences on tab 3 and daily energy on tab 4. It also checks the
 * values and unit choices that carry over between tabs and between starts. Helpers type into
 * fields, pick spinner positions and tap captions through Vistas.pulsar, and each pick or tap is
 * followed by draining the main looper. A second Home built inside a test shows what the first one
 * left behind for a new start.
 */
package com.valvitor.imc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static Home home() {
        Home a = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        // Runs the tasks already queued on the paused main looper, so callbacks posted by a
        // selection or click have run before the test reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Home a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void pick(Home a, int spinnerId, int position) {
        ((Spinner) a.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    private static int position(Home a, int spinnerId) {
        return ((Spinner) a.findViewById(spinnerId)).getSelectedItemPosition();
    }

    private static void tap(Home a, int tabId, int caption) {
        Vistas.pulsar(a.findViewById(tabId), a.getString(caption));
        idle();
    }

    private static String text(Home a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(Home a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * The band views are expected to carry a plain ColorDrawable, and the cast fails otherwise.
     * The colour is compared with resource colours such as verde.
     */
    private static int background(Home a, int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    private static int image(Home a, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so an image is
        // compared by its resource, e.g. R.drawable.cara_normal.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String[] table(Home a, String name) {
        // Array resources are looked up by name at run time, e.g. ratios_hombre_10 for a
        // ten-year-old boy or ratios_mujer_tab3_20 for a woman's 20-39 table.
        return a.getResources().getStringArray(a.getResources().getIdentifier(name, "array", a.getPackageName()));
    }

    private static void bmi(Home a, String age, String cm, String kg) {
        type(a, R.id.editAnyos, age);
        type(a, R.id.editCM, cm);
        type(a, R.id.editKG, kg);
        tap(a, R.id.tab1, R.string.calcular);
    }

    private static void fat(Home a, String cm, String waist, String neck) {
        type(a, R.id.editAnyos_tab3, "30");
        type(a, R.id.editCM_tab3, cm);
        type(a, R.id.editCinturaCM_tab3, waist);
        type(a, R.id.editCuelloCM_tab3, neck);
        tap(a, R.id.tab3, R.string.calcular);
    }

    private static void energy(Home a, int activity) {
        type(a, R.id.editAnyos_tab4, "30");
        type(a, R.id.editCM_tab4, "175");
        type(a, R.id.editKG_tab4, "70");
        pick(a, R.id.spiner_opciones_actividad_tab4, activity);
        tap(a, R.id.tab4, R.string.calcular);
    }

    private static String rounded(double pgc) {
        // Rounds to two decimals the way the expected text is written: 16.9412 becomes 1694
        // hundredths, then 16.94, shown as "16.94%". Because the division is in float, a whole
        // value would print as "17.0%".
        return Math.round((float) pgc * 100f) / 100f + "%";
    }

    // An adult man's BMI shows its value, the green normal band, diagnosis and face; Recalculate brings the form back.
    @Test
    public void bmiOfAdultManShowsNormalResultAndRecalculateShowsForm() {
        Home a = home();
        bmi(a, "30", "175", "70");
        // 70 kg over 1.75 m squared is 70 / 3.0625 = 22.857, shown rounded to 22.86.
        assertEquals("22.86", text(a, R.id.textoresultado));
        int verde = a.getColor(R.color.verde);
        assertEquals(verde, background(a, R.id.textoRatioPesoNormal));
        assertEquals(verde, background(a, R.id.ratioPesoNormal));
        assertEquals(a.getString(R.string.diagnostico_peso_normal), text(a, R.id.diagnosticoIMC));
        assertEquals(R.drawable.cara_normal, image(a, R.id.cara));
        assertEquals(View.GONE, shown(a, R.id.datos));
        assertEquals(View.VISIBLE, shown(a, R.id.resultado));
        tap(a, R.id.tab1, R.string.recalcular);
        assertEquals(View.VISIBLE, shown(a, R.id.datos));
        assertEquals(View.GONE, shown(a, R.id.resultado));
        // Recalculate is expected to clear the highlighted band back to transparent as well as
        // swap the form and result views.
        assertEquals(Color.TRANSPARENT, background(a, R.id.ratioPesoNormal));
    }

    // An age of 6 or no age gives the age error toast and keeps the form.
    @Test
    public void bmiRefusesAgeOfSixOrNone() {
        Home a = home();
        for (String age : new String[] {"6", ""}) {
            bmi(a, age, "175", "70");
            assertEquals(a.getString(R.string.error_edad), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, shown(a, R.id.datos));
            assertEquals(View.GONE, shown(a, R.id.resultado));
        }
        // Each refusal raises its own toast and neither one reaches the result view.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    // Feet plus inches and stones plus pounds are converted to cm and kg before the BMI.
    @Test
    public void bmiConvertsFeetInchesAndStonesPounds() {
        Home a = home();
        pick(a, R.id.spiner_opciones_altura, 1);
        pick(a, R.id.spiner_opciones_peso, 2);
        type(a, R.id.editAnyos, "30");
        type(a, R.id.editFT, "5");
        type(a, R.id.editIN, "9");
        type(a, R.id.editST, "11");
        type(a, R.id.editLB, "4");
        tap(a, R.id.tab1, R.string.calcular);
        // Feet and inches give 5 × 30.48 + 9 × 2.54 = 175.26 cm. Stones and pounds give 11 ×
        // 6.3502 + 4 × 0.4535 = 71.666 kg.
        double cm = 5 * 30.48 + 9 * 2.54, kg = 11 * 6.3502 + 4 * 0.4535;
        // kg / cm² times 10000 is the BMI. Scaling by 1000000 and dividing by 100 rounds it to two
        // decimals: here 2333 hundredths, so 23.33.
        assertEquals(Math.round(kg / (cm * cm) * 1000000) / 100.0, Double.parseDouble(text(a, R.id.textoresultado)), 1e-9);
        assertEquals("(LB)", text(a, R.id.medida));
    }

    // A child's BMI is compared with the table for that age and sex.
    @Test
    public void bmiOfChildUsesTheTableOfItsAge() {
        Home a = home();
        bmi(a, "10", "140", "35");
        // With no sex chosen, a 10-year-old is expected to get the five bands of ratios_hombre_10
        // in place of the adult ones, and the adult chart is hidden.
        String[] bands = table(a, "ratios_hombre_10");
        int[] ids = {R.id.ratioPesoBajo, R.id.ratioPesoNormal, R.id.ratioPesoSobrepeso, R.id.ratioPesoObeso, R.id.ratioPesoObesidadMorbida};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(bands[i], text(a, ids[i]));
        }
        assertEquals(bands[1], text(a, R.id.normalParaLaEdad));
        assertEquals(View.GONE, shown(a, R.id.relativeGrafica));
    }

    // Waist over height with its reference waist, in cm and then in inches.
    @Test
    public void waistToHeightInCentimetresAndInches() {
        Home a = home();
        type(a, R.id.editAnyos_tab2, "30");
        type(a, R.id.editCM_tab2, "175");
        type(a, R.id.editCinturaCM_tab2, "85");
        tap(a, R.id.tab2, R.string.calcular);
        // 85 / 175 = 0.486 shows as 0.49. The reference waist is half the height, 87.5, rounded to
        // 88.
        assertEquals("0.49", text(a, R.id.textoresultado_tab2));
        assertEquals("88CM", text(a, R.id.pesoIdeal_tab2));
        assertEquals(a.getColor(R.color.verde), background(a, R.id.ratioPesoNormal_tab2));
        tap(a, R.id.tab2, R.string.recalcular);
        assertEquals(View.VISIBLE, shown(a, R.id.datos_tab2));
        pick(a, R.id.spiner_opciones_cintura_tab2, 1);
        type(a, R.id.editCinturaIN_tab2, "34");
        tap(a, R.id.tab2, R.string.calcular);
        // 34 in × 2.54 = 86.36 cm, and 86.36 / 175 = 0.4935, so the ratio is 0.49 again.
        assertEquals(String.valueOf(Math.round(34 * 2.54 / 175 * 100) / 100.0), text(a, R.id.textoresultado_tab2));
        // Half the height in inches is 87.5 × 0.393 = 34.39, rounded to 34.
        assertEquals(Math.round(175 / 2f * 0.393f) + "IN", text(a, R.id.pesoIdeal_tab2));
    }

    // The male circumference formula lands in the normal band of the 20-39 table.
    @Test
    public void bodyFatOfManUsesWaistMinusNeck() {
        Home a = home();
        fat(a, "175", "85", "38");
        // Waist minus neck is 85 − 38 = 47. The denominator is 1.0324 − 0.19077·log10 47 +
        // 0.15456·log10 175 = 1.0601, and 495 / 1.0601 − 450 = 16.94.
        assertEquals("16.94%", text(a, R.id.textoresultado_tab3));
        assertEquals(rounded(495 / (1.0324 - Math.log10(85 - 38) * 0.19077 + Math.log10(175) * 0.15456) - 450), text(a, R.id.textoresultado_tab3));
        assertEquals(table(a, "ratios_hombre_tab3_20")[1], text(a, R.id.ratioPesoNormal_tab3));
        assertEquals(a.getColor(R.color.verde), background(a, R.id.ratioPesoNormal_tab3));
        assertEquals(R.drawable.cara_normal, image(a, R.id.cara_tab3));
    }

    // The female formula adds the hip and lands in the overweight band of the 20-39 table.
    @Test
    public void bodyFatOfWomanAddsTheHip() {
        Home a = home();
        // Woman is chosen and the hip typed before fat() fills the shared fields and taps
        // Calculate.
        a.findViewById(R.id.mujer_tab3).performClick();
        type(a, R.id.editCaderaCM_tab3, "105");
        fat(a, "165", "90", "34");
        // The female denominator uses waist plus hip minus neck, 90 + 105 − 34 = 161, with its own
        // constants.
        assertEquals(rounded(495 / (1.29579 - Math.log10(90 + 105 - 34) * 0.35004 + Math.log10(165) * 0.221) - 450), text(a, R.id.textoresultado_tab3));
        assertEquals(table(a, "ratios_mujer_tab3_20")[2], text(a, R.id.ratioPesoSobrepeso_tab3));
        assertEquals(a.getColor(R.color.amarillo), background(a, R.id.ratioPesoSobrepeso_tab3));
        assertEquals(a.getString(R.string.diagnostico_peso_sobrepeso), text(a, R.id.diagnosticoPCA_tab3));
    }

    // A man's basal energy with a middle activity range; the activity is kept for the next start.
    @Test
    public void energyOfManWithLightActivityIsARangeAndActivityIsKept() {
        Home a = home();
        energy(a, 1);
        // Thirty years, 175 cm and 70 kg are expected to give 1649 kcal at rest.
        assertEquals("1649 kcal", text(a, R.id.textoresultado1_tab4));
        // Activity position 1 multiplies by 1.375: 1649 × 1.375 = 2267.4, cut to 2267. With the
        // ±86 margin it is shown as 2181 - 2353 kcal.
        int mid = (int) (1649 * 1.375f);
        assertEquals((mid - 86) + " - " + (mid + 86) + " kcal", text(a, R.id.textoresultado2_tab4));
        tap(a, R.id.tab4, R.string.recalcular);
        assertEquals(View.VISIBLE, shown(a, R.id.datos_tab4));
        // A fresh Home is expected to come back with activity position 1, the choice made before
        // the calculation.
        assertEquals(1, position(home(), R.id.spiner_opciones_actividad_tab4));
    }

    // A woman's basal energy subtracts 161; the top activity level shows a lower bound.
    @Test
    public void energyOfWomanWithExtremeActivityIsALowerBound() {
        Home a = home();
        a.findViewById(R.id.mujer_tab4).performClick();
        energy(a, 4);
        // The same inputs for a woman give 1483, which is 166 below the man's 1649.
        assertEquals("1483 kcal", text(a, R.id.textoresultado1_tab4));
        // Position 4 has no upper end: 1483 × 1.9 = 2817.7, cut to 2817 and shown as "> 2817
        // kcal".
        assertEquals("> " + (int) (1483 * 1.9f) + " kcal", text(a, R.id.textoresultado2_tab4));
    }

    // Choosing woman shows the hip row and a new Home restores it.
    @Test
    public void womanShowsHipRowAndIsRestored() {
        Home a = home();
        assertEquals(View.GONE, shown(a, R.id.rowCadera));
        a.findViewById(R.id.mujer).performClick();
        assertEquals(View.VISIBLE, shown(a, R.id.rowCadera));
        Home b = home();
        // The sex chosen on tab 1 is expected to reach tab 3 as well, whose woman check shows
        // R.drawable.check in the new Home.
        assertEquals(View.VISIBLE, shown(b, R.id.rowCadera));
        assertEquals(R.drawable.check, image(b, R.id.mujer_tab3));
    }

    // Units chosen on tab 1 (height) and tab 3 (neck, hip) come back with their fields in a new Home.
    @Test
    public void chosenUnitsAreRestored() {
        Home a = home();
        a.findViewById(R.id.mujer).performClick();
        // Idles after the woman click so its posted work has run before the unit choices are made.
        idle();
        pick(a, R.id.spiner_opciones_altura, 1);
        pick(a, R.id.spiner_opciones_cuello_tab3, 1);
        pick(a, R.id.spiner_opciones_cadera_tab3, 1);
        Home b = home();
        // Each row lists the spinner, the field expected visible at position 1 (feet or inches)
        // and the centimetre field expected hidden.
        int[][] cases = {
            {R.id.spiner_opciones_altura, R.id.editFT, R.id.editCM},
            {R.id.spiner_opciones_cuello_tab3, R.id.editCuelloIN_tab3, R.id.editCuelloCM_tab3},
            {R.id.spiner_opciones_cadera_tab3, R.id.editCaderaIN_tab3, R.id.editCaderaCM_tab3},
        };
        for (int[] c : cases) {
            assertEquals(1, position(b, c[0]));
            assertEquals(View.VISIBLE, shown(b, c[1]));
            assertEquals(View.GONE, shown(b, c[2]));
        }
    }

    // Age and height entered on tab 1 fill the other tabs' fields after a calculation.
    @Test
    public void valuesEnteredOnOneTabFillTheOthers() {
        Home a = home();
        bmi(a, "30", "175", "70");
        int[] ages = {R.id.editAnyos_tab2, R.id.editAnyos_tab3, R.id.editAnyos_tab4};
        int[] heights = {R.id.editCM_tab2, R.id.editCM_tab3, R.id.editCM_tab4};
        for (int i = 0; i < ages.length; i++) {
            assertEquals("30", text(a, ages[i]));
            assertEquals("175", text(a, heights[i]));
        }
        // Only tab 4 also takes a weight, and it is expected to receive the 70 kg from tab 1.
        assertEquals("70", text(a, R.id.editKG_tab4));
    }

    // Each tab's help icon opens a dialog titled with its header and holding that tab's help text.
    @Test
    public void helpIconShowsTheTabHelp() {
        Home a = home();
        TabHost tabs = a.findViewById(android.R.id.tabhost);
        int[] roots = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5};
        int[] titles = {R.string.tituloTab1, R.string.tituloTab2, R.string.tituloTab3, R.string.tituloTab4, R.string.tituloTab5};
        for (int n = 0; n < roots.length; n++) {
            // The tab is switched first so its page is the one shown when its help icon is tapped.
            tabs.setCurrentTab(n);
            Vistas.pulsarAyuda(a.findViewById(roots[n]), a.getString(titles[n]));
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(a.getString(titles[n]), dialog.getTitle().toString());
            // Help texts are numbered from zero, texto_tab_0 up to texto_tab_4, while the tab
            // titles count from one.
            int text = a.getResources().getIdentifier("texto_tab_" + n, "string", a.getPackageName());
            assertEquals(a.getString(text), dialog.getMessage().toString());
        }
    }
}
