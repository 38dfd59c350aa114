/*
 * Shows the payment sites of one city as a list and lets the user start navigation to a site or
 * open its picture. onCreate reads the city id from the launching Intent and the user id from the
 * "datosUsuario" preferences, then passes both to a PlazasPresentador. The answer reaches
 * respuestaServidorPlazas, which builds a SitiosAdapter over the returned sites and attaches it to
 * the RecyclerView. Connection state is shown in Snackbars: it is checked once in onStart, and
 * later changes come through the application-wide listener that onResume registers. The other
 * overridden callbacks have empty bodies.
 */
package com.solnevel.simertclienteambato.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.solnevel.simertclienteambato.Adapter.SitiosAdapter;
import com.solnevel.simertclienteambato.Model.LSitios;
import com.solnevel.simertclienteambato.Model.Plaza;
import com.solnevel.simertclienteambato.Presenter.PlazasPresentador;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Servicio.OnComunicacionPlazas;
import com.solnevel.simertclienteambato.SimertAplication;
import com.solnevel.simertclienteambato.Util.ConnectivityReceiver;
import com.solnevel.simertclienteambato.Util.Function;
import com.solnevel.simertclienteambato.Util.VariablesGlobales;

import java.util.List;

public class SitiosActivity extends Function implements ConnectivityReceiver.ConnectivityReceiverListener, OnComunicacionPlazas {

    /**
     * idCiudad comes from the launching Intent; idUsuario comes from preferences and is 0 when no
     * user was saved.
     */
    protected int idCiudad, idUsuario;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    VariablesGlobales variablesGlobales;
    protected PlazasPresentador plazasPresentador;
    /**
     * A new adapter replaces this one each time a non-empty list of sites arrives.
     */
    private SitiosAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sitios);
        ButterKnife.bind(this);
        // The Intent must carry extras, or getExtras() returns null and this line fails; if the
        // "idCiudad" key is absent, getInt yields 0.
        idCiudad = getIntent().getExtras().getInt("idCiudad");
        toolbar.setTitle("Sitios de pago");
        setSupportActionBar(toolbar);
        // getSupportActionBar is only used after setSupportActionBar, so it returns the toolbar's
        // action bar and the up arrow appears on the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        idUsuario = getSharedPreferences("datosUsuario", Context.MODE_PRIVATE).getInt("idUsuario", 0);
        plazasPresentador = new PlazasPresentador(this);
        // Starts the request with both ids; the list stays empty until respuestaServidorPlazas
        // receives a usable answer.
        plazasPresentador.getPlazas(idCiudad,idUsuario);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(llm);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key closes the screen directly and returns true so the key is consumed; every
        // other key gets the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;


            default:
                return super.onKeyDown(keyCode, event);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes the screen, and the event still goes to super,
        // whose result is returned.
        switch (item.getItemId()) {
            //Called when the back button is touched
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the state once when the screen becomes visible, because the listener only
        // signals later changes.
        checkConnection();

    }

    // Method to manually check connection status
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        showSnack(isConnected);
    }

    // Showing the status in Snackbar
    private void showSnack(boolean isConnected) {
        // Only the offline case is shown; an indefinite Snackbar stays until it is dismissed or
        // another Snackbar replaces it.
        if (!isConnected) {
            Snackbar snackbar = Snackbar
                    .make(mainContent, "Se ha perdido la conexión", Snackbar.LENGTH_INDEFINITE);
            View sbView = snackbar.getView();
            // snackbar_text is the message TextView inside the Material Snackbar layout; its
            // colour is changed here.
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.GREEN);
            snackbar.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register connection status listener
        SimertAplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // A lost connection gets a Snackbar that stays up, and a restored one gets a long-duration
        // Snackbar with white text.
        if (!isConnected){
            Snackbar snackbar = Snackbar
                    .make(mainContent, "Se ha perdido la conexión", Snackbar.LENGTH_INDEFINITE);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.GREEN);
            snackbar.show();
        }else{
            Snackbar snackbar = Snackbar.make(mainContent, "Se ha establecido la conexión", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    @Override
    public void estadoPlaza(int id, int disponibilidad) {

    }

    @Override
    public void estadoParqueadero(int id, int capacidad, int plazasOcupadas) {

    }

    @Override
    public void respuestaServidorPlazas(Plaza lSitios) {
        // The adapter is built only when the response is non-null, getEn() equals 1 and the site
        // list is non-empty; in every other case the list is left as it was and no message is
        // shown.
        if (lSitios!=null){
            Log.e("respuesta",lSitios.toString());
            if (lSitios.getEn()==1){
                if (lSitios.getlSitios()!=null&&lSitios.getlSitios().size()>0){
                    // The list is final so both click listeners can index into the same list the
                    // adapter displays.
                    final List<LSitios> sitios = lSitios.getlSitios();
                    adapter = new SitiosAdapter(getApplicationContext(), sitios, new SitiosAdapter.OnItemClick() {
                        @Override
                        public void OnClickItem(int pos) {
                            // For a site with latitude 1.5 and longitude -2.25, the URI becomes
                            // "google.navigation:q=1.5,-2.25".
                            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + sitios.get(pos).getLatitud() + "," + sitios.get(pos).getLongitud());
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            mapIntent.setPackage("com.google.android.apps.maps");
                            // resolveActivity returns null when no installed activity in the
                            // package set above handles the Intent; the Toast replaces a
                            // startActivity call that would throw.
                            if (mapIntent.resolveActivity(getPackageManager()) != null) {
                                startActivity(mapIntent);
                            } else {
                                Toast.makeText(getApplicationContext(), "Aplicación Google Maps no disponible en su dispositivo.", Toast.LENGTH_LONG).show();
                            }

                        }
                    }, new SitiosAdapter.OnClicklistener() {
                        @Override
                        public void onClicFoto(LSitios sitios) {
                            // The site's getImg() value goes to DetalleImagen as the "imagen"
                            // extra.
                            startActivity(new Intent(SitiosActivity.this, DetalleImagen.class).putExtra("imagen", sitios.getImg()));
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public void conectadoServ() {

    }

    @Override
    public void falloConexion() {

    }

    @Override
    public void respuesta(int idPlazaFraccion, String idEstadoPlaza, String crono, String tiempomaximo, String tiempo,
                          String horaRegistro, String zona, int idZona, String placa, String color, double lt_mapa, double lg_mapa,
                          double lt_gps, double lg_gps, double costo, String tiempoFraccion, double consumo, int idPlazaConsulta, String alias) {

    }

    @Override
    public void respuestaRegistro(String message, int sucess, int idPlazaFraccion, String hora, String tiempo, String salida) {

    }

    @Override
    public void reactivarRegistro(String m, int en, int idPlazaFraccion, String hora, String tiempo, String diff) {

    }


}
