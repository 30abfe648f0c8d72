/*
 * Checks the food, diet and exercise list screens. Each is reached from Home's fifth tab by its
 * button caption and then built from the intent Home started. Rows come from calling the adapter's
 * getView directly, so they are read and clicked without a laid-out list. The food tests follow
 * the XML asset's categories and foods, the search box and the nutrient panel. The diet and
 * exercise tests walk the name and text arrays index by index and open each entry's page, under
 * the default and the "es" resources.
 */
package com.valvitor.imc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListadosTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /**
     * Checking the started intent's class ties each button to its screen. The list activity is
     * then built from that same intent, extras included.
     */
    private <T extends Activity> T abrir(int boton, Class<T> listado) {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Vistas.pulsar(home.findViewById(R.id.tab5), res.getString(boton));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(listado.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(listado, intent).setup().get();
    }

    private static ListView lista(Activity a) {
        // All three screens are expected to put their rows in a ListView with the id
        // listadoAlimentos.
        return a.findViewById(R.id.listadoAlimentos);
    }

    private static View fila(Activity a, int i) {
        ListView list = lista(a);
        // Passing no convertView asks the adapter for the row at position i as the list stands
        // now, filtered or not.
        return list.getAdapter().getView(i, null, list);
    }

    private static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent pulsarFila(Activity a, int i) {
        fila(a, i).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private List<String> nombresAlimentos(Activity a) {
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < lista(a).getAdapter().getCount(); i++) {
            View f = fila(a, i);
            // A separator row is recorded as null, so comparing two such lists also checks where
            // the separators stand.
            nombres.add(f.findViewById(R.id.rlSeparador).getVisibility() == View.VISIBLE ? null : texto(f, R.id.nAlimento));
        }
        return nombres;
    }

    private void primerasFilas(String categoria, String alimento) {
        ListadoAlimentos a = abrir(R.string.boton_kcal, ListadoAlimentos.class);
        View sep = fila(a, 0), comida = fila(a, 1);
        assertEquals(View.VISIBLE, sep.findViewById(R.id.rlSeparador).getVisibility());
        assertEquals(View.GONE, sep.findViewById(R.id.rlAlimento).getVisibility());
        assertEquals(categoria, texto(sep, R.id.separador));
        assertEquals(View.GONE, comida.findViewById(R.id.rlSeparador).getVisibility());
        assertEquals(alimento, texto(comida, R.id.nAlimento));
        // The first food of the first category, e.g. Apple under Fruit, shows its kcal per 100 g
        // as "52 kcal".
        assertEquals("52 kcal", texto(comida, R.id.kcal));
    }

    // Lists each page of a list screen in array order and checks that every entry opens its page.
    private <T extends Activity> T recorrer(int boton, Class<T> listado, int nombresId, int textosId,
                                            int nombreFila, int nombreCabecera, Class<? extends VerDieta> pagina) {
        T a = abrir(boton, listado);
        String[] nombres = res.getStringArray(nombresId), textos = res.getStringArray(textosId);
        assertEquals(nombres.length, lista(a).getAdapter().getCount());
        for (int i = 0; i < nombres.length; i++) {
            // A name equal to its upper-case form marks a header row, whose text is read from the
            // header view instead of the entry view.
            boolean cabecera = nombres[i].equals(nombres[i].toUpperCase());
            assertEquals(nombres[i], texto(fila(a, i), cabecera ? nombreCabecera : nombreFila));
            if (cabecera) continue;
            Intent intent = pulsarFila(a, i);
            assertEquals(pagina.getName(), intent.getComponent().getClassName());
            // The page receives the row's own position as numeroDieta and indexes both arrays with
            // it. So headers must sit at the same positions in the names array and the texts
            // array.
            assertEquals(i, intent.getIntExtra("numeroDieta", -1));
            // Typed as VerDieta because VerEjercicio extends it and shares its layout ids.
            VerDieta p = Robolectric.buildActivity(pagina, intent).setup().get();
            assertEquals(nombres[i], ((TextView) p.findViewById(R.id.nombre)).getText().toString());
            assertEquals(textos[i], ((TextView) p.findViewById(R.id.texto)).getText().toString());
        }
        return a;
    }

    private void dietas(int nombresId, int textosId) {
        ListadoDietas a = recorrer(R.string.boton_dietas, ListadoDietas.class, nombresId, textosId,
                R.id.dieta, R.id.tipoDieta, VerDieta.class);
        String[] nombres = res.getStringArray(nombresId), textos = res.getStringArray(textosId);
        String cabecera = null;
        for (int i = 0; i < nombres.length; i++) {
            View f = fila(a, i);
            if (nombres[i].equals(nombres[i].toUpperCase())) {
                cabecera = nombres[i];
                f.performClick();
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(cabecera, shadowOf(d).getTitle().toString());
                // A header row opens an explanation dialog whose title is the header and whose
                // message is the text at the header's index.
                assertEquals(textos[i], shadowOf(d).getMessage().toString());
            } else {
                // Each entry's icon is the drawable named after its current header in lower case.
                int icono = res.getIdentifier(cabecera.toLowerCase(), "drawable", a.getPackageName());
                assertTrue(nombres[i], icono != 0);
                assertEquals(icono, shadowOf(((ImageView) f.findViewById(R.id.tipoIcono)).getDrawable()).getCreatedFromResId());
            }
        }
    }

    // Food list: the first category's separator, then its first food with its kcal.
    @Test
    public void alimentosMuestraCategoriasYAlimentos() {
        primerasFilas("Fruit", "Apple");
    }

    // Under "es" the Spanish asset is listed.
    @Test
    @Config(qualifiers = "es")
    public void alimentosEnEspanolLeeSuFichero() {
        primerasFilas("Frutas", "Manzana");
    }

    // The search box filters names ignoring case, drops separators, and clearing it restores all rows.
    @Test
    public void buscadorFiltraYVaciarloRestaura() {
        ListadoAlimentos a = abrir(R.string.boton_kcal, ListadoAlimentos.class);
        List<String> todos = nombresAlimentos(a), leche = new ArrayList<>();
        // The rows expected after searching: the food names containing milk in any case, in list
        // order, with no separators.
        for (String n : todos) if (n != null && n.toLowerCase().contains("milk")) leche.add(n);
        // At least two matches are required, so the filter is seen keeping more than one row.
        assertTrue(leche.size() > 1);
        EditText buscador = a.findViewById(R.id.buscador);
        buscador.setText("MILK");
        assertEquals(leche, nombresAlimentos(a));
        buscador.setText("");
        assertEquals(todos, nombresAlimentos(a));
    }

    // Tapping a food's detalles opens its nutrient panel, tapping again closes it.
    @Test
    public void detallesAbreYCierraLosNutrientes() {
        View comida = fila(abrir(R.string.boton_kcal, ListadoAlimentos.class), 1);
        View boton = comida.findViewById(R.id.imagenDetalles);
        // The nutrient panel is the third child of the food layout and starts hidden. Clicks go to
        // the parent of the detalles image, which is expected to toggle the panel.
        View panel = ((RelativeLayout) comida.findViewById(R.id.rlAlimento)).getChildAt(2);
        assertEquals(View.GONE, panel.getVisibility());
        ((View) boton.getParent()).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first food's carbohydrates per 100 g, shown with a g suffix.
        assertEquals("13.8 g", texto(comida, R.id.textoHidratos));
        ((View) boton.getParent()).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    // Diet list: array order, header icons, header explanation dialogs, entries open VerDieta.
    @Test
    public void dietasListanExplicanYAbrenSuPagina() {
        dietas(R.array.nombres_dietas_def, R.array.dietas_def);
    }

    // Under "es" the diet list, explanations and pages use the Spanish arrays.
    @Test
    @Config(qualifiers = "es")
    public void dietasEnEspanol() {
        dietas(R.array.nombres_dietas_es, R.array.dietas_es);
    }

    // Exercise list: array order, entries open VerEjercicio with their name and text.
    @Test
    public void ejerciciosListanYAbrenSuPagina() {
        recorrer(R.string.boton_ejercicios, ListadoEjercicios.class, R.array.nombres_ejercicios_def,
                R.array.ejercicios_def, R.id.ejercicio, R.id.tipoEjercicio, VerEjercicio.class);
    }

    // The header's help icon shows the header as title and the list help text.
    @Test
    public void ayudaDeCabecera() {
        ListadoDietas a = abrir(R.string.boton_dietas, ListadoDietas.class);
        String titulo = res.getString(R.string.cabecera_dietas);
        Vistas.pulsarAyuda(a.getWindow().getDecorView(), titulo);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(titulo, shadowOf(d).getTitle().toString());
        // The dialog is expected to use the tituloListadoAlimentos text as its message even on the
        // diet screen.
        assertEquals(res.getString(R.string.tituloListadoAlimentos), shadowOf(d).getMessage().toString());
    }
}
