package com.valvitor.imc.model;

/**
 * A row of the exercise list, built the same way as a diet row.
 */
public class ExerciseItem extends DietItem {

    /**
     * Adds nothing, so exercise rows carry exactly what diet rows do.
     */
    public ExerciseItem(String name, String type, boolean separator, int id) {
        super(name, type, separator, id);
    }
}
