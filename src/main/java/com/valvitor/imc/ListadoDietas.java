/*
 * Shows a list of diets grouped under category headers, built from a string-array resource chosen
 * by the country string, with the same help, share, back, details and social-link handlers as the
 * other list screens. onCreate turns the name array into DietItem rows, where each all-upper-case
 * entry starts a category and the entries after it are tagged with that category. Those rows go to
 * DietListAdapter. explicacion and irADieta read data packed into the clicked view's content
 * description: explicacion shows an explanation looked up by index, and irADieta passes a diet
 * number to VerDieta.
 */
package com.valvitor.imc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitor.imc.adapter.DietListAdapter;
import com.valvitor.imc.adapter.SocialNetworkAdapter;
import com.valvitor.imc.model.DietItem;
import com.valvitor.imc.model.SocialLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListadoDietas extends Activity {

    /**
     * Rows in array order, headers and entries mixed, each keeping its array index.
     */
    ArrayList<DietItem> items;
    DietListAdapter adapter;
    /**
     * Arrays.asList wraps the chosen resource array as a fixed-size list.
     */
    List<String> names;

    /**
     * Returns false at the first char that is not upper case, so a space, digit or punctuation
     * mark rules a name out; for example, "MEAT 1" fails on its space. An empty string returns
     * true because the loop never runs.
     */
    private boolean isAllUpperCase(String s) {
        for (char c : s.toCharArray()) {
            if (!Character.isUpperCase(c)) return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listado_dietas);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        items = new ArrayList<>();

        if (getApplicationContext().getResources().getString(R.string.pais).equalsIgnoreCase("espanya")) {
            names = Arrays.asList(getResources().getStringArray(R.array.nombres_dietas_es));
        } else {
            names = Arrays.asList(getResources().getStringArray(R.array.nombres_dietas_def));
        }

        // Upper-case names are category headers; the rest belong to the last header
        String category = "";
        // category starts empty, so entries before the first header get an empty category. Trace:
        // for ["MEAT","Chicken","GREENS","Kale"], the rows are header MEAT at 0, Chicken in MEAT
        // at 1, header GREENS at 2, and Kale in GREENS at 3.
        for (int i = 0; i < names.size(); i++) {
            if (isAllUpperCase(names.get(i)) ) {
                category = names.get(i);
                // A header row uses its own name as both label and category and is flagged true.
                DietItem item = new DietItem(category, category, true, i);
                items.add(item);
            } else {
                DietItem item = new DietItem(names.get(i), category, false, i);
                items.add(item);
            }
        }


        ListView dietList = (ListView) findViewById(R.id.listadoAlimentos);
        adapter = new DietListAdapter(this, items);
        dietList.setAdapter(adapter);

    }

    /**
     * Titles the dialog with child 1 of v's parent, which must be a TextView inside a
     * RelativeLayout. The message is the fixed tituloListadoAlimentos resource.
     */
    public void ayuda(View v) {
        RelativeLayout parent = (RelativeLayout) v.getParent();
        TextView tituloTextView = (TextView) parent.getChildAt(1);

        String titulo = tituloTextView.getText().toString();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(R.drawable.icono_dialog)
                .setMessage(getResources().getString(R.string.tituloListadoAlimentos))
                .setCancelable(false)
                .setNeutralButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                            }
                        }).setTitle(titulo).create().show();
    }

    public void compartir(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        setResult(RESULT_CANCELED, sendIntent);

        sendIntent.putExtra(Intent.EXTRA_TEXT, (this.getApplicationContext()).getString(R.string.textoCompartir));
        startActivity(Intent.createChooser(sendIntent, (this.getApplicationContext()).getString(R.string.compartirTitulo)));
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, then applies the fade to the closing transition.
        this.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Shows or hides the panel at child index 2 of v's parent. Any state but GONE counts as open,
     * and the arrow found inside v is flipped to match.
     */
    public void detalles(View v) {
        RelativeLayout parent = (RelativeLayout) v.getParent();

        if (((LinearLayout) parent.getChildAt(2)).getVisibility() == View.GONE) {
            ((LinearLayout) parent.getChildAt(2)).setVisibility(View.VISIBLE);
            ((ImageView) v.findViewById(R.id.imagenDetalles)).setImageResource(android.R.drawable.arrow_up_float);
        } else {
            ((LinearLayout) parent.getChildAt(2)).setVisibility(View.GONE);
            ((ImageView) v.findViewById(R.id.imagenDetalles)).setImageResource(android.R.drawable.arrow_down_float);
        }
    }

    /**
     * Expects a content description of the form title#index; for example, "Keto#3" gives the title
     * Keto and item 3 of the explanation array as the message. Without a '#', or with an index
     * that does not parse or lies outside the array, the split, parse or lookup throws.
     */
    public void explicacion(View v) {
        // Content description holds "title#index"
        String[]properties = (v.getContentDescription().toString()).split("#");
        String tituloDialog = properties[0];
        String position = properties[1];

        String mensajeDialog;
        // The explanation array is chosen by the same country check that onCreate uses for the
        // names.
        if (getApplicationContext().getResources().getString(R.string.pais).equalsIgnoreCase("espanya")) {
            mensajeDialog = getResources().getStringArray(R.array.dietas_es)[Integer.valueOf(position).intValue()];
        } else {
            mensajeDialog = getResources().getStringArray(R.array.dietas_def)[Integer.valueOf(position).intValue()];
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(R.drawable.icono_dialog)
                .setMessage(mensajeDialog)
                .setCancelable(false)
                .setNeutralButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                            }
                        }).setTitle(tituloDialog).create().show();
    }

    /**
     * A content description that is not numeric makes Integer.valueOf throw NumberFormatException
     * before VerDieta starts.
     */
    public void irADieta(View v) {
        Intent dietNextIntent = new Intent(this, VerDieta.class);
        dietNextIntent.putExtra("numeroDieta", Integer.valueOf(v.getContentDescription().toString()));
        startActivity(dietNextIntent);
    }

    /**
     * Row order in the dialog follows the adds below, and that order decides the switch position
     * each row reaches.
     */
    public void redesSociales(View v) {
        ArrayList<SocialLink> socialLinks = new ArrayList<>();
        SocialLink facebook = new SocialLink("facebook.com/example.app.page", "drawable/facebook", 0L);
        SocialLink twitter = new SocialLink("twitter.com/example_app_page", "drawable/twitter", 1L);

        socialLinks.add(facebook);
        socialLinks.add(twitter);

        SocialNetworkAdapter adapter = new SocialNetworkAdapter(this, socialLinks);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setIcon(R.drawable.ft)
                .setTitle(getResources().getString(R.string.enterate_de_todo_en))
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = null;
                        String url = "";
                        switch (i) {
                            case 0:
                                // Open the Facebook app if installed, otherwise the browser
                                try {
                                    // getPackageInfo throws if the package is absent, so control
                                    // moves to the catch, which opens the web address in a browser
                                    // instead.
                                    getPackageManager().getPackageInfo("com.facebook.katana", 0);
                                    Uri uri = Uri.parse("fb://profile/123456789012345");
                                    intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    url = "https://www.facebook.com/example.app.page";
                                    intent.setData(Uri.parse(url));
                                    startActivity(intent);
                                }
                                break;

                            // Position 1 opens the web address directly; any other position
                            // matches no case and starts nothing.
                            case 1:
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                url = "https://www.twitter.com/example_app_page";
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                break;
                        }
                    }
                }).create().show();
    }
}
