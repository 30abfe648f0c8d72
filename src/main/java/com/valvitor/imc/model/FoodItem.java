package com.valvitor.imc.model;

/**
 * A row of the food list. A separator holds only its category and a null name; a food holds its
 * figures per 100 g as read from the asset.
 */
public class FoodItem {

    private String name;
    private String category;
    private boolean separator;
    /**
     * Figures are kept as text, so any arithmetic needs parsing first, and a food whose asset
     * lacks an attribute holds null.
     */
    private String kcal;
    private String carbs;
    private String proteins;
    private String fat;
    private String saturated;

    /**
     * FoodXmlHandler passes kcal, hidratos, proteinas, grasas, saturadas in this order, mapping
     * them to kcal, carbs, proteins, fat, saturated.
     */
    public FoodItem(String name, String category, boolean separator, String kcal, String carbs,
                    String proteins, String fat, String saturated) {
        this.name = name;
        this.category = category;
        this.separator = separator;
        this.kcal = kcal;
        this.carbs = carbs;
        this.proteins = proteins;
        this.fat = fat;
        this.saturated = saturated;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public boolean isSeparator() {
        return separator;
    }

    public String getKcal() {
        return kcal;
    }

    public String getCarbs() {
        return carbs;
    }

    public String getProteins() {
        return proteins;
    }

    public String getFat() {
        return fat;
    }

    public String getSaturated() {
        return saturated;
    }
}
