package com.valvitor.imc.model;

/**
 * A social network shown in the links dialog: its name, its icon as "drawable/name" and its id.
 */
public class SocialLink {

    private String name;
    /**
     * A "drawable/name" path, not a resource id.
     */
    private String icon;
    private long id;

    public SocialLink(String name, String icon, long id) {
        this.name = name;
        this.icon = icon;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }
}
