package com.valvitor.imc;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

/**
 * Page of one diet: its name and its text, at the index given by the "numeroDieta" extra.
 */
public class VerDieta extends Activity {

    /**
     * The name array and the text array of this page, Spanish where pais is "espanya".
     */
    protected int[] arrays(boolean espanya) {
        // Subclasses override this to show other arrays on the same page. Element 0 is the names
        // array and element 1 the texts array, and both need an entry at every index a list can
        // send.
        if (espanya) {
            return new int[]{R.array.nombres_dietas_es, R.array.dietas_es};
        }
        return new int[]{R.array.nombres_dietas_def, R.array.dietas_def};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ver_dieta);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // The pais check ignores case, and any other value picks the default arrays.
        int[] ids = arrays(getResources().getString(R.string.pais).equalsIgnoreCase("espanya"));
        // Defaults to 0 when the extra is absent. It is used as an index into both arrays, so it
        // must be within the length of each.
        int numero = getIntent().getIntExtra("numeroDieta", 0);
        ((TextView) findViewById(R.id.nombre)).setText(getResources().getStringArray(ids[0])[numero]);
        ((TextView) findViewById(R.id.texto)).setText(getResources().getStringArray(ids[1])[numero]);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // The same fade is used on leaving as on entering.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
