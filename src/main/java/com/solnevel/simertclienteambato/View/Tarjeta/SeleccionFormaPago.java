/*
 * Activity that lists the user's payment cards and lets them add a card, edit one or pick one to
 * buy balance with. onCreate binds the views and reads the user's data from the "datosUsuario"
 * preferences into fields. Every onResume then runs two chained calls on CreditCardRequest:
 * generarToken asks for a token, and only its success calls listarTarjetas, which passes the
 * response's getCon() value to listarCard. The loading layout is shown when the chain starts and
 * hidden when the list arrives or when either call fails, and the returned list fills the
 * RecyclerView through AdaptadorTarjetaCredito.
 */
package com.solnevel.simertclienteambato.View.Tarjeta;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solnevel.simertclienteambato.Model.TarjetaCredito;
import com.solnevel.simertclienteambato.R;
import com.solnevel.simertclienteambato.Util.Function;

import java.util.Date;

public class SeleccionFormaPago extends Function {

    @BindView(R.id.cont_tarjeta)
    LinearLayout contTarjeta;
    @BindView(R.id.recycler_tarjeta)
    RecyclerView recyclerTarjeta;
    @BindView(R.id.llCargandoTarjetas)
    LinearLayout llCargandoTarjetas;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * User data is read once in onCreate; a missing key leaves 0 or an empty string, and
     * generarToken then encodes and signs those defaults.
     */
    private int idUsuario;
    private String nombreUsuario, apellidoUsuario, correoUsuario, cedulaUsuario, celularUsuario;

    public static final int REQUEST_SELECCION_TARJETA = 1022;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccion_forma_pago);
        // Binding has to follow setContentView and come before the toolbar and listeners below are
        // used, or the bound fields are still null.
        ButterKnife.bind(this);
        toolbar.setTitle("Forma de pago");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        SharedPreferences prefs = getSharedPreferences("datosUsuario", Context.MODE_PRIVATE);
        idUsuario = prefs.getInt("idUsuario", 0);
        nombreUsuario = prefs.getString("nombre", "");
        apellidoUsuario = prefs.getString("apellido", "");
        correoUsuario = prefs.getString("correo", "");
        cedulaUsuario = prefs.getString("cedula", "");
        celularUsuario = prefs.getString("celular", "");
        // Adding a card opens AgregarTarjeta with no "tarjeta" extra, while editing in
        // listarTarjetas opens the same screen with one.
        contTarjeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SeleccionFormaPago.this, AgregarTarjeta.class);
                startActivity(i);
            }
        });

        // Instancia el linear layout manager con VERTICAL
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // No adapter is set here; listarTarjetas attaches one once the card list has arrived.
        recyclerTarjeta.setLayoutManager(layoutManager);
    }

    /**
     * The loading layout stays visible across both requests; this method only hides it on its own
     * error, and listarTarjetas hides it otherwise.
     */
    private void generarToken() {
        llCargandoTarjetas.setVisibility(View.VISIBLE);
        CreditCardRequest request = new CreditCardRequest(getApplicationContext());
        // Base64.DEFAULT breaks lines every 76 output characters and ends with a newline, so every
        // "\n" is removed to get one continuous value; getBytes uses the platform default charset.
        String correoBase64 = new String(Base64.encodeToString(correoUsuario.getBytes(), Base64.DEFAULT)).replace("\n", "");
        String celularBase64 = new String(Base64.encodeToString(celularUsuario.getBytes(), Base64.DEFAULT)).replace("\n", "");
        String nombreBase64 = new String(Base64.encodeToString(nombreUsuario.getBytes(), Base64.DEFAULT)).replace("\n", "");
        String apellidoBase64 = new String(Base64.encodeToString(apellidoUsuario.getBytes(), Base64.DEFAULT)).replace("\n", "");

        String imei = obtenerIMEI(getApplicationContext());
        // The time is epoch milliseconds as text, and the same string is sent along with the token
        // built from it.
        String time = "" + new Date().getTime();
        String token = SHA256(time + MD5(imei));
        // The signature covers Base64 phone, the numeric id and Base64 surname concatenated in
        // that order; with id 15 it is MD5(celularBase64 + "15" + apellidoBase64), so changing the
        // order changes the signature.
        String parciales = celularBase64 + idUsuario + apellidoBase64;
        String firma = MD5(parciales);
        request.solicitarToken(idUsuario, imei, correoBase64, celularBase64, nombreBase64, apellidoBase64, token, firma,
                time, new CreditCardRequest.CreditCardListener() {
                    @Override
                    public void onResponse(ResponseGenerarToken responseToken) {
                        Log.e("listaTarjetas", responseToken.toString());
                        // Success does not hide the loading layout here; the card list request is
                        // started straight away with this response.
                        listarTarjetas(responseToken);
                    }

                    @Override
                    public void error(String error) {
                        Log.e("listaTarjetas", error);
                        llCargandoTarjetas.setVisibility(View.GONE);
                        Toast.makeText(SeleccionFormaPago.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A new time and token are computed for this second request, and its signature covers IMEI, id
     * and the con value from the token response instead of the encoded user data.
     */
    private void listarTarjetas(ResponseGenerarToken responseToken) {
        String imei = obtenerIMEI(getApplicationContext());
        String time = "" + new Date().getTime();
        String token = SHA256(time + MD5(imei));
        String parciales = imei + idUsuario + responseToken.getCon();
        String firma = MD5(parciales);
        CreditCardRequest request = new CreditCardRequest(getApplicationContext());
        request.listarCard(idUsuario, imei, responseToken.getCon(), token, firma, time, new CreditCardRequest.ListCardListener() {
            @Override
            public void onResponse(ResponseListarTarjetaCredito listarTarjetaCredito) {
                llCargandoTarjetas.setVisibility(View.GONE);
                // The adapter is rebuilt on every successful load; a tap sends the chosen card to
                // ComprarSaldo and the edit action sends it to AgregarTarjeta, so TarjetaCredito
                // has to be Serializable or Parcelable for putExtra to accept it.
                AdaptadorTarjetaCredito adaptadorTarjetaCredito = new AdaptadorTarjetaCredito(listarTarjetaCredito.getlT(), new AdaptadorTarjetaCredito.OnClicklistener() {
                    @Override
                    public void onClic(TarjetaCredito tarjetaCredito) {
                        Intent intent = new Intent(SeleccionFormaPago.this, ComprarSaldo.class);
                        intent.putExtra("tarjeta", tarjetaCredito);
                        startActivity(intent);
                    }

                    @Override
                    public void onClickEditar(TarjetaCredito tarjetaCredito) {
                        Intent intent = new Intent(SeleccionFormaPago.this, AgregarTarjeta.class);
                        intent.putExtra("tarjeta", tarjetaCredito);
                        startActivity(intent);
                    }
                });
                // Setting a new adapter replaces any list shown by an earlier resume.
                recyclerTarjeta.setAdapter(adaptadorTarjetaCredito);
            }

            @Override
            public void error(String error) {
                llCargandoTarjetas.setVisibility(View.GONE);
                Toast.makeText(SeleccionFormaPago.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loading runs on every resume rather than in onCreate, so returning from AgregarTarjeta or
     * ComprarSaldo fetches the token and the list again.
     */
    @Override
    public void onResume() {
        super.onResume();
        generarToken();
    }
}
