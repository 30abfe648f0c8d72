package com.valvitor.imc;

import com.valvitor.imc.model.FoodItem;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads the food asset: each <categoria nombre="..."> gives a separator, followed by its
 * <alimento nombre="..." kcal="..." hidratos="..." proteinas="..." grasas="..." saturadas="..."/>
 * entries, with figures per 100 g.
 */
public class FoodXmlHandler extends DefaultHandler {

    private ArrayList<FoodItem> foods = new ArrayList<>();
    /**
     * Category of the last <categoria> seen. It is null for an alimento that comes before any
     * categoria, so such a food gets a null category.
     */
    private String category;

    public ArrayList<FoodItem> getFoods() {
        return foods;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Without namespace processing the element name comes in qName only.
        String element = localName.length() > 0 ? localName : qName;
        if (element.equals("categoria")) {
            category = attributes.getValue("nombre");
            // The separator row is added before the foods that follow it, so list order is
            // document order and each food sits under its category row.
            foods.add(new FoodItem(null, category, true, null, null, null, null, null));
        } else if (element.equals("alimento")) {
            // Figures stay as the asset's text. A missing attribute gives null, since SAX getValue
            // returns null for an absent name.
            foods.add(new FoodItem(attributes.getValue("nombre"), category, false,
                    attributes.getValue("kcal"), attributes.getValue("hidratos"),
                    attributes.getValue("proteinas"), attributes.getValue("grasas"),
                    attributes.getValue("saturadas")));
        }
    }
}
