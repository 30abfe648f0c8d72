package com.valvitor.imc;

/**
 * Page of one exercise, shown as a diet page is, from the exercise arrays.
 */
public class VerEjercicio extends VerDieta {

    @Override
    protected int[] arrays(boolean espanya) {
        // Same order as VerDieta: names first, then texts.
        if (espanya) {
            return new int[]{R.array.nombres_ejercicios_es, R.array.ejercicios_es};
        }
        return new int[]{R.array.nombres_ejercicios_def, R.array.ejercicios_def};
    }
}
