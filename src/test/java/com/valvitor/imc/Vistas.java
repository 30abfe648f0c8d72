package com.valvitor.imc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Finds the views a user would tap, by the text they show.
 */
public final class Vistas {

    private Vistas() {
    }

    /** The view under root whose text is exactly texto. */
    public static TextView porTexto(View root, String texto) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, texto, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (((TextView) v).getText().toString().equals(texto)) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no view shows " + texto);
    }

    /** Taps the view under root that shows texto. */
    public static void pulsar(View root, String texto) {
        porTexto(root, texto).performClick();
    }

    /** Taps the help icon of the header whose title is titulo. */
    public static void pulsarAyuda(View root, String titulo) {
        ((ViewGroup) porTexto(root, titulo).getParent()).getChildAt(2).performClick();
    }
}
