package com.valvitor.imc.model;

/**
 * A row of the diet list: a header (separator) or an entry under the header named by its type.
 * The id is the index of the name in its string array.
 */
public class DietItem {

    private String name;
    private String type;
    private boolean separator;
    private int id;

    /**
     * Fields are set only here and there are no setters, so an item never changes after it is
     * built.
     */
    public DietItem(String name, String type, boolean separator, int id) {
        this.name = name;
        this.type = type;
        this.separator = separator;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isSeparator() {
        return separator;
    }

    public int getId() {
        return id;
    }
}
