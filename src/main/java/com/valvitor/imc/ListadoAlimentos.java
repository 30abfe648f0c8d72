/*
 * Shows a searchable list of foods read from an XML asset, along with a help dialog, a share
 * chooser, expandable item details and a dialog of social links. onCreate prepares the window and
 * calls loadFoods. loadFoods picks the asset by the country string resource, parses it with a SAX
 * reader into FoodItem objects, binds them to the list through FoodListAdapter, and then wires the
 * search box to that adapter. The methods that take a single View read sibling views by child
 * position, so they depend on the child order of the surrounding layout.
 */
package com.valvitor.imc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitor.imc.adapter.FoodListAdapter;
import com.valvitor.imc.adapter.SocialNetworkAdapter;
import com.valvitor.imc.model.FoodItem;
import com.valvitor.imc.model.SocialLink;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ListadoAlimentos extends Activity {


    /**
     * Search box, assigned in loadFoods and read again by the text watcher on every edit.
     */
    EditText searchField;
    /**
     * Adapter over the parsed foods; the watcher calls filter on it, so it has to be set before
     * the watcher is attached.
     */
    FoodListAdapter adapter;

    /**
     * Any exception while opening or parsing is printed and swallowed, which leaves foodList as
     * the empty list created first. The screen then still shows an empty, searchable list instead
     * of failing.
     */
    private void loadFoods() {
        ArrayList<FoodItem> foodList = new ArrayList<>();
        AssetManager assetManager = getBaseContext().getAssets();

        InputStream ims = null;
        try {
            String file = "alimentos.xml";
            // When the country string equals "espanya", ignoring case, the Spanish asset is read;
            // any other value keeps the default file.
            if (getApplicationContext().getResources().getString(R.string.pais).equalsIgnoreCase("espanya")) {
                file = "alimentos_es.xml";
            }

            ims = assetManager.open(file);

            // Get a SAXParser from the SAXParserFactory.
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();

            // Get the XMLReader of the SAXParser we created.
            XMLReader xr = sp.getXMLReader();
            // Create a new ContentHandler and apply it to the
            // XML-Reader
            FoodXmlHandler foodXmlHandler = new FoodXmlHandler();
            // The handler collects items as SAX events arrive, and its list is complete only after
            // parse returns.
            xr.setContentHandler(foodXmlHandler);

            // Parse the xml-data from the asset.
            xr.parse(new InputSource(ims));
            // Parsing has finished.
            // The handler now provides the parsed data to us.
            foodList = foodXmlHandler.getFoods();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The asset stream is closed whether the parse worked or failed.
            try {
                if (ims != null)
                    ims.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Binding sits after the try block, so it runs whether parsing succeeded or failed.
        ListView foodListView = (ListView) findViewById(R.id.listadoAlimentos);
        adapter = new FoodListAdapter(this, foodList);
        foodListView.setAdapter(adapter);

        searchField = (EditText) findViewById(R.id.buscador);
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The text is read back from the field rather than from s and lower-cased with the
                // default locale, so typing "Pan" passes "pan" to filter.
                String text = searchField.getText().toString().toLowerCase(Locale.getDefault());
                adapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so the title bar is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listado_alimentos);

        // Applies the fade animations to the transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


        loadFoods();

    }

    /**
     * Titles the dialog with child 1 of the clicked view's parent, so v must sit directly in a
     * RelativeLayout whose second child is a TextView, or a cast throws. The message is the same
     * resource for every caller, and the dialog is not cancelable, so the empty OK listener is the
     * way to close it.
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

    /**
     * Opens a chooser to share a plain-text message taken from resources.
     */
    public void compartir(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        setResult(RESULT_CANCELED, sendIntent);

        sendIntent.putExtra(Intent.EXTRA_TEXT, (this.getApplicationContext()).getString(R.string.textoCompartir));
        startActivity(Intent.createChooser(sendIntent, (this.getApplicationContext()).getString(R.string.compartirTitulo)));
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super, and overridePendingTransition right after finish applies
        // the fade to the closing transition.
        this.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Toggles the panel at child index 2 of v's parent between GONE and VISIBLE. The arrow inside
     * v itself is flipped to point up when the panel is open and down when it is closed. Any state
     * other than GONE, including INVISIBLE, counts as open and is collapsed.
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
     * The dialog's click callback receives the row position, so the order of the adds below
     * decides which switch branch each row opens.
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
                        // Positions other than 0 and 1 match no case, and nothing is started.
                        switch (i) {
                            case 0:
                                // Open the Facebook app if installed, otherwise the browser
                                try {
                                    // getPackageInfo throws when the package is not installed,
                                    // which sends control to the catch and its browser fallback. A
                                    // failure of startActivity on the app URI also lands there.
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

                            // The second row opens the web address directly, without checking for
                            // an installed app.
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
