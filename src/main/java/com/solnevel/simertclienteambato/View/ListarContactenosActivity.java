/*
 * Contact list screen: it reads idCiudad from the launching intent, requests the contact list from
 * a PresentadorContactenos built with this activity, and shows a wait indicator meanwhile.
 * RespuestaListaContactos hides the indicator and either appends the results to an initially empty
 * AdaptadorContactenos or shows an error toast on null. onClick, with this activity also handed to
 * the adapter as its callback, opens DetalleContactenosActivity with the selected entry and the
 * city id.
 */
package com.solnevel.simertclienteambato.View;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.simertclienteambato.Adapter.AdaptadorContactenos;
import com.solnevel.simertclienteambato.Model.Contactenos;
import com.solnevel.simertclienteambato.Presenter.PresentadorContactenos;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionContactenos;
import com.solnevel.simertclienteambato.Util.Function;

import java.util.ArrayList;

public class ListarContactenosActivity extends Function implements OnComunicacionContactenos {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lista_contactenos)
    ListView listaContactenos;
    private PresentadorContactenos presentadorContactenos;
    private AdaptadorContactenos adaptadorContactenos;
    private ProgressDialog pdialog;
    /**
     * City id from the launching intent; it is only forwarded to the detail screen.
     */
    private int idCiudad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_contactenos);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The launching intent must carry extras; a missing idCiudad key reads as 0.
        idCiudad = getIntent().getExtras().getInt("idCiudad");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Contactenos");
        presentadorContactenos = new PresentadorContactenos(this);
        presentadorContactenos.listaContactos(1);
        // The wait indicator is shown right after the request starts and is hidden by
        // RespuestaListaContactos on both success and failure.
        mostrarEspera("Cargando datos...");

        // The adapter starts with an empty list and takes this activity as its click callback;
        // rows arrive later through addAll.
        adaptadorContactenos = new AdaptadorContactenos(this, new ArrayList<Contactenos.LMC>(), this);
        listaContactenos.setAdapter(adaptadorContactenos);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void RespuestaListaContactos(final Contactenos contactenos) {
        // Runs on the UI thread because it hides the wait indicator and changes the adapter
        // backing the ListView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ocultarEspera();
                if (contactenos != null) {
                    adaptadorContactenos.addAll(contactenos.getlMC());
                } else {
                    Toast.makeText(ListarContactenosActivity.this, "No se pudo cargar la lista de contactenos.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onClick(final Contactenos.LMC contactenosSeleccionado) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ListarContactenosActivity.this, DetalleContactenosActivity.class);
                // The selected entry goes in as an extra, which requires it to be Serializable or
                // Parcelable; the city id travels with it.
                intent.putExtra("contactenosSeleccionado", contactenosSeleccionado);
                intent.putExtra("idCiudad",idCiudad);
                startActivity(intent);
            }
        });
    }

    /**
     * Not used on this screen.
     */
    @Override
    public void RespuestaEnviarContacto(String e) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any held dialog so that no window stays attached to the destroyed activity.
        if (pdialog != null) {
            pdialog.dismiss();
            pdialog = null;
        }
    }
}
