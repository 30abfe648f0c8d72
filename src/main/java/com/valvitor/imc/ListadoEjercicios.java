/*
 * Shows a list of exercises grouped under category headers, built from a string-array resource
 * chosen by the country string. onCreate turns each all-upper-case name into a header row and tags
 * the names after it with that header, then binds the ExerciseItem rows through
 * ExerciseListAdapter. The help, share, back, details and social-link handlers depend on the same
 * layout child positions as on the other list screens. irADieta opens VerEjercicio for the number
 * held in the clicked view's content description.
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

import com.valvitor.imc.adapter.ExerciseListAdapter;
import com.valvitor.imc.adapter.SocialNetworkAdapter;
import com.valvitor.imc.model.ExerciseItem;
import com.valvitor.imc.model.SocialLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListadoEjercicios extends Activity {
    /**
     * Rows in array order, headers and entries mixed, each keeping its index in names.
     */
    ArrayList<ExerciseItem> items;
    ExerciseListAdapter adapter;
    List<String> names;

    /**
     * True unless some char is not upper case; a space or digit fails, and an empty string passes.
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
        setContentView(R.layout.listado_ejercicios);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


        items = new ArrayList<>();

        if (getApplicationContext().getResources().getString(R.string.pais).equalsIgnoreCase("espanya")) {
            names = Arrays.asList(getResources().getStringArray(R.array.nombres_ejercicios_es));
        } else {
            names = Arrays.asList(getResources().getStringArray(R.array.nombres_ejercicios_def));
        }

        // Upper-case names are category headers; the rest belong to the last header
        String category = "";
        // Entries before the first header keep the empty category. For ["LEGS","Squat"], the rows
        // are header LEGS at index 0 and Squat in LEGS at index 1.
        for (int i = 0; i < names.size(); i++) {
            if (isAllUpperCase(names.get(i))) {
                category = names.get(i);
                ExerciseItem item = new ExerciseItem(category, category, true, i);
                items.add(item);
            } else {
                ExerciseItem item = new ExerciseItem(names.get(i), category, false, i);
                items.add(item);
            }
        }

        ListView dietList = (ListView) findViewById(R.id.listadoAlimentos);
        adapter = new ExerciseListAdapter(this, items);
        dietList.setAdapter(adapter);
    }

    /**
     * Needs v inside a RelativeLayout whose child 1 is a TextView, whose text becomes the dialog
     * title.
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
        // Finishing first lets overridePendingTransition apply the fade to the closing transition.
        this.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Child 2 of v's parent flips between GONE and VISIBLE, and INVISIBLE is treated as open. The
     * arrow inside v points up when the panel is open.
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
     * Sends the content description, parsed as an integer, under the extra key numeroDieta; text
     * that is not numeric throws NumberFormatException.
     */
    public void irADieta(View v) {
        Intent dietNextIntent = new Intent(this, VerEjercicio.class);
        dietNextIntent.putExtra("numeroDieta", Integer.valueOf(v.getContentDescription().toString()));
        startActivity(dietNextIntent);
    }

    /**
     * The callback's position matches the order of the adds below: 0 for the first link, 1 for the
     * second.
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
                                    // Throws when the package is missing, which routes control to
                                    // the browser fallback in the catch.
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

                            // Opens the web address directly; positions other than 0 and 1 start
                            // nothing.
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
